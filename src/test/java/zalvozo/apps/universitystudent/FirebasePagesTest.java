/*
 * Drives the topic, project, university-life and job-posting screens against the Firebase database
 * at Appconstants.FirebaseURL, then reads the database back through the legacy client to check
 * what each screen wrote. Helpers seed a Users record, answer gallery picks through the shadow
 * content resolver, lay out RecyclerViews so their rows exist, and poll with waitFor until the
 * asynchronous callbacks land. Topic posting and project posting share postThreeWays, so both
 * screens must expose the "picture" and "country" fields and the same view ids. Names, topics,
 * titles and messages carry System.nanoTime(), so lookups by them find only this run's records.
 */
package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvozo.apps.universitystudent.Activities.Home;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.TopicCreation;
import zalvozo.apps.universitystudent.Activities.TopicList;
import zalvozo.apps.universitystudent.Activities.jobgivers;
import zalvozo.apps.universitystudent.Activities.login;
import zalvozo.apps.universitystudent.Activities.postuploader;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.SessionManager;

/** Topics and their posts, projects, university life, Firebase job posting. */
public class FirebasePagesTest extends AppTest {

    /**
     * Decoded once with flag 0 (Base64.DEFAULT); the same bytes back user photos and gallery
     * picks, so profile and post pictures both decode into drawables.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /**
     * The path is appended straight onto Appconstants.FirebaseURL, so callers pass it without a
     * leading slash.
     */
    private static Firebase db(String path) {
        return new Firebase(Appconstants.FirebaseURL + path);
    }

    /** The value at a database path, as the legacy client reads it. */
    private static Object read(String path) {
        // The value is boxed in an array so that a missing path, whose snapshot value is null,
        // still counts as arrived: a non-null reference means onDataChange ran.
        AtomicReference<Object[]> value = new AtomicReference<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(new Object[]{snapshot.getValue()});
            }

            @Override
            public void onCancelled(FirebaseError error) {
            }
        });
        waitFor(path, () -> value.get() != null);
        // Gives null for an absent path, a Map for an object node and a plain value for a leaf.
        return value.get()[0];
    }

    /** A Users/<name> record in the shape SignUp writes (picture: the stored photo's file URL); returns the name. */
    private static String user() throws Exception {
        // The nanoTime suffix makes each user key new, so records from earlier runs never collide.
        String name = "u" + System.nanoTime();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Files.write(photo.toPath(), PNG);
        Map<String, Object> user = new HashMap<>();
        // Alternating key and value pairs; the loop below steps by two and pairs fields[i] with
        // fields[i + 1].
        String[] fields = {"username", name, "contact", "03001234567", "gender", "female", "birthday", "1/1/2000",
                "city", "Lahore", "country", "Pakistan", "password", "pw", "picture", Uri.fromFile(photo).toString()};
        for (int i = 0; i < fields.length; i += 2) {
            user.put(fields[i], fields[i + 1]);
        }
        db("Users/" + name).setValue(user);
        // Only returns once the city is readable, so screens that look the user up next find the
        // whole record.
        waitFor("the user record", () -> read("Users/" + name + "/city") != null);
        return name;
    }

    private static Object field(Object screen, String name) {
        try {
            // getDeclaredField sees only fields declared on the screen's own class, not on its
            // superclasses; checked reflection errors are rethrown unchecked so waitFor lambdas
            // can call this.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The JobPortal entries with this title, oldest first. */
    private static List<Map<?, ?>> jobs(String title) {
        List<Map<?, ?>> jobs = new ArrayList<>();
        Object all = read("JobPortal");
        // A TreeMap sorts the entries by push key, and push keys sort by creation time, so the
        // list runs oldest first; a missing or non-object JobPortal gives an empty list.
        for (Object job : all instanceof Map ? new TreeMap<>((Map<?, ?>) all).values() : Collections.emptyList()) {
            if (job instanceof Map && title.equals(((Map<?, ?>) job).get("title"))) {
                jobs.add((Map<?, ?>) job);
            }
        }
        return jobs;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays the list out so it makes its rows; waits for the row whose text view {@code id} shows {@code shown}. */
    private static View row(RecyclerView list, int id, String shown) {
        View[] found = new View[1];
        waitFor("a row showing " + shown, () -> {
            // Measured exactly at 1080 by 20000 so the list binds far more than one screen of
            // rows; it is laid out again on every poll so rows for newly loaded items get views.
            // If several rows match, the last one wins.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), id).equals(shown)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the post (a msg_row) with this message, its poster's profile and, if asked, its picture. */
    private static View post(Activity screen, String message, boolean withPicture) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.msgListView);
        waitFor("the post '" + message + "' in full", () -> {
            View row = row(list, R.id.message, message);
            // The post only counts once the poster's profile has been joined in (country text and
            // avatar drawable), plus the posted picture when withPicture is set.
            return text(row, R.id.country).equals("Pakistan") && ((ImageView) row.findViewById(R.id.picid)).getDrawable() != null
                    && (!withPicture || ((ImageView) row.findViewById(R.id.imageid)).getDrawable() != null);
        });
        // Looked up again because the row found inside the lambda is not kept outside it.
        View row = row(list, R.id.message, message);
        assertEquals("Lahore", text(row, R.id.city));
        return row;
    }

    /** A picture in the gallery: a content Uri of a PNG. Every one ends in the same file name, as camera pictures can. */
    private static Uri picture() {
        // The nanoTime segment keeps each Uri distinct while the file name stays image.png. The
        // supplier builds a new stream on each call, so the picture can be read more than once.
        Uri picked = Uri.parse("content://media.test/" + System.nanoTime() + "/image.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(PNG));
        return picked;
    }

    /** Posts as the user does: picks the picture (as the gallery answers) if one is given, writes, sends. */
    private static void send(Activity screen, String message, Uri picked) {
        if (picked != null) {
            screen.findViewById(R.id.uploadimg).performClick();
            // The upload button must start an ACTION_GET_CONTENT activity for a result;
            // receiveResult then hands the picked Uri to the screen as the gallery would.
            Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        }
        ((EditText) screen.findViewById(R.id.messageEditText)).setText(message);
        screen.findViewById(R.id.sendMessageButton).performClick();
    }

    /**
     * postuploader / projectsupload: nothing to post is refused; a text, a picture and a text-and-picture post show,
     * each picture stored apart; a picture that can't be read closes the dialog with a message.
     */
    private static String postThreeWays(Activity screen, String name, String path) {
        // The screen copies the poster's picture and country into each post, so sending before
        // they load would post an incomplete row.
        waitFor("the poster's profile", () -> field(screen, "picture") != null && field(screen, "country") != null);
        // With no text and no picture, the send button only shows the refusal toast.
        screen.findViewById(R.id.sendMessageButton).performClick();
        assertEquals("Please write something or select image to post!", ShadowToast.getTextOfLatestToast());

        String text = "text " + System.nanoTime();
        send(screen, text, null);
        // A picture-only post: its row is later found by its empty message text.
        send(screen, "", picture());
        send(screen, text + " and picture", picture());
        assertEquals(name, text(post(screen, text, false), R.id.username));
        post(screen, "", true);
        post(screen, text + " and picture", true);
        // Both pictures end in image.png, so two distinct stored image values show that each
        // upload was stored under its own name rather than overwriting the other.
        Set<Object> pictures = new HashSet<>();
        for (Object post : ((Map<?, ?>) read(path)).values()) {
            if (name.equals(((Map<?, ?>) post).get("username")) && ((Map<?, ?>) post).get("image") != null) {
                pictures.add(((Map<?, ?>) post).get("image"));
            }
        }
        assertEquals(2, pictures.size());

        // deleted.png is never written to the cache, so opening it fails; this is tried both
        // without text and with text.
        for (String message : new String[]{"", text + " lost"}) {
            // Cleared first so that an earlier toast cannot satisfy the wait.
            ShadowToast.reset();
            send(screen, message, Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png")));
            waitFor("the failed upload's message", () -> "Image upload failed, please try again!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        return text;
    }

    private static void idle() {
        // Runs pending main-looper work, such as the fragment transactions queued by card clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topicsAreListedCreatedAndTheirPostsShow() throws Exception {
        // No session exists yet, so adding a topic must send the user to login, tagged "unilife".
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.discussion).performClick();
        idle();
        dashboard.findViewById(R.id.addtopic).performClick();
        Intent toLogin = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("unilife", toLogin.getStringExtra("text"));

        String name = user();
        new SessionManager(dashboard).setKeyUsername(name);
        // Rebuilt after the session is set so the dashboard sees the logged-in user.
        dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.discussion).performClick();
        idle();
        dashboard.findViewById(R.id.addtopic).performClick();
        idle();
        assertTrue(dashboard.getCurrentFragment() instanceof TopicCreation);
        EditText title = (EditText) dashboard.findViewById(R.id.topictitle_editText);
        // Submitting an empty title marks the field with the back3 background instead of writing a
        // topic.
        dashboard.findViewById(R.id.topic_submit).performClick();
        assertEquals(R.drawable.back3, shadowOf(title.getBackground()).getCreatedFromResId());
        String topic = "Topic" + System.nanoTime();
        title.setText(topic);
        dashboard.findViewById(R.id.topic_submit).performClick();
        waitFor("the topic to be added", () -> "Topic created successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Going back and reopening discussion reloads TopicList, so the new topic can appear.
        dashboard.onBackPressed();
        idle();
        dashboard.findViewById(R.id.discussion).performClick();
        idle();
        assertTrue(dashboard.getCurrentFragment() instanceof TopicList);
        row((RecyclerView) dashboard.findViewById(R.id.msgListView), R.id.topic_title, topic).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(topic, open.getStringExtra("topic_name"));

        ActivityController<postuploader> posts = Robolectric.buildActivity(postuploader.class, open).setup();
        postThreeWays(posts.get(), name, "Topic/" + topic);

        RecyclerView list = (RecyclerView) posts.get().findViewById(R.id.msgListView);
        // The current adapter is kept so its count can be checked while the screen is stopped.
        RecyclerView.Adapter<?> stopped = list.getAdapter();
        int shown = stopped.getItemCount();
        posts.pause().stop();
        Map<String, Object> away = new HashMap<>();
        away.put("newmsg", "while away");
        away.put("username", name);
        db("Topic/" + topic).push().setValue(away);
        // Waits until the database holds the extra post, then idles so any listener callback would
        // already have reached the stopped list.
        waitFor("the new post", () -> ((Map<?, ?>) read("Topic/" + topic)).size() == shown + 1);
        idle();
        assertEquals("a stopped screen's list stops following the topic", shown, stopped.getItemCount());
        posts.restart().resume();
        // Reads list.getAdapter() again because the screen may attach a fresh adapter when it
        // resumes.
        waitFor("the new post on return", () -> list.getAdapter().getItemCount() == shown + 1);

        // Back from the posts screen opens MainActivity.
        posts.get().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(posts.get()).getNextStartedActivity().getComponent().getClassName());
        posts.pause().stop().destroy();
        // The city changes only after destroy, so the field must keep "Lahore".
        db("Users/" + name + "/city").setValue("Karachi");
        waitFor("the new city", () -> "Karachi".equals(read("Users/" + name + "/city")));
        idle();
        assertEquals("a closed screen stops following the poster's profile", "Lahore", field(posts.get(), "city"));
    }

    @Test
    public void projectsAreListedAndPosted() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a session, the fab opens login tagged "projects".
        main.findViewById(R.id.fab).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("projects", toLogin.getStringExtra("text"));

        String name = user();
        // projectsupload takes the poster's name from the "eusernm" extra rather than from the
        // session.
        Activity upload = Robolectric.buildActivity(projectsupload.class,
                new Intent(main, projectsupload.class).putExtra("eusernm", name)).setup().get();
        String text = postThreeWays(upload, name, "Projects");
        upload.onBackPressed();
        Intent back = shadowOf(upload).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // MainActivity is rebuilt from the back intent and must list the new project post.
        main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(name, text(post(main, text + " and picture", true), R.id.username));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void universityLifeListsItsPosts() throws Exception {
        // The stand-in's seeded posts (stubs/server/firebase-seed.json): no screen writes Ecomdiss.
        Map<String, Map<String, Object>> posts = (Map<String, Map<String, Object>>) read("Ecomdiss");
        // Every seeded Ecomdiss post must show its message, username, city and country.
        ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
        Activity home = screen.get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.msgListView);
        for (Map<String, Object> post : posts.values()) {
            View row = row(list, R.id.message, (String) post.get("newmsg"));
            assertEquals(post.get("username"), text(row, R.id.username));
            assertEquals(post.get("city"), text(row, R.id.city));
            assertEquals(post.get("country"), text(row, R.id.country));
        }
        RecyclerView.Adapter<?> stopped = list.getAdapter();
        screen.pause().stop();
        // Copies a seeded post so the new one carries the same profile fields, with a fresh
        // message.
        Map<String, Object> away = new HashMap<>(posts.values().iterator().next());
        away.put("newmsg", "while away " + System.nanoTime());
        db("Ecomdiss").push().setValue(away);
        waitFor("the new post", () -> ((Map<?, ?>) read("Ecomdiss")).size() == posts.size() + 1);
        idle();
        assertEquals("a stopped board stops following its posts", posts.size(), stopped.getItemCount());
        screen.restart().resume();
        row(list, R.id.message, (String) away.get("newmsg"));
        // The university-life fab also leads to login, tagged "unilife".
        home.findViewById(R.id.fab).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(login.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("unilife", toLogin.getStringExtra("text"));
    }

    @Test
    public void jobgiversWritesTheJobAndNotifies() throws Exception {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // Puts jobgivers in directly; this test sets no session.
        dashboard.ReplaceFragment(new jobgivers());
        idle();
        String title = "Sr. Tutor" + System.nanoTime();
        int[] ids = {R.id.jobtitle_editText, R.id.description_editText, R.id.location_editText,
                R.id.skills_editText, R.id.experience_editText, R.id.email_editText};
        String[] keys = {"title", "description", "location", "skills", "experience", "email"};
        String[] values = {title, "Maths for O levels", "Lahore", "Algebra", "2 years", "jobs@example.com"};
        // Submitting the empty form marks each of the six fields with back3.
        dashboard.findViewById(R.id.job_submit).performClick();
        for (int id : ids) {
            assertEquals(R.drawable.back3, shadowOf(dashboard.findViewById(id).getBackground()).getCreatedFromResId());
        }
        // Fills every field but the email (ids.length - 1), and this submit must write nothing.
        for (int i = 0; i < ids.length - 1; i++) {
            ((EditText) dashboard.findViewById(ids[i])).setText(values[i]);
        }
        dashboard.findViewById(R.id.job_submit).performClick();
        assertTrue(jobs(title).isEmpty());

        EditText email = (EditText) dashboard.findViewById(R.id.email_editText);
        // With the email filled, the same form inserts the job.
        email.setText(values[5]);
        dashboard.findViewById(R.id.job_submit).performClick();
        assertEquals("Data Inserted Successfully", ShadowToast.getTextOfLatestToast());
        // Index 1 is the description, so the second job differs only by "Physics".
        for (int i = 0; i < ids.length; i++) { // another company's job of the same title
            ((EditText) dashboard.findViewById(ids[i])).setText(i == 1 ? "Physics" : values[i]);
        }
        dashboard.findViewById(R.id.job_submit).performClick();
        // Also waits for the second entry to have all six keys, so the reads below see a complete
        // record.
        waitFor("both jobs in JobPortal", () -> jobs(title).size() == 2 && jobs(title).get(1).size() == 6);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], jobs(title).get(0).get(keys[i]));
        }
        assertEquals("Physics", jobs(title).get(1).get("description"));
        // The backend's fcm/sent log must come to contain a push that mentions the title.
        waitFor("the job-post notification", () -> {
            try (InputStream in = new URL(Appconstants.BackendURL + "fcm/sent").openStream()) {
                return new String(in.readAllBytes(), "UTF-8").contains(title);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
