/*
 * Builds the bonus column header from the same title layout as the plain header, but colors the
 * name with a fixed rgb(0, 178, 50) green set in code.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class EventOddsCellTitleBonus(context: Context, name: String?) : LinearLayout(context) {

    init {

        Tracker.log("EventOddsCellTitleBonus")

        LinearLayout.inflate(context, R.layout.event_detail_odds_cell_title, this)

        val cellText = findViewById<TextView>(R.id.event_detail_odds_cell_title)

        cellText.text = name

        cellText.setTextColor(Color.rgb(0, 178, 50))
    }
}
