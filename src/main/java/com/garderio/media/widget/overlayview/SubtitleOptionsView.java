/*
 * A vertical list that shows subtitle categories with their options and fades itself in and out.
 * setDefinitionGenerator must be called first: it creates the adapter if none exists. bind then
 * passes the category map to that adapter, which turns it into rows. Each show or hide stores its
 * new animator in currentAnimator, and show cancels the stored one before starting a fade-in with
 * duration 300.
 */
package com.garderio.media.widget.overlayview;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garderio.media.common.util.AnimationUtils;
import com.garderio.media.widget.models.SubtitleOptionsCategory;
import com.garderio.media.widget.models.SubtitleOptionsItem;
import com.garderio.media.widget.util.DefinitionGenerator;
import com.garderio.media.widget.util.FlexibleRecyclerAdapter;

import java.util.List;
import java.util.Map;

/**
 * Subtitle options recycler view.
 *
 */
public class SubtitleOptionsView extends RecyclerView {
    private Animator currentAnimator;
    private DefinitionGenerator<Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>>> definitionGenerator;

    public SubtitleOptionsView(Context context) {
        this(context, null, 0);
    }

    public SubtitleOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Vertical, non-reversed layout, so categories and options stack top to bottom in list
        // order.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Sets the definition generator which determines how the data is represented by
     * definitions and how the {@link com.garderio.media.widget.util.ListingViewHolder}s should look like.
     */
    public void setDefinitionGenerator(DefinitionGenerator<Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>>> definitionGenerator) {
        this.definitionGenerator = definitionGenerator;

        // The cast assumes any adapter already set is a SubtitleOptionsAdapter; an existing
        // adapter is reused and only its generator changes.
        SubtitleOptionsAdapter adapter = (SubtitleOptionsAdapter) getAdapter();
        if (adapter == null) {
            // Created with a null generator and given the real one just below, so first-time and
            // later calls take the same path.
            adapter = new SubtitleOptionsAdapter(null);
            setAdapter(adapter);
        }
        adapter.setGenerator(definitionGenerator);
    }

    /**
     * Call this method to update the list with the new categories and items in provided map object
     *
     * @param categoryListMap Map of categories with their item list.
     */
    public void bind(Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>> categoryListMap) {
        // getAdapter returns null until setDefinitionGenerator has run, so bind must come after
        // it.
        SubtitleOptionsAdapter adapter = (SubtitleOptionsAdapter) getAdapter();
        adapter.setData(categoryListMap);
    }

    public void show() {
        clearCurrentAnimation();
        currentAnimator = AnimationUtils.fadeInViewWithDuration(SubtitleOptionsView.this, 300, true, 0);
    }

    public void hide() {
        clearAnimation();
        currentAnimator = AnimationUtils.fadeOutViewWithDuration(SubtitleOptionsView.this, 300, true, 0);
    }

    private void clearCurrentAnimation() {
        clearAnimation();
        // Cancelling the previous animator keeps a fade still in progress from competing with the
        // new one.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    static class SubtitleOptionsAdapter extends FlexibleRecyclerAdapter<Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>>> {
        public SubtitleOptionsAdapter(DefinitionGenerator<Map<SubtitleOptionsCategory, List<SubtitleOptionsItem>>> definitionGenerator) {
            super(definitionGenerator);
        }
    }

}
