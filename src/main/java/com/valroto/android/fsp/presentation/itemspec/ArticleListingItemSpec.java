/*
 * Supplies article rows for a listing. The layout resource comes from the constructor, and each
 * view holder fills the category, title, relative publish time, play icon and thumbnail from an
 * Article. Tapping a row logs the click when a MediaInteractionLogger was given, then posts
 * OnArticleListingItemClicked on the default EventBus with the article's feed URL. The time view
 * and play icon may be absent from the layout, so the same holder serves layouts with or without
 * them.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.analytics.MediaInteractionLogger;
import com.valroto.android.fsp.presentation.event.OnArticleListingItemClicked;
import com.valroto.android.fsp.presentation.model.Article;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.listingwidget.view.template.ItemSpec;
import com.garderio.media.widget.util.ListingViewHolder;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;

public class ArticleListingItemSpec implements ItemSpec<Media> {
    private int resId;
    private MediaInteractionLogger mediaInteractionLogger;

    /**
     * The logger may be null. The one-argument constructor passes null, and clicks are then not
     * logged.
     */
    public ArticleListingItemSpec(int resId, MediaInteractionLogger mediaInteractionLogger) {
        this.resId = resId;
        this.mediaInteractionLogger = mediaInteractionLogger;
    }

    public ArticleListingItemSpec(int resId) {
        this(resId, null);
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(resId, viewGroup, false);
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        return new ArticleListingItemViewHolder(itemView, mediaInteractionLogger);
    }

    public static class ArticleListingItemViewHolder extends ListingViewHolder<Media> {

        private TextView tvCategory;
        private TextView tvTitle;
        private TextView tvTime;
        private ImageView ivImage;
        private MediaImageLoader imageLoader;
        private final ImageView ivPlay;

        private MediaInteractionLogger mediaInteractionLogger;

        public ArticleListingItemViewHolder(View itemView, MediaInteractionLogger mediaInteractionLogger) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            imageLoader = MediaImageLoaderFactory.getImageLoader(itemView.getContext());
            // Stays null when the chosen layout lacks this view, which bindPlayIcon checks before
            // using it.
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_lock);

            this.mediaInteractionLogger = mediaInteractionLogger;
        }

        @Override
        public void bind(final Media element, int position, boolean isCurrentItem) {
            // Each element must be an Article, and also an FspBaseMedia when a click is logged, or
            // the casts throw ClassCastException. A single now is taken per bind and passed to
            // bindTime.
            final Article article = (Article) element;
            bindCategory(article);
            bindTitle(article);
            DateTime now = DateTime.now();
            bindTime(article, now);
            bindPlayIcon(article);
            imageLoader.displayImage(article.getImageUrl(), ivImage, PresentationUtils.getDefaultImageLoaderOptions());
            // A new listener is set on every bind so that a recycled row reports the article it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaInteractionLogger != null) {
                        mediaInteractionLogger.onMediaItemClicked((FspBaseMedia) element, null);
                    }
                    EventBus.getDefault().post(new OnArticleListingItemClicked(article.getFeedUrl(), article));
                }
            });
        }

        private void bindPlayIcon(Article article) {
            if (ivPlay == null) {
                return; // layout has no play icon
            }

            // The icon shows only when the article's video has a non-empty URL. getVideo must not
            // return null.
            if (TextUtils.isEmpty(article.getVideo().getUrl())) {
                ivPlay.setVisibility(View.GONE);
            } else {
                ivPlay.setVisibility(View.VISIBLE);
            }
        }

        private void bindTitle(Article article) {
            String title = article.getTitle();
            // Null or empty titles hide the view. The visible branch resets visibility because a
            // recycled holder may have hidden it for a previous article.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }

        private void bindCategory(Article article) {
            String category = article.getTrimCategoryName();
            if (TextUtils.isEmpty(category)) {
                tvCategory.setVisibility(View.GONE);
            } else {
                tvCategory.setText(category);
                tvCategory.setVisibility(View.VISIBLE);
            }
        }

        private void bindTime(Article article, DateTime now) {
            if (tvTime == null) {
                return; // layout has no time view
            }

            // DateTime.parse expects an ISO-8601 string and throws on other formats. Only past
            // times get relative text: a publish time one hour before now gets a relative label,
            // while a time equal to or after now clears the view.
            DateTime publishTime = DateTime.parse(article.getPublishedDate());
            if (publishTime.getMillis() < now.getMillis()) {
                String dateTime = PresentationUtils.createFeedRelativeTime(itemView.getContext(), publishTime.getMillis());
                tvTime.setText(dateTime);
            } else {
                tvTime.setText("");
            }
        }
    }


}
