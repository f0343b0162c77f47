/*
 * Holds a set of settings values, all as nullable strings even when they look like counts, delays
 * or on/off switches. It also holds two nested Parcelable objects, one for a pop-up and one for a
 * rating invitation. The whole object travels through a Parcel, and the nested objects are written
 * inline among the string fields.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Parameter() : Parcelable {
    /**
     * Stored as text, so callers must parse numbers or flags themselves and handle null or
     * malformed values.
     */
    var refreshRate: String? = null
    var restartDelay: String? = null
    var admobID: String? = null
    var nbDaysWithoutInterstitial: String? = null
    var oddsClicAndroid: String? = null
    var oddsClicIOS: String? = null
    var showBanner: String? = null
    var showInterstitial: String? = null
    var intertitialCapping: String? = null
    var showNativ: String? = null
    var callBookmakersWs: String? = null
    var informationPop: ParameterCustomPop? = null
    var rateInvitation: ParameterRate? = null
    var showTaboola : String? = null
    var adProvider : String? = null
    var showBookmakersOffer: String? = null

    /**
     * Fields are read in exactly the sequence writeToParcel writes them. readParcelable uses each
     * nested class's loader to find its CREATOR, and it returns null when null was written.
     */
    constructor(parcel: Parcel) : this() {
        refreshRate = parcel.readString()
        restartDelay = parcel.readString()
        admobID = parcel.readString()
        nbDaysWithoutInterstitial = parcel.readString()
        oddsClicAndroid = parcel.readString()
        oddsClicIOS = parcel.readString()
        showBanner = parcel.readString()
        showInterstitial = parcel.readString()
        intertitialCapping = parcel.readString()
        showNativ = parcel.readString()
        callBookmakersWs = parcel.readString()
        informationPop = parcel.readParcelable(ParameterCustomPop::class.java.classLoader)
        rateInvitation = parcel.readParcelable(ParameterRate::class.java.classLoader)
        showTaboola = parcel.readString()
        adProvider = parcel.readString()
        showBookmakersOffer = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(refreshRate)
        parcel.writeString(restartDelay)
        parcel.writeString(admobID)
        parcel.writeString(nbDaysWithoutInterstitial)
        parcel.writeString(oddsClicAndroid)
        parcel.writeString(oddsClicIOS)
        parcel.writeString(showBanner)
        parcel.writeString(showInterstitial)
        parcel.writeString(intertitialCapping)
        parcel.writeString(showNativ)
        parcel.writeString(callBookmakersWs)
        // writeParcelable records a null marker when the object is null, so a missing pop-up or
        // rating section comes back as null. The flags are passed down unchanged.
        parcel.writeParcelable(informationPop, flags)
        parcel.writeParcelable(rateInvitation, flags)
        parcel.writeString(showTaboola)
        parcel.writeString(adProvider)
        parcel.writeString(showBookmakersOffer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Parameter> {
        override fun createFromParcel(parcel: Parcel): Parameter {
            return Parameter(parcel)
        }

        override fun newArray(size: Int): Array<Parameter?> {
            return arrayOfNulls(size)
        }
    }
}
