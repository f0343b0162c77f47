/*
 * Holds title counts and tournament names for one season, filled by Gson from the SerializedName
 * keys; every field is mutable.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Title {
    @SerializedName("season") @Expose
    var season = 0
    @SerializedName("single") @Expose
    var single = 0
    @SerializedName("titles") @Expose
    var titles = 0

    @SerializedName("tournamentsList") @Expose
    var tournamentsList: List<String>? = null
}
