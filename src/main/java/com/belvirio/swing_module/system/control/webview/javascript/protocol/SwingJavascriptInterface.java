/*
 * Contract shared by both webview JavaScript bridges, listing the calls page script can make:
 * login and logout by user id, and image or text pushes addressed by user database id.
 */
package com.belvirio.swing_module.system.control.webview.javascript.protocol;

/**
 * Each implementation adds its own webview's JavascriptInterface annotation.
 */
public interface SwingJavascriptInterface {

    /**
     * Javascript interface - login method
     *
     * @param userId
     * @param userName
     */
    public void doLogin(String userId , String userName);

    /**
     * Javascript interface - logout method
     *
     * @param userId
     */
    public void doLogout(String userId);

    /**
     * Javascript interface - send image push method
     *
     * @param userDbId
     * @param title
     * @param pictureUrl
     * @param linkUrl
     */
    public void sendImagePush(String userDbId, String title, String pictureUrl, String linkUrl);

    /**
     * Javascript interface - send text push method
     *
     * @param userDbId
     * @param title
     */
    public void sendTextPush(String userDbId, String title);
}
