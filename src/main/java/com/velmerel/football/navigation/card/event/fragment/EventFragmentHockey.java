/*
 * Shows the detail header of a hockey event on top of the shared EventFragment behaviour.
 * onCreateView binds this class's per-period score cells and the inherited header views from
 * event_fragment_hockey. onViewCreated sets the first three period titles, registers an app bar
 * listener that recomputes mCollapseRatio and moves, scales and fades header views on every scroll
 * offset, then calls display(). display() reads the inherited mEvent, fills the total and
 * per-period scores from numbered score keys, sizes the header for the stream case, and, while the
 * event is running, highlights the cell of the current period and shows a period start time in
 * mTime. getAdapter supplies the hockey detail pager adapter.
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
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterHockey;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.google.android.material.appbar.AppBarLayout;

import java.util.Locale;

import org.joda.time.LocalDateTime;

/**
 * Extends EventFragment, which supplies mEvent, mCollapseRatio, mHasStremaingAd and most header
 * view fields used below; this class only adds the period score grid and the time indicator.
 */
public class EventFragmentHockey extends EventFragment {

	/**
	 * Team names repeated at the start of each row of the period score grid, filled from the home
	 * and away team names in display().
	 */
	private TextView mHomeTeamNameTabTV;
	private TextView mAwayTeamNameTabTV;
	/**
	 * Score cells of the first three periods, filled from score keys 1, 3 and 5; they show "-"
	 * when no score exists for the key.
	 */
	private TextView mHomeTeamScoreT1TV;
	private TextView mAwayTeamScoreT1TV;
	private TextView mHomeTeamScoreT2TV;
	private TextView mAwayTeamScoreT2TV;
	private TextView mHomeTeamScoreT3TV;
	private TextView mAwayTeamScoreT3TV;
	/**
	 * Pr and Tab cells, filled from score keys 6 and 7; unlike the first three periods, these
	 * cells and their titles are hidden when their score is missing.
	 */
	private TextView mHomeTeamScorePrTV;
	private TextView mAwayTeamScorePrTV;
	private TextView mHomeTeamScoreTabTV;
	private TextView mAwayTeamScoreTabTV;

	/**
	 * Row holding the period grid; the offset listener shifts its bottom margin and squashes it
	 * vertically as the header collapses.
	 */
	private LinearLayout mScoreContainer;
	/**
	 * Column titles; T1 to T3 get their text in onViewCreated, while the Pr and Tab titles only
	 * have their visibility toggled next to their cells.
	 */
	private TextView mTitleT1TV;
	private TextView mTitleT2TV;
	private TextView mTitleT3TV;
	private TextView mTitlePrTV;
	private TextView mTitleTabTV;

	/**
	 * Line showing when the current period started; getStartedTime() fills or hides it and the
	 * offset listener fades it.
	 */
	private TextView mTime;

	/*
	 * New instance
	 */
	public static EventFragmentHockey getInstance(Event argumentEvent, int argumentSportId) {
		// Passes a null tab, so the bundle gets no "tab" entry at all rather than a null one.
		return getInstance(argumentEvent, argumentSportId, null);
	}

	/*
	 * New instance
	 */
	public static EventFragmentHockey getInstance(Event argumentEvent, int argumentSportId, Event.DataType argumentTab) {

		// Create new fragment
		EventFragmentHockey eventFragmentHockey = new EventFragmentHockey();

		// Values go into the arguments bundle instead of fields, so the platform restores them
		// when it recreates the fragment.
		Bundle bundle = new Bundle();

		// Event
		bundle.putParcelable("event", argumentEvent);

		// SportId
		bundle.putInt("sportId", argumentSportId);

		// Tab
		if (argumentTab != null) {
			// Event.DataType goes in as a Serializable; it is only written when given.
			bundle.putSerializable("tab", argumentTab);
		}

		// Set bundle
		eventFragmentHockey.setArguments(bundle);

		// Return fragment
		return eventFragmentHockey;
	}

	/*
     * Constructor
	 */
	public EventFragmentHockey() {

		// Log
		Tracker.log("EventFragmentHockey");
	}

	/*
	 * Create view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Initialize view
        View view = inflater.inflate(R.layout.event_fragment_hockey, container, false);

    	// Retrieve views
		mCircleView = view.findViewById(R.id.event_circle_view);
		// Fields assigned here but not declared in this class are inherited from EventFragment.
		// The offset listener uses mContainer, mScoreContainer, mCompetitionNameTV,
		// mEventScoreContainer, mNameContainer, mEventStateTV, mTeamContainer and mFavContainer
		// without null checks, so the layout must contain their ids.
		mCountTextView = (TextView)view.findViewById(R.id.count_textView);
		mNoLiveIV = (ImageView)view.findViewById(R.id.no_live_imageview);
		mScoreContainer = (LinearLayout)view.findViewById(R.id.event_fragment_score_container);
		mTitleT1TV = (TextView)view.findViewById(R.id.event_title_t1);
		mTitleT2TV = (TextView)view.findViewById(R.id.event_title_t2);
		mTitleT3TV = (TextView)view.findViewById(R.id.event_title_t3);
		mTitlePrTV = (TextView)view.findViewById(R.id.event_title_pr);
		mTitleTabTV = (TextView)view.findViewById(R.id.event_title_tab);
		mHomeTeamNameTabTV = (TextView)view.findViewById(R.id.event_home_team_name_tab);
		mHomeTeamScoreT1TV = (TextView)view.findViewById(R.id.event_home_team_score_t1);
		mHomeTeamScoreT2TV = (TextView)view.findViewById(R.id.event_home_team_score_t2);
		mHomeTeamScoreT3TV = (TextView)view.findViewById(R.id.event_home_team_score_t3);
		mHomeTeamScorePrTV = (TextView)view.findViewById(R.id.event_home_team_score_pr);
		mHomeTeamScoreTabTV = (TextView)view.findViewById(R.id.event_home_team_score_tab);
		mAwayTeamNameTabTV = (TextView)view.findViewById(R.id.event_away_team_name_tab);
		mAwayTeamScoreT1TV = (TextView)view.findViewById(R.id.event_away_team_score_t1);
		mAwayTeamScoreT2TV = (TextView)view.findViewById(R.id.event_away_team_score_t2);
		mAwayTeamScoreT3TV = (TextView)view.findViewById(R.id.event_away_team_score_t3);
		mAwayTeamScorePrTV = (TextView)view.findViewById(R.id.event_away_team_score_pr);
		mAwayTeamScoreTabTV = (TextView)view.findViewById(R.id.event_away_team_score_tab);

		mTime = (TextView)view.findViewById(R.id.time_indicator);

		mHomeQualif = (ImageView)view.findViewById(R.id.event_home_team_qualif);
		mAwayQualif = (ImageView)view.findViewById(R.id.event_away_team_qualif);

    	mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout);
    	mContainer = view.findViewById(R.id.event_fragment_container);
		mNameContainer = view.findViewById(R.id.event_fragment_name_container);
    	mTeamContainer = view.findViewById(R.id.event_fragment_team_container);
		mFavContainer = view.findViewById(R.id.event_fragment_fav_container);
    	mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container);
    	mHomeTeamImageIV = (ImageView)view.findViewById(R.id.event_home_team_image);
    	mHomeTeamNameTV = (TextView)view.findViewById(R.id.event_home_team_name);
    	mHomeTeamScoreTV = (TextView)view.findViewById(R.id.event_home_team_score);
    	mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container);
    	mAwayTeamImageIV = (ImageView)view.findViewById(R.id.event_away_team_image);
    	mAwayTeamNameTV = (TextView)view.findViewById(R.id.event_away_team_name);
    	mAwayTeamScoreTV = (TextView)view.findViewById(R.id.event_away_team_score);
    	mEventStateTV = (TextView)view.findViewById(R.id.event_state);
    	mCircleContainerV = (Circle)view.findViewById(R.id.event_circle_container);
    	mCompetitionNameTV = (TextView)view.findViewById(R.id.event_competition_name);
    	mViewPager = (CustomViewPager)view.findViewById(R.id.event_view_pager);
		mScorePeriod = (TextView)view.findViewById(R.id.event_score_period);
    	mEventContainer = view.findViewById(R.id.event_container);
		mEventScoreContainer = view.findViewById(R.id.event_score_container);
    	mFavoris = (ImageView)view.findViewById(R.id.event_favoris);
		mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container);
		mHomeFavoris = (ImageView)view.findViewById(R.id.event_home_favoris);
		mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container);
		mAwayFavoris = (ImageView)view.findViewById(R.id.event_away_favoris);
    	mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout);
    	mShareButton = view.findViewById(R.id.event_share_button);
    	mBanner = view.findViewById(R.id.banner);
		mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad);
    	mStreamingAdLogo = (ImageView)view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

		// Return view
		return view;
	}

	/*
	 * View created
	 */
	@Override
	public void onViewCreated(View argumentView, Bundle savedInstanceState) {
      	
		// Parent
        super.onViewCreated(argumentView, savedInstanceState);

		// Titles
		mTitleT1TV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("1"));
		mTitleT2TV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("2"));
		mTitleT3TV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("3"));

		// App bar change event
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
	            @Override
	            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
	                // Without an attached context getResources() would throw, so offsets delivered
	                // after detaching are ignored.
	                if (getContext() == null) {
	                	return;
	                }

	                int alphaOffset = offset;
	                int headerHeight;
	                int headerCollapsedHeight;
					// Any non-null state other than RUNNING uses the sizes without the time bar;
					// RUNNING, a null state or a null event keep the time bar sizes.
					// mHasStremaingAd picks the ad variant of the expanded and collapsed heights.
					if (mEvent != null && mEvent.getState() != null
							&& (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {

						if (mHasStremaingAd == true) {
							headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
							headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
						}
						else {
							headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar);
							headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
						}
					}
					else {

						if (mHasStremaingAd == true) {
							headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar);
							headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
						}
						else {
							headerHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar);
							headerCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
						}
					}

					// Collapse ratio
					mCollapseRatio = (float) -alphaOffset / (float) (headerHeight - headerCollapsedHeight);

					// Set container top margin to follow collapse animation
	                CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams)mContainer.getLayoutParams();
	                // The top margin takes the negative offset as is, so the container slides up
	                // exactly as far as the app bar has scrolled.
	                containerLayoutParams.topMargin = alphaOffset;
	                mContainer.setLayoutParams(containerLayoutParams);

					// Set score margin
					android.widget.RelativeLayout.LayoutParams scoreLayoutParams1 = (android.widget.RelativeLayout.LayoutParams) mScoreContainer.getLayoutParams();
					// The grid moves a third as far as the header, e.g. offset -90 gives a bottom
					// margin of -30, and its vertical scale drops to 0 at a ratio of 1.
					scoreLayoutParams1.bottomMargin = alphaOffset/3;
					mScoreContainer.setLayoutParams(scoreLayoutParams1);
					mScoreContainer.setScaleY(1 - mCollapseRatio);

					// Set competition name top margin
					android.widget.RelativeLayout.LayoutParams layoutParams3 = (android.widget.RelativeLayout.LayoutParams)mCompetitionNameTV.getLayoutParams();
					// The negated offset pushes the competition name down as the header scrolls
					// up, and its white text alpha drops from 255 to 0, e.g. 127 at a ratio of
					// 0.5.
					layoutParams3.topMargin = -alphaOffset;
					mCompetitionNameTV.setLayoutParams(layoutParams3);
					mCompetitionNameTV.setTextColor(Color.argb((int) (255 * (1 - mCollapseRatio)), 255, 255, 255));

	                // Set event score container top margin
	                int eventScoreContainerMarginTopDefault      = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
	                // The collapsed margin follows the same state rule as the header height, so
	                // both change together when the event starts or stops running.
	                int eventScoreContainerMarginTopCollapsed;
					if (mEvent != null && mEvent.getState() != null
							&& (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {

						eventScoreContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar);
					}
					else {

						eventScoreContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar);
					}

	                android.widget.RelativeLayout.LayoutParams layoutParams2 =
	                	(android.widget.RelativeLayout.LayoutParams)mEventScoreContainer.getLayoutParams();

	                // Linear interpolation between the expanded and collapsed margins by the
	                // ratio. Example: default 40, collapsed 10, ratio 0.5 gives 40 + (10 - 40) *
	                // 0.5 = 25.
	                layoutParams2.topMargin = (int)(eventScoreContainerMarginTopDefault +
	                	(float)(eventScoreContainerMarginTopCollapsed - eventScoreContainerMarginTopDefault) * mCollapseRatio);
	                mEventScoreContainer.setLayoutParams(layoutParams2);

	                // Set event name container top margin
	                int eventNameContainerMarginTopDefault = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
	                int eventNameContainerMarginTopCollapsed;
					if (mEvent != null && mEvent.getState() != null
							&& (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {

						eventNameContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar);
					}
					else {

						eventNameContainerMarginTopCollapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar);
					}

	                android.widget.RelativeLayout.LayoutParams layoutParams =
	                	(android.widget.RelativeLayout.LayoutParams)mNameContainer.getLayoutParams();
	                // Same interpolation as the score container, using the name container's own
	                // expanded and collapsed margins.
	                layoutParams.topMargin = (int)(eventNameContainerMarginTopDefault +
	                	(float)(eventNameContainerMarginTopCollapsed - eventNameContainerMarginTopDefault) * mCollapseRatio);
	                mNameContainer.setLayoutParams(layoutParams);

					// Set status text view top margin
					layoutParams =
							(android.widget.RelativeLayout.LayoutParams)mEventStateTV.getLayoutParams();
					// The state label follows the name container's interpolated margin plus a
					// fixed extra gap, so the two keep a constant spacing at any ratio.
					layoutParams.topMargin = (int)(eventNameContainerMarginTopDefault +
							(float)(eventNameContainerMarginTopCollapsed - eventNameContainerMarginTopDefault) * mCollapseRatio +
							getResources().getDimensionPixelSize(R.dimen.event_fragment_state_marginTop));
					mEventStateTV.setLayoutParams(layoutParams);

					// Set team container alpha
	                mTeamContainer.setAlpha(1 - mCollapseRatio);
	                // The check uses exact float equality, so the containers are only removed from
	                // layout when the offset lands exactly on the full collapse; before that they
	                // just fade.
	                mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

					mFavContainer.setAlpha(1 - mCollapseRatio);
					mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

					// Set time indicator alpha
					if (mEvent != null && mEvent.getState() != null
							&& (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {

						// Outside RUNNING the time line is hidden whatever the ratio; while
						// running it fades with the header like the team containers.
						mTime.setVisibility(View.GONE);
					}
					else {

						mTime.setAlpha(1 - mCollapseRatio);
						mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
					}
				}

			});

		// Called after the listener is registered, so the first fill happens once all views are
		// bound and the titles are set.
		display();
	}
		
	/*
	 * Display data
	 */
	@Override
	public void display() {
		
		// Parent
        super.display();

		// Check context
		if (getActivity() == null) {
			// Later steps need getActivity() and resources, so nothing is drawn while the fragment
			// is detached.
			return;
		}

		// Check data
		if (mEvent == null) {
			// Without an event every view keeps the content from the layout or from an earlier
			// call.
			return;
		}

		// Coverage exactly 1 on an unfinished event swaps the counter for the no-live image; a
		// null coverage, any other value or a finished event show the counter.
		if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
			mCountTextView.setVisibility(View.GONE);
			mNoLiveIV.setVisibility(View.VISIBLE);
		}
		else {
			mCountTextView.setVisibility(View.VISIBLE);
			mNoLiveIV.setVisibility(View.GONE);
		}

		// Streaming ad
		if (mStreamingAdContainer != null) {

			// Holds a dimension resource id, not pixels; it is converted with
			// getDimensionPixelSize only in the no-stream branch.
			int headerHeight;
			if (mEvent.getState() != null && (mEvent.getState() != Event.State.RUNNING || mEvent.getState() == Event.State.FINISHED)) {

				headerHeight = R.dimen.event_fragment_header_height_without_time_bar;
			}
			else {

				headerHeight = R.dimen.event_fragment_header_height_with_time_bar;
			}

			// With no stream the header and the container get the same no-ad height chosen by
			// state; with a stream both take the ad height without the time bar, whatever the
			// state.
			if (mEvent.getStream() == null) {

				AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
				layoutParams.height = getResources().getDimensionPixelSize(headerHeight);
				mHeaderFrameLayout.setLayoutParams(layoutParams);

				CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
				containerLayoutParams.height = getResources().getDimensionPixelSize(headerHeight);
				mContainer.setLayoutParams(containerLayoutParams);
			}
			else {

				AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
				layoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
				mHeaderFrameLayout.setLayoutParams(layoutParams);

				CoordinatorLayout.LayoutParams containerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
				containerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar);
				mContainer.setLayoutParams(containerLayoutParams);
			}
		}

		// Scores
		if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {

			// Key 8 feeds the large header scores; a missing scores object or missing key leaves
			// both blank instead of "-".
			if (mEvent.getScores() != null) {

				IScores.Score score = mEvent.getScores().getScore(8);
				if (score != null) {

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

		// A missing team leaves the row name untouched rather than clearing it.
		if (mHomeTeamNameTabTV != null && mEvent.getHomeTeam() != null) {

			mHomeTeamNameTabTV.setText(mEvent.getHomeTeam().getName());
		}

		if (mAwayTeamNameTabTV != null && mEvent.getAwayTeam() != null) {

			mAwayTeamNameTabTV.setText(mEvent.getAwayTeam().getName());
		}

		// The score is kept outside the block so the state switch can style this column later; it
		// stays null when the cells or scores are missing, which makes updateDisplaySetEnd skip
		// the column.
		IScores.Score scoreT1 = null;
		if (mHomeTeamScoreT1TV != null && mAwayTeamScoreT1TV != null) {

			if (mEvent.getScores() != null) {

				scoreT1 = mEvent.getScores().getScore(1);
				if (scoreT1 != null) {

					mHomeTeamScoreT1TV.setText(String.valueOf(scoreT1.getHome()));
					mAwayTeamScoreT1TV.setText(String.valueOf(scoreT1.getAway()));
				}
				else {

					// The first three periods always stay visible, so a missing score shows a "-"
					// placeholder instead of hiding the column.
					mHomeTeamScoreT1TV.setText("-");
					mAwayTeamScoreT1TV.setText("-");
				}
			}
			else {

				mHomeTeamScoreT1TV.setText("-");
				mAwayTeamScoreT1TV.setText("-");
			}
		}

		IScores.Score scoreT2 = null;
		if (mHomeTeamScoreT2TV != null && mAwayTeamScoreT2TV != null) {

			if (mEvent.getScores() != null) {

				// Key 3, not 2, fills the second period column; the same odd keys 1, 3 and 5 match
				// the odd period values handled in the RUNNING switch.
				scoreT2 = mEvent.getScores().getScore(3);
				if (scoreT2 != null) {

					mHomeTeamScoreT2TV.setText(String.valueOf(scoreT2.getHome()));
					mAwayTeamScoreT2TV.setText(String.valueOf(scoreT2.getAway()));
				}
				else {

					mHomeTeamScoreT2TV.setText("-");
					mAwayTeamScoreT2TV.setText("-");
				}
			}
			else {

				mHomeTeamScoreT2TV.setText("-");
				mAwayTeamScoreT2TV.setText("-");
			}
		}

		IScores.Score scoreT3 = null;
		if (mHomeTeamScoreT3TV != null && mAwayTeamScoreT3TV != null) {

			if (mEvent.getScores() != null) {

				// Key 5 fills the third period column.
				scoreT3 = mEvent.getScores().getScore(5);
				if (scoreT3 != null) {

					mHomeTeamScoreT3TV.setText(String.valueOf(scoreT3.getHome()));
					mAwayTeamScoreT3TV.setText(String.valueOf(scoreT3.getAway()));
				}
				else {

					mHomeTeamScoreT3TV.setText("-");
					mAwayTeamScoreT3TV.setText("-");
				}
			}
			else {

				mHomeTeamScoreT3TV.setText("-");
				mAwayTeamScoreT3TV.setText("-");
			}
		}

		IScores.Score scorePr = null;
		if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {

			if (mEvent.getScores() != null) {

				// Key 6 fills the Pr column. Its title and both cells are shown or hidden
				// together, so a score without a title can never appear.
				scorePr = mEvent.getScores().getScore(6);
				if (scorePr != null) {

					mTitlePrTV.setVisibility(View.VISIBLE);
					mHomeTeamScorePrTV.setVisibility(View.VISIBLE);
					mAwayTeamScorePrTV.setVisibility(View.VISIBLE);
					mHomeTeamScorePrTV.setText(String.valueOf(scorePr.getHome()));
					mAwayTeamScorePrTV.setText(String.valueOf(scorePr.getAway()));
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

		IScores.Score scoreTab = null;
		if (mHomeTeamScoreTabTV != null && mAwayTeamScoreTabTV != null) {

			if (mEvent.getScores() != null) {

				// Key 7 fills the Tab column, with the same show or hide rule as Pr.
				scoreTab = mEvent.getScores().getScore(7);
				if (scoreTab != null) {

					mTitleTabTV.setVisibility(View.VISIBLE);
					mHomeTeamScoreTabTV.setVisibility(View.VISIBLE);
					mAwayTeamScoreTabTV.setVisibility(View.VISIBLE);
					mHomeTeamScoreTabTV.setText(String.valueOf(scoreTab.getHome()));
					mAwayTeamScoreTabTV.setText(String.valueOf(scoreTab.getAway()));
				}
				else {

					mTitleTabTV.setVisibility(View.GONE);
					mHomeTeamScoreTabTV.setVisibility(View.GONE);
					mAwayTeamScoreTabTV.setVisibility(View.GONE);
				}
			}
			else {

				mTitleTabTV.setVisibility(View.GONE);
				mHomeTeamScoreTabTV.setVisibility(View.GONE);
				mAwayTeamScoreTabTV.setVisibility(View.GONE);
			}
		}

		// Event information
		if (mEvent.getState() == null) {
			// With no state, the time line is hidden and the method stops, so no column gets live
			// or finished styling.
			getStartedTime(mEvent, "", true);
			return;
		}
		switch(mEvent.getState()) {

			case FINISHED : {

				// Update display set : end
				updateDisplaySetEnd(scoreT1, mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);
				updateDisplaySetEnd(scoreT2, mHomeTeamScoreT2TV,  mAwayTeamScoreT2TV,  mTitleT2TV);
				updateDisplaySetEnd(scoreT3, mHomeTeamScoreT3TV,  mAwayTeamScoreT3TV,  mTitleT3TV);
				updateDisplaySetEnd(scorePr, mHomeTeamScorePrTV,  mAwayTeamScorePrTV,  mTitlePrTV);
				updateDisplaySetEnd(scoreTab, mHomeTeamScoreTabTV, mAwayTeamScoreTabTV, mTitleTabTV);

			}
			break;

			case RUNNING : {

				// A running event without a period or period date only gets "-" in the state
				// label; mTime keeps whatever visibility it had.
				if (mEvent.getPeriod() == null || mEvent.getDatePeriod() == null || mEventStateTV == null) {

					if (mEventStateTV != null) {

						mEventStateTV.setText("-");
					}
					break;
				}

				// Odd periods 1, 3 and 5 mark one of the first three columns live and the earlier
				// ones finished; 2 and 4 only change the label and time; 6 makes Pr live, 7 makes
				// Tab live, 8 shows the end label and hides the time.
				switch(mEvent.getPeriod()) {

					case 1: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("1"));

						// Only the first column turns live here, since no earlier column has a
						// score to style as finished.
						updateDisplaySetLive(mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("1"), false);
						break;
					}

					case 2: {
						// No column is restyled in this period, so the cells keep the styling set
						// by earlier calls.
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("1"));

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("1"), false);
						break;
					}

					case 3: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("2"));

						// The previous column is ended before the current one turns live, so the
						// finished styling never overwrites the live one.
						updateDisplaySetEnd(scoreT1, mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);
						updateDisplaySetLive(mHomeTeamScoreT2TV, mAwayTeamScoreT2TV, mTitleT2TV);

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("2"), false);
						break;
					}

					case 4: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("2"));

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_HOCKEY_REST).concat("2"), false);
						break;
					}

					case 5: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("3"));

						updateDisplaySetEnd(scoreT1, mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);
						updateDisplaySetEnd(scoreT2, mHomeTeamScoreT2TV,  mAwayTeamScoreT2TV,  mTitleT2TV);
						updateDisplaySetLive(mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV);

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_MANCHE).concat("3"), false);
						break;
					}

					case 6: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION));

						updateDisplaySetEnd(scoreT1, mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);
						updateDisplaySetEnd(scoreT2, mHomeTeamScoreT2TV,  mAwayTeamScoreT2TV,  mTitleT2TV);
						updateDisplaySetEnd(scoreT3, mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV);
						// The Pr column turns live only after all three regular columns are styled
						// as finished.
						updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION), false);
						break;
					}

					case 7: {
						mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_PENALTY_2));

						updateDisplaySetEnd(scoreT1, mHomeTeamScoreT1TV,  mAwayTeamScoreT1TV,  mTitleT1TV);
						updateDisplaySetEnd(scoreT2, mHomeTeamScoreT2TV,  mAwayTeamScoreT2TV,  mTitleT2TV);
						updateDisplaySetEnd(scoreT3, mHomeTeamScoreT3TV, mAwayTeamScoreT3TV, mTitleT3TV);
						updateDisplaySetEnd(scorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV);
						// Every earlier column is styled as finished before the Tab column turns
						// live.
						updateDisplaySetLive(mHomeTeamScoreTabTV, mAwayTeamScoreTabTV, mTitleTabTV);

						getStartedTime(mEvent,	setTexFromResources(R.string.EVENT_TIME_PENALTY_2), false);
						break;
					}

					case 8: {
						mEventStateTV.setText(getString(R.string.EVENT_TIME_END));

						// Passing true hides the time line, so the end label appears without a
						// start time.
						getStartedTime(mEvent, "", true);
						break;
					}

					// Any other period value changes neither the label nor the cells nor the time
					// line.
					default:
						break;
				}
			}
			break;

			default: {

				// Every state other than FINISHED and RUNNING hides the time line and leaves the
				// column styling untouched.
				getStartedTime(mEvent, "", true);
			}
		}
	}

	/*
	 * Update display set live
	 */
	private void updateDisplaySetLive(final TextView homeTeamScoreTV, final TextView awayTeamScoreTV, final TextView titleTeamScoreTV) {

		// The title is required here, unlike updateDisplaySetEnd, because it gets a background
		// drawable.
		if (titleTeamScoreTV == null || homeTeamScoreTV == null || awayTeamScoreTV == null) {
			return;
		}

		// The up, middle and down selector drawables stack the title and both score cells into one
		// framed column, and the live colour with bold text at full opacity sets that column apart
		// from finished ones.
		Compat.setBackgroundDrawable(titleTeamScoreTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_up));
		Compat.setBackgroundDrawable(homeTeamScoreTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_middle));
		Compat.setBackgroundDrawable(awayTeamScoreTV, ContextCompat.getDrawable(getActivity(), R.drawable.event_fragment_basketball_score_selector_down));
		homeTeamScoreTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
		homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Bold.ttf"));
		homeTeamScoreTV.setAlpha(1.f);
		awayTeamScoreTV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLiveLight));
		awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Bold.ttf"));
		awayTeamScoreTV.setAlpha(1.f);
	}

	/*
	 * Update display set end
	 */
	private void updateDisplaySetEnd(IScores.Score score, final TextView homeTeamScoreTV, final TextView awayTeamScoreTV, final TextView titleTeamScoreTV) {

		// A null score returns before any styling, so the column keeps its live or default look
		// until a score arrives.
		if (homeTeamScoreTV == null || awayTeamScoreTV == null || score == null) {
			return;
		}

		// Clearing the backgrounds removes the live frame that updateDisplaySetLive may have set,
		// and both texts go back to white.
		Compat.setBackgroundDrawable(titleTeamScoreTV, null);
		Compat.setBackgroundDrawable(homeTeamScoreTV, null);
		Compat.setBackgroundDrawable(awayTeamScoreTV, null);
		homeTeamScoreTV.setTextColor(Color.WHITE);
		awayTeamScoreTV.setTextColor(Color.WHITE);

		// The higher score is bold at full opacity and the lower one medium at 0.7; e.g. 3-1
		// highlights home, while a 2-2 tie dims both sides.
		if (score.getHome() > score.getAway()) {
			homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Bold.ttf"));
			homeTeamScoreTV.setAlpha(1.f);
			awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Medium.ttf"));
			awayTeamScoreTV.setAlpha(0.7f);
		}
		else if (score.getAway() > score.getHome()) {
			homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Medium.ttf"));
			homeTeamScoreTV.setAlpha(0.7f);
			awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Bold.ttf"));
			awayTeamScoreTV.setAlpha(1.f);
		}
		else {
			homeTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Medium.ttf"));
			homeTeamScoreTV.setAlpha(0.7f);
			awayTeamScoreTV.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),  "Roboto-Medium.ttf"));
			awayTeamScoreTV.setAlpha(0.7f);
		}
	}

	/*
     * Get started time
	 */
	private void getStartedTime(Event datasModel, String title, boolean display) {

		// Without the time view there is nothing to update, so datasModel is not read.
		if (mTime == null) {
			return;
		}

		// A true flag hides the time line; only false shows it and formats the period start.
		if (display) {

			mTime.setVisibility(View.GONE);
		}
		else {

			mTime.setVisibility(View.VISIBLE);
			// getDateTimePeriod() is used without a null check, so callers only pass false after
			// the RUNNING branch has checked the period and its date.
			LocalDateTime localDateTime = datasModel.getDateTimePeriod();

			// Hour and minute are padded to two digits, so 9:05 becomes "09" and "05", and they
			// fill the START_TIME_PERIOD format after the title.
			mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD),
					title,
					String.format(Locale.getDefault(), "%02d", localDateTime.getHourOfDay()),
					String.format(Locale.getDefault(), "%02d", localDateTime.getMinuteOfHour())));
		}
	}

	/*
     * Set text from resources
	 */
	private String setTexFromResources(int stringId) {

		// getText returns a CharSequence that may carry styling; String.valueOf turns it into a
		// plain String so callers can concat a period number.
		return String.valueOf(getResources().getText(stringId));
	}

	/*
     * Get adapter
	 */
	@Override
	protected EventDetailAdapter getAdapter(Context argumentContext, FragmentManager argumentFragmentManager) {

		// Return adapter
		return new EventDetailAdapterHockey(argumentContext, argumentFragmentManager);
	}
}
