/*
 * Binds a list of RankingTeam entries into rows of the ranking dialog. Each row shows the team
 * name, country text and flag, rank position, points, a coloured evolution value and a favourite
 * star. setRankingList supplies the list together with the id of the team to highlight and redraws
 * every row; onBindViewHolder reads that shared state for each position. Favourite taps go through
 * Favoris.toggleTeam, whose add, remove and error callbacks update the star, and events are posted
 * on the default EventBus. Because rows are recycled, binding resets each view it touches on every
 * pass.
 */
package com.velmerel.football.Navigation.Card.Team.bioList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Bus.FavEventNotification;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.Team;
import com.squareup.picasso.Picasso;

import java.security.AccessController;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * Ranking Full list, responsible for managing each player of the Full ranking list inside the ranking dialog
 */

public class RankingDialogAdapter extends RecyclerView.Adapter<RankingDialogAdapter.ViewHolder> {
    protected static int KEY_POSITION = 1;
    protected static int KEY_POINTS = 2;
    protected static int KEY_EVOLUTION = 3;

    // Listener with callbacks
    public interface Listener {
        void onTeamSelected(Team team);
    }

    /**
     * Rows to show; null until setRankingList is called, and while it is null getItemCount reports
     * 0.
     */
    private List<RankingTeam> mRankingList;
    /**
     * Id of the team whose row gets the selected background; it stays 0 until setRankingList sets
     * it.
     */
    private int mPlayerId;
    /**
     * Sport id passed to every Favoris lookup and toggle made by the rows.
     */
    private int mSportId;

    /**
     * Constructor
     */
    public RankingDialogAdapter(int sportId) {
        Tracker.log("RankingDialogAdapter");
        mSportId = sportId;
    }

    // ViewHolder class
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View favContainer;
        final ImageView fav;
        final TextView position;
        final TextView name;
        final ImageView countryPicture;
        final TextView country;
        final TextView points;
        final TextView evolution;

        /**
         * Looks up each row view once per inflated cell; onBindViewHolder null-checks each of
         * these fields before use, so a row still binds if the layout lacks one of the ids.
         */
        ViewHolder(View view) {
            super(view);
            favContainer = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav_container);
            fav = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav);
            position = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_position);
            name = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_name);
            countryPicture = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country_picture);
            country = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country);
            points = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_points);
            evolution = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_evolution);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ranking_dialog_adapter_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Defaults used when the position is out of range or the entry or its team is null: no
        // name, team id 0 (which also turns off the favourite controls below), empty position and
        // points, and no evolution.
        String name = null;
        int playerId = 0;

        // Position, Points and Evolution
        String positionString = "";
        String points = "";
        int evolutionInt = 0;

        List<RankingTeam> rankingList = mRankingList;
        // The bounds check lets a position past the end of a shorter list fall through to the
        // defaults instead of throwing.
        if (rankingList != null && position < rankingList.size()) {
            RankingTeam ranking = rankingList.get(position);
            if (null != ranking) {
                if (ranking.getTeam() != null) {
                    Team team = ranking.getTeam();
                    playerId = team.getId();
                    name = team.getName();

                    // Change background color if they're the selected player
                    if (playerId == mPlayerId) {
                        // Compared with the id given to setRankingList; both branches set a colour
                        // so that a recycled row doesn't keep an earlier highlight.
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBackgroundSelected));
                    } else {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBackground));
                    }

                    if (holder.country != null) {
                        // Nation text takes priority over the Country object's name; the
                        // empty-text fallback clears text left by a previous binding.
                        if (team.getNation() != null) {
                            holder.country.setText(team.getNation());
                        }
                        else if (team.getCountry() != null) {
                            holder.country.setText(team.getCountry().getName());
                        }
                        else {
                            holder.country.setText("");
                        }
                    }

                    if (holder.countryPicture != null) {
                        // The flag file name comes from the nation flag first, else from the
                        // Country image name, and is suffixed with the android_size string
                        // resource; with neither, the picture is cleared.
                        if (team.getNationFlag() != null) {
                            Picasso
                                    .get()
                                    .load("http://www.footballistic.net/meas/logos/pays_rectangle/" + team.getNationFlag() + "_" +holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                                    .into(holder.countryPicture);
                        }
                        else if (team.getCountry() != null) {
                            Picasso
                                    .get()
                                    .load("http://www.footballistic.net/meas/logos/pays_rectangle/" + team.getCountry().getImageURL() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                                    .into(holder.countryPicture);
                        }
                        else {
                            holder.countryPicture.setImageDrawable(null);
                        }
                    }
                } else {
                    // No team: reset the background, the country text and the picture, and cancel
                    // any pending Picasso load so that a late image from an earlier binding
                    // doesn't land in this recycled view.
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorBackground));
                    if (holder.country != null) {
                        holder.country.setText("");
                    }
                    if (holder.countryPicture != null) {
                        Picasso.get().cancelRequest(holder.countryPicture);
                        holder.countryPicture.setImageDrawable(null);
                    }
                }

                // Ranking
                if (ranking.getRanks() != null) {
                    // rank1 is shown as the position and rank2 as the points; a null value becomes
                    // empty text.
                    positionString = ranking.getRanks().getRank1() != null ? ranking.getRanks().getRank1() : "";
                    points = ranking.getRanks().getRank2() != null ? ranking.getRanks().getRank2() : "";
                    // rank3 is an integer string such as "-3" or "4"; null or any other text
                    // gives 0.
                    try {
                        evolutionInt = ranking.getRanks().getRank3() != null ? Integer.parseInt(ranking.getRanks().getRank3()) : 0;
                    } catch (NumberFormatException e) {
                        evolutionInt = 0;
                    }
                }
            }
        }

        // Name
        if (holder.name != null) {
            holder.name.setText(name);
        }

        // Position
        if (holder.position != null) {
            holder.position.setText(positionString);
        }

        // Points
        if (holder.points != null) {
            holder.points.setText(points);
        }

        // Evolution
        if (holder.evolution != null) {
            // A positive evolution gets a plus sign and the colorLive colour, so 4 shows as "+4";
            // a negative one shows as is in red, for example -3; zero, which includes a missing or
            // unparsable rank3, clears the text.
            if (evolutionInt > 0) {
                holder.evolution.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                holder.evolution.setText("+" + evolutionInt);
            } else if (evolutionInt < 0) {
                holder.evolution.setTextColor(Color.RED);
                holder.evolution.setText(String.valueOf(evolutionInt));
            } else {
                holder.evolution.setText(null);
            }
        }

        // Favorites
        if (holder.favContainer != null) {
            // Team id 0 means the row has no team, so no favourite listeners are installed and the
            // else branch removes old ones.
            if (playerId != 0) {
                // Final copies so the listener lambdas and the anonymous callbacks can capture
                // them.
                final String finalName = name;
                final int finalPlayerId = playerId;

                // Long press: for a team already in favourites it only posts a notification event.
                // Otherwise it toggles the team and posts the same event once add() is called.
                // remove() instead deletes the team's id key from the pref_single_f_t preferences.
                holder.favContainer.setOnLongClickListener((View view) -> {
                    if (Favoris.isTeamFavoris(view.getContext(), mSportId, finalPlayerId)) {
                        EventBus.getDefault().post(new FavEventNotification(true, finalPlayerId, finalName, null, 704));
                    } else {
                        Favoris.toggleTeam(view.getContext(), mSportId, finalPlayerId, new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                if (holder.fav != null) {
                                    holder.fav.setImageResource(R.drawable.star_full);
                                }
                                EventBus.getDefault().post(new FavEventNotification(true, finalPlayerId, finalName, null, 704));
                            }

                            @Override
                            public void remove() {
                                if (holder.fav != null) {
                                    holder.fav.setImageResource(R.drawable.star_empty_dark);
                                }
                                holder
                                        .itemView
                                        .getContext()
                                        .getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                                        .edit()
                                        .remove(String.valueOf(finalPlayerId))
                                        .apply();
                            }

                            @Override
                            public void error(String message) {
                                Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Returning true marks the long press as handled, so the click listener does
                    // not also run for the same gesture.
                    return true;
                });

                // Plain tap: first posts an event built from false and zero values, then toggles
                // the favourite; its callbacks only update the star icon or show the error.
                holder.favContainer.setOnClickListener((View v) -> {
                    EventBus.getDefault().post(new FavEventNotification(false, 0, null, null, 0));
                    Favoris.toggleTeam(holder.itemView.getContext(), mSportId, finalPlayerId, new Favoris.FavoriteListener() {
                        @Override
                        public void add() {
                            if (holder.fav != null) {
                                holder.fav.setImageResource(R.drawable.star_full);
                            }
                        }

                        @Override
                        public void remove() {
                            if (holder.fav != null) {
                                holder.fav.setImageResource(R.drawable.star_empty_dark);
                            }
                        }

                        @Override
                        public void error(String message) {
                            if (AccessController.getContext() != null) {
                                Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                });
            } else {
                // Clears listeners left from when this recycled holder showed a row with a team.
                holder.favContainer.setOnClickListener(null);
                holder.favContainer.setOnLongClickListener(null);
            }
        }

        // Favorites image
        if (holder.fav != null) {
            // The star is recomputed from Favoris on every bind, and a row with team id 0 always
            // shows the empty star.
            if ((playerId != 0) && Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, playerId)) {
                holder.fav.setImageResource(R.drawable.star_full);
            } else {
                holder.fav.setImageResource(R.drawable.star_empty_dark);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 before setRankingList, so an adapter attached before the data arrives draws no
        // rows.
        return mRankingList != null ? mRankingList.size() : 0;
    }

    /**
     * Replaces the list and the highlighted id together, then redraws all rows, since both the
     * highlight and any row may have changed.
     */
    public void setRankingList(List<RankingTeam> rankingList, int playerId) {
        mRankingList = rankingList;
        mPlayerId = playerId;
        notifyDataSetChanged();
    }
}
