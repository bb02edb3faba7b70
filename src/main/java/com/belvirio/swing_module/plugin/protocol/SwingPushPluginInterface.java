/*
 * Contract for asking the server to push a text, or an image with a link, to a user given by
 * database id.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingPushPluginInterface {

    /**
     * Asks the server to push a text to the user
     */
    public void sendTextPush(Context context, String userDbId, String title);

    /**
     * Asks the server to push an image with a link to the user
     */
    public void sendImagePush(Context context, String userDbId, String title, String pictureUrl, String linkUrl);
}
