/*
 * Shows the header of a set-based match: team names and logos, seedings, rankings, a score table
 * with up to five set columns, the serving side and the current point score, over the detail pager
 * supplied by the base fragment. getInstance packs the event, sport id and optional tab into the
 * argument bundle. onCreateView binds both this class's views and the view fields inherited from
 * EventFragment, so it must run before onViewCreated and display touch any of them. onViewCreated
 * labels the set columns, attaches the collapsing-header listener and then calls display. display
 * redraws everything from the shared mEvent, and the private helpers style each set column and
 * write the elapsed time for the set in progress.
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
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterBadminton;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import org.joda.time.LocalDateTime;

/**
 * Adds five set columns (title, home score, away score, time) on top of the generic event header
 * from EventFragment, and reuses the inherited fields mEvent, mSportId, mCollapseRatio and
 * mHasStremaingAd.
 */
public class EventFragmentBadminton extends EventFragment {

    /**
     * Holds the set score table; the collapse listener shrinks it vertically and pulls it up as
     * the app bar collapses.
     */
    private LinearLayout mScoreContainer;
    /**
     * Column titles, set in onViewCreated to the set label resource followed by the digits 1 to 5;
     * titles 3 to 5 are hidden by display when that set has no score.
     */
    private TextView mTitleS1TV;
    private TextView mTitleS2TV;
    private TextView mTitleS3TV;
    private TextView mTitleS4TV;
    private TextView mTitleS5TV;
    /**
     * Name shown in the score table row, without the seeding suffix that the header name gets.
     */
    private TextView mHomeTeamNameTabTV;
    /**
     * Marker for the serving side, made visible only while the event is RUNNING and the service
     * matches HOME_SERVICE.
     */
    private ImageView mHomeTeamServiceTV;
    /**
     * Point score inside the current game, filled only in the RUNNING state and cleared to empty
     * text when FINISHED.
     */
    private TextView mHomeTeamScorePointTV;
    private TextView mHomeTeamScoreS1TV;
    private TextView mHomeTeamScoreS2TV;
    private TextView mHomeTeamScoreS3TV;
    private TextView mHomeTeamScoreS4TV;
    private TextView mHomeTeamScoreS5TV;
    private TextView mAwayTeamNameTabTV;
    private ImageView mAwayTeamServiceTV;
    private TextView mAwayTeamScorePointTV;
    private TextView mAwayTeamScoreS1TV;
    private TextView mAwayTeamScoreS2TV;
    private TextView mAwayTeamScoreS3TV;
    private TextView mAwayTeamScoreS4TV;
    private TextView mAwayTeamScoreS5TV;
    /**
     * Per-set time cells; getTime clears all five and writes elapsed minutes into the live set
     * only.
     */
    private TextView mTimeS1TV;
    private TextView mTimeS2TV;
    private TextView mTimeS3TV;
    private TextView mTimeS4TV;
    private TextView mTimeS5TV;
    /**
     * Ranking line under each name, built by display from ranking name, ranking and nation.
     */
    private TextView mHomeTeamRankingTV;
    private TextView mAwayTeamRankingTV;
    /**
     * Round name under the competition name; its alpha is faded with the header collapse, capped
     * at half opacity.
     */
    private TextView mCompetitionStateNameTV;
    /**
     * Placeholders behind the team logos, switched to a white drawable before a logo is loaded
     * from its URL.
     */
    private ImageView mHomeImageHolder;
    private ImageView mAwayImageHolder;

    /**
     * Bound in onCreateView and hidden on every app bar offset change.
     */
    private TextView mTime;

    /**
     * Public no-argument constructor as required for fragments; all data arrives through the
     * argument bundle built by getInstance.
     */
    public EventFragmentBadminton() {
        super();
        Tracker.log("EventFragmentBadminton");
    }

    /**
     * Same as the three-argument factory with no initial tab, so the "tab" key is left out of the
     * bundle.
     */
    public static EventFragmentBadminton getInstance(Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * Builds the fragment with its arguments under the keys "event", "sportId" and "tab"; the tab
     * is only stored when non-null, so any reader must treat a missing "tab" as the default.
     */
    public static EventFragmentBadminton getInstance(Event event, int sportId, Event.DataType tab) {

        EventFragmentBadminton fragment = new EventFragmentBadminton();
        Bundle arguments = new Bundle();
        arguments.putParcelable("event", event);
        arguments.putInt("sportId", sportId);
        if (tab != null) {
            arguments.putSerializable("tab", tab);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.event_fragment_tennis, container, false);
        // Fields used here without a declaration in this class (mCircleView, mCountTextView and
        // the rest) come from EventFragment, which relies on them being bound here before
        // super.onViewCreated runs.
        mCircleView = view.findViewById(R.id.event_circle_view);
        mCountTextView = view.findViewById(R.id.count_textView);
        mNoLiveIV = view.findViewById(R.id.no_live_imageview);
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container);
        mTitleS1TV = view.findViewById(R.id.event_title_s1);
        mTitleS2TV = view.findViewById(R.id.event_title_s2);
        mTitleS3TV = view.findViewById(R.id.event_title_s3);
        mTitleS4TV = view.findViewById(R.id.event_title_s4);
        mTitleS5TV = view.findViewById(R.id.event_title_s5);
        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab);
        mHomeTeamServiceTV = view.findViewById(R.id.event_home_team_service);
        mHomeTeamScorePointTV = view.findViewById(R.id.event_home_team_score_point);
        mHomeTeamScoreS1TV = view.findViewById(R.id.event_home_team_score_s1);
        mHomeTeamScoreS2TV = view.findViewById(R.id.event_home_team_score_s2);
        mHomeTeamScoreS3TV = view.findViewById(R.id.event_home_team_score_s3);
        mHomeTeamScoreS4TV = view.findViewById(R.id.event_home_team_score_s4);
        mHomeTeamScoreS5TV = view.findViewById(R.id.event_home_team_score_s5);
        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamServiceTV = view.findViewById(R.id.event_away_team_service);
        mAwayTeamScorePointTV = view.findViewById(R.id.event_away_team_score_point);
        mAwayTeamScoreS1TV = view.findViewById(R.id.event_away_team_score_s1);
        mAwayTeamScoreS2TV = view.findViewById(R.id.event_away_team_score_s2);
        mAwayTeamScoreS3TV = view.findViewById(R.id.event_away_team_score_s3);
        mAwayTeamScoreS4TV = view.findViewById(R.id.event_away_team_score_s4);
        mAwayTeamScoreS5TV = view.findViewById(R.id.event_away_team_score_s5);
        mTimeS1TV = view.findViewById(R.id.event_time_s1);
        mTimeS2TV = view.findViewById(R.id.event_time_s2);
        mTimeS3TV = view.findViewById(R.id.event_time_s3);
        mTimeS4TV = view.findViewById(R.id.event_time_s4);
        mTimeS5TV = view.findViewById(R.id.event_time_s5);
        mHomeTeamRankingTV = view.findViewById(R.id.event_home_team_ranking);
        mAwayTeamRankingTV = view.findViewById(R.id.event_away_team_ranking);
        mCompetitionStateNameTV = view.findViewById(R.id.event_competition_state_name);
        mHomeImageHolder = view.findViewById(R.id.event_home_team_image_holder);
        mAwayImageHolder = view.findViewById(R.id.event_away_team_image_holder);

        // The time indicator is bound only so the collapse listener can hide it.
        mTime = view.findViewById(R.id.time_indicator);

        // Qualification markers are bound for the base class; this class does not set them itself.
        mHomeQualif = view.findViewById(R.id.event_home_team_qualif);
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif);

        // Header, container and app bar views drive the collapse animation in onViewCreated and
        // the header height chosen in display.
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

        // Banner and streaming ad views are bound for the base class; this class only reads
        // mStreamingAdContainer to decide whether to resize the header.
        mBanner = view.findViewById(R.id.banner);
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        return view;
    }

    /**
     * Lets the base class draw the header first, then for sport id 31 replaces both team logos
     * with images built from each team's image name.
     */
    @Override
    public void updateHeader() {
        super.updateHeader();
        if (mSportId == 31) {
            // Each URL is the image name followed by "@2x.png" under a fixed path, and stays null
            // when that team is missing; it is only loaded when the image name is non-null.
            String urlHome = mEvent.getHomeTeam() == null ? null : "http://www.scores.example/meas/logos/tennis/fiches/"+mEvent.getHomeTeam().getImageURL()+ "@2x.png";
            String urlAway = mEvent.getAwayTeam() == null ? null : "http://www.scores.example/meas/logos/tennis/fiches/"+mEvent.getAwayTeam().getImageURL()+ "@2x.png";
            // With an image name the holder turns white and Picasso loads the URL, falling back to
            // the sport's default icon on error; without one the default icon is loaded directly
            // so a recycled logo is not left showing.
            if (mHomeTeamImageIV != null && mEvent.getHomeTeam() != null) {
                if (mEvent.getHomeTeam().getImageURL() != null) {
                    if (mHomeImageHolder !=null){
                        mHomeImageHolder.setImageResource(R.drawable.white);
                    }
                    Picasso.get()
                            .load(urlHome)
                            .error(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV);
                } else {
                    Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV);
                }
            }
            // Same three-way handling for the away side: no team leaves the view untouched, no
            // image name gives the default icon, otherwise the remote logo.
            if (mAwayTeamImageIV != null && mEvent.getAwayTeam() != null) {
                if (mEvent.getAwayTeam().getImageURL() != null) {
                    if (mAwayImageHolder !=null){
                        mAwayImageHolder.setImageResource(R.drawable.white);
                    }
                    Picasso.get()
                            .load(urlAway)
                            .error(ImageHelper.defaultIconBySport())
                            .into(mAwayTeamImageIV);
                } else {
                    Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(mAwayTeamImageIV);
                }
            }
        }
    }

    /**
     * super.onViewCreated runs first so the base class has set up mEvent and its own views before
     * the set titles and listener are applied.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The label plus digit built here is rebuilt in display and compared in getTime to find
        // the live set, so all three places must use the same resource and digits.
        mTitleS1TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("1"));
        mTitleS2TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("2"));
        mTitleS3TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("3"));
        mTitleS4TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("4"));
        mTitleS5TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("5"));

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses; every layout change below is derived from it.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The callback can fire after the fragment is detached, when getResources would fail,
            // so it stops early.
            if (getActivity() == null) {
                return;
            }
            int maxHeight;
            int collapsedHeightResource;
            // Expanded and collapsed heights depend on whether a streaming ad is shown, matching
            // the header heights that display applies.
            if (mHasStremaingAd) {
                maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                collapsedHeightResource = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
            } else {
                maxHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                collapsedHeightResource = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
            }
            // Example: expanded 300 px and collapsed 100 px give delta 200, so an offset of -100
            // yields mCollapseRatio 0.5 and an offset of -200 yields 1.
            float delta = maxHeight - collapsedHeightResource;
            mCollapseRatio = -verticalOffset / delta;

            CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
            // Moving the container's top margin with the offset keeps it scrolling in step with
            // the app bar.
            containerLayoutParams.topMargin = verticalOffset;
            mContainer.setLayoutParams(containerLayoutParams);

            RelativeLayout.LayoutParams scoreContainerLayoutParams = (RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams();
            // The score table moves at a third of the scroll speed; an offset of -100 gives a
            // bottom margin of -33 after integer division, and at ratio 0.5 it is drawn at half
            // height.
            scoreContainerLayoutParams.bottomMargin = verticalOffset / 3;
            mScoreContainer.setLayoutParams(scoreContainerLayoutParams);
            mScoreContainer.setScaleY(1 - mCollapseRatio);

            RelativeLayout.LayoutParams competitionNameLayoutParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
            competitionNameLayoutParams.topMargin = -verticalOffset;
            mCompetitionNameTV.setLayoutParams(competitionNameLayoutParams);
            // Text fades with the collapse: at ratio 0.5 the competition name alpha is 127 and the
            // round name alpha 64, both white.
            mCompetitionNameTV.setTextColor(Color.argb((int) (255 * (1 - mCollapseRatio)), 255, 255, 255));
            mCompetitionStateNameTV.setTextColor(Color.argb((int) (128 * (1 - mCollapseRatio)), 255, 255, 255));

            int scoreTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
            int scoreTopMarginCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_tennis);
            RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
            // Linear interpolation between expanded and collapsed margins; with 40 px expanded, 10
            // px collapsed and ratio 0.5 the top margin is 25 px.
            scoreLayoutParams.topMargin = (int) (scoreTopMargin + (scoreTopMarginCollapsed - scoreTopMargin) * mCollapseRatio);
            mEventScoreContainer.setLayoutParams(scoreLayoutParams);

            int nameTopMargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
            int nameTopMarginCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_tennis);
            RelativeLayout.LayoutParams nameLayoutParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
            // The name block uses the same interpolation with its own pair of margins.
            nameLayoutParams.topMargin = (int) (nameTopMargin + (nameTopMarginCollapsed - nameTopMargin) * mCollapseRatio);
            mNameContainer.setLayoutParams(nameLayoutParams);

            RelativeLayout.LayoutParams stateLayoutParams = (RelativeLayout.LayoutParams) mEventStateTV.getLayoutParams();
            // The state label follows the name block's interpolated margin plus a fixed extra
            // offset, so it stays just below the names.
            stateLayoutParams.topMargin = (int) (nameTopMargin + (nameTopMarginCollapsed - nameTopMargin) * mCollapseRatio + getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
            mEventStateTV.setLayoutParams(stateLayoutParams);

            mTeamContainer.setAlpha(1 - mCollapseRatio);
            // Team and favourite containers fade out and become GONE only when the ratio is
            // exactly 1, i.e. when the offset equals minus delta.
            mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            mFavContainer.setAlpha(1 - mCollapseRatio);
            mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

            mTime.setVisibility(View.GONE);
        });
        // First drawing of the data; later refreshes call display directly.
        display();
    }

    /**
     * Redraws the whole header from mEvent; the base display runs first, and nothing here happens
     * when the fragment is detached or no event is set.
     */
    @Override
    public void display() {
        super.display();
        if (getActivity() == null) {
            return;
        }
        if (mEvent == null) {
            return;
        }
        // A not-finished event whose coverage equals 1 shows the no-live image instead of the
        // count text; every other case shows the count.
        if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
            mCountTextView.setVisibility(View.GONE);
            mNoLiveIV.setVisibility(View.VISIBLE);
        } else {
            mCountTextView.setVisibility(View.VISIBLE);
            mNoLiveIV.setVisibility(View.GONE);
        }

        if (mCompetitionStateNameTV != null) {
            // The round text is only replaced when a round exists, so a missing round keeps
            // whatever was shown before.
            if (mEvent.getRound() != null) {
                mCompetitionStateNameTV.setText(mEvent.getRound());
            }

        }
        // Header and container get the plain height when there is no stream and the taller ad
        // height otherwise, the same pair of dimensions the collapse listener uses.
        if (mStreamingAdContainer != null) {
            if (mEvent.getStream() == null) {

                AppBarLayout.LayoutParams headerLayoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                headerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                mHeaderFrameLayout.setLayoutParams(headerLayoutParams);

                CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                containerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                mContainer.setLayoutParams(containerLayoutParams);

            } else {
                AppBarLayout.LayoutParams headerLayoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
                headerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                mHeaderFrameLayout.setLayoutParams(headerLayoutParams);

                CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
                containerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                mContainer.setLayoutParams(containerLayoutParams);
            }
        }
        // display team scores
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            // The large header scores come from the score stored under index 6; without scores or
            // without that entry both sides are blanked.
            if (mEvent.getScores() != null) {
                IScores.Score finalScore = mEvent.getScores().getScore(6);
                if (finalScore != null) {
                    mHomeTeamScoreTV.setText(String.valueOf(finalScore.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(finalScore.getAway()));
                } else {
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            } else {
                mHomeTeamScoreTV.setText("");
                mAwayTeamScoreTV.setText("");
            }
        }
        // Table rows get the bare name, while the header name gets the seeding in parentheses,
        // e.g. a seeding of 3 turns "Name" into "Name (3)".
        if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null) {
            mHomeTeamNameTabTV.setText(mEvent.getHomeTeam().getName());
        }
        if (mHomeTeamNameTV != null && mEvent.getHomeTeam() != null) {
            Team homeTeam = mEvent.getHomeTeam();
            String homeTeamName = homeTeam.getName();
            if (homeTeam.getSeeded() != null) {
                homeTeamName += " (" + homeTeam.getSeeded() + ")";
            }
            mHomeTeamNameTV.setText(homeTeamName);
        }

        if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null) {
            mAwayTeamNameTabTV.setText(mEvent.getAwayTeam().getName());
        }
        if (mAwayTeamNameTV != null && mEvent.getAwayTeam() != null) {
            Team awayTeam = mEvent.getAwayTeam();
            String awayTeamName = awayTeam.getName();
            if (awayTeam.getSeeded() != null) {
                awayTeamName += " (" + awayTeam.getSeeded() + ")";
            }
            mAwayTeamNameTV.setText(awayTeamName);
        }

        // Ranking text picks the richest form available: ranking name R, ranking 12 and nation N
        // give "R 12 - N", without a nation "R 12", with only a nation "N"; with none of these the
        // old text stays.
        if (mHomeTeamRankingTV != null && mEvent.getHomeTeam() != null) {

            Team homeTeam = mEvent.getHomeTeam();
            if (homeTeam.getRankingName() != null && homeTeam.getRanking() != null && homeTeam.getNation() != null) {
                mHomeTeamRankingTV.setText(homeTeam.getRankingName() + " " + homeTeam.getRanking() + " - " + homeTeam.getNation());
            } else {
                if (homeTeam.getRankingName() != null && homeTeam.getRanking() != null) {
                    mHomeTeamRankingTV.setText(homeTeam.getRankingName() + " " + homeTeam.getRanking());
                } else if (homeTeam.getNation() != null) {
                    mHomeTeamRankingTV.setText(homeTeam.getNation());
                }
            }
        }
        if (mAwayTeamRankingTV != null && mEvent.getAwayTeam() != null) {
            Team awayTeam = mEvent.getAwayTeam();
            if (awayTeam.getRankingName() != null && awayTeam.getRanking() != null && awayTeam.getNation() != null) {
                mAwayTeamRankingTV.setText(awayTeam.getRankingName() + " " + awayTeam.getRanking() + " - " + awayTeam.getNation());
            } else {
                if (awayTeam.getRankingName() != null && awayTeam.getRanking() != null) {
                    mAwayTeamRankingTV.setText(awayTeam.getRankingName() + " " + awayTeam.getRanking());
                } else if (awayTeam.getNation() != null) {
                    mAwayTeamRankingTV.setText(awayTeam.getNation());
                }
            }
        }
        // Set scores are kept in locals so the state switch below can style finished sets; each
        // stays null when its views are missing or the event has no scores, which makes
        // updateDisplaySetEnd skip that set.
        IScores.Score score1 = null;
        IScores.Score score2 = null;
        IScores.Score score3 = null;
        IScores.Score score4 = null;
        IScores.Score score5 = null;

        // Sets 1 and 2 are always kept visible and show "-" when no score exists yet.
        if(mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
            if (mEvent.getScores() != null){
                score1 = mEvent.getScores().getScore(1);
                if(score1 != null){

                    mHomeTeamScoreS1TV.setText(String.valueOf(score1.getHome()));
                    mAwayTeamScoreS1TV.setText(String.valueOf(score1.getAway()));
                } else {
                    mHomeTeamScoreS1TV.setText("-");
                    mAwayTeamScoreS1TV.setText("-");
                }
            } else {
                mHomeTeamScoreS1TV.setText("-");
                mAwayTeamScoreS1TV.setText("-");
            }
        }
        if(mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
            if (mEvent.getScores() != null){
                score2 = mEvent.getScores().getScore(2);
                if(score2 != null){
                    mHomeTeamScoreS2TV.setText(String.valueOf(score2.getHome()));
                    mAwayTeamScoreS2TV.setText(String.valueOf(score2.getAway()));
                } else {
                    mHomeTeamScoreS2TV.setText("-");
                    mAwayTeamScoreS2TV.setText("-");
                }
            } else {
                mHomeTeamScoreS2TV.setText("-");
                mAwayTeamScoreS2TV.setText("-");
            }
        }

        // Sets 3 to 5 hide their whole column (title, both scores and time) until a score exists,
        // so the table only grows as sets are played.
        if(mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
            if (mEvent.getScores() != null){
                score3 = mEvent.getScores().getScore(3);
                if(score3 != null){
                    mTitleS3TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS3TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS3TV.setVisibility(View.VISIBLE);
                    mTimeS3TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS3TV.setText(String.valueOf(score3.getHome()));
                    mAwayTeamScoreS3TV.setText(String.valueOf(score3.getAway()));
                } else {
                    mTitleS3TV.setVisibility(View.GONE);
                    mHomeTeamScoreS3TV.setVisibility(View.GONE);
                    mAwayTeamScoreS3TV.setVisibility(View.GONE);
                    mTimeS3TV.setVisibility(View.GONE);
                }
            } else {
                mTitleS3TV.setVisibility(View.GONE);
                mHomeTeamScoreS3TV.setVisibility(View.GONE);
                mAwayTeamScoreS3TV.setVisibility(View.GONE);
                mTimeS3TV.setVisibility(View.GONE);
            }
        }

        if(mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
            if (mEvent.getScores() != null){
                score4 = mEvent.getScores().getScore(4);
                if(score4 != null){
                    mTitleS4TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS4TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS4TV.setVisibility(View.VISIBLE);
                    mTimeS4TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS4TV.setText(String.valueOf(score4.getHome()));
                    mAwayTeamScoreS4TV.setText(String.valueOf(score4.getAway()));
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

        if(mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
            if (mEvent.getScores() != null){
                score5 = mEvent.getScores().getScore(5);
                if(score5 != null){
                    mTitleS5TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS5TV.setVisibility(View.VISIBLE);
                    mAwayTeamScoreS5TV.setVisibility(View.VISIBLE);
                    mTimeS5TV.setVisibility(View.VISIBLE);
                    mHomeTeamScoreS5TV.setText(String.valueOf(score5.getHome()));
                    mAwayTeamScoreS5TV.setText(String.valueOf(score5.getAway()));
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

        // Only RUNNING and FINISHED change the set styling, service markers and point score; other
        // states keep the static values filled above.
        switch (mEvent.getState()) {

            case RUNNING:
                // Both period and period date are needed before the live set is marked; period n
                // styles sets 1 to n-1 as finished and set n as live, e.g. period 3 ends sets 1
                // and 2 and highlights set 3, then getTime writes its elapsed minutes.
                if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
                    switch (mEvent.getPeriod()) {
                        case 1:
                            updateDisplaySetLive(mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("1"));
                            break;
                        case 2:
                            updateDisplaySetEnd(score1,mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                            updateDisplaySetLive(mHomeTeamScoreS2TV,mAwayTeamScoreS2TV,mTitleS2TV,mTimeS2TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("2"));
                            break;
                        case 3:
                            updateDisplaySetEnd(score1,mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                            updateDisplaySetEnd(score2,mHomeTeamScoreS2TV,mAwayTeamScoreS2TV,mTitleS2TV,mTimeS2TV);
                            updateDisplaySetLive(mHomeTeamScoreS3TV,mAwayTeamScoreS3TV,mTitleS3TV,mTimeS3TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("3"));
                            break;
                        case 4:
                            updateDisplaySetEnd(score1,mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                            updateDisplaySetEnd(score2,mHomeTeamScoreS2TV,mAwayTeamScoreS2TV,mTitleS2TV,mTimeS2TV);
                            updateDisplaySetEnd(score3,mHomeTeamScoreS3TV,mAwayTeamScoreS3TV,mTitleS3TV,mTimeS3TV);
                            updateDisplaySetLive(mHomeTeamScoreS4TV,mAwayTeamScoreS4TV,mTitleS4TV,mTimeS4TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("4"));
                            break;
                        case 5:
                            updateDisplaySetEnd(score1,mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                            updateDisplaySetEnd(score2,mHomeTeamScoreS2TV,mAwayTeamScoreS2TV,mTitleS2TV,mTimeS2TV);
                            updateDisplaySetEnd(score3,mHomeTeamScoreS3TV,mAwayTeamScoreS3TV,mTitleS3TV,mTimeS3TV);
                            updateDisplaySetEnd(score4,mHomeTeamScoreS4TV,mAwayTeamScoreS4TV,mTitleS4TV,mTimeS4TV);
                            updateDisplaySetLive(mHomeTeamScoreS5TV,mAwayTeamScoreS5TV,mTitleS5TV,mTimeS5TV);
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("5"));
                            break;
                        // An unknown period still updates the state label and clears all five
                        // times, but the "-" label matches no column, so no minutes are written.
                        default:
                            getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("-"));
                            break;
                    }
                }
                // INVISIBLE rather than GONE keeps the markers' space so the table does not shift
                // when the serve changes or is unknown.
                if (mEvent.getServicePlayer() != null && mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                    if (mEvent.getServicePlayer() == Event.Service.HOME_SERVICE) {
                        mHomeTeamServiceTV.setVisibility(View.VISIBLE);
                    } else {
                        mHomeTeamServiceTV.setVisibility(View.INVISIBLE);
                    }
                    if (mEvent.getServicePlayer() == Event.Service.AWAY_SERVICE) {
                        mAwayTeamServiceTV.setVisibility(View.VISIBLE);
                    } else {
                        mAwayTeamServiceTV.setVisibility(View.INVISIBLE);
                    }
                } else if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                    mHomeTeamServiceTV.setVisibility(View.INVISIBLE);
                    mAwayTeamServiceTV.setVisibility(View.INVISIBLE);
                }
                // A point value of 50 is shown as the letter "A", any other value as its number;
                // home 50 and away 40 display "A" and "40".
                IScores.Score gameScore = mEvent.getGameScore();
                if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                    if (gameScore != null) {
                        mHomeTeamScorePointTV.setText(gameScore.getHome() == 50 ? "A" : String.valueOf(gameScore.getHome()));
                        mAwayTeamScorePointTV.setText(gameScore.getAway() == 50 ? "A" : String.valueOf(gameScore.getAway()));
                    } else {
                        mHomeTeamScorePointTV.setText("");
                        mAwayTeamScorePointTV.setText("");
                    }
                }
                break;
            // After the event ends every set with a score is styled as finished; sets without a
            // score are skipped by the null check in updateDisplaySetEnd.
            case FINISHED:
                updateDisplaySetEnd(score1,mHomeTeamScoreS1TV,mAwayTeamScoreS1TV,mTitleS1TV,mTimeS1TV);
                updateDisplaySetEnd(score2,mHomeTeamScoreS2TV,mAwayTeamScoreS2TV,mTitleS2TV,mTimeS2TV);
                updateDisplaySetEnd(score3,mHomeTeamScoreS3TV,mAwayTeamScoreS3TV,mTitleS3TV,mTimeS3TV);
                updateDisplaySetEnd(score4,mHomeTeamScoreS4TV,mAwayTeamScoreS4TV,mTitleS4TV,mTimeS4TV);
                updateDisplaySetEnd(score5,mHomeTeamScoreS5TV,mAwayTeamScoreS5TV,mTitleS5TV,mTimeS5TV);
                if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                    mHomeTeamServiceTV.setVisibility(View.INVISIBLE);
                    mAwayTeamServiceTV.setVisibility(View.INVISIBLE);
                }
                if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                    mHomeTeamScorePointTV.setText("");
                    mAwayTeamScorePointTV.setText("");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Highlights one set column as live: the up, middle and down selector backgrounds stack into
     * one outlined column, and both scores and the time use the live colour in bold at full
     * opacity; nothing changes unless all four views exist.
     */
    private void updateDisplaySetLive(TextView mHomeTeamScoreS, TextView mAwayTeamScoreS,TextView mTitleS,TextView mTimeS){
        if(mTitleS != null && mHomeTeamScoreS != null && mAwayTeamScoreS != null && mTimeS != null) {
            // getActivity must be non-null here, which display guarantees by returning early when
            // detached.
            Compat.setBackgroundDrawable(mTitleS, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_up));
            Compat.setBackgroundDrawable(mHomeTeamScoreS, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));
            Compat.setBackgroundDrawable(mAwayTeamScoreS, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));
            Compat.setBackgroundDrawable(mTimeS, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_down));


            mHomeTeamScoreS.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            mHomeTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            mHomeTeamScoreS.setAlpha(1);

            mAwayTeamScoreS.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            mAwayTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            mAwayTeamScoreS.setAlpha(1);


            mTimeS.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            mTimeS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            mTimeS.setAlpha(1);
        }
    }
    /**
     * Styles a completed set: backgrounds are cleared and text turns white, then the winner is
     * bold and opaque while the loser is medium weight at 0.7 alpha; e.g. 21-15 makes the home
     * score bold, and a tie dims both.
     */
    private void updateDisplaySetEnd(IScores.Score score,TextView mHomeTeamScoreS, TextView mAwayTeamScoreS,TextView mTitleS,TextView mTimeS){
        // A null score means the set has not been played, so its column keeps whatever styling it
        // already has.
        if(mHomeTeamScoreS != null && mAwayTeamScoreS != null && score != null) {
            Compat.setBackgroundDrawable(mTitleS, null);
            Compat.setBackgroundDrawable(mHomeTeamScoreS, null);
            Compat.setBackgroundDrawable(mAwayTeamScoreS, null);
            Compat.setBackgroundDrawable(mTimeS, null);

            mHomeTeamScoreS.setTextColor(Color.WHITE);
            mAwayTeamScoreS.setTextColor(Color.WHITE);
            mTimeS.setTextColor(Color.WHITE);

            if (score.getHome() > score.getAway()) {
                mHomeTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                mHomeTeamScoreS.setAlpha(1);
                mAwayTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                mAwayTeamScoreS.setAlpha(0.7f);
            } else if (score.getAway() > score.getHome()) {
                mHomeTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                mHomeTeamScoreS.setAlpha(0.7f);
                mAwayTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                mAwayTeamScoreS.setAlpha(1);
            } else {
                mHomeTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                mHomeTeamScoreS.setAlpha(0.7f);
                mAwayTeamScoreS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                mAwayTeamScoreS.setAlpha(0.7f);
            }
            // The time cell of a finished set is always dimmed to medium weight at 0.7 alpha,
            // whoever won.
            mTimeS.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            mTimeS.setAlpha(0.7f);
        }
    }
    /**
     * Puts the live set name in the state label, clears every set time, then writes elapsed
     * minutes into the one column whose label equals setName; the time part runs only if all five
     * time views exist.
     */
    private void getTime(Event event, String setName){
        if(mEventStateTV != null){
            mEventStateTV.setText(setName);
        }
        if(mTimeS1TV != null && mTimeS2TV != null && mTimeS3TV != null && mTimeS4TV != null && mTimeS5TV != null){
            mTimeS1TV.setText("");
            mTimeS2TV.setText("");
            mTimeS3TV.setText("");
            mTimeS4TV.setText("");
            mTimeS5TV.setText("");

            LocalDateTime now = LocalDateTime.now();
            // The period start comes from the event's period date-time; display only calls this
            // after checking that the period and period date are present.
            LocalDateTime dateTime = event.getDateTimePeriod();

            // elapsed minutes since the period started, corrected by the GMT offset (in seconds)
            int minutes = (int) (((now.toDateTime().getMillis() - dateTime.toDateTime().getMillis()) / 1000.0F
                    + Parameters.getOffsetGMT()) / 60.0F);
            // Example: a 600 000 ms difference and a 3600 s offset give (600 + 3600) / 60 = 70,
            // shown as "70'"; the float result is truncated toward zero by the int cast.
            if(setName.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("1"))){
                mTimeS1TV.setText(String.valueOf(minutes).concat("'"));
            } else if(setName.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("2"))){
                mTimeS2TV.setText(String.valueOf(minutes).concat("'"));
            } else if(setName.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("3"))){
                mTimeS3TV.setText(String.valueOf(minutes).concat("'"));
            } else if(setName.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("4"))){
                mTimeS4TV.setText(String.valueOf(minutes).concat("'"));
            } else if(setName.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("5"))){
                mTimeS5TV.setText(String.valueOf(minutes).concat("'"));
            }
        }
    }
    /**
     * getText returns a CharSequence, which String.valueOf turns into plain text so it can be
     * concatenated and compared with equals; it needs the fragment attached because it uses
     * getResources.
     */
    private String setTexFromResources(int textResource){
        return String.valueOf(getResources().getText(textResource));
    }

    /**
     * Supplies the sport-specific adapter that the base class uses for the detail pager, built
     * with the given context and child fragment manager.
     */
    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager childFragmentManager) {
        return new EventDetailAdapterBadminton(context,childFragmentManager);
    }

}
