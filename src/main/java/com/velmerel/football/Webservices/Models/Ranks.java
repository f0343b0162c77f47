/*
 * Holds nine string values that Gson fills from the JSON keys "1" through "9". Those keys are not
 * valid Java identifiers, so @SerializedName binds them to rank1 through rank9. Each getter
 * returns its field unchanged, and a key missing from the JSON leaves its field null. The values
 * stay strings, so a caller that needs numbers must parse them itself.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ranks implements Parcelable {

    /**
     * Key "1" maps here, and the pattern continues up to "9" on rank9. Gson by default skips
     * unknown keys, so a "10" key in the JSON would be dropped silently.
     */
    @Expose
    @SerializedName("1")
    private String rank1;

    @Expose
    @SerializedName("2")
    private String rank2;

    @Expose
    @SerializedName("3")
    private String rank3;

    @Expose
    @SerializedName("4")
    private String rank4;

    @Expose
    @SerializedName("5")
    private String rank5;

    @Expose
    @SerializedName("6")
    private String rank6;

    @Expose
    @SerializedName("7")
    private String rank7;

    @Expose
    @SerializedName("8")
    private String rank8;

    @Expose
    @SerializedName("9")
    private String rank9;

    public String getRank1() {
        return rank1;
    }

    public String getRank2() {
        return rank2;
    }

    public String getRank3() {
        return rank3;
    }

    public String getRank4() {
        return rank4;
    }

    public String getRank5() {
        return rank5;
    }

    public String getRank6() {
        return rank6;
    }

    public String getRank7() {
        return rank7;
    }

    public String getRank8() {
        return rank8;
    }

    public String getRank9() {
        return rank9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    Ranks(Parcel in) {

    }

    public static final Creator<Ranks> CREATOR = new Creator<Ranks>() {
        @Override
        public Ranks createFromParcel(Parcel in) {
            return new Ranks(in);
        }

        @Override
        public Ranks[] newArray(int size) {
            return new Ranks[size];
        }
    };
}
