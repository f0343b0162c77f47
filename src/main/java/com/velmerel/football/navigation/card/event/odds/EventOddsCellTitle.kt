/*
 * Builds a header cell for the odds table that shows the given name in the colorText resource
 * color; a null name leaves the text empty.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class EventOddsCellTitle(context: Context, name: String?) : LinearLayout(context) {

    init {

        Tracker.log("EventOddsCellTitle")

        LinearLayout.inflate(context, R.layout.event_detail_odds_cell_title, this)

        val cellText = findViewById<TextView>(R.id.event_detail_odds_cell_title)

        cellText.text = name

        cellText.setTextColor(ContextCompat.getColor(context, R.color.colorText))
    }
}
