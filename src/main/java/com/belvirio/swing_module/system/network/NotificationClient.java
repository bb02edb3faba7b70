/*
 * Static calls that report push events to the API server: the device token together with the
 * current user, a push's receipt, and a push's opening. Each returns without a request when its id
 * is null. Otherwise it posts form parameters through SwingCommonClient.post, which hands the
 * caller's handler the answer on the main thread.
 */
package com.belvirio.swing_module.system.network;

import android.content.Context;

import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import static com.belvirio.swing_module.system.network.SwingCommonClient.encode;

public class NotificationClient {

    /**
     * Sends the device's push token, with the app's user, to the server
     */
    public static void updateDeviceTokenOperation(String deviceToken, Context context, CommonClientResponseHandler handler) {
        // With a null token no request is made, so the handler gets no callback either.
        if (deviceToken == null) {
            return;
        }
        // The user is read at call time, so the token carries whatever user the singleton holds
        // now; with no user model, both ids are sent as empty values.
        UserInfoModel user = SwingSingleton.getInstance().getUserInfoModel();
        String params = "app_id=" + encode(SwingVariable.APP_ID) + "&device_token=" + encode(deviceToken)
                + "&id_type=" + SwingVariable.DEFAULT_IDTYPE
                + "&user_id=" + encode(user == null ? null : user.getUserId())
                + "&user_db_id=" + encode(user == null ? null : user.getUserDbId());
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/device_token"), params, handler);
    }

    /**
     * Reports that a push reached the device
     */
    public static void updateNotifyReceiveSuccessOperation(String receiveId, Context context, CommonClientResponseHandler handler) {
        // As with the token call, a null id skips the request and the handler is never called.
        if (receiveId == null) {
            return;
        }
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/notify_receive"),
                "app_id=" + encode(SwingVariable.APP_ID) + "&receive_id=" + encode(receiveId), handler);
    }

    /**
     * Reports that the user opened a push
     */
    public static void updateNotificationStatOperation(String notifyId, Context context, CommonClientResponseHandler handler) {
        if (notifyId == null) {
            return;
        }
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/notify_open"),
                "app_id=" + encode(SwingVariable.APP_ID) + "&notify_id=" + encode(notifyId), handler);
    }
}
