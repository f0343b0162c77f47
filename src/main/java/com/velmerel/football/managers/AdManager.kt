/*
 * Shows interstitial and banner ads by walking the provider ids held in Parameters, trying
 * providers in order and moving on when an id has no provider or a provider reports an error. Each
 * interstitial request runs one pass over the interstitial order. Banners are driven by a Handler
 * loop that calls the banner chain once a second. The loop and the chain share a BannerParameter,
 * and its isEmpty flag decides whether the loop keeps polling.
 */
package com.velmerel.football.managers

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.football.ApplicationApp
import com.velmerel.football.MainActivity
import com.velmerel.football.navigation.card.interstitial.InternalInterstitialDialog
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.AdProvider
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class AdManager {

    /**
     * Called on every tick of the banner loop to get the view the banner goes into.
     */
    interface AdBannerListener {
        fun getBannerParent(): View?
    }

    /**
     * isEmpty is cleared as soon as a provider id is taken from the banner order. It is set back
     * to true once the order runs out, so the loop stops only after a provider was reached.
     */
    class BannerParameter {
        var isEmpty: Boolean = true
        var lastUpdate: Long = 0
    }

    init {
        Tracker.log("AdManager")
    }

    /**
     * Does nothing when ads are off or no interstitial order exists. Otherwise it starts the
     * fallback chain with a fresh iterator.
     */
    fun showInterstitial(context: Context) {
        Log.d("AdDebug", "showInterstitial(Context context)")
        if (Parameters.getInstance().isShowAd) {
            Parameters.getInstance().interstitialOrder?.let { showInterstitial(context, it.iterator()) }
        }
    }

    /**
     * An unknown id and a provider error both advance the same iterator, so each id is tried at
     * most once per request. For example, with order [3, 1] and provider 3 failing, provider 1 is
     * shown.
     */
    internal fun showInterstitial(context: Context, itr: Iterator<Int>) {
        Log.d("AdDebug", "showInterstitial(final Context context, final Iterator<Integer> itr)")
        if (itr.hasNext()) {
            val providerId = itr.next()
            val adProvider = providerId.let { Parameters.getInstance().getAdProvidersById(it) }
            if (adProvider != null) {
                Log.d("AdDebug", "interstitial : " + adProvider.name)
                adProvider.showInterstitial(context, object : AdProvider.InterstitialListener {
                    override fun onError() {
                        Log.d("showInterstitial", "interstitial error ")
                        showInterstitial(context, itr)
                    }

                    // The dialog is shown only for an AppCompatActivity context, but the show time
                    // is saved under "date" in the "internalAd" preferences in every case.
                    override fun onShowInternalInterstitial() {
                        if (context is AppCompatActivity) {
                            val customDialog = InternalInterstitialDialog.newInstance()
                            customDialog.show(context.supportFragmentManager, InternalInterstitialDialog.TAG)
                        }
                        val pref = context.getSharedPreferences("internalAd", Context.MODE_PRIVATE)
                        pref.edit().putLong("date", System.currentTimeMillis()).apply()
                    }

                    override fun onShowAddapptrInterstitial() {
                        ApplicationApp.getInstance()?.fullscreenPlacement?.show()
                    }
                })
            } else {
                showInterstitial(context, itr)
            }
        }
    }

    fun showBanner(listener: AdBannerListener) {
        if (Parameters.getInstance().isShowAd) {
            val bannerParameter = BannerParameter()
            // Handler() binds to the calling thread's looper, so the ticks run on that thread.
            val handler = Handler()
            // Retries every second until a provider fills the banner
            handler.post(object : Runnable {
                override fun run() {
                    val bannerParent = listener.getBannerParent()
                    // If no parent is available, nothing is re-posted and the loop ends.
                    if (bannerParent != null) {
                        // While MainActivity isn't running, no provider is tried and isEmpty keeps
                        // its value. With a fresh parameter, that value is true, so polling
                        // continues.
                        if (MainActivity.isRunning) {
                            showBanner(bannerParameter, bannerParent)
                            Log.i("AdManager", "run: loop")
                        }
                        if (bannerParameter.isEmpty) {
                            Log.i("AdManager", "run: bannerParameter.isEmpty")
                            handler.postDelayed(this, 1000)
                        } else {
                            handler.removeCallbacks(this)
                            Log.i("AdManager", "run: bannerParameter.isNotEmpty")
                        }
                    }
                }
            })
        }
    }

    internal fun showBanner(bannerParameter: BannerParameter, bannerParent: View) {
        Log.d("AdDebug", "show banner")
        // A null banner order leaves isEmpty unchanged, which keeps the loop retrying.
        Parameters.getInstance().bannerOrder?.let { showBanner(bannerParameter, bannerParent, it.iterator()) }
    }

    /**
     * Each error or unknown id recurses on the same iterator. Reaching the end resets isEmpty,
     * even after earlier attempts failed.
     */
    private fun showBanner(bannerParameter: BannerParameter, bannerParent: View, itr: Iterator<Int>) {
        if (itr.hasNext()) {
            bannerParameter.isEmpty = false
            val providerId = itr.next()
            val adProvider = providerId.let { Parameters.getInstance().getAdProvidersById(it) }
            if (adProvider != null) {
                Log.d("AdDebug", "banner : " + adProvider.name)
                adProvider.showBanner(bannerParent, object : AdProvider.BannerListener {
                    override fun onShown() {
                    }

                    override fun onError() {
                        Log.d("AdDebug", "banner error")
                        showBanner(bannerParameter, bannerParent, itr)
                    }
                })
            } else {
                showBanner(bannerParameter, bannerParent, itr)
            }
        } else {
            bannerParameter.isEmpty = true
        }
    }

    companion object {

        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var sAdManager: AdManager? = null

        @JvmStatic
        fun getInstance(): AdManager {
            if (sAdManager == null) {
                sAdManager = AdManager()
            }
            return sAdManager!!
        }
    }
}
