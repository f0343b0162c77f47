/*
 * Lists a competition's news with pull-to-refresh, periodic auto-refresh and ad banners placed
 * between items. onCreate reads the competition call id and builds the adapter, onCreateView
 * builds the list and the ad scroll listener, and onActivityCreated starts the first load. Each
 * successful load comes back through onSuccess to updateUI, which copies the news into a new list,
 * inserts banners, and hands that one list to both the scroll listener and the adapter. The
 * toRefresh and mLastRefresh fields decide when onRefreshAuto may reload. Tapping an item opens a
 * detail dialog that targets this fragment, and cancelling that dialog reloads the list; pause,
 * resume and destroy are passed on to the banners and the scroll listener.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.CompetitionNewsLoader;

import java.util.ArrayList;
import java.util.List;

public class CompetitionNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CompetitionNewsLoader.Listener, OnRefreshAutoListener {
    /**
     * Request code the detail dialog uses to send its result back to onActivityResult.
     */
    private static final int DETAIL_DIALOG_FRAGMENT = 1;

    private static final String TAB_POSITION = "tab_position";
    private static final String COMPETITION_CALL_ID_ARGUMENT = "competitionCallId";
    private static final String COMPETITION_ID_ARG = "competition_id";
    private static final String COMPETITION_ID_KEY = "competition_id_key";

    private RecyclerView mCompetitionListRV;

    private TextView mErrText;
    private View mLoading;
    private View mError;
    private int mCompetitionCallId;

    private CompetitionNewsAdapter mAdapter;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;

    /**
     * The same loader id is used for the first load and for every refresh.
     */
    private static final int LOADER_ID = 655671112;
    private int count = 3;

    private boolean stopLoader = false;
    /**
     * True while a load is pending. It starts true so that no auto-refresh runs before the first
     * result, and onSuccess or a failed refresh sets it back to false.
     */
    private boolean toRefresh = true;
    /**
     * Start time in milliseconds of the last manual or automatic refresh; onRefreshAuto measures
     * its interval from here.
     */
    private long mLastRefresh = 0;

    /**
     * The same instance is shared with the adapter and the scroll listener, so inserting banners
     * into it changes what both of them see; it stays null until the first successful load.
     */
    private List<Object> mNewsList;
    private AddapptrAdReloadingRecylclerViewScrollListener scrollListener;

    /**
     * Opens the detail dialog only when a fragment manager exists and no dialog with the same tag
     * is already shown, so quick taps do not stack dialogs.
     */
    CompetitionNewsAdapter.CompetitionNewsAdapterListener mListener =  newsId ->{
        TrackerManager.track(getContext(), "competition-news-details",  ServiceConfig.sportId);
        if (getFragmentManager() != null) {
            NewsDetailDialogFragment newsDetailDialogFragment = NewsDetailDialogFragment.newInstance(newsId, ServiceConfig.sportId);
            // Making this fragment the target routes the dialog's result to onActivityResult with
            // DETAIL_DIALOG_FRAGMENT.
            newsDetailDialogFragment.setTargetFragment(CompetitionNewsFragment.this, DETAIL_DIALOG_FRAGMENT);
            if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                newsDetailDialogFragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
            }
        }
    };

    public CompetitionNewsFragment() {
        Tracker.log("CompetitionNewsFragment");
    }

    /**
     * The call id goes into the arguments bundle so it is still available when the fragment is
     * recreated.
     */
    public static CompetitionNewsFragment getInstance(int competitionCallId) {
        CompetitionNewsFragment instance = new CompetitionNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COMPETITION_CALL_ID_ARGUMENT, competitionCallId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            mCompetitionCallId = getArguments().getInt(COMPETITION_CALL_ID_ARGUMENT);
        }
        // The adapter is built once per fragment instance and attached again in onViewCreated each
        // time the view is recreated.
        mAdapter = new CompetitionNewsAdapter(getContext(), mListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() != null) {
            // Starts the first load; its result arrives in onSuccess.
            CompetitionNewsLoader.getData(getContext(), LOADER_ID, Favoris.getToken(getContext()), mCompetitionCallId, this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mCompetitionListRV = (RecyclerView) view.findViewById(R.id.fragment_news_list_rv);
        mSwipeRefreshLayout = (SwipeRefreshLayoutWithDelegate) view.findViewById(R.id.fragment_news_list_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mLoading = (View) view.findViewById(R.id.fragment_news_loading_container);
        mError = (View) view.findViewById(R.id.fragment_news_error);
        mErrText = (TextView) view.findViewById(R.id.fragment_news_error_text);
        mError.setVisibility(View.GONE);

        // Phones get a single vertical column, other devices a two-column grid.
        if(getResources().getBoolean(R.bool.is_phone)){
            mCompetitionListRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else{
            mCompetitionListRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }
        mCompetitionListRV.setHasFixedSize(true);

        // mNewsList is still null the first time the view is built; updateUI passes the real list
        // to the listener through setListModels.
        scrollListener = new AddapptrAdReloadingRecylclerViewScrollListener(mNewsList);
        mCompetitionListRV.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCompetitionListRV.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail dialog reloads the list.
        if (requestCode == DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED) {
            onRefresh();
        }
    }

    @Override
    public void onSuccess(int callId, List<News> response) {
        toRefresh = false;
        // When the view does not exist, the result is not shown, but toRefresh has already been
        // cleared.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Copies the response into a new list of Object so that banners can be inserted
            // without changing the loader's list.
            updateUI(new ArrayList<>(response));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the banners' ads, so each banner row is rebound here and
        // onBindViewHolder attaches its view again.
        if (mNewsList != null ) {
            for (int i = 0; i < mNewsList.size(); i++){
                if (mNewsList.get(i) instanceof AddapptrInFeedBanner ){
                    mAdapter.notifyItemChanged(i);
                }
            }
        }

        if (scrollListener != null) {
            scrollListener.onResume();
            // Calls onScrolled directly with a vertical offset of 10, so the listener runs without
            // waiting for the user to scroll.
            scrollListener.onScrolled(mCompetitionListRV, 0, 10);
        }
    }

    @Override
    public void onPause() {
        // The scroll listener is paused before each banner's ad is removed.
        if (scrollListener != null) {
            scrollListener.onPause();
        }
        if (mNewsList != null ) {
            for (Object o : mNewsList){
                if (o instanceof AddapptrInFeedBanner){
                    ((AddapptrInFeedBanner)o).removeAd();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is dropped and each banner gets its destroy call before the fragment
        // finishes.
        scrollListener = null;
        if (mNewsList != null ) {
            for (Object o : mNewsList){
                if (o instanceof AddapptrInFeedBanner){
                    ((AddapptrInFeedBanner)o).onActivityDestroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // An IllegalStateException from starting the load stops the spinner and clears toRefresh,
        // so auto-refresh can try again later.
        try {
            // The timestamp is set before the load starts, so the interval in onRefreshAuto is
            // measured from the start of the request.
            mLastRefresh = System.currentTimeMillis();
            if (getContext() != null) {
                CompetitionNewsLoader.getData(getContext(), LOADER_ID, Favoris.getToken(getContext()), mCompetitionCallId, this);
            }
        } catch (IllegalStateException e) {
            Log.e("ZALVOTIX", "", e);
            toRefresh = false;
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefreshAuto(int minBetweenRefresh, long currentTimeMillis) {
        // Reloads only when no load is pending, the interval has passed and the fragment is
        // visible. Example: with minBetweenRefresh 60000, mLastRefresh 100000 and now 170000, the
        // difference is 70000, which is over 60000, so it reloads.
        if (!toRefresh && currentTimeMillis - mLastRefresh > minBetweenRefresh  && isVisible()) {
            // Auto-refresh is skipped while the detail dialog is open.
            if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null){
                toRefresh = true;
                onRefresh();
            }
        }
    }

    /**
     * Changes the given list in place, because mNewsList and newsModels are the same object.
     */
    private void updateUI(List<Object> newsModels) {
        mNewsList = newsModels;

        if (Parameters.getInstance().isShowAd()
                && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {

            // lenI keeps the original item count, so the loop ignores the growth caused by its own
            // inserts. Example: with ADS_NATIV_NEWS_FIRST 1, ADS_NATIV_NEWS_FREQUENCY 3 and 8
            // news, i = 0 and i = 4 match, which inserts banners at indices 1 and 5.
            for (int i = 0, lenI = newsModels.size(); i < lenI; i++) {
                if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                    // The index the banner is inserted at is also passed to its constructor.
                    AddapptrInFeedBanner addapptrInFeedBanner = new AddapptrInFeedBanner(onAdLoadListener(), (Parameters.ADS_NATIV_NEWS_FIRST + i),
                            LiveFootball.getInFirstFeedBannerPlacement(), null);
                    mNewsList.add(Parameters.ADS_NATIV_NEWS_FIRST + i, (addapptrInFeedBanner));
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.setListModels(mNewsList);
        }

        // An empty result shows the error view and clears the adapter's previous items.
        if (mNewsList == null || mNewsList.size() == 0) {
            mError.setVisibility(View.VISIBLE);
            mAdapter.setNewsList(mNewsList);
        } else {
            mError.setVisibility(View.GONE);
            mAdapter.setNewsList(mNewsList);
        }

        // The loading view is hidden after every result, whether the list is empty or not.
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Each banner gets its own listener; when its request finishes, the row at the reported
     * position is rebound so that the ad can be displayed.
     */
    private AddapptrAdLoadListener onAdLoadListener() {
        return new AddapptrAdLoadListener() {
            @Override
            public synchronized void onRequestCompleted(int position) {
                mAdapter.notifyItemChanged(position);
            }
        };
    }
}
