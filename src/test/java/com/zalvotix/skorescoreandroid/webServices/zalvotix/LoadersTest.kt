/*
 * Tests the web-service loaders against a local MockWebServer, or against a local DataServer for
 * racing favourites, by pointing the ServiceConfig base URLs at it. Each loader gets a listener
 * that completes a CompletableFuture. awaitOnMainLooper then runs the Robolectric main looper
 * until the future is done, because answers are delivered on that thread. The checks cover model
 * parsing, request paths and query parameters, error codes and dropped connections reaching error
 * listeners, non-JSON replies reaching no listener, and per-day and per-country lists. The server
 * is started before each test and shut down after it.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix

import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.CoachLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PlayerDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.WidgetLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Coach
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.joda.time.LocalDate
import org.robolectric.RuntimeEnvironment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WidgetData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.zalvotix.skorescoreandroid.webServices.turfoo.TurfooAPI
import com.zalvotix.skorescoreandroid.webServices.turfoo.loaders.FavoriteLoader
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.Favorites
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.MeetingFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.QuinteFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.RaceFav
import com.zalvotix.skorescoreandroid.webServices.turfoo.models.WSError
import stubs.dataserver.DataServer
import stubs.dataserver.Views
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The loaders' shared path, against a local server: a body becomes the program's models, an error
 * body and a failed call reach the loader's error listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowFirebaseCrashlytics::class],
        instrumentedPackages = ["com.google.firebase.crashlytics"])
class LoadersTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own server and port.
     */
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        // Points the loaders at this test's server; the value is shared static state, so each test
        // sets it again.
        ServiceConfig.baseURLRetrofit = server.url("/").toString()
    }

    @After
    fun stop() {
        server.shutdown()
    }

    /**
     * Completes with the data list on success or with the exception on error, so callers tell the
     * two apart by type.
     */
    private fun widget(): CompletableFuture<Any?> {
        val result = CompletableFuture<Any?>()
        WidgetLoader.getData("token", object : WidgetLoader.Listener {
            override fun onSuccess(data: ArrayList<WidgetData>?) { result.complete(data) }
            override fun onError(exception: Exception?) { result.complete(exception) }
        })
        return result
    }

    @Test
    fun everyServiceMethodIsAValidRetrofitCall() {
        // validateEagerly makes create check every method of the interface at once, so a bad
        // service method fails here rather than at its first call.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).validateEagerly(true).build()
        retrofit.create(ZalvotixAPI::class.java)
        retrofit.create(TurfooAPI::class.java)
    }

    @Test
    fun bodyIsParsedIntoTheModels() {
        // The queued body answers the next request.
        server.enqueue(MockResponse().setBody("""{"id": 7, "name": "Coach", "birthDate": 1000}"""))
        val result = CompletableFuture<Pair<Int, Coach>>()
        // 3 comes back as the callback's id, while 7 and 1 are sent as CoachID and SportID, as the
        // assertions show.
        CoachLoader.getData(3, 7, 1) { id, coach -> result.complete(Pair(id, coach)) }

        val (id, coach) = result.awaitOnMainLooper()
        assertEquals(3, id)
        assertEquals("Coach", coach.name)
        assertEquals(1000L, coach.birthDate)
        val url = server.takeRequest().requestUrl!!
        assertEquals("/coachDetails", url.encodedPath())
        assertEquals("7", url.queryParameter("CoachID"))
        assertEquals("1", url.queryParameter("SportID"))
        // ApplicationID is added to the request from ServiceConfig.
        assertEquals(ServiceConfig.applicationId.toString(), url.queryParameter("ApplicationID"))
    }

    @Test
    fun errorBodyReachesTheErrorListener() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"title": "Not found"}"""))

        val error = widget().awaitOnMainLooper()
        // Retrofit wraps the non-2xx reply in an HttpException that keeps the 404 status.
        assertEquals(404, (error as HttpException).code())
        assertEquals("token", server.takeRequest().requestUrl!!.queryParameter("UserToken"))
    }

    /** Racing favourites: add a race, a meeting and the quinte, list them, delete the race; an unknown race is an error. */
    @Test
    fun racingFavouritesAreAddedListedAndDeleted() {
        // Stopped in the finally block, so a failing assertion does not leave it running.
        val data = DataServer.start(0)
        try {
            // The racing loaders use their own base URL, separate from the one set in start.
            ServiceConfig.baseTurfooURL = data.url()
            val race = Views(data.world).races().first()
            // Starts the call with a new future and casts its answer to T. If a WSError comes back
            // where a model is expected, the cast fails with a ClassCastException where the caller
            // uses it.
            fun <T> call(start: (CompletableFuture<Any?>) -> Unit): T {
                val result = CompletableFuture<Any?>()
                start(result)
                @Suppress("UNCHECKED_CAST")
                return result.awaitOnMainLooper() as T
            }
            // Returns Any so that both RaceFav and WSError can come back; the unknown-race check
            // at the end relies on this.
            fun addRace(id: Long) = call<Any> { r -> FavoriteLoader.addRaceToFavorite(id, 42, object : FavoriteLoader.FavoriteRaceListener {
                override fun onSuccessRaceFavorite(raceFav: RaceFav) { r.complete(raceFav) }
                override fun onErrorWSRaceFavorite(error: WSError) { r.complete(error) }
            }) }
            fun list() = call<Favorites> { r -> FavoriteLoader.getFavorites(42, object : FavoriteLoader.FavoritesListener {
                override fun onSuccessFavorites(favorites: Favorites) { r.complete(favorites) }
                override fun onErrorWSFavorites(error: WSError) { r.complete(error) }
            }) }

            assertEquals(race.name, (addRace(race.id) as RaceFav).race_name)
            val meeting = call<MeetingFav> { r -> FavoriteLoader.addMeetingToFavorite(race.meetingId, 42, object : FavoriteLoader.FavoriteMeetingListener {
                override fun onSuccessMeetingFavorite(meetingFav: MeetingFav) { r.complete(meetingFav) }
                override fun onErrorWSMeetingFavorite(error: WSError) { r.complete(error) }
            }) }
            assertEquals(race.hippodrome, meeting.hippodrome)
            val quinte = call<QuinteFav> { r -> FavoriteLoader.addQuinteToFavorite(42, object : FavoriteLoader.FavoriteQuinteListener {
                override fun onSuccessQuinteFavorite(quinteFav: QuinteFav) { r.complete(quinteFav) }
                override fun onErrorWSQuinteFavorite(error: WSError) { r.complete(error) }
            }) }
            assertEquals("20", quinte.id_notif)

            val favorites = list()
            // Favourite ids come back as strings, so the Long race id is turned into text to
            // compare.
            assertEquals(listOf("${race.id}"), favorites.race!!.map { it.id_race })
            assertEquals(listOf("${race.meetingId}"), favorites.meeting!!.map { it.id_meeting })
            assertEquals(1, favorites.quinte!!.size)

            val deleted = call<Any> { r -> FavoriteLoader.deleteFavorite(race.id, 42, FavoriteLoader.Type.RACE, object : FavoriteLoader.FavoriteDeleteListener {
                override fun onSuccessDeleteFavorite(type: FavoriteLoader.Type) { r.complete(type) }
                override fun onErrorWSDeleteFavorite(error: WSError) { r.complete(error) }
            }) }
            // A successful delete reports the type it deleted.
            assertEquals(FavoriteLoader.Type.RACE, deleted)
            val after = list()
            assertTrue(after.race!!.isEmpty())
            // Deleting the race leaves the meeting favourite in place.
            assertEquals(1, after.meeting!!.size)

            // Race 1 is not in the server's data, so the error listener gets a WSError with this
            // detail.
            assertEquals("No race 1", (addRace(1) as WSError).detail)
        } finally {
            data.stop()
        }
    }

    /** Runs the main looper a while after the server has answered, for an answer that reaches no listener. */
    private fun idleAfterAnswer() {
        // Waits up to five seconds for the request to reach the server. Then 25 rounds of idle
        // plus 20 ms give about half a second for any callback to land.
        server.takeRequest(5, TimeUnit.SECONDS)
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun malformedPlayerReplyReachesNoListener() {
        // An HTML body cannot be parsed as the player JSON.
        server.enqueue(MockResponse().setBody("<html>Service unavailable</html>"))
        val players = ArrayList<Player>()
        PlayerDetailLoader.getData(1, 7, 1, object : PlayerDetailLoader.Listener {
            override fun onSuccess(id: Int, playerDetail: Player) { players.add(playerDetail) }
        })

        idleAfterAnswer()
        // This Listener has only onSuccess, and it must not be called.
        assertTrue(players.isEmpty())
    }

    @Test
    fun racingErrorPageReachesNoListener() {
        ServiceConfig.baseTurfooURL = server.url("/").toString()
        // A 502 with an HTML body; the test expects neither listener to be called.
        server.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
        val answers = ArrayList<Any>()
        FavoriteLoader.getFavorites(42, object : FavoriteLoader.FavoritesListener {
            override fun onSuccessFavorites(favorites: Favorites) { answers.add(favorites) }
            override fun onErrorWSFavorites(error: WSError) { answers.add(error) }
        })

        idleAfterAnswer()
        assertTrue(answers.isEmpty())
    }

    /** The racing server drops every connection: each favourite call hands the failure to its error listener. */
    @Test
    fun racingFailedCallsReachTheErrorListener() {
        ServiceConfig.baseTurfooURL = server.url("/").toString()
        // Five replies, one for each call below, each closing the connection at once.
        repeat(5) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        // One future per call, indexed 0 to 4 in the order the calls are made below.
        val answers = List(5) { CompletableFuture<Any?>() }
        FavoriteLoader.addRaceToFavorite(7L, 42, object : FavoriteLoader.FavoriteRaceListener {
            override fun onSuccessRaceFavorite(raceFav: RaceFav) { answers[0].complete(raceFav) }
            override fun onErrorWSRaceFavorite(error: WSError) { answers[0].complete(error) }
        })
        FavoriteLoader.addMeetingToFavorite(3L, 42, object : FavoriteLoader.FavoriteMeetingListener {
            override fun onSuccessMeetingFavorite(meetingFav: MeetingFav) { answers[1].complete(meetingFav) }
            override fun onErrorWSMeetingFavorite(error: WSError) { answers[1].complete(error) }
        })
        FavoriteLoader.addQuinteToFavorite(42, object : FavoriteLoader.FavoriteQuinteListener {
            override fun onSuccessQuinteFavorite(quinteFav: QuinteFav) { answers[2].complete(quinteFav) }
            override fun onErrorWSQuinteFavorite(error: WSError) { answers[2].complete(error) }
        })
        FavoriteLoader.deleteFavorite(7L, 42, FavoriteLoader.Type.RACE, object : FavoriteLoader.FavoriteDeleteListener {
            override fun onSuccessDeleteFavorite(type: FavoriteLoader.Type) { answers[3].complete(type) }
            override fun onErrorWSDeleteFavorite(error: WSError) { answers[3].complete(error) }
        })
        FavoriteLoader.getFavorites(42, object : FavoriteLoader.FavoritesListener {
            override fun onSuccessFavorites(favorites: Favorites) { answers[4].complete(favorites) }
            override fun onErrorWSFavorites(error: WSError) { answers[4].complete(error) }
        })

        // Each dropped connection must reach its call's error listener as a WSError.
        answers.forEach { assertTrue(it.awaitOnMainLooper() is WSError) }
    }

    /** Two days asked for one after the other: each day's reply is kept in the day cache under its own day. */
    @Test
    fun matchListRepliesAreCachedUnderTheirOwnDay() {
        // LocalDate.toString gives yyyy-MM-dd, which the dispatcher compares with the Date query
        // parameter.
        val today = LocalDate.now()
        // The dispatcher answers by request content rather than queue order, so the order in which
        // the two calls arrive does not matter.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody(if (request.requestUrl!!.queryParameter("Date") == today.toString()) "[{\"id\": 1}]" else "[{\"id\": 2}]")
        }
        val context = RuntimeEnvironment.getApplication()
        fun load(day: LocalDate): CompletableFuture<List<CompetitionDetail>?> {
            val result = CompletableFuture<List<CompetitionDetail>?>()
            ResultEventListLoader.getData(context, 1, day) { _, list -> result.complete(list) }
            return result
        }
        val first = load(today)
        // Both calls start before either is awaited, so their replies may overlap; each must still
        // be stored under its own day.
        val second = load(today.minusDays(1))
        first.awaitOnMainLooper()
        second.awaitOnMainLooper()

        // Today's request got id 1 and yesterday's got id 2; each must sit in its own day's slot.
        assertEquals("[{\"id\": 1}]", Parameters.getJsonTodayWSMatchList(context))
        assertEquals("[{\"id\": 2}]", Parameters.getJsonYesterdayWSMatchList(context))
    }

    /** A country's tips for today, then all of today's tips: the second list is not the country's. */
    @Test
    fun oneCountrysTipsAreNotGivenForAllTips() {
        // CountryID 3 gets id 3, and any other request gets id 1.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody(if (request.requestUrl!!.queryParameter("CountryID") == "3") "[{\"id\": 3}]" else "[{\"id\": 1}]")
        }
        val context = RuntimeEnvironment.getApplication()
        fun load(countryId: Int): CompletableFuture<List<CompetitionDetail>> {
            val result = CompletableFuture<List<CompetitionDetail>>()
            PronoEventListLoader.getData(context, 1, LocalDate.now(), countryId, 0) { _, list -> result.complete(list) }
            return result
        }
        assertEquals(listOf(3), load(3).awaitOnMainLooper().map { it.id })

        // Country 0 asks for all of today's tips, so the list stored for country 3 must not be
        // returned here.
        assertEquals(listOf(1), load(0).awaitOnMainLooper().map { it.id })
    }

    @Test
    fun failedCallReachesTheErrorListener() {
        // Closing the connection at the start makes the call fail with an IOException, which goes
        // to onError.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        assertTrue(widget().awaitOnMainLooper() is IOException)
    }
}

/** Waits for a loader's answer, which Retrofit posts to the main thread as on a device. */
fun <T> CompletableFuture<T>.awaitOnMainLooper(): T {
    // Ten-second limit; if the future is still not done by then, the get below throws
    // TimeoutException.
    val end = System.currentTimeMillis() + 10_000
    while (!isDone && System.currentTimeMillis() < end) {
        // idle runs the callbacks posted to the main thread, and the 20 ms sleep gives the network
        // threads time to move on.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    // A zero timeout returns the value at once if the future is done, or throws TimeoutException
    // if it is not.
    return get(0, TimeUnit.SECONDS)
}
