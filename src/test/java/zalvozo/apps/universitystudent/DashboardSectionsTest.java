/*
 * Logs a user in through SessionManager before each test, opens MainDashboardActivity, and walks
 * its sections by tapping cards. It checks the page title, the rows that each section loads from
 * the back end, and the intents that rows start, such as the browser and the mail chooser. The
 * helpers idle the main looper after every tap, wait for a RecyclerView to hold enough rows, and
 * lay it out on a tall fixed surface so every row has a view holder to read. Some tests seed data
 * with direct form posts; others compare Volley network threads before and after, so a closed list
 * leaves none running.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** The dashboard's sections from their cards, against the stand-in back end. */
public class DashboardSectionsTest extends AppTest {

    /**
     * Base64 text sent as the image field when brands and posts are created directly.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * The order fillJob follows: title, description, location, skills, experience, email, company.
     */
    private static final int[] JOB_FIELDS = {R.id.jobtitle_editText, R.id.description_editText, R.id.location_editText,
            R.id.skills_editText, R.id.experience_editText, R.id.email_editText, R.id.company_editText};

    private ActivityController<MainDashboardActivity> screen;
    private MainDashboardActivity dashboard;

    @Before
    public void logIn() {
        // The session is created before the activity is built, so the dashboard starts logged in.
        new SessionManager(RuntimeEnvironment.getApplication())
                .CreateUSERSession("1", "amna", "pw", "amna@example.com", "NUST", "", "female", "Lahore", "");
        screen = Robolectric.buildActivity(MainDashboardActivity.class).setup();
        dashboard = screen.get();
    }

    /** Turns the tablet: the system recreates the dashboard and its current fragment from saved state. */
    private void rotate() {
        // recreate() runs the save-and-restore path; idling then finishes the fragment work it
        // posted.
        dashboard = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTitle(String title) {
        assertEquals(title, ((TextView) dashboard.findViewById(R.id.page_title)).getText().toString());
    }

    /** Waits for the shown list to hold at least min rows, then lays all of them out. */
    private RecyclerView list(int id, int min) {
        // Rows without a laid-out view holder cannot be read, so the list is measured at exactly
        // 1080 by 100000 pixels to bind every row at once.
        RecyclerView list = (RecyclerView) dashboard.findViewById(id);
        waitFor(min + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // This expects list() to have laid out every position first; otherwise there is no
            // holder for the row.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, int textId, String text) {
        // Picks the first row whose text matches.
        return list.findViewHolderForAdapterPosition(texts(list, textId).indexOf(text)).itemView;
    }

    private static void waitForPicture(View row, int imageId) {
        waitFor("a picture", () -> ((ImageView) row.findViewById(imageId)).getDrawable() != null);
    }

    private void assertMailTo(String to, String subject) {
        // Consumes the next started intent, which must be a chooser wrapping an ACTION_SEND with
        // exactly one recipient.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{to}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Posts form fields to the stand-in back end the way the brand screens do. */
    private static JSONObject post(String php, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields alternate between name and value, and only values are encoded: post("x", "a",
        // "1", "b", "2 3") sends a=1&b=2+3.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Appconstants.BaseURL + php).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // getInputStream throws on an error status, so a failed seed stops the test there.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** On a tablet with no app for the link, tapping it says the link was not found. */
    private void assertNoBrowserMeansNotFound(View row) {
        ShadowToast.reset();
        // With activity checking on, a startActivity that no installed activity resolves throws,
        // as on a real device. It is switched off again so later taps are simply recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(row.findViewById(R.id.institute_link));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("University Link Not Found", ShadowToast.getTextOfLatestToast());
    }

    /** Live Volley network threads: every screen's queue starts four. */
    private static long volleyThreads() {
        // Counts every live NetworkDispatcher in the JVM, so comparing two counts shows whether a
        // closed screen's queue has stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void institutesListTheirPostsAndStudentPostsAndOpenTheirLinks() {
        long threads = volleyThreads();
        tap(R.id.institute);
        assertTitle("Institute Updates");
        // The Institute tab inside the section keeps the same title.
        tap(R.id.Institute);
        assertTitle("Institute Updates");
        RecyclerView posts = list(R.id.msgListView, 2);
        assertEquals(Arrays.asList("City University", "Institute of Technology"), texts(posts, R.id.institute_name));
        tap(row(posts, R.id.institute_name, "City University").findViewById(R.id.institute_link));
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.edu/admissions", browser.getDataString());
        // The second institute's link opens nothing: a toast appears and no intent is started.
        tap(row(posts, R.id.institute_name, "Institute of Technology").findViewById(R.id.institute_link));
        assertEquals("University Link Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNoBrowserMeansNotFound(row(posts, R.id.institute_name, "City University"));

        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until closing the list has brought the dispatcher count back to the starting
        // figure.
        waitFor("the closed list's network threads to end", () -> volleyThreads() == threads);
        tap(R.id.institute);
        tap(R.id.Student);
        posts = list(R.id.msgListView, 2);
        assertEquals(Arrays.asList("Student Scholarship Fund", "Exchange Programme"), texts(posts, R.id.institute_name));
        tap(row(posts, R.id.institute_name, "Student Scholarship Fund").findViewById(R.id.institute_link));
        assertEquals("https://www.example.org/scholarships", shadowOf(dashboard).getNextStartedActivity().getDataString());
        assertNoBrowserMeansNotFound(row(posts, R.id.institute_name, "Student Scholarship Fund"));
    }

    private void fillJob(String... values) {
        // values needs one entry per JOB_FIELDS id, in the same order; fewer would run past the
        // end of the array.
        for (int i = 0; i < JOB_FIELDS.length; i++) {
            ((EditText) dashboard.findViewById(JOB_FIELDS[i])).setText(values[i]);
        }
    }

    private void postJob(String... values) {
        fillJob(values);
        tap(R.id.job_submit);
        EditText title = (EditText) dashboard.findViewById(R.id.jobtitle_editText);
        // A successful post clears the form, so an empty title marks the reply's arrival.
        waitFor("the job to be posted", () -> title.getText().length() == 0);
        assertEquals("Job posted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) dashboard.findViewById(R.id.company_editText)).getText().toString());
    }

    @Test
    public void aPostedJobIsListedOpenedAndAppliedForByMail() {
        tap(R.id.jobportal);
        assertTitle("Job Portal");
        tap(R.id.jobgiver);
        assertTitle("Job Giver");
        String tutor = "Tutor " + System.nanoTime();
        String barista = "Barista " + System.nanoTime();
        // Only the description is empty, so only it is marked with back3, and no progress dialog
        // opens.
        fillJob(tutor, "", "Lahore", "Maths", "2 years", "tutors@example.com", "Academy");
        tap(R.id.job_submit);
        assertEquals(R.drawable.back3, shadowOf(((EditText) dashboard.findViewById(R.id.description_editText))
                .getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(((EditText) dashboard.findViewById(R.id.location_editText)).getBackground())
                .getCreatedFromResId() != R.drawable.back3);
        assertNull(ShadowDialog.getLatestDialog());

        wifi(false);
        // With Wi-Fi off, a complete form is refused by toast before any dialog opens.
        fillJob(tutor, "Evening classes", "Lahore", "Maths", "2 years", "tutors@example.com", "Academy");
        tap(R.id.job_submit);
        assertEquals("Please do ON internet to SignUp", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        wifi(true);

        postJob(tutor, "Evening classes", "Lahore", "Maths", "2 years", "tutors@example.com", "Academy");
        postJob(barista, "Weekend shifts", "Karachi", "Coffee", "None", "cafe@example.com", "Gloria Jeans");

        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.jobportal);
        tap(R.id.jobseeker);
        assertTitle("Job Seeker");
        RecyclerView jobs = list(R.id.msgListView, 2);
        assertTrue(texts(jobs, R.id.jobtitle).containsAll(Arrays.asList(tutor, barista)));
        View row = row(jobs, R.id.jobtitle, barista);
        assertEquals("Gloria Jeans", ((TextView) row.findViewById(R.id.company)).getText().toString());
        // Tapping a row opens Job Detail, which fills its fields asynchronously, hence the wait on
        // the title.
        tap(row);
        assertTitle("Job Detail");
        TextView title = (TextView) dashboard.findViewById(R.id.jobtitle);
        waitFor("the job's details", () -> title.getText().toString().equals(barista));
        assertEquals("Weekend shifts", ((TextView) dashboard.findViewById(R.id.description)).getText().toString());
        assertEquals("cafe@example.com", ((TextView) dashboard.findViewById(R.id.email)).getText().toString());
        tap(R.id.apply);
        assertMailTo("cafe@example.com", barista);
    }

    @Test
    public void eventsAreListedWithTheirPicturesAndATapShowsTheAdmin() {
        long threads = volleyThreads();
        tap(R.id.new_project);
        assertTitle("Events");
        RecyclerView events = list(R.id.msgListView, 2);
        assertEquals(Arrays.asList("Freshers Welcome", "Career Fair"), texts(events, R.id.event_name));
        waitForPicture(row(events, R.id.event_name, "Freshers Welcome"), R.id.event_image);
        waitForPicture(row(events, R.id.event_name, "Career Fair"), R.id.event_image);
        tap(row(events, R.id.event_name, "Career Fair"));
        // Tapping the "Career Fair" row shows a toast whose text is expected to be "1".
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the closed list's network threads to end", () -> volleyThreads() == threads);
    }

    @Test
    public void aCategoryListsItsBrandsAndABrandItsPostsWithPictures() throws Exception {
        String brand = "Outfit" + System.nanoTime();
        // Two brands in category 3 give the Books list at least two rows; the first one's id comes
        // from the reply's "maxid" object.
        String id = post("register_manager.php", "email", brand + "@example.com", "password", "pw", "brand_name", brand,
                "catagory_id", "3", "image_path", brand, "image", PNG).getJSONObject("maxid").getString("id");
        post("register_manager.php", "email", brand + "2@example.com", "password", "pw", "brand_name", brand + "2",
                "catagory_id", "3", "image_path", brand + "2", "image", PNG);
        for (String sale : new String[]{"Winter sale", "Eid sale"}) {
            post("post_upload.php", "brand_id", id, "brand_name", brand, "head_text", sale, "post_foot", "Mall Road",
                    "post_pic", brand + sale.length(), "image", PNG);
        }

        tap(R.id.products);
        assertTitle("Categories");
        RecyclerView grid = list(R.id.recycler_list, 4);
        assertEquals(Arrays.asList("Clothing", "Food", "Books", "Electronics"), texts(grid, R.id.product_name));
        waitForPicture(row(grid, R.id.product_name, "Books"), R.id.prodimage);
        tap(row(grid, R.id.product_name, "Books"));
        assertTitle("Categories");
        rotate(); // the category's brands are rebuilt from saved state, then the dashboard opens as on every start
        assertTitle("Dashboard");
        tap(R.id.products);
        // After the rotation the dashboard is back on its home page, so the category is opened
        // again.
        tap(row(list(R.id.recycler_list, 4), R.id.product_name, "Books"));
        RecyclerView brands = list(R.id.recycler_list, 2);
        assertTrue(texts(brands, R.id.maincat_item_name).containsAll(Arrays.asList(brand, brand + "2")));
        waitForPicture(row(brands, R.id.maincat_item_name, brand), R.id.maincat_item_image);
        tap(row(brands, R.id.maincat_item_name, brand));
        assertTitle(brand);
        RecyclerView posts = list(R.id.recycler_list, 2);
        // A brand's posts are expected in the order they were posted.
        assertEquals(Arrays.asList("Winter sale", "Eid sale"), texts(posts, R.id.brand_post));
        waitForPicture(row(posts, R.id.brand_post, "Eid sale"), R.id.brand_image);
        rotate(); // likewise for the brand's posts
        assertTitle("Dashboard");
    }

    @Test
    public void careerConsultancyListsItsCategoriesAndMailsTheConsultant() {
        tap(R.id.career);
        assertTitle("Career Consultancy");
        RecyclerView categories = list(R.id.msgListView, 4);
        assertEquals(4, categories.getAdapter().getItemCount());
        tap(row(categories, R.id.category_name, "Career for the Job"));
        // Choosing a category switches the dashboard's fragment to careerconsultancy but keeps the
        // section title.
        assertTrue(dashboard.getCurrentFragment() instanceof careerconsultancy);
        assertTitle("Career Consultancy");
        tap(R.id.startnow);
        assertMailTo("careers@mail.example", "Career Consultancy");
    }

    @Test
    public void workOnPercentageLeadsToTheProposalMail() {
        tap(R.id.workonpercent);
        assertTitle("Work on Percentage");
        RecyclerView categories = list(R.id.msgListView, 2);
        assertEquals(Arrays.asList("Work on percentage for the Student", "Work on percentage for the Business"),
                texts(categories, R.id.category_name));
        tap(row(categories, R.id.category_name, "Work on percentage for the Business"));
        // Choosing the business entry shows the startuo fragment, whose start button mails the
        // proposal address.
        assertTrue(dashboard.getCurrentFragment() instanceof startuo);
        assertTitle("Work on Percentage");
        tap(R.id.startnow);
        assertMailTo("proposals@startup-desk.example", "Request For Startup");
    }
}
