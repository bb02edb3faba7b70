/*
 * Same bridge as the Crosswalk variant but for the platform WebView, whose android.webkit
 * JavascriptInterface annotation exposes the four methods to page script. Login and logout go to a
 * SwingLoginPluginModule created in the constructor. Image and text pushes go to a push plugin
 * that starts null and must be supplied through setPushPluginInterface.
 */
package com.belvirio.swing_module.system.control.webview.javascript;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;

/**
 * This class is used in the webview which is used default android module
 *
 */
public class SwingJavascriptModule implements SwingJavascriptInterface {

    /**
     * Context handed to every plugin call.
     */
    private Context webViewContext;
    private SwingLoginPluginInterface loginPluginInterface;
    private SwingPushPluginInterface pushPluginInterface;

    /**
     * Constructor
     *
     * @param context
     */
    public SwingJavascriptModule(Context context){
        this.webViewContext = context;

        //Initiate plugin instance
        loginPluginInterface = new SwingLoginPluginModule();
    }

    public SwingLoginPluginInterface getLoginPluginInterface() {
        return loginPluginInterface;
    }

    /**
     * Replacing the login plugin affects only later doLogin and doLogout calls; setting it to null
     * makes them no-ops.
     */
    public void setLoginPluginInterface(SwingLoginPluginInterface loginPluginInterface) {
        this.loginPluginInterface = loginPluginInterface;
    }

    public SwingPushPluginInterface getPushPluginInterface() {
        return pushPluginInterface;
    }

    public void setPushPluginInterface(SwingPushPluginInterface pushPluginInterface) {
        this.pushPluginInterface = pushPluginInterface;
    }

    /**
     * Javascript interface - login method
     *
     * @param userId
     * @param userName
     */
    @JavascriptInterface
    @Override
    public void doLogin(String userId , String userName) {
        // Exceptions from the plugin are caught and discarded, so a failed login is invisible both
        // to the page and to the log.
        try
        {
            if(loginPluginInterface != null) {
                loginPluginInterface.loginExternalUser(webViewContext, userId, userName, "YOUR_APP_KEY");
            }
        }
        catch(Exception ex)
        {}
    }

    /**
     * Javascript interface - logout method
     *
     * @param userId
     */
    @JavascriptInterface
    @Override
    public void doLogout(String userId){
        try
        {
            if(loginPluginInterface != null) {
                // Logout sends the same fixed app key literal as login.
                loginPluginInterface.logoutExternalUser(webViewContext, userId, "YOUR_APP_KEY");
            }
        }
        catch(Exception ex)
        {}
    }

    /**
     * Javascript interface - image push method
     *
     * @param userDbId
     * @param title
     * @param pictureUrl
     * @param linkUrl
     */
    @JavascriptInterface
    @Override
    public void sendImagePush(String userDbId, String title, String pictureUrl, String linkUrl){

        // With no try block here, a plugin exception propagates out of the bridge call, unlike
        // login and logout.
        if(pushPluginInterface != null) {
            pushPluginInterface.sendImagePush(webViewContext, userDbId, title, pictureUrl, linkUrl);
        }
    }

    /**
     * Javascript interface - text push method
     *
     * @param userDbId
     * @param title
     */
    @JavascriptInterface
    @Override
    public void sendTextPush(String userDbId, String title){

        // Skipped silently while no push plugin is set.
        if(pushPluginInterface != null) {
            pushPluginInterface.sendTextPush(webViewContext, userDbId, title);
        }
    }
}
