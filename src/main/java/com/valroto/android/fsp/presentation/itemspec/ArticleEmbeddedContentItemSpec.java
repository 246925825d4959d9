/*
 * Supplies list items that render an HTML string in an AdvancedWebView with a progress indicator.
 * createItemView inflates the layout. createViewHolder wires the WebView to a client that swaps
 * visibility between the page and the progress view. bind hands each element to loadHtml.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroto.android.fsp.R;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import im.delight.android.webview.AdvancedWebView;

import java.lang.ref.WeakReference;

public class ArticleEmbeddedContentItemSpec implements ItemSpec<String> {

    @Override
    public View createItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.article_details_embedded_content_item, viewGroup, false);
    }

    @Override
    public ListingViewHolder<String> createViewHolder(View itemView) {
        return new ArticleEmbeddedContentViewHolder(itemView);
    }

    /**
     * Hides the WebView and shows the progress view when a page starts, then reverses both when
     * the page finishes. The progress view is held through a weak reference so the client does not
     * keep it alive. If that reference has been cleared, the progress step is simply skipped.
     */
    private static class EmbeddedContentWebViewClient extends WebViewClient {
        private WeakReference<View> mRef;

        public EmbeddedContentWebViewClient(View pbMediaProgress) {
            mRef = new WeakReference<View>(pbMediaProgress);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            view.setVisibility(View.INVISIBLE);
            if (mRef.get() != null) {
                mRef.get().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            if (mRef.get() != null) {
                mRef.get().setVisibility(View.GONE);
            }
        }

        /**
         * Returning true tells the WebView the host has handled the URL, so tapped links never
         * navigate away from the embedded content.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    private static class ArticleEmbeddedContentViewHolder extends ListingViewHolder<String> {
        private AdvancedWebView webView;
        private boolean hasBound = false;

        public ArticleEmbeddedContentViewHolder(View itemView) {
            super(itemView);
            webView = (AdvancedWebView) itemView.findViewById(R.id.wv_article_embedded_content);
            View pbMediaProgress = itemView.findViewById(R.id.pb_media_progress);
            webView.setWebViewClient(new EmbeddedContentWebViewClient(pbMediaProgress));
        }

        @Override
        public void bind(String element, int position, boolean isCurrentItem) {
            webView.loadHtml(element);
        }
    }
}
