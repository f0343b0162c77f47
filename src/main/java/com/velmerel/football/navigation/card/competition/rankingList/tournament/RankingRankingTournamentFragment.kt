/*
 * Shows a knockout tournament as horizontally paged bracket columns, one column per round. The
 * host creates it through getInstance with a list of competition ids, and onCreate reads that list
 * back. onViewCreated then asks RankingEventListLoader for the first competition. onSuccess groups
 * the returned events by round, pads the first round with one-sided entries, and hands the columns
 * to setBrackets, which builds the pager adapter. While the user swipes, onPageScrolled resizes
 * the bracket fragments on either side of the halfway point, and clicks on events or teams are
 * passed to the host context, which must implement Listener.
 */
package com.velmerel.football.navigation.card.competition.rankingList.tournament

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.zalvotix.bracketslib.EventListener
import com.zalvotix.bracketslib.TeamListener
import com.zalvotix.bracketslib.adapter.BracketsSectionAdapter
import com.zalvotix.bracketslib.customviews.WrapContentHeightViewPager
import com.zalvotix.bracketslib.fragment.BracketsColomnFragment
import com.zalvotix.bracketslib.model.ColumnData
import com.zalvotix.bracketslib.model.EventData
import com.zalvotix.bracketslib.model.TeamData
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

/**
 * Serves as the pager's scroll listener, the loader's callback and the bracket's team and event
 * click listener, so every one of these callbacks lands on this same instance.
 */
class RankingRankingTournamentFragment : Fragment(R.layout.ranking_ranking_tournament_fragment), ViewPager.OnPageChangeListener, RankingEventListLoader.Listener,
    TeamListener, EventListener {

    /**
     * Filled from the arguments bundle in onCreate; only the first entry's competitionId is ever
     * loaded, and the field stays null when the arguments carry no list.
     */
    private var mCompetitionDetailIdsList: ArrayList<IdsCompetitionData>? = null

    private var wrapContentHeightViewPager: WrapContentHeightViewPager? = null
    private var mListener: Listener? = null
    /**
     * Set in initViews; every pager call goes through ?. so nothing happens to it before the view
     * exists.
     */
    private var viewPager: WrapContentHeightViewPager? = null
    private var sectionAdapter: BracketsSectionAdapter? = null

    /**
     * Compared against SCROLL_STATE_SETTLING in onPageScrolled to choose between the resizing
     * branch and the bookkeeping-only branch; starts at 0.
     */
    private var mCurrentPagerState = 0
    /**
     * Page index last treated as the displayed one while swiping; onPageScrolled acts only when
     * its computed index differs from this, so each crossing of the halfway point triggers one
     * resize.
     */
    private var mNextSelectedScreen = 0

    private var sectionList: ArrayList<ColumnData>? = null

    /**
     * These defaults hold only until onCreate replaces them with resource colours.
     */
    private var backgroundColor = Color.WHITE
    private var bracketColor = Color.rgb(245, 245, 245)
    private var textColor = Color.BLACK

    init {
        Tracker.log(TAG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener fails at attach time with ClassCastException, so
        // once attached, clicks always have a receiver.
        mListener = if (context is Listener) {
            context
        } else {
            throw ClassCastException(
                context.toString()
                        + " must implement RankingRankingTournamentFragment.Listener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without getInstance; the id list then
        // stays null and onViewCreated starts no load.
        if (arguments != null) {

            mCompetitionDetailIdsList = requireArguments().getParcelableArrayList(COMPETITION_IDS_ARG)
            // This log line reads the first entry, or logs 0 when the list is null or empty.
            Log.i("ZALVOTIX", "id competition : ${mCompetitionDetailIdsList?.firstOrNull()?.competitionId ?: 0}")
        }

        // bracketColor and textColor go to the adapter, and backgroundColor goes to the pager in
        // initViews, so all three must be set before the view is created.
        backgroundColor = resources.getColor(R.color.colorBackground)
        bracketColor = resources.getColor(R.color.colorBackgroundSelected)
        textColor = resources.getColor(R.color.colorTextBlack)
    }

    private fun initViews(view: View) {
        // The cast target is nullable, so a missing container view leaves viewPager null rather
        // than throwing.
        viewPager = view.findViewById<View>(R.id.container) as WrapContentHeightViewPager?

        viewPager?.setBackgroundColor(backgroundColor)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The pager is looked up before the load is started, so it is in place when onSuccess
        // calls setBrackets.
        initViews(view)

        mCompetitionDetailIdsList?.let {
            if (it.size > 0) {
                val id = it[0].competitionId
                id?.let {
                    // Only the first competition is requested, and only when its competitionId is
                    // non-null; the result comes back through onSuccess on this fragment.
                    RankingEventListLoader.getData(
                        0,
                        id,
                        null,
                        this
                    )
                }
            }
        }
    }

    /**
     * Builds one ColumnData per round from the loaded events; a null eventList produces no columns
     * and leaves the pager untouched.
     */
    override fun onSuccess(id: Int, data: CompetitionDetail) {
        val eventList = data.eventList
        // Maps each tennisPosition to the first team seen at that position across home and away
        // sides of all events; later teams with the same position do not replace it.
        val teamByPosition = HashMap<Int, Team>()
        eventList?.let {

            for (event in eventList) {
                event.homeTeam?.tennisPosition?.let {
                    if (!teamByPosition.containsKey(it)) {
                        teamByPosition.put(it,
                            event.homeTeam!!
                        )
                    }
                }
                event.awayTeam?.tennisPosition?.let {
                    if (!teamByPosition.containsKey(it)) {
                        teamByPosition.put(it,
                            event.awayTeam!!
                        )
                    }
                }
            }
            // Sorted ascending by position, so first-round padding is inserted from the lowest
            // missing position upward.
            val sortedMap = teamByPosition.toSortedMap(compareBy { it })
            val sectionData: ArrayList<ColumnData> = ArrayList()
            var first = true
            // Rounds are processed, and columns added, in the order each round first appears in
            // eventList.
            for (round in getRounds(eventList)) {
                var eventDataList = ArrayList<EventData>()
                for (event in eventList) {
                    // Canceled events are left out of the bracket entirely; both sides' TeamData
                    // share the same event.scores value.
                    if (event.round == round && event.state != Event.State.CANCELED) {
                        val teamHomeEvent = TeamData()
                        teamHomeEvent.isHome = true
                        teamHomeEvent.team = event.homeTeam
                        teamHomeEvent.score = event.scores

                        val teamAwayEvent = TeamData()
                        teamAwayEvent.isHome = false
                        teamAwayEvent.team = event.awayTeam
                        teamAwayEvent.score = event.scores

                        val eventData = EventData()
                        eventData.event = event
                        eventData.teamHome = teamHomeEvent
                        eventData.teamAway = teamAwayEvent
                        eventDataList.add(eventData)
                    }
                }
                // Orders each round by home team position, with a missing position counting as 0
                // so such entries come first; for example, home positions 5, null, 1 become null,
                // 1, 5.
                eventDataList.sortWith(Comparator { a, b ->
                    (if (a.teamHome?.team?.tennisPosition != null) a.teamHome?.team?.tennisPosition!! else 0).compareTo(
                        if (b.teamHome?.team?.tennisPosition != null) b.teamHome?.team?.tennisPosition!! else 0
                    )
                })
                // The first round gets placeholder entries for teams that have no event yet
                if (first) {
                    first = false
                    val eventDataListUpdated = ArrayList<EventData>()
                    eventDataListUpdated.addAll(eventDataList)
                    // Membership is checked against the unpadded eventDataList; since each
                    // position occurs once in sortedMap, no position is padded twice.
                    for (map in sortedMap) {
                        if (!isContainTeam(
                                eventDataList,
                                map.key
                            )
                        ) {
                            // Odd positions become a home side with an empty away side, while even
                            // positions become an away side with an empty home side; neither
                            // placeholder carries an event, so it has nothing to pass on click.
                            if (map.key % 2 != 0) {

                                val teamHomeTBD = TeamData()
                                teamHomeTBD.isHome = true
                                teamHomeTBD.team = map.value


                                val teamAwayTBD = TeamData()
                                teamAwayTBD.isHome = false
                                val eventDataTBD = EventData()
                                eventDataTBD.teamHome = teamHomeTBD
                                eventDataTBD.teamAway = teamAwayTBD
                                // Inserted before the first entry holding a higher position,
                                // keeping the list ordered as padding grows; see
                                // getIndexOfTeamPosition for a worked case.
                                eventDataListUpdated.add(
                                    getIndexOfTeamPosition(
                                        eventDataListUpdated,
                                        map.key
                                    ), eventDataTBD
                                )
                            } else {

                                val teamHomeTBD = TeamData()
                                teamHomeTBD.isHome = false


                                val teamAwayTBD = TeamData()
                                teamAwayTBD.isHome = true
                                teamAwayTBD.team = map.value

                                val eventDataTBD = EventData()
                                eventDataTBD.teamHome = teamHomeTBD
                                eventDataTBD.teamAway = teamAwayTBD
                                eventDataListUpdated.add(
                                    getIndexOfTeamPosition(
                                        eventDataListUpdated,
                                        map.key
                                    ), eventDataTBD
                                )
                            }
                        }
                    }
                    // Only the first round is replaced by its padded copy; later rounds show just
                    // their real, non-canceled events.
                    eventDataList = eventDataListUpdated
                }

                val columnData = ColumnData()
                columnData.events = eventDataList
                sectionData.add(columnData)
            }
            setBrackets(sectionData)
        }
    }

    /**
     * Returns the first index whose home or away position exceeds tennisPosition, or the list size
     * to append at the end; missing positions count as 0. Example: for entries (1,2),(7,8) and
     * position 5, index 0 has 1 and 2, index 1 has 7 > 5, so 1 is returned.
     */
    private fun getIndexOfTeamPosition(
        eventDataList: ArrayList<EventData>,
        tennisPosition: Int
    ): Int {
        for (i in 0 until eventDataList.size) {
            val teamHomePosition: Int =
                if (eventDataList[i].teamHome?.team?.tennisPosition != null) eventDataList[i].teamHome?.team?.tennisPosition!! else 0

            if (teamHomePosition > tennisPosition) {
                return i
            }

            val teamAwayPosition: Int =
                if (eventDataList[i].teamAway?.team?.tennisPosition != null) eventDataList[i].teamAway?.team?.tennisPosition!! else 0

            if (teamAwayPosition > tennisPosition) {
                return i
            }
        }

        return eventDataList.size
    }

    /**
     * True when either side of any entry has exactly this position; sides without a team or
     * position never match.
     */
    private fun isContainTeam(
        eventDataList: ArrayList<EventData>,
        tennisPosition: Int
    ): Boolean {
        for (eventData in eventDataList) {
            if (eventData.teamHome?.team?.tennisPosition != null && eventData.teamHome?.team?.tennisPosition == tennisPosition) {
                return true
            }
            if (eventData.teamAway?.team?.tennisPosition != null && eventData.teamAway?.team?.tennisPosition == tennisPosition) {
                return true
            }
        }
        return false
    }

    /**
     * Collects distinct non-null round names in first-seen order; events whose round is null are
     * skipped here and so never reach any column.
     */
    private fun getRounds(eventList: List<Event>): List<String> {
        val rounds = ArrayList<String>()
        for (event in eventList) {
            event.round?.let {
                if (!rounds.contains(it)) {
                    rounds.add(it)
                }
            }
        }
        return rounds
    }

    /**
     * Replaces the held columns with a fresh copy and rebuilds the adapter; it can also be called
     * directly with ready-made column data.
     */
    fun setBrackets(columnDataList: List<ColumnData>) {
        sectionList = ArrayList<ColumnData>()
        sectionList?.addAll(columnDataList)
        intialiseViewPagerAdapter()
    }

    /**
     * Does nothing until sectionList is set. The adapter receives this fragment as both team and
     * event listener, which is how bracket clicks reach onClickTeam and onClickEvent.
     */
    private fun intialiseViewPagerAdapter() {
        if (sectionList != null) {
            sectionAdapter = BracketsSectionAdapter(
                childFragmentManager,
                sectionList!!,
                bracketColor,
                textColor,
                this,
                this
            )
            // Keeps up to 10 pages on each side of the current one alive, so getBracketsFragment
            // can find neighbouring column fragments among the child fragments while swiping.
            viewPager?.setOffscreenPageLimit(10)

            viewPager?.setAdapter(sectionAdapter)

            viewPager?.setCurrentItem(0)
            // The negative margin makes adjacent pages overlap by 200 px, so part of the next
            // column shows beside the current one.
            viewPager?.setPageMargin(-200)
            viewPager?.setHorizontalFadingEdgeEnabled(true)
            viewPager?.setFadingEdgeLength(50)

            viewPager?.addOnPageChangeListener(this)

            sectionAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Scales by the horizontal physical dpi rather than the density factor; with an xdpi of 320
     * against DENSITY_DEFAULT 160, 131 dp becomes 262 px, rounded to the nearest integer.
     */
    fun dpToPx(
        dp: Int
    ): Int {
        val displayMetrics: DisplayMetrics =
            requireContext().getResources().getDisplayMetrics()
        val px = Math.round(
            dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
        )
        return px
    }

    /**
     * A positionOffset above 0.5 means page position + 1 covers more than half the screen and
     * counts as displayed. Outside the settling state the neighbouring fragments are resized;
     * while settling, only mNextSelectedScreen is updated.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mCurrentPagerState != ViewPager.SCROLL_STATE_SETTLING) {


            if (positionOffset > 0.5) {
                val displayingNextPosition = position + 1

                if (displayingNextPosition != mNextSelectedScreen) {

                    mNextSelectedScreen = displayingNextPosition

                    // When the next page takes over, both the page being left and the new page are
                    // brought to 131 dp, each only if its first column is not already that height.
                    if (getBracketsFragment(position)!!.colomnList!![0].height != dpToPx(131)) {
                        getBracketsFragment(position)!!.shrinkView(dpToPx(131))
                    }



                    if (getBracketsFragment(displayingNextPosition)!!.colomnList!![0].height != dpToPx(
                            131
                        )
                    ) {
                        getBracketsFragment(displayingNextPosition)!!.shrinkView(
                            dpToPx(131)
                        )


                    }

                }
            } else {


                // Back under the halfway mark, the page at position counts as displayed again, and
                // the page after it is resized according to its bracket sizes.
                if (position != mNextSelectedScreen) {

                    mNextSelectedScreen = position

                    val displayingNextPosition = position + 1
                    // If the next fragment's current and previous bracket sizes match, both pages
                    // shrink to 131 dp; otherwise the next page expands to 262 dp and the current
                    // page shrinks.
                    if (getBracketsFragment(displayingNextPosition)!!.currentBracketSize == getBracketsFragment(
                            displayingNextPosition
                        )!!.previousBracketSize
                    ) {

                        getBracketsFragment(
                            displayingNextPosition
                        )!!.shrinkView(dpToPx(131))

                        getBracketsFragment(position)!!.shrinkView(
                            dpToPx(131)
                        )
                    } else {


                        if (getBracketsFragment(displayingNextPosition)!!.currentBracketSize != getBracketsFragment(
                                displayingNextPosition
                            )!!.previousBracketSize
                        ) {
                            getBracketsFragment(
                                displayingNextPosition
                            )!!.expandHeight(dpToPx(262))
                            getBracketsFragment(position)!!.shrinkView(
                                dpToPx(131)
                            )
                        }
                    }

                }
            }
        } else
        {


            if (positionOffset > 0.5) {
                val displayingNextPosition = position + 1

                if (displayingNextPosition != mNextSelectedScreen) {
                    mNextSelectedScreen = displayingNextPosition
                }
            } else {
                if (position != mNextSelectedScreen) {
                    mNextSelectedScreen = position
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * Stops at the first BracketsColomnFragment whose sectionNumber equals position. If none
     * matches, it returns the last BracketsColomnFragment seen, and it returns null only when
     * there is none at all.
     */
    fun getBracketsFragment(position: Int): BracketsColomnFragment? {
        var bracketsFragment: BracketsColomnFragment? = null
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BracketsColomnFragment) {
                bracketsFragment = fragment
                if (bracketsFragment.sectionNumber == position) {
                    break
                }
            }
        }

        return bracketsFragment
    }

    /**
     * Null events from the bracket are dropped; non-null ones are logged and forwarded to the host
     * listener.
     */
    override fun onClickEvent(event: Event?) {
        event?.let {
            event?.let {
                Log.i("ZALVOTIX", "--------------- click event id : ${event?.id}")
                mListener?.rankingRankingTournamentListFragmentOnEventSelected(
                    event
                )
            }
        }
    }

    /**
     * Null teams are dropped; non-null ones are logged and forwarded to the host listener.
     */
    override fun onClickTeam(team: Team?) {
        team?.let {
            team?.let {
                Log.i("ZALVOTIX", "--------------- click team id : ${team?.id}")
                mListener?.rankingRankingTournamentListFragmentOnTeamSelected(
                    team
                )
            }
        }
    }

    /**
     * Implemented by the host context and checked in onAttach; it receives the event or team the
     * user tapped in the bracket.
     */
    interface Listener {
        fun rankingRankingTournamentListFragmentOnEventSelected(event: Event)

        fun rankingRankingTournamentListFragmentOnTeamSelected(team: Team)
    }

    companion object {
        const val TAG = "RankingRankingTournamentFragment"
        private const val LOADER_ID = 1
        /**
         * Bundle key written by getInstance and read back by onCreate.
         */
        private const val COMPETITION_IDS_ARG = "competitionIds"

        /**
         * Stores the id list in the fragment's arguments so it survives recreation by the system;
         * a null list is stored as is and results in no load.
         */
        @JvmStatic
        fun getInstance(competitionDetailIdsList: ArrayList<IdsCompetitionData>?): RankingRankingTournamentFragment {
            val _fragment = RankingRankingTournamentFragment()

            val _arguments = Bundle()
            _arguments.putParcelableArrayList(
                COMPETITION_IDS_ARG,
                competitionDetailIdsList
            )

            _fragment.arguments = _arguments
            return _fragment
        }
    }


}
