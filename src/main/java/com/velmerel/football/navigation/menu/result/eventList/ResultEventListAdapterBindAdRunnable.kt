/*
 * Each run shows the next ad text in one row and then posts itself again on the row's handler 5000
 * ms later. The loop keeps going until it is removed from that handler.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.view.animation.Animation

internal class ResultEventListAdapterBindAdRunnable(private val holder: ResultEventListAdapter.ViewHolder, private val adapter: ResultEventListAdapter, private val anim: Animation) : Runnable {
    override fun run() {
        try {
            holder.adIndex++
            if (holder.adIndex >= adapter.mAdTexts.size)
                holder.adIndex = 0
            anim.reset()
            holder.adText!!.clearAnimation()
            holder.adText!!.startAnimation(anim)
            holder.adText!!.text = adapter.mAdTexts[holder.adIndex]
        } finally {
            // Sits in finally, so the next run is still scheduled when an update throws.
            holder.adHandler!!.postDelayed(this, 5000)
        }
    }
}
