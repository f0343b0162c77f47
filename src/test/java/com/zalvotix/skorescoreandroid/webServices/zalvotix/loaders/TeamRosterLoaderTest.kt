/*
 * Checks that TeamRosterLoader fetches a soccer team's roster from a DataServer started for the
 * test and passes it to its callback together with the request id. The test points
 * ServiceConfig.baseURLRetrofit at that server before loading. The Crashlytics shadow and the
 * instrumented package let the loader's Crashlytics calls run under Robolectric.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import android.app.Application
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ShadowFirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.awaitOnMainLooper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.dataserver.DataServer
import java.util.concurrent.CompletableFuture

/**
 * The team's roster (the player list tab) comes from the data server through TeamRosterLoader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowFirebaseCrashlytics::class],
        instrumentedPackages = ["com.google.firebase.crashlytics"])
class TeamRosterLoaderTest {

    @Test
    fun rosterHoldsTheTeamsPlayersWithTheirRoles() {
        val server = DataServer.start(0)
        try {
            ServiceConfig.baseURLRetrofit = server.url()
            // The team id is read from the server's own data, so the assertions hold for whatever
            // teams it serves.
            val teamId = server.world.teamsOf(ServiceConfig.SOCCER_SPORT_ID).first().id
            val result = CompletableFuture<Pair<Int, Team>>()
            // The first argument, 1, must come back unchanged as the callback's id.
            TeamRosterLoader.getData(1, teamId, ServiceConfig.SOCCER_SPORT_ID) { id, team -> result.complete(Pair(id, team)) }

            val (id, team) = result.awaitOnMainLooper()
            assertEquals(1, id)
            assertEquals(teamId, team.id)
            assertTrue(team.playerList!!.isNotEmpty())
            // Every entry needs a player and a role from 1 to 4.
            assertTrue(team.playerList!!.all { it.role in 1..4 && it.player != null })
        } finally {
            server.stop()
        }
    }
}
