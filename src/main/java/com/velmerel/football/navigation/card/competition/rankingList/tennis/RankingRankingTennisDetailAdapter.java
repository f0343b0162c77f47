/*
 * Shows a list of title and value pairs, one bio_stat_player cell per CardInfo, by binding the
 * title and value strings into the two text views. setList replaces the list and redraws every
 * row. A null or empty list gives zero rows.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.tennis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.List;

class RankingRankingTennisDetailAdapter extends RecyclerView.Adapter<RankingRankingTennisDetailAdapter.DataViewHolder> {

    private List<RankingRankingTennisDetailFragment.CardInfo> mItems;

    public RankingRankingTennisDetailAdapter() {
        Tracker.log("RankingRankingTennisDetailAdapter");
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bio_stat_player, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // The position always indexes mItems, because getItemCount reports that list's size.
        RankingRankingTennisDetailFragment.CardInfo container = mItems.get(position);
        holder.getTitle().setText(container.title);
        holder.getVal().setText(container.value);
    }

    @Override
    public int getItemCount() {
        // Before setList is called mItems is null, and the adapter then reports no rows instead of
        // failing.
        if (mItems == null || mItems.size() < 1) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    /**
     * The list is kept by reference and not copied, so any later change to it shows only after
     * another notify call.
     */
    public void setList(List<RankingRankingTennisDetailFragment.CardInfo> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    class DataViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        final TextView val;

        DataViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.player_title_stat);
            val = (TextView) itemView.findViewById(R.id.player_value_stat);
        }

        TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        TextView getVal() {
            return val;
        }

    }
}
