/*
 * Handles the reply to a token request and has no listener to notify. A successful reply is
 * ignored. For an unsuccessful HTTP reply, the error body is parsed into WSError only to log the
 * status code, and parse errors are logged and recorded in Crashlytics. In onFailure, an
 * EOFException clears the FIRST_CONNECT flag in the app's preferences file, while any other
 * throwable is only logged.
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

class GetTokenCallback(private val context: Context) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (!response.isSuccessful) {
            try {
                val wsError = gson.fromJson(response.errorBody()!!.string(),  WSError::class.java)
                wsError.statusCode = response.code()
                Log.i("ZALVOTIX", "status code : " + wsError.statusCode)
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        Log.e("ZALVOTIX", "", t)
        if (t is EOFException) {
            // apply() writes asynchronously, but in-memory reads of FIRST_CONNECT return false at
            // once.
            val sp = context.getSharedPreferences("com.velmerel.football_preferences", Context.MODE_PRIVATE)
            sp.edit().putBoolean("FIRST_CONNECT", false).apply()
        }
    }
}
