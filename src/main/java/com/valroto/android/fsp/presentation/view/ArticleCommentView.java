/*
 * Hosts a WebView with JavaScript enabled that shows an article's comment page. Every constructor
 * chains to initView, which inflates the merge layout into this FrameLayout. It also attaches a
 * client that hides the WebView while a page loads and shows it when loading ends. loadUrl then
 * starts the load.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valroto.android.fsp.R;
import com.garderio.media.common.util.StringUtils;

public class ArticleCommentView extends FrameLayout{

    private WebView webView;

    public ArticleCommentView(Context context) {
        this(context, null);
    }

    public ArticleCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.merge_article_comment, this);
        webView = (WebView) findViewById(R.id.wv_article_comment);

        ArticleCommentWebClient webClient = new ArticleCommentWebClient();
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);

    }

    /**
     * Does nothing unless both url and guid are non-empty. Otherwise it loads url + "?guid=" +
     * guid; for example, url "c" and guid "42" give "c?guid=42".
     */
    public void loadUrl(String url, String guid){
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(guid)){
            StringBuilder builder = new StringBuilder();
            builder.append(url).append("?guid=").append(guid);
            webView.loadUrl(builder.toString());
        }
    }


    /**
     * The client is static, so it holds no reference to the enclosing view and works only on the
     * WebView passed to each callback.
     */
    private static class ArticleCommentWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hiding the view on every page start, including later navigations inside the WebView,
            // keeps a half-loaded page out of sight.
            view.setVisibility(GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(VISIBLE);
        }
    }

}
