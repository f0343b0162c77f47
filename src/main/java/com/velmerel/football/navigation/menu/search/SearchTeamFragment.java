/*
 * Shows teams matching a search text in a vertical list and passes a tapped team on to the host
 * activity. The adapter is created once in onCreate and attached to the list in onViewCreated. The
 * host feeds data in two steps: setSearch sets the filter text and shows the loading view, and
 * onSuccessTeamLoader replaces the full team list and calls display, which hides the loading view
 * and shows the empty-state text when nothing matches. A tap goes from the adapter to
 * onTeamClicked, then to the activity's Listener captured in onAttach.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.List;

public class SearchTeamFragment extends Fragment implements SearchTeamAdapter.Listener {

    //region constants
    public static final String TAG = "searchFragment";
    //endregion

    //region FACTORY
    public static SearchTeamFragment getInstance(){
        return new SearchTeamFragment();
    }

    public SearchTeamFragment(){
        Tracker.log("SearchTeamFragment");
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement Listener. A failed cast is rethrown as a
            // RuntimeException, so a wrong host fails when the fragment is attached rather than on
            // the first tap.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Activity must implements SearchTeamFragment.Listener", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter exists only after onCreate, so setSearch and onSuccessTeamLoader must not be
        // called before it. Registering this fragment is what routes row taps back through
        // onTeamClicked.
        this.mSearchAdapter = new SearchTeamAdapter();
        this.mSearchAdapter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);

        mLoadingContainer = view.findViewById(R.id.search_fragment_loading_container);
        mNoTeam = view.findViewById(R.id.search_fragment_no_team);

        this.mRecyclerView = view.findViewById(R.id.search_fragment_recycler_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set la recycler view
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mSearchAdapter);
        }

        // The loading view starts hidden. setSearch shows it, and only display hides it again.
        mLoadingContainer.setVisibility(View.GONE);
    }
    //endregion

    //region DATA
    private SearchTeamAdapter mSearchAdapter;

    public void setSearch(String s){
        // The null check lets setSearch run before onCreateView has looked up the view. The
        // adapter is refiltered either way.
        if (this.mLoadingContainer != null) {
            this.mLoadingContainer.setVisibility(View.VISIBLE);
        }
        // The adapter keeps the full list and rebuilds the shown list by a case-insensitive
        // substring match on the name or the translated name. For example, "par" keeps "Paris" and
        // drops "Lyon".
        this.mSearchAdapter.setSearch(s);
    }

    public void onSuccessTeamLoader(List<Team> teams){
        // clear empties the shown list first. setTeamList then refilters the new teams against the
        // stored search. If no search was ever set, the adapter adds no team, so the list stays
        // empty.
        this.mSearchAdapter.clear();
        this.mSearchAdapter.setTeamList(teams);
        this.display();
    }
    //endregion

    //region ANIMATION
    private View mLoadingContainer;
    private TextView mNoTeam;
    //endregion

    //region DISPLAY
    private RecyclerView mRecyclerView;

    public void display(){

        if (this.mLoadingContainer != null) {
            this.mLoadingContainer.setVisibility(View.GONE);
        }

        if (getContext() != null && mNoTeam != null){
            // The text is picked again on every call, so it follows the current sport.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID)
                mNoTeam.setText(getContext().getString(R.string.SEARCH_NO_TENNIS_PLAYER));
            else mNoTeam.setText(getContext().getString(R.string.SEARCH_NO_TEAM));
        }

        if (mNoTeam != null){
            // getItemCount is 0 both when no full list is set and when no team matches, and either
            // case shows the empty-state text.
            mNoTeam.setVisibility(mSearchAdapter.getItemCount() == 0? View.VISIBLE: View.GONE);
        }

    }
    //endregion

    //region LISTENER ADAPTER
    @Override
    public void onTeamClicked(Team team) {
        if (this.mListener != null){
            // mListener is set in onAttach, so taps are forwarded only after the fragment has been
            // attached.
            this.mListener.SearchFragment_onTeamSelected(team);
        }
    }

    //endregion

    //region LISTENER
    private Listener mListener;

    public interface Listener{
        /**
         * Appelé quand l'utilisateur a sélectionné une équipe
         */
        void SearchFragment_onTeamSelected(Team team);
    }
    //endregion
}
