/*
 * Runs the student-discount and event sign-up screens end to end against Firebase, then checks the
 * registration slips they produce and the intent the ambassador screen sends. The helpers build on
 * each other: fill completes a form, pickPhoto answers the gallery request, register or
 * registerAgain submit and wait, and read fetches the written record so ids and counters can be
 * compared. Registration numbers come from a per-event counter under regno, so each test reads
 * that counter first and expects its two new students one and two above it. User names carry
 * System.nanoTime so a run does not reuse an earlier run's record keys.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvozo.apps.universitystudent.Activities.Home;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** Discount and event registrations with their slips; the ambassador programme. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationsTest extends AppTest {

    /**
     * The "text" extra the first events card passes to sign-up; it is also the database node for
     * that event's records and the key of its counter under regno.
     */
    private static final String EXPO = "University Student Azadi Expo";

    /** Reads a value from the stand-in Realtime Database. */
    private static Object read(String path) {
        // Slot 0 receives the snapshot value and slot 1 becomes non-null once either callback has
        // fired, so a missing node (null value) can be told apart from "no answer yet". An array
        // is used because the anonymous listener can only capture effectively final locals.
        Object[] value = {null, null};
        new Firebase(Appconstants.FirebaseURL + path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            // A cancelled read also sets the flag so the wait ends, and the method then returns
            // null, the same as for an absent node.
            public void onCancelled(FirebaseError error) {
                value[1] = true;
            }
        });
        // Blocks until one of the two callbacks has run, using the path as the label for waitFor.
        waitFor(path, () -> value[1] != null);
        return value[0];
    }

    private static int number(String event) {
        // The counter is stored as a string, so "41" becomes 41; an absent counter reaches
        // parseInt as null and throws NumberFormatException.
        return Integer.parseInt((String) read("regno/" + event));
    }

    private static String text(Activity a, int id) {
        // The cast also covers EditText, which extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the registration form (appreg and eventregistration share it): fields, city, birthday, gender. */
    private static void fill(Activity reg, String user) {
        ((EditText) reg.findViewById(R.id.city)).setText("Amna Khan");
        ((EditText) reg.findViewById(R.id.username)).setText(user);
        ((EditText) reg.findViewById(R.id.contact)).setText("03001234567");
        ((EditText) reg.findViewById(R.id.email)).setText("amna@example.com");
        ((Spinner) reg.findViewById(R.id.countryspinner)).setSelection(2, false);
        // The birthday button opens a DatePickerDialog, taken as the latest dialog. updateDate
        // uses a zero-based month, so month index 4 is stored as 5 in the day/month/year text that
        // the discount test asserts.
        reg.findViewById(R.id.birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birthday.updateDate(2000, 4, 17);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reg.findViewById(R.id.female).performClick();
        // Idling the main looper delivers the spinner selection and the date callback before the
        // caller taps register.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a small PNG from the cache dir as the gallery would hand it back. */
    private static void pickPhoto(Activity reg, String user) throws Exception {
        // The file is named after the user so two registrations in one test get separate pictures.
        // It lives in the activity's cache dir so a plain file Uri can point to it.
        File png = new File(reg.getCacheDir(), user + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        reg.findViewById(R.id.uploadimg).performClick();
        // The upload button must start an activity for result with ACTION_GET_CONTENT.
        // receiveResult then returns the file Uri with RESULT_OK, as a gallery choice would.
        Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Registers a new student on a fresh registration screen; returns where it went next. */
    private static Intent register(Class<? extends Activity> cls, Intent start, String user) throws Exception {
        // setup runs create, start and resume so the views exist. The start intent's "text" extra
        // names the database node the form writes to.
        Activity reg = Robolectric.buildActivity(cls, start).setup().get();
        fill(reg, user);
        pickPhoto(reg, user);
        reg.findViewById(R.id.register).performClick();
        // Saving is asynchronous, so the screen finishing is taken as the sign that registration
        // completed. The result is null if nothing was started.
        waitFor("the registration", reg::isFinishing);
        return shadowOf(reg).getNextStartedActivity();
    }

    /** A registered name: a tap without the photo is marked; the first full tap is refused, nothing rewritten. */
    private static Activity registerAgain(Class<? extends Activity> cls, Intent start, String user) throws Exception {
        // The stored record is captured before any tap so the last check can prove the refused
        // attempt left it equal.
        Object before = read(start.getStringExtra("text") + "/" + user);
        Activity reg = Robolectric.buildActivity(cls, start).setup().get();
        fill(reg, user);
        reg.findViewById(R.id.register).performClick();
        // A tap without a photo is only marked: the upload button's background becomes back5 and
        // nothing is submitted.
        assertEquals(R.drawable.back5,
                shadowOf(reg.findViewById(R.id.uploadimg).getBackground()).getCreatedFromResId());
        // A fresh screen is built so the marked background and any state from the first attempt do
        // not carry over.
        reg = Robolectric.buildActivity(cls, start).setup().get();
        fill(reg, user);
        pickPhoto(reg, user);
        reg.findViewById(R.id.register).performClick();
        // A final copy for the lambda, because reg itself is reassigned above.
        Activity refused = reg;
        // The refusal appears as text in the error view, so the wait ends once that text is
        // non-empty.
        waitFor("the refusal", () -> text(refused, R.id.error).length() > 0);
        assertFalse(reg.isFinishing());
        assertEquals(before, read(start.getStringExtra("text") + "/" + user));
        return reg;
    }

    /** A name with a '.' is refused with the form's own message. */
    private static void assertPeriodRefused(Class<? extends Activity> cls, Intent start) {
        // No photo is picked, yet the period toast is still expected, so this check does not
        // depend on the photo.
        Activity reg = Robolectric.buildActivity(cls, start).setup().get();
        fill(reg, "a.b");
        reg.findViewById(R.id.register).performClick();
        assertEquals("Username can't contain period(.)", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the slip screen for a name and taps its button once the student's record has arrived. */
    private static Activity showSlip(Class<? extends Activity> cls, Intent start, String event) {
        Activity slip = Robolectric.buildActivity(cls, start).setup().get();
        // The iddat extra holds the user name used as the record key. Reading that record's
        // country field first makes the test wait for the record to be readable before b1 is
        // tapped.
        read(event + "/" + start.getStringExtra("iddat") + "/country");
        slip.findViewById(R.id.b1).performClick();
        return slip;
    }

    /**
     * The Name line shows what was typed into the city field, while City shows the spinner's
     * index-2 choice. The photo is loaded asynchronously, so its drawable is awaited.
     */
    private static void assertSlip(Activity slip, String id, String user) {
        assertEquals("Name: Amna Khan", text(slip, R.id.name));
        assertEquals("Reg# " + id, text(slip, R.id.idd));
        assertEquals("Id Card# " + user, text(slip, R.id.idcard));
        assertEquals("Gender: Female", text(slip, R.id.gndr));
        assertEquals("Mob# 03001234567", text(slip, R.id.cont));
        assertEquals("City: Lahore", text(slip, R.id.cite));
        ImageView photo = (ImageView) slip.findViewById(R.id.img);
        waitFor("the slip's photo", () -> photo.getDrawable() != null);
    }

    /** Dashboard → discounts card → brand discount → download slip: the appdnldslip fragment. */
    private static MainDashboardActivity openDownloadSlip(MainDashboardActivity dashboard) {
        // Each tap is followed by idling the main looper so the fragment change commits before the
        // next findViewById.
        dashboard.findViewById(R.id.discounts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.branddiscount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.t1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getCurrentFragment() instanceof appdnldslip);
        return dashboard;
    }

    @Test
    public void studentDiscountRegistrationAndSlip() throws Exception {
        // A student session is saved first so the dashboard is built as for a signed-in student.
        new SessionManager(RuntimeEnvironment.getApplication())
                .CreateUSERSession("1", "amna", "pw", "amna@example.com", "NUST", "", "female", "Lahore", "");
        MainDashboardActivity dashboard =
                openDownloadSlip(Robolectric.buildActivity(MainDashboardActivity.class).setup().get());
        // goSignup in the slip fragment must open appreg with "text" set to RegisteredStudents,
        // the node that holds discount registrations.
        dashboard.findViewById(R.id.goSignup).performClick();
        Intent signUp = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(appreg.class.getName(), signUp.getComponent().getClassName());
        assertEquals("RegisteredStudents", signUp.getStringExtra("text"));

        // Two registrations in order must take the next two numbers. For example, a counter of 41
        // gives RegStuN-42 and RegStuN-43 and leaves the counter at 43.
        int n = number("RegisteredStudents");
        String a = "amna" + System.nanoTime();
        String b = "bilal" + System.nanoTime();
        Intent next = register(appreg.class, signUp, a);
        assertEquals(MainDashboardActivity.class.getName(), next.getComponent().getClassName());
        register(appreg.class, signUp, b);
        Map<?, ?> student = (Map<?, ?>) read("RegisteredStudents/" + a);
        assertEquals("RegStuN-" + (n + 1), student.get("id"));
        assertEquals("17/5/2000", student.get("birthday"));
        assertEquals("Lahore", student.get("country"));
        assertEquals("Female", student.get("gender"));
        // The picture field holds a Uri string whose path must name an existing file.
        assertTrue(new File(Uri.parse((String) student.get("picture")).getPath()).isFile());
        assertEquals("RegStuN-" + (n + 2), read("RegisteredStudents/" + b + "/id"));
        assertEquals(String.valueOf(n + 2), read("regno/RegisteredStudents"));
        // Registering the same name again must be refused, and the counter must stay at n + 2, as
        // the later check shows.
        Activity again = registerAgain(appreg.class, signUp, a);
        assertEquals("Your're already registered!", text(again, R.id.error));
        again.findViewById(R.id.goSignup).performClick();
        assertEquals(MainDashboardActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(n + 2), read("regno/RegisteredStudents"));
        assertPeriodRefused(appreg.class, signUp);
        // The photo file is deleted after it is picked, so the upload fails. A toast must report
        // this and the progress dialog must be closed. The file name uses the fixed "lost" so the
        // delete matches the picked file.
        Activity lost = Robolectric.buildActivity(appreg.class, signUp).setup().get();
        fill(lost, "lost" + System.nanoTime());
        pickPhoto(lost, "lost");
        new File(lost.getCacheDir(), "lost.png").delete();
        lost.findViewById(R.id.register).performClick();
        waitFor("the failed upload's message", () -> "Image upload failed, please try again!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The dashboard is rebuilt with the intent register returned. The user name typed into
        // upswd is the key the slip looks up.
        dashboard = openDownloadSlip(Robolectric.buildActivity(MainDashboardActivity.class, next).setup().get());
        ((EditText) dashboard.findViewById(R.id.upswd)).setText(a);
        dashboard.findViewById(R.id.signin).performClick();
        Intent slipIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(appslip.class.getName(), slipIntent.getComponent().getClassName());
        Activity slip = showSlip(appslip.class, slipIntent, "RegisteredStudents");
        assertSlip(slip, "RegStuN-" + (n + 1), a);
        assertEquals("RegisteredStudents", text(slip, R.id.evnt));

        // An unknown key must produce the not-registered toast that names the event.
        slipIntent.putExtra("iddat", "nobody" + System.nanoTime());
        showSlip(appslip.class, slipIntent, "RegisteredStudents");
        assertEquals("You're not registered for RegisteredStudents!", ShadowToast.getTextOfLatestToast());
    }

    private static Home host(Fragment fragment) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found right after
        // host returns.
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return home;
    }

    /** Taps an event on the events screen and one of the dialog's buttons; returns the started intent. */
    private static Intent choose(Home home, int event, int button) {
        // Each event card opens an AlertDialog. As the test shows, the positive button opens the
        // event page, the negative button opens sign-up, and the neutral button opens slip
        // download.
        home.findViewById(event).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eventRegistrationAndSlip() throws Exception {
        Home home = host(new events());
        Intent visit = choose(home, R.id.b1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://events.example/usae17", visit.getDataString());
        Intent signUp = choose(home, R.id.b1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(eventregistration.class.getName(), signUp.getComponent().getClassName());
        assertEquals(EXPO, signUp.getStringExtra("text"));

        // The counter is read before the two sign-ups, which must get USAE17 ids at n + 1 and n +
        // 2.
        int n = number(EXPO);
        String a = "amna" + System.nanoTime();
        String b = "bilal" + System.nanoTime();
        Intent next = register(eventregistration.class, signUp, a);
        assertEquals(downloadslip.class.getName(), next.getComponent().getClassName());
        assertEquals(EXPO, next.getStringExtra("text"));
        register(eventregistration.class, signUp, b);
        assertEquals("USAE17-" + (n + 1), read(EXPO + "/" + a + "/id"));
        assertEquals("USAE17-" + (n + 2), read(EXPO + "/" + b + "/id"));
        assertEquals("Your're already registered for this event!",
                text(registerAgain(eventregistration.class, signUp, a), R.id.error));
        assertEquals(String.valueOf(n + 2), read("regno/" + EXPO));
        assertPeriodRefused(eventregistration.class, signUp);

        // A second event keeps its own counter and WBE17 prefix. The same user registering there
        // is accepted, so duplicates are checked per event.
        String wbe = "World Bridge Expo (International Expo)";
        Intent other = choose(home, R.id.b2, DialogInterface.BUTTON_NEGATIVE);
        int m = number(wbe);
        register(eventregistration.class, other, a);
        assertEquals("WBE17-" + (m + 1), read(wbe + "/" + a + "/id"));

        // The neutral button leads to downloadslip. The user name typed there selects the slip.
        Intent download = choose(home, R.id.b1, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(downloadslip.class.getName(), download.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(downloadslip.class, download).setup().get();
        ((EditText) form.findViewById(R.id.upswd)).setText(b);
        form.findViewById(R.id.signin).performClick();
        Intent slipIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(slip.class.getName(), slipIntent.getComponent().getClassName());
        Activity shown = showSlip(slip.class, slipIntent, EXPO);
        assertSlip(shown, "USAE17-" + (n + 2), b);
        assertEquals("Event: " + EXPO, text(shown, R.id.evnt));

        slipIntent.putExtra("iddat", "nobody" + System.nanoTime());
        showSlip(slip.class, slipIntent, EXPO);
        assertEquals("You're not registered for " + EXPO + "!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ambassadorProgrammeOpensAnEmail() {
        Home home = host(new earningopportunity());
        home.findViewById(R.id.b1).performClick();
        // The button starts a chooser, and the real ACTION_SEND intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("ambassador@students.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Ambassador Program", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
