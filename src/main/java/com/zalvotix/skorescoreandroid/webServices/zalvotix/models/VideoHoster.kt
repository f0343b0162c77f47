/*
 * Describes a video hosting service: its id, its name and its preview and video URL values. Gson
 * reads these from the SerializedName keys, and the class can be passed between Android components
 * as a Parcelable.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoHoster : Parcelable {

    @SerializedName("id")
    @Expose
    val id: Int? = null

    @SerializedName("hostName")
    @Expose
    val hostName: String? = null

    /**
     * The JSON keys previewURL and videoURL map onto previewUrl and videoUrl, so the annotation
     * values, not the field names, must match the service.
     */
    @SerializedName("previewURL")
    @Expose
    val previewUrl: String? = null

    @SerializedName("videoURL")
    @Expose
    val videoUrl: String? = null

    private constructor(parcel: Parcel) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<VideoHoster> {
        override fun createFromParcel(parcel: Parcel): VideoHoster {
            return VideoHoster(parcel)
        }

        override fun newArray(size: Int): Array<VideoHoster?> {
            return arrayOfNulls(size)
        }
    }


}
