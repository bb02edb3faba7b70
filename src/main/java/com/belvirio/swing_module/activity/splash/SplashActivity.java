/*
 * Startup screen that restores the saved user identity, records a first-run date, and then hands
 * off to the web content flow. onCreate runs initUserData and setAppInstallDate before it checks
 * connectivity, and when offline it shows a toast and closes. Online, only a build that is both
 * webview-only and permanent goes straight to getShopBuildDataOperation, which then opens the main
 * activity. Every other build first asks SwingCommonClient for the server context path and
 * continues from that call's success callback. The preferences file named after the package holds
 * the user ids and the install date, and the user model is handed to SwingSingleton for later
 * screens.
 */
package com.belvirio.swing_module.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.belvirio.swing_module.system.utils.SwingAndroidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends Activity{

    private String TAG = "SPLASH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

        // The navigation bar is hidden only on KitKat and later; older devices keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        //initiate user data
        initUserData();

        //set installed date
        setAppInstallDate();

        //network connection check
        if(isOnline()) {
            // The two flags together pick the route: webview-only and permanent skips the server
            // lookup, while every other combination (for example webview-only but not permanent)
            // fetches the server path first.
            if(SwingVariable.IS_WEBVIEW_ONLY) {
                if(SwingVariable.IS_PERMERNENT) {
                    getShopBuildDataOperation();
                }else {
                    getWebServerURLOperation();
                }
            }else {
                getWebServerURLOperation();
            }
        }else{
            Log.e(TAG , "not connect network");
            Toast.makeText(getApplicationContext() , "인터넷 연결 상태를 확인해주세요." , Toast.LENGTH_LONG).show();
            // No other activity is started here, so losing connectivity at launch closes the app
            // after the toast.
            finish();
        }
	}

    /**
     * Get user data from the disk
     */
    private void initUserData() {

        //Instance cookie storage
        new SwingLoginPluginModule().initCookie(this);

        //Get userId and userDbId from the disk
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // With nothing saved, the user becomes GUEST with a null database id, so readers of the
        // singleton must accept a null userDbId.
        UserInfoModel userData = new UserInfoModel();
        userData.setUserId(preferences.getString("user_id", "GUEST"));
        userData.setUserDbId(preferences.getString("user_db_id", null));

        //Return userIdModel to singleton
        SwingSingleton.getInstance().setUserInfoModel(userData);
    }

    /**
     * Create shortcut for quick running the application on desktop
     *
     * @param context
     */
    private void addShortcut(Context context) {

        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut launches this same splash class, so tapping it reruns the full startup
        // sequence.
        shortcutIntent.setClassName(context, getClass().getName());

        //Running process allow to create only one task.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.swing_icon);
        Intent installIntent = new Intent();
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // Asks the launcher not to add a second shortcut with the same name; the outcome of the
        // broadcast is never checked.
        installIntent.putExtra("duplicate", false);
        installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(installIntent);
    }

    /**
     * Check network connectivity
     * bring the the status of Wifi and Packet(3G and 4G)
     *
     * @return
     */
    private boolean isOnline() {
        boolean onlineStatus = false;
        try {
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wifi is checked first, and mobile only when wifi is neither connected nor
            // connecting; a CONNECTING state already counts as online. getNetworkInfo can return
            // null on a device without that radio, and the resulting NullPointerException is
            // caught below and treated as offline.
            NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) { onlineStatus = true; }
            else {
                NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {onlineStatus = true;}
            }
        }catch (NullPointerException e) { onlineStatus = false; }

        return onlineStatus;
    }

    /**
     * Set application installed date
     */
    private void setAppInstallDate(){

        //Get application installed date format 'yyyy/MM/dd HH:mm:ss'
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String nowDateStr = simpleDate.format(new Date(System.currentTimeMillis()));

        //Don't update installed date from the second running
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String dateValue = preferences.getString("app_install_date", null);
        // The stored date is null only on the first launch of an install or after app data is
        // cleared, so the date is written and the shortcut added once; commit writes synchronously
        // before addShortcut runs.
        if(dateValue == null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("app_install_date", nowDateStr);
            editor.commit();
            addShortcut(this);
        }
    }

    /**
     * Get webserver information
     */
    private void getWebServerURLOperation(){

        // Stays null if the package lookup fails, and is then passed to the server call as null.
        String appVersion = null;
        try{
            PackageInfo packageInfo = getApplicationContext().getPackageManager().
                    getPackageInfo(getApplicationContext().getPackageName(), 0);
            appVersion = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // Only onSuccess is overridden, so on failure nothing continues from this screen.
        SwingCommonClient.getServerContextPath(appVersion, this , new CommonClientResponseHandler(){
            @Override
            public void onSuccess() {
                //After getting web server information, get web page contents data from network
                getShopBuildDataOperation();
            }
        });
    }

    private void getShopBuildDataOperation(){

        // Repeats the onCreate test: when this is reached through the server lookup the test is
        // false, so shop build data is requested through SwingCommonClient instead of a main
        // activity being opened directly.
        if(SwingVariable.IS_WEBVIEW_ONLY && SwingVariable.IS_PERMERNENT){
            Intent webViewIntent;
            if(SwingVariable.IS_CKWEBVIEW) {
                webViewIntent = new Intent(this ,   MainCkActivity.class);
            }else{
                webViewIntent = new Intent(this ,   MainActivity.class);
            }
            // The splash activity is not finished after starting the main screen.
            webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(webViewIntent);
        }else {
            SwingCommonClient.getShopBuildDataOperation(this);
        }
    }

    @Override
    protected void onDestroy() {
        //a dialog left open must not outlive this screen
        SwingAndroidUtils.dismissSwingDialog();
        super.onDestroy();
    }
}
