/*
 * Text view that always draws in the bold font bundled in the app assets.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    /**
     * Shared by every instance: the asset is read on the first construction, and the same Typeface
     * object is reused afterwards instead of loading the file once per view.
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
        setTypeface(getTypeface(context));
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(context));
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(context));
    }
}
