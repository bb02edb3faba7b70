/*
 * Follows the same flow as the WebView screen, on a Crosswalk XWalkView. onCreate extends the user
 * agent, installs the swing bridge with a push module, calls refreshDeviceToken and loads the
 * intent's url extra or the app data's URL. loadUrl parks a URL in the intent when it is called
 * before xWalkView is set.
 */
package com.belvirio.swing_module.activity.main;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.xwalk.core.XWalkView;

/**
 * Main screen on Crosswalk's XWalkView
 */
public class MainCkActivity extends CommonActivity {

    private XWalkView xWalkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_main);

        xWalkView = (XWalkView) findViewById(R.id.swing_ckweb_view);
        WebSettings settings = xWalkView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + SwingVariable.getUserAgent());

        SwingCkJavascriptModule javascriptModule = new SwingCkJavascriptModule(this);
        javascriptModule.setPushPluginInterface(new SwingPushPluginModule());
        // Installed before the first load below, so the first page already finds swing.
        xWalkView.addJavascriptInterface(javascriptModule, "swing");

        refreshDeviceToken();

        String url = getIntent().getStringExtra("url");
        loadUrl(url != null ? url : SwingSingleton.getInstance().getAppData().getUrl());
    }

    public void loadUrl(String url) {
        if (xWalkView == null) {
            // a push opened before the web view is made: onCreate loads it
            getIntent().putExtra("url", url);
        } else {
            // With null content, the view fetches the URL itself instead of rendering given
            // content.
            xWalkView.load(url, null);
        }
    }
}
