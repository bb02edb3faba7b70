/*
 * Keeps app-wide state in one instance that is created eagerly and reached through getInstance:
 * the web server URL, app and build data, user info, the web view controller, the device token and
 * three flags. Accessors store and return references as given, with no checks. Object fields read
 * null until their setter runs. SwingVariable.getServerHttpUrl reads webServerUrl from here, so
 * that URL must be set before any server URL is built.
 */
package com.belvirio.swing_module.system.resource;

import com.belvirio.swing_module.system.model.UserInfoModel;

public class SwingSingleton {
    public static SwingSingleton getInstance() {
        return instance;
    }

    /**
     * Set during class initialization, so getInstance never returns null even though it is
     * declared above this field.
     */
    private static SwingSingleton instance = new SwingSingleton();

    private String webServerUrl;
    private AppData appData;
    private BuildData buildData;
    private UserInfoModel userInfoModel;
    private WebViewController webViewController;
    /**
     * Starting values: isFirstHistory true, isClearHistory false, isShowImageBrowser true.
     */
    private boolean isFirstHistory = true;
    private boolean isClearHistory = false;
    private boolean isShowImageBrowser = true;
    private String deviceToken;

    /**
     * Being private, this constructor leaves the instance above as the only one.
     */
    private SwingSingleton() {}

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public AppData getAppData() {
        return appData;
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
    }

    public BuildData getBuildData() {
        return buildData;
    }

    public void setBuildData(BuildData buildData) {
        this.buildData = buildData;
    }

    public WebViewController getWebViewController() {
        return webViewController;
    }

    public void setWebViewController(WebViewController webViewController) {
        this.webViewController = webViewController;
    }

    public boolean isClearHistory() {
        return isClearHistory;
    }

    public void setClearHistory(boolean isClearHistory) {
        this.isClearHistory = isClearHistory;
    }

    public boolean isShowImageBrowser() {
        return isShowImageBrowser;
    }

    public void setShowImageBrowser(boolean isShowImageBrowser) {
        this.isShowImageBrowser = isShowImageBrowser;
    }

    public boolean isFirstHistory() {
        return isFirstHistory;
    }

    public void setFirstHistory(boolean isFirstHistory) {
        this.isFirstHistory = isFirstHistory;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
