/*
 * Shows a tennis competition screen with two panes, a detail pane and a board pane, each holding a
 * child fragment that the layout declares and that is looked up by id. onCreateView caches the tab
 * and container views. onViewCreated finds the two children, hands them any competition detail
 * stored earlier, wires the tab clicks and draws the selected pane. setCompetitionDetail stores
 * the detail, forwards it to the children found so far, shows only the tabs the detail lists, and
 * switches back to the board pane once the view exists. display is the only place that changes
 * which pane is visible.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.tennis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Navigation.Card.Competition.rankingList.IRankingRankingFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.event.RankingRankingEventListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;

import java.util.ArrayList;

public class RankingRankingTennisFragment extends Fragment implements IRankingRankingFragment {
    private View mDetailTab;
    private View mBoardTab;
    private View mDetailContainer;
    private View mBoardContainer;
    private CompetitionDetail mCompetitionDetail;
    private RankingRankingTennisDetailFragment mDetail;
    /**
     * Tab currently shown: TAB_EVENT maps to the board pane and TAB_TEAM to the detail pane, so a
     * new fragment opens on the board.
     */
    private CompetitionDetail.Tabs mTab = CompetitionDetail.Tabs.TAB_EVENT;
    private RankingRankingEventListFragment mRankingRankingEventListFragment;

    public RankingRankingTennisFragment() {
        Tracker.log("RankingRankingTennisFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ranking_ranking_tennis_fragment, container, false);
        mDetailContainer = rootView.findViewById(R.id.ranking_ranking_tennis_fragment_detail_container);
        mDetailTab = rootView.findViewById(R.id.ranking_ranking_tennis_fragment_detail_tab);
        mBoardContainer = rootView.findViewById(R.id.ranking_ranking_tennis_fragment_board_container);
        mBoardTab = rootView.findViewById(R.id.ranking_ranking_tennis_fragment_board_tab);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The children come from the inflated layout, so they can only be found after the view
        // exists; a detail set before that is pushed to them here.
        mRankingRankingEventListFragment = ((RankingRankingEventListFragment) getChildFragmentManager().findFragmentById(R.id.ranking_ranking_tennis_fragment_board));
        if (mCompetitionDetail != null) {
            mRankingRankingEventListFragment.setCompetitionDetail(mCompetitionDetail);
        }
        mDetail = ((RankingRankingTennisDetailFragment) getChildFragmentManager().findFragmentById(R.id.ranking_ranking_tennis_fragment_detail));
        if (mCompetitionDetail != null) {
            mDetail.setCompetitionDetail(mCompetitionDetail);
        }

        // The detail tab selects TAB_TEAM and the board tab selects TAB_EVENT; each click redraws
        // both panes through display.
        mDetailTab.setOnClickListener(v -> {
            mTab = CompetitionDetail.Tabs.TAB_TEAM;
            display();
        });
        mBoardTab.setOnClickListener(v -> {
            mTab = CompetitionDetail.Tabs.TAB_EVENT;
            display();
        });
        display();
    }

    /**
     * Resets both panes to hidden and both tabs to unselected at half alpha, then brings back one
     * of them, so exactly one pane is visible afterwards; any Tabs value other than TAB_TEAM falls
     * through to the board.
     */
    private void display() {
        mDetailContainer.setVisibility(View.GONE);
        mDetailTab.setSelected(false);
        mDetailTab.setAlpha(0.5f);
        mBoardContainer.setVisibility(View.GONE);
        mBoardTab.setSelected(false);
        mBoardTab.setAlpha(0.5f);
        switch (mTab) {
            case TAB_TEAM:
                mDetailContainer.setVisibility(View.VISIBLE);
                mDetailTab.setSelected(true);
                mDetailTab.setAlpha(1f);
                break;
            case TAB_EVENT:
            default:
                mBoardContainer.setVisibility(View.VISIBLE);
                mBoardTab.setSelected(true);
                mBoardTab.setAlpha(1f);
                break;
        }
    }

    @Override
    public CompetitionDetail getCompetitionDetail() {
        return mCompetitionDetail;
    }

    @Override
    public void setCompetitionDetail(CompetitionDetail competitionDetail, int tabSelected, ArrayList<CompetitionDetail> competitions) {
        mCompetitionDetail = competitionDetail;
        if (mRankingRankingEventListFragment != null) {
            mRankingRankingEventListFragment.setCompetitionDetail(mCompetitionDetail);
        }
        // When the detail lists its tabs, both tabs start hidden and each comes back only if
        // listed; for example tabs [TAB_EVENT] leaves only the board tab. A null detail or a null
        // tab list shows both tabs.
        if ((mCompetitionDetail != null) && (mCompetitionDetail.getTabs() != null)) {
            mDetailTab.setVisibility(View.GONE);
            mBoardTab.setVisibility(View.GONE);
            for (CompetitionDetail.Tabs tab : mCompetitionDetail.getTabs()) {
                if (tab == CompetitionDetail.Tabs.TAB_TEAM) {
                    mDetailTab.setVisibility(View.VISIBLE);
                } else if (tab == CompetitionDetail.Tabs.TAB_EVENT) {
                    mBoardTab.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mDetailTab.setVisibility(View.VISIBLE);
            mBoardTab.setVisibility(View.VISIBLE);
        }
        // mDetail is set only in onViewCreated, so this reset to the board pane and the forwarding
        // to the detail child happen only once the view exists.
        if (mDetail != null) {
            mTab = CompetitionDetail.Tabs.TAB_EVENT;
            display();
            mDetail.setCompetitionDetail(mCompetitionDetail);
        }
    }
}
