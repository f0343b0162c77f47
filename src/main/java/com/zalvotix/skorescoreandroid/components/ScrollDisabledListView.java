/*
 * List view that swallows move events so it never scrolls by touch, and cancels the press when the
 * finger lifts over another row. It measures at a height large enough to lay out every row.
 */
package com.zalvotix.skorescoreandroid.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {


    /**
     * Adapter position under the finger at the last down, or INVALID_POSITION when the touch hit
     * no row.
     */
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getActionMasked() & MotionEvent.ACTION_MASK;
        int position;
        if (action == MotionEvent.ACTION_DOWN) {
            // Remember the item under the finger.
            mPosition = pointToPosition((int) event.getX(), (int) event.getY());

            return super.dispatchTouchEvent(event);

        }

        // Swallow moves so the list never scrolls.
        if (action == MotionEvent.ACTION_MOVE) {
            return true;
        }

        if (action == MotionEvent.ACTION_UP) {
            // Compared with the position at the down, so only a release on the same row reaches
            // the list as an up.
            position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != mPosition) {
                // Released over another item: cancel the press.
                setPressed(false);
                // Invalidates view
                invalidate();
                return true;

            } else {
                super.dispatchTouchEvent(event);
            }
        }
        else {
            // Other actions, such as cancel, pass through unchanged.
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Largest possible height so every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 fits in the 30 size bits that MeasureSpec leaves beside its two
        // mode bits; the unshifted value would spill into the mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
