/*
 * Turns incoming Firebase Cloud Messaging data messages into on-screen notifications for the app.
 * When a message's data map holds a "data" entry, onMessageReceived parses that entry as a JSON
 * object and reads its title and message. It then passes them, with an intent for SplashActivity,
 * to NotificationUtils, wrapping the message in a fixed job-posting sentence. ShowNotification
 * builds a notification directly with NotificationCompat, using the launcher icon, the default
 * sound, vibration and lights, and opens SplashActivity when tapped.
 */
package zalvozo.apps.universitystudent.FirebaseNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import zalvozo.apps.universitystudent.Activities.SplashActivity;
import zalvozo.apps.universitystudent.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    Context context;

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());

            try {

                // Messages without a "data" key are ignored: nothing is shown and nothing is
                // logged.
                if (remoteMessage.getData().containsKey("data")) {

                    JSONObject json = new JSONObject(remoteMessage.getData().get("data").toString());
                    Log.e("TAG_Response", json.toString());

                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    // getString throws JSONException when "title" or "message" is missing, so the
                    // catch below drops the message without a notification.
                    String title = json.getString("title");
                    String message = json.getString("message");
                    // Example: a message value of "Android Developer" is shown as "A new Job of
                    // Android Developer has been posted ".
                    notificationUtils.showNotificationMessage(title, "A new Job of " + message + " has been posted ", intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
        private void ShowNotification(RemoteMessage.Notification notification, Map<String, String> data, String heading, String message) {

            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            Intent intent = new Intent(this, SplashActivity.class);
            // With CLEAR_TOP, if SplashActivity is already in the task, the activities above it
            // are cleared instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri r = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(heading)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(r)
                    .setContentIntent(pendingIntent)
                    .setContentInfo("ANY")
                    .setLargeIcon(icon)
                    .setColor(Color.RED)
                    .setSmallIcon(R.mipmap.ic_launcher);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);

            // The LED is yellow, on for 1000 ms and off for 300 ms, on devices that have one.
            builder.setLights(Color.YELLOW, 1000, 300);

            NotificationManager n = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Every notification from this method uses id 0, so a new one replaces the previous
            // one instead of adding another.
            n.notify(0, builder.build());

        }
    }
