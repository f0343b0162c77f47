/*
 * Handles the server's reply to a request that adds an event to the favorites, and passes the
 * result to an optional Favoris.FavoriteListener. A successful reply with a body ends in add(),
 * and an unsuccessful HTTP reply ends in error(). A successful reply with a null body calls no
 * listener method at all. In onFailure, an EOFException counts as an accepted add: the event is
 * stored through Favoris.addLocalEvent before add() runs, and any other throwable reports error().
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

class AddEventCallback(private val context: Context,
                       private val listener: Favoris.FavoriteListener?,
                       private val sportId: Int,
                       private val eventId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {

                // The toast is skipped only for the body "-13"; every other non-null body shows
                // it, including "-12".
                if (result != "-13")
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                            Toast.LENGTH_LONG).show()

                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

                listener?.add()
            }
        } else {
            try {
                // The parsed WSError receives the HTTP code and is only logged. Parse failures,
                // including a null error body hitting the !!, are logged and sent to Crashlytics,
                // and the error() call below still runs.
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
            Favoris.addLocalEvent(context, sportId, eventId)
            listener?.add()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
