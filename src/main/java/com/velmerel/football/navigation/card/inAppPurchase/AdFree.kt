/*
 * Holds an ad-free product's billing details and whether it was bought.
 */
package com.velmerel.football.navigation.card.inAppPurchase

import com.android.billingclient.api.ProductDetails

class AdFree {
    var productDetails: ProductDetails? = null
    var bought = false
}
