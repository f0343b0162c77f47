/*
 * Handles the server's reply to a request that removes one event from the favorites, and notifies
 * an optional Favoris.FavoriteListener. A successful reply with a body calls remove(), an
 * unsuccessful HTTP reply calls error() after logging the parsed WSError, and a null success body
 * calls nothing. In onFailure, an EOFException counts as a completed removal: the event's key is
 * dropped from the "fav_event" preferences and remove() follows. Any other throwable produces
 * error().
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

class RemoveEventCallback(private val context: Context,
                       private val listener: Favoris.FavoriteListener?,
                       private val sportId: Int,
                       private val eventId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {

                // The toast is skipped only for "-13"; "-12" and every other non-null body show
                // it.
                if (result != "-13")
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                            Toast.LENGTH_LONG).show()

                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

                listener?.remove()
            }
        } else {
            try {
                // WSError is built only to log the status code, and any exception here is
                // recorded, never rethrown.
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
            val sp = context.getSharedPreferences("fav_event", Context.MODE_PRIVATE)
            // The key format is "<sportId>-<eventId>"; for example, sportId 3 and eventId 17
            // remove "3-17".
            sp.edit().remove("$sportId-$eventId").apply()
            listener?.remove()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
