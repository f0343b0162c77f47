/*
 * ViewPager whose swiping can be switched off with setPagingEnabled. While paging is disabled,
 * both touch methods return false before reaching ViewPager. The pager then neither intercepts nor
 * consumes touches, so they stay with its children. Exceptions raised by ViewPager's touch
 * handling are logged, reported to Crashlytics and treated as unhandled.
 */
package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CustomViewPager : ViewPager {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    private var isPagingEnabled: Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            this.isPagingEnabled && super.onTouchEvent(event)
        } catch (e: Exception) {
            Log.e("ZALVOTIX", "", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return try {
            this.isPagingEnabled && super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            Log.e("ZALVOTIX", "", e)
            FirebaseCrashlytics.getInstance().recordException(e)
            false
        }

    }

    fun setPagingEnabled(b: Boolean) {
        this.isPagingEnabled = b
    }
}
