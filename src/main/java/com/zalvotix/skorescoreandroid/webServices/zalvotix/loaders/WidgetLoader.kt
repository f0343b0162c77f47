/*
 * Loads the home-screen widget's data for a user token and reports the outcome to a Listener.
 * getData builds a Retrofit client over a lenient Gson converter and queues the call.
 * ZalvotixCallback sends a successful non-null body to onSuccess and any error reply or failed
 * call to onError, and each is forwarded once to the listener.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WidgetData
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class WidgetLoader {
    companion object {
        /**
         * The home-screen widget's matches, one WidgetData a sport, for the user's token
         */
        fun getData(token: String?, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // The token may be null and is passed on as is, next to the shared query parameters
            // from getParamsMap.
            val call = service.getWidget(ServiceConfig.getParamsMap(), token)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(object : ZalvotixCallback<ArrayList<WidgetData>>(gson) {
                override fun onSuccess(body: ArrayList<WidgetData>) {
                    listener.onSuccess(body)
                }

                // Errors do reach this listener: an HttpException for an error reply, or the
                // exception of a failed call.
                override fun onError(error: Exception) {
                    listener.onError(error)
                }
            })
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        /**
         * The parameters are nullable, though this loader passes only non-null values to both
         * methods.
         */
        fun onSuccess(data: ArrayList<WidgetData>?)
        fun onError(exception: Exception?)
    }
}
