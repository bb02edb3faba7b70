/*
 * Shows the app's web page in the platform WebView. onCreate sets the view up, installs a
 * SwingJavascriptModule with a push module as swing, calls refreshDeviceToken and then loads the
 * intent's url extra or, without one, the app data's URL. loadUrl parks a URL in that extra when
 * it is called before webView is set. Full-screen requests from the page go through the chrome
 * client to showCustomView and hideCustomView, which share fullscreenHolder and
 * customViewCallback, so only one full-screen view is shown at a time.
 */
package com.belvirio.swing_module.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

/**
 * Main screen on the platform WebView
 */
public class MainActivity extends CommonActivity {

    private WebView webView;
    /**
     * Non-null exactly while a full-screen view is shown: showCustomView sets it and
     * hideCustomView clears it.
     */
    private FullscreenHolder fullscreenHolder;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        webView = (WebView) findViewById(R.id.swing_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The app's suffix goes after the platform default, so the default user agent stays at the
        // front.
        settings.setUserAgentString(settings.getUserAgentString() + SwingVariable.getUserAgent());
        // A plain WebViewClient keeps links opening inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        SwingJavascriptModule javascriptModule = new SwingJavascriptModule(this);
        javascriptModule.setPushPluginInterface(new SwingPushPluginModule());
        // Pages reach the module as the global object swing, and only methods that carry the
        // platform JavascriptInterface annotation can be called from the page.
        webView.addJavascriptInterface(javascriptModule, "swing");

        refreshDeviceToken();

        String url = getIntent().getStringExtra("url");
        loadUrl(url != null ? url : SwingSingleton.getInstance().getAppData().getUrl());
    }

    public void loadUrl(String url) {
        if (webView == null) {
            // a push opened before the web view is made: onCreate loads it
            getIntent().putExtra("url", url);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Shows a page's full-screen video over the whole window
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is shown is refused at once by reporting the new view
        // hidden, so the first view stays up.
        if (fullscreenHolder != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) getWindow().getDecorView()).addView(fullscreenHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Returns when nothing is shown, so the stored callback is told only once for each view.
        if (fullscreenHolder == null) {
            return;
        }
        ((ViewGroup) getWindow().getDecorView()).removeView(fullscreenHolder);
        fullscreenHolder = null;
        customViewCallback.onCustomViewHidden();
    }
}
