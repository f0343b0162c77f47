/*
 * Callback that InAppConnection uses to report whether the ad-free subscription is active.
 */
package com.velmerel.football.Managers;

public interface InAppListener {
    void updateBanner(boolean isPurchased);
}
