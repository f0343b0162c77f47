/*
 * Holds one row of up to nine string cells, which Gson decodes from a JSON object keyed by the
 * digits 1 to 9. Each cell stays null when its key is absent. The CREATOR makes the row
 * Parcelable.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Columns(parcel: Parcel) : Parcelable {

    @Expose
    @SerializedName("1")
    val column1: String? = null
    @Expose
    @SerializedName("2")
    val column2: String? = null
    @Expose
    @SerializedName("3")
    val column3: String? = null
    @Expose
    @SerializedName("4")
    val column4: String? = null
    /**
     * Gson binds each cell by its SerializedName key and not by the property name, so only the key
     * strings must match the JSON.
     */
    @Expose
    @SerializedName("5")
    val colum5: String? = null
    @Expose
    @SerializedName("6")
    val colum6: String? = null
    @Expose
    @SerializedName("7")
    val colum7: String? = null
    @Expose
    @SerializedName("8")
    val colum8: String? = null
    @Expose
    @SerializedName("9")
    val column9: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Columns> = object : Parcelable.Creator<Columns> {
            override fun createFromParcel(`in`: Parcel): Columns {
                return Columns(`in`)
            }

            override fun newArray(size: Int): Array<Columns?> {
                return arrayOfNulls(size)
            }
        }
    }
}
