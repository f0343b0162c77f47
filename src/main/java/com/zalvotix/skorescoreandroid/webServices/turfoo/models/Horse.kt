/*
 * Models one runner as a bean of nullable fields that can travel between Android components as a
 * Parcelable, with helpers that build display text and compare its odds. The Parcel constructor
 * and writeToParcel must stay in lockstep, reading fields in exactly the order they are written.
 * getInfos turns discipline-dependent fields into one summary string, while getOdd, the has…Odds
 * checks and isBestCote all scan the same odds list, matching entries by bookId.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Horse() : Parcelable {
    /**
     * Selects which odds id isBestCote measures against the others: PMU uses cote13h, PMUFR
     * cote13hWeb, Betclic betclic_cote and ZEturf zeturf_cote.
     */
    enum class Bookmaker {
        PMU,
        PMUFR,
        Betclic,
        ZEturf
    }

    var id: Long? = null
    var number: Int? = null
    var name: String? = null
    var jockey: String? = null
    var coach: String? = null
    var gender: String? = null
    var age: Int? = null
    var music: String? = null
    var weightDistance: String? = null
    var shoe: String? = null
    var url: String? = null
    var ranking: String? = null
    var stable: String? = null
    var rope: String? = null
    var blinkers: String? = null

    var shortNote: String? = null
    var notStarted: Boolean? = null
    var weight: String? = null
    var zeturfComments: String? = null
    var notice: String? = null
    /**
     * Entries are matched by bookId; the lookup and comparison methods below read only entries
     * whose bookId equals one of their fixed strings.
     */
    var odds: List<Odds>? = null
    var temps: String? = null
    var defere: String? = null
    var earnings: Int? = null

    /**
     * Rebuilds a Horse from a Parcel; the read order must match writeToParcel field for field, or
     * later fields pick up the wrong values. Boxed numbers and booleans go through readValue so a
     * written null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        number = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        jockey = parcel.readString()
        coach = parcel.readString()
        gender = parcel.readString()
        age = parcel.readValue(Int::class.java.classLoader) as? Int
        music = parcel.readString()
        weightDistance = parcel.readString()
        shoe = parcel.readString()
        url = parcel.readString()
        ranking = parcel.readString()
        stable = parcel.readString()
        rope = parcel.readString()
        blinkers = parcel.readString()
        shortNote = parcel.readString()
        notStarted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        weight = parcel.readString()
        zeturfComments = parcel.readString()
        notice = parcel.readString()
        // Reads the list written by writeTypedList, using Odds as the creator for its elements.
        odds = parcel.createTypedArrayList(Odds)
        temps = parcel.readString()
        defere = parcel.readString()
        earnings = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Builds a summary: a discipline-dependent line of rider, weight or distance, sex and age,
     * trainer and equipment, then music and earnings. A null or empty discipline skips that line
     * and its break; an unrecognized non-empty discipline adds no fields but still adds the break.
     */
    fun getInfos(discipline: String?):String{
        var infos = StringBuilder()

        discipline?.let {
            if(it.isNotEmpty()) {

                when (it) {
                    "C", "H", "S" -> {
                        jockey?.let {
                            infos.append(jockey)
                        }

                        weight?.let {
                            // Weight is expected as whole-number text, shown divided by ten, so
                            // "575" appears as " - 57.5k"; "0" and empty are left out.
                            if (it.isNotEmpty() && it != "0")
                                infos.append(" - ").append((it.toInt() / 10.0f)).append("k")
                        }

                        gender?.let {
                            if (it !== null)
                                infos.append(" - " + gender)
                        }

                        // Age follows gender with no separator, so gender "M" and age 4 give " -
                        // M4"; a null age adds nothing.
                        infos.append("" + (age ?: ""))

                        coach?.let {
                            infos.append(" - " + coach)
                        }

                        // Only the codes "A" and "X" add a suffix; any other non-empty code adds
                        // nothing.
                        blinkers?.let {
                            if (it !== null && it != "") {
                                blinkers?.let {
                                    if (it == "A")
                                        infos.append(" - Oeill Aust")
                                    else if (it == "X")
                                        infos.append(" - Oeill")
                                }
                            }
                        }

                        stable?.let {
                            if (it !== null && it != "")
                                infos.append(" - EC" + stable)
                        }

                    }
                    "P" -> {
                        jockey?.let {
                            infos.append(jockey)
                        }

                        weight?.let {
                            if (it.isNotEmpty() && it != "0")
                                infos.append(" - ").append((it.toInt() / 10.0f)).append("k")
                        }

                        gender?.let {
                            if (it !== null)
                                infos.append(" - " + gender)
                        }

                        infos.append("" + (age ?: ""))

                        coach?.let {
                            infos.append(" - " + coach)
                        }

                        // Only this branch shows the rope value.
                        rope?.let {
                            if (it !== null && it != "")
                                infos.append(" - Cde " + rope)
                        }

                        blinkers?.let {
                            if (it !== null && it != "") {
                                blinkers?.let {
                                    if (it == "A")
                                        infos.append(" - Oeill Aust")
                                    else if (it == "X")
                                        infos.append(" - Oeill")
                                }
                            }
                        }

                        stable?.let {
                            if (it !== null && it != "")
                                infos.append(" - EC" + stable)
                        }

                    }
                    "M", "A" -> {
                        jockey?.let {
                            infos.append(jockey)
                        }

                        // These disciplines show weightDistance in metres in place of weight, so
                        // "2700" gives " - 2700 m".
                        weightDistance?.let {
                            if (it.isNotEmpty() && it != "0")
                                infos.append(" - " + weightDistance + " m")
                        }

                        gender?.let {
                            if (it !== null)
                                infos.append(" - " + gender)
                        }

                        infos.append("" + (age ?: ""))

                        coach?.let {
                            infos.append(" - " + coach)
                        }

                        // Codes "1" to "3" each map to a fixed suffix; any other value adds
                        // nothing.
                        shoe?.let {
                            if (it == "1")
                                infos.append(" - DA")
                            else if (it == "2")
                                infos.append(" - DP")
                            else if (it == "3")
                                infos.append(" - D4")
                        }
                        stable?.let {
                            if (it !== null && it != "")
                                infos.append(" - EC" + stable)
                        }
                    }
                }
                // Ends the discipline line so music starts on a line of its own.
                infos.append(" \n")
            }
        }
        music?.let{
            infos.append(music)
        }
        // Appended only when present and non-zero, so 12500 gives " \nGains : 12500" followed by
        // the euro sign.
        if (earnings != null && earnings != 0) {
            infos.append(" \nGains : " + earnings + " \u20ac")
        }
        return infos.toString()
    }

    /**
     * Returns the odd of the first entry whose bookId equals the argument, or null when odds is
     * null or nothing matches; a later duplicate bookId is never reached.
     */
    fun getOdd(bookmaker: String?): String? {
        odds?.let {
            for (odd in it) {
                if (odd?.bookId == bookmaker)
                    return odd?.odd
            }
        }
        return null
    }

    /**
     * True as soon as any of the three listed ids has an odd that is not null, "0" or empty;
     * values such as "NP" still count.
     */
    fun hasPMUOdds(): Boolean {
        odds?.let {
            for (odd in it) {
                if (odd?.bookId == "cotearrivee" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
                else if (odd?.bookId == "cote10min" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
                else if (odd?.bookId == "cote13h" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
            }
        }
        return false
    }
    /**
     * Same check as hasPMUOdds, run against the Web-suffixed ids.
     */
    fun hasPMUFROdds(): Boolean {
        odds?.let {
            for (odd in it) {
                if (odd?.bookId == "cotearriveeWeb" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
                else if (odd?.bookId == "cote10minWeb" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
                else if (odd?.bookId == "cote13hWeb" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
            }
        }
        return false
    }

    /**
     * Checks a single id under the same null, "0" and empty rules.
     */
    fun hasBetclicOdds(): Boolean {
        odds?.let {
            for (odd in it) {
                if (odd?.bookId == "betclic_cote" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
            }
        }
        return false
    }


    /**
     * Same rule as hasBetclicOdds, for the zeturf_cote id.
     */
    fun hasZeturfOdds(): Boolean {
        odds?.let {
            for (odd in it) {
                if (odd?.bookId == "zeturf_cote" && odd?.odd !== null && odd?.odd != "0" && odd?.odd != "")
                    return true
            }
        }
        return false
    }


    /**
     * Compares only these four ids; the arrivee and 10min ids checked by the has…Odds methods play
     * no part here.
     */
    fun isBestCote(bookmaker: Bookmaker): Boolean {
        var cote13h = getOdd("cote13h")
        var cote13hWeb = getOdd("cote13hWeb")
        var coteBetclic = getOdd("betclic_cote")
        var coteZeturf = getOdd("zeturf_cote")

        // Missing, empty or "NP" odds count as 0.0, so they can neither win nor beat another; any
        // other text must parse as a Double, such as "4.5".
        var cote13h_number = if (cote13h !== null && cote13h != "" && cote13h != "NP") cote13h.toDouble() else 0.0
        var cote13hWeb_number = if (cote13hWeb !== null && cote13hWeb != "" && cote13hWeb != "NP") cote13hWeb.toDouble() else 0.0
        var coteBetclic_number = if (coteBetclic !== null && coteBetclic != "" && coteBetclic != "NP") coteBetclic.toDouble() else 0.0
        var coteZeturf_number = if (coteZeturf !== null && coteZeturf != "" && coteZeturf != "NP") coteZeturf.toDouble() else 0.0

        // Ties count as best: with cote13h "5.2", cote13hWeb "5.2", betclic_cote "4" and no
        // zeturf_cote, PMU and PMUFR return true, Betclic false, and ZEturf false because its 0.0
        // is excluded.
        when(bookmaker) {
            Bookmaker.PMU -> {if (cote13h_number >= cote13hWeb_number && cote13h_number >= coteBetclic_number && cote13h_number >= coteZeturf_number && cote13h_number != 0.0)  return true}
            Bookmaker.PMUFR -> {if (cote13hWeb_number >= cote13h_number && cote13hWeb_number >= coteBetclic_number && cote13hWeb_number >= coteZeturf_number && cote13hWeb_number != 0.0) return true}
            Bookmaker.Betclic -> {if (coteBetclic_number >= cote13h_number && coteBetclic_number >= cote13hWeb_number && coteBetclic_number >= coteZeturf_number && coteBetclic_number != 0.0 ) return true}
            Bookmaker.ZEturf -> {if (coteZeturf_number >= cote13h_number && coteZeturf_number >= cote13hWeb_number && coteZeturf_number >= coteBetclic_number && coteZeturf_number != 0.0 ) return true}
        }

        return false
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so a field added or moved here
     * must change there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(number)
        parcel.writeString(name)
        parcel.writeString(jockey)
        parcel.writeString(coach)
        parcel.writeString(gender)
        parcel.writeValue(age)
        parcel.writeString(music)
        parcel.writeString(weightDistance)
        parcel.writeString(shoe)
        parcel.writeString(url)
        parcel.writeString(ranking)
        parcel.writeString(stable)
        parcel.writeString(rope)
        parcel.writeString(blinkers)
        parcel.writeString(shortNote)
        parcel.writeValue(notStarted)
        parcel.writeString(weight)
        parcel.writeString(zeturfComments)
        parcel.writeString(notice)
        parcel.writeTypedList(odds)
        parcel.writeString(temps)
        parcel.writeString(defere)
        parcel.writeValue(earnings)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it as the class's static creator; it also
     * holds two shared, reassignable link prefixes.
     */
    companion object CREATOR : Parcelable.Creator<Horse> {
        var URL_HORESE_FICHE: String = "https://www.racing.example/fiches/chevaux/"
        var URL_CASAQUE : String = "https://static.racing.example/racing/casaques/"

        override fun createFromParcel(parcel: Parcel): Horse {
            return Horse(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<Horse?> {
            return arrayOfNulls(size)
        }
    }

}
