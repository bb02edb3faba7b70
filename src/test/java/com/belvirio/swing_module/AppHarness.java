/*
 * Base for Robolectric tests that run the app against a StandInServer. Before each test it starts
 * the server, points the JVM's HTTP proxy at it and resets SwingSingleton and the default cookie
 * handler. After each test it stops the server, closes any dialog and restores the three
 * SwingVariable flags. Worker threads answer through the main looper, which the test must idle
 * itself, and waitFor and awaitAnswer do that.
 */
package com.belvirio.swing_module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.gcm.GCMIntentService;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.CookieHandler;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app: the stand-in server behind the app's fixed host,
 * and starting the activities and services the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected StandInServer server;
    protected Application app;
    /**
     * Snapshot of the flags taken at construction, because tests may flip them and the static
     * values would otherwise carry into later tests.
     */
    private final boolean[] flags = {SwingVariable.IS_WEBVIEW_ONLY, SwingVariable.IS_PERMERNENT, SwingVariable.IS_CKWEBVIEW};

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(Paths.get("stubs/server"), 0);
        // HttpURLConnection follows these properties, so every plain HTTP request goes to the
        // local server whatever its host.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        SwingSingleton singleton = SwingSingleton.getInstance();
        singleton.setWebServerUrl(null);
        singleton.setUserInfoModel(null);
        singleton.setAppData(null);
        singleton.setBuildData(null);
        singleton.setDeviceToken(null);
        singleton.setFirstHistory(true);
        // Clearing it lets each test's initCookie install a fresh store, so no session carries
        // over between tests.
        CookieHandler.setDefault(null);
    }

    @After
    public void stopServer() {
        server.stop();
        SwingAndroidUtils.dismissSwingDialog();
        SwingVariable.IS_WEBVIEW_ONLY = flags[0];
        SwingVariable.IS_PERMERNENT = flags[1];
        SwingVariable.IS_CKWEBVIEW = flags[2];
    }

    /** Launches the app as its launcher icon does */
    protected SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Runs the main looper, which takes the worker threads' answers, until the condition holds */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times, 25 ms apart, about five seconds, and idles the looper each time
        // so posted answers run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the next answer a worker thread hands to the main thread, and runs it */
    public static void awaitAnswer() throws Exception {
        // Waits up to about five seconds until something is queued on the main looper, then runs
        // it all; fails with no answer if nothing arrives.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        assertTrue("no answer", !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the app asked for last, as Android does */
    public static Activity startNext(Application app) throws Exception {
        // Takes the intent out of Robolectric's queue of started activities, so each one is
        // started only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the services the app started (GCMIntentService), as Android does */
    protected void runStartedServices() throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // startCommand runs onStartCommand, and the wait then lets the service's own work go
            // on until it calls stopSelf.
            ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The state the splash leaves, as a main screen finds it */
    protected void savedState() {
        // The values come from the server's app properties, so the URLs match what the server
        // itself answers.
        prefs().edit().putString(SwingVariable.SERVER_URL_PROPERTY, server.app.getProperty("server_url"))
                .putString(SwingVariable.APP_URL_PROPERTY, server.app.getProperty("app_url")).commit();
    }

    public static WebView webView(Activity activity) {
        // Tries the Crosswalk screen's id first, then the WebView screen's, so it serves both main
        // screens and returns null on other screens.
        WebView view = (WebView) activity.findViewById(R.id.swing_ckweb_view);
        return view != null ? view : (WebView) activity.findViewById(R.id.swing_web_view);
    }

    public static String loadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}
