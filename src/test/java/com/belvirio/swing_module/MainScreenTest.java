/*
 * Tests of the main web-view screens MainActivity and MainCkActivity. Without saved state they
 * send the user back to SplashActivity. With saved state they load either the "url" extra or the
 * server's app_url, carry the app's user agent, and register a "swing" JavaScript bridge that has
 * a push interface. The last test drives the WebChromeClient's full-screen video calls and checks
 * that the video sits in a holder on the decor view until it is hidden.
 */
package com.belvirio.swing_module;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppHarness {

    @Test
    public void noSavedStateRestartsFromTheSplash() {
        Robolectric.buildActivity(MainCkActivity.class).setup();

        // The restart is the next activity started on the application, checked by class name.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void opensTheUrlExtraOrTheAppUrlAndLoadsOtherPages() {
        // With IS_WEBVIEW_ONLY off, MainActivity loads the app_url the server gave.
        SwingVariable.IS_WEBVIEW_ONLY = false;
        savedState();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(server.app.getProperty("app_url"), loadedUrl(main));
        assertTrue(webView(main).getSettings().getUserAgentString().endsWith(SwingVariable.getUserAgent()));
        // The bridge is looked up by the name "swing" under which pages call it.
        SwingJavascriptModule bridge = (SwingJavascriptModule) shadowOf(webView(main)).getJavascriptInterface("swing");
        assertNotNull(bridge.getPushPluginInterface());

        main.loadUrl("http://www.mobile-builder.example/web/other");
        assertEquals("http://www.mobile-builder.example/web/other", loadedUrl(main));

        // A "url" extra takes the place of app_url.
        Intent withUrl = new Intent(app, MainCkActivity.class).putExtra("url", "http://www.mobile-builder.example/web/given");
        Activity ck = Robolectric.buildActivity(MainCkActivity.class, withUrl).setup().get();
        assertEquals("http://www.mobile-builder.example/web/given", loadedUrl(ck));
    }

    @Test
    public void aFullScreenVideoShowsInTheHolderUntilHidden() {
        savedState();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient chrome = shadowOf(webView(main)).getWebChromeClient();
        View video = new View(main);
        // An array so the lambda can set it; it records that the custom-view callback ran.
        boolean[] hidden = {false};

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup holder = (ViewGroup) video.getParent();
        // The video must be wrapped in CommonActivity's FullscreenHolder, matched by class name,
        // and that holder must be attached straight to the decor view.
        assertTrue(holder.getClass().getName().endsWith("CommonActivity$FullscreenHolder"));
        assertTrue(holder.getParent() == main.getWindow().getDecorView());

        // Hiding must run the callback given to onShowCustomView and take the holder off the decor
        // view.
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertTrue(holder.getParent() == null);
    }
}
