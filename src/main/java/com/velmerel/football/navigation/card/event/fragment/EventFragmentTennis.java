/*
 * Shows the detail header of a tennis event: the two players with logos, seeding and rankings, a
 * five-column grid of set scores, the current game point, who is serving and the minutes elapsed
 * in the live set. onCreateView binds this class's set-grid views and the header views it shares
 * with EventFragment. onViewCreated writes the set titles, registers an app-bar offset listener
 * that moves and fades the header as it collapses, and then calls display(). display() reads
 * mEvent and branches on its state: RUNNING highlights the live set and styles earlier sets as
 * finished, while FINISHED styles all five sets as finished. The set labels and getTime() both
 * build the same "set label + digit" strings, and getTime() matches on them to find the live
 * column.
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
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterTennis;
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
 * Tennis version of the event detail screen. It reuses EventFragment's header, pager and collapse
 * fields and adds its own set-score grid, which lives in R.layout.event_fragment_tennis.
 */
public class EventFragmentTennis extends EventFragment {

    /**
     * Column headers for sets 1 to 5. onViewCreated fills them with the set label plus a digit.
     * The headers for sets 4 and 5 are hidden along with their column when that set has no score.
     */
    private TextView mTitleS1TV;
    private TextView mTitleS2TV;
    private TextView mTitleS3TV;
    private TextView mTitleS4TV;
    private TextView mTitleS5TV;
    /**
     * The home row of the set grid holds a short name without seeding, a serve icon, the current
     * game point and one score cell per set.
     */
    private TextView mHomeTeamNameTabTV;
    /**
     * An ImageView despite its TV suffix. It is visible only while the event is RUNNING and the
     * service belongs to the home side. Otherwise it is INVISIBLE, so the row keeps its width.
     */
    private ImageView mHomeTeamServiceTV;
    /**
     * Current game point. It shows "A" for the value 50 and is cleared when no game score exists
     * or the match is finished.
     */
    private TextView mHomeTeamScorePointTV;
    private TextView mHomeTeamScoreS1TV;
    private TextView mHomeTeamScoreS2TV;
    private TextView mHomeTeamScoreS3TV;
    private TextView mHomeTeamScoreS4TV;
    private TextView mHomeTeamScoreS5TV;
    /**
     * The away row mirrors the home row field for field, and display() fills it with the same
     * rules.
     */
    private TextView mAwayTeamNameTabTV;
    private ImageView mAwayTeamServiceTV;
    private TextView mAwayTeamScorePointTV;
    private TextView mAwayTeamScoreS1TV;
    private TextView mAwayTeamScoreS2TV;
    private TextView mAwayTeamScoreS3TV;
    private TextView mAwayTeamScoreS4TV;
    private TextView mAwayTeamScoreS5TV;

    /**
     * One time cell under each set column. getTime() clears all five and writes the elapsed
     * minutes only under the live set. The cells for sets 4 and 5 are hidden together with their
     * column.
     */
    private TextView mTimeS1TV;
    private TextView mTimeS2TV;
    private TextView mTimeS3TV;
    private TextView mTimeS4TV;
    private TextView mTimeS5TV;

    /**
     * Ranking lines under the players. display() fills them with ranking name, rank and nation in
     * whichever combination is available.
     */
    private TextView mHomeTeamRankingTV;
    private TextView mAwayTeamRankingTV;

    /**
     * Round name from mEvent. The offset listener fades its alpha from 128 down to 0, which is
     * half the opacity of the competition name.
     */
    private TextView mCompetitionStateNameTV;
    /**
     * Backing views behind the team logos. They are set to a white drawable only when a remote
     * logo is about to be loaded.
     */
    private ImageView mHomeImageHolder;
    private ImageView mAwayImageHolder;
    /**
     * The time indicator in the header. The offset listener sets it to GONE on every scroll
     * callback.
     */
    private TextView mTime;

    // ----------------------------------------------------------------------

    private LinearLayout mScoreContainer;

    // ----------------------------------------------------------------------

    public static EventFragmentTennis getInstance(Event event, int sportId) {
        // Passes a null tab, so the argument bundle carries no "tab" entry.
        return getInstance(event, sportId, null);
    }

    /**
     * Builds the fragment through its arguments Bundle rather than constructor parameters, because
     * Android keeps the arguments when it recreates a fragment. The event is stored as a
     * Parcelable under "event" and the sport id under "sportId". The tab is stored as a
     * Serializable under "tab" only when it is non-null.
     */
    public static EventFragmentTennis getInstance(Event event, int sportId, Event.DataType tab) {
        EventFragmentTennis ev = new EventFragmentTennis();
        Bundle argument = new Bundle();
        argument.putParcelable("event", event);
        argument.putInt("sportId", sportId);
        if (tab != null) {
            argument.putSerializable("tab", tab);
        }
        ev.setArguments(argument);
        return ev;
    }

    /**
     * Android needs a public no-argument constructor to re-instantiate the fragment after a
     * configuration change. All input therefore comes from the arguments set in getInstance.
     */
    public EventFragmentTennis() {
        super();
        Tracker.log("EventFragmentTennis");
    }

    // ----------------------------------------------------------------------
    // region Life Cycle
    // ----------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here would add it twice.
        View view = inflater.inflate(R.layout.event_fragment_tennis, container, false);
        // These and most fields bound below are declared in EventFragment. They must be bound
        // here, before onViewCreated and display() read them.
        mCircleView = view.findViewById(R.id.event_circle_view);
        mCountTextView = view.findViewById(R.id.count_textView);
        mNoLiveIV = view.findViewById(R.id.no_live_imageview);


        // The set grid container. The offset listener shrinks its scaleY and pulls its bottom
        // margin as the header collapses.
        mScoreContainer             = view.findViewById(R.id.event_fragment_score_container);
        // Set column titles. Their texts are written in onViewCreated, once the fragment's
        // resources can be read.
        mTitleS1TV                  = view.findViewById(R.id.event_title_s1);
        mTitleS2TV                  = view.findViewById(R.id.event_title_s2);
        mTitleS3TV                  = view.findViewById(R.id.event_title_s3);
        mTitleS4TV                  = view.findViewById(R.id.event_title_s4);
        mTitleS5TV                  = view.findViewById(R.id.event_title_s5);

        // Home side of the grid: name, serve icon, game point and the five set scores.
        mHomeTeamNameTabTV          = view.findViewById(R.id.event_home_team_name_tab);
        mHomeTeamServiceTV          = view.findViewById(R.id.event_home_team_service);
        mHomeTeamScorePointTV       = view.findViewById(R.id.event_home_team_score_point);
        mHomeTeamScoreS1TV          = view.findViewById(R.id.event_home_team_score_s1);
        mHomeTeamScoreS2TV          = view.findViewById(R.id.event_home_team_score_s2);
        mHomeTeamScoreS3TV          = view.findViewById(R.id.event_home_team_score_s3);
        mHomeTeamScoreS4TV          = view.findViewById(R.id.event_home_team_score_s4);
        mHomeTeamScoreS5TV          = view.findViewById(R.id.event_home_team_score_s5);
        // Away side of the grid, bound in the same order as the home side.
        mAwayTeamNameTabTV          = view.findViewById(R.id.event_away_team_name_tab);
        mAwayTeamServiceTV          = view.findViewById(R.id.event_away_team_service);
        mAwayTeamScorePointTV       = view.findViewById(R.id.event_away_team_score_point);
        mAwayTeamScoreS1TV          = view.findViewById(R.id.event_away_team_score_s1);
        mAwayTeamScoreS2TV          = view.findViewById(R.id.event_away_team_score_s2);
        mAwayTeamScoreS3TV          = view.findViewById(R.id.event_away_team_score_s3);
        mAwayTeamScoreS4TV          = view.findViewById(R.id.event_away_team_score_s4);
        mAwayTeamScoreS5TV          = view.findViewById(R.id.event_away_team_score_s5);

        // Time cells, one per set. getTime() refuses to write anything unless all five are bound.
        mTimeS1TV                   = view.findViewById(R.id.event_time_s1);
        mTimeS2TV                   = view.findViewById(R.id.event_time_s2);
        mTimeS3TV                   = view.findViewById(R.id.event_time_s3);
        mTimeS4TV                   = view.findViewById(R.id.event_time_s4);
        mTimeS5TV                   = view.findViewById(R.id.event_time_s5);


        // Ranking text views, which stay unchanged when a team has neither ranking nor nation.
        mHomeTeamRankingTV          = view.findViewById(R.id.event_home_team_ranking);
        mAwayTeamRankingTV          = view.findViewById(R.id.event_away_team_ranking);

        mCompetitionStateNameTV     = view.findViewById(R.id.event_competition_state_name);

        mHomeImageHolder            = view.findViewById(R.id.event_home_team_image_holder);
        mAwayImageHolder            = view.findViewById(R.id.event_away_team_image_holder);

        mTime                       = view.findViewById(R.id.time_indicator);
        // The qualification markers are fields of EventFragment. Only the binding happens here.
        mHomeQualif                 = view.findViewById(R.id.event_home_team_qualif);
        mAwayQualif                 = view.findViewById(R.id.event_away_team_qualif);

        // Header layout views from EventFragment. display() resizes mHeaderFrameLayout and
        // mContainer, and the offset listener moves mContainer, mNameContainer, mTeamContainer and
        // mFavContainer.
        mHeaderFrameLayout          = (View) view.findViewById(R.id.event_header_frame_layout);
        mContainer                  = (View) view.findViewById(R.id.event_fragment_container);
        mNameContainer              = (View) view.findViewById(R.id.event_fragment_name_container);
        mTeamContainer              = (View) view.findViewById(R.id.event_fragment_team_container);
        mFavContainer               = (View) view.findViewById(R.id.event_fragment_fav_container);
        mHomeTeamContainerV         = (View) view.findViewById(R.id.event_fragment_home_team_container);
        mHomeTeamImageIV            = (ImageView) view.findViewById(R.id.event_home_team_image);
        mHomeTeamNameTV             = (TextView) view.findViewById(R.id.event_home_team_name);
        mHomeTeamScoreTV            = (TextView) view.findViewById(R.id.event_home_team_score);
        mAwayTeamContainerV         = (View) view.findViewById(R.id.event_fragment_away_team_container);
        mAwayTeamImageIV            = (ImageView) view.findViewById(R.id.event_away_team_image);
        mAwayTeamNameTV             = (TextView) view.findViewById(R.id.event_away_team_name);
        mAwayTeamScoreTV            = (TextView) view.findViewById(R.id.event_away_team_score);
        mEventStateTV               = (TextView) view.findViewById(R.id.event_state);
        // The Circle view and the score labels read by display() belong to the base header. In the
        // header, mHomeTeamScoreTV and mAwayTeamScoreTV show the score kept at index 6.
        mCircleContainerV           = (Circle) view.findViewById(R.id.event_circle_container);
        mCompetitionNameTV          = (TextView) view.findViewById(R.id.event_competition_name);
        // Pager for the detail pages. Its pages come from the adapter returned by getAdapter().
        mViewPager                  = (CustomViewPager) view.findViewById(R.id.event_view_pager);
        mScorePeriod                = (TextView) view.findViewById(R.id.event_score_period);

        mEventContainer             = (View) view.findViewById(R.id.event_container);
        mEventScoreContainer        = (View) view.findViewById(R.id.event_score_container);
        mFavoris                    = (ImageView) view.findViewById(R.id.event_favoris);
        mHomeFavorisContainer       = (View) view.findViewById(R.id.event_home_favoris_container);
        mHomeFavoris                = (ImageView) view.findViewById(R.id.event_home_favoris);
        mAwayFavorisContainer       = (View) view.findViewById(R.id.event_away_favoris_container);
        mAwayFavoris                = (ImageView) view.findViewById(R.id.event_away_favoris);
        // The app bar whose offset changes drive the whole collapse animation registered in
        // onViewCreated. A missing id would fail there, not here.
        mAppBarLayout               = view.findViewById(R.id.event_fragment_app_bar_layout);

        mShareButton                = view.findViewById(R.id.event_share_button);
        mBanner                     = view.findViewById(R.id.banner);

        // Streaming ad views. display() adjusts the header heights only when mStreamingAdContainer
        // is bound.
        mStreamingAdContainer       = view.findViewById(R.id.event_streaming_ad);
        mStreamingAdLogo            = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        return view;
    }

    @Override
    public void updateHeader() {
        // The base header is filled first. For tennis, the team logo loads below then replace what
        // the base put into the two image views.
        super.updateHeader();

        // For any other sport id the logos set by the base class are left as they are.
        if (mSportId == 2) { // tennis only

            if (mHomeTeamImageIV != null && mEvent.getHomeTeam() != null) {
                // The logo address joins a fixed prefix, the team's image id and an "@2x.png"
                // suffix. It is used only in the branch where the image id is non-null.
                String logoUrl = "http://www.images.example/meas/logos/tennis/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";

                if (mEvent.getHomeTeam().getImageURL() != null) {
                    if (mHomeImageHolder != null) {
                        // A white backing is placed under the remote logo, presumably so
                        // transparent parts of the image show on white.
                        mHomeImageHolder.setImageResource(R.drawable.white);
                    }

                    // Picasso loads the logo asynchronously into the view. If the download or
                    // decode fails, it shows the sport's default icon instead.
                    Picasso.get()
                            .load(logoUrl)
                            .error(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV);
                } else {
                    // With no image id, the default icon is loaded directly and the white backing
                    // is not applied.
                    Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV);
                }
            }

            // Same logo logic for the away team, using the away image holder.
            if (mAwayTeamImageIV != null && mEvent.getAwayTeam() != null) {
                String logoUrl = "http://www.images.example/meas/logos/tennis/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";

                if (mEvent.getAwayTeam().getImageURL() != null) {
                    if (mAwayImageHolder != null) {
                        mAwayImageHolder.setImageResource(R.drawable.white);
                    }

                    Picasso.get()
                            .load(logoUrl)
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs its setup first; only then are the tennis titles and the collapse
        // listener added.
        super.onViewCreated(view, savedInstanceState);

        // Each title is the EVENT_TIME_SET text followed by the set number. getTime() rebuilds the
        // same strings to find which time cell to fill, so the two must stay in step.
        mTitleS1TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("1"));
        mTitleS2TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("2"));
        mTitleS3TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("3"));
        mTitleS4TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("4"));
        mTitleS5TV.setText(setTexFromResources(R.string.EVENT_TIME_SET).concat("5"));

        // The listener runs on every app-bar scroll step. verticalOffset is 0 when the bar is
        // fully expanded and grows more negative as it collapses.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // Skipped while the fragment is detached, because getResources() needs an attached
            // activity.
            if (getActivity() != null) {

                int itemHeight;
                int itemHeightCollapsed;
                // Header heights differ when a streaming ad is shown. These values must match the
                // heights display() gives the header, or the collapse ratio will not reach exactly
                // 1.
                if (mHasStremaingAd) {
                    itemHeight          = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                    itemHeightCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
                } else {
                    itemHeight          = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                    itemHeightCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
                }

                // The fraction of the collapsible range that has been scrolled. Example: with
                // heights 300 and 100 and an offset of -100, the ratio is 100 / 200 = 0.5; at -200
                // it reaches 1.0. Every interpolation below reads this field.
                mCollapseRatio = (float) ((float) -verticalOffset / (float)(itemHeight - itemHeightCollapsed));

                // The header container's top margin follows the offset, so the container slides up
                // with the scroll.
                CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
                clp.topMargin = verticalOffset;
                mContainer.setLayoutParams(clp);

                // -----------------------------------------------------

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mScoreContainer.getLayoutParams();
                // The grid's bottom margin moves at a third of the scroll. Integer division
                // truncates toward zero, so an offset of -100 gives -33.
                lp.bottomMargin = verticalOffset / (3);
                mScoreContainer.setLayoutParams(lp);

                // The grid flattens vertically to nothing at full collapse, using scale 1 − ratio.
                mScoreContainer.setScaleY(1.0f - mCollapseRatio);

                // -----------------------------------------------------

                int val = -verticalOffset;

                // The competition name moves down by as much as the container moves up, so it
                // stays in place on screen while the rest scrolls away.
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)mCompetitionNameTV.getLayoutParams();
                lp2.topMargin = val;
                mCompetitionNameTV.setLayoutParams(lp2);

                // Alpha runs from 255 down to 0; at ratio 0.5 it is 127. The state name uses a
                // maximum of 128, so it is always at most half as opaque.
                mCompetitionNameTV.setTextColor(Color.argb((int) ((1.0f - mCollapseRatio) * 255.0f), 255, 255, 255));
                mCompetitionStateNameTV.setTextColor(Color.argb((int) ((1.0f - mCollapseRatio) * 128f), 255, 255, 255));

                // -----------------------------------------------------

                int scoreMarginTop           = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
                // Linear interpolation between the expanded and collapsed top margins. Example: 40
                // and 10 pixels at ratio 0.5 give 40 + (−30 × 0.5) = 25.
                int scoreMarginTopCollapsed  = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_tennis);

                RelativeLayout.LayoutParams clpScoreContainer = (RelativeLayout.LayoutParams)mEventScoreContainer.getLayoutParams();
                clpScoreContainer.topMargin = (int)(scoreMarginTop + (scoreMarginTopCollapsed - scoreMarginTop) * mCollapseRatio);
                mEventScoreContainer.setLayoutParams(clpScoreContainer);

                // -----------------------------------------------------

                int nameMarginTop           = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
                // The name block is interpolated the same way between its own expanded and
                // collapsed margins.
                int nameMarginTopCollapsed  = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_tennis);

                RelativeLayout.LayoutParams clpNameContainer = (RelativeLayout.LayoutParams)mNameContainer.getLayoutParams();
                clpNameContainer.topMargin = (int)(nameMarginTop + (nameMarginTopCollapsed - nameMarginTop) * mCollapseRatio);
                mNameContainer.setLayoutParams(clpNameContainer);

                // -----------------------------------------------------

                RelativeLayout.LayoutParams clpStateInfoContainer = (RelativeLayout.LayoutParams)mEventStateTV.getLayoutParams();
                // The state label follows the interpolated name margin plus a fixed extra gap, so
                // it stays just below the names at every collapse step.
                clpStateInfoContainer.topMargin = (int)(nameMarginTop + (nameMarginTopCollapsed - nameMarginTop) * mCollapseRatio + getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
                mEventStateTV.setLayoutParams(clpStateInfoContainer);

                // -----------------------------------------------------

                mTeamContainer.setAlpha(1.0f - mCollapseRatio);
                // GONE is applied only when the ratio is exactly 1.0, which means the offset
                // equals the full collapsible range. Below that the row only fades.
                mTeamContainer.setVisibility(mCollapseRatio == 1.0f ? View.GONE : View.VISIBLE);

                mFavContainer.setAlpha(1.0f - mCollapseRatio);
                mFavContainer.setVisibility(mCollapseRatio == 1.0f ? View.GONE : View.VISIBLE);

                // ----------

                mTime.setVisibility(View.GONE);
            }
        });

        // Called once after the listener is registered, so the first frame shows the event data.
        display();
    }

    @Override
    public void display() {
        // The base display runs first. The tennis-specific fields below then override or add to
        // what it shows.
        super.display();

        // Nothing is drawn without an attached activity and an event. Later calls to getActivity()
        // in the helpers rely on this guard.
        if (getActivity() != null && mEvent != null) {

            // For an event that has not finished and whose coverage equals 1, the no-live image
            // replaces the count text. All other cases, including a null coverage, show the count.
            if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            } else {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            }

            // The round text is only set, never cleared, so a later null round keeps the previous
            // text.
            if (mCompetitionStateNameTV != null && mEvent.getRound() != null) {
                mCompetitionStateNameTV.setText(mEvent.getRound());
            }

            // The header frame and the container always get the same height, so they stay aligned.
            // The ad height is used when the event has a stream, and the plain tennis height when
            // it does not.
            if (mStreamingAdContainer != null) {
                if (mEvent.getStream() == null) {
                    AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)mHeaderFrameLayout.getLayoutParams();
                    lp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                    mHeaderFrameLayout.setLayoutParams(lp);

                    CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
                    clp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis);
                    mContainer.setLayoutParams(clp);
                } else {
                    AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)mHeaderFrameLayout.getLayoutParams();
                    lp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                    mHeaderFrameLayout.setLayoutParams(lp);

                    CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
                    clp.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis);
                    mContainer.setLayoutParams(clp);
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Final score
            // -------------------------------------------------------------------------------------------------------------

            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null && mEvent.getScores() != null ) {
                // The header score uses score index 6, which is separate from the per-set indices
                // 1 to 5. It shows empty text when that entry is missing.
                IScores.Score score = mEvent.getScores().getScore(6);
                if (score != null) {
                    mHomeTeamScoreTV.setText(String.valueOf(score.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(score.getAway()));
                } else {
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Team name
            // -------------------------------------------------------------------------------------------------------------

            if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null) {
                // The grid row shows only the name. The large header name below adds the seeding.
                mHomeTeamNameTabTV.setText(mEvent.getHomeTeam().getName());
            }

            if (mHomeTeamNameTV != null && mEvent.getHomeTeam() != null) {
                Team team = mEvent.getHomeTeam();
                String name = team.getName();
                // Seeding is appended in parentheses; for example, a player seeded 3 shows as
                // "Name (3)".
                if (team.getSeeded() != null) {
                    name += " (" + team.getSeeded() + ")";
                }
                mHomeTeamNameTV.setText(name);
            }

            if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null) {
                mAwayTeamNameTabTV.setText(mEvent.getAwayTeam().getName());
            }

            if (mAwayTeamNameTV != null && mEvent.getAwayTeam() != null) {
                Team team = mEvent.getAwayTeam();
                String name = team.getName();
                if (team.getSeeded() != null) {
                    name += " (" + team.getSeeded() + ")";
                }
                mAwayTeamNameTV.setText(name);
            }

            // -------------------------------------------------------------------------------------------------------------
            // Ranking
            // -------------------------------------------------------------------------------------------------------------

            if (mHomeTeamRankingTV != null && mEvent.getHomeTeam() != null) {
                Team team = mEvent.getHomeTeam();

                // Three formats are tried in order: ranking name + rank + " - " + nation, then
                // ranking name + rank, then nation alone. If none applies, the text is left as the
                // previous display() set it.
                if (team.getRankingName() != null && team.getRanking() != null && team.getNation() != null) {
                    mHomeTeamRankingTV.setText(team.getRankingName() + " " + team.getRanking() + " - " + team.getNation());
                } else if (team.getRankingName() != null && team.getRanking() != null) {
                    mHomeTeamRankingTV.setText(team.getRankingName() + " " + team.getRanking());
                }else if (team.getNation() != null) {
                    mHomeTeamRankingTV.setText(team.getNation());
                }
            }

            if (mAwayTeamRankingTV != null && mEvent.getAwayTeam() != null) {
                Team team = mEvent.getAwayTeam();

                if (team.getRankingName() != null && team.getRanking() != null && team.getNation() != null) {
                    mAwayTeamRankingTV.setText(team.getRankingName() + " " + team.getRanking() + " - " + team.getNation());
                } else if (team.getRankingName() != null && team.getRanking() != null) {
                    mAwayTeamRankingTV.setText(team.getRankingName() + " " + team.getRanking());
                }else if (team.getNation() != null) {
                    mAwayTeamRankingTV.setText(team.getNation());
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Set 1
            // -------------------------------------------------------------------------------------------------------------

            IScores.Score Score_S1 = null;
            // The set score is kept outside the block so the state switch below can pass it to
            // updateDisplaySetEnd. It stays null when the views or the scores are missing, and
            // then that styling call does nothing.
            if (mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
                if (mEvent.getScores() != null) {
                    Score_S1 = mEvent.getScores().getScore(1);
                    if (Score_S1 != null) {
                        mHomeTeamScoreS1TV.setText(String.valueOf(Score_S1.getHome()));
                        mAwayTeamScoreS1TV.setText(String.valueOf(Score_S1.getAway()));
                    } else {
                        // Sets 1 to 3 stay visible and show "-" when their score is missing.
                        mHomeTeamScoreS1TV.setText("-");
                        mAwayTeamScoreS1TV.setText("-");
                    }
                } else {
                    mHomeTeamScoreS1TV.setText("-");
                    mAwayTeamScoreS1TV.setText("-");
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Set 2
            // -------------------------------------------------------------------------------------------------------------

            IScores.Score Score_S2 = null;
            // Set 2 follows the same rules as set 1: show the score, or "-" when none.
            if (mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
                if (mEvent.getScores() != null) {
                    Score_S2 = mEvent.getScores().getScore(2);
                    if (Score_S2 != null) {
                        mHomeTeamScoreS2TV.setText(String.valueOf(Score_S2.getHome()));
                        mAwayTeamScoreS2TV.setText(String.valueOf(Score_S2.getAway()));
                    } else {
                        mHomeTeamScoreS2TV.setText("-");
                        mAwayTeamScoreS2TV.setText("-");
                    }
                } else {
                    mHomeTeamScoreS2TV.setText("-");
                    mAwayTeamScoreS2TV.setText("-");
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Set 3
            // -------------------------------------------------------------------------------------------------------------

            IScores.Score Score_S3 = null;
            // Set 3 also shows "-" rather than hiding, because at least three columns are always
            // on screen.
            if (mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
                if (mEvent.getScores() != null) {
                    Score_S3 = mEvent.getScores().getScore(3);
                    if (Score_S3 != null) {
                        mHomeTeamScoreS3TV.setText(String.valueOf(Score_S3.getHome()));
                        mAwayTeamScoreS3TV.setText(String.valueOf(Score_S3.getAway()));
                    } else {
                        mHomeTeamScoreS3TV.setText("-");
                        mAwayTeamScoreS3TV.setText("-");
                    }
                } else {
                    mHomeTeamScoreS3TV.setText("-");
                    mAwayTeamScoreS3TV.setText("-");
                }
            }

            // -------------------------------------------------------------------------------------------------------------
            // Set 4
            // -------------------------------------------------------------------------------------------------------------

            IScores.Score Score_S4 = null;
            // Sets 4 and 5 hide the whole column (title, both scores and time) instead of showing
            // "-". A four- or five-set match therefore widens the grid only when needed.
            if (mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
                if (mEvent.getScores() != null) {
                    Score_S4 = mEvent.getScores().getScore(4);
                    if (Score_S4 != null) {
                        // Visibility is restored explicitly because an earlier display() may have
                        // hidden this column before the score arrived.
                        mTitleS4TV.setVisibility(View.VISIBLE);
                        mHomeTeamScoreS4TV.setVisibility(View.VISIBLE);
                        mAwayTeamScoreS4TV.setVisibility(View.VISIBLE);
                        mTimeS4TV.setVisibility(View.VISIBLE);

                        mHomeTeamScoreS4TV.setText(String.valueOf(Score_S4.getHome()));
                        mAwayTeamScoreS4TV.setText(String.valueOf(Score_S4.getAway()));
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

            // -------------------------------------------------------------------------------------------------------------
            // Set 5
            // -------------------------------------------------------------------------------------------------------------

            IScores.Score Score_S5 = null;
            // Set 5 follows the same show-or-hide rule as set 4.
            if (mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
                if (mEvent.getScores() != null) {
                    Score_S5 = mEvent.getScores().getScore(5);
                    if (Score_S5 != null) {
                        mTitleS5TV.setVisibility(View.VISIBLE);
                        mHomeTeamScoreS5TV.setVisibility(View.VISIBLE);
                        mAwayTeamScoreS5TV.setVisibility(View.VISIBLE);
                        mTimeS5TV.setVisibility(View.VISIBLE);

                        mHomeTeamScoreS5TV.setText(String.valueOf(Score_S5.getHome()));
                        mAwayTeamScoreS5TV.setText(String.valueOf(Score_S5.getAway()));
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

            // -------------------------------------------------------------------------------------------------------------
            // -------------------------------------------------------------------------------------------------------------


            switch (mEvent.getState()) {

                // Only RUNNING and FINISHED change the grid styling. In any other state, the
                // highlight and serve icon from the previous call stay as they were.
                case RUNNING:

                    // The period number picks the live set. A period outside 1 to 5 matches no
                    // case, so no set is highlighted and getTime() is not called.
                    if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
                        int setNum = mEvent.getPeriod();
                        switch (setNum) {
                            // In set 1 only the live highlight and the timer are needed, because
                            // no earlier set exists.
                            case 1: // Set 1 live
                                updateDisplaySetLive(mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                                getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("1"));
                                break;
                            case 2: // Set 2 live
                                // Earlier sets are restyled as finished each time. This removes
                                // the live background left from when they were in play.
                                updateDisplaySetEnd(Score_S1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                                updateDisplaySetLive(mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                                getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("2"));
                                break;
                            case 3: // Set 3 live
                                updateDisplaySetEnd(Score_S1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                                updateDisplaySetEnd(Score_S2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                                updateDisplaySetLive(mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                                getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("3"));
                                break;
                            case 4: // Set 4 live
                                updateDisplaySetEnd(Score_S1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                                updateDisplaySetEnd(Score_S2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                                updateDisplaySetEnd(Score_S3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                                updateDisplaySetLive(mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV);
                                getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("4"));
                                break;
                            case 5: // Set 5 live
                                updateDisplaySetEnd(Score_S1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                                updateDisplaySetEnd(Score_S2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                                updateDisplaySetEnd(Score_S3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                                updateDisplaySetEnd(Score_S4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV);
                                updateDisplaySetLive(mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV);
                                getTime(mEvent, setTexFromResources(R.string.EVENT_TIME_SET).concat("5"));
                                break;
                        }
                    }

                    // INVISIBLE rather than GONE keeps both rows aligned. When the service side is
                    // unknown, both icons are hidden.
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
                    } else if (mHomeTeamServiceTV != null && mAwayTeamServiceTV  != null) {
                        mHomeTeamServiceTV.setVisibility(View.INVISIBLE);
                        mAwayTeamServiceTV.setVisibility(View.INVISIBLE);
                    }

                    // The current game's point score, separate from the set scores.
                    IScores.Score gameScore = mEvent.getGameScore();

                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {

                        // 50 stands for advantage
                        if(gameScore != null) {
                            // Example: home 50 and away 40 show as "A" and "40". Every value other
                            // than 50 is printed as is.
                            mHomeTeamScorePointTV.setText(gameScore.getHome() == 50 ? "A" : String.valueOf(gameScore.getHome()));
                            mAwayTeamScorePointTV.setText(gameScore.getAway() == 50 ? "A" : String.valueOf(gameScore.getAway()));
                        } else {
                            mHomeTeamScorePointTV.setText("");
                            mAwayTeamScorePointTV.setText("");
                        }

                    }
                    break;
                // All five sets get finished styling. A set without a score is skipped because
                // updateDisplaySetEnd ignores a null score.
                case FINISHED:
                    updateDisplaySetEnd(Score_S1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV);
                    updateDisplaySetEnd(Score_S2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV);
                    updateDisplaySetEnd(Score_S3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV);
                    updateDisplaySetEnd(Score_S4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV);
                    updateDisplaySetEnd(Score_S5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV);

                    // A finished match has no server and no game in progress, so the icons are
                    // hidden and the points cleared.
                    if (mHomeTeamServiceTV != null && mAwayTeamServiceTV  != null) {
                        mHomeTeamServiceTV.setVisibility(View.INVISIBLE);
                        mAwayTeamServiceTV.setVisibility(View.INVISIBLE);
                    }

                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                        mHomeTeamScorePointTV.setText("");
                        mAwayTeamScorePointTV.setText("");
                    }

                    break;
            }

        }
    }

    /**
     * Highlights one set column as live. The title, both scores and the time get the up, middle
     * and down selector backgrounds, forming one framed block. Scores and time use the live
     * colour, the bold font and full alpha. Nothing happens unless all four views are non-null.
     */
    private void updateDisplaySetLive(TextView TFHomeTeam, TextView TFAwayTeam, TextView TITitle, TextView TITime) {
        if (TITitle != null && TFHomeTeam != null && TFAwayTeam != null && TITime != null) {

            // getActivity() is not checked here. It is called only from display(), inside that
            // method's activity guard.
            Compat.setBackgroundDrawable(TITitle, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_up));
            Compat.setBackgroundDrawable(TFHomeTeam, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));
            Compat.setBackgroundDrawable(TFAwayTeam, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_middle));
            Compat.setBackgroundDrawable(TITime, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_tennis_score_selector_down));

            TFHomeTeam.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            // A new Typeface is built from the asset on each call, once per view that is styled.
            TFHomeTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            TFHomeTeam.setAlpha(1f);

            TFAwayTeam.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            TFAwayTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            TFAwayTeam.setAlpha(1f);

            TITime.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
            TITime.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
            TITime.setAlpha(1f);

        }
    }

    /**
     * Styles a completed set. It removes any live backgrounds and sets the text to white. The
     * higher score gets the bold font at full alpha and the lower one the medium font at 0.7; a
     * tie dims both. Example: a 6–4 set makes the home cell bold and the away cell dimmed. Nothing
     * happens when the score is null.
     */
    private void updateDisplaySetEnd(IScores.Score iScore, TextView TFHomeTeam, TextView TFAwayTeam, TextView TITitle, TextView TITime) {
        if (TFHomeTeam != null && TFAwayTeam != null && iScore != null) {
            Compat.setBackgroundDrawable(TITitle, null);
            Compat.setBackgroundDrawable(TFHomeTeam, null);
            Compat.setBackgroundDrawable(TFAwayTeam, null);
            Compat.setBackgroundDrawable(TITime, null);

            TFHomeTeam.setTextColor(Color.WHITE);
            TFAwayTeam.setTextColor(Color.WHITE);
            TITime.setTextColor(Color.WHITE);

            // Winner and loser are decided only by comparing the two numbers in this set's score.
            if (iScore.getHome() > iScore.getAway()) {
                TFHomeTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                TFHomeTeam.setAlpha(1f);
                TFAwayTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                TFAwayTeam.setAlpha(0.7f);
            } else if (iScore.getAway() > iScore.getHome()) {
                TFHomeTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                TFHomeTeam.setAlpha(0.7f);
                TFAwayTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf"));
                TFAwayTeam.setAlpha(1f);
            } else {
                TFHomeTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                TFHomeTeam.setAlpha(0.7f);
                TFAwayTeam.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
                TFAwayTeam.setAlpha(0.7f);
            }

            // The time cell of a completed set is always dimmed, whoever won it.
            TITime.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf"));
            TITime.setAlpha(0.7f);

        }
    }

    /**
     * Writes the live set label into the event state text, then clears every time cell and writes
     * the minutes elapsed since the period start under the matching set only.
     */
    private void getTime(Event event, String getEventState) {

        if (mEventStateTV != null) {
            mEventStateTV.setText(getEventState);
        }

        // All five time views must be bound; otherwise only the state label is updated.
        if (mTimeS1TV != null && mTimeS2TV != null && mTimeS3TV != null && mTimeS4TV != null && mTimeS5TV != null) {

            mTimeS1TV.setText("");
            mTimeS2TV.setText("");
            mTimeS3TV.setText("");
            mTimeS4TV.setText("");
            mTimeS5TV.setText("");

            org.joda.time.LocalDateTime nowDate = LocalDateTime.now();
            org.joda.time.LocalDateTime periodDate = event.getDateTimePeriod();

            // The difference between now and the period start, converted from milliseconds to
            // seconds. Parameters.getOffsetGMT() is then added to that seconds value.
            double delaCalcul = (nowDate.toDateTime().getMillis() - periodDate.toDateTime().getMillis()) / 1000.0F;
            double delCalcul2 = delaCalcul + Parameters.getOffsetGMT();

            // The cast truncates toward zero. Example: 1530 seconds gives 25, shown as "25'".
            int minutesInt = (int) (delCalcul2 / 60);

            // The label is compared with freshly built set labels. It must be built exactly like
            // the strings passed in from display(), or no cell gets the minutes.
            if (getEventState.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("1"))) {
                mTimeS1TV.setText(String.valueOf(minutesInt).concat("\'"));
            } else if (getEventState.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("2"))) {
                mTimeS2TV.setText(String.valueOf(minutesInt).concat("\'"));
            } else if (getEventState.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("3"))) {
                mTimeS3TV.setText(String.valueOf(minutesInt).concat("\'"));
            } else if (getEventState.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("4"))) {
                mTimeS4TV.setText(String.valueOf(minutesInt).concat("\'"));
            } else if (getEventState.equals(setTexFromResources(R.string.EVENT_TIME_SET).concat("5"))) {
                mTimeS5TV.setText(String.valueOf(minutesInt).concat("\'"));
            }

        }
    }

    /**
     * Reads a string resource and turns the CharSequence into a plain String, so concat() and
     * equals() can be used on it.
     */
    private String setTexFromResources(int idResources) {
        return String.valueOf(getResources().getText(idResources));
    }

    // ----------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------

    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fm) {
        // Supplies the tennis-specific pager adapter for the detail pages below the header.
        return new EventDetailAdapterTennis(context, fm);
    }
}
