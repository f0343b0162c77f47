/*
 * Fetches the teams still in the running for one competition and hands them to a Listener. getData
 * builds a Retrofit client over a lenient Gson converter and queues the call. ZalvotixCallback
 * then passes a successful, non-null body to the anonymous onSuccess, which forwards it with the
 * caller's id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class TeamsAliveListLoader {
    companion object {
        /**
         * The teams of a competition still in the running
         */
        fun getData(id: Int, competitionId: Int, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // The sport comes from the shared ServiceConfig.sportId as it stands when getData
            // runs, not from a parameter; the ids travel as strings.
            val call = service.getTeamsAliveList(ServiceConfig.getParamsMap(), ServiceConfig.sportId.toString(), competitionId.toString())
            Log.d("ZALVOTIX", "url : " + call.request().url())
            // Only onSuccess is overridden, so on an error reply or failed call the base class
            // logs it and the listener hears nothing.
            call.enqueue(object : ZalvotixCallback<List<Team>>(gson) {
                override fun onSuccess(body: List<Team>) {
                    listener.onSuccess(id, body)
                }
            })
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, data: List<Team>)
    }
}
