package com.velmerel.football.components

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Leaves a 1 dp space on every side of each item, so the cells of a grid stand apart.
 */
class ItemDecorationSpace(context: Context) : RecyclerView.ItemDecoration() {

    private val space = context.resources.displayMetrics.density.roundToInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
