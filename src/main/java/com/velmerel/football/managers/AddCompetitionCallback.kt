/*
 * Handles the server's reply to a request that adds a competition to the favorites, and reports
 * the result to an optional Favoris.FavoriteListener. Retrofit calls onResponse for any HTTP reply
 * and onFailure for transport or conversion errors. Both paths end in add() or error() on the
 * listener, except a successful reply with a null body, which notifies nothing. In onFailure, an
 * EOFException counts as an accepted add and stores the competition locally through Favoris.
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
 * sportId and competitionId are read only on the EOFException path in onFailure, where they name
 * the competition to store locally.
 */
class AddCompetitionCallback(private val context: Context,
                             private val listener: Favoris.FavoriteListener?,
                             private val sportId: Int,
                             private val competitionId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {
                Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                        Toast.LENGTH_LONG).show()

                // Only the codes -12 and -13 go to Favoris.registrationIntentService; any other
                // non-null body goes straight to listener?.add().
                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

                listener?.add()
            }
        } else {
            try {
                // If the error body is null, the !! throws, and the catch below absorbs it, so the
                // listener still receives error().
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
        // An EOFException is treated like a successful add; every other throwable becomes an error
        // message for the listener.
        if (t is EOFException) {
            Favoris.addLocalCompetition(context, sportId, competitionId)
            listener?.add()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
