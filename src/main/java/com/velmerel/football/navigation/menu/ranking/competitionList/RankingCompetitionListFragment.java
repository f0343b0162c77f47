/*
 * Shows the ranking competition list and passes the chosen competition detail to the host
 * activity. onAttach requires the host to implement OnCompetitionDetailSelectedListener. onCreate
 * builds the adapter and restores any saved selection, and onViewCreated attaches the adapter to
 * the RecyclerView. setCountry rebuilds the adapter's rows and must run after onCreate, because
 * the adapter is created there. Each row click goes through onCompetitionDetailClicked, which may
 * rewrite the title before passing it on.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;

import java.util.ArrayList;

public class RankingCompetitionListFragment extends Fragment implements IRankingCompetitionListFragment, RankingCompetitionListAdapter.OnCompetitionDetailClickedListener {

    public static final String TAG = "RankingCompetitionListFragment";
    private static final String KEY_COMPETITION_DETAIL_SELECTED_ID = "competitionDetailSelectedId";
    private static final String KEY_LEAGUE_ID = "leagueId";
    private RankingCompetitionListAdapter mRankingCompetitionListAdapter;
    private OnCompetitionDetailSelectedListener mOnCompetitionDetailSelectedListener;
    private View mLoadingContainerV;
    private RecyclerView mCompetitionListRV;
    private CompetitionDetail mCompetitionDetailSelected;
    private int mLeagueId;
    private Country mCountry;

    public RankingCompetitionListFragment() {
        Tracker.log("RankingCompetitionListFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with a ClassCastException that
        // names the host, before any click can reach it.
        try {
            mOnCompetitionDetailSelectedListener = (OnCompetitionDetailSelectedListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompetitionSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRankingCompetitionListAdapter = new RankingCompetitionListAdapter(getActivity());
        mRankingCompetitionListAdapter.setOnCompetitionClickedListener(this);
        // The selected detail and its league id saved in onSaveInstanceState are restored here.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_COMPETITION_DETAIL_SELECTED_ID)) {
            mCompetitionDetailSelected = savedInstanceState.getParcelable(KEY_COMPETITION_DETAIL_SELECTED_ID);
            // The league id is read only when the detail key exists. This matches
            // onSaveInstanceState, which writes both keys or neither. A missing int falls back to
            // the current field, which is 0 on a new instance.
            mLeagueId = savedInstanceState.getInt(KEY_LEAGUE_ID, mLeagueId);
            mRankingCompetitionListAdapter.setCompetitionDetailSelected(mCompetitionDetailSelected, mLeagueId);
        }
    }

    @Override
    public Country getCountry() {
        return mCountry;
    }

    @Override
    public void setCountry(Country country) {
        mCountry = country;
        // A null country clears the rows, and display then shows the loading view again.
        if (mCountry != null) {
            mRankingCompetitionListAdapter.setCompetitionList(getContext(), mCountry.getCompetitions());
        } else {
            mRankingCompetitionListAdapter.setCompetitionList(getContext(), null);
        }
        display();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_competition_list_fragment, container, false);
        mLoadingContainerV = view.findViewById(R.id.ranking_competition_list_fragment_loading_container);
        mCompetitionListRV = (RecyclerView) view.findViewById(R.id.ranking_competition_list_fragment_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCompetitionListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mCompetitionListRV.setAdapter(mRankingCompetitionListAdapter);
        display();
    }

    /**
     * The loading view shows until a country with a non-null competition list is set. The null
     * check covers setCountry calls made before onCreateView finds the view, and onViewCreated
     * calls this again once the view exists.
     */
    private void display() {
        if (mLoadingContainerV != null) {
            mLoadingContainerV.setVisibility((mCountry != null && mCountry.getCompetitions() != null) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCompetitionDetailClicked(String title, CompetitionDetail competitionDetail, int leagueId, ArrayList<CompetitionDetail> competitionDetailList) {
        // Only the "all" row carries a detail list. Its title becomes the country name, " - ", and
        // the all-competitions string, for example "France - " followed by that string. Other rows
        // keep the adapter's name.
        String newTitle = getTitle(competitionDetail, competitionDetailList, leagueId);
        title = !newTitle.equals("") ? newTitle : title;
        mOnCompetitionDetailSelectedListener.RankingCompetitionList_onCompetitionDetailSelected(title, competitionDetail, leagueId, competitionDetailList);
    }

    /**
     * competitionDetail and leagueId are not read; the result depends only on the list, the
     * context and mCountry. A null context gives "", so the caller keeps the original title.
     */
    private String getTitle(CompetitionDetail competitionDetail, ArrayList<CompetitionDetail> competitionDetailList, int leagueId) {
        if (competitionDetailList != null && getContext() != null) {
            return mCountry.getName() + " - " + getContext().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION);
        } else {
            return "";
        }
    }

    /**
     * Keeps the selection so onSaveInstanceState can save it, and passes it to the adapter.
     */
    @Override
    public void setCompetitionDetailSelected(CompetitionDetail competitionDetail, int leagueId) {
        mCompetitionDetailSelected = competitionDetail;
        mLeagueId = leagueId;
        mRankingCompetitionListAdapter.setCompetitionDetailSelected(mCompetitionDetailSelected, mLeagueId);
        display();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mCompetitionDetailSelected != null) {
            outState.putParcelable(KEY_COMPETITION_DETAIL_SELECTED_ID, mCompetitionDetailSelected);
            outState.putInt(KEY_LEAGUE_ID, mLeagueId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
