package com.velmerel.football.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.WearableLinearLayoutManager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks each row of a round-screen list as it moves away from the middle, down to 35 %.
 */
class CustomScrollingLayoutCallback : WearableLinearLayoutManager.LayoutCallback() {

    override fun onLayoutFinished(child: View, parent: RecyclerView) {
        // The row's centre as a share of the list height: 0.5 is the middle.
        val center = (child.y + child.height / 2f) / parent.height
        val scale = 1 - min(abs(0.5f - center), MAX_PROGRESS)
        child.scaleX = scale
        child.scaleY = scale
    }

    companion object {
        private const val MAX_PROGRESS = 0.65f
    }
}
