/*
 * Registers the application context with the legacy Firebase client when the application starts.
 */
package zalvozo.apps.universitystudent;

import android.app.Application;

import com.firebase.client.Firebase;

public class FireApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(this);
    }
}
