/*
 * Posts a system notification with the given title and text. Tapping it opens the supplied intent
 * and clears the notification.
 */
package zalvozo.apps.universitystudent.FirebaseNotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import zalvozo.apps.universitystudent.R;

public class NotificationUtils {

    /**
     * Every notification uses this one id, so each new one replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 0;
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        // Overwrites any flags already on the intent. NEW_TASK allows starting from a non-activity
        // context, and CLEAR_TOP reuses an existing copy of the target activity by clearing the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, intents to the same target share one
        // PendingIntent whose extras are replaced by the latest call's.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
