/*
 * Backs a team picker list with one leading "all teams" row followed by one row per team, all
 * using the same cell layout. The owning dialog passes the preselected team id and two callbacks,
 * then supplies the teams through setCompetitionList. Tapping any row first reports the choice to
 * the filter listener, with null for the leading row, and then asks the dialog to close. Whichever
 * row matches mTeamSelected gets a faint grey background; every other row is made transparent.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists teams for the people-ranking filter. Row 0 always stands for "all teams"; every other row
 * n reads mTeamList at n - 1.
 */
public class RankingRankingPeopleListFilterAdapter extends RecyclerView.Adapter<RankingRankingPeopleListFilterAdapter.ViewHolder>
{
    private final RankingRankingPeopleListFilterListener listener;
    private final RankingRankingPeopleListFilterDialogListener dialogListener;
    /**
     * Id of the highlighted team, compared against Team.getId(); the value 0 highlights the
     * leading "all teams" row instead.
     */
    private int mTeamSelected = 0;

    public RankingRankingPeopleListFilterAdapter(int idTeamSelected, RankingRankingPeopleListFilterListener listener, RankingRankingPeopleListFilterDialogListener dialogListener)
    {
        Tracker.log("RankingRankingPeopleListFilterAdapter");
        this.listener = listener;
        this.dialogListener = dialogListener;
        mTeamSelected = idTeamSelected;
    }

    /**
     * Stays null until setCompetitionList runs, and while it is null getItemCount returns 0, so
     * not even the leading row is shown.
     */
    private List<Team> mTeamList;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        final ImageView logo;
        final TextView competitionName;
        final Context context;
        ViewHolder(View view)
        {
            super(view);
            this.context = view.getContext();
            this.logo = view.findViewById(R.id.ranking_ranking_people_filter_cell_logo);
            this.competitionName = view.findViewById(R.id.ranking_ranking_people_filter_cell_name);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_people_filter_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The first row is the "all teams" entry, which clears the filter
        if (position == 0) {
            holder.logo.setVisibility(View.GONE);
            holder.competitionName.setText(holder.context.getResources().getString(R.string.RANKING_FILTER_ALL_TEAM));
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.filterListWithTeam(null);
                }
                if (dialogListener != null) {
                    dialogListener.close();
                }
            });
            // Color.argb(20, 0, 0, 0) is black at about 8% opacity (20 of 255), used as the
            // selection tint.
            if (mTeamSelected == 0) {
                holder.itemView.setBackgroundColor(Color.argb(20, 0, 0, 0));
            }
            else {
                // Holders are recycled, so the transparent background must be set explicitly or a
                // holder that was tinted before would keep its tint.
                holder.itemView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
        }
        else {
            // Shifted by one for the leading row: position 3 reads mTeamList index 2.
            final Team team = mTeamList.get(position - 1);

            if (holder.context != null) {
                if (team != null) {

                    if (team.getImageURL() != null) {
                        // Visibility is restored here because the leading row hides the logo and
                        // the same holder may later show a team.
                        holder.logo.setVisibility(View.VISIBLE);
                        // Picasso loads a remote PNG whose path embeds the team's image name with
                        // an "@2x" suffix, and falls back to the default team icon if the load
                        // fails.
                        Picasso.get().load("http://www.scores.example/meas/logos/foot/fiches/" + team.getImageURL() + "@2x.png").error(R.drawable.icon_team_default).into(holder.logo);
                    }
                    else {
                        holder.logo.setVisibility(View.VISIBLE);
                        Picasso.get().load(R.drawable.icon_team_default).into(holder.logo);
                    }
                    holder.competitionName.setText(team.getName());

                    // The lambda captures this row's Team, so the listener receives the object
                    // itself rather than a position.
                    holder.itemView.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.filterListWithTeam(team);
                        }
                        if (dialogListener != null) {
                            dialogListener.close();
                        }
                    });

                    // Match is by id only, so a team whose id is 0 would be tinted together with
                    // the leading row.
                    if (mTeamSelected == team.getId()) {
                        holder.itemView.setBackgroundColor(Color.argb(20, 0, 0, 0));
                    }
                    else {
                        holder.itemView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position)
    {
        // One view type serves both the leading row and the team rows, since they share a layout.
        return 0;
    }

    @Override
    public int getItemCount()
    {
        // One extra row for "all teams": 5 teams give 6 rows.
        return mTeamList != null ? mTeamList.size() + 1 : 0;
    }

    public void setCompetitionList(final List<Team> teamList)
    {
        this.mTeamList = teamList;
        // The whole list is replaced, so every row is rebound without any diffing.
        notifyDataSetChanged();
    }
}
