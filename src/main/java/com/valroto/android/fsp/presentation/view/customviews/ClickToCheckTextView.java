/*
 * A checkable text view that changes its checked state as soon as a finger touches down, rather
 * than on a completed click. Every touch event goes to a GestureDetector whose onDown either
 * toggles the state or forces it to checked, depending on allowClickToUncheck, then notifies the
 * listener. The event is still passed to the superclass.
 */
package com.valroto.android.fsp.presentation.view.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garderio.media.common.view.TypefaceCheckedTextView;

public class ClickToCheckTextView extends TypefaceCheckedTextView {

    private GestureDetector gestureDetector;
    /**
     * The default true lets a second press uncheck the view. With false it behaves like a radio
     * button and can only become checked.
     */
    private boolean allowClickToUncheck = true;
    private OnClickToCheckListener onClickToCheckListener;

    public ClickToCheckTextView(Context context) {
        super(context);

        init();
    }

    public ClickToCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ClickToCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // init runs in every constructor after super, so gestureDetector is set before
        // onTouchEvent can use it.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (allowClickToUncheck) {
                    // onDown fires on each press, so the state flips and the listener is called
                    // even if the finger then moves off without clicking.
                    setChecked(!isChecked());
                } else {
                    setChecked(true);
                }

                if (onClickToCheckListener != null) {
                    onClickToCheckListener.onClick(ClickToCheckTextView.this);
                }

                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, and the superclass's result decides whether the
        // touch is consumed.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setOnClickToCheckListener(OnClickToCheckListener onClickToCheckListener) {
        this.onClickToCheckListener = onClickToCheckListener;
    }

    /**
     * This takes effect on the next press; it does not change the current checked state.
     */
    public void setAllowClickToUncheck(boolean allowClickToUncheck) {
        this.allowClickToUncheck = allowClickToUncheck;
    }

    public interface OnClickToCheckListener {
        public void onClick(ClickToCheckTextView v);
    }
}
