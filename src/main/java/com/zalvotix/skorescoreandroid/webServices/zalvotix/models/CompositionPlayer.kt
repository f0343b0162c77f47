/*
 * Describes one player entry in a team composition, filled by Gson. The getters movement and card
 * turn the raw integer codes into enums. The Parcelable support writes and reads only subPlayer,
 * so every other field is at its default on a copy rebuilt from a parcel. The constants in the
 * companion give names to the values found in missingReason.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompositionPlayer : Parcelable {

    @Expose
    @SerializedName("player")
    var player: Player? = null
        private set

    @Expose
    @SerializedName("order")
    var order: Int = 0
        private set

    /**
     * Raw movement code from JSON. Read it through the movement getter.
     */
    @Expose
    @SerializedName("movement")
    var movement_2: Int? = null
        private set

    /**
     * Raw card code from JSON. Read it through the card getter.
     */
    @Expose
    @SerializedName("card")
    var card_2: Int? = null
        private set

    @Expose
    @SerializedName("role")
    var role: String? = null
        private set

    @Expose
    @SerializedName("line")
    var line: Int? = null
        private set

    @Expose
    @SerializedName("number")
    var number: Int? = null

    @Expose
    @SerializedName("reason")
    var missingReason: Int? = null
        private set

    @Expose
    @SerializedName("movementMinute")
    var movementMinute: Int? = null
        private set

    @Expose
    @SerializedName("subplayer")
    var subPlayer: Player? = null

    /**
     * Gson and the parcel constructor both start from this empty instance.
     */
    constructor() {}

    /**
     * Must read what writeToParcel writes, which is only subPlayer.
     */
    constructor(`in`: Parcel) : this() {
        this.subPlayer = `in`.readParcelable<Player>(Player::class.java!!.getClassLoader())
    }


    fun setNumber(number: Int) {
        this.number = number
    }

    /**
     * A null or unknown code gives NONE. For example 2 gives IN, 1 gives OUT and 5 gives NONE.
     */
    val movement: Movement
        get() = if (movement_2 == null) {
            Movement.NONE
        } else when (movement_2) {
            0 -> Movement.NONE
            1 -> Movement.OUT
            2 -> Movement.IN
            else -> Movement.NONE
        }

    /**
     * The constructor parameter is not stored as a property, so the enum exposes no code. The
     * mapping from integers lives only in the movement getter.
     */
    enum class Movement private constructor(movement: Int) {
        NONE(0),
        OUT(1),
        IN(2)
    }

    enum class Card private constructor(type: Int) {
        NONE(0),
        YELLOW(1),
        RED(2),
        DOUBLE_YELLOW(3)
    }

    /**
     * A null or unknown code gives NONE. For example 3 gives DOUBLE_YELLOW and 4 gives NONE.
     */
    val card: Card
        get() = if (card_2 == null) {
            Card.NONE
        } else when (card_2) {
            0 -> Card.NONE
            1 -> Card.YELLOW
            2 -> Card.RED
            3 -> Card.DOUBLE_YELLOW
            else -> Card.NONE
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.subPlayer, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompositionPlayer> {
        /**
         * These values are compared with missingReason, which is filled from the JSON key
         * "reason".
         */
        const val MISSING_REASON_OTHER = 0
        const val MISSING_REASON_INJURED = 1
        const val MISSING_REASON_ILL = 2
        const val MISSING_REASON_YELLOW_CARD = 11
        const val MISSING_REASON_DOUBLE_YELLOW_CARD = 12
        const val MISSING_REASON_RED_CARD = 13
        const val MISSING_REASON_ON_LOAN = 21

        override fun createFromParcel(parcel: Parcel): CompositionPlayer {
            return CompositionPlayer(parcel)
        }

        override fun newArray(size: Int): Array<CompositionPlayer?> {
            return arrayOfNulls(size)
        }
    }
}
