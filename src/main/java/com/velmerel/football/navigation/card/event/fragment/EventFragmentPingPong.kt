/*
 * Builds the event detail screen for one sport: it inflates a header layout, binds its views to
 * fields inherited from EventFragment, and fills the header with scores, a set label and a start
 * time. onCreateView must run first so the fields exist; onViewCreated then registers an app bar
 * offset listener and calls display. Both display and the listener read mEvent, and display clears
 * mHasStremaingAd before the listener's later runs read it to pick header dimensions. As the app
 * bar scrolls, the listener turns the vertical offset into mCollapseRatio, which drives margins,
 * alphas and visibility across the header.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterPingPong
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.util.Locale

class EventFragmentPingPong : EventFragment() {

    /**
     * Start time label, set by getStartedTime and faded by the offset listener; null until
     * onCreateView runs, and both users skip or assume it accordingly.
     */
    private var mTime: TextView? = null

    /**
     * Passes the class name to Tracker.log on every construction, including the framework's own
     * re-creation of the fragment.
     */
    init {
        Tracker.log("EventFragmentPingPong")
    }

    /*
     * PUBLIC METHODS
     */

    companion object {

        @JvmStatic
        @JvmOverloads
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType? = null): EventFragmentPingPong {

            val instance = EventFragmentPingPong()

            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_ARGUMENT, sportId)
            // The tab argument is only written when non-null, so a reader of TAB_ARGUMENT sees it
            // absent rather than null.
            tab?.let { args.putSerializable(EventFragment.TAB_ARGUMENT, it) }

            instance.arguments = args

            return instance
        }
    }

    /**
     * Only binds views to fields; nothing is filled in here, since display runs later from
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.event_fragment_handball, container, false)

        mTime = view.findViewById(R.id.time_indicator)

        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)

        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
        mHomeQualif = view.findViewById(R.id.event_home_team_qualif)
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif)
        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout)
        mContainer = view.findViewById(R.id.event_fragment_container)
        mNameContainer = view.findViewById(R.id.event_fragment_name_container)
        mTeamContainer = view.findViewById(R.id.event_fragment_team_container)
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container)
        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container)
        mHomeTeamImageIV = view.findViewById(R.id.event_home_team_image)
        mHomeTeamNameTV = view.findViewById(R.id.event_home_team_name)
        mHomeTeamScoreTV = view.findViewById(R.id.event_home_team_score)
        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container)
        mAwayTeamImageIV = view.findViewById(R.id.event_away_team_image)
        mAwayTeamNameTV = view.findViewById(R.id.event_away_team_name)
        mAwayTeamScoreTV = view.findViewById(R.id.event_away_team_score)
        mEventStateTV = view.findViewById(R.id.event_state)
        mCircleContainerV = view.findViewById(R.id.event_circle_container)
        mCompetitionNameTV = view.findViewById(R.id.event_competition_name)
        mViewPager = view.findViewById(R.id.event_view_pager)

        mScorePeriod = view.findViewById(R.id.event_score_period)

        mEventContainer = view.findViewById(R.id.event_container)
        mEventScoreContainer = view.findViewById(R.id.event_score_container)
        mFavoris = view.findViewById(R.id.event_favoris)
        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container)
        mHomeFavoris = view.findViewById(R.id.event_home_favoris)
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container)
        mAwayFavoris = view.findViewById(R.id.event_away_favoris)
        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout)
        mShareButton = view.findViewById(R.id.event_share_button)
        // The banner and streaming ad views are looked up like the others; display hides the ad
        // container whenever it exists.
        this.mBanner = view.findViewById(R.id.banner)
        this.mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        this.mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        return view
    }

    /**
     * Runs the shared display work first, then overrides the header for this sport: live
     * indicator, header height, main score, set label and start time.
     */
    override fun display() {
        super.display()

        // The resources calls below need the fragment to be attached, so nothing is done without
        // an activity.
        if (activity != null) {
            mEvent?.apply {

                // A non-finished event with coverage equal to 1 shows the no-live image instead of
                // the count text; any other case, including a finished event, shows the count.
                if (this.state != Event.State.FINISHED && this.coverage == 1) {
                    mCountTextView!!.visibility = View.GONE
                    mNoLiveIV!!.visibility = View.VISIBLE
                } else {
                    mCountTextView!!.visibility = View.VISIBLE
                    mNoLiveIV!!.visibility = View.GONE
                }

                if (mStreamingAdContainer != null) {

                    // Running or unknown state uses the taller header with the time indicator
                    val headerHeight: Int = if (this.state != null && (this.state != Event.State.RUNNING || this.state == Event.State.FINISHED))
                        R.dimen.event_fragment_header_height
                    else
                        R.dimen.event_fragment_header_height_hand

                    // With the ad always hidden here and mHasStremaingAd cleared, later runs of
                    // the offset listener pick the non-ad header dimensions.
                    mStreamingAdContainer!!.visibility = View.GONE
                    mHasStremaingAd = false

                    // The header frame and the outer container get the same height, so they stay
                    // in step for the chosen state.
                    val params = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
                    params.height = resources.getDimensionPixelSize(headerHeight)
                    mHeaderFrameLayout!!.layoutParams = params

                    val cParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                    cParams.height = resources.getDimensionPixelSize(headerHeight)
                    mContainer!!.layoutParams = cParams
                }

                if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
                    if (this.scores != null) {
                        // The displayed score is the entry under key 8; if it or the whole scores
                        // object is missing, both score texts are blanked rather than left stale.
                        val score = this.scores!!.getScore(8)

                        if (score != null) {
                            mHomeTeamScoreTV!!.text = score.home.toString()
                            mAwayTeamScoreTV!!.text = score.away.toString()

                        } else {
                            mHomeTeamScoreTV!!.text = ""
                            mAwayTeamScoreTV!!.text = ""
                        }
                    } else {
                        mHomeTeamScoreTV!!.text = ""
                        mAwayTeamScoreTV!!.text = ""
                    }
                }

                // Only this view's presence gates the whole block, though the branches also write
                // mEventStateTV.
                if (mScorePeriod != null)
                    when (state) {

                        Event.State.RUNNING -> {

                            // Running with a known period: periods 1 to 7 set the state text to
                            // the set label plus the number and show the start time; any other
                            // period value leaves the texts untouched.
                            if (period != null && datePeriod != null)

                                when (period) {
                                    1 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}1"
                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}1", false)

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}1"
                                        }
                                    }

                                    2 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}2"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}2"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}2", false)
                                    }

                                    3 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}3"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}3"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}3", false)
                                    }

                                    4 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}4"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}4"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}4", false)
                                    }

                                    5 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}5"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}5"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}5", false)
                                    }

                                    6 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}6"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}6"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}6", false)
                                    }

                                    7 -> {
                                        mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}7"

                                        if (scores?.getScore(8) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}7"
                                        }

                                        getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}7", false)
                                    }

                                    else -> {}
                                }

                            else {
                                // Without a period or its date the label ends in a dash and the
                                // start time is hidden, e.g. label text followed by "-".
                                mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_SET)}-"
                                getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}-", true)

                                if (scores?.getScore(8) != null) {
                                    mScorePeriod!!.visibility = View.VISIBLE
                                    mScorePeriod!!.text = "${resources.getString(R.string.EVENT_TIME_SET)}-"
                                }
                            }
                        }

                        // A finished event hides the start time and shows the end text; the period
                        // view is made visible when the key 8 score exists, but its text is left
                        // as it was.
                        Event.State.FINISHED -> {
                            getStartedTime(this, "${resources.getString(R.string.EVENT_TIME_SET)}-", true)

                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)

                            if (scores?.getScore(8) != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                            }
                        }

                        else -> {}
                    }
            }
        }
    }

    /**
     * Turns the resource text into a plain String, so any styling the CharSequence carried is
     * dropped.
     */
    private fun setTexFromResources(text: Int): String {
        return "${resources.getText(text)}"
    }

    /**
     * Shows or hides the start time; when shown, START_TIME_PERIOD is formatted with the period
     * label and two-digit hour and minute, e.g. hour 9 and minute 5 give "09" and "05".
     */
    private fun getStartedTime(event: Event, period: String, removeTiming: Boolean) {

        if (mTime != null) {

            if (removeTiming)
                mTime!!.visibility = View.GONE
            else {
                mTime!!.visibility = View.VISIBLE

                // This reads dateTimePeriod, while display tests datePeriod before passing
                // removeTiming as false.
                val dateTimePeriod = event.dateTimePeriod
                mTime!!.text = String.format(resources.getString(R.string.START_TIME_PERIOD),
                    period,
                    String.format(Locale.getDefault(), "%02d", dateTimePeriod!!.hourOfDay),
                    String.format(Locale.getDefault(), "%02d", dateTimePeriod.minuteOfHour)
                )
            }
        }
    }

    /*
     * LISTENERS
     * -------------------------------------------------
     *   <> onOffsetChanged
     * -------------------------------------------------
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is added before display runs, so the first layout pass already sees the
        // filled header.
        super.onViewCreated(view, savedInstanceState)

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // AppBarLayout reports verticalOffset as zero when fully expanded and increasingly
        // negative as it collapses.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            // Compared with List equality; the first callback always runs since lastHeaderInput
            // starts null, and repeats with the same offset, ad flag and state are skipped.
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput

            val headerHeight: Int
            val headerHeightCollapsed: Int

            // The condition reduces to a known state other than RUNNING; a running event, unknown
            // state or null event falls to the hand dimensions, matching the choice in display.
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                if (mHasStremaingAd) {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad)
                    headerHeightCollapsed = resources
                        .getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                    headerHeightCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            } else {
                if (mHasStremaingAd) {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand)
                    headerHeightCollapsed = resources
                        .getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand)
                } else {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_hand)
                    headerHeightCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand)
                }
            }

            // Fraction of the collapsible range already scrolled, e.g. header 200 px, collapsed 80
            // px and offset -60 give 60 / 120 = 0.5, and fully collapsed gives 1.
            mCollapseRatio = -verticalOffset / (headerHeight - headerHeightCollapsed).toFloat()

            // Header
            val params = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            // The container follows the offset upward, e.g. -60 moves its top margin to -60.
            params.topMargin = verticalOffset
            mContainer!!.layoutParams = params

            // Competition
            var pComp: RelativeLayout.LayoutParams? = null

            if (mCompetitionNameTV != null)
                pComp = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams

            // The competition name gets the opposite margin, e.g. +60 for an offset of -60.
            pComp!!.topMargin = -verticalOffset
            mCompetitionNameTV!!.layoutParams = pComp

            mCompetitionNameTV!!.alpha = 1f - mCollapseRatio
            // Views fade as the ratio grows and are only removed when it is exactly 1, that is
            // when the offset equals the whole collapsible range.
            mCompetitionNameTV!!.visibility = if (mCollapseRatio != 1f) View.VISIBLE else View.GONE

            // Score
            var scoreContainerTopMarginCollapsed: Int
            var scoreContainerTopMarginExpanded: Int

            // Same state split as the header choice above: null event, unknown state or RUNNING
            // use the hand margins.
            if (mEvent == null || mEvent!!.state == null || (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)) {
                scoreContainerTopMarginCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand)
                scoreContainerTopMarginExpanded = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand)
            } else {
                scoreContainerTopMarginCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed)
                scoreContainerTopMarginExpanded = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
            }

            val paramsCount = mEventScoreContainer?.layoutParams as RelativeLayout.LayoutParams
            // Linear blend between the two margins, e.g. expanded 40, collapsed 10 and ratio 0.5
            // give 40 + (10 - 40) * 0.5 = 25.
            paramsCount.topMargin = (scoreContainerTopMarginExpanded +
                    (scoreContainerTopMarginCollapsed - scoreContainerTopMarginExpanded) *
                    mCollapseRatio).toInt()
            mEventScoreContainer!!.layoutParams = paramsCount

            // Name
            var nameContainerTopMarginCollapsed: Int
            var nameContainerTopMarginExpanded: Int

            if (mEvent == null || mEvent!!.state == null || (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)) {
                nameContainerTopMarginCollapsed =  resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand)
                nameContainerTopMarginExpanded = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand)

            } else {
                nameContainerTopMarginCollapsed =  resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed)
                nameContainerTopMarginExpanded = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
            }

            // The name container moves with the same blend as the score container, using its own
            // pair of margins.
            val paramsName = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
            paramsName.topMargin = (nameContainerTopMarginExpanded +
                    (nameContainerTopMarginCollapsed - nameContainerTopMarginExpanded) *
                    mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = paramsName

            // Teams
            mTeamContainer!!.alpha = 1f - mCollapseRatio
            // Team and favourite rows fade and hide with the same ratio rule as the competition
            // name.
            mTeamContainer!!.visibility = if (mCollapseRatio != 1f) View.VISIBLE else View.GONE

            // Favoris
            mFavContainer!!.alpha = 1f - mCollapseRatio
            mFavContainer!!.visibility = if (mCollapseRatio != 1f) View.VISIBLE else View.GONE

            // Period
            if (mEvent != null && mEvent!!.state != null) {
                // A known state other than RUNNING always hides the start time; running or unknown
                // states fade it with the header.
                if (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED) {
                    mTime!!.visibility = View.GONE
                } else {
                    mTime!!.alpha = 1f - mCollapseRatio
                    mTime!!.visibility = if (mCollapseRatio != 1f) View.VISIBLE else View.GONE
                }
            } else {
                mTime!!.alpha = 1f - mCollapseRatio
                mTime!!.visibility = if (mCollapseRatio != 1f) View.VISIBLE else View.GONE
            }
        })


        // Called after the listener is in place; the listener reads mEvent and mHasStremaingAd,
        // which display may have changed.
        display()
    }

    /**
     * Supplies the ping pong detail adapter for the pager, built from the given context and
     * fragment manager.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterPingPong(context, fragmentManager)
    }
}
