/*
 * Stand-in for the Android-AdvancedWebView library's AdvancedWebView
 * (im.delight.android.webview): a WebView with loadHtml, the member the article items call, which
 * shows an HTML string as a text/html page in UTF-8 (no base URL).
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
