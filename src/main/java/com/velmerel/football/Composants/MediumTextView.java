/*
 * Text view that applies a Roboto Medium typeface, read from the app's assets, in each of its
 * three constructors.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumTextView extends AppCompatTextView {

    private static Typeface typeface;

    /**
     * Creates the Typeface from the asset only on the first call and keeps it in the static field,
     * so all instances share one object rather than reading the font file for each view.
     */
    private static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        }
        return typeface;
    }

    public MediumTextView(Context context) {
        super(context);
        setTypeface(getTypeface(context));
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(context));
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(context));
    }
}
