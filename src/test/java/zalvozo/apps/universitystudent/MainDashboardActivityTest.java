/*
 * Checks MainDashboardActivity for a logged-in student: its eight cards, back handling from a
 * section and from home, and the right-hand drawer with its profile header, entries and logout.
 * Before each test a session is written through SessionManager and the dashboard is then built, so
 * the screen starts as user "amna". tapMenu opens or closes the drawer by drawing frames until its
 * state matches.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalvozo.apps.universitystudent.Activities.LoginActivity;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Fragments.CareerConsultantList;
import zalvozo.apps.universitystudent.Fragments.HomeFragment;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** The dashboard, its cards, drawer, back and exit; logging out. */
public class MainDashboardActivityTest extends AppTest {

    private MainDashboardActivity dashboard;

    @Before
    public void logIn() {
        // Saves the session that the dashboard and drawer header read; "amna" is the name checked
        // in the drawer.
        new SessionManager(RuntimeEnvironment.getApplication())
                .CreateUSERSession("1", "amna", "pw", "amna@example.com", "NUST", "", "female", "Lahore", "");
        dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
    }

    private String title() {
        return ((TextView) dashboard.findViewById(R.id.page_title)).getText().toString();
    }

    /** Taps the menu button; the drawer animates only while frames are drawn. */
    private RecyclerView tapMenu(boolean opens) {
        dashboard.findViewById(R.id.actionbar_menu).performClick();
        View decor = dashboard.getWindow().getDecorView();
        // One bitmap the size of the decor view is reused as the canvas for every frame drawn
        // below.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor("the drawer to " + (opens ? "open" : "close"), () -> {
            // Steps the looper about one frame (16 ms) and draws, since the drawer animation
            // advances only as frames are drawn; it polls until isDrawerOpen on the right matches
            // the request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
            return dashboard.drawer.isDrawerOpen(Gravity.RIGHT) == opens;
        });
        RecyclerView menu = (RecyclerView) dashboard.findViewById(R.id.rv_menu);
        // measure(0, 0) is an UNSPECIFIED spec, so rows take their natural size; the layout then
        // creates the child views that the tests index.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        return menu;
    }

    @Test
    public void cardsOpenTheirSectionsAndBackReturnsHome() {
        assertEquals("Dashboard", title());
        int[] cards = {R.id.institute, R.id.jobportal, R.id.workonpercent, R.id.career,
                R.id.discounts, R.id.discussion, R.id.products, R.id.new_project};
        for (int card : cards) {
            assertEquals(View.VISIBLE, dashboard.findViewById(card).getVisibility());
        }
        dashboard.findViewById(R.id.career).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getCurrentFragment() instanceof CareerConsultantList);
        assertEquals(dashboard.getString(R.string.carrer_consultancy), title());

        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
        assertEquals("Dashboard", title());

        // A second back at home asks for exit confirmation instead of finishing.
        dashboard.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit ?", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void theDrawerShowsTheStudentAndItsEntriesAndTheLastLogsOut() {
        RecyclerView menu = tapMenu(true);
        // Child 0 is the profile header and child 4 the Career Consultancy entry.
        assertEquals(8, menu.getAdapter().getItemCount());
        assertEquals("amna", ((TextView) menu.getChildAt(0).findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Career Consultancy", ((TextView) menu.getChildAt(4).findViewById(R.id.title)).getText().toString());

        menu.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getCurrentFragment() instanceof CareerConsultantList);

        // Opening then closing checks that the menu button toggles the drawer both ways.
        tapMenu(true);
        tapMenu(false);

        menu = tapMenu(true);
        // The eighth entry, index 7, logs out: it opens LoginActivity, finishes the dashboard and
        // clears the session.
        menu.getChildAt(7).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertTrue(!new SessionManager(dashboard).isLoggedIn());
    }
}
