/*
 * Handles the server's reply to a request that removes several competitions from the favorites at
 * once, and informs an optional Favoris.FavoriteListener. A successful reply with a body calls
 * remove(), an unsuccessful HTTP reply calls error(), and a null success body calls nothing. In
 * onFailure, an EOFException is treated as success: every listed competition's key is deleted from
 * "fav_competition" in one editor, then remove() is called. Any other throwable yields error().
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
 * Unlike the single-item callbacks, the id list comes before sportId in the constructor, so
 * callers must pass the arguments in this order.
 */
class RemoveCompetitionsCallback(private val context: Context,
                                             private val listener: Favoris.FavoriteListener?,
                                             private val competitionIdList: List<Int>,
                                             private val sportId: Int) : Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>) {
        val gson = GsonBuilder().setLenient().create()
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {

                // Only "-13" suppresses the toast; the listener still receives remove() below.
                if (result != "-13")
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR),
                            Toast.LENGTH_LONG).show()

                if (result == "-12" || result == "-13") {
                    Favoris.registrationIntentService(context, result)
                }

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
            val spEdit = context.getSharedPreferences("fav_competition", Context.MODE_PRIVATE).edit()

            // Each id adds one removal to the same editor. For example, sportId 2 with ids [5, 9]
            // deletes "2-5" and "2-9". An empty list deletes nothing, but remove() is still
            // called.
            competitionIdList.forEach {competitionId -> spEdit.remove("$sportId-$competitionId") }

            // A single apply() after the loop commits all removals together.
            spEdit.apply()
            listener?.remove()
        } else {
            listener?.error(context.getString(R.string.NETWORK_ERROR_SERVER))
        }
    }
}
