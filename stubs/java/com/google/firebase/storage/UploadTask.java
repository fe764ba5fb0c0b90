// Stand-in for Firebase Storage's UploadTask: copies the file into the local storage folder; listeners run on the main looper.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskSnapshot snapshot;
    private Exception failure;

    /**
     * Unlike the real task, which uploads in the background, the whole copy runs here on the
     * calling thread, so the task has already finished when it is returned.
     */
    UploadTask(Uri uri, String path) {
        Context context = currentApplication();
        File file = new File(context.getFilesDir(), "storage/" + path);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            snapshot = new TaskSnapshot(Uri.fromFile(file));
        } catch (IOException | RuntimeException e) {
            Log.e("UploadTask", "Upload of " + uri + " failed", e);
            failure = e;
        }
    }

    // The legacy client keeps only the first context it was given, so the current application is asked instead.
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        if (snapshot != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(snapshot);
                }
            });
        }
        return this;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        if (failure != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }

    public static class TaskSnapshot {

        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * This gives a file Uri for the local copy, where the real snapshot gives a web address.
         */
        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
