/*
 * Robolectric tests of the app's own dialogs shown through SwingAndroidUtils. They check the text
 * and buttons each overload sets, that a second request is ignored while a dialog is still up, and
 * that confirm and cancel reach a CommonClientResponseHandler. They also check what happens to the
 * dialog when a splash screen is recreated or the main screen pauses. Each test reads the newest
 * dialog through ShadowDialog.getLatestDialog and presses its buttons with performClick. The
 * server and saved-state helpers come from AppHarness.
 */
package com.belvirio.swing_module;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DialogTest extends AppHarness {

    /**
     * Reads the text of the view with the given id. Buttons are TextViews too, so this also reads
     * button labels. It throws if the dialog has no such view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void okClosesAndOnlyOneDialogShowsAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwingAndroidUtils.showSwingDialog("first", activity);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("first", text(first, R.id.dialog_content_textview));
        assertEquals("확인", text(first, R.id.dialog_confirm_button));
        assertEquals(View.GONE, first.findViewById(R.id.dialog_cancel_button).getVisibility());

        // The first dialog is still showing, so this call must not create a new dialog; the latest
        // dialog is therefore still the first.
        SwingAndroidUtils.showSwingDialog("second", activity);
        assertSame(first, ShadowDialog.getLatestDialog());

        // Pressing OK on the plain dialog only dismisses it and leaves the activity alive. Once it
        // is gone, a new dialog may be shown again.
        first.findViewById(R.id.dialog_confirm_button).performClick();
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());
        SwingAndroidUtils.showSwingDialog("third", activity);
        assertEquals("third", text(ShadowDialog.getLatestDialog(), R.id.dialog_content_textview));
    }

    @Test
    public void confirmAndCancelCallTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        CommonClientResponseHandler handler = new CommonClientResponseHandler() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailure(String error) {
                calls.add(error);
            }
        };

        SwingAndroidUtils.showSwingDialog("sure?", "yes", "no", activity, handler);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel_button);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("no", cancel.getText().toString());
        assertEquals("yes", text(dialog, R.id.dialog_confirm_button));
        cancel.performClick();

        // The same handler is reused, so both presses are recorded in one list.
        SwingAndroidUtils.showSwingDialog("sure?", "yes", "no", activity, handler);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();

        // Cancel was pressed first, so onFailure's argument "error" comes before "success".
        assertEquals("[error, success]", calls.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSplashRecreatedWithItsDialogOpenShowsTheDialogAgain() throws Exception {
        // With the server stopped, the splash's request fails and it shows a dialog, which the
        // wait below looks for.
        server.stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();

        splash.recreate();   // the screen turned: the new splash asks again and fails again
        // Waits until the recreated splash has shown its own dialog, a different object from the
        // first.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);

        // After recreation only the new activity's dialog may be on screen.
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMainScreenPausingDismissesTheDialog() {
        // The main screen needs saved state; MainScreenTest shows that MainCkActivity without it
        // restarts the splash.
        savedState();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SwingAndroidUtils.showFinishSwingDialog("bye", main.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Pausing the main screen must close its dialog. The closed dialog must then not block the
        // next showSwingDialog call on the same activity.
        main.pause();

        assertFalse(dialog.isShowing());
        SwingAndroidUtils.showSwingDialog("again", main.get());
        assertEquals("again", text(ShadowDialog.getLatestDialog(), R.id.dialog_content_textview));
    }
}
