/*
 * Resolves per-theme text styles and divider drawables for the video player details panel, and
 * applies their colors to TextViews. The constructor fills twelve SparseIntArray tables, each
 * keyed by THEME_DARK or THEME_LIGHT. Each public apply method picks one table and passes it to
 * one of two private helpers. applyTextViewColor copies only the style's textColor, while
 * applyTextColorAndDrawawbles also copies the style's left and right compound drawables. Both
 * helpers look up the style, read its attributes through a TypedArray, set them on the view and
 * recycle the array, so callers pass only a context, a theme constant and the view.
 */
package com.valroto.android.fsp.presentation.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.valroto.android.fsp.R;

public final class VideoPlayerDetailsThemeUtils {
    /**
     * These theme constants are the keys of every lookup table. Any other value finds no entry, so
     * the apply methods leave the view unchanged and getSidePanelListDivider returns 0.
     */
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;

    /**
     * This is the default returned by failed SparseIntArray lookups. Android never assigns 0 as a
     * resource ID, so here 0 can only mean that no style was found.
     */
    private static final int RES_ID_UNDEFINED = 0;

    /**
     * Unlike the other tables, this one is created at its declaration, but the constructor fills
     * it like the rest. Once construction ends, every table holds exactly two entries.
     */
    private SparseIntArray fragmentTitleThemes = new SparseIntArray();
    private SparseIntArray listingTitleThemes;
    private SparseIntArray detailsTitleThemes;
    private SparseIntArray detailsLabelThemes;
    private SparseIntArray detailsValueThemes;
    private SparseIntArray descriptionValueThemes;

    private SparseIntArray relatedTitleThemes;
    private SparseIntArray relatedTimeThemes;
    private SparseIntArray panelListDividers;
    private SparseIntArray markerHeaderThemes;
    private SparseIntArray markerItemThemes;
    private SparseIntArray markerTimeThemes;

    /**
     * Each table pairs a dark and a light resource for one kind of element. A new theme constant
     * needs an entry in every table used with it, or its lookups fall back to RES_ID_UNDEFINED.
     */
    public VideoPlayerDetailsThemeUtils() {
        fragmentTitleThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_Title_PageTitle_Dark);
        fragmentTitleThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_Title_PageTitle_Light);

        listingTitleThemes = new SparseIntArray();
        listingTitleThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_Title_ListingItem_Dark);
        listingTitleThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_Title_ListingItem_Light);

        detailsTitleThemes = new SparseIntArray();
        detailsTitleThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MediaTitle_Dark);
        detailsTitleThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MediaTitle_Light);

        detailsLabelThemes = new SparseIntArray();
        detailsLabelThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MediaLabel_Dark);
        detailsLabelThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MediaLabel_Light);

        detailsValueThemes = new SparseIntArray();
        detailsValueThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MediaValue_Dark);
        detailsValueThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MediaValue_Light);

        descriptionValueThemes = new SparseIntArray();
        descriptionValueThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MediaDescriptionValue_Dark);
        descriptionValueThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MediaDescriptionValue_Light);

        relatedTitleThemes = new SparseIntArray();
        relatedTitleThemes.put(THEME_DARK, R.style.MediaTitleText_VerticalList_Compact_Dark);
        relatedTitleThemes.put(THEME_LIGHT, R.style.MediaTitleText_VerticalList_Compact_Light);

        relatedTimeThemes = new SparseIntArray();
        relatedTimeThemes.put(THEME_DARK, R.style.MediaTimeText_VerticalList_Compact_Dark);
        relatedTimeThemes.put(THEME_LIGHT, R.style.MediaTimeText_VerticalList_Compact_Light);

        panelListDividers = new SparseIntArray();
        panelListDividers.put(THEME_DARK, R.drawable.video_player_details_marker_list_divider_dark);
        panelListDividers.put(THEME_LIGHT, R.drawable.video_player_details_marker_list_divider_light);

        markerHeaderThemes = new SparseIntArray();
        markerHeaderThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MarkerHeader_Dark);
        markerHeaderThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MarkerHeader_Light);

        markerItemThemes = new SparseIntArray();
        markerItemThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MarkerItem_Dark);
        markerItemThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MarkerItem_Light);

        markerTimeThemes = new SparseIntArray();
        markerTimeThemes.put(THEME_DARK, R.style.VideoPlayerDetailsPanelFragment_MarkerTime_Dark);
        markerTimeThemes.put(THEME_LIGHT, R.style.VideoPlayerDetailsPanelFragment_MarkerTime_Light);
    }

    /**
     * Chooses between two dimension resources. getDimensionPixelSize returns the size already
     * converted to whole pixels for the current display.
     */
    public int getVideoDetailsMediaTitleSize(Resources res, boolean sidePanel){
        return sidePanel ? res.getDimensionPixelSize(R.dimen.video_details_video_title_size_side_panel) : res.getDimensionPixelSize(R.dimen.video_details_video_title_size_normal);
    }

    /**
     * Apply a font color to a text view depending on the theme the activity is using.
     */
    private void applyTextViewColor(SparseIntArray styleResIds, int themeConst, Context context, TextView view) {
        // A null table is treated like a missing theme: the view keeps its current color.
        if (styleResIds == null) {
            return;
        }

        // Example: themeConst 1 on detailsTitleThemes yields the MediaTitle_Dark style, while
        // themeConst 3 yields 0 and the method returns before touching the view.
        final int styleResId = styleResIds.get(themeConst, VideoPlayerDetailsThemeUtils.RES_ID_UNDEFINED);
        if (styleResId == VideoPlayerDetailsThemeUtils.RES_ID_UNDEFINED) {
            return;
        }
        // Only textColor is requested, so getColorStateList(0) reads the first and only slot.
        // Other attributes of the style, such as text size, are not applied.
        final int[] attrs = new int[]{android.R.attr.textColor};
        final TypedArray styledAttrs = context.obtainStyledAttributes(styleResId, attrs);
        view.setTextColor(styledAttrs.getColorStateList(0));
        // The framework pools TypedArray instances, so each one must be recycled once read and not
        // used after this call.
        styledAttrs.recycle();
    }

    /**
     * This goes through the color-and-drawable helper, so the page title also receives the style's
     * left and right drawables.
     */
    public void applyFragmentTitleTheme(Context context, int themeConst, TextView view) {
        applyTextColorAndDrawawbles(fragmentTitleThemes, context, themeConst, view);
    }

    public void applyMediaTitleTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(detailsTitleThemes, themeConst, context, view);
    }

    public void applyMediaInfoLabelTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(detailsLabelThemes, themeConst, context, view);
    }

    public void applyMediaInfoValueTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(detailsValueThemes, themeConst, context, view);
    }

    public void applyMediaDescriptionValueTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(descriptionValueThemes, themeConst, context, view);
    }

    /**
     * Apply the theme to Vertical List item title
     */
    public void applyVerticalListTitleTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(relatedTitleThemes, themeConst, context, view);
    }

    /**
     * Apply theme to Vertical List item duration text views
     */
    public void applyVerticalListTimeTheme(Context context, int themeConst, TextView view) {
        applyTextViewColor(relatedTimeThemes, themeConst, context, view);
    }

    /**
     * Alter a text view color and drawable according to a theme.
     */
    private void applyTextColorAndDrawawbles(SparseIntArray themes, Context context, int themeConst, TextView view) {
        // Unlike applyTextViewColor, this helper has no null check on the table, so the table must
        // be one of those built in the constructor.
        final int styleRes = themes.get(themeConst, RES_ID_UNDEFINED);
        if (styleRes == RES_ID_UNDEFINED) {
            return;
        }

        // The indices read below (0, 1, 2) follow the order of this array, so reordering it means
        // updating every index.
        final int[] styledAttrsKeys = {android.R.attr.textColor,  android.R.attr.drawableLeft, android.R.attr.drawableRight};
        final TypedArray styledAttrs = context.obtainStyledAttributes(styleRes, styledAttrsKeys);

        view.setTextColor(styledAttrs.getColorStateList(0));
        // Drawable
        final int drawableLeftRes = styledAttrs.getResourceId(1, RES_ID_UNDEFINED);
        // A style that defines no drawableLeft or drawableRight yields 0 for that side.
        final int drawableRightRes = styledAttrs.getResourceId(2, RES_ID_UNDEFINED);
        // A resource ID of 0 means no drawable. Sides the style does not define, and the top and
        // bottom in every case, are cleared rather than left as they were. Intrinsic bounds size
        // each drawable to its own dimensions.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableLeftRes, 0, drawableRightRes, 0);

        styledAttrs.recycle();
    }

    /**
     * Side panel list items share this path with the page title, so their style can supply both a
     * color and drawables.
     */
    public void applyVideoDetailsSidePanelListItemTheme(Context context, int themeConst, TextView view) {
        applyTextColorAndDrawawbles(listingTitleThemes, context, themeConst, view);
    }

    /**
     * Returns a drawable resource ID instead of applying it. SparseIntArray.get without a default
     * gives 0 for an unknown theme, and callers must treat 0 as no divider.
     */
    public int getSidePanelListDivider(int themeConst) {
        return panelListDividers.get(themeConst);
    }

    /**
     * The marker methods take the context from the view itself and take the view before the theme
     * constant.
     */
    public void applyMarkerHeaderTextColor(TextView timeStamp, int themeConst) {
        applyTextViewColor(markerHeaderThemes, themeConst, timeStamp.getContext(), timeStamp);
    }

    public void applyMarkerItemTextColor(TextView caption, int themeConst) {
        applyTextViewColor(markerItemThemes, themeConst, caption.getContext(), caption);
    }

    public void applyMarkerTimeTextColor(TextView value, int themeConst) {
        applyTextViewColor(markerTimeThemes, themeConst, value.getContext(), value);
    }
}
