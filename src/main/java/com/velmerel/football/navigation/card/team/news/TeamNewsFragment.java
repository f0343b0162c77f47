/*
 * Shows one team's news in a pull-to-refresh list. The team and sport ids come from the arguments,
 * and TeamNewsLoader fetches the news when the activity is created and on each refresh. onSuccess
 * hands a copy of the result to updateUI, which interleaves in-feed banner objects when ads are
 * enabled and passes the same mixed list to both the adapter and the ad-reloading scroll listener.
 * Row clicks open a news or tip detail dialog targeted back at this fragment, and cancelling that
 * dialog triggers a reload. Resume, pause and destroy forward lifecycle events to the scroll
 * listener and every banner in the list.
 */
package com.velmerel.football.Navigation.Card.Team.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.velmerel.football.Navigation.Card.NewsDetail.NewsDetailDialogFragment;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsPronoDetailDialogFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.TeamNewsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Fragment to display list of News per team
 *
 */
public class TeamNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        TeamNewsLoader.Listener, OnRefreshAutoListener {

    /**
     * Identifier passed with every TeamNewsLoader request, for both the initial load and
     * refreshes.
     */
    private static final int LOADER_ID = 655671;

    private static final String TAB_POSITION="tab_position";
    private static final String TEAM_ID_KEY = "team_id_key";

    private static final String TEAM_ID_ARG="team_id";
    private static final String SPORT_ID="sport_id";


    private RecyclerView mNewsListRV;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;

    private View mLoading;
    private View mError;

    private TeamNewsAdapter mAdapter;

    private int mTeamId;
    private int mSportId;

    /**
     * Same list object the adapter and scroll listener receive, holding News and banner elements;
     * null until the first successful load.
     */
    private List<Object> mNewsList;

    /**
     * Wall-clock time of the last refresh request, compared with the timestamp passed to
     * onRefreshAuto.
     */
    private long mLastRefresh = 0;
    /**
     * Set to true before an automatic refresh and cleared in onSuccess; since it starts true,
     * automatic refreshes do nothing until a load has succeeded and none starts while an automatic
     * one is pending.
     */
    private boolean toRefresh = true;
    /**
     * Request code set on the detail dialogs and checked in onActivityResult.
     */
    private static final int DETAIL_DIALOG_FRAGMENT = 1;
    private AddapptrAdReloadingRecylclerViewScrollListener scrollListener;

    public TeamNewsFragment() {
        Tracker.log("TeamNewsFragment");
    }

    /**
     * Create and initialize instance of team news fragment
     *
     * @param idCompetition id of the team whose news are displayed
     * @param sport_id id of the sport
     * @return the created fragment
     */
    public static TeamNewsFragment getInstance(int idCompetition, int sport_id) {
        // The first argument is stored as the team id that onCreate reads back into mTeamId.
        TeamNewsFragment fragment = new TeamNewsFragment();
        Bundle args = new Bundle();
        args.putInt(TEAM_ID_ARG, idCompetition);
        args.putInt(SPORT_ID, sport_id);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTeamId = getArguments().getInt(TEAM_ID_ARG);
            mSportId = getArguments().getInt(SPORT_ID);
        }

        // mListener is a field initializer, so it is already set when the adapter is built here.
        mAdapter = new TeamNewsAdapter(getContext(),mListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() != null && getArguments() != null) {
            Bundle params = new Bundle();
            params.putInt(TEAM_ID_KEY, getArguments().getInt(TEAM_ID_ARG));
            // First load; the result arrives through onSuccess, which updates the list only once
            // the swipe layout from onCreateView exists.
            TeamNewsLoader.getData(getContext(), LOADER_ID, Favoris.getToken(getContext()), mTeamId, mSportId, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_news, container, false);

        mNewsListRV = (RecyclerView) view.findViewById(R.id.fragment_news_list_rv);

        mSwipeRefreshLayout = (SwipeRefreshLayoutWithDelegate) view.findViewById(R.id.fragment_news_list_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLoading = view.findViewById(R.id.fragment_news_loading_container);
        mError = view.findViewById(R.id.fragment_news_error);

        mError.setVisibility(View.GONE);

        RecyclerView.LayoutManager layoutManager = null;
        // Phones get a single-column list, larger screens a two-column grid.
        boolean isPhone = getResources().getBoolean(R.bool.is_phone);
        if (isPhone) {
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            layoutManager = new GridLayoutManager(getContext(), 2);
        }

        mNewsListRV.setLayoutManager(layoutManager);
        mNewsListRV.setHasFixedSize(true);

        // Add scroll listener to dynamically load ad
        scrollListener = new AddapptrAdReloadingRecylclerViewScrollListener(mNewsList);
        // On first creation mNewsList is still null here, because loading starts only in
        // onActivityCreated; updateUI later passes the loaded list through setListModels.
        mNewsListRV.addOnScrollListener(scrollListener);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNewsListRV.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail dialog that returns RESULT_CANCELED to this target reloads the list.
        if (requestCode ==  DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED) {
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNewsList != null) {
            // Rebinding each banner row lets onBindViewHolder reattach the banner view after
            // onPause called removeAd on it.
            for (int i = 0; i < mNewsList.size(); i++) {
                if(mNewsList.get(i) instanceof AddapptrInFeedBanner) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onResume();
            // A synthetic scroll with dy 10 runs the listener's scroll handling for rows already
            // on screen without waiting for the user to scroll.
            scrollListener.onScrolled(mNewsListRV, 0, 10);
        }
    }

    @Override
    public void onPause() {

        if (scrollListener != null) {
            // The scroll listener is paused before the banners are released, and both steps happen
            // before super.onPause().
            scrollListener.onPause();
        }

        if (mNewsList != null) {
            for (Object e : mNewsList) {
                if(e instanceof AddapptrInFeedBanner) {
                    ((AddapptrInFeedBanner) e).removeAd();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (scrollListener != null) {
            scrollListener = null;
        }

        if (mNewsList != null) {
            // Each banner is told the host is being destroyed; the list itself is kept.
            for (Object e : mNewsList) {
                if(e instanceof AddapptrInFeedBanner) {
                    ((AddapptrInFeedBanner) e).onActivityDestroy();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // An IllegalStateException raised while starting the load is logged instead of propagated.
        try {
            // Recorded before the request, so onRefreshAuto measures from when loading was asked
            // for, not from when it finished.
            mLastRefresh = System.currentTimeMillis();
            // Load data from server
            if (getContext() != null) {
                TeamNewsLoader.getData(getContext(), LOADER_ID, Favoris.getToken(getContext()), mTeamId, mSportId, this);
            }
        } catch (IllegalStateException e) {
            Log.e("ZALVOTIX", "", e);
        }
    }

    @Override
    public void onRefreshAuto(int timeBetweenRefresh, long timeLastMillisec) {
        // All conditions must hold: no automatic load pending, more than timeBetweenRefresh ms
        // since mLastRefresh, fragment visible, and no news detail dialog showing. Example: with a
        // 60000 ms interval and mLastRefresh 100000, a call at 170000 refreshes (70000 > 60000)
        // and one at 150000 does not.
        if (!toRefresh && (timeLastMillisec - mLastRefresh) > timeBetweenRefresh && isVisible() && getFragmentManager() != null
                && getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
            toRefresh = true;
            // Load data from server
            onRefresh();
        }
    }

    /**
     *
     * Update UI from new content received from server
     *
     * @param newsList : list of News
     */
    private void updateUI(List<Object> newsList) {
        // mNewsList and newsList are the same object from here on, so banners inserted below also
        // change newsList and count in its size.
        mNewsList = newsList;


        if(Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
            // The original length is captured before inserting, so the loop runs once per loaded
            // element and adds a banner whenever i is a multiple of ADS_NATIV_NEWS_FREQUENCY + 1,
            // starting at i = 0.
            int size = newsList.size();
            for(int i = 0 ; i < size ; i++ ) {
                if( (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1)) == 0) {
                    AddapptrInFeedBanner addapptrInFeedBanner = null;
                    addapptrInFeedBanner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                    // Each banner is inserted at ADS_NATIV_NEWS_FIRST + i, the same position it is
                    // built with and later reports to onRequestCompleted; that index must not
                    // exceed the list's current size, or add throws.
                    mNewsList.add(Parameters.ADS_NATIV_NEWS_FIRST + i, addapptrInFeedBanner);
                }
            }
        }

        if (scrollListener != null) {
            scrollListener.setListModels(mNewsList);
        }

        // With an empty response no banners are added, so the error view shows and the adapter
        // keeps whatever list it already had.
        if (newsList == null || newsList.size() == 0) {
            mError.setVisibility(View.VISIBLE);
        } else {
            mError.setVisibility(View.GONE);
            mAdapter.setNewsList((mNewsList));
        }

        mLoading.setVisibility(View.GONE);
    }

    /**
     * Ad interface to update adapter after ad was loaded
     */
    private AddapptrAdLoadListener onAdLoadListener() {
        // A new listener is created for each banner, so synchronized locks only that listener
        // instance.
        return new AddapptrAdLoadListener() {

            @Override
            public synchronized void onRequestCompleted(int adUpdatePosition) {
                // Rebinding the reported row runs the ad branch of onBindViewHolder, which
                // attaches the now-loaded banner view.
                mAdapter.notifyItemChanged(adUpdatePosition);
            }
        };
    }

    /**
     *
     *  Listener to open news detail according to the news type
     *
     */
    TeamNewsAdapter.TeamNewsAdapterListener mListener = (newsID, isProno) -> {
        // Every click is tracked, even when a matching dialog is already open and nothing new is
        // shown.
        TrackerManager.track(getContext(),"news-news-details",mSportId);
        if (getFragmentManager() != null) {
            if (isProno) {
                // Tip items open the tip detail dialog and others the regular one; each is
                // targeted at this fragment with DETAIL_DIALOG_FRAGMENT so its cancellation
                // reaches onActivityResult.
                final NewsPronoDetailDialogFragment pronoDetailFragment = (NewsPronoDetailDialogFragment.newInstance(newsID, mSportId));
                pronoDetailFragment.setTargetFragment(TeamNewsFragment.this, DETAIL_DIALOG_FRAGMENT);
                // Showing is skipped when a dialog with the same tag is already in the fragment
                // manager, so repeated clicks do not stack dialogs.
                if (getFragmentManager().findFragmentByTag(NewsPronoDetailDialogFragment.TAG) == null) {
                    pronoDetailFragment.show(getFragmentManager(), NewsPronoDetailDialogFragment.TAG);
                }
            } else {
                final NewsDetailDialogFragment detailFragment = (NewsDetailDialogFragment.newInstance(newsID, mSportId));
                detailFragment.setTargetFragment(TeamNewsFragment.this, DETAIL_DIALOG_FRAGMENT);
                if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    detailFragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
                }
            }
        }
    };
    @Override
    public void onSuccess(int requestId, List<News> newsList) {
        // Clearing the pending flag re-enables automatic refreshes.
        toRefresh = false;
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
            // The response is copied into a new ArrayList, so banners can be inserted without
            // changing the loader's list; if the view has not been created yet, the result is not
            // applied.
            updateUI(new ArrayList<>(newsList));
        }
    }
}
