/*
 * Pairs an Event with an integer binType, both filled by Gson from the "event" and "binType" keys
 * and exposed only through getters, with Parcel instances built through CREATOR.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventFav implements Parcelable
{
    @SerializedName("event")
    @Expose
    private Event event;
    /**
     * Boxed, so a response without "binType" leaves null, which getBinType passes on unchanged.
     */
    @SerializedName("binType")
    @Expose
    private Integer binType;

    private EventFav(Parcel in) { }
    public static final Creator<EventFav> CREATOR = new Creator<EventFav>()
    {
        @Override
        public EventFav createFromParcel(Parcel in)
        {
            return new EventFav(in);
        }

        @Override
        public EventFav[] newArray(int size)
        {
            return new EventFav[size];
        }
    };
    public Event getEvent()
    {
        return event;
    }
    public Integer getBinType() { return binType; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {

    }
}
