/*
 * Lists the nations offered by the tennis player filter, one row per entry in mUniqueCountries,
 * with the nation name, its player count from getRepeat and a flag that falls back to a default
 * image. Tapping a row passes that nation's string to the Listener. The rows come from
 * setUniqueList, which rebinds the whole list.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.PlayerByCountry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the countries of the tennis player filter
 */
public class TennisFilterPlayersAdapter extends RecyclerView.Adapter<TennisFilterPlayersAdapter.ViewHolder> {

    /**
     * Nation rows to show; null or empty means no rows are bound.
     */
    private List<PlayerByCountry> mUniqueCountries;
    private Listener mListener;

    // =============================================================================================
    // Constructors
    // =============================================================================================

    public TennisFilterPlayersAdapter() {
        Tracker.log("TennisFilterPlayersAdapter");
        // Starts empty, so getItemCount is 0 until setUniqueList is called.
        mUniqueCountries = new ArrayList<>();
    }

    // =============================================================================================
    // Adapter Overrides
    // =============================================================================================

    @Override
    public TennisFilterPlayersAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tennis_filter_player_cell, parent, false);
        return new TennisFilterPlayersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TennisFilterPlayersAdapter.ViewHolder holder, final int position) {
        // Binding is skipped when the list is null or empty, leaving the view as it was.
        if(mUniqueCountries != null && mUniqueCountries.size() > 0){
            PlayerByCountry country = mUniqueCountries.get(position);
            holder.countryName.setText(country.getCountry());
            holder.playerCounts.setText(String.valueOf(country.getRepeat()));

            if (holder.countryFlag != null) {
                // If the flag image fails to load, Picasso shows the default flag. Without a flag
                // code, any pending load is cancelled first so a late image from a recycled row
                // cannot replace the default.
                if (country.getCountryImage() != null) {
                    Picasso.get()
                            .load("http://www.flags.example/meas/logos/pays_rectangle/" + country.getCountryImage() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                            .error(ContextCompat.getDrawable(holder.itemView.getContext(),R.drawable.default_flag_zalvotix))
                            .into(holder.countryFlag);
                } else {
                    Picasso.get().cancelRequest(holder.countryFlag);
                    holder.countryFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.default_flag_zalvotix));
                }
            }

            // Reports the nation string of the row; nothing happens while no Listener is set.
            holder.itemView.setOnClickListener(view -> {
                if(mListener != null) {
                    mListener.onCountrySelected(country.getCountry());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mUniqueCountries != null ? mUniqueCountries.size() : 0;
    }

    // =============================================================================================
    // Methods
    // =============================================================================================

    public void setUniqueList(List<PlayerByCountry> uniqueCountries) {
        // Stores the caller's reference without copying it; null gives zero rows.
        mUniqueCountries = uniqueCountries;
        notifyDataSetChanged();
    }

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // =============================================================================================
    // Nested classes
    // =============================================================================================

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView countryFlag;
        final TextView countryName;
        final TextView playerCounts;

        ViewHolder (View view) {
            super(view);
            countryFlag = (ImageView) view.findViewById(R.id.country_flag_tennis);
            countryName = view.findViewById(R.id.country_name_tennis);
            playerCounts = view.findViewById(R.id.country_players_tennis);
        }
    }

    public interface Listener {
        /**
         * Receives the nation string of the tapped row.
         */
        void onCountrySelected(String country);
    }
}
