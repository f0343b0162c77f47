/*
 * Carries four integer settings that Gson reads from the keys nbDays, nbVideos, nbAppOppening and
 * ratingInvitation. They are exposed only through read-only getters.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateInvitation implements Parcelable {

    /**
     * Primitive int, so a missing key leaves 0 rather than null, and callers cannot tell an absent
     * value from an explicit zero. The same holds for the other three fields.
     */
    @Expose
    @SerializedName("nbDays")
    private int nbDays;

    @Expose
    @SerializedName("nbVideos")
    private int nbVideos;

    /**
     * The key keeps the spelling "nbAppOppening"; changing it here would stop Gson from filling
     * the field.
     */
    @Expose
    @SerializedName("nbAppOppening")
    private int nbAppOppening;

    @Expose
    @SerializedName("ratingInvitation")
    private int ratingInvitation;

    public int getNbDays() {
        return nbDays;
    }

    public int getNbVideos() {
        return nbVideos;
    }

    public int getNbAppOppening() {
        return nbAppOppening;
    }

    public int getRatingInvitation() {
        return ratingInvitation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private RateInvitation(Parcel in) {

    }

    public static final Creator<RateInvitation> CREATOR = new Creator<RateInvitation>() {
        @Override
        public RateInvitation createFromParcel(Parcel in) {
            return new RateInvitation(in);
        }

        @Override
        public RateInvitation[] newArray(int size) {
            return new RateInvitation[size];
        }
    };
}
