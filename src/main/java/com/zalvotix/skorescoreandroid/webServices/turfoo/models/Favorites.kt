/*
 * Holds nullable lists of meeting, quinte and race favorites.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

class Favorites {

    var meeting: List<MeetingFav>? = null
    var quinte: List<QuinteFav>? = null
    var race: List<RaceFav>? = null

}
