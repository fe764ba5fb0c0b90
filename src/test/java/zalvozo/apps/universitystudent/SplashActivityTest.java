/*
 * Checks which screen the launcher starts for each saved session: none, student, brand manager and
 * admin. Each test writes a session through SessionManager, builds SplashActivity, and compares
 * the class name of the activity it started.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zalvozo.apps.universitystudent.Activities.LoginActivity;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.ManagerPostUpload;
import zalvozo.apps.universitystudent.Activities.SplashActivity;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** The launcher opens what the saved session calls for. */
public class SplashActivityTest extends AppTest {

    private static String launch() {
        // The launcher must start an activity during setup; otherwise getComponent is called on
        // null and the test fails with a NullPointerException.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutASessionItOpensTheStudentLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void aStudentSessionOpensTheDashboard() {
        session().CreateUSERSession("1", "amna", "pw", "amna@example.com", "NUST", "", "female", "Lahore", "");
        assertEquals(MainDashboardActivity.class.getName(), launch());
    }

    @Test
    public void brandAndAdminSessionsOpenTheirOwnScreens() {
        session().CreateManagerSession("3", "Outfitters");
        assertEquals(ManagerPostUpload.class.getName(), launch());
        // The admin session is written after the manager session, and the expectation shows that
        // the later admin session decides the screen.
        session().CreateAdminSession("1", "Admin");
        assertEquals(adminevents.class.getName(), launch());
    }
}
