/*
 * Holds a competition that Gson decodes from JSON and that can be flattened into a Parcel. Only
 * id, the raw name and country go through the Parcel, so after a round trip order, sport and
 * seasonList keep their defaults.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.contest.models.Sport

class Competition : Parcelable {

    /**
     * @return The order
     */
    @Expose
    @SerializedName("order")
    val order: Int = 0
    @Expose
    @SerializedName("id")
    var id: Int = 0
    @Expose
    @SerializedName("name")
    private var nameValue: String? = null
    @Expose
    @SerializedName("country")
    var country: Country? = null

    @Expose
    @SerializedName("sport")
    val sport: Sport? = null

    @Expose
    @SerializedName("seasons")
    val seasonList: List<Season>? = null

    /**
     * This no-argument constructor lets Gson create an instance before it sets the fields.
     */
    constructor()

    /**
     * Constructeur de Parel
     * @param in
     */
    constructor(`in`: Parcel) {
        // The reads must follow the order of writeToParcel: the int id, the string name, then the
        // Country.
        this.id = `in`.readInt()
        this.nameValue = `in`.readString()
        this.country = `in`.readParcelable<Country>(Country::class.java.classLoader)
    }

    var name: String?
        get() {
            // Splits on a bare hyphen and, when the first two parts match, stores the first part
            // back. For example, "Ligue-Ligue" becomes "Ligue" for good, while "Ligue-Cup" stays
            // as it is. nameValue must be non-null here.
            val parts = nameValue!!.split("-").toTypedArray()
            if (parts.size > 1 && parts[0] == parts[1]) this.nameValue = parts[0]
            return this.nameValue
        }
        set(name) {
            this.nameValue = name
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.nameValue)
        dest.writeParcelable(this.country, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Competition> = object : Parcelable.Creator<Competition> {
            override fun createFromParcel(`in`: Parcel): Competition {
                return Competition(`in`)
            }

            override fun newArray(size: Int): Array<Competition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
