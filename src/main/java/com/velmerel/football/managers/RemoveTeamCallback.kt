/*
 * Handles the server reply to a single-team removal and reports it to an optional favorite
 * listener. A successful body calls the listener's remove. An HTTP error body is parsed only for
 * logging before the error callback runs. An EOFException failure removes the team's entry from
 * the "fav_team" preferences and then calls remove.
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

internal class RemoveTeamCallback(
    private val context: Context,
    private val listener: Favoris.FavoriteListener?,
    private val sportId: Int,
    private val teamId: Int
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
            // A null body skips the whole block, so the listener gets no callback at all.
            true -> response.body()?.let {
                if (it != "-13") Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show()
                if (it == "-12" || it == "-13") Favoris.registrationIntentService(context, it)
                listener?.remove()
            }
            false -> {
                try {
                    // A missing error body makes !! throw; the catch absorbs that like a parse
                    // failure, so the error callback below still runs.
                    val error = gson.fromJson(response.errorBody()!!.string(), WSError::class.java)
                    error.statusCode = response.code()
                    Log.i("ZALVOTIX", "status code : ${error.statusCode}")
                } catch (e: Exception) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
            }
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.e("ZALVOTIX", "", t)
        when (t) {
            // An EOFException is handled as a successful call
            is EOFException -> {
                val favTeamPrefs = context.getSharedPreferences("fav_team", Context.MODE_PRIVATE)
                // The key joins sport and team with a dash, e.g. sport 1 and team 42 give "1-42".
                favTeamPrefs.edit().remove("$sportId-$teamId").apply()
                listener?.remove()
            }
            else -> listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
