/*
 * Handles the server's reply to a request that removes several events from the favorites, and
 * reports to an optional Favoris.FavoriteListener. A successful reply with a body calls remove(),
 * an unsuccessful HTTP reply calls error(), and a null success body triggers no callback. In
 * onFailure, an EOFException is taken as success: all listed events' keys are removed from
 * "fav_event" through one editor, then remove() is called. Other throwables report error().
 */
package com.velmerel.football.managers

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WSError
import java.io.EOFException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * eventIdList comes before sportId in the constructor, the reverse of the single-event callback,
 * so callers must match this order.
 */
class RemoveEventsCallback(private val context: Context,
                                             private val listener: Favoris.FavoriteListener?,
                                             private val eventIdList: List<Int>,
                                             private val sportId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {

                if (result != "-13")
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                            Toast.LENGTH_LONG).show()

                // Only "-12" and "-13" trigger registrationIntentService; both still end in
                // listener?.remove().
                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

                listener?.remove()
            }
        } else {
            try {
                val wsError = gson.fromJson(response.errorBody()!!.string(),  WSError::class.java)
                wsError.statusCode = response.code()
                Log.i("ZALVOTIX", "status code : " + wsError.statusCode)
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.e("ZALVOTIX", "", t)
        if (t is EOFException) {
            val spEdit = context.getSharedPreferences("fav_event", Context.MODE_PRIVATE).edit()

            // Each id becomes one removal on the same editor. For example, sportId 1 with ids [4,
            // 8] deletes "1-4" and "1-8". With an empty list, nothing is removed, but remove()
            // still runs.
            eventIdList.forEach { eventId -> spEdit.remove("$sportId-$eventId") }

            // One apply() commits every queued removal together, after the loop has finished.
            spEdit.apply()
            listener?.remove()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
