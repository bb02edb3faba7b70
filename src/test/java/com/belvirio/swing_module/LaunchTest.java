package com.belvirio.swing_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppHarness {

    @Test
    public void launchAsksTheServersAndOpensTheMainScreen() throws Exception {
        SplashActivity splash = launch();
        waitFor(() -> splash.isFinishing());

        // Every stored value must match what the server answers from its app.properties.
        assertEquals(server.app.getProperty("server_url"), prefs().getString("server_url", null));
        assertEquals(server.app.getProperty("server_url"), SwingSingleton.getInstance().getWebServerUrl());
        assertEquals(server.app.getProperty("app_name"), prefs().getString("app_name", null));
        assertEquals(server.app.getProperty("app_url"), prefs().getString("app_url", null));
        assertEquals(server.app.getProperty("admin_image_url"), prefs().getString("admin_image_url", null));
        // With nobody logged in, the user is the guest id.
        assertEquals(SwingVariable.GUEST_ID, SwingSingleton.getInstance().getUserInfoModel().getUserId());
        // Kept so the second launch can be checked not to overwrite it.
        String installDate = prefs().getString("app_install_date", null);
        assertEquals(1, shortcuts());

        Activity main = startNext(app);
        assertTrue(main instanceof MainCkActivity);
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, loadedUrl(main));
        // Only the tail is compared, so whatever the platform puts before the app's agent does not
        // matter.
        assertTrue(webView(main).getSettings().getUserAgentString().endsWith(SwingVariable.getUserAgent()));

        // the second launch keeps the install date and adds no second shortcut
        SplashActivity again = launch();
        waitFor(() -> again.isFinishing());
        assertEquals(installDate, prefs().getString("app_install_date", null));
        assertEquals(1, shortcuts());
    }

    /**
     * Counts every shortcut broadcast sent during the test, so launches add up. A count of 1 after
     * two launches means the second sent none.
     */
    private int shortcuts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void permanentWebViewGoesStraightToTheMainScreen() throws Exception {
        // The server is stopped to show this path does not depend on it: the main screen still
        // opens.
        SwingVariable.IS_PERMERNENT = true;
        SwingVariable.IS_CKWEBVIEW = false;
        server.stop();

        launch();

        Activity main = startNext(app);
        assertTrue(main instanceof MainActivity);
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, loadedUrl(main));
    }

    @Test
    public void offlineShowsTheToastAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so no network counts as up.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }

        // The splash must show the no-connection toast, finish, and start no other screen.
        SplashActivity splash = launch();

        assertEquals("인터넷 연결 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsTheDialogWhoseOkCloses() throws Exception {
        server.stop();

        SplashActivity splash = launch();
        // Waits for the dialog to be shown, not only created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_textview);
        assertEquals(splash.getString(R.string.disconnect_server), text.getText().toString());
        // The splash stays open until the user confirms. Only then does it finish, still starting
        // no other screen.
        assertTrue(!splash.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
