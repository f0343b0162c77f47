package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The only constructor takes a Parcel, so Kotlin code builds a Video only through CREATOR. Gson
 * creates instances without it.
 */
class Video(parcel: Parcel) : Parcelable {
    /** Videos duration  */
    @SerializedName("duration") @Expose
    val duration: String? = null
    /** ID of the video  */
    @SerializedName("id") @Expose
    val id: Int? = null
    /** Media ID of the video  */
    @SerializedName("idMedia") @Expose
    val idMedia: Int? = null
    /** Match minute of the video  */
    @SerializedName("minute") @Expose
    val minute: String? = null
    /** Player associated to the video  */
    @SerializedName("player") @Expose
    val player: Player? = null
    /** Score at the match if the video was a goal  */
    @SerializedName("score") @Expose
    val score: IScores.Score? = null
    /** Team associated to the video  */
    @SerializedName("team") @Expose
    val team: Int? = null
    /** Kind of video: TYPE_UNKNOWN, TYPE_HIGHLIGHT or TYPE_GOAL  */
    @SerializedName("type") @Expose
    val type: Int? = null
    /** URL parameters of the video  */
    @SerializedName("urlParameter") @Expose
    val urlParameter: String? = null

    /** ID of the video hoster  */
    @SerializedName("videoHoster") @Expose
    val videoHoster: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<Video> {
        /**
         * Values for type. Any other code from the server matches none of these.
         */
        const val TYPE_UNKNOWN = 0
        const val TYPE_HIGHLIGHT = 1
        const val TYPE_GOAL = 2

        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
