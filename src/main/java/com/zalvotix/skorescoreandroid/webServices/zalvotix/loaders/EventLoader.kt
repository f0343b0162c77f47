/*
 * Requests the details of one event and delivers the parsed Event through EventCallback to the
 * Listener, tagged with the caller's id. A null dataType or Event.DataType.ALL selects
 * getMatchDetailsWithAllTabs; any other value calls getMatchDetails with that type's identifier.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class EventLoader {
    companion object {
        /**
         * Task launchers to access the different services  of the zalvotix api
         */
        fun getData(id: Int, eventId: Int, dataType: Event.DataType?, sportId: Int, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // In the else branch dataType is smart-cast to non-null, which is why identifier can
            // be read without a null check.
            val call = if (dataType == null || dataType === Event.DataType.ALL) service.getMatchDetailsWithAllTabs(ServiceConfig.getParamsMap(), sportId.toString(), eventId.toString()) else service.getMatchDetails(ServiceConfig.getParamsMap(), sportId.toString(), eventId.toString(), dataType.identifier.toString())
            Log.d("ZALVOTIX", "url : " + call.request().url())
            // The request runs asynchronously; id travels with the listener into EventCallback and
            // comes back in onSuccess.
            call.enqueue(EventCallback(listener, id, gson))
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, data: Event)
    }
}
