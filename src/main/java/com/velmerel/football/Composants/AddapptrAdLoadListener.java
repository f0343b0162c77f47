/*
 * Callback receiving the list position whose in-feed banner just loaded.
 */
package com.velmerel.football.Composants;

public interface AddapptrAdLoadListener {

    void onRequestCompleted(int bannerPosition);
}
