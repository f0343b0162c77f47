/*
 * Keeps a reference to a footer row's legend container, found by id when the holder is created,
 * and returns it to callers that fill it.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

/**
 * Footer view holder holding the legend container
 */
class FooterViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup legendContainer;

    public FooterViewHolder(View rootView) {
        super(rootView);
        Tracker.log("FooterViewHolder");
        legendContainer = rootView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
    }

    public ViewGroup getLegendContainer() {
        return legendContainer;
    }

    /**
     * Swaps only the stored reference. The inflated layout is left unchanged.
     */
    public void setLegendContainer(ViewGroup legendContainer) {
        this.legendContainer = legendContainer;
    }

}
