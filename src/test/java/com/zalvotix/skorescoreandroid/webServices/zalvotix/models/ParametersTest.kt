/*
 * Tests the flags Parameters stores, the server values it takes over through initData and looks up
 * by id, and the query map ServiceConfig builds for requests. The stored flags go through the
 * application context, so a second Parameters that calls init sees what the first one wrote.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import com.google.gson.GsonBuilder
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParametersTest {

    /**
     * Robolectric gives each test a fresh application, so stored flags start unset in every test.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun adsShowUntilAPurchaseIsStored() {
        val parameters = Parameters()
        // init must run before isShowAd is read; with nothing stored, ads show.
        parameters.init(context)
        assertTrue(parameters.isShowAd)

        parameters.setShowAd(context, false)
        // A new object initialised from the same context models a restart, so the false must have
        // been persisted.
        val restarted = Parameters()
        restarted.init(context)
        assertFalse(restarted.isShowAd)
    }

    @Test
    fun firstOpenOfTheIncitationIsTrueOnce() {
        // The first call returns true and records the visit, so the second returns false.
        assertTrue(Parameters.isFirstOpenIncitationMondial(context))
        assertFalse(Parameters.isFirstOpenIncitationMondial(context))
    }

    @Test
    fun serverValuesAreTakenAndLookedUpById() {
        val json = """{"bookmakers": [{"id": 4, "url": "https://bet.example/"}], "videoHosters": [{"id": 2, "hostName": "tube"}],
            "moreBookmakersInMatch": true, "topCompetitionId": "12", "version": 130}"""
        // Parameters is also the JSON model: the response is parsed into one object and then
        // copied into another by initData.
        val data = GsonBuilder().setLenient().create().fromJson(json, Parameters::class.java)

        val parameters = Parameters()
        parameters.initData(data)
        assertEquals("https://bet.example/", parameters.getBookmakerById(4)!!.url)
        // An id with no entry gives null.
        assertNull(parameters.getBookmakerById(5))
        assertEquals("tube", parameters.getVideoHostById(2)!!.hostName)
        assertTrue(parameters.isMoreBookmakersInMatch)
        assertEquals("12", parameters.topCompetitionId)
        assertEquals(130, parameters.version)
    }

    @Test
    fun requestParametersCarryTheAppsSettings() {
        // getParamsMap reads these static settings when it is called, so they are set first.
        ServiceConfig.countryCode = "fr_FR"
        Configs.TIME_ZONE = 7200
        val params = ServiceConfig.getParamsMap()
        assertEquals("fr_FR", params["CountryCode"])
        // The integer offset goes into the map as its decimal string.
        assertEquals("7200", params["TimeLag"])
        assertEquals(ServiceConfig.applicationId.toString(), params["ApplicationID"])
    }
}
