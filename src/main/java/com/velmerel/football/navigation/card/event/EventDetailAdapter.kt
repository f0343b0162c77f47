/*
 * Base pager adapter for the event-detail tabs, with one page per DataType in availableDataTypes,
 * in list order. getCount and getPageTitle follow that list, which this class only reads; setEvent
 * stores the event and then runs the abstract calculateAvailablesDatas. Live fragments are looked
 * up in mFragmentHashMap by DataType identifier, and updateFragments, getPageTitle and
 * updateFavorite all reach the fragments through it. Until the list holds entries the pager has
 * zero pages.
 */
package com.velmerel.football.navigation.card.event

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.comment.EventCommentFragment
import com.velmerel.football.navigation.card.event.composition.EventCompoFragment
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType

/**
 * fm is forced non-null with !!, so passing null throws NullPointerException at construction. A
 * null context is kept as is and makes every page title null.
 */
abstract class EventDetailAdapter protected constructor(context: Context?, fm: FragmentManager?) :
    FragmentStatePagerAdapter(fm!!) {
    /**
     * The index of each entry is its tab position, used by getTabPosition, getCount and
     * getPageTitle.
     */
    val availableDataTypes = ArrayList<DataType>()
    protected var mEvent: Event? = null

    /**
     * Keyed by DataType.identifier; this class reads the map but never adds or removes entries.
     */
    protected val mFragmentHashMap = HashMap<Int?, Fragment>()

    private var mContext: Context? = null

    protected var mSportId: Int = 0

    init {
        Tracker.log("EventDetailAdapter")
        mContext = context
    }

    /**
     * Linear scan that returns the first matching index, e.g. [STATISTIC, ODDS] with tab ODDS
     * gives 1; a tab not in the list gives -1.
     */
    fun getTabPosition(tab: DataType): Int {
        for (i in 0..<availableDataTypes.size) {
            if (availableDataTypes.get(i) == tab) {
                return i
            }
        }

        return -1
    }

    /**
     * Each cached fragment must implement EventUpdateListener or the cast throws. The second
     * argument is true for the fragment of the tab at currentPosition, or for every entry when
     * updateAll is set.
     */
    fun updateFragments(event: Event, currentPosition: Int, updateAll: Boolean) {
        // getOrNull yields null for a position outside the list, such as -1, so then no fragment
        // counts as current and only updateAll decides the flag.
        val currentIdentifier = availableDataTypes.getOrNull(currentPosition)?.identifier
        for ((key, value) in mFragmentHashMap) {
            (value as EventUpdateListener).update(
                event,
                (currentIdentifier != null && key == currentIdentifier) || updateAll
            )
        }
    }

    override fun getCount(): Int {
        return availableDataTypes.size
    }

// region Override Method

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions past the end of the list return null. For each known tab, asking for its title
        // also calls updateViewSocialNetwork on that tab's cached fragment when one exists.
        if (availableDataTypes.size > position) {
            when (availableDataTypes.get(position)) {
                DataType.STATISTIC -> {
                    // The cast to the nullable type passes for a missing entry, but throws
                    // ClassCastException if the entry under this key is a different fragment
                    // class.
                    val statFragment =
                        mFragmentHashMap[DataType.STATISTIC.identifier] as EventStatFragment?
                    if (statFragment != null) {
                        statFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_STAT_TITLE)
                }

                DataType.HIGHLIGHT -> {
                    val highlightFragment =
                        mFragmentHashMap[DataType.HIGHLIGHT.identifier] as EventHighlightFragment?
                    if (highlightFragment != null) {
                        highlightFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()
                        ?.getString(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE)
                }

                DataType.VIDEO -> {
                    val videoFragment =
                        mFragmentHashMap[DataType.VIDEO.identifier] as EventVideoFragment?
                    if (videoFragment != null) {
                        videoFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_VIDEO_TITLE)
                }

                DataType.ODDS -> {
                    val oddsFragment =
                        mFragmentHashMap[DataType.ODDS.identifier] as EventOddsFragment?
                    if (oddsFragment != null) {
                        oddsFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_ODDS_TITLE)
                }

                DataType.COMMENT -> {
                    val commentFragment =
                        mFragmentHashMap[DataType.COMMENT.identifier] as EventCommentFragment?
                    if (commentFragment != null) {
                        commentFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_COMMENT_TITLE)
                }

                DataType.PRONOSTIC -> {
                    val pronoFragment =
                        mFragmentHashMap[DataType.PRONOSTIC.identifier] as EventPronoFragment?
                    if (pronoFragment != null) {
                        pronoFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_PRONO_TITLE)
                }

                DataType.COMPOSITION -> {
                    val compositionFragment =
                        mFragmentHashMap[DataType.COMPOSITION.identifier] as EventCompoFragment?
                    if (compositionFragment != null) {
                        compositionFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_COMPO_TITLE)
                }

                DataType.RANKING -> {
                    val rankingFragment =
                        mFragmentHashMap[DataType.RANKING.identifier] as EventRankingFragment?
                    if (rankingFragment != null) {
                        rankingFragment.updateViewSocialNetwork()
                    }
                    return mContext?.getResources()?.getString(R.string.EVENT_DETAIL_RANKING_TITLE)
                }

                // NEWS only supplies a title and touches no cached fragment.
                DataType.NEWS -> return mContext?.getResources()?.getString(R.string.NEWS_NAME)

                else -> {}
            }
        }
        // Reached for out-of-range positions and for DataType values without a case above.
        return null
    }

    // endregion
// region Public Method
    fun setEvent(event: Event?) {
        // The event is stored before the hook runs, so calculateAvailablesDatas sees the new value
        // of mEvent.
        mEvent = event
        calculateAvailablesDatas()
    }

    fun updateFavorite() {
        // Only entries that are EventStatFragment get updateFavorite; all other cached fragments
        // are skipped.
        for (fragment in mFragmentHashMap.entries) {
            if (fragment.value is EventStatFragment) {
                (fragment.value as EventStatFragment).updateFavorite()
            }
        }
    }

    protected abstract fun calculateAvailablesDatas()

    // endregion
    fun setSportId(sportId: Int) {
        mSportId = sportId
    }
}
