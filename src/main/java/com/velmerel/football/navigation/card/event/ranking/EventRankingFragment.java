/*
 * Shows a sport event's competition standings as a list with four tabs, using a row adapter chosen
 * from the sport id in the fragment arguments. The event arrives through the arguments, then
 * through update from the enclosing screen or through onSuccess after a swipe reload. Each of
 * these paths goes through setEvent, which hands the two teams to the adapter and calls display.
 * display switches between the shimmer placeholder and the real headers, sets the competition
 * title and tab visibility, and settles the selected tab. showRanking then feeds the adapter that
 * tab's list and restyles all four tabs. Star taps toggle team favourites and post bus
 * notifications, and team taps go to the host, which must implement Listener.
 */
package com.velmerel.football.navigation.card.event.ranking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.bus.FavEventNotification;
import com.velmerel.football.components.SocialNetworkCardView;
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.managers.Favoris;
import com.velmerel.football.navigation.card.event.EventFragment;
import com.velmerel.football.navigation.card.event.EventUpdateListener;
import com.velmerel.football.R;
import com.zalvotix.skorescoreandroid.utils.Compat;
import com.zalvotix.skorescoreandroid.utils.Tracker;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingList;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the adapter's three callback interfaces so row taps come back here. It also
 * implements the loader and refresh listeners, so a pull-to-refresh request returns its data
 * through onSuccess.
 */
public class EventRankingFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, EventRankingAdapter.FavListener, EventRankingAdapter.FavLongClick, EventRankingAdapter.Listener {

    /**
     * Bundle keys shared by getInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";
    /**
     * Passed to the loader with each request; onSuccess receives it back but does not look at it.
     */
    private static final int EVENT_LOADER_ID = 1;

    private Event mEvent;
    private int mSportId;

    private EventRankingAdapter mEventRankingAdapter;

    private View                        mDrawTitle;
    private RecyclerView                mContainerRV;
    private TextView                    mTabGeneralTV, mTabLiveTV, mTabHomeTV, mTabAwayTV;
    private TextView                    mGoalsTitle;
    private TextView                    mTitlePoints;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    /**
     * Set when a refresh is requested. It stays true if the fragment was not added or not visible
     * at that moment, so setUserVisibleHint(true) can retry the request later.
     */
    private boolean                     toRefresh = false;
    /**
     * 0 means no tab is chosen; 1 to 4 are General, Live, Home and Away. These are the same values
     * showRanking switches on and display uses as lists[mTabKey - 1].
     */
    private int                         mTabKey = 0;

    private TextView                    mCompetitionNameTV;
    private SocialNetworkCardView       mSocialNetwork;
    /**
     * Time of the most recent loader request, written by onRefresh; it starts at construction
     * time.
     */
    private long                        mLastRefresh            = System.currentTimeMillis();
    private ShimmerFrameLayout          mShimmerLayout;
    private TextView                    mNoData;
    /**
     * Still false when onCreate calls setEvent, so that first call selects no tab. onViewCreated
     * sets it to true, and the next setEvent then forces the General tab once.
     */
    private boolean                     isFirstOpen;

    /**
     * Host callback, assigned in onAttach from the attaching context.
     */
    private Listener                    mListener;

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * the event and sport id travel in the arguments instead of constructor parameters.
     */
    public EventRankingFragment() {
        Tracker.log("EventRankingFragment");
    }

    /**
     * The event is stored as a Parcelable, so it is restored together with the arguments when the
     * fragment is recreated.
     */
    public static EventRankingFragment getInstance(Event event, int sportId) {
        Bundle args = new Bundle();
        args.putParcelable(EVENT_ARGUMENT, event);
        args.putInt(SPORT_ID_KEY, sportId);
        EventRankingFragment instance = new EventRankingFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Fails at attach time, with a message naming the host, when the host context does not
     * implement Listener, rather than failing later at the first team tap.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (
                ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EventRankingFragment.Listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the sport-specific adapter before any view exists. An unknown sport id matches no
     * case and leaves the adapter null; the callbacks are then never wired, showRanking never
     * fills rows, and the RecyclerView gets a null adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {

            Event event = bundle.getParcelable(EVENT_ARGUMENT);
            mSportId = bundle.getInt(SPORT_ID_KEY);
            switch (mSportId) {
                case ServiceConfig.SOCCER_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterSoccer(mSportId);
                    break;
                case ServiceConfig.PING_PONG_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterPingPong(mSportId);
                    break;
                case ServiceConfig.HANDBALL_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterHandball(mSportId);
                    break;
                case ServiceConfig.HOCKEY_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterHockey(mSportId);
                    break;
                case ServiceConfig.VOLLEY_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterVolley(mSportId);
                    break;
                case ServiceConfig.BASKETBALL_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterBasketball(mSportId);
                    break;
                case ServiceConfig.FUTSAL_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterFutsal(mSportId);
                    break;
                case ServiceConfig.BASEBALL_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterBaseball(mSportId);
                    break;
                case ServiceConfig.FOOTBALL_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterFootball(mSportId);
                    break;
                case ServiceConfig.RUGBY_SPORT_ID:
                    mEventRankingAdapter = new EventRankingAdapterRugby(mSportId);
                    break;
            }

            // Callbacks are wired only when a sport matched above.
            if(mEventRankingAdapter != null) {
                mEventRankingAdapter.setListener(this);
                mEventRankingAdapter.setFavListener(this);
                mEventRankingAdapter.setFavLongClick(this);
            }
            // Every view field is still null here, so display changes nothing on screen. The event
            // is stored, and the teams reach the adapter, before the view is built.
            setEvent(event);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds view references. Wiring and the first real display happen in onViewCreated
        // and onResume.
        View v = inflater.inflate(R.layout.event_detail_ranking_fragment, container, false);

        mShimmerLayout = v.findViewById(R.id.shimmer_layout);
        mNoData = v.findViewById(R.id.event_detail_ranking_fragment_no_data);
        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_ranking_fragment_refresh);
        mCompetitionNameTV = v.findViewById(R.id.event_detail_ranking_competition_name);
        mContainerRV = v.findViewById(R.id.event_detail_ranking_container);
        mTabGeneralTV = v.findViewById(R.id.event_detail_ranking_tab_general);
        mTabLiveTV = v.findViewById(R.id.event_detail_ranking_tab_live);
        mTabHomeTV = v.findViewById(R.id.event_detail_ranking_tab_home);
        mTabAwayTV = v.findViewById(R.id.event_detail_ranking_tab_away);
        mDrawTitle = v.findViewById(R.id.event_detail_ranking_draw_title);
        mTitlePoints = v.findViewById(R.id.event_detail_ranking_title_points);
        mSocialNetwork = v.findViewById(R.id.event_detail_ranking_social);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isFirstOpen = true;

        mGoalsTitle = view.findViewById(R.id.event_detail_ranking_goals_title);

        // Nested scrolling is turned off, so the list does not pass scroll gestures on to
        // enclosing scrolling views.
        mContainerRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mContainerRV.setNestedScrollingEnabled(false);
        mContainerRV.setHasFixedSize(false);

        mContainerRV.setAdapter(mEventRankingAdapter);

        mTabGeneralTV.setOnClickListener(v -> showRanking(1));
        mTabLiveTV.setOnClickListener(v -> showRanking(2));
        mTabHomeTV.setOnClickListener(v -> showRanking(3));
        mTabAwayTV.setOnClickListener(v -> showRanking(4));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Walks up the fragment chain to the nearest EventFragment. eventFragment is null when no
        // ancestor is one, and the delegate below then only checks the list's own scroll position.
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof EventFragment)) {
            parent = parent.getParentFragment();
        }
        final EventFragment eventFragment = (EventFragment) parent;

        // Swipe-to-refresh starts only when the list is scrolled to its top (-1 checks the upward
        // direction) and the enclosing EventFragment, if any, allows swiping.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(() ->
                mContainerRV.canScrollVertically(-1) || (eventFragment != null && !eventFragment.canSwipeToRefresh()));
        // The empty-state text is built from a format string and the ranking title.
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_RANKING_TITLE)));
    }

    @Override
    public void onResume() {
        super.onResume();
        display();
    }

    /**
     * A null event is still stored, and display then shows the shimmer. Home and away are passed
     * in that order as a new two-element list.
     */
    private void setEvent(Event event) {
        mEvent = event;

        if(mEvent != null) {
            if(mEventRankingAdapter != null) {
                mEventRankingAdapter.setTeams(new ArrayList<>(Arrays.asList(mEvent.getHomeTeam(), mEvent.getAwayTeam())));
            }
        }

        // Forces General even when the event has no general list. display then sees mTabKey 1 with
        // a null list and falls back to the first tab that has a list.
        if (isFirstOpen) {
            showRanking(1);
            isFirstOpen = false;
        }

        display();
    }

    /**
     * An event counts as empty when any link from the event down to the ranking list is null. In
     * that case only the shimmer is started, and the tabs, title and headers keep their previous
     * state.
     */
    private void display() {
        boolean isEmpty = (mEvent == null || mEvent.getCompetitionDetail() == null || mEvent.getCompetitionDetail().getRankingCompetition() == null
            || mEvent.getCompetitionDetail().getRankingCompetition().getRankingList() == null);

        if (isEmpty) {
            if (mShimmerLayout != null) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            }
        } else {

            if (mShimmerLayout != null) {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }

            CompetitionDetail competitionDetail = mEvent.getCompetitionDetail();
            RankingList rankingList = competitionDetail.getRankingCompetition().getRankingList();

            if(rankingList == null ) {
                if (mNoData != null) {
                    mNoData.setVisibility(View.VISIBLE);
                }

            } else {
                if (mNoData != null) {
                    mNoData.setVisibility(View.GONE);
                }

                // set competition name
                if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                    if (mCompetitionNameTV != null) {
                        String name;
                        // Uses the competition name, or the country name when the competition has
                        // none. The detail name is appended, so "League" and "Group A" give
                        // "League - Group A", unless it repeats the competition's name.
                        if (mEvent.getCompetitionDetail().getSeason().getCompetition().getName() != null) {
                            name = mEvent.getCompetitionDetail().getSeason().getCompetition().getName();
                        } else {
                            name = mEvent.getCompetitionDetail().getSeason().getCompetition().getCountry().getName();
                        }

                        if (mEvent.getCompetitionDetail().getName() != null && !mEvent.getCompetitionDetail().getName().equals(name)) {
                            name += " - " + mEvent.getCompetitionDetail().getName();
                        }

                        mCompetitionNameTV.setText(name);
                    }
                } else {
                    // Without a season or competition, the detail name alone is used, and only if
                    // it is non-null; otherwise the previous title stays.
                    if (mCompetitionNameTV != null && competitionDetail.getName() != null) {
                        mCompetitionNameTV.setText(competitionDetail.getName());
                    }
                }

                // isRatio returns a Boolean, so the null check comes before unboxing. When the
                // flag is absent or false, the header text is left untouched.
                if (mTitlePoints != null && competitionDetail.getRankingCompetition().isRatio() != null && competitionDetail.getRankingCompetition().isRatio()) {
                    mTitlePoints.setText("%V");

                }

                // Collects the first tab whose list exists, in the order General, Live, Home,
                // Away, while also hiding tabs that have no list. For example, with general and
                // live null and home present, tabId ends as 3.
                int tabId = 0;


                if (mTabGeneralTV != null) {
                    if (rankingList.getGeneralList() != null) {
                        mTabGeneralTV.setVisibility(View.VISIBLE);
                        tabId = 1;
                    } else {
                        mTabGeneralTV.setVisibility(View.GONE);
                    }
                }
                if (mTabLiveTV != null) {
                    if (rankingList.getLiveList() != null) {
                        mTabLiveTV.setVisibility(View.VISIBLE);
                        if (tabId == 0) {
                            tabId = 2;
                        }
                    } else {
                        mTabLiveTV.setVisibility(View.GONE);
                    }
                }
                if (mTabHomeTV != null) {
                    if (rankingList.getDomicileList() != null) {
                        mTabHomeTV.setVisibility(View.VISIBLE);
                        if (tabId == 0) {
                            tabId = 3;
                        }
                    } else {
                        mTabHomeTV.setVisibility(View.GONE);
                    }
                }
                if (mTabAwayTV != null) {
                    if (rankingList.getExterieurList() != null) {
                        mTabAwayTV.setVisibility(View.VISIBLE);
                        if (tabId == 0) {
                            tabId = 4;
                        }
                    } else {
                        mTabAwayTV.setVisibility(View.GONE);
                    }
                }

                // mTabKey is 0 only while no tab has been chosen. In that case the first tab whose
                // list exists is selected, in the order General, Live, Home, Away. If none exists,
                // tabId stays 0, showRanking(0) leaves every tab unselected, and the next display
                // call tries again. A chosen tab is given the new event's list, or the first
                // available tab when its list is gone.
                if (mTabKey == 0) {
                    showRanking(tabId);
                } else {
                    // The array order matches tab keys 1 to 4. For example, if mTabKey is 2 and
                    // the new event has no live list but has a general list, lists[1] is null and
                    // showRanking(1) is called.
                    ArrayList<?>[] lists = {rankingList.getGeneralList(), rankingList.getLiveList(), rankingList.getDomicileList(), rankingList.getExterieurList()};
                    showRanking(lists[mTabKey - 1] != null ? mTabKey : tabId);
                }
            }

            // With sport id 9, the draw column header is always hidden. For other sports it is
            // hidden only when noDraw is explicitly true; a null flag counts as draws allowed.
            if (mDrawTitle != null) {
                if(mSportId == 9) {
                    mDrawTitle.setVisibility(View.GONE);

                } else {
                    if (mEvent.getCompetitionDetail().getRankingCompetition().getNoDraw() != null) {
                        if (mEvent.getCompetitionDetail().getRankingCompetition().getNoDraw()) {
                            mDrawTitle.setVisibility(View.GONE);
                        } else {
                            mDrawTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mDrawTitle.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The score column label follows the sport id: 3 gives points, 9 gives sets, and any
            // other id gives goals.
            if (mGoalsTitle != null) {
                switch (mSportId) {
                    case 3:
                        mGoalsTitle.setText(getString(R.string.EVENT_DETAIL_RANKING_PTS));
                        break;
                    case 9:
                        mGoalsTitle.setText(getString(R.string.EVENT_DETAIL_RANKING_SETS));
                        break;
                    default:
                        mGoalsTitle.setText(getString(R.string.EVENT_DETAIL_RANKING_GOAL));
                        break;
                }
            }
        }
    }

    /**
     * Public hook for the enclosing screen. It does nothing before the view exists or after it is
     * released.
     */
    public void updateViewSocialNetwork() {
        if(mSocialNetwork != null) {
            mSocialNetwork.update();
        }
    }

    /**
     * Records the key even when the view is gone or the key is 0, so a later display call knows
     * which tab was chosen. A key outside 1 to 4 leaves the adapter's data as it was.
     */
    private void showRanking(int tabKey) {
        mTabKey = tabKey;

        if(mContainerRV != null) {
            mContainerRV.removeAllViews();
            if(mEvent != null && mEvent.getCompetitionDetail() != null && mEvent.getCompetitionDetail().getRankingCompetition() != null
                    && mEvent.getCompetitionDetail().getRankingCompetition().getRankingList() != null && mEventRankingAdapter != null) {
                RankingList rankingList = mEvent.getCompetitionDetail().getRankingCompetition().getRankingList();
                // The list handed over can be null, for example when setEvent forces tab 1 and the
                // event has no general list.
                switch(tabKey) {
                    case 1:
                        mEventRankingAdapter.setRankingInTeamList(rankingList.getGeneralList());
                        break;
                    case 2:
                        mEventRankingAdapter.setRankingInTeamList(rankingList.getLiveList());
                        break;
                    case 3:
                        mEventRankingAdapter.setRankingInTeamList(rankingList.getDomicileList());
                        break;
                    case 4:
                        mEventRankingAdapter.setRankingInTeamList(rankingList.getExterieurList());
                        break;
                }
            }
        }

        // Every tab is restyled on each call: the tab matching tabKey gets the selected colour and
        // background, and the others get the unselected ones. With key 0, all four look
        // unselected. Styling is skipped while the fragment has no context.
        if(getContext() != null && mTabGeneralTV != null) {
            if (tabKey == 1) {
                mTabGeneralTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_SELECTED));
                Compat.setBackgroundDrawable(mTabGeneralTV, R.drawable.ranking_tab_background_selected);
            } else {
                mTabGeneralTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_UNSELECTED));
                Compat.setBackgroundDrawable(mTabGeneralTV, R.drawable.ranking_tab_background_unselected);
            }
        }

        if(getContext() != null && mTabLiveTV != null) {
            if (tabKey == 2) {
                mTabLiveTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_SELECTED));
                Compat.setBackgroundDrawable(mTabLiveTV, R.drawable.ranking_tab_background_selected);
            } else {
                mTabLiveTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_UNSELECTED));
                Compat.setBackgroundDrawable(mTabLiveTV, R.drawable.ranking_tab_background_unselected);
            }
        }

        if(getContext() != null && mTabHomeTV != null) {
            if (tabKey == 3) {
                mTabHomeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_SELECTED));
                Compat.setBackgroundDrawable(mTabHomeTV, R.drawable.ranking_tab_background_selected);
            } else {
                mTabHomeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_UNSELECTED));
                Compat.setBackgroundDrawable(mTabHomeTV, R.drawable.ranking_tab_background_unselected);
            }
        }

        if(getContext() != null && mTabAwayTV != null) {
            if (tabKey == 4) {
                mTabAwayTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_SELECTED));
                Compat.setBackgroundDrawable(mTabAwayTV, R.drawable.ranking_tab_background_selected);
            } else {
                mTabAwayTV.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_RANKING_TAB_UNSELECTED));
                Compat.setBackgroundDrawable(mTabAwayTV, R.drawable.ranking_tab_background_unselected);
            }
        }
    }

    /**
     * Called by the swipe layout, by setUserVisibleHint and by onTeamSelected. It asks the loader
     * for this event's ranking data, which comes back through onSuccess. If the fragment is not
     * added, has no event or is not visible, toRefresh stays true and the request waits.
     */
    @Override
    public void onRefresh() {
        toRefresh = true;
        if (isAdded() && mEvent != null && getUserVisibleHint()) {
            try {
                EventLoader.Companion.getData(EVENT_LOADER_ID, mEvent.getId(), Event.DataType.RANKING, mSportId, this);
            } catch (Exception e) {
                // Only exceptions thrown while starting the request are caught here. They are
                // reported to Crashlytics and logged, and toRefresh is still cleared afterwards.
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
            }
            toRefresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && toRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onSuccess(int loaderId, Event event) {
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        setEvent(event);
    }


    @Override
    public void update(Event event, boolean fromSocket) {
        setEvent(event);
    }

    @Override
    public void onFavClick(int TeamId, ImageView fav) {
        EventBus.getDefault().post(new FavEventNotification(false, 0, "", "", 0));
        Favoris.toggleTeam(getContext(), mSportId, TeamId, new Favoris.FavoriteListener() {
            @Override
            public void add() {
                fav.setImageResource(R.drawable.star_full);
            }

            @Override
            public void remove() {
                fav.setImageResource(R.drawable.star_empty_dark);
            }

            @Override
            public void error(String errorMessage) {
                if(getContext() != null) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFavLongClick(int teamId, String name, ImageView fav) {
        if (Favoris.isTeamFavoris(getContext(),mSportId,teamId)) {
            EventBus.getDefault().post(new FavEventNotification(true, teamId, name, "", FavEventNotification.TEAM));
        } else {
            Favoris.toggleTeam(getContext(), mSportId, teamId, new Favoris.FavoriteListener() {
                @Override
                public void add() {
                    fav.setImageResource(R.drawable.star_full);
                    EventBus.getDefault().post(new FavEventNotification(true, teamId, name, "", FavEventNotification.TEAM));
                }

                @Override
                public void remove() {
                    fav.setImageResource(R.drawable.star_empty_dark);
                    getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(android.R.attr.id)).apply();
                }

                @Override
                public void error(String errorMessage) {
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onTeamSelected(Team team) {
        mListener.eventRankingFragmentOnTeamSelected(team,mSportId);
        onRefresh();
    }

    /**
     * No event ranking row asks for the notification permission.
     */
    @Override
    public void askNotificationPermission() {
    }

    /**
     * Implemented by the hosting context; onAttach enforces this with a cast.
     */
    public interface Listener {
        void eventRankingFragmentOnTeamSelected(Team team,int sportId);
    }
}
