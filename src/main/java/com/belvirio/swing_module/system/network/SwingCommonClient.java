/*
 * Runs the app's HTTP calls: a generic form POST on a worker thread, and two startup steps built
 * on it. getServerContextPath asks the context server for this version's web server URL and stores
 * it in preferences and in SwingSingleton. getShopBuildDataOperation fetches build data, stores it
 * and opens the main screen. post judges success from the JSON result field and always answers on
 * the main thread. Failures in the startup steps show a dialog.
 */
package com.belvirio.swing_module.system.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SwingCommonClient {

    private static final String TAG = "SWING_CLIENT";

    /**
     * Asks the context server for the web server of this app version
     */
    public static void getServerContextPath(String appVersion, final Context context, final CommonClientResponseHandler handler) {
        String params = "app_id=" + encode(SwingVariable.APP_ID) + "&app_version=" + encode(appVersion);
        post(SwingVariable.getMobileContextServerHttpUrl(), params, new CommonClientResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String serverUrl = response.optString("server_url");
                // commit writes before onSuccess runs, so the caller's next step already finds the
                // URL in preferences.
                getPreferences(context).edit().putString(SwingVariable.SERVER_URL_PROPERTY, serverUrl).commit();
                SwingSingleton.getInstance().setWebServerUrl(serverUrl);
                handler.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                showDisconnect(context, error);
                handler.onFailure(error);
            }
        });
    }

    /**
     * Fetches the app's build data from the web server, then opens the main screen
     */
    public static void getShopBuildDataOperation(final Context context) {
        post(SwingVariable.getServerHttpUrl("/mobile/app_build_data"), "app_id=" + encode(SwingVariable.APP_ID), new CommonClientResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                getPreferences(context).edit()
                        .putString(SwingVariable.APP_NAME_PROPERTY, response.optString("app_name"))
                        .putString(SwingVariable.APP_URL_PROPERTY, response.optString("app_url"))
                        .putString(SwingVariable.ADMIN_IMAGE_URL_PROPERTY, response.optString("admin_image_url"))
                        .commit();
                // the main screen reads them again from the preferences
                SwingSingleton.getInstance().setAppData(null);
                SwingSingleton.getInstance().setBuildData(null);

                Intent webViewIntent = new Intent(context, SwingVariable.IS_CKWEBVIEW ? MainCkActivity.class : MainActivity.class);
                // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP closes any
                // screens above an existing main screen.
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(webViewIntent);
                // An activity context is finished, so pressing back does not return to it.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(String error) {
                showDisconnect(context, error);
            }
        });
    }

    /**
     * Posts the form parameters on a worker thread and hands the JSON answer to the main thread
     */
    public static void post(final String url, final String params, final CommonClientResponseHandler handler) {
        // Created on the calling thread but bound to the main looper, so answers arrive on the
        // main thread whatever thread calls post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call gets a new thread, so calls run in parallel and their answers may arrive in
        // any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                String error = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = con.getOutputStream();
                    // params must already be form-encoded, as encode does for each value, and it
                    // is sent as UTF-8.
                    os.write(params.getBytes("UTF-8"));
                    os.close();
                    int code = con.getResponseCode();
                    // Statuses of 400 or more read the error stream, which can be null; the loop
                    // then reads nothing, and the empty body fails JSON parsing.
                    InputStream is = code < 400 ? con.getInputStream() : con.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; is != null && (n = is.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    // A body that is not a JSON object, such as an HTML error page, throws here
                    // and becomes the error.
                    response = new JSONObject(body.toString("UTF-8"));
                    // Success needs both a status below 400 and result equal to success. For
                    // example, a 200 with result fail goes to onFailure with the answer's message,
                    // or with HTTP 200 when there is no message.
                    if (code >= 400 || !"success".equals(response.optString("result"))) {
                        error = response.optString("message", "HTTP " + code);
                    }
                } catch (Exception e) {
                    // Any exception, from the network or from parsing, becomes its toString, so
                    // onFailure always gets a non-null text.
                    error = e.toString();
                }
                final JSONObject result = response;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.onSuccess(result);
                        } else {
                            Log.e(TAG, url + " : " + failure);
                            handler.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns an empty string for null, and also when encoding fails, so a missing value is sent
     * as an empty field rather than the text null.
     */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static void showDisconnect(Context context, String error) {
        // The raw error goes only to the log; the user sees the fixed disconnect_server text.
        Log.e(TAG, "server error : " + error);
        SwingAndroidUtils.showFinishSwingDialog(context.getString(R.string.disconnect_server), context);
    }
}
