/*
 * Hides an EventStatFragment's favIncitationContainer when the fade-out started by
 * FavoriteIncitationListener ends.
 */
package com.velmerel.football.navigation.card.event.stat

import android.view.View
import android.view.animation.Animation
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationListener

class IncitationHideListener(private val fragment: EventStatFragment) : SimpleAnimationListener() {
    override fun onAnimationEnd(animation: Animation) {
        super.onAnimationEnd(animation)
        // GONE also frees the container's layout space.
        fragment.favIncitationContainer!!.visibility = View.GONE
    }
}
