/*
 * Describes a shirt's look as five nullable Integer values that Gson reads from JSON: the shirt,
 * sleeves and number colours plus vertical and horizontal stripe values. The getters hand back the
 * boxed values unchanged. An absent key therefore reaches the caller as null, and unboxing that
 * into an int throws NullPointerException.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShirtColor implements Parcelable {

    /**
     * Boxed Integer lets a missing key stay null, so it stays distinct from a real value of 0.
     */
    @Expose
    @SerializedName("shirtColor")
    private Integer shirtColor;

    @Expose
    @SerializedName("sleevesColor")
    private Integer sleevesColor;

    @Expose
    @SerializedName("numberColor")
    private Integer numberColor;

    @Expose
    @SerializedName("verticalStripes")
    private Integer verticalStripes;

    @Expose
    @SerializedName("horizontalStripes")
    private Integer horizontalStripes;

    public Integer getShirtColor() {
        return shirtColor;
    }

    public Integer getSleevesColor() {
        return sleevesColor;
    }

    public Integer getNumberColor() {
        return numberColor;
    }

    public Integer getVerticalStripes() {
        return verticalStripes;
    }

    public Integer getHorizontalStripes() {
        return horizontalStripes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    ShirtColor(Parcel in) {

    }

    public static final Creator<ShirtColor> CREATOR = new Creator<ShirtColor>() {
        @Override
        public ShirtColor createFromParcel(Parcel in) {
            return new ShirtColor(in);
        }

        @Override
        public ShirtColor[] newArray(int size) {
            return new ShirtColor[size];
        }
    };
}
