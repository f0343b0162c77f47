/*
 * Shows a frameless dialog with an image advert built from the ad provider with id 3 in
 * Parameters. Picasso loads the image, and tapping it opens the provider's url and then dismisses
 * the dialog. The close view dismisses the dialog, and so does a failed image load. When the
 * provider's displayTime is non-zero, a main-thread handler dismisses the dialog after that many
 * seconds. If no provider with id 3 exists, the bare layout is returned with no image and no
 * listeners.
 */
package com.velmerel.football.navigation.card.interstitial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class InternalInterstitialDialog : androidx.fragment.app.DialogFragment() {

    init {
        Tracker.log("InternalInterstitialDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, so only the layout's own views and the
        // AppTheme_Ranking style shape the window.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Ranking)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.velmerel.football.R.layout.ad_interstitial_internal, container, false)
        val ivImage = rootView.findViewById<ImageView>(com.velmerel.football.R.id.image)
        val ivClose = rootView.findViewById<View>(R.id.close)
        val adProvider = Parameters.getInstance().getAdProvidersById(3)
        if (adProvider != null) {
            // A displayTime of 0 disables auto-dismissal; otherwise it is in seconds, so 5 becomes
            // a 5000 ms delay.
            if (adProvider.displayTime != 0) {
                val mainLooperHandler = Handler(Looper.getMainLooper())
                mainLooperHandler.postDelayed({
                    // The delayed runnable may fire after the dialog's state has changed, so any
                    // exception from dismiss is logged and reported to Crashlytics instead of
                    // crashing.
                    try {
                        this.dismiss()
                    } catch (ex: Exception) {
                        Log.e("ZALVOTIX", "", ex)
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }, adProvider.displayTime.toLong() * 1000)
            }
            Picasso.get().load(ImageHelper.getInterstitialImageURL(adProvider.interstitialID))
                .into(ivImage, object: Callback {

                    override fun onSuccess() {
                    }

                    // A failed load closes the dialog rather than leaving an empty advert on
                    // screen.
                    override fun onError(e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                        try {
                            this@InternalInterstitialDialog.dismiss()
                        } catch (ex: Exception) {
                            Log.e("ZALVOTIX", "", ex)
                            FirebaseCrashlytics.getInstance().recordException(ex)
                        }
                    }
                })
            ivClose.setOnClickListener { dismiss() }
            ivImage.setOnClickListener {
                try {
                    // If the url cannot be opened, startActivity throws before dismiss is reached,
                    // so the dialog stays open and the error is reported.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(adProvider.url)
                    this@InternalInterstitialDialog.startActivity(intent)
                    this@InternalInterstitialDialog.dismiss()
                } catch (e: Exception) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        return rootView
    }

    companion object {
        const val TAG = "InternalInterstitialDialog"

        /**
         * Takes no arguments because all content is read from Parameters when the view is created.
         */
        @JvmStatic fun newInstance() = InternalInterstitialDialog()
    }
}
