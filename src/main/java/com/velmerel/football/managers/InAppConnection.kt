/*
 * Connects to Google Play Billing when constructed, loads the details of one subscription product,
 * and keeps a shared ad-free state in step with what the store reports. The constructor builds the
 * client and starts the connection. A successful setup queries the product details, stores them in
 * an AdFree object on the application instance, and then reads the subscriptions already owned.
 * Those purchases, and any delivered by the purchase-update listener, pass through
 * processPurchases, which either turns ads off and acknowledges the purchase or turns ads back on.
 * buy() works only once the product details have arrived, and restorePurchase re-runs the purchase
 * query.
 */
package com.velmerel.football.managers

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.velmerel.football.navigation.card.inAppPurchase.AdFree
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

/**
 * The activity is held for the object's whole life and is used to build the billing client, write
 * the ad preference and show toasts. The listener may be null, in which case banner updates are
 * skipped.
 */
class InAppConnection(activity: Activity, inAppListener: InAppListener?) {
    private val mActivity: Activity = activity
    private val mInAppListener: InAppListener? = inAppListener
    /**
     * Null until init calls startBillingServiceConnection and never reset afterwards, so the later
     * null checks only matter during construction.
     */
    private var mBillingClient: BillingClient? = null

    // purchases updates listener
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult: BillingResult, list: MutableList<Purchase>? ->
            Log.d(TAG, "onPurchasesUpdated")
            // Routing by response code. OK with a list is handled as a new purchase, so no
            // restoration toast is shown. ITEM_ALREADY_OWNED re-reads the owned purchases so the
            // ad state catches up. SERVICE_DISCONNECTED reconnects. Every other code, including a
            // user cancel, is only logged.
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.d(TAG, "onPurchasesUpdated ok")
                if (list != null) {
                    processPurchases(list, false)
                }
            } else if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
                queryPurchases()
            } else if (billingResult.responseCode == BillingResponseCode.SERVICE_DISCONNECTED) {
                connectToBillingService()
            } else {
                Log.e(TAG, "Failed to onPurchasesUpdated")
            }
        }

    /**
     * Runs after the property initializers above, so purchasesUpdatedListener already exists when
     * the client is built with it.
     */
    init {
        Tracker.log("InAppConnection")
        startBillingServiceConnection()
    }

    private fun startBillingServiceConnection() {
        // With pending purchases enabled, a purchase can arrive whose state is not PURCHASED.
        // processPurchases treats it as not owned.
        mBillingClient = BillingClient.newBuilder(mActivity)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()
        connectToBillingService()
    }

    //begin billing connection
    private fun connectToBillingService() {
        if (mBillingClient != null) {
            // A client that is already ready is left alone, so a repeated call from a disconnect
            // callback does not start a second connection.
            if (!mBillingClient!!.isReady) {
                try {
                    mBillingClient?.startConnection(object : BillingClientStateListener {
                        override fun onBillingSetupFinished(billingResult: BillingResult) {
                            Log.d(TAG, "onBillingSetupFinished")
                            if (billingResult.responseCode == BillingResponseCode.OK) {
                                Log.d(TAG, "onBillingSetupFinished ok")
                                // Every successful setup, including one after a reconnect,
                                // re-queries the product details and then the purchases.
                                queryProductDetailsAsync(NO_ADS)
                            } else {
                                Log.e(TAG, "onBillingSetupFinished fail")
                            }
                        }

                        override fun onBillingServiceDisconnected() {
                            // Reconnects immediately, with no delay and no retry limit.
                            connectToBillingService()
                        }
                    })
                } catch (ex: Exception) {
                    Log.e("ZALVOTIX", "", ex)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
    }

    //query product details
    private fun queryProductDetailsAsync(productId: String) {
        // The only id passed in by this class is NO_ADS, and it is queried as a subscription
        // product.
        val queryProductDetailsParams: QueryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()
        mBillingClient?.queryProductDetailsAsync(queryProductDetailsParams) {billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.d(TAG, "onSkuDetailsResponse ok")
                // Each returned entry replaces the application's adFree, so with several results
                // the last one is kept. An empty list leaves any earlier adFree unchanged.
                for (productDetails in productDetailsList) {
                    val adFree = AdFree()
                    adFree.productDetails = productDetails
                    ApplicationApp.getInstance()?.adFree = adFree
                }
                // Purchases are read only after the details are stored, so that hasProduct can
                // match purchase ids against productDetails.productId.
                queryPurchases()
            } else {
                Log.e(TAG, "onSkuDetailsResponse fail")
            }
        }
    }

    // query purchases
    private fun queryPurchases() {
        val queryPurchasesParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // The billing result is ignored. A null or empty purchase list, whatever the result code,
        // is treated as owning nothing, so ads are turned back on.
        mBillingClient?.queryPurchasesAsync(queryPurchasesParams) { _, purchases ->
            val purchasesResult: MutableList<Purchase> = ArrayList()
            if (!purchases.isNullOrEmpty()) {
                purchasesResult.addAll(purchases)
            }
            // true because this path serves both startup and restorePurchase, so finding an owned
            // ad-free purchase also shows the restoration toast.
            processPurchases(purchasesResult, true)
        }
    }

    private fun processPurchases(purchases: List<Purchase>, isRestorePurchase: Boolean) {
        Log.d(TAG, "checkPurchase")
        Log.d(TAG, "purchases size : " + purchases.size)
        // An empty list means no subscription is owned: ads are re-enabled in Parameters, bought
        // is cleared if adFree exists, and the banner is told false.
        if (purchases.isNotEmpty()) {
            for (purchase in purchases) {
                // For a purchase of the known product, any state other than PURCHASED (for example
                // pending) forces ads on and marks the product not bought.
                if (ApplicationApp.getInstance()?.adFree != null && hasProduct(purchase)) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        acknowledgePurchase(purchase, isRestorePurchase)
                    } else {
                        Parameters.getInstance().setShowAd(mActivity, true)
                        // The !! is reached only after the adFree null check in the enclosing
                        // condition.
                        ApplicationApp.getInstance()?.adFree!!.bought = false
                        mInAppListener?.updateBanner(false)
                    }
                } else {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        acknowledgePurchase(purchase, isRestorePurchase)
                    }
                }
            }
        } else  {
            Parameters.getInstance().setShowAd(mActivity, true)
            if (ApplicationApp.getInstance()?.adFree != null) {
                ApplicationApp.getInstance()?.adFree!!.bought = false
            }
            mInAppListener?.updateBanner(false)
        }
    }

    /**
     * Compares each product id in the purchase with the stored product's id. It returns false
     * while details are not loaded, because every comparison is then against null.
     */
    private fun hasProduct(purchase: Purchase): Boolean {
        for (product in purchase.products) {
            if (product == ApplicationApp.getInstance()?.adFree?.productDetails?.productId) {
                return true
            }
        }
        return false
    }

    /**
     * Acts once for each product id that matches the stored product. It turns ads off in
     * Parameters, sets bought, tells the banner true, acknowledges only if the purchase is not yet
     * acknowledged, and on the restore path shows a toast. Example: a restore that finds one
     * acknowledged subscription turns ads off, sets the banner to true and shows the toast,
     * without calling acknowledge. With adFree null it does nothing.
     */
    private fun acknowledgePurchase(purchase: Purchase, isRestorePurchase: Boolean) {
        if (ApplicationApp.getInstance()?.adFree != null) {
            for (product in purchase.products) {
                if (product == ApplicationApp.getInstance()!!.adFree!!.productDetails?.productId) {
                    Parameters.getInstance().setShowAd(mActivity, false)
                    ApplicationApp.getInstance()!!.adFree!!.bought = true
                    mInAppListener?.updateBanner(true)
                    // Play refunds a purchase that stays unacknowledged for three days, so
                    // acknowledgement is sent the first time an owned purchase is seen.
                    if (!purchase.isAcknowledged) {
                        acknowledge(purchase.purchaseToken)
                    }
                    if (isRestorePurchase) {
                        Toast.makeText(
                            mActivity,
                            mActivity.resources.getString(R.string.INAPP_RESTORATION_OK),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    // acknowledge purchases
    private fun acknowledge(purchaseToken: String) {
        val acknowledgePurchaseParams: AcknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // The result is only logged. A failed acknowledgement is sent again only when a later
        // query finds the purchase still unacknowledged.
        mBillingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            Log.d(TAG, "onAcknowledgePurchaseResponse")
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Log.d(TAG, "purchase Acknowledge ok")
            } else {
                Log.d(TAG, "purchase Acknowledge fail")
            }
        }

    }

    /**
     * purchase
     */
    fun buy() {
        Log.d(TAG, "buy")
        // check for ads-free product details
        if (mBillingClient != null) {
            // Requires the product details to be loaded and the product not yet bought; otherwise
            // the call only logs.
            if (ApplicationApp.getInstance()?.adFree?.productDetails != null &&
                !ApplicationApp.getInstance()!!.adFree!!.bought) {
                val productDetails: ProductDetails = ApplicationApp.getInstance()!!.adFree!!.productDetails!!
                // If subscriptionOfferDetails is null, an empty offer token is passed to the
                // builder.
                val productDetailsParamsList =
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(productDetails)
                            // use the first offer available to the user
                            .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: "")
                            .build()
                    )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
                // The response code only says whether the purchase screen opened. The outcome of
                // the purchase arrives later in purchasesUpdatedListener.
                val responseCode = mBillingClient!!.launchBillingFlow(mActivity, billingFlowParams).responseCode
                if (responseCode == BillingResponseCode.OK) {
                    Log.d(TAG, "launchBillingFlow ok")
                } else {
                    Log.d(TAG, "launchBillingFlow fail")
                }
            } else {
                Log.e(TAG, "buy error")
            }
        } else {
            Log.e(TAG, "buy error")
        }
    }

    // Restore purchases
    fun restorePurchase() {
        Log.d(TAG, "restorePurchase")
        // Reuses the startup query path. An owned subscription therefore shows the restoration
        // toast, and finding none turns ads back on.
        queryPurchases()
    }

    companion object {
        private const val TAG = "InAppConnection"
        /**
         * Subscription product id queried after every successful billing setup.
         */
        private const val NO_ADS = "zalvotix_ad_free"
    }
}
