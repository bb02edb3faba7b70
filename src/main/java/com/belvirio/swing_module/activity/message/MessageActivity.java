/*
 * A screen with no layout of its own that only shows the intent's message extra in a dialog whose
 * button ends it, and that closes the dialog when it is destroyed.
 */
package com.belvirio.swing_module.activity.message;

import android.app.Activity;
import android.os.Bundle;

import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

/**
 * Shows a push message; its OK closes the screen
 */
public class MessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwingAndroidUtils.showFinishSwingDialog(getIntent().getStringExtra("message"), this);
    }

    @Override
    protected void onDestroy() {
        //a dialog left open must not outlive this screen
        SwingAndroidUtils.dismissSwingDialog();
        super.onDestroy();
    }
}
