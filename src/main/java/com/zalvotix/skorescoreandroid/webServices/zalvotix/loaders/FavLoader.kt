/*
 * Fetches a favourites list for one sport, passing token to getFavList, and routes the reply
 * through FavCallback to the Listener as a FavContainer. The URL sport and the sport handed to the
 * listener can differ, because only the URL falls back to the configured sport.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionData
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.EventFav
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFav
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class FavLoader {
    companion object {
        /**
         * Task launchers to access the different services  of the zalvotix api
         */
        fun getData(id: Int, sportId: Int, email: String?, token: String?, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // A sportId of 0 falls back to ServiceConfig.sportId for the URL, while 7 is used as
            // is; the original value, zero included, still goes to FavCallback.
            val urlSportId = if (sportId != 0) sportId.toString() else ServiceConfig.sportId.toString()
            val call = service.getFavList(ServiceConfig.getParamsMap(), urlSportId, token)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(FavCallback(listener, id, sportId, gson))
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, sportId: Int, data: FavContainer)
    }

    /**
     * Wrapper to manage the deserialisation of the data
     */
    class FavContainer {
        /**
         * All three lists default to null, so readers must tell null apart from an empty list.
         */
        var competitionList: ArrayList<CompetitionData>? = null
        var eventList: ArrayList<EventFav>? = null
        var teamList: ArrayList<TeamFav>? = null
    }
}
