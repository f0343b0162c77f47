/*
 * Shows a football match's line-ups (stadium, formation pitch or player lists, referee,
 * substitutes, missing players and coaches) and refreshes them on demand. The event arrives
 * through the fragment arguments, a parent update or a load by EventLoader. All of these paths end
 * in setEvent, which stores it in mEvent and, when asked, calls display to rebuild every section
 * from that one field. Section methods run only after onCreateView has bound the views, and
 * onRefresh defers loading through the toRefresh flag until the page is added, visible and has an
 * event id. Taps on players, coaches, the referee or the first-score card open detail dialogs
 * through RecordDialogFragment.
 */
package com.velmerel.football.navigation.card.event.composition

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.coach.CoachFragment
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.navigation.card.referee.RefereeFragment
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.util.Collections
import java.util.Locale

/**
 * One page of the event detail screen. It takes events from its parent as an EventUpdateListener
 * and from EventLoader as a Listener, and it handles pull-to-refresh and the scroll check used by
 * the swipe layout.
 */
class EventCompoFragment : Fragment(), EventUpdateListener, EventLoader.Listener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    /**
     * The event every section is drawn from. It stays null until the arguments or a load supply
     * one, and every show method checks for that.
     */
    private var mEvent: Event? = null
    /**
     * Sport id read from the arguments, passed on to every detail fragment and to the loader.
     */
    private var mSportId: Int = 0
    private var mLoadingContainer: View? = null
    private var mNoData: TextView? = null
    private var mScrollView: NestedScrollView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mStadiumContainer: View? = null
    private var mStadiumName: TextView? = null
    private var mStadiumCapacity: TextView? = null
    private var mRefereeContainerTV: View? = null
    private var mRefereeNameTV: TextView? = null
    private var mHomeTeamNameTV: TextView? = null
    private var mHomeCompoTV: TextView? = null
    private var mAwayTeamNameTV: TextView? = null
    private var mAwayCompoTV: TextView? = null
    private var mPlayersContainerV: View? = null
    private var mPlayersHomeVG: ScrollDisabledListView? = null
    private var mPlayersAwayVG: ScrollDisabledListView? = null
    private var mSidelinesContainerV: View? = null
    private var mSidelinesHomeVG: ScrollDisabledListView? = null
    private var mSidelinesAwayVG: ScrollDisabledListView? = null
    private var mMissingsContainerV: View? = null
    private var mMissingsHomeVG: ScrollDisabledListView? = null
    private var mMissingsAwayVG: ScrollDisabledListView? = null
    private var mCoachContainerV: View? = null
    private var mCoachHomeTV: TextView? = null
    private var mCoachAwayTV: TextView? = null
    private var mFieldContainerV: View? = null
    private var mFieldPlayerContainerLL: LinearLayout? = null
    private var mFieldIV: ImageView? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    private var firstScoreCardView: FirstScoreCardView? = null
    /**
     * Nearest EventFragment ancestor, found in onViewCreated. It is null when no ancestor is one,
     * and canChildScrollUp then relies on the scroll view alone.
     */
    private var mEventFragment: EventFragment? = null
    /**
     * Marks a refresh that could not run yet. setUserVisibleHint replays it when the page becomes
     * visible.
     */
    private var toRefresh: Boolean = false

    /**
     * Shared click handler handed to every adapter and field line, so a player tap from any
     * section opens the same PlayerFragment dialog, and onError shows the no-information toast.
     */
    private val mListener = object : PlayerClick {
        override fun onPlayerClick(id: Int) {
            if (fragmentManager != null) {
                val fragment = PlayerFragment.newInstance(id, mSportId)
                RecordDialogFragment.showFragment(fragmentManager!!, fragment)
            }
        }

        override fun onError() {
            if (context != null) {
                Toast.makeText(context, context!!.getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Callback contract for player cells: onPlayerClick gets the player id to open, and onError is
     * for a tap with nothing to show.
     */
    interface PlayerClick {
        fun onError()

        fun onPlayerClick(id: Int)
    }

    /**
     * Side a field line is drawn for; createField passes HOME for the top block and AWAY for the
     * bottom one.
     */
    enum class Team {
        HOME,
        AWAY
    }

    /**
     * Logs one entry each time an instance is constructed, including when the system recreates it.
     */
    init {
        Tracker.log("EventCompoFragment")
    }

    /**
     * Reads the event and sport id written by getInstance. No views exist yet, so setEvent is
     * called without a redraw and onResume draws later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            val event = bundle.getParcelable<Event>(EVENT_ARGUMENT)
            mSportId = bundle.getInt(SPORT_ID_KEY)
            setEvent(event, false)
        }
    }

    /**
     * Inflates the layout and binds every view field. The show methods check some of these for
     * null, because before this runs or without a matching id they are not set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.event_detail_compo_fragment, container, false)

        mLoadingContainer = view.findViewById(R.id.event_detail_compo_fragment_loading_container)
        mNoData = view.findViewById(R.id.event_detail_compo_fragment_no_data)
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_compo_fragment_refresh)
        mScrollView = view.findViewById(R.id.event_detail_compo_fragment_scroll)
        mStadiumContainer = view.findViewById(R.id.event_detail_compo_stadium_container)
        mStadiumName = view.findViewById(R.id.event_detail_compo_stadium_name)
        mStadiumCapacity = view.findViewById(R.id.event_detail_compo_stadium_capacity)
        mHomeTeamNameTV = view.findViewById(R.id.event_detail_compo_home_team_name)
        mHomeCompoTV = view.findViewById(R.id.event_detail_compo_home_compo)
        mAwayTeamNameTV = view.findViewById(R.id.event_detail_compo_away_team_name)
        mAwayCompoTV = view.findViewById(R.id.event_detail_compo_away_compo)
        mRefereeContainerTV = view.findViewById(R.id.event_detail_compo_referee_container)
        mRefereeNameTV = view.findViewById(R.id.event_detail_compo_referee_name)
        mPlayersContainerV = view.findViewById(R.id.event_detail_compo_players_container)
        mPlayersHomeVG = view.findViewById(R.id.event_detail_compo_players_home)
        mPlayersAwayVG = view.findViewById(R.id.event_detail_compo_players_away)
        mSidelinesContainerV = view.findViewById(R.id.event_detail_compo_sidelines_container)
        mSidelinesHomeVG = view.findViewById(R.id.event_detail_compo_sidelines_home)
        mSidelinesAwayVG = view.findViewById(R.id.event_detail_compo_sidelines_away)
        mMissingsContainerV = view.findViewById(R.id.event_detail_compo_missings_container)
        mMissingsHomeVG = view.findViewById(R.id.event_detail_compo_missings_home)
        mMissingsAwayVG = view.findViewById(R.id.event_detail_compo_missings_away)
        mCoachContainerV = view.findViewById(R.id.event_detail_compo_coach_container)
        mCoachHomeTV = view.findViewById(R.id.event_detail_compo_home_coach)
        mCoachAwayTV = view.findViewById(R.id.event_detail_compo_away_coach)
        mFieldContainerV = view.findViewById(R.id.event_detail_compo_field_container)
        mFieldPlayerContainerLL = view.findViewById(R.id.event_detail_compo_field_players_container)
        mFieldIV = view.findViewById(R.id.event_detail_compo_field)
        mSocialNetwork = view.findViewById(R.id.event_detail_compo_social)
        firstScoreCardView = view.findViewById(R.id.event_detail_compo_fragment_first_score_card_view)

        return view
    }

    /**
     * Wires refresh, scroll delegation and the click handlers. It also starts in the loading
     * state, because no line-up is drawn until display runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Walks up the parent chain past any non-EventFragment parents, so the nested depth of
        // this page does not matter.
        var fragment: Fragment? = parentFragment
        while (fragment != null && fragment !is EventFragment) {
            fragment = fragment.getParentFragment()
        }
        mEventFragment = fragment as EventFragment?
        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        // Fills the shared empty-tab message with this tab's title, so the text reads for the
        // composition page.
        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_COMPO_TITLE))
        mLoadingContainer!!.visibility = View.VISIBLE

        // Opens the coach dialog only when the coach exists and reports it has information. A null
        // event, line-up or coach, or a coach without information, shows the toast instead.
        mCoachHomeTV!!.setOnClickListener {
            if (fragmentManager != null && mEvent != null && mEvent!!.homeLineUp != null
                    && mEvent!!.homeLineUp!!.coach != null && mEvent!!.homeLineUp!!.coach!!.hasInformations()) {
                RecordDialogFragment.showFragment(requireFragmentManager(), CoachFragment.newInstance(mEvent!!.homeLineUp!!.coach!!.id, mSportId))
            } else {
                Toast.makeText(context, resources.getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show()
            }
        }

        mCoachAwayTV!!.setOnClickListener {
            if (fragmentManager != null && mEvent != null && mEvent!!.awayLineUp != null
                    && mEvent!!.awayLineUp!!.coach != null && mEvent!!.awayLineUp!!.coach!!.hasInformations()) {
                RecordDialogFragment.showFragment(requireFragmentManager(), CoachFragment.newInstance(mEvent!!.awayLineUp!!.coach!!.id, mSportId))
            } else {
                Toast.makeText(context, resources.getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show()
            }
        }

        // The first-score card opens the first entry of previousEventsList. onResume hides the
        // card when that list is empty.
        firstScoreCardView!!.setOnClickListener {
            if (fragmentManager != null) {
                val fragment = EventFragmentSoccer.getInstance(mEvent!!.previousEventsList[0], mSportId)
                RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
            }
        }
        // Opens the first listed referee, the same one showReferee puts on screen.
        mRefereeContainerTV!!.setOnClickListener {
            if (fragmentManager != null) {
                val fragment = RefereeFragment.newInstance(mEvent!!.refereesList!![0].id, mSportId)
                RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
            }
        }
    }

    /**
     * Every resume asks for a fresh load and redraws from the event held now. The load result
     * redraws again later through onSuccess.
     */
    override fun onResume() {
        super.onResume()

        onRefresh()
        if (mEvent != null && !mEvent!!.previousEventsList.isEmpty()) {
            firstScoreCardView!!.setData(mEvent!!)
        } else {
            firstScoreCardView!!.visibility = View.GONE
        }
        display()
    }

    /**
     * Loader result: stops the spinner first so it clears even if drawing does little, then stores
     * the new event with a redraw.
     */
    override fun onSuccess(id: Int, data: Event) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
        }
        data.refreshSubList()
        setEvent(data, true)
    }

    /**
     * Single entry point for a new event; refresh false only stores it, for callers that run
     * before the views exist.
     */
    private fun setEvent(event: Event?, refresh: Boolean) {
        mEvent = event
        if (refresh) {
            display()
        }
    }

    /**
     * Rebuilds the whole page from mEvent. It returns early when the fragment has no context,
     * because the adapters and field lines need one.
     */
    private fun display() {
        if (context == null) {
            return
        }

        // The loading view hides only when both line-ups are present; an event with just a home
        // line-up keeps it on.
        if (mLoadingContainer != null) {
            mLoadingContainer!!.visibility = if (mEvent != null && mEvent!!.homeLineUp != null && mEvent!!.awayLineUp != null) View.GONE else View.VISIBLE
        }

        // Shows the empty message when either side has nothing. The home side counts as empty when
        // it has no coach and its missing, player and substitute lists are each null or empty. The
        // away side counts as non-empty as soon as it has a coach or any non-empty list. For
        // example, a home side with just a coach and an away side with only a substitute list of
        // two hides the message.
        if (mNoData != null) {
            if (mEvent == null || mEvent!!.homeLineUp == null) {
                mNoData!!.visibility = View.VISIBLE
            } else if (mEvent!!.homeLineUp!!.coach == null && (mEvent!!.homeLineUp!!.missingList == null || mEvent!!.homeLineUp!!.missingList!!.isEmpty())
                    && (mEvent!!.homeLineUp!!.playerList == null || mEvent!!.homeLineUp!!.playerList!!.isEmpty())
                    && (mEvent!!.homeLineUp!!.substituteList == null || mEvent!!.homeLineUp!!.substituteList!!.isEmpty())) {
                mNoData!!.visibility = View.VISIBLE
            } else if (mEvent!!.awayLineUp == null) {
                mNoData!!.visibility = View.VISIBLE
            } else if (mEvent!!.awayLineUp!!.coach != null) {
                mNoData!!.visibility = View.GONE
            } else if (mEvent!!.awayLineUp!!.missingList != null && !mEvent!!.awayLineUp!!.missingList!!.isEmpty()) {
                mNoData!!.visibility = View.GONE
            } else if (mEvent!!.awayLineUp!!.playerList != null && !mEvent!!.awayLineUp!!.playerList!!.isEmpty()) {
                mNoData!!.visibility = View.GONE
            } else if (mEvent!!.awayLineUp!!.substituteList != null && !mEvent!!.awayLineUp!!.substituteList!!.isEmpty()) {
                mNoData!!.visibility = View.GONE
            } else {
                mNoData!!.visibility = View.VISIBLE
            }
        }

        showStadium()
        // The pitch needs a tactical system and a player list on both sides; if any of the four is
        // null, the numbered lists are shown instead, so exactly one of the two views is visible.
        if (mEvent == null || mEvent!!.homeLineUp == null || mEvent!!.homeLineUp!!.tacticalSystem == null
                || mEvent!!.homeLineUp!!.playerList == null || mEvent!!.awayLineUp == null || mEvent!!.awayLineUp!!.tacticalSystem == null
                || mEvent!!.awayLineUp!!.playerList == null) {
            showField(false)
            showPlayers(true)
        } else {
            showField(true)
            showPlayers(false)
        }

        showReferee()
        showSidelines()
        showMissing()
        showCoach()
    }

    /**
     * Public hook that passes an update request on to the social network card when it is bound.
     */
    fun updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    /**
     * The container shows only with a location. The capacity line inside it shows only when
     * spectators is set.
     */
    private fun showStadium() {
        if (mStadiumContainer == null || mStadiumCapacity == null) {
            return
        }

        if (mEvent == null || mEvent!!.location == null) {
            mStadiumContainer!!.visibility = View.GONE
        } else {
            mStadiumContainer!!.visibility = View.VISIBLE
            // Builds "name - town" from the location, for example "Stade X - Paris".
            mStadiumName!!.text = String.format("%s - %s", mEvent!!.location!!.name, mEvent!!.location!!.town)
            if (mEvent!!.spectators != null) {
                mStadiumCapacity!!.visibility = View.VISIBLE
                mStadiumCapacity!!.text = String.format(getString(R.string.EVENT_DETAIL_COMPO_STADIUM_CAPACITY), mEvent!!.spectators)
            } else {
                mStadiumCapacity!!.visibility = View.GONE
            }
        }
    }

    /**
     * The team names and formation labels are set only when they are present, and createField then
     * redraws the player lines.
     */
    private fun showField(show: Boolean) {
        if (mFieldContainerV == null) {
            return
        }

        if (!show || mEvent == null) {
            mFieldContainerV!!.visibility = View.GONE
        } else {
            mFieldContainerV!!.visibility = View.VISIBLE

            if (mHomeTeamNameTV != null && mEvent!!.homeTeam != null) {
                mHomeTeamNameTV!!.text = if (mEvent!!.homeTeam!!.name != null) mEvent!!.homeTeam!!.name!!.toUpperCase(Locale.getDefault()) else null
            }
            if (mHomeCompoTV != null && mEvent!!.homeLineUp != null) {
                mHomeCompoTV!!.text = mEvent!!.homeLineUp!!.tacticalSystem
            }
            if (mAwayTeamNameTV != null && mEvent!!.awayTeam != null) {
                mAwayTeamNameTV!!.text = if (mEvent!!.awayTeam!!.name != null) mEvent!!.awayTeam!!.name!!.toUpperCase(Locale.getDefault()) else null
            }
            if (mAwayCompoTV != null && mEvent!!.awayLineUp != null) {
                mAwayCompoTV!!.text = mEvent!!.awayLineUp!!.tacticalSystem
            }
            if (mFieldPlayerContainerLL != null) {
                createField()
            }
        }
    }

    /**
     * Groups each side's starters by their line number and adds one weighted row per line to the
     * pitch container, home rows first and then away rows.
     */
    private fun createField() {
        mFieldIV!!.height
        // Each display draws the pitch anew, so the lines of an earlier display go first.
        mFieldPlayerContainerLL!!.removeAllViews()
        if (mEvent!!.homeLineUp != null && mEvent!!.homeLineUp!!.playerList != null && !mEvent!!.homeLineUp!!.playerList!!.isEmpty()) {
            // Players with a null line are left off the pitch, and numberLine ends as the highest
            // line seen, 0 if none.
            val lines = SparseArray<ArrayList<CompositionPlayer>>()
            var numberLine = 0

            for (player in mEvent!!.homeLineUp!!.playerList!!) {
                val line = player.line

                if (line != null) {
                    if (lines.get(line) == null) {
                        lines.put(line, ArrayList())
                    }

                    if (line > numberLine) {
                        numberLine = line
                    }

                    lines.get(line).add(player)
                }
            }
            // Each line gets an equal share of the field height as layout weight
            val height = if (lines.size() != 0) 100 / lines.size() else 0

            for (i in 0..numberLine) {
                val shirtColor = if (i == 0) mEvent!!.homeLineUp!!.goalKeeperShirtColor else mEvent!!.homeLineUp!!.playerShirtColor

                if (context != null) {
                    val eventCompoFieldLine = EventCompoFieldLine(context!!, Team.HOME, lines.get(i), shirtColor, mListener)
                    // Height 0 with a weight lets the LinearLayout share its height by weight.
                    // Four lines each get weight 25, and three lines get 33 each through integer
                    // division.
                    eventCompoFieldLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, height.toFloat())
                    mFieldPlayerContainerLL!!.addView(eventCompoFieldLine)
                }
            }
        }
        if (mEvent!!.awayLineUp != null && mEvent!!.awayLineUp!!.playerList != null && !mEvent!!.awayLineUp!!.playerList!!.isEmpty()) {
            val lines = HashMap<Int, ArrayList<CompositionPlayer>>()
            var numberLine = 0

            for (player in mEvent!!.awayLineUp!!.playerList!!) {
                val line = player.line

                if (line != null) {
                    if (!lines.containsKey(line)) {
                        lines[line] = ArrayList()
                    }

                    if (line > numberLine) {
                        numberLine = line
                    }
                    lines[line]!!.add(player)
                }
            }
            // Same equal share as the home side, counted over the away lines that hold players.
            val height = if (lines.size != 0) 100 / lines.size else 0

            // Away lines are added in reverse so the goalkeeper ends up at the bottom
            for (i in numberLine downTo 0) {
                val shirtColor = if (i == 0) mEvent!!.awayLineUp!!.goalKeeperShirtColor else mEvent!!.awayLineUp!!.playerShirtColor
                if (context != null) {
                    val eventCompoFieldLine = EventCompoFieldLine(context!!, Team.AWAY, lines[i], shirtColor, mListener)
                    eventCompoFieldLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, height.toFloat())
                    mFieldPlayerContainerLL!!.addView(eventCompoFieldLine)
                }
            }
        }
    }

    /**
     * Draws both sides as lists sorted by shirt number when the pitch cannot be shown. A side
     * without a player list keeps its earlier adapter.
     */
    private fun showPlayers(show: Boolean) {
        if (mPlayersContainerV == null) {
            return
        }

        if (!show || mEvent == null) {
            mPlayersContainerV!!.visibility = View.GONE
        } else {
            // Counts the sides that got a list; with none, the container is hidden again below.
            var display = 0
            mPlayersContainerV!!.visibility = View.VISIBLE
            if (mEvent!!.homeLineUp != null && mEvent!!.homeLineUp!!.playerList != null) {
                display++
                val playerList = ArrayList<CompositionPlayer>()
                for (player in mEvent!!.homeLineUp!!.playerList!!) {
                    // A missing number is written back as Integer.MAX_VALUE into the player object
                    // itself, so the sort puts unnumbered players last and the comparator's
                    // non-null assertion holds. For example, 7, none and 1 sort to 1, 7, then the
                    // unnumbered player.
                    if (player.number == null) {
                        player.number = Integer.MAX_VALUE
                    }
                    playerList.add(player)
                }
                // Sorts a new list, so the order of the event's own playerList stays as it was.
                Collections.sort(playerList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

                val playerShirtColor = mEvent!!.homeLineUp!!.playerShirtColor
                val goalKeeperShirtColor = mEvent!!.homeLineUp!!.goalKeeperShirtColor
                val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_home, playerList,
                        EventCompoPlayerAdapter.Type.HOME, playerShirtColor, goalKeeperShirtColor, mListener)
                mPlayersHomeVG!!.adapter = adapter
            }
            if (mEvent!!.awayLineUp != null && mEvent!!.awayLineUp!!.playerList != null) {
                display++
                val playerList = ArrayList<CompositionPlayer>()
                for (player in mEvent!!.awayLineUp!!.playerList!!) {
                    if (player.number == null) {
                        player.number = Integer.MAX_VALUE
                    }
                    playerList.add(player)
                }
                Collections.sort(playerList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

                val playerShirtColor = mEvent!!.awayLineUp!!.playerShirtColor
                val goalKeeperShirtColor = mEvent!!.awayLineUp!!.goalKeeperShirtColor
                val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_away, playerList,
                        EventCompoPlayerAdapter.Type.AWAY, playerShirtColor, goalKeeperShirtColor, mListener)
                mPlayersAwayVG!!.adapter = adapter
            }
            // An empty but non-null list still counts, so the container stays visible with that
            // side empty.
            if (display == 0) {
                mPlayersContainerV!!.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the first entry of refereesList and hides the row when there is no event or the list
     * is null or empty.
     */
    private fun showReferee() {
        if (mRefereeNameTV == null) {
            return
        }

        if (mEvent == null || mEvent!!.refereesList == null || mEvent!!.refereesList!!.isEmpty()) {
            mRefereeContainerTV!!.visibility = View.GONE
        } else {
            mRefereeContainerTV!!.visibility = View.VISIBLE
            mRefereeNameTV!!.text = mEvent!!.refereesList!![0].name
        }
    }

    /**
     * Lists each side's substitutes sorted by number, using the same null-number rule as
     * showPlayers. The section hides only when neither side has a substitute list.
     */
    private fun showSidelines() {
        if (mSidelinesContainerV == null) {
            return
        }

        var display = 0
        // The section is made visible first and hidden at the end if no side filled it, so one
        // later flip decides the final state.
        mSidelinesContainerV!!.visibility = View.VISIBLE
        if (mEvent != null && mEvent!!.homeLineUp != null && mEvent!!.homeLineUp!!.substituteList != null) {
            display++
            val substituteList = ArrayList<CompositionPlayer>()
            for (player in mEvent!!.homeLineUp!!.substituteList!!) {
                if (player.number == null) {
                    player.number = Integer.MAX_VALUE
                }
                substituteList.add(player)
            }
            Collections.sort(substituteList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

            val playerShirtColor = mEvent!!.homeLineUp!!.playerShirtColor
            val goalKeeperShirtColor = mEvent!!.homeLineUp!!.goalKeeperShirtColor
            val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_home, substituteList,
                    EventCompoPlayerAdapter.Type.HOME, playerShirtColor, goalKeeperShirtColor, mListener)
            mSidelinesHomeVG!!.adapter = adapter
        }
        if (mEvent != null && mEvent!!.awayLineUp != null && mEvent!!.awayLineUp!!.substituteList != null) {
            display++
            val substituteList = ArrayList<CompositionPlayer>()
            for (player in mEvent!!.awayLineUp!!.substituteList!!) {
                if (player.number == null) {
                    player.number = Integer.MAX_VALUE
                }
                substituteList.add(player)
            }
            Collections.sort(substituteList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

            val playerShirtColor = mEvent!!.awayLineUp!!.playerShirtColor
            val goalKeeperShirtColor = mEvent!!.awayLineUp!!.goalKeeperShirtColor
            val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_away, substituteList,
                    EventCompoPlayerAdapter.Type.AWAY, playerShirtColor, goalKeeperShirtColor, mListener)
            mSidelinesAwayVG!!.adapter = adapter
        }
        if (display == 0) {
            mSidelinesContainerV!!.visibility = View.GONE
        }
    }

    /**
     * Lists each side's missing players sorted by number, leaving out anyone who also appears
     * among that side's starters or substitutes.
     */
    private fun showMissing() {
        if (mMissingsContainerV == null) {
            return
        }

        var display = 0
        mMissingsContainerV!!.visibility = View.VISIBLE
        if (mEvent != null && mEvent!!.homeLineUp != null && mEvent!!.homeLineUp!!.missingList != null) {
            display++
            val missingList = ArrayList<CompositionPlayer>()
            for (player in mEvent!!.homeLineUp!!.missingList!!) {
                if (player.number == null) {
                    player.number = Integer.MAX_VALUE
                }
                // Skip missing players that also appear in the starters or substitutes
                if (mEvent!!.homeLineUp!!.playerList != null && mEvent!!.homeLineUp!!.substituteList != null) {
                    val id = player.player?.id

                    // find stays true only if the player's id matches no starter and no
                    // substitute; a match in either loop drops the player.
                    var find = true
                    for (playerTemp in mEvent!!.homeLineUp!!.playerList!!) {
                        val player2 = playerTemp.player
                        if (player2?.id == id) {
                            find = false
                            break
                        }
                    }
                    for (playerTemp in mEvent!!.homeLineUp!!.substituteList!!) {
                        val player2 = playerTemp.player
                        if (player2?.id == id) {
                            find = false
                            break
                        }
                    }

                    if (find) {
                        missingList.add(player)
                    }
                } else {
                    missingList.add(player)
                }
            }
            // Sorted after filtering, and the missing entries were already given a number above,
            // so the comparator never meets a null.
            Collections.sort(missingList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

            val playerShirtColor = mEvent!!.homeLineUp!!.playerShirtColor
            val goalKeeperShirtColor = mEvent!!.homeLineUp!!.goalKeeperShirtColor
            val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_home, missingList,
                    EventCompoPlayerAdapter.Type.HOME, playerShirtColor, goalKeeperShirtColor, mListener)
            mMissingsHomeVG!!.adapter = adapter
        }
        if (mEvent != null && mEvent!!.awayLineUp != null && mEvent!!.awayLineUp!!.missingList != null) {
            display++
            val missingList = ArrayList<CompositionPlayer>()
            for (player in mEvent!!.awayLineUp!!.missingList!!) {
                if (player.number == null) {
                    player.number = Integer.MAX_VALUE
                }
                // The away side applies the same filter, which runs only when both the player and
                // substitute lists exist; otherwise every missing player is listed.
                if (mEvent!!.awayLineUp!!.playerList != null && mEvent!!.awayLineUp!!.substituteList != null) {
                    val id = player.player?.id

                    var find = true
                    for (playerTemp in mEvent!!.awayLineUp!!.playerList!!) {
                        val player2 = playerTemp.player
                        if (player2?.id == id) {
                            find = false
                            break
                        }
                    }
                    for (playerTemp in mEvent!!.awayLineUp!!.substituteList!!) {
                        val player2 = playerTemp.player
                        if (player2?.id == id) {
                            find = false
                            break
                        }
                    }

                    if (find) {
                        missingList.add(player)
                    }
                } else {
                    missingList.add(player)
                }
            }
            Collections.sort(missingList) { o, o1 -> o.number!!.compareTo(o1.number!!) }

            val playerShirtColor = mEvent!!.awayLineUp!!.playerShirtColor
            val goalKeeperShirtColor = mEvent!!.awayLineUp!!.goalKeeperShirtColor
            val adapter = EventCompoPlayerAdapter(context, R.layout.event_detail_compo_cell_player_away, missingList,
                    EventCompoPlayerAdapter.Type.AWAY, playerShirtColor, goalKeeperShirtColor, mListener)
            mMissingsAwayVG!!.adapter = adapter
        }
        if (display == 0) {
            mMissingsContainerV!!.visibility = View.GONE
        }
    }

    /**
     * Writes each present coach's name. The click handlers decide separately whether a tap opens a
     * dialog, and the container hides when neither side has a coach.
     */
    private fun showCoach() {
        if (mCoachContainerV == null) {
            return
        }

        var display = 0
        mCoachContainerV!!.visibility = View.VISIBLE
        if (mEvent != null && mEvent!!.homeLineUp != null && mEvent!!.homeLineUp!!.coach != null) {
            display++
            mCoachHomeTV!!.text = mEvent!!.homeLineUp!!.coach!!.name
        }
        if (mEvent != null && mEvent!!.awayLineUp != null && mEvent!!.awayLineUp!!.coach != null) {
            display++
            mCoachAwayTV!!.text = mEvent!!.awayLineUp!!.coach!!.name
        }
        if (display == 0) {
            mCoachContainerV!!.visibility = View.GONE
        }
    }

    /**
     * Parent push of a new event; the caller's refresh flag decides whether the page redraws now.
     */
    override fun update(event: Event?, refresh: Boolean) {
        setEvent(event, refresh)
    }

    /**
     * Starts a composition load for the current event, or leaves toRefresh set for a later retry
     * and stops the spinner.
     */
    override fun onRefresh() {
        toRefresh = true
        // Loading needs the fragment attached, visible to the user and an event with an id. Until
        // then the flag stays true and the pull spinner is cleared.
        if (!isAdded || !userVisibleHint || mEvent == null ||
                mEvent!!.id == null) {
            mSwipeRefreshLayout?.isRefreshing = false
            return
        }
        try {
            // The flag is cleared before the call, so a thrown IllegalStateException is the one
            // path that sets it back.
            toRefresh = false

            EventLoader.getData(EVENT_LOADER_ID, mEvent!!.id!!, Event.DataType.COMPOSITION, mSportId, this)
        } catch (e: IllegalStateException) {
            Log.e("MATCHAPP", "", e)
            toRefresh = true
            mSwipeRefreshLayout?.isRefreshing = false
        }

    }

    /**
     * When the pager makes this page visible, a refresh that was deferred earlier runs now.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && toRefresh) {
            onRefresh()
        }
    }

    /**
     * A true result blocks the pull gesture. That happens while the scroll view can still move up
     * (direction -1), or while the enclosing EventFragment reports that swiping to refresh is not
     * allowed.
     */
    override fun canChildScrollUp(): Boolean {
        return mScrollView!!.canScrollVertically(-1) || (mEventFragment != null && !mEventFragment!!.canSwipeToRefresh())
    }

    companion object {
        private const val EVENT_ARGUMENT = "event"
        private const val SPORT_ID_KEY = "sportId"

        private const val EVENT_LOADER_ID = 1

        /**
         * Packs the event and sport id under the keys onCreate reads back, so the values survive
         * the fragment being recreated.
         */
        fun getInstance(event: Event?, sportId: Int): EventCompoFragment {
            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT, event)
            bundle.putInt(SPORT_ID_KEY, sportId)

            val eventFragment = EventCompoFragment()
            eventFragment.arguments = bundle

            return eventFragment
        }
    }
}
