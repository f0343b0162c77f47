/*
 * A RecyclerView adapter that reports zero items, so RecyclerView never asks it to create or bind
 * a row. Its view holder keeps two text fields that its constructor does not assign.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.tennis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvotix.skorescoreandroid.utils.Tracker;

public class RankingRankingTennisPoolAdapter extends RecyclerView.Adapter<RankingRankingTennisPoolAdapter.CompetitorViewHolder> {

    public RankingRankingTennisPoolAdapter() {
        Tracker.log("RankingRankingTennisPoolAdapter");
    }

    @NonNull
    @Override
    public CompetitorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull CompetitorViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Wraps one row view; title and val are package-visible so the adapter can reach them
     * directly.
     */
    class CompetitorViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView val;

        CompetitorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
