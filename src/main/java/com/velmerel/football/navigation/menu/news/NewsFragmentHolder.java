/*
 * Runs a four-tab news screen and fetches the news shown in it. The host loads news once the
 * activity is created. It reloads when the activity's auto-refresh tick finds the data stale, and
 * it fetches one earlier day on demand. Every result reaches onSuccess, which passes the list to
 * the inner pager adapter. The adapter keeps a reference to each tab fragment it has created or
 * restored, and forwards lists, refresh flags and scroll-to-top requests to those that exist. The
 * toRefresh flag is set before an auto reload and cleared when a result arrives, which stops a
 * second auto reload from starting in between.
 */
package com.velmerel.football.Navigation.Menu.News;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.NewsDetail.NewsDetailDialogFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.CountryMenuDelegate;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.NewsLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Registers with MainActivity for auto-refresh ticks on attach and unregisters on detach, so ticks
 * only reach it while it is attached.
 */
public class NewsFragmentHolder extends MainFragment implements NewsLoader.Listener, OnRefreshAutoListener {
    private static final String TRACE_LOAD_WS = "loading_news_list";
    public final static String TAG = "newsFragment";
    private CountryMenuDelegate mCountryDelegate;
    /**
     * The three loader ids must differ, because onSuccess branches on the id to decide between
     * replacing the tab lists and appending to them.
     */
    private static final int LOADER_ID = 655671;
    private static final int LOADER_ADD_ID = 655672;
    private static final int RELOADER_ID = 655673;
    private ViewPager mViewPager;
    private NewsPagerAdapter mNewsPagerAdapter;
    private TabLayout mTabLayout;
    /**
     * Time in milliseconds of the last request, or of creation. onRefreshAuto compares it with the
     * tick time to decide whether the news is stale.
     */
    private long mLastRefresh = 0;


    public NewsFragmentHolder() {
        Tracker.log("NewsFragmentHolder");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only MainActivity hosts get the listener registered; any other host sends no
        // auto-refresh ticks to this fragment.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
        // The host must also implement CountryMenuDelegate, otherwise attaching fails with a
        // ClassCastException.
        try {
            mCountryDelegate = (CountryMenuDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditableTitleDelegate");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the listener stops onRefreshAuto from running against a fragment that has left
        // its activity.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting the clock at creation means the first auto reload can only happen once a full
        // timer period has passed after creation.
        mLastRefresh = System.currentTimeMillis();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.news_frag_holder, container, false);

        // Set up the ViewPager with the sections adapter.
        mViewPager = rootView.findViewById(R.id.container_three_tabs_news);
        mTabLayout = rootView.findViewById(R.id.tabs_news);
        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // restored and destroyed along with it.
        mNewsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), getContext());
        mViewPager.setAdapter(mNewsPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Each tab selection is reported under its tab's name together with the current sport id.
        // Positions above 3 are not reported.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                switch (position) {
                    case 0:
                        TrackerManager.track(getContext(), "news-all", ServiceConfig.sportId);

                        break;
                    case 1:
                        TrackerManager.track(getContext(), "news-favorites", ServiceConfig.sportId);

                        break;
                    case 2:
                        TrackerManager.track(getContext(), "news-transfers", ServiceConfig.sportId);

                        break;
                    case 3:
                        TrackerManager.track(getContext(), "news-pronos", ServiceConfig.sportId);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With four pages, a limit of 4 keeps every page alive, so the adapter's fragment
        // references stay in place and every tab receives list updates.
        mViewPager.setOffscreenPageLimit(4);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EditableTitleDelegate activity = ((EditableTitleDelegate) getActivity());
        if (activity != null) {
            // Tapping the activity's title scrolls the visible tab back to its first item.
            activity.getTitleTextView().setOnClickListener(view -> scrollToTop());
        }

        if (getContext() != null) {
            // Records in the stored parameters that the news screen has been visited.
            Parameters.setVisitNews(getContext(), true);
        }

        if (getContext() != null) {
            ((MainActivity) getContext()).getArrowBackHeader().setVisibility(View.GONE);
            // The initial request covers three days back through today. For example, on the 10th
            // it asks for the 7th through the 10th.
            NewsLoader.getData(getContext(), LOADER_ID,
                    LocalDate.now().minusDays(3), LocalDate.now(), Favoris.getToken(getContext()), this);
        }
    }

    /**
     * Reloads the same three-day window under RELOADER_ID and restarts the staleness clock, so the
     * next auto reload waits a full timer period.
     */
    public void callWS(){
        if (getContext() != null) {
            NewsLoader.getData(getContext(), RELOADER_ID,
                    LocalDate.now().minusDays(3), LocalDate.now(), Favoris.getToken(getContext()), this);
            mLastRefresh = System.currentTimeMillis();
        }
    }

    /**
     * Fetches a single day, previousDay days back, with both bounds equal, under LOADER_ADD_ID so
     * that onSuccess appends it. For example, previousDay 4 on the 10th asks for the 6th only.
     */
    public void callAddWS(int previousDay){
        if (getContext() != null) {
            NewsLoader.getData(getContext(), LOADER_ADD_ID,
                    LocalDate.now().minusDays(previousDay), LocalDate.now().minusDays(previousDay), Favoris.getToken(getContext()), this);
            mLastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((EditableTitleDelegate) getActivity()).setTitle(getString(R.string.NEWS_NAME));
        }
        if (mCountryDelegate != null && mCountryDelegate.getCountryImage() != null) {
            mCountryDelegate.getCountryImage().setVisibility(View.GONE);
        }
    }

    /**
     * Acts on whichever tab the pager currently shows.
     */
    public void scrollToTop() {
        mNewsPagerAdapter.scrollToTop();
    }

    @Override
    public void onSuccess(int paramId, List<News> newsList) {
        // A result of any id clears the pending flag, so the next auto-refresh tick may start
        // another reload.
        mNewsPagerAdapter.setToRefresh(false);
        // Copied into a List<Object> because the adapter and the tab fragments take lists of
        // Object.
        List<Object> mNewsList = new ArrayList<>(newsList);
        switch (paramId) {
            case LOADER_ID:
                mNewsPagerAdapter.setPullToRefresh(true);
                mNewsPagerAdapter.setNewsList(mNewsList, paramId);
            case RELOADER_ID:
                mNewsPagerAdapter.setNewsList(mNewsList, paramId);
                // An auto reload turned pull-to-refresh off; its result turns it back on.
                mNewsPagerAdapter.setPullToRefresh(true);
                break;
            // Appended results leave the pull-to-refresh state unchanged.
            case LOADER_ADD_ID:
                mNewsPagerAdapter.setNewsList(mNewsList, paramId);
                break;
        }
    }

    @Override
    public void onRefreshAuto(int timer, long now) {
        // The checks run in this order: no reload pending, data older than timer milliseconds,
        // fragment visible, and no news detail dialog open. For example, with timer 60000 and a
        // last refresh 70000 ms before now, the age check passes.
        if (!mNewsPagerAdapter.isToRefresh()) {
            if (now - mLastRefresh > timer && isVisible()) {
                if (getFragmentManager() != null) {
                    // Only if there is no overlay on news
                    if (getFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {

                        // Both flags are set before callWS, so later ticks see the pending reload
                        // and pull-to-refresh stays off while it runs.
                        mNewsPagerAdapter.setToRefresh(true);

                        mNewsPagerAdapter.setPullToRefresh(false);

                        callWS();
                    }
                }
            }
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class NewsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each tab reference is null until its page has been created or restored. Every forwarding
         * method below skips the null ones.
         */
        private NewsFragment mAllFragment;
        private NewsFragment mFavoriteFragment;
        private NewsFragment mTransfersFragment;
        private NewsFragment mPronosFragments;
        private Context context;
        private List<Object> newsList;
        private boolean pullToRefresh;
        /**
         * onRefreshAuto reads toRefresh through isToRefresh.
         */
        private boolean toRefresh;
        private int currentItem = 0;

        public NewsPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Records the position of the page most recently created.
            currentItem = position;
            // Position 0 and any position outside 1 to 3 fall to the default all-news page.
            switch (position) {
                case 1:
                    mFavoriteFragment = NewsFragment.getInstance(position);
                    return mFavoriteFragment;
                case 2:
                    mTransfersFragment = NewsFragment.getInstance(position);
                    return mTransfersFragment;
                case 3:
                    mPronosFragments = NewsFragment.getInstance(position);
                    return mPronosFragments;
                default:
                    mAllFragment = NewsFragment.getInstance(0);
                    return mAllFragment;
            }
        }

        @Override
        public int getCount() {
            // This count must match the four fragment slots, the four tab titles and the tracking
            // switch.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also keeps pages that the pager restores without calling getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 1:
                    mFavoriteFragment = (NewsFragment) fragment;
                    break;
                case 2:
                    mTransfersFragment = (NewsFragment) fragment;
                    break;
                case 3:
                    mPronosFragments = (NewsFragment) fragment;
                    break;
                default:
                    mAllFragment = (NewsFragment) fragment;
                    break;
            }
            return fragment;
        }


        void setNewsList(List<Object> newsList, int id) {
            this.newsList = new ArrayList<>(newsList);
            // Full loads and reloads replace each tab's list, while LOADER_ADD_ID results are
            // appended through setAddNewsList. Any other id forwards nothing but still notifies
            // the pager.
            switch (id) {
                case LOADER_ID:
                case RELOADER_ID:
                    if (mAllFragment != null) {
                        mAllFragment.setNewsList(newsList);
                    }
                    if (mFavoriteFragment != null) {
                        mFavoriteFragment.setNewsList(newsList);
                    }
                    if (mTransfersFragment != null) {
                        mTransfersFragment.setNewsList(newsList);
                    }
                    if (mPronosFragments != null) {
                        mPronosFragments.setNewsList(newsList);
                    }
                    break;
                case LOADER_ADD_ID:
                    if (mAllFragment != null) {
                        mAllFragment.setAddNewsList(newsList);
                    }
                    if (mFavoriteFragment != null) {
                        mFavoriteFragment.setAddNewsList(newsList);
                    }
                    if (mTransfersFragment != null) {
                        mTransfersFragment.setAddNewsList(newsList);
                    }
                    if (mPronosFragments != null) {
                        mPronosFragments.setAddNewsList(newsList);
                    }
                    break;
            }
            // FragmentPagerAdapter's default getItemPosition reports every page as unchanged, so
            // the existing tab fragments are kept rather than rebuilt.
            notifyDataSetChanged();
        }

        /**
         * Forwarded to every existing tab so that all of them agree on whether a reload is
         * pending.
         */
        void setToRefresh(boolean refresh) {
            toRefresh = refresh;
            if (mAllFragment != null) {
                mAllFragment.setToRefresh(refresh);
            }
            if (mFavoriteFragment != null) {
                mFavoriteFragment.setToRefresh(refresh);
            }
            if (mTransfersFragment != null) {
                mTransfersFragment.setToRefresh(refresh);
            }
            if (mPronosFragments != null) {
                mPronosFragments.setToRefresh(refresh);
            }
        }

        /**
         * Forwarded to every existing tab, so pull-to-refresh is switched on or off on all of them
         * together.
         */
        void setPullToRefresh(boolean refresh) {
            pullToRefresh = refresh;
            if (mAllFragment != null) {
                mAllFragment.setPullToRefresh(refresh);
            }
            if (mFavoriteFragment != null) {
                mFavoriteFragment.setPullToRefresh(refresh);
            }
            if (mTransfersFragment != null) {
                mTransfersFragment.setPullToRefresh(refresh);
            }
            if (mPronosFragments != null) {
                mPronosFragments.setPullToRefresh(refresh);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read through the context given to the constructor. Positions outside 0 to
            // 3 have no title.
            switch (position) {
                case 0:
                    return context.getString(R.string.EVENT_LIST_FILTER_ALL);
                case 1:
                    return context.getString(R.string.EVENT_LIST_FILTER_FAV);
                case 2:
                    return context.getString(R.string.NEWS_SECTION_TRANSFER);
                case 3:
                    return context.getString(R.string.NEWS_SECTION_PRONO);
                default:
                    return null;
            }
        }

        private void scrollToTop() {
            // Only the tab currently shown is scrolled; a missing fragment or list is ignored.
            switch (mViewPager.getCurrentItem()) {
                case 1:
                    if (mFavoriteFragment != null && mFavoriteFragment.getNewsListRV() != null) {
                        mFavoriteFragment.getNewsListRV().smoothScrollToPosition(0);
                    }
                    break;
                case 2:
                    if (mTransfersFragment != null && mTransfersFragment.getNewsListRV() != null) {
                        mTransfersFragment.getNewsListRV().smoothScrollToPosition(0);
                    }
                    break;
                case 3:
                    if (mPronosFragments != null && mPronosFragments.getNewsListRV() != null) {
                        mPronosFragments.getNewsListRV().smoothScrollToPosition(0);
                    }
                    break;
                default:
                    if (mAllFragment != null && mAllFragment.getNewsListRV() != null) {
                        mAllFragment.getNewsListRV().smoothScrollToPosition(0);
                    }
            }
        }

        /**
         * Stays true from an auto reload request until onSuccess clears it.
         */
        public boolean isToRefresh() {
            return toRefresh;
        }
    }
}
