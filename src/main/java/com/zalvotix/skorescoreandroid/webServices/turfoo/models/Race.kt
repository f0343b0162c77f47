/*
 * Models one race as nullable properties, which are mostly filled from outside and carried between
 * Android components as a Parcelable. A Parcel has no field names, so the secondary constructor
 * and writeToParcel must handle the same properties in the same order. The CREATOR companion turns
 * bytes back into a Race through that constructor. The helper methods answer display questions by
 * scanning the horses list, where a null list or no match gives false, or by mapping the
 * one-letter discipline code to a French label.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor leaves every property null, so callers set what they have and
 * readers must expect null anywhere.
 */
class Race() : Parcelable{
    var id: Long? = null
    var dateTime: String? = null
    var raceNumber: Int? = null
    var raceName: String? = null
    var distance: Int? = null
    var dotation: String? = null
    var typeTrack: String? = null
    var conditions: String? = null
    var typeBet: String? = null
    var tipNotice: String? = null
    var tipRanking: String? = null
    var quinte: String? = null
    var quarte: String? = null
    var meetingId: Long? = null
    var isNocturne: Boolean? = null
    var isBetDuo: Boolean? = null
    var isBetTrio: Boolean? = null
    var isBetDuoOrder: Boolean? = null
    var isBetTrioOrder: Boolean? = null
    var isBetTierceQuarteQuinte: Boolean? = null
    var isBet2of4: Boolean? = null
    var isBetClassicTierce: Boolean? = null
    var isBetMulti: Boolean? = null
    var isBetQuadrio: Boolean? = null
    var isBetQuarte: Boolean? = null
    var isBetPick5: Boolean? = null
    var ranking: String? = null
    var metatitle: String? = null
    var metakeywords: String? = null
    var metadescription: String? = null
    var meeting: Meeting? = null
    var reports: List<Report>? = null
    var press: List<Press>? = null
    var zeturfTipNotice: String? = null
    var zeturfTipRanking: String? = null
    var base: Int? = null
    var crush: Int? = null
    var poker: Int? = null
    var regret: Int? = null
    var allocationDetail: String? = null
    var discipline: String? = null
    var finishState: String? = null
    /**
     * Held as text rather than a Boolean, and parcelled with writeString and readString to match.
     */
    var isCassockAvailable: String? = null

    var horses: List<Horse>? = null
    /**
     * Kept as its own value and never computed from horses here, so nothing ties it to
     * horses.size.
     */
    var horsesStartedCount: Int? = null


    /**
     * Maps the exact, case-sensitive code to its label, for example "M" gives "Trot monté" and "A"
     * gives "Trot attelé". Null, "h" or any other code gives the empty string, never null.
     */
    fun getDisciplineFullName() : String {
        if (discipline != null) {
            if (discipline == "H") return "Haies"
            if (discipline == "S") return "Steeple"
            if (discipline == "C") return "Cross"
            if (discipline == "P") return "Plat"
            if (discipline == "M") return "Trot monté"
            if (discipline == "A") return "Trot attelé"
        }
        return ""
    }

    /**
     * True as soon as one horse has a shortNote that is neither null nor empty. A null or empty
     * horses list, or notes that are all null or "", give false, while a single space still
     * counts.
     */
    fun hasHorsesNote() : Boolean {
        if (horses != null) {
            for (horse in horses!!) {
                if (horse.shortNote != null && horse.shortNote != "") return true
            }
        }
        return false
    }


    /**
     * Stops at the first horse whose own check returns true, and comparing with true means only an
     * explicit true counts. The three methods below repeat this scan for the other odds sources.
     */
    fun hasPMUOdds() : Boolean {
        if (horses != null) {
            for (horse in horses!!) {
                if (horse.hasPMUOdds() == true) return true
            }
        }
        return false
    }

    fun hasPMUFROdds() : Boolean {
        if (horses != null) {
            for (horse in horses!!) {
                if (horse.hasPMUFROdds() == true) return true
            }
        }
        return false
    }

    fun hasBetclicOdds() : Boolean {
        if (horses != null) {
            for (horse in horses!!) {
                if (horse.hasBetclicOdds() == true) return true
            }
        }
        return false
    }

    fun hasZeturfOdds() : Boolean {
        if (horses != null) {
            for (horse in horses!!) {
                if (horse.hasZeturfOdds() == true) return true
            }
        }
        return false
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a property in one without the other shifts every later read. Nullable numbers and
     * flags use readValue with a safe cast because writeValue records a type tag. A written null
     * therefore comes back as null instead of turning into 0 or false.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        dateTime = parcel.readString()
        raceNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        raceName = parcel.readString()
        distance = parcel.readValue(Int::class.java.classLoader) as? Int
        dotation = parcel.readString()
        typeTrack = parcel.readString()
        conditions = parcel.readString()
        typeBet = parcel.readString()
        tipNotice = parcel.readString()
        tipRanking = parcel.readString()
        quinte = parcel.readString()
        quarte = parcel.readString()
        meetingId = parcel.readValue(Long::class.java.classLoader) as? Long
        isNocturne = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetDuo = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetTrio = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetDuoOrder = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetTrioOrder = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetTierceQuarteQuinte = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBet2of4 = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetClassicTierce = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetMulti = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetQuadrio = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetQuarte = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBetPick5 = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        ranking = parcel.readString()
        metatitle = parcel.readString()
        metakeywords = parcel.readString()
        metadescription = parcel.readString()
        // Reads the nested Meeting, which comes back null when none was written.
        meeting = parcel.readParcelable(Meeting::class.java.classLoader) as Meeting?
        reports = parcel.createTypedArrayList(Report.CREATOR)
        // createTypedArrayList yields null when a null list was written, so reports and press keep
        // their null-versus-empty distinction.
        press = parcel.createTypedArrayList(Press.CREATOR)
        zeturfTipNotice = parcel.readString()
        zeturfTipRanking = parcel.readString()
        base = parcel.readValue(Int::class.java.classLoader) as? Int
        crush = parcel.readValue(Int::class.java.classLoader) as? Int
        poker = parcel.readValue(Int::class.java.classLoader) as? Int
        regret = parcel.readValue(Int::class.java.classLoader) as? Int
        allocationDetail = parcel.readString()
        discipline = parcel.readString()
        finishState = parcel.readString()
        isCassockAvailable = parcel.readString()
        // Horse.CREATOR must read each Horse the way Horse writes it, or the horsesStartedCount
        // value that follows is misread.
        horses = parcel.createTypedArrayList(Horse.CREATOR)
        horsesStartedCount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Strings go through writeString, which keeps null, and boxed numbers and flags go through
     * writeValue so their null also round-trips.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(dateTime)
        parcel.writeValue(raceNumber)
        parcel.writeString(raceName)
        parcel.writeValue(distance)
        parcel.writeString(dotation)
        parcel.writeString(typeTrack)
        parcel.writeString(conditions)
        parcel.writeString(typeBet)
        parcel.writeString(tipNotice)
        parcel.writeString(tipRanking)
        parcel.writeString(quinte)
        parcel.writeString(quarte)
        parcel.writeValue(meetingId)
        parcel.writeValue(isNocturne)
        parcel.writeValue(isBetDuo)
        parcel.writeValue(isBetTrio)
        parcel.writeValue(isBetDuoOrder)
        parcel.writeValue(isBetTrioOrder)
        parcel.writeValue(isBetTierceQuarteQuinte)
        parcel.writeValue(isBet2of4)
        parcel.writeValue(isBetClassicTierce)
        parcel.writeValue(isBetMulti)
        parcel.writeValue(isBetQuadrio)
        parcel.writeValue(isBetQuarte)
        parcel.writeValue(isBetPick5)
        parcel.writeString(ranking)
        parcel.writeString(metatitle)
        parcel.writeString(metakeywords)
        parcel.writeString(metadescription)
        // The flags received here are handed on so the nested Meeting writes under the same
        // conditions.
        parcel.writeParcelable(meeting, flags)
        parcel.writeTypedList(reports)
        parcel.writeTypedList(press)
        parcel.writeString(zeturfTipNotice)
        parcel.writeString(zeturfTipRanking)
        parcel.writeValue(base)
        parcel.writeValue(crush)
        parcel.writeValue(poker)
        parcel.writeValue(regret)
        parcel.writeString(allocationDetail)
        parcel.writeString(discipline)
        parcel.writeString(finishState)
        parcel.writeString(isCassockAvailable)
        parcel.writeTypedList(horses)
        parcel.writeValue(horsesStartedCount)
    }

    /**
     * Zero declares that no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Race the static CREATOR field that Android looks up to
     * rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<Race> {

        var RACE_STATE_ANNULEE = "Annulée"
        var RACE_STATE_PROVISOIRE = "Arrivée provisoire"
        var RACE_STATE_OFFICIELLE = "Arrivée officielle"


        /**
         * Delegates to the secondary constructor, so the field order there governs decoding.
         */
        override fun createFromParcel(parcel: Parcel): Race {
            return Race(parcel)
        }

        override fun newArray(size: Int): Array<Race?> {
            return arrayOfNulls(size)
        }
    }
}
