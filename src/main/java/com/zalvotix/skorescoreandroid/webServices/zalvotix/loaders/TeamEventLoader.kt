/*
 * Loads the event schedule of one team for a given sport over Retrofit and delivers it as a
 * parcelable container. getData sends the caller's teamId and sportId through
 * ZalvotixAPI.getTeamSchedule. It uses a freshly built lenient Gson and Retrofit client, and
 * passes any non-null body to Listener.onSuccess with the caller's id echoed back.
 * TeamEventContainer can be passed through a Parcel, so the schedule can travel in Intents or
 * saved state. It also offers a lookup of one competition detail by id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class TeamEventLoader {
    /**
     * Gson fills the three fields from JSON; the Parcel constructor and writeToParcel must keep
     * the same order: team, competition detail list, then events.
     */
    class TeamEventContainer : Parcelable {
        @Expose
        @SerializedName("team")
        var team: Team? = null

        /**
         * The JSON key is "competitionsDetailList", with an s, which differs from the property
         * name.
         */
        @Expose
        @SerializedName("competitionsDetailList")
        var competitionDetailList: List<CompetitionDetail>? = null

        @Expose
        @SerializedName("events")
        var eventList: List<Event>? = null

        constructor()

        /**
         * Reads in exactly the order writeToParcel writes; swapping two reads would make the
         * typed-array readers misparse the following bytes.
         */
        constructor(parcel: Parcel) : this() {
            team = parcel.readParcelable(Team::class.java.classLoader)
            competitionDetailList = parcel.createTypedArrayList(CompetitionDetail.CREATOR)
            eventList = parcel.createTypedArrayList(Event.CREATOR)
        }

        /**
         * Linear scan that returns the first entry with a matching id. Example: entries with ids
         * [4, 7] give the second entry for 7 and null for 9. It also returns null when the list is
         * null.
         */
        fun getCompetitionDetailById(id: Int): CompetitionDetail? {
            if (competitionDetailList != null) {
                for (competitionDetail in competitionDetailList!!) {
                    if (competitionDetail.id == id) {
                        return competitionDetail
                    }
                }
            }

            return null
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(team, flags)
            // writeTypedList writes a null list as a -1 length, which createTypedArrayList reads
            // back as null, so a null list stays null after the round trip.
            parcel.writeTypedList(competitionDetailList)
            parcel.writeTypedList(eventList)
        }

        companion object CREATOR : Parcelable.Creator<TeamEventContainer> {
            override fun createFromParcel(parcel: Parcel): TeamEventContainer {
                return TeamEventContainer(parcel)
            }

            override fun newArray(size: Int): Array<TeamEventContainer?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface Listener {
        fun onSuccess(id: Int, data: TeamEventContainer)
    }

    companion object {
        /**
         * The sportId comes from the caller here, whereas TeamDetailLoader uses
         * ServiceConfig.sportId. The id is only echoed to the listener.
         */
        fun getData(id: Int, teamId: Int, sportId: Int, listener: Listener) {
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseURLRetrofit)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val zalvotixAPI = retrofit.create(ZalvotixAPI::class.java)
            // Argument order is params map, sport id string, team id string.
            val call: Call<TeamEventContainer> =
                zalvotixAPI.getTeamSchedule(
                    ServiceConfig.getParamsMap(),
                    sportId.toString(),
                    teamId.toString())

            Log.d("ZALVOTIX", "url : " + call.request().url())

            call.enqueue(object : Callback<TeamEventContainer> {
                override fun onResponse(call: Call<TeamEventContainer>, response: Response<TeamEventContainer>) {
                    // A null body, from a non-2xx or empty response, is silently dropped.
                    val body = response.body()
                    if (body != null) {
                        listener.onSuccess(id, body)
                    }
                }

                // Failures are logged with an empty message and the throwable; the listener is not
                // told.
                override fun onFailure(call: Call<TeamEventContainer>, t: Throwable) {
                    Log.e("ZALVOTIX", "", t)
                }
            })
        }
    }
}
