/*
 * Drawer entry button whose left icon is sized to 25 dp and whose icon and text colours follow the
 * selected state. Each constructor sizes and then tints, and setSelected re-tints after every
 * change.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;

public class DrawerItemButton extends AppCompatButton {

    public DrawerItemButton(Context context) {
        super(context);
        updateSizeDrawableLeft();
        updateTint();
    }

    public DrawerItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSizeDrawableLeft();
        updateTint();
    }

    public DrawerItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSizeDrawableLeft();
        updateTint();
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call runs first so that isSelected inside updateTint reads the new value.
        super.setSelected(selected);
        updateTint();
    }

    private void updateSizeDrawableLeft() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Drawable drawable = getCompoundDrawables()[0];
        // for API 17+, getCompoundDrawables() does not take care of
        // RTL / LTR layout, so ask for getCompoundDrawablesRelative() too
        if (drawable == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            drawable = getCompoundDrawablesRelative()[0];
        }

        if (drawable != null) {
            // Pixels come from density and are truncated, e.g. density 1.5 gives 37 px.
            // Reinstalling through setCompoundDrawables moves a start icon into the left slot and
            // clears the other slots.
            int drawableWidth = (int) (25 * metrics.density);
            int drawableHeight = (int) (25 * metrics.density);
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            setCompoundDrawables(drawable, null, null, null);
        }
    }

    private void updateTint() {
        // Same lookup as for sizing. Without a left or start icon, the method returns having
        // changed neither the icon tint nor the text colour.
        Drawable drawable = getCompoundDrawables()[0];
        // for API 17+, getCompoundDrawables() does not take care of
        // RTL / LTR layout, so ask for getCompoundDrawablesRelative() too
        if (drawable == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            drawable = getCompoundDrawablesRelative()[0];
        }

        if (drawable != null) {
            if (isSelected()) {
                // SRC_IN keeps the icon's shape but replaces its colour with the tint. Selected
                // entries use the tab selector colour for both icon and text.
                drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.TAB_SELECTOR), PorterDuff.Mode.SRC_IN);
                setCompoundDrawables(drawable, null, null, null);
                setTextColor(ContextCompat.getColor(getContext(), R.color.TAB_SELECTOR));
            } else {
                // Unselected entries tint the icon with the secondary text colour, while the label
                // takes the primary text colour.
                drawable.setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.colorTextSecondary),
                        PorterDuff.Mode.SRC_IN);
                setCompoundDrawables(drawable, null, null, null);
                setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
            }
        }
    }
}
