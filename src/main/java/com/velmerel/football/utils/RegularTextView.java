/*
 * A TextView set in the bundled Roboto Regular font; every constructor calls its TextView
 * counterpart and then applies a typeface that all instances share.
 */
package com.velmerel.football.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RegularTextView extends TextView {
    /**
     * Created from the app's assets the first time any instance is built and then kept for the
     * process, so each later view skips loading the font file; only the first context is used to
     * load it.
     */
    private static Typeface typeface;

    private static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        return typeface;
    }

    public RegularTextView(Context context) {
        super(context);
        this.setTypeface(getTypeface(context));
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(getTypeface(context));
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(getTypeface(context));
    }

    public RegularTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setTypeface(getTypeface(context));
    }
    
}
