/*
 * Shows the tennis ranking for a Country in a RecyclerView and lets the user filter it by nation.
 * setCountry starts a RankingPlayerTennisLoader request, and onSuccess stores the loaded Country
 * and calls display(). display() takes the general ranking list, builds the player and per-nation
 * lists used by the filter, asks the parent fragment to redisplay, and hands the list to the
 * adapter. The filter button opens a TennisFilterPlayersFragment dialog fed with per-nation
 * counts; its callbacks countrySelected and defaultList swap the adapter's list between a nation
 * subset and the full list. The host activity must implement Listener, and the fragment listens on
 * the EventBus from onCreate to onDestroy.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Bus.TeamFavEvent;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.CountryTennisPlayers;
import com.velmerel.football.Webservices.Models.PlayerByCountry;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.RankingPlayerTennisLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for normal ranking
 */
public class RankingCompetitionListTennisRankingFragment extends Fragment implements RankingPlayerTennisLoader.Listener, RankingCompetitionListTennisRankingAdapter.Listener, TennisFilterPlayersFragment.OnCountrySelectedForFilter {

    /**
     * Tag under which the filter dialog is shown in the child fragment manager.
     */
    private static final String TENNIS_FILTER_PLAYER_FRAG = "TennisFilterPlayersFragment";

    private RankingCompetitionListTennisRankingAdapter mRankingCompetitionListTennisRankingAdapter;
    private RecyclerView mRecyclerView;
    private Listener mListener;
    private Country mCountry;
    private FloatingActionButton mFilter;
    /**
     * One PlayerByCountry per ranked player, rebuilt by display() and passed to the filter dialog.
     */
    private List<PlayerByCountry> mFilterPlayers;
    private TennisFilterPlayersFragment mTennisFilterPlayers;
    /**
     * Number of players per nation string, rebuilt on each filter tap from mCountryTennis.
     */
    private final Map<String, Integer> mCountryPlayerMap = new HashMap<>();
    /**
     * One (nation, flag, id) record per ranked player; this is what the nation counts are built
     * from.
     */
    private List<CountryTennisPlayers> mCountryTennis;
    /**
     * The full ranking from the last display() that had a Country; countrySelected filters from it
     * and defaultList restores it.
     */
    private List<RankingTeam> rankingList;

    // =============================================================================================
    // Constructors
    // =============================================================================================

    public RankingCompetitionListTennisRankingFragment() {
        Tracker.log("RankingCompetitionListTennisRankingFragment");
    }

    // =============================================================================================
    // Fragment Overrides
    // =============================================================================================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement Listener; otherwise attaching fails with a
            // ClassCastException that names the missing interface.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement RankingCompetitionListTennisRankingFragment.Listener");
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so TeamFavEvent is still received while
        // the view is torn down and recreated.
        EventBus.getDefault().register(this);
        mRankingCompetitionListTennisRankingAdapter = new RankingCompetitionListTennisRankingAdapter();
        mRankingCompetitionListTennisRankingAdapter.setListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_competition_list_tennis_ranking_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_fragment_recycler_view);
        mFilter = view.findViewById(R.id.fab_filter);

        // display() clears these lists, so it relies on onCreateView having run first.
        mFilterPlayers = new ArrayList<>();
        mCountryTennis = new ArrayList<>();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mRankingCompetitionListTennisRankingAdapter);
        // On a new fragment mCountry and rankingList are both null, so the adapter gets null and
        // shows no rows until setCountry or onSuccess runs.
        display();

        mFilter.setOnClickListener(button -> {

            // On tablets (is_phone false) the orientation is held in its current direction while
            // the dialog is open; onTeamSelected and onDestroyView release it back to
            // SCREEN_ORIENTATION_SENSOR.
            if(getActivity() != null && getResources() != null && !getResources().getBoolean(R.bool.is_phone)){
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }else{
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }

            FragmentManager ft = getChildFragmentManager();
            mTennisFilterPlayers = TennisFilterPlayersFragment.newInstance();
            mTennisFilterPlayers.show(ft, TENNIS_FILTER_PLAYER_FRAG);
            mTennisFilterPlayers.setListener(this);

            // Counts players per nation; nations [France, Spain, France] give {France=2, Spain=1}.
            mCountryPlayerMap.clear();
            for(CountryTennisPlayers countryTennisPlayers : mCountryTennis){
                Integer countryCode = mCountryPlayerMap.get(countryTennisPlayers.getCountry());
                mCountryPlayerMap.put(countryTennisPlayers.getCountry(), (countryCode == null) ? 1 : countryCode + 1);
            }

            // The counts reach the dialog only when the dialog and the map are both non-null.
            setPlayerByCountryList(mFilterPlayers, mCountryPlayerMap);
        });
    }

    /** display players corresponding to the competition */
    private void display() {
        // Without a Country nothing is rebuilt, and the adapter is given whatever rankingList
        // already holds.
        if(mCountry != null){
            mFilterPlayers.clear();
            mCountryTennis.clear();
            rankingList = null;
            if(mCountry.getRankingCompetition() != null && mCountry.getRankingCompetition().getRankingList() != null){
                rankingList = mCountry.getRankingCompetition().getRankingList().getGeneralList();
                // Builds the filter data in ranking order, skipping null entries and entries
                // without a team.
                if(rankingList != null && rankingList.size() > 0 && mFilterPlayers != null && mFilterPlayers.size() < 1) {
                    mFilterPlayers.clear();
                    Team team;
                    for(int i = 0; i < rankingList.size(); i++){
                        PlayerByCountry playerByCountry = new PlayerByCountry();
                        RankingTeam rankingTeam = rankingList.get(i);
                        if (rankingTeam != null && rankingTeam.getTeam() != null) {
                            team = rankingTeam.getTeam();
                            playerByCountry.setFullName(team.getName());
                            playerByCountry.setId(team.getId());
                            playerByCountry.setPlayerImage(team.getImageURL());
                            playerByCountry.setCountry(team.getNation());
                            playerByCountry.setCountryImage(team.getNationFlag());
                            mFilterPlayers.add(playerByCountry);
                            mCountryTennis.add(new CountryTennisPlayers(team.getNation(), team.getNationFlag(), team.getId()));
                        }
                    }
                }
                ((RankingCompetitionListTennisFragment)getParentFragment()).display();
            }
        }

        // The adapter is given rankingList even when it is null, which empties the list.
        if(mRankingCompetitionListTennisRankingAdapter != null) {
            mRankingCompetitionListTennisRankingAdapter.setRankingList(rankingList);
        }
    }

    private void setPlayerByCountryList(List<PlayerByCountry> players, Map<String, Integer> countryPlayerMap) {
        if(mTennisFilterPlayers != null && countryPlayerMap != null){
            mTennisFilterPlayers.setList(players,countryPlayerMap);
        }
    }

    public void setCountry(Country country) {
        // Compares references: passing the same object again does not reload, but it still scrolls
        // to the top and redisplays. A different non-null Country triggers a load with request id
        // 0, and onSuccess then replaces mCountry with the loaded one.
        if(mCountry != country) {
            mCountry = country;
            if(mCountry != null) {
                RankingPlayerTennisLoader.getData(getContext(), 0, mCountry.getId(), this);
            }
        }
        mRecyclerView.scrollToPosition(0);
        display();
    }

    @Override
    public void countrySelected(@NonNull String country) {
        // Matches nation strings with the null-tolerant TextUtils.equals. It builds a new list, so
        // rankingList stays whole for defaultList.
        if(mRankingCompetitionListTennisRankingAdapter != null && rankingList != null){
            List<RankingTeam> rankingTeamList = new ArrayList<>();
            for(int i = 0; i < rankingList.size(); i++) {
                RankingTeam rankingTeam = rankingList.get(i);
                if(rankingTeam != null && rankingTeam.getTeam() != null && TextUtils.equals(rankingTeam.getTeam().getNation(), country)) {
                    rankingTeamList.add(rankingList.get(i));
                }
            }
            mRankingCompetitionListTennisRankingAdapter.setRankingList(rankingTeamList);
        }
    }

    @Override
    public void defaultList() {
        if(mRankingCompetitionListTennisRankingAdapter != null) {
            mRankingCompetitionListTennisRankingAdapter.setRankingList(rankingList);
        }
    }

    // =============================================================================================
    // RankingPlayerTennisLoader.Listener
    // =============================================================================================

    @Override
    public void onSuccess(int requestId, Country country) {
        // requestId is not checked; every successful load replaces the Country and redisplays from
        // the top.
        mCountry = country;
        mRecyclerView.scrollToPosition(0);
        display();
    }

    // =============================================================================================
    // Event Subscribers
    // =============================================================================================

    @Subscribe
    public void onTeamFavEvent(TeamFavEvent teamFavEvent) {
        // Rebinding every row makes each star re-read its favourite state after a change made
        // elsewhere.
        if(mRankingCompetitionListTennisRankingAdapter != null) {
            mRankingCompetitionListTennisRankingAdapter.notifyDataSetChanged();
        }
    }

    // =============================================================================================
    // RankingCompetitionListTennisRankingAdapter.Listener
    // =============================================================================================

    @Override
    public void onTeamSelected(Team team) {
        // Releases any orientation lock set for the filter dialog before handing the team to the
        // host.
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        mListener.RankingCompetitionListTennisRankingFragment_onTeamSelected(team);
    }


    @Override
    public void onDestroyView() {
        // Releases the orientation lock so it does not outlive this view.
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        super.onDestroyView();
    }

    // =============================================================================================
    // Nested classes
    // =============================================================================================

    public interface Listener {
        /**
         * Called with the team of a tapped ranking row.
         */
        void RankingCompetitionListTennisRankingFragment_onTeamSelected(Team team);
        void RankingCompetitionListTennisRankingFragment_onNewTeamSelected(Team team);
    }
}
