/*
 * Builds one row of the pitch from the players of a single line. It inflates a layout chosen by
 * how many players there are, sorts them by their order field, and binds each one to a
 * CompoFieldPlayer slot in that layout. Every slot gets the shirt colour passed for the row.
 * Clicks on a slot go back through the dialog's PlayerClick callbacks.
 */
package com.velmerel.football.navigation.card.team.playerlist

import android.content.Context
import android.util.Log
import android.view.InflateException
import android.view.View
import android.widget.RelativeLayout

import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor

class CompoFieldLine(context: Context,
                     compositionPlayerSoccer: MutableList<CompositionPlayer>?,
                     color: ShirtColor?,
                     listener: CompoDialog.PlayerClick?) : RelativeLayout(context) {
    init {
        Tracker.log("CompoFieldLine")
        // A null list, as for a line index with no players, leaves the row empty.
        compositionPlayerSoccer?.let { playerList ->
            var inflateView: View? = null

            try {
                // Only counts 1 to 5 have a layout. Any other count inflates nothing, so
                // inflateView stays null and the binding loop below is skipped.
                when (playerList.size) {
                    1 -> inflateView = inflate(context, R.layout.compo_field_players_1, this)
                    2 -> inflateView = inflate(context, R.layout.compo_field_players_2, this)
                    3 -> inflateView = inflate(context, R.layout.compo_field_players_3, this)
                    4 -> inflateView = inflate(context, R.layout.compo_field_players_4, this)
                    5 -> inflateView = inflate(context, R.layout.compo_field_players_5, this)
                }
            } catch (e: InflateException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("ZALVOTIX", "", e)
            }
            // Sorts the caller's list in place by ascending order. For example, orders 3, 1, 2
            // become 1, 2, 3, and the player with order 1 fills slot 1.
            compositionPlayerSoccer.sortWith(Comparator { lhs, rhs ->
                lhs.order.minus(rhs.order)
            })

            inflateView?.let {
                // Index i fills slot i + 1, so the chosen layout must contain every slot id up to
                // the player count.
                for (i in 0 until playerList.size) {
                when (i) {
                    0 -> initCompoPlayer(
                        it,
                        R.id.event_detail_compo_field_player1,
                        playerList[i],
                        color,
                        listener
                    )
                    1 -> initCompoPlayer(
                        it,
                        R.id.event_detail_compo_field_player2,
                        playerList[i],
                        color,
                        listener
                    )
                    2 -> initCompoPlayer(
                        it,
                        R.id.event_detail_compo_field_player3,
                        playerList[i],
                        color,
                        listener
                    )
                    3 -> initCompoPlayer(
                        it,
                        R.id.event_detail_compo_field_player4,
                        playerList[i],
                        color,
                        listener
                    )
                    4 -> initCompoPlayer(
                        it,
                        R.id.event_detail_compo_field_player5,
                        playerList[i],
                        color,
                        listener
                    )
                }
            }
        }
        }
    }

    private fun initCompoPlayer(
        inflateView: View,
        idLayout: Int,
        compositionPlayerSoccer: CompositionPlayer?,
        color: ShirtColor?,
        listener: CompoDialog.PlayerClick?
    ) {
        // Declared non-null, so a slot id that is absent from the inflated layout throws here.
        val compoFieldPlayer: CompoFieldPlayer = inflateView.findViewById(idLayout)
        compoFieldPlayer.setPlayer(compositionPlayerSoccer, color)
        compoFieldPlayer.setOnClickListener(View.OnClickListener {
            // With a null listener, clicks do nothing. Otherwise a missing player or a null
            // details value also ends in onError.
            if (listener != null) {
                // Only players whose details flag is 1 have a biography to open
                if (
                        compositionPlayerSoccer?.player?.details == null ||
                        compositionPlayerSoccer.player!!.details != 1
                ) {
                    listener.onError()
                } else {
                    listener.onPlayerClick(compositionPlayerSoccer.player!!.id)
                }
            }
        })
    }
}
