/*
 * Displays a standings table in a RecyclerView, with one row per RankingTeam in the inherited
 * mRankingInTeamList and a single legend footer built from mRankingStateList. getItemViewType
 * marks the position just past the last team as the footer. onCreateViewHolder inflates the layout
 * for that type, and the ViewHolder looks up only that layout's views. onBindViewHolder reads the
 * inherited listeners, highlight list and no-draw flag each time it binds, so changes to them
 * appear on the next bind.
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

public class EventRankingAdapterFootball extends EventRankingAdapter<EventRankingAdapterFootball.ViewHolder> {
    /**
     * Row type; onCreateViewHolder gives the team-row layout to any type other than TYPE_FOOTER.
     */
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Passed to Favoris so the star shows favourites for this sport only.
     */
    private int mSportId;

    public EventRankingAdapterFootball(int sportId) {
        super();
        Tracker.log("EventRankingAdapterFootball");
        mSportId = sportId;
    }

    @Override
    protected int compareRanking(RankingTeam r1, RankingTeam r2) {
        // Sorts ascending by the numeric rank1 string: r1 "3" against r2 "1" gives 3 - 1 = 2, so
        // r2 comes first. A non-numeric rank1 throws NumberFormatException.
        return Integer.parseInt(r1.getRanks().getRank1()) - Integer.parseInt(r2.getRanks().getRank1());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType != TYPE_FOOTER)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_cell, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_legend, parent, false);

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        if (holder.viewType != TYPE_FOOTER) {
            final RankingTeam ranking = mRankingInTeamList.get(i);

            // Resets the background before the highlight check because holders are recycled;
            // otherwise a reused row could keep the selected color of another team.
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.color.colorBackground));
            // highlight the rows of the teams in mTeams
            if (mTeams!=null && ranking.getTeam()!=null) {
                // Matches by team id with no early exit; every match sets the same selected
                // background, so duplicates in mTeams change nothing.
                for (Team team : mTeams) {
                    if (team != null && team.getId() == ranking.getTeam().getId()) {
                        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),R.color.colorBackgroundSelected));
                    }
                }
            }

            State state = ranking.getState();

            // A state with a color paints the side stripe; otherwise the stripe is cleared so a
            // recycled row shows no stale color.
            if (state != null && state.getColor() != null) {
                holder.color.setBackgroundColor(ColorUtils.parseColor(state.getColor()));
            } else {
                Compat.setBackgroundDrawable(holder.color, null);
            }

            // Positive evolution shows an up arrow, negative a down arrow, and null or zero shows
            // no image.
            if(ranking.getEvolution() != null && ranking.getEvolution() > 0){
                holder.evolution.setImageResource(R.drawable.arrow_up);
            }else if(ranking.getEvolution() != null && ranking.getEvolution() < 0){
                holder.evolution.setImageResource(R.drawable.arrow_down);
            }else{
                holder.evolution.setImageDrawable(null);
            }

            // The favourite lookup uses both mSportId and the team id.
            if (Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, ranking.getTeam().getId())) {
                holder.mFav.setImageResource(R.drawable.star_full);
            } else {
                holder.mFav.setImageResource(R.drawable.star_empty_dark);
            }

            holder.number.setText(ranking.getRanks().getRank1());
            holder.name.setText(ranking.getTeam().getName());
            holder.points.setText(ranking.getRanks().getRank2());
            holder.day.setText(ranking.getRanks().getRank3());
            holder.victory.setText(ranking.getRanks().getRank4());
            // Boolean.TRUE.equals treats a null flag as false, so the draw column is filled unless
            // the flag is exactly true.
            if (Boolean.TRUE.equals(getNoDraw())) {
                holder.draw.setVisibility(View.GONE);
            } else {
                holder.draw.setText(ranking.getRanks().getRank5());
            }
            holder.defeat.setText(ranking.getRanks().getRank6());
            // findViewById returns null when the row layout has no goal view, so the column is
            // skipped then.
            if (holder.goal != null) {
                // Joins goals for and against, e.g. rank7 "45" and rank8 "30" display as "45:30".
                holder.goal.setText(String.format("%s:%s", ranking.getRanks().getRank7(), ranking.getRanks().getRank8()));
            }
            // Difference from the same strings: 45 - 30 shows "15", and 30 - 45 shows "-15".
            // Non-numeric values throw NumberFormatException.
            holder.diff.setText(String.valueOf(Integer.parseInt(ranking.getRanks().getRank7()) - Integer.parseInt(ranking.getRanks().getRank8())));

            // Listeners are replaced on every bind and capture this position's ranking, so a
            // recycled holder reports its current team.
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTeamSelected(ranking.getTeam());
                }
            });

            // Tapping the rank number acts like tapping the star; the star view is passed so the
            // callback can change its icon.
            holder.number.setOnClickListener(v -> {
                if (mListenerFav != null) {
                    mListenerFav.onFavClick(ranking.getTeam().getId(), holder.mFav);
                }
            });
            holder.mFav.setOnClickListener(v -> {
                if (mListenerFav != null) {
                    mListenerFav.onFavClick(ranking.getTeam().getId(), holder.mFav);
                }
            });
            // Returns true only when a long-click callback exists, which consumes the event;
            // otherwise false lets default handling run.
            holder.mFav.setOnLongClickListener(v->{
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(ranking.getTeam().getId(), ranking.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });
            holder.number.setOnLongClickListener(v->{
                if (mFavLongClick != null) {
                    mFavLongClick.onFavLongClick(ranking.getTeam().getId(), ranking.getTeam().getName(), holder.mFav);
                    return true;
                }
                return false;
            });


        } else {
            // Clears earlier entries so that rebinding the footer does not append the states
            // twice.
            holder.legendContainer.removeAllViews();
            for (State state : mRankingStateList) {
                View item = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                item.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                ((TextView) item.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(state.getName());
                holder.legendContainer.addView(item);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The footer index equals the list size, one past the last team; with a null list every
        // position is a team row.
        if (mRankingInTeamList != null && position == mRankingInTeamList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_STANDARD;
        }
    }




    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView points;
        TextView name;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;
        ImageView evolution;
        View color;
        ImageView mFav;

        final int viewType;
        ViewGroup legendContainer;


        ViewHolder(View item, int viewType) {
            super(item);
            this.viewType = viewType;
            // Only the views of this type are looked up; the other type's fields stay null.
            switch (viewType) {
                case TYPE_STANDARD:
                    color = item.findViewById(R.id.event_detail_ranking_cell_color);
                    evolution = item.findViewById(R.id.event_detail_ranking_cell_evolution);
                    number = item.findViewById(R.id.event_detail_ranking_cell_number);
                    name = item.findViewById(R.id.event_detail_ranking_cell_name);
                    points = item.findViewById(R.id.event_detail_ranking_cell_pts);
                    day = item.findViewById(R.id.event_detail_ranking_cell_day);
                    victory = item.findViewById(R.id.event_detail_ranking_cell_victory);
                    draw = item.findViewById(R.id.event_detail_ranking_cell_draw);
                    defeat = item.findViewById(R.id.event_detail_ranking_cell_defeat);
                    goal = item.findViewById(R.id.event_detail_ranking_cell_goal);
                    diff = item.findViewById(R.id.event_detail_ranking_cell_diff);
                    mFav = item.findViewById(R.id.image_fav);
                    break;
                case TYPE_FOOTER:
                    legendContainer = item.findViewById(R.id.event_detail_ranking_legend_container);
                    break;
            }
        }
    }
}
