/*
 * SwipeRefreshLayout whose check for whether the content can scroll up, which decides if a pull
 * starts a refresh, can be supplied by a delegate. With no delegate set, the default check
 * applies.
 */
package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshLayoutWithDelegate : SwipeRefreshLayout {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	private var mCanChildScrollUpDelegate: CanChildScrollUpDelegate? = null

	interface CanChildScrollUpDelegate {
		fun canChildScrollUp(): Boolean
	}

	override fun canChildScrollUp(): Boolean {
		return if (mCanChildScrollUpDelegate != null) {
			mCanChildScrollUpDelegate!!.canChildScrollUp()
		} else super.canChildScrollUp()
	}

	/**
	 * Passing null restores the default scroll-up check.
	 */
	fun setCanChildScrollUpDelegate(canChildScrollUpDelegate: CanChildScrollUpDelegate?) {
		mCanChildScrollUpDelegate = canChildScrollUpDelegate
	}
}
