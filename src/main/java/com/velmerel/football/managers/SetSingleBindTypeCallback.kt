/*
 * Handles the reply to a request that sets the bin value for one id. As in the global variant,
 * responses are only logged when they are errors. An EOFException failure is the one path that
 * writes the value and notifies the listener.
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

internal class SetSingleBindTypeCallback(
    private val context: Context,
    private val finalPrefName: String?,
    private val id: Int,
    private val binType: Int,
    private val listener: Favoris.BinTypeListener?
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder()
            .setLenient()
            .create()
        when (response.isSuccessful) {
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
                // The preference file name comes from the caller, and the key is the id as text,
                // e.g. id 25 stores binType under "25".
                val parametersPrefs = context.getSharedPreferences(finalPrefName, Context.MODE_PRIVATE)
                parametersPrefs.edit().putInt(id.toString(), binType).apply()
                // Always passes true, whereas the global variant forwards its isActivate flag; a
                // null listener makes !! throw.
                listener!!.update(true)
            }
        }
    }
}
