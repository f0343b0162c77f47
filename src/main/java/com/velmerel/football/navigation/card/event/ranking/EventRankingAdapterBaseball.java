/*
 * Shows team standings in a RecyclerView, one row per RankingTeam plus, when the base class found
 * any states, a final legend row listing each state's color and name. getItemViewType marks the
 * position just past the last team as the footer, onCreateViewHolder inflates the matching layout,
 * and the ViewHolder looks up only the views of that type. Binding a row highlights teams given to
 * setTeams, paints the state color and evolution arrow, shows the favorite star for this sport,
 * fills the rank columns and wires clicks to the base class callbacks. Rows are ordered by their
 * first rank read as an integer.
 */
package com.velmerel.football.Navigation.Card.Event.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class EventRankingAdapterBaseball extends EventRankingAdapter<EventRankingAdapterBaseball.ViewHolder>
{
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Passed to the favorites lookup so the star reflects favorites of this sport only.
     */
    private int mSportId;

    EventRankingAdapterBaseball(int sportId)
    {
        Tracker.log("EventRankingAdapterBaseball");
        this.mSportId = sportId;
    }

    @Override
    protected int compareRanking(RankingTeam t1, RankingTeam t2)
    {
        // Ascending by the first rank as an int: "3" and "10" give 3 - 10 = -7, so 3 sorts first,
        // unlike a string compare; a non-numeric rank throws NumberFormatException inside
        // setRankingInTeamList.
        return Integer.parseInt(t1.getRanks().getRank1()) - Integer.parseInt(t2.getRanks().getRank1());
    }

    @Override
    public EventRankingAdapterBaseball.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Every type other than the footer gets the row layout.
        if (viewType != TYPE_FOOTER)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_cell, parent, false);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_ranking_legend, parent, false);
        }

        return new EventRankingAdapterBaseball.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(EventRankingAdapterBaseball.ViewHolder holder, int position)
    {
        if(holder.viewType == TYPE_FOOTER)
        {
            // Clearing first keeps a recycled legend holder from gaining a second copy of every
            // entry on each bind.
            holder.legendContainer.removeAllViews();
            for(State s : mRankingStateList)
            {
                View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);

                view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(s.getColor()));
                ((TextView)view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(s.getName());

                holder.legendContainer.addView(view);
            }
            return;
        }

        // Every position reaching here is below the list size, because the footer position, equal
        // to the size, returned above.
        RankingTeam team = mRankingInTeamList.get(position);

        // Holders are recycled, so the plain background is reset before the match check; otherwise
        // a row could keep the highlight of the team it showed before.
        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
        if(mTeams != null && team.getTeam() != null)
        {
            for(Team t : mTeams)
            {
                if(t == null) continue;
                // A row is highlighted when its team id equals the id of any non-null team from
                // setTeams.
                if(t.getId() == team.getTeam().getId())
                {
                    holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackgroundSelected));
                }
            }
        }

        // Without a state color the background is cleared so a recycled row does not keep the
        // previous team's color.
        if(team.getState() != null && team.getState().getColor() != null){ holder.color.setBackgroundColor(ColorUtils.parseColor(team.getState().getColor())); }
        else{ Compat.setBackgroundDrawable(holder.color, null); }
        // The sign of the evolution picks the arrow: +2 shows up, -1 shows down, 0 or null shows
        // none.
        if (team.getEvolution() != null && team.getEvolution() > 0){ holder.evolution.setImageResource(R.drawable.arrow_up); }
        else if (team.getEvolution() != null && team.getEvolution() < 0){ holder.evolution.setImageResource(R.drawable.arrow_down); }
        else{ holder.evolution.setImageDrawable(null); }

        // Rows without a team skip the favorites lookup and show the empty star.
        if(team.getTeam() != null && Favoris.isTeamFavoris(holder.itemView.getContext(),mSportId, team.getTeam().getId()))
        {
            holder.mFav.setImageResource(R.drawable.star_full);
        }
        else
        {
            holder.mFav.setImageResource(R.drawable.star_empty_dark);
        }
        // Ranks map to views in order: rank1 number, rank2 points, rank3 day, rank4 victory, rank5
        // draw, rank6 defeat, rank7 and rank8 the goal pair.
        holder.number.setText(team.getRanks().getRank1());
        holder.name.setText(team.getTeam() != null ? team.getTeam().getName() : null);
        holder.points.setText(team.getRanks().getRank2());
        holder.day.setText(team.getRanks().getRank3());
        holder.victory.setText(team.getRanks().getRank4());
        if (getNoDraw())
            holder.draw.setVisibility(View.GONE);
        else
            holder.draw.setText(team.getRanks().getRank5());
        holder.defeat.setText(team.getRanks().getRank6());
        // The goal view may be absent from the inflated layout; when present it shows e.g. "12:7".
        if (holder.goal != null)
            holder.goal.setText(String.format("%s:%s",team.getRanks().getRank7(),team.getRanks().getRank8()));
        // Difference is rank7 minus rank8, e.g. 12 and 7 give 5; both must parse as integers or
        // the bind throws.
        holder.diff.setText(String.valueOf(Integer.parseInt(team.getRanks().getRank7()) - Integer.parseInt(team.getRanks().getRank8())));

        // Listeners are replaced on every bind and each lambda captures this row's team, so a
        // recycled holder reports the team it now shows.
        holder.itemView.setOnClickListener(v ->
        {
            if(mListener != null){ mListener.onTeamSelected(team.getTeam()); }
        });

        // Tapping the rank number acts like tapping the star; both pass the star view so the
        // callback can change its image.
        holder.number.setOnClickListener(v ->
        {
            if(mListenerFav != null)
            {
                mListenerFav.onFavClick(team.getTeam().getId(),holder.mFav);
            }
        });

        holder.mFav.setOnClickListener(v ->
        {
            if(mListenerFav != null)
            {
                mListenerFav.onFavClick(team.getTeam().getId(),holder.mFav);
            }
        });

        // The long click is consumed only when a handler is set; otherwise false lets it fall
        // through.
        holder.mFav.setOnLongClickListener(v ->

        {
            if(mFavLongClick != null)
            {
                mFavLongClick.onFavLongClick(team.getTeam().getId(),team.getTeam().getName(),holder.mFav);
                return true;
            }
            return false;
        });
        holder.number.setOnLongClickListener(v ->

        {
            if(mFavLongClick != null)
            {
                mFavLongClick.onFavLongClick(team.getTeam().getId(),team.getTeam().getName(),holder.mFav);
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemViewType(int position)
    {
        // The position equal to the team count is the extra slot getItemCount adds when there are
        // states.
        if(mRankingInTeamList != null && position == mRankingInTeamList.size())
        {
            return TYPE_FOOTER;
        }
        return TYPE_STANDARD;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Lets onBindViewHolder tell the footer from a row without asking the adapter.
         */
        final int viewType;

        View color;
        ImageView evolution;
        TextView number;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;

        ImageView mFav;
        ViewGroup legendContainer;

        ViewHolder(View itemView, int viewType)
        {
            super(itemView);
            this.viewType = viewType;

            // Only the views of this holder's type are looked up and the rest stay null, so a
            // footer holder cannot be bound as a row.
            switch (viewType)
            {
                case 0:
                    break;
                case 1:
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
                    break;
                case 2:
                    legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container);
                    break;
            }
        }
    }
}
