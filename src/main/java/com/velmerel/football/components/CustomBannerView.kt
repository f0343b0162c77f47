/*
 * Compound view that hosts the application's banner placement view inside its adFrame. Each
 * constructor inflates custom_banner into this view and caches the frame. Reading addapptrBanner
 * clears the frame and, when Parameters has ads enabled, moves the placement view into it. If that
 * view already sits in another parent it is detached first, so it ends up in whichever view read
 * the property last.
 */
package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class CustomBannerView : FrameLayout {

    private var mAdFrame: FrameLayout? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Attaches the inflated layout directly to this FrameLayout, so adFrame is found among its
        // children.
        FrameLayout.inflate(context, R.layout.custom_banner, this)
        mAdFrame = findViewById(R.id.adFrame)
    }

    /**
     * Has side effects on every read: it empties the frame and may move the banner view to a new
     * parent.
     */
    val addapptrBanner: View? get() {
        mAdFrame?.removeAllViews()

        if (Parameters.getInstance().isShowAd) {
            try {
                ApplicationApp.getInstance()?.bannerPlacement?.getPlacementView()?.let {  bannerView ->
                    ((bannerView.parent as? ViewGroup)?.removeView(bannerView))
                    val layoutParams = LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
                    // Shows the banner at its own size, at the bottom of the frame and centered
                    // horizontally.
                    layoutParams.gravity= Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    mAdFrame?.addView(bannerView, layoutParams)
                }
            } catch (e: Exception) {
                // Any failure is logged and reported to Crashlytics, which leaves the frame empty
                // instead of crashing.
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }

        // Returned even when ads are off, so callers get an empty frame.
        return mAdFrame
    }

    fun removeAddapptrBanner() {
        // Throws if init did not find adFrame.
        mAdFrame!!.removeAllViews()
    }
}
