/*
 * Contract for logging a page-supplied user in and out on the server; implementations such as
 * SwingLoginPluginModule also switch the app's stored user.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingLoginPluginInterface {

    /**
     * Registers the page's user on the server and keeps it as the app's user
     */
    public void loginExternalUser(Context context, String userId, String userName, String appKey);

    /**
     * Logs the user out on the server and makes the app's user GUEST again
     */
    public void logoutExternalUser(Context context, String userId, String appKey);
}
