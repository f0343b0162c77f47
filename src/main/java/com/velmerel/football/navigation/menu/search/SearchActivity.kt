/*
 * Runs a search screen whose ViewPager holds one to four search pages, chosen by the current
 * sport, and feeds them results from chained web-service loaders. Toolbar text of three or more
 * characters goes to search(). search() passes the full text to each live page and, when the first
 * three characters change, starts a chain: teams, then players for soccer only, then competitions
 * for every sport but tennis. Each callback carries the search generation it was requested under,
 * so replies for an older prefix are dropped. Results reach the pages only through the adapter's
 * position-indexed registry of instantiated fragments.
 */
package com.velmerel.football.navigation.menu.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.SparseArray
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.navigation.card.competition.rankingList.event.RankingRankingEventListFragment
import com.velmerel.football.navigation.card.competition.rankingList.ranking.RankingRankingRankingListFragment
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.fragment.EventFragmentBaseball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentBasketball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentFootball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentHandball
import com.velmerel.football.navigation.card.event.fragment.EventFragmentHockey
import com.velmerel.football.navigation.card.event.fragment.EventFragmentRugby
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.card.event.fragment.EventFragmentTennis
import com.velmerel.football.navigation.card.event.fragment.EventFragmentVolley
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.navigation.card.team.TeamFragment
import com.velmerel.football.navigation.card.tutorial.FavDialogLongClickFragment
import com.velmerel.football.navigation.menu.fav.FavConfigNotificationDialog
import com.google.android.material.tabs.TabLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.SearchCompetitionLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.SearchPlayerLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.SearchTeamLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The listener interfaces let the search lists, and the cards opened from them, route team,
 * player, competition and event selections back here, where the matching card is opened through
 * RecordDialogFragment.
 */
class SearchActivity : AppCompatActivity(),
        SearchTeamFragment.Listener,
        SearchPlayerFragment.Listener, SearchCompetitionFragment.Listener,
        RankingRankingEventListFragment.Listener,
        EventFragment.Listener,
        RankingRankingRankingListFragment.Listener,
        EventRankingFragment.Listener, RankingDialog.FavCompetitionClicked {


    /**
     * True while the search field holds text. The clear button empties the field only when this is
     * set, so with an empty field a tap on the search icon does nothing.
     */
    private var mIsClean: Boolean = false
    /**
     * First three characters of the last search that started a request, and null until the first
     * one. search() compares against it to choose between a new loader chain and a redraw, and the
     * chained loaders reuse it as their query. It is not reset when the text drops below three
     * characters, so retyping the same prefix redraws without a request.
     */
    private var mScheme: String? = null
    /**
     * Set when a loader request is issued and cleared when its reply is handled. Each handler sets
     * it again when it chains the next loader, so it stays true across the whole chain. While it
     * is set, a repeated prefix in search() does nothing and the pending replies update the pages.
     */
    private var isWSCalling: Boolean = false
    /**
     * Incremented before every new team request. The wrappers from teamListenerFor,
     * playerListenerFor and competitionListenerFor capture this value and forward a reply only
     * while it still matches. Example: prefix "liv" starts generation 1; typing "lim" before it
     * answers starts generation 2, so the "liv" team reply, and the chain it would have started,
     * is discarded.
     */
    private var mSearchGeneration: Int = 0

    /**
     * Created in onCreate. search() and every loader handler read its registry to find which pages
     * currently have a fragment.
     */
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    private lateinit var mToolbarSearchView: EditText
    private var mSearchClearButton: ImageView? = null

    /**
     * FragmentManager tag of the competition page: position 3 when soccer has four pages, position
     * 2 otherwise. favCompetitionClicked uses it to find that fragment.
     */
    private var searchCompetitionTag: String? = null

    init {
        Tracker.log("SearchActivity")
    }

    //region View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, this applies the stored night mode and recreates the activity. The
        // rebuilt instance receives saved state, so the branch does not repeat, but the rest of
        // onCreate still runs on this first instance.
        if (savedInstanceState==null){
            AppCompatDelegate.setDefaultNightMode(Parameters.getNightMode(this))
            recreate()
        }
        // Phones are held in portrait, and the sensor chooses between normal and reverse portrait.
        if (resources.getBoolean(R.bool.is_phone)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarSearch))

        val actionBar = supportActionBar
        if (actionBar != null) {
            supportActionBar!!.title = ""
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val positionTab = intent.getIntExtra(KEY_POSITION_TAB, 0)
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        val containerSearch = findViewById<ViewPager>(R.id.containerSearch)
        containerSearch.adapter = mSectionsPagerAdapter

        // Allowing three pages on each side creates and keeps all pages, at most four. Every page
        // therefore has a registry entry, and none misses results because it sat off screen.
        containerSearch.offscreenPageLimit = 3
        containerSearch.currentItem = positionTab

        val tabs = findViewById<TabLayout>(R.id.tabsSearch)
        // Tabs are removed by index, and each removal shifts later tabs down by one, so each index
        // refers to the list as already shortened. With four tabs in the layout, other sports lose
        // the third. Tennis then removes 0 and 1 from the remaining three, which leaves only the
        // tab that began at position 1, and renames it. The final tab count has to equal the
        // adapter's getCount so tab positions line up with pages.
        if (ServiceConfig.sportId != ServiceConfig.SOCCER_SPORT_ID) {
            tabs.removeTabAt(2)
        }
        if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
            tabs.removeTabAt(0)
            tabs.removeTabAt(1)

            val tabTennis = tabs.getTabAt(0)
            tabTennis!!.text = resources.getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER)
        }
        // The two listeners link both directions: swiping selects the tab, and tapping a tab moves
        // the pager.
        containerSearch.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(containerSearch))

        val name2 = makeFragmentName(containerSearch.id, 1)
        searchCompetitionTag = if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            makeFragmentName(containerSearch.id, 3)
        } else {
            makeFragmentName(containerSearch.id, 2)
        }
        mToolbarSearchView = findViewById(R.id.search_view)
        mSearchClearButton = findViewById(R.id.search_clear)

        mToolbarSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Every change updates the icon and the clean flag. A search starts only at three or
            // more characters, so one- or two-character text shows the close icon without
            // searching.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    mIsClean = true
                    mSearchClearButton?.setImageResource(R.drawable.record_close_button)
                    if (s.length >= 3) {
                        search(s.toString())
                    }
                } else {
                    mSearchClearButton?.setImageResource(R.drawable.ic_search)
                    mIsClean = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        mSearchClearButton?.setOnClickListener {
            if (mIsClean) {
                mToolbarSearchView.setText("")
            }
        }
        // onFavEvent receives the favourite events posted by the cards; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        ApplicationApp.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        ApplicationApp.activityPaused()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restores the search icon before the default back handling runs.
     */
    override fun onBackPressed() {
        mSearchClearButton!!.setImageResource(R.drawable.ic_search)
        super.onBackPressed()
    }

    /**
     * Team selections from the lists and from cards all go through openTeam. Callers without their
     * own sport id pass the current ServiceConfig.sportId.
     */
    override fun searchFragmentOnTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun searchFragmentOnPlayerSelected(player: Player) {
        // Unlike openTeam, this makes no check on the player before showing its card.
        val fragment = PlayerFragment.newInstance(player.id, ServiceConfig.sportId)
        RecordDialogFragment.showFragment(supportFragmentManager, fragment)
    }

    override fun searchFragmentOnCompetitionSelected(competition: Competition) {
        // Picking a competition only shows its name as a toast; no card opens.
        Toast.makeText(this, competition.name, Toast.LENGTH_SHORT).show()
    }

    override fun rankingRankingEventListFragmentOnEventSelected(event: Event) {
        openEvent(event)
    }

    override fun eventFragmentOnTeamSelected(team: Team, sportId: Int) {
        openTeam(team, sportId)
    }

    override fun rankingRankingRankingListFragmentOnTeamSelected(team: Team) {
        openTeam(team, ServiceConfig.sportId)
    }

    override fun eventRankingFragmentOnTeamSelected(team: Team, sportId: Int) {
        openTeam(team, sportId)
    }

    override fun favCompetitionClicked() {
        // Tells the competition page that a favourite changed, finding it by the tag computed in
        // onCreate.
        val fragmentCompetition = supportFragmentManager.findFragmentByTag(searchCompetitionTag) as SearchCompetitionFragment?
        fragmentCompetition!!.favChanged()
    }

    /**
     * Shows the team card and returns true. A null team, or one whose tabs list is empty, gets the
     * no-card toast and returns false.
     */
    fun openTeam(team: Team?, sportId: Int): Boolean {
        var isCardOpen = false
        if (team == null || team.tabs.isEmpty()) {
            Toast.makeText(this, R.string.TEAM_NO_CARD, Toast.LENGTH_SHORT).show()
        } else {
            val fragment = TeamFragment.getInstance(team, sportId)
            RecordDialogFragment.showFragment(supportFragmentManager, fragment)
            isCardOpen = true
        }
        return isCardOpen
    }

    /**
     * Picks the event fragment class for the current sport and shows it. A sport id with no branch
     * leaves the fragment null and shows the no-card toast. A null event shows the same toast,
     * although getInstance has already been called with it.
     */
    fun openEvent(event: Event?) {
        var fragment: EventFragment? = null
        when (ServiceConfig.sportId) {
            ServiceConfig.TENNIS_SPORT_ID -> fragment = EventFragmentTennis.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.SOCCER_SPORT_ID -> fragment = EventFragmentSoccer.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.BASKETBALL_SPORT_ID -> fragment = EventFragmentBasketball.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.RUGBY_SPORT_ID -> fragment = EventFragmentRugby.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.FOOTBALL_SPORT_ID -> fragment = EventFragmentFootball.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.VOLLEY_SPORT_ID -> fragment = EventFragmentVolley.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.BASEBALL_SPORT_ID -> fragment = EventFragmentBaseball.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.HANDBALL_SPORT_ID -> fragment = EventFragmentHandball.getInstance(event, ServiceConfig.sportId, null)
            ServiceConfig.HOCKEY_SPORT_ID -> fragment = EventFragmentHockey.getInstance(event, ServiceConfig.sportId, null)
        }
        if (fragment == null || event == null) {
            Toast.makeText(this, resources.getString(R.string.MATCH_NO_CARD), Toast.LENGTH_SHORT).show()
        } else {
            RecordDialogFragment.showFragment(supportFragmentManager, fragment)
        }
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Delivered on the main thread, so the handler can show dialogs directly. While
     * tutorial_is_shown is false in pref_fav_conf, every favourite event shows the long-click
     * tutorial instead of acting; this method only reads that flag. After that, a long click opens
     * notification settings for the event's teams and type, and a plain click is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavEvent(event: FavEventNotification) {
        val prefs = getSharedPreferences("pref_fav_conf", Context.MODE_PRIVATE)
        val isTutoShown = prefs.getBoolean("tutorial_is_shown", false)
        if (!isTutoShown) {
            val dialog = FavDialogLongClickFragment.newInstance()
            dialog.show(supportFragmentManager, "fav_tuto_dialog")
        } else {
            if (event.longClick) {
                FavConfigNotificationDialog.newInstance(event.eventId,
                        event.homeName,
                        event.awayName,
                        event.eventType)
                        .show(supportFragmentManager, "fav_notif")
            } else {
                Log.i("TAG", "onFavEvent: ")
            }
        }

    }

    /**
     * Supplies the search pages for the current sport and records which fragments are live. Page
     * order: soccer has all, teams, players, competitions; tennis has teams only; other sports
     * have all, teams, competitions. getItem and getCount both read ServiceConfig.sportId on each
     * call, so they agree only while it stays the same.
     */
    class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Maps position to fragment. It is filled in instantiateItem and emptied in destroyItem,
         * and a missing key means that page has no fragment. Every caller checks for null before
         * casting.
         */
        private val registeredFragments = SparseArray<Fragment>()

        /**
         * FragmentPagerAdapter calls this only when no fragment with the page's tag exists yet.
         * Positions past the listed ones fall into the last branch.
         */
        override fun getItem(position: Int): Fragment {
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                when (position) {
                    0 -> {
                        return SearchAllFragment.instance
                    }
                    1 -> {
                        return SearchTeamFragment.getInstance()
                    }
                    2 -> return SearchPlayerFragment.newInstance()
                    else -> return SearchCompetitionFragment.getInstance()
                }
            } else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                return SearchTeamFragment.getInstance()
            } else {
                when (position) {
                    0 -> return SearchAllFragment.instance
                    1 -> return SearchTeamFragment.getInstance()
                    else -> return SearchCompetitionFragment.getInstance()
                }
            }
        }

        override fun getCount(): Int {
            var pagerCount = 3
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                pagerCount = 4
            } else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                pagerCount = 1
            }
            return pagerCount
        }

        @SuppressLint("RestrictedApi")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Registers here rather than in getItem because the superclass hands back an existing
            // fragment without calling getItem. One restored after recreation is an example, and
            // it still has to receive search results.
            val fragment = super.instantiateItem(container, position) as Fragment
            registeredFragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Drops the entry first so handlers stop reaching a fragment whose page is being torn
            // down.
            registeredFragments.remove(position)
            super.destroyItem(container, position, `object`)
        }

        fun getRegisteredFragment(position: Int): Fragment? {
            // Returns null for any position with no live fragment, including positions past
            // getCount.
            return registeredFragments.get(position)
        }

    }
    //endregion

    //region Network

    private val mSearchTeamLoaderListener = object : SearchTeamLoader.Listener {
        // Pushes team results to the all and team pages that exist and have the expected type. It
        // then requests players for soccer, or competitions for other sports, and tennis ends the
        // chain with isWSCalling false. The wrapper from teamListenerFor has already confirmed the
        // generation, so the chained request is tied to the same search.
        override fun onSuccess(id: Int, data: List<Team>) {
            isWSCalling = false
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                if (mSectionsPagerAdapter!!.getRegisteredFragment(0) != null) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(0) is SearchAllFragment) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0)
                                as? SearchAllFragment
                        fragment?.onSuccessTeamLoader(data)
                    }
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(1) is SearchTeamFragment) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1)
                                as? SearchTeamFragment
                        fragment?.onSuccessTeamLoader(data)
                    }
                }

                // mScheme is non-null here because search() set it before issuing the team
                // request.
                SearchPlayerLoader.getData(SEARCH_LOADER_PLAYER_ID, mScheme!!, playerListenerFor(mSearchGeneration))
                isWSCalling = true


            } else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(0) is SearchTeamFragment) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0)
                                as? SearchTeamFragment
                        fragment?.onSuccessTeamLoader(data)
                    }
                }

            } else {
                if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(0) is SearchAllFragment) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0)
                                as? SearchAllFragment
                        fragment?.onSuccessTeamLoader(data)
                    }
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(1) is SearchTeamFragment) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1)
                                as? SearchTeamFragment
                        fragment?.onSuccessTeamLoader(data)
                    }
                }
                SearchCompetitionLoader.getData(SEARCH_LOADER_COMPETITION_ID, mScheme!!, competitionListenerFor(mSearchGeneration))
                isWSCalling = true
            }
        }
    }

    private val mSearchPlayerLoaderListener = object : SearchPlayerLoader.Listener {
        // Reached only from the soccer branch of the team handler, so the casts assume the soccer
        // layout: all, teams, players. The team page gets only display() because it received its
        // data in the team handler, and competitions are requested next under the same generation.
        override fun onSuccess(id: Int, data: List<Player>) {
            isWSCalling = false
            if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as SearchAllFragment
                fragment.onSuccessPlayerLoader(data)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                fragment.display()
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchPlayerFragment
                fragment.onSuccessPlayerLoader(data)
            }


            SearchCompetitionLoader.getData(SEARCH_LOADER_COMPETITION_ID, mScheme!!, competitionListenerFor(mSearchGeneration))
            isWSCalling = true
        }
    }

    /**
     * Each wrapper captures the generation at request time and forwards to the shared handler only
     * while it equals mSearchGeneration. A stale reply is ignored and changes no state.
     */
    private fun teamListenerFor(generation: Int): SearchTeamLoader.Listener = object : SearchTeamLoader.Listener {
        override fun onSuccess(id: Int, data: List<Team>) {
            if (generation == mSearchGeneration) mSearchTeamLoaderListener.onSuccess(id, data)
        }
    }

    private fun playerListenerFor(generation: Int): SearchPlayerLoader.Listener = object : SearchPlayerLoader.Listener {
        override fun onSuccess(id: Int, data: List<Player>) {
            if (generation == mSearchGeneration) mSearchPlayerLoaderListener.onSuccess(id, data)
        }
    }

    private fun competitionListenerFor(generation: Int): SearchCompetitionLoader.Listener = object : SearchCompetitionLoader.Listener {
        override fun onSuccess(id: Int, data: List<Country>) {
            if (generation == mSearchGeneration) mSearchCompetitionLoaderListener.onSuccess(id, data)
        }
    }

    private val mSearchCompetitionLoaderListener = object : SearchCompetitionLoader.Listener {

        // Last link of the chain, reached from the player handler for soccer and from the team
        // handler for other sports except tennis. The Country list goes to the all page and to the
        // competition page, at position 3 for soccer and 2 otherwise. The pages in between get
        // display().
        override fun onSuccess(id: Int, data: List<Country>) {
            isWSCalling = false
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as SearchAllFragment
                    fragment.onSuccessCompetitionLoader(data)
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                    fragment.display()
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchPlayerFragment
                    fragment.display()
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(3) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(3) as SearchCompetitionFragment
                    fragment.onSuccessCompetitionLoader(data)
                }
            } else {
                if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as SearchAllFragment
                    fragment.onSuccessCompetitionLoader(data)
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                    fragment.display()
                }

                if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                    val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchCompetitionFragment
                    fragment.onSuccessCompetitionLoader(data)
                }
            }
        }
    }

    /**
     * Receives text of at least three characters. Every live page first gets the full text, and
     * then only the first three characters go to the loaders. Example: "live" gives "liv". If the
     * last request used "liv", no request is made, and with none pending each page's display()
     * runs. "lit" differs and starts a new generation of the chain.
     */
    private fun search(text: String) {
        var schemeSearch = text
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                val fragment = mSectionsPagerAdapter!!.getRegisteredFragment(0) as SearchAllFragment
                fragment.setSearch(schemeSearch)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                fragment.setSearch(schemeSearch)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchPlayerFragment
                fragment.setSearch(schemeSearch)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(3) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(3) as SearchCompetitionFragment
                fragment.setSearch(schemeSearch)
            }

            if (schemeSearch.length >= 3) {
                schemeSearch = schemeSearch.substring(0, 3)
            }

            if (schemeSearch != mScheme) {
                mScheme = schemeSearch
                // The generation is bumped before the request so every reply to an older prefix is
                // dropped.
                SearchTeamLoader.getData(SEARCH_LOADER_TEAM_ID, mScheme!!, teamListenerFor(++mSearchGeneration))
                isWSCalling = true
            } else {
                // Same prefix with nothing pending: every live page redraws for the longer text.
                // If a request is pending, the pending replies update the pages instead.
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter!!.getRegisteredFragment(0)!=null){
                        val fragment = mSectionsPagerAdapter!!.getRegisteredFragment(0) as SearchAllFragment
                        fragment.display()
                    }

                    if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                        fragment.display()
                    }

                    if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchPlayerFragment
                        fragment.display()
                    }

                    if (mSectionsPagerAdapter?.getRegisteredFragment(3) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(3) as SearchCompetitionFragment
                        fragment.display()
                    }
                }
            }
        } else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
            // Tennis has a single team page at position 0, and its chain stops after teams.
            if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as? SearchTeamFragment
                fragment!!.setSearch(schemeSearch)
            }
            if (schemeSearch.length >= 3) {
                schemeSearch = schemeSearch.substring(0, 3)
            }
            if (schemeSearch != mScheme) {
                mScheme = schemeSearch
                SearchTeamLoader.getData(SEARCH_LOADER_TEAM_ID, mScheme!!, teamListenerFor(++mSearchGeneration))
                isWSCalling = true
            } else {
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as? SearchTeamFragment
                        fragment!!.display()
                    }
                }
            }
        } else {
            // Other sports use all, teams and competitions at positions 0, 1 and 2, and their
            // chain skips players.
            if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as SearchAllFragment
                fragment.setSearch(schemeSearch)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                fragment.setSearch(schemeSearch)
            }

            if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchCompetitionFragment
                fragment.setSearch(schemeSearch)
            }
            if (schemeSearch.length >= 3) {
                schemeSearch = schemeSearch.substring(0, 3)
            }
            if (schemeSearch != mScheme) {
                mScheme = schemeSearch
                SearchTeamLoader.getData(SEARCH_LOADER_TEAM_ID, mScheme!!, teamListenerFor(++mSearchGeneration))
                isWSCalling = true
            } else {
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter?.getRegisteredFragment(0) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(0) as SearchAllFragment
                        fragment.display()
                    }

                    if (mSectionsPagerAdapter?.getRegisteredFragment(1) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(1) as SearchTeamFragment
                        fragment.display()
                    }

                    if (mSectionsPagerAdapter?.getRegisteredFragment(2) != null) {
                        val fragment = mSectionsPagerAdapter?.getRegisteredFragment(2) as SearchCompetitionFragment
                        fragment.display()
                    }
                }
            }
        }

    }

    //endregion

    //region Static


    companion object {
        /**
         * Intent extra naming the page to show first; onCreate reads it with a default of 0.
         */
        const val KEY_POSITION_TAB = "positionTab"
        /**
         * Loader ids are passed with each request; the handlers here receive them but do not read
         * them.
         */
        private const val SEARCH_LOADER_TEAM_ID = 0
        private const val SEARCH_LOADER_PLAYER_ID = 1
        private const val SEARCH_LOADER_COMPETITION_ID = 2

        /**
         * Builds the tag FragmentPagerAdapter gives its fragments. getItemId is not overridden, so
         * the id is the position: pager id plus position 3 gives "android:switcher:<id>:3".
         */
        private fun makeFragmentName(viewId: Int, id: Long): String {
            return "android:switcher:" + viewId + ":" + id
        }
    }

    //endregion
}
