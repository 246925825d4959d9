/*
 * Applies this app's styling to SlidingTabLayout: bottom padding, one indicator color, a custom
 * tab item layout and a divider drawable. The one- and two-argument constructors chain to the
 * three-argument one, which calls init.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.valroto.android.fsp.R;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

public class FspSlidingTabLayout extends SlidingTabLayout {

    public FspSlidingTabLayout(Context context) {
        this(context, null);
    }

    public FspSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FspSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.fsp_sliding_tab_layout_bottom_padd));
        // The same color is returned for every position, so the indicator looks the same on all
        // tabs.
        setCustomTabColorizer(new TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.fsp_common_blue_text);
            }
        });

        // Tab item layout, plus the id of the TextView inside it that gets each tab's title.
        setCustomTabView(R.layout.fsp_sliding_tab_textview_item, R.id.tv_tab_title);
        setTabStripDivider(getResources().getDrawable(R.drawable.tab_listing_tab_divider));
    }
}
