/*
 * Describes a bookmaker and carries it across Android components as a Parcelable: name, ordering
 * and score, bonus and profile texts, per-platform links, logo and colors, banner settings and
 * call-to-action labels. The Parcel constructor and writeToParcel walk the same 17 fields in the
 * same order. Each read takes the next written value, so one mismatch shifts every later field.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Bookmaker() : Parcelable {

    var id: Long? = null
    var name: String? = null
    var order: Int? = null
    var score: Int? = null
    var bonus: String? = null
    var introText: String? = null
    var profileText: String? = null
    var urlAndroid: String? = null
    var urlIphone: String? = null
    var logo: String? = null
    var isEnabled: Boolean? = null
    var logoColor: String? = null
    var textColor: String? = null
    var bannerInList: Boolean? = null
    var cta1Text: String? = null
    var cta2Text: String? = null
    var bannerImage: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        name = parcel.readString()
        // Nullable Int and Boolean fields go through writeValue and readValue so that null
        // survives the round trip, and as? casts any unexpected type to null.
        order = parcel.readValue(Int::class.java.classLoader) as? Int
        score = parcel.readValue(Int::class.java.classLoader) as? Int
        bonus = parcel.readString()
        introText = parcel.readString()
        profileText = parcel.readString()
        urlAndroid = parcel.readString()
        urlIphone = parcel.readString()
        logo = parcel.readString()
        isEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        logoColor = parcel.readString()
        textColor = parcel.readString()
        bannerInList = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        cta1Text = parcel.readString()
        cta2Text = parcel.readString()
        bannerImage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeValue(order)
        parcel.writeValue(score)
        parcel.writeString(bonus)
        parcel.writeString(introText)
        parcel.writeString(profileText)
        parcel.writeString(urlAndroid)
        parcel.writeString(urlIphone)
        parcel.writeString(logo)
        parcel.writeValue(isEnabled)
        parcel.writeString(logoColor)
        parcel.writeString(textColor)
        parcel.writeValue(bannerInList)
        parcel.writeString(cta1Text)
        parcel.writeString(cta2Text)
        parcel.writeString(bannerImage)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field Android looks up to rebuild
     * Bookmaker objects and arrays.
     */
    companion object CREATOR : Parcelable.Creator<Bookmaker> {
        override fun createFromParcel(parcel: Parcel): Bookmaker {
            return Bookmaker(parcel)
        }

        override fun newArray(size: Int): Array<Bookmaker?> {
            return arrayOfNulls(size)
        }
    }
}
