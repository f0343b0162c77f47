/*
 * Binds a compact list of RankingTeam rows, using one fixed layout per team. setStatTeam supplies
 * the list and triggers a full redraw, setSelectedTeamInTable sets which team id is highlighted,
 * and onBindViewHolder fills each row's text fields from the team's ranks. The goal column is
 * filled only when the row layout contains it.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;

import java.util.List;

public class RankingTableStatAdapter extends RecyclerView.Adapter<RankingTableStatAdapter.ViewHolder> {
    /**
     * Null until setStatTeam runs; getItemCount returns 0 for a null or empty list.
     */
    private List<RankingTeam> mRankingInTeams;
    /**
     * A value of 0 highlights no row unless a team has id 0.
     */
    private int mTeamId = 0;

    public RankingTableStatAdapter() {
        Tracker.log("RankingTableStatAdapter");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_stat_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RankingTeam rankingTeam = mRankingInTeams.get(position);

        // Recycled holders may carry the previous highlight, so the level is reset before it is
        // checked.
        holder.itemView.getBackground().setLevel(0);
        if (mTeamId == rankingTeam.getTeam().getId()) {
            holder.itemView.getBackground().setLevel(1);
        }
        holder.number.setText(rankingTeam.getRanks().getRank1());
        holder.name.setText(rankingTeam.getTeam().getName());
        holder.points.setText(rankingTeam.getRanks().getRank2());
        holder.day.setText(rankingTeam.getRanks().getRank3());
        holder.victory.setText(rankingTeam.getRanks().getRank4());
        holder.draw.setText(rankingTeam.getRanks().getRank5());
        holder.defeat.setText(rankingTeam.getRanks().getRank6());
        // findViewById returns null when the layout has no goal view, which makes this column
        // optional; for example, ranks 45 and 30 show "45:30" here and 15 as the difference.
        if (holder.goal != null)
            holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
        // A non-numeric rank string throws NumberFormatException here.
        holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));
    }

    @Override
    public int getItemCount() {
        if (null != mRankingInTeams && mRankingInTeams.size() != 0)
            return mRankingInTeams.size();
        else return 0;
    }

    /**
     * Looks up each cell once per inflated row, so binds avoid repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView points;
        final TextView day;
        final TextView victory;
        final TextView draw;
        final TextView defeat;
        final TextView goal;
        final TextView diff;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
            name = view.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
            points = view.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
            day = view.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
            victory = view.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
            draw = view.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
            defeat = view.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
            goal = view.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
            diff = view.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
        }
    }

    /**
     * Takes effect only on the next bind, so call this before setStatTeam.
     */
    void setSelectedTeamInTable(int idTeam) {
        this.mTeamId = idTeam;
    }

    void setStatTeam(List<RankingTeam> teams) {
        mRankingInTeams = teams;
        notifyDataSetChanged();
    }
}
