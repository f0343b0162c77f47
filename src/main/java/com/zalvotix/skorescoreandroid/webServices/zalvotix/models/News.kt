/*
 * Represents a news item, which may be flagged as a transfer, favourite, premium or tip, that Gson
 * fills from JSON and Android can carry between components as a Parcel. writeToParcel and the
 * Parcel constructor handle the same seventeen fields in the same order, booleans as single bytes
 * and lists as typed lists built through the Image, Team and Event creators. The no-argument
 * primary constructor leaves defaults for Gson to overwrite, and the secondary constructor chains
 * to it before reading the Parcel.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class News() : Parcelable {
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("datePublication")
    var datePublication: Int = 0

    @Expose
    @SerializedName("dateUpdate")
    var dateUpdate: Int = 0

    @Expose
    @SerializedName("headline")
    var headline: String? = null

    @Expose
    @SerializedName("images")
    var images: List<Image>? = null

    @Expose
    @SerializedName("isTransfer")
    var isTransfer: Boolean = false

    @Expose
    @SerializedName("isFavorite")
    var isFavorite: Boolean = false

    /**
     * The JSON key is isImportant but the property is isPremium; Gson fills it from the key, not
     * the name.
     */
    @Expose
    @SerializedName("isImportant")
    var isPremium: Boolean = false

    @Expose
    @SerializedName("isTip")
    var isTip: Boolean = false

    @Expose
    @SerializedName("dateMatch")
    var dateMatch: Long = 0

    /**
     * The team list comes from the JSON key equipes.
     */
    @Expose
    @SerializedName("equipes")
    var teamList: List<Team>? = null

    @Expose
    @SerializedName("events")
    var eventsList: List<Event>? = null

    @Expose
    @SerializedName("tip")
    var tip: String? = null

    @Expose
    @SerializedName("tipOdd")
    var tipOdd: String? = null

    @Expose
    @SerializedName("bookmaker")
    var idBookmaker: Int = 0

    @Expose
    @SerializedName("tipType")
    var tipType: String? = null

    @Expose
    @SerializedName("tipTypeDetail")
    var tipTypeDetail: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so changing the order or count on one side without the other misreads every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        datePublication = parcel.readInt()
        dateUpdate = parcel.readInt()
        headline = parcel.readString()
        images = parcel.createTypedArrayList(Image.CREATOR)
        // Any byte other than 0 means true, matching the 1 or 0 written for each flag.
        isTransfer = parcel.readByte() != 0.toByte()
        isFavorite = parcel.readByte() != 0.toByte()
        isPremium = parcel.readByte() != 0.toByte()
        isTip = parcel.readByte() != 0.toByte()
        dateMatch = parcel.readLong()
        teamList = parcel.createTypedArrayList(Team.CREATOR)
        eventsList = parcel.createTypedArrayList(Event.CREATOR)
        tip = parcel.readString()
        tipOdd = parcel.readString()
        idBookmaker = parcel.readInt()
        tipType = parcel.readString()
        tipTypeDetail = parcel.readString()

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(datePublication)
        parcel.writeInt(dateUpdate)
        parcel.writeString(headline)
        parcel.writeTypedList(images)
        parcel.writeByte(if (isTransfer) 1 else 0)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeByte(if (isPremium) 1 else 0)
        parcel.writeByte(if (isTip) 1 else 0)
        parcel.writeLong(dateMatch)
        parcel.writeTypedList(teamList)
        parcel.writeTypedList(eventsList)
        parcel.writeString(tip)
        parcel.writeString(tipOdd)
        parcel.writeInt(idBookmaker)
        parcel.writeString(tipType)
        parcel.writeString(tipTypeDetail)
    }

    companion object CREATOR : Parcelable.Creator<News> {
        /**
         * Declared var, so any code can reassign it, and every reader afterwards sees the new key.
         */
        var BUNDLE_KEY = "News"

        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }


}
