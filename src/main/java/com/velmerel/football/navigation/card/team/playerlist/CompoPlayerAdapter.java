/*
 * Fills the dialog's list view with one cell per lineup player, showing the shirt number, photo
 * and name. Photos load through Picasso from an address built by ImageHelper. A default player
 * drawable is used when there is no image name or no player. Taps go to CompoDialog's PlayerClick.
 */
package com.velmerel.football.Navigation.Card.Team.playerlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CompoPlayerAdapter extends ArrayAdapter<CompositionPlayer> {

        private final List<CompositionPlayer> list;
        private final CompoDialog.PlayerClick mListener;

        public CompoPlayerAdapter(Context context, int id, List<CompositionPlayer> list, CompoDialog.PlayerClick listener) {
            super(context, id, list);
            Tracker.log("CompoPlayerAdapter");
            this.list = list;
            mListener = listener;
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // A new cell is inflated on every call and convertView is not reused, so each cell
            // starts from the layout's defaults.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.compo_player_list_cell, null);
            TextView tvNumber = view.findViewById(R.id.compo_player_list_cell_number);
            ImageView ivImage = view.findViewById(R.id.compo_player_list_cell_IV);
            TextView playerName = view.findViewById(R.id.compo_player_list_cell_player_name);

            final CompositionPlayer player = list.get(position);

            // A null number shows as empty text.
            tvNumber.setText(player.getNumber() != null ? String.valueOf(player.getNumber()) : "");

            //Image du joueur
            if (player.getPlayer() != null) {
                if (player.getPlayer().getImageName()!= null){
                    Picasso.get()
                            .load(ImageHelper.createPlayerImage(player.getPlayer().getImageName()))
                            .into(ivImage);
                }
                else {
                    ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_default_player));
                }
            } else {
                ivImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_default_player));
            }

            // Without an inner player the name keeps the layout's default text.
            if (player.getPlayer() != null) {
                playerName.setText(player.getPlayer().getName());
            }

            // Unlike the field rows, a tap opens the player whenever an inner player exists, with
            // no check on details. mListener is called without a null check, so the adapter needs
            // a listener.
            view.setOnClickListener(v -> {
                if (player != null && player.getPlayer() != null) {
                    mListener.onPlayerClick(player.getPlayer().getId());
                } else {
                    mListener.onError();
                }
            });
            return view;
        }
    }
