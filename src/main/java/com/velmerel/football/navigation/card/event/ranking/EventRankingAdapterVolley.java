/*
 * Builds a RecyclerView standings table with one row per RankingTeam from the inherited list and
 * one closing footer that shows each ranking State's colour and name. getItemViewType marks the
 * position equal to the list size as the footer, and onCreateViewHolder inflates either the legend
 * or the cell layout for it. The ViewHolder finds only the views its type uses, and
 * onBindViewHolder branches on that stored type. Team rows highlight teams present in the
 * inherited team list, show the favourite star for this sport, and hand row, rank and star clicks
 * to the inherited listeners.
 */
package com.velmerel.football.Navigation.Card.Event.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;
import com.velmerel.football.Webservices.Models.Team;

public class EventRankingAdapterVolley extends EventRankingAdapter<EventRankingAdapterVolley.ViewHolder> {

    /**
     * Sport id used by Favoris to decide whether a team is a favourite in this sport.
     */
    private int mSportId;

    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_FOOTER = 2;

    public EventRankingAdapterVolley(int sportId) {
        super();

        Tracker.log("EventRankingAdapterVolley");
        mSportId = sportId;
    }

    /**
     * Difference of the parsed rank1 values: ranks "1" and "4" give -3, placing inTeam1 first when
     * the result is used to sort ascending. A non-integer rank string makes parseInt throw
     * NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam inTeam1, RankingTeam inTeam2) {
        return (Integer.parseInt(inTeam1.getRanks().getRank1()) - Integer.parseInt(inTeam2.getRanks().getRank1()));
    }


    @Override
    public int getItemViewType(int position) {
        // Position equal to the team count is the footer, e.g. 12 teams put it at position 12; a
        // null list gives only standard rows.
        return (mRankingInTeamList != null && position == mRankingInTeamList.size()) ? TYPE_FOOTER : TYPE_STANDARD;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_legend, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_cell, parent, false);

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Team views are null in footer holders, so only standard holders take this branch.
        if (holder.viewType != TYPE_FOOTER) {
            final RankingTeam rankingTeam = mRankingInTeamList.get(position);

            // Recycled holders may still show the selected background, so the normal one is set
            // first and the loop switches it when a team in mTeams has this row's team id.
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
            if (mTeams != null && rankingTeam.getTeam() != null)
                for (Team team : mTeams) {
                    if (team != null && team.getId() == rankingTeam.getTeam().getId())
                        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackgroundSelected));
                }

            // A missing state or colour clears the swatch so no stale colour from another row
            // remains.
            if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null)
                holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
            else
                Compat.setBackgroundDrawable(holder.color, null);

            // Up arrow for a positive evolution, down arrow for a negative one, no image for null
            // or zero.
            if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0)
                holder.evolution.setImageResource(R.drawable.arrow_up);
            else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0)
                holder.evolution.setImageResource(R.drawable.arrow_down);
            else
                holder.evolution.setImageDrawable(null);

            // From here on getTeam() is used without a null check, so every ranking row needs a
            // team.
            if (Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, rankingTeam.getTeam().getId()))
                holder.mFav.setImageResource(R.drawable.star_full);
            else
                holder.mFav.setImageResource(R.drawable.star_empty_dark);

            holder.number.setText(rankingTeam.getRanks().getRank1());
            holder.name.setText(rankingTeam.getTeam().getName());
            holder.points.setText(rankingTeam.getRanks().getRank2());
            holder.day.setText(rankingTeam.getRanks().getRank3());
            holder.victory.setText(rankingTeam.getRanks().getRank4());

            // When the inherited no-draw flag is set, the draws column is hidden instead of
            // filled.
            if (getNoDraw())
                holder.draw.setVisibility(View.GONE);
            else
                holder.draw.setText(rankingTeam.getRanks().getRank5());

            holder.defeat.setText(rankingTeam.getRanks().getRank6());

            // The goal view can be absent from the cell layout, leaving this field null.
            if (holder.goal != null)
                holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));

            // Difference is rank7 minus rank8, e.g. "25" and "19" give "25:19" above and "6" here.
            holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

            // Rebinding sets every listener again so each lambda refers to the team now shown, not
            // one from an earlier use of the holder.
            holder.itemView.setOnClickListener((View v) -> {
                if (mListener != null)
                    mListener.onTeamSelected(rankingTeam.getTeam());
            });

            // The rank number and the star both trigger the favourite action and pass the star
            // view for updating.
            holder.number.setOnClickListener((View v) -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
            });
            holder.mFav.setOnClickListener((View v) -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
            });

            // Consumes the long press only if a listener is set; without one it returns false and
            // the event is left unconsumed.
            holder.mFav.setOnLongClickListener((View v) -> {
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });
            holder.number.setOnLongClickListener((View v) -> {
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });
        } else {
            // Existing legend entries are removed before adding, otherwise each rebind would
            // repeat them.
            holder.legendContainer.removeAllViews();
            for (State state : mRankingStateList) {
                View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);

                view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(state.getName());

                holder.legendContainer.addView(view);
            }
        }
    }

    /**
     * View references for a team cell or for the legend footer; which ones are set depends on
     * viewType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        ImageView mFav;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;
        View color;
        ImageView evolution;

        ViewGroup legendContainer;

        /**
         * Stored so binding can tell which view fields were looked up.
         */
        final int viewType;

        ViewHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;

            if (viewType == TYPE_STANDARD) {
                color = itemView.findViewById(R.id.event_detail_ranking_cell_color);
                evolution = itemView.findViewById(R.id.event_detail_ranking_cell_evolution);
                number = itemView.findViewById(R.id.event_detail_ranking_cell_number);
                name = itemView.findViewById(R.id.event_detail_ranking_cell_name);
                points = itemView.findViewById(R.id.event_detail_ranking_cell_pts);
                day = itemView.findViewById(R.id.event_detail_ranking_cell_day);
                victory = itemView.findViewById(R.id.event_detail_ranking_cell_victory);
                draw = itemView.findViewById(R.id.event_detail_ranking_cell_draw);
                defeat = itemView.findViewById(R.id.event_detail_ranking_cell_defeat);
                goal = itemView.findViewById(R.id.event_detail_ranking_cell_goal);
                diff = itemView.findViewById(R.id.event_detail_ranking_cell_diff);
                mFav = itemView.findViewById(R.id.image_fav);
            } else if (viewType == TYPE_FOOTER) {
                legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container);
            }
        }
    }
}
