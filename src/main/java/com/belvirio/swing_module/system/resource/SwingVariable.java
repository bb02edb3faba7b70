/*
 * Holds fixed constants and static helpers that build HTTP URLs and the user agent string. Some
 * URLs use a fixed context server host. Others use the runtime web server URL held in
 * SwingSingleton. The last group is public static fields that are not final, so any code can
 * reassign them at runtime.
 */
package com.belvirio.swing_module.system.resource;

public class SwingVariable {

    public static final String BODY_COLOR = "#00c2d2";
    public static final String MOBILE_CONTEXT_SERVER_URL = "www.mobile-builder.example";
    public static final String MOBILE_CONTEXT_SERVER_CONTEXT_PATH = "/mobile/mobile_context_path";
    public static final String GUEST_ID = "GUEST";
    public static final String GUEST_PW = "password";
    public static final String GUEST_NICK = "손님";
    public static final String TMP_PW = "@wd";
    public static final String DEFAULT_IDTYPE = "I";
    public static final String PT_TYPE = "M_pt_pushOnly";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String DEVICE_TOKEN = "";
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    public static final String USER_AGENT = "/Vendor.Shell.AND";

    public static String getMobileContextServerHttpUrl() {
        return "http://" + MOBILE_CONTEXT_SERVER_URL + MOBILE_CONTEXT_SERVER_CONTEXT_PATH;
    }

    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "http://" + MOBILE_CONTEXT_SERVER_URL + strProgUrl;
    }

    public static String getServerHttpUrl() {
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    public static String getUserAgent() {
        // Produces "/Vendor.Shell.AND.YOUR_APP_ID".
        return USER_AGENT + "." + SwingVariable.APP_ID;
    }

    /**
     * Puts exactly one slash between base and path, assuming the base has no trailing slash, so
     * "a/b" and "/a/b" both yield base + "/a/b". An empty string throws from charAt(0), and null
     * throws NullPointerException. If no web server URL was set, the result begins with "null".
     */
    public static String getServerHttpUrl(String strProgUrl) {
        if (strProgUrl.charAt(0) == '/') {
            return getServerHttpUrl() + strProgUrl;
        } else {
            return getServerHttpUrl() + "/" + strProgUrl;
        }
    }

    public static final String PRODUCT_TYPE = "P";

    public static final String SERVER_URL_PROPERTY = "server_url";
    public static final String ID_PROPERTY = "user_id";
    public static final String ID_DB_ID_PROPERTY = "user_db_id";
    public static final String PUSH_PROPERTY = "push";
    public static final String APP_NAME_PROPERTY = "app_name";
    public static final String APP_URL_PROPERTY = "app_url";
    public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
    public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";

    /**
     * These are mutable, unlike the constants above. IS_SIGNED is an int rather than a boolean.
     */
    public static String WEBVIEW_LOAD_SRC = "http://www.mobile-builder.example/main/image_map_view?image_map_id=6840";
    public static boolean IS_PERMERNENT = false;
    public static boolean IS_WEBVIEW_ONLY = true;
    public static boolean IS_CKWEBVIEW = true;
    public static int IS_SIGNED = 1;
    public static boolean IS_BADGE = true;
}
