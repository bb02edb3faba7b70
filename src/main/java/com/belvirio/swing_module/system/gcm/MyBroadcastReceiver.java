/*
 * Forwards every received intent, unchanged, to GCMIntentService.runIntentInService with the
 * receiver's context.
 */
package com.belvirio.swing_module.system.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives GCM's intents and hands them to GCMIntentService
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMIntentService.runIntentInService(context, intent);
    }
}
