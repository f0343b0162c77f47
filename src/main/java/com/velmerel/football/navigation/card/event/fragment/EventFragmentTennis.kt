/*
 * Shows one tennis match on an event detail screen. The header holds five set columns, the current
 * game points, serve markers, rankings, seeding tags and team images, and it shrinks smoothly as
 * the app bar scrolls. getInstance packs the event, sport id and optional tab into the arguments.
 * onCreateView binds this class's views and the inherited EventFragment view fields from the
 * tennis layout. onViewCreated writes the set titles, installs the collapse listener and calls
 * display(). display() fills the texts and styles each set through updateDisplaySetLive,
 * updateDisplaySetEnd and getTime. The three styling helpers share the same five-column view
 * fields.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterTennis
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso
import org.joda.time.LocalDateTime

/**
 * Tennis version of EventFragment: it overrides view binding, header image loading, display and
 * the pager adapter, and adds the per-set header views declared below.
 */
class EventFragmentTennis : EventFragment() {

    companion object {

        /**
         * Convenience overload for callers with no tab to open; passing null means no TAB_ARGUMENT
         * entry is written at all.
         */
        fun getInstance(event: Event, sportId: Int): EventFragmentTennis {
            return getInstance(event, sportId, null)
        }

        /**
         * Builds the fragment through the arguments Bundle rather than a constructor, so the
         * values survive when the system recreates the fragment with the no-argument constructor.
         * The event may be null and is stored as-is. The tab goes in only when non-null, so a
         * reader can tell "no tab" by the key being absent. Event.DataType must be Serializable
         * for putSerializable to accept it.
         */
        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentTennis {
            val eventFragment = EventFragmentTennis()

            //Set parameters
            val bundle = Bundle()
            // The key names are constants of EventFragment, not of this class.
            bundle.putParcelable(EventFragment.EVENT_ARGUMENT, event)
            bundle.putInt(EventFragment.SPORT_ID_ARGUMENT, sportId)
            if (tab != null) {
                bundle.putSerializable(EventFragment.TAB_ARGUMENT, tab)
            }
            eventFragment.arguments = bundle

            return eventFragment
        }
    }

    //
    //Header - Live
    //

    private var mTitleS1TV: TextView? = null
    /**
     * With the field above, these are the five set-column titles. onViewCreated gives each one the
     * set resource text plus its digit. display() hides S4 and S5 whenever their set has no score.
     */
    private var mTitleS2TV: TextView? = null
    private var mTitleS3TV: TextView? = null
    private var mTitleS4TV: TextView? = null
    private var mTitleS5TV: TextView? = null

    /**
     * Home row: name, serve marker, current game point, one score cell per set, and a holder image
     * that is set to a white drawable when the player has an image URL.
     */
    private var mHomeTeamNameTabTV: TextView? = null
    private var mHomeTeamServiceTV: ImageView? = null
    private var mHomeTeamScorePointTV: TextView? = null
    private var mHomeTeamScoreS1TV: TextView? = null
    private var mHomeTeamScoreS2TV: TextView? = null
    private var mHomeTeamScoreS3TV: TextView? = null
    private var mHomeTeamScoreS4TV: TextView? = null
    private var mHomeTeamScoreS5TV: TextView? = null
    private var mHomeImageHolder: ImageView? = null

    /**
     * Away row, mirroring the home row field for field, so every display step that touches a home
     * view has a matching away step.
     */
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamServiceTV: ImageView? = null
    private var mAwayTeamScorePointTV: TextView? = null
    private var mAwayTeamScoreS1TV: TextView? = null
    private var mAwayTeamScoreS2TV: TextView? = null
    private var mAwayTeamScoreS3TV: TextView? = null
    private var mAwayTeamScoreS4TV: TextView? = null
    private var mAwayTeamScoreS5TV: TextView? = null
    private var mAwayImageHolder: ImageView? = null

    /**
     * Bottom cell of each set column. getTime blanks all five and then writes the elapsed minutes
     * only into the cell of the set being played.
     */
    private var mTimeS1TV: TextView? = null
    private var mTimeS2TV: TextView? = null
    private var mTimeS3TV: TextView? = null
    private var mTimeS4TV: TextView? = null
    private var mTimeS5TV: TextView? = null

    /**
     * Filled by display() from rankingName, ranking and nation, in whichever combination is
     * present.
     */
    private var mHomeTeamRankingTV: TextView? = null
    private var mAwayTeamRankingTV: TextView? = null
    /**
     * Shows event.round. The collapse listener fades it from half opacity (alpha 128) down to 0.
     */
    private var mCompetitionStateNameTV: TextView? = null

    /**
     * Row of set columns. The collapse listener shifts its bottom margin and squashes it
     * vertically to nothing when fully collapsed.
     */
    private var mScoreContainer: LinearLayout? = null

    /**
     * Bound from the layout, but every collapse-listener pass sets it to GONE.
     */
    private var mTime: TextView? = null


    /**
     * Runs on every construction, including when the fragment manager recreates the fragment, so
     * each instance is logged once.
     */
    init {
        Tracker.log("EventFragmentTennis")
    }

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view
     * itself. findViewById returns null for an id missing from the layout, which is why every
     * field here is nullable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val mainView = inflater.inflate(R.layout.event_fragment_tennis, container, false)

        // Match live
        mCircleView = mainView.findViewById(R.id.event_circle_view)
        // mCircleView, mCountTextView and mNoLiveIV are not declared in this class, so they come
        // from EventFragment and are pointed at this layout's views.
        mCountTextView = mainView.findViewById(R.id.count_textView)
        mNoLiveIV = mainView.findViewById(R.id.no_live_imageview)

        //Header - Live
        mScoreContainer = mainView.findViewById(R.id.event_fragment_score_container)

        //Score Title
        mTitleS1TV = mainView.findViewById(R.id.event_title_s1)
        mTitleS2TV = mainView.findViewById(R.id.event_title_s2)
        mTitleS3TV = mainView.findViewById(R.id.event_title_s3)
        mTitleS4TV = mainView.findViewById(R.id.event_title_s4)
        mTitleS5TV = mainView.findViewById(R.id.event_title_s5)

        //Home Tennis TextView
        mHomeTeamNameTabTV = mainView.findViewById(R.id.event_home_team_name_tab)
        mHomeTeamServiceTV = mainView.findViewById(R.id.event_home_team_service)
        mHomeTeamScorePointTV = mainView.findViewById(R.id.event_home_team_score_point)
        mHomeTeamScoreS1TV = mainView.findViewById(R.id.event_home_team_score_s1)
        mHomeTeamScoreS2TV = mainView.findViewById(R.id.event_home_team_score_s2)
        mHomeTeamScoreS3TV = mainView.findViewById(R.id.event_home_team_score_s3)
        mHomeTeamScoreS4TV = mainView.findViewById(R.id.event_home_team_score_s4)
        mHomeTeamScoreS5TV = mainView.findViewById(R.id.event_home_team_score_s5)

        //Away Tennis TextView
        mAwayTeamNameTabTV = mainView.findViewById(R.id.event_away_team_name_tab)
        mAwayTeamServiceTV = mainView.findViewById(R.id.event_away_team_service)
        mAwayTeamScorePointTV = mainView.findViewById(R.id.event_away_team_score_point)
        mAwayTeamScoreS1TV = mainView.findViewById(R.id.event_away_team_score_s1)
        mAwayTeamScoreS2TV = mainView.findViewById(R.id.event_away_team_score_s2)
        mAwayTeamScoreS3TV = mainView.findViewById(R.id.event_away_team_score_s3)
        mAwayTeamScoreS4TV = mainView.findViewById(R.id.event_away_team_score_s4)
        mAwayTeamScoreS5TV = mainView.findViewById(R.id.event_away_team_score_s5)

        //Set Duration
        mTimeS1TV = mainView.findViewById(R.id.event_time_s1)
        mTimeS2TV = mainView.findViewById(R.id.event_time_s2)
        mTimeS3TV = mainView.findViewById(R.id.event_time_s3)
        mTimeS4TV = mainView.findViewById(R.id.event_time_s4)
        mTimeS5TV = mainView.findViewById(R.id.event_time_s5)

        //Ranking and Country
        mHomeTeamRankingTV = mainView.findViewById(R.id.event_home_team_ranking)
        mAwayTeamRankingTV = mainView.findViewById(R.id.event_away_team_ranking)

        //Competition state (round)
        mCompetitionStateNameTV = mainView.findViewById(R.id.event_competition_state_name)

        //Tennis Image Holder
        mHomeImageHolder = mainView.findViewById(R.id.event_home_team_image_holder)
        mAwayImageHolder = mainView.findViewById(R.id.event_away_team_image_holder)

        //Time
        mTime = mainView.findViewById(R.id.time_indicator)

        // Default
        mHomeQualif = mainView.findViewById(R.id.event_home_team_qualif)
        mAwayQualif = mainView.findViewById(R.id.event_away_team_qualif)
        // Like the two above, these fields are inherited from EventFragment. Assigning them here
        // ties the base class fields to views in the tennis layout.
        mHeaderFrameLayout = mainView.findViewById(R.id.event_header_frame_layout)
        mContainer = mainView.findViewById(R.id.event_fragment_container)
        mNameContainer = mainView.findViewById(R.id.event_fragment_name_container)
        mTeamContainer = mainView.findViewById(R.id.event_fragment_team_container)
        mFavContainer = mainView.findViewById(R.id.event_fragment_fav_container)
        mHomeTeamContainerV = mainView.findViewById(R.id.event_fragment_home_team_container)
        mHomeTeamImageIV = mainView.findViewById(R.id.event_home_team_image)
        mHomeTeamNameTV = mainView.findViewById(R.id.event_home_team_name)
        mHomeTeamScoreTV = mainView.findViewById(R.id.event_home_team_score)
        mAwayTeamContainerV = mainView.findViewById(R.id.event_fragment_away_team_container)
        mAwayTeamImageIV = mainView.findViewById(R.id.event_away_team_image)
        mAwayTeamNameTV = mainView.findViewById(R.id.event_away_team_name)
        mAwayTeamScoreTV = mainView.findViewById(R.id.event_away_team_score)
        mEventStateTV = mainView.findViewById(R.id.event_state)
        mCircleContainerV = mainView.findViewById(R.id.event_circle_container)
        mCompetitionNameTV = mainView.findViewById(R.id.event_competition_name)
        mViewPager = mainView.findViewById(R.id.event_view_pager)
        mScorePeriod = mainView.findViewById(R.id.event_score_period)
        mEventContainer = mainView.findViewById(R.id.event_container)
        mEventScoreContainer = mainView.findViewById(R.id.event_score_container)
        mFavoris = mainView.findViewById(R.id.event_favoris)
        mHomeFavorisContainer = mainView.findViewById(R.id.event_home_favoris_container)
        mHomeFavoris = mainView.findViewById(R.id.event_home_favoris)
        mAwayFavorisContainer = mainView.findViewById(R.id.event_away_favoris_container)
        mAwayFavoris = mainView.findViewById(R.id.event_away_favoris)
        mAppBarLayout = mainView.findViewById(R.id.event_fragment_app_bar_layout)
        mShareButton = mainView.findViewById(R.id.event_share_button)
        mBanner = mainView.findViewById(R.id.banner)
        mStreamingAdContainer = mainView.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = mainView.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        return mainView
    }

    /**
     * Runs the base header update first, then handles team images only when the sport id is the
     * tennis id. A player with an image URL gets the white holder background and a Picasso load
     * that falls back to the sport's default icon on error. A player without one gets the default
     * icon directly. A null team leaves its image untouched.
     */
    override fun updateHeader() {
        super.updateHeader()

        // Tennis
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            // let works here only as a null check on the view. The load targets the field itself,
            // not the lambda parameter.
            mHomeTeamImageIV?.let {
                if (mEvent!!.homeTeam != null) {
                    val teamImageURL = ImageHelper.getTeamImageURL(mEvent!!.homeTeam!!.imageURL, mSportId)
                    if (mEvent!!.homeTeam?.imageURL != null) {
                        mHomeImageHolder?.setImageResource(R.drawable.white)
                        Picasso.get().load(teamImageURL).error(ImageHelper.defaultIconBySport()).into(mHomeTeamImageIV)
                    } else {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(mHomeTeamImageIV)
                    }
                }
            }

            // Same steps as the home image, applied to the away player and the away holder.
            mAwayTeamImageIV?.let {
                if (mEvent!!.awayTeam != null) {
                    val teamImageURL = ImageHelper.getTeamImageURL(mEvent!!.awayTeam!!.imageURL, mSportId)
                    if (mEvent!!.awayTeam?.imageURL != null) {
                        mAwayImageHolder?.setImageResource(R.drawable.white)
                        Picasso.get().load(teamImageURL).error(ImageHelper.defaultIconBySport()).into(mAwayTeamImageIV)
                    } else {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(mAwayTeamImageIV)
                    }
                }
            }
        }
    }

    /**
     * Calls super first so the base setup runs before the tennis-specific work. The listener is
     * registered before display() renders the first state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Set titles
        mTitleS1TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "1"
        // Each title is the resource text with the digit appended and no separator. getTime
        // compares its period label against exactly this concatenation, so both places must build
        // the string the same way.
        mTitleS2TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "2"
        mTitleS3TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "3"
        mTitleS4TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "4"
        mTitleS5TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "5"

        //Add listener to header when collapse it

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // lastHeaderInput is a local captured by the lambda, so each onViewCreated starts with a
        // fresh cache and the first callback always lays out.
        mAppBarLayout!!.addOnOffsetChangedListener { appBarLayout, verticalOffset ->

            if (activity != null) {
                // Lists compare element by element. Two callbacks with offset -120, the same ad
                // flag and the same state produce equal lists, and the second one returns before
                // any layout change.
                val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
                if (headerInput == lastHeaderInput) return@addOnOffsetChangedListener
                lastHeaderInput = headerInput
                //Collapse ratio
                val headerHeight = if (mHasStremaingAd) {
                    resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis)
                } else {
                    resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis)
                }
                val headerHeightCollapsed = if (mHasStremaingAd) {
                    resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
                // verticalOffset runs from 0 down to minus the scrollable range, so the ratio
                // grows from 0 while the header collapses. With a 300px header and a 100px
                // collapsed height, an offset of -100 gives 0.5 and -200 gives 1.0. Every fade,
                // scale and margin below derives from this one value.
                mCollapseRatio = -verticalOffset.toFloat() / (headerHeight - headerHeightCollapsed)

                //Scroll container
                val containerLayoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                // The negative offset becomes a negative top margin, so the container moves up in
                // step with the app bar.
                containerLayoutParams.topMargin = verticalOffset
                mContainer!!.layoutParams = containerLayoutParams

                val layoutParams = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Integer division truncates toward zero: an offset of -100 gives a margin of -33,
                // so the score row moves at a third of the scroll speed.
                layoutParams.bottomMargin = verticalOffset / 3
                mScoreContainer!!.layoutParams = layoutParams
                // At ratio 1 the scale reaches 0, which flattens the set columns completely.
                mScoreContainer!!.scaleY = 1f - mCollapseRatio

                //Collapse header
                val competitionNameLayoutParams = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
                competitionNameLayoutParams.topMargin = -verticalOffset
                mCompetitionNameTV!!.layoutParams = competitionNameLayoutParams
                // The alpha channel comes from the ratio: ratio 0.5 gives (255*0.5).toInt() = 127.
                // The state name below starts at 128, so ratio 0.5 gives it 64.
                mCompetitionNameTV!!.setTextColor(Color.argb((255 * (1f - mCollapseRatio)).toInt(), 255, 255, 255))
                mCompetitionStateNameTV!!.setTextColor(Color.argb((128 * (1f - mCollapseRatio)).toInt(), 255, 255, 255))

                //Event-score-container (Tennis)
                val eventScoreMarginTopMin = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
                val eventScoreMarginTopMax = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_tennis)
                val eventScoreLayoutParams = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Linear interpolation between the expanded and collapsed margins. With a minimum
                // of 10px, a maximum of 40px and a ratio of 0.5, the margin is 10 + 0.5*30 = 25px.
                eventScoreLayoutParams.topMargin = (eventScoreMarginTopMin + mCollapseRatio * (eventScoreMarginTopMax - eventScoreMarginTopMin)).toInt()
                mEventScoreContainer!!.layoutParams = eventScoreLayoutParams

                //Name-container
                val nameMarginTopMin = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
                val nameMarginTopMax = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_tennis)
                val nameLayoutParams = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Same interpolation for the name container, using the tennis-specific collapsed
                // margin.
                nameLayoutParams.topMargin = (nameMarginTopMin + mCollapseRatio * (nameMarginTopMax - nameMarginTopMin)).toInt()
                mNameContainer!!.layoutParams = nameLayoutParams

                //Event-state
                val stateMarginTopDifference = resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)
                val stateLayoutParams = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams
                // Reuses the name container's interpolated margin and adds a fixed difference, so
                // the state text keeps the same distance below the names at every ratio. The sum
                // is rounded once, so it can differ by one pixel from the rounded name margin plus
                // the difference.
                stateLayoutParams.topMargin = ((nameMarginTopMin + mCollapseRatio * (nameMarginTopMax - nameMarginTopMin) + stateMarginTopDifference)).toInt()
                mEventStateTV!!.layoutParams = stateLayoutParams

                //Team-container
                mTeamContainer!!.alpha = 1f - mCollapseRatio
                // GONE only at exactly 1f. Any ratio just below 1 keeps the view VISIBLE but
                // nearly transparent.
                mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

                //Fav-container
                mFavContainer!!.alpha = 1f - mCollapseRatio
                mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

                //Time indicator
                mTime!!.visibility = View.GONE
            }
        }
        // Draws the current event once the listener is in place. Later calls can come from the
        // base class through the override below.
        display()
    }

    /**
     * Everything after super.display() depends on both an attached activity (for resources and
     * requireActivity) and a loaded event. If either is missing, this method changes nothing
     * beyond what the base class does.
     */
    override fun display() {
        super.display()

        if (activity != null && mEvent != null) {
            val event = mEvent!!

            // A not-finished event with coverage_2 equal to 1 shows the no-live image instead of
            // the counter. A finished event always shows the counter, whatever its coverage.
            if (event.state != Event.State.FINISHED && event.coverage_2 != null && event.coverage_2 == 1) {
                mCountTextView!!.visibility = View.GONE
                mNoLiveIV!!.visibility = View.VISIBLE
            } else {
                mCountTextView!!.visibility = View.VISIBLE
                mNoLiveIV!!.visibility = View.GONE
            }

            // When round is null the previous text stays in place, because nothing clears it.
            if (mCompetitionStateNameTV != null && event.round != null) {
                mCompetitionStateNameTV!!.text = event.round
            }

            //Header height when there is a streaming ad container
            if (mStreamingAdContainer != null) {
                // The header frame and the scroll container get the same height, chosen by the ad
                // flag. These are the same two dimensions the collapse listener uses for its
                // ratio.
                val headerFrameLayoutParams = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
                headerFrameLayoutParams.height = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis)
                mHeaderFrameLayout!!.layoutParams = headerFrameLayoutParams

                val containerLayoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                containerLayoutParams.height = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis)
                mContainer!!.layoutParams = containerLayoutParams
            }

            //Set scores
            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null && event.scores != null) {
                // Index 6 lies past the five set indices and feeds the big main score views. A
                // null result blanks them rather than showing a dash.
                val finalSScore = event.scores!!.getScore(6)
                if (finalSScore != null) {
                    mHomeTeamScoreTV!!.text = finalSScore.home.toString()
                    mAwayTeamScoreTV!!.text = finalSScore.away.toString()
                } else {
                    mHomeTeamScoreTV!!.text = ""
                    mAwayTeamScoreTV!!.text = ""
                }
            }

            //Home team name
            if (mHomeTeamNameTabTV != null && event.homeTeam != null) {
                // The tab name is the plain name. The main name view below adds a seeding or
                // entry-type tag.
                mHomeTeamNameTabTV!!.text = event.homeTeam!!.name
            }

            if (mHomeTeamNameTV != null && event.homeTeam != null) {
                // Only one tag is added. A seed wins over tennisType, then type 2 adds " (WC)",
                // type 3 adds " (Q)" and type 4 adds " (LL)". Seed 3 gives "Name (3)", and any
                // other type leaves the name bare.
                var hometeamName = event.homeTeam?.name

                //  Tennis-specific stuff
                if (event.homeTeam?.seeded != null) {
                    hometeamName += " (" + event.homeTeam?.seeded + ")"
                } else if (event.homeTeam != null && event.homeTeam?.tennisType == 2) {
                    hometeamName += " (WC)"
                } else if (event.homeTeam != null && event.homeTeam?.tennisType == 3) {
                    hometeamName += " (Q)"
                } else if (event.homeTeam != null && event.homeTeam?.tennisType == 4) {
                    hometeamName += " (LL)"
                }
                mHomeTeamNameTV!!.text = hometeamName
            }

            //Away team name
            if (mAwayTeamNameTabTV != null && event.awayTeam != null) {
                mAwayTeamNameTabTV!!.text = event.awayTeam!!.name
            }

            if (mAwayTeamNameTV != null && event.awayTeam != null) {
                // Same tag rules as the home name, applied to the away player.
                var awayTeamName = event.awayTeam?.name
                //Tennis-specific stuff
                if (event.awayTeam?.seeded != null) {
                    awayTeamName += " (" + event.awayTeam?.seeded + ")"
                } else if (event.awayTeam != null && event.awayTeam?.tennisType == 2) {
                    awayTeamName += " (WC)"
                } else if (event.awayTeam != null && event.awayTeam?.tennisType == 3) {
                    awayTeamName += " (Q)"
                } else if (event.awayTeam != null && event.awayTeam?.tennisType == 4) {
                    awayTeamName += " (LL)"
                }
                mAwayTeamNameTV!!.text = awayTeamName
            }

            //Home stats
            if (mHomeTeamRankingTV != null && event.homeTeam != null) {
                // With all three values the text reads like "ATP 5 - FRA". Without a nation it
                // reads "ATP 5", and with only a nation just "FRA". If none fit, the old text
                // stays.
                if (event.homeTeam?.rankingName != null && event.homeTeam?.ranking != null && event.homeTeam?.nation != null) {
                    mHomeTeamRankingTV!!.text = "${event.homeTeam?.rankingName} ${event.homeTeam?.ranking} - ${event.homeTeam?.nation}"
                } else if (event.homeTeam?.rankingName != null && event.homeTeam?.ranking != null) {
                    mHomeTeamRankingTV!!.text = "${event.homeTeam?.rankingName} ${event.homeTeam?.ranking}"
                } else if (event.homeTeam?.nation != null) {
                    mHomeTeamRankingTV!!.text = "${event.homeTeam?.nation}"
                }
            }

            //Away stats
            if (mAwayTeamRankingTV != null && event.awayTeam != null) {
                // Same three-way choice as the home ranking, for the away player.
                if (event.awayTeam?.rankingName != null && event.awayTeam?.ranking != null && event.awayTeam?.nation != null) {
                    mAwayTeamRankingTV!!.text = "${event.awayTeam?.rankingName} ${event.awayTeam?.ranking} - ${event.awayTeam?.nation}"
                } else if (event.awayTeam?.rankingName != null && event.awayTeam?.ranking != null) {
                    mAwayTeamRankingTV!!.text = "${event.awayTeam?.rankingName} ${event.awayTeam?.ranking}"
                } else if (event.awayTeam?.nation != null) {
                    mAwayTeamRankingTV!!.text = "${event.awayTeam?.nation}"
                }
            }

            //Games
            var scoreS1: IScores.Score? = null
            // A missing score list or a missing set shows "-". scoreS1 keeps the fetched score for
            // the styling calls in the state switch. If the cells are absent it stays null, and
            // updateDisplaySetEnd then skips set 1.
            if (mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
                if (event.scores != null) {
                    scoreS1 = event.scores!!.getScore(1)
                    if (scoreS1 != null) {
                        mHomeTeamScoreS1TV!!.text = scoreS1.home.toString()
                        mAwayTeamScoreS1TV!!.text = scoreS1.away.toString()
                    } else {
                        mHomeTeamScoreS1TV!!.text = "-"
                        mAwayTeamScoreS1TV!!.text = "-"
                    }
                } else {
                    mHomeTeamScoreS1TV!!.text = "-"
                    mAwayTeamScoreS1TV!!.text = "-"
                }
            }

            // Same pattern for set 2. Sets 1 to 3 always stay visible and fall back to a dash.
            var scoreS2: IScores.Score? = null
            if (mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
                if (event.scores != null) {
                    scoreS2 = event.scores!!.getScore(2)
                    if (scoreS2 != null) {
                        mHomeTeamScoreS2TV!!.text = scoreS2.home.toString()
                        mAwayTeamScoreS2TV!!.text = scoreS2.away.toString()
                    } else {
                        mHomeTeamScoreS2TV!!.text = "-"
                        mAwayTeamScoreS2TV!!.text = "-"
                    }
                } else {
                    mHomeTeamScoreS2TV!!.text = "-"
                    mAwayTeamScoreS2TV!!.text = "-"
                }
            }

            // Same pattern for set 3.
            var scoreS3: IScores.Score? = null
            if (mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
                if (event.scores != null) {
                    scoreS3 = event.scores!!.getScore(3)
                    if (scoreS3 != null) {
                        mHomeTeamScoreS3TV!!.text = scoreS3.home.toString()
                        mAwayTeamScoreS3TV!!.text = scoreS3.away.toString()
                    } else {
                        mHomeTeamScoreS3TV!!.text = "-"
                        mAwayTeamScoreS3TV!!.text = "-"
                    }
                } else {
                    mHomeTeamScoreS3TV!!.text = "-"
                    mAwayTeamScoreS3TV!!.text = "-"
                }
            }

            // Sets 4 and 5 behave differently from the first three. Without a score, the whole
            // column (title, both cells and the time cell) turns GONE so the row shrinks to three
            // columns. It becomes VISIBLE again once a score for that set arrives.
            var scoreS4: IScores.Score? = null
            if (mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
                if (event.scores != null) {
                    scoreS4 = event.scores!!.getScore(4)
                    if (scoreS4 != null) {
                        mTitleS4TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS4TV!!.visibility = View.VISIBLE
                        mAwayTeamScoreS4TV!!.visibility = View.VISIBLE
                        mTimeS4TV!!.visibility = View.VISIBLE

                        mHomeTeamScoreS4TV!!.text = scoreS4.home.toString()
                        mAwayTeamScoreS4TV!!.text = scoreS4.away.toString()
                    } else {
                        mTitleS4TV!!.visibility = View.GONE
                        mHomeTeamScoreS4TV!!.visibility = View.GONE
                        mAwayTeamScoreS4TV!!.visibility = View.GONE
                        mTimeS4TV!!.visibility = View.GONE
                    }
                } else {
                    mTitleS4TV!!.visibility = View.GONE
                    mHomeTeamScoreS4TV!!.visibility = View.GONE
                    mAwayTeamScoreS4TV!!.visibility = View.GONE
                    mTimeS4TV!!.visibility = View.GONE
                }
            }

            // Same show-or-hide rule for set 5, which appears only when a fifth score exists.
            var scoreS5: IScores.Score? = null
            if (mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
                if (event.scores != null) {
                    scoreS5 = event.scores!!.getScore(5)
                    if (scoreS5 != null) {
                        mTitleS5TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS5TV!!.visibility = View.VISIBLE
                        mAwayTeamScoreS5TV!!.visibility = View.VISIBLE
                        mTimeS5TV!!.visibility = View.VISIBLE

                        mHomeTeamScoreS5TV!!.text = scoreS5.home.toString()
                        mAwayTeamScoreS5TV!!.text = scoreS5.away.toString()
                    } else {
                        mTitleS5TV!!.visibility = View.GONE
                        mHomeTeamScoreS5TV!!.visibility = View.GONE
                        mAwayTeamScoreS5TV!!.visibility = View.GONE
                        mTimeS5TV!!.visibility = View.GONE
                    }
                } else {
                    mTitleS5TV!!.visibility = View.GONE
                    mHomeTeamScoreS5TV!!.visibility = View.GONE
                    mAwayTeamScoreS5TV!!.visibility = View.GONE
                    mTimeS5TV!!.visibility = View.GONE
                }
            }

            //State set
            when (event.state) {
                // Live match: style the sets, mark the server and show the current game points.
                Event.State.RUNNING -> {
                    //Score set
                    if (event.period != null && event.datePeriod != null) {

                        // The nested checks pick the branch by period value. Period 3, for
                        // example, gives end styling to sets 1 and 2, live styling to set 3, and a
                        // getTime call with the set-3 label. A period outside 1 to 5 matches no
                        // branch, so no set is marked live and the time cells are not refreshed.
                        if (event.period == null || event.period != 1) {
                            if (event.period == null || event.period != 2) {
                                if (event.period == null || event.period != 3) {
                                    if (event.period == null || event.period != 4) {
                                        if (event.period != null && event.period == 5) {
                                            // Finished sets get the winner and loser look, but
                                            // only when their score exists, because
                                            // updateDisplaySetEnd does nothing on a null score.
                                            updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                            updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                            updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                            updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                                            updateDisplaySetLive(mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                                            getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "5")
                                        }
                                    } else {
                                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                        updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                        updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                        updateDisplaySetLive(mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "4")
                                    }
                                } else {
                                    updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                    updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                    updateDisplaySetLive(mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                    getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "3")
                                }
                            } else {
                                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                updateDisplaySetLive(mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "2")
                            }
                        } else {
                            //Set1 Live
                            updateDisplaySetLive(mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                            getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "1")
                        }
                    }

                    //Service player
                    if (event.servicePlayer != null && mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                        // Enum constants are singletons, so identity comparison selects the
                        // server. INVISIBLE rather than GONE keeps the icon's space, so the names
                        // do not shift when the serve changes sides.
                        if (event.servicePlayer === Event.Service.HOME_SERVICE) {
                            mHomeTeamServiceTV!!.visibility = View.VISIBLE
                        } else {
                            mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                        }
                        if (event.servicePlayer === Event.Service.AWAY_SERVICE) {
                            mAwayTeamServiceTV!!.visibility = View.VISIBLE
                        } else {
                            mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                        }
                    } else if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                        mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                        mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                    }

                    //Point set (50 stands for advantage)
                    val gameScore = event.gameScore
                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                        if (gameScore != null) {

                            // A game at 40 against advantage shows "40" on one side and "A" on the
                            // other. Every other value is printed as its number.
                            mHomeTeamScorePointTV!!.text = (if (gameScore.home == 50) "A" else gameScore.home.toString())
                            mAwayTeamScorePointTV!!.text = (if (gameScore.away == 50) "A" else gameScore.away.toString())
                        } else {
                            mHomeTeamScorePointTV!!.text = ""
                            mAwayTeamScorePointTV!!.text = ""
                        }
                    }
                }
                // Finished match: all five sets get end styling where a score exists, the serve
                // markers are hidden and the point cells are cleared. For any other state the else
                // branch leaves the styling from earlier calls in place.
                Event.State.FINISHED -> {
                    //Set1 end
                    updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)

                    //Set2 end
                    updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)

                    //Set3 end
                    updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)

                    //Set4 end
                    updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)

                    //Set5 end
                    updateDisplaySetEnd(scoreS5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)

                    //Remove services
                    if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                        mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                        mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                    }

                    //Remove game set
                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                        mHomeTeamScorePointTV!!.text = ""
                        mAwayTeamScorePointTV!!.text = ""
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Marks one set column as live. The top, middle and bottom selector backgrounds form a
     * highlighted column, and the scores and time use the live color, bold type and full opacity.
     * It does nothing unless all four views exist. The font is reloaded from assets on every call,
     * and requireActivity throws if the fragment is detached.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {
        if (titleTV != null && homeTV != null && awayTV != null && timeTV != null) {
            Compat.setBackgroundDrawable(titleTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_up))
            Compat.setBackgroundDrawable(homeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))
            Compat.setBackgroundDrawable(awayTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))
            Compat.setBackgroundDrawable(timeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_down))
            homeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1.0f
            awayTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1.0f
            timeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            timeTV.alpha = 1.0f
        }
    }

    /**
     * Gives a completed set its resting look: backgrounds are cleared and text is white. The
     * winner's cell is bold at full opacity and the other is medium at 0.7, so 6-4 highlights home
     * and 6-6 dims both. A null score makes it a no-op, so the column keeps any earlier live
     * styling. timeTV must be non-null whenever the scores are.
     */
    private fun updateDisplaySetEnd(score: IScores.Score?, homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            Compat.setBackgroundDrawable(titleTV, null)
            Compat.setBackgroundDrawable(homeTV, null)
            Compat.setBackgroundDrawable(awayTV, null)
            Compat.setBackgroundDrawable(timeTV, null)
            homeTV.setTextColor(Color.WHITE)
            awayTV.setTextColor(Color.WHITE)
            timeTV!!.setTextColor(Color.WHITE)
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1.0f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1.0f
            } else {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
            timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            timeTV.alpha = 0.7f
        }
    }

    //Get current minute
    private fun getTime(event: Event, period: String) {
        // Writes the period label into the event state view, then shows the minutes elapsed in
        // that set under its column. The label matching here depends on the same
        // resource-plus-digit format used for the set titles.
        if (mEventStateTV != null) {
            mEventStateTV!!.text = period
        }
        // The reset and time update run only if all five time cells exist. Otherwise the cells are
        // left untouched.
        if (mTimeS1TV != null && mTimeS2TV != null && mTimeS3TV != null && mTimeS4TV != null && mTimeS5TV != null) {
            //Reset
            mTimeS1TV!!.text = ""
            mTimeS2TV!!.text = ""
            mTimeS3TV!!.text = ""
            mTimeS4TV!!.text = ""
            mTimeS5TV!!.text = ""

            //Elapsed time since the period started
            val nowDate = LocalDateTime.now()
            // Both times go through toDateTime() in the default zone, so the zone cancels in the
            // difference. Configs.offsetGMT is added after dividing by 1000, so it counts as
            // seconds. A period that started at 10:00:00, read at 10:23:45 with an offset of 0,
            // gives 1425 seconds and 23 minutes.
            val dateTimePeriod = event.dateTimePeriod
            val second = (nowDate.toDateTime().millis - dateTimePeriod.toDateTime().millis) / 1000.0f + Configs.offsetGMT
            // toInt truncates, so 23.75 minutes shows as 23'.
            val minute = (second / 60.0f).toInt()

            //Set time
            if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "1") {
                // Only the live set's cell gets "N'", for example "23'". The other four stay blank
                // after the reset.
                mTimeS1TV!!.text = "$minute'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "2") {
                mTimeS2TV!!.text = "$minute'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "3") {
                mTimeS3TV!!.text = "$minute'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "4") {
                mTimeS4TV!!.text = "$minute'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "5") {
                mTimeS5TV!!.text = "$minute'"
            }
        }
    }

    /**
     * getText returns a CharSequence, and toString drops any styling so the result can be
     * concatenated and compared as a plain String. The call needs an attached fragment, like any
     * resources access.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }

    /**
     * Override of EventFragment's adapter factory that returns the tennis detail adapter.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterTennis(context, fragmentManager)
    }
}
