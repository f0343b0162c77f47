/*
 * Displays the header of a futsal match screen as a subclass of EventFragment. It inflates the
 * layout and binds the inherited view fields, then registers an app bar listener that moves, fades
 * and hides header parts as the bar collapses. Last it calls display, which fills the live
 * counter, streaming ad sizing, main score, state text, period score and timer circle from mEvent.
 * getStartedTime shows or hides the start time of the current period in mTime, and getAdapter
 * supplies the futsal detail pager adapter.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.CircleAngleAnimation;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterFutsal;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Nearly every view field and flag used here (mEvent, mCollapseRatio, mHasStremaingAd,
 * mAnimationTimer, the circle and score views) is inherited from EventFragment. Only the period
 * start-time label is declared in this class.
 */
public class EventFragmentFutsal extends EventFragment
{
    /**
     * Label for the start time of the current period, filled by getStartedTime. It is hidden
     * whenever the event is not running, and it fades out as the header collapses.
     */
    private TextView mTime;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, so building
     * the fragment goes through getInstance and its arguments Bundle instead of constructor
     * parameters.
     */
    public EventFragmentFutsal()
    {
        super();
        Tracker.log("EventFragmentFutsal");
    }

    public static EventFragmentFutsal getInstance(Event event, int sport)
    {
        // Passes a null tab, so the Bundle gets no "tab" key at all.
        return getInstance(event, sport, null);
    }

    /**
     * Puts the event under "event", the sport id under "sportId" and the optional tab under "tab".
     * Because they go through setArguments, the framework keeps them when it recreates the
     * fragment.
     */
    public static EventFragmentFutsal getInstance(Event event, int sport, Event.DataType tab)
    {
        EventFragmentFutsal fragment = new EventFragmentFutsal();

        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putInt("sportId", sport);
        // The key is only written for a non-null tab, so a missing key stands for no tab being
        // requested.
        if(tab != null)
            args.putSerializable("tab", tab);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.event_fragment_handball, container, false);

        mCircleView = root.findViewById(R.id.event_circle_view);
        mCountTextView = (TextView) root.findViewById(R.id.count_textView);
        mNoLiveIV = (ImageView) root.findViewById(R.id.no_live_imageview);
        // mTime is the one lookup that fills a field of this class; all other findViewById results
        // go into inherited fields that the base class and display read later.
        mTime = root.findViewById(R.id.time_indicator);

        mHomeQualif = (ImageView) root.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = (ImageView) root.findViewById(R.id.event_away_team_qualif);

        mHeaderFrameLayout = root.findViewById(R.id.event_header_frame_layout);
        mContainer = root.findViewById(R.id.event_fragment_container);
        mNameContainer = root.findViewById(R.id.event_fragment_name_container);
        mTeamContainer = root.findViewById(R.id.event_fragment_team_container);
        mFavContainer = root.findViewById(R.id.event_fragment_fav_container);

        mHomeTeamContainerV = root.findViewById(R.id.event_fragment_home_team_container);
        mHomeTeamImageIV = (ImageView) root.findViewById(R.id.event_home_team_image);
        mHomeTeamNameTV = (TextView) root.findViewById(R.id.event_home_team_name);
        mHomeTeamScoreTV = (TextView) root.findViewById(R.id.event_home_team_score);

        mAwayTeamContainerV = root.findViewById(R.id.event_fragment_away_team_container);
        mAwayTeamImageIV = (ImageView) root.findViewById(R.id.event_away_team_image);
        mAwayTeamNameTV = (TextView) root.findViewById(R.id.event_away_team_name);
        mAwayTeamScoreTV = (TextView) root.findViewById(R.id.event_away_team_score);

        mEventStateTV = (TextView) root.findViewById(R.id.event_state);

        mCircleContainerV = root.findViewById(R.id.event_circle_container);
        mCompetitionNameTV = (TextView) root.findViewById(R.id.event_competition_name);

        mViewPager = (CustomViewPager) root.findViewById(R.id.event_view_pager);

        mScorePeriod = (TextView) root.findViewById(R.id.event_score_period);
        mEventContainer = root.findViewById(R.id.event_container);
        mEventScoreContainer = root.findViewById(R.id.event_score_container);

        mFavoris = (ImageView) root.findViewById(R.id.event_favoris);

        mHomeFavorisContainer = root.findViewById(R.id.event_home_favoris_container);
        mHomeFavoris = (ImageView) root.findViewById(R.id.event_home_favoris);

        mAwayFavorisContainer = root.findViewById(R.id.event_away_favoris_container);
        mAwayFavoris = (ImageView) root.findViewById(R.id.event_away_favoris);

        mAppBarLayout = (AppBarLayout) root.findViewById(R.id.event_fragment_app_bar_layout);

        mShareButton = root.findViewById(R.id.event_share_button);

        mBanner = (CustomBannerView) root.findViewById(R.id.banner);
        mStreamingAdContainer = root.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = (ImageView) root.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The base class setup runs first, before this class adds its collapse listener and
        // refreshes the header.
        super.onViewCreated(view, savedInstanceState);

        // AppBarLayout reports a verticalOffset of 0 when fully expanded and a negative value as
        // it scrolls up. Every layout change below is derived from that offset and from the ratio
        // computed from it.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
        {
            int headerHeight;
            int headerCollapsedHeight;

            // For a non-null state this test holds exactly when the state is not RUNNING.
            // Non-running events use the plain header dimensions, while running events and events
            // with no state use the "_hand" variants, which leave room for the timer. Each family
            // has its own "_ad" pair when a streaming ad is shown.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED))
            {
                if(mHasStremaingAd)
                {
                    headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad);
                    headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                }
                else
                {
                    headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
                    headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            }
            else
            {
                if(mHasStremaingAd)
                {
                    headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand);
                    headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand);
                }
                else
                {
                    headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_hand);
                    headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand);
                }
            }

            // Turns the negative offset into a positive scroll distance in pixels.
            int k = -verticalOffset;
            // compute collapse ratio
            mCollapseRatio = (float) k / (headerHeight - headerCollapsedHeight);

            // Container
            ViewGroup.MarginLayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
            // A negative top margin slides the container up by exactly the scrolled distance.
            containerLayoutParams.topMargin = verticalOffset;
            mContainer.setLayoutParams(containerLayoutParams);

            // Competition name
            ViewGroup.MarginLayoutParams competitionNameLayoutParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
            // The competition name gets the opposite margin, so it moves down by the same amount
            // the container moves up.
            competitionNameLayoutParams.topMargin = -verticalOffset;
            mCompetitionNameTV.setLayoutParams(competitionNameLayoutParams);
            mCompetitionNameTV.setAlpha(1 - mCollapseRatio);
            // Views are set to GONE only when the float ratio equals exactly 1. At any other ratio
            // they stay VISIBLE with alpha 1 - ratio.
            mCompetitionNameTV.setVisibility(mCollapseRatio == 1 ?  View.GONE : View.VISIBLE);

            // Date and favoris
            int dateFavCollapseMargin;
            int dateFavMargin;
            // Uses the same state split as the header heights, so the score container margins
            // follow the matching "_hand" or plain dimension family.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED))
            {
                dateFavCollapseMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed);
                dateFavMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            }
            else
            {
                dateFavCollapseMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand);
                dateFavMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand);
            }

            ViewGroup.MarginLayoutParams scoreContainerLayoutParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
            // Linear interpolation from the expanded margin to the collapsed margin, truncated to
            // int. For example, with an expanded margin of 40, a collapsed margin of 10 and a
            // ratio of 0.5, the result is 40 + (10 - 40) * 0.5 = 25.
            scoreContainerLayoutParams.topMargin = (int) (dateFavMargin + (dateFavCollapseMargin - dateFavMargin) * mCollapseRatio);
            mEventScoreContainer.setLayoutParams(scoreContainerLayoutParams);

            // teams name
            int teamsNameCollapseMargin;
            int teamsNameMargin;
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED))
            {
                teamsNameCollapseMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed);
                teamsNameMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            }
            else
            {
                teamsNameCollapseMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand);
                teamsNameMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand);
            }
            ViewGroup.MarginLayoutParams teamNameContainerLayoutParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
            // Same interpolation as the score container, applied to the team name row with its own
            // pair of dimensions.
            teamNameContainerLayoutParams.topMargin = (int) (teamsNameMargin + (teamsNameCollapseMargin - teamsNameMargin) * mCollapseRatio);
            mNameContainer.setLayoutParams(teamNameContainerLayoutParams);

            // The team and favourite rows fade together and are removed at full collapse, leaving
            // only the name row and the score.
            mTeamContainer.setAlpha(1 - mCollapseRatio);
            mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            mFavContainer.setAlpha(1 - mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            // For non-running states the time label is always forced GONE on every scroll.
            // Otherwise it fades like the other rows.
            if (mEvent != null
                    && mEvent.getState() != null
                    && (mEvent.getState() != Event.State.RUNNING
                    || mEvent.getState() == Event.State.FINISHED)) {

                mTime.setVisibility(View.GONE);
            }
            else
            {
                mTime.setAlpha(1 - mCollapseRatio);
                mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            }
        });

        // display runs after the listener is registered, so any header heights it sets are already
        // in place when the bar next reports an offset.
        display();
    }

    @Override
    public void display()
    {
        // super.display runs before the guard below, so the base class gets its chance even when
        // this class then returns early.
        super.display();

        // Stops when the fragment is not attached to an activity or has no event, because the
        // steps below read resources and event data.
        if(getActivity() == null || !isAdded() || mEvent == null)
            return;

        // Coverage
        // hide the live counter if coverage is equal to 1
        if (mEvent.getState() != Event.State.FINISHED &&
                mEvent.getCoverage() != null && mEvent.getCoverage() == 1)
        {
            // With coverage 1 on an event that is not finished, the live counter gives way to the
            // static no-live image. A null coverage takes the else branch and shows the counter.
            mCountTextView.setVisibility(View.GONE);

            // show basic circle with right color
            mNoLiveIV.setVisibility(View.VISIBLE);
        }
        else
        {
            mCountTextView.setVisibility(View.VISIBLE);
            mNoLiveIV.setVisibility(View.GONE);
        }

        // Streaming ad
        if (mStreamingAdContainer != null)
        {
            // headerHeight holds a dimension resource id here, not pixels. It is converted with
            // getDimensionPixelSize only when applied below.
            int headerHeight;
            if (mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED))
            {
                headerHeight = R.dimen.event_fragment_header_height;
            }
            else
            {
                headerHeight = R.dimen.event_fragment_header_height_hand;
            }

            // When there is no stream, the ad is hidden and the flag is cleared, so the collapse
            // listener switches to the non-ad dimensions. The header and container heights are
            // then reset to match. When a stream exists this block changes nothing.
            if (mEvent.getStream() == null)
            {
                mStreamingAdContainer.setVisibility(View.GONE);
                mHasStremaingAd = false;
                // Header Frame layout
                AppBarLayout.LayoutParams headerFrameLayoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                headerFrameLayoutParams.height = getResources().getDimensionPixelSize(headerHeight);
                mHeaderFrameLayout.setLayoutParams(headerFrameLayoutParams);

                // container
                ViewGroup.MarginLayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                containerLayoutParams.height = getResources().getDimensionPixelSize(headerHeight);
                mContainer.setLayoutParams(containerLayoutParams);
            }
        }

        // Result
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null)
        {
            if (mEvent.getScores() != null)
            {
                // Score slot 6 feeds the main scoreline. A missing scores object or a missing slot
                // 6 both blank the two score labels rather than leaving stale values.
                IScores.Score score = mEvent.getScores().getScore(6);

                if (score != null)
                {
                    mHomeTeamScoreTV.setText(String.valueOf(score.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(score.getAway()));
                }
                else
                {
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            }
            else
            {
                mHomeTeamScoreTV.setText("");
                mAwayTeamScoreTV.setText("");
            }
        }

        // State
        if (mScorePeriod != null)
        {
            // State color
            int startColor = 0;
            // Colours and angle default to 0, which is what setParameters receives if the period
            // switch below matches no case.
            int endColor = 0;
            // Angle for timer
            float angle = 0;

            // A null state cannot go into the switch, so it is handled here by hiding the
            // start-time label.
            if (mEvent.getState() == null)
                getStartedTime(mEvent, "", true);
            else
            switch (mEvent.getState())
            {
                // The state text and circle are only updated when both the period and its start
                // date are known. Otherwise a running event leaves them as they were.
                case RUNNING:
                    // Timer
                    if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null)
                    {
                        switch (mEvent.getPeriod())
                        {
                            case 1:
                                // Elapsed milliseconds since the period started.
                                long elapsedTime = new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis();
                                // Milliseconds become seconds, Parameters.getOffsetGMT() is added
                                // in those same units, and the sum is divided by 60 to get whole
                                // minutes.
                                int min = (int) (((elapsedTime / 1000) + Parameters.getOffsetGMT()) / 60);

                                mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("1"));
                                // The first period fills the first half-circle: minutes are capped
                                // at 20 and mapped to 0..180 degrees with integer arithmetic. For
                                // example, 10 minutes gives 10 * 180 / 20 = 90.
                                angle = (min > 20 ? 20 : min) * 180 / 20;
                                startColor = Color.rgb(178, 235, 80);
                                endColor = CIRCLE_COLOR_GREEN;

                                getStartedTime(mEvent, "P1", false);
                            break;

                            // Period 2 is half time. The circle stays at a full half turn, and the
                            // first-period score from slot 1 is shown when it exists.
                            case 2:
                                mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                angle = 180;
                                startColor = Color.rgb(178, 235, 80);
                                endColor = CIRCLE_COLOR_GREEN;

                                IScores.Score score1 = mEvent.getScores() != null ? mEvent.getScores().getScore(1) : null;
                                if(score1 != null)
                                {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1").concat(" : ").concat(String.valueOf(score1.getHome())).concat("-").concat(String.valueOf(score1.getAway())));
                                }

                                getStartedTime(mEvent, getResources().getString(R.string.EVENT_TIME_HALF_TIME), false);
                            break;

                            // Period 3 is the second half. It uses the same 20-minute scale offset
                            // by 180 degrees, so 5 minutes gives 5 * 180 / 20 + 180 = 225. The
                            // first-period score is still shown from slot 1.
                            case 3:
                                long elapsedTimeDate = new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis();
                                int minutes = (int) (((elapsedTimeDate / 1000) + Parameters.getOffsetGMT()) / 60);

                                mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("2"));
                                angle = ((minutes > 20 ? 20 : minutes) * 180 / 20) + 180;
                                startColor = Color.rgb(178, 235, 80);
                                endColor = CIRCLE_COLOR_GREEN;

                                IScores.Score score3 = mEvent.getScores() != null ? mEvent.getScores().getScore(1) : null;
                                if(score3 != null)
                                {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1").concat(" : ").concat(String.valueOf(score3.getHome())).concat("-").concat(String.valueOf(score3.getAway())));
                                }

                                getStartedTime(mEvent, "P2", false);
                            break;

                            // Period 4 is extra time. The circle turns red and a 10-minute span
                            // covers the full 360 degrees, so 4 minutes gives 4 * 360 / 10 = 144.
                            case 4:
                                long elapsedTime2 = new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis();
                                int minutesP3 = (int) (((elapsedTime2 / 1000) + Parameters.getOffsetGMT()) / 60);
                                mEventStateTV.setText(getContext().getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                                angle = (minutesP3 > 10 ? 10 : minutesP3) * 360 / 10;
                                startColor = CIRCLE_COLOR_RED;
                                endColor = CIRCLE_COLOR_RED;

                                if(mEvent.getScores() != null && mEvent.getScores().getScore(3) != null)
                                {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
                                }

                                getStartedTime(mEvent, getContext().getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME), false);
                            break;

                            // Period 5 is the shootout. The state text shows the slot 5 score
                            // through the EVENT_TIME_PENALTY format when slot 5 exists, and the
                            // time label shows "TAB".
                            case 5:
                                IScores.Score score5 = mEvent.getScores() != null ? mEvent.getScores().getScore(5) : null;
                                if (score5 != null)
                                    mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_PENALTY), score5.getHome(), score5.getAway()));

                                if(mEvent.getScores() != null && mEvent.getScores().getScore(3) != null)
                                {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
                                }

                                getStartedTime(mEvent, "TAB", false);
                            break;

                            // Period 6 shows the end text, with the slot 5 score when present.
                            // This case does not call getStartedTime, so the time label keeps
                            // whatever visibility it had before.
                            case 6:
                                // Penalty score if any
                                if(mEvent.getScores() != null && mEvent.getScores().getScore(5) != null)
                                {
                                    IScores.Score score6 = mEvent.getScores().getScore(5);
                                    if (score6 != null)
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), score6.getHome(), score6.getAway()));
                                } else mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));

                                // Period score
                                if(mEvent.getScores() != null && mEvent.getScores().getScore(4) != null)
                                {
                                    // When slot 4 exists, the period label is only shown if slot 3
                                    // is also present. Without slot 4, slot 1 decides whether the
                                    // label is shown.
                                    if(mEvent.getScores().getScore(3) != null)
                                    {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
                                    }

                                } else if(mEvent.getScores() != null && mEvent.getScores().getScore(1) != null)
                                {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1"));
                                }
                            break;
                        }

                        // Update the circle color and animation
                        if(mCircleContainerV != null)
                        {
                            // Colours and angle are reapplied on every display, whichever period
                            // case ran.
                            mCircleContainerV.setParameters(3.75f, 2.25f, 2.25f, 97.75f, 97.75f, startColor, endColor);
                            // mAnimationTimer makes the sweep animation run once: the first
                            // qualifying call animates to the angle after a 200 ms delay over 500
                            // ms. Later calls jump straight to the new angle and request a layout.
                            if (mAnimationTimer)
                            {
                                // Show animated circle
                                mAnimationTimer = false;
                                CircleAngleAnimation animation = new CircleAngleAnimation(mCircleContainerV, angle);
                                animation.setStartOffset(200);
                                animation.setDuration(500);
                                mCircleContainerV.startAnimation(animation);
                            }
                            else
                            {
                                // Only update the angle
                                mCircleContainerV.setAngle(angle);
                                mCircleContainerV.requestLayout();
                            }
                        }
                    }
                    break;
                // The end text is picked in priority order: shootout score (slot 5), then
                // extra-time end (slot 4), then plain end.
                case FINISHED:
                    // Show end text
                    if (mEvent.getScores() != null && mEvent.getScores().getScore(5) != null)
                    {
                        IScores.Score score5 = mEvent.getScores().getScore(5);
                        if( score5 != null)
                            mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), score5.getHome(), score5.getAway()));
                    }
                    else if (mEvent.getScores() != null && mEvent.getScores().getScore(4) != null)
                    {
                        mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END_EXTRA_TIME));
                    }
                    else
                    {
                        mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
                    }

                    // Period score
                    if (mEvent.getScores() != null && mEvent.getScores().getScore(4) != null)
                    {
                        IScores.Score scoreP1 = mEvent.getScores().getScore(1);
                        IScores.Score scoreP2 = mEvent.getScores().getScore(3);
                        if (scoreP1 != null && scoreP2 != null)
                        {
                            mScorePeriod.setVisibility(View.VISIBLE);
                            mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
                        }
                    } else {
                        IScores.Score scoreP1 = mEvent.getScores() != null ? mEvent.getScores().getScore(1) : null;
                        if (scoreP1 != null)
                        {
                            mScorePeriod.setVisibility(View.VISIBLE);
                            mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1").concat(" : ").concat(String.valueOf(scoreP1.getHome())).concat("-").concat(String.valueOf(scoreP1.getAway())));
                        }
                    }
                    // A finished match never shows a period start time.
                    getStartedTime(mEvent, "", true);
                    break;
                default:
                {
                    // Every other state also hides the start-time label.
                    getStartedTime(mEvent, "", true);
                }
                break;
            }
        }
    }

    /**
     * Resolves a string resource to a plain String so it can be joined with concat. getText
     * returns a CharSequence, which has no concat method.
     */
    private String setTexFromResources(int period)
    {
        return String.valueOf(getResources().getText(period));
    }

    /**
     * When finish is true the label is hidden and event is not read. Otherwise
     * event.getDateTimePeriod() is dereferenced without a null check, so callers passing false
     * need that value set.
     */
    private void getStartedTime(Event event, String period, boolean finish) {
        LocalDateTime dateTimePeriod;
        if(this.mTime != null)
        {
            if (finish)
            {
                this.mTime.setVisibility(View.GONE);
            }

            else
            {
                this.mTime.setVisibility(View.VISIBLE);
                dateTimePeriod = event.getDateTimePeriod();

                // Fills START_TIME_PERIOD with the period label, then the hour and minute
                // zero-padded to two digits in the default locale. For example, a start at 9:05
                // yields "09" and "05".
                this.mTime.setText(String.format(this.getResources().getString(R.string.START_TIME_PERIOD), new Object[]{period, String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(dateTimePeriod.getHourOfDay())}), String.format(Locale.getDefault(), "%02d", new Object[]{Integer.valueOf(dateTimePeriod.getMinuteOfHour())})}));
            }
        }
    }

    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fragmentManager)
    {
        // Returns a new futsal detail adapter on each call, built with the given context and
        // fragment manager.
        return new EventDetailAdapterFutsal(context, fragmentManager);
    }
}
