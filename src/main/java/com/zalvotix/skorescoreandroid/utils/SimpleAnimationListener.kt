package com.zalvotix.skorescoreandroid.utils

import android.view.animation.Animation

/**
 * An AnimationListener that does nothing, so a caller overrides only the callbacks it needs.
 */
abstract class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
