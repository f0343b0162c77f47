package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gordonwong.materialsheetfab.AnimatedFab

/**
 * Floating button that MaterialSheetFab morphs into its sheet: it only shows and hides itself.
 */
class Fab(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs), AnimatedFab {

    override fun show() {
        show(0f, 0f)
    }

    override fun show(translationX: Float, translationY: Float) {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.INVISIBLE
    }
}
