package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class FavorisLoader {
    companion object {
        /**
         * Sends one favourites action to the favourites server: params holds the action ("a") and
         * its values, as Favoris builds them. The reply, a bare value such as a token or "-12",
         * goes to the callback.
         */
        fun sendData(params: Map<String, String>, callback: Callback<String>) {
            // Lenient parsing reads an unquoted reply as a string.
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseFavURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            val call = service.sendFavoris(params)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(callback)
        }
    }
}
