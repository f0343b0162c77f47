/*
 * Builds a new lenient Gson and Retrofit on each getData call, asks for one competition's
 * statistics categories, and passes the parsed list to the listener. The only call into the
 * listener is inside ZalvotixCallback's onSuccess override.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class CompetitionDetailStatisticsLoader {
    companion object {
        /**
         * The statistics categories of a competition, for the configured sport
         */
        fun getData(competitionCallId: Int, listener: Listener) {
            // setLenient lets Gson accept loosely formed JSON; the same instance is handed to
            // ZalvotixCallback.
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // Both ids are turned into decimal strings for the query.
            val call = service.getCompetitionDetailStatistics(ServiceConfig.getParamsMap(), ServiceConfig.sportId.toString(), competitionCallId.toString())
            // call.request() builds the request without sending it, so the full URL with its query
            // can be logged before enqueue.
            Log.d("ZALVOTIX", "url : " + call.request().url())
            // enqueue sends the request off the calling thread; on Android, Retrofit delivers the
            // callback on the main thread.
            call.enqueue(object : ZalvotixCallback<List<StatCats>>(gson) {
                override fun onSuccess(body: List<StatCats>) {
                    listener.onSuccess(body)
                }
            })
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(data: List<StatCats>)
    }
}
