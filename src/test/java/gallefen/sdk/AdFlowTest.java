/*
 * Drives GalleFenActivity through Robolectric's paused main looper and checks which dialog the
 * flow shows and when: the splash at launch, the exit ad and vivo's exit dialog on back, and the
 * network dialog's retry and exit. Time moves only when idle is called.
 */
package gallefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.gallefen.jni.GalleFenActivity;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class AdFlowTest extends AppTest {

    private static final String VIVO_EXIT = "Exit the game?";
    private GalleFenActivity activity;
    private long launchedAt;

    @Before
    public void launch() {
        // Taken before setup, so launchedAt marks the start of the launch the timings count from.
        launchedAt = SystemClock.uptimeMillis();
        activity = Robolectric.buildActivity(GalleFenActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms and moves the clock that far; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drawing frames moves the clock a few ms, so timing checks keep a margin of 100 ms. */
    private static void idleUntil(long uptimeMs) {
        idle(uptimeMs - SystemClock.uptimeMillis());
    }

    private static AlertDialog shown() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return String.valueOf(shadowOf(shown()).getMessage());
    }

    private static void click(int button) {
        shown().getButton(button).performClick();
        // Lets work the click posted run before the test looks again.
        idle(0);
    }

    private void leaveWithExitAd(boolean ready) {
        // start 1 with chance 100 makes the first request ready; start 0 makes no request ready.
        SdkManager.getInstance().exitAdCtrl.parse("{\"start\":" + (ready ? 1 : 0) + ",\"interval\":1,\"chance\":100}");
        activity.onBackPressed();
        idle(0);
    }

    /** Runs a click that ends the game: System.exit is stopped here, not skipped. */
    private void assertGameEnds(int button) {
        // Turns System.exit into an exception thrown out of click, so the JVM running the tests
        // stays up.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other check passes, including setting the manager back to null.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            assertThrows(SecurityException.class, () -> click(button));
        } finally {
            System.setSecurityManager(null);
        }
        // Both hold although exit threw, so the flow finishes the activity and kills the process
        // before it calls System.exit.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void splashShowsTwoSecondsAfterLaunch() {
        // Nothing at 1.9 s and the splash at 2.1 s, so it is posted about 2 s after launch.
        idleUntil(launchedAt + 1900);
        assertNull(shown());
        idleUntil(launchedAt + 2100);
        assertEquals("Ad position: ", message());
    }

    @Test
    public void leavingWithoutAReadyExitAdShowsVivoExitAtOnce() {
        leaveWithExitAd(false);
        assertEquals(VIVO_EXIT, message());
    }

    @Test
    public void leavingWithAReadyExitAdShowsItThenVivoExit() {
        leaveWithExitAd(true);
        assertEquals("Ad position: 223", message());
        AlertDialog ad = shown();
        long closedAt = SystemClock.uptimeMillis();
        click(DialogInterface.BUTTON_POSITIVE);
        // The ad is still the latest dialog 0.7 s after closing and vivo's has replaced it by 0.9
        // s, so vivo's exit appears between those times.
        idleUntil(closedAt + 700);
        assertSame(ad, shown());
        idleUntil(closedAt + 900);
        assertEquals(VIVO_EXIT, message());
    }

    @Test
    public void vivoExitCancelKeepsTheGameAndConfirmEndsIt() {
        leaveWithExitAd(false);
        // The negative button is cancel: the activity keeps running and back can be pressed again.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        leaveWithExitAd(false);
        assertGameEnds(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void networkDialogRetriesTheSplashOrExits() throws Exception {
        Field field = GalleFenActivity.class.getDeclaredField("adFlow");
        field.setAccessible(true);
        AdFlowController flow = (AdFlowController) field.get(activity);

        flow.showNetworkErrorDialog();
        idle(0);
        assertEquals("网络异常，请打开网络后重试", message());
        // Retry shows the splash again with no wait on the clock.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ad position: ", message());

        flow.showNetworkErrorDialog();
        idle(0);
        // The negative button ends the game the same way vivo's confirm does.
        assertGameEnds(DialogInterface.BUTTON_NEGATIVE);
    }
}
