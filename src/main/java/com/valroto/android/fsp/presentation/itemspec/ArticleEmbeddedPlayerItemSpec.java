/*
 * Supplies list items that show an embedded video player in a JavaScript-enabled WebView with a
 * fixed aspect ratio. The view holder sizes the item and installs two clients. One swaps
 * visibility between the page and a progress view while loading. The other posts EventBus events
 * when the page asks to enter or leave a full-screen custom view. bind loads the element either as
 * a URL or as an HTML fragment, depending on its type.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.event.EmbeddedPlayerHideCustomViewEvent;
import com.valroto.android.fsp.presentation.event.EmbeddedPlayerShowCustomViewEvent;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;
import com.valroto.android.fsp.presentation.model.ArticleEmbeddedVideo;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ArticleEmbeddedPlayerItemSpec implements ItemSpec<ArticleEmbeddedVideo> {

    @Override
    public View createItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.article_details_embedded_player_item, viewGroup, false);
    }

    @Override
    public ListingViewHolder<ArticleEmbeddedVideo> createViewHolder(View itemView) {
        return new ArticleEmbeddedPlayerViewHolder(itemView);
    }

    /**
     * Posts to the default EventBus instead of handling full screen here. A subscriber receives
     * the custom view together with the callback needed to show it and later dismiss it.
     */
    private static class EmbeddedPlayerWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            EventBus.getDefault().post(new EmbeddedPlayerShowCustomViewEvent(view, callback));
        }

        @Override
        public void onHideCustomView() {
            EventBus.getDefault().post(new EmbeddedPlayerHideCustomViewEvent());
        }
    }

    /**
     * Performs the same visibility swap between page and progress view while loading, holding the
     * progress view through a weak reference.
     */
    private static class EmbeddedPlayerWebViewClient extends WebViewClient {
        private WeakReference<View> mRef;

        public EmbeddedPlayerWebViewClient(View pbMediaProgress) {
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
    }

    private static class ArticleEmbeddedPlayerViewHolder extends ListingViewHolder<ArticleEmbeddedVideo> {
        private WebView webView;

        public ArticleEmbeddedPlayerViewHolder(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.wv_article_embedded_player);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            View pb = itemView.findViewById(R.id.pb_media_progress);
            webView.setWebViewClient(new EmbeddedPlayerWebViewClient(pb));
            webView.setWebChromeClient(new EmbeddedPlayerWebChromeClient());

            // Relies on the inflated view already having layout params, which inflating with a
            // parent and attachToRoot false provides. Height follows width: a width of 1080 px
            // gives 1080 / 1.77 ≈ 610.17, which is truncated to 610.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ArticleDetailsFragment.getArticleContentWidth();
            params.height = (int) (params.width / 1.77f); // fixed player aspect ratio
            itemView.setLayoutParams(params);
        }

        @Override
        public void bind(ArticleEmbeddedVideo element, int position, boolean isCurrentItem) {
            if (element.getType() == 0) { // Web URL
                webView.loadUrl(element.getEmbeddedContent());
            } else { // HTML fragment
                // With a null base URL, the fragment is loaded as a standalone document, encoded
                // as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, element.getEmbeddedContent(), "text/html", "UTF-8", null);
            }
        }
    }
}
