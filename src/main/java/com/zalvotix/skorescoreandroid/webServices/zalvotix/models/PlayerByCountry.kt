/*
 * Plain mutable holder for a player's id, name, country and images, plus a repeat count; it is not
 * Parcelable.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

/**
 * Player structure used for parsing
 */
class PlayerByCountry {
    var id: Int = 0
    var fullName: String? = null
    var countryId: Int = 0
    var country: String? = null
    var countryImage: String? = null
    var playerImage: String? = null
    var repeat: Int = 0
}
