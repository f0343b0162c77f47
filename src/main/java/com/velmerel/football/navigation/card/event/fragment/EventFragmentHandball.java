/*
 * Shows the detail header of a handball match. It inflates its own layout and binds the header
 * views, most of them into fields inherited from EventFragment. On view creation it registers an
 * app-bar offset listener that interpolates header margins and fades the team, favorite and time
 * rows as the bar collapses. display() fills the main score, the period label, the period score
 * line and a progress circle from the event's state and period. For a match starting within a day
 * it instead runs a countdown, held in a field and cancelled when a new one starts or the view is
 * destroyed.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CircleAngleAnimation;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterHandball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.android.material.appbar.AppBarLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class EventFragmentHandball extends EventFragment {

	/**
	 * Period label and start time, written by getStartedTime; the offset listener fades it and
	 * hides it when the header is not in handball sizing.
	 */
	private TextView mTime;

	/**
	 * Live countdown to kick-off; at most one is kept here, replaced by displayCount and cancelled
	 * in onDestroyView.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * Same as the three-argument factory with no initial tab.
	 */
	public static EventFragmentHandball getInstance(Event event, int sportId) {
		return getInstance(event, sportId, null);
	}

	/**
	 * Fragment arguments are kept by the framework when the fragment is recreated, so the event
	 * and sport id travel in the bundle rather than in fields. The tab key is only written when a
	 * tab is given.
	 */
	public static EventFragmentHandball getInstance(Event event, int sportId, Event.DataType tab) {
		EventFragmentHandball f = new EventFragmentHandball();

		Bundle args = new Bundle();
		args.putParcelable("event", event);
		args.putInt("sportId", sportId);
		if (tab != null)
			args.putSerializable("tab", tab);

		f.setArguments(args);

		return f;
	}

	/**
	 * Fragments need a public no-argument constructor because the framework recreates them by
	 * reflection; this one only logs the class name through Tracker.
	 */
	public EventFragmentHandball() {
		Tracker.log("EventFragmentHandball");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		final View v = inflater.inflate(R.layout.event_fragment_handball, container, false);

		// Apart from mTime, these fields are not declared in this class, so they are inherited.
		// They must be bound here because super.onViewCreated and display() read them afterwards.
		mTime = v.findViewById(R.id.time_indicator);
		mCircleView = v.findViewById(R.id.event_circle_view);
		mCountTextView = v.findViewById(R.id.count_textView);
		mNoLiveIV = v.findViewById(R.id.no_live_imageview);
		mHomeQualif = v.findViewById(R.id.event_home_team_qualif);
		mAwayQualif = v.findViewById(R.id.event_away_team_qualif);
		mHeaderFrameLayout = v.findViewById(R.id.event_header_frame_layout);
		mContainer = v.findViewById(R.id.event_fragment_container);

		mNameContainer = v.findViewById(R.id.event_fragment_name_container);
		mTeamContainer = v.findViewById(R.id.event_fragment_team_container);
		mFavContainer = v.findViewById(R.id.event_fragment_fav_container);

		mHomeTeamContainerV = v.findViewById(R.id.event_fragment_home_team_container);
		mHomeTeamImageIV = v.findViewById(R.id.event_home_team_image);
		mHomeTeamNameTV = v.findViewById(R.id.event_home_team_name);
		mHomeTeamScoreTV = v.findViewById(R.id.event_home_team_score);

		mAwayTeamContainerV = v.findViewById(R.id.event_fragment_away_team_container);
		mAwayTeamImageIV = v.findViewById(R.id.event_away_team_image);
		mAwayTeamNameTV = v.findViewById(R.id.event_away_team_name);
		mAwayTeamScoreTV = v.findViewById(R.id.event_away_team_score);

		mEventStateTV = v.findViewById(R.id.event_state);
		mCircleContainerV = v.findViewById(R.id.event_circle_container);
		mCompetitionNameTV = v.findViewById(R.id.event_competition_name);
		mViewPager = v.findViewById(R.id.event_view_pager);

		mScorePeriod = v.findViewById(R.id.event_score_period);

		mEventContainer = v.findViewById(R.id.event_container);
		mEventScoreContainer = v.findViewById(R.id.event_score_container);

		mFavoris = v.findViewById(R.id.event_favoris);

		mHomeFavorisContainer = v.findViewById(R.id.event_home_favoris_container);
		mHomeFavoris = v.findViewById(R.id.event_home_favoris);
		mAwayFavorisContainer = v.findViewById(R.id.event_away_favoris_container);
		mAwayFavoris = v.findViewById(R.id.event_away_favoris);

		mAppBarLayout = v.findViewById(R.id.event_fragment_app_bar_layout);

		mShareButton = v.findViewById(R.id.event_share_button);

		mBanner = v.findViewById(R.id.banner);

		mStreamingAdContainer = v.findViewById(R.id.event_streaming_ad);
		mStreamingAdLogo = v.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// AppBarLayout reports an offset of zero when fully expanded and increasingly negative
		// values while collapsing, so each scroll step reruns this whole layout update.
		mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

			int expanded;
			int collapsed;

			// Handball-specific header sizes apply while the event is running or its state is unknown
			if (mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)){
				if (mHasStremaingAd) {
					expanded = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand);
					collapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand);
				} else {
					expanded = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_hand);
					collapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand);
				}
			}else {
				if (mHasStremaingAd) {
					expanded = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad);
					collapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
				} else {
					expanded = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
					collapsed = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
				}
			}

			// Flipped so the value is the positive number of pixels scrolled.
			verticalOffset = -verticalOffset;

			// Fraction of the collapsible range already scrolled. For example, expanded 200 px,
			// collapsed 80 px and 60 px scrolled give 60 / 120 = 0.5.
			mCollapseRatio = (float)verticalOffset / (float) (expanded - collapsed);

			CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
			// The container moves up by the scrolled amount, while the competition name is pushed
			// down by the same amount so it appears to stay in place while it fades.
			params.topMargin = -verticalOffset;
			mContainer.setLayoutParams(params);

			RelativeLayout.LayoutParams paramsTV = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
			paramsTV.topMargin = verticalOffset;
			mCompetitionNameTV.setLayoutParams(paramsTV);
			mCompetitionNameTV.setAlpha(1 - mCollapseRatio);
			// The view is removed from layout only at exactly full collapse; partial collapse
			// leaves it visible but faded.
			mCompetitionNameTV.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

			int margin;
			int marginMax;
			if (mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
				margin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand);
				marginMax = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand);
			} else {
				margin = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed);
				marginMax = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
			}
			RelativeLayout.LayoutParams paramsEvent = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
			// Linear blend from marginMax at ratio 0 to margin at ratio 1. With marginMax 40,
			// margin 10 and ratio 0.5: 40 + (10 − 40) × 0.5 = 25.
			paramsEvent.topMargin = (int) (marginMax + ((margin - marginMax) * mCollapseRatio));
			mEventScoreContainer.setLayoutParams(paramsEvent);

			int mNamemarginMax;
			int mNamemargin;
			if (mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {

				mNamemargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand);
				mNamemarginMax = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand);
			} else {
				mNamemargin = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed);
				mNamemarginMax = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
			}

			RelativeLayout.LayoutParams paramsNameContainer = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
			paramsNameContainer.topMargin = (int) (mNamemarginMax + ((mNamemargin - mNamemarginMax) * mCollapseRatio));
			mNameContainer.setLayoutParams(paramsNameContainer);

			mTeamContainer.setAlpha(1 - mCollapseRatio);
			mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

			mFavContainer.setAlpha(1 - mCollapseRatio);
			mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

			// The period-time row is only faded in the handball-sized case; in any other state it
			// stays hidden whatever the scroll position.
			if (mEvent == null || mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
				mTime.setAlpha(1 - mCollapseRatio);
				mTime.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
			} else {
				mTime.setVisibility(View.GONE);
			}
		});

		// Called after the listener is registered, so a later header height change from display()
		// is already observed.
		display();
	}

	@Override
	public void display() {
		// The shared display runs first, so the handball-specific texts and visibilities below
		// overwrite whatever it set.
		super.display();

		// All score and period work needs an attached fragment and a scored event; the countdown
		// block further down runs even when this guard fails.
		if (getActivity() != null && isAdded() && mEvent != null && mEvent.getScores() != null) {

			// A coverage value of 1 on an unfinished event swaps the count text for the no-live
			// image.
			if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
				mCountTextView.setVisibility(View.GONE);
				mNoLiveIV.setVisibility(View.VISIBLE);
			} else {
				mCountTextView.setVisibility(View.VISIBLE);
				mNoLiveIV.setVisibility(View.GONE);
			}

			if (mStreamingAdContainer != null) {

				// Holds a dimension resource id, not pixels; it is resolved only if the header is
				// actually resized.
				int mHeaderHeight;
				if (mEvent.getState() == null || (mEvent.getState() == Event.State.RUNNING && mEvent.getState() != Event.State.FINISHED)) {
					mHeaderHeight = R.dimen.event_fragment_header_height_hand;
				} else {
					mHeaderHeight = R.dimen.event_fragment_header_height;
				}

				// Without a stream the ad strip is hidden and mHasStremaingAd is cleared, which
				// makes the offset listener pick the non-ad dimensions. Both the header frame and
				// the container get the same height.
				if (mEvent.getStream() == null) {
					mStreamingAdContainer.setVisibility(View.GONE);
					mHasStremaingAd = false;

					AppBarLayout.LayoutParams layoutParamsToolbar = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
					layoutParamsToolbar.height = getResources().getDimensionPixelSize(mHeaderHeight);
					mHeaderFrameLayout.setLayoutParams(layoutParamsToolbar);

					CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
					layoutParams.height = getResources().getDimensionPixelSize(mHeaderHeight);
					mContainer.setLayoutParams(layoutParams);
				}
			}

			if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null && mEvent.getScores() != null) {
				// Score slot 6 supplies the headline score; when it is absent both score fields
				// are blanked rather than left stale.
				IScores.Score score = mEvent.getScores().getScore(6);
				if (score != null) {
					mHomeTeamScoreTV.setText(String.valueOf(score.getHome()));
					mAwayTeamScoreTV.setText(String.valueOf(score.getAway()));
				} else {
					mHomeTeamScoreTV.setText("");
					mAwayTeamScoreTV.setText("");
				}
			}

			if (mScorePeriod != null) {
				// Unknown state only hides the period-time row.
				if (mEvent.getState() == null)
					getStartedTime(mEvent, "", true);
				else
				switch (mEvent.getState()) {
					case RUNNING:
						// Nothing in the running branch, including the circle update, happens
						// unless both the period number and its start date are known.
						if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
							int circleColor = 0;
							int circleCountColor = 0;
							float circleDegre = 0f;
							int minutes;
							switch (mEvent.getPeriod()) {
								case 1:
									// Elapsed minutes: milliseconds since the period started,
									// divided by 1000, shifted by Parameters.getOffsetGMT() in
									// seconds, then divided by 60. The value is capped at 30, and
									// the first period maps to 0–180 degrees, so 15 minutes gives
									// 15 × 180 / 30 = 90.
									minutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);
									mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("1"));
									minutes = Math.min(minutes, 30);
									circleDegre = minutes * 180 / 30;
									circleColor = Color.rgb(178, 235, 80);
									circleCountColor = CIRCLE_COLOR_GREEN;
									getStartedTime(mEvent, "P1", false);
									break;
								case 2:
									// Half time pins the circle at the halfway point and shows the
									// first-period score line when score slot 1 exists.
									mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
									circleColor = Color.rgb(178, 235, 80);
									circleCountColor = CIRCLE_COLOR_GREEN;
									circleDegre = 180F;
									if (mEvent.getScores().getScore(1) != null) {
										mScorePeriod.setVisibility(View.VISIBLE);
										mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1"));
									}
									getStartedTime(mEvent, getResources().getString(R.string.EVENT_TIME_HALF_TIME), false);
									break;
								case 3:
									minutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);
									mEventStateTV.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE).concat("2"));
									minutes = Math.min(minutes, 30);
									// The second period continues from 180 toward 360; 10 minutes
									// in gives 180 + 10 × 180 / 30 = 240.
									circleDegre = 180 + minutes * 180 / 30;
									circleColor = Color.rgb(178, 235, 80);
									circleCountColor = CIRCLE_COLOR_GREEN;
									if (mEvent.getScores().getScore(1) != null) {
										mScorePeriod.setVisibility(View.VISIBLE);
										mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1"));
									}
									getStartedTime(mEvent, "P2", false);
									break;
								case 4:
									minutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);
									mEventStateTV.setText(getContext().getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
									// Extra time uses a 10-minute cap over a full red circle; 5
									// minutes gives 5 × 360 / 10 = 180.
									minutes = Math.min(minutes, 10);
									circleDegre = minutes * 360 / 10;
									circleColor = circleCountColor = CIRCLE_COLOR_RED;
									if (mEvent.getScores().getScore(3) != null) {
										mScorePeriod.setVisibility(View.VISIBLE);
										mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
									}
									getStartedTime(mEvent, getContext().getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME), false);
									break;
								case 5:
									// Periods 5 and 6 set neither color nor angle, so the circle
									// below receives the initial values of 0.
									IScores.Score scorePenalty = mEvent.getScores().getScore(5);
									if (scorePenalty != null) {
										mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_PENALTY), scorePenalty.getHome(), scorePenalty.getAway()));
									}
									if (mEvent.getScores().getScore(3) != null) {
										mScorePeriod.setVisibility(View.VISIBLE);
										mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
									}
									getStartedTime(mEvent, "TAB", false);
									break;
								case 6:
									if (mEvent.getScores().getScore(5) != null) {
										IScores.Score score = mEvent.getScores().getScore(5);
										if (score != null) {
											mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), score.getHome(), score.getAway()));
										}
									} else {
										mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
									}
									// With a slot 4 score the period line is labelled 2 and needs
									// slot 3; otherwise it falls back to the period-1 line when
									// slot 1 exists.
									if (mEvent.getScores().getScore(4) != null) {
										if (mEvent.getScores().getScore(3) != null) {
											mScorePeriod.setVisibility(View.VISIBLE);
											mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
										}
									} else if (mEvent.getScores().getScore(1) != null) {
										mScorePeriod.setVisibility(View.VISIBLE);
										mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1"));
									}
									break;
							}
							// The angle is animated only on the first pass while mAnimationTimer
							// is set, starting after a 200 ms delay and lasting 500 ms; later
							// refreshes jump straight to the new angle.
							if (mCircleContainerV != null) {
								mCircleContainerV.setParameters(3.75F, 2.25F, 2.25F, 97.75F, 97.75F, circleColor, circleCountColor);
								if (mAnimationTimer) {
									mAnimationTimer = false;
									CircleAngleAnimation animation = new CircleAngleAnimation(mCircleContainerV, circleDegre);
									animation.setStartOffset(200);
									animation.setDuration(500);
									mCircleContainerV.startAnimation(animation);
								} else {
									mCircleContainerV.setAngle(circleDegre);
									mCircleContainerV.requestLayout();
								}

							}
						}
						break;
					case FINISHED:
						// The end label is chosen by priority: a slot 5 score shows the final with
						// penalties, then slot 4 shows end after extra time, then a plain end.
						if (mEvent.getScores().getScore(5) != null) {
							IScores.Score score = mEvent.getScores().getScore(5);
							if (score != null) {
								mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), score.getHome(), score.getAway()));
							}
						} else if (mEvent.getScores().getScore(4) != null) {
							mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END_EXTRA_TIME));
						} else {
							mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
						}

						// After extra time the period-2 line needs both slot 1 and slot 3;
						// otherwise the period-1 line appears when slot 1 exists.
						if (mEvent.getScores().getScore(4) != null) {
							IScores.Score scoreP1 = mEvent.getScores().getScore(1);
							IScores.Score scoreP2 = mEvent.getScores().getScore(3);
							if (scoreP1 != null && scoreP2 != null) {
								mScorePeriod.setVisibility(View.VISIBLE);
								mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("2"));
							}
						} else if (mEvent.getScores().getScore(1) != null) {
							mScorePeriod.setVisibility(View.VISIBLE);
							mScorePeriod.setText(getResources().getString(R.string.EVENT_TIME_PERIODE).concat("1"));
						}
						// Finished and other states hide the period-time row.
						getStartedTime(mEvent, "", true);
						break;
					default:
						getStartedTime(mEvent, "", true);
						break;
				}
			}
		}

		// Runs independently of the guard above, so circle and count visibility are set even when
		// scores are missing.
		if (mEvent != null && mEvent.getDate() != null) {

			final LocalDateTime now = LocalDateTime.now();

			final long nowInMillis = now.toDate().getTime();
			LocalDateTime eventTime = mEvent.getDateTime();
			// Negative when the start time has already passed.
			final long millisUntilFinished = eventTime.toDate().getTime() - nowInMillis;

			// Whole days only, so anything less than 24 hours ahead, as well as a past start,
			// yields a value under 1.
			int days = Days.daysBetween(now, eventTime).getDays();

			// Upcoming within a day: the circle and scores are hidden and the count text becomes a
			// live countdown.
			if (mEvent.getState() == Event.State.INCOMMING && days < 1) {
				mCircleView.setVisibility(View.GONE);
				mCircleContainerV.setVisibility(View.GONE);
				mHomeTeamScoreTV.setVisibility(View.GONE);
				mAwayTeamScoreTV.setVisibility(View.GONE);
				displayCount(millisUntilFinished);
			} else if (mEvent.getState() == Event.State.RUNNING) {
				mCircleView.setVisibility(View.VISIBLE);
				mCircleContainerV.setVisibility(View.VISIBLE);
				mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
			} else {
				mCircleView.setVisibility(View.GONE);
				mCircleContainerV.setVisibility(View.GONE);
				mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
			}
		} else {
			mCircleView.setVisibility(View.VISIBLE);
			mCircleContainerV.setVisibility(View.VISIBLE);
			mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
		}
	}

	/**
	 * getText returns a CharSequence, so it is converted to a String to allow concat with the
	 * period number.
	 */
	private String setTexFromResources(int id) {
		return String.valueOf(getResources().getText(id));
	}

	/**
	 * When hide is false, the event's period date must be non-null. The row then shows the period
	 * label with the period start as zero-padded hour and minute.
	 */
	private void getStartedTime(Event event, String period, boolean hide) {
		if (mTime != null) {
			if (hide) {
				mTime.setVisibility(View.GONE);
			} else {
				mTime.setVisibility(View.VISIBLE);
				LocalDateTime eventTime = event.getDateTimePeriod();
				mTime.setText(String.format(getResources().getString(R.string.START_TIME_PERIOD), period, String.format(Locale.getDefault(), "%02d", eventTime.getHourOfDay()), String.format(Locale.getDefault(), "%02d", eventTime.getMinuteOfHour())));
			}
		}
	}

	@Override
	protected EventDetailAdapter getAdapter(Context context, FragmentManager fm) {
		// Supplies the handball set of detail pages to the shared pager setup.
		return new EventDetailAdapterHandball(context, fm);
	}

	@Override
	public void onDestroyView() {
		// Cancelled before the view is torn down so no further ticks write into the count text
		// view.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		super.onDestroyView();
	}

	private void displayCount(long millisUntilFinished) {
		// Cancelling the previous timer keeps two countdowns from writing to the same view on
		// repeated display() calls.
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		// Ticks once per second until the start time; a non-positive duration goes straight to
		// onFinish.
		mCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				NumberFormat formatter = new DecimalFormat("00");

				// For example, 3,725,000 ms gives 3725 s: 5 seconds, 2 minutes and 1 hour, shown
				// as 01:02:05'. The countdown is only started for less than a day ahead, so the
				// modulo 24 never drops whole days.
				long second = (millisUntilFinished / 1000) % 60;
				long minute = (millisUntilFinished / (1000 * 60)) % 60;
				long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;

				mCountTextView.setTextSize(18);
				String countValue;
				// Leading zero units are dropped, so under an hour shows mm:ss' and under a minute
				// shows ss'.
				if (hour > 0) {
					countValue = formatter.format(hour) + ":" + formatter.format(minute) + ":" + formatter.format(second) + "'";
				} else if (minute > 0) {
					countValue = formatter.format(minute) + ":" + formatter.format(second) + "'";
				} else {
					countValue = formatter.format(second) + "'";
				}

				mCountTextView.setText(countValue);
			}

			@Override
			public void onFinish() {
				// The timer can outlive the fragment's attachment, so resources are not touched
				// once it is detached.
				if (getContext() == null || !isAdded())
					return;

				// The begin message only replaces the count while the event is still marked
				// incoming and its coverage is known and not 1.
				if (mEvent.getState() == Event.State.INCOMMING && mEvent.getCoverage() != null && mEvent.getCoverage() != 1) {
					mCountTextView.setText(getContext().getResources().getString(R.string.MATCH_BEGIN_WORD));
					mCountTextView.setTextSize(14);
				}
			}
		}.start();
	}
}
