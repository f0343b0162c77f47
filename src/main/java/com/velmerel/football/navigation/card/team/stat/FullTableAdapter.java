/*
 * Renders a full league table in a RecyclerView whose item list mixes RankingTeam rows with one
 * trailing list of State objects that serves as a legend footer. getItemViewType picks the row
 * kind from each item's runtime type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the holder to the row binder or the footer binder. The selected team id
 * is stored separately and compared on every row bind to highlight that team. Callers set the team
 * id first and then call replaceData, because only replaceData triggers a rebind.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FullTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NORMAL_VIEW = 0;
    private static final int FOOTER = 1;
    /**
     * Starts as an immutable empty list and is replaced as a whole by the constructor and
     * replaceData, never changed in place here; it may be null if a caller passes null, and
     * getItemCount handles that.
     */
    private List<Object> items = Collections.emptyList();
    private int mTeamId;
    /**
     * Scratch copy of the footer's states, cleared and refilled on each footer bind.
     */
    private final List<State> mRankingStates = new ArrayList<>();

    public FullTableAdapter(List<Object> items) {
        Tracker.log("FullTableAdapter");
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case NORMAL_VIEW:
                view = inflater.inflate(R.layout.full_ranking_stat_team, parent, false);
                viewHolder = new TableViewHolder(view);
                break;
            // Any type other than NORMAL_VIEW, including the -1 from getItemViewType, falls
            // through to the footer layout.
            default:
            case FOOTER:
                view = inflater.inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case NORMAL_VIEW:
                configureTableViewHolder((TableViewHolder) holder, position);
                break;
            case FOOTER:
                configureFooterViewHolder((FooterViewHolder) holder, position);
                break;
        }
    }

    private void configureFooterViewHolder(FooterViewHolder holder, int position) {
        // Holders are recycled, so the old legend cells are removed before new ones are added;
        // without this, legends would pile up on each rebind.
        holder.getLegendContainer().removeAllViews();
        if (null != mRankingStates && mRankingStates.size() > 0)
            mRankingStates.clear();

        // The footer item is cast to List<State>; getItemViewType sends only ArrayList items here.
        mRankingStates.addAll((List<State>) items.get(position));

        for (State leg : mRankingStates) {
            View legendCell = LayoutInflater.from(holder.getLegendContainer().getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.getLegendContainer(), false);
            legendCell.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(leg.getColor()));
            ((TextView) legendCell.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(leg.getName());
            // Add to the legend container.
            holder.getLegendContainer().addView(legendCell);
        }
    }

    private void configureTableViewHolder(TableViewHolder holder, int position) {
        RankingTeam rankingTeam = (RankingTeam) items.get(position);

        // Resetting to level 0 first matters because a recycled holder may still show the
        // highlight level from a previous team.
        holder.itemView.getBackground().setLevel(0);
        if (mTeamId == rankingTeam.getTeam().getId()) {
            holder.itemView.getBackground().setLevel(1);
        }
        holder.getNumber().setText(rankingTeam.getRanks().getRank1());
        holder.getName().setText(rankingTeam.getTeam().getName());
        holder.getPoints().setText(rankingTeam.getRanks().getRank2());
        holder.getDay().setText(rankingTeam.getRanks().getRank3());
        holder.getVictory().setText(rankingTeam.getRanks().getRank4());
        holder.getDraw().setText(rankingTeam.getRanks().getRank5());
        holder.getDefeat().setText(rankingTeam.getRanks().getRank6());
        // Difference of two rank strings parsed as ints, for example "45" and "30" give "15"; a
        // non-numeric value throws NumberFormatException.
        holder.getDiff().setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));
        if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
            holder.getColor().setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
        } else {
            // With no state color, the cell background is cleared so a recycled row does not keep
            // another team's color.
            Compat.setBackgroundDrawable(holder.getColor(), null);
        }
        // Cleared on every bind, so this table never shows an evolution icon, even on a recycled
        // holder.
        holder.getEvolution().setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0)
            return items.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Dispatch is by runtime type: a RankingTeam is a row, and any ArrayList, such as the
        // legend list the dialog appends last, is the footer; anything else yields -1.
        if (items.get(position) instanceof RankingTeam) {
            return NORMAL_VIEW;
        } else if (items.get(position) instanceof ArrayList) {
            return FOOTER;
        }
        return -1;
    }

    /**
     * Only stores the id, which takes effect on the next bind, so call this before replaceData.
     */
    void setSelectedTeamInTable(int idTeam) {
        this.mTeamId = idTeam;
    }


    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    void replaceData(List<Object> objectList) {
        this.items = objectList;
        notifyDataSetChanged();
    }
}
