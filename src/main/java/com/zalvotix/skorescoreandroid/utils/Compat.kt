/*
 * Both overloads do nothing when the view is null; the Int overload takes a drawable resource id,
 * and 0 clears the background.
 */
package com.zalvotix.skorescoreandroid.utils

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Sets a view's background; null clears it.
 */
object Compat {

    @JvmStatic
    fun setBackgroundDrawable(view: View?, drawable: Drawable?) {
        view?.background = drawable
    }

    @JvmStatic
    fun setBackgroundDrawable(view: View?, drawableId: Int) {
        view?.setBackgroundResource(drawableId)
    }
}
