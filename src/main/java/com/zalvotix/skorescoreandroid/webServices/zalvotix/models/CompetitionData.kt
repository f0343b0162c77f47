/*
 * Holds a competition summary that Gson decodes: the country and competition names, call id, bin
 * type, country image URL and a list of detail ids. competitionDetailList carries no Expose
 * annotation, so a Gson set to require Expose leaves it null until its setter is used. The
 * competitionName getter returns an empty string for a missing name and trims a doubled name.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompetitionData
/**
 * Constructeur de Parcel
 *
 * @param in
 */
private constructor(`in`: Parcel) : Parcelable {

    @Expose
    @SerializedName("countryName")
    var countryName: String? = null
    @Expose
    @SerializedName("competitionName")
    private var competitionNameValue: String? = null
    @Expose
    @SerializedName("callId")
    var callID: Int? = null
    @Expose
    @SerializedName("binType")
    var binType: Int? = null
    @Expose
    @SerializedName("imageURL")
    var countryImageURL: String? = null

    @Expose
    @SerializedName("ids")
    val competitionDetailIdsList: List<Int>? = null

    var competitionDetailList: List<CompetitionDetail>? = null

    var competitionName: String
        get() {
            if (competitionNameValue != null) {
                // Unlike Competition.name, this splits on " - " with spaces. So "Serie A - Serie
                // A" becomes "Serie A" and is stored back, while "Serie A-Serie A" is left as it
                // is.
                val parts = competitionNameValue!!.split(" - ").toTypedArray()
                if (parts.size > 1 && parts[0] == parts[1]) competitionNameValue = parts[0]
                return this.competitionNameValue!!
            } else return ""
        }
        set(competitionName) {
            this.competitionNameValue = competitionName
        }


    // Prints competitionNameValue rather than the getter, so a doubled name shows untrimmed until
    // competitionName has been read once.
    override fun toString(): String {
        return "CompetitionData{" +
                "countryName='" + countryName + '\'' +
                ", competitionName='" + competitionNameValue + '\'' +
                ", callID=" + callID +
                ", binType=" + binType +
                ", countryImageURL='" + countryImageURL + '\'' +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CompetitionData> = object : Parcelable.Creator<CompetitionData> {
            override fun createFromParcel(`in`: Parcel): CompetitionData {
                return CompetitionData(`in`)
            }

            override fun newArray(size: Int): Array<CompetitionData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
