/*
 * Shows the team filter as a dialog. newInstance stores the team list and the selected id in the
 * fragment arguments and keeps the listener in a field. onViewCreated reads those arguments back,
 * sorts the teams by name with a collator for the app language, and builds the adapter with the
 * dialog itself as the close callback. It then scrolls to the selected row and hands the list to
 * the adapter. Picking a row calls the listener and then close(), which dismisses the dialog.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RankingRankingPeopleListFilterDialog extends DialogFragment implements RankingRankingPeopleListFilterDialogListener {
    private RecyclerView mRecyclerView;

    private static final String TEAMS_ID_KEY = "TEAMS_ID_KEY";
    private static final String TEAM_ID_SELECTED_KEY = "TEAM_ID_SELECTED_KEY";

    /**
     * Held only in a field, not in the arguments; after the system recreates the fragment through
     * the no-argument constructor it is null, and the adapter then skips the filter callback.
     */
    private RankingRankingPeopleListFilterListener listener;

    public RankingRankingPeopleListFilterDialog ()
    {
        Tracker.log("RankingRankingPeopleListFilterDialog");
    }

    public static RankingRankingPeopleListFilterDialog newInstance (final ArrayList<Team> teamList, final int selectedTeamId, final RankingRankingPeopleListFilterListener listener)
    {
        final Bundle args = new Bundle();
        // putParcelableArrayList requires Team to be Parcelable, which lets the list survive
        // fragment recreation.
        args.putParcelableArrayList(TEAMS_ID_KEY, teamList);
        args.putInt(TEAM_ID_SELECTED_KEY, selectedTeamId);

        final RankingRankingPeopleListFilterDialog fragment = new RankingRankingPeopleListFilterDialog();
        fragment.setArguments(args);

        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Style is applied in onCreate so it is in place before the dialog window is built.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.MyDialogFragmentStyle);
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final  ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.ranking_ranking_people_list_filter_dialog, container);
        this.mRecyclerView = view.findViewById(R.id.ranking_ranking_people_list_filter_recycler);
        return view;
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        List<Team> teamList = null;
        // Without arguments the selection stays 0, which highlights the "all teams" row.
        int teamIdSelected = 0;

        if (getArguments() != null) {
            teamList = getArguments().getParcelableArrayList(TEAMS_ID_KEY);
            teamIdSelected = getArguments().getInt(TEAM_ID_SELECTED_KEY);
        }
        // The dialog passes itself as the close callback, so every row tap also dismisses it.
        final RankingRankingPeopleListFilterAdapter adapter = new RankingRankingPeopleListFilterAdapter(teamIdSelected, listener, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(layoutManager);
        this.mRecyclerView.setAdapter(adapter);

        int position = 0;
        // Same list object as teamList, so the search loop below sees the sorted order.
        final List<Team> finalTeamList = teamList;
        if (teamList!= null) {
            // Without a context there is no sort, and the teams keep their given order, but the
            // selected row is still located.
            if (getContext() != null) {
                Collections
                        .sort(teamList,
                              (team1, team2) -> {

                                  final Collator collator = Collator.getInstance(new Locale(Parameters.getLanguageCode(getContext())));
                                  collator.setStrength(Collator.PRIMARY);
                                  // The second call overrides the first; at SECONDARY strength
                                  // names that differ only in case compare equal, while accented
                                  // letters still order apart.
                                  collator.setStrength(Collator.SECONDARY);

                                  // A null team or null name compares as an empty string, so such
                                  // entries sort first.
                                  final String s1 = team1 != null && team1.getName() != null ? team1.getName() : "";
                                  final String s2 = team2 != null && team2.getName() != null ? team2.getName() : "";

                                  return collator.compare(s1, s2);
                              });
            }
            // Runs after sorting so the index matches adapter order, plus one for the leading row:
            // a selected team at sorted index 2 gives row 3. With no match the position stays 0;
            // with duplicate ids the last match wins.
            for (int i = 0; i < finalTeamList.size(); i++) {
                final Team team = finalTeamList.get(i);
                if (team != null && team.getId() == teamIdSelected) {
                    position = i + 1;
                }
            }
            layoutManager.scrollToPosition(position);
            adapter.setCompetitionList(teamList);
        }
    }

    private void setListener (final RankingRankingPeopleListFilterListener l)
    {
        this.listener = l;
    }

    @Override
    public void close ()
    {
        // Called by the adapter after each selection.
        dismiss();
    }
}
