/*
 * Callback told whether the ad-free subscription is currently owned.
 */
package com.velmerel.football.managers

interface InAppListener {
    fun updateBanner(isBought: Boolean)
}
