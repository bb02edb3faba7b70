package com.belvirio.swing_module;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.message.MessageActivity;
import com.belvirio.swing_module.system.gcm.GCMIntentService;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppHarness {

    /**
     * The link used in every push. The meta extra nests it again as JSON inside a JSON string.
     */
    private static final String LINK = "http://www.mobile-builder.example/web/news";

    @Test
    public void theMainScreenRegistersAndSendsAnIdNotYetOnTheServer() throws Exception {
        savedState();
        Robolectric.buildActivity(MainCkActivity.class).setup();
        // Runs the main looper's pending work, such as delivered broadcasts, before the services
        // it started are run.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        // The id the registration produced, which the server must receive.
        String token = SwingSingleton.getInstance().getDeviceToken();
        assertNotNull(token);
        waitFor(() -> server.tokens.containsKey(token));

        // After the server's record is cleared, a second main screen starts no service for the
        // stored id, yet the server must receive the id again.
        server.tokens.clear();
        Robolectric.buildActivity(MainCkActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        waitFor(() -> server.tokens.containsKey(token));
    }

    private void receive(String receiveId, String category, String picture) throws Exception {
        // Extras as a GCM message carries them. For r1, meta is
        // {"receiveId":"r1","messageMeta":"{\"linkUrl\":\"<LINK>\"}"}, so messageMeta is itself a
        // JSON string. The category goes in data.
        Intent push = new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("message", "hello " + receiveId)
                .putExtra("meta", "{\"receiveId\":\"" + receiveId + "\",\"messageMeta\":\"{\\\"linkUrl\\\":\\\"" + LINK + "\\\"}\"}")
                .putExtra("data", category)
                .putExtra("linkUrl", LINK);
        if (picture != null) {
            push.putExtra("picture", picture);
        }
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        waitFor(() -> server.receipts.contains(receiveId));
        // sWakeLock is a private static field of GCMIntentService, read by reflection. It must
        // exist, or get(null) gives null and the cast call throws, and it must be released once
        // the message is handled.
        Field wakeLock = GCMIntentService.class.getDeclaredField("sWakeLock");
        wakeLock.setAccessible(true);
        assertFalse(((PowerManager.WakeLock) wakeLock.get(null)).isHeld());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aTextPushIsReportedAndShownWithItsData() throws Exception {
        // Category "0" with push on gives one notification. Its intent carries type LINK, the
        // text, the link, and the receive id as notify_id.
        receive("r1", "0", null);

        assertEquals(1, notifications().size());
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals("LINK", open.getStringExtra("notify_type"));
        assertEquals("hello r1", open.getStringExtra("message"));
        assertEquals(LINK, open.getStringExtra("link_url"));
        assertEquals("r1", open.getStringExtra("notify_id"));
    }

    @Test
    public void aPushWithAPictureShowsABigPicture() throws Exception {
        receive("r2", "0", server.app.getProperty("admin_image_url"));

        // Waits, since this notification may be posted after receive returns.
        waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("r2", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("notify_id"));
    }

    @Test
    public void pushOffOrAnotherCategoryShowsNothing() throws Exception {
        // With push off (r3) or category "1" (r4) nothing is shown, yet both receipts still reach
        // the server, because receive waits for them.
        prefs().edit().putBoolean("push", false).commit();
        receive("r3", "0", null);
        prefs().edit().putBoolean("push", true).commit();
        receive("r4", "1", null);

        assertEquals(0, notifications().size());
    }

    @Test
    public void anOpenedMessagePushIsReportedAndShown() throws Exception {
        savedState();
        Intent push = new Intent(app, MainCkActivity.class)
                .putExtra("notify_type", "MSG").putExtra("message", "notice").putExtra("notify_id", "n1");
        Robolectric.buildActivity(MainCkActivity.class, push).setup();
        assertNull(shadowOf(app).getNextStartedActivity());   // IS_WEBVIEW_ONLY: no push opening

        // Only with the flag off does the MSG push open MessageActivity, whose dialog shows the
        // message. Confirming finishes it, and the open is reported under the notify_id.
        SwingVariable.IS_WEBVIEW_ONLY = false;
        Robolectric.buildActivity(MainCkActivity.class, push).setup();
        Activity message = startNext(app);
        assertTrue(message instanceof MessageActivity);
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_textview);
        assertEquals("notice", text.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(message.isFinishing());
        waitFor(() -> server.opens.contains("n1"));
    }

    @Test
    public void anOpenedLinkPushLoadsTheLink() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        savedState();
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        // A push reaching the already open MainActivity through onNewIntent loads its link at
        // once.
        open.newIntent(new Intent().putExtra("notify_type", "LINK").putExtra("message", "news")
                .putExtra("link_url", LINK).putExtra("notify_id", "n2"));
        assertEquals(LINK, loadedUrl(open.get()));

        Intent push = new Intent(app, MainCkActivity.class).putExtra("notify_type", "LINK").putExtra("message", "news")
                .putExtra("link_url", LINK + "/2").putExtra("notify_id", "n3");
        // A MainCkActivity started with a LINK push loads that link instead of its default page.
        assertEquals(LINK + "/2", loadedUrl(Robolectric.buildActivity(MainCkActivity.class, push).setup().get()));
        // Both opens, one through onNewIntent and one through a fresh start, must be reported.
        waitFor(() -> server.opens.contains("n2") && server.opens.contains("n3"));
    }
}
