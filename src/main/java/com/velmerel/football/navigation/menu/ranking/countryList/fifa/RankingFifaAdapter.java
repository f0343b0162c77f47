/*
 * Binds FIFA ranking rows. Each TeamFifa shows its position, its country name, its points and
 * previous points as whole numbers, an arrow for the sign of its evolution, and a country flag
 * loaded with Picasso. The list is set or cleared by the owning fragment. Tapping a row hands that
 * row's team to the listener registered with setListener.
 */
package com.velmerel.football.Navigation.Menu.Ranking.countryList.fifa;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamFifa;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RankingFifaAdapter extends RecyclerView.Adapter<RankingFifaAdapter.ViewHolder> {

    private List<TeamFifa> mTeamFifaList;
    private boolean mShowFav = true;
    private RankingFifaAdapterListener mListener;
    private FavListener mListenerFav;
    private int mSportId;

    public RankingFifaAdapter(int sportId) {
        Tracker.log("RankingFifaAdapter");
        mSportId = sportId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_fifa_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeamFifa fifa = mTeamFifaList.get(position);
        holder.number.setText(String.valueOf(fifa.getPosition()));
        holder.name.setText(fifa.getCountry() != null ? fifa.getCountry().getName() : null);
        // Points are cast to int, so the fraction is dropped: 1523.8 shows as 1523.
        holder.points.setText(String.valueOf((int) fifa.getPoints()));
        holder.previousPoints.setText(String.valueOf((int) fifa.getPreviousPts()));

        // A positive evolution shows an up arrow and a negative one a down arrow. Null or zero
        // clears the image, which also removes any arrow left over from a recycled row.
        if (fifa.getEvolution()!=null && fifa.getEvolution() > 0) {
            holder.evolution.setImageResource(R.drawable.arrow_up);
        } else if (fifa.getEvolution()!=null && fifa.getEvolution() < 0) {
            holder.evolution.setImageResource(R.drawable.arrow_down);
        } else {
            holder.evolution.setImageDrawable(null);
        }
        // The flag URL joins a fixed path, the country's image name, the density suffix and .png.
        // A failed load, a missing image name or a missing country all end with the default
        // country icon.
        if(fifa.getCountry() != null){
            if(fifa.getCountry().getImageURL()!= null){
                Picasso.get().load("http://images.example/meas/logos/pays_rectangle/" +
                        fifa.getCountry().getImageURL() +
                        LiveFootball.DENSITY +
                        ".png").
                        error(R.drawable.icon_country_default).into(holder.flag);
            } else {
                Picasso.get().load(R.drawable.icon_country_default).into(holder.flag);
            }
        }
        else{
            Picasso.get().load(R.drawable.icon_country_default).into(holder.flag);
        }

        // mListener is read when the tap happens, not when the row is bound.
        holder.itemView.setOnClickListener(v -> mListener.onTeamClick(fifa.getTeam()));

    }

    @Override
    public int getItemCount() {
        // While no list has been set, the adapter reports zero rows.
        return mTeamFifaList == null ? 0 : mTeamFifaList.size();
    }

    public void setTeamFifaList(List<TeamFifa> list) {
        mTeamFifaList = list;
        notifyDataSetChanged();
    }

    public void clearList() {
        // Empties the current list object in place and refreshes. With no list set, it does
        // nothing.
        if (mTeamFifaList != null) {
            mTeamFifaList.clear();
            notifyDataSetChanged();
        }
    }

    public void setListener(RankingFifaAdapterListener listener) {
        mListener = listener;
    }

    public void setFavListener(FavListener favListener) {
        mListenerFav = favListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView evolution;
        TextView number;
        TextView name;
        TextView points;
        TextView previousPoints;
        ImageView flag;

        public ViewHolder(View v) {
            super(v);
            evolution = v.findViewById(R.id.ranking_fifa_evolution);
            number = v.findViewById(R.id.ranking_fifa_list_cell_number);
            name = v.findViewById(R.id.ranking_fifa_list_cell_name);
            points = v.findViewById(R.id.ranking_fifa_list_cell_points);
            previousPoints = v.findViewById(R.id.ranking_fifa_list_cell_previous_points);
            flag = v.findViewById(R.id.ranking_fifa_list_cell_flag);

        }
    }

    /**
     * Both interfaces are package-private, so their implementers must live in this package, as
     * RankingFifaListFragment does.
     */
    interface FavListener {
        void onFavClick(int id, ImageView fav);
    }

    interface RankingFifaAdapterListener {
        void onTeamClick(Team team);
    }

}
