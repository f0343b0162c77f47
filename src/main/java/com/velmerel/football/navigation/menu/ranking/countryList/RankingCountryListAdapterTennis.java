/*
 * Shows a simpler tennis country list that reuses the parent's fields and ViewHolder. It has its
 * own three view types and inflates each cell directly, without a card frame. Rows are indexed by
 * raw position into mCountryList and show only the country name. The first row gets the top cell,
 * the last the bottom cell, and the rest the middle cell.
 */
package com.velmerel.football.Navigation.Menu.Ranking.countryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;

public class RankingCountryListAdapterTennis extends RankingCountryListAdapter {

    /**
     * Values 5 to 7 match the parent's country constants, so the parent ViewHolder looks up
     * countryName and the other country views for these layouts.
     */
    private static final int TYPE_TOP = 5;
    private static final int TYPE_MIDDLE = 6;
    private static final int TYPE_BOTTOM = 7;


    public RankingCountryListAdapterTennis(Context context) {
        super(context);
        Tracker.log("RankingCountryListAdapterTennis");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        switch (viewType) {
            case TYPE_TOP:
                // The cell is inflated directly, with no card container.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_country_list_cell_tennis_top, parent, false);
                break;
            case TYPE_MIDDLE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_country_list_cell_tennis, parent, false);
                break;
            case TYPE_BOTTOM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_country_list_cell_tennis_bottom, parent, false);
                break;
        }

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount still counts favourites, so positions past the country list are cleared.
        if (position < mCountryList.size()) {
            // Selection is matched by object reference.
            final Country country = mCountryList.get(position);

            holder.countryName.setText(country.getName());

            holder.itemView.setOnClickListener(v -> {
                if (mOnCountryClickListener != null) {
                    mOnCountryClickListener.onCountryClicked(country);
                }
            });

            holder.itemView.setSelected(country == mCountrySelected);
        } else {
            holder.countryName.setText("");
            holder.itemView.setOnClickListener(null);
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With mTopCountry at 0, every row uses the bottom cell. Otherwise, 4 items give TOP,
        // MIDDLE, MIDDLE, BOTTOM, where the item count also includes any favourites.
        if (mTopCountry == 0) {
            return TYPE_BOTTOM;
        }
        int pos = position;
        if (pos == 0) {
            return TYPE_TOP;
        } else if (pos == getItemCount() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_MIDDLE;
        }
    }


}
