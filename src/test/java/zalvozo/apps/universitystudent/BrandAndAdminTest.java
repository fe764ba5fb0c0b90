/*
 * Drives the brand and admin screens under Robolectric, against the HTTP back end at
 * Appconstants.BaseURL and the Firebase database at Appconstants.FirebaseURL. Each test either
 * seeds data directly through http() or Firebase or starts from an empty screen. It then types and
 * clicks, follows the started intent into the next activity, and checks toasts, field markings,
 * the SessionManager state and what the back end returns afterwards. Names carry System.nanoTime()
 * so repeated runs against the same back end do not collide. Network answers arrive on the main
 * looper, so every check of one goes through waitFor.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.Firebase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvozo.apps.universitystudent.Activities.AdminLoginActivity;
import zalvozo.apps.universitystudent.Activities.LoginActivity;
import zalvozo.apps.universitystudent.Activities.LoginManagerActivity;
import zalvozo.apps.universitystudent.Activities.ManagerPostUpload;
import zalvozo.apps.universitystudent.Activities.Manager_Signup_Activity;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** Brand sign-up, login and posts; admin login, events and registrations. */
public class BrandAndAdminTest extends AppTest {

    /**
     * A non-null form switches the request to POST with the raw form as body. A non-200 reply
     * comes back as "HTTP <code>" instead of throwing, so callers test whether a file exists with
     * startsWith("HTTP").
     */
    private static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Appconstants.BaseURL + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) {
            return "HTTP " + c.getResponseCode();
        }
        // The "\\A" delimiter makes the Scanner return the whole body as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** A brand account made on the stand-in, as a sign-up would; returns its id. */
    private static String brand(String name) throws Exception {
        JSONObject r = new JSONObject(http("register_manager.php",
                "email=" + name + "@example.com&password=pw&brand_name=" + name));
        return r.getJSONObject("maxid").getString("id");
    }

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Takes the next started intent off the queue, so a second call sees the one after it. The
     * target activity is built from that same intent so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Equal constant states mean the view's background came from that drawable resource. In these
     * tests back3 marks an empty text field and back5 a missing picture.
     */
    private static boolean marked(Activity a, int id, int drawable) {
        return a.findViewById(id).getBackground().getConstantState() == a.getDrawable(drawable).getConstantState();
    }

    /**
     * Callers reset ShadowToast first; otherwise an earlier toast satisfies the wait at once and
     * its text is returned.
     */
    private static String toastAfter(String what) {
        waitFor(what, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the picture button and hands back a small PNG from the gallery. */
    private static void pickPicture(Activity a) throws Exception {
        click(a, R.id.uploadimg);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A new name per pick keeps each chosen file distinct within one run.
        File png = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        // Delivers the file's URI to the activity as the gallery's answer to the picker intent,
        // through its onActivityResult.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void brandSignsUpWithCategoryAndPicture() throws Exception {
        Manager_Signup_Activity signup = Robolectric.buildActivity(Manager_Signup_Activity.class).setup().get();
        Spinner categories = (Spinner) signup.findViewById(R.id.countryspinner);
        waitFor("the categories", () -> categories.getAdapter() != null);
        assertEquals(5, categories.getCount());
        assertEquals("Food", categories.getItemAtPosition(2));

        // A form that fails validation opens no progress dialog, so an unchanged dialog count
        // shows that nothing was sent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(signup, R.id.register);
        assertEquals("nothing is sent", dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(marked(signup, R.id.brandname, R.drawable.back3));
        assertTrue(marked(signup, R.id.emailaddress, R.drawable.back3));
        assertTrue(marked(signup, R.id.password, R.drawable.back3));
        assertTrue(marked(signup, R.id.uploadimg, R.drawable.back5));

        String name = "Brand" + System.nanoTime();
        type(signup, R.id.brandname, name);
        type(signup, R.id.emailaddress, name + "@example.com");
        // Position 2 is "Food", and the brand is later looked up under catagory_id=2, which ties
        // the spinner position to the stored category id.
        categories.setSelection(2);
        pickPicture(signup);
        dialogs = ShadowDialog.getShownDialogs().size();
        click(signup, R.id.register);
        assertTrue(marked(signup, R.id.password, R.drawable.back3));
        assertFalse("a picked picture is not marked missing", marked(signup, R.id.uploadimg, R.drawable.back5));
        assertEquals("nothing is sent", dialogs, ShadowDialog.getShownDialogs().size());

        type(signup, R.id.password, "secret");
        click(signup, R.id.register);
        waitFor("the sign-up", () -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals("Brand registered successfully", ShadowToast.getTextOfLatestToast());
        follow(signup, ManagerPostUpload.class);
        assertTrue(session().isBrandLoggedIn());
        assertEquals(name, session().getBrand().get("brand_name"));

        JSONArray food = new JSONObject(http("get_brands.php", "catagory_id=2")).getJSONArray("response");
        // The brand just made is taken to be the last entry of the category's list.
        JSONObject mine = food.getJSONObject(food.length() - 1);
        assertEquals(session().getBrand().get("brand_id"), mine.getString("id"));
        // The brand's image_path is its name, and the uploaded picture is served at
        // uploads/<name>.jpg.
        assertEquals(name, mine.getString("image_path"));
        assertFalse(http("uploads/" + name + ".jpg", null).startsWith("HTTP"));
    }

    @Test
    public void brandLogsInAndAWrongPasswordShowsTheServersError() throws Exception {
        String name = "Login" + System.nanoTime();
        String id = brand(name);
        Manager_Signup_Activity signup = Robolectric.buildActivity(Manager_Signup_Activity.class).setup().get();
        click(signup, R.id.goSignup);
        // The login screen is created while offline and used after Wi-Fi returns, so signing in
        // must not depend on connectivity when the screen opens.
        wifi(false);
        LoginManagerActivity login = follow(signup, LoginManagerActivity.class);
        wifi(true);

        click(login, R.id.signin);
        assertEquals("Please enter a username!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.usernm, name + "@example.com");
        click(login, R.id.signin);
        // Asserted without any wait, right after entering a username with an empty password.
        assertEquals("User don't exist", ShadowToast.getTextOfLatestToast());
        // Clearing the last toast makes toastAfter wait for the server's reply instead of
        // returning the previous text.
        ShadowToast.reset();
        type(login, R.id.upswd, "wrong");
        click(login, R.id.signin);
        assertEquals("Wrong password", toastAfter("the server's error"));

        type(login, R.id.upswd, "pw");
        click(login, R.id.signin);
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, ManagerPostUpload.class);
        assertEquals(id, session().getBrand().get("brand_id"));
        assertEquals(name, session().getBrand().get("brand_name"));
    }

    /** The picture name ManagerPostUpload got from get_max_post_id.php (the screen does not show it). */
    private static String nextPostId(ManagerPostUpload upload) {
        try {
            java.lang.reflect.Field f = ManagerPostUpload.class.getDeclaredField("finalMaxID");
            f.setAccessible(true);
            return (String) f.get(upload);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void brandPostsTextFooterAndPictureThenLogsOut() throws Exception {
        String name = "Post" + System.nanoTime();
        String id = brand(name);
        session().CreateManagerSession(id, name);
        ManagerPostUpload upload = Robolectric.buildActivity(ManagerPostUpload.class).setup().get();

        click(upload, R.id.post_ad);
        assertTrue(marked(upload, R.id.mainbodytext, R.drawable.back3));

        // A one-slot array so the lambda below can read the id used by the previous post.
        String[] used = {""};
        for (int n = 1; n <= 2; n++) {
            // Waits for an id different from the previous post's, so each post names its picture
            // differently: the first round waits for any id other than "", the second for one
            // other than the first.
            waitFor("the next post id", () -> !used[0].equals(nextPostId(upload)));
            used[0] = nextPostId(upload);
            type(upload, R.id.mainbodytext, "Sale " + n);
            type(upload, R.id.address, "Mall Road");
            pickPicture(upload);
            ShadowToast.reset();
            click(upload, R.id.post_ad);
            assertEquals("Post uploaded successfully", toastAfter("the post"));
            // A successful post empties both text fields.
            assertEquals("", text(upload.getWindow().getDecorView(), R.id.mainbodytext));
            assertEquals("", text(upload.getWindow().getDecorView(), R.id.address));
        }
        // Posts come back in posting order, so "Sale 1" is at index 0.
        JSONArray posts = new JSONArray(http("view_all_posts.php", "brand_id=" + id));
        assertEquals(2, posts.length());
        assertEquals("Sale 1", posts.getJSONObject(0).getString("head_text"));
        assertEquals("Mall Road", posts.getJSONObject(0).getString("post_foot"));
        String pic1 = posts.getJSONObject(0).getString("post_pic");
        assertNotEquals("each post keeps its own picture", pic1, posts.getJSONObject(1).getString("post_pic"));
        assertFalse(http("postsupload/" + pic1 + ".jpg", null).startsWith("HTTP"));

        // Logging out clears the brand session, starts LoginActivity and finishes the upload
        // screen.
        click(upload, R.id.logout);
        assertFalse(session().isBrandLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upload.isFinishing());

        session().CreateManagerSession("0", name); // a brand the back end does not know refuses the post
        ManagerPostUpload refused = Robolectric.buildActivity(ManagerPostUpload.class).setup().get();
        waitFor("the next post id", () -> nextPostId(refused) != null);
        type(refused, R.id.mainbodytext, "Sale 3");
        type(refused, R.id.address, "Mall Road");
        click(refused, R.id.post_ad);
        // For a refused post, only the closing of the progress dialog is checked; no success toast
        // is expected.
        waitFor("the refused post's dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adminLogsInAndAWrongPasswordShowsTheServersError() {
        LoginManagerActivity brandLogin = Robolectric.buildActivity(LoginManagerActivity.class).setup().get();
        // The admin login is reached from the brand login's admin button.
        click(brandLogin, R.id.adminlogin);
        AdminLoginActivity login = follow(brandLogin, AdminLoginActivity.class);

        click(login, R.id.signin);
        assertEquals("Please enter a username!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(login, R.id.usernm, "admin@example.com");
        type(login, R.id.upswd, "wrong");
        click(login, R.id.signin);
        assertEquals("Wrong password", toastAfter("the server's error"));

        // The back end's admin account signs in with id "1", which the session must then hold.
        type(login, R.id.upswd, "admin123");
        click(login, R.id.signin);
        waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, adminevents.class);
        assertTrue(session().isAdminLoggediN());
        assertEquals("1", session().getAdmin().get("admin_id"));
    }

    @Test
    public void adminSeesAnEventsRegistrationsAndTheirTotal() {
        String event = "World Bridge Expo (International Expo)";
        String user = "35202" + System.nanoTime();
        // A number from 0 to 999 from the clock's last digits, e.g. 123456789 gives "789", which
        // shows as "Reg# WBE17-789".
        String total = String.valueOf(System.nanoTime() % 1000);
        Map<String, Object> reg = new HashMap<>();
        reg.put("username", user);
        reg.put("city", "Amna Khan");
        reg.put("contact", "03001234567");
        reg.put("country", "Lahore");
        reg.put("gender", "Female");
        reg.put("birthday", "1/2/2000");
        reg.put("password", event);
        reg.put("email", "amna@example.com");
        reg.put("picture", Appconstants.ImageURL + "categoriesimages/books.png");
        reg.put("id", "WBE17-" + total);
        boolean[] written = new boolean[2];
        // Writes the registration under <event>/<user> and the total under regno/<event>; each
        // completion listener sets its flag, and waitFor turns the looper until both have fired.
        new Firebase(Appconstants.FirebaseURL + event + "/" + user).setValue(reg, (e, r) -> written[0] = true);
        new Firebase(Appconstants.FirebaseURL + "regno/" + event).setValue(total, (e, r) -> written[1] = true);
        waitFor("the registration", () -> written[0] && written[1]);

        adminevents events = Robolectric.buildActivity(adminevents.class).setup().get();
        // adminevents makes the ListView its whole content view, so it is the only child of
        // android.R.id.content.
        ListView list = (ListView) ((android.view.ViewGroup) events.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getCount());
        assertEquals(event, list.getItemAtPosition(1));
        // Position 1 selects eventnames[1], the "World Bridge Expo (International Expo)" event.
        list.performItemClick(null, 1, 1);
        adminpanel panel = follow(events, adminpanel.class);
        assertEquals(event, text(panel.getWindow().getDecorView(), R.id.wtt));

        RecyclerView rows = (RecyclerView) panel.findViewById(R.id.msgListView);
        View[] row = new View[1];
        waitFor("the registration's row", () -> {
            // The RecyclerView has no real window here, so each pass measures and lays it out by
            // hand to create row views. It rescans because Firebase may add rows later.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (("Reg# WBE17-" + total).equals(text(rows.getChildAt(i), R.id.id))) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        assertEquals("Name: Amna Khan", text(row[0], R.id.username));
        assertEquals("CNIC# " + user, text(row[0], R.id.city));
        assertEquals("Mob# 03001234567", text(row[0], R.id.country));

        waitFor("the total", () -> {
            // The total also arrives from Firebase asynchronously, so the button is tapped again
            // on each pass until the shown value matches.
            click(panel, R.id.tot);
            return total.equals(text(panel.getWindow().getDecorView(), R.id.settot));
        });
        // Going back from the panel starts a new adminevents rather than returning to a finished
        // one.
        panel.onBackPressed();
        assertEquals(adminevents.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }
}
