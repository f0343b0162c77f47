package com.velmerel.football.navigation.card.event

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import com.velmerel.football.components.RecordDialogFragment

internal class EventFragmentAnimationEndListener(
    private val recordDialogFragment: RecordDialogFragment
) :
    AnimatorListenerAdapter() {

    /**
     * Dismisses the dialog when its animation ends. A throwing dismiss is logged under "ZALVOTIX"
     * instead of escaping the callback.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        try {
            recordDialogFragment.dismiss()
        } catch (e: Exception) {
            Log.e("ZALVOTIX", "", e)
        }
    }
}
