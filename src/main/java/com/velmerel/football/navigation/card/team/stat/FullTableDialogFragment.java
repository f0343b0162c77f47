/*
 * Shows the full table in a dialog sized to most of the screen width. A caller creates it with
 * newInstance and then calls setList, which sorts the teams by rank, collects each distinct legend
 * state, appends that state list after the teams and shows the dialog. onCreate reads the team id
 * and creates the adapter, and onCreateView passes both the id and the prepared list to that
 * adapter. The instance is retained across configuration changes, so the list survives when the
 * view is recreated.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FullTableDialogFragment extends DialogFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private FullTableAdapter mAdapter;
    private ImageButton mClose;
    private int mTeamId;
    /**
     * Teams in rank order followed by one List<State> element; stays null if setList received no
     * teams, which the adapter's getItemCount treats as empty.
     */
    private List<Object> mAllTeams;
    private List<State> mRankingStateList = Collections.emptyList();

    public static FullTableDialogFragment newInstance(int idTeam) {
        Bundle args = new Bundle();
        args.putInt("team_id", idTeam);
        FullTableDialogFragment fragment = new FullTableDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FullTableDialogFragment() {
        // Required empty public constructor
        Tracker.log("FullTableDialogFragment");
    }

    public void setList(List<RankingTeam> rankingTeams, FragmentManager fm) {
        if (rankingTeams != null && rankingTeams.size() > 0) {
            // Sorting first means the legend lists states in the order in which their first team
            // appears in the table.
            Collections.sort(rankingTeams, this::compareRanking);
            mRankingStateList = new ArrayList<>();
            for (RankingTeam rankingTeam : rankingTeams) {
                State s = rankingTeam.getState();
                if (s != null) {
                    boolean existe = false;
                    for (int i = 0; i < mRankingStateList.size() && !existe; i++) {
                        // States are deduplicated by color identifier; for example, teams ranked
                        // 1, 2 and 3 with states A, A and B give a legend of A then B.
                        if (s.getColorIdentifier().equals(mRankingStateList.get(i).getColorIdentifier())) {
                            existe = true;
                        }
                    }
                    if (!existe) {
                        mRankingStateList.add(s);
                    }
                }
            }

            mAllTeams = new ArrayList<>();
            mAllTeams.addAll(rankingTeams);
            // The legend list goes last so the adapter renders it as the footer row.
            mAllTeams.add(mRankingStateList);
        }
        // The dialog is shown even when no teams were given.
        show(fm, "table_frag_tag");
    }


    private int compareRanking(RankingTeam o1, RankingTeam o2) {
        // Orders teams by rank1 parsed as an int in ascending order, so "2" comes before "10",
        // which a string comparison would reverse.
        return Integer.parseInt(o1.getRanks().getRank1()) - Integer.parseInt(o2.getRanks().getRank1());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null)
            window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.full_table_stat_team_dialog, container, false);
        mClose = view.findViewById(R.id.close_full_table);
        mClose.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.ranking_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // The team id is set before replaceData so the first bind already highlights the team.
        mAdapter.setSelectedTeamInTable(mTeamId);
        mAdapter.replaceData(mAllTeams);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps mAllTeams and mAdapter across rotation, since neither is saved in the
        // Bundle.
        setRetainInstance(true);
        if (getArguments() != null) {
            mTeamId = getArguments().getInt("team_id");
        }
        // Starts empty; the real data is passed in onCreateView.
        mAdapter = new FullTableAdapter(new ArrayList<>(0));
    }


    @Override
    public void onDestroyView() {
        // Keep the retained dialog from being dismissed along with its view.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        double screenWidth = size.x;
        // Uses 95% of the display width, for example 1080 px gives 1026 px; the height wraps the
        // content.
        int dialogWidth = (int) (screenWidth * 0.95);
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
