/*
 * Renders a match header for a sport played in up to six sets, with a score table showing one
 * column per set, the sixth labelled as the golden set. getInstance packs the event into fragment
 * arguments, and onCreateView binds this class's set cells along with many view fields inherited
 * from EventFragment. onViewCreated writes the column titles, installs an app-bar offset listener
 * that animates the header as it collapses, and then calls display(). display() reads the
 * inherited mEvent and fills the total and per-set scores. It then styles the columns by match
 * state: ended sets go through updateDisplaySetEnd, the running set goes through
 * updateDisplaySetLive, and getTime writes the elapsed minutes under the live set. The column
 * title strings are built in onViewCreated and display() and matched again in getTime, so all
 * three places must stay in step.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterVolley;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.android.material.appbar.AppBarLayout;

import org.joda.time.LocalDateTime;

public class EventFragmentVolley
        extends EventFragment {

    /**
     * Public no-argument constructor, which Android needs in order to re-create the fragment; it
     * logs each creation through Tracker.log, including re-creations after a configuration change.
     */
    public EventFragmentVolley() {
        super();
        Tracker.log("EventFragmentVolley");
    }
    //
    // VARIABLES
    //

    private TextView mHomeTeamScoreS1TV;
    /**
     * Score cells of the six set columns, home row and away row. Columns 1 to 3 always stay
     * visible and show "-" when there is no score, while columns 4 to 6 are set to GONE when their
     * set has no score.
     */
    private TextView mAwayTeamScoreS1TV;
    private TextView mHomeTeamScoreS2TV;
    private TextView mAwayTeamScoreS2TV;
    private TextView mHomeTeamScoreS3TV;
    private TextView mAwayTeamScoreS3TV;
    private TextView mHomeTeamScoreS4TV;
    private TextView mAwayTeamScoreS4TV;
    private TextView mHomeTeamScoreS5TV;
    private TextView mAwayTeamScoreS5TV;
    private TextView mHomeTeamScoreS6TV;
    private TextView mAwayTeamScoreS6TV;
    /**
     * Column headers: the set label plus a digit for sets 1 to 5, and the golden-set label for
     * column 6. The same strings are rebuilt in display() and compared in getTime to find the live
     * column.
     */
    private TextView mTitleS1TV;
    private TextView mTitleS2TV;
    private TextView mTitleS3TV;
    private TextView mTitleS4TV;
    private TextView mTitleS5TV;
    private TextView mTitleS6TV;
    /**
     * Per-set time cells. getTime blanks all six and then writes minutes only into the live set's
     * cell.
     */
    private TextView mTimeS1TV;
    private TextView mTimeS2TV;
    private TextView mTimeS3TV;
    private TextView mTimeS4TV;
    private TextView mTimeS5TV;
    private TextView mTimeS6TV;
    /**
     * Time indicator that this class only ever hides, on every app-bar offset change.
     */
    private TextView mTime;

    /**
     * Team names shown as row labels of the set table, filled by display() only when the matching
     * team is non-null.
     */
    private TextView mHomeTeamNameTabTV;
    private TextView mAwayTeamNameTabTV;
    /**
     * Row of set scores, which the offset listener squashes vertically and shifts as the header
     * collapses.
     */
    private LinearLayout mScoreContainer;

    /**
     * Convenience overload that opens no particular tab.
     */
    public static EventFragmentVolley getInstance(Event event, int sportId) {
        return EventFragmentVolley.getInstance(event, sportId, null);
    }

    /**
     * Get fragment instance
     *
     * @param event   the event
     * @param sportId the sport Id
     * @param tab     the tab to open, or null
     * @return the volley fragment
     */
    public static EventFragmentVolley getInstance(Event event, int sportId, Event.DataType tab) {
        // Arguments travel in a Bundle rather than through constructor parameters, so they survive
        // when the framework re-creates the fragment with the empty constructor.
        EventFragmentVolley myFragment = new EventFragmentVolley();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putInt("sportId", sportId);
        // When tab is null the "tab" key is left out entirely, so a reader of the arguments sees a
        // missing key rather than a stored null.
        if (tab != null) {
            args.putSerializable("tab", tab);
        }
        // Arguments must be attached before the fragment is added to a FragmentManager.
        myFragment.setArguments(args);
        return myFragment;
    }

    //
    //
    // INITIALIZATION
    //
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.event_fragment_volley, container, false);

        // Many fields assigned from here on are not declared in this class and come from
        // EventFragment, so the base class's own logic presumably reads the views bound here;
        // every id must exist in event_fragment_volley.
        mCircleView = v.findViewById(R.id.event_circle_view);
        mCountTextView = (TextView) v.findViewById(R.id.count_textView);
        mNoLiveIV = (ImageView) v.findViewById(R.id.no_live_imageview);

        // Cast to LinearLayout, but the offset listener later treats its layout params as
        // RelativeLayout.LayoutParams, which depends on the parent in the layout file.
        mScoreContainer = (LinearLayout) v.findViewById(R.id.event_fragment_score_container);

        mTitleS1TV = (TextView) v.findViewById(R.id.event_title_s1);
        mTitleS2TV = (TextView) v.findViewById(R.id.event_title_s2);
        mTitleS3TV = (TextView) v.findViewById(R.id.event_title_s3);
        mTitleS4TV = (TextView) v.findViewById(R.id.event_title_s4);
        mTitleS5TV = (TextView) v.findViewById(R.id.event_title_s5);
        mTitleS6TV = (TextView) v.findViewById(R.id.event_title_s6);

        //V1
        mHomeTeamNameTabTV = (TextView) v.findViewById(R.id.event_home_team_name_tab);
        // Home-row cells for sets 1 to 6. Each id is looked up once and kept, so display() can
        // refresh them on every call without searching again.
        mHomeTeamScoreS1TV = (TextView) v.findViewById(R.id.event_home_team_score_s1);
        mHomeTeamScoreS2TV = (TextView) v.findViewById(R.id.event_home_team_score_s2);
        mHomeTeamScoreS3TV = (TextView) v.findViewById(R.id.event_home_team_score_s3);
        mHomeTeamScoreS4TV = (TextView) v.findViewById(R.id.event_home_team_score_s4);
        mHomeTeamScoreS5TV = (TextView) v.findViewById(R.id.event_home_team_score_s5);
        mHomeTeamScoreS6TV = (TextView) v.findViewById(R.id.event_home_team_score_s6);

        mAwayTeamNameTabTV = (TextView) v.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamScoreS1TV = (TextView) v.findViewById(R.id.event_away_team_score_s1);
        mAwayTeamScoreS2TV = (TextView) v.findViewById(R.id.event_away_team_score_s2);
        mAwayTeamScoreS3TV = (TextView) v.findViewById(R.id.event_away_team_score_s3);
        mAwayTeamScoreS4TV = (TextView) v.findViewById(R.id.event_away_team_score_s4);
        mAwayTeamScoreS5TV = (TextView) v.findViewById(R.id.event_away_team_score_s5);
        mAwayTeamScoreS6TV = (TextView) v.findViewById(R.id.event_away_team_score_s6);

        // Time cells under each set column, the only cells getTime writes to.
        mTimeS1TV = (TextView) v.findViewById(R.id.event_time_s1);
        mTimeS2TV = (TextView) v.findViewById(R.id.event_time_s2);
        mTimeS3TV = (TextView) v.findViewById(R.id.event_time_s3);
        mTimeS4TV = (TextView) v.findViewById(R.id.event_time_s4);
        mTimeS5TV = (TextView) v.findViewById(R.id.event_time_s5);
        mTimeS6TV = (TextView) v.findViewById(R.id.event_time_s6);

        // Bound here but only hidden afterwards, by the offset listener.
        mTime = (TextView) v.findViewById(R.id.time_indicator);

        // Qualification icons for each side, stored in inherited fields; this class does not touch
        // them again.
        mHomeQualif = (ImageView) v.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = (ImageView) v.findViewById(R.id.event_away_team_qualif);

        // Header frame and container, whose heights display() sets and whose offsets drive the
        // collapse animation.
        mHeaderFrameLayout = v.findViewById(R.id.event_header_frame_layout);
        mContainer = v.findViewById(R.id.event_fragment_container);
        mNameContainer = v.findViewById(R.id.event_fragment_name_container);
        mTeamContainer = v.findViewById(R.id.event_fragment_team_container);
        mFavContainer = v.findViewById(R.id.event_fragment_fav_container);
        mHomeTeamContainerV = v.findViewById(R.id.event_fragment_home_team_container);
        mHomeTeamImageIV = (ImageView) v.findViewById(R.id.event_home_team_image);
        mHomeTeamNameTV = (TextView) v.findViewById(R.id.event_home_team_name);
        mHomeTeamScoreTV = (TextView) v.findViewById(R.id.event_home_team_score);

        mAwayTeamContainerV = v.findViewById(R.id.event_fragment_away_team_container);
        mAwayTeamImageIV = (ImageView) v.findViewById(R.id.event_away_team_image);
        mAwayTeamNameTV = (TextView) v.findViewById(R.id.event_away_team_name);
        mAwayTeamScoreTV = (TextView) v.findViewById(R.id.event_away_team_score);

        mEventStateTV = (TextView) v.findViewById(R.id.event_state);
        mCircleContainerV = (Circle) v.findViewById(R.id.event_circle_container);

        mCompetitionNameTV = (TextView) v.findViewById(R.id.event_competition_name);
        mViewPager = (CustomViewPager) v.findViewById(R.id.event_view_pager);

        mScorePeriod = (TextView) v.findViewById(R.id.event_score_period);
        mEventContainer = v.findViewById(R.id.event_container);
        mEventScoreContainer = v.findViewById(R.id.event_score_container);

        mFavoris = (ImageView) v.findViewById(R.id.event_favoris);
        mHomeFavorisContainer = v.findViewById(R.id.event_home_favoris_container);
        mHomeFavoris = (ImageView) v.findViewById(R.id.event_home_favoris);
        mAwayFavorisContainer = v.findViewById(R.id.event_away_favoris_container);
        mAwayFavoris = (ImageView) v.findViewById(R.id.event_away_favoris);

        mAppBarLayout = (AppBarLayout) v.findViewById(R.id.event_fragment_app_bar_layout);

        mShareButton = v.findViewById(R.id.event_share_button);

        // Banner and streaming-ad views are stored for the base class; this class only tests
        // mStreamingAdContainer for null before resizing the header.
        mBanner = (CustomBannerView) v.findViewById(R.id.banner);

        mStreamingAdContainer = v.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = (ImageView) v.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        // The view is only created here; it is filled later by onViewCreated through display().
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Base setup runs first, so inherited state such as mEvent is prepared before the titles,
        // listener and display() below use it.
        super.onViewCreated(view, savedInstanceState);

        // Each title is the resource label followed by a digit; getTime rebuilds exactly these
        // strings to find the live column.
        mTitleS1TV.setText(setTexFromResources(R.string.EVENT_TIME_SET) + "1");
        mTitleS2TV.setText(setTexFromResources(R.string.EVENT_TIME_SET) + "2");
        mTitleS3TV.setText(setTexFromResources(R.string.EVENT_TIME_SET) + "3");
        mTitleS4TV.setText(setTexFromResources(R.string.EVENT_TIME_SET) + "4");
        mTitleS5TV.setText(setTexFromResources(R.string.EVENT_TIME_SET) + "5");
        // The sixth column uses a single label with no digit; getTime matches it
        // case-insensitively.
        mTitleS6TV.setText(setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET));

        // Runs on every app-bar scroll step. topMargin is the app bar's vertical offset: 0 when
        // fully expanded and increasingly negative as it collapses.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, topMargin) -> {

            // If the fragment isn't attached anymore we don't try to do anything
            if (isDetached() || getContext() == null) return;

            int heightStart;
            int heightEnd;

            // Define dimensions depending on if we are on "streaming ad" display
            if (mHasStremaingAd) {
                // The start height uses the same dimen that display() gives the header in the same
                // ad or no-ad case, so the collapse ratio reaches 1 exactly when the header
                // reaches its collapsed height.
                heightStart = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                heightEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
            } else {
                heightStart = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                heightEnd = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
            }

            // Fraction of the collapse travelled. For example, with a start height of 300 px, an
            // end height of 100 px and an offset of -100, the ratio is 100 / 200 = 0.5; at an
            // offset of -200 it is 1.0.
            mCollapseRatio = (float) -topMargin / (heightStart - heightEnd);

            ((CoordinatorLayout.LayoutParams) mContainer.getLayoutParams()).topMargin = topMargin;
            // Changing the params object in place does not schedule a new layout pass; passing the
            // params back through setLayoutParams does.
            mContainer.setLayoutParams(mContainer.getLayoutParams());

            ((RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams()).bottomMargin = topMargin / 3;
            // The bottom margin follows a third of the offset, using integer division that
            // truncates toward zero, so an offset of -100 gives -33.
            mScoreContainer.setLayoutParams(mScoreContainer.getLayoutParams());
            // At a ratio of 0.5 the score row is drawn at half height, and at 1.0 it is flattened
            // to nothing.
            mScoreContainer.setScaleY(1.0f - mCollapseRatio);

            ((RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams()).topMargin = -topMargin;
            mCompetitionNameTV.setLayoutParams(mCompetitionNameTV.getLayoutParams());
            // The competition name fades with the collapse: at a ratio of 0.5 the alpha is
            // (int)(0.5 * 255) = 127, and at 1.0 it is fully transparent.
            mCompetitionNameTV.setTextColor(Color.argb((int) ((1.0f - mCollapseRatio) * 255), 255, 255, 255));

            // Add score topMargin depending on collapse ratio
            int eventMarginTop = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            // The score block's top margin moves linearly from its expanded value to its collapsed
            // value.
            int eventMarginTopEnd =
                    getResources().getDimensionPixelSize(
                            R.dimen.event_fragment_score_container_marginTop_collapsed_tennis);
            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams());
            // Interpolation example: margins of 40 px expanded and 10 px collapsed give 40 + (10 -
            // 40) * 0.5 = 25 px at a ratio of 0.5; the cast truncates any fraction.
            lp.topMargin = (int) (eventMarginTop + (eventMarginTopEnd - eventMarginTop) * mCollapseRatio);
            mEventScoreContainer.setLayoutParams(lp);

            // Add name topMargin depending on collapse ratio
            int eventNameMarginTop =
                    getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            int eventNameMarginTopEnd =
                    getResources().getDimensionPixelSize(
                            R.dimen.event_fragment_name_container_marginTop_collapsed_tennis);
            lp = ((RelativeLayout.LayoutParams) mNameContainer.getLayoutParams());
            // The name block uses the same linear interpolation between its own pair of margins.
            lp.topMargin = (int) (eventNameMarginTop + (eventNameMarginTopEnd - eventNameMarginTop) * mCollapseRatio);
            mNameContainer.setLayoutParams(lp);

            mTeamContainer.setAlpha(1.0f - mCollapseRatio);
            // The containers are removed only when the ratio equals exactly 1.0; at any smaller
            // ratio they stay in the layout, only faded.
            mTeamContainer.setVisibility(mCollapseRatio == 1.0f ? View.GONE : View.VISIBLE);
            mFavContainer.setAlpha(1.0f - mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1.0f ? View.GONE : View.VISIBLE);

            // Hidden again on every offset change, so any other code that shows it is overridden
            // by the next scroll.
            mTime.setVisibility(View.GONE);
        });

        // The first fill happens only after the views are bound and the listener is in place.
        display();
    }

    @Override
    public void display() {
        // The base display runs before the guards below, so it executes even when there is no
        // activity or no event.
        super.display();

        // If activity is null, stop everything
        if (getActivity() == null) return;
        // If event is null, stop everything
        if (mEvent == null) return;

        // A final local copy of the event, used for the state and team reads below.
        final Event event = mEvent;

        // The no-live image can replace the counter only while the match is not finished; a
        // finished match always shows the counter.
        if (event.getState() != Event.State.FINISHED) {
            // getCoverage() may be null, which is checked first; a coverage value of 1 selects the
            // no-live image.
            if (event.getCoverage() != null && event.getCoverage() == 1) {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            } else {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            }
        } else {
            mCountTextView.setVisibility(View.VISIBLE);
            mNoLiveIV.setVisibility(View.GONE);
        }

        // Header and container heights are only adjusted when the streaming-ad view exists in the
        // layout; there is one height for events without a stream and a taller one for events with
        // a stream.
        if (mStreamingAdContainer != null) {
            if (event.getStream() == null) {
                final AppBarLayout.LayoutParams headerLpUp = (AppBarLayout.LayoutParams)
                        mHeaderFrameLayout.getLayoutParams();
                headerLpUp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                mHeaderFrameLayout.setLayoutParams(headerLpUp);

                // The container gets the same height as the header frame, so the two stay aligned;
                // the offset listener uses the same pair of dimens as its start height.
                int height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                ((CoordinatorLayout.LayoutParams) mContainer.getLayoutParams()).height = height;
                mContainer.setLayoutParams(mContainer.getLayoutParams());
            } else {
                final AppBarLayout.LayoutParams headerLpUp = (AppBarLayout.LayoutParams)
                        mHeaderFrameLayout.getLayoutParams();
                headerLpUp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                mHeaderFrameLayout.setLayoutParams(headerLpUp);

                int height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                ((CoordinatorLayout.LayoutParams) mContainer.getLayoutParams()).height = height;
                mContainer.setLayoutParams(mContainer.getLayoutParams());
            }
        }

        // Set score
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            // The total score in the header comes from score index 7. When it is missing, the
            // header cells are left blank, whereas missing set scores below show "-".
            if (mEvent.getScores() != null) {
                IScores.Score score = mEvent.getScores().getScore(7);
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

        //V1
        if (mHomeTeamNameTabTV != null && event.getHomeTeam() != null) {
            // A null team leaves the previous name in place rather than clearing it.
            mHomeTeamNameTabTV.setText(event.getHomeTeam().getName());
        }
        if (mAwayTeamNameTabTV != null && event.getAwayTeam() != null) {
            mAwayTeamNameTabTV.setText(event.getAwayTeam().getName());
        }

        // These locals stay null when a row's views are missing, when there are no scores, or when
        // a set has no entry; updateDisplaySetEnd then leaves that column unstyled.
        IScores.Score scoreSet1 = null;
        IScores.Score scoreSet2 = null;
        IScores.Score scoreSet3 = null;
        IScores.Score scoreSet4 = null;
        IScores.Score scoreSet5 = null;
        IScores.Score scoreSet6 = null;

        // Sets 1 to 3 always keep their column and fall back to "-" for both teams.
        if (mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet1 = mEvent.getScores().getScore(1);
                if (scoreSet1 != null) {
                    mHomeTeamScoreS1TV.setText(String.valueOf(scoreSet1.getHome()));
                    mAwayTeamScoreS1TV.setText(String.valueOf(scoreSet1.getAway()));
                } else {
                    mHomeTeamScoreS1TV.setText("-");
                    mAwayTeamScoreS1TV.setText("-");
                }
            } else {
                mHomeTeamScoreS1TV.setText("-");
                mAwayTeamScoreS1TV.setText("-");
            }
        }

        if (mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet2 = mEvent.getScores().getScore(2);
                if (scoreSet2 != null) {
                    mHomeTeamScoreS2TV.setText(String.valueOf(scoreSet2.getHome()));
                    mAwayTeamScoreS2TV.setText(String.valueOf(scoreSet2.getAway()));
                } else {
                    mHomeTeamScoreS2TV.setText("-");
                    mAwayTeamScoreS2TV.setText("-");
                }
            } else {
                mHomeTeamScoreS2TV.setText("-");
                mAwayTeamScoreS2TV.setText("-");
            }
        }

        if (mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet3 = mEvent.getScores().getScore(3);
                if (scoreSet3 != null) {
                    mHomeTeamScoreS3TV.setText(String.valueOf(scoreSet3.getHome()));
                    mAwayTeamScoreS3TV.setText(String.valueOf(scoreSet3.getAway()));
                } else {
                    mHomeTeamScoreS3TV.setText("-");
                    mAwayTeamScoreS3TV.setText("-");
                }
            } else {
                mHomeTeamScoreS3TV.setText("-");
                mAwayTeamScoreS3TV.setText("-");
            }
        }

        // From set 4 onward, a missing score removes the whole column (title, both scores and
        // time) with GONE, so a three-set match shows only three columns.
        if (mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet4 = mEvent.getScores().getScore(4);
                if (scoreSet4 != null) {
                    // The column is made visible again when its score appears, because an earlier
                    // call may have hidden it.
                    mTitleS4TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS4TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS4TV.setVisibility(View.VISIBLE);
                    mTimeS4TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS4TV.setText(String.valueOf(scoreSet4.getHome()));
                    mAwayTeamScoreS4TV.setText(String.valueOf(scoreSet4.getAway()));
                } else {
                    mTitleS4TV.setVisibility(View.GONE);
                    mHomeTeamScoreS4TV.setVisibility(View.GONE);
                    mAwayTeamScoreS4TV.setVisibility(View.GONE);
                    mTimeS4TV.setVisibility(View.GONE);

                }
            } else {
                mTitleS4TV.setVisibility(View.GONE);
                mHomeTeamScoreS4TV.setVisibility(View.GONE);
                mAwayTeamScoreS4TV.setVisibility(View.GONE);
                mTimeS4TV.setVisibility(View.GONE);

            }
        }

        if (mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet5 = mEvent.getScores().getScore(5);
                if (scoreSet5 != null) {
                    mTitleS5TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS5TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS5TV.setVisibility(View.VISIBLE);
                    mTimeS5TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS5TV.setText(String.valueOf(scoreSet5.getHome()));
                    mAwayTeamScoreS5TV.setText(String.valueOf(scoreSet5.getAway()));
                } else {
                    mTitleS5TV.setVisibility(View.GONE);
                    mHomeTeamScoreS5TV.setVisibility(View.GONE);
                    mAwayTeamScoreS5TV.setVisibility(View.GONE);
                    mTimeS5TV.setVisibility(View.GONE);
                }
            } else {
                mTitleS5TV.setVisibility(View.GONE);
                mHomeTeamScoreS5TV.setVisibility(View.GONE);
                mAwayTeamScoreS5TV.setVisibility(View.GONE);
                mTimeS5TV.setVisibility(View.GONE);
            }
        }

        // The sixth column follows the same rule, appearing only when score index 6 exists.
        if (mHomeTeamScoreS6TV != null && mAwayTeamScoreS6TV != null) {
            if (mEvent.getScores() != null) {
                scoreSet6 = mEvent.getScores().getScore(6);
                if (scoreSet6 != null) {
                    mTitleS6TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS6TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS6TV.setVisibility(View.VISIBLE);
                    mTimeS6TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS6TV.setText(String.valueOf(scoreSet6.getHome()));
                    mAwayTeamScoreS6TV.setText(String.valueOf(scoreSet6.getAway()));
                } else {
                    mTitleS6TV.setVisibility(View.GONE);
                    mHomeTeamScoreS6TV.setVisibility(View.GONE);
                    mAwayTeamScoreS6TV.setVisibility(View.GONE);
                    mTimeS6TV.setVisibility(View.GONE);
                }
            } else {
                mTitleS6TV.setVisibility(View.GONE);
                mHomeTeamScoreS6TV.setVisibility(View.GONE);
                mAwayTeamScoreS6TV.setVisibility(View.GONE);
                mTimeS6TV.setVisibility(View.GONE);
            }
        }

        // Only RUNNING and FINISHED change the column styling; any other state keeps whatever
        // styling the views already have.
        switch (event.getState()) {
            case RUNNING:
                // Without a period or period date, no column is highlighted and getTime is not
                // called, so the state text and time cells are not updated by this call.
                if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
                    // The period number chooses the live column; values outside 1 to 6 match no
                    // case and change nothing.
                    switch (mEvent.getPeriod()) {
                        case 1:
                            // During set 1 there are no earlier sets to style, so only the live
                            // column and the minutes are updated.
                            updateDisplaySetLive(mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                            getTime(mEvent, (setTexFromResources(R.string.EVENT_TIME_SET) + "1"));
                            break;

                        case 2:
                            // Earlier sets are restyled as ended on every refresh, undoing the
                            // live highlight they had while they were running, provided their
                            // score is non-null.
                            updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV,
                                    mTimeS1TV);
                            updateDisplaySetLive(mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                            getTime(mEvent, (setTexFromResources(R.string.EVENT_TIME_SET) + "2"));
                            break;

                        case 3:
                            updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV,
                                    mTimeS1TV);
                            updateDisplaySetEnd(scoreSet2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV,
                                    mTimeS2TV);
                            updateDisplaySetLive(mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET) + "3");
                            break;

                        case 4:
                            updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV,
                                    mTimeS1TV);
                            updateDisplaySetEnd(scoreSet2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV,
                                    mTimeS2TV);
                            updateDisplaySetEnd(scoreSet3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV,
                                    mTimeS3TV);
                            updateDisplaySetLive(mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET) + "4");
                            break;

                        case 5:
                            updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV,
                                    mTimeS1TV);
                            updateDisplaySetEnd(scoreSet2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV,
                                    mTimeS2TV);
                            updateDisplaySetEnd(scoreSet3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV,
                                    mTimeS3TV);
                            updateDisplaySetEnd(scoreSet4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV,
                                    mTimeS4TV);
                            updateDisplaySetLive(mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET) + "5");
                            break;

                        case 6:
                            updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV,
                                    mTimeS1TV);
                            updateDisplaySetEnd(scoreSet2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV,
                                    mTimeS2TV);
                            updateDisplaySetEnd(scoreSet3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV,
                                    mTimeS3TV);
                            updateDisplaySetEnd(scoreSet4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV,
                                    mTimeS4TV);
                            updateDisplaySetEnd(scoreSet5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV,
                                    mTimeS5TV);
                            // Period 6 passes the golden-set label, not a numbered label, so
                            // getTime writes into the sixth time cell.
                            updateDisplaySetLive(mHomeTeamScoreS6TV, mAwayTeamScoreS6TV, mTitleS6TV, mTimeS6TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET));
                            break;
                    }
                }

                break;

            // Every set gets the ended styling; columns whose score is null are skipped, and
            // columns 4 to 6 without a score stay hidden from the checks above.
            case FINISHED:
                updateDisplaySetEnd(scoreSet1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                updateDisplaySetEnd(scoreSet2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                updateDisplaySetEnd(scoreSet3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                updateDisplaySetEnd(scoreSet4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV);
                updateDisplaySetEnd(scoreSet5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV);
                updateDisplaySetEnd(scoreSet6, mHomeTeamScoreS6TV, mAwayTeamScoreS6TV, mTitleS6TV, mTimeS6TV);
                break;
        }
    }

    // Update of current set display
    private void updateDisplaySetLive(final TextView homeTeamScoreTV, final TextView awayTeamScoreTV,
                                      final TextView titleTV, TextView timeTV) {

        // All four views must be non-null; otherwise the column is left exactly as it was.
        if (titleTV != null && homeTeamScoreTV != null && awayTeamScoreTV != null && timeTV != null) {

            // The title gets the "up" drawable, both score cells get the "middle" one and the time
            // cell gets the "down" one, so the live column is visually framed; updateDisplaySetEnd
            // removes these backgrounds.
            Compat.setBackgroundDrawable(titleTV,
                    ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_up));

            Compat.setBackgroundDrawable(homeTeamScoreTV,
                    ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));

            Compat.setBackgroundDrawable(awayTeamScoreTV,
                    ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));

            Compat.setBackgroundDrawable(timeTV,
                    ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_down));

            // The live colour, bold font and full opacity are applied to the scores and time, but
            // not to the title text.
            homeTeamScoreTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            // A new Typeface is created from assets on every call, and the font file must be
            // present in the app's assets.
            homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            homeTeamScoreTV.setAlpha(1.0F);

            awayTeamScoreTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            awayTeamScoreTV.setAlpha(1.0F);

            timeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            timeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            timeTV.setAlpha(1.0F);
        }
    }

    // Update of past set display
    private void updateDisplaySetEnd(IScores.Score score, TextView homeTeamScoreTV, TextView awayTeamScoreTV,
                                     TextView titleTV, TextView timeTV) {
        // When the score is null, nothing is reset, so a column keeps any live styling it had
        // before.
        if (homeTeamScoreTV != null && awayTeamScoreTV != null && score != null) {
            // Clearing the backgrounds removes the frame applied by updateDisplaySetLive.
            Compat.setBackgroundDrawable(titleTV, null);
            Compat.setBackgroundDrawable(homeTeamScoreTV, null);
            Compat.setBackgroundDrawable(awayTeamScoreTV, null);
            Compat.setBackgroundDrawable(timeTV, null);

            homeTeamScoreTV.setTextColor(Color.WHITE);
            awayTeamScoreTV.setTextColor(Color.WHITE);
            timeTV.setTextColor(Color.WHITE);

            // The set winner is emphasised. For example, 25–23 makes home bold at full opacity and
            // away medium at 0.7; 23–25 does the reverse.
            if (score.getHome() > score.getAway()) {
                homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                homeTeamScoreTV.setAlpha(1.0F);
                awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                awayTeamScoreTV.setAlpha(0.7F);

            } else if (score.getAway() > score.getHome()) {
                homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                homeTeamScoreTV.setAlpha(0.7F);
                awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                awayTeamScoreTV.setAlpha(1.0F);

            } else {
                // Level scores, such as 0–0, dim both sides because there is no winner to
                // emphasise.
                homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                homeTeamScoreTV.setAlpha(0.7F);
                awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                awayTeamScoreTV.setAlpha(0.7F);
            }

            // The time cell of an ended set is always dimmed, whoever won.
            timeTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            timeTV.setAlpha(0.7F);
        }
    }

    //Get time of event in progress
    private void getTime(Event event, String period) {

        // The state label shows the period label itself, for example the set label followed by
        // "3".
        if (mEventStateTV != null) {
            mEventStateTV.setText(period);
        }

        // All six time cells must exist; otherwise neither the clearing nor the minutes below
        // happen.
        if (mTimeS1TV == null || mTimeS2TV == null || mTimeS3TV == null || mTimeS4TV == null || mTimeS5TV == null || mTimeS6TV == null)
            return;

        // Every cell is blanked first, so minutes written during an earlier set disappear once the
        // next set is live.
        mTimeS1TV.setText("");
        mTimeS2TV.setText("");
        mTimeS3TV.setText("");
        mTimeS4TV.setText("");
        mTimeS5TV.setText("");
        mTimeS6TV.setText("");

        // The elapsed time is measured from the event's period start date to the device's current
        // local time.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime nowDateTimePeriod = event.getDateTimePeriod();

        int minutes = (0);

        // The difference is in seconds, as a float, between now and the start of the period.
        float difference = (now.toDateTime().getMillis() - nowDateTimePeriod.toDateTime().getMillis()) / 1000f;

        // The GMT offset is added to the seconds before dividing by 60, so it is applied in
        // seconds. For example, 750 s with an offset of 0 gives 12.5, which the int cast truncates
        // to 12.
        minutes = (int) ((difference + Parameters.getOffsetGMT()) / 60.0F);

        // The live column is found by label text, so period must be one of the six labels built in
        // display(). Any other string leaves every time cell blank.
        if (period.equals(setTexFromResources(R.string.EVENT_TIME_SET) + "1")) {

            // Minutes are shown with a trailing apostrophe, so 12 becomes "12'".
            String tempS1 = String.valueOf(minutes);
            mTimeS1TV.setText(tempS1 + "'");
        }


        else if (period.equals(setTexFromResources(R.string.EVENT_TIME_SET) + "2")) {
            String tempS2 = String.valueOf(minutes);
            mTimeS2TV.setText(tempS2 + "'");
        }

        else if (period.equals(setTexFromResources(R.string.EVENT_TIME_SET) + "3")) {
            String tempS3 = String.valueOf(minutes);
            mTimeS3TV.setText(tempS3 + "'");
        } else if (period.equals(setTexFromResources(R.string.EVENT_TIME_SET) + "4")) {
            String tempS4 = String.valueOf(minutes);
            mTimeS4TV.setText(tempS4 + "'");
        }

        else if (period.equals(setTexFromResources(R.string.EVENT_TIME_SET) + "5")) {
            String tempS5 = String.valueOf(minutes);
            mTimeS5TV.setText(tempS5 + "'");
        } else if (period.equalsIgnoreCase(setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET))) {
            String tempS6 = String.valueOf(minutes);
            mTimeS6TV.setText(tempS6 + "'");
        }
    }

    //transform ressource in string
    private String setTexFromResources(int id) {
        // getText may return styled text; String.valueOf turns it into a plain String for
        // concatenation and the equals checks in getTime. getResources() requires the fragment to
        // be attached.
        return String.valueOf(getResources().getText(id));
    }

    @Override
    protected EventDetailAdapter getAdapter(Context ctx, FragmentManager manager) {
        // Supplies the volley detail adapter through the base class's adapter hook.
        return new EventDetailAdapterVolley(ctx, manager);
    }
}
