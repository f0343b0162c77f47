package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import okhttp3.ResponseBody
import retrofit2.Retrofit

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class PollBettingTipsLoader {
    companion object {
        /**
         * Sends the user's tip for a match: "1", "X" or "2". The reply's body is not read.
         */
        fun getData(eventId: Int, vote: String?, listener: Listener) {
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            val call = service.getPollBettingTips(ServiceConfig.getParamsMap(), eventId.toString(), vote)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(object : ZalvotixCallback<ResponseBody>(gson) {
                override fun onSuccess(body: ResponseBody) {
                    listener.onSuccess()
                }

                override fun onError(error: Exception) {
                    listener.onFailure()
                }
            })
        }
    }

    /**
     * Wrapper to manage the end of the web service
     */
    interface Listener {
        fun onSuccess()
        fun onFailure()
    }
}
