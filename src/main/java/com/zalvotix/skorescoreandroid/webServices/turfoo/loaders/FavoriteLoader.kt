/*
 * Sends add, delete and list requests for a user's favorites to the Turfoo service and reports
 * each outcome through a listener for that operation. Each function builds its own lenient Gson
 * and Retrofit client from ServiceConfig.baseTurfooURL. It then fills a FavoriteBody (listing
 * passes only the user id), attaches ServiceConfig.getTurfooHeaders(), logs the URL and enqueues
 * the call asynchronously. A successful status goes to the success callback; add and list also
 * need a non-null body. An HTTP error reaches the error callback only if its body decodes as a
 * WSError, and a transport failure is wrapped into a WSError carrying the throwable's message.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.loaders

import android.util.Log
import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.turfoo.TurfooAPI
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.FavoriteBody
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.Favorites
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.MeetingFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.QuinteFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.RaceFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.WSError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FavoriteLoader {

    /**
     * Kind of favorite. Its lowercased name ("race", "meeting" or "quinte") becomes
     * FavoriteBody.type, and deleteFavorite uses it to choose which id field to fill.
     */
    enum class Type {
        MEETING,
        RACE,
        QUINTE
    }

    /**
     * Each listener pairs a success callback with an error callback. At most one of them fires per
     * request, and neither fires when an HTTP error body cannot be decoded.
     */
    interface FavoriteRaceListener {
        fun onSuccessRaceFavorite(raceFav: RaceFav)
        fun onErrorWSRaceFavorite(error: WSError)
    }

    interface FavoriteMeetingListener {
        fun onSuccessMeetingFavorite(meetingFav: MeetingFav)
        fun onErrorWSMeetingFavorite(error: WSError)
    }

    interface FavoriteQuinteListener {
        fun onSuccessQuinteFavorite(quinteFav: QuinteFav)
        fun onErrorWSQuinteFavorite(error: WSError)
    }

    interface FavoritesListener {
        fun onSuccessFavorites(favorites: Favorites)
        fun onErrorWSFavorites(error: WSError)
    }

    /**
     * onSuccessDeleteFavorite receives the Type given to deleteFavorite back, because the delete
     * response has no body to report.
     */
    interface FavoriteDeleteListener {
        fun onSuccessDeleteFavorite(type: Type)
        fun onErrorWSDeleteFavorite(error: WSError)
    }

    /**
     * Nothing is cached between calls, so each call builds a fresh Gson and Retrofit instance and
     * calls can be made in any order.
     */
    companion object {
        /**
         * Marks a race as a favorite for userId. Retrofit's Android default runs the callback on
         * the main thread. A network failure is logged and reaches the error listener with its
         * message as the detail.
         */
        fun addRaceToFavorite(id: Long?, userId: Int, listener: FavoriteRaceListener) {

            // Lenient parsing accepts loosely formed JSON. The same instance serializes the
            // request body and decodes both the typed success body and the WSError error body.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseTurfooURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val api = retrofit.create(TurfooAPI::class.java)

            // With Gson's default settings, null fields are left out of the JSON. This body
            // therefore carries id_race, id_notif, id_user and type but no id_meeting, and it also
            // drops id_race when id is null.
            val body = FavoriteBody()
            body.id_race = id
            // Race and meeting favorites send id_notif 10, while addQuinteToFavorite sends 20.
            body.id_notif = 10
            body.id_user = userId.toString()
            // Type.RACE.toString() is "RACE", so this stores "race".
            body.type = Type.RACE.toString().lowercase()

            Log.i("TURFOO", "id_race : ${body.id_race}" )
            Log.i("TURFOO", "id_meeting : ${body.id_meeting}" )
            Log.i("TURFOO", "id_notif : ${body.id_notif}" )
            Log.i("TURFOO", "id_user : ${body.id_user}" )
            Log.i("TURFOO", "type : ${body.type}" )

            // The call is only built here; nothing goes over the network until enqueue.
            val addFavorite = api.addRaceToFavorite(ServiceConfig.getTurfooHeaders(), body)

            // request() builds the HTTP request from the call without sending it, so the logged
            // URL is the one enqueue will use.
            Log.d("TURFOO", "url : ${addFavorite.request().url()}")

            addFavorite.enqueue(object : Callback<RaceFav> {
                override fun onResponse(call: Call<RaceFav>, response: Response<RaceFav>) {
                    val raceFav = response.body()
                    // A 2xx response with an empty body fails the null check and falls into the
                    // error branch.
                    if (response.isSuccessful && raceFav != null) {
                        listener.onSuccessRaceFavorite(raceFav)
                    } else {
                        // The error body is expected to be a WSError JSON payload
                        val error: WSError? = runCatching { gson.fromJson(response.errorBody()?.string(), WSError::class.java) }.getOrNull()
                        // If the error body is missing or is not WSError JSON, runCatching or Gson
                        // yields null and no listener method is called.
                        error?.let { listener.onErrorWSRaceFavorite(it) }
                    }
                }

                override fun onFailure(call: Call<RaceFav>, t: Throwable) {
                    Log.e("TURFOO", "error : ${t.message}")
                    // t.message can be null, in which case detail is null too.
                    listener.onErrorWSRaceFavorite(WSError().apply { detail = t.message })
                }
            })


        }

        /**
         * Follows the same flow as addRaceToFavorite, but the id goes into id_meeting, type is
         * "meeting" and results reach a FavoriteMeetingListener.
         */
        fun addMeetingToFavorite(id: Long?, userId: Int, listener: FavoriteMeetingListener) {

            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseTurfooURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val api = retrofit.create(TurfooAPI::class.java)

            val body = FavoriteBody()
            body.id_meeting = id
            body.id_notif = 10
            body.id_user = userId.toString()
            body.type = Type.MEETING.toString().lowercase()

            Log.i("TURFOO", "id_race : ${body.id_race}" )
            Log.i("TURFOO", "id_meeting : ${body.id_meeting}" )
            Log.i("TURFOO", "id_notif : ${body.id_notif}" )
            Log.i("TURFOO", "id_user : ${body.id_user}" )
            Log.i("TURFOO", "type : ${body.type}" )

            val addFavorite = api.addMeetingToFavorite(ServiceConfig.getTurfooHeaders(), body)

            Log.d("TURFOO", "url : ${addFavorite.request().url()}")

            addFavorite.enqueue(object : Callback<MeetingFav> {
                override fun onResponse(call: Call<MeetingFav>, response: Response<MeetingFav>) {
                    val meetingFav = response.body()
                    if (response.isSuccessful && meetingFav != null) {
                        listener.onSuccessMeetingFavorite(meetingFav)
                    } else {
                        // As in the race case, an error body that does not decode leads to no
                        // callback.
                        val error: WSError? = runCatching { gson.fromJson(response.errorBody()?.string(), WSError::class.java) }.getOrNull()
                        error?.let { listener.onErrorWSMeetingFavorite(it) }
                    }
                }

                override fun onFailure(call: Call<MeetingFav>, t: Throwable) {
                    Log.e("TURFOO", "error : ${t.message}")
                    listener.onErrorWSMeetingFavorite(WSError().apply { detail = t.message })
                }
            })

        }

        /**
         * Takes no id: the body holds only id_notif 20, id_user and type "quinte", so no race or
         * meeting field is serialized.
         */
        fun addQuinteToFavorite(userId: Int, listener: FavoriteQuinteListener) {

            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseTurfooURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val api = retrofit.create(TurfooAPI::class.java)

            val body = FavoriteBody()
            body.id_notif = 20
            body.id_user = userId.toString()
            body.type = Type.QUINTE.toString().lowercase()

            Log.i("TURFOO", "id_race : ${body.id_race}" )
            Log.i("TURFOO", "id_meeting : ${body.id_meeting}" )
            Log.i("TURFOO", "id_notif : ${body.id_notif}" )
            Log.i("TURFOO", "id_user : ${body.id_user}" )
            Log.i("TURFOO", "type : ${body.type}" )

            val addFavorite = api.addQuinteToFavorite(ServiceConfig.getTurfooHeaders(), body)

            Log.d("TURFOO", "url : ${addFavorite.request().url()}")

            addFavorite.enqueue(object : Callback<QuinteFav> {
                override fun onResponse(call: Call<QuinteFav>, response: Response<QuinteFav>) {
                    val quinteFav = response.body()
                    if (response.isSuccessful && quinteFav != null) {
                        listener.onSuccessQuinteFavorite(quinteFav)
                    } else {
                        val error: WSError? = runCatching { gson.fromJson(response.errorBody()?.string(), WSError::class.java) }.getOrNull()
                        error?.let { listener.onErrorWSQuinteFavorite(it) }
                    }
                }

                override fun onFailure(call: Call<QuinteFav>, t: Throwable) {
                    Log.e("TURFOO", "error : ${t.message}")
                    listener.onErrorWSQuinteFavorite(WSError().apply { detail = t.message })
                }
            })
        }

        /**
         * Removes a favorite of the given type. Success depends only on the HTTP status, because
         * the response type is Void.
         */
        fun deleteFavorite(id: Long?, userId: Int, type: Type, listener: FavoriteDeleteListener) {

            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseTurfooURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val api = retrofit.create(TurfooAPI::class.java)

            val body = FavoriteBody()

            // RACE fills id_race, MEETING fills id_meeting, and QUINTE leaves both null. id_notif
            // is never set here, so it is omitted from the JSON. For example, deleteFavorite(42,
            // 7, Type.MEETING, l) sends id_meeting 42, id_user "7" and type "meeting".
            when (type) {
                Type.RACE -> body.id_race = id
                Type.MEETING -> body.id_meeting = id
                Type.QUINTE -> Unit
            }

            body.id_user = userId.toString()
            body.type = type.toString().lowercase()

            Log.i("TURFOO", "type : ${body.type}" )

            val deleteFavorite = api.deleteFavorite(ServiceConfig.getTurfooHeaders(), body)

            Log.d("TURFOO", "url : ${deleteFavorite.request().url()}")

            deleteFavorite.enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        listener.onSuccessDeleteFavorite(type)
                    } else {
                        val error: WSError? = runCatching { gson.fromJson(response.errorBody()?.string(), WSError::class.java) }.getOrNull()
                        error?.let { listener.onErrorWSDeleteFavorite(it) }
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.e("TURFOO", "error : ${t.message}")
                    listener.onErrorWSDeleteFavorite(WSError().apply { detail = t.message })
                }
            })

        }

        /**
         * Fetches the favorites for userId. The id is passed as a string argument to
         * TurfooAPI.getFavorites rather than inside a FavoriteBody.
         */
        fun getFavorites(userId: Int, listener: FavoritesListener) {
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl(ServiceConfig.baseTurfooURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            val api = retrofit.create(TurfooAPI::class.java)

            val favorites = api.getFavorites(ServiceConfig.getTurfooHeaders(), userId.toString())

            Log.d("TURFOO", "url : ${favorites.request().url()}")

            favorites.enqueue(object : Callback<Favorites> {
                override fun onResponse(call: Call<Favorites>, response: Response<Favorites>) {
                    val result = response.body()
                    if (response.isSuccessful && result != null) {
                        listener.onSuccessFavorites(result)
                    } else {
                        val error: WSError? = runCatching { gson.fromJson(response.errorBody()?.string(), WSError::class.java) }.getOrNull()
                        error?.let { listener.onErrorWSFavorites(it) }
                    }
                }

                override fun onFailure(call: Call<Favorites>, t: Throwable) {
                    Log.e("TURFOO", "error : ${t.message}")
                    listener.onErrorWSFavorites(WSError().apply { detail = t.message })
                }
            })
        }

    }
}
