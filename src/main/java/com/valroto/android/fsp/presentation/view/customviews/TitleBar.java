/*
 * Manages a title bar that holds at most one item view per gravity value, tracked in
 * mapViewIdByGravity. replaceItemView inflates a layout, places it at the given gravity and makes
 * its click post a TitleBarItemViewClicked carrying the given command on the event bus.
 * showItemView reuses the view already at that gravity when its id matches, otherwise replaces it,
 * and hideItemView sets that view GONE. The bus defaults to EventBus.getDefault() and can be
 * swapped with setEventBus.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valroto.android.fsp.presentation.event.TitleBarItemViewClicked;

import de.greenrobot.event.EventBus;

/**
 * Base class for the TitleBar hierarchy
 */
public abstract class TitleBar extends FrameLayout {

    /**
     * Keys are gravity values and values are the item views themselves.
     */
    protected SparseArrayCompat<View> mapViewIdByGravity;
    protected EventBus eventBus;

    public TitleBar(Context context) {
        super(context);
        mapViewIdByGravity = new SparseArrayCompat<>();
        eventBus = EventBus.getDefault();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapViewIdByGravity = new SparseArrayCompat<>();
        eventBus = EventBus.getDefault();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapViewIdByGravity = new SparseArrayCompat<>();
        eventBus = EventBus.getDefault();
    }

    /**
     * Item click listeners read this field when clicked, so the new bus also applies to items
     * already added.
     */
    public void setEventBus(EventBus eventBus){
        this.eventBus = eventBus;
    }

    /**
     * srcviewId is the layout to inflate if needed and desviewId the id an existing view must
     * carry to be reused; a reused view keeps its original cmd, and null is returned when
     * inflation fails.
     */
    public View showItemView(int srcviewId, int desviewId, int gravity, final int cmd){
        View showView = mapViewIdByGravity.get(gravity);
        if(showView !=null && showView.getId() == desviewId){
            showView.setVisibility(VISIBLE);
        } else {
            showView = replaceItemView(srcviewId, gravity, cmd);
        }
        return showView;
    }


    public void hideItemView(int gravity){
        View searchView = mapViewIdByGravity.get(gravity);
        if(searchView !=null) {
            searchView.setVisibility(GONE);
        }
    }

    /**
     * The old view at this gravity is removed before inflating, so a missing layout leaves the
     * gravity empty and returns null.
     */
    public View replaceItemView(int layoutId, int gravity, final int cmd){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View listItem = null;

        try {
            View searchView = mapViewIdByGravity.get(gravity);
            if(searchView !=null) {
                this.removeView(searchView);
                mapViewIdByGravity.remove(gravity);
            }

            // Inflating with this as parent but without attaching yields FrameLayout layout
            // params, which the cast below relies on; addView then attaches the view.
            listItem = inflater.inflate(layoutId, this, false);
            this.addView(listItem);
            final LayoutParams layoutParams = (LayoutParams) listItem.getLayoutParams();
            layoutParams.gravity = gravity;
            listItem.requestLayout();

            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    eventBus.post(new TitleBarItemViewClicked(cmd));
                }
            });

            mapViewIdByGravity.put(gravity, listItem);
        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

        return listItem;
    }


}
