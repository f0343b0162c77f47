/*
 * Event carrying a token string; creating one logs its name.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class TokenUpdatedEvent (val token : String){
    init {
        Tracker.log("TokenUpdatedEvent")
    }
}
