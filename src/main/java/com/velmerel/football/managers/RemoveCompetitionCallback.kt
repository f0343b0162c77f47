/*
 * Handles the server's reply to a request that removes one competition from the favorites, and
 * informs an optional Favoris.FavoriteListener. A successful reply with a body ends in remove(),
 * an unsuccessful HTTP reply ends in error(), and a null success body triggers no callback. In
 * onFailure, an EOFException is treated as an accepted removal: the matching key is deleted from
 * the "fav_competition" preferences before remove() is called. Other throwables report error().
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

class RemoveCompetitionCallback(private val context: Context,
                                private val listener: Favoris.FavoriteListener?,
                                private val sportId: Int,
                                private val competitionId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {

                // Any non-null body except "-13" shows the toast before the code check below.
                if (result != "-13")
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                            Toast.LENGTH_LONG).show()

                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

                // The listener is told remove() for every non-null body, whatever code it holds.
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
            val sp = context.getSharedPreferences("fav_competition", Context.MODE_PRIVATE)
            // Keys have the form "<sportId>-<competitionId>", so sportId 1 and competitionId 42
            // delete "1-42". Deleting a missing key changes nothing.
            sp.edit().remove("$sportId-$competitionId").apply()
            listener?.remove()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
