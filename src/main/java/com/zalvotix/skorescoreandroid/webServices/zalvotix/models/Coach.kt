/*
 * Holds a coach record that Gson decodes from JSON, including a nested country and a team list.
 * The birth date is stored in seconds and turned into a LocalDateTime after being shifted by
 * Configs.offsetGMT. Parcelable support goes through the CREATOR, which builds each instance from
 * the Parcel constructor.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.utils.Configs

import org.joda.time.LocalDateTime

class Coach(parcel: Parcel) :Parcelable {

    @Expose
    @SerializedName("id")
    val id: Int = 0

    @Expose
    @SerializedName("lastname")
    val lastname: String? = null

    @Expose
    @SerializedName("firstname")
    val firstname: String? = null

    @Expose
    @SerializedName("name")
    val name: String? = null

    @Expose
    @SerializedName("country")
    val countryCoach: Country? = null

    /**
     * The birth date is kept in seconds, not milliseconds, and is nullable so that a missing date
     * stays null.
     */
    @Expose
    @SerializedName("birthDate")
    private val birthDateSeconds: Long? = null

    @Expose
    @SerializedName("teamList")
    val teamList: List<TeamList>? = null

    @Expose
    @SerializedName("hasInformation")
    private val hasInformation: Boolean = false

    /**
     * Gives 0 when no birth date came in, so a missing date looks the same as 0 seconds.
     */
    val birthDate: Long
        get() = if (birthDateSeconds != null) birthDateSeconds else 0L

    /**
     * Configs.offsetGMT is added before multiplying by 1000, so the offset must be in seconds too.
     * For example, 3600 with an offset of 0 gives 3,600,000 ms. With no birth date this returns
     * the current local time.
     */
    val birthDateDateTime: LocalDateTime
        get() = if (birthDateSeconds != null) LocalDateTime(((this.birthDateSeconds!! + Configs.offsetGMT) * 1000)) else LocalDateTime()

    fun hasInformations(): Boolean {return hasInformation}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coach> = object : Parcelable.Creator<Coach> {
            override fun createFromParcel(`in`: Parcel): Coach {
                return Coach(`in`)
            }

            override fun newArray(size: Int): Array<Coach?> {
                return arrayOfNulls(size)
            }
        }
    }
}
