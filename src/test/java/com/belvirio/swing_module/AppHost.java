/*
 * Runs the app by hand rather than as an assertion. It points the HTTP proxy at a StandInServer
 * and launches the splash. It then keeps idling the main looper and starting each activity the app
 * asks for, printing each screen. It stops when a screen with a web view appears or after about
 * 200 rounds, then stops the server.
 */
package com.belvirio.swing_module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvirio.swing_module.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server, then the app launched on Robolectric as its launcher icon does.
 * It follows each activity the app starts and prints each screen and the URL its web view loaded.
 * Run with: mvn -q test -Dtest=AppHost   (not part of the test command)
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(Paths.get("stubs/server"), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (int i = 0; i < 200 && screen != null; i++) {
            // Idling first lets queued worker answers run, and these are what ask for the next
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            Activity next = AppHarness.startNext(app);
            if (next != null) {
                screen = next;
                System.out.println("screen: " + screen.getClass().getSimpleName());
                // Stops at the first screen that holds a web view; its URL shows whether startup
                // reached the main page.
                if (AppHarness.webView(screen) != null) {
                    System.out.println("web view loaded: " + AppHarness.loadedUrl(screen));
                    break;
                }
            }
            // Gives worker threads time to answer before the next idle.
            Thread.sleep(25);
        }
        server.stop();
    }
}
