/*
 * Binds each ranked tennis entry from mRankingList into a row showing its name, rank text, points,
 * a coloured signed evolution, its country and flag, and a favourite star. The list is replaced
 * through setRankingList, or through setFilteredPlayers, which keeps only entries with a given
 * country id; both call notifyDataSetChanged to rebind. A tap on a row passes its Team to the
 * Listener. A tap or a long press on the favourite container toggles the team through Favoris,
 * updates the star and posts FavEventNotification events on the default EventBus.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.velmerel.football.Webservices.ServiceConfig;
import com.squareup.picasso.Picasso;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the tennis player ranking list
 */
public class RankingCompetitionListTennisRankingAdapter extends RecyclerView.Adapter<RankingCompetitionListTennisRankingAdapter.ViewHolder> {

    protected static int KEY_POSITION = 1, KEY_POINTS = 2, KEY_EVOLUTION = 3;

    /**
     * Rows to display; null counts as zero items in getItemCount. setRankingList stores the
     * caller's list reference, while setFilteredPlayers builds a new list.
     */
    private List<RankingTeam> mRankingList;
    /**
     * Gets row taps; while it is null, taps on a row do nothing.
     */
    private Listener mListener;

    // =============================================================================================
    // Constructors
    // =============================================================================================

    public RankingCompetitionListTennisRankingAdapter() {
        Tracker.log("RankingCompetitionListTennisRankingAdapter");
    }

    // =============================================================================================
    // Adapter Overrides
    // =============================================================================================

    @Override
    public RankingCompetitionListTennisRankingAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_competition_list_tennis_ranking_cell, parent, false);
        return new RankingCompetitionListTennisRankingAdapter.ViewHolder(view);
    }

    /**
     * Resets the recycled views first, then fills them from the entry at position. When the entry,
     * its team or its ranks are missing, the locals keep their defaults (null name, empty rank and
     * points, evolution 0, teamId 0), so the row shows blanks and gets no favourite actions.
     */
    @Override
    public void onBindViewHolder(final RankingCompetitionListTennisRankingAdapter.ViewHolder holder, final int position) {
        String name = null;
        String position2 = "";
        String points = "";
        int evolution = 0;
        int teamId = 0;

        // Recycled holders still carry the previous row's click listener and any pending Picasso
        // load; cancelling the load stops a late flag image from a former row from landing in this
        // one.
        holder.itemView.setOnClickListener(null);
        if (holder.country != null) {
            holder.country.setText("");
        }
        if (holder.countryPicture != null) {
            Picasso.get().cancelRequest(holder.countryPicture);
            holder.countryPicture.setImageDrawable(null);
        }

        // Guards against positions past the list end, which then bind as an empty row.
        if(mRankingList != null && position < mRankingList.size()) {
            final RankingTeam rankingTeam = mRankingList.get(position);
            if(rankingTeam != null) {
                if (rankingTeam.getTeam() != null) {
                    final Team team = rankingTeam.getTeam();
                    teamId = team.getId();
                    name = team.getName();

                    // The nation string is preferred, then the country's name, otherwise the text
                    // is blanked.
                    if (holder.country != null) {
                        if (team.getNation() != null) {
                            holder.country.setText(team.getNation());
                        } else if (team.getCountry() != null) {
                            holder.country.setText(team.getCountry().getName());
                        } else {
                            holder.country.setText("");
                        }
                    }

                    // The flag path is built from the nation flag code, or else the country's
                    // image value, followed by the android_size string resource; with neither, the
                    // image is cleared.
                    if (holder.countryPicture != null) {
                        if (team.getNationFlag() != null) {
                            Picasso.get()
                                    .load("http://www.flags.example/meas/logos/pays_rectangle/" + team.getNationFlag() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                                    .into(holder.countryPicture);
                        } else if(team.getCountry() != null) {
                            Picasso.get()
                                    .load("http://www.flags.example/meas/logos/pays_rectangle/" + team.getCountry().getImageURL() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                                    .into(holder.countryPicture);
                        }else {
                            holder.countryPicture.setImageDrawable(null);
                        }
                    }

                    // The lambda captures this row's Team, so the Listener gets the object that
                    // was bound here and not a later one.
                    holder.itemView.setOnClickListener(view -> {
                        if(mListener != null) {
                            mListener.onTeamSelected(team);
                        }
                    });
                }else{
                    holder.itemView.setOnClickListener(null);
                }

                // rank1 is the position text, rank2 the points text and rank3 the evolution. rank3
                // is parsed as an int, so "-3" gives -3, and text that is not a number makes
                // parseInt throw NumberFormatException.
                if (rankingTeam.getRanks() != null) {

                    if(rankingTeam.getRanks().getRank1() != null) {
                        position2 = rankingTeam.getRanks().getRank1();
                    }

                    if(rankingTeam.getRanks().getRank2() != null) {
                        points = rankingTeam.getRanks().getRank2();
                    }


                    if(rankingTeam.getRanks().getRank3() != null) {
                        evolution = Integer.parseInt(rankingTeam.getRanks().getRank3());
                    }
                }
            }
        }

        if (holder.name != null) {
            holder.name.setText(name);
        }

        if (holder.position != null) {
            holder.position.setText(position2);
        }

        if (holder.points != null) {
            holder.points.setText(points);
        }

        // Example: evolution 2 shows "+2" in colorLive, -4 shows "-4" in red, and 0 shows no text.
        if (holder.evolution != null) {
            if (evolution > 0) {
                holder.evolution.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                holder.evolution.setText("+" + evolution);
            } else if (evolution < 0) {
                holder.evolution.setTextColor(Color.RED);
                holder.evolution.setText(String.valueOf(evolution));
            } else {
                holder.evolution.setText(null);
            }
        }

        // The listener lambdas below need effectively final copies of these locals.
        final int finalTeamId = teamId;
        final String finalName = name;
        if(holder.favContainer != null) {
            // teamId 0 means the row has no team; both listeners are removed in that case so a
            // recycled view cannot act on the team it showed before.
            if (teamId != 0) {
                // Long press: if the team is already a favourite, it only posts a notification
                // with the team's id and name. Otherwise it toggles the team; on add it fills the
                // star and posts the same notification, on remove it empties the star and deletes
                // the team id key from the "pref_single_f_t" preferences, and on error it shows a
                // long toast. Returning true consumes the long press, so the plain click listener
                // does not also run.
                holder.favContainer.setOnLongClickListener(view -> {

                    if(Favoris.isTeamFavoris(view.getContext(), ServiceConfig.sportId, finalTeamId)){
                        EventBus.getDefault().post(new FavEventNotification(true, finalTeamId, finalName, null, 704));
                    }else {
                        Favoris.toggleTeam(view.getContext(), ServiceConfig.sportId, finalTeamId, new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                if(holder.fav != null) {
                                    holder.fav.setImageResource(R.drawable.star_full);
                                }

                                EventBus.getDefault().post(new FavEventNotification(true, finalTeamId, finalName, null, 704));
                            }

                            @Override
                            public void remove() {
                                if(holder.fav != null) {
                                    holder.fav.setImageResource(R.drawable.star_empty_dark);
                                }

                                SharedPreferences prefs = holder.itemView.getContext().getSharedPreferences(
                                        "pref_single_f_t", Context.MODE_PRIVATE);
                                prefs.edit().remove(String.valueOf(finalTeamId)).apply();
                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return true;
                });

                // A short tap first posts an empty FavEventNotification, then toggles the
                // favourite; the callbacks here only update the star.
                holder.favContainer.setOnClickListener(view -> {
                    EventBus.getDefault().post(new FavEventNotification(false, 0, null, null, 0));
                    Favoris.toggleTeam(holder.itemView.getContext(), ServiceConfig.sportId, finalTeamId, new Favoris.FavoriteListener() {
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
                        public void error(String error) {
                            if (AccessController.getContext() != null) {
                                Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                });
            } else {
                holder.favContainer.setOnClickListener(null);
                holder.favContainer.setOnLongClickListener(null);
            }
        }

        // The star is set from the stored favourite state on every bind, so it stays right for
        // recycled rows whatever the toggle callbacks did.
        if(holder.fav != null){
            if (teamId != 0 && Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, teamId)) {
                holder.fav.setImageResource(R.drawable.star_full);
            }else{
                holder.fav.setImageResource(R.drawable.star_empty_dark);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRankingList != null ? mRankingList.size() : 0;
    }

    // =============================================================================================
    // Methods
    // =============================================================================================

    public void setRankingList(List<RankingTeam> rankingList) {
        // Stores the reference without copying it; a null list shows no rows.
        mRankingList = rankingList;
        notifyDataSetChanged();
    }

    /**
     * Keeps only entries whose team has a country with a non-empty name and an id equal to
     * countryId; for countryId 5, an entry whose country id is 5 is kept and one whose country is
     * null is dropped. A null or empty input gives an empty list.
     */
    public void setFilteredPlayers(List<RankingTeam> list, int countryId) {
        mRankingList = new ArrayList<>();
        if(list != null && list.size() > 0){
            for(RankingTeam rankingTeam : list){
                if(rankingTeam.getTeam().getCountry() != null && !TextUtils.isEmpty(rankingTeam.getTeam().getCountry().getName())){
                    if(rankingTeam.getTeam().getCountry().getId() == countryId){
                        mRankingList.add(rankingTeam);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public Listener getListener() {
        return mListener;
    }

    /**
     * Set by the owning fragment before rows are tapped; taps made while it is null are ignored.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    // =============================================================================================
    // Nested classes
    // =============================================================================================

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * findViewById returns null for ids that are missing from the inflated layout, which is
         * why onBindViewHolder checks each view before use.
         */
        final View favContainer;
        final ImageView fav;
        final TextView position;
        final TextView name;
        final ImageView countryPicture;
        final TextView country;
        final TextView points;
        final TextView evolution;

        ViewHolder (View view) {
            super(view);
            favContainer = view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav_container);
            fav = (ImageView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav);
            position = (TextView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_position);
            name = (TextView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_name);
            countryPicture = (ImageView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country_picture);
            country = (TextView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country);
            points = (TextView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_points);
            evolution = (TextView) view.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_evolution);
        }
    }

    /**
     * Implemented by the screen that opens the detail for a tapped row.
     */
    public interface Listener {
        void onTeamSelected(Team team);
    }
}
