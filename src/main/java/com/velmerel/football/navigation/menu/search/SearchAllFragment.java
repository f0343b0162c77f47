/*
 * Collects loaded teams, players and competitions into one SearchData list, shows it through
 * SearchAllAdapter, and passes team and player clicks on to the host activity. The team loader
 * callback clears and starts the list, the player callback appends, and the competition callback
 * appends, hands the list to the adapter and calls display, so that callback must come last for a
 * load to appear. setSearch shows the loading view and re-filters; display hides it and shows a
 * no-data message when nothing matches.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Team;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends MainFragment implements SearchPlayerAdapter.Listener, SearchTeamAdapter.Listener
{
    /**
     * Kind of a search row; the adapter uses it to filter and to pick the cell layout.
     */
    public enum Type
    {
        TEAM,
        PLAYER,
        COMPETITION
    }

    private View mLoadingContainer;
    private TextView mNoTeam;
    private SearchPlayerFragment.Listener mPlayerListener;
    private SearchTeamFragment.Listener mTeamListener;
    private RecyclerView mRecyclerView;
    private SearchAllAdapter mSearchAllAdapter;
    /**
     * Handed to the adapter by reference, so it is the list the adapter filters.
     */
    private List<SearchData> mSearchDataList = new ArrayList<>();

    public static SearchAllFragment getInstance()
    {
        return new SearchAllFragment();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The host must implement both listener interfaces; otherwise the cast failure is recorded
        // to Crashlytics and rethrown, which stops the attach.
        try
        {
            mPlayerListener = (SearchPlayerFragment.Listener) context;
            mTeamListener = (SearchTeamFragment.Listener) context;
        }
        catch(ClassCastException e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RuntimeException("Activity must implements SearchPlayerFragment.Listener", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // One adapter per fragment instance, with the fragment as its click listener;
        // onViewCreated attaches it to each newly created RecyclerView.
        mSearchAllAdapter = new SearchAllAdapter();
        mSearchAllAdapter.setPlayerListener(this);
        mSearchAllAdapter.setTeamListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.search_fragment, container, false);
        mLoadingContainer = v.findViewById(R.id.search_fragment_loading_container);
        mNoTeam = v.findViewById(R.id.search_fragment_no_team);
        mRecyclerView = v.findViewById(R.id.search_fragment_recycler_view);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSearchAllAdapter);
    }

    @Override
    public void onPlayerClicked(final Player player)
    {
        // The null check covers clicks that arrive before onAttach has set the listener.
        if(mPlayerListener != null)
            mPlayerListener.SearchFragment_onPlayerSelected(player);
    }

    @Override
    public void onTeamClicked(Team team)
    {
        if(mTeamListener != null)
            mTeamListener.SearchFragment_onTeamSelected(team);
    }

    /**
     * Show loading and set search text to filter the list
     * @param search search text
     */
    public void setSearch(String search)
    {
        // The loading view is hidden again only by display, which the competition loader callback
        // calls.
        if(mLoadingContainer != null)
            mLoadingContainer.setVisibility(View.VISIBLE);
        mSearchAllAdapter.setSearch(search);
    }

    /**
     * On success loading teams
     * @param teams list of teams
     */
    public void onSuccessTeamLoader(List<Team> teams)
    {
        // Only the team callback clears, so it marks the start of a fresh set of results.
        mSearchDataList.clear();
        for(Team t : teams)
        {
            SearchData d = new SearchData(t.getName(), Type.TEAM);
            d.setTeam(t);
            mSearchDataList.add(d);
        }
    }

    /**
     * On success loading players
     * @param players list of players
     */
    public void onSuccessPlayerLoader(List<Player> players)
    {
        // Appends to the teams already collected, without clearing.
        for(Player p : players)
        {
            SearchData d = new SearchData(p.getName(), Type.PLAYER);
            d.setPlayer(p);
            mSearchDataList.add(d);
        }
    }

    /**
     * On success loading competitions
     * @param countries list of countries
     */
    public void onSuccessCompetitionLoader(List<Country> countries)
    {
        for(Country c : countries)
        {
            SearchData d = new SearchData(c.getName(), Type.COMPETITION);
            d.setCountry(c);
            mSearchDataList.add(d);
        }

        // The adapter filters the combined list at once with whatever search text it already
        // holds.
        mSearchAllAdapter.setList(mSearchDataList);
        display();
    }

    /**
     * Hide loading and display a no-data message if the list is empty
     */
    public void display()
    {
        // Loading is hidden before the checks below, so it goes away even when the view or context
        // is gone.
        if(mLoadingContainer != null)
            mLoadingContainer.setVisibility(View.GONE);

        if (getContext() == null || mNoTeam == null)
            return;

        // The count covers only rows that passed the filter, so it is also zero when no search
        // text has been set yet.
        if (mSearchAllAdapter.getItemCount() == 0)
        {
            mNoTeam.setText(getContext().getString(R.string.SEARCH_NO_DATA));
            mNoTeam.setVisibility(View.VISIBLE);
        }
        else
            mNoTeam.setVisibility(View.GONE);
    }
}
