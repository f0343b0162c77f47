/*
 * Represents one FAQ entry as a question and answer pair of nullable Strings. Outside code can
 * read both but cannot assign them because the setters are private. The CREATOR companion rebuilds
 * instances from a Parcel.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class Faq constructor(parcel: Parcel) : Parcelable {

    var question: String? = null
        private set
    var answer: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<Faq> {
        override fun createFromParcel(parcel: Parcel): Faq {
            return Faq(parcel)
        }

        override fun newArray(size: Int): Array<Faq?> {
            return arrayOfNulls(size)
        }
    }
}
