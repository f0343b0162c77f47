/*
 * Handles the server reply to removing several teams at once, following the same paths as the
 * single-team callback. A successful body calls the listener's remove. An HTTP error body is
 * logged and then reported through the error callback. An EOFException failure deletes one
 * "fav_team" entry per team id before calling remove.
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

internal class RemoveTeamsCallback(
    private val context: Context,
    private val listener: Favoris.FavoriteListener?,
    private val teamIdList: List<Int>,
    private val sportId: Int
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
            true -> response.body()?.let {
                // Every body other than "-13", "-12" included, shows the NETWORK_ERROR toast; both
                // of those codes are then passed to registrationIntentService.
                if (it != "-13") Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show()
                if (it == "-12" || it == "-13") Favoris.registrationIntentService(context, it)
                listener?.remove()
            }
            false -> {
                try {
                    // Any exception here, a missing error body included, is caught, so the error
                    // callback below is always reached.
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
                val editor = favTeamPrefs.edit()
                // All removals go into one editor and are committed by a single apply, e.g. sport
                // 1 with ids [3, 7] drops "1-3" and "1-7"; an empty list changes nothing but
                // remove is still called.
                teamIdList.forEach { teamId ->
                    editor.remove("$sportId-$teamId")
                }
                editor.apply()
                listener?.remove()
            }
            else -> listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
