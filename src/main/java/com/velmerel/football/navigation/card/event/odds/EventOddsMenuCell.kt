package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsCategory

/**
 * Single odds category entry of the menu.
 *
 * @param context       Instance context
 * @param oddsCategory  Category to display
 * @param isSelected    boolean to know if it's selected or not
 */
class EventOddsMenuCell(context: Context?, oddsCategory: OddsCategory, isSelected: Boolean) : FrameLayout(context!!) {

    /**
     * The layout holds two title views and exactly one is shown, chosen by isSelected. Only the
     * visible one receives the category name, so the hidden one keeps its layout text.
     */
    init {
        Tracker.log("EventOddsMenuCell")

        FrameLayout.inflate(this.context, R.layout.event_detail_odds_menu_cell, this)

        val title = findViewById<View>(R.id.event_detail_odds_menu_cell_title_unselected) as TextView
        val titleSelected = findViewById<View>(R.id.event_detail_odds_menu_cell_title_selected) as TextView

        if (isSelected) {
            titleSelected.visibility = View.VISIBLE
            title.visibility = View.GONE
            titleSelected.text = oddsCategory.oddsName
        } else {
            titleSelected.visibility = View.GONE
            title.visibility = View.VISIBLE
            title.text = oddsCategory.oddsName
        }
    }
}
