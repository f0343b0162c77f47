/*
 * Describes one match video: its ids, a type code, minute and duration text, a URL parameter, a
 * hoster reference, the score, player and team, each filled by Gson from the annotated JSON keys.
 * Every field is a boxed or object type, so any field missing from the JSON stays null. Parcelling
 * carries no data.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {

	/**
	 * Type codes to compare against getType, which can also return null when the JSON has no type.
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_HIGHLIGHT = 1;
	public static final int TYPE_GOAL = 2;

	@Expose
	@SerializedName("id")
	private Integer id;
	@Expose
	@SerializedName("idMedia")
	private Integer idMedia;
	@Expose
	@SerializedName("type")
	private Integer type;
	/**
	 * Minute and duration are kept as the strings received, with no parsing into numbers.
	 */
	@Expose
	@SerializedName("minute")
	private String minute;
	@Expose
	@SerializedName("duration")
	private String duration;
	@Expose
	@SerializedName("urlParameter")
	private String urlParameter;
	/**
	 * A plain Integer rather than a VideoHoster object, so linking it to a hoster record is left
	 * to the caller.
	 */
	@Expose
	@SerializedName("videoHoster")
	private Integer videoHoster;
	@Expose
	@SerializedName("score")
	private IScores.Score score;
	@Expose
	@SerializedName("player")
	private Player player;
	/**
	 * Also a plain Integer, not a Team instance.
	 */
	@Expose
	@SerializedName("team")
	private Integer team;


	/**
	 * Rebuilds instances through the package-private Parcel constructor, which must read back
	 * fields in writeToParcel's order once any are added.
	 */
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		public Video createFromParcel(Parcel source) {
			return new Video(source);
		}

		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	// Fields are not restored from the parcel.
	Video(Parcel in) {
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

	public Integer getIdMedia() {
		return idMedia;
	}

	public Integer getType() {
		return type;
	}

	public String getMinute() {
		return minute;
	}

	public String getDuration() {
		return duration;
	}

	public String getUrlParameter() {
		return urlParameter;
	}

	public Integer getVideoHoster() {
		return videoHoster;
	}

	public IScores.Score getScore() {
		return score;
	}

	public Player getPlayer() {
		return player;
	}

	public Integer getTeam() {
		return team;
	}
}
