/*
 * A collapsible list in a FrameLayout: a header view is stacked over a vertical container of item
 * rows. Rows are built from PartDefinition objects through ItemSpec entries registered per view
 * type, and a row click reports its PartDefinition to the EventListener. Clicking the header
 * toggles expansion. The container slides on its "y" property while the view's own layout height
 * is animated between the header height and the header plus the saved list height. The container
 * is padded at the top by the header's height so the first row starts below the header.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.view.ItemSpec;
import com.valroto.android.fsp.util.L;
import com.garderio.media.widget.util.PartDefinition;

import java.util.List;

public class ExpandableSingleList extends FrameLayout {

    private static final long DUR_EXPAND_ANIM = 300;

    /**
     * Maps a view type to the spec that builds its rows. Every type used in setItems must be
     * registered first, or get returns null and setItems fails on it.
     */
    private SparseArrayCompat<ItemSpec> registryItemSpecs = new SparseArrayCompat<>();

    protected LinearLayout itemContainer;
    protected View headerView;
    private int headerLayoutRes;
    protected EventListener eventListener;

    /**
     * Holds the last requested state, where true means expanded. It starts false, so the first
     * toggle expands.
     */
    private boolean isExpanding;
    protected ObjectAnimator animItemContainer;
    /**
     * List height without the header, reused as the slide distance. A value of 0 means it has not
     * been captured yet.
     */
    private int savedItemContainerHeight;

    public interface EventListener {
        public void onItemSelected(PartDefinition item);
    }

    public ExpandableSingleList(Context context) {
        super(context);
        init(null);
    }

    public ExpandableSingleList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ExpandableSingleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public ExpandableSingleList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // readAttrs must run first, because initViews inflates the header from headerLayoutRes.
        readAttrs(attrs);

        initViews();
    }

    private void initViews() {
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // The container is added before the header, so the header draws on top of it in the
        // FrameLayout.
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerView = LayoutInflater.from(getContext()).inflate(headerLayoutRes, this, false);
        LayoutParams headerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, headerViewLayoutParams);
        headerView.setOnClickListener(onHeaderClicked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the header height from this measure pass as top padding, so the rows begin under
        // the header.
        itemContainer.setPadding(0, headerView.getMeasuredHeight(), 0, 0);
    }

    public void registerItemSpec(int viewType, ItemSpec spec) {
        registryItemSpecs.put(viewType, spec);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setItems(List<PartDefinition> items) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Old rows are removed first, so each call replaces the list. A null list leaves it empty.
        itemContainer.removeAllViews();
        if (items == null) {
            return;
        }
        for (PartDefinition item : items) {
            ItemSpec itemSpec = registryItemSpecs.get(item.getViewType());
            View view = itemSpec.createItemView(inflater, itemContainer);
            // The tag carries the PartDefinition, so the one shared onItemClicked listener can
            // tell rows apart.
            view.setTag(item);
            view.setOnClickListener(onItemClicked);
            itemContainer.addView(view);
            itemSpec.createViewHolder(view).bind(item.getData());
        }
    }

    public void toggleListExpended() {
        setListExpended(!isExpanding, true);
    }

    public void setListExpended(boolean newExpanded, boolean animate) {
        // Calls made while an animation runs are dropped, so fast header taps cannot restart it
        // midway.
        if (animItemContainer != null && animItemContainer.isRunning()) {
            return;
        }
        animItemContainer = ObjectAnimator.ofFloat(itemContainer, "y", itemContainer.getY());
        isExpanding = newExpanded;
        // Remember the expanded list height while it is still fully shown
        if (savedItemContainerHeight == 0 || !isExpanding) {
            savedItemContainerHeight = itemContainer.getHeight() - headerView.getHeight();
        }
        // Expanded puts the container at y 0. Collapsed moves it up by the saved height: with 400,
        // it spans -400..100, so its rows sit under or above the header.
        animItemContainer.setFloatValues(isExpanding ? 0 : -savedItemContainerHeight);
        animItemContainer.setInterpolator(new AccelerateDecelerateInterpolator());
        animItemContainer.setDuration(animate ? DUR_EXPAND_ANIM : 0);
        animItemContainer.start();
        animItemContainer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isExpanding) {
                    // Height tracks the animation fraction. Expanding with 400 saved and a 100
                    // header, fraction 0.5 gives 200 + 100 = 300. Collapsing goes from 500 down to
                    // 100.
                    getLayoutParams().height = (int) (savedItemContainerHeight * animation.getAnimatedFraction());
                } else {
                    getLayoutParams().height = (int) (savedItemContainerHeight * (1 - animation.getAnimatedFraction()));
                }
                int headerHeight = headerView.getHeight();
                getLayoutParams().height = getLayoutParams().height + headerHeight;
                L.get("dev").d(getLayoutParams().height + "");
                // The new height only applies after a layout pass, hence requestLayout on every
                // frame.
                requestLayout();
            }
        });
    }

    protected void readAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableSingleList);
        // Index 0 is the first attribute in the ExpandableSingleList styleable, with 0 when it is
        // absent.
        headerLayoutRes = a.getResourceId(0, 0);
        a.recycle();
    }

    private View.OnClickListener onItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PartDefinition item = (PartDefinition) v.getTag();
            if (eventListener != null) {
                eventListener.onItemSelected(item);
            }
        }
    };

    private View.OnClickListener onHeaderClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleListExpended();
        }
    };
}
