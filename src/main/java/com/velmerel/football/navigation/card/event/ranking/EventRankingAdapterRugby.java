/*
 * Shows ranking rows in a RecyclerView, one per RankingTeam in the inherited list, and ends with a
 * footer that lists every ranking state with its colour. The footer is recognised by
 * getItemViewType when the position equals the team list size. onCreateViewHolder then inflates
 * the right layout, the ViewHolder collects that layout's views, and onBindViewHolder writes team
 * data or rebuilds the legend. Highlighting uses the inherited team list, the star uses Favoris
 * with the sport id from the constructor, and taps go to the inherited listeners. compareRanking
 * ranks rows by rank1 parsed as an integer.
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

public class EventRankingAdapterRugby extends EventRankingAdapter<EventRankingAdapterRugby.ViewHolder> {

    /**
     * Values returned by getItemViewType; the holder keeps the one it was built for.
     */
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_FOOTER = 2;


    /**
     * Per-item view cache whose filled fields depend on the view type; fields of the other type
     * remain null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Decides in onBindViewHolder whether team data or the legend is written.
         */
        final int viewType;

        // TYPE_STANDARD
        View color;
        ImageView evolution;
        TextView number, name, points, day, victory, draw, defeat, goal, diff;
        ImageView mFav;

        // TYPE_FOOTER
        ViewGroup legendContainer;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            switch (viewType) {
                case TYPE_STANDARD:
                    structureStandard(itemView);
                    break;
                case TYPE_FOOTER:
                    legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container);
                    break;
            }
        }

        /**
         * Finds each standard cell view once; goal may be missing from the layout, and the bind
         * code tests it for null.
         */
        private void structureStandard(View itemView) {
            color = itemView.findViewById(R.id.event_detail_ranking_cell_color);
            evolution = itemView.findViewById(R.id.event_detail_ranking_cell_evolution);
            number = itemView.findViewById(R.id.event_detail_ranking_cell_number);
            name = itemView.findViewById(R.id.event_detail_ranking_cell_name);
            points = itemView.findViewById(R.id.event_detail_ranking_cell_pts);
            day = itemView.findViewById(R.id.event_detail_ranking_cell_day);
            victory = itemView.findViewById(R.id.event_detail_ranking_cell_victory);
            draw = itemView.findViewById(R.id.event_detail_ranking_cell_draw);
            defeat = itemView.findViewById(R.id.event_detail_ranking_cell_defeat);
            goal = itemView.findViewById(R.id.event_detail_ranking_cell_goal); // Not present for all sports
            diff = itemView.findViewById(R.id.event_detail_ranking_cell_diff);
            mFav = itemView.findViewById(R.id.image_fav);
        }

    }

    /**
     * Sport id given to Favoris.isTeamFavoris when deciding the star icon.
     */
    private int mSportId;

    public EventRankingAdapterRugby(int sportId) {
        Tracker.log("EventRankingAdapterRugby");
        mSportId = sportId;
    }

    @Override
    protected int compareRanking(RankingTeam ranking1, RankingTeam ranking2) {
        // Lower rank1 sorts first: "1" against "4" yields -3; parseInt throws
        // NumberFormatException on non-numeric text.
        return Integer.parseInt(ranking1.getRanks().getRank1()) - Integer.parseInt(ranking2.getRanks().getRank1());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Types other than the footer inflate the team cell layout.
        switch (viewType) {
            case TYPE_STANDARD:
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_detail_ranking_cell, viewGroup, false);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_detail_ranking_legend, viewGroup, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder.viewType != TYPE_FOOTER) {
            final RankingTeam data = mRankingInTeamList.get(position);

            // Resets the background before the highlight test, since a recycled row may still be
            // marked selected.
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
            if (mTeams != null && data.getTeam() != null) {
                // Marks the row selected when its team id equals that of any non-null team in the
                // list.
                for (Team team : mTeams) {
                    if (team != null && team.getId() == data.getTeam().getId())
                        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackgroundSelected));
                }
            }

            // With no state colour the strip background is cleared, removing any colour from a
            // previous binding.
            if (data.getState() != null && data.getState().getColor() != null)
                holder.color.setBackgroundColor(ColorUtils.parseColor(data.getState().getColor()));
            else
                Compat.setBackgroundDrawable(holder.color, null);

            // Up arrow for a positive evolution, down arrow for a negative one, nothing for null
            // or zero.
            if (data.getEvolution() != null && data.getEvolution() > 0)
                holder.evolution.setImageResource(R.drawable.arrow_up);
            else if (data.getEvolution() != null && data.getEvolution() < 0)
                holder.evolution.setImageResource(R.drawable.arrow_down);
            else
                holder.evolution.setImageDrawable(null);

            // A row lacking a team shows the empty star, and its name is set to null below.
            if (data.getTeam() != null && Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, data.getTeam().getId()))
                holder.mFav.setImageResource(R.drawable.star_full);
            else
                holder.mFav.setImageResource(R.drawable.star_empty_dark);

            // rank1 to rank6 go to number, points, day, victory, draw and defeat; rank7 and rank8
            // are the scored and conceded totals.
            holder.number.setText(data.getRanks().getRank1());
            holder.name.setText(data.getTeam() != null ? data.getTeam().getName() : null);
            holder.points.setText(data.getRanks().getRank2());
            holder.day.setText(data.getRanks().getRank3());
            holder.victory.setText(data.getRanks().getRank4());
            if (getNoDraw())
                holder.draw.setVisibility(View.GONE);
            else
                holder.draw.setText(data.getRanks().getRank5());
            holder.defeat.setText(data.getRanks().getRank6());
            if (holder.goal != null)
                holder.goal.setText(String.format("%s:%s", data.getRanks().getRank7(), data.getRanks().getRank8()));
            // Difference of rank7 and rank8 as integers, computed whether or not the goal view
            // exists: "120" and "95" show "120:95" and "25".
            holder.diff.setText(String.valueOf(Integer.parseInt(data.getRanks().getRank7()) - Integer.parseInt(data.getRanks().getRank8())));

            // Selecting the row sends its team, which may be null, to the listener when one is
            // set.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onTeamSelected(data.getTeam());
            });
            // The rank number triggers the same favourite action as the star, giving the listener
            // the team id and the star view to update.
            holder.number.setOnClickListener(v -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(data.getTeam().getId(), holder.mFav);
            });
            holder.mFav.setOnClickListener(v -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(data.getTeam().getId(), holder.mFav);
            });
            // Consumes the long press only if a long-click listener is registered; false otherwise
            // lets default handling proceed.
            holder.mFav.setOnLongClickListener(v -> {
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(data.getTeam().getId(), data.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });
            holder.number.setOnLongClickListener(v -> {
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(data.getTeam().getId(), data.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });

        } else {

            // Removes old legend entries before adding new ones, so a rebound footer is not
            // duplicated.
            holder.legendContainer.removeAllViews();
            // Builds one legend cell per state, with its parsed colour swatch and its name, and
            // appends it to the container.
            for (State state : mRankingStateList) {
                View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                View color = view.findViewById(R.id.event_detail_ranking_legend_cell_color);
                color.setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                TextView name = view.findViewById(R.id.event_detail_ranking_legend_cell_name);
                name.setText(state.getName());
                holder.legendContainer.addView(view);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer occupies the index just past the final team; a null team list makes every
        // position a standard row.
        if (mRankingInTeamList != null && position == mRankingInTeamList.size())
            return TYPE_FOOTER;
        return TYPE_STANDARD;
    }
}
