/*
 * Base activity that rebuilds cached app state from the package's private shared preferences and
 * routes push-notification intents to the right screen. On create and on every resume it fills any
 * null field of SwingSingleton from preferences, and it sends the user back to the splash screen
 * when those preferences are empty. Push extras from the launch intent, or from a later intent
 * delivered to this instance, are reported to NotificationClient and then open a message screen or
 * load a link. Device-token registration with GCM starts from onUserRefresh, and onDestroy undoes
 * what it registers.
 */
package com.belvirio.swing_module.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gcm.GCMRegistrar;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.message.MessageActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.gcm.MyBroadcastReceiver;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.AppData;
import com.belvirio.swing_module.system.resource.BuildData;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

public class CommonActivity extends FragmentActivity {

    // Notify Action
    static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

    private MyBroadcastReceiver broadcastReceiver = new MyBroadcastReceiver();

    public static final String FRAGMENT_NOTIFICATION_TAG = "FRAGMENT_NOTIFICATION_TAG";

    /**
     * Both ids start as empty strings, so the getters return "" rather than null until a setter is
     * called.
     */
    private String mAppId = "";
    public String mId = "";
    public String getId(){
        return mId;
    }
    public void setId(String id){
        this.mId = id;
    }

    public String getAppId(){
        return mAppId;
    }
    public void setAppId(String appId){
        this.mAppId = appId;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onFailure","onCreate");
        // Restore state before reading the push, because onNewPush relies on the singleton's data
        // being present.
        initApplication();
        Log.d("onFailure","onNewPush call");
        onNewPush();
    }

    public void onUserRefresh()
    {
        refreshDeviceToken();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d("onFailure","onResume");
        super.onResume();
        // Runs again on resume because the singleton can be emptied while the activity is in the
        // background; only null fields are reloaded, so repeat calls read preferences only for
        // what is missing.
        initApplication();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Dismiss the shared dialog here so it does not stay attached to an activity that is no
        // longer in front.
        SwingAndroidUtils.dismissSwingDialog();
    }

    @Override
    protected void onDestroy()
    {
        // unregisterReceiver throws a RuntimeException when refreshDeviceToken never registered
        // the receiver; catching it still lets super.onDestroy run.
        try {
            GCMRegistrar.onDestroy(this);
            unregisterReceiver(broadcastReceiver);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("onFailure","onNewIntent");
        super.onNewIntent(intent);
        // Pass the new intent explicitly, since getIntent() would still return the intent that
        // first started the activity.
        onNewPush(intent);
    }


    /**
     * Black frame layout that consumes all touch events.
     */
    protected static class FullscreenHolder extends FrameLayout {

        @SuppressWarnings("deprecation")
        public FullscreenHolder(Context ctx) {
            super(ctx);

            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes every touch, so nothing behind the holder receives input
            // while it is shown.
            return true;
        }
    }

    /**
     * Restores the cached application state from the shared preferences.
     */
    private void initApplication()
    {
        Log.d("onFailure","initApplication");
        SharedPreferences pref = getSharedPreferences(getPackageName(),MODE_PRIVATE);

        // An empty preference store means the login data was never saved or has been cleared, so
        // the app is started again from the splash screen and this activity is closed.
        if(pref.getAll() == null || pref.getAll().size() == 0)
        {
            restartApplication();
            finish();
            Log.d("onFailure","restartApplication");
        }

        // Each block below reloads only the singleton field that is null, so values already held
        // in memory are never overwritten from preferences.
        if(SwingSingleton.getInstance().getWebServerUrl() == null)
        {
            initWebServerUrl();

        }

        if(SwingSingleton.getInstance().getUserInfoModel() == null)
        {
            initUserData();

        }

        if(SwingSingleton.getInstance().getAppData() == null)
        {
            initShopData();
            Log.d("onFailure","initShopData");
        }

        if(SwingSingleton.getInstance().getBuildData() == null)
        {
            initBuildData();
            Log.d("onFailure","initBuildData");
        }
    }

    /**
     * Restarts the application from the splash screen.
     */
    private void restartApplication()
    {
        Intent restart = new Intent(this,SplashActivity.class);
        restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restart);
    }

    private void initUserData()
    {
        // Cookies are restored before the user ids are read, so a request made with this user
        // carries its session.
        new SwingLoginPluginModule().initCookie(this);

        SharedPreferences pref = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        UserInfoModel userInfo = new UserInfoModel();

        userInfo.setUserId(pref.getString("user_id",null));
        userInfo.setUserDbId(pref.getString("user_db_id",null));

        SwingSingleton.getInstance().setUserInfoModel(userInfo);
    }

    private void initWebServerUrl()
    {
        SharedPreferences pref = getSharedPreferences(getPackageName(),MODE_PRIVATE);

        SwingSingleton.getInstance().setWebServerUrl(pref.getString("server_url",null));
    }

    private void initShopData()
    {
        SharedPreferences pref = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        AppData appData = new AppData();

        appData.setName(pref.getString("app_name",null));
        // In web-view-only builds the start URL is the compiled-in source, and any stored app_url
        // is ignored.
        if(SwingVariable.IS_WEBVIEW_ONLY) {
            appData.setUrl(SwingVariable.WEBVIEW_LOAD_SRC);
        }else{
            appData.setUrl(pref.getString("app_url", null));
        }

        SwingSingleton.getInstance().setAppData(appData);

    }

    private void initBuildData()
    {
        SharedPreferences pref = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        BuildData buildData = new BuildData();

        buildData.setAdminImageUrl(pref.getString("admin_image_url",null));
        SwingSingleton.getInstance().setBuildData(buildData);
    }

    // ------------------------------------------------------------------
    // Push Notice
    // ------------------------------------------------------------------


    /**
     * Push 알람 적용
     */
    public void onNewPush()
    {
        onNewPush(null);
    }

    /**
     * Push 알람 적용
     */
    public void onNewPush(Intent intent)
    {

        Log.d("onFailure", "onNewPush");
        // Web-view-only builds skip push handling entirely.
        if (!SwingVariable.IS_WEBVIEW_ONLY) {

            String notifyType; // 푸시 Type
            String message; // 푸시 Message
            String linkUrl; // 웹뷰 표시 URL
            String notificationId; // 푸시 id

            // A null intent comes from onCreate; the launch intent is read instead.
            if (intent == null) {
                intent = getIntent();

                // Skip the first launch intent when it carries no push data
                if (intent.getStringExtra("notify_type") == null) {
                    // The first history flag is cleared on the first plain launch, so a later
                    // launch intent without push data is still processed below.
                    if (SwingSingleton.getInstance().isFirstHistory()) {
                        SwingSingleton.getInstance().setFirstHistory(false);
                        return;
                    }
                }
            }


            notifyType = intent.getStringExtra("notify_type");

            message = intent.getStringExtra("message");

            linkUrl = intent.getStringExtra("link_url");

            notificationId = intent.getStringExtra("notify_id");

            // The stat update is sent before the message check, so it runs even when the intent
            // carries no message.
            NotificationClient.updateNotificationStatOperation(notificationId,this, new CommonClientResponseHandler());

            if(message != null) {

                // Push types: MSG opens MessageActivity with the text, LINK loads link_url; other
                // types do nothing further.
                if (notifyType.equals("MSG")) {
                    // Message Activity . . .
                    Intent pushEvent = new Intent(this, MessageActivity.class);
                    pushEvent.putExtra("message", message);
                    startActivity(pushEvent);
                    Log.d("onFailure", "start Message Activity : ");

                } else if (notifyType.equals("LINK")) {

                    // Load the link in place when this is already a main web view activity
                    if (this instanceof MainActivity) {
                        ((MainActivity) this).loadUrl(linkUrl);
                    } else if (this instanceof MainCkActivity) {
                        ((MainCkActivity) this).loadUrl(linkUrl);
                    } else {
                        Intent pushEvent;
                        // With no main web view already open, the flag chooses which one is
                        // started, and the link goes to it through the url extra.
                        if (SwingVariable.IS_CKWEBVIEW) {
                            pushEvent = new Intent(this, MainCkActivity.class);
                        } else {
                            pushEvent = new Intent(this, MainActivity.class);
                        }
                        pushEvent.putExtra("url", linkUrl);
                        startActivity(pushEvent);
                    }
                }
            }
        }
    }


    protected void refreshDeviceToken()
    {
        try {
            // checkDevice and checkManifest throw when the device or manifest cannot use GCM; the
            // catch below absorbs that and skips the rest.
            GCMRegistrar.checkDevice(this);

            GCMRegistrar.checkManifest(this);

            final String regId = GCMRegistrar.getRegistrationId(this);

            // The receiver is registered on every call to this method, while onDestroy unregisters
            // it only once.
            registerReceiver(broadcastReceiver, new IntentFilter(
                    DISPLAY_MESSAGE_ACTION));

            // An empty id means the device has no GCM registration yet, so one is requested; the
            // result arrives later, outside this method.
            if (GCMRegistrar.getRegistrationId(this).equals("")) {

                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

            }
            else {
                // With an id but no server confirmation, the id is stored in the singleton and
                // sent to the server; the success handler is left empty.
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                    // Skips registration.

                    Log.d("Push Log","Already reg id : "+regId);

                } else {
                    // Send the existing registration id to the server
                    SwingSingleton.getInstance().setDeviceToken(regId);
                    NotificationClient.updateDeviceTokenOperation(regId, this,new CommonClientResponseHandler(){
                        @Override
                        public void onSuccess()
                        {

                        }
                    });
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
