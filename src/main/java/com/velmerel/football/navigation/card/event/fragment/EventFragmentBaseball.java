/*
 * Shows a baseball match header: a score table with one column per inning plus an extra-innings
 * column, hit and error totals for each team, a state label, a start-time line and an app bar that
 * collapses on scroll. getInstance packs the event and sport id into fragment arguments.
 * onCreateView binds this class's views and the inherited header views from the baseball layout.
 * onViewCreated sets the fixed column titles, installs the collapse listener and calls display.
 * display reads the scores of mEvent by index (1 to 9 for innings, 10 for extra innings, 11 for
 * the main totals), fills the table, then restyles the finished and live innings according to
 * state and period.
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
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterBaseball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Baseball variant of EventFragment: it adds the innings table views and supplies the baseball
 * detail adapter, while the shared header fields and mEvent come from the parent.
 */
public class EventFragmentBaseball extends EventFragment {

    /**
     * Column header views for innings 1 to 9; onViewCreated gives them their digit labels and the
     * live and finished styling changes their backgrounds.
     */
    private TextView mTitleI1TV;
    private TextView mTitleI2TV;
    private TextView mTitleI3TV;
    private TextView mTitleI4TV;
    private TextView mTitleI5TV;
    private TextView mTitleI6TV;
    private TextView mTitleI7TV;
    private TextView mTitleI8TV;
    private TextView mTitleI9TV;
    /**
     * Header of the extra-innings column, which stays hidden until display finds a score at index
     * 10 or the period is 10.
     */
    private TextView mTitlePrTV;
    /**
     * Home row of the table: team name, one cell per inning, the extra-innings cell, then the hit
     * (H) and error (E) totals.
     */
    private TextView mHomeTeamNameTabTV;
    private TextView mHomeTeamScoreI1TV;
    private TextView mHomeTeamScoreI2TV;
    private TextView mHomeTeamScoreI3TV;
    private TextView mHomeTeamScoreI4TV;
    private TextView mHomeTeamScoreI5TV;
    private TextView mHomeTeamScoreI6TV;
    private TextView mHomeTeamScoreI7TV;
    private TextView mHomeTeamScoreI8TV;
    private TextView mHomeTeamScoreI9TV;
    private TextView mHomeTeamScorePrTV;
    /**
     * Home hits and errors cells; display fills them from getHits and getErrors, or writes "-"
     * when those are absent.
     */
    private TextView mHomeTeamScoreHTV;
    private TextView mHomeTeamScoreETV;
    /**
     * Away row, laid out like the home row, with the same cell order.
     */
    private TextView mAwayTeamNameTabTV;
    private TextView mAwayTeamScoreI1TV;
    private TextView mAwayTeamScoreI2TV;
    private TextView mAwayTeamScoreI3TV;
    private TextView mAwayTeamScoreI4TV;
    private TextView mAwayTeamScoreI5TV;
    private TextView mAwayTeamScoreI6TV;
    private TextView mAwayTeamScoreI7TV;
    private TextView mAwayTeamScoreI8TV;
    private TextView mAwayTeamScoreI9TV;
    private TextView mAwayTeamScorePrTV;
    private TextView mAwayTeamScoreHTV;
    private TextView mAwayTeamScoreETV;
    /**
     * Start-time line shown only while a period is running; getStartedTime writes and hides it,
     * and the collapse listener fades it.
     */
    private TextView mTime;
    /**
     * Container of the innings table; the collapse listener shrinks it vertically and pulls its
     * bottom margin up as the bar collapses.
     */
    private LinearLayout mScoreContainer;

    /**
     * Public no-argument constructor, as the framework needs to re-create a fragment; each
     * instance also logs its creation through Tracker.
     */
    public EventFragmentBaseball() {
        Tracker.log("EventFragmentBaseball");
    }

    /**
     * Same as the three-argument factory with no tab, so the "tab" key is left out of the
     * arguments.
     */
    public static EventFragmentBaseball getInstance(Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * Builds the fragment with its inputs stored in the arguments Bundle under "event", "sportId"
     * and, only when tabType is non-null, "tab". Storing them there rather than in fields lets
     * them survive fragment re-creation.
     */
    public static EventFragmentBaseball getInstance(Event event, int sportId, Event.DataType tabType) {
        EventFragmentBaseball fragment = new EventFragmentBaseball();

        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putInt("sportId", sportId);
        if (tabType != null) {
            bundle.putSerializable("tab", tabType);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.event_fragment_baseball, container, false);

        mCircleView = view.findViewById(R.id.event_circle_view);
        mCountTextView = view.findViewById(R.id.count_textView);
        mNoLiveIV = view.findViewById(R.id.no_live_imageview);
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container);
        mTitleI1TV = view.findViewById(R.id.event_title_i1);
        mTitleI2TV = view.findViewById(R.id.event_title_i2);
        mTitleI3TV = view.findViewById(R.id.event_title_i3);
        mTitleI4TV = view.findViewById(R.id.event_title_i4);
        mTitleI5TV = view.findViewById(R.id.event_title_i5);
        mTitleI6TV = view.findViewById(R.id.event_title_i6);
        mTitleI7TV = view.findViewById(R.id.event_title_i7);
        mTitleI8TV = view.findViewById(R.id.event_title_i8);
        mTitleI9TV = view.findViewById(R.id.event_title_i9);
        mTitlePrTV = view.findViewById(R.id.event_title_pr);
        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab);
        mHomeTeamScoreI1TV = view.findViewById(R.id.event_home_team_score_i1);
        mHomeTeamScoreI2TV = view.findViewById(R.id.event_home_team_score_i2);
        mHomeTeamScoreI3TV = view.findViewById(R.id.event_home_team_score_i3);
        mHomeTeamScoreI4TV = view.findViewById(R.id.event_home_team_score_i4);
        mHomeTeamScoreI5TV = view.findViewById(R.id.event_home_team_score_i5);
        mHomeTeamScoreI6TV = view.findViewById(R.id.event_home_team_score_i6);
        mHomeTeamScoreI7TV = view.findViewById(R.id.event_home_team_score_i7);
        mHomeTeamScoreI8TV = view.findViewById(R.id.event_home_team_score_i8);
        mHomeTeamScoreI9TV = view.findViewById(R.id.event_home_team_score_i9);
        mHomeTeamScorePrTV = view.findViewById(R.id.event_home_team_score_pr);
        mHomeTeamScoreHTV = view.findViewById(R.id.event_home_team_score_h);
        mHomeTeamScoreETV = view.findViewById(R.id.event_home_team_score_e);
        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamScoreI1TV = view.findViewById(R.id.event_away_team_score_i1);
        mAwayTeamScoreI2TV = view.findViewById(R.id.event_away_team_score_i2);
        mAwayTeamScoreI3TV = view.findViewById(R.id.event_away_team_score_i3);
        mAwayTeamScoreI4TV = view.findViewById(R.id.event_away_team_score_i4);
        mAwayTeamScoreI5TV = view.findViewById(R.id.event_away_team_score_i5);
        mAwayTeamScoreI6TV = view.findViewById(R.id.event_away_team_score_i6);
        mAwayTeamScoreI7TV = view.findViewById(R.id.event_away_team_score_i7);
        mAwayTeamScoreI8TV = view.findViewById(R.id.event_away_team_score_i8);
        mAwayTeamScoreI9TV = view.findViewById(R.id.event_away_team_score_i9);
        mAwayTeamScorePrTV = view.findViewById(R.id.event_away_team_score_pr);
        mAwayTeamScoreHTV = view.findViewById(R.id.event_away_team_score_h);
        mAwayTeamScoreETV = view.findViewById(R.id.event_away_team_score_e);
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
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleI1TV.setText("1");
        mTitleI2TV.setText("2");
        mTitleI3TV.setText("3");
        mTitleI4TV.setText("4");
        mTitleI5TV.setText("5");
        mTitleI6TV.setText("6");
        mTitleI7TV.setText("7");
        mTitleI8TV.setText("8");
        mTitleI9TV.setText("9");
        // The extra-innings header uses the upper-cased BASEBALL_EXTRA_INNINGS string; the same
        // text is used in display for the state label in period 10.
        mTitlePrTV.setText(getString(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase());
        // The whole extra-innings column starts hidden; display shows it again when a score at
        // index 10 exists or the period is 10.
        mTitlePrTV.setVisibility(View.GONE);
        mHomeTeamScorePrTV.setVisibility(View.GONE);
        mAwayTeamScorePrTV.setVisibility(View.GONE);

        // Called on each app bar offset change. verticalOffset is 0 when the bar is fully expanded
        // and grows more negative as it collapses. Every layout change below is driven by
        // mCollapseRatio, which goes from 0 when expanded to 1 when collapsed.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Offset callbacks can arrive after the fragment is detached, when getResources would
            // have no host, so the handler stops early.
            if (isDetached()) {
                return;
            }
            int expandedContainerHeight;
            int collapsedContainerHeight;

            // A non-null state other than RUNNING (FINISHED included) picks the heights without
            // the time bar. A null event or a null state falls through to the with-time-bar
            // heights. mHasStremaingAd then picks the taller ad variant of each height.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                // Event without time bar
                if (mHasStremaingAd) {
                    expandedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                    collapsedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    expandedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar);
                    collapsedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            } else {
                // Event with time bar
                if (mHasStremaingAd) {
                    expandedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar);
                    collapsedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    expandedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar);
                    collapsedContainerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            }

            // Fraction of the collapsible range already scrolled. For example, an expanded height
            // of 200px, a collapsed height of 80px and an offset of -60 give 60 / 120 = 0.5.
            mCollapseRatio = (float) (-verticalOffset) / (expandedContainerHeight - collapsedContainerHeight);
            // Move header inside the appBarLayout
            CoordinatorLayout.LayoutParams coordParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
            // The negative offset becomes a negative top margin, so the header container slides up
            // in step with the app bar.
            coordParams.topMargin = verticalOffset;
            mContainer.setLayoutParams(coordParams);
            // reduce score container size
            RelativeLayout.LayoutParams scoreContainerParams = (RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams();
            // The table rises at one third of the scroll speed. Integer division truncates toward
            // zero, so -60 gives -20 and -1 gives 0.
            scoreContainerParams.bottomMargin = verticalOffset / 3;
            mScoreContainer.setLayoutParams(scoreContainerParams);
            // Shrinks the table vertically in step with the collapse: a ratio of 0.5 draws it at
            // half height, and a ratio of 1 draws it at zero height.
            mScoreContainer.setScaleY(1 - mCollapseRatio);
            // Move competition name out of collapse
            RelativeLayout.LayoutParams compLayout = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
            // A positive margin equal to the scroll distance moves the competition name down as
            // far as the container moved up.
            compLayout.topMargin = -verticalOffset;
            mCompetitionNameTV.setLayoutParams(compLayout);
            // Fades the competition name from opaque white to transparent. With a ratio of 0.5 the
            // alpha is (int)(0.5 * 255) = 127.
            mCompetitionNameTV.setTextColor(Color.argb((int) ((1 - mCollapseRatio) * 255), 255, 255, 255));

            // The score container's top margin is interpolated from its expanded value to a
            // collapsed value, and the collapsed value depends on whether the time bar is shown
            // (the same state test as above).
            int scoreTopMarginStart = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            int scoreTopMarginEnd;
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                // Event without time bar
                scoreTopMarginEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar);
            } else {
                // Event with time bar
                scoreTopMarginEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar);
            }
            // Compute margin
            RelativeLayout.LayoutParams scoreLayout = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
            // Linear interpolation: with a start of 40px, an end of 10px and a ratio of 0.5, the
            // margin is 40 + (10 - 40) * 0.5 = 25px. The cast to int truncates the fraction.
            scoreLayout.topMargin = (int) (scoreTopMarginStart + (scoreTopMarginEnd - scoreTopMarginStart) * mCollapseRatio);
            mEventScoreContainer.setLayoutParams(scoreLayout);

            // The name container uses the same interpolation with its own start and end
            // dimensions, again chosen by the time-bar test.
            int nameTopMarginStart = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            int nameTopMarginEnd;
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                // Event without time bar
                nameTopMarginEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar);
            } else {
                // Event with time bar
                nameTopMarginEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar);
            }
            // Compute margin
            RelativeLayout.LayoutParams nameLayout = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
            nameLayout.topMargin = (int) (nameTopMarginStart + (nameTopMarginEnd - nameTopMarginStart) * mCollapseRatio);
            mNameContainer.setLayoutParams(nameLayout);
            // center state
            RelativeLayout.LayoutParams stateLayout = (RelativeLayout.LayoutParams) mEventStateTV.getLayoutParams();
            // The state label follows the interpolated name margin plus a fixed
            // event_fragment_state_marginTop, so it stays at that distance below the name block.
            stateLayout.topMargin = (int) (nameTopMarginStart + (nameTopMarginEnd - nameTopMarginStart) * mCollapseRatio + getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
            mEventStateTV.setLayoutParams(stateLayout);

            // The team and favourites blocks fade out as the bar collapses. They switch to GONE
            // only at a ratio of exactly 1, that is when fully collapsed, and become VISIBLE again
            // as soon as the bar starts to expand.
            mTeamContainer.setAlpha(1 - mCollapseRatio);
            mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            mFavContainer.setAlpha(1 - mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            // Without a time bar (any non-null state other than RUNNING) the time line stays GONE
            // at every offset. Otherwise it fades like the team block.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                mTime.setVisibility(View.GONE);
            } else {
                mTime.setAlpha(1 - mCollapseRatio);
                mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            }
        });

        // First render; later refreshes call display directly.
        display();
    }

    @Override
    public void display() {
        super.display();
        if (getActivity() == null || mEvent == null) {
            return;
        }

        // Local alias of mEvent used for the reads that follow; within this call it refers to the
        // same object as mEvent.
        final Event event = mEvent;

        // The count text shows when the event is finished, has no coverage value or has a coverage
        // other than 1. Only an unfinished event with a coverage of exactly 1 shows the no-live
        // image instead.
        if (event.getState() == Event.State.FINISHED || event.getCoverage() == null || event.getCoverage() != 1) {
            mCountTextView.setVisibility(View.VISIBLE);
            mNoLiveIV.setVisibility(View.GONE);
        } else {
            mCountTextView.setVisibility(View.GONE);
            mNoLiveIV.setVisibility(View.VISIBLE);
        }

        // Header sizing is applied only when the layout has a streaming ad container. height holds
        // a dimension resource id, not pixels, and is resolved when it is used.
        if (mStreamingAdContainer != null) {
            int height;

            // Same time-bar test as in the collapse listener; here mEvent is already known to be
            // non-null.
            if (mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                height = R.dimen.event_fragment_header_height_without_time_bar;
            } else {
                height = R.dimen.event_fragment_header_height_with_time_bar;
            }

            // Without a stream, both the header frame and the container get the state-dependent
            // height. With a stream, both get the ad height without time bar, whatever the state.
            if (mEvent.getStream() == null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(height);
                mHeaderFrameLayout.setLayoutParams(params);

                CoordinatorLayout.LayoutParams coordParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                coordParams.height = getResources().getDimensionPixelSize(height);
                mContainer.setLayoutParams(coordParams);
            } else {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                mHeaderFrameLayout.setLayoutParams(params);

                CoordinatorLayout.LayoutParams coordParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                coordParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                mContainer.setLayoutParams(coordParams);
            }
        }

        // Per-inning scores read below. They stay null when a view pair is missing, when the event
        // has no scores or when that index has no entry, and a null score makes
        // updateDisplaySetEnd leave that column's styling unchanged.
        IScores.Score scoreI1 = null;
        IScores.Score scoreI2 = null;
        IScores.Score scoreI3 = null;
        IScores.Score scoreI4 = null;
        IScores.Score scoreI5 = null;
        IScores.Score scoreI6 = null;
        IScores.Score scoreI7 = null;
        IScores.Score scoreI8 = null;
        IScores.Score scoreI9 = null;
        IScores.Score scorePr = null;

        // Main score views take index 11. A missing scores object or a missing entry clears them
        // to an empty string, unlike the inning cells, which show "-".
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (mEvent.getScores() != null) {
                final IScores.Score score = event.getScores().getScore(11);
                if (score != null) {
                    mHomeTeamScoreTV.setText(String.valueOf(score.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(score.getAway()));
                } else {
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            } else {
                mHomeTeamScoreTV.setText("");
                mAwayTeamScoreTV.setText("");
            }
        }

        // Team names in the table rows are set only when the team object exists, so a missing team
        // leaves the previous text in place.
        if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null) {
            mHomeTeamNameTabTV.setText(mEvent.getHomeTeam().getName());
        }
        if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null) {
            mAwayTeamNameTabTV.setText(mEvent.getAwayTeam().getName());
        }

        // Each inning 1 to 9 follows the same pattern: read getScore(n), write the home and away
        // numbers, or "-" for both when the index or the whole scores object is absent.
        if (mHomeTeamScoreI1TV != null && mAwayTeamScoreI1TV != null) {
            if (mEvent.getScores() != null) {
                scoreI1 = event.getScores().getScore(1);
                if (scoreI1 != null) {
                    mHomeTeamScoreI1TV.setText(String.valueOf(scoreI1.getHome()));
                    mAwayTeamScoreI1TV.setText(String.valueOf(scoreI1.getAway()));
                } else {
                    mHomeTeamScoreI1TV.setText("-");
                    mAwayTeamScoreI1TV.setText("-");
                }
            } else {
                mHomeTeamScoreI1TV.setText("-");
                mAwayTeamScoreI1TV.setText("-");
            }
        }

        if (mHomeTeamScoreI2TV != null && mAwayTeamScoreI2TV != null) {
            if (mEvent.getScores() != null) {
                scoreI2 = event.getScores().getScore(2);
                if (scoreI2 != null) {
                    mHomeTeamScoreI2TV.setText(String.valueOf(scoreI2.getHome()));
                    mAwayTeamScoreI2TV.setText(String.valueOf(scoreI2.getAway()));
                } else {
                    mHomeTeamScoreI2TV.setText("-");
                    mAwayTeamScoreI2TV.setText("-");
                }
            } else {
                mHomeTeamScoreI2TV.setText("-");
                mAwayTeamScoreI2TV.setText("-");
            }
        }

        if (mHomeTeamScoreI3TV != null && mAwayTeamScoreI3TV != null) {
            if (mEvent.getScores() != null) {
                scoreI3 = event.getScores().getScore(3);
                if (scoreI3 != null) {
                    mHomeTeamScoreI3TV.setText(String.valueOf(scoreI3.getHome()));
                    mAwayTeamScoreI3TV.setText(String.valueOf(scoreI3.getAway()));
                } else {
                    mHomeTeamScoreI3TV.setText("-");
                    mAwayTeamScoreI3TV.setText("-");
                }
            } else {
                mHomeTeamScoreI3TV.setText("-");
                mAwayTeamScoreI3TV.setText("-");
            }
        }

        if (mHomeTeamScoreI4TV != null && mAwayTeamScoreI4TV != null) {
            if (mEvent.getScores() != null) {
                scoreI4 = event.getScores().getScore(4);
                if (scoreI4 != null) {
                    mHomeTeamScoreI4TV.setText(String.valueOf(scoreI4.getHome()));
                    mAwayTeamScoreI4TV.setText(String.valueOf(scoreI4.getAway()));
                } else {
                    mHomeTeamScoreI4TV.setText("-");
                    mAwayTeamScoreI4TV.setText("-");
                }
            } else {
                mHomeTeamScoreI4TV.setText("-");
                mAwayTeamScoreI4TV.setText("-");
            }
        }

        if (mHomeTeamScoreI5TV != null && mAwayTeamScoreI5TV != null) {
            if (mEvent.getScores() != null) {
                scoreI5 = event.getScores().getScore(5);
                if (scoreI5 != null) {
                    mHomeTeamScoreI5TV.setText(String.valueOf(scoreI5.getHome()));
                    mAwayTeamScoreI5TV.setText(String.valueOf(scoreI5.getAway()));
                } else {
                    mHomeTeamScoreI5TV.setText("-");
                    mAwayTeamScoreI5TV.setText("-");
                }
            } else {
                mHomeTeamScoreI5TV.setText("-");
                mAwayTeamScoreI5TV.setText("-");
            }
        }

        if (mHomeTeamScoreI6TV != null && mAwayTeamScoreI6TV != null) {
            if (mEvent.getScores() != null) {
                scoreI6 = event.getScores().getScore(6);
                if (scoreI6 != null) {
                    mHomeTeamScoreI6TV.setText(String.valueOf(scoreI6.getHome()));
                    mAwayTeamScoreI6TV.setText(String.valueOf(scoreI6.getAway()));
                } else {
                    mHomeTeamScoreI6TV.setText("-");
                    mAwayTeamScoreI6TV.setText("-");
                }
            } else {
                mHomeTeamScoreI6TV.setText("-");
                mAwayTeamScoreI6TV.setText("-");
            }
        }

        if (mHomeTeamScoreI7TV != null && mAwayTeamScoreI7TV != null) {
            if (mEvent.getScores() != null) {
                scoreI7 = event.getScores().getScore(7);
                if (scoreI7 != null) {
                    mHomeTeamScoreI7TV.setText(String.valueOf(scoreI7.getHome()));
                    mAwayTeamScoreI7TV.setText(String.valueOf(scoreI7.getAway()));
                } else {
                    mHomeTeamScoreI7TV.setText("-");
                    mAwayTeamScoreI7TV.setText("-");
                }
            } else {
                mHomeTeamScoreI7TV.setText("-");
                mAwayTeamScoreI7TV.setText("-");
            }
        }

        if (mHomeTeamScoreI8TV != null && mAwayTeamScoreI8TV != null) {
            if (mEvent.getScores() != null) {
                scoreI8 = event.getScores().getScore(8);
                if (scoreI8 != null) {
                    mHomeTeamScoreI8TV.setText(String.valueOf(scoreI8.getHome()));
                    mAwayTeamScoreI8TV.setText(String.valueOf(scoreI8.getAway()));
                } else {
                    mHomeTeamScoreI8TV.setText("-");
                    mAwayTeamScoreI8TV.setText("-");
                }
            } else {
                mHomeTeamScoreI8TV.setText("-");
                mAwayTeamScoreI8TV.setText("-");
            }
        }

        if (mHomeTeamScoreI9TV != null && mAwayTeamScoreI9TV != null) {
            if (mEvent.getScores() != null) {
                scoreI9 = event.getScores().getScore(9);
                if (scoreI9 != null) {
                    mHomeTeamScoreI9TV.setText(String.valueOf(scoreI9.getHome()));
                    mAwayTeamScoreI9TV.setText(String.valueOf(scoreI9.getAway()));
                } else {
                    mHomeTeamScoreI9TV.setText("-");
                    mAwayTeamScoreI9TV.setText("-");
                }
            } else {
                mHomeTeamScoreI9TV.setText("-");
                mAwayTeamScoreI9TV.setText("-");
            }
        }

        // Index 10 drives the extra-innings column. When present, the column is shown with its
        // numbers; otherwise the header and both cells are hidden, undoing an earlier display that
        // showed them.
        if (mTitlePrTV != null && mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
            if (mEvent.getScores() != null) {
                scorePr = event.getScores().getScore(10);
                if (scorePr != null) {
                    mTitlePrTV.setVisibility(View.VISIBLE);
                    mHomeTeamScorePrTV.setVisibility(View.VISIBLE);
                    mAwayTeamScorePrTV.setVisibility(View.VISIBLE);
                    mHomeTeamScorePrTV.setText(String.valueOf(scorePr.getHome()));
                    mAwayTeamScorePrTV.setText(String.valueOf(scorePr.getAway()));
                } else {
                    mTitlePrTV.setVisibility(View.GONE);
                    mHomeTeamScorePrTV.setVisibility(View.GONE);
                    mAwayTeamScorePrTV.setVisibility(View.GONE);
                }
            } else {
                mTitlePrTV.setVisibility(View.GONE);
                mHomeTeamScorePrTV.setVisibility(View.GONE);
                mAwayTeamScorePrTV.setVisibility(View.GONE);
            }
        }

        // Hits and errors come from separate objects, not from the score indexes. Each of the four
        // cells is filled independently and shows "-" when its source object is null.
        if (mHomeTeamScoreHTV != null && event.getHits() != null) {
            mHomeTeamScoreHTV.setText(String.valueOf(event.getHits().getHome()));
        } else if (mHomeTeamScoreHTV != null) {
            mHomeTeamScoreHTV.setText("-");
        }

        if (mAwayTeamScoreHTV != null && event.getHits() != null) {
            mAwayTeamScoreHTV.setText(String.valueOf(event.getHits().getAway()));
        } else if (mAwayTeamScoreHTV != null) {
            mAwayTeamScoreHTV.setText("-");
        }

        if (mHomeTeamScoreETV != null && event.getErrors() != null) {
            mHomeTeamScoreETV.setText(String.valueOf(event.getErrors().getHome()));
        } else if (mHomeTeamScoreETV != null) {
            mHomeTeamScoreETV.setText("-");
        }

        if (mAwayTeamScoreETV != null && event.getErrors() != null) {
            mAwayTeamScoreETV.setText(String.valueOf(event.getErrors().getAway()));
        } else if (mAwayTeamScoreETV != null) {
            mAwayTeamScoreETV.setText("-");
        }

        // With no state there is nothing to style, so the time line is hidden and the method ends
        // before the switch, which would otherwise fail on a null enum.
        if (event.getState() == null) {
            getStartedTime(event, "", true);
            return;
        }

        // RUNNING marks finished innings and the live one according to the period; FINISHED marks
        // all innings as finished; every other state only hides the time line.
        switch (event.getState()) {
            case RUNNING:
                // The period label and time are shown only when both the period and the period
                // date exist. Otherwise the state text falls back to "-", and a period outside 1
                // to 11 matches no case and leaves the header as it is.
                if (event.getPeriod() != null && event.getDatePeriod() != null && mEventStateTV != null) {
                    switch (event.getPeriod()) {
                        // For period n (1 to 9) the state reads the innings label followed by n.
                        // Innings 1 to n-1 get the finished style, inning n gets the live style,
                        // and the time line shows the label with the period start time. Period 3,
                        // for example, ends innings 1 and 2 and makes inning 3 live.
                        case 1:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("1"));
                            updateDisplaySetLive(mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("1"), false);
                            break;
                        case 2:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("2"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetLive(mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("2"), false);
                            break;
                        case 3:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("3"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetLive(mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("3"), false);
                            break;
                        case 4:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("4"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetLive(mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("4"), false);
                            break;
                        case 5:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("5"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetLive(mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("5"), false);
                            break;
                        case 6:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("6"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            updateDisplaySetLive(mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("6"), false);
                            break;
                        case 7:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("7"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                            updateDisplaySetLive(mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("7"), false);
                            break;
                        case 8:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("8"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV);
                            updateDisplaySetLive(mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("8"), false);
                            break;
                        case 9:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("9"));
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV);
                            updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV);
                            updateDisplaySetLive(mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV);
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_INNINGS).concat("9"), false);
                            break;
                        case 10:
                            // Period 10 shows the extra-innings column explicitly, because the
                            // index-10 score may still be missing and may have hidden it above.
                            // All nine innings are then marked finished and the extra column is
                            // marked live.
                            mTitlePrTV.setVisibility(View.VISIBLE);
                            mAwayTeamScorePrTV.setVisibility(View.VISIBLE);
                            mHomeTeamScorePrTV.setVisibility(View.VISIBLE);
                            mEventStateTV.setText(setTexFromResources(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase());
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV);
                            updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV);
                            updateDisplaySetEnd(scoreI9, mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV);
                            updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                            // Unlike the state label, the time line gets the extra-innings text
                            // without upper-casing; getStartedTime upper-cases only a label equal
                            // to "Ei", ignoring case.
                            getStartedTime(event, setTexFromResources(R.string.BASEBALL_EXTRA_INNINGS), false);
                            break;
                        case 11:
                            // Period 11 shows the end text and hides the time line, and applies no
                            // inning styling.
                            mEventStateTV.setText(getString(R.string.EVENT_TIME_END));
                            getStartedTime(event, "", true);
                            break;
                    }
                } else if (mEventStateTV != null) {
                    mEventStateTV.setText("-");
                }
                break;
            case FINISHED:
                // A finished match gives every inning the finished style. Innings whose score is
                // null keep their current look, because updateDisplaySetEnd returns early on a
                // null score.
                updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV);
                updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV);
                updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV);
                updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV);
                updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV);
                updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV);
                updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV);
                updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV);
                updateDisplaySetEnd(scoreI9, mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV);
                if (scorePr != null) {
                    updateDisplaySetEnd(scorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                }
                break;
            default:
                // Any other non-null state (neither running nor finished) only hides the time line
                // and leaves the table as filled above.
                getStartedTime(event, "", true);
                break;
        }
    }

    /**
     * Highlights one column as the live inning: top, middle and bottom selector backgrounds on the
     * title, home and away cells, live text colour, bold font and full opacity. It does nothing if
     * any view is null. It relies on a non-null activity, which display guarantees before it calls
     * it.
     */
    private void updateDisplaySetLive(TextView homeSet, TextView awaySet, TextView title) {
        if (title == null || homeSet == null || awaySet == null) {
            return;
        }

        Compat.setBackgroundDrawable(title, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_up));
        Compat.setBackgroundDrawable(homeSet, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_middle));
        Compat.setBackgroundDrawable(awaySet, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_down));

        homeSet.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
        // The typeface is loaded from the bundled asset on each call; the asset must exist or
        // createFromAsset throws.
        homeSet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
        homeSet.setAlpha(1);
        awaySet.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
        awaySet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
        awaySet.setAlpha(1);
    }

    /**
     * Styles a completed inning. It removes the live backgrounds, sets white text and stresses the
     * winner of that inning: a 3-1 home lead gives home bold at alpha 1 and away medium at 0.7. A
     * tie makes both medium at 0.7. It returns without change when the score or either cell is
     * null.
     */
    private void updateDisplaySetEnd(IScores.Score score, TextView homeSet, TextView awaySet, TextView title) {
        if (homeSet == null || awaySet == null || score == null) {
            return;
        }

        Compat.setBackgroundDrawable(title, null);
        Compat.setBackgroundDrawable(homeSet, null);
        Compat.setBackgroundDrawable(awaySet, null);

        homeSet.setTextColor(Color.WHITE);
        awaySet.setTextColor(Color.WHITE);
        if (score.getHome() > score.getAway()) {
            homeSet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            homeSet.setAlpha(1);
            awaySet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            awaySet.setAlpha((float) 0.7);
        } else if (score.getAway() > score.getHome()) {
            homeSet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            homeSet.setAlpha((float) 0.7);
            awaySet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            awaySet.setAlpha(1);
        } else {
            homeSet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            homeSet.setAlpha((float) 0.7);
            awaySet.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            awaySet.setAlpha((float) 0.7);
        }
    }

    /**
     * Shows or hides the time line. When shown, it formats START_TIME_PERIOD with the period label
     * and the two-digit hour and minute of getDateTimePeriod, so 9:05 becomes "09" and "05". The
     * gone flag takes priority, and the label and time are not read when it is true.
     */
    private void getStartedTime(Event event, String periode, boolean gone) {
        if (mTime == null) {
            return;
        }

        if (gone) {
            mTime.setVisibility(View.GONE);
        } else {
            mTime.setVisibility(View.VISIBLE);
            // Only a label equal to "Ei", in any letter case, is upper-cased; every other label
            // passes through unchanged.
            periode = (periode.equalsIgnoreCase("Ei")) ? periode.toUpperCase() : periode;
            final LocalDateTime dateTime = event.getDateTimePeriod();
            mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD),
                    periode,
                    String.format(Locale.getDefault(), "%02d", dateTime.getHourOfDay()),
                    String.format(Locale.getDefault(), "%02d", dateTime.getMinuteOfHour())));
        }
    }

    /**
     * Reads a resource string through getText and flattens it with String.valueOf, so any styling
     * in the resource is dropped and a plain String returns.
     */
    private String setTexFromResources(int resources) {
        return String.valueOf(getResources().getText(resources));
    }

    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fm) {
        return new EventDetailAdapterBaseball(context, fm);
    }
}
