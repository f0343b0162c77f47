/*
 * Handles the reply to a request that sets the global bin value. Neither a successful response nor
 * an HTTP error updates local state or the listener; error bodies are only parsed, logged and
 * reported to Crashlytics. Only an EOFException failure stores binType under "binValue" in
 * "parameters_sosscores_sports" and passes isActivate to the listener.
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

internal class SetBinTypeCallback(
    private val context: Context,
    private val binType: Int,
    private val listener: Favoris.BinTypeListener?,
    private val isActivate: Boolean
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
            // A successful response, even one with a body, leaves the preferences and the listener
            // untouched.
            true -> {}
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
                val parametersPrefs = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_PRIVATE)
                parametersPrefs.edit().putInt("binValue", binType).apply()
                // The listener must be non-null here, or !! throws. Other throwables are only
                // logged above.
                listener!!.update(isActivate)
            }
        }
    }
}
