/*
 * Hockey version of the player ranking adapter: it inflates a title, spinner or hockey player cell
 * according to the view type from the base class and fills it from the shared row list. Title rows
 * show the competition name and a star that reflects and toggles its favourite status through
 * Favoris. Player rows show the rank, the name, the first team name and one figure taken from the
 * ranks field that mType selects.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.RankingPlayer;
import com.velmerel.football.Webservices.ServiceConfig;

public class RankingRankingPeopleListAdapterHockey extends RankingRankingPeopleListAdapter<RankingRankingPeopleListAdapterHockey.ViewHolderHockey> {

    public RankingRankingPeopleListAdapterHockey() {
        Tracker.log("RankingRankingPeopleListAdapterHockey");
    }
    @NonNull
    @Override
    public ViewHolderHockey onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // Any view type other than title or loader, including the base class's private standard
        // type, gets the hockey player cell.
        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            case TYPE_LOADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_player_list_cell_hockey, parent, false);
                break;
        }
        return new ViewHolderHockey(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderHockey holder, int position) {
        // Switching on holder.viewType keeps binding in step with the views this holder looked up;
        // its other view fields are null.
        switch (holder.viewType) {
            case TYPE_LOADER:
                holder.progressBar.setIndeterminate(true);
                break;
            case TYPE_TITLE:
                // Text is set only when a name exists, so a recycled title view keeps the text it
                // showed before.
                if (mContainerTeamList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerTeamList.get(position).competitionName);
                }

                // Without a commonId the star is neither shown nor wired, and it keeps whatever
                // state its layout or an earlier bind gave it.
                if (mContainerTeamList.get(position).commonId != null) {
                    final Drawable drawable;
                    if (holder.itemView.getContext() != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerTeamList.get(position).commonId)) {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }

                        // The bounds come from the title_star_width and title_star_height
                        // dimensions, cut to whole pixels by the int cast.
                        drawable.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    } else {
                        drawable = null;
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        // The row is looked up again with getAdapterPosition at click time, so the
                        // toggled id matches the row the holder shows at that moment, not the row
                        // it was first bound to.
                        holder.mFavorite.setOnClickListener(view -> {
                            if (view.getContext() != null) {
                                Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, mContainerTeamList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        // Rebinding every row redraws the star from the updated
                                        // favourite state.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        Log.e("ZALVOTIX", error);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            default:
                RankingPlayer rankingPlayer = mContainerTeamList.get(position).rankingPlayer;

                // Container.position is the 1-based rank set in addRankingTeamList, so a title row
                // at 0 does not shift it and a filtered list keeps the original ranks.
                holder.position.setText(String.valueOf(mContainerTeamList.get(position).position));
                // The test is on the adapter position, so the first three places in the list are
                // highlighted. With a title at 0, that is only the players ranked 1 and 2; under a
                // filter, it is the top three remaining rows, whatever their rank.
                if (position < 3) {
                    holder.position.setSelected(true);
                    holder.position.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextNegative));
                } else {
                    holder.position.setSelected(false);
                    holder.position.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                }

                // Cleared first so a recycled cell does not keep the previous player's name or
                // team when this player has none.
                holder.playerName.setText("");
                holder.teamName.setText("");

                if (rankingPlayer.getPeople() != null) {
                    Player player = rankingPlayer.getPeople();
                    holder.playerName.setText(player.getName());

                    if (player.getTeamList() != null && !player.getTeamList().isEmpty()) {
                        holder.teamName.setText(player.getTeamList().get(0).getTeam().getName());
                    }
                }
                // mType 6 shows the getRank2 value and 7 shows the getRank4 value; any other value
                // leaves nbGoal as it was.
                switch (mType) {
                    case 6:
                        if (rankingPlayer.getRanks().getRank2() != null) {
                            holder.nbGoal.setText(rankingPlayer.getRanks().getRank2());
                        } else {
                            holder.nbGoal.setText("");
                        }
                        break;
                    case 7:
                        if (rankingPlayer.getRanks().getRank4() != null) {
                            holder.nbGoal.setText(rankingPlayer.getRanks().getRank4());
                        } else {
                            holder.nbGoal.setText("");
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Because this holder is static, it reaches no adapter state and sets no click listener, so
     * rows here never call the PlayerClickListener.
     */
    protected static class ViewHolderHockey extends RecyclerView.ViewHolder {
        final int viewType;

        TextView position;
        TextView playerName;
        TextView teamName;
        TextView nbGoal;
        ProgressBar progressBar;
        private TextView mTitle;
        private ImageView mFavorite;

        ViewHolderHockey(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Only the views of the matching layout are looked up; the rest stay null.
            switch (viewType) {
                case TYPE_LOADER:
                    progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                case TYPE_TITLE:
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                default:
                    position = itemView.findViewById(R.id.ranking_ranking_player_list_cell_position);
                    playerName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_name);
                    teamName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_team_name);
                    nbGoal = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_goal);
                    break;
            }
        }
    }
}
