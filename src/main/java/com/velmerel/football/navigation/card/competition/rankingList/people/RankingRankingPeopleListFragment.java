/*
 * Shows a paged ranking of players, by goals or by assists, for a list of competition and season
 * entries passed in through the fragment arguments. The first entry is fetched with
 * RankingPlayerListLoader under loader id 1. Each time the adapter asks for more, the next entry
 * is fetched under id 2, while a null placeholder row sits at the end of the list. Every loaded
 * ranking is kept in mRankingCompetitionContainerList, so switching between the goal and assist
 * tabs rebuilds the adapter from memory instead of reloading. The filter button opens a dialog
 * over the teams gathered from the first load, and the chosen team comes back through
 * filterListWithTeam.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.Navigation.Menu.Ranking.IdsCompetitionData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingCompetition;
import com.velmerel.football.Webservices.Models.RankingPlayer;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamList;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.RankingPlayerListLoader;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankingRankingPeopleListFragment extends Fragment implements RankingPlayerListLoader.Listener, RankingRankingPeopleListFilterListener, OnRefreshAutoListener {
    /**
     * Bundle key under which getInstance stores the entry list and onCreate reads it back.
     */
    private static final String SEASON_ID_ARGUMENT = "seasonId";
    /**
     * Loader ids tell onSuccess whether a result replaces the list (1, first entry) or is appended
     * after a load-more request (2).
     */
    private static final int RANKING_LIST_LOADER_ID = 1;
    private static final int RANKING_LIST_ADD_ID = 2;
    public static final String TAG = "RankingRankingPeopleListFragment";

    /**
     * Loading overlay, shown by display while no ranking data has arrived.
     */
    private View mLoadingContainerV;

    private TextView mGoalTitleTV;
    private TextView mAssistTitleTV;
    private TextView mGoalPerMatchTitleTV;

    private TextView mMatchTV;

    private TextView mGoalTabTV;
    private TextView mAssistTabTV;

    private RecyclerView mRecyclerView;

    private FloatingActionButton mFilterFloating;

    /**
     * Entries to page through, in order: element 0 is loaded first, and each load-more request
     * moves on to the next one.
     */
    private ArrayList<IdsCompetitionData> mSeasonIdsList;
    private RankingRankingPeopleListAdapter mRankingRankingPeopleListAdapter;

    /**
     * Distinct teams, by id, found in the first loaded ranking. It stays null until that load
     * succeeds, and the filter dialog will not open while it is null.
     */
    private ArrayList<Team> mTeamIdList;
    /**
     * Index into mSeasonIdsList of the entry most recently requested. onSuccess uses it for the
     * fallback competition name and id, so it must not move between a request and its answer.
     */
    private int mIndexSeasonIdsList = 0;

    /**
     * Which ranking is shown: 6 picks getButeursList and marks the goal tab, and 7 picks
     * getPasseursList and marks the assist tab.
     */
    private int mType = 6;

    /**
     * Every ranking loaded so far, in load order, so that tab switches can rebuild the list.
     * onRefresh clears it.
     */
    private final ArrayList<RankingCompetitionContainer> mRankingCompetitionContainerList = new ArrayList<>();

    /**
     * Set when a refresh could not run because the fragment was not added; onResume then retries
     * it.
     */
    private boolean toRefresh = false;
    private long mLastRefresh = System.currentTimeMillis();
    /**
     * Id of the team used as a filter, with 0 meaning no filter. It is also passed to the dialog
     * as the current choice.
     */
    private int mTeamSelected = 0;

    public RankingRankingPeopleListFragment() {
        Tracker.log("RankingRankingPeopleListFragment");
    }

    /**
     * The list travels only in the argument bundle, since the framework restores arguments, not
     * constructor parameters, when it recreates a fragment.
     */
    public static RankingRankingPeopleListFragment getInstance(ArrayList<IdsCompetitionData> seasonId) {
        RankingRankingPeopleListFragment fragment = new RankingRankingPeopleListFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(SEASON_ID_ARGUMENT, seasonId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Registers with MainActivity for refresh notifications, and onDetach removes the registration
     * so the activity stops holding a detached fragment. Hosts other than MainActivity are not
     * registered.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            MainActivity android = (MainActivity) context;

            android.addOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (getActivity() != null && getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sport id 1 gets the soccer adapter and 10 the hockey adapter. It is built here, before
        // any view exists, and this one instance serves every later view setup and loader
        // callback.
        switch (ServiceConfig.sportId) {
            case 1:
                mRankingRankingPeopleListAdapter = new RankingRankingPeopleListAdapterSoccer();
                break;
            case 10:
                mRankingRankingPeopleListAdapter = new RankingRankingPeopleListAdapterHockey();
                break;
        }

        Bundle bundle = getArguments();
        if (bundle != null)
            mSeasonIdsList = bundle.getParcelableArrayList(SEASON_ID_ARGUMENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requests the first entry. A non-null, non-zero league id sends a request that includes
        // the season, and a null or zero league id sends a competition-only request. With no
        // competition id nothing is requested, and the loading overlay stays up. For example,
        // competitionId 5 with leagueId 0 takes the competition-only call.
        Integer competitionId = mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionId();
        Integer seasonId = mSeasonIdsList.get(mIndexSeasonIdsList).getLeagueId();

        if (seasonId != null && seasonId != 0 && competitionId != null) {
            RankingPlayerListLoader.getData(getContext(), RANKING_LIST_LOADER_ID, competitionId, seasonId, this);
        } else if (competitionId != null) {
            RankingPlayerListLoader.getData(getContext(), RANKING_LIST_LOADER_ID, competitionId, this);
        }
        mLastRefresh = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only bound here and are set up in onViewCreated. display checks most of them
        // for null because it is also reached from loader results.
        View v = inflater.inflate(R.layout.ranking_ranking_player_list_fragment, container, false);

        mLoadingContainerV = v.findViewById(R.id.ranking_ranking_player_List_fragment_loading_container);

        mGoalTabTV = v.findViewById(R.id.ranking_ranking_player_List_fragment_goal);
        mAssistTabTV = v.findViewById(R.id.ranking_ranking_player_List_fragment_assist);

        mGoalTitleTV = v.findViewById(R.id.ranking_ranking_player_list_goal_title);
        mAssistTitleTV = v.findViewById(R.id.ranking_ranking_player_list_assist_title);
        mGoalPerMatchTitleTV = v.findViewById(R.id.ranking_ranking_player_list_goal_per_match_title);

        mMatchTV = v.findViewById(R.id.ranking_ranking_player_list_match_title);

        mRecyclerView = v.findViewById(R.id.ranking_ranking_player_list_fragment_list);

        mFilterFloating = v.findViewById(R.id.ranking_ranking_player_list_fragment_floating);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For hockey the assist, goals-per-match and match headers are hidden; every other sport
        // shows them.
        if (ServiceConfig.sportId == ServiceConfig.HOCKEY_SPORT_ID) {
            mAssistTitleTV.setVisibility(View.GONE);
            mGoalPerMatchTitleTV.setVisibility(View.GONE);
            mMatchTV.setVisibility(View.GONE);
        } else {
            mAssistTitleTV.setVisibility(View.VISIBLE);
            mGoalPerMatchTitleTV.setVisibility(View.VISIBLE);
            mMatchTV.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingRankingPeopleListAdapter.addScrollListener(mRecyclerView);
        mRecyclerView.setAdapter(mRankingRankingPeopleListAdapter);

        // Callback if clicks on a players row
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            // Row clicks open the player card as a dialog only for soccer. The fragment manager
            // check skips the click once the fragment has left its manager.
            mRankingRankingPeopleListAdapter.setOnItemClickListener(player -> {
                if (getFragmentManager() != null) {
                    PlayerFragment fragment = PlayerFragment.newInstance(player, ServiceConfig.sportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), fragment);
                }
            });
        }

        // Each tab only changes mType and rebuilds from the stored rankings; no request is sent.
        mGoalTabTV.setOnClickListener(view1 -> {
            TrackerManager.track(getContext(), "ranking-goals", ServiceConfig.sportId);
            mType = 6;
            updateRankingCompetitions();
        });

        mAssistTabTV.setOnClickListener(view1 -> {
            TrackerManager.track(getContext(), "ranking-assists", ServiceConfig.sportId);
            mType = 7;
            updateRankingCompetitions();
        });

        // On load more listener for dynamic loading status
        mRankingRankingPeopleListAdapter.setOnLoadMoreListener(() -> {
            // Example with three entries: at index 0 the test 3 > 1 passes, so a null placeholder
            // row is appended and entry 1 is requested under id 2. At index 2 the test 3 > 3 fails
            // and nothing more is loaded.
            if (mSeasonIdsList.size() > mIndexSeasonIdsList + 1) {
                mRankingRankingPeopleListAdapter.getContainerTeamList().add(null);
                mRankingRankingPeopleListAdapter.notifyItemInserted(mRankingRankingPeopleListAdapter.getContainerTeamList().size() - 1);

                // The index moves before the request so that onSuccess reads the names of the
                // entry being loaded.
                mIndexSeasonIdsList++;

                Integer competitionId = mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionId();
                Integer seasonId = mSeasonIdsList.get(mIndexSeasonIdsList).getLeagueId();

                if (seasonId != null && seasonId != 0) {
                    RankingPlayerListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, seasonId, this);
                } else {
                    RankingPlayerListLoader.getData(getContext(), RANKING_LIST_ADD_ID, competitionId, this);
                }
            }
        });

        // The dialog opens only after the team list exists and when no dialog tagged filter_dialog
        // is already showing, so repeated taps do not stack dialogs.
        mFilterFloating.setOnClickListener(view1 -> {
            if (getActivity() != null && mTeamIdList != null && getActivity().getSupportFragmentManager() != null
                    && getActivity().getSupportFragmentManager().findFragmentByTag("filter_dialog") == null) {
                RankingRankingPeopleListFilterDialog dialogFragment = RankingRankingPeopleListFilterDialog.newInstance(mTeamIdList, mTeamSelected, this);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "filter_dialog");
            }
        });

        // Runs at view creation so tabs, headers and the loading overlay match any rankings
        // already stored, for example when the view is recreated while the fragment keeps its
        // fields.
        display();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Completes a refresh that onRefresh had to leave pending.
        if (toRefresh)
            onRefresh();
    }

    /**
     * Clears the adapter and scrolls to the top so no rows of the previous tab remain. It then
     * re-adds each stored competition with the list for the current mType, turning a null list
     * into an empty one so the competition is still added. The boolean passed is true only when
     * mSeasonIdsList has more than one entry.
     */
    private void updateRankingCompetitions() {
        mRankingRankingPeopleListAdapter.clearList();
        mRecyclerView.getLayoutManager().scrollToPosition(0);

        for (RankingCompetitionContainer container : mRankingCompetitionContainerList) {
            List<RankingPlayer> rankingPlayers = null;

            if (mType == 6) {
                rankingPlayers = container.getRankingCompetition().getRankingList().getButeursList();
            } else if (mType == 7) {
                rankingPlayers = container.getRankingCompetition().getRankingList().getPasseursList();
            }

            mRankingRankingPeopleListAdapter.addRankingTeamList(rankingPlayers != null ? rankingPlayers : new ArrayList<>(), container.getCompetitionName(), container.getCommonId(), mSeasonIdsList.size() > 1, mType);
            display();
        }
    }

    /**
     * Handles the first entry's result. It records the ranking, rebuilds mTeamIdList from the
     * first team of each ranked player while skipping ids already present, and replaces the whole
     * adapter content. Every player must have at least one team list entry of type TeamList, since
     * element 0 is read and cast. For example, players with team ids 4, 9, 4 give teams 4 and 9.
     */
    private void setRankingTeam(RankingCompetition rankingCompetition, String competitionName, Integer commonId) {
        mRankingCompetitionContainerList.add(new RankingCompetitionContainer(rankingCompetition, competitionName, commonId));
        List<RankingPlayer> rankingPlayers = null;
        if (mType == 6) {
            rankingPlayers = rankingCompetition.getRankingList().getButeursList();
        } else if (mType == 7) {
            rankingPlayers = rankingCompetition.getRankingList().getPasseursList();
        }
        List<RankingPlayer> newList = new ArrayList<>();
        mTeamIdList = new ArrayList<>();
        if (rankingPlayers != null) {
            for (RankingPlayer ranking : rankingPlayers) {
                newList.add(ranking);
                Team team = ((TeamList) ranking.getPeople().getTeamList().get(0)).getTeam();
                if (!(isContainTeam(team.getId())))
                    mTeamIdList.add(team);
            }
        }
        mRankingRankingPeopleListAdapter.clearList();
        mRankingRankingPeopleListAdapter.addRankingTeamList(newList, competitionName, commonId, mSeasonIdsList.size() > 1, mType);
        display();
    }

    /**
     * Linear search by id over mTeamIdList, used by setRankingTeam to keep each team once.
     */
    private boolean isContainTeam(int teamId) {
        for (Team team : mTeamIdList) {
            if (team.getId() == teamId)
                return true;
        }
        return false;
    }

    /**
     * A null team clears the filter: mTeamSelected becomes 0 and the filter icon comes back.
     * Otherwise the team's logo is loaded into the button, falling back to the filter icon if
     * loading fails. In both cases the adapter is told to filter by mTeamSelected.
     */
    @Override
    public void filterListWithTeam(Team team) {
        if (team != null) {
            mTeamSelected = team.getId();
            Picasso.get().load("http://www.sportlogos.example/meas/logos/foot/fiches/" + team.getImageURL() + "@2x.png").error(R.drawable.ic_filter).into(mFilterFloating);
        } else {
            mTeamSelected = 0;
            if (getContext() != null)
                mFilterFloating.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_filter));
        }
        if (mRankingRankingPeopleListAdapter != null) {
            mRankingRankingPeopleListAdapter.filterRankingTeam(mTeamSelected);
        }
    }

    /**
     * Appends a later entry's result below the existing rows without clearing them, and leaves
     * mTeamIdList as it is. The boolean is always true here because load-more only requests when
     * index + 1 < size, which needs at least two entries.
     */
    private void addRankingTeam(RankingCompetition rankingCompetition, String competitionName, Integer commonId) {
        mRankingCompetitionContainerList.add(new RankingCompetitionContainer(rankingCompetition, competitionName, commonId));
        List<RankingPlayer> rankingPlayers = null;
        if (mType == 6) {
            rankingPlayers = rankingCompetition.getRankingList().getButeursList();
        } else if (mType == 7) {
            rankingPlayers = rankingCompetition.getRankingList().getPasseursList();
        }

        mRankingRankingPeopleListAdapter.addRankingTeamList(rankingPlayers != null ? rankingPlayers : new ArrayList<>(), competitionName, commonId, true, mType);
        display();
    }

    /**
     * Brings the widgets in line with mType and the stored rankings. The loading overlay stays
     * visible until the first stored ranking has a non-null ranking list. The filter button is
     * offered only for soccer with exactly one entry. A tab is visible only when the first ranking
     * has the list it selects, and it gets the selected background when mType matches it.
     */
    private void display() {
        if (mLoadingContainerV != null) {
            mLoadingContainerV.setVisibility((mRankingCompetitionContainerList.size() == 0 || mRankingCompetitionContainerList.get(0) == null || mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList() == null) ? View.VISIBLE : View.GONE);
        }

        if (mSeasonIdsList != null && mSeasonIdsList.size() == 1 && ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID)
            mFilterFloating.setVisibility(View.VISIBLE);
        else
            mFilterFloating.setVisibility(View.GONE);

        if (mRankingCompetitionContainerList.size() != 0 && mGoalTabTV != null) {
            mGoalTabTV.setVisibility((mRankingCompetitionContainerList.get(0) != null && mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getButeursList() != null) ? View.VISIBLE : View.GONE);
            if (mType == 6)
                Compat.setBackgroundDrawable(mGoalTabTV, R.drawable.ranking_tab_background_selected);
            else
                Compat.setBackgroundDrawable(mGoalTabTV, null);
        }

        if (mRankingCompetitionContainerList.size() != 0 && mAssistTabTV != null) {
            mAssistTabTV.setVisibility((mRankingCompetitionContainerList.get(0) != null && mRankingCompetitionContainerList.get(0).getRankingCompetition().getRankingList().getPasseursList() != null) ? View.VISIBLE : View.GONE);
            if (mType == 7)
                Compat.setBackgroundDrawable(mAssistTabTV, R.drawable.ranking_tab_background_selected);
            else
                Compat.setBackgroundDrawable(mAssistTabTV, null);
        }

        // Header titles follow mType. The goals-per-match header is shown with goals for every
        // sport but hockey, and it is hidden with assists.
        if (mType == 6) {
            if (mGoalTitleTV != null)
                mGoalTitleTV.setVisibility(View.VISIBLE);

            if (mAssistTitleTV != null)
                mAssistTitleTV.setVisibility(View.GONE);

            if (mGoalPerMatchTitleTV != null && ServiceConfig.sportId != ServiceConfig.HOCKEY_SPORT_ID)
                mGoalPerMatchTitleTV.setVisibility(View.VISIBLE);
        } else if (mType == 7) {
            if (mGoalTitleTV != null)
                mGoalTitleTV.setVisibility(View.GONE);

            if (mAssistTitleTV != null)
                mAssistTitleTV.setVisibility(View.VISIBLE);

            if (mGoalPerMatchTitleTV != null)
                mGoalPerMatchTitleTV.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first season in a result is used. A null or empty list, a null season, or a season
     * without ranking data changes nothing.
     */
    @Override
    public void onSuccess(int idLoader, List<Season> seasonList) {
        switch (idLoader) {
            // A first-entry result replaces the adapter content through setRankingTeam.
            case RANKING_LIST_LOADER_ID:
                if (seasonList != null && seasonList.size() >= 1) {
                    Season season = seasonList.get(0);

                    if (season != null && season.getRankingCompetition() != null) {
                        // Without a competition in the season, take the name and commonId from the stored competition data
                        String competitionName = season.getCompetition() != null ? season.getCompetition().getName() : mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionName();
                        Integer commonId = season.getCompetition() != null ? season.getCompetition().getId() : mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionId();
                        setRankingTeam(season.getRankingCompetition(), competitionName, commonId);
                    }
                }
                break;

            case RANKING_LIST_ADD_ID:
                // Remove loading, unless a tab switch has rebuilt the list without it meanwhile
                if (!mRankingRankingPeopleListAdapter.getContainerTeamList().isEmpty() && mRankingRankingPeopleListAdapter.getContainerTeamList().get(mRankingRankingPeopleListAdapter.getContainerTeamList().size() - 1) == null) {
                    mRankingRankingPeopleListAdapter.getContainerTeamList().remove(mRankingRankingPeopleListAdapter.getContainerTeamList().size() - 1);
                    // After the last row is removed, the size equals its former position, so
                    // notifying with the new size targets the removed row. For example, with five
                    // rows the placeholder at 4 is removed and position 4 is notified.
                    mRankingRankingPeopleListAdapter.notifyItemRemoved(mRankingRankingPeopleListAdapter.getContainerTeamList().size());
                }

                // Set loaded
                mRankingRankingPeopleListAdapter.setLoaded();

                // The load-more state was reset before this check, so an empty answer still lets
                // the next load-more fire.
                if (seasonList != null && seasonList.size() >= 1) {
                    Season season = seasonList.get(0);

                    if (season != null && season.getRankingCompetition() != null) {
                        // Without a competition in the season, take the name and commonId from the stored competition data
                        String competitionName = season.getCompetition() != null ? season.getCompetition().getName() : mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionName();
                        Integer commonId = season.getCompetition() != null ? season.getCompetition().getId() : mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionId();

                        addRankingTeam(season.getRankingCompetition(), competitionName, commonId);
                    }
                }
                break;
        }
    }

    /**
     * Starts over from the first entry: stored rankings are dropped, the index returns to 0 and
     * the adapter's load-more state is reset. The adapter rows are not cleared here; the id 1
     * result replaces them through setRankingTeam. If the fragment is not added, toRefresh stays
     * true and onResume repeats the call.
     */
    private void onRefresh() {
        mRankingCompetitionContainerList.clear();
        mIndexSeasonIdsList = 0;
        mRankingRankingPeopleListAdapter.setLoaded();

        toRefresh = true;

        if (isAdded()) {
            Integer competitionId = mSeasonIdsList.get(mIndexSeasonIdsList).getCompetitionId();
            Integer seasonId = mSeasonIdsList.get(mIndexSeasonIdsList).getLeagueId();

            if (seasonId != null && seasonId != 0) {
                RankingPlayerListLoader.getData(getContext(), RANKING_LIST_LOADER_ID, competitionId, seasonId, this);
            } else {
                RankingPlayerListLoader.getData(getContext(), RANKING_LIST_LOADER_ID, competitionId, this);
            }

            toRefresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    public RankingRankingPeopleListAdapter getRankingRankingPeopleListAdapter() {
        return mRankingRankingPeopleListAdapter;
    }

    @Override
    public void onRefreshAuto(int interval, long lastRefresh) {
    }

    /**
     * Immutable record of one loaded ranking with the name and id to show for it. It is stored so
     * tab switches can rebuild the list without another request.
     */
    private class RankingCompetitionContainer {
        private final RankingCompetition rankingCompetition;

        private final String competitionName;

        private final Integer commonId;

        RankingCompetitionContainer(RankingCompetition rankingCompetition, String competitionName, Integer commonId) {
            this.rankingCompetition = rankingCompetition;

            this.competitionName = competitionName;

            this.commonId = commonId;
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
    }
}
