package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WSError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The path every loader's reply takes. A successful reply with a body goes to onSuccess. Any other
 * reply has its error body read as a WSError, with the HTTP status attached, and logged; a call
 * that fails (network, or a body the converter cannot parse) is logged and recorded. Both then go
 * to onError, which does nothing unless a loader's listener wants to know.
 */
abstract class ZalvotixCallback<T>(private val gson: Gson) : Callback<T> {

    abstract fun onSuccess(body: T)

    open fun onError(error: Exception) {}

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccess(body)
        } else {
            try {
                val error = gson.fromJson(response.errorBody()!!.string(), WSError::class.java)
                error.statusCode = response.code()
                Log.i("ZALVOTIX", "status code : " + error.statusCode + ", " + error.title)
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            onError(HttpException(response))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.e("ZALVOTIX", "", t)
        FirebaseCrashlytics.getInstance().recordException(t)
        onError(t as? Exception ?: Exception(t))
    }
}
