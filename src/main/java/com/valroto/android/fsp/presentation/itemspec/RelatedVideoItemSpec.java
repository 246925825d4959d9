/*
 * Shows one related video in the list under the video player, reusing FspMediaItemSpec with a
 * fixed layout and no click listener or image loader of its own. The holder applies the player
 * theme to the title and time views once, when it is created. Every bind highlights the row whose
 * item is currently playing and loads the default thumbnail.
 */
package com.valroto.android.fsp.presentation.itemspec;

import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.model.CountryInfo;
import com.valroto.android.fsp.presentation.model.FspMedia;
import com.valroto.android.fsp.presentation.util.PresentationUtils;
import com.valroto.android.fsp.presentation.util.VideoPlayerDetailsThemeUtils;
import com.valroto.android.fsp.util.L;
import com.garderio.media.common.presentation.model.Media;
import com.garderio.media.widget.util.ListingViewHolder;

/**
 * {@link com.garderio.media.listingwidget.view.template.ItemSpec} for rendering related video item of watching video
 * page.
 *
 */
public class RelatedVideoItemSpec extends FspMediaItemSpec {
    /**
     * Theme id handed to each holder so VideoPlayerDetailsThemeUtils can style its text views.
     */
    private int theme;

    public RelatedVideoItemSpec(int theme, String accessToken, CountryInfo country, boolean isTablet) {
        super(R.layout.interactive_player_related_video_item, null, null, 386, null, accessToken, country, isTablet);
        this.theme = theme;
    }

    @Override
    public ListingViewHolder<Media> createViewHolder(View itemView) {
        // showOptions, accessToken, country and isTablet are superclass fields filled in by the
        // constructor's super call.
        return new RelatedVideoViewHolder(itemView, theme, showOptions, accessToken, country, isTablet);
    }

    private static class RelatedVideoViewHolder extends FspMediaItemViewHolder {
        public RelatedVideoViewHolder(View itemView, int theme, int showOptions, String accessToken,
                CountryInfo country, boolean isTablet) {
            super(itemView, showOptions, null, accessToken, country, isTablet);
            VideoPlayerDetailsThemeUtils themeUtils = new VideoPlayerDetailsThemeUtils();
            themeUtils.applyVerticalListTitleTheme(itemView.getContext(), theme, tvTitle);
            themeUtils.applyVerticalListTimeTheme(itemView.getContext(), theme, tvTime);
        }

        @Override
        public void bind(Media item, int position, boolean isCurrentlyPlaying) {
            super.bind(item, position, isCurrentlyPlaying);

            // update background highlight of currently playing item
            int bgColor = isCurrentlyPlaying ? R.color.video_player_details_current_playing_video : 0;
            // Resource 0 removes the background, which clears a highlight left behind when a row
            // that showed the playing item is rebound to another item.
            itemView.setBackgroundResource(bgColor);
            if (isCurrentlyPlaying) {
                L.get("autoplay").d("item change background");
            }
        }

        @Override
        protected void bindMediaImage(FspMedia mediaImage, boolean playable, View.OnClickListener onPlayClicked) {
            // Shows the default thumbnail with the default display options, whatever the values of
            // playable and onPlayClicked.
            imageLoader.displayImage(mediaImage.getDefaultThumbnail(), ivThumbnail,
                    PresentationUtils.getDefaultImageLoaderOptions());
        }
    }
}
