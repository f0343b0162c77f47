/*
 * Request body for adding or deleting a favorite. Gson uses the field names as JSON keys, so
 * renaming a field changes what the server receives.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

class FavoriteBody {
    var id_user: String? = null
    var id_meeting: Long? = null
    var id_notif: Int? = null
    var id_race: Long? = null
    var type: String? = null

    var id: String? = null
}
