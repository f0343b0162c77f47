/*
 * Shows the standings of one or more competitions in a single scrolling list. It fetches one
 * competition at a time through RankingTeamListLoader and appends the next one when the adapter
 * asks for more. onCreate picks a sport-specific list adapter from ServiceConfig.sportId, and
 * onViewCreated wires the tabs and load-more. onResume calls onRefresh, which clears stored
 * results and requests the first id with RANKING_LIST_LOADER_ID. onSuccess sends that first reply
 * through setRankingCompetition and each later RANKING_LIST_ADD_ID reply through loadMore or
 * loadMoreCards. Every reply is kept in mRankingCompetitionContainerList, so a tab click rebuilds
 * the table without a new request, and display derives its state from the first stored entry.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.ranking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Bus.FavEventNotification;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Menu.Ranking.IdsCompetitionData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.League;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.RankingCompetition;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.RankingTeamListLoader;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own callback for the loader, for row, favourite and load-more events from
 * both adapters, and for pull-to-refresh, so all data arrival and user actions end up in the
 * methods below. onAttach checks that the host context implements Listener.
 */
public class RankingRankingRankingListFragment extends Fragment implements RankingTeamListLoader.Listener, RankingRankingRankingListAdapter.Listener, RankingRankingRankingListAdapter.FavListener, RankingRankingRankingListAdapter.FavLongClick, RankingRankingRankingCardsAdapter.Listener, RankingRankingRankingCardsAdapter.FavListener, SwipeRefreshLayout.OnRefreshListener, OnRefreshAutoListener {
    /* Attributes */
    public static final String TAG = "RankingRankingRankingListFragment";
    /**
     * Host callback set in onAttach; it receives the team chosen in a row.
     */
    private Listener mListener;
    private RecyclerView mRankingListRV;
    /**
     * Tab buttons. display shows only those whose sub-list exists in the first stored competition
     * and highlights the one matching mTab.
     */
    private View mTabGeneralV, mTabLiveV, mTabHomeV, mTabAwayV, mTabFormeV, mTabCardsV;
    /**
     * Loading placeholder that display keeps running until the first stored competition has a
     * ranking list.
     */
    private ShimmerFrameLayout mShimmerLayout;
    private TextView mGoalTitle, mTitlePoints;
    private View mDrawTitle;
    private View tableScroll;
    /**
     * Column header for the standings tabs and the alternate header for the cards tab; each tab
     * click shows exactly one of the two.
     */
    private LinearLayout tableHeader, tableHeaderCards;
    /**
     * Standings adapter, one subclass per sport chosen in onCreate; null when the sport id has no
     * case there.
     */
    private RankingRankingRankingListAdapter mRankingRankingRankingListAdapter;
    /**
     * Cards adapter, created only for sport id 1, so the cards tab and cards load-more exist only
     * for that sport.
     */
    private RankingRankingRankingCardsAdapter mRankingRankingRankingCardsAdapter;
    private static final String COMPETITION_IDS_ARGUMENT = "competitionIds";
    /**
     * Competition and league id pairs from the arguments; each entry is fetched as one section of
     * the list, in list order.
     */
    private ArrayList<IdsCompetitionData> mCompetitionDetailIdsList;
    private CompetitionDetail mCompetitionDetail;
    /**
     * Positions in mCompetitionDetailIdsList of the last entry requested, for the standings tabs
     * and the cards tab respectively. Load-more increments the index before fetching, so index 0
     * is the entry loaded by onRefresh.
     */
    private int mIndexCompetitionDetailIdsList = 0, mIndexCompetitionCardsIdsList = 0;
    /**
     * Request code echoed by the loader into onSuccess for the first id; its reply replaces what
     * is shown.
     */
    private static final int RANKING_LIST_LOADER_ID = 1;
    /**
     * Request code for every later id; its reply is appended below the sections already shown.
     */
    private static final int RANKING_LIST_ADD_ID = 2;
    /**
     * Every reply received since the last onRefresh, in arrival order, including those whose rows
     * were empty; tab switches and display read from here.
     */
    private final ArrayList<RankingCompetitionContainer> mRankingCompetitionContainerList = new ArrayList<>();
    /**
     * Selected tab: 1 general, 2 live, 3 home, 4 away, 5 form, 8 cards. The same numbers pick the
     * sub-list in updateRankingCompetitions, setRankingCompetition, addRankingCompetition and
     * onSuccess.
     */
    private int mTab = 1;

    private long mLastRefresh = System.currentTimeMillis();
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    /**
     * Last list delivered to onSuccess, whatever its request code.
     */
    private List<CompetitionDetail> competitionDetailList;

    /* Constructor */
    public static RankingRankingRankingListFragment getInstance(ArrayList<IdsCompetitionData> competitionIdsPOJOS) {
        // The id list travels in the arguments Bundle, which Android restores with the fragment;
        // onCreate reads it back under COMPETITION_IDS_ARGUMENT.
        RankingRankingRankingListFragment rankingRankingListFragment = new RankingRankingRankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(COMPETITION_IDS_ARGUMENT, competitionIdsPOJOS);
        rankingRankingListFragment.setArguments(bundle);
        return rankingRankingListFragment;
    }

    public RankingRankingRankingListFragment() {
        // Logs the tag through Tracker on every instantiation, including when the framework
        // re-creates the fragment.
        Tracker.log(TAG);
    }
    // endregion

    // region Fragment lifecycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener is reported to Crashlytics and rethrown with
            // a message naming the required interface, so attaching fails at once rather than at
            // the first team click.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new ClassCastException(context.toString() + " must implement RankingRankingRankingListFragment.Listener");
        }

        // Registers for auto-refresh only when the host is MainActivity; onDetach removes the same
        // registration.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();

        // Mirrors the registration in onAttach so the detached fragment is no longer held as a
        // listener.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLastRefresh = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the sport ids listed get a standings adapter; for any other id both adapters stay
        // null, and the null checks below skip their wiring. Only case 1 also builds the cards
        // adapter.
        switch (ServiceConfig.sportId) {
            case 1:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterSoccer();
                mRankingRankingRankingCardsAdapter = new RankingRankingRankingCardsAdapter(getContext());
                break;
            case 3:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterBasketball();
                break;
            case 4:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterRugby();
                break;
            case 5:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterFootball();
                break;
            case 6:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterBaseball();
                break;
            case 8:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterHandball();
                break;
            case 9:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterVolley();
                break;
            case 10:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterHockey();
                break;
            case 29:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterFutsal();
                break;
            case 30:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterPingPong();
                break;
            case 31:
                mRankingRankingRankingListAdapter = new RankingRankingRankingListAdapterBadminton();
                break;
        }

        // The fragment registers itself for row clicks, favourite taps and favourite long-presses
        // on the standings adapter.
        if(mRankingRankingRankingListAdapter != null) {
            mRankingRankingRankingListAdapter.setListener(this);
            mRankingRankingRankingListAdapter.setFavListener(this);
            mRankingRankingRankingListAdapter.setFavLongClick(this);
        }

        // The cards adapter gets row and favourite callbacks but no long-press callback.
        if(mRankingRankingRankingCardsAdapter != null) {
            mRankingRankingRankingCardsAdapter.setListener(this);
            mRankingRankingRankingCardsAdapter.setFavListener(this);
        }


        // Read the competition ids passed as arguments
        Bundle args = getArguments();
        // The fragment expects to be built through getInstance; without arguments
        // mCompetitionDetailIdsList stays null, and onRefresh dereferences it.
        if (args != null) {
            mCompetitionDetailIdsList = args.getParcelableArrayList(COMPETITION_IDS_ARGUMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; listeners and adapter wiring wait for onViewCreated.
        View view = inflater.inflate(R.layout.ranking_ranking_ranking_list_fragment, container, false);

        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mRankingListRV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_list);
        // tabs
        mTabGeneralV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_general);
        mTabLiveV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_live);
        mTabHomeV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_home);
        mTabAwayV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_away);
        mTabFormeV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_forme);

        mTitlePoints = view.findViewById(R.id.ranking_ranking_ranking_title_points);

        mDrawTitle = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_draw_title);

        mSwipeRefreshLayout = view.findViewById(R.id.ranking_ranking_ranking_list_refresh);

        // Scrolling table area and both headers; onSuccess hides them together when the first
        // reply has no ranking data.
        tableScroll = view.findViewById(R.id.table_scroll);
        tableHeader = view.findViewById(R.id.table_header);
        tableHeaderCards = view.findViewById(R.id.table_header2);

        mTabCardsV = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_cards);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mGoalTitle = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_goals_title);

        // A fixed size lets RecyclerView skip re-measuring itself when items change. The standings
        // adapter is set first because tab 1 is the default.
        mRankingListRV.setHasFixedSize(true);
        mRankingListRV.setLayoutManager(new LinearLayoutManager(getContext()));

        if(mRankingRankingRankingListAdapter != null) {
            // Both adapters receive the same RecyclerView, since tab clicks swap between them on
            // this one view.
            mRankingRankingRankingListAdapter.addScrollListener(mRankingListRV);
        }
        if(mRankingRankingRankingCardsAdapter != null) {
            mRankingRankingRankingCardsAdapter.addScrollListener((mRankingListRV));
        }

        mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);

        // tabs
        mTabGeneralV.setOnClickListener(v -> {
            // Tabs 1 to 5 share the standings adapter and header and differ only in mTab, which
            // updateRankingCompetitions uses to pick each stored competition's sub-list; the
            // tracker event name is different for each tab.
            TrackerManager.track(getContext(), "ranking-general", ServiceConfig.sportId);

            tableHeader.setVisibility(View.VISIBLE);
            tableHeaderCards.setVisibility(View.GONE);

            mTab = 1;
            mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);
            updateRankingCompetitions();
        });

        mTabLiveV.setOnClickListener(v -> {
            TrackerManager.track(getContext(), "ranking-live", ServiceConfig.sportId);

            tableHeader.setVisibility(View.VISIBLE);
            tableHeaderCards.setVisibility(View.GONE);

            mTab = 2;
            mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);
            updateRankingCompetitions();
        });

        mTabHomeV.setOnClickListener(v -> {
            TrackerManager.track(getContext(), "ranking-home", ServiceConfig.sportId);

            tableHeader.setVisibility(View.VISIBLE);
            tableHeaderCards.setVisibility(View.GONE);

            mTab = 3;
            mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);
            updateRankingCompetitions();
        });

        mTabAwayV.setOnClickListener(v -> {
            TrackerManager.track(getContext(), "ranking-away", ServiceConfig.sportId);

            tableHeader.setVisibility(View.VISIBLE);
            tableHeaderCards.setVisibility(View.GONE);

            mTab = 4;
            mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);
            updateRankingCompetitions();
        });

        mTabFormeV.setOnClickListener(v -> {
            TrackerManager.track(getContext(), "ranking-form", ServiceConfig.sportId);

            tableHeader.setVisibility(View.VISIBLE);
            tableHeaderCards.setVisibility(View.GONE);

            mTab = 5;
            mRankingListRV.setAdapter(mRankingRankingRankingListAdapter);
            updateRankingCompetitions();
        });

        mTabCardsV.setOnClickListener(v -> {
            // The cards tab swaps in the cards header and cards adapter and, unlike the other
            // tabs, sends no tracker event.
            tableHeader.setVisibility(View.GONE);
            tableHeaderCards.setVisibility(View.VISIBLE);

            mTab = 8;
            // The cards adapter is null for any sport other than id 1, but display only makes this
            // tab visible when that adapter exists.
            mRankingListRV.setAdapter(mRankingRankingRankingCardsAdapter);

            updateRankingCompetitions();
        });


        // Only one adapter gets a load-more listener, chosen by mTab when the view is created.
        // Since mTab starts at 1, the cards adapter is chosen only when no standings adapter
        // exists or the view is rebuilt while tab 8 is selected.
        if (mTab == 8 || mRankingRankingRankingListAdapter == null) {
            if (mRankingRankingRankingCardsAdapter != null) {
                mRankingRankingRankingCardsAdapter.setOnLoadMoreListener(() -> {
                    // Continues only if another entry follows the current cards index. With 3 ids
                    // at index 0, 3 > 1 lets index 1 be fetched; at index 2, 3 > 3 stops.
                    if (mCompetitionDetailIdsList.size() > mIndexCompetitionCardsIdsList + 1) {

                        int competitionId;
                        int leagueId;
                        // A null item is appended as a trailing placeholder row while the request
                        // runs; loadMoreCards removes it when a reply has rows or when the ids run
                        // out.
                        mRankingRankingRankingCardsAdapter.getContainerRankingList().add(null);
                        mRankingRankingRankingCardsAdapter.notifyItemInserted(mRankingRankingRankingCardsAdapter.getContainerRankingList().size() - 1);
                        // The pre-increment moves the cards index to the entry being requested; a
                        // null competition or league id is sent as 0.
                        if (mCompetitionDetailIdsList.get(++mIndexCompetitionCardsIdsList).getCompetitionId() != null) {
                            competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getCompetitionId();
                        } else {
                            competitionId = 0;
                        }
                        if (mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getLeagueId() != null) {
                            leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getLeagueId();
                        } else {
                            leagueId = 0;
                        }

                        // Sent with RANKING_LIST_ADD_ID so that onSuccess appends the reply
                        // instead of replacing the list.
                        RankingTeamListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, leagueId,  this);
                    }
                });
            }
        } else {
            // Same scheme for the standings tabs, advancing mIndexCompetitionDetailIdsList;
            // loadMore consumes the reply and removes the placeholder.
            mRankingRankingRankingListAdapter.setOnLoadMoreListener(() -> {
                if (mCompetitionDetailIdsList.size() > mIndexCompetitionDetailIdsList + 1) {
                    int competitionId;
                    int leagueId;


                    // Placeholder row added before the fetch; its position is the new last index,
                    // for example 4 when the list held 4 items.
                    mRankingRankingRankingListAdapter.getContainerRankingList().add(null);
                    mRankingRankingRankingListAdapter.notifyItemInserted(mRankingRankingRankingListAdapter.getContainerRankingList().size() - 1);
                    if (mCompetitionDetailIdsList.get(++mIndexCompetitionDetailIdsList).getCompetitionId() != null) {
                        competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
                    } else {
                        competitionId = 0;
                    }
                    if (mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId() != null) {
                        leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                    } else {
                        leagueId = 0;
                    }
                    RankingTeamListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, leagueId,  this);
                }
            });
        }

        // With nothing stored yet, this shows the shimmer and hides every tab; onResume then
        // starts the first request.
        display();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from the first id: stored competitions are cleared and
        // RANKING_LIST_LOADER_ID is requested again.
        onRefresh();
    }
    // endregion

    // region Display

    private void updateRankingCompetitions() {
        // Rebuilds the list adapter from every competition loaded so far, using the sub-list for
        // the current tab. The cards adapter is cleared as well, so tab 8 rebuilds it from the
        // containers.
        if (mRankingRankingRankingListAdapter != null) {
            mRankingRankingRankingListAdapter.clearList();
        }
        if (mRankingRankingRankingCardsAdapter != null) {
            mRankingRankingRankingCardsAdapter.clearList();
        }
        // Each stored container becomes one appended section, in arrival order. Containers that
        // had no rows at load time are included too.
        for (RankingCompetitionContainer rankingCompetitionContainer : mRankingCompetitionContainerList) {
            List<RankingTeam> rankingTeamList = null;

            switch (mTab) {
                case 1:
                    rankingTeamList = rankingCompetitionContainer.getRankingCompetition().getRankingList().getGeneralList();
                    break;

                case 2:
                    rankingTeamList = rankingCompetitionContainer.getRankingCompetition().getRankingList().getLiveList();
                    break;

                case 3:
                    rankingTeamList = rankingCompetitionContainer.getRankingCompetition().getRankingList().getDomicileList();
                    break;

                case 4:
                    rankingTeamList = rankingCompetitionContainer.getRankingCompetition().getRankingList().getExterieurList();
                    break;

                case 5:
                    rankingTeamList = rankingCompetitionContainer.getRankingCompetition().getRankingList().getFormList();
                    break;

                case 8:

                    // Tab 8 adds the stored card team list to the cards adapter instead of a
                    // ranking sub-list.
                    if(mRankingRankingRankingCardsAdapter != null){
                        mRankingRankingRankingCardsAdapter.addRankingList(rankingCompetitionContainer.getRankingTeam(), rankingCompetitionContainer.getCompetitionName(), rankingCompetitionContainer.getCommonId(), mCompetitionDetailIdsList.size() > 1);
                    }

                    break;
            }

            if(mRankingRankingRankingListAdapter != null){
            // The last argument is true only when the fragment was given more than one id.
            mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, rankingCompetitionContainer.getCompetitionName(), rankingCompetitionContainer.getCommonId(), mCompetitionDetailIdsList.size() > 1);
            }
            display();
        }
    }

    private void updateRankingCards() {

        mRankingRankingRankingCardsAdapter.clearList();
        if(mCompetitionDetail.getCards() != null && !mCompetitionDetail.getCards().isEmpty()) {
            mRankingRankingRankingCardsAdapter.addRankingList(mCompetitionDetail.getCards(), competitionDetailList.get(0).getName(), competitionDetailList.get(0).getCallId(), mCompetitionDetailIdsList.size() > 1);
        }

        display();
    }

    /**
     * Handles the reply to the first request: stores it, then makes the adapter for the current
     * tab show this competition alone.
     */
    private void setRankingCompetition(RankingCompetition rankingCompetition, String competitionName, Integer commonId, List<Team> rankingTeam) {
        // Stored before any check, even when rankingCompetition is null, so display and tab
        // switches see it as the first entry.
        mRankingCompetitionContainerList.add(new RankingCompetitionContainer(rankingCompetition, competitionName, commonId, rankingTeam));

        List<RankingTeam> rankingTeamList = null;

        // With no ranking competition or no ranking list, rankingTeamList stays null, and the
        // standings adapter is cleared and given null.
        if (rankingCompetition != null) {

            if (rankingCompetition.getRankingList() != null) {
                if (mTab == 1) {
                    rankingTeamList = rankingCompetition.getRankingList().getGeneralList();
                } else if (mTab == 2) {
                    rankingTeamList = rankingCompetition.getRankingList().getLiveList();
                } else if (mTab == 3) {
                    rankingTeamList = rankingCompetition.getRankingList().getDomicileList();
                } else if (mTab == 4) {
                    rankingTeamList = rankingCompetition.getRankingList().getExterieurList();
                } else if (mTab == 5) {
                    rankingTeamList = rankingCompetition.getRankingList().getFormList();
                } else  if (mTab == 8) {

                    // Tab 8 clears the cards adapter and fills it with this competition's card
                    // team list.
                    mRankingRankingRankingCardsAdapter.clearList();

                    mRankingRankingRankingCardsAdapter.addRankingList(rankingTeam, competitionName, commonId, mCompetitionDetailIdsList.size() > 1);
                }
            }
        }
        // The standings adapter is cleared on every tab, tab 8 included, so a refresh leaves none
        // of the earlier sections.
        if (mRankingRankingRankingListAdapter != null) {
            mRankingRankingRankingListAdapter.clearList();

            mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, mCompetitionDetailIdsList.size() > 1);
        }
        display();
    }

    /**
     * Appends a later competition below the existing sections. Unlike setRankingCompetition it
     * clears nothing and always passes true as the last flag. An empty or null sub-list adds
     * nothing to the adapter, although the container is still stored.
     */
    private void addRankingCompetition(RankingCompetition rankingCompetition, String competitionName, Integer commonId, List<Team> rankingTeam) {
        // Stored first, so a later tab switch includes this competition.
        mRankingCompetitionContainerList.add(new RankingCompetitionContainer(rankingCompetition, competitionName, commonId, rankingTeam));

        List<RankingTeam> rankingTeamList;
        switch (mTab) {
            case 1:
                // This method is reached only from loadMore and loadMoreCards with a non-empty
                // list, and onSuccess sends tab 1 to 5 replies that lack a ranking list to
                // loadMore as empty. So on these tabs the ranking list is present here.
                rankingTeamList = rankingCompetition.getRankingList().getGeneralList();
                if (mRankingRankingRankingListAdapter != null && rankingTeamList != null && rankingTeamList.size() > 0)
                    mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, true);
                break;

            case 2:
                rankingTeamList = rankingCompetition.getRankingList().getLiveList();
                if (mRankingRankingRankingListAdapter != null && rankingTeamList != null && rankingTeamList.size() > 0)
                    mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, true);
                break;

            case 3:
                rankingTeamList = rankingCompetition.getRankingList().getDomicileList();
                if (mRankingRankingRankingListAdapter != null && rankingTeamList != null && rankingTeamList.size() > 0)
                    mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, true);
                break;

            case 4:
                rankingTeamList = rankingCompetition.getRankingList().getExterieurList();
                if (mRankingRankingRankingListAdapter != null && rankingTeamList != null && rankingTeamList.size() > 0)
                    mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, true);
                break;

            case 5:
                rankingTeamList = rankingCompetition.getRankingList().getFormList();
                if (mRankingRankingRankingListAdapter != null && rankingTeamList != null && rankingTeamList.size() > 0)
                    mRankingRankingRankingListAdapter.addRankingList(rankingTeamList, competitionName, commonId, true);
                break;
            // Card teams go to the cards adapter under the same non-empty check.
            case 8:
                if (mRankingRankingRankingCardsAdapter != null && rankingTeam != null && !rankingTeam.isEmpty())
                    mRankingRankingRankingCardsAdapter.addRankingList(rankingTeam, competitionName, commonId, true);
                break;
        }
    }

    /**
     * Recomputes the screen's surrounding state from the first stored container: shimmer, points
     * title, draw flag, tab visibility and highlight, draw column and goal column title. It also
     * runs before any data has arrived, from onViewCreated.
     */
    private void display() {
        if (mShimmerLayout != null) {
            // The shimmer stays on until the first container exists and has a ranking list; later
            // containers do not affect it.
            if (mRankingCompetitionContainerList.size() == 0 || mRankingCompetitionContainerList.get(0) == null || mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList() == null) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            } else {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }
        }

        // All tabs are hidden first, and only those matching the first container's data are turned
        // back on below; with no containers every tab stays hidden.
        mTabGeneralV.setVisibility(View.GONE);
        mTabLiveV.setVisibility(View.GONE);
        mTabHomeV.setVisibility(View.GONE);
        mTabAwayV.setVisibility(View.GONE);
        mTabFormeV.setVisibility(View.GONE);
        mTabCardsV.setVisibility(View.GONE);

        if (mRankingCompetitionContainerList.size() != 0 && mRankingCompetitionContainerList.get(0) != null) {


                // isRatio returns a boxed Boolean, so it is null-checked before being used as a
                // condition; when it is true, the points column title is replaced.
                if (mRankingCompetitionContainerList.get(0).getRankingCompetition().isRatio() != null && mRankingCompetitionContainerList.get(0).getRankingCompetition().isRatio()) {
                    mTitlePoints.setText("%V");
                }


            // A missing noDraw value is treated as false, and so is having no containers at all.
            if (mRankingRankingRankingListAdapter != null)
                if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getNoDraw() != null) {
                    mRankingRankingRankingListAdapter.setNoDraw(mRankingCompetitionContainerList.get(0).getRankingCompetition().getNoDraw());
                } else {
                    mRankingRankingRankingListAdapter.setNoDraw(false);
                }

            // A tab is shown when its sub-list is non-null, even if that list is empty.
            if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList() != null) {
                if (mTabGeneralV != null)
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getGeneralList() != null)
                        mTabGeneralV.setVisibility(View.VISIBLE);
                if (mTabLiveV != null)
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getLiveList() != null)
                        mTabLiveV.setVisibility(View.VISIBLE);
                if (mTabHomeV != null)
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getDomicileList() != null)
                        mTabHomeV.setVisibility(View.VISIBLE);
                if (mTabAwayV != null)
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getExterieurList() != null)
                        mTabAwayV.setVisibility(View.VISIBLE);
                if (mTabFormeV != null)
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getFormList() != null)
                        mTabFormeV.setVisibility(View.VISIBLE);

                // The cards tab also needs mCompetitionDetail, the last reply that had a ranking
                // competition, to carry a card list, and the cards adapter to exist.
                if(mTabCardsV != null)
                    if(mCompetitionDetail.getCards() != null && mRankingRankingRankingCardsAdapter != null){
                        mTabCardsV.setVisibility(View.VISIBLE);
                    }

            }
        } else {
            if (mRankingRankingRankingListAdapter != null) {
                mRankingRankingRankingListAdapter.setNoDraw(false);
            }
        }

        // The tab equal to mTab gets the selected background and full opacity; every other tab
        // gets no background and half opacity. Hidden tabs are styled too, so the highlight is
        // right when they reappear.
        if (mTabGeneralV != null) {
            if (mTab == 1) {
                Compat.setBackgroundDrawable(mTabGeneralV,R.drawable.ranking_tab_background_selected);
                mTabGeneralV.setAlpha(1.0f);
            } else {
                Compat.setBackgroundDrawable(mTabGeneralV,null);
                mTabGeneralV.setAlpha(0.5f);
            }
        }

        if (mTabLiveV != null) {
            if (mTab == 2) {
                Compat.setBackgroundDrawable(mTabLiveV,R.drawable.ranking_tab_background_selected);
                mTabLiveV.setAlpha(1.0f);
            } else {
                Compat.setBackgroundDrawable(mTabLiveV,null);
                mTabLiveV.setAlpha(0.5f);
            }
        }

        if (mTabHomeV != null) {
            if (mTab == 3) {
                Compat.setBackgroundDrawable(mTabHomeV,R.drawable.ranking_tab_background_selected);
                mTabHomeV.setAlpha(1.0f);
            } else {
                Compat.setBackgroundDrawable(mTabHomeV,null);
                mTabHomeV.setAlpha(0.5f);
            }
        }

        if (mTabAwayV != null) {
            if (mTab == 4) {
                Compat.setBackgroundDrawable(mTabAwayV,R.drawable.ranking_tab_background_selected);
                mTabAwayV.setAlpha(1.0f);
            } else {
                Compat.setBackgroundDrawable(mTabAwayV,null);
                mTabAwayV.setAlpha(0.5f);
            }
        }

        if (mTabFormeV != null) {
            if (mTab == 5) {
                Compat.setBackgroundDrawable(mTabFormeV,R.drawable.ranking_tab_background_selected);
                mTabFormeV.setAlpha(1.0f);
            } else {
                Compat.setBackgroundDrawable(mTabFormeV,null);
                mTabFormeV.setAlpha(0.5f);
            }
        }

        if(mTabCardsV != null) {
            if(mTab == 8) {
                Compat.setBackgroundDrawable(mTabCardsV,R.drawable.ranking_tab_background_selected);
                mTabCardsV.setAlpha(1.0f);
            } else  {
                Compat.setBackgroundDrawable(mTabCardsV,null);
                mTabCardsV.setAlpha(0.5f);
            }
        }

        // Draw column: hidden for ServiceConfig.VOLLEY_SPORT_ID and when the first competition
        // reports noDraw true; shown otherwise, including when noDraw is null.
        if (mRankingCompetitionContainerList.size() != 0) {
            if (mDrawTitle != null) {
                if (ServiceConfig.sportId != ServiceConfig.VOLLEY_SPORT_ID) {
                    if (mRankingCompetitionContainerList.get(0).getRankingCompetition() != null && mRankingCompetitionContainerList.get(0).getRankingCompetition().getNoDraw() != null) {
                        if (mRankingCompetitionContainerList.get(0).getRankingCompetition().getNoDraw())
                            mDrawTitle.setVisibility(View.GONE);
                        else mDrawTitle.setVisibility(View.VISIBLE);
                    } else
                        mDrawTitle.setVisibility(View.VISIBLE);
                } else
                    mDrawTitle.setVisibility(View.GONE);
            }
        }
        // The goal column title depends on the sport id: 3 and 5 use the points string, 9 the sets
        // string, and every other id the goal string. It is skipped while getContext is null.
        if (getContext() != null && mGoalTitle != null) {
            switch (ServiceConfig.sportId) {
                case 3:
                case 5:
                    mGoalTitle.setText(getContext().getString(R.string.EVENT_DETAIL_RANKING_PTS));
                    break;
                case 9:
                    mGoalTitle.setText(getContext().getString(R.string.EVENT_DETAIL_RANKING_SETS));
                    break;
                default:
                    mGoalTitle.setText(getContext().getString(R.string.EVENT_DETAIL_RANKING_GOAL));
            }
        }
    }
    // endregion

    // region RankingTeamListLoader.Listener
    @Override
    public void onSuccess(int requestCode, List<CompetitionDetail> competitionDetailList) {
        // Handles every loader reply; requestCode tells a first load from an appended one. The
        // list is stored in a field before any check, and only its first element is read.
        this.competitionDetailList = competitionDetailList;
        String competitionName = "";
        switch (requestCode) {
            case RANKING_LIST_LOADER_ID:
                // A null or empty reply changes nothing except stopping the refresh spinner at the
                // end.
                if (competitionDetailList != null && competitionDetailList.size() >= 1) {

                    CompetitionDetail competitionDetail = competitionDetailList.get(0);
                    // A first reply without ranking data hides the shimmer, the table and both
                    // headers, leaving an empty screen instead of a loading state that never ends.
                    if(competitionDetail == null || competitionDetail.getRankingCompetition() == null){
                        mShimmerLayout.stopShimmer();
                        mShimmerLayout.setVisibility(View.GONE);
                        tableScroll.setVisibility(View.GONE);
                        tableHeader.setVisibility(View.GONE);
                        tableHeaderCards.setVisibility(View.GONE);
                    } else {
                        // Kept for display's cards-tab check and for the load-more helpers.
                        mCompetitionDetail = competitionDetail;
                        // Name: from checkName when a season is present, otherwise the detail's
                        // own name, otherwise the empty string.
                        if (competitionDetail.getSeason() != null) {
                            competitionName = checkName(competitionDetail.getSeason().getCompetition(), competitionDetail);
                        } else {
                            if (competitionDetail.getName() != null) {
                                competitionName = competitionDetail.getName();
                            }
                        }
                        // League suffix: a non-zero league id whose league is found under a
                        // different name is appended. For example, competition name Cup with
                        // league Group A gives Cup - Group A, while a league named Cup leaves Cup.
                        Integer leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                        if (leagueId != null && leagueId != 0) {
                            if (competitionDetail.getLeagues() != null) {
                                String leagueName = getLeagueName(competitionDetail.getLeagues(), leagueId.intValue());
                                if (leagueName != null) {
                                    if (!competitionName.equals(leagueName)) {
                                        competitionName = competitionName + " - " + leagueName;
                                    }
                                }
                            }
                        }

                        // The card team list is stored with the ranking, so tab 8 can be filled
                        // from the same reply.
                        setRankingCompetition(competitionDetailList.get(0).getRankingCompetition(), competitionName, competitionDetailList.get(0).getCallId(), competitionDetailList.get(0).getCards());
                    }
                }
                break;
            case RANKING_LIST_ADD_ID:
                if (competitionDetailList != null && competitionDetailList.size() >= 1) {
                    CompetitionDetail competitionDetail = competitionDetailList.get(0);
                    // A later reply without ranking data is ignored here.
                    if(competitionDetail != null && competitionDetail.getRankingCompetition() != null) {
                        mCompetitionDetail = competitionDetail;

                        if(competitionDetail.getSeason() != null) {
                            competitionName = checkName(competitionDetail.getSeason().getCompetition(), competitionDetail);
                        } else  {
                            if(competitionDetail.getName() != null) {
                                competitionName = competitionDetail.getName();
                            }
                        }

                        Integer leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                        if (leagueId != null && leagueId != 0) {
                            if (competitionDetail.getLeagues() != null) {
                                String leagueName = getLeagueName(competitionDetail.getLeagues(), leagueId.intValue());
                                if (leagueName != null) {
                                    if (!competitionName.equals(leagueName)) {
                                        competitionName = competitionName + " - " + leagueName;
                                    }
                                }
                            }
                        }
                        // On tabs 1 to 5, a reply with no ranking list goes to loadMore as empty,
                        // which moves on to the next id; tab 8 reads the cards and does not need
                        // the ranking list.
                        if (mTab != 8 && competitionDetail.getRankingCompetition().getRankingList() == null) {
                            loadMore(null, mCompetitionDetail, competitionName);
                        } else switch (mTab) {
                            case 1:
                                loadMore(competitionDetail.getRankingCompetition().getRankingList().getGeneralList(), mCompetitionDetail, competitionName);
                                break;
                            case 2:
                                loadMore(competitionDetail.getRankingCompetition().getRankingList().getLiveList(), mCompetitionDetail, competitionName);
                                break;
                            case 3:
                                loadMore(competitionDetail.getRankingCompetition().getRankingList().getDomicileList(), mCompetitionDetail, competitionName);
                                break;
                            case 4:
                                loadMore(competitionDetail.getRankingCompetition().getRankingList().getExterieurList(), mCompetitionDetail, competitionName);
                                break;
                            case 5:
                                loadMore(competitionDetail.getRankingCompetition().getRankingList().getFormList(), mCompetitionDetail, competitionName);
                                break;
                            case 8:
                                loadMoreCards(mCompetitionDetail.getCards(), mCompetitionDetail, competitionName);
                                break;
                        }
                    }
                }
                break;
        }


        // Runs for both request codes and for empty replies, ending any pull-to-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Linear search that returns the name of the first league whose id matches, or null when none
     * matches or the list is empty.
     */
    private String getLeagueName(List<League> leagues, int leagueId) {
        String leagueName = null;
        for (League league : leagues) {
            if (league.getId() == leagueId) {
                leagueName = league.getName();
                break;
            }
        }
        return leagueName;
    }

    /**
     * Consumes an appended reply on the cards tab. An empty card list stores the container and
     * requests the next id at once, without waiting for a scroll, so a run of empty competitions
     * is skipped in one go. The placeholder row stays until a reply with cards arrives or the ids
     * run out.
     */
    private void loadMoreCards(List<Team> rankingTeam, CompetitionDetail competitionDetail, String competitionName) {
        if (rankingTeam == null || rankingTeam.isEmpty()) {
            mRankingCompetitionContainerList.add(new RankingCompetitionContainer(competitionDetail.getRankingCompetition(), competitionName, competitionDetail.getCallId(), competitionDetail.getCards()));
            if (mCompetitionDetailIdsList.size() > mIndexCompetitionCardsIdsList + 1) {
                int competitionId;
                int leagueId;
                // This post-increment has the same effect as the pre-increment in the load-more
                // listener: the index ends up pointing at the entry being requested.
                mIndexCompetitionCardsIdsList++;
                if (mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getCompetitionId() != null) {
                    competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getCompetitionId();
                } else {
                    competitionId = 0;
                }
                if (mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getLeagueId() != null) {
                    leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionCardsIdsList).getLeagueId();
                } else {
                    leagueId = 0;
                }
                RankingTeamListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, leagueId,  this);
            } else {
                if (mRankingRankingRankingCardsAdapter != null) {
                    // Removes the trailing placeholder. With 5 rows, index 4 is removed and the
                    // size drops to 4, which is the removed position passed to notifyItemRemoved.
                    mRankingRankingRankingCardsAdapter.getContainerRankingList().remove(mRankingRankingRankingCardsAdapter.getContainerRankingList().size() - 1);
                    mRankingRankingRankingCardsAdapter.notifyItemRemoved(mRankingRankingRankingCardsAdapter.getContainerRankingList().size());
                }
                mRankingRankingRankingCardsAdapter.setLoaded();
            }
        } else {
            // Rows arrived: the placeholder is removed before the new section is appended, so the
            // section takes the placeholder's place at the end.
            mRankingRankingRankingCardsAdapter.getContainerRankingList().remove(mRankingRankingRankingCardsAdapter.getContainerRankingList().size() - 1);
            mRankingRankingRankingCardsAdapter.notifyItemRemoved(mRankingRankingRankingCardsAdapter.getContainerRankingList().size());
            mRankingRankingRankingCardsAdapter.setLoaded();

            addRankingCompetition(competitionDetail.getRankingCompetition(), competitionName, competitionDetail.getCallId(), competitionDetail.getCards());
        }
    }


    /**
     * Consumes an appended reply on tabs 1 to 5, chaining the same way as loadMoreCards. Example
     * with 3 ids at index 1: an empty list stores the container, 3 > 2 advances to index 2 and
     * fetches; if that reply is empty too, 3 > 3 fails and the placeholder is removed.
     */
    private void loadMore(List<RankingTeam> rankingTeam, CompetitionDetail competitionDetail, String competitionName) {
        if (rankingTeam == null || rankingTeam.size() <= 0) {
            // Empty competitions are still stored, so switching tabs can show their other
            // sub-lists.
            mRankingCompetitionContainerList.add(new RankingCompetitionContainer(competitionDetail.getRankingCompetition(), competitionName, competitionDetail.getCallId(), competitionDetail.getCards()));
            if (mCompetitionDetailIdsList.size() > mIndexCompetitionDetailIdsList + 1) {
                int competitionId;
                int leagueId;
                if (mCompetitionDetailIdsList.get(++mIndexCompetitionDetailIdsList).getCompetitionId() != null) {
                    competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
                } else {
                    competitionId = 0;
                }
                if (mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId() != null) {
                    leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                } else {
                    leagueId = 0;
                }
                RankingTeamListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, leagueId,  this);
            } else {
                // Without a standings adapter there is no placeholder to remove.
                if (mRankingRankingRankingListAdapter != null) {
                    mRankingRankingRankingListAdapter.getContainerRankingList().remove(mRankingRankingRankingListAdapter.getContainerRankingList().size() - 1);
                    mRankingRankingRankingListAdapter.notifyItemRemoved(mRankingRankingRankingListAdapter.getContainerRankingList().size());
                    mRankingRankingRankingListAdapter.setLoaded();
                }
            }
        } else {
            if (mRankingRankingRankingListAdapter != null) {
                mRankingRankingRankingListAdapter.getContainerRankingList().remove(mRankingRankingRankingListAdapter.getContainerRankingList().size() - 1);
                mRankingRankingRankingListAdapter.notifyItemRemoved(mRankingRankingRankingListAdapter.getContainerRankingList().size());
                mRankingRankingRankingListAdapter.setLoaded();
            }

            // Appended after the placeholder is gone, so the new section follows the previous one
            // directly.
            addRankingCompetition(competitionDetail.getRankingCompetition(), competitionName, competitionDetail.getCallId(), competitionDetail.getCards());
        }
    }
    // endregion

    // region RankingRankingRankingListAdapter.FavListener
    @Override
    public void onFavClick(int teamId, ImageView fav) {
        // Toggles the team's favourite state through Favoris. The outcome arrives in one of the
        // three callbacks, which update the star icon the adapter passed in.
        Favoris.toggleTeam(getContext(), ServiceConfig.sportId, teamId, new Favoris.FavoriteListener() {
            @Override
            public void add() {
                // setFirstClickOnFav is called on an add only while isFirstClickOnFav reports
                // true.
                if(getContext() != null && Parameters.isFirstClickOnFav(getContext()) == true){
                    Parameters.setFirstClickOnFav(getContext());
                }
                fav.setImageResource(R.drawable.ic_star_inline);
            }

            @Override
            public void remove() {
                if(getContext() != null) {
                    fav.setImageResource(R.drawable.star_empty_dark);
                    // Removing a favourite also deletes the team id key from the pref_single_f_t
                    // preferences file. getContext is checked first because it returns null once
                    // the fragment is detached.
                    getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(teamId)).apply();
                }
            }

            @Override
            public void error(String message) {
                if(getContext() != null) {
                    // Errors appear as a short toast with the message supplied by Favoris.
                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    // endregion

    @Override
    public void onFavLongClick(final int id,final String name,final ImageView fav) {
        // A long press on a team that is already a favourite only posts the notification event on
        // the default EventBus. Otherwise the team is toggled first, and the same event is posted
        // once the add succeeds.
        if(Favoris.isTeamFavoris(getContext(), ServiceConfig.sportId, id)){
            EventBus.getDefault().post(new FavEventNotification(true,id,name,null,704));
        } else {
            Favoris.toggleTeam(getContext(), ServiceConfig.sportId, id, new Favoris.FavoriteListener() {
                @Override
                public void add() {
                    fav.setImageResource(R.drawable.star_full);
                    EventBus.getDefault().post(new FavEventNotification(true, id, name, null, 704));
                }

                @Override
                public void remove() {
                    fav.setImageResource(R.drawable.star_empty_dark);
                    getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(id)).apply();
                }

                @Override
                public void error(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onTeamSelected(Team team) {
        // Hands the team to the host, then reloads from the first id, clearing the sections loaded
        // so far.
        mListener.RankingRankingRankingListFragment_onTeamSelected(team);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Returns to the state of a fresh load: stored containers are cleared and the standings
        // index goes back to 0. Called from onResume and onTeamSelected as well as
        // pull-to-refresh.
        mRankingCompetitionContainerList.clear();
        mIndexCompetitionDetailIdsList = 0;

        if (mRankingRankingRankingListAdapter != null) {
            mRankingRankingRankingListAdapter.setLoaded();
        }

        // Loads only while the fragment is added, since getContext is passed to the loader.
        if (isAdded()) {

            try {
                int competitionId = 0;
                int leagueId = 0;

                // Null ids are sent as 0, as in the load-more paths.
                if (mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId() != null) {
                    competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
                }
                if (mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId() != null) {
                    leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                }

                RankingTeamListLoader.getData(getContext(), RANKING_LIST_LOADER_ID,competitionId , leagueId, this);
            } catch (IllegalStateException ise) {
                // An IllegalStateException from the request is reported to Crashlytics and logged,
                // and no reply is then expected.
                FirebaseCrashlytics.getInstance().recordException(ise);
                Log.e("ZALVOTIX", "", ise);
            }
            mLastRefresh = System.currentTimeMillis();
        }
    }

    /**
     * Builds the display name from the season's competition and the detail. A country flagged as a
     * competition uses the detail name, or the country name when that is empty. Otherwise:
     * competition Ligue with detail Ligue 1 gives Ligue 1 (containment), detail Playoffs gives
     * Ligue - Playoffs, and a null or equal detail name gives Ligue.
     */
    private String checkName(Competition competition, CompetitionDetail competitionDetail) {
        String competitionName;
        if(competition.getCountry() != null && competition.getCountry().isCompetition() != null && competition.getCountry().isCompetition()){
            competitionName = competitionDetail.getName();
            if(TextUtils.isEmpty(competitionName) == true){
                competitionName = competition.getCountry().getName();
            }
        } else {
            if (competitionDetail.getName() != null && !competitionDetail.getName().equals(competition.getName())) {
                if (competitionDetail.getName().contains(competition.getName())) {
                    competitionName = competitionDetail.getName();
                } else {
                    competitionName = competition.getName() + " - " + competitionDetail.getName();
                }
            } else {
                competitionName = competition.getName();
            }
        }
        return competitionName;
    }

    @Override
    public void onRefreshAuto(int page, long currentTimeMs) {
    }

    /* Listener */
    public interface Listener {
        /**
         * Implemented by the host; onTeamSelected calls it before the reload.
         */
        void RankingRankingRankingListFragment_onTeamSelected(Team team);
    }

    /* Business class */
    private class RankingCompetitionContainer {
        /**
         * One stored reply: the ranking with its sub-lists, the resolved display name, the call id
         * that is passed to the adapters as commonId, and the card team list.
         */
        private RankingCompetition rankingCompetition;
        private String competitionName;
        private Integer commonId;
        private List<Team> rankingTeam;

        public RankingCompetitionContainer(RankingCompetition rankingCompetition, String competitionName, Integer commonId, List<Team> rankingTeam) {
            this.rankingCompetition = rankingCompetition;
            this.competitionName = competitionName;
            this.commonId = commonId;
            this.rankingTeam = rankingTeam;
        }

        RankingCompetition getRankingCompetition() {
            return rankingCompetition;
        }

        String getCompetitionName() {
            return competitionName;
        }

        Integer getCommonId() {
            return commonId;
        }

        public List<Team> getRankingTeam() {
            return rankingTeam;
        }
    }

    /**
     * Exposes the sport-specific standings adapter, which is null when the sport id had no case in
     * onCreate.
     */
    public RankingRankingRankingListAdapter getRankingRankingRankingListAdapter() {
        return mRankingRankingRankingListAdapter;
    }

}
