/*
 * Hosts the main screen: a side drawer of sections, a toolbar with a title and a sport switcher,
 * and one main container whose fragment the goTo methods swap. Many list, settings and card
 * fragments call back through the listener interfaces it implements, and it usually forwards to a
 * fragment found by tag or opens a card dialog. onCreate wires the views, ad consent, shortcuts,
 * the push token and a once-a-second auto-refresh thread. Each onResume may fetch server
 * parameters, and that callback drives interstitials, the age gate, information and location
 * popups and notification channels. Pause time and the last parameter refresh gate ad timing and a
 * full reset to results. ServiceConfig.sportId, Parameters and NavigationManager hold shared
 * state, so a sport change clears navigation and then redraws the header through display.
 */
package com.velmerel.football

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.bus.TokenUpdatedEvent
import com.velmerel.football.components.DrawerItemButton
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.InAppConnection
import com.velmerel.football.managers.InAppListener
import com.velmerel.football.managers.LocationConnection
import com.velmerel.football.managers.NavigationManager
import com.velmerel.football.managers.NetworkErrorManager
import com.velmerel.football.managers.Sports
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.competition.AllRankingDialog
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.navigation.card.competition.rankingList.event.RankingRankingEventListFragment
import com.velmerel.football.navigation.card.competition.rankingList.ranking.RankingRankingRankingListFragment
import com.velmerel.football.navigation.card.competition.rankingList.tournament.RankingRankingTournamentFragment
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.fragment.EventFragmentBadminton
import com.velmerel.football.navigation.card.event.fragment.EventFragmentBaseball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentBasketball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentFootball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentFutsal
import com.velmerel.football.navigation.card.event.fragment.EventFragmentHandball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentHockey
import com.velmerel.football.navigation.card.event.fragment.EventFragmentPingPong
import com.velmerel.football.navigation.card.event.fragment.EventFragmentRugby
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.card.event.fragment.EventFragmentTennis
import com.velmerel.football.navigation.card.event.fragment.EventFragmentVolley
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.velmerel.football.navigation.card.popupFavoritesTeamDialog.PopupFavoritesTeamDialog
import com.velmerel.football.navigation.card.popupInfo.InfoDialog
import com.velmerel.football.navigation.card.popupInfo.Under18Dialog
import com.velmerel.football.navigation.card.rate.Rate
import com.velmerel.football.navigation.card.team.TeamFragment
import com.velmerel.football.navigation.card.tutorial.FavDialogLongClickFragment
import com.velmerel.football.navigation.menu.fav.FavConfigNotificationDialog
import com.velmerel.football.navigation.menu.fav.FavFragment
import com.velmerel.football.navigation.menu.live.LiveFragment
import com.velmerel.football.navigation.menu.news.NewsFragment
import com.velmerel.football.navigation.menu.news.NewsFragmentHolder
import com.velmerel.football.navigation.menu.prono.PronoFragment
import com.velmerel.football.navigation.menu.prono.countryList.PronoCountryListFragment
import com.velmerel.football.navigation.menu.prono.eventList.PronoEventListFragment
import com.velmerel.football.navigation.menu.ranking.RankingFragment
import com.velmerel.football.navigation.menu.ranking.competitionList.IRankingCompetitionListFragment
import com.velmerel.football.navigation.menu.ranking.competitionList.tennis.RankingCompetitionListTennisRankingFragment
import com.velmerel.football.navigation.menu.ranking.countryList.RankingCountryListFragment
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.velmerel.football.navigation.menu.result.countryList.ResultCountryListFragment
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListFragment
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.velmerel.football.navigation.menu.search.SearchTeamFragment
import com.velmerel.football.navigation.menu.settings.SettingsFragment
import com.velmerel.football.navigation.menu.settings.WebviewAboutActivity
import com.velmerel.football.navigation.menu.settings.fav.SettingsFavFragment
import com.velmerel.football.navigation.menu.settings.frequency.SettingsFrequencyFragment
import com.velmerel.football.navigation.menu.settings.main.SettingsMainFragment
import com.velmerel.football.navigation.menu.sportchoose.SportChooseFragment
import com.velmerel.football.utils.ShortcutHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitRuntimeConfiguration
import com.intentsoftware.addapptr.ManagedConsent
import com.intentsoftware.addapptr.consent.CMP
import com.intentsoftware.addapptr.consent.CMPGoogle
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.CountryMenuDelegate
import com.zalvotix.skorescoreandroid.utils.DateCustom
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.OnClosePopupsListener
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.PermissionUtil
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ParameterLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamsAliveListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TvChannelsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.AdProvider
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Channel
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.Days
import org.joda.time.LocalDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Most callbacks below look a fragment up by its tag and forward the call, so every tag passed to
 * replace must match the string used in findFragmentByTag; "ResultFragment" and
 * RESULT_FRAGMENT_TAG are the same value, and both spellings are used.
 */
class MainActivity : AppCompatActivity(), ResultCountryListFragment.Listener,
    ResultEventListFragment.Listener, EditableTitleDelegate, CountryMenuDelegate,
    RankingCountryListFragment.OnCountryClickListener,
    IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener, RankingRankingRankingListFragment.Listener,
    EventRankingFragment.Listener, RankingRankingEventListFragment.Listener,
    RankingRankingTournamentFragment.Listener, RankingCompetitionListTennisRankingFragment.Listener,
    PronoCountryListFragment.Listener, PronoEventListFragment.Listener, FavFragment.Listener, LiveFragment.Listener,
    EventFragment.Listener, SettingsMainFragment.Listener, SettingsFrequencyFragment.Delegate,
    SettingsFavFragment.Listener, SportChooseFragment.Listener, SearchTeamFragment.Listener,
    NewsFragment.OnRefreshNewsFragmentListener, ManagedConsent.ManagedConsentDelegate, InAppListener,
    FavLoader.Listener {
    /**
     * onCreate registers this receiver with the companion filter for the minute tick, time zone
     * change and clock change actions, and onDestroy unregisters it; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private val mTimeChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }
    /**
     * The AutoRefresh task reads this list every second on the executor thread, while fragments
     * add and remove themselves on the main thread; a copy-on-write list lets that iteration run
     * without locks and without ConcurrentModificationException.
     */
    private val mOnRefreshAutoListeners: MutableList<OnRefreshAutoListener> = CopyOnWriteArrayList()
    /**
     * This list is only touched on the main thread; onPause iterates a copy, so a listener may
     * remove itself from inside onClosePopups.
     */
    private val mOnClosePopupsListeners: MutableList<OnClosePopupsListener> = ArrayList()
    private var mTitleTV: TextView? = null
    /**
     * Other classes can read the back-arrow views but cannot replace them; onCreate assigns them
     * from the layout, so they are null before setContentView runs.
     */
    var arrowBackZone: RelativeLayout? = null
        private set
    var arrowBackHeader: ImageView? = null
        private set
    private var mSubTitleTV: TextView? = null
    private var mLogoSport: ImageView? = null

    /*
    * Listes du drawer
    * */
    private var mResultBt: DrawerItemButton? = null
    /**
     * The news entry is shown only while ServiceConfig.sportId is 1, the id that display pairs
     * with the soccer header icon; onSportSelected, onSportSelectedFromSettings and the restart
     * reset in onResume each set this visibility.
     */
    private var mNewsBt: DrawerItemButton? = null
    private var mLiveBt: DrawerItemButton? = null
    private var mRankingBt: DrawerItemButton? = null
    private var mPronoBt: DrawerItemButton? = null
    private var mFavBt: DrawerItemButton? = null
    private var mSettingsBt: DrawerItemButton? = null
    private var mSettingsFavButton: DrawerItemButton? = null
    /**
     * The parameter callback sets this outer container's visibility from isNoNews, so it can hide
     * the news entry even when mNewsBt itself is visible.
     */
    private var mNewsContainer: View? = null

    // Conteneur pour le choix des sports
    private var mSportChooseContainer: View? = null
    /**
     * search makes this container visible when it puts the team search fragment into it.
     */
    private var mSearchContainer: View? = null

    // container
    var changeSportZone: View? = null
        private set
    var favoriteCompetition: ImageView? = null
        private set
    /**
     * Wall-clock milliseconds of the last onPause, or 0 before the first pause and after the
     * restart reset. Both the interstitial after-exit delay and the restart check in onResume
     * measure from it, and it survives recreation through the saved instance state.
     */
    private var mPauseTime: Long = 0
    /**
     * Set when a parameter fetch succeeds. onResume starts a new fetch only once interstitialDelay
     * seconds have passed since this time, so the server is not queried on every resume.
     */
    private var mLastParameterRefresh: Long = 0
    /**
     * The "prefs_ad" store, read in onCreate and in the parameter callback; it holds FIRST_OPEN
     * and last_shown_ad.
     */
    private var adPref: SharedPreferences? = null
    private var mSearchImage: ImageButton? = null
    /**
     * The push registration token: onCreate loads it from preferences, and a TokenUpdatedEvent
     * overwrites it. The watch sync and the favorites reload both read it.
     */
    private var mToken: String? = null
    private var mWasCreated = false
    private var mInAppConnection: InAppConnection? = null

    //Divers
    private var mAutoRefresh: AutoRefresh? = null
    /**
     * A single-thread scheduler that runs AutoRefresh; onDestroy shuts it down with shutdownNow,
     * so no tick runs after the activity is gone.
     */
    private var mAutoRefreshExecutor: ScheduledExecutorService? = null
    /**
     * Only getLastLocation sets this, and only from a successful, non-null fused-location result.
     */
    private var mLastLocation: Location? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Created once in onCreate and handed to AATKit. The confidential-parameters setting reopens
     * the consent editor through it, so that setting needs onCreate to have run.
     */
    private var managedConsent: ManagedConsent? = null


    /**
     * View id of the selected drawer button. display compares it with the R.id.nav_* ids and
     * highlights the one that matches; it is saved in onSaveInstanceState and restored in
     * onCreate, and it stays 0 if no result button was found on a fresh start.
     */
    private var mDrawerId = 0

    /**
     * Given the teams of the top competition, decides whether to show the favorite-teams
     * invitation. It looks for a team the user already follows, anchors a day counter the first
     * time, and shows the popup on day 0 or on day 3 of that counter.
     */
    private val teamsAliveListLoader = object : TeamsAliveListLoader.Listener {
        override fun onSuccess(id: Int, data: List<Team>) {
            var isFavTeamExist = false

            // The loop stops at the first team that is a favorite for the current sport; one such
            // team is enough to rule out the day-0 condition.
            for (team in data) {
                if (Favoris.isTeamFavoris(this@MainActivity, ServiceConfig.sportId, team.id)) {
                    isFavTeamExist = true
                    break
                }
            }
            val topCompetitionId = Parameters.getInstance().topCompetitionId
            // A stored value of 0 means no anchor yet, so the first call stores now; every later
            // call counts days from that same moment.
            if (Parameters.getDateIncitationMondial(applicationContext) == 0L){
                Parameters.setDateIncitationMondial(applicationContext, LocalDateTime.now().toDate().time)
            }
            val myIncitationTime = LocalDateTime(Parameters.getDateIncitationMondial(applicationContext))
            val now = LocalDateTime.now()
            // Days.daysBetween counts whole days and drops any remainder. For example, an anchor
            // on Monday at 20:00 and a now of Wednesday at 19:00 give 1.
            val sinceIncitation = Days.daysBetween(myIncitationTime, now).days
            var isConditionValidate = false
            // The day-0 condition needs no favorite team, the top competition not to be a
            // favorite, and the first-open flag. topCompetitionId is forced non-null and parsed as
            // Int; the only call that starts this loader (in the parameter callback) first checks
            // that the id is not empty.
            if (!isFavTeamExist && !Favoris.isCompetitionFavoris(
                    applicationContext,
                    ServiceConfig.sportId,
                    topCompetitionId!!.toInt()
                )) {
                if (Parameters.isFirstOpenIncitationMondial(applicationContext)) {
                    if (sinceIncitation == 0) {
                        isConditionValidate = true
                    }
                }
            }
            // On day 3 the popup is shown whatever the favorites are; on any other day only the
            // day-0 condition can show it. Example: with the anchor set today, no favorites and
            // the first-open flag true, the popup appears today, not on days 1 or 2, and again on
            // day 3.
            if (isConditionValidate || sinceIncitation == 3) {
                TrackerManager.track(applicationContext, "favorite-incitation", ServiceConfig.sportId)
                val dialog = PopupFavoritesTeamDialog()
                // The dialog receives the same team list the loader returned, so it offers exactly
                // the teams that were just fetched.
                dialog.setTeamWCList(data)
                dialog.show(supportFragmentManager, "IncitationMondialDialog")
            }
        }
    }

    private val tvChannelsListener = object : TvChannelsLoader.Listener {
        override fun onSuccess(id: Int, data: List<Channel>) {
            // compareValues orders channels by name, and a null name sorts before any non-null
            // one; the sort works in place on the loader's list.
            Collections.sort<Channel>(data) { first, second ->
                compareValues(first.name, second.name)
            }
            // The sorted list is published through a static field on Parameters, where any screen
            // can read it without another request.
            Parameters.CHANNELS_LIST = data
        }
    }

    /**
     * Runs after each successful parameter fetch. It applies the server settings and then, in
     * order: age-gate validity, news visibility, interstitial capping, rating thresholds, the
     * location flow, the information popup, the age-gate popup, and TV channels or the
     * favorite-teams invitation.
     */
    private val parameterLoader = object : ParameterLoader.Listener {
        override fun onSuccess(
            id: Int,
            data: Parameters
        ) {
            // The timestamp is stored first, so the delay check in onResume measures from this
            // fetch even if a later step throws.
            mLastParameterRefresh = System.currentTimeMillis()
            // Creation des Channels Notification
            createNotificationSettings()
            Parameters.getInstance().initData(data)
            // Counts resumes that reached a parameter refresh. The count is stored back at the end
            // of this method and reset to 0 whenever an interstitial is shown.
            val before = Parameters.getNbOpenResume(this@MainActivity)
            var nbOpenResume = before + 1
            // A missing last_shown_ad value defaults to 0, which always satisfies the interstitial
            // delay check below.
            val lastShowedAd = adPref!!.getLong("last_shown_ad", 0)
            val now = System.currentTimeMillis()
            // Whole seconds since the epoch, the unit used for the age-gate limit below.
            val timestamp = System.currentTimeMillis() / 1000
            // The age gate applies only when the server sends an under-18 text. An acceptance
            // timestamp of 0 means the user never accepted, so the gate is not validated.
            if (!Strings.isNullOrEmpty(Parameters.getInstance().under18Text)) {
                if (Parameters.getUnder18TimestampAccept(this@MainActivity) != 0L) {
                    val timeLeftInSecs =
                        timestamp - Parameters.getUnder18TimestampAccept(this@MainActivity)
                    // The limit is under18ValidationTime hours in seconds. For example, 24 gives
                    // 86400, so an acceptance 3600 seconds ago is still valid and one 90000
                    // seconds ago is not.
                    val timeLimitInSecs: Long =
                        Parameters.getInstance().under18ValidationTime.toLong() * 60 * 60
                    UNDER18_POPUP_IS_VALIDATE = timeLeftInSecs <= timeLimitInSecs
                } else {
                    UNDER18_POPUP_IS_VALIDATE = false
                }
            } else {
                // With no under-18 text there is nothing to accept, so the flag is true. That both
                // allows interstitials and keeps the age-gate dialog from opening.
                UNDER18_POPUP_IS_VALIDATE = true
            }
            // Cacher le container news si isNoNews dans les params
            if (!Parameters.getInstance().isNoNews) {
                mNewsContainer!!.visibility = View.VISIBLE
            } else {
                mNewsContainer!!.visibility = View.GONE
            }

            // An interstitial needs four things: the age gate validated, nbDaysWithoutInterstitial
            // days since the first open, interstitialAfterExitDelay seconds since the last pause,
            // and interstitialDelay seconds since last_shown_ad. A missing FIRST_OPEN defaults to
            // now, so it passes only when the day count is 0. Example: 2 days means the first open
            // plus 172,800,000 ms must not be later than now.
            if (UNDER18_POPUP_IS_VALIDATE && adPref!!.getLong(
                    FIRST_OPEN,
                    now
                ) + Parameters.getInstance().nbDaysWithoutInterstitial * ONE_DAY_MILLIS <= now
                && now > mPauseTime + Parameters.getInstance().interstitialAfterExitDelay * 1000L
                && now > lastShowedAd + Parameters.getInstance().interstitialDelay * 1000L
            ) {
                // capping sets how many counted resumes come before each interstitial. With
                // capping 3, the fourth counted resume shows one and resets the count to 0, so the
                // next one appears after four more.
                if (nbOpenResume >= Parameters.getInstance().capping + 1) {
                    AdManager.getInstance()!!.showInterstitial(this@MainActivity)
                    nbOpenResume = 0
                }
            }
            // The counter is saved even when no ad is shown, so it keeps growing across resumes
            // until capping is reached.
            Parameters.setNbOpenResume(this@MainActivity, nbOpenResume)
            val rate = applicationContext.getSharedPreferences("rate", Context.MODE_PRIVATE)
            // The server's rating-invitation thresholds are copied into the "rate" preferences
            // under *_server keys. Each of the three puts is applied as a separate edit.
            if (data.rateInvitation != null) {
                rate.edit().putInt("days_server", data.rateInvitation!!.nbDays).apply()
                rate.edit().putInt("app_opening_server", data.rateInvitation!!.nbAppOppening).apply()
                rate.edit().putInt("event_close_server", data.rateInvitation!!.nbVideos).apply()
            }
            // The server's information frequency is stored in the default preferences; the
            // information-popup check further down reads it back from there.
            val settings = PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
            settings.edit()
                .putInt("info_dialog_frequency", Parameters.getInstance().informationFrequency)
                .apply()
            // Each information id gets its own show counter, keyed by that id, so a new id from
            // the server starts counting again from 0.
            val informationKey = Parameters.getInstance().informationId.toString()
            // Once coarse location is granted, each refresh looks up the last location again to
            // update the country code; the permission flow below runs only while the permission is
            // missing.
            if (PermissionUtil.isPermissionGranted(
                    this@MainActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                getLastLocation()
            } else {
                // The location request waits until the stored open count reaches
                // geoInvitation.nbAppOppening and nbDays have passed since firstOpening. Both
                // values come from the rate preferences. Example: with 3 opens and 2 days, it
                // first appears on the third or a later open, at least 172,800,000 ms after the
                // first.
                if (data.geoInvitation != null) {
                    val appOpening = rate.getInt("appOpening", 0)
                    if (appOpening >= data.geoInvitation!!.nbAppOppening) {
                        val firstOpening = rate.getLong("firstOpening", 0)
                        if (firstOpening + data.geoInvitation!!.nbDays * ONE_DAY_MILLIS <= now) {
                            // on demande la geoloc
                            //on vérifie si l'utilisateur à déjà refusé l'autorisation
                            val prefManager = PreferenceManager.getDefaultSharedPreferences(
                                this@MainActivity
                            )
                            // permission_rejected is set in onRequestPermissionsResult after a
                            // denial. Until that happens, the rationale dialog is shown on every
                            // qualifying refresh.
                            if (!prefManager.getBoolean("permission_rejected", false)) {

                                // Permission was not granted or denied:
                                TrackerManager.track(
                                    this@MainActivity,
                                    "localisation-ask",
                                    ServiceConfig.sportId
                                )
                                LocationConnection.getInstance()!!
                                    .showDialog(
                                        getString(R.string.LOCATION_DIALOG_BODY),
                                        getString(R.string.LOCATION_DIALOG_TITLE),
                                        this@MainActivity,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        PermissionUtil.MY_PERMISSIONS_REQUEST_LOCATION
                                    )
                            } else {
                                // After an earlier denial, the dialog is shown again only while
                                // is_updated is true in the default preferences; otherwise the
                                // country is taken from the device locale.
                                val isAppUpdated = prefManager.getBoolean("is_updated", false)

                                //si l'user a mis à jour l'app avec la permission refusé on ouvre dialog geoloc
                                if (isAppUpdated) {
                                    TrackerManager.track(
                                        this@MainActivity,
                                        "localisation-ask",
                                        ServiceConfig.sportId
                                    )
                                    LocationConnection.getInstance()!!
                                        .showDialog(
                                            getString(R.string.LOCATION_DIALOG_BODY),
                                            getString(R.string.LOCATION_DIALOG_TITLE),
                                            this@MainActivity,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            PermissionUtil.MY_PERMISSIONS_REQUEST_LOCATION
                                        )
                                } else {
                                    // Fallback country: the locale's country is stored, and
                                    // ServiceConfig receives language plus underscore plus
                                    // country, for example "fr" and "FR" give "fr_FR".
                                    val country = Locale.getDefault().country
                                    Parameters.setCountryCode(this@MainActivity, country)
                                    ServiceConfig.setCountryCode(
                                        Parameters.getLanguageCode(
                                            this@MainActivity
                                        ) + "_" + Parameters.getCountryCode(this@MainActivity)
                                    )
                                }

                            }
                        }
                    }
                }
            }
            //Si le lien d'informations existe et que la frequence est respectee (ou si c'est la premiere fois que la popup s'ouvre), affichage de la popup d'information
            val frequency = PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
                .getInt("info_dialog_frequency", 0)
            // This is how many times the current information message has already been shown, read
            // through its id key.
            val appFrequency =
                PreferenceManager.getDefaultSharedPreferences(this@MainActivity).getInt(
                    informationKey, 0
                )
            // The popup needs information text from the server and a show count below the
            // frequency. A frequency of 0 removes the limit. Example: frequency 3 shows the
            // message on the first three qualifying refreshes and then stops; frequency 0 shows it
            // on every refresh.
            if (!Strings.isNullOrEmpty(Parameters.getInstance().information) && (frequency > appFrequency || frequency == 0)) {
                val handler = Handler()
                // Showing is posted as a later message rather than done inline. Any exception,
                // such as the IllegalStateException a DialogFragment throws when shown after state
                // is saved, is recorded instead of crashing the app.
                handler.post {
                    try {
                        InfoDialog.newInstance().show(supportFragmentManager, "InfoDialog")
                        // The count goes up only after show returns without an exception, so a
                        // failed attempt does not use up one of the allowed shows.
                        PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit()
                            .putInt(informationKey,
                                PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
                                    .getInt(informationKey, 0) + 1).apply()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("ZALVOTIX", "", e)
                    }
                }

            }
            //On ouvre la popup d'interdiction si elle n'a jamais été validé ou que le temps de validite est périmé
            if (!UNDER18_POPUP_IS_VALIDATE && !Strings.isNullOrEmpty(
                    Parameters.getInstance().under18Text
                )
            ) {
                // The age-gate dialog opens only when there is under-18 text and the gate is not
                // validated. The flag is computed above from the acceptance time, so an expired
                // acceptance brings the dialog back.
                val handler = Handler()
                handler.post {
                    try {
                        Under18Dialog.newInstance(
                            Parameters.getInstance().under18Title,
                            Parameters.getInstance().under18Text,
                            Parameters.getInstance().under18Button
                        ).show(supportFragmentManager, "Under18Dialog")
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("ZALVOTIX", "", e)
                    }
                }
            }
            // Exactly one follow-up request is made: the TV channel list if the server enables it,
            // otherwise the teams of the top competition. The second is sent only when that
            // competition exists and is not yet a favorite.
            if (Parameters.getInstance().isTVList) {
                //Call WS TV CHANNELS
                TvChannelsLoader.getData(this@MainActivity, 0, tvChannelsListener)
            } else {
                val competitionId = (Parameters.getInstance().topCompetitionId)
                if (!Strings.isNullOrEmpty(competitionId) && !Favoris.isCompetitionFavoris(
                        this@MainActivity, ServiceConfig.sportId,
                        competitionId!!.toInt()
                    )
                ) {
                    TeamsAliveListLoader.getData(
                        0, Parameters.getInstance().topCompetitionId!!.toInt(),
                        teamsAliveListLoader
                    )

                }
            }
        }
    }

    /**
     * One listener serves every drawer button; onItemSelected tells them apart by the clicked
     * view's id.
     */
    private val mDrawerListener =
        View.OnClickListener { sView -> this@MainActivity.onItemSelected(sView) }

    /**
     * Instance initializer that logs the class tag when each activity instance is constructed.
     */
    init {
        Tracker.log(TAG)
    }

    /**
     * EventBus calls this on the posting thread, since no thread mode is given. It stores the new
     * token, marks the watch as not synchronized, pushes the token to the watch and reloads
     * favorites with it.
     */
    @Subscribe
    fun ontokenUpdatedEvent(tokenUpdatedEvent: TokenUpdatedEvent) {
        mToken = tokenUpdatedEvent.token
        Parameters.setSynchronizeWithWatch(this, false)
        sendTokenToWatch()
        FavLoader.getData(0, ServiceConfig.sportId, null, mToken, this)
    }


    /**
     * Setup order matters here: the layout must be set before any findViewById, Parameters.init
     * must run before the preference-backed Parameters reads, and the fragment, executor and
     * listeners come after the branch on saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Consent is set up once per instance: a Google CMP wrapped in ManagedConsent, with this
        // activity as delegate. It is then passed to AATKit through a runtime configuration, so
        // ads use the user's consent state.
        if (managedConsent == null) {
            val cmpProvider: CMP = CMPGoogle(this)
            managedConsent = ManagedConsent(cmpProvider, this, this)
            val runtimeConfiguration = AATKitRuntimeConfiguration()
            runtimeConfiguration.setConsent(managedConsent)
            AATKit.reconfigure(runtimeConfiguration)
        }
        arrowBackZone = findViewById(R.id.arrow_back_zone)
        arrowBackHeader = findViewById(R.id.arrow_back)
        mTitleTV = findViewById(R.id.title)
        mSubTitleTV = findViewById(R.id.subtitle)
        favoriteCompetition = findViewById(R.id.favorite_competition)
        changeSportZone = findViewById(R.id.change_sport_zone)
        mLogoSport = findViewById(R.id.logo_sport)
        mSportChooseContainer = findViewById(R.id.sport_choose_container)
        mSearchContainer = findViewById(R.id.search_container)
        val nightButton = findViewById<SwitchCompat>(R.id.settings_fragment_night_switch)
        val matchTimeButton =
            findViewById<SwitchCompat>(R.id.settings_fragment_match_order_time_switch)
        mResultBt = findViewById(R.id.nav_result)
        mNewsBt = findViewById(R.id.nav_news)
        mLiveBt = findViewById(R.id.nav_live)
        mRankingBt = findViewById(R.id.nav_ranking)
        mPronoBt = findViewById(R.id.nav_prono)
        mFavBt = findViewById(R.id.nav_fav)
        mSettingsBt = findViewById(R.id.nav_settings)
        mSettingsFavButton = findViewById(R.id.nav_settings_fav)
        mNewsContainer = findViewById<View>(R.id.nav_news_container)
        // Parameters is initialized here with this activity before any other code in this method
        // reads Parameters values.
        Parameters.getInstance().init(this)
        // As with the favorite-teams invitation, a stored 0 means no anchor yet, so the first
        // launch records now as the in-app invitation date.
        if (Parameters.getDateIncitationInApp(this@MainActivity) == 0L) {
            Parameters.setDateIncitationInApp(this@MainActivity, LocalDateTime.now().toDate().time)
        }
        // A stored night mode of 2 is the value the night switch writes for MODE_NIGHT_YES. After
        // 3 seconds the mode is applied and the activity recreated. The savedInstanceState check
        // keeps the recreated instance from doing the same again, which would loop.
        if (Parameters.getNightMode(this) == 2) {
            Handler().postDelayed({
                if (savedInstanceState == null) {
                    AppCompatDelegate.setDefaultNightMode(Parameters.getNightMode(this))
                    recreate()
                }
            }, 3000)
        }
        updateLanguage()
        // Paired with unregisterReceiver in onDestroy; the filter is built once in the companion
        // initializer.
        registerReceiver(mTimeChangedReceiver, sTimeChangeIntentFilter)

        // The is_phone resource flag locks phones to portrait, following the sensor between normal
        // and reverse portrait.
        if (resources.getBoolean(R.bool.is_phone)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Paired with unregister in onDestroy, so EventBus holds no reference to a destroyed
        // activity; the two @Subscribe methods receive events from here on.
        EventBus.getDefault().register(this)
        val context: Activity = this
        LocationConnection.getInstance()!!.getVersionCode(this)
        adPref = getSharedPreferences("prefs_ad", Context.MODE_PRIVATE)
        // The first-open time is written only while no value is stored, so it keeps the very first
        // launch. The parameter callback counts the no-interstitial grace days from it.
        if (adPref != null && adPref!!.getLong(FIRST_OPEN, 0) == 0L && adPref != null) {
            if (adPref!!.edit() != null) {
                adPref!!.edit().putLong(FIRST_OPEN, System.currentTimeMillis()).apply()
            }
        }
        mInAppConnection = InAppConnection(context, this)
        mWasCreated = true
        setSupportActionBar(findViewById(R.id.toolbar))

        // If a favorites token is already stored, favorites are fetched at startup; the result
        // reaches onSuccess, which merges it into local storage.
        if (Favoris.getToken(this) != null) {
            FavLoader.getData(0, ServiceConfig.sportId, null, Favoris.getToken(this), this)
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle links the drawer to the toolbar's navigation icon; syncState makes the icon
        // match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            context,
            drawer,
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.setDrawerListener(toggle)
        toggle.syncState()
        val actionBar = supportActionBar
        mSearchImage = findViewById(R.id.search_button)
        // The search button opens SearchActivity with a shared-element transition. The button is
        // the shared view, under the transition name "searchImage".
        if (mSearchImage != null) {
            mSearchImage?.setOnClickListener { v ->
                val starter = Intent(this@MainActivity, SearchActivity::class.java)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@MainActivity,
                    mSearchImage!!,
                    "searchImage"
                )
                startActivity(starter, options.toBundle())
            }
        }
        // Only on a fresh start: handle a launcher shortcut, reset navigation, put in the results
        // screen, optionally open a team card, and select the results drawer entry. After
        // recreation the framework restores the fragments, and only the saved fields are read
        // back.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            // Each shortcut action maps to a numeric sport id. The same ids pick the header icon
            // in display and the card class in openEvent. An unknown action matches no branch and
            // leaves the current sport as it is.
            if (intent != null && intent.action != null) {
                val sportId = intent.action
                if (sportId != null) {
                    when (sportId) {
                        "com.velmerel.football.HANDBALL_SHORTCUT" -> onSportSelected(8)
                        "com.velmerel.football.PING_PONG_SHORTCUT" -> onSportSelected(30)
                        "com.velmerel.football.FOOTBALL_SHORTCUT" -> onSportSelected(1)
                        "com.velmerel.football.RUGBY_SHORTCUT" -> onSportSelected(4)
                        "com.velmerel.football.TENNIS_SHORTCUT" -> onSportSelected(2)
                        "com.velmerel.football.VOLLEY_SHORTCUT" -> onSportSelected(9)
                        "com.velmerel.football.FOOT_US_SHORTCUT" -> onSportSelected(5)
                        "com.velmerel.football.BADMINTON_SHORTCUT" -> onSportSelected(31)
                        "com.velmerel.football.BASKETBALL_SHORTCUT" -> onSportSelected(3)
                        "com.velmerel.football.BASEBALL_SHORTCUT" -> onSportSelected(6)
                        "com.velmerel.football.FUTSAL_SHORTCUT" -> onSportSelected(29)
                        "com.velmerel.football.HOCKEY_SHORTCUT" -> onSportSelected(10)
                    }
                }
            }

            // Recreate NavigationManager
            NavigationManager.clearInstance()
            // NavigationManager is cleared first. Then the results fragment goes into the main
            // container under the tag that every later results lookup uses.
            val fragment = ResultFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, fragment, RESULT_FRAGMENT_TAG)
                .commit()
            // A team id in the launch extras opens that team's card above the results, for the
            // sport currently in ServiceConfig.
            if (bundle != null && bundle.containsKey(EXTRA_TEAM)) {
                val team = Team(bundle.getInt(EXTRA_TEAM))
                val teamFragment = TeamFragment.getInstance(team, ServiceConfig.sportId)
                RecordDialogFragment.showFragment(supportFragmentManager, teamFragment)
            }
            if (mResultBt != null) {
                mDrawerId = mResultBt!!.id
            }
        } else {
            // Restores the two interstitial timestamps and the selected drawer entry, so
            // pause-based throttling and the drawer highlight carry over a rotation or process
            // recreation.
            mLastParameterRefresh = savedInstanceState.getLong(INTERSTITIAL_LAST_REFRESH)
            mPauseTime = savedInstanceState.getLong(INTERSTITIAL_PAUSE_TIME)
            mDrawerId = savedInstanceState.getInt(ID_DRAWER_MENU)
        }
        // AutoRefresh first runs 1 second after scheduling, and each later run starts 1 second
        // after the previous one ends. Its Handler is created here on the main thread, so the
        // listener callbacks it posts run on the main thread.
        mAutoRefresh = AutoRefresh()
        mAutoRefreshExecutor = Executors.newSingleThreadScheduledExecutor()
        mAutoRefreshExecutor?.scheduleWithFixedDelay(mAutoRefresh, 1, 1, TimeUnit.SECONDS)
        // The sport zone toggles the sport chooser; display and the sport callbacks hide the
        // chooser again.
        changeSportZone?.setOnClickListener {
            if (mSportChooseContainer != null && mSportChooseContainer!!.visibility == View.VISIBLE) {
                mSportChooseContainer?.visibility = View.GONE
            } else {
                mSportChooseContainer?.visibility = View.VISIBLE
            }
        }

        // Listeners
        mResultBt?.setOnClickListener(mDrawerListener)
        // All drawer entries share mDrawerListener; the entry is identified by its view id.
        mNewsBt?.setOnClickListener(mDrawerListener)
        mLiveBt?.setOnClickListener(mDrawerListener)
        mRankingBt?.setOnClickListener(mDrawerListener)
        mPronoBt?.setOnClickListener(mDrawerListener)
        mFavBt?.setOnClickListener(mDrawerListener)
        mSettingsBt?.setOnClickListener(mDrawerListener)
        mSettingsFavButton?.setOnClickListener(mDrawerListener)

        matchTimeButton.isChecked = Parameters.isMatchOrderTime(this)
        matchTimeButton.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            Parameters.setMatchOrderTime(
                this@MainActivity,
                isChecked
            )
            refreshResult()
        }

        // On recupere le TOKEN en sauvegarde !
        mToken = getSharedPreferences("com.velmerel.football_preferences", Context.MODE_PRIVATE).getString(
            "REGISTRATION",
            ""
        )
        // Pushes the stored token to a paired watch at every creation. An empty saved token skips
        // the send inside sendTokenToWatch.
        sendTokenToWatch()
        // Location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // The switch starts checked when the stored night mode is 2, the same value the toggle
        // stores for MODE_NIGHT_YES.
        nightButton.isChecked = Parameters.getNightMode(this) == 2
        nightButton.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            TrackerManager.track(this@MainActivity, "burger-night", ServiceConfig.sportId)
            // The choice is applied to AppCompat and stored, and the activity is then recreated.
            // Recreation is posted to the main looper, so it happens after this callback returns,
            // with the drawer closed in the same message.
            val mode = if (isChecked) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            AppCompatDelegate.setDefaultNightMode(mode)
            Parameters.setNightMode(this@MainActivity, mode)
            Handler(Looper.getMainLooper()).post {
                recreate()
                drawer.closeDrawer(
                    GravityCompat.START
                )
            }
        }
        // Toggling the match-order switch records a tracker event, stores chronological ordering
        // and rebuilds the results screen if it is visible.
        matchTimeButton.isChecked = Parameters.isMatchOrderTime(this)
        matchTimeButton.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            TrackerManager.track(this@MainActivity, "burger-chronological", ServiceConfig.sportId)
            Parameters.setMatchOrderTime(this@MainActivity, isChecked)
            refreshResult()
        }
        // Launcher shortcuts need API 25. The first run creates them all; later runs let
        // ShortcutHelper.checkSports update them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutHelper = ShortcutHelper(this)
            if (shortcutHelper.shortcuts.isEmpty()) {
                shortcutHelper.createShortcutsForTheFirstTime()
            } else {
                shortcutHelper.checkSports()
            }
        }
        val pictureHeader = findViewById<View>(R.id.picture_header)
        val window = window
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorBackground)
        // Staging builds get blue status bar, toolbar and header colors, and normal builds get the
        // primary colors, so the two are easy to tell apart at a glance.
        if (Parameters.isStagingEnable(this)) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryBlueDark)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                ContextCompat.getColor(this,
                    R.color.colorPrimaryBlue)
            )
            pictureHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryBlue))
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                ContextCompat.getColor(this,
                    R.color.colorPrimary)
            )
            pictureHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * Asks the fused provider for its cached last location, then reverse-geocodes it into a
     * country code. The country is stored in Parameters and in ServiceConfig as language_COUNTRY.
     * A failed task or a null result only logs.
     */
    private fun getLastLocation() {
        mFusedLocationClient!!.lastLocation.addOnCompleteListener(
            this
        ) { task ->
            if (task.isSuccessful && task.result != null) {
                // The completion listener is bound to this activity, so it runs on the main thread
                // and is dropped when the activity stops.
                mLastLocation = task.result

                //Geocoding
                var addresses: List<Address>? = null
                var oAddress: Address?
                try {
                    // Geocoding runs only when the network is available, and it runs synchronously
                    // inside this callback with at most one result. An IOException is reported and
                    // leaves addresses null, so the country stays unchanged.
                    if (NetworkErrorManager.isNetworkAvailable(this@MainActivity)) {
                        addresses = Geocoder(this, Locale.getDefault()).getFromLocation(
                            mLastLocation!!.latitude, mLastLocation!!.longitude, 1
                        )
                    }
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                if (addresses != null && !addresses.isEmpty()) {
                    oAddress = addresses[0] // Contains only one address
                    if (oAddress != null && !Strings.isNullOrEmpty(oAddress.countryCode)) {
                        // Only a non-empty country code is used. The tracker event name ends with
                        // that code, for example "localisation-oui-FR".
                        Parameters.setCountryCode(applicationContext, oAddress.countryCode)
                        ServiceConfig.setCountryCode(
                            Parameters.getLanguageCode(this) + "_" + oAddress.countryCode
                        )
                        Log.i(TAG, "onComplete: address : " + oAddress.countryCode)
                        TrackerManager.track(
                            this,
                            "localisation-oui-" + oAddress.countryCode,
                            ServiceConfig.sportId
                        )
                    }
                }
            } else {
                Log.i(TAG, "onComplete: No location detected")
            }
        }
    }

    /**
     * Handles both permission requests this activity makes. A notification-permission reply only
     * logs. A location reply either looks up the location or records the denial and falls back to
     * the locale country.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The notification branch is chosen by the first permission name, not by request code, and
        // it logs whatever the user answered.
        if (permissions.size > 0 && permissions[0] == Manifest.permission.POST_NOTIFICATIONS) {
            Log.i("ZALVOTIX", "POST_NOTIFICATIONS permission are accepted")
        } else if (requestCode == PermissionUtil.MY_PERMISSIONS_REQUEST_LOCATION) {
            // An empty result array means the user cancelled the request, so it is neither a grant
            // nor a denial and nothing is stored.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLastLocation()
                } else {
                    val prefManager = PreferenceManager.getDefaultSharedPreferences(
                        this  /* Activity context */
                    )
                    // Storing the denial makes the parameter callback stop showing the location
                    // dialog, unless the is_updated flag allows it again.
                    prefManager.edit().putBoolean("permission_rejected", true).apply()
                    val country = Locale.getDefault().country
                    Parameters.setCountryCode(this, country)
                    ServiceConfig.setCountryCode(
                        Parameters.getLanguageCode(this) + "_" + Parameters.getCountryCode(this)
                    )
                }
            } else {
                Log.i(TAG, "User interaction was cancelled.")
            }
        }
    }

    /**
     * The background exit is tracked before super.onStop, under the current sport id.
     */
    override fun onStop() {
        TrackerManager.track(this, "exit-background", ServiceConfig.sportId)
        super.onStop()
    }

    /**
     * Sends the push token to connected watches through the Wearable data layer, as a JSON string
     * with a seconds timestamp and the token under the "/token" path. The timestamp makes each
     * payload different, so the data item changes even when the token is the same.
     */
    private fun sendTokenToWatch() {
        if (mToken != "") {
            val jsonObject = JSONObject()
            // A JSONException here is only logged, and a JSON object with fewer fields is still
            // sent.
            try {
                jsonObject.put("timestamp", System.currentTimeMillis() / 1000)
                jsonObject.put("token", mToken)
            } catch (e: JSONException) {
                Log.e("ZALVOTIX", "", e)
            }
            val putDataMapRequest = PutDataMapRequest.create("/token")
            putDataMapRequest.dataMap.putString("token", jsonObject.toString())
            val putDataRequest = putDataMapRequest.asPutDataRequest()
            // An urgent request asks the data layer to deliver right away instead of batching.
            putDataRequest.setUrgent()
            Wearable.getDataClient(this).putDataItem(putDataRequest)
        }
    }

    /**
     * The locale is applied again on every start, so a language changed elsewhere takes effect
     * when the activity comes back.
     */
    override fun onStart() {
        super.onStart()

        updateLanguage()
    }

    /**
     * Changes the locale of this activity's resource configuration to the stored language code, so
     * later getString calls use that language. Views already inflated keep their text until it is
     * set again, as updateNavigationView does for the drawer.
     */
    fun updateLanguage() {
        val resources = resources
        val configuration = resources.configuration
        configuration.setLocale(Locale(Parameters.getLanguageCode(this)))
        resources.updateConfiguration(configuration, null)
    }

    /**
     * These three fields are the only state written here; onCreate reads them back in its
     * saved-state branch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(INTERSTITIAL_LAST_REFRESH, mLastParameterRefresh)
        outState.putLong(INTERSTITIAL_PAUSE_TIME, mPauseTime)
        outState.putInt(ID_DRAWER_MENU, mDrawerId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Tears down in reverse of onCreate: the time receiver, the auto-refresh thread (interrupted
     * by shutdownNow) and the EventBus registration.
     */
    override fun onDestroy() {
        unregisterReceiver(mTimeChangedReceiver)
        mAutoRefreshExecutor?.shutdownNow()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * In order: resume ads and app-wide visibility, check Play Services, maybe fetch parameters,
     * redraw the header, then handle a notification or widget intent or the long-absence reset.
     * Only one of those three paths runs.
     */
    override fun onResume() {
        super.onResume()
        val context: Activity = this
        // AATKit and the banner and fullscreen placements resume here and stop again in onPause,
        // so ads reload only while the activity is in the foreground.
        AATKit.onActivityResume(context)
        ApplicationApp.getInstance()?.bannerPlacement?.startAutoReload()
        ApplicationApp.getInstance()?.fullscreenPlacement?.startAutoReload()
        ApplicationApp.activityResumed()
        (application as ApplicationApp).setHeightWidth(context)
        mWasCreated = false
        Rate.appStart(this)
        // If Play Services are missing or outdated and the user can fix it, the system error
        // dialog is shown with request code 1; errors the user cannot fix are ignored.
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                val dialog = googleAPI.getErrorDialog(
                    context,
                    result,
                    1
                )!!
                dialog.show()
            }
        }
        // A new fetch needs both interstitialAfterExitDelay seconds since the last pause and
        // interstitialDelay seconds since the last successful fetch. Example: with delays of 30
        // and 300, a resume 10 seconds after pausing does no fetch, and one 40 seconds after
        // pausing and 301 seconds after the last fetch does.
        if (System.currentTimeMillis() > mPauseTime + Parameters.getInstance()
                .interstitialAfterExitDelay * 1000L && System.currentTimeMillis() > mLastParameterRefresh + Parameters.getInstance().interstitialDelay * 1000L
        ) {
            // A pending ad-closed click skips this fetch and clears the flag, so the next
            // qualifying resume fetches again.
            if (!AdProvider.CREATOR.isAdClosedClicked) {
                try {
                    // IllegalStateException from starting the loader is only logged, so the resume
                    // goes on without new parameters.
                    ParameterLoader.getData(
                        this,
                        LOADER_PARAMETER,
                        Favoris.getToken(this),
                        parameterLoader
                    )
                } catch (exception: IllegalStateException) {
                    Log.e("ZALVOTIX", "", exception)
                }
            } else {
                AdProvider.CREATOR.isAdClosedClicked = false
            }
        }
        // The static isRunning flag is true between onResume and onPause.
        isRunning = true
        display()


        //Notifications push
        val bundle = intent.extras
        // A push notification needs both an event id and a sport id in the extras.
        // notification_type picks the video tab, a news detail or the plain match card.
        if (intent != null && bundle != null && bundle.containsKey(EXTRA_EVENT) && bundle.containsKey(
                EXTRA_SPORT
            )
        ) {
            NavigationManager.clearInstance()
            val notificationCategory = bundle.getString("notification_type")
            val extraId = bundle.getInt(EXTRA_SPORT)
            val event = bundle.getInt(EXTRA_EVENT)
            // The event id is removed from the intent, so a later resume with the same intent does
            // not open the card again.
            intent.removeExtra(EXTRA_EVENT)
            if (!Strings.isNullOrEmpty(notificationCategory) && "notification_video".equals(
                    notificationCategory!!, ignoreCase = true
                )
            ) {
                TrackerManager.track(this, "notif-results-match-details", extraId)
                // A video notification opens the match card straight on its VIDEO tab for the
                // sport named in the notification.
                openEvent(Event(event), extraId, Event.DataType.VIDEO)
            } else if (!Strings.isNullOrEmpty(notificationCategory) && "notification_news".equals(
                    notificationCategory!!, ignoreCase = true
                )
            ) {
                TrackerManager.track(this, "notif-news-details", extraId)
                // A news notification opens the article only when no news detail dialog with that
                // tag is already showing, so the same article never stacks twice.
                if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag(
                        NewsDetailDialogFragment.TAG
                    ) == null
                ) {
                    NewsDetailDialogFragment.newInstance(bundle.getInt(EXTRA_EVENT), extraId)
                        .show(supportFragmentManager, NewsDetailDialogFragment.TAG)
                }
            } else {
                TrackerManager.track(this, "notif-results-match-details", extraId)
                // When the notification's sport differs from the current one, global auto-refresh
                // is turned off before the card opens.
                if (extraId != ServiceConfig.sportId) {
                    ApplicationApp.getInstance()?.autoRefreshEnable = false
                }
                openEvent(Event(event), extraId)
            }
        } else {
            // A widget tap sends action "WIDGET" with event and sport ids. Only a positive event
            // id acts: it clears the action so the next resume ignores it, resets navigation, puts
            // in a fresh results screen and opens the card.
            if (intent != null && intent.action != null && intent.action == "WIDGET") {
                val event_id = intent.getIntExtra("event_id", 0)
                val sport = intent.getIntExtra("sport_id", 0)

                if (event_id > 0) {
                    intent.action = ""
                    NavigationManager.clearInstance()
                    val fragment = ResultFragment.newInstance()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.main_container, fragment, RESULT_FRAGMENT_TAG)
                        .commit()
                    openEvent(Event(event_id), sport)
                }
            }

            // After a long absence the app resets itself. The condition is a recorded pause and
            // either more than restartDelay seconds away or a different calendar day. Example:
            // with a delay of 600, a pause at 10:00 and a resume at 10:11 reset, and so does 23:59
            // to 00:01. The reset closes all dialogs, picks the first enabled sport and shows
            // results with navigation cleared.
            if (mPauseTime != 0L
                && (System.currentTimeMillis() > (mPauseTime + (Parameters.getInstance()
                    .restartDelay * 1000L)) || !DateCustom.isSameDate(
                    DateCustom(mPauseTime),
                    DateCustom(System.currentTimeMillis())
                ))
            ) {
                //for popup under18 news
                dismissAllDialogs(supportFragmentManager)
                // Clearing the pause time means the reset cannot fire again until the next onPause
                // records a new time.
                mPauseTime = 0
                NavigationManager.clearInstance()
                ServiceConfig.sportId = getIdFirstSportEnable(this)
                mDrawerId = mResultBt!!.id
                if (ServiceConfig.sportId == 1) {
                    mNewsBt!!.visibility = View.VISIBLE
                } else {
                    mNewsBt!!.visibility = View.GONE
                }
                display()
                NavigationManager.getInstance()!!.resultCountry = null
                NavigationManager.getInstance()!!.resultCompetitionDetail = null
                NavigationManager.getInstance()!!.resultDate = null
                goToResult(true)
            }
        }
    }

    /**
     * Returns the first sport in the user's order that is enabled. If none is enabled, it returns
     * the first in the order. The fallback reads index 0, so the order list must not be empty.
     */
    private fun getIdFirstSportEnable(context: Context): Int {
        for (sportId in Sports.getOrderListSports(context)) {
            if (Sports.isSportEnabled(context, sportId)) {
                return sportId
            }
        }
        return Sports.getOrderListSports(context)[0]
    }

    /**
     * Re-reads the drawer labels after a language change and starts a new parameter fetch. That
     * fetch also goes through parameterLoader and the whole callback sequence.
     */
    fun updateNavigationView() {
        mResultBt!!.text = getString(R.string.APPBAR_RESULTS)
        mNewsBt!!.text = getString(R.string.NEWS_NAME)
        mLiveBt!!.text = getString(R.string.APPBAR_LIVE)
        mRankingBt!!.text = getString(R.string.APPBAR_COMPETITIONS)
        mPronoBt!!.text = getString(R.string.APPBAR_PRONOS)
        mFavBt!!.text = getString(R.string.APPBAR_FAVORITES)
        mSettingsBt!!.text = getString(R.string.APPBAR_SETTINGS)
        ParameterLoader.getData(this, LOADER_PARAMETER, Favoris.getToken(this), parameterLoader)
    }

    /**
     * The pause time is stored last, after ads stop and listeners are told to close their popups.
     * onResume measures both the interstitial delay and the restart delay from it.
     */
    override fun onPause() {
        ApplicationApp.activityPaused()
        ApplicationApp.getInstance()?.bannerPlacement?.stopAutoReload()
        ApplicationApp.getInstance()?.fullscreenPlacement?.stopAutoReload()
        AATKit.onActivityPause(this)
        isRunning = false
        //Dismiss all popups
        for (listener in ArrayList(mOnClosePopupsListeners)) {
            // A copy is iterated, so a listener can unregister itself while its onClosePopups
            // runs.
            listener.onClosePopups()
        }
        mPauseTime = System.currentTimeMillis()

        super.onPause()
    }

    /**
     * Back is handled by the first layer that claims it: open drawer, visible sport chooser, open
     * calendar in results or tips, a MainFragment that handles back, the fragment back stack, and
     * finally a quit dialog.
     */
    override fun onBackPressed() {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else if (mSportChooseContainer!!.visibility == View.VISIBLE) {
            mSportChooseContainer!!.visibility = View.GONE
        } else if (resultFragment != null
            && resultFragment.childFragmentManager.findFragmentByTag("CalendarFragment") != null
        ) {
            // A calendar child fragment inside results or tips is closed with its animation, and
            // the results or tips screen stays.
            resultFragment.calendar!!.closeCalendarWithAnimation()
        } else if (pronoFragment != null
            && pronoFragment.childFragmentManager.findFragmentByTag("CalendarFragment") != null
        ) {
            pronoFragment.getCalendar()!!.closeCalendarWithAnimation()
        } else {
            var processBackKey = false
            var i = 0
            val nbFragments = supportFragmentManager.fragments.size
            // Fragments are asked in the order the manager lists them, and the loop stops at the
            // first whose onBackPressed returns true.
            while (i < nbFragments && !processBackKey) {
                val fragment = supportFragmentManager.fragments[i]
                if (fragment is MainFragment) {
                    if (Parameters.isAccessDirectSport(
                            this,
                            ServiceConfig.sportId
                        )
                    ) {
                        // When the current sport is set for direct access, the results and tips
                        // screens are not asked; their back handling is skipped and another
                        // fragment or the quit dialog takes the press.
                        if (fragment !is ResultFragment && fragment !is PronoFragment) {
                            processBackKey = fragment.onBackPressed()
                        }
                    } else {
                        processBackKey = fragment.onBackPressed()
                    }
                }
                i++
            }

            if (!processBackKey) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // Pops the last back-stack entry; the quit dialog appears only when nothing is
                    // on the stack.
                    super.onBackPressed()
                } else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.QUIT_POPUP_TITLE)
                    builder.setMessage(R.string.QUIT_POPUP_MESSAGE)
                    builder.setPositiveButton(R.string.QUIT_POPUP_BUTTON_OK) { dialog, whichButton ->
                        TrackerManager.track(
                            this@MainActivity,
                            "exit-popup",
                            ServiceConfig.sportId
                        )
                        // Confirming the dialog ends the process at once, after logging the exit.
                        // No later lifecycle callback of this activity runs.
                        Process.killProcess(Process.myPid())
                    }
                    builder.setNegativeButton(R.string.QUIT_POPUP_BUTTON_KO, null)
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
    }

    /**
     * Navigation state is cleared before the activity finishes, so a later launch does not start
     * from the old selection.
     */
    override fun finish() {
        NavigationManager.clearInstance()
        super.finish()
    }

    /**
     * A search intent runs the team search. Any intent with an action replaces the activity's
     * intent, so onResume reads the new notification or widget extras. Without an action,
     * getIntent keeps the old intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent.action) {
            search(intent.getStringExtra(SearchManager.QUERY))
        }
        if (intent.action != null) {
            setIntent(intent)
        }
    }

    /**
     * Redraws the header and drawer from shared state: it hides the sport chooser, sets the sport
     * icon from ServiceConfig.sportId and highlights the entry matching mDrawerId. An unknown
     * sport id keeps the previous icon.
     */
    private fun display() {
        mSportChooseContainer!!.visibility = View.GONE
        changeSportZone!!.visibility = View.VISIBLE
        when (ServiceConfig.sportId) {
            1 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_soccer
                )
            )
            3 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_basket
                )
            )
            4 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_rugby
                )
            )
            5 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_american_football
                )
            )
            2 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_tennis
                )
            )
            6 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_baseball
                )
            )
            9 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_volleyball
                )
            )
            10 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_hockey
                )
            )
            8 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_handball
                )
            )
            30 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_pingpong
                )
            )
            31 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_badminton
                )
            )
            29 -> mLogoSport!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_header_sport_futsal
                )
            )
            else -> {
            }
        }
        // Every entry is first deselected and then at most one is selected. The fav-settings entry
        // is never highlighted here, because it has no branch below.
        mResultBt!!.isSelected = false
        mNewsBt!!.isSelected = false
        mLiveBt!!.isSelected = false
        mRankingBt!!.isSelected = false
        mPronoBt!!.isSelected = false
        mFavBt!!.isSelected = false
        mSettingsBt!!.isSelected = false
        when (mDrawerId) {
            R.id.nav_result -> mResultBt!!.isSelected = true
            R.id.nav_news -> mNewsBt!!.isSelected = true
            R.id.nav_live -> mLiveBt!!.isSelected = true
            R.id.nav_ranking -> mRankingBt!!.isSelected = true
            R.id.nav_prono -> mPronoBt!!.isSelected = true
            R.id.nav_fav -> mFavBt!!.isSelected = true
            R.id.nav_settings -> mSettingsBt!!.isSelected = true
        }
    }

    /**
     * The clicked view's id becomes mDrawerId before anything moves. Each entry records its own
     * tracker event and goes to its section, and the drawer is then closed in every case.
     */
    private fun onItemSelected(sView: View) {
        mDrawerId = sView.id
        when (mDrawerId) {
            R.id.nav_result -> {
                TrackerManager.track(this, "burger-results", ServiceConfig.sportId)
                goToResult()
            }
            R.id.nav_news -> {
                TrackerManager.track(this, "burger-news", ServiceConfig.sportId)
                goToNews()
            }
            R.id.nav_live -> {
                TrackerManager.track(this, "burger-live", ServiceConfig.sportId)
                goToLive()
            }
            R.id.nav_ranking -> {
                TrackerManager.track(this, "burger-competitions", ServiceConfig.sportId)
                goToRanking()
            }
            R.id.nav_prono -> {
                TrackerManager.track(this, "burger-tips", ServiceConfig.sportId)
                goToProno()
            }
            R.id.nav_fav -> {
                TrackerManager.track(this, "burger-fav", ServiceConfig.sportId)
                goToFav()
            }
            R.id.nav_settings -> {
                TrackerManager.track(this, "burger-parameters", ServiceConfig.sportId)
                goToSettings()
            }
            R.id.nav_settings_fav -> {
                TrackerManager.track(this, "burger-parameters-fav", ServiceConfig.sportId)
                goToFavSettings()
            }
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
    }

    /**
     * JvmOverloads also creates a no-argument version for Java callers. forceInit builds a fresh
     * results fragment even if one exists; a fresh one is never visible yet, so it always replaces
     * the container.
     */
    @JvmOverloads
    fun goToResult(forceInit: Boolean = false) {
        var resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        if (resultFragment == null || forceInit) {
            resultFragment = ResultFragment.newInstance()
        }
        // An existing results fragment that is already visible is left alone, so tapping Results
        // again does not reset it.
        if (!resultFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, resultFragment, RESULT_FRAGMENT_TAG).commit()
        }
        mDrawerId = mResultBt!!.id
        display()
    }

    /**
     * Rebuilds the results screen only while it is visible, so a new list order shows at once. An
     * IllegalStateException from committing after state was saved is recorded and does not crash.
     */
    private fun refreshResult() {
        try {
            val resultFragment =
                supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
            if (resultFragment != null && resultFragment.isVisible) {
                val newInstance = ResultFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, newInstance, RESULT_FRAGMENT_TAG).commit()
                mDrawerId = mResultBt!!.id
                display()
            }
        } catch (exception: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("ZALVOTIX", "", exception)
        }
    }

    /**
     * Reuses the ranking fragment found by tag, and a visible one is left in place; in every case
     * the ranking entry becomes the highlighted one.
     */
    fun goToRanking() {
        var rankingFragment =
            supportFragmentManager.findFragmentByTag(RANKING_FRAGMENT_TAG) as RankingFragment?
        if (rankingFragment == null) {
            rankingFragment = RankingFragment()
        }
        if (!rankingFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, rankingFragment, RANKING_FRAGMENT_TAG).commit()
        }
        mDrawerId = mRankingBt!!.id
        display()
    }

    /**
     * Same pattern as goToRanking for tips, under the literal tag "PronoFragment" that the prono
     * callbacks also look up.
     */
    private fun goToProno() {
        var pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        if (pronoFragment == null) {
            pronoFragment = PronoFragment()
        }
        if (!pronoFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, pronoFragment, "PronoFragment").commit()
        }
        mDrawerId = mPronoBt!!.id
        display()
    }

    private fun goToFav() {
        var favFragment =
            supportFragmentManager.findFragmentByTag("FavFragment") as FavFragment?
        if (favFragment == null) {
            // FavFragment.instance supplies the fragment used when none is attached.
            favFragment = FavFragment.instance
        }
        if (!favFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, favFragment, "FavFragment").commit()
        }
        mDrawerId = mFavBt!!.id
        display()
    }

    private fun goToLive() {
        var liveFragment =
            supportFragmentManager.findFragmentByTag("LiveFragment") as LiveFragment?
        if (liveFragment == null) {
            // LiveFragment.instance supplies the fragment used when none is attached.
            liveFragment = LiveFragment.instance
        }
        if (!liveFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, liveFragment, "LiveFragment").commit()
        }
        mDrawerId = mLiveBt!!.id
        display()
    }

    /**
     * Choosing News while news is already visible scrolls the list to the top instead of replacing
     * it. A commit after state was saved throws IllegalStateException, which is recorded.
     */
    private fun goToNews() {
        try {
            var holderFragment =
                supportFragmentManager.findFragmentByTag("newsFragment") as NewsFragmentHolder?
            if (holderFragment == null) {
                holderFragment = NewsFragmentHolder()
            }
            if (!holderFragment.isVisible) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_container, holderFragment, "newsFragment").commit()
            } else {
                holderFragment.scrollToTop()
            }
            mDrawerId = mNewsBt!!.id
            display()
        } catch (exception: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("ZALVOTIX", "", exception)
        }
    }

    /**
     * Unlike the other goTo methods, the drawer id and header are updated only when settings were
     * not already visible.
     */
    private fun goToSettings() {
        var settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.getInstance()
        }
        if (!settingsFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, settingsFragment, "SettingsFragment").commit()
            mDrawerId = mSettingsBt!!.id
            display()
        }
    }

    /**
     * The fav-settings entry sets mDrawerId to its own button, which display has no highlight case
     * for, so every highlight is cleared.
     */
    private fun goToFavSettings() {
        try {
            var fragment =
                supportFragmentManager.findFragmentByTag("SettingsFavFragment") as SettingsFavFragment?
            if (fragment == null) {
                fragment = SettingsFavFragment.getInstance()
            }
            if (!fragment.isVisible) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, fragment, "SettingsFavFragment").commit()
            }
            mDrawerId = mSettingsFavButton!!.id
            display()
        } catch (exception: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("ZALVOTIX", "", exception)
        }
    }

    /**
     * Shows the team search in its own container over the main content. A fragment that already
     * exists receives the new query through setSearch, and the container is made visible in both
     * cases.
     */
    private fun search(search: String?) {
        try {
            var searchFragment =
                supportFragmentManager.findFragmentByTag("searchFragment") as SearchTeamFragment?
            if (searchFragment == null) {
                searchFragment = SearchTeamFragment.getInstance()
            } else {
                searchFragment.setSearch(search)
            }
            if (!searchFragment.isVisible) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.search_container, searchFragment, "searchFragment").commit()
            }
            if (mSearchContainer != null) {
                mSearchContainer!!.visibility = View.VISIBLE
            }
        } catch (excep: IllegalStateException) {
            Log.e("ZALVOTIX", "", excep)
        }
    }

    /**
     * Favorites fetched from the server for one sport are handed to Favoris.updateLocalData
     * together with that sport id.
     */
    override fun onSuccess(id: Int, sportId: Int, data: FavLoader.FavContainer) {
        Favoris.updateLocalData(this, sportId, data)
    }

    /**
     * Shorthand for the two-argument form with no subtitle, which hides the subtitle view.
     */
    override fun setTitle(title: String) {
        setTitle(title, null)
    }

    /**
     * A null subtitle hides the subtitle view, so an old subtitle never stays under a new title.
     */
    override fun setTitle(title: String, subTitle: String?) {
        if (mTitleTV != null) {
            mTitleTV!!.visibility = View.VISIBLE
            mTitleTV!!.text = title
        }
        if (mSubTitleTV != null && subTitle != null) {
            mSubTitleTV!!.visibility = View.VISIBLE
            mSubTitleTV!!.text = subTitle
        } else if (mSubTitleTV != null) {
            mSubTitleTV!!.visibility = View.GONE
        }
    }

    /**
     * INVISIBLE rather than GONE, so the title keeps its space in the toolbar.
     */
    override fun setDefaultTitle() {
        if (mTitleTV != null) {
            mTitleTV!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Callers that ask for the title view get it made visible first, and may receive null before
     * onCreate has found it.
     */
    override fun getTitleTextView(): TextView? {
        if (mTitleTV != null) {
            mTitleTV!!.visibility = View.VISIBLE
        }
        return mTitleTV
    }

    /**
     * Picks the sport's card class by id and shows it through RecordDialogFragment. An unknown
     * sport id or a null event shows the MATCH_NO_CARD toast instead.
     */
    fun openEvent(event: Event?, sportId: Int) {
        var eventFragment: EventFragment? = null
        when (sportId) {
            6 -> eventFragment =
                EventFragmentBaseball.getInstance(event, sportId, null)
            1 -> eventFragment =
                EventFragmentSoccer.getInstance(event, sportId, null)
            3 -> eventFragment =
                EventFragmentBasketball.getInstance(event, sportId, null)
            5 -> eventFragment =
                EventFragmentFootball.getInstance(event, sportId, null)
            4 -> eventFragment =
                EventFragmentRugby.getInstance(event, sportId, null)
            9 -> eventFragment =
                EventFragmentVolley.getInstance(event, sportId, null)
            2 -> eventFragment =
                EventFragmentTennis.getInstance(event, sportId, null)
            10 -> eventFragment =
                EventFragmentHockey.getInstance(event, sportId, null)
            8 -> eventFragment =
                EventFragmentHandball.getInstance(event, sportId, null)
            30 -> eventFragment =
                EventFragmentPingPong.getInstance(event, sportId, null)
            31 -> eventFragment =
                EventFragmentBadminton.getInstance(event, sportId, null)
            29 -> eventFragment =
                EventFragmentFutsal.getInstance(event, sportId, null)
        }
        if (eventFragment != null && event != null) {
            RecordDialogFragment.showFragment(supportFragmentManager, eventFragment)
        } else {
            Toast.makeText(
                this@MainActivity, resources.getString(R.string.MATCH_NO_CARD),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same dispatch as the public overload, but it opens the card on a given tab. An unknown sport
     * shows nothing, and a null event still reaches getInstance.
     */
    private fun openEvent(event: Event?, sportId: Int, tab: Event.DataType?) {
        var eventFragment: EventFragment? = null
        when (sportId) {
            6 -> eventFragment =
                EventFragmentBaseball.getInstance(event, sportId, tab)
            1 -> eventFragment =
                EventFragmentSoccer.getInstance(event, sportId, tab)
            3 -> eventFragment =
                EventFragmentBasketball.getInstance(event, sportId, tab)
            5 -> eventFragment =
                EventFragmentFootball.getInstance(event, sportId, tab)
            4 -> eventFragment =
                EventFragmentRugby.getInstance(event, sportId, tab)
            9 -> eventFragment =
                EventFragmentVolley.getInstance(event, sportId, tab)
            2 -> eventFragment =
                EventFragmentTennis.getInstance(event, sportId, tab)
            10 -> eventFragment =
                EventFragmentHockey.getInstance(event, sportId, tab)
            8 -> eventFragment =
                EventFragmentHandball.getInstance(event, sportId, tab)
            30 -> eventFragment =
                EventFragmentPingPong.getInstance(event, sportId, tab)
            31 -> eventFragment =
                EventFragmentBadminton.getInstance(event, sportId, tab)
            29 -> eventFragment =
                EventFragmentFutsal.getInstance(event, sportId, tab)
        }
        if (eventFragment != null) {
            RecordDialogFragment.showFragment(supportFragmentManager, eventFragment)
        }
    }

    /**
     * A null team, or one with no tabs, has no card, so a toast is shown.
     */
    fun openTeam(team: Team?, sportId: Int) {
        if (team == null || team.tabs.isEmpty()) {
            // The toast text is chosen by the global ServiceConfig.sportId, not by the sportId
            // argument: the tennis player wording when that global is 2.
            if (ServiceConfig.sportId == 2) {
                Toast.makeText(this, R.string.TENNIS_PLAYER_NO_CARD, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.TEAM_NO_CARD, Toast.LENGTH_SHORT).show()
            }
        } else {
            RecordDialogFragment.showFragment(
                supportFragmentManager, TeamFragment.getInstance(team, sportId)
            )
        }
    }

    //Listeners
    fun addOnRefreshAutoListener(listener: OnRefreshAutoListener): Boolean {
        // These four methods return the list's own add and remove result, so remove returns false
        // for a listener that was never added.
        return mOnRefreshAutoListeners.add(listener)
    }

    fun removeOnRefreshAutoListener(listener: OnRefreshAutoListener): Boolean {
        return mOnRefreshAutoListeners.remove(listener)
    }

    fun addOnClosePopupsListener(listener: OnClosePopupsListener): Boolean {
        return mOnClosePopupsListeners.add(listener)
    }

    fun removeOnClosePopupsListener(listener: OnClosePopupsListener): Boolean {
        return mOnClosePopupsListeners.remove(listener)
    }

    // ResultListListener
    override fun resultCountryListFragmentCountrySelected(country: Country) {
        // Country, competition and other-day choices from the results list are forwarded to the
        // results fragment. If it is not attached, the safe call does nothing.
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        resultFragment?.setCountry(country)
    }

    override fun resultCountryListFragmentCompetitionDetailSelected(competitionDetail: CompetitionDetail) {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        resultFragment?.setCompetitionDetail(competitionDetail)
    }

    override fun resultCountryListFragmentSelectOtherDay() {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        resultFragment?.selectAnotherDay()
    }

    override fun resultEventListFragmentSelectOtherDay() {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        resultFragment?.selectAnotherDay()
    }

    /**
     * Refreshes, on the main thread, every event list inside the results fragment, so their
     * favorite markers are redrawn.
     */
    fun checkCompetitionFav() {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        if (resultFragment != null) {
            val handler = Handler(Looper.getMainLooper())
            for (fragment in resultFragment.childFragmentManager.fragments) {
                if (fragment is ResultEventListFragment) {
                    handler.post { fragment.onRefresh() }
                }
            }
        }
    }

    /**
     * Refreshes only the result event lists whose date is on the same calendar day as the given
     * date. Lists for other days keep their current state.
     */
    fun checkEventMatchFav(date: Date) {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        if (resultFragment != null) {
            val mainLooper = Looper.getMainLooper()
            val handler = Handler(mainLooper)
            for (fragment in resultFragment.childFragmentManager.fragments) {
                if (fragment is ResultEventListFragment) {
                    // Each event list must have a non-null date here; the double-bang makes a list
                    // without one throw.
                    val dateEvent = fragment.date!!
                    if (DateCustom.isSameDate(
                            DateCustom(dateEvent.toDate().time),
                            DateCustom(date.time)
                        )
                    ) {
                        handler.post { fragment.onRefresh() }
                    }
                }
            }
        }
    }

    /**
     * Same refresh as checkCompetitionFav, applied to the event lists inside the tips fragment.
     */
    fun checkEventTipsFav() {
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        if (pronoFragment != null) {
            val handler = Handler(Looper.getMainLooper())
            for (fragment in pronoFragment.childFragmentManager.fragments) {
                if (fragment is PronoEventListFragment) {
                    handler.post { fragment.onRefresh() }
                }
            }
        }
    }

    /**
     * The event card opens for the current global sport after the tracker event.
     */
    override fun resultEventListFragmentOnEventSelected(event: Event?) {
        TrackerManager.track(this, "results-match-details", ServiceConfig.sportId)
        openEvent(event, ServiceConfig.sportId)
    }

    // RankingListener
    override fun rankingCompetitionListOnCompetitionDetailSelected(
        title: String,
        competitionDetail: CompetitionDetail?,
        leagueId: Int,
        competitionDetailList: ArrayList<CompetitionDetail>?
    ) {
        // Acts only while the ranking screen is attached. A single competition with a non-zero id
        // and no list opens one ranking dialog; a list opens the all-rankings dialog. Each dialog
        // is shown only if no dialog with its tag is already showing.
        if (supportFragmentManager.findFragmentByTag(RANKING_FRAGMENT_TAG) != null) {
            if (competitionDetailList == null && competitionDetail != null && competitionDetail.id != 0) {
                if (supportFragmentManager.findFragmentByTag("RankingDialogFrag") == null) {
                    RankingDialog.newInstance(title, competitionDetail, leagueId)
                        .show(supportFragmentManager, "RankingDialogFrag")
                }
            } else {
                if (competitionDetailList != null) {
                    // The first tag check keeps a repeat tap from logging a second ranking-all
                    // event. The inner check repeats it just before showing.
                    if (supportFragmentManager.findFragmentByTag(AllRankingDialog.TAG) == null) {
                        TrackerManager.track(this, "ranking-all", ServiceConfig.sportId)
                        if (supportFragmentManager.findFragmentByTag(AllRankingDialog.TAG) == null) {
                            AllRankingDialog.newInstance(title, competitionDetailList)
                                .show(supportFragmentManager, AllRankingDialog.TAG)
                        }
                    }
                }
            }
        }
    }

    /**
     * The ranking screen moves to the clicked country; a null country is passed on as is.
     */
    override fun rankingCountryListOnCountryClicked(country: Country?) {
        val rankingFragment =
            supportFragmentManager.findFragmentByTag(RANKING_FRAGMENT_TAG) as RankingFragment?
        rankingFragment?.setCountry(country)
    }

    /**
     * Every team and event selection from the ranking, tournament, tennis, search and card screens
     * goes through openTeam or openEvent. Ranking and search use the global sport; card callbacks
     * pass their own sportId.
     */
    override fun rankingRankingRankingListFragmentOnTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun rankingRankingEventListFragmentOnEventSelected(event: Event) {
        openEvent(event, ServiceConfig.sportId)
    }

    override fun rankingRankingTournamentListFragmentOnTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun rankingRankingTournamentListFragmentOnEventSelected(event: Event) {
        openEvent(event, ServiceConfig.sportId)
    }

    // PronoListener
    override fun pronoCountryListFragmentOnCoutrySelected(country: Country?) {
        // Tips-list callbacks are forwarded to the tips fragment found by tag; if it is not
        // attached, nothing happens.
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        pronoFragment?.setCountry(country)
    }

    override fun pronoCountryListFragmentOnCompetitionDetailSelected(competitionDetail: CompetitionDetail?) {
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        pronoFragment?.setCompetitionDetailId(competitionDetail)
    }

    override fun pronoCountryListFragmentSelectOtherDay() {
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        pronoFragment?.selectAnotherDay()
    }

    /**
     * A tips selection opens the match card directly on its PRONOSTIC tab.
     */
    override fun pronoEventListFragmentOnEventSelected(event: Event?) {
        TrackerManager.track(this, "tips-match-details", ServiceConfig.sportId)
        openEvent(event, ServiceConfig.sportId, Event.DataType.PRONOSTIC)
    }

    override fun pronoEventListFragmentSelectOtherDay() {
        val pronoFragment =
            supportFragmentManager.findFragmentByTag("PronoFragment") as PronoFragment?
        pronoFragment?.selectAnotherDay()
    }

    override fun liveFragmentOnGoToAllEvents() {
        // Clearing the remembered country makes the results screen open on all events rather than
        // the last chosen country.
        NavigationManager.getInstance()!!.resultCountry = null
        goToResult()
    }

    override fun liveFragmentOnEventSelected(event: Event) {
        openEvent(event, ServiceConfig.sportId)
    }

    override fun favFragmentGoToEventList() {
        NavigationManager.getInstance()!!.resultCountry = null
        goToResult()
    }

    override fun favFragmentOnEventSelected(event: Event) {
        openEvent(event, ServiceConfig.sportId)
    }

    // SettingsListener
    override fun settingsMainFragmentOnFrequencyClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showFrequency()
    }

    override fun settingsMainFragmentOnCompetitionClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showCompetitions()
    }


    /**
     * On API 26 and later, makes sure every app channel exists and then opens the system
     * notification settings for this package. Older versions show the in-app notification settings
     * inside the settings fragment.
     */
    override fun settingsMainFragmentOnNotificationClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //Notification_Start
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel whose id already exists does not reset the user's choices; the
            // platform only updates details such as its name. So this can run on every tap.
            var mChannel =
                NotificationChannel(
                    103.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_START),
                    importance
                )

            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_Goals
            mChannel = NotificationChannel(
                100.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_GOAL),
                importance
            )
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_FinishGame
            mChannel = NotificationChannel(
                102.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_RESULT),
                importance
            )
            mChannel.enableLights(true)
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)


            //Notification_HalfTime
            mChannel = NotificationChannel(
                107.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_HALF_TIME),
                importance
            )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_Video
            mChannel =
                NotificationChannel(
                    105.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_VIDEO),
                    importance
                )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)


            //Notification RedCard
            mChannel =
                NotificationChannel(
                    106.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_RED_CARD),
                    importance
                )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            // This channel, named after the app, is created here but not in
            // createNotificationSettings. Until this setting is opened it exists only if created
            // elsewhere.
            mChannel =
                NotificationChannel(
                    104.toString(),
                    resources.getString(R.string.app_name),
                    importance
                )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_News
            if (!Parameters.getInstance().isNoNews) {
                mChannel = NotificationChannel(
                    109.toString(),
                    "News",
                    importance
                )
                mChannel.enableLights(true)
                mChannel.lightColor = Color.GREEN
                mChannel.setShowBadge(true)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mNotificationManager.createNotificationChannel(mChannel)
            } else {
                mNotificationManager.deleteNotificationChannel(109.toString())
            }

            // Opens the system settings screen for this app's notifications through the
            // package-name extra.
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivity(intent)
        } else {
            val settingsFragment =
                supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
            settingsFragment?.showNotification()
        }
    }

    override fun settingsMainFragmentOnRateClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showRate()
    }

    override fun settingsMainFragmentOnFavClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showFav()
    }

    override fun settingsMainFragmentOnLanguageClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showLanguage()
    }

    /**
     * Starting a purchase and restoring one both go through the InAppConnection made in onCreate,
     * which reports back through the InAppListener methods.
     */
    override fun settingsMainFragmentOnAdFreeClicked() {
        mInAppConnection!!.buy()
    }

    override fun settingsMainFragmentOnRestoreClicked() {
        mInAppConnection!!.restorePurchase()
    }

    override fun settingsMainFragmentOnSportsClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showSports()
    }

    /**
     * The about and terms pages open in WebviewAboutActivity, and each is given a link and a title
     * string resource.
     */
    override fun settingsMainFragmentOnAboutClicked() {
        val intent = Intent(this, WebviewAboutActivity::class.java)
        intent.putExtra("link", getString(R.string.SETTINGS_ABOUT_LINK))
        intent.putExtra("title", getString(R.string.SETTING_ABOUT_TITLE))
        startActivity(intent)
    }

    override fun settingsMainFragmentOnUpdateClicked() {
        val playStoreIntent = Intent(Intent.ACTION_VIEW)
        // Opens this app's store page from its own package name, through whatever app handles the
        // web link.
        playStoreIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        startActivity(playStoreIntent)
    }

    override fun settingsMainFragmentOnConditionClicked() {
        val intent = Intent(this, WebviewAboutActivity::class.java)
        intent.putExtra(
            "link",
            getString(R.string.TERMS_AND_CONDITIONS_URL)
        )
        intent.putExtra("title", getString(R.string.SETTINGS_CGU_TITLE))
        startActivity(intent)
    }

    override fun settingsMainFragmentOnDirectAccessClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showDirectAccess()
    }

    override fun settingsMainFragmentOnBugClicked() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment?
        settingsFragment?.showBug()
    }

    /**
     * Reopens the consent form from the ManagedConsent made in onCreate.
     */
    override fun settingsMainFragmentOnConfidentialParametersClicked() {
        managedConsent!!.editConsent(this)
    }


    //SettingsFrequencyListener
    override fun settingsFrequencyFragmentGetTimeInterval(): Int {
        // The refresh interval in seconds, read and written through AutoRefresh's
        // preference-backed startTime, so a new value takes effect on the next tick.
        return mAutoRefresh!!.startTime
    }

    override fun settingsFrequencyFragmentSetTimeInterval(timeInterval: Int) {
        mAutoRefresh!!.startTime = timeInterval
    }

    // SettingsFavListener
    override fun settingsFavFragmentMatchList() {
        // Switches to the sport tied to favorites, taken from ServiceConfig.getSportIdInFav. It
        // does the same state reset as onSportSelected but does not replace the main fragment.
        onSportSelectedFromSettings(ServiceConfig.getSportIdInFav())
    }

    /**
     * Hides the chooser, re-enables auto-refresh, clears navigation, sets the sport and results
     * entry, shows news only for sport 1, and redraws the header. Clearing must come before the
     * three field resets, which write into the fresh NavigationManager instance.
     */
    private fun onSportSelectedFromSettings(sportId: Int) {
        mSportChooseContainer!!.visibility = View.GONE
        ApplicationApp.getInstance()?.autoRefreshEnable = true
        NavigationManager.clearInstance()
        ServiceConfig.sportId = sportId
        mDrawerId = mResultBt!!.id
        if (ServiceConfig.sportId == 1) {
            mNewsBt!!.visibility = View.VISIBLE
        } else {
            mNewsBt!!.visibility = View.GONE
        }
        display()
        NavigationManager.getInstance()!!.resultCountry = null
        NavigationManager.getInstance()!!.resultCompetitionDetail = null
        NavigationManager.getInstance()!!.resultDate = null
    }

    // SportsChooseListener
    override fun onSportSelected(sportId: Int) {
        // Does the same reset as onSportSelectedFromSettings and then always puts in a new results
        // fragment, so the list reloads for the new sport.
        mSportChooseContainer!!.visibility = View.GONE
        ApplicationApp.getInstance()?.autoRefreshEnable = true
        NavigationManager.clearInstance()
        ServiceConfig.sportId = sportId
        mDrawerId = mResultBt!!.id
        if (ServiceConfig.sportId == 1) {
            mNewsBt!!.visibility = View.VISIBLE
        } else {
            mNewsBt!!.visibility = View.GONE
        }
        display()
        NavigationManager.getInstance()!!.resultCountry = null
        NavigationManager.getInstance()!!.resultCompetitionDetail = null
        NavigationManager.getInstance()!!.resultDate = null
        val newInstance = ResultFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_container, newInstance, RESULT_FRAGMENT_TAG)
            .commit()
    }

    /**
     * Dismissing the sport chooser only hides it; the sport and screen do not change.
     */
    override fun onEscape() {
        mSportChooseContainer!!.visibility = View.GONE
    }

    // RankingCompetitionListTennisRankingFragmetListener
    override fun rankingCompetitionListTennisRankingFragmentOnTeamSelected(team: Team?) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun rankingCompetitionListTennisRankingFragmentOnNewTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    // SearchFragmentListener
    override fun searchFragmentOnTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun eventFragmentOnTeamSelected(team: Team, sportId: Int) {
        openTeam(team, sportId)
    }

    override fun eventRankingFragmentOnTeamSelected(team: Team, sportId: Int) {
        openTeam(team, sportId)
    }

    override fun onPullToRefresh() {
        val holderFragment =
            supportFragmentManager.findFragmentByTag("newsFragment") as NewsFragmentHolder?
        holderFragment?.callWS()
    }

    override fun onNewsAddList(page: Int) {
        val holderFragment =
            supportFragmentManager.findFragmentByTag("newsFragment") as NewsFragmentHolder?
        holderFragment?.callAddWS(page)
    }

    /**
     * This activity has no country image to give, so callers always receive null.
     */
    override fun getCountryImage(): LinearLayout? {
        return null
    }

    /**
     * When asked to update, the banner is removed from the results fragment. The banner must not
     * be null if the fragment exists.
     */
    override fun updateBanner(update: Boolean) {
        val resultFragment =
            supportFragmentManager.findFragmentByTag("ResultFragment") as ResultFragment?
        if (resultFragment != null && update) {
            resultFragment.banner!!.removeAddapptrBanner()
        }
    }

    /**
     * The consent library asks for its form, and showIfNeeded lets it decide whether to show it.
     * The other consent callbacks only log.
     */
    override fun managedConsentNeedsUserInterface(managedConsent: ManagedConsent) {
        Log.d("ZALVOTIX", "managedConsentNeedsUserInterface")
        managedConsent.showIfNeeded(this)
    }

    override fun managedConsentCMPFinished(state: ManagedConsent.ManagedConsentState) {
        Log.d("ZALVOTIX", "managedConsentCMPFinished")
    }

    override fun managedConsentCMPFailedToLoad(
        managedConsent: ManagedConsent,
        errorMessage: String?
    ) {
        Log.d("ZALVOTIX", "managedConsentCMPFailedToLoad -> error : $errorMessage")
    }

    override fun managedConsentCMPFailedToShow(
        managedConsent: ManagedConsent,
        errorMessage: String?
    ) {
        Log.d("ZALVOTIX", "managedConsentCMPFailedToShow -> error : $errorMessage")
    }

    /**
     * Low-memory warnings are reported as a tracker event before the framework's default handling.
     */
    override fun onLowMemory() {
        TrackerManager.track(this@MainActivity, "Low Memory called", ServiceConfig.sportId)
        super.onLowMemory()
    }

    /**
     * Runs on every parameter refresh and keeps the channels for start, goal, result, half time,
     * video and red card on API 26 and later. Each uses high importance, lights, a badge and
     * public lockscreen visibility. The news channel is created or deleted from isNoNews.
     */
    private fun createNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //Notification_Start
            val importance = NotificationManager.IMPORTANCE_HIGH
            var mChannel =
                NotificationChannel(
                    103.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_START),
                    importance
                )

            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_Goals
            mChannel = NotificationChannel(
                100.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_GOAL),
                importance
            )
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_FinishGame
            mChannel = NotificationChannel(
                102.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_RESULT),
                importance
            )
            mChannel.enableLights(true)
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)


            //Notification_HalfTime
            mChannel = NotificationChannel(
                107.toString(),
                resources.getString(R.string.SETTINGS_NOTIF_HALF_TIME),
                importance
            )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_Video
            mChannel =
                NotificationChannel(
                    105.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_VIDEO),
                    importance
                )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.GREEN
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)


            //Notification RedCard
            mChannel =
                NotificationChannel(
                    106.toString(),
                    resources.getString(R.string.SETTINGS_NOTIF_RED_CARD),
                    importance
                )
            // Configure the notification channel.
            mChannel.enableLights(true)
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel)

            //Notification_News
            if (!Parameters.getInstance().isNoNews) {
                mChannel = NotificationChannel(
                    109.toString(),
                    "News",
                    importance
                )
                mChannel.enableLights(true)
                mChannel.lightColor = Color.GREEN
                mChannel.setShowBadge(true)
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                mNotificationManager.createNotificationChannel(mChannel)
            } else {
                mNotificationManager.deleteNotificationChannel(109.toString())
            }


        }
    }

    /**
     * Runs every second on the executor thread. On each tick it posts onRefreshAuto with the
     * interval in milliseconds and the tick time to each listener, but only while the app is
     * visible. Each listener decides from these whether to refresh.
     */
    inner class AutoRefresh : Runnable {
        /**
         * The no-argument Handler binds to the looper of the thread that builds this object.
         * onCreate builds it on the main thread, so every posted listener call runs there.
         */
        private val mHandler = Handler()
        override fun run() {
            val now = System.currentTimeMillis()
            // startTime is re-read from preferences on every tick. The default of 30 seconds gives
            // a delay of 30000 ms.
            val delay = startTime * 1000
            for (listener in mOnRefreshAutoListeners) {
                // The visibility flag is checked per listener at tick time, so nothing is posted
                // while the app is in the background.
                if (listener != null && ApplicationApp.isActivityVisible) {
                    mHandler.post { listener.onRefreshAuto(delay, now) }
                }
            }
        }

        /**
         * Stored in the "settings" preferences, so the interval survives restarts. Setting it
         * writes asynchronously with apply, and the next tick reads the new value.
         */
        var startTime: Int
            get() = applicationContext.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(
                PREFS_SETTINGS_REFRESH_FREQUENCY_KEY,
                30
            )
            set(timeInterval) {
                applicationContext.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(PREFS_SETTINGS_REFRESH_FREQUENCY_KEY, timeInterval)
                    .apply()
            }
    }

    /**
     * Runs on the main thread because it shows dialogs. Until the tutorial flag is set, any
     * favorite event shows the long-press tutorial; after that, only long clicks open the
     * notification setup for that event and its teams.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavEvent(event: FavEventNotification) {
        if (!getSharedPreferences("pref_fav_conf", Context.MODE_PRIVATE).getBoolean("tutorial_is_shown", false)) {
            FavDialogLongClickFragment.newInstance().show(supportFragmentManager, "fav_tuto_dialog")
        } else if (event.longClick) {
            FavConfigNotificationDialog.newInstance(event.eventId, event.homeName, event.awayName, event.eventType)
                .show(supportFragmentManager, "fav_notif")
        }
    }

    /**
     * Keys, tags and shared static state. UNDER18_POPUP_IS_VALIDATE and isRunning are visible to
     * other classes and hold their last value for the whole process.
     */
    companion object{
        const val EXTRA_EVENT = "event"
        const val EXTRA_SPORT = "sport_id"
        private val TAG = "MainActivity"
        private const val EXTRA_TEAM = "team"
        private const val FIRST_OPEN = "first_open"
        private const val LOADER_PARAMETER = 1
        private const val LOADER_ID_FAV = 2
        private const val REQUEST_RESOLVE_ERROR = 1001
        /**
         * One day in milliseconds, 86,400,000. The multiplication is done in Long because the last
         * factor is converted with toLong before it runs.
         */
        private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000.toLong()


        private const val PREFS_SETTINGS = "settings"
        private const val PREFS_SETTINGS_REFRESH_FREQUENCY_KEY = "refreshFrequency"

        private const val RESULT_FRAGMENT_TAG = "ResultFragment"
        private const val RANKING_FRAGMENT_TAG = "RankingFragment"

        private const val INTERSTITIAL_LAST_REFRESH = "interstitialLastRefresh"
        private const val INTERSTITIAL_PAUSE_TIME = "interstitialPauseTime"
        private const val ID_DRAWER_MENU = "idDrawerMenu"

        /**
         * Computed in the parameter callback and read there to gate interstitials and the age-gate
         * dialog; it is false until the first callback runs.
         */
        var UNDER18_POPUP_IS_VALIDATE = false
        private var sTimeChangeIntentFilter: IntentFilter? = null

        /**
         * Dismisses every DialogFragment in the manager and recurses into each fragment's child
         * manager, so nested dialogs close too. dismissAllowingStateLoss also works after the
         * state has been saved.
         */
        fun dismissAllDialogs(manager: FragmentManager) {
            val fragments = manager.fragments
            for (f in fragments) {
                if (f is DialogFragment) {
                    f.dismissAllowingStateLoss()
                }
                dismissAllDialogs(f.childFragmentManager)
            }
        }

        /**
         * Built once when the class loads, so every instance registers its receiver with the same
         * filter for minute ticks, time zone changes and clock changes.
         */
        init {
            sTimeChangeIntentFilter = IntentFilter()
            sTimeChangeIntentFilter!!.addAction(Intent.ACTION_TIME_TICK)
            sTimeChangeIntentFilter?.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            sTimeChangeIntentFilter?.addAction(Intent.ACTION_TIME_CHANGED)
        }

        /**
         * Set true in onResume and false in onPause, so it reports whether an instance is
         * currently in the foreground.
         */
        var isRunning = false
    }
}
