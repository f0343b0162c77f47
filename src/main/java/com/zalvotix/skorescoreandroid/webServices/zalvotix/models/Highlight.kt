/*
 * Describes one match incident, such as a goal, card or replacement, through numeric type and
 * subType codes. It also holds the minute, period, team, main player, a list of further players
 * and a video. Gson fills the fields from JSON keys of the same names. The class round-trips
 * through a Parcel by writing fields in declaration order and reading them back in that order. The
 * companion's constants name the type and subType codes that callers compare against these fields.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Highlight() : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("type")
    @Expose
    var type: Int? = null
    @SerializedName("subType")
    @Expose
    var subType: Int? = null
    @SerializedName("minutes")
    @Expose
    var minutes: Int? = null
    @SerializedName("period")
    @Expose
    var period: Int? = null
    @SerializedName("team")
    @Expose
    var team: Int? = null
    @SerializedName("player")
    @Expose
    var player: Player? = null
    @SerializedName("subPlayer")
    @Expose
    var subPlayer: List<Player>? = null
    @SerializedName("video")
    @Expose
    var video: Video? = null

    /**
     * writeValue tags each nullable Int so that null survives the round trip. readValue returns
     * the stored value, and the safe cast as? Int yields null instead of throwing if the value is
     * not an Int.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        subType = parcel.readValue(Int::class.java.classLoader) as? Int
        minutes = parcel.readValue(Int::class.java.classLoader) as? Int
        period = parcel.readValue(Int::class.java.classLoader) as? Int
        team = parcel.readValue(Int::class.java.classLoader) as? Int
        player = parcel.readParcelable(Player::class.java.classLoader)
        subPlayer = parcel.createTypedArrayList(Player.CREATOR)
        video = parcel.readParcelable(Video::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(type)
        parcel.writeValue(subType)
        parcel.writeValue(minutes)
        parcel.writeValue(period)
        parcel.writeValue(team)
        parcel.writeParcelable(player, flags)
        parcel.writeTypedList(subPlayer)
        parcel.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Highlight> {
        /**
         * Type and subType numbers overlap: 2 means TYPE_YELLOW_CARD as a type but SUBTYPE_HEAD as
         * a subType. A code is only meaningful together with the field it came from.
         */
        const val SUBTYPE_PENALTY = 1
        const val SUBTYPE_HEAD = 2
        const val SUBTYPE_OWN_GOAL = 3
        const val TYPE_YELLOW_CARD = 2
        const val SUBTYPE_PENALTY_RUGBY = 29
        const val TYPE_GOAL = 1
        const val SUBTYPE_TRY = 23
        const val TYPE_DOUBLE_YELLOW_CARD = 5
        const val SUBTYPE_DROP = 31
        const val SUBTYPE_TOUCHDOWN = 11
        const val SUBTYPE_ALERT = 17
        const val TYPE_REPLACEMENT = 4
        const val SUBTYPE_4P_FIELD_GOAL = 16
        const val SUBTYPE_PENALTY_TRY = 25
        const val SUBTYPE_SAFETY = 15
        const val SUBTYPE_TWO_POINT_CONVERSION = 13
        const val SUBTYPE_EXTRA_POINT = 12
        const val SUBTYPE_TRANSFORMATION = 27
        const val SUBTYPE_FIELD_GOAL = 14
        const val TYPE_RED_CARD = 3

        override fun createFromParcel(parcel: Parcel): Highlight {
            return Highlight(parcel)
        }

        override fun newArray(size: Int): Array<Highlight?> {
            return arrayOfNulls(size)
        }
    }

}
