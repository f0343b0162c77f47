/*
 * Drawer button that shows its left icon as a fixed 25dp square and colors the icon and text by
 * selection state. Every constructor resizes the icon and then tints it, and setSelected retints,
 * so changing the selection updates the colors without extra calls. Both helpers read the left
 * drawable and fall back to the relative start drawable when it is null.
 */
package com.velmerel.football.components

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.velmerel.football.R

class DrawerItemButton : AppCompatButton {

    constructor(context: Context?) : super(context!!) {
        updateSizeDrawableLeft()
        updateTint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        updateSizeDrawableLeft()
        updateTint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        updateSizeDrawableLeft()
        updateTint()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        
        updateTint()
    }

    private fun updateSizeDrawableLeft() {
        val displayMetrics = resources.displayMetrics

        var drawableLeft: Drawable? = compoundDrawables[0]

        if (drawableLeft == null) {
            drawableLeft = compoundDrawablesRelative[0]
        }

        if (drawableLeft != null) {
            // Example: at density 2.0 the bounds become 0,0,50,50 pixels. setCompoundDrawables
            // uses these bounds rather than the drawable's intrinsic size.
            drawableLeft.setBounds(0, 0, (25 * displayMetrics.density).toInt()
                    , (25 * displayMetrics.density).toInt())
            // Puts the icon on the left and sets the other three compound drawables to null.
            this.setCompoundDrawables(drawableLeft, null, null, null)
        }
    }

    private fun updateTint() {
        var drawableLeft: Drawable? = compoundDrawables[0]

        if (drawableLeft == null) {
            drawableLeft = compoundDrawablesRelative[0]
        }

        if (drawableLeft != null) {
            if (isSelected) {
                // SRC_IN keeps the icon's shape and replaces its colors with the tint.
                drawableLeft.setColorFilter(ContextCompat.getColor(context, R.color.TAB_SELECTOR), PorterDuff.Mode.SRC_IN)
                setCompoundDrawables(drawableLeft, null, null, null)
                setTextColor(ContextCompat.getColor(context, R.color.TAB_SELECTOR))
            } else {
                // When unselected, the icon and the text use different colors, while a selected
                // button uses TAB_SELECTOR for both.
                drawableLeft.setColorFilter(ContextCompat.getColor(context, R.color.colorTextSecondary), PorterDuff.Mode.SRC_IN)
                setCompoundDrawables(drawableLeft, null, null, null)
                setTextColor(ContextCompat.getColor(context, R.color.colorText))
            }
        }
    }
}
