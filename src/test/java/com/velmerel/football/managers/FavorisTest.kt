/*
 * Checks how Favoris stores the favourites list the server returns. updateLocalData takes a sport
 * id and a FavLoader.FavContainer parsed from JSON, and the is…Favoris lookups answer per sport.
 * The test shows that an update for another sport replaces the earlier stored favourites rather
 * than adding to them.
 */
package com.velmerel.football.managers

import android.content.Context
import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FavorisTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun favs(json: String) = Gson().fromJson(json, FavLoader.FavContainer::class.java)

    @Test
    fun serverListReplacesTheStoredFavouritesUnderItsSport() {
        // Events and teams are read from their nested ids, while competitions are keyed by callId.
        Favoris.updateLocalData(context, 1, favs("""{"eventList":[{"event":{"id":5}}],"teamList":[{"team":{"id":9}}],"competitionList":[{"callId":7}]}"""))
        assertTrue(Favoris.isEventFavoris(context, 1, 5))
        assertTrue(Favoris.isTeamFavoris(context, 1, 9))
        assertTrue(Favoris.isCompetitionFavoris(context, 1, 7))
        // Favourites are scoped by sport: the same event id under sport 3 is not a favourite.
        assertFalse(Favoris.isEventFavoris(context, 3, 5))

        Favoris.updateLocalData(context, 3, favs("""{"eventList":[{"event":{"id":6}}]}"""))
        assertTrue(Favoris.isEventFavoris(context, 3, 6))
        // After the sport 3 update, sport 1's event and team are no longer found, so each update
        // replaces the stored data as a whole.
        assertFalse(Favoris.isEventFavoris(context, 1, 5))
        assertFalse(Favoris.isTeamFavoris(context, 1, 9))
    }
}
