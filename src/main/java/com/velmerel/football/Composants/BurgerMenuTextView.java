/*
 * Menu text view that uses the bundled regular font and forces its left icon to a fixed 25 dp
 * square, whichever constructor builds it.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatTextView;

public class BurgerMenuTextView extends AppCompatTextView {

    /**
     * Loaded from assets once, on first construction, and shared by all instances.
     */
    private static Typeface typeface;

    private static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        return typeface;
    }

    public BurgerMenuTextView(Context context) {
        super(context);
        setTypeface(getTypeface(context));
        updateSizeDrawableLeft();
    }

    public BurgerMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(context));
        updateSizeDrawableLeft();
    }

    public BurgerMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(context));
        updateSizeDrawableLeft();
    }

    private void updateSizeDrawableLeft() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Index 0 is the left drawable, and the start slot is checked only when it is absent, so
        // an icon is resized only if one was set in either slot.
        Drawable drawable = getCompoundDrawables()[0];
        // for API 17+, getCompoundDrawables() does not take care of
        // RTL / LTR layout, so ask for getCompoundDrawablesRelative() too
        if (drawable == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            drawable = getCompoundDrawablesRelative()[0];
        }

        if (drawable != null) {
            // Converts 25 dp to pixels and truncates, e.g. density 2.75 gives 68 px. A start icon
            // is reinstalled in the left slot, and the other compound drawables are cleared.
            int drawableWidth = (int) (25 * metrics.density);
            int drawableHeight = (int) (25 * metrics.density);
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            setCompoundDrawables(drawable, null, null, null);
        }
    }
}
