/*
 * Logs the page's user in and out on the API server and keeps the result as the app's user. Both
 * calls post form parameters through SwingCommonClient.post. On success, saveUser writes the id
 * pair to the app's preferences, replaces the user in SwingSingleton and lets a CommonActivity
 * context refresh. Failures change nothing, because the handlers override only success. The
 * session cookie set at login goes back at logout only if initCookie ran first, since
 * HttpURLConnection uses the default CookieHandler.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;

import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.json.JSONObject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import static com.belvirio.swing_module.system.network.SwingCommonClient.encode;

public class SwingLoginPluginModule implements SwingLoginPluginInterface {

    /**
     * One cookie store for all HTTP calls of the app, so the server's session is kept
     */
    public void initCookie(Context context) {
        if (CookieHandler.getDefault() == null) {
            // A null store gives CookieManager an in-memory store, so cookies last only as long as
            // the process.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    @Override
    public void loginExternalUser(final Context context, final String userId, String userName, String appKey) {
        String params = "app_id=" + encode(SwingVariable.APP_ID) + "&app_key=" + encode(appKey)
                + "&user_id=" + encode(userId) + "&user_name=" + encode(userName)
                + "&device_token=" + encode(SwingSingleton.getInstance().getDeviceToken());
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/external_login"), params, new CommonClientResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // optString gives an empty string when user_db_id is absent, so a success answer
                // without it stores an empty id.
                saveUser(context, userId, response.optString("user_db_id"));
            }
        });
    }

    @Override
    public void logoutExternalUser(final Context context, String userId, String appKey) {
        String params = "app_id=" + encode(SwingVariable.APP_ID) + "&app_key=" + encode(appKey) + "&user_id=" + encode(userId);
        SwingCommonClient.post(SwingVariable.getSwingAPIServerHttpUrl("/mobile/external_logout"), params, new CommonClientResponseHandler() {
            @Override
            public void onSuccess() {
                // Passing a null db id to putString removes that preference key, so after logout
                // the key reads as absent.
                saveUser(context, SwingVariable.GUEST_ID, null);
            }
        });
    }

    private void saveUser(Context context, String userId, String userDbId) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(SwingVariable.ID_PROPERTY, userId)
                .putString(SwingVariable.ID_DB_ID_PROPERTY, userDbId)
                .commit();
        UserInfoModel userInfo = new UserInfoModel();
        userInfo.setUserId(userId);
        userInfo.setUserDbId(userDbId);
        SwingSingleton.getInstance().setUserInfoModel(userInfo);

        if (context instanceof CommonActivity) {
            ((CommonActivity) context).onUserRefresh();
        }
    }
}
