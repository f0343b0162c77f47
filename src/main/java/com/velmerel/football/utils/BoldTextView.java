/*
 * A TextView set in the bundled Roboto Bold font: each constructor defers to the matching TextView
 * constructor and then applies one typeface shared by every instance.
 */
package com.velmerel.football.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTextView extends TextView {
    /**
     * Loaded from the app's assets on first construction and cached statically, so later views
     * reuse it without reading the font again; any context passed after that is not used for
     * loading.
     */
    private static Typeface typeface;

    private static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        }
        return typeface;
    }

    public BoldTextView(Context context) {
        super(context);
        this.setTypeface(getTypeface(context));
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getTypeface(context));
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(getTypeface(context));
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(getTypeface(context));
    }
    
}
