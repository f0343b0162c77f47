/*
 * Builds one row of the field lineup from the players that share a line index. The row inflates a
 * layout chosen by player count, one to five, sorts the players by their order value, and binds
 * each one to the matching CompoFieldPlayer slot. Each slot's tap goes back to CompoDialog's
 * PlayerClick. A null list, or a count outside one to five, leaves the row empty.
 */
package com.velmerel.football.Navigation.Card.Team.playerlist;

import android.content.Context;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.ShirtColor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.List;

public class CompoFieldLine extends RelativeLayout {
    public CompoFieldLine(Context context, List<CompositionPlayer> players, ShirtColor color, CompoDialog.PlayerClick listener) {
        super(context);
        Tracker.log("CompoFieldLine");

        //Inflate selon le nombre de player
        View v = null;
        if (players != null) {
            try {
                // The layout is attached to this row, so v is the row itself and findViewById
                // finds the player slots inside it. A count of 0 or above 5 matches no case and
                // leaves v null.
                switch (players.size()) {
                    case 1:
                        v = inflate(context, R.layout.compo_field_players_1, this);
                        break;
                    case 2:
                        v = inflate(context, R.layout.compo_field_players_2, this);
                        break;
                    case 3:
                        v = inflate(context, R.layout.compo_field_players_3, this);
                        break;
                    case 4:
                        v = inflate(context, R.layout.compo_field_players_4, this);
                        break;
                    case 5:
                        v = inflate(context, R.layout.compo_field_players_5, this);
                        break;
                }
            } catch (InflateException e) {
                // An inflation failure is recorded with Crashlytics and logged. v then stays null
                // and no slot is bound, but the players are still sorted.
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
            }

            //Tri des Compo en fonction de l'order
            Collections.sort(players, (o1, o2) -> (o1.getOrder() - o2.getOrder()));

            // The sort above works in place on the list passed in, ascending by getOrder, so the
            // lowest order fills player1, the next fills player2, and so on.
            if (v != null) {

                for (int i = 0; i < players.size(); i++) {
                    switch (i) {
                        case 0:
                            initCompoPlayer(v, R.id.event_detail_compo_field_player1, players.get(i), color, listener);
                            break;
                        case 1:
                            initCompoPlayer(v, R.id.event_detail_compo_field_player2, players.get(i), color, listener);
                            break;
                        case 2:
                            initCompoPlayer(v, R.id.event_detail_compo_field_player3, players.get(i), color, listener);
                            break;
                        case 3:
                            initCompoPlayer(v, R.id.event_detail_compo_field_player4, players.get(i), color, listener);
                            break;
                        case 4:
                            initCompoPlayer(v, R.id.event_detail_compo_field_player5, players.get(i), color, listener);
                            break;
                    }
                }
            }
        }
    }

    /**
     * A tap opens the player only when the player, its inner player and its details are all
     * present and details equals 1; anything else calls onError. With a null listener a tap does
     * nothing. The slot id must exist in the inflated layout, since the lookup result is used
     * without a check.
     */
    private void initCompoPlayer(View v, int resId, CompositionPlayer player, ShirtColor color, CompoDialog.PlayerClick listener) {
        CompoFieldPlayer compoFieldPlayer = v.findViewById(resId);
        compoFieldPlayer.setPlayer(player, color);
        compoFieldPlayer.setOnClickListener(v1 -> {
            if (listener != null) {
                if (player != null && player.getPlayer() != null && player.getPlayer().getDetails() != null && player.getPlayer().getDetails() == 1) {
                    listener.onPlayerClick(player.getPlayer().getId());
                } else {
                    listener.onError();
                }
            }
        });
    }
}
