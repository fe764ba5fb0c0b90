/*
 * Tests the student account along two paths. RegisterUser and LoginActivity talk to a back end
 * whose stored picture is read back from Appconstants.ImageURL, while SignUp and login write to
 * and read from Firebase under Users. Helpers type into fields, answer the gallery with a content
 * Uri served by the shadow content resolver, pick a birthday and submit. Results are checked
 * through SessionManager's user map, the next started activity and the stored records. The
 * per-instance name gives each test a fresh account.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvozo.apps.universitystudent.Activities.LoginActivity;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.RegisterUser;
import zalvozo.apps.universitystudent.Activities.login;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** The student account on the back end and in Firebase. */
public class StudentAccountTest extends AppTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own time-based
     * name. Appending "b" derives a second account from it.
     */
    private final String name = "s" + System.nanoTime();

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Returns null when nothing was started, which the login checks use to prove a refused
        // attempt did not move on.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Map<String, String> session() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getUser();
    }

    private static void clearSession() {
        // Clears the SharedPreferences file "university" in mode 0 (MODE_PRIVATE), which these
        // tests treat as the session store, so the next screen starts with no saved user.
        RuntimeEnvironment.getApplication().getSharedPreferences("university", 0).edit().clear().commit();
    }

    /** Taps the picture button and answers as the gallery would, with a content Uri of a 1x1 PNG. */
    private static byte[] pickPhoto(Activity screen) {
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Each call registers a unique content Uri, and the supplier creates a new stream for
        // every open, so the screen can read the photo more than once.
        Uri photo = Uri.parse("content://media.test/photo" + System.nanoTime() + ".png");
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        screen.findViewById(R.id.uploadimg).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        return png;
    }

    /** Picks 15 January 2000 in the birthday button's date dialog. */
    private static void pickBirthday(Activity form) {
        form.findViewById(R.id.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is stored as month 1, which is the day/month/year text the session and
        // Firebase checks expect.
        date.updateDate(2000, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills RegisterUser (Lahore, female) and signs up; returns once the dashboard is opened. */
    private static void register(RegisterUser form, String name, boolean withPhoto) {
        type(form, R.id.username, name);
        type(form, R.id.email, name + "@example.com");
        type(form, R.id.password, "pw-" + name);
        type(form, R.id.university, "NUST");
        ((Spinner) form.findViewById(R.id.cityspinner)).setSelection(2, false);
        // Idling the looper delivers the spinner's selection before register is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.female).performClick();
        if (withPhoto) {
            pickPhoto(form);
        }
        form.findViewById(R.id.register).performClick();
        // Sign-up is asynchronous, and the form finishing means the server accepted it.
        waitFor("the dashboard", () -> form.isFinishing());
        assertEquals(MainDashboardActivity.class.getName(), next(form));
    }

    @Test
    public void aStudentSignsUpWithAndWithoutAPhotoAndAnEmptyFormSendsNothing() throws Exception {
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginScreen.findViewById(R.id.goSignup).performClick();
        Intent toRegister = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(RegisterUser.class.getName(), toRegister.getComponent().getClassName());
        RegisterUser form = Robolectric.buildActivity(RegisterUser.class, toRegister).setup().get();
        form.findViewById(R.id.register).performClick();
        // An empty form only marks the username field with back3. The absence of any dialog shows
        // that no request was started. The birthday is picked afterwards so its dialog does not
        // affect this check.
        assertEquals(R.drawable.back3, shadowOf(form.findViewById(R.id.username).getBackground()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());
        pickBirthday(form);

        register(form, name, true);
        Map<String, String> user = session();
        assertEquals(name, user.get("username"));
        assertEquals("Lahore", user.get("city"));
        assertEquals("Female", user.get("gender"));
        assertEquals("15/1/2000", user.get("dob"));
        // With a photo, user_image holds the e-mail given at sign-up; without one it is empty, as
        // the second account shows.
        assertEquals(name + "@example.com", user.get("user_image"));
        // The picture is fetched back from the server by that stored name, and its first two bytes
        // are checked.
        try (InputStream picture = new URL(Appconstants.ImageURL + "studentsimages/" + user.get("user_image")).openStream()) {
            assertEquals(0xFF, picture.read()); // the picked photo, sent as a JPEG
            assertEquals(0xD8, picture.read());
        }

        register(Robolectric.buildActivity(RegisterUser.class).setup().get(), name + "b", false);
        assertEquals(name + "b", session().get("username"));
        assertEquals("", session().get("user_image"));

        form = Robolectric.buildActivity(RegisterUser.class).setup().get();
        // goSignup on RegisterUser leads to the login class, not LoginActivity.
        form.findViewById(R.id.goSignup).performClick();
        assertEquals(login.class.getName(), next(form));
    }

    @Test
    public void aRegisteredStudentLogsInAndAWrongPasswordShowsTheServersError() {
        register(Robolectric.buildActivity(RegisterUser.class).setup().get(), name, false);
        clearSession();
        // Resetting ShadowDialog ensures the later null check sees only dialogs opened by this
        // login screen, not the one left by registration.
        ShadowDialog.reset();
        wifi(false);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        wifi(true);
        screen.findViewById(R.id.signin).performClick();
        // Tapping sign in with empty fields marks usernm with back3 and opens no dialog.
        assertEquals(R.drawable.back3, shadowOf(screen.findViewById(R.id.usernm).getBackground()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, R.id.usernm, name + "@example.com");
        type(screen, R.id.upswd, "wrong");
        screen.findViewById(R.id.signin).performClick();
        // The server's message is shown as is in a toast. The screen stays open and starts
        // nothing.
        waitFor("the server's error", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(screen));
        assertFalse(screen.isFinishing());

        type(screen, R.id.upswd, "pw-" + name);
        screen.findViewById(R.id.signin).performClick();
        waitFor("the dashboard", () -> screen.isFinishing());
        assertEquals(MainDashboardActivity.class.getName(), next(screen));
        assertEquals(name, session().get("username"));
        // A fresh dashboard reads the saved session. Its menu list is measured and laid out by
        // hand so the first child, the header showing profile_name, exists.
        RecyclerView menu = (RecyclerView) Robolectric.buildActivity(MainDashboardActivity.class).setup().get()
                .findViewById(R.id.rv_menu);
        // measure(0, 0) passes UNSPECIFIED specs with size 0, so the list measures itself freely.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        assertEquals(name, ((TextView) menu.getChildAt(0).findViewById(R.id.profile_name)).getText().toString());
    }

    /** Fills SignUp for this test's name (Islamabad, male, a photo) and taps register; returns the photo. */
    private byte[] signUp(SignUp form, String password) {
        type(form, R.id.username, name);
        type(form, R.id.password, password);
        type(form, R.id.city, "Amna Khan");
        type(form, R.id.contact, "03001234567");
        ((Spinner) form.findViewById(R.id.countryspinner)).setSelection(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        pickBirthday(form);
        form.findViewById(R.id.male).performClick();
        byte[] photo = pickPhoto(form);
        form.findViewById(R.id.register).performClick();
        return photo;
    }

    @Test
    public void aStudentSignsUpInFirebaseWithAPhotoThenLogsInThere() {
        SignUp form = Robolectric.buildActivity(SignUp.class).setup().get();
        // A name containing a period is refused by toast before anything else is filled in.
        type(form, R.id.username, "a.b");
        form.findViewById(R.id.register).performClick();
        assertEquals("Username can't contain period(.)", ShadowToast.getTextOfLatestToast());
        byte[] photo = signUp(form, "pw1");
        waitFor("the login screen", () -> form.isFinishing());
        Intent toLogin = shadowOf(form).getNextStartedActivity();
        assertEquals(login.class.getName(), toLogin.getComponent().getClassName());
        SignUp again = Robolectric.buildActivity(SignUp.class).setup().get();
        signUp(again, "pw2");
        // The second sign-up under the same name shows the error text and stays open. The first
        // record is kept, as the later refusal of pw2 confirms.
        waitFor("the refusal", () -> "Username already exist!".equals(((TextView) again.findViewById(R.id.error)).getText().toString()));
        assertFalse(again.isFinishing());

        DataSnapshot[] user = new DataSnapshot[1];
        new Firebase(Appconstants.FirebaseURL + "Users/" + name).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot;
            }

            public void onCancelled(FirebaseError error) {
            }
        });
        waitFor("Users/" + name, () -> user[0] != null);
        assertEquals("15/1/2000", user[0].child("birthday").getValue());
        assertEquals("Islamabad", user[0].child("country").getValue());
        assertEquals("Male", user[0].child("gender").getValue());
        File stored = new File(Uri.parse((String) user[0].child("picture").getValue()).getPath());
        // The stored file must be as long as the picked PNG bytes, so this path stores the photo
        // bytes without re-encoding.
        assertEquals(photo.length, stored.length());

        clearSession();
        login screen = Robolectric.buildActivity(login.class, toLogin).setup().get();
        // Each row gives a user name, a password and the expected toast. A name containing a
        // period gets a message without "!", and an empty name asks for a username instead.
        String[][] wrong = {{name, "pw2", "Incorrect password!"}, {name + "x", "pw1", "User don't exist!"},
                {"a.b", "pw1", "User don't exist"}, {"", "pw1", "Please enter a username!"}};
        for (String[] attempt : wrong) {
            type(screen, R.id.usernm, attempt[0]);
            type(screen, R.id.upswd, attempt[1]);
            screen.findViewById(R.id.signin).performClick();
            waitFor(attempt[2], () -> attempt[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the four failed attempts may have started an activity.
        assertNull(next(screen));

        type(screen, R.id.usernm, name);
        type(screen, R.id.upswd, "pw1");
        screen.findViewById(R.id.signin).performClick();
        waitFor("the dashboard", () -> screen.isFinishing());
        assertEquals(MainDashboardActivity.class.getName(), next(screen));
        // Success must leave SessionManager reporting a logged-in user whose saved name is this
        // test's name.
        assertTrue(new SessionManager(screen).isLoggedIn());
        assertEquals(name, session().get("username"));
    }
}
