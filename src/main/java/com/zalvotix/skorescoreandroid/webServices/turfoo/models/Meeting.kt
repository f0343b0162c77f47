/*
 * Models a meeting that can be passed between Android components through a Parcel. Fields are
 * written and read back in one fixed order. The derived disciplineName turns the private
 * discipline letter code into readable labels. Nullable numbers go through writeValue and
 * readValue, so a null survives the round trip instead of turning into zero.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Meeting() : Parcelable {
    var id : Long? = null
    var meetingNumber : Int? =null
    var datetime : String? =null
    var raceId : Long? = null
    var raceName : String? = null
    /**
     * Kept private, so callers see it only through disciplineName, which reads it one character at
     * a time.
     */
    private var discipline : String? = null
    var raceCount : Int? = null

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. The reads must follow the same
     * field order and use the same kind of call (value or string), or each field picks up another
     * field's data. The `as?` casts give null when the stored value was null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        meetingNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        datetime = parcel.readString()
        raceId = parcel.readValue(Long::class.java.classLoader) as? Long
        raceName = parcel.readString()
        discipline = parcel.readString()
        raceCount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Builds a " / "-joined list of labels, each at most once, in the order the first matching
     * letter appears. A or M give Trot, P gives Plat, and S, H or C give Obstacle. Any other
     * character, lowercase included, is skipped. For example "MAP" gives "Trot / Plat", "SP" gives
     * "Obstacle / Plat", and a null or empty discipline gives "".
     */
    val disciplineName: String
        get() {
            val builder = StringBuilder()
            discipline?.let {
                for (discipline in discipline!!) {
                    if (discipline == 'A' || discipline == 'M') {
                        val disciplineTrot = DISCIPLINE_TROT
                        // The contains check stops a label repeating when several letters map to
                        // it, as A and M do. It works because no label is a substring of another.
                        if (!builder.contains(disciplineTrot))
                        {
                            // The separator goes only between labels, never before the first one.
                            if (builder.isNotEmpty())
                            {
                                builder.append(" / ")
                            }
                            builder.append(disciplineTrot)
                        }
                    }
                    if (discipline == 'P') {
                        val disciplinePlat = DISCIPLINE_PLAT
                        if (!builder.contains(disciplinePlat)) {
                            if (builder.isNotEmpty())
                            {
                                builder.append(" / ")
                            }
                            builder.append(disciplinePlat)
                        }
                    }
                    if (discipline == 'S' || discipline == 'H' || discipline == 'C') {
                        val disciplineObstacle = DISCIPLINE_OBSTACLE
                        if (!builder.contains(disciplineObstacle)) {
                            if (builder.isNotEmpty())
                            {
                                builder.append(" / ")
                            }
                            builder.append(disciplineObstacle)
                        }
                    }
                }
            }
            return builder.toString()
        }

    /**
     * This field order is the layout the Parcel constructor reads, so adding or moving a field
     * means changing both in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(meetingNumber)
        parcel.writeString(datetime)
        parcel.writeValue(raceId)
        parcel.writeString(raceName)
        parcel.writeString(discipline)
        parcel.writeValue(raceCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that the Android
     * framework looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Meeting> {
        override fun createFromParcel(parcel: Parcel): Meeting {
            return Meeting(parcel)
        }

        override fun newArray(size: Int): Array<Meeting?> {
            return arrayOfNulls(size)
        }

        private const val DISCIPLINE_TROT = "Trot"
        private const val DISCIPLINE_PLAT = "Plat"
        private const val DISCIPLINE_OBSTACLE = "Obstacle"
    }
}
