/*
 * Shows one tab of a news feed in a RecyclerView, filtering items by the tab position from the
 * arguments (0 everything, 1 favorites, 2 transfers, 3 tips) and mixing in-feed ad banners at a
 * fixed spacing. The host activity supplies the data: a pull gesture or a cancelled detail dialog
 * calls onPullToRefresh, and reaching the list end adds a loading footer and calls onNewsAddList.
 * Full lists come back through setNewsList into updateUI, and extra pages come back through
 * setAddNewsList into updateUIWithAdd. mOldNews holds the displayed items and is handed to the
 * adapter and the ad-reloading scroll listener. The resume, pause and destroy callbacks walk
 * mOldNews to refresh, pause and release its banners.
 */
package com.velmerel.football.Navigation.Menu.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.AddapptrAdLoadListener;
import com.velmerel.football.Composants.AddapptrAdReloadingRecylclerViewScrollListener;
import com.velmerel.football.Composants.AddapptrInFeedBanner;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsDetailDialogFragment;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsPronoDetailDialogFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe gesture lands in onRefresh, and AdBannerListener so
 * AdManager can ask getBannerParent for the fixed banner's container.
 */
public class NewsFragment extends MainFragment implements SwipeRefreshLayout.OnRefreshListener, AdManager.AdBannerListener {

    private static final String TRACE_LOAD_WS = "loading_news_list";

    /**
     * Request code given to the detail dialogs as target fragment; onActivityResult reacts only to
     * this code.
     */
    private static final int DETAIL_DIALOG_FRAGMENT = 1;
    /**
     * Argument key for the tab position, read into mPos in onCreate; without arguments mPos keeps
     * its default of 0, the unfiltered tab.
     */
    private static final String TAB_POSITION = "tab_position";
    private RecyclerView mNewsListRV;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private View mLoading;
    private View mError;
    private TextView mErrText;
    private NewsAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private AddapptrAdReloadingRecylclerViewScrollListener scrollListener;
    /**
     * Items last handed to the adapter and scroll listener: updateUI replaces its contents,
     * updateUIWithAdd appends pages to it, and the lifecycle methods scan it for banners.
     */
    private List<Object> mOldNews = new ArrayList<>();
    /**
     * Value sent to the host with each load-more request; it is incremented first, so the first
     * request sends 4, and no refresh resets it.
     */
    private int count = 3;
    /**
     * Set when a load-more page comes back empty; it blocks further load-more requests until
     * onRefresh clears it.
     */
    private boolean stopLoader = false;
    private onRefreshNewsFragmentListener listener;
    private CustomBannerView mBanner;
    private Button mNewNewsButton;
    private long mLastRefresh = 0;
    private boolean toRefresh = true;
    /**
     * Copy of the last list passed to setNewsList; its size decides whether a later, larger list
     * is held back behind the new-news button.
     */
    private List<Object> mNewsListBeforeRefresh = new ArrayList<>();
    private int mPos;
    /**
     * List held back by setNewsList's deferred branch and shown only by the new-news button; it
     * starts as the same empty list given to the scroll listener in onCreateView.
     */
    private List<Object> mNewsList = new ArrayList<>();
    /**
     * Defaults to true, so every incoming list is shown at once until the host turns it off.
     */
    private boolean isPullToRefresh = true;

    public NewsFragment() {
        super();
        Tracker.log("NewsFragment");
    }

    /**
     * Stores the tab position in the arguments so it survives the framework re-creating the
     * fragment through the no-argument constructor.
     */
    public static NewsFragment getInstance(int pos) {
        Bundle b = new Bundle();
        b.putInt(TAB_POSITION, pos);
        NewsFragment h = new NewsFragment();
        h.setArguments(b);
        return h;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement onRefreshNewsFragmentListener; if it does not, the cast
        // failure is recorded to Crashlytics and rethrown, so attaching fails.
        try {
            listener = (onRefreshNewsFragmentListener) context;
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(context.toString()
                    + " must implement NewsFragment.Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, before any view exists, with the click
        // handler field that opens the detail dialogs; onCreateView only attaches it to each new
        // RecyclerView.
        mAdapter = new NewsAdapter(getContext(), mListener);
        if (getArguments() != null) {
            mPos = getArguments().getInt(TAB_POSITION);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_frag, container, false);
        mNewsListRV = view.findViewById(R.id.news_list_rv);
        mSwipeRefreshLayout = view.findViewById(R.id.news_list_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLoading = view.findViewById(R.id.news_loading_container);
        mError = view.findViewById(R.id.news_error);
        mErrText = view.findViewById(R.id.news_error_text);
        mError.setVisibility(View.GONE);
        mBanner = (CustomBannerView) view.findViewById(R.id.banner);
        mNewNewsButton = view.findViewById(R.id.button_return_to_top);

        // Phones get a single-column list and other devices a two-column grid; GridLayoutManager
        // extends LinearLayoutManager, so both fit the same field.
        if (getResources().getBoolean(R.bool.is_phone)) {
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mNewsListRV.setLayoutManager(mLinearLayoutManager);
        } else {
            mLinearLayoutManager = new GridLayoutManager(getContext(), 2);// Grid of two columns
            mNewsListRV.setLayoutManager(mLinearLayoutManager);
        }
        mNewsListRV.setHasFixedSize(true);


        // The listener starts with mNewsList, still empty here; updateUI and updateUIWithAdd later
        // swap in mOldNews through setListModels.
        scrollListener = new AddapptrAdReloadingRecylclerViewScrollListener(mNewsList);
        mNewsListRV.addOnScrollListener(scrollListener);
        mAdapter.addScrollListener(mNewsListRV);
        mNewsListRV.setAdapter(mAdapter);
        // Load-more path: a null footer item is appended and announced, count is bumped and the
        // host is asked for more; setAddNewsList later removes the last item, taking it to be this
        // footer. Exceptions are logged and sent to Crashlytics instead of ending the scroll.
        mAdapter.setOnLoadMoreListener(() -> {
            try {
                if (!stopLoader) {
                    // null item shows the loading footer
                    mAdapter.getNewsList().add(null);
                    mAdapter.notifyItemInserted(mAdapter.getNewsList().size() - 1);
                    count++;
                    listener.onNewsAddList(count);
                }
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index i in mOldNews is used as the adapter position, so each banner row is rebound when
        // the fragment comes back.
        for (int i = 0; i < mOldNews.size(); i++) {
            if (mOldNews.get(i) instanceof AddapptrInFeedBanner) {
                mAdapter.notifyItemChanged(i);
            }
        }
        if (scrollListener != null) {
            scrollListener.onResume();
            // A synthetic scroll with dx 0 and dy 10 makes the listener run its scroll handling
            // once without the user moving the list.
            scrollListener.onScrolled(mNewsListRV, 0, 10);
        }

    }

    @Override
    public void onPause() {
        // Pause order: the scroll listener first, then each banner in mOldNews drops its ad, then
        // the framework's onPause.
        if (scrollListener != null) {
            scrollListener.onPause();
        }

        for (Object o : mOldNews) {
            if (o instanceof AddapptrInFeedBanner) {
                ((AddapptrInFeedBanner) o).removeAd();
            }
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // With the listener nulled, onResume, onPause, updateUI and updateUIWithAdd skip it from
        // here on; each banner in mOldNews then gets its destroy call.
        scrollListener = null;

        for (Object o : mOldNews) {
            if (o instanceof AddapptrInFeedBanner) {
                ((AddapptrInFeedBanner) o).onActivityDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fixed bottom banner is requested only when the native order list exists and is
        // empty; a non-empty list lets updateUI insert in-feed banners instead (when isShowAd also
        // holds), and a null list leads to neither.
        List<Integer> nativOrderList = Parameters.getInstance().getNativOrder();
        if (nativOrderList != null && nativOrderList.isEmpty()) {
            AdManager.getInstance().showBanner(this);
        }
        // The held-back list in mNewsList is displayed only from this handler, after the feed is
        // scrolled to the top and the button slides away.
        mNewNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewsListRV.scrollToPosition(0);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_news);
                mNewNewsButton.startAnimation(animation);
                mNewNewsButton.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    updateUI(mNewsList);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail dialog that reports RESULT_CANCELED for this request code triggers the same
        // refresh as a pull gesture; other results are ignored.
        if (requestCode == DETAIL_DIALOG_FRAGMENT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                onRefresh();
            }
        }
    }

    public void setToRefresh(boolean toRefresh) {
        this.toRefresh = toRefresh;
    }

    /**
     * Read by setNewsList: false lets a larger incoming list wait behind the new-news button
     * instead of replacing the feed.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        isPullToRefresh = pullToRefresh;
    }

    @Override
    public void onRefresh() {
        // Clearing stopLoader lets load-more run again after an empty page; the host is asked only
        // while the fragment has a context, and an IllegalStateException from that call is logged
        // and swallowed.
        stopLoader = false;
        try {
            if (getContext() != null) {
                listener.onPullToRefresh();
            }
        } catch (IllegalStateException e) {
            Log.e("ZALVOTIX", "", e);
        }

    }

    /**
     * Tab 0 accepts any non-empty page. Tabs 1 to 3 need at least one News with the matching flag.
     * Any other tab position yields false, so its pages are not added.
     */
    private boolean hasSpecialNews(List<Object> l) {
        switch (mPos) {
            case 0:
                return true;
            case 1:
                // The instanceof test skips non-News entries instead of casting them.
                for (Object obj : l) {
                    if (obj instanceof News && ((News) obj).isFavorite()) {
                        return true;
                    }
                }
                return false;
            case 2:
                for (Object obj : l) {
                    if (obj instanceof News && ((News) obj).isTransfer()) {
                        return true;
                    }
                }
                return false;
            case 3:
                for (Object obj : l) {
                    if (obj instanceof News && ((News) obj).isTip()) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Appends one load-more page to mOldNews: tab 0 takes the page as is, tabs 1 to 3 keep only
     * matching News, banners are spaced as in updateUI, and the adapter is told its whole data set
     * changed. Null or empty pages change nothing.
     */
    private void updateUIWithAdd(List<Object> l) {
        if (l != null && l.size() != 0) {
            switch (mPos) {

                case 0:
                    // Tab 0 inserts banners into the incoming page itself, so the caller's list is
                    // changed too before it is appended.
                    if (Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
                        for (int i = 0, size = l.size(); i < size; i++) {
                            if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                                AddapptrInFeedBanner banner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                                l.add(Parameters.ADS_NATIV_NEWS_FIRST + i, banner);
                            }
                        }
                    }

                    // On this path the error view is only hidden, never shown.
                    mError.setVisibility(View.GONE);
                    mOldNews.addAll(l);

                    break;
                case 1:
                    List<Object> favoriteNews = new ArrayList<>();
                    for (Object obj : l) {
                        if (obj instanceof News && ((News) obj).isFavorite()) {
                            favoriteNews.add(obj);
                        }
                    }
                    // Banners are added only if the filtered page kept at least one favorite; an
                    // empty result leaves mOldNews and the error view as they were.
                    if (!favoriteNews.isEmpty() && Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
                        for (int i = 0, size = favoriteNews.size(); i < size; i++) {
                            if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                                AddapptrInFeedBanner banner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                                favoriteNews.add(Parameters.ADS_NATIV_NEWS_FIRST + i, banner);
                            }
                        }
                    }

                    if (favoriteNews.size() > 0) {
                        mError.setVisibility(View.GONE);
                        mOldNews.addAll(favoriteNews);
                    }
                    break;
                // Same filter, banner and append steps as tab 1, keyed on isTransfer.
                case 2:
                    List<Object> transfersNews = new ArrayList<>();
                    for (Object obj : l) {
                        if (obj instanceof News && ((News) obj).isTransfer()) {
                            transfersNews.add(obj);
                        }
                    }
                    if (!transfersNews.isEmpty() && Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
                        for (int i = 0, size = transfersNews.size(); i < size; i++) {
                            if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                                AddapptrInFeedBanner banner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                                transfersNews.add(Parameters.ADS_NATIV_NEWS_FIRST + i, banner);
                            }
                        }
                    }

                    if (transfersNews.size() > 0) {
                        mError.setVisibility(View.GONE);
                        mOldNews.addAll(transfersNews);
                    }

                    break;
                // Same steps again, keyed on isTip.
                case 3:
                    List<Object> tipsNews = new ArrayList<>();
                    for (Object obj : l) {
                        if (obj instanceof News && ((News) obj).isTip()) {
                            tipsNews.add(obj);
                        }
                    }
                    if (!tipsNews.isEmpty() && Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
                        for (int i = 0, size = tipsNews.size(); i < size; i++) {
                            if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                                AddapptrInFeedBanner banner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                                tipsNews.add(Parameters.ADS_NATIV_NEWS_FIRST + i, banner);
                            }
                        }
                    }

                    if (tipsNews.size() > 0) {
                        mError.setVisibility(View.GONE);
                        mOldNews.addAll(tipsNews);

                    }
                    break;

            }

            // mOldNews is passed to the scroll listener again so it sees the appended items; the
            // adapter is then refreshed in full rather than by range.
            if (scrollListener != null) {
                scrollListener.setListModels(mOldNews);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the whole feed from a full list: shows the loading view, clears the adapter,
     * filters by tab, inserts banners and hands the result over through mOldNews. Nothing happens
     * while the fragment is detached or without a context.
     */
    private void updateUI(List<Object> l) {
        mLoading.setVisibility(View.VISIBLE);
        if (isAdded() && getContext() != null) {
            // A null or empty list keeps the current adapter contents and shows the error view
            // with whatever text it already holds.
            if (l != null && l.size() != 0) {
                List<Object> finalNewsList = new ArrayList<>();
                mAdapter.clearList();
                switch (mPos) {
                    case 0:
                        mError.setVisibility(View.GONE);
                        finalNewsList.addAll(l);
                        break;
                    case 1:
                        List<Object> favoriteNews = new ArrayList<>();
                        for (Object obj : l) {
                            // Every item must be a News here, since each is cast without an
                            // instanceof check.
                            if (((News) obj).isFavorite()) {
                                favoriteNews.add(obj);
                            }
                        }
                        // With no match the no-content text is shown; finalNewsList stays empty,
                        // so no banners are added and the adapter receives an empty list.
                        if (favoriteNews.size() > 0) {
                            mError.setVisibility(View.GONE);
                            finalNewsList.addAll(favoriteNews);
                        } else {
                            mError.setVisibility(View.VISIBLE);
                            if (getContext() != null) {
                                mErrText.setText(getContext().getString(R.string.NEWS_NO_CONTENT));
                            }
                        }
                        break;
                    case 3:
                        List<Object> tipsNews = new ArrayList<>();
                        for (Object obj : l) {
                            if (((News) obj).isTip()) {
                                tipsNews.add(obj);
                            }
                        }
                        if (tipsNews.size() > 0) {
                            mError.setVisibility(View.GONE);
                            finalNewsList.addAll(tipsNews);
                        } else {

                            mError.setVisibility(View.VISIBLE);
                            if (getContext() != null) {
                                mErrText.setText(getContext().getString(R.string.NEWS_NO_CONTENT));
                            }
                        }
                        break;
                    // Position 2 and any unknown position both show transfers.
                    case 2:
                    default:
                        List<Object> transfersNews = new ArrayList<>();
                        for (Object obj : l) {
                            if (((News) obj).isTransfer()) {
                                transfersNews.add(obj);
                            }
                        }
                        if (transfersNews.size() > 0) {
                            mError.setVisibility(View.GONE);
                            finalNewsList.addAll(transfersNews);
                        } else {

                            mError.setVisibility(View.VISIBLE);
                            if (getContext() != null) {
                                mErrText.setText(getContext().getString(R.string.NEWS_NO_CONTENT));
                            }
                        }

                        break;
                }
                // Ads need isShowAd and a non-empty native order list. A banner goes in every
                // FREQUENCY + 1 original items, starting at offset FIRST, counted over the
                // original size. With a frequency of 3 and an offset of 1, eight news items give i
                // = 0 and 4: a banner at 1, then one at 5 after that shift, leaving three news
                // items between banners.
                if (!finalNewsList.isEmpty() && Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty()) {
                    for (int i = 0, size = finalNewsList.size(); i < size; i++) {
                        if (i % (Parameters.ADS_NATIV_NEWS_FREQUENCY + 1) == 0) {
                            AddapptrInFeedBanner banner = new AddapptrInFeedBanner(onAdLoadListener(), Parameters.ADS_NATIV_NEWS_FIRST + i, LiveFootball.getInFirstFeedBannerPlacement(), null);
                            finalNewsList.add(Parameters.ADS_NATIV_NEWS_FIRST + i, banner);
                        }
                    }
                }
                // The display list replaces the contents of mOldNews. The scroll listener and adapter
                // receive that same list, so banner indices in mOldNews line up with adapter
                // positions.
                mOldNews.clear();
                mOldNews.addAll(finalNewsList);
                if (scrollListener != null) {
                    scrollListener.setListModels(mOldNews);
                }
                mAdapter.setNewsList(mOldNews);

            } else {
                mError.setVisibility(View.VISIBLE);
            }
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Each banner gets its own listener; when its request completes, the position it was built
     * with is rebound. The synchronized method locks only that listener instance, since each call
     * creates a new one.
     */
    private AddapptrAdLoadListener onAdLoadListener() {
        return new AddapptrAdLoadListener() {
            @Override
            public synchronized void onRequestCompleted(int position) {
                mAdapter.notifyItemChanged(position);
            }
        };
    }

    public RecyclerView getNewsListRV() {
        return mNewsListRV;
    }

    @Override
    public View getBannerParent() {
        // AdManager gets the fixed banner's container only while the fragment is added, and null
        // otherwise.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    /**
     * Row click handler: tracks the event, then opens the prono or standard detail dialog with
     * this fragment as target, so a cancel reaches onActivityResult. Both dialogs use
     * NewsDetailDialogFragment.TAG, so a tap while either is open shows nothing. Without a
     * fragment manager only the tracking happens.
     */
    NewsAdapter.NewsAdapterListener mListener = (news_id, pronoNews) -> {
        TrackerManager.track(getContext(), "news-news-details", ServiceConfig.sportId);
        if (getFragmentManager() != null) {
            if (pronoNews) {
                NewsPronoDetailDialogFragment fragment = NewsPronoDetailDialogFragment
                        .newInstance(news_id, ServiceConfig.sportId);
                fragment.setTargetFragment(NewsFragment.this, DETAIL_DIALOG_FRAGMENT);

                if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    fragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
                }
            } else {
                NewsDetailDialogFragment fragment = NewsDetailDialogFragment
                        .newInstance(news_id, ServiceConfig.sportId);
                fragment.setTargetFragment(NewsFragment.this, DETAIL_DIALOG_FRAGMENT);

                if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    fragment.show(getFragmentManager(), NewsDetailDialogFragment.TAG);
                }
            }
        }
    };

    /**
     * Receives a full list from the host. With pull-to-refresh off, a non-empty previous copy and
     * a strictly larger list, the list waits in mNewsList behind the new-news button; otherwise it
     * replaces the feed at once. Either way the copy becomes this list. Example: copy 20, incoming
     * 25 with pull-to-refresh off shows the button; incoming 20, or any first load, is displayed
     * directly.
     */
    public void setNewsList(List<Object> listNews) {
        if (!isPullToRefresh && mNewsListBeforeRefresh.size() > 0 && mNewsListBeforeRefresh.size() < listNews.size()) {
            mNewsListBeforeRefresh.clear();
            mNewsListBeforeRefresh.addAll(listNews);
            mNewsList = listNews;
            mNewNewsButton.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down_news);
                mNewNewsButton.startAnimation(animation);
            }
            // The button slides away by itself after 5 seconds if it is still visible; the
            // one-second ticks do nothing.
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (getContext() != null && mNewNewsButton.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_news);
                        mNewNewsButton.startAnimation(animation);
                        mNewNewsButton.setVisibility(View.GONE);
                    }
                }
            }.start();
        } else {
            mNewsListBeforeRefresh.clear();
            mNewsListBeforeRefresh.addAll(listNews);
            // The feed is updated only once mSwipeRefreshLayout exists, which is set only in
            // onCreateView; the refresh spinner is stopped first.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                updateUI(listNews);
            }
        }
    }

    /**
     * Answers a load-more request: drops the last adapter item, taken to be the null footer,
     * notifies the adapter and resets its loading state through setLoaded, then appends the page
     * if it holds content for this tab.
     */
    public void setAddNewsList(List<Object> listNews) {
        int lastPos = mAdapter.getNewsList().size() - 1;
        if (lastPos >= 0) {
            mAdapter.getNewsList().remove(lastPos);
            // After the removal the new size equals the removed index, so that is the position
            // notified.
            mAdapter.notifyItemRemoved(mAdapter.getNewsList().size());
            mAdapter.setLoaded();
        }
        // An empty page stops further load-more requests until a refresh resets stopLoader.
        if (!listNews.isEmpty() && hasSpecialNews(listNews)) {
            // Non-empty pages without a match for this tab are dropped while stopLoader stays
            // false, so the next scroll can request another page.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                updateUIWithAdd(listNews);
            }
        } else if (listNews.isEmpty()) {
            stopLoader = true;
        }
    }

    /**
     * The contract the host must meet, checked in onAttach: onPullToRefresh is called on refresh
     * and after a cancelled detail dialog, and onNewsAddList is called with the running count when
     * the list needs more items.
     */
    public interface onRefreshNewsFragmentListener {
        void onPullToRefresh();

        void onNewsAddList(int count);
    }
}
