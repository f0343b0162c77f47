/*
 * Shows a player's basic bio facts as a list of title and value rows. Each
 * BioPlayerFragment.BioMap entry is bound to one inflated bio_stat_player row, and the ViewHolder
 * looks up the two TextViews that receive the entry's title and value.
 */
package com.velmerel.football.Navigation.Card.Players.bio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.List;

//class qui gère l'affichage des information de base du joueur (taille, poids, date de naissance...)
public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so later edits to it are seen by the
     * adapter, though rows only redraw when the adapter is notified.
     */
    List<BioPlayerFragment.BioMap> mTopData;

    public IdentityAdapter(List<BioPlayerFragment.BioMap> bioMaps) {
        Tracker.log("IdentityAdapter");
        this.mTopData = bioMaps;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellule = LayoutInflater.from(parent.getContext()).inflate(R.layout.bio_stat_player, parent, false);
        return new ViewHolder(cellule);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BioPlayerFragment.BioMap lineInfos = mTopData.get(position);

        holder.mTitle.setText(lineInfos.title);
        holder.mValue.setText(lineInfos.value);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks this adapter to bind or classify
        // a position.
        return mTopData != null ? mTopData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 1, the last gets 2 and the rest get 3. For four rows, positions
        // 0, 3 and 1–2 map to 1, 2 and 3. A single row gets 1 because the first check wins.
        if (position == 0)
            return 1; //position de la ligne
        if (position == mTopData.size() - 1)
            return 2; //position de la ligne
        return 3; //position de la ligne
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mValue;

        public ViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.player_title_stat);
            mValue = (TextView) v.findViewById(R.id.player_value_stat);
        }
    }
}
