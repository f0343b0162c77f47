/*
 * Linear layout that places each added child in the first empty cell of a grid. Rows are inner
 * LinearLayouts tagged LINEAR_TAG, and each holds mNbColumns equal-weight FrameLayout cells tagged
 * FRAME_TAG. When every cell holds a child, addView builds a new row. Inner rows run across the
 * outer orientation, so a vertical grid stacks horizontal rows. A change to the column count
 * affects only rows built after it.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velmerel.football.R;

public class SimpleGridLayout extends LinearLayout {

    private static final String LINEAR_TAG = "LINEAR_TAG";
    private static final String FRAME_TAG = "FRAME_TAG";

    private int mNbColumns = 1;

    public SimpleGridLayout(Context context) {
        super(context);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributes(context, attrs);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttributes(context, attrs);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttributes(context, attrs);
    }

    private void getAttributes(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the SimpleGridLayout styleable; the current value of 1
        // remains when the attribute is absent.
        TypedArray np = context.obtainStyledAttributes(attrs, R.styleable.SimpleGridLayout);
        mNbColumns = np.getInt(0, mNbColumns);
        np.recycle();
    }

    public int getNbColumns() {
        return mNbColumns;
    }

    public void setNbColumns(int nbColumns) {
        mNbColumns = nbColumns;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Rows go straight to LinearLayout. The addView(ll) call below also lands in this branch,
        // which keeps it from recursing.
        if (LINEAR_TAG.equals(child.getTag())) {
            super.addView(child, index, params);
        } else {
            FrameLayout target = null;
            // Scans rows and then their cells in order; an occupied cell resets target to null so
            // the search moves on to the next cell.
            for (int i = 0; i < getChildCount() && target == null; i++) {
                View view = getChildAt(i);
                if (LINEAR_TAG.equals(view.getTag())) {
                    LinearLayout ll = (LinearLayout) view;
                    for (int j = 0; j < ll.getChildCount() && target == null; j++) {
                        View frame = ll.getChildAt(j);
                        if (FRAME_TAG.equals(frame.getTag())) {
                            target = (FrameLayout) frame;
                            if (target.getChildCount() > 0) {
                                target = null;
                            }
                        }
                    }
                }
            }
            // No empty cell, so a new row is built. Example with 3 columns: the fourth child
            // creates row two and goes in its first cell, and the fifth and sixth children fill
            // the other two cells.
            if (target == null) {
                LinearLayout ll = new LinearLayout(getContext());

                // LinearLayout defaults to horizontal, so only a horizontal grid needs its inner
                // lines turned vertical.
                if (getOrientation() == LinearLayout.VERTICAL) {
                    ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                } else {
                    ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                    ll.setOrientation(LinearLayout.VERTICAL);
                }
                ll.setTag(LINEAR_TAG);
                addView(ll);

                // The count must be at least 1, because the first frame created becomes the
                // target.
                for (int i = 0; i < mNbColumns; i++) {
                    FrameLayout frame = new FrameLayout(getContext());
                    frame.setTag(FRAME_TAG);
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        // Zero size along the row with a weight of 1 splits the row evenly among
                        // the cells.
                        frame.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    } else {
                        frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                    }
                    ll.addView(frame);
                    if (i == 0) {
                        target = frame;
                    }
                }
            }
            target.addView(child);
        }
    }
}
