/*
 * Fills a ranked player list for one of two tabs. The index stored by setSelectedTab decides
 * whether item count, binding and taps use the goal list or the pass list. Both lists come from
 * one RankingList via setPlayerList. setSelectedTab only stores the index and does not notify the
 * view, so rows change on the next notify. Each row shows a 1-based rank, the name, a count (rank2
 * for goals, rank4 for passes), rank1 as the event count, and the count divided by rank1.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingList;
import com.velmerel.football.Webservices.Models.RankingPlayer;

import java.util.List;

/**
 * Display the best players (scorers and assists) in the Team Stat fragment
 */
class BestPlayerAdapter extends RecyclerView.Adapter<BestPlayerAdapter.ViewHolder> {

    /**
     * Tab index 0 selects the goal list. Any other index selects the pass list.
     */
    private static final int GOALS_POSITION = 0;

    private final TeamStatFragment.PlayerClick mListener;
    /**
     * Starts at 0, so the goal tab is used until setSelectedTab is called.
     */
    private int mPositionTab;
    /**
     * Null until setPlayerList runs. getItemCount reports 0 while the current tab's list is null.
     */
    private List<RankingPlayer> mGoals;
    private List<RankingPlayer> mPasses;

    public BestPlayerAdapter(final TeamStatFragment.PlayerClick listener) {
        Tracker.log("BestPlayerAdapter");
        mListener = listener;
    }

    /**
     * Set the selected tab
     * @param pos selected tab
     */
    void setSelectedTab(int pos){
        mPositionTab = pos;
    }

    /**
     * Initialize each stat player line of the ranking
     * @param parent group root
     * @param viewType type of view
     * @return view of each stat player line
     */
    @Override
    public BestPlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.ranking_stat_player, parent, false));
    }

    /**
     * Populates each stat player line of the ranking
     * @param holder stat player line of the ranking
     * @param position position of the stat player line of the ranking
     */
    @Override
    public void onBindViewHolder(final BestPlayerAdapter.ViewHolder holder, int position) {
        // Shows a 1-based rank, so position 0 shows "1".
        holder.position.setText(String.valueOf(position + 1));
        // Recycled holders may carry the top-three styling, so the selected state and text colour
        // are set in both branches.
        if (position < 3) {
            // First 3 items background must be colored
            holder.position.setSelected(true);
            holder.position.setTextColor((ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextNegative)));
        } else {
            holder.position.setSelected(false);
            holder.position.setTextColor((ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText)));
        }

        // Cleared first so a recycled row shows no stale ratio when either count is null.
        holder.nbGoalPerEvent.setText("");
        if (mPositionTab == GOALS_POSITION) {
            holder.nbAssist.setVisibility(View.GONE);
            holder.nbGoal.setVisibility(View.VISIBLE);
            final RankingPlayer player = mGoals.get(position);
            holder.playerName.setText(player.getPeople().getName());
            holder.nbGoal.setText(String.valueOf(player.getRanks().getRank2()));
            holder.nbEvent.setText(String.valueOf(player.getRanks().getRank1()));
            if (player.getRanks().getRank2() != null && player.getRanks().getRank1() != null) {
                // The cast makes the division floating point. For example, "12" goals over "30"
                // events gives 0.4, shown as "0.40". Without the cast, integer division would give
                // 0. String.format uses the default locale, so the decimal separator can differ.
                holder.nbGoalPerEvent.setText(String.format("%.2f", (float) Integer.parseInt(player.getRanks().getRank2()) / Integer.parseInt(player.getRanks().getRank1())));
            }

        } else {
            holder.nbAssist.setVisibility(View.VISIBLE);
            holder.nbGoal.setVisibility(View.GONE);
            final RankingPlayer player = mPasses.get(position);
            holder.playerName.setText(player.getPeople().getName());
            holder.nbAssist.setText(String.valueOf(player.getRanks().getRank4()));
            holder.nbEvent.setText(String.valueOf(player.getRanks().getRank1()));
            if (player.getRanks().getRank4() != null && player.getRanks().getRank1() != null) {
                // Same ratio for passes. For example, "5" over "20" gives "0.25".
                holder.nbGoalPerEvent.setText(String.format("%.2f", (float) Integer.parseInt(player.getRanks().getRank4()) / Integer.parseInt(player.getRanks().getRank1())));
            }
        }
    }

    /**
     * Set players list
     * @param rankings players list
     */
    void setPlayerList(final RankingList rankings) {
        // Both lists are replaced together, then the whole list is redrawn.
        mGoals = rankings.getButeursList();
        mPasses = rankings.getPasseursList();
        this.notifyDataSetChanged();
    }

    /**
     * Get the total number of ranking items
     * @return the total number of ranking items
     */
    @Override
    public int getItemCount() {
        // The count comes from the list of the current tab. A null or empty list gives 0.
        if(mPositionTab == GOALS_POSITION){
            if ((mGoals != null) && (mGoals.size() > 0)) return mGoals.size();
            else return 0;
        }
        else{
            if ((mPasses != null) && (mPasses.size() > 0)) return mPasses.size();
            else return 0;
        }
    }

    /**
     * Non-static so the click handler can read the adapter's current tab and lists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView position;
        final TextView playerName;
        final TextView nbGoal;
        final TextView nbAssist;
        final TextView nbEvent;
        final TextView nbGoalPerEvent;

        ViewHolder(final View itemView) {
            super(itemView);

            position = itemView.findViewById(R.id.ranking_ranking_player_list_cell_position);
            playerName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_name);
            nbGoal = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_goal);
            nbAssist = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_assist);
            nbEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_event);
            nbGoalPerEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_goal_per_event);

            itemView.setOnClickListener(v -> {
                // The position is read when tapped, so it follows later changes to the data.
                int pos = getAdapterPosition();
                // Taps on a row with no adapter position are ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    if (mPositionTab == GOALS_POSITION) {
                        final RankingPlayer player = mGoals.get(pos);
                        // A details flag of 1 sends the player's id. Any other value calls
                        // onError.
                        if (player.getPeople().getDetails() == 1) {
                            mListener.onPlayerClick(player.getPeople().getId());
                        } else {
                            mListener.onError();
                        }
                    } else {
                        final RankingPlayer player = mPasses.get(pos);
                        if (player.getPeople().getDetails() == 1) {
                            mListener.onPlayerClick(player.getPeople().getId());
                        } else {
                            mListener.onError();
                        }
                    }
                }
            });
        }

    }

}
