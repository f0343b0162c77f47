/*
 * Fetches the details of one competition detail over Retrofit and passes the parsed body to a
 * listener. getData builds a lenient Gson and a new Retrofit client on every call. It then asks
 * ZalvotixAPI.getTennisTournamentDetails for the body, using the shared params map, the configured
 * sport id and the competition detail id. It logs the request URL and enqueues the call. The
 * nested classes give the JSON shape that Gson fills. Only a non-null body reaches
 * Listener.onSuccess; empty responses and failures are only logged.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class TeamDetailLoader {
    /**
     * Response root: Gson fills each field from the key in its SerializedName, and a key missing
     * from the JSON leaves the field at its default of 0 or null.
     */
    inner class TeamDetailContainer {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("continent")
        @Expose
        var continent: Continent? = null

        @SerializedName("startDate")
        @Expose
        var startDate: String? = null

        @SerializedName("endDate")
        @Expose
        var endDate: String? = null

        @SerializedName("nbCompetitor")
        @Expose
        var nbCompetitor = 0

        @SerializedName("nbSets")
        @Expose
        var nbSets = 0

        @SerializedName("groundType")
        @Expose
        var groundType: GroundType? = null

        @SerializedName("totalPrize")
        @Expose
        var totalPrize: String? = null

        /**
         * Stays null, not an empty list, when the response has no "competitors" key, so readers
         * must null-check before iterating.
         */
        @SerializedName("competitors")
        @Expose
        var competitors: List<Competitor>? = null
    }

    class Competitor {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("seeded")
        @Expose
        var seeded = 0

        @SerializedName("tennisType")
        @Expose
        var tennisType: String? = null
    }

    class GroundType {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name: String? = null
    }

    class Continent {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name: String? = null
    }

    /**
     * Called only on success; the caller's id comes back unchanged so one listener can match
     * responses to the requests it made.
     */
    interface Listener {
        fun onSuccess(id: Int, data: TeamDetailContainer)
    }

    companion object {
        /**
         * The id is never sent to the server: only competitionDetailId and the sport id from
         * ServiceConfig go into the request.
         */
        fun getData(id: Int, competitionDetailId: Int, listener: Listener) {
            // setLenient makes Gson accept JSON that strict parsing would reject, such as unquoted
            // names.
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseURLRetrofit)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val zalvotixAPI = retrofit.create(ZalvotixAPI::class.java)
            // Argument order is params map, sport id string, competition detail id string,
            // matching the parameters of getTennisTournamentDetails.
            val call: Call<TeamDetailContainer> =
                zalvotixAPI.getTennisTournamentDetails(
                    ServiceConfig.getParamsMap(),
                    ServiceConfig.sportId.toString(),
                    competitionDetailId.toString())

            // call.request() only builds the request, so this logs the full URL before anything is
            // sent.
            Log.d("ZALVOTIX", "url : " + call.request().url())

            call.enqueue(object : Callback<TeamDetailContainer> {
                override fun onResponse(call: Call<TeamDetailContainer>, response: Response<TeamDetailContainer>) {
                    // body() is null for a non-2xx response, and in that case the listener gets no
                    // call at all.
                    val body = response.body()
                    if (body != null) {
                        listener.onSuccess(id, body)
                    }
                }

                // Network and conversion errors end here and are only logged, so callers cannot
                // learn that the load failed.
                override fun onFailure(call: Call<TeamDetailContainer>, t: Throwable) {
                    Log.e("ZALVOTIX", "", t)
                }
            })
        }
    }
}
