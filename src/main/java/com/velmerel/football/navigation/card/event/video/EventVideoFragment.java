/*
 * Shows the videos of one match event, with a one-time animated "search" reveal before the list is
 * first shown for that event. The event and sport id arrive as fragment arguments. Every new
 * event, whether from the arguments, a swipe-refresh load returned to onSuccess, or a parent push
 * through update, goes through setEvent, which derives the event id, hands the event to the
 * adapter and updates the loading and no-data views. A per-event timestamp in shared preferences
 * records that the reveal has been seen. A refresh asked for while the fragment is not visible is
 * kept in a flag and run again when it becomes visible.
 */
package com.velmerel.football.Navigation.Card.Event.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

/**
 * A {@link Fragment} subclass.
 */
public class EventVideoFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument keys read back in onCreate; PREF_VIDS names the preferences file holding first-view
     * timestamps keyed by the event id as a string.
     */
    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";
    public static final String PREF_VIDS = "pref_videos";

    /**
     * Falls back to 0 when the event or its id is missing, so every event without an id shares the
     * preference key "0".
     */
    private int mEventId;
    private Event mEvent;

    /**
     * Set at the start of each onRefresh and cleared only once a load has been issued, so
     * setUserVisibleHint can replay a refresh skipped while hidden.
     */
    private boolean toRefresh = false;
    private long mLastRefresh = System.currentTimeMillis();

    private int mSportId;

    private View mLoadingContainerV;
    private TextView mNoData;
    private RecyclerView mVideoListRV;
    private EventVideoAdapter mEventVideoAdapter;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;

    private static final int EVENT_LOADER_ID = 1;

    private SocialNetworkCardView mSocialNetwork;
    private FirstScoreCardView firstScoreCardView;

    SharedPreferences mSharedPreferences;

    View mRequestSearch;
    Button mSearch;
    TextView mSearchResultText;
    RelativeLayout mSearchResultContainer;

    TextView mSearchTeamsName;
    TextView mVidsFound;

    TextView mSearchVidsSubtitle;
    TextView mClickableLegal;
    ImageView youtubeIV;

    public EventVideoFragment() {
        // Required empty public constructor
        Tracker.log("EventVideoFragment");
    }

    /**
     * Use this factory method to create a new EventVideoFragment with event passed.
     *
     * @return A new instance of EventVideoFragment.
     */
    public static EventVideoFragment getInstance(Event pEvent, int pSportId) {
        // Everything goes into the arguments Bundle so the fragment can be rebuilt by the system
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putParcelable(EVENT_ARGUMENT, pEvent);
        args.putInt(SPORT_ID_KEY, pSportId);
        EventVideoFragment f = new EventVideoFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mEvent stays null and mSportId stays 0.
        Bundle args = this.getArguments();
        if (args != null) {
            this.mEvent = args.getParcelable(EVENT_ARGUMENT);
            this.mSportId = args.getInt(SPORT_ID_KEY);
        }

        // The adapter has to exist before setEvent runs, because setEvent passes the event to it.
        this.mEventVideoAdapter = new EventVideoAdapter(this.mSportId);

        // At this point no views are inflated, so display() finds null views and only the adapter
        // and mEventId change.
        this.setEvent(mEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.event_detail_video_fragment, container, false);

        mRequestSearch = v.findViewById(R.id.request_search);
        mSearch = v.findViewById(R.id.search_video);

        mSearchVidsSubtitle = v.findViewById(R.id.search_vids_subtitle);
        mSearchTeamsName = v.findViewById(R.id.search_teams_name);

        mVidsFound = v.findViewById(R.id.vids_found);
        mClickableLegal = v.findViewById(R.id.clickable_text_legal);

        mSearchResultText = v.findViewById(R.id.result_search_vids);
        mSearchResultContainer = v.findViewById(R.id.search_result_container);

        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_video_fragment_refresh);

        mLoadingContainerV = v.findViewById(R.id.event_detail_video_fragment_loading_container);

        mNoData = v.findViewById(R.id.event_detail_video_fragment_no_data);

        mVideoListRV = v.findViewById(R.id.event_detail_video_list);

        mSocialNetwork = v.findViewById(R.id.event_detail_video_social);
        firstScoreCardView = v.findViewById(R.id.event_detail_video_fragment_first_score_card_view);

        mSharedPreferences = v.getContext().getSharedPreferences(PREF_VIDS, Context.MODE_PRIVATE);

        // The reveal flow is used only when the selected tab is not the video tab and no timestamp
        // is stored for this event. For example, event 42 never opened from another tab reads 0
        // and gets the search button; once the reveal finishes, a timestamp is stored and later
        // visits show the list directly.
        if (Parameters.getInstance().getSetSelectedTab() != Event.DataType.VIDEO &&
                mSharedPreferences.getLong(String.valueOf(mEventId), 0) == 0) {
            firstTimeSearchVids();
        } else {
            showVidsWithoutSearch();
        }

        // The legal block is an included layout that reuses the ids clickable_text_legal and
        // youtube, so its views are looked up inside the include to get its own copies.
        View inclLegal = v.findViewById(R.id.inc_legal);
        TextView clickableTxtTV = inclLegal.findViewById(R.id.clickable_text_legal);
        youtubeIV = v.findViewById(R.id.youtube);
        ImageView youtubeLegalIV = inclLegal.findViewById(R.id.youtube);


        // Both legal texts, the top one and the one in the include, open the mail composer.
        clickableTxtTV.setOnClickListener(v1 -> createEmail());
        mClickableLegal.setOnClickListener(v12 -> createEmail());

        // night mode value 2 selects the white logo
        if (getContext() != null &&
                Parameters.getNightMode(getContext()) == 2) {
            youtubeIV.setImageDrawable(getResources().getDrawable(R.drawable.logo_youtube_white));
            youtubeLegalIV.setImageDrawable(getResources().getDrawable(R.drawable.logo_youtube_white));
        } else {
            youtubeIV.setImageDrawable(getResources().getDrawable(R.drawable.logo_youtube));
            youtubeLegalIV.setImageDrawable(getResources().getDrawable(R.drawable.logo_youtube));
        }

        return v;
    }

    /**
     * Skips the reveal: hides the search panel, shows the list, sets the "N videos" subtitle or
     * hides it when there are none, and stores the first-view timestamp if none is stored yet.
     */
    private void showVidsWithoutSearch() {
        mRequestSearch.setVisibility(View.GONE);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            if (mEvent != null && mEvent.getVideoList() != null && mEvent.getVideoList().size() > 0) {
                mSearchResultText.setText(String.format(Locale.getDefault(),
                        getString(R.string.VIDEOSEARCH_RESULT_SUBTITLE), String.valueOf(mEvent.getVideoList().size())));
            } else {
                mSearchResultText.setVisibility(View.GONE);
            }
            // Written only once, so the stored value stays the time of the first view.
            if (mSharedPreferences.getLong(String.valueOf(mEventId), 0) == 0) {
                mSharedPreferences.edit().putLong(String.valueOf(mEventId), System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * Sets up the reveal. Clicking the button fades it out over 200 ms and then shows the result
     * container, and the found count animates. After 2000 ms the whole panel slides down by its
     * own height and fades over 300 ms. When that finishes the panel is hidden, the timestamp is
     * stored, and either the list or the no-data text is shown.
     */
    private void firstTimeSearchVids() {

        if (mEvent != null && mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null) {
            mSearchVidsSubtitle.setText(String.format(Locale.getDefault(),
                    getString(R.string.VIDEOSEARCH_SUBTITLE),
                    mEvent.getHomeTeam().getName().concat(" - ").concat(mEvent.getAwayTeam().getName())));
        }

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSearch.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The callback fires 200 ms later, when the fragment may no longer be
                        // attached; getString throws when it is not attached.
                        if (isAdded()) {
                            mSearch.setVisibility(View.GONE);
                            mSearchResultContainer.setVisibility(View.VISIBLE);

                            mSearchTeamsName.setText(String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_VIDEO), mEvent.getHomeTeam().getName()
                                    .concat(" - ")
                                    .concat(mEvent.getAwayTeam().getName())));
                        }
                    }
                });

                // With no videos the count is set straight to 0, with no count animation.
                if (mEvent.getVideoList() != null && mEvent.getVideoList().size() > 0) {
                    countAnimation(mEvent.getVideoList().size());
                    mSearchResultText.setText(String.format(Locale.getDefault(),
                            getString(R.string.VIDEOSEARCH_RESULT_SUBTITLE), String.valueOf(mEvent.getVideoList().size())));
                } else {
                    mVidsFound.setText(String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_VIDEO_FOUND), String.valueOf(0)));
                }

                // The 2000 ms delay is longer than the 1600 ms count animation, so the final count
                // is visible before the panel leaves.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRequestSearch.animate().translationY(mRequestSearch.getHeight()).alpha(0.0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mRequestSearch.setVisibility(View.GONE);

                                        // Same write-once check as in showVidsWithoutSearch.
                                        if (mSharedPreferences.getLong(String.valueOf(mEventId), 0) == 0) {
                                            mSharedPreferences.edit().putLong(String.valueOf(mEventId), System.currentTimeMillis()).apply();
                                        }

                                        // With an empty list the no-data message takes the list's
                                        // place; a list still loading keeps the list shown.
                                        if (mEvent.getVideoList() == null || mEvent.getVideoList().size() > 0) {
                                            mNoData.setVisibility(View.GONE);
                                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            mNoData.setVisibility(View.VISIBLE);
                                            mSwipeRefreshLayout.setVisibility(View.GONE);
                                        }

                                    }
                                });
                    }
                }, 2000);

            }
        });
    }

    /**
     * Counts the found number up from 0 over 1600 ms. The start and end values are Integers, so
     * getAnimatedValue returns an Integer and the cast unboxes it; for 8 videos the text steps
     * through 0 to 8.
     */
    private void countAnimation(int vidsFoundNumber) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, vidsFoundNumber);
        animator.setDuration(1600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Update ticks can keep arriving after the fragment is detached, and getString
                // needs it attached.
                if (isAdded()) {
                    mVidsFound.setText(String.format(Locale.getDefault(),
                            getString(R.string.VIDEOSEARCH_VIDEO_FOUND),
                            String.valueOf(((int) animation.getAnimatedValue()))));
                }
            }
        });
        animator.start();
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps, with the recipient
     * taken from a string resource. If no app can handle it, the error is only logged and the user
     * sees nothing.
     */
    private void createEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.VIDEOSEARCH_MENTION_LINK)});
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ZALVOTIX", "", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter was created in onCreate and has already received the event through setEvent.
        this.mVideoListRV.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mVideoListRV.setNestedScrollingEnabled(false);
        this.mVideoListRV.setAdapter(mEventVideoAdapter);

        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        // Walks up the parent chain to the nearest EventFragment ancestor; ff ends as null if
        // there is none.
        EventFragment f = null;
        Fragment ff = this.getParentFragment();
        while (ff != null && !(ff instanceof EventFragment)) {
            ff = ff.getParentFragment();
        }
        f = (EventFragment) ff;

        final EventFragment f2 = f;
        // Parsed as a || (b && c): swiping is blocked while the list can still scroll up, or when
        // the ancestor EventFragment refuses. With no ancestor, only the list position matters.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> mVideoListRV.canScrollVertically(-1) || f2 != null && !f2.canSwipeToRefresh());

        this.mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_VIDEO_TITLE)));

        if (this.firstScoreCardView != null) {
            firstScoreCardView.setOnClickListener(v -> {
                // Opens the first previous event in a record dialog, using the same sport id.
                if (getFragmentManager() != null && mEvent.getPreviousEventsList().size() > 0) {
                    EventFragmentSoccer fr = EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), fr);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first-score card shows only when the event has previous events; otherwise it is
        // hidden.
        if (this.firstScoreCardView != null) {
            if (this.mEvent != null && this.mEvent.getPreviousEventsList() != null && !this.mEvent.getPreviousEventsList().isEmpty()) {
                this.firstScoreCardView.setData(this.mEvent);
            } else {
                this.firstScoreCardView.setVisibility(View.GONE);
            }
        }
        // Views now exist, so display can apply the current event's state to them.
        this.display();


    }

    /**
     * The only place mEvent changes after onCreate, fed by onCreate, onSuccess and update.
     */
    private void setEvent(Event pEvent) {
        this.mEvent = pEvent;
        if (this.mEvent != null && this.mEvent.getId() != null) {
            this.mEventId = this.mEvent.getId();
        } else {
            this.mEventId = 0;
        }
        this.mEventVideoAdapter.setEvent(pEvent);
        this.display();
    }

    /**
     * Acts only once the video list is non-null: it hides the loader, then shows the no-data text
     * for an empty list and hides it otherwise. A null list leaves the loader as it is, and the
     * swipe layout is not touched.
     */
    private void display() {
        if (this.mEvent != null && this.mEvent.getVideoList() != null) {
            if (this.mLoadingContainerV != null)
                this.mLoadingContainerV.setVisibility(View.GONE);
            if (this.mEvent.getVideoList().size() != 0) {
                if (this.mNoData != null)
                    this.mNoData.setVisibility(View.GONE);
            } else {
                if (this.mNoData != null)
                    this.mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Public hook that does nothing before the view is inflated.
     */
    public void updateViewSocialNetwork() {
        if (this.mSocialNetwork != null) {
            this.mSocialNetwork.update();
        }
    }

    /**
     * Loads the VIDEO data of this event through EventLoader, with the result coming back in
     * onSuccess. If the fragment is not added or not visible, toRefresh stays true for
     * setUserVisibleHint.
     */
    @Override
    public void onRefresh() {
        this.toRefresh = true;
        if (isAdded() && this.getUserVisibleHint()) {
            if (this.mEvent != null && this.mEvent.getId() != null) {
                try {
                    EventLoader.getData(this.getContext(), EVENT_LOADER_ID, this.mEvent.getId(), Event.DataType.VIDEO, this.mSportId, this);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
                // Reached even when getData threw, because the exception is caught; that refresh
                // is then not replayed.
                this.toRefresh = false;
                this.mLastRefresh = System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs a refresh that was deferred while the fragment was hidden, as soon as it becomes
     * visible.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && this.toRefresh) {
            this.onRefresh();
        }
    }

    /**
     * Stops the swipe spinner before applying the loaded event.
     */
    @Override
    public void onSuccess(int pLoaderId, Event pEvent) {
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.setEvent(pEvent);
    }

    /**
     * Event pushed by the parent screen; pOnlyLiveScoreUpdated is not used, and every update goes
     * through setEvent.
     */
    @Override
    public void update(Event pEvent, boolean pOnlyLiveScoreUpdated) {
        this.setEvent(pEvent);
    }

}
