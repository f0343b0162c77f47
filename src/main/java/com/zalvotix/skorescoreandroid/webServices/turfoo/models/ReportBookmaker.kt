/*
 * Groups up to four Report objects, each filled by Gson from a numeric key of a JSON object
 * through SerializedName, and makes the group Parcelable. Each Report is written as a nested
 * Parcelable in declaration order, so the Parcel constructor must read them back in that same
 * order, field for field.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportBookmaker() : Parcelable {
    @SerializedName(value = "10")
    @Expose
    var reportBetclic: Report? = null
    @SerializedName(value = "20")
    @Expose
    var reportZeturf: Report? = null
    @SerializedName(value = "26")
    @Expose
    var reportPmuFR: Report? = null
    @SerializedName(value = "102")
    @Expose
    var reportPmu: Report? = null

    constructor(parcel: Parcel) : this() {
        reportBetclic = parcel.readParcelable(Report::class.java.classLoader)
        reportZeturf = parcel.readParcelable(Report::class.java.classLoader)
        reportPmuFR = parcel.readParcelable(Report::class.java.classLoader)
        reportPmu = parcel.readParcelable(Report::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(reportBetclic, flags)
        parcel.writeParcelable(reportZeturf, flags)
        parcel.writeParcelable(reportPmuFR, flags)
        parcel.writeParcelable(reportPmu, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportBookmaker> {
        override fun createFromParcel(parcel: Parcel): ReportBookmaker {
            return ReportBookmaker(parcel)
        }

        override fun newArray(size: Int): Array<ReportBookmaker?> {
            return arrayOfNulls(size)
        }
    }
}
