/*
 * Handles the reply to a request that registers a push token with the server. A successful body of
 * "-12" or "-13" is handed to registrationIntentService, and HTTP errors are only logged. An
 * EOFException failure saves the token under "REGISTRATION" in the
 * "com.velmerel.football_preferences" file and signals success to the optional listener.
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

internal class SetTokenCallback(
    private val context: Context,
    private val token: String?,
    private val listener: Favoris.TokenListener?
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
            true -> {
                val result = response.body()
                // The null check runs first, so a missing body never reaches the comparisons; any
                // other body is ignored.
                if (result != null && (result == "-12" || result == "-13")) Favoris.registrationIntentService(context, result)
            }
            false -> {
                try {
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
                // A null token is passed to putString, which SharedPreferences treats as removing
                // the key.
                parametersPrefs.edit().putString("REGISTRATION", token).apply()
                // The listener receives an empty string, and other failures never reach it.
                listener?.successResponse("")
            }
        }
    }
}
