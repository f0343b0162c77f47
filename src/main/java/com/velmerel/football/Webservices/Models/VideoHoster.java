/*
 * Describes a video host: an id, a host name and two URL strings, each filled by Gson from the
 * annotated JSON keys. Every field is boxed or a String, so a missing key leaves null. The
 * Parcelable methods are empty, so parcelled copies lose every field.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoHoster implements Parcelable {

	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("hostName")
	private String hostName;
	/**
	 * The JSON keys previewURL and videoURL differ in case from these field names, so the
	 * SerializedName annotations are what make Gson map them.
	 */
	@Expose
	@SerializedName("previewURL")
	private String previewUrl;
	@Expose
	@SerializedName("videoURL")
	private String videoUrl;


	/**
	 * Android calls this to rebuild instances; the private Parcel constructor it uses must read
	 * fields in the order writeToParcel writes them.
	 */
	public static final Creator<VideoHoster> CREATOR = new Creator<VideoHoster>() {
		public VideoHoster createFromParcel(Parcel source) {
			return new VideoHoster(source);
		}

		public VideoHoster[] newArray(int size) {
			return new VideoHoster[size];
		}
	};

	// Fields are not restored from the parcel.
	private VideoHoster(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Nothing is written to the parcel.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public Integer getId() {
		return id;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

}
