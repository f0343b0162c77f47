/*
 * Bundles a list of report headers, the ReportBookmaker group and a Menu into one Parcelable,
 * nesting each child's own parcel format inside this one.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Reports() : Parcelable{
    var reportHeader: List<ReportHeader>? = null
    var reports: ReportBookmaker? = null
    var menu: Menu? = null

    constructor(parcel: Parcel) : this() {
        // This pairs with writeTypedList below: a null list is written as a length of -1 and read
        // back as null, and ReportHeader's companion acts as the Creator for each element.
        reportHeader = parcel.createTypedArrayList(ReportHeader)
        reports = parcel.readParcelable(ReportBookmaker::class.java.classLoader)
        menu = parcel.readParcelable(Menu::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(reportHeader)
        parcel.writeParcelable(reports, flags)
        parcel.writeParcelable(menu, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reports> {
        override fun createFromParcel(parcel: Parcel): Reports {
            return Reports(parcel)
        }

        override fun newArray(size: Int): Array<Reports?> {
            return arrayOfNulls(size)
        }
    }
}
