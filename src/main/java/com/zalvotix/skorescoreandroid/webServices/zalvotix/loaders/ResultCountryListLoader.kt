/*
 * Declares only a data holder: a country with live and total event counts and two Int-to-Int maps,
 * all nullable ones defaulting to null rather than empty.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

class ResultCountryListLoader {
    /**
     * ************CONTAINER***************** Wrapper to manage the deserialisation of the data
     */
    class Container {
        var nbLives = 0
        var nbEvents = 0
        var country: Country? = null
        var nbCompetitionDetailLiveEvents: MutableMap<Int, Int>? = null
        var nbCompetitionDetailEvents: MutableMap<Int, Int>? = null
    }
}
