/*
 * Shows one match as a collapsing header above a pager of detail tabs, and keeps both in step with
 * data fetched by a loader. The abstract fragment gets its tab adapter from getAdapter in
 * onCreate, binds views in onCreateView, wires listeners in onViewCreated, then reads the event
 * and sport id from its arguments and requests the full data set in onActivityCreated. Each loader
 * result arrives in onSuccess, which stores the event, updates the adapter's pages and calls
 * updateHeader then display to redraw teams, score area, favourites, channels and match
 * information. Reloads come from the activity's refresh tick, from onResume after a stop and from
 * an init result, and all pass through onRefresh.
 */
package com.velmerel.football.Navigation.Card.Event;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.CustomViewPager;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.InAppPurchase.InAppPurchaseDialog;
import com.velmerel.football.Navigation.Card.Referee.RefereeFragment;
import com.velmerel.football.Navigation.Card.TvChannels.TvChannelsFragment;
import com.velmerel.football.Navigation.Menu.Prono.PronoFragment;
import com.velmerel.football.Navigation.Menu.Ranking.countryList.fifa.RankingFifaListFragment;
import com.velmerel.football.Navigation.Menu.Result.ResultFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EventUtils;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Channel;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

/**
 * Subclasses only supply the pager adapter. The host activity must implement Listener or attach
 * fails. The fragment also registers with MainActivity for refresh ticks and acts as the banner
 * listener for AdManager.
 */
public abstract class EventFragment extends Fragment implements EventLoader.Listener, OnRefreshAutoListener, AdManager.AdBannerListener {

	/**
	 * Logged by the constructor, so each new instance leaves a trace under this tag.
	 */
	public final static String TAG = "EventFragment";


	/**
	 * onSuccess tells results apart by these ids: an init result triggers a full reload, and an
	 * all result marks the one-time page setup as done. Every request made in this class uses the
	 * all id.
	 */
	private final static int EVENT_INIT_LOADER_ID = 1;
	private final static int EVENT_ALL_LOADER_ID = 2;
	/**
	 * Argument keys read in onActivityCreated: the parcelable event, the int sport id, and an
	 * optional serializable tab to open first.
	 */
	protected final static String EVENT_ARGUMENT = "event";
	protected final static String SPORT_ID_ARGUMENT = "sportId";
	protected final static String TAB_ARGUMENT = "tab";
	/**
	 * Bundle key for the pager's current index. onSaveInstanceState writes it and onViewCreated
	 * reads it back after recreation.
	 */
	private static final String EVENT_PAGE_KEY = "eventPage";

	/**
	 * Opaque RGB colours that subclasses can use.
	 */
	protected final static int CIRCLE_COLOR_GREEN = Color.rgb(0x61, 0xB1, 0x4F);
	protected final static int CIRCLE_COLOR_RED = Color.rgb(0xFF, 0x00, 0x00);

	/**
	 * Sport id taken from the arguments. Besides tracking and favourite lookups, it picks the logo
	 * folder in updateHeader, and the value 2 selects the tennis rule for the competition title in
	 * display.
	 */
	protected int mSportId;
	/**
	 * The current match, replaced on each loader success. Most click listeners read this field at
	 * click time rather than capturing it, so they act on the latest data.
	 */
	protected Event mEvent;
	protected TextView mHomeTeamNameTV;
	protected ImageView mHomeTeamImageIV;
	protected ImageView mHomeQualif;
	protected ImageView mAwayQualif;
	protected TextView mAwayTeamNameTV;
	protected ImageView mAwayTeamImageIV;
	protected TextView mHomeTeamScoreTV;
	protected TextView mAwayTeamScoreTV;
	protected ImageView mNoLiveIV;
	protected View mNameContainer;
	protected View mHomeTeamContainerV;
	protected View mAwayTeamContainerV;
	protected View mShareButton;
	protected View mHeaderFrameLayout;
	protected View mTeamContainer;
	protected View mFavContainer;


    protected View mEventScoreContainer;
    protected View mEventContainer;
    protected ImageView mFavoris;
    protected ImageView mHomeFavoris;
    protected View mHomeFavorisContainer;
    protected ImageView mAwayFavoris;
    protected View mAwayFavorisContainer;
    protected TextView mScorePeriod;

	protected ImageView mStreamingAdLogo;
	protected CustomViewPager mViewPager;
	protected View mContainer;
	protected Circle mCircleContainerV;
	protected TextView mEventStateTV;
	protected TextView mCompetitionNameTV;
	protected AppBarLayout mAppBarLayout;
	protected CustomBannerView mBanner;
	private ScrollDisabledListView mChannelsLV;
	protected View mStreamingAdContainer;
    private ImageView informationButton;
    private LinearLayout fifaLayout;
    private LinearLayout fifaLayoutHome;
    private LinearLayout fifaLayoutAway;
    private FrameLayout mInformationContainer;
    private ImageView mInformationCloseButton;
    private View mInformationView2;
    private TextView mHomeNameTv;
    private TextView mHomePositionTv;
    private TextView mHomePositionExposant;
    private TextView mAwayNameTv;
    private TextView mAwayPositionTv;
    private TextView mAwayTeamPositionExposant;
    /**
     * Logo URLs built per sport in updateHeader. They stay null until a listed sport id has run,
     * and a null URL sends the image view to the sport's default icon.
     */
    private String mImageUrlHome;
    private String mImageUrlAway;
    private TextView mInformationReferee;
    private TextView mInformationStadium;
    private LinearLayout mContainerStadium;
    private View mInformationView;
    private LinearLayout mContainerReferee;

	/**
	 * Tab requested through the arguments. It is applied once, by updateHeader or display, as soon
	 * as the event's tab list contains it, then set back to null so later refreshes leave the
	 * user's chosen page alone.
	 */
	private Event.DataType mTab = null;

	/**
	 * Created by the subclass in onCreate. It receives the sport id, each new event, page updates
	 * and favourite changes.
	 */
	private EventDetailAdapter mEventDetailAdapter;
	/**
	 * The host activity, cast in onAttach. Team taps are forwarded to it.
	 */
	private Listener mListener;

	/**
	 * Set in onStop so that onResume reloads. onRefresh also sets it and clears it only after a
	 * load could be attempted, so a refresh asked for while the fragment is not added stays
	 * pending.
	 */
	private boolean toRefresh = false;

	/**
	 * 0 when the header is fully expanded and 1 when fully collapsed. The app bar offset listener
	 * recomputes it and canSwipeToRefresh reads it.
	 */
	protected float mCollapseRatio = 0;
	/**
	 * Wall-clock time of the last load request. onRefreshAuto compares it with the tick time to
	 * throttle reloads.
	 */
	private long mLastRefresh = System.currentTimeMillis();
	/**
	 * True while a streaming ad sits in the header. It selects which pair of header heights the
	 * collapse ratio uses, and display sets it false when there is no stream or ads are off.
	 */
	protected boolean mHasStremaingAd = false;
	protected boolean mAnimationTimer = true;
	/**
	 * Passed to updateFragments. It is true until the first full-data result arrives and false
	 * after, so that setup runs only once.
	 */
	private boolean mInitAllFragment = true;
	/**
	 * The data set last requested. Each request here asks for ALL.
	 */
	private Event.DataType mDataType = null;
    protected View mCircleView;
    protected TextView mCountTextView;
    private View mChannelsAdd;
    private View mChannelContainer;
    private View mChannelAddContainer;
    /**
     * Countdown shown before kick-off. displayCount cancels and replaces it on each call, and
     * onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public EventFragment() {
		Tracker.log(TAG);
	}


	//*
	//** LifeCycle
	//* ***************************


	@Override
	public void onAttach(Context context) {
		// Only MainActivity offers the periodic refresh tick, so under any other host this
		// fragment gets no automatic reloads.
		super.onAttach(context);
		if (context instanceof MainActivity) {
			((MainActivity) context).addOnRefreshAutoListener(this);
		}
		// A failed cast is rethrown with a message naming the context, which aborts the attach.
		try {
			mListener = (Listener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement EventFragment.Listener");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks the data as stale so the next onResume reloads it.
		toRefresh = true;
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so that no tick writes to a destroyed fragment's views. The field is
		// nulled so a later displayCount does not cancel the same timer again.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		// Unsubscribes from the refresh tick, mirroring onAttach.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
		}
		// On leaving the match, the ad-free purchase dialog may be offered. That needs an ad-free
		// offer that has not been bought, a stored incitation date equal to 0, and a day count
		// from that date to now that reaches the configured threshold.
		if(getContext() != null) {
			Parameters.AdFree adFree = Parameters.getInstance().adFree;
			if (adFree != null && !adFree.bought && Parameters.getDateIncitationInApp(getContext()).longValue() == 0
					&& (Days.daysBetween(new LocalDateTime(Parameters.getDateIncitationInApp(getContext())), LocalDateTime.now()).getDays() >= Parameters.getInstance().getNbDaysNoAdsInvitation())) {
				if (getActivity() != null) {
					// Any exception from showing the dialog is logged and recorded, not
					// propagated, so destruction continues.
					try {
						new InAppPurchaseDialog().show(getActivity().getSupportFragmentManager(), "InAppPurchaseDialog");
					} catch (Exception e) {
						Log.e("ZALVOTIX", "", e);
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}
		}
		// Asks the result and tip fragments, when found under those tags, to redraw before this
		// fragment finishes destroying.
		if(getContext() != null) {
			ResultFragment resultFragment = (ResultFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ResultFragment");
			PronoFragment pronoFragment = (PronoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PronoFragment");
			if (resultFragment != null) {
				resultFragment.display();
			}
			if (pronoFragment != null) {
				pronoFragment.display();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built before any view exists, so that onViewCreated can attach it and
		// onActivityCreated can give it the sport id. It takes the child fragment manager, so its
		// pages belong to this fragment.
		mEventDetailAdapter = getAdapter(getContext(), getChildFragmentManager());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only inflates and looks up views. Listeners are wired in onViewCreated, and data binding
		// waits for updateHeader and display.
		View v = inflater.inflate(R.layout.event_fragment, container, false);

		mHomeQualif = (ImageView) v.findViewById(R.id.event_home_team_qualif);
		mAwayQualif = (ImageView) v.findViewById(R.id.event_away_team_qualif);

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

		mBanner = (CustomBannerView) v.findViewById(R.id.banner);

		mStreamingAdContainer = v.findViewById(R.id.event_streaming_ad);
		mStreamingAdLogo = (ImageView) v.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo);

        informationButton = v.findViewById(R.id.event_information_button);
        fifaLayout = v.findViewById(R.id.event_fragment_information_fifa_layout);
        fifaLayoutHome =  v.findViewById(R.id.event_fragment_information_fifa_layout_home);
        fifaLayoutAway =  v.findViewById(R.id.event_fragment_information_fifa_layout_away);
        mInformationContainer =  v.findViewById(R.id.event_fragment_information_container);
        mInformationCloseButton =  v.findViewById(R.id.event_fragment_information_close_button);
        mInformationView2 =  v.findViewById(R.id.event_fragment_information_view2);
        mHomeNameTv = v.findViewById(R.id.ranking_fifa_home_team_name);
        mAwayNameTv = v.findViewById(R.id.ranking_fifa_away_team_name);
        mHomePositionTv = v.findViewById(R.id.ranking_fifa_home_team_position);
        mHomePositionExposant = (TextView) v.findViewById(R.id.ranking_fifa_home_team_position_exposant);
        mAwayPositionTv = v.findViewById(R.id.ranking_fifa_away_team_position);
        mAwayTeamPositionExposant = (TextView) v.findViewById(R.id.ranking_fifa_away_team_position_exposant);
        mInformationReferee = v.findViewById(R.id.event_fragment_information_referee);
        mContainerStadium = v.findViewById(R.id.event_fragment_information_stadium_layout);
        mInformationView = v.findViewById(R.id.event_fragment_information_view);
        mContainerReferee = v.findViewById(R.id.event_fragment_information_referee_layout);
        mInformationStadium = v.findViewById(R.id.event_fragment_information_stadium);
        mCircleView = v.findViewById(R.id.event_circle_view);
        mCountTextView = v.findViewById(R.id.count_textView);

        mChannelsLV = v.findViewById(R.id.channels_list);
        mChannelsAdd = v.findViewById(R.id.channels_add);
        mChannelContainer = v.findViewById(R.id.event_fragment_channel_container);
        mChannelAddContainer = v.findViewById(R.id.event_fragment_channel_add_container);

        mNoLiveIV = v.findViewById(R.id.no_live_imageview);
		return v;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// Keeps one page on each side of the current page alive, which bounds how many tab
		// fragments exist at once.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mEventDetailAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions beyond the adapter's data type list are ignored. Each listed type
				// sends its own tracking key with the sport id, and types not listed in the switch
				// send nothing.
				if (position < mEventDetailAdapter.getAvailableDataTypes().size()) {
					switch (mEventDetailAdapter.getAvailableDataTypes().get(position)) {
						case PRONOSTIC:
							TrackerManager.track(getContext(), "match-tip", mSportId);
							break;
						case TRACKER:
							TrackerManager.track(getContext(), "match-tracker", mSportId);
							break;
						case STATISTIC:
							TrackerManager.track(getContext(), "match-stats", mSportId);
							break;
						case ODDS:
							TrackerManager.track(getContext(), "match-odds", mSportId);
							break;
						case RANKING:
							TrackerManager.track(getContext(), "match-ranking", mSportId);
							break;
						case COMPOSITION:
							TrackerManager.track(getContext(), "match-lineup", mSportId);
							break;
						case VIDEO:
							TrackerManager.track(getContext(), "match-videos", mSportId);
							break;
						case HIGHLIGHT:
							TrackerManager.track(getContext(), "match-highlights", mSportId);
							break;
						case COMMENT:
							TrackerManager.track(getContext(), "match-comments", mSportId);
							break;
					}
                }
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});


		// Requests a banner with this fragment as the listener. getBannerParent returns null once
		// the fragment is detached.
		AdManager.getInstance().showBanner(this);


		ImageView closeButton = (ImageView) view.findViewById(R.id.event_close_button);
		// Only phone layouts get a close button. It closes the parent RecordDialogFragment that
		// hosts this screen, and does nothing when there is no such parent.
		if (getResources().getBoolean(R.bool.is_phone)) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getContext() != null) {
						final RecordDialogFragment recordDialogFragment = (RecordDialogFragment) getParentFragment();
						if (recordDialogFragment != null) {
							try {
								// Fades the dialog window's decor view from opaque to transparent
								// over 300 ms, then dismisses it when the animation ends. If the
								// dialog or its window is null, the chain throws
								// NullPointerException and the fallback dismisses at once with no
								// fade.
								ObjectAnimator animation = ObjectAnimator.ofFloat(recordDialogFragment.getDialog().getWindow().getDecorView(), "alpha", 1.0f, 0.0f);
								animation.addListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);
										// Any exception from the delayed dismissal is only logged.
										try {
											recordDialogFragment.dismiss();
										} catch (Exception e) {
											Log.e("ZALVOTIX", "", e);
										}
									}
								});
								animation.setDuration(300);
								animation.start();
							} catch (NullPointerException e) {
								Log.e("ZALVOTIX", "", e);
								recordDialogFragment.dismiss();
							}
						}
					}
				}
			});
		} else {
			closeButton.setVisibility(View.GONE);
		}

        // Tapping the referee row opens the first referee in the event's list, together with the
        // sport id, inside a RecordDialogFragment.
        if(mContainerReferee != null){
            mContainerReferee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getFragmentManager() != null) {
                        RefereeFragment refereeFragment = RefereeFragment.newInstance(mEvent.getRefereesList().get(0).getId(), mSportId);
                        RecordDialogFragment.showFragment(getFragmentManager(), refereeFragment);
                    }
                }
            });
        }


		// Restore the selected page
		if (savedInstanceState != null && savedInstanceState.containsKey(EVENT_PAGE_KEY)) {
			// A tab given in the arguments can still override this index later, when updateHeader
			// or display selects it.
			mViewPager.setCurrentItem(savedInstanceState.getInt(EVENT_PAGE_KEY));
		}

		if (isAdded()) {
			// Drives the collapsing header. verticalOffset runs from 0 when expanded down to minus
			// the collapsible range, so the ratio runs from 0 to 1. For example, with heights of
			// 200 and 56 px, an offset of -72 gives 72 / 144 = 0.5. The streaming-ad layout uses
			// its own pair of heights.
			mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

				if (isAdded()) {

					int expandeHeight;
					int collapseHeight;
					if (mHasStremaingAd) {
						expandeHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height_ad);
						collapseHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad);
					} else {
						expandeHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
						collapseHeight = getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height);
					}
					//collapseRatio = 0
					//expande
					//collapseRatio = 1
					//collapse
					mCollapseRatio = (float) (-verticalOffset) / (expandeHeight - collapseHeight);

					// offset mContainer to manage mAppBarLayout drawing and GestureDetector detecting
					CoordinatorLayout.LayoutParams mContainerLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
					mContainerLayoutParams.topMargin = verticalOffset;
					mContainer.setLayoutParams(mContainerLayoutParams);
					// set toolbar mCompetitionNameTV y position & color
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCompetitionNameTV.getLayoutParams();
					// The title moves down by as much as the header moves up, so it stays put on
					// screen. It also fades with the ratio: at 0.5 its alpha is (1 - 0.5) * 255 =
					// 127.
					layoutParams.topMargin = -verticalOffset;
					mCompetitionNameTV.setLayoutParams(layoutParams);
					mCompetitionNameTV.setTextColor(Color.argb((int) ((1 - mCollapseRatio) * 255), 255, 255, 255));
					//animate mEventScoreContainer margin-top
					int topMarginExpand = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop);
					int topMarginCollapse = getResources().getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed);
					RelativeLayout.LayoutParams scoreConainerLayoutParams = (RelativeLayout.LayoutParams) mEventScoreContainer.getLayoutParams();
					// Linear interpolation between the expanded and collapsed margins. With 40 and
					// 10 px and a ratio of 0.5, the margin is 40 + (10 - 40) * 0.5 = 25.
					scoreConainerLayoutParams.topMargin = (int) (topMarginExpand + ((topMarginCollapse - topMarginExpand) * mCollapseRatio));
					mEventScoreContainer.setLayoutParams(scoreConainerLayoutParams);

					//animate mNameContainer margin-top
					int topMarginExpand2 = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop);
					int topMarginCollapse2 = getResources().getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed);
					RelativeLayout.LayoutParams nameContainerLayoutParams = (RelativeLayout.LayoutParams) mNameContainer.getLayoutParams();
					// Same interpolation for the name row, using its own pair of margin
					// dimensions.
					nameContainerLayoutParams.topMargin = (int) (topMarginExpand2 + ((topMarginCollapse2 - topMarginExpand2) * mCollapseRatio));
					mNameContainer.setLayoutParams(nameContainerLayoutParams);


					// fade out mTeamContainer and mFavContainer
					mTeamContainer.setAlpha(1 - mCollapseRatio);
					// Both rows leave the layout only at exactly full collapse. Any partial
					// collapse keeps them visible while they fade.
					mTeamContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);
                    mFavContainer.setAlpha(1 - mCollapseRatio);
                    mFavContainer.setVisibility(mCollapseRatio == 1 ? View.GONE : View.VISIBLE);

				}
			});
		}

		// Sends the event's share text as plain text through a send intent. Nothing happens when
		// the event or its share data is missing.
		mShareButton.setOnClickListener(view1 -> {
			if (mEvent != null && mEvent.getShare() != null) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, mEvent.getShare().text);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		if(mChannelsAdd != null){
            // Opens the TV channel picker for the current event. The context is cast to
            // FragmentActivity to reach its support fragment manager.
            mChannelsAdd.setOnClickListener(v -> {
                if(getContext() != null) {
                    if (mEvent != null) {
                        TvChannelsFragment.newInstance(mEvent).show(((FragmentActivity) getContext()).getSupportFragmentManager(), TvChannelsFragment.TAG);
                    }
                }
            });
        }
	}

	/**
	 * Subclass hook, called from onCreate before any view exists. The returned adapter drives the
	 * pager for the fragment's whole life.
	 */
	protected abstract EventDetailAdapter getAdapter(Context context, FragmentManager childFragmentManager);

	/**
	 * Turns swiping between tabs on or off through the custom pager. The view must already exist.
	 */
	public void setScrollPageEnable(boolean enable) {
		mViewPager.setPagingEnabled(enable);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The sport id reaches the adapter before setEvent and updateHeader run, so the first
		// render from the argument event already uses it.
		Bundle args = getArguments();
		if (args != null) {


			Event event = args.getParcelable(EVENT_ARGUMENT);
			mSportId = args.getInt(SPORT_ID_ARGUMENT);
			mEventDetailAdapter.setSportId(mSportId);
			if (event != null) {

				setEvent(event);
				updateHeader();
			}

			// A requested tab is kept for one-time selection and also stored in the Parameters
			// singleton.
			if (args.containsKey(TAB_ARGUMENT)) {
				mTab = (Event.DataType) args.getSerializable(TAB_ARGUMENT);
				Parameters.getInstance().setSetSelectedTab(mTab);
			}
		}


		// Starts the first full load. Without an event id nothing is requested, and the header
		// stays as built from the arguments.
		if (getContext() != null && mEvent != null && mEvent.getId() != null) {
			mDataType = Event.DataType.ALL;
			EventLoader.getData(getContext(), EVENT_ALL_LOADER_ID, mEvent.getId(), mDataType, mSportId, this);
		}
		// Counts as a refresh even when no load started, so the first refresh tick waits a full
		// interval.
		mLastRefresh = System.currentTimeMillis();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current page so that recreation returns to it. This is skipped when the view
		// was never created.
		if (mViewPager != null) {
			outState.putInt(EVENT_PAGE_KEY, mViewPager.getCurrentItem());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads only when the fragment was stopped or an earlier refresh could not run.
		if (toRefresh) {
			onRefresh();
		}
	}

	//*****************************
	//* Loader
	//***************************

	private void setEvent(Event event) {
		mEvent = event;
	}

	/**
	 * Redraws the header from mEvent: team logos and names, team favourite stars and their
	 * toggles, the state text, the event star, team tap targets, and finally the countdown or live
	 * circle. All parts except that last block need a context, and the last block runs either way.
	 */
	public void updateHeader() {
		if(getContext() != null) {
            if (mEvent != null && mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null) {
                // Picks the logo folder for the sport id. Each URL joins the folder, the team's
                // image name and a high-density suffix. Unlisted ids leave both URLs as they were.
                switch (mSportId) {
                    case 1:
                        mImageUrlHome = "http://images.example/meas/logos/foot/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/foot/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 3:
                        mImageUrlHome = "http://images.example/meas/logos/basket/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/basket/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 5:
                        mImageUrlHome = "http://images.example/meas/logos/foot_us/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/foot_us/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 4:
                        mImageUrlHome = "http://images.example/meas/logos/rugby/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/rugby/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 2:
                        mImageUrlHome = "http://images.example/meas/logos/tennis/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/tennis/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 8:
                        mImageUrlHome = "http://images.example/meas/logos/handball/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/handball/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 6:
                        mImageUrlHome = "http://images.example/meas/logos/baseball/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/baseball/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 9:
                        mImageUrlHome = "http://images.example/meas/logos/volley/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/volley/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 10:
                        mImageUrlHome = "http://images.example/meas/logos/hockey/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/hockey/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 29:
                        mImageUrlHome = "http://images.example/meas/logos/futsal/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/futsal/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 30:
                        mImageUrlHome = "http://images.example/meas/logos/pingpong/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/pingpong/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        break;
                    case 31:
                        mImageUrlHome = "http://images.example/meas/logos/badminton/fiches/" + mEvent.getHomeTeam().getImageURL() + "@2x.png";
                        mImageUrlAway = "http://images.example/meas/logos/badminton/fiches/" + mEvent.getAwayTeam().getImageURL() + "@2x.png";
                        default:
                        break;
                }
            }
            // The adapter gets the event first, so the pager has the event's pages before a tab
            // index is selected.
            mEventDetailAdapter.setEvent(mEvent);

            // Auto select tab from arguments
            if (mViewPager != null && mEvent != null && mEvent.getTabs() != null && mTab != null) {
                // An index of -1 keeps mTab pending, so a later call can select the tab once the
                // event's list contains it.
                int indexOfTab = mEvent.getTabs().indexOf(mTab);
                if (indexOfTab != -1) {
                    // Any exception from selecting the page is recorded and logged, and the tab
                    // still counts as used.
                    try {
                        mViewPager.setCurrentItem(indexOfTab);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("ZALVOTIX", "", e);
                    }
                    mTab = null; // tab is used, reset it
                }
            }

            if (mHomeTeamImageIV != null && mEvent != null && mEvent.getHomeTeam() != null) {
                // With a built URL and a team image name, Picasso loads the logo and falls back to
                // the sport's default icon on error. Otherwise the default icon is set directly.
                if (getActivity() != null && mImageUrlHome != null && !mImageUrlHome.equals("") && mEvent.getHomeTeam().getImageURL() != null) {
                    Picasso.get().load(mImageUrlHome).
                            error(ImageHelper.defaultIconBySport()).into(mHomeTeamImageIV);
                } else {
                    if (getActivity() != null) {
                        mHomeTeamImageIV.setImageDrawable(ContextCompat.getDrawable(getActivity(), ImageHelper.defaultIconBySport()));
                    }
                }

                // A null name leaves the previous text in place.
                if (mEvent.getHomeTeam().getName() != null) {
                    mHomeTeamNameTV.setText(mEvent.getHomeTeam().getName());
                }
            }

            if (mAwayTeamImageIV != null && mEvent != null && mEvent.getAwayTeam() != null) {
                if (getActivity() != null && mImageUrlAway != null && !mImageUrlAway.equals("") && mEvent.getAwayTeam().getImageURL() != null) {
                    Picasso.get().load(mImageUrlAway).
                            error(ImageHelper.defaultIconBySport()).into(mAwayTeamImageIV);
                } else {
                    if (getContext() != null) {
                        mAwayTeamImageIV.setImageDrawable(ContextCompat.getDrawable(getContext(), ImageHelper.defaultIconBySport()));
                    }
                }

                if (mEvent.getAwayTeam().getName() != null) {
                    mAwayTeamNameTV.setText(mEvent.getAwayTeam().getName());
                }
            }

            // Home fav
            if (mHomeFavorisContainer != null) {
                // The star shows whether the team is stored as a favourite for this sport.
                if (mEvent != null && mEvent.getHomeTeam() != null) {
                    // Init home fav container fill
                    if (Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getHomeTeam().getId())) {
                        mHomeFavoris.setImageResource(R.drawable.star_full);
                    } else {
                        mHomeFavoris.setImageResource(R.drawable.star_empty_light);
                    }

                    // Holds the home team's id for the toggle and for the preference cleanup
                    // below.
                    final int eventId = mEvent.getHomeTeam().getId();
                    mHomeFavorisContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Before toggling, the activity checks the match-date and tips
                            // favourites. Both checks run on every tap, whether the toggle ends up
                            // adding or removing.
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventMatchFav(mEvent.getDateTime().toDate());
                            }
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventTipsFav();
                            }
                            // The outcome arrives through callbacks. Each one checks for a context
                            // first, so a result that arrives after detach touches no views or
                            // preferences.
                            Favoris.toggleTeam(getContext(), mSportId, eventId, new Favoris.FavoriteListener() {

                                @Override
                                public void add() {
                                    if (getContext() != null) {
                                        mHomeFavoris.setImageResource(R.drawable.star_full);
                                        if (mEventDetailAdapter != null) {
                                            mEventDetailAdapter.updateFavorite();
                                        }
                                    }
                                }

                                @Override
                                public void remove() {
                                    if (getContext() != null) {
                                        mHomeFavoris.setImageResource(R.drawable.star_empty_light);
                                        // Removing a team favourite also deletes the preference
                                        // entry keyed by that team's id.
                                        getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(eventId)).apply();
                                    }
                                }

                                @Override
                                public void error(String errorMsg) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Without a home team, the star is reset and both click handlers are removed,
                    // so no handler is left acting on a previous team.
                    mHomeFavoris.setImageResource(R.drawable.star_empty_light);
                    mHomeFavorisContainer.setOnClickListener(null);
                    mHomeFavorisContainer.setOnLongClickListener(null);
                }
            }
            // Away fav
            if (mAwayFavorisContainer != null) {
                // Mirrors the home block for the away team, with the same callbacks and preference
                // cleanup.
                if (mEvent.getAwayTeam() != null) {
                    // Init away fav container fill
                    if (Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getAwayTeam().getId())) {
                        mAwayFavoris.setImageResource(R.drawable.star_full);
                    } else {
                        mAwayFavoris.setImageResource(R.drawable.star_empty_light);
                    }

                    final int eventId = mEvent.getAwayTeam().getId();
                    mAwayFavorisContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventMatchFav(mEvent.getDateTime().toDate());
                            }
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventTipsFav();
                            }
                            Favoris.toggleTeam(getContext(), mSportId, eventId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    if (getContext() != null) {
                                        mAwayFavoris.setImageResource(R.drawable.star_full);
                                        if (mEventDetailAdapter != null) {
                                            mEventDetailAdapter.updateFavorite();
                                        }
                                    }
                                }

                                @Override
                                public void remove() {
                                    if (getContext() != null) {
                                        mAwayFavoris.setImageResource(R.drawable.star_empty_light);
                                        getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(eventId)).apply();
                                    }
                                }

                                @Override
                                public void error(String errorMsg) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    mAwayFavoris.setImageResource(R.drawable.star_empty_light);
                    mAwayFavorisContainer.setOnClickListener(null);
                    mAwayFavorisContainer.setOnLongClickListener(null);
                }
            }
            // A missing state becomes Unknown so the switches below have a value. Unknown matches
            // no case, so it leaves the state text unchanged and hides the event star.
            if (mEvent.getState() == null) {
                mEvent.setState(Event.State.Unknown);
            }
            //update current match
            switch (mEvent.getState()) {
                // An incoming match shows its kick-off time in the localized pattern and the app's
                // date language. A running match clears the text, and the other states map to
                // fixed strings. WITHDRAW_1 and ABORT_1 share one text with a 2 appended, and
                // WITHDRAW_2 and ABORT_2 share another with a 1.
                case INCOMMING:
                    SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.EVENT_TIME_INCOMMING), new Locale(Parameters.getLanguageCodeForDate(getContext())));
                    mEventStateTV.setText(sdf.format(mEvent.getDateTime().toDate()));

                    break;
                case RUNNING:
                    mEventStateTV.setText("");
                    break;
                case FINISHED:
                    mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
                    break;
                case DELAYED:
                    mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_DELAYED));
                    break;
                case WITHDRAW_1:
                    if (getActivity() != null && mEventStateTV != null) {
                        mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1).concat("2"));
                    }
                    break;
                case WITHDRAW_2:
                    if (getActivity() != null && mEventStateTV != null) {
                        mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2).concat("1"));
                    }
                    break;
                case ABORT_1:
                    if (getActivity() != null && mEventStateTV != null) {
                        mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1).concat("2"));
                    }
                    break;
                case ABORT_2:
                    if (getActivity() != null && mEventStateTV != null) {
                        mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2).concat("1"));
                    }
                    break;
                case INTERUPT:
                    mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_INTERUPT));
                    break;
                case ABORT:
                    mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_ABORT));
                    break;
                case CANCELED:
                    mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_CANCELED));
                    break;
            }

            // Star for event
            switch (mEvent.getState()) {
                // Only incoming or running matches show the event star. It is filled when this
                // event is stored as a favourite for the sport.
                case INCOMMING:
                case RUNNING:
                    mFavoris.setVisibility(View.VISIBLE);
                    if (getContext() != null && Favoris.isEventFavoris(getContext(), mSportId, mEvent.getId())) {
                        mFavoris.setImageResource(R.drawable.star_full);
                    } else {
                        mFavoris.setImageResource(R.drawable.star_empty_light);
                    }
                    break;
                default:
                    mFavoris.setVisibility(View.GONE);
            }
            // Tapping a team's container or its name tracks the action and passes the team
            // captured here, with the sport id, to the host.
            if (mHomeTeamContainerV != null && mEvent != null && mEvent.getHomeTeam() != null) {
                final Team homeTeam = mEvent.getHomeTeam();
                mHomeTeamContainerV.setOnClickListener(v -> {
                    if (mListener != null) {
                        TrackerManager.track(getContext(), "match-team", mSportId);
                        mListener.EventFragment_onTeamSelected(homeTeam, mSportId);
                    }
                });
                mHomeTeamNameTV.setOnClickListener(v -> {
                    if (mListener != null) {
                        TrackerManager.track(getContext(), "match-team", mSportId);
                        mListener.EventFragment_onTeamSelected(homeTeam, mSportId);
                    }
                });
            }
            if (mAwayTeamContainerV != null && mEvent != null && mEvent.getAwayTeam() != null) {
                final Team awayTeam = mEvent.getAwayTeam();
                mAwayTeamContainerV.setOnClickListener(v -> {
                    if (mListener != null) {
                        TrackerManager.track(getContext(), "match-team", mSportId);
                        mListener.EventFragment_onTeamSelected(awayTeam, mSportId);
                    }
                });
                mAwayTeamNameTV.setOnClickListener(v -> {
                    if (mListener != null) {
                        TrackerManager.track(getContext(), "match-team", mSportId);
                        mListener.EventFragment_onTeamSelected(awayTeam, mSportId);
                    }
                });
            }
        }
        // Chooses between a countdown, the live circle and the plain separator. daysBetween counts
        // whole days, so an incoming match 20 hours away gives 0 and starts a countdown. One 30
        // hours away gives 1, which takes the non-running branch and hides the circle.
        if (mEvent != null && mEvent.getDate() != null){
            LocalDateTime date1 = LocalDateTime.now();
            long now = date1.toDate().getTime();
            LocalDateTime date2 = mEvent.getDateTime();
            long endOfMatch = date2.toDate().getTime();

            // Milliseconds from now until the event's date and time. This becomes the countdown
            // length.
            long timestart = endOfMatch - now;
            int difdays = Days.daysBetween(date1, date2).getDays();
            if ((mEvent.getState() == Event.State.INCOMMING) && difdays < 1) {
                mCircleView.setVisibility(View.GONE);
                mCircleContainerV.setVisibility(View.GONE);
                mHomeTeamScoreTV.setVisibility(View.GONE);
                mAwayTeamScoreTV.setVisibility(View.GONE);

                displayCount(timestart);
            } else {
                if (mEvent.getState() == Event.State.RUNNING) {
                    mCircleView.setVisibility(View.VISIBLE);
                    mCircleContainerV.setVisibility(View.VISIBLE);
					mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
                } else {
                    mCircleView.setVisibility(View.GONE);
                    mCircleContainerV.setVisibility(View.GONE);
					mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
                }
            }
        } else {
            // With no event or no date, the circle and the separator are shown.
            mCircleView.setVisibility(View.VISIBLE);
            mCircleContainerV.setVisibility(View.VISIBLE);
            mCountTextView.setText(getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
        }
	}

	//*****************************
	//* View
	//***************************

	public void display() {
		// Redraws what depends on the full data: coverage icon, share button, tab selection,
		// qualification marks, competition title, state text, event favourite handlers, TV
		// channels, match information and the streaming-ad header. It returns early once detached,
		// because most steps need resources and a context.
		if(!isAdded()) {
			return;
		}
		if (getContext() != null && mEvent != null) {

            // A coverage of 1 on an unfinished match swaps the count text for the no-live image.
            // Finished matches and any other coverage show the text.
            if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            } else {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            }
			// The share button only appears when the event carries share data, matching the share
			// listener's own check.
			if(mShareButton != null) {
				mShareButton.setVisibility(mEvent.getShare() == null ? View.GONE : View.VISIBLE);
			}
			mEventDetailAdapter.setEvent(mEvent);

			// Auto select tab from arguments
			if (mViewPager != null && mEvent.getTabs() != null && mTab != null) {
				int indexOfTab = mEvent.getTabs().indexOf(mTab);
				if (indexOfTab != -1) {
					try {
						mViewPager.setCurrentItem(indexOfTab);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("ZALVOTIX", "", e);
                    }
					mTab = null; // tab is used, reset it
				}
			}

			// Shows the qualification mark for whichever team's id equals the aggregated winner.
			// This method only turns marks on and never hides them.
			if (mEvent.getAggregatedWinner() != null && mEvent.getHomeTeam().getId() == mEvent.getAggregatedWinner()) {
				if (mHomeQualif != null) {
					mHomeQualif.setVisibility(View.VISIBLE);
				}
			}
			if (mEvent.getAggregatedWinner() != null && mEvent.getAwayTeam().getId() == mEvent.getAggregatedWinner()) {
				if (mAwayQualif != null) {
					mAwayQualif.setVisibility(View.VISIBLE);
				}
			}
            CompetitionDetail competitionDetail = mEvent.getCompetitionDetail();
            if(mCompetitionNameTV != null && competitionDetail != null) {
                // Outside tennis (sport 2), the title starts from the competition name, or the
                // country name when the name is missing. The detail name is appended after " - "
                // when it differs and is not already contained. For example, "Cup" plus "Group A"
                // gives "Cup - Group A", while "Cup Group A" leaves "Cup".
                if (mSportId != 2) { //football, rugby and others sports
                    Season season = competitionDetail.getSeason();
                    if (season != null) {
                        Competition competition = season.getCompetition();
                        if (competition != null) {
                            String competitionName;
                            if (competition.getName() == null && competition.getCountry() != null) {
                                competitionName = competition.getCountry().getName();
                            } else {
                                competitionName = competition.getName();
                            }
                            if (competitionDetail.getName() != null
                                    && !competitionDetail.getName().equals(competition.getName())
                                    && (competition.getName() == null || !competitionDetail.getName().contains(competition.getName()))) {
                                // The separator is skipped when the base is empty, so an empty
                                // name plus "Group A" gives "Group A".
                                if (competitionName.length() > 0) {
                                    competitionName += " - ";
                                }
                                competitionName += competitionDetail.getName();
                            }
                            mCompetitionNameTV.setText(competitionName);
                        }
                    } else {
                        // Without a season, the detail name alone becomes the title when present.
                        if (competitionDetail.getName() != null) {
                            mCompetitionNameTV.setText(competitionDetail.getName());
                        }
                    }
                } else { //Tennis
                    // Tennis prefers the detail name and falls back to the season's competition
                    // name. With neither, the previous title stays.
                    if (competitionDetail.getName() != null) {
                        mCompetitionNameTV.setText(competitionDetail.getName());
                    } else {
                        if (competitionDetail.getSeason() != null
                                && competitionDetail.getSeason().getCompetition() != null
                                && competitionDetail.getSeason().getCompetition().getName() != null) {
                            mCompetitionNameTV.setText(competitionDetail.getSeason().getCompetition().getName());
                        }
                    }

                }
            }


			// Update match score / time only if update layout

			if (mScorePeriod != null) {
				// The period label is hidden on every redraw. The state text is recomputed only in
				// layouts that contain this label.
				mScorePeriod.setVisibility(View.GONE);

				// Update current match
				if (mEvent.getState() == null) {
					mEvent.setState(Event.State.Unknown);
				}
				// Clears the state label's background before the new state text is written.
				mEventStateTV.setBackgroundResource(0);
				switch (mEvent.getState()) {
					case INCOMMING:
						SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.EVENT_TIME_INCOMMING), new Locale(Parameters.getLanguageCodeForDate(getContext())));
						mEventStateTV.setText(sdf.format(mEvent.getDateTime().toDate()));

						break;
					case RUNNING:
						mEventStateTV.setText("");
						break;
					case FINISHED:
						mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
						break;
					case DELAYED:
						mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_DELAYED));
						break;
					case WITHDRAW_1:
						if (getActivity() != null && mEventStateTV != null) {
							mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1).concat("2"));
						}
						break;
					case WITHDRAW_2:
						if (getActivity() != null && mEventStateTV != null) {
							mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2).concat("1"));
						}
						break;
					case ABORT_1:
						if (getActivity() != null && mEventStateTV != null) {
							mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1).concat("2"));
						}
						break;
					case ABORT_2:
						if (getActivity() != null && mEventStateTV != null) {
							mEventStateTV.setText(getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2).concat("1"));
						}
						break;
					case INTERUPT:
						mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_INTERUPT));
						break;
					case ABORT:
						mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_ABORT));
						break;
					case CANCELED:
						mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_CANCELED));
						break;
				}
			}

			// Star container for event
            if(mEventContainer != null) {
                // Incoming and running matches get the star and two handlers: a tap toggles the
                // favourite, and a long press only adds it. Every other state hides the star and
                // drops both handlers, so a finished match cannot be starred from here.
                switch (mEvent.getState()) {
                    case INCOMMING:
                    case RUNNING: {
                        mFavoris.setVisibility(View.VISIBLE);

                        if (Favoris.isEventFavoris(getContext(), mSportId, mEvent.getId())) {
                            mFavoris.setImageResource(R.drawable.star_full);
                        } else {
                            mFavoris.setImageResource(R.drawable.star_empty_light);
                        }
                        final int eventId = mEvent.getId();
                        mEventContainer.setOnLongClickListener(v -> {
                            // The favourite check runs at press time with the view's own context,
                            // so a long press on an event that is already a favourite is consumed
                            // without toggling.
                            if (!Favoris.isEventFavoris(v.getContext(), mSportId, mEvent.getId())) {
                                if (getActivity() != null && getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).checkEventMatchFav(mEvent.getDateTime().toDate());
                                }
                                if (getActivity() != null && getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).checkEventTipsFav();
                                }
                                Favoris.toggleEvent(v.getContext(), mSportId, mEvent.getId(), new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        mFavoris.setImageResource(R.drawable.star_full);
                                        if (mEventDetailAdapter != null) {
                                            mEventDetailAdapter.updateFavorite();
                                        }
                                    }

                                    @Override
                                    public void remove() {
                                        mFavoris.setImageResource(R.drawable.star_empty_dark);
                                        if (getContext() != null) {
                                            getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(eventId)).apply();
                                        }
                                    }

                                    @Override
                                    public void error(String errorMsg) {

                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                            // Returning true consumes the long press, so no click is delivered
                            // after it.
                            return true;
                        });

                        mEventContainer.setOnClickListener(view -> {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventMatchFav(mEvent.getDateTime().toDate());
                            }
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).checkEventTipsFav();
                            }
                            Favoris.toggleEvent(getContext(), mSportId, eventId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    if (getContext() != null) {
                                        mFavoris.setImageResource(R.drawable.star_full);
                                        if (mEventDetailAdapter != null) {
                                            mEventDetailAdapter.updateFavorite();
                                        }
                                    }
                                }

                                @Override
                                public void remove() {
                                    if (getContext() != null) {
                                        mFavoris.setImageResource(R.drawable.star_empty_light);
                                        // Removing an event favourite also deletes the preference
                                        // entry keyed by the event id.
                                        getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(eventId)).apply();
                                    }
                                }

                                @Override
                                public void error(String errorMsg) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        });


                        break;
                    }
                    default:
                        mFavoris.setVisibility(View.GONE);
                        mEventContainer.setOnClickListener(null);
                        mEventContainer.setOnLongClickListener(null);

                }
            }
            if(mEvent != null && mChannelAddContainer != null) {
                // The channel area applies only when a channel catalogue exists and TV lists are
                // enabled, and the match is incoming, running, or finished with channels. The add
                // button shows in all of those states except finished.
                if (Parameters.CHANNELS_LIST != null && Parameters.getInstance().isTVList() && ((mEvent.getChannelsList() != null && mEvent.getState() == Event.State.FINISHED) || mEvent.getState() == Event.State.INCOMMING || mEvent.getState() == Event.State.RUNNING)) {
                    if (mEvent.getState() != Event.State.FINISHED) {
                        mChannelAddContainer.setVisibility(View.VISIBLE);
                    } else {
                        mChannelAddContainer.setVisibility(View.GONE);
                    }
                    if (getContext() != null) {
                        if (mEvent.getChannelsList() != null) {
                            List<Channel> filterChannelList = new ArrayList<>();
                            for(Channel channel : mEvent.getChannelsList()) {
                                // Keeps channels with more yes than no votes and at least the
                                // configured minimum of yes votes. With a minimum of 3, a channel
                                // with 5 yes and 2 no is kept, and one with 3 yes and 3 no is
                                // dropped.
                                if(channel.getNbYes() > channel.getNbNo() && channel.getNbYes() >= Parameters.getInstance().getChannelMinVote()) {
                                    filterChannelList.add(channel);
                                }
                            }
                            if(!filterChannelList.isEmpty()) {
                                mChannelsLV.setVisibility(View.VISIBLE);
                                // A new adapter holding only the filtered channels replaces the
                                // list's adapter on each redraw.
                                EventChannelsAdapter eventChannelsAdapter = new EventChannelsAdapter(getContext(), R.layout.event_channel_cell, mEvent, filterChannelList);
                                mChannelsLV.setAdapter(eventChannelsAdapter);
                            }else {
                                mChannelsLV.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The whole channel block hides when neither the add button nor the list is
                    // visible.
                    if (mChannelAddContainer.getVisibility() != View.VISIBLE && mChannelsLV.getVisibility() != View.VISIBLE) {
                        mChannelContainer.setVisibility(View.GONE);
                    } else {
                        mChannelContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(mChannelContainer != null) {
                        mChannelContainer.setVisibility(View.GONE);
                    }
                }
            }

            if (informationButton != null) {
                // The info button appears only when the event has a location.
                if (mEvent != null && mEvent.getLocation() != null) {
                    informationButton.setVisibility(View.VISIBLE);
                } else {
                    informationButton.setVisibility(View.GONE);
                }

                // FIFA rows apply only when both teams are national teams. The block below can
                // hide them again when both ranks are 0.
                if(mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null && mEvent.getHomeTeam().isNationalTeam() && mEvent.getAwayTeam().isNationalTeam()) {
                    fifaLayout.setVisibility(View.VISIBLE);
                } else {
                    fifaLayout.setVisibility(View.GONE);
                }

                // Each FIFA row opens the ranking list at that team's rank. The tag check stops a
                // second tap from stacking another copy.
                fifaLayoutHome.setOnClickListener(v -> {
                    if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("RankingFifaListFragment") == null) {
                        RankingFifaListFragment rankingFifaListFragment = RankingFifaListFragment.newInstance(mSportId, mEvent.getHomeTeam().getRankingFifa());
                        rankingFifaListFragment.show(getFragmentManager(), "RankingFifaListFragment");
                    }
                });

                fifaLayoutAway.setOnClickListener(v -> {
                    if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("RankingFifaListFragment") == null) {
                        RankingFifaListFragment rankingFifaListFragment = RankingFifaListFragment.newInstance(mSportId, mEvent.getAwayTeam().getRankingFifa());
                        rankingFifaListFragment.show(getFragmentManager(), "RankingFifaListFragment");
                    }
                });

                // Tapping the overlay or its close button hides it and returns the info icon to
                // its empty state.
                mInformationContainer.setOnClickListener(v -> {
                    mInformationContainer.setVisibility(View.GONE);
                    informationButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_empty));

                });
                if(mInformationCloseButton != null) {
                    mInformationCloseButton.setOnClickListener(v -> {
                        mInformationContainer.setVisibility(View.GONE);
                        informationButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_empty));
                    });
                }

                if (mEvent != null && mEvent.getAwayTeam() != null && mEvent.getHomeTeam() != null && mEvent.getHomeTeam().isNationalTeam() && mEvent.getAwayTeam().isNationalTeam()) {
                    // When both ranks are 0, the FIFA section is hidden. Otherwise a rank of 0
                    // shows "-" and hides its exposant view.
                    if(mEvent.getHomeTeam().getRankingFifa() == 0 && mEvent.getAwayTeam().getRankingFifa() == 0) {
                        mInformationView2.setVisibility(View.GONE);
                        fifaLayout.setVisibility(View.GONE);
                    }else {
						if(mInformationView2 != null) {
							mInformationView2.setVisibility(View.VISIBLE);
						}
						if(fifaLayout != null) {
							fifaLayout.setVisibility(View.VISIBLE);
						}
                        if (mEvent.getHomeTeam().getName() != null) {
                            mHomeNameTv.setText(mEvent.getHomeTeam().getName());
                        }
                        if (mEvent.getAwayTeam().getName() != null) {
                            mAwayNameTv.setText(mEvent.getAwayTeam().getName());
                        }
                        if (mEvent.getHomeTeam().getRankingFifa() != 0) {
                            mHomePositionTv.setText(String.valueOf(mEvent.getHomeTeam().getRankingFifa()));
                            mHomePositionExposant.setVisibility(View.VISIBLE);
                        } else {
                            mHomePositionTv.setText("-");
                            mHomePositionExposant.setVisibility(View.GONE);
                        }
                        if (mEvent.getAwayTeam().getRankingFifa() != 0) {
                            mAwayPositionTv.setText(String.valueOf(mEvent.getAwayTeam().getRankingFifa()));
                            mAwayTeamPositionExposant.setVisibility(View.VISIBLE);
                        } else {
                            mAwayPositionTv.setText("-");
                            mAwayTeamPositionExposant.setVisibility(View.GONE);
                        }
                    }
                }else {
					if(mInformationView2 != null && fifaLayout != null) {
						mInformationView2.setVisibility(View.GONE);
						fifaLayout.setVisibility(View.GONE);
					}
                }
                // Opening the overlay fills the info icon and builds the stadium line and the
                // referee line from the location and the first referee. Rows hidden by one branch
                // are not shown again by a later branch.
                informationButton.setOnClickListener(v -> {
                    informationButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_full));
                    String nameStadium = null;
                    String townStadium = null;
                    if (mEvent != null && mEvent.getLocation() != null) {
                        nameStadium = mEvent.getLocation().getName();
                        townStadium = mEvent.getLocation().getTown();
                    }
                    int nbPlacesStadium = 0;
                    if(mEvent != null && mEvent.getLocation() != null && mEvent.getLocation().getCapacity() != null) {
                        nbPlacesStadium = mEvent.getLocation().getCapacity().intValue();
                    }
                    String refereeName = null;
                    if(mEvent != null && mEvent.getRefereesList() != null && !mEvent.getRefereesList().isEmpty()) {
                        refereeName = mEvent.getRefereesList().get(0).getName();
                    }
                    String stadiumPlaces = "";
                    // Branches in order. Capacity, name, town and referee give "Name (Town) -
                    // 40000" plus the places string. With no capacity, that part is dropped. With
                    // no stadium name, only the referee shows. With no referee, only the stadium
                    // shows, with or without capacity. Anything else hides both rows.
                    if (nbPlacesStadium != 0 && nameStadium != null && townStadium != null && refereeName != null){
                        stadiumPlaces = nameStadium + " (" +  townStadium + ") - " + String.valueOf(nbPlacesStadium) + " " + getResources().getString(R.string.INFO_MATCH_PLACES);
                        mInformationReferee.setText(refereeName);
                    } else if(nbPlacesStadium == 0 && nameStadium != null && townStadium != null && refereeName != null) {
                        stadiumPlaces = nameStadium + " (" + townStadium + ")";
                        mInformationReferee.setText(refereeName);
                    } else if(nameStadium == null && refereeName != null) {
                        mContainerStadium.setVisibility(View.GONE);
                        mInformationView.setVisibility(View.GONE);
                        mInformationReferee.setText(refereeName);
                    } else if(nbPlacesStadium != 0 && nameStadium != null && townStadium != null){
                        mContainerReferee.setVisibility(View.GONE);
                        mInformationView.setVisibility(View.GONE);
                        stadiumPlaces = nameStadium + " (" + townStadium + ") - " + String.valueOf(nbPlacesStadium) + " " + getResources().getString(R.string.INFO_MATCH_PLACES);
                    } else if(nbPlacesStadium == 0 && nameStadium != null && townStadium != null){
                        mContainerReferee.setVisibility(View.GONE);
                        mInformationView.setVisibility(View.GONE);
                        stadiumPlaces = nameStadium + " (" + townStadium + ")";
                    } else {
                        mContainerStadium.setVisibility(View.GONE);
                        mContainerReferee.setVisibility(View.GONE);
                        mInformationView.setVisibility(View.GONE);
                    }


                    // The stadium text is set even when its row is hidden, and it stays empty in
                    // those branches.
                    mInformationStadium.setText(stadiumPlaces);
                    mInformationContainer.setVisibility(View.VISIBLE);
                });
            }

            // Hide the streaming ad and reset the header size when there is no stream to show
            if (getContext() != null && mStreamingAdContainer != null
                    && (mEvent.getStream() == null || !Parameters.getInstance().isShowAd())) {

                // Setting mHasStremaingAd to false also makes the offset listener switch to the
                // plain height pair. The header height, its minimum height and the container
                // height below are all set from plain dimensions.
                mStreamingAdContainer.setVisibility(View.GONE);
				mHasStremaingAd = false;

				AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mHeaderFrameLayout.getLayoutParams();
				layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
				mHeaderFrameLayout.setLayoutParams(layoutParams);

				mHeaderFrameLayout.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height));

				CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) mContainer.getLayoutParams();
				coordinatorLayoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.event_fragment_header_height);
				mContainer.setLayoutParams(coordinatorLayoutParams);
			}
		}
	}


	/**
	 * Moves to the page the adapter maps to the tab, using the adapter's positions rather than the
	 * event's tab list. An unknown tab or a missing adapter leaves the page unchanged.
	 */
	public void selectTab(Event.DataType tab) {
		if (mEventDetailAdapter != null) {
			for (int i = 0; i < mEventDetailAdapter.getCount(); i++) {
				int indexOfTab = mEventDetailAdapter.getTabPosition(tab);
				if (indexOfTab != -1) {
					try {
						mViewPager.setCurrentItem(indexOfTab);
					} catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e("ZALVOTIX", "", e);
                    }
				}
			}
		}
	}

	//********************************
	//** Loader callback
	//********************************


	@Override
	public void onSuccess(int id, Event event) {

		event.refreshSubList();
		setEvent(event);

		// Pages are updated with the current page index and the first-full-load flag. The header
		// and body redraw at the end, so they see the new event.
		mEventDetailAdapter.updateFragments(mEvent, mViewPager.getCurrentItem(), mInitAllFragment);
		switch (id) {
			// An init result is followed at once by a full reload.
			case EVENT_INIT_LOADER_ID:
				onRefresh();
				break;
			case EVENT_ALL_LOADER_ID:
				//init 1 time for special tab
				mInitAllFragment = false;
				break;
		}
		updateHeader();
		display();
	}

	// trigger
	@Override
	public void onRefreshAuto(int refreshTime, long nowTime) {
		// Reloads when no event is loaded yet. It also reloads when the event still needs
		// refreshing, the fragment is visible, and the gap since the last load exceeds
		// refreshTime. For example, with refreshTime 30000 and a last load at 100000, a tick at
		// 125000 is skipped and a tick at 131000 reloads.
		if (mEvent == null || (EventUtils.shouldRefresh(mEvent) && ((nowTime - mLastRefresh) > refreshTime) && isVisible())) {
			onRefresh();
		}
	}

	private void onRefresh() {
		// The flag is set first. When the fragment is not added it stays set, and onResume
		// retries. Load errors are recorded, and the timestamp moves even when there was no id to
		// load.
		toRefresh = true;
		if(isAdded()) {
			mDataType = Event.DataType.ALL;
			try {
				if (mEvent != null && mEvent.getId() != null)
					EventLoader.getData(getContext(), EVENT_ALL_LOADER_ID, mEvent.getId(), mDataType, mSportId, this);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				Log.e("ZALVOTIX", "", e);
			}
			toRefresh = false;
			mLastRefresh = System.currentTimeMillis();
		}
	}

	/**
	 * Swipe-to-refresh is allowed only when the header is fully expanded. Any collapse at all
	 * blocks it.
	 */
	public boolean canSwipeToRefresh() {
		return mCollapseRatio == 0;
	}

	@Override
	public View getBannerParent() {
		// Returns the banner's inner view while attached and null otherwise, so no ad goes into a
		// detached layout.
		return isAdded()?mBanner.getAddapptrBanner():null;
	}

	/**
	 * Replaces any running countdown with one that ticks every second from timeInMillis. The
	 * caller starts it only when less than a whole day remains before kick-off.
	 */
	private void displayCount(long timeInMillis){
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = new CountDownTimer(timeInMillis,1000){
			@Override
			public void onTick(long millisUntilFinished){
				NumberFormat formatter = new DecimalFormat("00");
				// The fields come from integer division with two-digit formatting and a trailing
				// apostrophe. Leading zero units are dropped: 3725000 ms shows 01:02:05', 125000
				// ms shows 02:05', and 5000 ms shows 05'. Hours wrap at 24.
				long second = (millisUntilFinished / 1000) % 60;
				long minute = (millisUntilFinished / (1000 * 60)) % 60;
				long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                String diff;

				// Each tick resets the text size, undoing the smaller size that onFinish may have
				// set earlier.
				mCountTextView.setTextSize(18);

				if(hour > 0) {
					diff = formatter.format(hour) + ":" + formatter.format(minute) + ":" + formatter.format(second)+ "'";
				}else {
					if(minute > 0) {
						diff = formatter.format(minute) + ":" + formatter.format(second)+ "'";
					}else{
						diff = formatter.format(second)+ "'";
					}
				}
                mCountTextView.setText(diff);
			}
			@Override
			public void onFinish(){
				// When the countdown ends on a match that is still incoming and has a set coverage
				// other than 1, the text switches to the kick-off word at a smaller size.
				// Otherwise the last tick's text stays.
				if(getContext() != null && isAdded()) {
					if (mEvent.getState() == Event.State.INCOMMING && mEvent.getCoverage() != null && mEvent.getCoverage().intValue() != 1) {
						mCountTextView.setText(getContext().getResources().getString(R.string.MATCH_BEGIN_WORD));
						mCountTextView.setTextSize(14);
					}
				}
			}
		}.start();
	}


	//********************************
	//** LISTENER
	//********************************

	public interface Listener {
		/**
		 * Implemented by the host activity. It is called with the tapped team and the sport id.
		 */
		void EventFragment_onTeamSelected(Team team, int sportId);
	}
}
