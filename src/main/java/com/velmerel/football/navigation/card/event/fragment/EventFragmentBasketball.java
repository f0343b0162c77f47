/*
 * Shows the header of a basketball event detail screen: two team rows with per-period scores
 * (quarters 1 to 4, a computed half-time sum, a computed regulation total and an extra-time
 * column), a live-column highlight and a start-time line. getInstance packs the event, sport id
 * and optional tab into the argument Bundle, and onCreateView binds both this class's score cells
 * and inherited header views. onViewCreated labels the column titles, installs the
 * collapsing-header listener and then calls display. display maps the event's period number onto
 * cell text and styling, and the period number lines up with the score index: 1 and 2 are the
 * first quarters, 3 is half-time and is never read, 4 and 5 are the last quarters, 6 is extra time
 * and 7 the final score. The collapse listener and display both read the inherited mEvent and
 * mHasStremaingAd to pick header heights.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterBasketball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Extends EventFragment, reusing its inherited header fields and overriding view creation, display
 * and the detail adapter with basketball versions.
 */
public class EventFragmentBasketball extends EventFragment {

    /**
     * Block holding the score table; the collapse listener shrinks it with setScaleY(1 - ratio)
     * and pulls it up through a bottom margin of a third of the scroll offset.
     */
    private LinearLayout mScoreContainer;

    // Title
    private TextView mTitleQ1TV;
    private TextView mTitleQ2TV;
    /**
     * Half-time column title; its cells are not read from the score list but computed as quarter 1
     * plus quarter 2.
     */
    private TextView mTitleMtTV;
    private TextView mTitleQ3TV;
    private TextView mTitleQ4TV;
    /**
     * Regulation total column title; its cells show the sum of the four quarters, never including
     * extra time, once the game is finished or in period 6 or later.
     */
    private TextView mTitleFmTV;
    /**
     * Extra-time column title; display hides it together with both extra-time cells whenever score
     * index 6 is absent.
     */
    private TextView mTitlePrTV;

    // Home Team
    private TextView mHomeTeamNameTabTV;
    private TextView mHomeTeamScoreQ1TV;
    private TextView mHomeTeamScoreQ2TV;
    private TextView mHomeTeamScoreMtTV;
    private TextView mHomeTeamScoreQ3TV;
    private TextView mHomeTeamScoreQ4TV;
    private TextView mHomeTeamScoreFmTV;
    private TextView mHomeTeamScorePrTV;

    // Away Team
    private TextView mAwayTeamNameTabTV;
    private TextView mAwayTeamScoreQ1TV;
    private TextView mAwayTeamScoreQ2TV;
    private TextView mAwayTeamScoreMtTV;
    private TextView mAwayTeamScoreQ3TV;
    private TextView mAwayTeamScoreQ4TV;
    private TextView mAwayTeamScoreFmTV;
    private TextView mAwayTeamScorePrTV;

    // Time
    private TextView mTime;

    /**
     * Convenience factory with no initial tab, so the Bundle gets no "tab" entry.
     */
    public static EventFragmentBasketball getInstance(Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * The tab goes in through putSerializable, so Event.DataType must be Serializable, and the
     * event through putParcelable, so it must be Parcelable.
     */
    public static EventFragmentBasketball getInstance(Event event, int sportId, Event.DataType tab) {
        EventFragmentBasketball fragment = new EventFragmentBasketball();

        // Values travel in the argument Bundle rather than constructor parameters because Android
        // recreates fragments through the public no-argument constructor and restores only their
        // arguments.
        Bundle arguments = new Bundle();
        arguments.putParcelable("event", event);
        arguments.putInt("sportId", sportId);

        // The tab key is written only when a tab is given, so code reading it must expect it to be
        // missing.
        if (tab != null) {
            arguments.putSerializable("tab", tab);
        }

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Constructeur de base
     */
    public EventFragmentBasketball() {
        // Logged on every construction, which includes system recreation of the fragment, not only
        // calls through getInstance.
        Tracker.log("EventFragmentBasketball");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.event_fragment_basketball, container, false);

        // Fields not declared in this class are inherited; they must be bound here because this
        // class's collapse listener and display read them.
        mCircleView = view.findViewById(R.id.event_circle_view);
        mCountTextView = view.findViewById(R.id.count_textView);
        mNoLiveIV = view.findViewById(R.id.no_live_imageview);

        mScoreContainer = view.findViewById(R.id.event_fragment_score_container);

        // Score table cells: seven title cells, then a home row and an away row with one cell per
        // column, matched by position as Q1, Q2, half-time, Q3, Q4, total, extra time.
        mTitleQ1TV = view.findViewById(R.id.event_title_q1);
        mTitleQ2TV = view.findViewById(R.id.event_title_q2);
        mTitleMtTV = view.findViewById(R.id.event_title_mt);
        mTitleQ3TV = view.findViewById(R.id.event_title_q3);
        mTitleQ4TV = view.findViewById(R.id.event_title_q4);
        mTitleFmTV = view.findViewById(R.id.event_title_fm);
        mTitlePrTV = view.findViewById(R.id.event_title_pr);

        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab);
        mHomeTeamScoreQ1TV = view.findViewById(R.id.event_home_team_score_q1);
        mHomeTeamScoreQ2TV = view.findViewById(R.id.event_home_team_score_q2);
        mHomeTeamScoreMtTV = view.findViewById(R.id.event_home_team_score_mt);
        mHomeTeamScoreQ3TV = view.findViewById(R.id.event_home_team_score_q3);
        mHomeTeamScoreQ4TV = view.findViewById(R.id.event_home_team_score_q4);
        mHomeTeamScoreFmTV = view.findViewById(R.id.event_home_team_score_fm);
        mHomeTeamScorePrTV = view.findViewById(R.id.event_home_team_score_pr);

        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamScoreQ1TV = view.findViewById(R.id.event_away_team_score_q1);
        mAwayTeamScoreQ2TV = view.findViewById(R.id.event_away_team_score_q2);
        mAwayTeamScoreMtTV = view.findViewById(R.id.event_away_team_score_mt);
        mAwayTeamScoreQ3TV = view.findViewById(R.id.event_away_team_score_q3);
        mAwayTeamScoreQ4TV = view.findViewById(R.id.event_away_team_score_q4);
        mAwayTeamScoreFmTV = view.findViewById(R.id.event_away_team_score_fm);
        mAwayTeamScorePrTV = view.findViewById(R.id.event_away_team_score_pr);

        // Start-time line for the current period; getStartedTime fills or hides it and the
        // collapse listener fades it.
        mTime = view.findViewById(R.id.time_indicator);

        mHomeQualif = view.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif);

        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout);

        mContainer = view.findViewById(R.id.event_fragment_container);
        mNameContainer = view.findViewById(R.id.event_fragment_name_container);

        mTeamContainer = view.findViewById(R.id.event_fragment_team_container);
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container);

        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container);

        mHomeTeamImageIV = view.findViewById(R.id.event_home_team_image);
        mHomeTeamNameTV = view.findViewById(R.id.event_home_team_name);
        mHomeTeamScoreTV = view.findViewById(R.id.event_home_team_score);

        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container);

        mAwayTeamImageIV = view.findViewById(R.id.event_away_team_image);
        mAwayTeamNameTV = view.findViewById(R.id.event_away_team_name);
        mAwayTeamScoreTV = view.findViewById(R.id.event_away_team_score);

        mEventStateTV = view.findViewById(R.id.event_state);

        mCircleContainerV = view.findViewById(R.id.event_circle_container);

        mCompetitionNameTV = view.findViewById(R.id.event_competition_name);

        mViewPager = view.findViewById(R.id.event_view_pager);

        mScorePeriod = view.findViewById(R.id.event_score_period);

        mEventContainer = view.findViewById(R.id.event_container);

        mEventScoreContainer = view.findViewById(R.id.event_score_container);

        mFavoris = view.findViewById(R.id.event_favoris);

        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container);
        mHomeFavoris = view.findViewById(R.id.event_home_favoris);
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container);
        mAwayFavoris = view.findViewById(R.id.event_away_favoris);

        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout);

        mShareButton = view.findViewById(R.id.event_share_button);

        mBanner = view.findViewById(R.id.banner);

        // May be absent from the layout; display checks it for null before resizing the header.
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Title
        mTitleQ1TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1");
        // Quarter titles are the localized quarter label followed by the digit, e.g. a label of
        // "Q" gives "Q1".
        mTitleQ2TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2");
        mTitleQ3TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3");
        mTitleQ4TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4");
        mTitleMtTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME));
        mTitleFmTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END));
        mTitlePrTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));

        // Runs on each scroll step of the app bar, with verticalOffset going from 0 when fully
        // expanded to negative values while collapsing, and rebuilds the header layout from that
        // single value.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Skips callbacks that arrive while the fragment is not attached, where getContext and
            // getResources are unavailable.
            if (!isDetached() && getContext() != null && isAdded()) {
                int expandedHeight;
                int collapsedHeight;

                // The time-bar heights apply when the event or its state is null or the state is
                // RUNNING; every other state uses the shorter heights without the time bar, and a
                // streaming ad swaps in the ad variants.
                if(mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
                    if(mHasStremaingAd) {
                        expandedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar);
                        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                    } else {
                        expandedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar);
                        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                    }
                }
                else {
                    if(mHasStremaingAd) {
                        expandedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                    } else {
                        expandedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar);
                        collapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                    }
                }

                // Calculate the percent (value[0.0-1.0] to multiply the heights/sizes)
                mCollapseRatio = (-verticalOffset / (float) (expandedHeight - collapsedHeight));

                // Parallax the header
                CoordinatorLayout.LayoutParams containerParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                // mCollapseRatio is 0 when expanded and reaches 1 when -offset equals the height
                // difference; e.g. heights 300 and 100 px with offset -100 give 100 / 200 = 0.5.
                // The container's top margin equals the negative offset, so it slides up exactly
                // as far as the bar scrolls.
                containerParams.topMargin = verticalOffset;
                mContainer.setLayoutParams(containerParams);

                // Scale the score
                RelativeLayout.LayoutParams scoreContainerParams = (RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams();
                // Integer division truncates toward zero: an offset of -100 gives a bottom margin
                // of -33, and the ratio 0.5 from that same offset halves the table's height.
                scoreContainerParams.bottomMargin = verticalOffset / 3;
                mScoreContainer.setLayoutParams(scoreContainerParams);
                mScoreContainer.setScaleY(1 - mCollapseRatio);

                // Move the competition Name
                RelativeLayout.LayoutParams competitionNameParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
                // The competition name gets the opposite margin so it stays put on screen while
                // its parent moves up, and it fades out: at ratio 0.5 the alpha is (int) 127.5 =
                // 127.
                competitionNameParams.topMargin = -verticalOffset;
                mCompetitionNameTV.setLayoutParams(competitionNameParams);
                mCompetitionNameTV.setTextColor(Color.argb((int)(255 * (1 - mCollapseRatio)), 255, 255, 255));

                // Change the scoreContainer position
                int scoreContainerMarginTop = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
                int scoreContainerMarginTopCollapsed;
                if(mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED))
                    scoreContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar);
                else
                    scoreContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar);
                RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
                // Linear interpolation from the expanded margin to the collapsed one; e.g. margins
                // of 40 and 10 px at ratio 0.5 give 40 + (10 - 40) * 0.5 = 25.
                scoreParams.topMargin = (int) (scoreContainerMarginTop + ((scoreContainerMarginTopCollapsed - scoreContainerMarginTop) * mCollapseRatio));
                mEventScoreContainer.setLayoutParams(scoreParams);

                // Change the event_fragment_name_container position
                int nameContainerMarginTop = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
                int nameContainerMarginTopCollapsed;
                if(mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED))
                    nameContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar);
                else
                    nameContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar);
                RelativeLayout.LayoutParams eventNameParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
                // Same interpolation as the score block, with its own pair of margins picked by
                // the same time-bar rule.
                eventNameParams.topMargin = (int) (nameContainerMarginTop + ((nameContainerMarginTopCollapsed - nameContainerMarginTop) * mCollapseRatio));
                mNameContainer.setLayoutParams(eventNameParams);

                // Change the event_state position
                RelativeLayout.LayoutParams eventStateParams = (RelativeLayout.LayoutParams) mEventStateTV.getLayoutParams();
                // The state label reuses the name container's interpolated margin plus a fixed
                // gap, so the two move together.
                eventStateParams.topMargin = (int) (nameContainerMarginTop + ((nameContainerMarginTopCollapsed - nameContainerMarginTop) * mCollapseRatio) + getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
                mEventStateTV.setLayoutParams(eventStateParams);

                // Animate the teamContainer visibility
                mTeamContainer.setAlpha(1 - mCollapseRatio);
                // Removed from layout only when the ratio is exactly 1; any smaller ratio keeps it
                // visible at reduced alpha.
                mTeamContainer.setVisibility((mCollapseRatio == 1) ? View.GONE : View.VISIBLE);

                // Animate the favContainer visibility
                mFavContainer.setAlpha(1 - mCollapseRatio);
                mFavContainer.setVisibility((mCollapseRatio == 1) ? View.GONE : View.VISIBLE);

                // Animate the time visibility
                if(mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
                    // The time line fades with the collapse only in the time-bar states; in every
                    // other state it is forced GONE on each offset change.
                    mTime.setAlpha(1 - mCollapseRatio);
                    mTime.setVisibility((mCollapseRatio == 1) ? View.GONE : View.VISIBLE);
                }
                else {
                    mTime.setVisibility(View.GONE);
                }
            }
        });

        // First fill of the header, done after every cell is bound and titled and the listener is
        // in place.
        display();
    }

    @Override
    public void display() {
        // The base class's display runs first; this method then fills the basketball-specific
        // cells.
        super.display();

        // Without an attached activity or an event nothing below runs, so the views keep whatever
        // they showed before.
        if (getActivity() != null && mEvent != null) {
            // The count text shows for finished games or when coverage is missing or anything
            // other than 1; only a coverage of exactly 1 on an unfinished game shows the no-live
            // image instead.
            if(mEvent.getState() == Event.State.FINISHED || mEvent.getCoverage() == null || mEvent.getCoverage() != 1) {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            } else {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            }

            // headerHeight holds a dimension resource id that is resolved to pixels when applied.
            // An event with a stream always gets the ad height without time bar; otherwise the
            // time-bar rule picks the height.
            if(mStreamingAdContainer != null) {
                int headerHeight;

                if(mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
                    headerHeight = R.dimen.event_fragment_header_height_with_time_bar;
                }
                else {
                    headerHeight = R.dimen.event_fragment_header_height_without_time_bar;
                }

                if(mEvent.getStream() == null) {
                    AppBarLayout.LayoutParams headerParams = (AppBarLayout.LayoutParams)mHeaderFrameLayout.getLayoutParams();
                    headerParams.height = getResources().getDimensionPixelSize(headerHeight);
                    mHeaderFrameLayout.setLayoutParams(headerParams);

                    // The inner container is given the same height as the header frame so the two
                    // stay in step.
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
                    params.height = getResources().getDimensionPixelSize(headerHeight);
                    mContainer.setLayoutParams(params);
                }
                else {
                    AppBarLayout.LayoutParams headerParams = (AppBarLayout.LayoutParams)mHeaderFrameLayout.getLayoutParams();
                    headerParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                    mHeaderFrameLayout.setLayoutParams(headerParams);

                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
                    params.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                    mContainer.setLayoutParams(params);
                }
            }
            // Set final global score
            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
                if(mEvent.getScores() != null) {
                    // Score index 7 feeds the big header score; when it or the whole score list is
                    // missing both cells are blanked, not set to a dash.
                    IScores.Score finalScore = mEvent.getScores().getScore(7);
                    if(finalScore != null) {
                        mHomeTeamScoreTV.setText(String.valueOf(finalScore.getHome()));
                        mAwayTeamScoreTV.setText(String.valueOf(finalScore.getAway()));
                    }
                    else {
                        mHomeTeamScoreTV.setText("");
                        mAwayTeamScoreTV.setText("");
                    }
                }
                else {
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            }

            // Set home team tab name
            if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null) {
                mHomeTeamNameTabTV.setText(mEvent.getHomeTeam().getName());
            }

            // Set away team tab name
            if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null) {
                mAwayTeamNameTabTV.setText(mEvent.getAwayTeam().getName());
            }

            // Set Q1 score
            IScores.Score q1 = null;
            // q1 stays null when its cells are missing or no score exists, and the half-time,
            // total and end-styling code below then skip it.
            if (mHomeTeamScoreQ1TV != null && mAwayTeamScoreQ1TV != null) {
                if(mEvent.getScores() != null) {
                    q1 = mEvent.getScores().getScore(1);
                    if(q1 != null) {
                        mHomeTeamScoreQ1TV.setText(String.valueOf(q1.getHome()));
                        mAwayTeamScoreQ1TV.setText(String.valueOf(q1.getAway()));
                    }
                    else {
                        mHomeTeamScoreQ1TV.setText("-");
                        mAwayTeamScoreQ1TV.setText("-");
                    }
                }
                else {
                    mHomeTeamScoreQ1TV.setText("-");
                    mAwayTeamScoreQ1TV.setText("-");
                }
            }

            // Set Q2 score
            IScores.Score q2 = null;
            if (mHomeTeamScoreQ2TV != null && mAwayTeamScoreQ2TV != null) {
                if(mEvent.getScores() != null) {
                    q2 = mEvent.getScores().getScore(2);
                    if(q2 != null) {
                        mHomeTeamScoreQ2TV.setText(String.valueOf(q2.getHome()));
                        mAwayTeamScoreQ2TV.setText(String.valueOf(q2.getAway()));
                    }
                    else {
                        mHomeTeamScoreQ2TV.setText("-");
                        mAwayTeamScoreQ2TV.setText("-");
                    }
                }
                else {
                    mHomeTeamScoreQ2TV.setText("-");
                    mAwayTeamScoreQ2TV.setText("-");
                }
            }

            // Set half-time score
            if (mHomeTeamScoreMtTV != null && mAwayTeamScoreMtTV != null) {
                // Half-time is computed, not read: it needs both quarter scores and either period
                // 3 or later or a FINISHED state. Quarters of 25-20 and 18-22 give 43 for home and
                // 42 for away.
                if((q1 != null && q2 != null) && ((mEvent.getPeriod() != null && mEvent.getPeriod() >= 3) || (mEvent.getState() != null && mEvent.getState() == Event.State.FINISHED))) {
                    mHomeTeamScoreMtTV.setText(String.valueOf(q1.getHome() + q2.getHome()));
                    mAwayTeamScoreMtTV.setText(String.valueOf(q1.getAway() + q2.getAway()));
                }
                else {
                    mHomeTeamScoreMtTV.setText("-");
                    mAwayTeamScoreMtTV.setText("-");
                }
            }

            // Set Q3 score
            IScores.Score q3 = null;
            if (mHomeTeamScoreQ3TV != null && mAwayTeamScoreQ3TV != null) {
                if(mEvent.getScores() != null) {
                    // Quarter 3 is read from index 4 and quarter 4 from index 5, because index 3
                    // matches the half-time period and is never read.
                    q3 = mEvent.getScores().getScore(4);
                    if(q3 != null) {
                        mHomeTeamScoreQ3TV.setText(String.valueOf(q3.getHome()));
                        mAwayTeamScoreQ3TV.setText(String.valueOf(q3.getAway()));
                    }
                    else {
                        mHomeTeamScoreQ3TV.setText("-");
                        mAwayTeamScoreQ3TV.setText("-");
                    }
                }
                else {
                    mHomeTeamScoreQ3TV.setText("-");
                    mAwayTeamScoreQ3TV.setText("-");
                }
            }

            // Set Q4 score
            IScores.Score q4 = null;
            if (mHomeTeamScoreQ4TV != null && mAwayTeamScoreQ4TV != null) {
                if(mEvent.getScores() != null) {
                    q4 = mEvent.getScores().getScore(5);
                    if(q4 != null) {
                        mHomeTeamScoreQ4TV.setText(String.valueOf(q4.getHome()));
                        mAwayTeamScoreQ4TV.setText(String.valueOf(q4.getAway()));
                    }
                    else {
                        mHomeTeamScoreQ4TV.setText("-");
                        mAwayTeamScoreQ4TV.setText("-");
                    }
                }
                else {
                    mHomeTeamScoreQ4TV.setText("-");
                    mAwayTeamScoreQ4TV.setText("-");
                }
            }

            // Set final total score
            if (mHomeTeamScoreFmTV != null && mAwayTeamScoreFmTV != null) {
                // The regulation total sums the four quarters and ignores extra time; quarters of
                // 25, 18, 22 and 20 give 85. If the game qualifies but a quarter score is missing,
                // neither branch writes, so the cells keep their earlier text.
                if(mEvent.getState() != null && (mEvent.getState() == Event.State.FINISHED ||
                        (mEvent.getPeriod() != null && mEvent.getPeriod() >= 6))) {
                    if (q1 != null && q2 != null && q3 != null && q4 != null) {
                        mHomeTeamScoreFmTV.setText(String.valueOf(q1.getHome() + q2.getHome() + q3.getHome() + q4.getHome()));
                        mAwayTeamScoreFmTV.setText(String.valueOf(q1.getAway() + q2.getAway() + q3.getAway() + q4.getAway()));
                    }
                }
                else {
                    mHomeTeamScoreFmTV.setText("-");
                    mAwayTeamScoreFmTV.setText("-");
                }
            }

            // Set extra time score
            IScores.Score pr = null;
            if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
                if(mEvent.getScores() != null) {
                    // Index 6 is extra time; its whole column, title included, is shown only when
                    // that score exists.
                    pr = mEvent.getScores().getScore(6);
                    if(pr != null) {
                        mTitlePrTV.setVisibility(View.VISIBLE);
                        mHomeTeamScorePrTV.setVisibility(View.VISIBLE);
                        mAwayTeamScorePrTV.setVisibility(View.VISIBLE);

                        mHomeTeamScorePrTV.setText(String.valueOf(pr.getHome()));
                        mAwayTeamScorePrTV.setText(String.valueOf(pr.getAway()));
                    }
                    else {
                        mTitlePrTV.setVisibility(View.GONE);
                        mHomeTeamScorePrTV.setVisibility(View.GONE);
                        mAwayTeamScorePrTV.setVisibility(View.GONE);
                    }
                }
                else {
                    mTitlePrTV.setVisibility(View.GONE);
                    mHomeTeamScorePrTV.setVisibility(View.GONE);
                    mAwayTeamScorePrTV.setVisibility(View.GONE);
                }
            }

            // Select the correct cell depending of the event state
            if (mEvent.getState() == null)
                getStartedTime(mEvent, "", true);
            else
            switch (mEvent.getState()) {
                case RUNNING:
                    // Without a period, a period date or a state label, the label falls back to
                    // minutes since the start: now minus the start in ms, divided by 1000, plus
                    // the GMT offset in seconds, divided by 60. A start 1,800,000 ms ago with
                    // offset 0 gives 1800 s and 30 minutes.
                    if (mEvent.getPeriod() == null || mEvent.getDatePeriod() == null ||mEventStateTV == null) {
                        if(mEventStateTV != null)
                            mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - mEvent.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
                        break;
                    }

                    // The period selects the label, gives each earlier quarter its result styling,
                    // marks the current column live and shows the period's start time; values
                    // outside 1 to 7 change nothing here.
                    switch (mEvent.getPeriod()) {
                        case 1:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1");
                            updateDisplaySetLive(mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1", false);
                            break;
                        case 2:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2");
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetLive(mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2", false);
                            break;
                        case 3:
                            // Period 3 is the half-time break: both first quarters get result
                            // styling and no column is marked live.
                            mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            getStartedTime(mEvent, (String)getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME), false);
                            break;
                        case 4:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3");
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetLive(mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3", false);
                            break;
                        case 5:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4");
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetLive(mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4", false);
                            break;
                        case 6:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetEnd(q4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            // In extra time all four quarters get result styling and the
                            // extra-time column is the live one.
                            updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME), false);
                            break;
                        case 7:
                            // Period 7 is the end: every quarter gets result styling and no column
                            // is live, while the extra-time column is left as it was.
                            mEventStateTV.setText(getString(R.string.EVENT_TIME_BASKETBALL_END));
                            updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetEnd(q4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            getStartedTime(mEvent, getString(R.string.EVENT_TIME_BASKETBALL_END), false);
                    }
                    break;
                case FINISHED:
                    // A finished game styles every column, extra time included;
                    // updateDisplaySetEnd returns at once for a missing score, so absent columns
                    // keep their previous look.
                    updateDisplaySetEnd(q1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                    updateDisplaySetEnd(q2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                    updateDisplaySetEnd(q3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                    updateDisplaySetEnd(q4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                    updateDisplaySetEnd(pr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                    break;
                default:
                    // Any other state hides the time line, as for an upcoming event.
                    getStartedTime(mEvent, "", true);
                    break;
            }

        }
    }

    // Update set display
    private void updateDisplaySetLive(TextView homeTV, TextView awayTV, TextView setTV) {
        // Marks one column as live: the title, home and away cells get the top, middle and bottom
        // selector backgrounds, the live colour, a bold font and full opacity. All three views
        // must exist or nothing changes.
        if (setTV == null || homeTV == null || awayTV == null) {
            return;
        }
        Compat.setBackgroundDrawable(setTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_up));
        Compat.setBackgroundDrawable(homeTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_middle));
        Compat.setBackgroundDrawable(awayTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_down));


        homeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
        homeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
        homeTV.setAlpha(1);

        awayTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
        awayTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
        awayTV.setAlpha(1);
    }

    /**
     * Gives a finished column its result styling: backgrounds cleared, white text, the higher
     * score bold at full opacity and the lower one in the medium font at 0.7, so 30-27 makes home
     * bold and away dimmed. A tie dims both. Does nothing if the score or either score cell is
     * missing.
     */
    private void updateDisplaySetEnd(IScores.Score score, TextView homeTV, TextView awayTV, TextView setTV) {
        if (homeTV == null || awayTV == null || score == null) {
            return;
        }

        // Clearing the backgrounds removes the selector set by updateDisplaySetLive, so a column
        // that was live on an earlier display loses its highlight.
        Compat.setBackgroundDrawable(setTV, null);
        Compat.setBackgroundDrawable(homeTV, null);
        Compat.setBackgroundDrawable(awayTV, null);

        homeTV.setTextColor(0xffffffff);
        awayTV.setTextColor(0xffffffff);

        if (score.getHome() > score.getAway()) {
            homeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            homeTV.setAlpha(1);

            awayTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            awayTV.setAlpha((float) 0.7);
        } else if (score.getAway() > score.getHome()) {
            homeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            homeTV.setAlpha((float) 0.7);

            awayTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            awayTV.setAlpha(1);
        } else {
            homeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            homeTV.setAlpha((float) 0.7);

            awayTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            awayTV.setAlpha((float) 0.7);
        }
    }

    /**
     * Shows the current period's start through START_TIME_PERIOD as the period name plus the
     * zero-padded hour and minute of getDateTimePeriod, so 9:05 gives "09" and "05". With
     * isUpComming true it only hides the line, and without a time view it does nothing.
     */
    private void getStartedTime(Event event, String periodName, boolean isUpComming) {
        if (mTime == null)
            return;

        if (isUpComming) {
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setVisibility(View.VISIBLE);

            LocalDateTime localDateTime = event.getDateTimePeriod();

            mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD),
                    periodName,
                    String.format(Locale.getDefault(), "%02d", localDateTime.getHourOfDay()),
                    String.format(Locale.getDefault(), "%02d", localDateTime.getMinuteOfHour())));
        }
    }

    /**
     * Renvoie le texte en fonction de la resource
     *
     * @param resId identifiant de la resource
     * @return texte
     */
    private String setTexFromResources(int resId) {
        // getText returns a CharSequence that may carry styling; String.valueOf turns it into
        // plain text so it can be joined with a quarter digit.
        return String.valueOf(getResources().getText(resId));
    }

    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fragmentManager) {
        // Overrides the EventFragment hook and returns a new basketball detail adapter on each
        // call.
        return new EventDetailAdapterBasketball(context, fragmentManager);
    }
}
