/*
 * Item decoration for a linear RecyclerView that reserves space around each item in getItemOffsets
 * and then paints a divider drawable into that space in onDrawOver, above the item views. Both
 * methods share the orientation and itemOffset, so the drawn divider lands in the gap the offsets
 * leave.
 */
package com.valroto.android.fsp.presentation.view.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDec extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int orientation;
    private int itemOffset;

    public SimpleDividerItemDec(Drawable divider, int orientation, int itemOffset) {
        this.mDivider = divider;
        this.orientation = orientation;
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        // Each item gets itemOffset on its trailing side, and every item except the first also
        // gets itemOffset plus the divider's size on its leading side; with itemOffset 8 and a 2px
        // divider, vertical items sit 18px apart and the divider starts 8px below each item.
        int bottomOffset = 0;
        int rightOffset = 0;
        int topOffset = 0;
        int leftOffset = 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            bottomOffset = itemOffset;
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            rightOffset = itemOffset;
        }
        if (position != 0) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                topOffset = itemOffset + mDivider.getIntrinsicHeight();
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                leftOffset = itemOffset + mDivider.getIntrinsicWidth();
            }
        }
        outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Stops one short of the last attached child, so no divider is drawn after the final
        // visible item.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left2 = left;
            int top2 = top;
            int right2 = right;
            int bottom2 = bottom;
            if (orientation == LinearLayoutManager.VERTICAL) {
                left2 = left;
                // The divider's right edge is the drawable's intrinsic width, falling back to the
                // padded right edge when that width is non-positive or larger than it.
                right2 = mDivider.getIntrinsicWidth();
                if (right2 <= 0 || right2 > right) {
                    right2 = right;
                }
                top2 = child.getBottom() + params.bottomMargin + itemOffset;
                bottom2 = top2 + mDivider.getIntrinsicHeight();
            } else if (orientation == LinearLayoutManager.HORIZONTAL) {
                left2 = child.getRight() + params.rightMargin + itemOffset;
                right2 = left2 + mDivider.getIntrinsicWidth();
                top2 = top;
                // Likewise the bottom edge uses the intrinsic height, clamped to the padded bottom
                // edge.
                bottom2 = mDivider.getIntrinsicHeight();
                if (bottom2 <= 0 || bottom2 > bottom) {
                    bottom2 = bottom;
                }
            }

            mDivider.setBounds(left2, top2, right2, bottom2);
            mDivider.draw(c);
        }
    }

}
