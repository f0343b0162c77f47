/*
 * Formats an optional date, requests the countries that have tips for the configured sport on that
 * date, and passes the reply through PronoCountryListCallback to the Listener as a list of
 * Container. Each Container pairs a Country with its count of events, starting at zero.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ZalvotixAPI
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.joda.time.LocalDate
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * ************LOADER***************  flat static function to get api ressources
 */
abstract class PronoCountryListLoader {
    companion object {
        /**
         * Task launchers to access the different services  of the zalvotix api
         */
        fun getData(context: Context?, id: Int, date: LocalDate?, listener: Listener) {
            // Stays null when no date is given, so the request then carries no date.
            var dateString: String? = null
            if (date != null) {
                // The pattern yields zero-padded digits, year then month then day; the locale
                // comes from Parameters.getLanguageCodeForDate.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale(Parameters.getLanguageCodeForDate(context)))
                // Joda's toDate gives midnight in the default time zone, and SimpleDateFormat
                // formats in that same zone, so the printed day matches the LocalDate.
                dateString = dateFormat.format(date.toDate())
            }
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ServiceConfig.baseURLRetrofit)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            val service = retrofit.create(ZalvotixAPI::class.java)
            val call = service.getCountriesWithTipsList(ServiceConfig.getParamsMap(), ServiceConfig.sportId.toString(), dateString)
            Log.d("ZALVOTIX", "url : " + call.request().url())
            call.enqueue(PronoCountryListCallback(listener, id, gson))
        }
    }

    /**
     * Wrapper to manage the success of the web service
     */
    interface Listener {
        fun onSuccess(id: Int, data: ArrayList<Container>)
    }

    /**
     * Wrapper to manage the deserialisation of the data
     */
    class Container(var country: Country) {
        /**
         * Starts at 0; the Country itself must be supplied when the Container is constructed.
         */
        var nbEventsPronostics = 0
    }
}
