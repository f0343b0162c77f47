/*
 * Shows a standings table in a RecyclerView: one row per RankingTeam from the inherited list, then
 * a footer row listing each ranking State as a colour swatch with its name. getItemViewType picks
 * the footer at the position equal to the list size, and onCreateViewHolder inflates the matching
 * layout. The ViewHolder looks up only the views of its own type, so onBindViewHolder must branch
 * on the holder's stored viewType. Each team row highlights teams found in the inherited team
 * list, shows the favourite star for this sport, and sends row, rank and star clicks to the
 * inherited listeners.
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

public class EventRankingAdapterSoccer extends EventRankingAdapter<EventRankingAdapterSoccer.ViewHolder> {

    /**
     * Sport id passed to Favoris when deciding whether a row's star is full or empty.
     */
    private int mSportId;

    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_FOOTER = 2;

    EventRankingAdapterSoccer(int sportId) {
        super();

        Tracker.log("EventRankingAdapterSoccer");

        mSportId = sportId;
    }

    /**
     * Subtracts the parsed rank1 strings, so a negative result means inTeam1 has the smaller rank:
     * ranks "3" and "7" give -4. A rank that is not an integer string makes parseInt throw
     * NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam inTeam1, RankingTeam inTeam2) {
        return (Integer.parseInt(inTeam1.getRanks().getRank1()) - Integer.parseInt(inTeam2.getRanks().getRank1()));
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
        // Footer holders have only legendContainer set, so team views must not be touched for
        // them.
        if (holder.viewType != TYPE_FOOTER) {
            final RankingTeam rankingTeam = mRankingInTeamList.get(position);

            // Reset to the normal background first, because a recycled holder may still carry the
            // selected colour from an earlier team; the loop below then overrides it when any team
            // in mTeams has the same id.
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
            if (mTeams != null && rankingTeam.getTeam() != null)
                for (Team team : mTeams) {
                    if (team != null && team.getId() == rankingTeam.getTeam().getId())
                        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackgroundSelected));
                }


            // With no state or no colour, the swatch background is cleared rather than left
            // showing a previous row's colour.
            if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null)
                holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
            else
                Compat.setBackgroundDrawable(holder.color, null);

            // A positive evolution shows an up arrow and a negative one a down arrow; null or zero
            // clears the image.
            if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0)
                holder.evolution.setImageResource(R.drawable.arrow_up);
            else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0)
                holder.evolution.setImageResource(R.drawable.arrow_down);
            else
                holder.evolution.setImageDrawable(null);

            // This line and those below read getTeam() without a null check, unlike the highlight
            // test above, so each ranking row is expected to carry a team.
            if (Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, rankingTeam.getTeam().getId()))
                holder.mFav.setImageResource(R.drawable.star_full);
            else
                holder.mFav.setImageResource(R.drawable.star_empty_dark);

            holder.number.setText(rankingTeam.getRanks().getRank1());
            holder.name.setText(rankingTeam.getTeam().getName());
            holder.points.setText(rankingTeam.getRanks().getRank2());
            holder.day.setText(rankingTeam.getRanks().getRank3());
            holder.victory.setText(rankingTeam.getRanks().getRank4());

            // Hides the draws column when the inherited no-draw flag is set.
            if (getNoDraw())
                holder.draw.setVisibility(View.GONE);
            else
                holder.draw.setText(rankingTeam.getRanks().getRank5());

            holder.defeat.setText(rankingTeam.getRanks().getRank6());

            // goal is only set when the inflated cell layout has that view, as findViewById
            // returns null otherwise.
            if (holder.goal != null)
                holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));

            // Goal difference is rank7 minus rank8: "42" and "30" show "42:30" above and "12"
            // here, and "30" and "42" show "-12".
            holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

            // Listeners are set again on every bind so that they capture this position's
            // rankingTeam instead of the team a recycled holder showed before.
            holder.itemView.setOnClickListener((View v) -> {
                if (mListener != null)
                    mListener.onTeamSelected(rankingTeam.getTeam());
            });

            // Tapping the rank number acts like tapping the star; both pass the star view so the
            // listener can update its image.
            holder.number.setOnClickListener((View v) -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
            });
            holder.mFav.setOnClickListener((View v) -> {
                if (mListenerFav != null)
                    mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
            });

            // Returning true consumes the long press only when a listener exists; otherwise the
            // event is left unconsumed.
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
            // Clearing first keeps a rebound footer from stacking a second copy of every legend
            // entry.
            holder.legendContainer.removeAllViews();
            for (State state : mRankingStateList) {
                View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);

                view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(state.getName());

                holder.legendContainer.addView(view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last team, so with 20 teams position 20 is the footer; with
        // a null list every position is a standard row.
        return (mRankingInTeamList != null && position == mRankingInTeamList.size()) ? TYPE_FOOTER : TYPE_STANDARD;
    }


    /**
     * Holds the views of either a team cell or the legend footer; the fields of the other type
     * stay null.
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
         * Kept so onBindViewHolder knows which set of views was looked up.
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
