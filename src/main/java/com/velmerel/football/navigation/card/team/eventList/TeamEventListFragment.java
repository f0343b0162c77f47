/*
 * Shows a team's events in a list, with a competition filter above it, using data from
 * TeamEventLoader. onCreate builds one event adapter chosen by sport id (tennis or general) plus
 * the competition adapter, and onActivityCreated starts the first load. onSuccess pushes events
 * and the deduplicated competitions into the adapters, then display syncs the shimmer placeholder,
 * the selected-competition label and the adapters' filter. Competition clicks, restored state and
 * refreshes all end in display. Refreshes come from onRefresh, from MainActivity's auto-refresh
 * ticks once a load flagged a refreshable event, or from onResume when an earlier refresh could
 * not run.
 */
package com.velmerel.football.Navigation.Card.Team.eventList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Navigation.Menu.Search.SearchActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.loaders.TeamEventLoader;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for loader results, adapter clicks, refresh requests and the
 * activity-wide auto-refresh tick, so those callbacks all work on the fields below.
 */
public class TeamEventListFragment extends Fragment implements TeamEventLoader.Listener, TeamEventListCompetitionAdapter.Listener, TeamEventListEventAdapter.Listener, TeamEventListEventAdapterTennis.ListenerTennis, OnRefreshAutoListener, SwipeRefreshLayout.OnRefreshListener
{
    public static final String TAG = "TeamEventListFragment";
    /**
     * The same loader id is passed for the first load and for every refresh.
     */
    private static final int TEAM_LOADER_ID = 1;
    private static final String TEAM_ID_KEY = "teamId";
    private static final String COMPETITION_ID_KEY = "competitionId";
    private static final String TEAM_ID_ARG = "teamId";
    private static final String SPORT_ID = "sport_id";
    private RecyclerView mEventRecyclerView;
    private RecyclerView mCompetitionRecyclerView;
    private TeamEventListEventAdapter mTeamEventListEventAdapter;
    private TeamEventListEventAdapterTennis mTeamEventListEventAdapterTennis;
    private TeamEventListCompetitionAdapter mTeamEventListCompetitionAdapter;
    private ViewGroup mCompetitionContainer;
    private View mCompetitionSelectedContainer;
    private TextView mCompetitionSelectedName;
    /**
     * Null means no competition is chosen; display then shows the "all competitions" string.
     */
    private Competition mSelectedCompetition = null;
    // Competition id read back from the saved state, applied once the competitions are loaded.
    private int mRestoredCompetitionId = 0;
    /**
     * Read from the arguments in onCreate; only the adapter matching this id is created, so each
     * adapter call repeats the same tennis check to avoid touching the null one.
     */
    private int mSportId;
    /**
     * Stays false until the first onSuccess, so display keeps the shimmer running until then.
     */
    private boolean mIsLoaded = false;
    /**
     * Set by onRefresh and cleared only when the fragment was added and the load was attempted;
     * onResume retries while it is still true.
     */
    private boolean toRefresh = false;
    /**
     * Milliseconds from System.currentTimeMillis, compared against the tick time in onRefreshAuto.
     */
    private long mLastRefresh = System.currentTimeMillis();
    /**
     * Recomputed on every onSuccess from the loaded events; gates auto refresh.
     */
    private boolean mShouldRefresh = false;
    private ShimmerFrameLayout mShimmerLayout;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes in through getInstance's arguments instead.
     */
    public TeamEventListFragment(){
        Tracker.log("TeamEventListFragment");
    }

    /**
     * Stores team and sport ids in the arguments so they survive recreation; onCreate and both
     * load calls read them back.
     */
    public static TeamEventListFragment getInstance(int teamId, int sportId)
    {
        TeamEventListFragment fragment = new TeamEventListFragment();
        Bundle arg = new Bundle();
        arg.putInt(TEAM_ID_ARG, teamId);
        arg.putInt(SPORT_ID, sportId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Only MainActivity delivers auto-refresh ticks; under any other host onRefreshAuto is
        // never called by the activity.
        if (context instanceof MainActivity)
        {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
      // Mirrors the registration in onAttach so the activity stops calling a detached fragment.
      if(getActivity() != null && getActivity() instanceof MainActivity)
      {
          ((MainActivity)getActivity()).removeOnRefreshAutoListener(this);
      }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mSportId = getArguments().getInt(SPORT_ID);
        }
        // Only the id can be restored here; the matching Competition object exists only after the
        // loader returns, so setCompetitions does the match.
        if (savedInstanceState != null)
        {
            mRestoredCompetitionId = savedInstanceState.getInt(COMPETITION_ID_KEY, 0);
        }
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID){
            mTeamEventListEventAdapterTennis = new TeamEventListEventAdapterTennis(mSportId);
            mTeamEventListEventAdapterTennis.setListener(this);
        }else{
            mTeamEventListEventAdapter = new TeamEventListEventAdapter(mSportId);
            mTeamEventListEventAdapter.setListener(this);
        }
        // Adapters are built in onCreate rather than with the view, so they and their data outlive
        // a view rebuild and are simply reattached in onViewCreated.
        mTeamEventListCompetitionAdapter = new TeamEventListCompetitionAdapter();
        mTeamEventListCompetitionAdapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments set by getInstance; getArguments() is dereferenced without a
        // check.
        TeamEventLoader.getData(getContext(),TEAM_LOADER_ID,getArguments().getInt(TEAM_ID_ARG),mSportId, this);
        // Restarting the timer makes auto refresh wait a full delay after this first load.
        mLastRefresh = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.team_eventlist_fragment, container, false);
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mEventRecyclerView = view.findViewById(R.id.team_eventlist_fragment_event_list);
        mCompetitionRecyclerView = view.findViewById(R.id.team_eventlist_fragment_competition_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mEventRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mEventRecyclerView.setAdapter(mTeamEventListEventAdapterTennis);
        }else {
            mEventRecyclerView.setAdapter(mTeamEventListEventAdapter);
        }
        mCompetitionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCompetitionRecyclerView.setAdapter(mTeamEventListCompetitionAdapter);
        mCompetitionContainer = view.findViewById(R.id.team_eventlist_fragment_competition_container);
        mCompetitionSelectedContainer = view.findViewById(R.id.team_eventlist_fragment_competition_selected_container);
        mCompetitionSelectedName = view.findViewById(R.id.team_eventlist_fragment_competition_selected_name);
        // When the layout has the collapsed header, the competition list starts hidden and tapping
        // the header expands it; without the header the list stays visible.
        if(mCompetitionSelectedContainer != null)
        {
            mCompetitionContainer.setVisibility(View.GONE);
            mCompetitionSelectedContainer.setOnClickListener(v ->
            {
                mCompetitionContainer.setVisibility(View.VISIBLE);
                mCompetitionSelectedContainer.setVisibility(View.GONE);
            });
        }
        // On a fresh view this starts the shimmer; on a view rebuilt after loading it hides it and
        // reapplies the current selection.
        display();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Completes a refresh that was requested while the fragment was not added.
        if(toRefresh)
        {
            onRefresh();
        }
    }

    private void setData(TeamEventLoader.TeamEventContainer teamEventContainer)
    {
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID){
            mTeamEventListEventAdapterTennis.setData(teamEventContainer);
        } else{
            mTeamEventListEventAdapter.setData(teamEventContainer);
        }
    }

    /**
     * Builds a list of distinct competitions in first-seen order using contains, so details
     * belonging to A, B, A give [A, B]; null input passes null to the adapter.
     */
    private void setCompetitions(List<CompetitionDetail> competitionDetails)
    {
        List<Competition> competitions = null;
        if(competitionDetails != null)
        {
           competitions = new ArrayList<>();
            for (CompetitionDetail cd : competitionDetails)
            {
                Competition competition = cd.getSeason().getCompetition();
                if(!competitions.contains(competition)) {
                    competitions.add(competition);
                }
            }
            // The restored id is matched once and then reset to 0, so later refreshes cannot
            // override a selection the user made since; with no match the current selection is
            // kept.
            if(mRestoredCompetitionId != 0)
            {
                for (Competition competition : competitions)
                {
                    if(competition != null && competition.getId() == mRestoredCompetitionId)
                    {
                        mSelectedCompetition = competition;
                        break;
                    }
                }
                mRestoredCompetitionId = 0;
            }
        }
        mTeamEventListCompetitionAdapter.setCompetitionList(competitions);
    }

    /**
     * Collapses the list behind the header, applies the new filter, then scrolls near the
     * adapter's last event position.
     */
    @Override
    public void onCompetitionClicked(Competition competition)
    {
        if(mCompetitionSelectedContainer != null)
        {
            mCompetitionSelectedContainer.setVisibility(View.VISIBLE);
            mCompetitionContainer.setVisibility(View.GONE);
        }
        mSelectedCompetition = competition;
        display();
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            // Scrolls three rows before that position, clamped at zero: position 10 gives 7,
            // position 1 gives 0.
            mEventRecyclerView.scrollToPosition(Math.max(mTeamEventListEventAdapterTennis.getLastEventPosition() - 3,0));
        } else {
            mEventRecyclerView.scrollToPosition(Math.max(mTeamEventListEventAdapter.getLastEventPosition() - 3,0));
        }
    }

    private void display()
    {
        if(mShimmerLayout != null) {
            if (mIsLoaded) {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            } else {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            }
        }
        // Label falls back from the competition name to its country name, then to empty; with no
        // selection it uses the "all competitions" string when a context is available.
        String selectedCompetitionName = "";
        if(mSelectedCompetition != null)
        {
            if(mSelectedCompetition.getName() != null)
            {
                selectedCompetitionName = mSelectedCompetition.getName();
            }
            else if(mSelectedCompetition.getCountry() != null)
            {
               selectedCompetitionName = mSelectedCompetition.getCountry().getName();
            }
        }
        else if(getContext() != null)
        {
            selectedCompetitionName = getContext().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION);
        }
        if(mCompetitionSelectedName != null)
        {
            mCompetitionSelectedName.setText(selectedCompetitionName);
        }
        // Both the competition list and the event adapter receive the same selection, keeping the
        // highlight and the shown events in step.
        mTeamEventListCompetitionAdapter.setCompetitionSelected(mSelectedCompetition);
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis.setCompetition(mSelectedCompetition);
        }else {
            mTeamEventListEventAdapter.setCompetition(mSelectedCompetition);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // If nothing was chosen yet, the pending restored id is saved again, so rotating before
        // the data arrives keeps it; 0 means nothing to restore.
        outState.putInt(COMPETITION_ID_KEY, mSelectedCompetition == null ? mRestoredCompetitionId : mSelectedCompetition.getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEventClicked(Event event)
    {
        // Routes the click to whichever known activity hosts this fragment; under any other host
        // the click does nothing.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).openEvent(event, mSportId);
        }
        else if (getActivity() instanceof SearchActivity)
        {
            ((SearchActivity) getActivity()).openEvent(event);
        }
    }

    @Override
    public void onRefreshAuto(int delay, long time)
    {
        // Refreshes only when the delay has passed, the last load flagged a refreshable event and
        // the fragment is visible: delay 30000 with the last refresh at 100000 and a tick at
        // 125000 skips, since 25000 is not greater than 30000.
        if(((time - mLastRefresh) > delay) && mShouldRefresh && isVisible())
        {
           onRefresh();
        }
    }

    @Override
    public void onRefresh()
    {
        // Set first, so that if the fragment is not added the request stays pending for onResume.
        toRefresh = true;
        if(isAdded())
        {
            Bundle args = new Bundle();
            args.putInt(TEAM_ID_KEY, getArguments().getInt(TEAM_ID_ARG));
            // An IllegalStateException from the load is caught and the flag is still cleared, so
            // that attempt is not retried on resume.
            try
            {
                TeamEventLoader.getData(getContext(), TEAM_LOADER_ID, getArguments().getInt(TEAM_ID_ARG), mSportId, TeamEventListFragment.this);
            }
            catch (IllegalStateException e)
            {
            }
            toRefresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
        // Updated even when nothing was loaded, so auto refresh waits a full delay before trying
        // again.
        mLastRefresh = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(int loaderId, TeamEventLoader.TeamEventContainer data)
    {
        // Set even for null data, so the shimmer is hidden and the adapters simply receive null
        // lists.
        mIsLoaded = true;
        if(mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis.setEventList(data != null ? data.eventList : null);
            mEventRecyclerView.scrollToPosition(Math.max(mTeamEventListEventAdapterTennis.getLastEventPosition() - 3, 0));
        }else {
            mTeamEventListEventAdapter.setEventList(data != null ? data.eventList : null);
            mEventRecyclerView.scrollToPosition(Math.max(mTeamEventListEventAdapter.getLastEventPosition() - 3, 0));
        }
        // Competitions are set after the events, so a restored selection is in place before
        // display pushes it to the adapters below.
        setData(data);
        setCompetitions(data != null ? data.competitionDetailList : null);
        // Reset on each load, then set if any event reports shouldRefresh in a listed sport; for
        // sport ids without a case it stays false, disabling auto refresh.
        mShouldRefresh = false;
        if(data != null && data.eventList != null)
        {
            // Auto-refresh is only enabled for these sport ids, never for tennis (2)
            for (Event event : data.eventList)
            {
                switch (mSportId)
                {
                    case 1:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 3:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 4:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 5:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 9:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 10:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 29:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 30:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                    case 31:
                    {
                        if (event.shouldRefresh())
                        {
                            mShouldRefresh = true;
                        }
                        break;
                    }
                }
            }
        }
        // Runs last so the shimmer state, label and filters reflect the data just loaded.
        display();
    }
}
