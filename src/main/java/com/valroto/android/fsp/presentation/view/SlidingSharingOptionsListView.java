/*
 * A sharing options list whose show and dismiss slide the layout_opts_list_container panel in and
 * out, instead of only toggling visibility. initSlidingHelper must run before show, dismiss or
 * isShowing, because all three use the helper it creates. The whole view is set to GONE only when
 * the helper reports the slide-out state, so it stays visible until the animation finishes.
 */
package com.valroto.android.fsp.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.util.ViewSlidingAnimationHelper;

public class SlidingSharingOptionsListView extends SharingOptionsListView {
    private ViewSlidingAnimationHelper sharingOverlaySlidingHelper;

    public SlidingSharingOptionsListView(Context context) {
        super(context);
    }

    public SlidingSharingOptionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingSharingOptionsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlidingSharingOptionsListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Sliding states used here: 1 slides in, 3 slides out
    public void initSlidingHelper(View slidingTriggerView) {
        View optsListContainerView = findViewById(R.id.layout_opts_list_container);

        // The slide distance is the container height taken from a dimension resource.
        sharingOverlaySlidingHelper =
                new ViewSlidingAnimationHelper(
                        optsListContainerView,
                        slidingTriggerView,
                        getResources().getDimensionPixelSize(R.dimen.sharing_opts_list_container_height),
                        2);

        sharingOverlaySlidingHelper.setStateChangeListener(new ViewSlidingAnimationHelper.OnSlidingStateChangeListener() {
            @Override
            public void onSlidingStateChange(int state) {
                if (state == 3)
                    SlidingSharingOptionsListView.this.setVisibility(GONE);
            }
        });
    }

    @Override
    public void dismiss() {
        // Skipping when not showing avoids starting a second slide-out.
        if (!isShowing())
            return;

        sharingOverlaySlidingHelper.startSliding(3, true);
    }

    @Override
    public void show() {
        // The view is made visible first so the slide-in animation can be seen.
        setVisibility(VISIBLE);
        sharingOverlaySlidingHelper.startSliding(1, true);
    }

    @Override
    public boolean isShowing() {
        // Reports the target state rather than the finished one, so this is true as soon as a
        // slide-in starts.
        return sharingOverlaySlidingHelper.getSlideToState() == 1;
    }
}
