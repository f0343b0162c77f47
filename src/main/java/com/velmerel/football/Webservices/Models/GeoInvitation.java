/*
 * Carries two counters, "nbDays" and "nbAppOppening", read by Gson and exposed only through
 * getters, with Parcel instances built through CREATOR.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoInvitation implements Parcelable
{

    /**
     * Both counters are primitive int, so a response without these keys leaves them at 0 instead
     * of null.
     */
    @SerializedName("nbDays")
    @Expose
    private int nbDays;
    @SerializedName("nbAppOppening")
    @Expose
    private int nbAppOppening;

    private GeoInvitation(Parcel in) { }

    public static final Creator<GeoInvitation> CREATOR = new Creator<GeoInvitation>()
    {
        @Override
        public GeoInvitation createFromParcel(Parcel in) {
            return new GeoInvitation(in);
        }

        @Override
        public GeoInvitation[] newArray(int size) {
            return new GeoInvitation[size];
        }
    };

    public int getNbDays() {
        return nbDays;
    }

    public int getNbAppOppening() {
        return nbAppOppening;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
