/*
 * Declares the five favourite calls as Retrofit Calls: one read by user id, three adds that differ
 * only in path and in the saved type returned, and one delete. Every method takes the headers as a
 * map, so the caller supplies them on each call.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo

import com.zalvotix.skorescoreandroid.webServices.turfoo.models.FavoriteBody
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.Favorites
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.MeetingFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.QuinteFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.RaceFav
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The racing server's favourites, on ServiceConfig.baseTurfooURL, each call with
 * ServiceConfig.getTurfooHeaders(). Bodies are JSON.
 */
interface TurfooAPI {

    @GET("favorites/{userId}")
    fun getFavorites(@HeaderMap headers: Map<String, String>, @Path("userId") userId: String): Call<Favorites>

    @POST("favorites/race")
    fun addRaceToFavorite(@HeaderMap headers: Map<String, String>, @Body body: FavoriteBody): Call<RaceFav>

    @POST("favorites/meeting")
    fun addMeetingToFavorite(@HeaderMap headers: Map<String, String>, @Body body: FavoriteBody): Call<MeetingFav>

    @POST("favorites/quinte")
    fun addQuinteToFavorite(@HeaderMap headers: Map<String, String>, @Body body: FavoriteBody): Call<QuinteFav>

    @HTTP(method = "DELETE", path = "favorites", hasBody = true)
    fun deleteFavorite(@HeaderMap headers: Map<String, String>, @Body body: FavoriteBody): Call<Void>
}
