/*
 * Loads one fullscreen ad, holds it, and shows it once in a separate activity. load asks the
 * request manager with this object as delegate, and a success stores the response with its price
 * placeholder already filled in. show starts RTBFullscreenActivity with the creative and clears
 * the stored response, so each loaded ad is shown only once. While the ad is on screen, a local
 * broadcast receiver turns the activity's click and finish broadcasts into delegate calls, and the
 * finish broadcast unregisters it. The expected order is load, wait for fullscreenAdDidReceiveAd,
 * then show.
 */
package com.melnoto.sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.melnoto.sdk.internal.adrequests.RTBAdRequestDelegate
import com.melnoto.sdk.internal.adrequests.RTBFullscreenAdRequestManager
import com.melnoto.sdk.internal.helpers.RTBLogger
import com.melnoto.sdk.internal.helpers.RTBSDKController

class RTBFullscreenAd @Throws(PackageManager.NameNotFoundException::class) constructor(context: Context): RTBAdRequestDelegate {

    var delegate: RTBFullscreenDelegate? = null

    private val requestManager = RTBFullscreenAdRequestManager()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * show sets these two fields together, and tryUnregisterReceiver clears them together.
     */
    private var broadcastReceiver: BroadcastReceiver? = null
    private var adShowingActivity: Activity? = null
    /**
     * A non-null value means a loaded ad not yet shown. It makes load refuse and lets show
     * proceed.
     */
    private var response: RTBResponse? = null

    init {
        RTBSDKController.init(context.applicationContext)
    }

    /**
     * Returns false without requesting while an unshown ad is held. Otherwise it returns true at
     * once, and the result arrives later through the callbacks.
     */
    fun load(configuration: RTBFullscreenRequestConfiguration): Boolean {
        if (response != null) {
            RTBLogger.e(this, "Cannot load a new ad when ad is already loaded, to present the ad call show(activity) method.")
            return false
        }
        RTBLogger.d(this, "Will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}")
        requestManager.delegate = this
        requestManager.requestFullscreen(configuration)
        return true
    }

    /**
     * The apply block runs only when a response is held, and its return leaves show. The receiver
     * is registered before the activity starts, so it is in place for that activity's broadcasts.
     */
    fun show(activity: Activity): Boolean {
        response?.apply {
            adShowingActivity = activity
            broadcastReceiver = createBroadcastReceiver()
            val intentFilter = IntentFilter().apply {
                addAction("RTB_FULLSCREEN_ACTIVITY_AD_CLICKED")
                addAction("RTB_FULLSCREEN_ACTIVITY_FINISH")
            }
            // The local broadcast manager delivers only the broadcasts RTBFullscreenActivity sends
            // through it in this app's process, on every API level.
            LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver!!, intentFilter)
            val fullscreenIntent = Intent(activity, RTBFullscreenActivity::class.java)
            // The creative text reaches the activity as an intent extra under this key.
            fullscreenIntent.putExtra("com.melnoto.sdk.Intent_Creative", adCreative)
            activity.startActivity(fullscreenIntent)
            handler.post {
                delegate?.fullscreenAdDidPauseForAd(this@RTBFullscreenAd)
            }
            // Clearing it makes a later show return false and lets load run again.
            response = null
            return true
        }
        RTBLogger.d(this, "Cannot show fullscreen, ad not loaded")
        return false
    }

    /**
     * The creative is rewritten on the response object before storing, so show sends the text with
     * the price substituted, for example 2.0 becomes "2.0".
     */
    override fun requestDidSuccess(response: RTBResponse) {
        RTBLogger.d(this, "Success: $response")
        response.adCreative = response.adCreative.replace("\${AUCTION_PRICE}", response.pricingCPM.toString())
        this.response = response
        handler.post {
            delegate?.fullscreenAdDidReceiveAd(this@RTBFullscreenAd, response.pricingCPM)
        }
    }

    /**
     * A failure also drops any response still held.
     */
    override fun requestDidFail(errorMessage: String) {
        RTBLogger.d(this, "Failure: $errorMessage")
        response = null
        handler.post {
            delegate?.fullscreenAdDidFailToReceiveAd(this@RTBFullscreenAd, errorMessage)
        }
    }

    private fun createBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Checking broadcastReceiver drops broadcasts that arrive after
                // tryUnregisterReceiver has cleared it.
                if (broadcastReceiver != null && intent.action != null) {
                    when (intent.action) {
                        "RTB_FULLSCREEN_ACTIVITY_AD_CLICKED" -> handler.post {
                            delegate?.fullscreenAdDidRecordClick(this@RTBFullscreenAd)
                        }
                        "RTB_FULLSCREEN_ACTIVITY_FINISH" -> {
                            tryUnregisterReceiver()
                            delegate?.fullscreenAdDidResumeAfterAd(this@RTBFullscreenAd)
                        }
                    }
                }
            }
        }
    }

    /**
     * An IllegalArgumentException from unregisterReceiver is caught and logged. Both fields are
     * cleared whether or not the unregister ran.
     */
    private fun tryUnregisterReceiver() {
        if (adShowingActivity != null && broadcastReceiver != null && adShowingActivity != null) {
            try {
                LocalBroadcastManager.getInstance(adShowingActivity!!).unregisterReceiver(broadcastReceiver!!)
            } catch (ex: IllegalArgumentException) {
                RTBLogger.d(this, "Broadcast receiver already unregistered!")
            }
        }
        adShowingActivity = null
        broadcastReceiver = null
    }
}
