/*
 * Stand-in for Crosswalk's XWalkView (Crosswalk is not served by any registry):
 * it hands its pages on to the platform WebView.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Crosswalk's own XWalkView is not a WebView subclass, unlike this one.
 */
public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the url, or the given content with the url as its base
     */
    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }
}
