package com.velmerel.football.navigation.menu.result.eventList

import android.view.animation.Animation

// Shows the next ad text every five seconds, wrapping around at the end of the list.
internal class AdRotationTask(
    private val holder: ResultEventOrderTimeListAdapter.ViewHolder,
    private val adapter: ResultEventOrderTimeListAdapter,
    private val anim: Animation
) : Runnable {
    override fun run() {
        try {
            // With three texts the index runs 0, 1, 2, 0.
            holder.adIndex++
            if (holder.adIndex >= adapter.mAdTexts.size) {
                holder.adIndex = 0
            }
            anim.reset()
            holder.adText!!.clearAnimation()
            holder.adText!!.startAnimation(anim)
            holder.adText!!.text = adapter.mAdTexts[holder.adIndex]
        } finally {
            // Reposted in finally, so rotation keeps going even if updating the text throws.
            holder.adHandler!!.postDelayed(this, 5000)
        }
    }

}
