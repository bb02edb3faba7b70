/*
 * Drives the JavaScript bridge of both main screens against the StandInServer. openBridge builds a
 * main screen from saved state, takes the object registered as swing and checks that every
 * SwingJavascriptInterface method carries the annotation for that screen's engine. The tests then
 * call the bridge as a page would and wait for the server's records, the app's preferences and the
 * singleton to change.
 */
package com.belvirio.swing_module;

import android.app.Activity;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppHarness {

    /** Opens the main screen and takes the bridge the page calls, whose methods its web view must expose */
    private SwingJavascriptInterface openBridge(Class<? extends Activity> screen) throws Exception {
        savedState();
        Activity main = Robolectric.buildActivity(screen).setup().get();
        Object bridge = shadowOf(webView(main)).getJavascriptInterface("swing");
        // The platform WebView and Crosswalk each expose only methods that carry their own
        // JavascriptInterface annotation, so with the wrong one the page could not call them.
        Class<? extends Annotation> exposed = screen == MainActivity.class ? android.webkit.JavascriptInterface.class : org.xwalk.core.JavascriptInterface.class;
        for (Method method : SwingJavascriptInterface.class.getMethods()) {
            // getMethod throws if the bridge lacks a matching public method, and the assert names
            // the method whose annotation is missing.
            assertNotNull(method.getName(), bridge.getClass().getMethod(method.getName(), method.getParameterTypes()).getAnnotation(exposed));
        }
        return (SwingJavascriptInterface) bridge;
    }

    @Test
    public void loginSavesTheUserAndLogoutMakesItGuest() throws Exception {
        SwingJavascriptInterface bridge = openBridge(MainCkActivity.class);
        // Runs the services the screen started; the wait below then expects the device token to
        // appear in server.tokens.
        runStartedServices();
        String token = SwingSingleton.getInstance().getDeviceToken();
        waitFor(() -> server.tokens.containsKey(token));

        bridge.doLogin("ext-1", "Kim");
        // The db id preference appears only after a successful login, so it shows that the answer
        // was handled.
        waitFor(() -> prefs().getString("user_db_id", null) != null);
        String dbId = server.users.get("ext-1");
        assertEquals(dbId, prefs().getString("user_db_id", null));
        assertEquals("ext-1", prefs().getString("user_id", null));
        assertEquals(dbId, SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
        // The server's token entry now holds the user's db id, so the token was sent again after
        // login.
        assertEquals(dbId, server.tokens.get(token));

        bridge.doLogout("ext-1");
        waitFor(() -> SwingVariable.GUEST_ID.equals(prefs().getString("user_id", null)));
        assertNull(prefs().getString("user_db_id", null));
        assertEquals(SwingVariable.GUEST_ID, SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertTrue(server.sessions.isEmpty());   // the login's session cookie came back
        waitFor(() -> "".equals(server.tokens.get(token)));   // the token is sent again, for no user
    }

    @Test
    public void aRefusedLoginLeavesTheUserAsItWas() throws Exception {
        SwingJavascriptInterface bridge = openBridge(MainActivity.class);

        bridge.doLogin("ext-2", "");
        // awaitAnswer runs the single answer before the checks, so they see its outcome rather
        // than a pending request.
        awaitAnswer();

        assertNull(prefs().getString("user_id", null));
        assertNull(SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertTrue(server.users.isEmpty());
    }

    @Test
    public void textAndImagePushesReachTheServerForTheUser() throws Exception {
        SwingJavascriptInterface bridge = openBridge(MainActivity.class);
        bridge.doLogin("ext-3", "Lee");
        waitFor(() -> prefs().getString("user_db_id", null) != null);
        String dbId = server.users.get("ext-3");

        // Each push is awaited before the next one, so pushes.get(0) is the text and get(1) the
        // image even though the calls run on separate threads.
        bridge.sendTextPush(dbId, "hello");
        waitFor(() -> server.pushes.size() == 1);
        bridge.sendImagePush(dbId, "look", server.app.getProperty("admin_image_url"), "http://www.mobile-builder.example/web/news");
        waitFor(() -> server.pushes.size() == 2);

        Map<String, String> text = server.pushes.get(0);
        assertEquals(dbId, text.get("user_db_id"));
        assertEquals("hello", text.get("message"));
        Map<String, String> image = server.pushes.get(1);
        assertEquals(dbId, image.get("user_db_id"));
        assertEquals(server.app.getProperty("admin_image_url"), image.get("picture"));
        assertEquals("http://www.mobile-builder.example/web/news", image.get("link_url"));
    }
}
