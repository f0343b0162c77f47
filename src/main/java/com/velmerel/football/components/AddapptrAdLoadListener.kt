/*
 * Callback that reports the list position whose in-feed banner finished loading.
 */
package com.velmerel.football.components

interface AddapptrAdLoadListener {
    fun onRequestCompleted(position: Int)
}
