/*
 * Event that carries a token string after passing its own name to Tracker.log.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

public class TokenUpdatedEvent {

    private final String token;

    public TokenUpdatedEvent(String token) {
        Tracker.log("TokenUpdatedEvent");
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
