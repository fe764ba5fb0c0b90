package zalvozo.apps.universitystudent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the stand-in servers of stubs/server once per test run; waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so all test classes in one JVM share a single start.
     */
    private static boolean started;

    @BeforeClass
    public static void startServers() throws Exception {
        if (started) {
            return;
        }
        run("start");
        // The servers are stopped at JVM exit rather than after each class, so later classes reuse
        // them. A failing stop is ignored so it does not hold up exit.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                run("stop");
            } catch (Exception ignored) {
            }
        }));
        // This is set only after start.sh returned 0. A failed start throws first, so the next
        // class tries again.
        started = true;
    }

    /** The device in these tests is a Wi-Fi-only tablet: it has no mobile network. */
    @Before
    public void wifiOnlyTablet() {
        wifi(true);
    }

    /** Turns the tablet's Wi-Fi on or off. */
    protected static void wifi(boolean on) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // With Wi-Fi off there is no active network at all, because the mobile network is set to
        // null as well.
        shadowOf(network).setActiveNetworkInfo(on ? wifi : null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    private static void run(String what) throws Exception {
        // Its output goes to a log: the test JVM's own streams are Surefire's channel.
        Process p = new ProcessBuilder("bash", "stubs/server/" + what + ".sh").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-ins.log"))).start();
        assertTrue("stubs/server/" + what + ".sh failed, see target/stand-ins.log", p.waitFor() == 0);
    }

    /** Lets the main looper run (Volley, Firebase and Picasso answer on it) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 15 s of wall-clock time. Each round advances the looper clock 50 ms, then
        // sleeps 10 ms so real network threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is already true
            // never fails.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
