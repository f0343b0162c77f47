/*
 * Builds a Retrofit client with a lenient Gson converter, requests the list of match days for the
 * configured sport, and hands the asynchronous reply to EventDateListCallback along with the
 * caller's id, listener and context. Container carries per-date event counts and country ids, and
 * the Listener receives them keyed by LocalDate.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import org.joda.time.LocalDate
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class EventDateListLoader {
    companion object {
        /**
         * Field-name strings, visible only inside this module because they are internal.
         */
        internal const val DATE_KEY = "date"
        internal const val NB_EVENT_KEY = "nbEvents"
        internal const val NB_FAV_KEY = "nbEventsUser"
        internal const val NB_COUNTRIES_LIST_KEY = "countriesList"
        /**
         * Values for the type argument of getData, sent to the service as decimal strings, e.g.
         * TYPE_PRONO becomes "3".
         */
        const val TYPE_MATCH = 1
        const val TYPE_PRONO = 3
        const val TYPE_PRONO_DETAIL = 5
        const val TYPE_VIDEO = 4
        /**
         * Task launchers to access the different services  of the zalvotix api
         */
        fun getData(context: Context?, id: Int, countryId: Int, competitionId: Int, type: Int, token: String?, listener: Listener) {
            // A new Gson and Retrofit instance is built on each call; setLenient lets Gson accept
            // JSON that strict parsing would reject.
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            // A countryId or competitionId of zero or below is sent as null, so countryId 0 with
            // competitionId 12 passes only the competition.
            val call = service.getMatchDaysList(ServiceConfig.getParamsMap(), ServiceConfig.sportId.toString(), if (countryId > 0) countryId.toString() else null, if (competitionId > 0) competitionId.toString() else null, type.toString(), token)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            // enqueue returns at once and the reply arrives later; the same gson is handed on so
            // the callback parses with identical settings.
            call.enqueue(EventDateListCallback(context, listener, id, gson))
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, data: Map<LocalDate, Container>)
    }

    /**
     * Wrapper to manage the deserialisation of the data
     */
    class Container {
        var nbEvent = 0
        var nbFav = 0
        val countriesList: MutableList<Int> = ArrayList()
    }
}
