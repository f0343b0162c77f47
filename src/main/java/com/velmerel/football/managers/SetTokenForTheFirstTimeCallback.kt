/*
 * Handles the reply to the first registration of a push token. Successful responses change
 * nothing. HTTP error bodies are parsed only to log the status code, and parse failures are
 * reported to Crashlytics. An EOFException failure stores the token under "REGISTRATION" in
 * "com.velmerel.football_preferences"; with no listener, callers learn nothing of the outcome.
 */
package com.velmerel.football.managers

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WSError
import java.io.EOFException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SetTokenForTheFirstTimeCallback(
    private val context: Context,
    private val token: String
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
            true -> {}
            false -> {
                try {
                    // errorBody()!! throws when the body is absent; the catch logs and records
                    // that the same way as a malformed body.
                    val error = gson.fromJson(response.errorBody()!!.string(), WSError::class.java)
                    error.statusCode = response.code()
                    Log.i("ZALVOTIX", "status code : ${error.statusCode}")
                } catch (e: Exception) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.e("ZALVOTIX", "", t)
        when (t) {
            // An EOFException is handled as a successful call
            is EOFException -> {
                val parametersPrefs = context.getSharedPreferences("com.velmerel.football_preferences", Context.MODE_PRIVATE)
                // The token is non-null here, so the key always receives a string value.
                parametersPrefs.edit().putString("REGISTRATION", token).apply()
            }
        }
    }
}
