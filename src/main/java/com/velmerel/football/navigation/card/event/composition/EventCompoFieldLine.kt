/*
 * Builds one row of players on the line-up pitch. The constructor picks a layout with one to five
 * player slots by list size, sorts the players by their order value, and reverses the row for the
 * away team. It then hands each player to initCompoPlayer, which fills the matching
 * EventCompoFieldPlayer slot and wires its click to the PlayerClick listener.
 */
package com.velmerel.football.navigation.card.event.composition

import android.content.Context
import android.util.Log
import android.view.InflateException
import android.view.View
import android.widget.RelativeLayout
import com.velmerel.football.R
import com.google.common.collect.Lists
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor
import java.util.Collections

internal class EventCompoFieldLine : RelativeLayout {
    constructor(context: Context?, team: EventCompoFragment.Team, compositionPlayerSoccers: MutableList<CompositionPlayer>?, shirtColor: ShirtColor?, listener: EventCompoFragment.PlayerClick?) : super(context) {
        Tracker.log("EventCompoFieldLine")
        if (compositionPlayerSoccers != null) {
            var line: View? = null
            try {
                // Lists of any other size, including empty ones or ones longer than five, match no
                // branch, so line stays null and the row is left empty.
                when (compositionPlayerSoccers.size) {
                    1 -> line = inflate(context, R.layout.event_detail_compo_field_players_1, this)
                    2 -> line = inflate(context, R.layout.event_detail_compo_field_players_2, this)
                    3 -> line = inflate(context, R.layout.event_detail_compo_field_players_3, this)
                    4 -> line = inflate(context, R.layout.event_detail_compo_field_players_4, this)
                    5 -> line = inflate(context, R.layout.event_detail_compo_field_players_5, this)
                }
            } catch (e: InflateException) {
                // An inflation failure is reported and logged rather than thrown; line then stays
                // null and no slot is bound.
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("ZALVOTIX", "", e)
            }

            // Sorts the caller's list in place, ascending by order; for example, orders 3, 1, 2
            // become 1, 2, 3.
            Collections.sort(compositionPlayerSoccers, { lhs, rhs -> lhs!!.order - rhs!!.order })
            var compositionPlayerSoccersSort = compositionPlayerSoccers
            if (team == EventCompoFragment.Team.AWAY) {
                // Guava's Lists.reverse gives a reversed view. For the away team, orders 1, 2, 3
                // therefore fill slots 1, 2, 3 as 3, 2, 1, which mirrors the row.
                compositionPlayerSoccersSort = Lists.reverse(compositionPlayerSoccers)
            }
            if (line != null) {
                // Index i goes to slot i+1; the when covers indices 0 to 4, matching the largest
                // layout.
                for (i in 0..compositionPlayerSoccersSort.size - 1) {
                    when (i) {
                        0 -> initCompoPlayer(line, R.id.event_detail_compo_field_player1, compositionPlayerSoccersSort[i], shirtColor, listener)
                        1 -> initCompoPlayer(line, R.id.event_detail_compo_field_player2, compositionPlayerSoccersSort[i], shirtColor, listener)
                        2 -> initCompoPlayer(line, R.id.event_detail_compo_field_player3, compositionPlayerSoccersSort[i], shirtColor, listener)
                        3 -> initCompoPlayer(line, R.id.event_detail_compo_field_player4, compositionPlayerSoccersSort[i], shirtColor, listener)
                        4 -> initCompoPlayer(line, R.id.event_detail_compo_field_player5, compositionPlayerSoccersSort[i], shirtColor, listener)
                    }
                }
            }
        }
    }

    private fun initCompoPlayer(line: View, idLayout: Int, compositionPlayerSoccer: CompositionPlayer?, shirtColor: ShirtColor?, listener: EventCompoFragment.PlayerClick?) {

        val compoFieldPlayer = line.findViewById<EventCompoFieldPlayer>(idLayout)
        compoFieldPlayer.setPlayer(compositionPlayerSoccer, shirtColor)

        compoFieldPlayer.setOnClickListener { v ->

            if (listener != null) {
                // Only a player whose details value is exactly 1 opens the player by id. A missing
                // player, missing details or any other value calls onError instead. With no
                // listener the click does nothing.
                if (compositionPlayerSoccer?.player != null && compositionPlayerSoccer.player!!.details != null && compositionPlayerSoccer.player!!.details == 1) {
                    listener.onPlayerClick(compositionPlayerSoccer.player!!.id)
                } else {
                    listener.onError()
                }
            }
        }

    }
}
