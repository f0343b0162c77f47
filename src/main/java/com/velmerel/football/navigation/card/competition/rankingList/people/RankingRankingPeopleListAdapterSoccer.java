/*
 * Soccer version of the player ranking adapter: it inflates a title, spinner or soccer player cell
 * by view type and fills it from the shared row list. Player rows show the rank, the name, the
 * first team name, the values from getRank2, getRank4 and getRank1, and getRank2 divided by
 * getRank1, with mType choosing which of these columns are visible. Title rows carry a star that
 * reflects and toggles the competition's favourite status through Favoris. Tapping a player row
 * opens that player through the PlayerClickListener when details exist and otherwise shows a short
 * message.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.RankingPlayer;
import com.velmerel.football.Webservices.ServiceConfig;

public class RankingRankingPeopleListAdapterSoccer extends RankingRankingPeopleListAdapter<RankingRankingPeopleListAdapterSoccer.ViewHolder> {

    public RankingRankingPeopleListAdapterSoccer() {
        Tracker.log("RankingRankingPeopleListAdapterSoccer");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // Every type other than title or loader, including the base class's private standard type,
        // gets the soccer player cell.
        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            case TYPE_LOADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_player_list_cell, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's own viewType decides which branch runs, because only the views for that
        // type were looked up and the rest are null.
        switch (holder.viewType) {
            case TYPE_LOADER:
                holder.progressBar.setIndeterminate(true);
                break;
            case TYPE_TITLE:
                // The name is set only when present, so a recycled title view otherwise keeps its
                // earlier text.
                if (mContainerTeamList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerTeamList.get(position).competitionName);
                }

                // The star is shown and wired only when the title row has a commonId.
                if (mContainerTeamList.get(position).commonId != null) {
                    final Drawable drawable;
                    if (holder.itemView.getContext() != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerTeamList.get(position).commonId)) {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }

                        // The star is sized from the title_star_width and title_star_height
                        // dimensions, cut to whole pixels by the int cast.
                        drawable.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    } else {
                        drawable = null;
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        holder.mFavorite.setOnClickListener(view -> {
                            if (view.getContext() != null) {
                                // The commonId is read at click time through getAdapterPosition,
                                // so it belongs to the row the holder shows at that moment.
                                Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, mContainerTeamList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        // A full rebind redraws every star, this one included,
                                        // from the new favourite state.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        // A failed toggle is only logged, and the star keeps its
                                        // current image.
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

                holder.position.setText(String.valueOf(mContainerTeamList.get(position).position));
                // The adapter position, not the rank, decides the highlight: with a title at 0,
                // only positions 1 and 2 are player rows among the first three.
                if (position < 3) {
                    holder.position.setSelected(true);
                    holder.position.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextNegative));
                } else {
                    holder.position.setSelected(false);
                    holder.position.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorText));
                }

                // Cleared first so a recycled cell drops the previous player's name and team when
                // this player lacks them.
                holder.playerName.setText("");
                holder.teamName.setText("");

                if (rankingPlayer.getPeople() != null) {
                    Player player = rankingPlayer.getPeople();
                    holder.playerName.setText(player.getName());

                    if (player.getTeamList() != null && !player.getTeamList().isEmpty()) {
                        holder.teamName.setText(player.getTeamList().get(0).getTeam().getName());
                    }
                }

                // Rank strings are shown as they arrive; a missing one blanks its column so a
                // recycled cell drops the old value.
                if (rankingPlayer.getRanks().getRank2() != null) {
                    holder.nbGoal.setText(rankingPlayer.getRanks().getRank2());
                } else {
                    holder.nbGoal.setText("");
                }

                if (rankingPlayer.getRanks().getRank4() != null) {
                    holder.nbAssist.setText(rankingPlayer.getRanks().getRank4());
                } else {
                    holder.nbAssist.setText("");
                }


                if (rankingPlayer.getRanks().getRank1() != null) {
                    holder.nbEvent.setText(rankingPlayer.getRanks().getRank1());
                } else {
                    holder.nbEvent.setText("");
                }

                // Goals per event is getRank2 over getRank1 as a float with two decimals in the
                // default locale, so 7 and 10 give 0.70. An event count of zero or less, or either
                // value missing, leaves the column blank.
                if (rankingPlayer.getRanks().getRank2() != null && rankingPlayer.getRanks().getRank1() != null) {
                    if (Integer.parseInt(rankingPlayer.getRanks().getRank1()) > 0) {
                        holder.nbGoalPerEvent.setText(String.format("%.2f", (float) Integer.parseInt(rankingPlayer.getRanks().getRank2()) / Integer.parseInt(rankingPlayer.getRanks().getRank1())));
                    } else {
                        holder.nbGoalPerEvent.setText("");
                    }
                } else {
                    holder.nbGoalPerEvent.setText("");
                }

                // mType 6 shows goals and goals per event and hides assists, while 7 shows only
                // assists among those three. nbEvent is never hidden here, and any other mType
                // keeps the visibilities from the previous bind.
                switch (mType) {
                    case 6:
                        holder.nbGoal.setVisibility(View.VISIBLE);
                        holder.nbAssist.setVisibility(View.GONE);
                        holder.nbGoalPerEvent.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        holder.nbGoal.setVisibility(View.GONE);
                        holder.nbAssist.setVisibility(View.VISIBLE);
                        holder.nbGoalPerEvent.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * An inner class, so its click listener can read this adapter's mClick and mContainerTeamList.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        final int viewType;

        TextView position;
        TextView playerName;
        TextView teamName;
        TextView nbGoal;
        TextView nbAssist;
        TextView nbEvent;
        TextView nbGoalPerEvent;
        ProgressBar progressBar;
        private TextView mTitle;
        private ImageView mFavorite;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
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
                    nbAssist = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_assist);
                    nbEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_event);
                    nbGoalPerEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_goal_per_event);

                    // Set once when the cell is created. The row comes from getAdapterPosition and
                    // mClick is read at click time, so a listener set later still takes effect and
                    // a recycled cell acts on its current row.
                    itemView.setOnClickListener(view -> {
                        if (mClick != null) {
                            // NO_POSITION comes back while the holder is not tied to a row, and
                            // such taps are ignored.
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                final RankingPlayer rankingPlayer = mContainerTeamList.get(position).rankingPlayer;
                                // Only players whose getDetails() returns 1 go to the listener,
                                // with their people id; the others get a NO_DETAIL_PLAYER toast.
                                if (rankingPlayer.getPeople() != null && rankingPlayer.getPeople().getDetails() == 1) {
                                    mClick.onPlayerClickListener(rankingPlayer.getPeople().getId());
                                } else {
                                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.NO_DETAIL_PLAYER), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    break;

            }
        }
    }
}
