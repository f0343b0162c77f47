/*
 * Shows the hockey view of one event: a header with team names, a main score, a per-column score
 * table, a live period label and a start-time line, which shrinks as the app bar collapses.
 * onCreateView inflates the layout and binds both this class's views and the view fields it
 * inherits from EventFragment. onViewCreated sets the column titles, registers the collapse
 * listener and calls display(). display() reads mEvent and writes texts, visibility and styling,
 * delegating column styling to updateDisplaySetLive/updateDisplaySetEnd and the time line to
 * getStartedTime. The collapse listener and display() share mEvent, mHasStremaingAd and
 * mCollapseRatio, so the header geometry follows the event state each time the bar moves.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterHockey
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.State
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import java.util.Locale

/**
 * Hockey variant of EventFragment that supplies its own layout, score table handling and
 * EventDetailAdapterHockey, while the inherited fields and flow come from the base class.
 */
class EventFragmentHockey : EventFragment() {

    /**
     * Holds the score table; the collapse listener shrinks it vertically and pulls its bottom
     * margin with the offset.
     */
    private var mScoreContainer: LinearLayout? = null
    /**
     * Column headers. T1 to T3 get their text in onViewCreated and stay visible; Pr and Tab are
     * hidden together with their score cells when the event has no score for that column.
     */
    private var mTitleT1TV: TextView? = null
    private var mTitleT2TV: TextView? = null
    private var mTitleT3TV: TextView? = null
    private var mTitlePrTV: TextView? = null
    private var mTitleTabTV: TextView? = null
    /**
     * Home row of the score table: a name cell plus one score cell per column. The away fields
     * below mirror it, and each column is only filled when both its home and away cell were found.
     */
    private var mHomeTeamNameTabTV: TextView? = null
    private var mHomeTeamScoreT1TV: TextView? = null
    private var mHomeTeamScoreT2TV: TextView? = null
    private var mHomeTeamScoreT3TV: TextView? = null
    private var mHomeTeamScorePrTV: TextView? = null
    private var mHomeTeamScoreTabTV: TextView? = null
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamScoreT1TV: TextView? = null
    private var mAwayTeamScoreT2TV: TextView? = null
    private var mAwayTeamScoreT3TV: TextView? = null
    private var mAwayTeamScorePrTV: TextView? = null
    private var mAwayTeamScoreTabTV: TextView? = null
    /**
     * Start-time line. It is shown only while the event is running with a known period; otherwise
     * it is hidden, and the collapse listener fades it while it is showing.
     */
    private var mTime: TextView? = null

    /**
     * Logs the class name each time an instance is constructed, including when the fragment
     * manager recreates it.
     */
    init {
        Tracker.log("EventFragmentHockey")
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDE FUNCTIONS
    //////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.event_fragment_hockey, container, false)

        // These fields are declared in EventFragment. They are assigned here so that display() and
        // the collapse listener, which run only after this method returns, find them bound; a
        // missing id leaves a field null.
        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)

        // Read with !! by the collapse listener, so the hockey layout must contain this id.
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container)

        mTitleT1TV = view.findViewById(R.id.event_title_t1)
        mTitleT2TV = view.findViewById(R.id.event_title_t2)
        mTitleT3TV = view.findViewById(R.id.event_title_t3)
        mTitlePrTV = view.findViewById(R.id.event_title_pr)
        mTitleTabTV = view.findViewById(R.id.event_title_tab)

        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab)
        mHomeTeamScoreT1TV = view.findViewById(R.id.event_home_team_score_t1)
        mHomeTeamScoreT2TV = view.findViewById(R.id.event_home_team_score_t2)
        mHomeTeamScoreT3TV = view.findViewById(R.id.event_home_team_score_t3)
        mHomeTeamScorePrTV = view.findViewById(R.id.event_home_team_score_pr)
        mHomeTeamScoreTabTV = view.findViewById(R.id.event_home_team_score_tab)

        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab)
        mAwayTeamScoreT1TV = view.findViewById(R.id.event_away_team_score_t1)
        mAwayTeamScoreT2TV = view.findViewById(R.id.event_away_team_score_t2)
        mAwayTeamScoreT3TV = view.findViewById(R.id.event_away_team_score_t3)
        mAwayTeamScorePrTV = view.findViewById(R.id.event_away_team_score_pr)
        mAwayTeamScoreTabTV = view.findViewById(R.id.event_away_team_score_tab)

        // Bound to this class's own field and driven only by getStartedTime and the collapse
        // listener.
        mTime = view.findViewById(R.id.time_indicator)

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
        mBanner = view.findViewById(R.id.banner)
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)


        // The returned view becomes the fragment's root and is the view later passed to
        // onViewCreated.
        return view
    }

    /**
     * The order matters: super runs first, then the titles, then the listener, and display() runs
     * last, when every bound view and the listener are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The title text is a resource prefix plus a digit. Running periods 1, 3 and 5 in
        // display() build the same strings, so the state label matches the highlighted column.
        mTitleT1TV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "1"
        mTitleT2TV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "2"
        mTitleT3TV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "3"

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // Called for every app bar offset change. verticalOffset is 0 when the bar is fully
        // expanded and grows more negative as it collapses.
        mAppBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (context == null) {
                // Reading resources needs an attached fragment and throws otherwise, so callbacks
                // that arrive after detach are ignored.
                return@OnOffsetChangedListener
            }
            // The key combines the offset with the two values that change which dimensions are
            // chosen. List equality compares element by element, so a change in the ad flag or the
            // state forces a recompute even when the offset is unchanged. lastHeaderInput lives as
            // long as this listener.
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput
            var maxHeight: Int
            var minHeight: Int

            // A non-null state other than RUNNING uses the heights without a time bar. RUNNING, a
            // null state or a null event uses the heights with a time bar, and the ad flag picks
            // the ad variant of each.
            if (mEvent != null && mEvent!!.state != null && mEvent!!.state != State.RUNNING) {
                if (mHasStremaingAd) {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            } else {
                if (mHasStremaingAd) {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            }

            // The ratio is the scrolled distance divided by the collapsible range. With max 300
            // and min 100, an offset of -100 gives 0.5 and an offset of -200 gives 1.0.
            mCollapseRatio = (-verticalOffset).toFloat() / (maxHeight - minHeight)

            var lParams = mContainer?.layoutParams as CoordinatorLayout.LayoutParams
            // The container's top margin follows the offset, so it moves up by the same amount the
            // bar scrolls.
            lParams.topMargin = verticalOffset
            mContainer?.layoutParams = lParams

            var rParams = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // The score table moves a third as far: an offset of -90 gives a bottom margin of -30.
            rParams.bottomMargin = verticalOffset / 3
            mScoreContainer!!.layoutParams = rParams

            // Squashes the table from full height at ratio 0 to zero height at ratio 1.
            mScoreContainer?.scaleY = 1 - mCollapseRatio

            rParams = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
            // Uses the opposite sign of the container margin: an offset of -60 gives +60.
            rParams.topMargin = -verticalOffset
            mCompetitionNameTV!!.layoutParams = rParams

            // Fades the white text from opaque to transparent; a ratio of 0.5 gives alpha 127.
            mCompetitionNameTV!!.setTextColor(Color.argb(((1 - mCollapseRatio) * 255).toInt(), 255, 255, 255))

            // The score container's top margin is interpolated from this expanded value to a
            // collapsed value. The collapsed value uses the time-bar dimension for RUNNING, a null
            // state or a null event, and the non-time-bar dimension for any other state.
            val marginStart = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
            var marginEnd: Int
            marginEnd = if (mEvent != null) {
                if (mEvent!!.state != null) {
                    if (mEvent!!.state == State.RUNNING) {
                        if (mEvent!!.state != State.FINISHED) {
                            resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar)
                        } else {
                            resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar)
                        }
                    } else {
                        resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar)
                    }
                } else {
                    resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar)
                }
            } else {
                resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar)
            }

            rParams = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Linear interpolation: with a start of 40, an end of 10 and a ratio of 0.5, the
            // margin becomes 40 + (10 - 40) * 0.5 = 25.
            rParams.topMargin = (marginStart + (marginEnd.toFloat() - marginStart.toFloat()) * mCollapseRatio).toInt()
            mEventScoreContainer!!.layoutParams = rParams

            // The name container uses the same interpolation scheme with its own pair of
            // dimensions.
            val marginStart1 = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
            val marginEnd1: Int
            if (mEvent != null) {
                if (mEvent!!.state != null) {
                    if (mEvent!!.state == State.RUNNING) {
                        marginEnd1 = if (mEvent!!.state != State.FINISHED) {
                            resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar)
                        } else {
                            resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar)
                        }
                    } else {
                        marginEnd1 = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar)
                    }
                } else {
                    marginEnd1 = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar)
                }
            } else {
                marginEnd1 = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar)
            }

            rParams = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
            rParams.topMargin = (marginStart1.toFloat() + (marginEnd1 - marginStart1) * mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = rParams

            rParams = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams
            // The state label tracks the name container's margin plus a fixed extra gap, so the
            // two stay the same distance apart while collapsing.
            rParams.topMargin = (marginStart1.toFloat() + (marginEnd1 - marginStart1) * mCollapseRatio + resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)).toInt()
            mEventStateTV!!.layoutParams = rParams

            // Team and favourite blocks fade with the collapse. They are set to GONE only at
            // exactly 1f, so a ratio just below 1 keeps them laid out with near-zero alpha.
            mTeamContainer!!.alpha = 1 - mCollapseRatio
            mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            mFavContainer!!.alpha = 1 - mCollapseRatio
            mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            // For any non-null state other than RUNNING the time line is hidden, and the early
            // return skips the fade below so collapsing never shows it again.
            if (mEvent != null && mEvent!!.state != null) {
                if (mEvent!!.state != State.RUNNING) {
                    mTime?.visibility = View.GONE
                    return@OnOffsetChangedListener
                } else if (mEvent!!.state == State.FINISHED) {
                    mTime?.visibility = View.GONE
                    return@OnOffsetChangedListener
                }
            }

            // Reached only for RUNNING, a null state or a null event. In that case the time line
            // fades and is set to GONE at full collapse, like the team block.
            mTime?.alpha = 1 - mCollapseRatio
            mTime?.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
        })

        // First fill of the header and table now that the views are bound and the listener is
        // registered.
        display()
    }

    /**
     * Runs super first, then returns early if the fragment has no activity or no event. Every step
     * below relies on mEvent being non-null, and each step checks its own views for null.
     */
    override fun display() {
        super.display()
        if (activity == null) {
            return
        }
        if (mEvent == null) {
            return
        }

        // An unfinished event with coverage equal to 1 shows the no-live image instead of the
        // count text. A finished event always shows the count text.
        if (mEvent!!.state != State.FINISHED) {
            if (mEvent!!.coverage == 1) {
                mCountTextView?.visibility = View.GONE
                mNoLiveIV?.visibility = View.VISIBLE
            } else {
                mCountTextView?.visibility = View.VISIBLE
                mNoLiveIV?.visibility = View.GONE
            }
        } else {
            mCountTextView?.visibility = View.VISIBLE
            mNoLiveIV?.visibility = View.GONE
        }

        // Runs only when the layout has a streaming ad container. RUNNING or a null state picks
        // the height with a time bar and any other state picks the height without one, using the
        // non-ad dimensions whatever mHasStremaingAd is. The header frame and the container get
        // the same height.
        if (mStreamingAdContainer != null) {
            val dimensionId: Int
            dimensionId = if (mEvent!!.state != null) {
                if (mEvent!!.state == State.RUNNING) {
                    if (mEvent!!.state != State.FINISHED) {
                        R.dimen.event_fragment_header_height_with_time_bar
                    } else {
                        R.dimen.event_fragment_header_height_without_time_bar
                    }
                } else {
                    R.dimen.event_fragment_header_height_without_time_bar
                }
            } else {
                R.dimen.event_fragment_header_height_with_time_bar
            }

            mHeaderFrameLayout?.let {
                var params: AppBarLayout.LayoutParams = it.layoutParams as AppBarLayout.LayoutParams
                params.height = resources.getDimensionPixelSize(dimensionId)
                it.layoutParams = params
            }

            mContainer?.let {
                val params: CoordinatorLayout.LayoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
                params.height = resources.getDimensionPixelSize(dimensionId)
                it.layoutParams = params
            }
        }

        //Gestion des scores
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            // The main header score comes from score key 8. Without scores, or without that key,
            // both cells are cleared to empty text.
            if (mEvent!!.scores != null) {
                val lHomeScore = mEvent!!.scores!!.getScore(8)
                if (lHomeScore != null) {
                    mHomeTeamScoreTV?.text = lHomeScore.home.toString()
                    mAwayTeamScoreTV?.text = lHomeScore.away.toString()
                } else {
                    mHomeTeamScoreTV?.text = ""
                    mAwayTeamScoreTV?.text = ""
                }
            } else {
                mHomeTeamScoreTV?.text = ""
                mAwayTeamScoreTV?.text = ""
            }
        }

        // Hockey
        if (mHomeTeamNameTabTV != null && mEvent!!.homeTeam != null) {
            mHomeTeamNameTabTV?.text = mEvent!!.homeTeam!!.name
        }
        if (mAwayTeamNameTabTV != null && mEvent!!.awayTeam != null) {
            mAwayTeamNameTabTV?.text = mEvent!!.awayTeam!!.name
        }
        // Each column reads one score key: T1 uses 1, T2 uses 3, T3 uses 5, Pr uses 6 and Tab uses
        // 7. T1 to T3 show "-" when the key is missing. The score is also kept in a local so the
        // state block below can style the column; it stays null when the cells are missing or
        // there are no scores.
        var lHomeScoreT1: IScores.Score? = null
        if (mHomeTeamScoreT1TV != null && mAwayTeamScoreT1TV != null) {
            if (mEvent!!.scores != null) {
                lHomeScoreT1 = mEvent!!.scores!!.getScore(1)
                if (lHomeScoreT1 != null) {
                    mHomeTeamScoreT1TV?.text = lHomeScoreT1.home.toString()
                    mAwayTeamScoreT1TV?.text = lHomeScoreT1.away.toString()
                } else {
                    mHomeTeamScoreT1TV?.text = "-"
                    mAwayTeamScoreT1TV?.text = "-"
                }
            } else {
                mHomeTeamScoreT1TV?.text = "-"
                mAwayTeamScoreT1TV?.text = "-"
            }
        }
        var lHomeScoreT2: IScores.Score? = null
        if (mHomeTeamScoreT2TV != null && mAwayTeamScoreT2TV != null) {
            if (mEvent!!.scores != null) {
                lHomeScoreT2 = mEvent!!.scores!!.getScore(3)
                if (lHomeScoreT2 != null) {
                    mHomeTeamScoreT2TV?.text = lHomeScoreT2.home.toString()
                    mAwayTeamScoreT2TV?.text = lHomeScoreT2.away.toString()
                } else {
                    mHomeTeamScoreT2TV?.text = "-"
                    mAwayTeamScoreT2TV?.text = "-"
                }
            } else {
                mHomeTeamScoreT2TV?.text = "-"
                mAwayTeamScoreT2TV?.text = "-"
            }
        }
        var lHomeScoreT3: IScores.Score? = null
        if (mHomeTeamScoreT3TV != null && mAwayTeamScoreT3TV != null) {
            if (mEvent!!.scores != null) {
                lHomeScoreT3 = mEvent!!.scores!!.getScore(5)
                if (lHomeScoreT3 != null) {
                    mHomeTeamScoreT3TV?.text = lHomeScoreT3.home.toString()
                    mAwayTeamScoreT3TV?.text = lHomeScoreT3.away.toString()
                } else {
                    mHomeTeamScoreT3TV?.text = "-"
                    mAwayTeamScoreT3TV?.text = "-"
                }
            } else {
                mHomeTeamScoreT3TV?.text = "-"
                mAwayTeamScoreT3TV?.text = "-"
            }
        }
        // Unlike T1 to T3, the Pr column is hidden entirely, title included, when there is no
        // score for key 6.
        var lHomeScorePr: IScores.Score? = null
        if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
            if (mEvent!!.scores != null) {
                lHomeScorePr = mEvent!!.scores!!.getScore(6)
                if (lHomeScorePr != null) {
                    mTitlePrTV?.visibility = View.VISIBLE
                    mHomeTeamScorePrTV?.visibility = View.VISIBLE
                    mAwayTeamScorePrTV?.visibility = View.VISIBLE
                    mHomeTeamScorePrTV?.text = lHomeScorePr.home.toString()
                    mAwayTeamScorePrTV?.text = lHomeScorePr.away.toString()
                } else {
                    mTitlePrTV?.visibility = View.GONE
                    mHomeTeamScorePrTV?.visibility = View.GONE
                    mAwayTeamScorePrTV?.visibility = View.GONE
                }
            } else {
                mTitlePrTV?.visibility = View.GONE
                mHomeTeamScorePrTV?.visibility = View.GONE
                mAwayTeamScorePrTV?.visibility = View.GONE
            }
        }
        // The Tab column follows the same rule as Pr, using key 7.
        var lHomeScoreTab: IScores.Score? = null
        if (mHomeTeamScoreTabTV != null && mAwayTeamScoreTabTV != null) {
            if (mEvent!!.scores != null) {
                lHomeScoreTab = mEvent!!.scores!!.getScore(7)
                if (lHomeScoreTab != null) {
                    mTitleTabTV?.visibility = View.VISIBLE
                    mHomeTeamScoreTabTV?.visibility = View.VISIBLE
                    mAwayTeamScoreTabTV?.visibility = View.VISIBLE
                    mHomeTeamScoreTabTV?.text = lHomeScoreTab.home.toString()
                    mAwayTeamScoreTabTV?.text = lHomeScoreTab.away.toString()
                } else {
                    mTitleTabTV?.visibility = View.GONE
                    mHomeTeamScoreTabTV?.visibility = View.GONE
                    mAwayTeamScoreTabTV?.visibility = View.GONE
                }
            } else {
                mTitleTabTV?.visibility = View.GONE
                mHomeTeamScoreTabTV?.visibility = View.GONE
                mAwayTeamScoreTabTV?.visibility = View.GONE
            }
        }

        //Gestion des couleurs GAGNANT / PERDANT
        when (mEvent!!.state) {
            // RUNNING needs both period and datePeriod. Odd periods and 6 and 7 relabel the state,
            // mark earlier columns as ended, highlight the current one and show the start time.
            // For example, period 5 shows the MANCHE title plus "3", ends T1 and T2 and highlights
            // T3. Periods 2 and 4 only change the label and the time, and any period value not
            // listed leaves everything unchanged.
            State.RUNNING -> {
                //Gestion de l'affichage de la période
                if (mEvent!!.period != null && mEvent!!.datePeriod != null) {
                    if (mEventStateTV != null) {
                        when (mEvent!!.period) {
                            1 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "1"
                                updateDisplaySetLive(mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_MANCHE) + "1", false)
                            }
                            2 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST) + "1"
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST) + "1", false)
                            }
                            3 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "2"
                                updateDisplaySetEnd(lHomeScoreT1, mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                                updateDisplaySetLive(mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV)
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_MANCHE) + "2", false)
                            }
                            4 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST) + "2"
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST) + "2", false)
                            }
                            5 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_MANCHE) + "3"
                                updateDisplaySetEnd(lHomeScoreT1, mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                                updateDisplaySetEnd(lHomeScoreT2, mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV)
                                updateDisplaySetLive(mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV)
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_MANCHE) + "3", false)
                            }
                            6 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION)
                                updateDisplaySetEnd(lHomeScoreT1, mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                                updateDisplaySetEnd(lHomeScoreT2, mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV)
                                updateDisplaySetEnd(lHomeScoreT3, mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV)
                                updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION), false)
                            }
                            7 -> {
                                mEventStateTV?.text = setTexFromResources(R.string.EVENT_TIME_PENALTY_2)
                                updateDisplaySetEnd(lHomeScoreT1, mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                                updateDisplaySetEnd(lHomeScoreT2, mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV)
                                updateDisplaySetEnd(lHomeScoreT3, mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV)
                                updateDisplaySetEnd(lHomeScorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                                updateDisplaySetLive(mHomeTeamScoreTabTV, mAwayTeamScoreTabTV, mTitleTabTV)
                                getStartedTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_PENALTY_2), false)
                            }
                            // Period 8 shows the end text and hides the start-time line without
                            // restyling any column.
                            8 -> {
                                mEventStateTV?.text = getString(R.string.EVENT_TIME_END)
                                getStartedTime(mEvent!!, "", true)
                            }
                        }
                    }
                } else {
                    if (mEventStateTV != null) {
                        // Without period data the state label shows "-", and the time line keeps
                        // whatever visibility it had before.
                        mEventStateTV?.text = "-"
                    }
                }
            }
            // A finished event styles all five columns as ended using the scores captured above; a
            // column whose score was null keeps its current styling.
            State.FINISHED -> {
                updateDisplaySetEnd(lHomeScoreT1, mHomeTeamScoreT1TV, mAwayTeamScoreT1TV, mTitleT1TV)
                updateDisplaySetEnd(lHomeScoreT2, mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV)
                updateDisplaySetEnd(lHomeScoreT3, mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV)
                updateDisplaySetEnd(lHomeScorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                updateDisplaySetEnd(lHomeScoreTab, mHomeTeamScoreTabTV, mAwayTeamScoreTabTV, mTitleTabTV)
            }
            else -> getStartedTime(mEvent!!, "", true)
        }
    }

    /**
     * Highlights one column as live, but only when the title and both score cells are non-null.
     * Title, home and away get the up, middle and down selector backgrounds, and both scores get
     * the live colour, bold type and full opacity. requireActivity/requireContext throw if the
     * fragment is detached, and the typeface is loaded from assets on every call.
     */
    private fun updateDisplaySetLive(
            mHomeTeamScoreT1TV: TextView?,
            mAwayTeamScoreT1TV: TextView?,
            mTitleT1TV: TextView?
    ) {
        mTitleT1TV?.run {
            mHomeTeamScoreT1TV?.let {
                mAwayTeamScoreT1TV?.let { awayTeamScoreT1TV ->
                    Compat.setBackgroundDrawable(mTitleT1TV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_up))
                    Compat.setBackgroundDrawable(mHomeTeamScoreT1TV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_middle))
                    Compat.setBackgroundDrawable(awayTeamScoreT1TV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_down))

                    mHomeTeamScoreT1TV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
                    mHomeTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                    mHomeTeamScoreT1TV.alpha = 1f
                    awayTeamScoreT1TV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
                    awayTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                    awayTeamScoreT1TV.alpha = 1f
                }
            }
        }
    }

    /**
     * Styles one column as ended when both score cells and the score are present. Backgrounds are
     * cleared and the text turns white, then the higher side gets bold type at alpha 1 and the
     * lower side medium type at 0.7, so home 3, away 1 emphasises home. A tie makes both sides
     * medium at 0.7. The parameters shadow the class fields of the same names, so only the views
     * passed in are touched.
     */
    private fun updateDisplaySetEnd(
            score: IScores.Score?,
            mHomeTeamScoreT1TV: TextView?,
            mAwayTeamScoreT1TV: TextView?,
            mTitleT1TV: TextView?
    ) {

        mHomeTeamScoreT1TV?.run {
            mAwayTeamScoreT1TV?.run {
                score?.let { lAwayScoreT1 ->
                    Compat.setBackgroundDrawable(mTitleT1TV, null)
                    Compat.setBackgroundDrawable(mHomeTeamScoreT1TV, null)
                    Compat.setBackgroundDrawable(mAwayTeamScoreT1TV, null)

                    mHomeTeamScoreT1TV.setTextColor(Color.WHITE)
                    mAwayTeamScoreT1TV.setTextColor(Color.WHITE)

                    if (lAwayScoreT1.home > lAwayScoreT1.away) {
                        mHomeTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                        mHomeTeamScoreT1TV.alpha = 1f
                        mAwayTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                        mAwayTeamScoreT1TV.alpha = 0.7f
                    } else if (lAwayScoreT1.away > lAwayScoreT1.home) {
                        mHomeTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                        mHomeTeamScoreT1TV.alpha = 0.7f
                        mAwayTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                        mAwayTeamScoreT1TV.alpha = 1f
                    } else {
                        mHomeTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                        mHomeTeamScoreT1TV.alpha = 0.7f
                        mAwayTeamScoreT1TV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                        mAwayTeamScoreT1TV.alpha = 0.7f
                    }
                }
            }

        }

    }

    /**
     * When remove is true the time line is hidden. Otherwise it is shown with the
     * START_TIME_PERIOD format, filled in order with the period label, the hour and the minute,
     * each zero-padded to two digits: 9:05 gives "09" and "05". event.dateTimePeriod must be
     * non-null here or !! throws.
     */
    private fun getStartedTime(event: Event, period: String, remove: Boolean) {
        mTime?.run {
            if (remove) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                val dt = event.dateTimePeriod!!
                text = String.format(this@EventFragmentHockey.resources.getString(R.string.START_TIME_PERIOD), period, String.format(Locale.getDefault(), "%02d", dt.hourOfDay), String.format(Locale.getDefault(), "%02d", dt.minuteOfHour))
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // UTILS PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////

    private fun setTexFromResources(p: Int): String {
        // getText may return styled text; toString turns it into a plain String so it can be
        // concatenated with digits.
        return resources.getText(p).toString()
    }

    /**
     * Overrides the base class hook with the hockey adapter, built from the context and fragment
     * manager it is given.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterHockey(context, fragmentManager)
    }

    companion object {

        /**
         *
         * @param event  Event object
         * @param sportId    Sport id
         * @param tab    Tab to open, or null
         * @return EventFragmentHockey  EventFragmentHockey instance
         */
        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: DataType?): EventFragmentHockey {

            // Builds the argument bundle using EventFragment's keys. The framework keeps a
            // fragment's arguments across recreation, so the event, sport id and tab come back
            // with it.
            val fragment = EventFragmentHockey()
            val args = Bundle()
            args.putParcelable(EventFragment.EVENT_ARGUMENT, event)
            args.putInt(EventFragment.SPORT_ID_ARGUMENT, sportId)
            // The tab is stored only when non-null, so a missing key means no tab was requested.
            if (tab != null) {
                args.putSerializable(EventFragment.TAB_ARGUMENT, tab)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Overload that takes a non-null event and requests no tab.
         */
        fun getInstance(event: Event, sportId: Int): EventFragmentHockey {
            return EventFragmentHockey.getInstance(event, sportId, null)
        }
    }
}
