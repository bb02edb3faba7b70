/*
 * Stand-in for the GCM client library's GCMRegistrar (not served by any registry).
 * Registering makes a new registration id and hands it back to the app through
 * the app's own receiver with GCM's REGISTRATION intent, as GCM does.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /**
     * The app must declare a receiver for GCM's intents
     */
    public static void checkManifest(Context context) {
        Intent registration = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(registration, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + ACTION_REGISTRATION + " in the manifest");
        }
    }

    public static String getRegistrationId(Context context) {
        // The GCM library also drops the stored id when the app version has changed; this stub
        // does not.
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        // Unlike GCM, which asks Google's service and answers later, the id is a local random UUID
        // broadcast at once; senderIds are ignored.
        Intent registration = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
        registration.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.sendBroadcast(registration);
    }

    /**
     * The app never marks its id as registered on its server, so this stand-in holds no such mark
     */
    public static boolean isRegisteredOnServer(Context context) {
        return false;
    }

    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
