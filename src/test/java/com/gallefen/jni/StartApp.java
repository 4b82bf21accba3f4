/*
 * Launches the app under Robolectric against a local GameServer and prints which dialog is showing
 * three seconds after the activity starts.
 */
package com.gallefen.jni;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

/**
 * The start (see README), not a test: the test run leaves it out. Robolectric hosts the app as
 * Android would: the manifest's Application, then the launcher activity, against the stand-in
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server answers from the properties file given here.
        GameServer server = new GameServer("stubs/standin/answers.properties");
        // Set before the Application reads SdkConfig, where system properties outrank the bundled
        // file, so every host points at this server.
        System.setProperty("GALLEFEN_SERVER_HOST", server.url());
        System.setProperty("GALLEFEN_CENTER_HOST", server.url());
        System.setProperty("VIVO_API_BASE_URL", server.url() + "/openapi/");
    }

    @Test
    public void run() throws InterruptedException {
        // The Application is up and logs in, fetches the switch and the config on its own threads.
        Thread.sleep(1500);
        // setup drives the activity through create, start and resume.
        Robolectric.buildActivity(GalleFenActivity.class).setup();
        // Advances the paused main looper's clock by 3 s, running whatever was posted in that
        // time, such as the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[start] on screen 3 s after launch: " + (shown == null ? "nothing" : shadowOf(shown).getMessage()));
    }
}
