/*
 * Makes the right compound drawable of an EditText act as a button. When the finger lifts,
 * onTouchEvent checks whether the touch falls on the drawable's span; on a hit it calls the
 * registered listener and consumes the event. All other touches, and all touches while no listener
 * is set, get normal EditText handling.
 */
package com.drarovio.capable.mycapable.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An EditText whose right drawable (e.g. a clear button) reports taps to its listener.
 */
public class AddAndSubEditText extends AppCompatEditText {

    public interface OnDrawableRightListener {
        void onDrawableRightClick(View view);
    }

    private OnDrawableRightListener onDrawableRightListener;

    public AddAndSubEditText(Context context) {
        super(context);
    }

    public AddAndSubEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddAndSubEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDrawableRightListener(OnDrawableRightListener listener) {
        this.onDrawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onDrawableRightListener != null) {
            // Index 2 is the right drawable, since the array runs left, top, right, bottom.
            Drawable right = getCompoundDrawables()[2];
            // The hit zone runs from the drawable's left edge to the view's right edge. With width
            // 400, right padding 20 and a 40 px drawable, any x of 340 or more counts.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                onDrawableRightListener.onDrawableRightClick(this);
                // Returning true here means super never sees this finger lift.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
