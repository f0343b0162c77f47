/*
 * Shows the detail screen of one ping-pong event on top of the shared EventFragment base.
 * getInstance packs the event, sport id and optional tab into the fragment arguments. onCreateView
 * inflates the layout and binds the header views into fields of the base class. onViewCreated
 * attaches a scroll listener to the app bar and then calls display. display runs the base
 * rendering and then fills the live indicator, the streaming-ad header height, the score read from
 * score key 8, and the set label with its start time. The scroll listener reads mEvent and
 * mHasStremaingAd, so header sizes follow whatever display last left in them.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterPingPong;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Only adds ping-pong specifics; the view fields, mEvent, mCollapseRatio and mHasStremaingAd it
 * writes to come from EventFragment.
 */
public class EventFragmentPingPong extends EventFragment {

    /**
     * Label for the start time of the current set; it is shown only while the event is RUNNING and
     * fades out as the header collapses.
     */
    private TextView mTime;

    /**
     * The no-argument constructor lets the framework recreate the fragment; arguments must go
     * through getInstance, not through constructor parameters.
     */
    public EventFragmentPingPong() {
        Tracker.log("EventFragmentPingPong");
    }

    /**
     * Same as the three-argument form with no tab, so the "tab" key stays absent from the
     * arguments.
     */
    public static EventFragmentPingPong getInstance(Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * Stores the event under "event", the sport id under "sportId" and the optional tab under
     * "tab" in an argument Bundle, so they are kept when the fragment is recreated.
     */
    public static EventFragmentPingPong getInstance(Event event, int sportId, Event.DataType type) {
        EventFragmentPingPong instance = new EventFragmentPingPong();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putInt("sportId", sportId);
        // A null type leaves the "tab" key out entirely, rather than storing a null entry.
        if (type != null) {
            bundle.putSerializable("tab", type);
        }
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Every findViewById below runs against this inflated tree, so each id must exist in this
        // layout or the matching field stays null.
        View view = inflater.inflate(R.layout.event_fragment_handball, container, false);

        // mTime is the only field declared here; the other fields are inherited and must be bound
        // before onViewCreated, where the base code and display read them.
        mTime = (TextView) view.findViewById(R.id.time_indicator);
        mCircleView = view.findViewById(R.id.event_circle_view);
        mCountTextView = (TextView) view.findViewById(R.id.count_textView);
        mNoLiveIV = (ImageView) view.findViewById(R.id.no_live_imageview);
        mHomeQualif = (ImageView) view.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = (ImageView) view.findViewById(R.id.event_away_team_qualif);

        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout);

        mContainer = view.findViewById(R.id.event_fragment_container);
        mNameContainer = view.findViewById(R.id.event_fragment_name_container);
        mTeamContainer = view.findViewById(R.id.event_fragment_team_container);
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container);

        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container);
        mHomeTeamImageIV = (ImageView) view.findViewById(R.id.event_home_team_image);
        mHomeTeamNameTV = (TextView) view.findViewById(R.id.event_home_team_name);
        mHomeTeamScoreTV = (TextView) view.findViewById(R.id.event_home_team_score);
        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container);
        mAwayTeamImageIV = (ImageView) view.findViewById(R.id.event_away_team_image);
        mAwayTeamNameTV = (TextView) view.findViewById(R.id.event_away_team_name);
        mAwayTeamScoreTV = (TextView) view.findViewById(R.id.event_away_team_score);
        mEventStateTV = (TextView) view.findViewById(R.id.event_state);

        mCircleContainerV = (Circle) view.findViewById(R.id.event_circle_container);
        mCompetitionNameTV = (TextView) view.findViewById(R.id.event_competition_name);

        mViewPager = (CustomViewPager) view.findViewById(R.id.event_view_pager);

        mScorePeriod = (TextView) view.findViewById(R.id.event_score_period);
        mEventContainer = view.findViewById(R.id.event_container);
        mEventScoreContainer = view.findViewById(R.id.event_score_container);

        mFavoris = (ImageView) view.findViewById(R.id.event_favoris);

        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container);
        mHomeFavoris = (ImageView) view.findViewById(R.id.event_home_favoris);
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container);
        mAwayFavoris = (ImageView) view.findViewById(R.id.event_away_favoris);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.event_fragment_app_bar_layout);

        mShareButton = view.findViewById(R.id.event_share_button);

        mBanner = (CustomBannerView) view.findViewById(R.id.banner);

        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = (ImageView) view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        // The view is not attached to container here (attachToRoot is false); the fragment manager
        // attaches it.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every app bar scroll step and recomputes the header layout from the current
        // offset, which is 0 when fully expanded and negative as the bar collapses.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int offsetMargin) -> {

            int maxHeight;
            int minHeight;

            // Any known state other than RUNNING, FINISHED included, uses the plain header sizes;
            // RUNNING or an unknown state uses the taller "_hand" sizes that leave room for the
            // set time. Each pair also depends on whether a streaming ad is shown.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                if (mHasStremaingAd) {
                    maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad);
                    minHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
                    minHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            } else {
                if (mHasStremaingAd) {
                    maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand);
                    minHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand);
                } else {
                    maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_hand);
                    minHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand);
                }
            }

            // The offset is zero or negative, so negating it gives the distance scrolled as a
            // positive number.
            int reverseOffsetMargin = - offsetMargin;

            // Collapse ratio of 0 means expanded and 1 means fully collapsed. Example: offset -60
            // with max 200 and min 80 gives 60 / 120 = 0.5.
            mCollapseRatio = ((float) reverseOffsetMargin) / (maxHeight - minHeight);

            CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
            // The container follows the scroll with a negative top margin, while the competition
            // name gets the opposite positive margin, so the two shifts cancel for the name.
            containerLayoutParams.topMargin = offsetMargin;
            mContainer.setLayoutParams(containerLayoutParams);

            RelativeLayout.LayoutParams competitionNameLayoutParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
            competitionNameLayoutParams.topMargin = reverseOffsetMargin;
            mCompetitionNameTV.setLayoutParams(competitionNameLayoutParams);
            mCompetitionNameTV.setAlpha(1 - mCollapseRatio);
            // A view is removed only when the ratio is exactly 1; at 0.99 it is still laid out,
            // just nearly transparent.
            mCompetitionNameTV.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            int largeScoreContainerTopMargin;
            int smallScoreContainerTopMargin;

            // Same state test as above, so the score margins come from the same "_hand" family as
            // the header heights.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                largeScoreContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed);
                smallScoreContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            } else {
                largeScoreContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand);
                smallScoreContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand);
            }

            RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
            // Linear interpolation between the expanded and collapsed margins. Example: small 40
            // and large 10 at ratio 0.5 give 40 + (10 - 40) * 0.5 = 25 px.
            scoreLayoutParams.topMargin = (int) (smallScoreContainerTopMargin + ((largeScoreContainerTopMargin - smallScoreContainerTopMargin) * mCollapseRatio));
            mEventScoreContainer.setLayoutParams(scoreLayoutParams);

            int largeNameContainerTopMargin;
            int smallNameContainerTopMargin;

            // Same state split for the name container margins, which are interpolated the same way
            // just below.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                largeNameContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed);
                smallNameContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            } else {
                largeNameContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand);
                smallNameContainerTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand);
            }

            RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
            nameLayoutParams.topMargin = (int) (smallNameContainerTopMargin + ((largeNameContainerTopMargin - smallNameContainerTopMargin) * mCollapseRatio));
            mNameContainer.setLayoutParams(nameLayoutParams);
            // Team and favourite rows fade with 1 minus the ratio, so at ratio 0.5 they are drawn
            // at half opacity.
            mTeamContainer.setAlpha(1 - mCollapseRatio);
            mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            mFavContainer.setAlpha(1 - mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            // Outside RUNNING the set time stays hidden whatever the scroll. This matches display,
            // which also hides it for FINISHED and for a missing period.
            if (mEvent != null && mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                mTime.setVisibility(View.GONE);
            } else {
                mTime.setAlpha(1 - mCollapseRatio);
                mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            }
        });

        // The listener is registered first, so layout changes made by display are followed by
        // later scroll callbacks.
        display();
    }

    @Override
    public void display() {
        // The base rendering runs first, so the settings below override anything it set on the
        // same views.
        super.display();

        // Without an attached activity getResources cannot be used, and without an event there is
        // nothing to show, so both cases skip the rest.
        if (getActivity() != null && mEvent != null) {

            // A coverage value of exactly 1 on an unfinished event swaps the count text for the
            // no-live image. A null coverage or a FINISHED state keeps the count visible.
            if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            } else {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            }

            // maxHeightId uses the same state split as the scroll listener, so the header height
            // reset here matches the sizes the listener interpolates from.
            if (mStreamingAdContainer != null) {

                int maxHeightId;

                if (mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {
                    maxHeightId = R.dimen.event_fragment_header_height;
                } else {
                    maxHeightId = R.dimen.event_fragment_header_height_hand;
                }

                // Without a stream, hide the ad and reset the header to its plain height
                if (mEvent.getStream() == null) {
                    mStreamingAdContainer.setVisibility(View.GONE);
                    mHasStremaingAd = false;

                    // The header frame and the container both get the plain height, and
                    // mHasStremaingAd is cleared, so the next scroll callback picks the non-ad
                    // size pair. Nothing changes here when a stream is present.
                    AppBarLayout.LayoutParams headerLayoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                    headerLayoutParams.height = getResources().getDimensionPixelSize(maxHeightId);
                    mHeaderFrameLayout.setLayoutParams(headerLayoutParams);

                    CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                    containerLayoutParams.height = getResources().getDimensionPixelSize(maxHeightId);
                    mContainer.setLayoutParams(containerLayoutParams);
                }
            }

            // Scores are written only when both score views exist; either view missing leaves both
            // untouched.
            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {

                if (mEvent.getScores() != null) {

                    // Only the score entry under key 8 is displayed. A missing entry or missing
                    // scores object clears both texts, so a stale score never stays on screen.
                    IScores.Score score = mEvent.getScores().getScore(8);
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
            // Only RUNNING and FINISHED update the state label; any other state leaves
            // mEventStateTV, mScorePeriod and mTime as they were.
            if (mScorePeriod != null && mEvent.getState() != null) {
                switch (mEvent.getState()) {
                    case RUNNING: {
                        // Both the period number and the period date must be present to name a
                        // set. Otherwise the label reads the set prefix followed by "-" and the
                        // time is hidden.
                        if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
                            switch (mEvent.getPeriod()) {

                                // Each case from 1 to 7 builds the label as the EVENT_TIME_SET
                                // text followed by the set number. A period outside 1–7 matches no
                                // case and changes nothing.
                                case 1: {

                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("1"));
                                    // Passing false makes getStartedTime show mTime with this
                                    // set's label and the period start time.
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("1"),false);
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                                    }
                                    break;
                                }
                                // The score period label is shown only when score key 8 exists;
                                // otherwise it keeps its earlier visibility.
                                case 2: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("2"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("2"),false);

                                    break;
                                }
                                case 3: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("3"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("3"),false);

                                    break;
                                }
                                case 4: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("4"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("4"),false);

                                    break;
                                }
                                case 5: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("5"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("5"),false);

                                    break;
                                }
                                case 6: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("6"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("6"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("6"),false);

                                    break;
                                }
                                case 7: {
                                    mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("7"));
                                    if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                        mScorePeriod.setVisibility(View.VISIBLE);
                                        mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("7"));
                                    }
                                    getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("7"),false);

                                    break;
                                }
                            }
                        } else {
                            // Fallback for a RUNNING event without period data: the label ends in
                            // "-" in place of a set number.
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("-"));
                            if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                                mScorePeriod.setVisibility(View.VISIBLE);
                                mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_SET).concat("-"));
                            }
                            // Passing true hides mTime, because no period start is known to
                            // format.
                            getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("-"),true);

                        }
                        break;
                    }
                    // The finished label comes from EVENT_TIME_END. The score period view is made
                    // visible but its text is not changed here.
                    case FINISHED: {
                        mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
                        if (mEvent.getScores() != null && mEvent.getScores().getScore(8) != null) {
                            mScorePeriod.setVisibility(View.VISIBLE);
                        }
                        // The state text passed here is ignored, because finished=true only hides
                        // mTime.
                        getStartedTime(mEvent,getResources().getString(R.string.EVENT_TIME_SET).concat("-"),true);

                        break;
                    }
                }
            }
        }
    }

    /**
     * getText can return styled text; String.valueOf turns it into a plain String so concat can
     * append the set number.
     */
    private String setTexFromResources(int resources) {
        return String.valueOf(getResources().getText(resources));
    }

    /**
     * Shows or hides mTime and fills it from the event's period start; it does nothing if the time
     * view was not bound.
     */
    private void getStartedTime(Event event, String state,boolean finished){
        if (mTime!=null){
            if (finished){
                mTime.setVisibility(View.GONE);
            }else {
                mTime.setVisibility(View.VISIBLE);
                // getDateTimePeriod is read only in the visible branch, which display reaches only
                // for periods 1 to 7 after checking getDatePeriod.
                LocalDateTime startedTimeDate = event.getDateTimePeriod();
                // START_TIME_PERIOD gets three arguments: the state label, the hour and the
                // minute. Each is zero-padded to two digits, so 9:05 becomes "09" and "05",
                // written with the default locale's digits.
                mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD), state, String.format(Locale.getDefault(), "%02d", startedTimeDate.getHourOfDay()), String.format(Locale.getDefault(), "%02d", startedTimeDate.getMinuteOfHour())));
            }
        }

    }

    /**
     * Called by the base class to build the detail pager adapter, which supplies the ping-pong
     * tabs.
     */
    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fragmentManager) {
        return new EventDetailAdapterPingPong(context, fragmentManager);
    }
}
