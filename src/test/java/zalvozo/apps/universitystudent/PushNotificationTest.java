/*
 * Posts a job through the dashboard's job portal, finds the push carrying its title in the backend
 * log at fcm/sent, and checks that it went to topic "jobpost". The push's data payload is then
 * replayed into MyFirebaseMessagingService, and the test checks the notification text and the
 * SplashActivity it opens. A message with no data, or with data that is not JSON, must post no
 * notification.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.SplashActivity;
import zalvozo.apps.universitystudent.FirebaseNotifications.MyFirebaseMessagingService;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** A posted job is pushed to topic "jobpost", and the push shows as a notification. */
public class PushNotificationTest extends AppTest {

    /**
     * Scans from the end of the log so the newest matching push wins. Each push's "data" object
     * holds a "data" string of JSON, which is parsed again to read "message". Returns null when
     * nothing matches, so the caller keeps polling.
     */
    private static JSONObject lastPushFor(String title) throws Exception {
        try (InputStream in = new URL(Appconstants.BackendURL + "fcm/sent").openStream()) {
            // The \A delimiter makes the Scanner return the whole response as one token.
            JSONArray sent = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = sent.length() - 1; i >= 0; i--) {
                JSONObject push = sent.getJSONObject(i);
                if (new JSONObject(push.getJSONObject("data").getString("data")).getString("message").equals(title)) {
                    return push;
                }
            }
        }
        return null;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void receive(String data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A null argument gives a message with no data entry at all, rather than one whose data is
        // null.
        service.onMessageReceived(new RemoteMessage(data == null
                ? Collections.<String, String>emptyMap() : Collections.singletonMap("data", data)));
    }

    @Test
    public void aPostedJobIsPushedAndShownAsANotification() throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication())
                .CreateUSERSession("1", "amna", "pw", "amna@example.com", "NUST", "", "female", "Lahore", "");
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.jobportal).performClick();
        waitFor("the job portal", () -> dashboard.findViewById(R.id.jobgiver) != null);
        dashboard.findViewById(R.id.jobgiver).performClick();
        waitFor("the job form", () -> dashboard.findViewById(R.id.job_submit) != null);
        String title = "Designer " + System.nanoTime();
        // Unlike the jobgivers form checks, this form also has a company field, filled here as the
        // seventh value.
        int[] fields = {R.id.jobtitle_editText, R.id.description_editText, R.id.location_editText, R.id.skills_editText,
                R.id.experience_editText, R.id.email_editText, R.id.company_editText};
        String[] values = {title, "Posters for the fair", "Lahore", "Illustrator", "1 year", "jobs@example.com", "Khaadi"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dashboard.findViewById(fields[i])).setText(values[i]);
        }
        dashboard.findViewById(R.id.job_submit).performClick();
        JSONObject[] push = new JSONObject[1];
        waitFor("the push for the job", () -> {
            try {
                push[0] = lastPushFor(title);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return push[0] != null;
        });
        assertEquals("/topics/jobpost", push[0].getString("to"));

        receive(push[0].getJSONObject("data").getString("data"));
        // The notification is expected under id 0.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertNotNull(shown);
        assertEquals("A new Job of " + title + " has been posted ", shadowOf(shown).getContentText().toString());
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutDataOrWithInvalidJsonShowsNothing() {
        receive(null);
        receive("not json");
        // Neither message may leave any notification behind.
        assertEquals(0, shadowOf(notifications()).size());
    }
}
