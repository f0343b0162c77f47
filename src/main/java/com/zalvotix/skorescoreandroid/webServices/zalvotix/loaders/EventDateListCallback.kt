/*
 * Turns the raw days-list reply into a map from LocalDate to a Container holding the day's event
 * count, an optional favourite count and the country ids, then gives that map to the listener
 * together with the caller's id. Entries are read in array order with one SimpleDateFormat per
 * reply.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import okhttp3.ResponseBody
import org.joda.time.LocalDate
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads the days list, one entry a day: {"date": "yyyy-MM-dd", "nbEvents", "nbEventsUser",
 * "countriesList"}. A malformed entry drops the whole reply and the listener is not called.
 */
class EventDateListCallback(private val context: Context?, private val listener: EventDateListLoader.Listener, private val id: Int, gson: Gson) : ZalvotixCallback<ResponseBody>(gson) {
    override fun onSuccess(body: ResponseBody) {
        try {
            // The format is built once per reply and reused for every entry.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale(Parameters.getLanguageCodeForDate(context)))
            val result = JSONArray(body.string())
            val dates = HashMap<LocalDate, EventDateListLoader.Container>()
            for (i in 0 until result.length()) {
                // optJSONObject gives null for an entry that is not an object, and the optString
                // call on it then throws, which the catch below handles.
                val jsonObject = result.optJSONObject(i)
                // format.parse throws on an empty or badly formed date, dropping the whole reply;
                // LocalDate keeps only the day, read in the device's zone.
                val d = LocalDate(format.parse(jsonObject.optString(EventDateListLoader.DATE_KEY)))
                val container = EventDateListLoader.Container()
                // optInt gives 0 when the count is missing.
                container.nbEvent = jsonObject.optInt(EventDateListLoader.NB_EVENT_KEY)
                // nbFav is set only when its key is present; otherwise it keeps Container's own
                // default.
                if (jsonObject.has(EventDateListLoader.NB_FAV_KEY)) {
                    container.nbFav = jsonObject.optInt(EventDateListLoader.NB_FAV_KEY)
                }
                val countries = jsonObject.optJSONArray(EventDateListLoader.NB_COUNTRIES_LIST_KEY)
                if (countries != null) {
                    for (j in 0 until countries.length()) {
                        // getInt throws on an entry that cannot be read as an int, which also
                        // discards the whole reply.
                        container.countriesList.add(countries.getInt(j))
                    }
                }
                // If a date appears twice, the later container replaces the earlier one.
                dates[d] = container
            }
            // An empty array still reaches the listener, as an empty map.
            listener.onSuccess(id, dates)
        } catch (e: Exception) {
            // The failure is only reported to Crashlytics and logcat.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("NET", "json malformed", e)
        }
    }
}
