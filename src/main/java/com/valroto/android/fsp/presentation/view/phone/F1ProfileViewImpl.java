/*
 * Shows a profile as one vertical list: an avatar-and-name header, one row per key/value detail,
 * and a description footer. displayData builds a fresh ContentAdapter from the supplied values and
 * installs it, replacing any earlier adapter. ContentAdapter maps each adapter position to one of
 * three view types, inflates the matching layout, and binds only the views that layout contains.
 * ItemViewHolder looks up every view ID any of the three layouts might hold, so one holder class
 * serves all row types.
 */
package com.valroto.android.fsp.presentation.view.phone;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.F1ProfileView;
import com.garderio.media.common.imageloader.MediaImageLoader;
import com.garderio.media.common.imageloader.MediaImageLoaderFactory;
import com.garderio.media.common.imageloader.impl.MediaImageDisplayOptions;

import java.util.List;
import java.util.Map;

public class F1ProfileViewImpl extends RecyclerView implements F1ProfileView {

    /*
     * Constructors
     */
    public F1ProfileViewImpl(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));

        /* Add Outer Padding */
        int padding = getResources().getDimensionPixelSize(R.dimen.football_stats_text_pair_space);
        // Equal padding on all four sides comes from a single dimension; turning off clipping to
        // padding lets rows scroll through the padded edge instead of being cut off at it.
        setPadding(padding, padding, padding, padding);
        setClipToPadding(false);
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showOverlayLoading(boolean showOverlayLoading) {

    }

    @Override
    public void displayData(String imageUrl, String name, String description,
                            List<Map.Entry<String, String>> details, String feedType) {
        // A new adapter is built on every call, so the list always reflects the latest arguments;
        // the image loader comes from the factory for this view's context.
        ContentAdapter contentAdapter = new ContentAdapter(feedType, imageUrl, name, description,
                details, LayoutInflater.from(getContext()),
                MediaImageLoaderFactory.getImageLoader(getContext()));

        setAdapter(contentAdapter);
    }

    @Override
    public void displayError(Exception ex) {

    }

    /**
     * Positions run header, then details, then footer: with three details the count is 5, position
     * 0 is the header, positions 1 to 3 are details and position 4 is the description.
     */
    static class ContentAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private static final int TYPE_AVATAR_NAME = 1;
        private static final int TYPE_DESCRIPTION = 2;
        private static final int TYPE_INFO = 3;
        private final LayoutInflater inflater;
        /**
         * Feed type string, read only to choose the avatar's placeholder options in the header
         * row.
         */
        private String type;
        private String avatar;
        private String name;
        private String description;
        private List<Map.Entry<String, String>> entries;
        private MediaImageLoader imageLoader;

        public ContentAdapter(String type, String avatar, String name, String description,
                              List<Map.Entry<String, String>> entries,
                              LayoutInflater inflater,
                              MediaImageLoader imageLoader) {
            this.type = type;
            this.avatar = avatar;
            this.name = name;
            this.description = description;
            this.entries = entries;
            this.inflater = inflater;
            this.imageLoader = imageLoader;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutRes;
            // Any view type other than the header and description falls through to the detail row
            // layout.
            if (viewType == TYPE_AVATAR_NAME) {
                layoutRes = R.layout.f1_profile_avatar_name_item;
            } else if (viewType == TYPE_DESCRIPTION) {
                layoutRes = R.layout.f1_profile_description_item;
            } else {
                layoutRes = R.layout.f1_profile_info_item;
            }
            return new ItemViewHolder(inflater.inflate(layoutRes, parent, false));
        }

        private Map.Entry<String, String> getInfoEntry(int position) {
            // With three details, position 1 reads index 0 and position 3 reads index 2, the last
            // entry.
            return entries.get(position - 1);   //-1 is because of header item
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_AVATAR_NAME:
                    // Only the feed type "F1 Drivers Feed" gets the avatar placeholder while
                    // loading, when the image is empty and when loading fails; every other feed
                    // just fades the image in.
                    MediaImageDisplayOptions options = "F1 Drivers Feed".equals(type)
                            ? new MediaImageDisplayOptions.Builder()
                            .setPlaceHolder(R.drawable.avatar_placeholder)
                            .setPlaceHolderOnEmpty(R.drawable.avatar_placeholder)
                            .setPlaceHolderOnFail(R.drawable.avatar_placeholder)
                            .fadeIn(500)
                            .build() :
                            new MediaImageDisplayOptions.Builder()
                                    .fadeIn(500)
                                    .build();
                    imageLoader.displayImage(avatar, viewHolder.ivAvatar, options);
                    viewHolder.tvName.setText(name);
                    break;

                case TYPE_DESCRIPTION:
                    // The description is parsed as HTML; a null description sets empty text rather
                    // than passing null to the parser.
                    if (description != null) {
                        viewHolder.tvDescription.setText(Html.fromHtml(description));
                    } else {
                        viewHolder.tvDescription.setText("");
                    }
                    break;

                case TYPE_INFO:
                    Map.Entry<String, String> entry = getInfoEntry(position);
                    viewHolder.tvInfoName.setText(entry.getKey());
                    viewHolder.tvInfoValue.setText(entry.getValue());
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is tested first, so with no details (count 2) position 0 is the header
            // and position 1 is the description; the last position is always the description.
            if (position == 0)
                return TYPE_AVATAR_NAME;
            if (position == getItemCount() - 1)
                return TYPE_DESCRIPTION;
            else
                return TYPE_INFO;
        }

        @Override
        public int getItemCount() {
            //+2 is because of header and footer item
            return 2 + (entries != null && !entries.isEmpty() ? entries.size() : 0);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvName, tvInfoName, tvInfoValue, tvDescription;

        /**
         * findViewById returns null for IDs absent from the inflated layout, so only the fields of
         * this holder's own row type are set; onBindViewHolder reads only those fields for each
         * type.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvInfoName = (TextView) itemView.findViewById(R.id.tv_info_name);
            tvInfoValue = (TextView) itemView.findViewById(R.id.tv_info_value);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
