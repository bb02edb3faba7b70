/*
 * Sends text or image pushes for a user through the API server's push endpoint. Both interface
 * methods go through sendPush, which builds the form and posts it with a handler that ignores the
 * answer.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;

import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingVariable;

import static com.belvirio.swing_module.system.network.SwingCommonClient.encode;

public class SwingPushPluginModule implements SwingPushPluginInterface {

    @Override
    public void sendTextPush(Context context, String userDbId, String title) {
        sendPush(userDbId, title, null, null);
    }

    @Override
    public void sendImagePush(Context context, String userDbId, String title, String pictureUrl, String linkUrl) {
        sendPush(userDbId, title, pictureUrl, linkUrl);
    }

    private void sendPush(String userDbId, String title, String pictureUrl, String linkUrl) {
        // PT_TYPE is appended without encode, so it must already be URL-safe.
        String params = "app_id=" + encode(SwingVariable.APP_ID) + "&pt_type=" + SwingVariable.PT_TYPE
                + "&user_db_id=" + encode(userDbId) + "&message=" + encode(title);
        // Only pictureUrl decides the image form; with a picture, a null linkUrl is sent as an
        // empty link_url.
        if (pictureUrl != null) {
            params += "&picture=" + encode(pictureUrl) + "&link_url=" + encode(linkUrl);
        }
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/push"), params, new CommonClientResponseHandler());
    }
}
