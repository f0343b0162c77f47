/*
 * Shows news about a match's two teams in a list, with in-feed ad banners inserted when ads are
 * enabled. onCreate reads the event and sport id from the arguments and keeps both team ids and
 * the match day. The first load in onActivityCreated, a pull-to-refresh or an automatic refresh
 * asks EventNewsLoader for news, and onSuccess passes the result through updateUI into
 * TeamNewsAdapter. The list, banner objects included, is shared with the ad-reloading scroll
 * listener, and the pause, resume and destroy callbacks remove, redraw and destroy those banners.
 * Tapping a news item opens a detail dialog, and cancelling that dialog triggers a refresh.
 */
package com.velmerel.football.Navigation.Card.Event.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.AddapptrAdLoadListener;
import com.velmerel.football.Composants.AddapptrAdReloadingRecylclerViewScrollListener;
import com.velmerel.football.Composants.AddapptrInFeedBanner;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsDetailDialogFragment;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsPronoDetailDialogFragment;
import com.velmerel.football.Navigation.Card.Team.news.TeamNewsAdapter;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.EventNewsLoader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class EventNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EventNewsLoader.Listener, OnRefreshAutoListener, EventUpdateListener {

    private static final String SPORT_ID_KEY = "sportId";
    private static final String EVENT_ARGUMENT = "eventId";
    /**
     * Request id passed with every EventNewsLoader call made by this fragment.
     */
    private static final int LOADER_ID = 655671;
    /**
     * Request code for the detail dialog's target-fragment result, checked in onActivityResult.
     */
    private static final int DETAIL_DIALOG_FRAGMENT = 1;

    private RecyclerView mNewsListRV;
    private TeamNewsAdapter mAdapter;
    /**
     * Zero means the team was absent. News is requested only when both ids are non-zero.
     */
    private int mHomeTeamid = 0;
    private int mAwayTeamid = 0;
    private int mSportId;
    private View mLoading;
    private View mError;
    /**
     * Mixes News items with AddapptrInFeedBanner objects. It stays null until the first successful
     * load.
     */
    private List<Object> mNewsList;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private AddapptrAdReloadingRecylclerViewScrollListener scrollListener;
    /**
     * Time of the last manual or automatic refresh, used by onRefreshAuto to space out refreshes.
     */
    private long mLastRefresh = 0;
    /**
     * Starts true and turns false only in onSuccess, so automatic refresh stays off until data
     * first arrives. onRefreshAuto sets it back to true before reloading, which blocks further
     * automatic refreshes until that load succeeds.
     */
    private boolean toRefresh = true;
    private Event mEvent;
    /**
     * When the match day D is known, news is requested for the window from D minus two days to D
     * plus one day.
     */
    private LocalDate dateOfEvent = null;

    public EventNewsFragment() {
        Tracker.log("EventNewsFragment");
    }

    /**
     * The event and sport id travel in the arguments bundle, so they survive recreation of the
     * fragment.
     */
    public static EventNewsFragment getInstance(Event event, int sportId) {
        Bundle args = new Bundle();

        args.putParcelable(EVENT_ARGUMENT, event);
        args.putInt(SPORT_ID_KEY, sportId);
        EventNewsFragment fragment = new EventNewsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens the news detail dialog (prono or regular) unless one is already shown
     */
    TeamNewsAdapter.TeamNewsAdapterListener mListener = (newsId, isProno) -> {
        // The tap is tracked before the fragment manager check, so it is counted even when no
        // dialog can be shown.
        TrackerManager.track(getContext(), "news-news-details", mSportId);

        if (getFragmentManager() == null)
            return;

        if (isProno) {
            NewsPronoDetailDialogFragment newsPronoDetailFragment = NewsPronoDetailDialogFragment.newInstance(newsId, mSportId);
            newsPronoDetailFragment.setTargetFragment(EventNewsFragment.this, DETAIL_DIALOG_FRAGMENT);

            // Both dialog kinds share NewsDetailDialogFragment.TAG, so only one detail dialog of
            // either kind is open at a time. When one already exists, the new instance is simply
            // not shown.
            if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null)
                newsPronoDetailFragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
        } else {
            NewsDetailDialogFragment newsDetailFragment = NewsDetailDialogFragment.newInstance(newsId, mSportId);

            newsDetailFragment.setTargetFragment(EventNewsFragment.this, DETAIL_DIALOG_FRAGMENT);

            if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null)
                newsDetailFragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            mEvent = getArguments().getParcelable(EVENT_ARGUMENT);
            mSportId = getArguments().getInt(SPORT_ID_KEY);

            if (mEvent != null) {
                if (mEvent.getHomeTeam() != null) {
                    mHomeTeamid = mEvent.getHomeTeam().getId();
                }
                if (mEvent.getAwayTeam() != null) {
                    mAwayTeamid = mEvent.getAwayTeam().getId();
                }

                // Only the date part of the event time is kept, for the request window.
                dateOfEvent = mEvent.getDateTime().toLocalDate();
            }
        }
        // The adapter is created before any view exists and is attached in onViewCreated.
        mAdapter = new TeamNewsAdapter(getContext(), mListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load, which runs after onCreateView, so the error and loading views already exist.
        // Without both team ids, the error view is shown instead.
        if (getContext() != null && mHomeTeamid != 0 && mAwayTeamid != 0) {
            if (dateOfEvent != null) {
                EventNewsLoader.getData(getContext(),
                        LOADER_ID,
                        dateOfEvent.minusDays(2),
                        dateOfEvent.plusDays(1),
                        Favoris.getToken(getContext()),
                        mHomeTeamid,
                        mAwayTeamid,
                        mSportId,
                        this);
            } else {
                EventNewsLoader.getData(getContext(),
                        LOADER_ID,
                        null,
                        null,
                        Favoris.getToken(getContext()),
                        mHomeTeamid,
                        mAwayTeamid,
                        mSportId,
                        this);
            }
        } else {
            mError.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_news, container, false);

        mNewsListRV = layout.findViewById(R.id.fragment_news_list_rv);
        mSwipeRefreshLayout = layout.findViewById(R.id.fragment_news_list_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLoading = layout.findViewById(R.id.fragment_news_loading_container);

        mError = layout.findViewById(R.id.fragment_news_error);
        mError.setVisibility(View.GONE);

        // Phones get a single column and other devices a two-column grid, chosen by the is_phone
        // boolean resource.
        if (getResources().getBoolean(R.bool.is_phone)) {
            mNewsListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mNewsListRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        mNewsListRV.setHasFixedSize(true);
        // mNewsList is still null when the view is first created; updateUI later gives the real
        // list through setListModels.
        scrollListener = new AddapptrAdReloadingRecylclerViewScrollListener(mNewsList);
        mNewsListRV.addOnScrollListener(scrollListener);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNewsListRV.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DETAIL_DIALOG_FRAGMENT: {
                // A cancelled detail dialog reloads the news list. Other result codes do nothing.
                if (resultCode == Activity.RESULT_CANCELED)
                    this.onRefresh();

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner rows are redrawn on resume because onPause removed their ads.
        if (mNewsList != null) {
            for (int i = 0; i < mNewsList.size(); i++) {
                if (mNewsList.get(i) instanceof AddapptrInFeedBanner) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onResume();

            // Right after the listener resumes, it is fed a synthetic vertical scroll of 10.
            scrollListener.onScrolled(mNewsListRV, 0, 10);
        }
    }

    @Override
    public void onPause() {
        // The scroll listener is paused and every banner's ad is removed before super.onPause
        // runs.
        if (scrollListener != null) {
            scrollListener.onPause();
        }

        if (mNewsList != null) {

            for (Object item : mNewsList) {
                if (item instanceof AddapptrInFeedBanner) {
                    ((AddapptrInFeedBanner) item).removeAd();
                }
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener reference is dropped, and every banner gets onActivityDestroy before
        // super.onDestroy.
        if (scrollListener != null) {
            scrollListener = null;
        }
        if (mNewsList != null) {
            for (Object item : mNewsList) {
                if (item instanceof AddapptrInFeedBanner) {
                    ((AddapptrInFeedBanner) item).onActivityDestroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        try {
            // The timestamp is taken before any check, so even a refresh that loads nothing
            // restarts the automatic refresh timer.
            mLastRefresh = System.currentTimeMillis();

            if (getContext() != null && mHomeTeamid != 0 && mAwayTeamid != 0) {
                if (dateOfEvent != null) {
                    EventNewsLoader.getData(getContext(),
                            LOADER_ID,
                            dateOfEvent.minusDays(2),
                            dateOfEvent.plusDays(1),
                            Favoris.getToken(getContext()),
                            mHomeTeamid,
                            mAwayTeamid,
                            mSportId,
                            this);
                } else {
                    EventNewsLoader.getData(getContext(),
                            LOADER_ID,
                            null,
                            null,
                            Favoris.getToken(getContext()),
                            mHomeTeamid,
                            mAwayTeamid,
                            mSportId,
                            this);
                }
            } else if (mSwipeRefreshLayout != null) {
                // No load will start, so nothing will reach onSuccess; the pull-to-refresh spinner
                // is stopped here instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException during a refresh is logged and the error view is shown.
            Log.e("ZALVOTIX", "", e);
            // The error and loading views are touched only when the swipe layout exists, which
            // means onCreateView has run.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mError.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refresh auto
     */
    @Override
    public void onRefreshAuto(int refreshAutoTimeInterval, long time) {
        // Reloads only when a load has succeeded since the last automatic refresh, more than
        // refreshAutoTimeInterval has passed since mLastRefresh, the fragment is visible and no
        // detail dialog is open. For example, with interval 60000 and a last refresh at 100000,
        // time 160001 reloads but 160000 does not.
        if (!toRefresh && (time - mLastRefresh) > refreshAutoTimeInterval && isVisible()) {

            if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                toRefresh = true;
                onRefresh();
            }
        }
    }

    /**
     * Event updates are ignored; the list changes only through loads.
     */
    @Override
    public void update(final Event event, boolean wifiEnabled) {

    }

    /**
     * Update UI with the loaded news, inserting in-feed ads when enabled
     */
    private void updateUI(List<Object> data) {
        // Banners from the previous list are removed and destroyed before the list is replaced.
        if (mNewsList != null) {
            for (Object item : mNewsList) {
                if (item instanceof AddapptrInFeedBanner) {
                    ((AddapptrInFeedBanner) item).removeAd();
                    ((AddapptrInFeedBanner) item).onActivityDestroy();
                }
            }
        }
        // The loader's copy is kept, and the ad insertion below grows it in place.
        mNewsList = data;

        if (Parameters.getInstance().isShowAd() &&
                Parameters.getInstance().getNativOrder() != null &&
                !Parameters.getInstance().getNativOrder().isEmpty()) {
            // nbItems is the size before any insertion, so the loop covers the original count
            // while the list grows. A banner goes in for each i that is a multiple of
            // ADS_NATIV_NEWS_FREQUENCY + 1, at index ADS_NATIV_NEWS_FIRST + i, which is also the
            // banner's feed index. For example, with frequency 4 and first 2 over 10 news items,
            // banners land at indices 2 and 7, for i = 0 and i = 5.
            int nbItems = mNewsList.size();
            for (int i = 0; i < nbItems; i++) {
                if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                    AddapptrInFeedBanner feedBanner =
                            new AddapptrInFeedBanner(this.onAdLoadListener(),
                                    Parameters.ADS_NATIV_NEWS_FIRST + i,
                                    LiveFootball.getInFirstFeedBannerPlacement(),
                                    null);
                    mNewsList.add(Parameters.ADS_NATIV_NEWS_FIRST + i, feedBanner);
                }
            }
        }
        if (scrollListener != null) {
            // The scroll listener gets the same list instance that the adapter shows.
            scrollListener.setListModels(mNewsList);
        }

        // An empty or null result shows the error view and leaves the adapter's previous list in
        // place.
        if (null == mNewsList || mNewsList.size() == 0) {
            mError.setVisibility(View.VISIBLE);
        } else {
            mError.setVisibility(View.GONE);
            mAdapter.setNewsList(mNewsList);
        }
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Refreshes the ad cell once its ad is loaded
     */
    private AddapptrAdLoadListener onAdLoadListener() {
        // feedIndex is the list index given to the banner when it was created, so only that row is
        // redrawn.
        return new AddapptrAdLoadListener() {
            @Override
            public synchronized void onRequestCompleted(int feedIndex) {

                mAdapter.notifyItemChanged(feedIndex);
            }
        };
    }

    @Override
    public void onSuccess(int requestId, List<News> data) {
        // Clearing toRefresh turns automatic refresh back on.
        toRefresh = false;
        // Data is applied only when the swipe layout exists. The loader's list is copied into an
        // Object list so that banners can be inserted.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            updateUI(new ArrayList<Object>(data));
        }
    }
}
