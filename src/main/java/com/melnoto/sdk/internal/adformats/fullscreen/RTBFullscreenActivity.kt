package com.melnoto.sdk.internal.adformats.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnoto.sdk.internal.adformats.RTBAdWebView
import com.melnoto.sdk.internal.adformats.banners.RTBAdInteractionDelegate

/**
 * Shows the creative passed by RTBFullscreenAd.show over the whole screen, with a close button.
 * A click and the end of the activity are broadcast to the RTBFullscreenAd that started it.
 */
class RTBFullscreenActivity : Activity(), RTBAdInteractionDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adView = RTBAdWebView(this)
        adView.adInteractionDelegate = this
        val closeButton = ImageButton(this)
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.setOnClickListener { finish() }
        val root = FrameLayout(this)
        root.addView(adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(closeButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setContentView(root)
        adView.renderAd(intent.getStringExtra("com.melnoto.sdk.Intent_Creative") ?: "")
    }

    override fun didClick() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED").setPackage(packageName))
    }

    override fun onDestroy() {
        // Only the real end is reported, not a recreation after a configuration change.
        if (isFinishing) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("RTB_FULLSCREEN_ACTIVITY_FINISH").setPackage(packageName))
        }
        super.onDestroy()
    }
}
