/*
 * Builds the header of a match detail screen: it binds the views of its layout, fills a per-period
 * score table from the current event, and animates the header as the app bar collapses. A caller
 * builds the fragment through getInstance, which packs the event and sport id into arguments;
 * onCreateView then binds both its own views and inherited fields. onViewCreated writes the row
 * titles, registers the app bar offset listener and ends with display(), which can be called again
 * to refresh everything from mEvent. The offset listener and display() both read the inherited
 * mEvent, and the listener stores its result in the inherited mCollapseRatio. display() picks each
 * row's style (live, ended or untouched) from the event state and period.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterFootball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

import org.joda.time.LocalDateTime;

public class EventFragmentFootball extends EventFragment {

    /**
     * Team names repeated in the score table, filled only when the event has the matching team.
     */
    private TextView mHomeTeamNameTabTV;
    private TextView mAwayTeamNameTabTV;

    /**
     * Each period row is a title plus home and away score views; quarter rows take scores keyed 1
     * to 4 and show "-" when the score is absent.
     */
    private TextView mHomeTeamScoreQ1TV;
    private TextView mAwayTeamScoreQ1TV;
    private TextView mTitleQ1TV;

    private TextView mHomeTeamScoreQ2TV;
    private TextView mAwayTeamScoreQ2TV;
    private TextView mTitleQ2TV;

    /**
     * Half-time row holds no stored score: display() writes the sum of the first two quarters into
     * it.
     */
    private TextView mHomeTeamScoreMtTV;
    private TextView mAwayTeamScoreMtTV;
    private TextView mTitleMtTV;

    private TextView mHomeTeamScoreQ3TV;
    private TextView mAwayTeamScoreQ3TV;
    private TextView mTitleQ3TV;

    private TextView mHomeTeamScoreQ4TV;
    private TextView mAwayTeamScoreQ4TV;
    private TextView mTitleQ4TV;

    /**
     * Final row, like the half-time row, is a sum: all four quarters added together.
     */
    private TextView mHomeTeamScoreFmTV;
    private TextView mAwayTeamScoreFmTV;
    private TextView mTitleFmTV;

    /**
     * Extra row reads the score keyed 5 and is hidden as a whole, title included, when that score
     * is absent.
     */
    private TextView mHomeTeamScorePrTV;
    private TextView mAwayTeamScorePrTV;
    private TextView mTitlePrTV;

    /**
     * Time line showing the current period label with an hour and minute; hidden for unstarted or
     * non-running events and faded out as the header collapses.
     */
    private TextView mTime;

    /**
     * Score table container, shrunk and lifted by the offset listener.
     */
    private LinearLayout mScoreContainer;

    /**
     * Android recreates fragments through this public no-argument constructor, so all inputs must
     * travel in the arguments built by getInstance.
     */
    public EventFragmentFootball() {
        Tracker.log("EventFragmentFootball");
    }

    /**
     * Same as the three-argument factory with no tab, so no "tab" key is written.
     */
    @NonNull
    public static EventFragmentFootball getInstance(@NonNull Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * Stores the event under "event", the sport id under "sportId" and, only when type is not
     * null, the tab under "tab"; readers of the arguments must handle a missing "tab".
     */
    @NonNull
    public static EventFragmentFootball getInstance(@NonNull Event event, int sportId, @Nullable Event.DataType type) {
        EventFragmentFootball fragment = new EventFragmentFootball();

        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putInt("sportId", sportId);

        if (type != null) {
            args.putSerializable("tab", type);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only binds views, with no data written; the casts require each id in this layout to have the
     * matching widget type, or a ClassCastException is thrown here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, as the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.event_fragment_basketball, container, false);

        // Fields assigned here without a declaration in this class are inherited, and the base
        // class relies on them being set before onViewCreated runs.
        mCircleView = view.findViewById(R.id.event_circle_view);

        mCountTextView = view.findViewById(R.id.count_textView);
        mNoLiveIV = view.findViewById(R.id.no_live_imageview);

        // The offset listener casts this container's layout params to RelativeLayout.LayoutParams,
        // so it must stay a direct child of a RelativeLayout.
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container);

        // Title views are bound before the score views because onViewCreated writes their text
        // right away.
        mTitleQ1TV = view.findViewById(R.id.event_title_q1);
        mTitleQ2TV = view.findViewById(R.id.event_title_q2);
        mTitleMtTV = view.findViewById(R.id.event_title_mt);
        mTitleQ3TV = view.findViewById(R.id.event_title_q3);
        mTitleQ4TV = view.findViewById(R.id.event_title_q4);
        mTitleFmTV = view.findViewById(R.id.event_title_fm);
        mTitlePrTV = view.findViewById(R.id.event_title_pr);
        mHomeTeamNameTabTV = (TextView) view.findViewById(R.id.event_home_team_name_tab);
        mHomeTeamScoreQ1TV = (TextView) view.findViewById(R.id.event_home_team_score_q1);
        mHomeTeamScoreQ2TV = (TextView) view.findViewById(R.id.event_home_team_score_q2);
        mHomeTeamScoreMtTV = (TextView) view.findViewById(R.id.event_home_team_score_mt);
        mHomeTeamScoreQ3TV = (TextView) view.findViewById(R.id.event_home_team_score_q3);
        mHomeTeamScoreQ4TV = (TextView) view.findViewById(R.id.event_home_team_score_q4);
        mHomeTeamScoreFmTV = (TextView) view.findViewById(R.id.event_home_team_score_fm);
        mHomeTeamScorePrTV = (TextView) view.findViewById(R.id.event_home_team_score_pr);
        mAwayTeamNameTabTV = (TextView) view.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamScoreQ1TV = (TextView) view.findViewById(R.id.event_away_team_score_q1);
        mAwayTeamScoreQ2TV = (TextView) view.findViewById(R.id.event_away_team_score_q2);
        mAwayTeamScoreMtTV = (TextView) view.findViewById(R.id.event_away_team_score_mt);
        mAwayTeamScoreQ3TV = (TextView) view.findViewById(R.id.event_away_team_score_q3);
        mAwayTeamScoreQ4TV = (TextView) view.findViewById(R.id.event_away_team_score_q4);
        mAwayTeamScoreFmTV = (TextView) view.findViewById(R.id.event_away_team_score_fm);
        mAwayTeamScorePrTV = (TextView) view.findViewById(R.id.event_away_team_score_pr);

        mTime = view.findViewById(R.id.time_indicator);

        // Qualification icons are bound only for the inherited code; nothing in this class reads
        // them.
        mHomeQualif = (ImageView) view.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = (ImageView) view.findViewById(R.id.event_away_team_qualif);

        // Its layout params are cast to AppBarLayout.LayoutParams in display(), so it must remain
        // a direct child of the app bar.
        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout);

        // Its params are cast to CoordinatorLayout.LayoutParams by both the listener and
        // display(), so it must be a direct child of the coordinator.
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
        // The app bar must be bound here because onViewCreated attaches the offset listener to it
        // without a null check.
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.event_fragment_app_bar_layout);
        mShareButton = view.findViewById(R.id.event_share_button);
        mBanner = (CustomBannerView) view.findViewById(R.id.banner);
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = (ImageView) view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        return view;
    }

    /**
     * Order matters: the superclass sets up first, the titles come next, then the listener is
     * registered and display() runs last so the first frame already shows data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Quarter titles are the quarter label with the digit appended, so a label "Q" gives "Q1"
        // to "Q4"; period 1 to 4 states in display() build the same strings.
        mTitleQ1TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("1"));
        mTitleQ2TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("2"));
        mTitleQ3TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("3"));
        mTitleQ4TV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("4"));
        // Half-time, final and extra rows take fixed labels with no number.
        mTitleMtTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME));
        mTitleFmTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END));
        mTitlePrTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));

        // Runs on every app bar scroll step; verticalOffset is 0 when expanded and grows more
        // negative as the bar collapses.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

            // Calculate end & start sizes
            int end;
            int start;
            // A null event or state counts as running, so the taller header with the time bar is
            // assumed; the streaming ad flag picks the ad variant of each size. The collapse ratio
            // below is the scrolled distance over end minus start, e.g. offset -150 with end 400
            // and start 100 gives 150/300 = 0.5.
            if (mEvent == null || mEvent.getState() == null || mEvent.getState() == Event.State.RUNNING) {
                if (mHasStremaingAd) {
                    end = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar);
                    start = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    end = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar);
                    start = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            } else {
                if (mHasStremaingAd) {
                    end = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                    start = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    end = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar);
                    start = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }
            }

            // Calculate collapse ratio
            mCollapseRatio = (float) -verticalOffset / (end - start);

            // Move events container
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
            // The container moves up one pixel for each pixel scrolled, following the raw offset.
            params.topMargin = verticalOffset;
            mContainer.setLayoutParams(params);
            // Shrink score container
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams();
            // Integer division makes the bottom margin a third of the offset, e.g. -150 gives -50.
            relativeParams.bottomMargin = verticalOffset/3;
            mScoreContainer.setLayoutParams(relativeParams);

            // At ratio 0.5 the table is drawn at half height; at 1 its height scales to zero.
            mScoreContainer.setScaleY(1 - mCollapseRatio);
            // Rise competition title
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
            // The title margin grows by the scrolled distance, so it rises in step.
            relativeLayoutParams.topMargin = -verticalOffset;
            mCompetitionNameTV.setLayoutParams(relativeLayoutParams);
            // Set opacity to competition title
            mCompetitionNameTV.setTextColor(Color.argb((int) (255*(1-mCollapseRatio)),255,255,255));
            // Move score banner container

            int eventScoreBottomMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            // Collapsed margin differs with and without the time bar, using the same
            // null-or-running rule as above.
            int eventState;
            if (mEvent == null || mEvent.getState() == null || mEvent.getState() == Event.State.RUNNING) {
                eventState = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar);
            } else {
                eventState = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar);
            }
            int eventEnd = eventState;
            int eventStart = eventScoreBottomMargin;
            RelativeLayout.LayoutParams scoreBannerParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
            // Linear blend from the expanded margin toward the collapsed one, e.g. start 40, end
            // 10, ratio 0.5 gives 40 + (10 - 40) * 0.5 = 25.
            scoreBannerParams.topMargin = (int) (eventStart + (eventEnd - eventStart) * mCollapseRatio);
            mEventScoreContainer.setLayoutParams(scoreBannerParams);

            // Move name container
            int nameTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            int nameState;
            if (mEvent == null || mEvent.getState() == null || mEvent.getState() == Event.State.RUNNING) {
                nameState = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar);
            } else {
                nameState = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar);
            }
            int nameEnd = nameState;
            int nameStart = nameTopMargin;
            RelativeLayout.LayoutParams nameContainerParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
            // Same blend as the score banner, from the name container's own expanded and collapsed
            // margins.
            nameContainerParams.topMargin = (int) (nameStart + (nameEnd - nameStart) * mCollapseRatio);
            mNameContainer.setLayoutParams(nameContainerParams);

            // Move text withe event state
            RelativeLayout.LayoutParams eventStateParams = (RelativeLayout.LayoutParams) mEventStateTV.getLayoutParams();
            // The state text follows the name container's blended margin plus a fixed extra
            // offset, so the two keep their spacing while moving.
            eventStateParams.topMargin = (int) (nameStart + (nameEnd - nameStart) * mCollapseRatio +
                    getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
            mEventStateTV.setLayoutParams(eventStateParams);

            // Fade out team and favourite containers, hidden once fully collapsed
            mTeamContainer.setAlpha(1- mCollapseRatio);
            // Visibility switches to GONE only when the ratio is exactly 1, that is, at full
            // collapse; any partial scroll keeps the view laid out.
            mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            mFavContainer.setAlpha(1- mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            // For events that are not running the time line stays GONE at every offset, matching
            // display(), which hides it for those states.
            if (mEvent == null || mEvent.getState() == null || mEvent.getState() == Event.State.RUNNING) {
                mTime.setAlpha(1- mCollapseRatio);
                mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
            } else {
                mTime.setVisibility(View.GONE);
            }

        });

        // Fills the views once now; later refreshes call display() again.
        display();
    }

    /**
     * Reads mEvent and rewrites all header text and row styling; it returns early without touching
     * the views when the fragment is detached or there is no event yet.
     */
    @Override
    public void display() {
        // The superclass part runs first, even when the guards below then return.
        super.display();

        // getActivity() is required later for drawables and font assets, so nothing is drawn while
        // detached.
        if (getActivity() == null) {
            return;
        }

        if (mEvent == null) {
            return;
        }

        // The count is swapped for the no-live image only when the event is not finished and its
        // coverage value equals 1; a null coverage keeps the count.
        if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
            mCountTextView.setVisibility(View.GONE);
            mNoLiveIV.setVisibility(View.VISIBLE);
        } else {
            mCountTextView.setVisibility(View.VISIBLE);
            mNoLiveIV.setVisibility(View.GONE);
        }

        // Header height is set here from the stream field, apart from the listener's flag-based
        // sizes.
        if (mStreamingAdContainer != null) {
            int id;
            // A null state picks the taller size with the time bar, in line with the offset
            // listener's rule.
            if (mEvent.getState() != null && mEvent.getState() != Event.State.RUNNING) {
                id = R.dimen.event_fragment_header_height_without_time_bar;
            } else {
                id = R.dimen.event_fragment_header_height_with_time_bar;
            }

            // Without a stream the header and container take the state-based height; with one,
            // both take the ad height without the time bar whatever the state.
            if (mEvent.getStream() == null) {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(id);
                mHeaderFrameLayout.setLayoutParams(params);

                CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                params2.height = getResources().getDimensionPixelSize(id);
                mContainer.setLayoutParams(params2);

            } else {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                mHeaderFrameLayout.setLayoutParams(params);

                CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                params2.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
                mContainer.setLayoutParams(params2);
            }
        }

        // Main score is the one keyed 7; when it or the whole score set is absent the text is
        // cleared to an empty string rather than "-".
        if( mHomeTeamScoreTV != null && mAwayTeamScoreTV != null){
            if(mEvent.getScores() != null) {
                IScores.Score score = mEvent.getScores().getScore(7);
                if(score != null) {
                    mHomeTeamScoreTV.setText(String.valueOf(score.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(score.getAway()));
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

        // Tab names are left unchanged when a team is null, so a name from a previous call stays
        // shown.
        if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null)
        {
            String name = mEvent.getHomeTeam().getName();
            mHomeTeamNameTabTV.setText(name);
        }

        if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null)
        {
            String name = mEvent.getAwayTeam().getName();
            mAwayTeamNameTabTV.setText(name);
        }

        // Each quarter score is fetched only when both its views exist, so a missing view leaves
        // the score null and the sums and styling below treat it as absent.
        IScores.Score q1Score = null;
        if (mHomeTeamScoreQ1TV != null && mAwayTeamScoreQ1TV != null)
        {
            if (mEvent.getScores() != null)
            {
                q1Score = mEvent.getScores().getScore(1);
                if (q1Score != null)
                {
                    mHomeTeamScoreQ1TV.setText(String.valueOf(q1Score.getHome()));
                    mAwayTeamScoreQ1TV.setText(String.valueOf(q1Score.getAway()));
                }
                else
                {
                    mHomeTeamScoreQ1TV.setText("-");
                    mAwayTeamScoreQ1TV.setText("-");
                }
            }
            else
            {
                mHomeTeamScoreQ1TV.setText("-");
                mAwayTeamScoreQ1TV.setText("-");
            }
        }

        // Second quarter follows the same rule as the first, reading the score keyed 2.
        IScores.Score q2Score = null;
        if (mHomeTeamScoreQ2TV != null && mAwayTeamScoreQ2TV != null)
        {
            if (mEvent.getScores() != null)
            {
                q2Score = mEvent.getScores().getScore(2);
                if (q2Score != null)
                {
                    mHomeTeamScoreQ2TV.setText(String.valueOf(q2Score.getHome()));
                    mAwayTeamScoreQ2TV.setText(String.valueOf(q2Score.getAway()));
                }
                else
                {
                    mHomeTeamScoreQ2TV.setText("-");
                    mAwayTeamScoreQ2TV.setText("-");
                }
            }
            else
            {
                mHomeTeamScoreQ2TV.setText("-");
                mAwayTeamScoreQ2TV.setText("-");
            }
        }

        // Half-time sum: e.g. first quarter 20-18 and second 22-25 give 42-43.
        if (mHomeTeamScoreMtTV != null && mAwayTeamScoreMtTV != null)
        {
            // Shown once play is past period 2 (running with period 3 or later) or the event is
            // finished; before that, or if either quarter is absent, "-" is shown.
            if (q1Score != null && q2Score != null
                    && ((mEvent.getState() == Event.State.RUNNING && mEvent.getPeriod() != null && mEvent.getPeriod() >= 3)
                    || mEvent.getState() == Event.State.FINISHED))
            {
                mHomeTeamScoreMtTV.setText(String.valueOf(q1Score.getHome() + q2Score.getHome()));
                mAwayTeamScoreMtTV.setText(String.valueOf(q1Score.getAway() + q2Score.getAway()));
            }
            else
            {
                mHomeTeamScoreMtTV.setText("-");
                mAwayTeamScoreMtTV.setText("-");
            }
        }

        // Third and fourth quarters, keyed 3 and 4, follow the same rule as the first two.
        IScores.Score q3Score = null;
        if (mHomeTeamScoreQ3TV != null && mAwayTeamScoreQ3TV != null)
        {
            if (mEvent.getScores() != null)
            {
                q3Score = mEvent.getScores().getScore(3);
                if (q3Score != null)
                {
                    mHomeTeamScoreQ3TV.setText(String.valueOf(q3Score.getHome()));
                    mAwayTeamScoreQ3TV.setText(String.valueOf(q3Score.getAway()));
                }
                else
                {
                    mHomeTeamScoreQ3TV.setText("-");
                    mAwayTeamScoreQ3TV.setText("-");
                }
            }
            else
            {
                mHomeTeamScoreQ3TV.setText("-");
                mAwayTeamScoreQ3TV.setText("-");
            }
        }

        IScores.Score q4Score = null;
        if (mHomeTeamScoreQ4TV != null && mAwayTeamScoreQ4TV != null)
        {
            if (mEvent.getScores() != null)
            {
                q4Score = mEvent.getScores().getScore(4);
                if (q4Score != null)
                {
                    mHomeTeamScoreQ4TV.setText(String.valueOf(q4Score.getHome()));
                    mAwayTeamScoreQ4TV.setText(String.valueOf(q4Score.getAway()));
                }
                else
                {
                    mHomeTeamScoreQ4TV.setText("-");
                    mAwayTeamScoreQ4TV.setText("-");
                }
            }
            else
            {
                mHomeTeamScoreQ4TV.setText("-");
                mAwayTeamScoreQ4TV.setText("-");
            }
        }

        if (mHomeTeamScoreFmTV != null && mAwayTeamScoreFmTV != null)
        {
            // Full time sums all four quarters. It needs every quarter present and the state
            // either FINISHED or period 5 or 7.
            if (q1Score != null && q2Score != null && q3Score != null && q4Score != null
                    && mEvent.getState() != null && (mEvent.getState() == Event.State.FINISHED || (mEvent.getPeriod() != null && (mEvent.getPeriod() == 5 || mEvent.getPeriod() == 7))))
            {
                // e.g. quarters 20-18, 22-25, 19-21 and 24-20 add to 85-84; the extra row's score
                // is not included.
                mHomeTeamScoreFmTV.setText(String.valueOf(q1Score.getHome() + q2Score.getHome() + q3Score.getHome() + q4Score.getHome()));
                mAwayTeamScoreFmTV.setText(String.valueOf(q1Score.getAway() + q2Score.getAway() + q3Score.getAway() + q4Score.getAway()));
            }
            else
            {
                mHomeTeamScoreFmTV.setText("-");
                mAwayTeamScoreFmTV.setText("-");
            }
        }

        // Unlike the quarter rows, the extra row shows no "-" placeholder; the title and both
        // scores are hidden together instead.
        IScores.Score prScore = null;
        if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null)
        {
            if (mEvent.getScores() != null)
            {
                prScore = mEvent.getScores().getScore(5);
                if (prScore != null)
                {
                    mTitlePrTV.setVisibility(View.VISIBLE);
                    mHomeTeamScorePrTV.setVisibility(View.VISIBLE);
                    mAwayTeamScorePrTV.setVisibility(View.VISIBLE);

                    mHomeTeamScorePrTV.setText(String.valueOf(prScore.getHome()));
                    mAwayTeamScorePrTV.setText(String.valueOf(prScore.getAway()));
                }
                else
                {
                    mTitlePrTV.setVisibility(View.GONE);
                    mHomeTeamScorePrTV.setVisibility(View.GONE);
                    mAwayTeamScorePrTV.setVisibility(View.GONE);
                }
            }
            else
            {
                mTitlePrTV.setVisibility(View.GONE);
                mHomeTeamScorePrTV.setVisibility(View.GONE);
                mAwayTeamScorePrTV.setVisibility(View.GONE);
            }
        }


        // With no state the time line is hidden and the method stops before any row styling, so
        // rows keep whatever style they had.
        if (mEvent.getState() == null) {
            getStartedTime(mEvent, "", true);
            return;
        }

        switch (mEvent.getState()) {

            // A finished event styles every row that has a score as ended; rows with a null score,
            // the half-time and the final rows keep their style.
            case FINISHED:
                updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                updateDisplaySetEnd(q2Score, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                updateDisplaySetEnd(q3Score, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                updateDisplaySetEnd(q4Score, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                updateDisplaySetEnd(prScore, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                break;
            // While running, rows before the current period are styled as ended and the current
            // row as live.
            case RUNNING:
                // Without a period, period date or state view only the state text changes, to "-";
                // no rows are restyled and the time line keeps its visibility.
                if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null && mEventStateTV != null)
                {
                    switch (mEvent.getPeriod())
                    {
                        case 1:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("1"));
                            // Each case sets the state text and passes the same label to the time
                            // line, so both show the same wording.
                            updateDisplaySetLive(mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("1"), false);
                            break;
                        case 2:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("2"));
                            updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetLive(mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("2"), false);
                            break;
                        case 3:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("3"));
                            updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2Score, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetLive(mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("3"), false);
                            break;
                        case 4:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("4"));
                            updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2Score, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3Score, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetLive(mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_QUARTER).concat("4"), false);
                            break;
                        // Period 5 ends all four quarters and styles the extra row as live.
                        case 5:
                            mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                            updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2Score, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3Score, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetEnd(q4Score, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
                            getStartedTime(mEvent, setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME), false);
                            break;
                        // Period 7 ends all four quarters and marks no row live.
                        case 7:
                            mEventStateTV.setText(getString(R.string.EVENT_TIME_BASKETBALL_END));
                            updateDisplaySetEnd(q1Score, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV);
                            updateDisplaySetEnd(q2Score, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV);
                            updateDisplaySetEnd(q3Score, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV);
                            updateDisplaySetEnd(q4Score, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV);
                            getStartedTime(mEvent, getString(R.string.EVENT_TIME_BASKETBALL_END), false);
                            break;
                        // Any other period changes neither the state text nor the rows.
                        default:
                            break;
                    }
                }
                else
                {
                    if (mEventStateTV != null)
                    {
                        mEventStateTV.setText("-");
                    }
                }
                break;
            // States other than finished and running hide the time line without restyling any row.
            default:
                getStartedTime(mEvent, "", true);
                break;
        }

    }

    /**
     * Styles one row as the live period: selector backgrounds for title, home and away, the live
     * colour, bold font and full opacity; it does nothing unless all three views exist.
     */
    private void updateDisplaySetLive(TextView home, TextView away, TextView title)
    {
        if (title != null && home != null && away != null) {
            // Set backgrounds
            Compat.setBackgroundDrawable(title, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_up));
            Compat.setBackgroundDrawable(home, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_middle));
            Compat.setBackgroundDrawable(away, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_down));

            // Set color and typeface
            home.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            // createFromAsset loads the font from the app's assets on each call, and getActivity()
            // must be non-null here, which display() checks before calling.
            home.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            home.setAlpha(1.f);

            away.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            away.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            away.setAlpha(1.f);
        }
    }

    /**
     * Styles a finished period and highlights the winner; with a null score or view nothing
     * changes, so a row keeps its earlier look.
     */
    private void updateDisplaySetEnd(@Nullable IScores.Score score, TextView home, TextView away, TextView title)
    {
        if (home != null && away != null && score != null) {
            // Set backgrounds
            Compat.setBackgroundDrawable(title, null);
            // Clearing the backgrounds undoes the selector drawables set by updateDisplaySetLive,
            // so a row moves cleanly from live to ended.
            Compat.setBackgroundDrawable(home, null);
            Compat.setBackgroundDrawable(away, null);

            // Set color and typeface
            home.setTextColor(Color.WHITE);
            // Both scores turn white before the winner is picked, replacing the live colour.
            away.setTextColor(Color.WHITE);

            // Higher score gets bold at full opacity and the other medium at 0.7, e.g. 25-22 makes
            // home bold; equal scores fall through to medium 0.7 on both.
            if (score.getHome() > score.getAway()) {
                home.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                home.setAlpha(1.f);
                away.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                away.setAlpha(0.7f);
            }
            else if (score.getAway() > score.getHome()) {
                home.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                home.setAlpha(0.7f);
                away.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                away.setAlpha(1.f);
            }
            else {
                home.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                home.setAlpha(0.7f);
                away.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                away.setAlpha(0.7f);
            }
        }
    }

    /**
     * Shows or hides the time line; when hidden the event is not read at all.
     */
    private void getStartedTime(@NonNull Event event, String beginEvent, boolean isHidden) {

        // When the time view is absent from the layout the call has no effect.
        if(mTime!= null){
            if(isHidden){
                mTime.setVisibility(View.GONE);
            } else {
                mTime.setVisibility(View.VISIBLE);
                // Hour and minute come from the event's period date-time and are zero-padded to
                // two digits, e.g. 9:05 gives "09" and "05".
                LocalDateTime dateTime = event.getDateTimePeriod();
                // The format resource receives the label, the hour and the minute in that order.
                mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD),
                        beginEvent,
                         String.format(Locale.getDefault(),"%02d",dateTime.getHourOfDay()),
                         String.format(Locale.getDefault(),"%02d",dateTime.getMinuteOfHour())));
            }


        }

    }
    /**
     * getText returns a CharSequence, and String.valueOf turns it into a plain String so callers
     * can use concat on it.
     */
    private String setTexFromResources(int id) {
        return String.valueOf(getResources().getText(id));
    }

    /**
     * Supplies the detail-page adapter to the inherited code, which creates it from the given
     * context and fragment manager.
     */
    @NonNull
    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fragmentManager) {
        return new EventDetailAdapterFootball(context, fragmentManager);
    }
}
