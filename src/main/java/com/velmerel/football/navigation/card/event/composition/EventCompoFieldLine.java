/*
 * Builds one horizontal row of the pitch view for a single line of one team, holding one to five
 * players. The constructor picks a layout by how many players there are, sorts them by their order
 * value, reverses them for the away side, and hands each to initCompoPlayer. That method fills the
 * matching player slot and wires its click to the shared PlayerClick listener.
 */
package com.velmerel.football.Navigation.Card.Event.composition;

import android.content.Context;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.ShirtColor;
import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.List;

public class EventCompoFieldLine extends RelativeLayout {

    /**
     * Only lists of one to five players get a layout. An empty list, one of six or more players,
     * or an inflate failure leaves the row empty. An inflate failure is reported to Crashlytics
     * and logged rather than thrown.
     */
    public EventCompoFieldLine(final Context context, EventCompoFragment.Team team, List<CompositionPlayer> listPlayer, ShirtColor shirtColor, EventCompoFragment.PlayerClick listener) {
        super(context);
        Tracker.log("EventCompoFieldLine");
        View linePlayer = null;

        if(listPlayer != null) {
            try {
                // The layout id follows the player count, and each layout is inflated with this
                // view as its root.
                switch (listPlayer.size()) {
                    case 5:
                        linePlayer = inflate(context, R.layout.event_detail_compo_field_players_5, this);
                        break;

                    case 4:
                        linePlayer = inflate(context, R.layout.event_detail_compo_field_players_4, this);
                        break;

                    case 3:
                        linePlayer = inflate(context, R.layout.event_detail_compo_field_players_3, this);
                        break;

                    case 2:
                        linePlayer = inflate(context, R.layout.event_detail_compo_field_players_2, this);
                        break;

                    case 1:
                        linePlayer = inflate(context, R.layout.event_detail_compo_field_players_1, this);
                        break;

                    default:
                        break;
                }
            } catch (InflateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
            }
            // Sorts the caller's list in place by ascending order, so the caller sees the new
            // order too; e.g. orders 3, 1, 2 become 1, 2, 3.
            Collections.sort(listPlayer, (player1, player2) -> player1.getOrder() - player2.getOrder());
            // Away players are read through Guava's reversed view, so orders 1, 2, 3 fill slots
            // one to three as 3, 2, 1 and the two teams mirror each other.
            List<CompositionPlayer> listOrderPlayer =  team == EventCompoFragment.Team.away
                   ? Lists.reverse(listPlayer)
                   : listPlayer;
            if (linePlayer != null) {
                // Index n goes to slot n+1, and the switch only has cases for indices 0 to 4,
                // matching the five-player maximum.
                for (int idx = 0 ; idx < listOrderPlayer.size() ; idx ++) {
                    switch (idx) {
                        case 0 :
                            initCompoPlayer(linePlayer, R.id.event_detail_compo_field_player1, listOrderPlayer.get(idx), shirtColor, listener);
                            break;
                        case 1 :
                            initCompoPlayer(linePlayer, R.id.event_detail_compo_field_player2, listOrderPlayer.get(idx), shirtColor, listener);
                            break;
                        case 2 :
                            initCompoPlayer(linePlayer, R.id.event_detail_compo_field_player3, listOrderPlayer.get(idx), shirtColor, listener);
                            break;
                        case 3 :
                            initCompoPlayer(linePlayer, R.id.event_detail_compo_field_player4, listOrderPlayer.get(idx), shirtColor, listener);
                            break;
                        case 4 :
                            initCompoPlayer(linePlayer, R.id.event_detail_compo_field_player5, listOrderPlayer.get(idx), shirtColor, listener);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Looks up the slot by id inside the inflated line layout and expects it to be an
     * EventCompoFieldPlayer. The player is drawn right away, while the click checks run only when
     * the slot is tapped.
     */
    private void initCompoPlayer(View linePlayer, int resID, CompositionPlayer player, ShirtColor shirtColor, EventCompoFragment.PlayerClick listener) {
        EventCompoFieldPlayer player1 = linePlayer.findViewById(resID);
        player1.setPlayer(player, shirtColor);
        player1.setOnClickListener(view -> {
            if (listener != null) {

                // A missing player, a missing inner player, or a details value other than 1 goes
                // to onError. For example, details of 0 or null report an error, and details of 1
                // call onPlayerClick with the player id. Without a listener, a tap does nothing.
                if(player == null || player.getPlayer() == null
                        || player.getPlayer().getDetails() == null || player.getPlayer().getDetails() != 1) {
                    listener.onError();
                } else {
                    listener.onPlayerClick(player.getPlayer().getId());
                }
            }
        });
    }

}
