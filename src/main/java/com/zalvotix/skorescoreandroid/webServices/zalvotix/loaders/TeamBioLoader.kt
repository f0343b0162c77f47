/*
 * Fetches a player or team biography from getTennisPlayersInformations and handles the reply
 * inline with an anonymous Callback instead of a separate callback class. Only a successful
 * response with a non-null body reaches Listener.onSuccess; an error status or a transport failure
 * never reaches the listener and is only logged and recorded in Crashlytics. TeamBioContainer
 * mirrors the reply JSON through SerializedName, with NationContainer and StatsContainer nested
 * inside it.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Title
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WSError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class TeamBioLoader {
    companion object {
        /**
         * Task launchers to access the different services  of the zalvotix api
         */
        fun getData(id: Int, teamId: Int, sportId: Int, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            val call = service.getTennisPlayersInformations(ServiceConfig.getParamsMap(), sportId.toString(), teamId.toString())
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(object : Callback<TeamBioContainer?> {
                override fun onResponse(call: Call<TeamBioContainer?>, response: Response<TeamBioContainer?>) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A 2xx reply with a null body is dropped silently, because let runs only
                        // on a non-null value.
                        body?.let { listener.onSuccess(id, it) }
                    } else {
                        try {
                            // If errorBody is null, the NullPointerException from !! lands in the
                            // catch below and is logged and recorded like a parse failure.
                            val error = response.errorBody()!!
                            // string() reads the whole error body once; the parsed WSError then
                            // gets the HTTP status, e.g. 404, as statusCode.
                            gson.fromJson(error.string(), WSError::class.java).statusCode = response.code()
                        } catch (e: Exception) {
                            Log.e("ZALVOTIX", "", e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }

                // Called for I/O errors or a cancelled call; the listener is not notified here
                // either.
                override fun onFailure(call: Call<TeamBioContainer?>, t: Throwable) {
                    Log.e("ZALVOTIX", "", t)
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            })
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, data: TeamBioContainer)
    }

    /**
     * Wrapper to manage the deserialisation of the data
     */
    inner class TeamBioContainer {
        /**
         * Gson fills these fields by reflection even though they are val; a key absent from the
         * JSON leaves 0 or null.
         */
        @SerializedName("id")
        val id = 0

        @SerializedName("name")
        val name: String? = null

        @SerializedName("coach")
        val coach: String? = null

        @SerializedName("nation")
        val nation: NationContainer? = null

        @SerializedName("ranking")
        val ranking = 0

        @SerializedName("rankingCountryId")
        val rankingCountryId = 0

        @SerializedName("doubleRanking")
        val doubleRanking = 0

        @SerializedName("bestRanking")
        val bestRanking = 0

        @SerializedName("bestRankingDate")
        val bestRankingDate: Int = 0

        @SerializedName("bestDoubleRanking")
        val bestDoubleRanking: Int = 0

        @SerializedName("bestDoubleRankingDate")
        val bestDoubleRankingDate: Int = 0

        @SerializedName("turnedPro")
        val turnedPro = 0

        @SerializedName("plays")
        val plays: String? = null

        @SerializedName("height")
        val height = 0

        @SerializedName("weight")
        val weight = 0

        /**
         * birthDate is a Long, unlike the Int date fields above, so it can hold values beyond the
         * Int range.
         */
        @SerializedName("birthDate")
        val birthDate: Long = 0

        @SerializedName("birthPlace")
        val birthPlace: String? = null

        /**
         * titles is the only var here, so it can be reassigned after parsing.
         */
        @SerializedName("titles")
        var titles: List<Title>? = null

        @SerializedName("residence")
        val residence: String? = null

        @SerializedName("otherWebsite")
        val otherWebsite: String? = null

        @SerializedName("stats")
        val stats: ArrayList<StatsContainer>? = null

    }

    /**
     * Parsed from the nation object; when the key is missing, TeamBioContainer.nation stays null.
     */
    class NationContainer {
        @SerializedName("id")
        val id = 0

        @SerializedName("order")
        val order = 0

        @SerializedName("name")
        val name: String? = null

        @SerializedName("imageURL")
        val imageURL: String? = null
    }

    /**
     * One instance per element of the stats array; every field is Int, so a number beyond Int
     * range makes Gson fail the parse.
     */
    class StatsContainer {
        @SerializedName("season")
        val season = 0

        @SerializedName("singleTitle")
        val singleTitle = 0

        @SerializedName("singleWin")
        val singleWin = 0

        @SerializedName("singleLoss")
        val singleLoss = 0

        @SerializedName("doubleTitle")
        val doubleTitle = 0

        @SerializedName("doubleWin")
        val doubleWin = 0

        @SerializedName("doubleLoss")
        val doubleLoss = 0

        @SerializedName("prizeMoney")
        val prizeMoney = 0

        @SerializedName("singlePrizeMoney")
        val singlePrizeMoney = 0

        @SerializedName("doublePrizeMoney")
        val doublePrizeMoney = 0
    }
}
