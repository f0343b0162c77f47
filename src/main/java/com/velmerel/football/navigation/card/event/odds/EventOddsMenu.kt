/*
 * Draws one row of odds categories for a single menu level. Each category gets an
 * EventOddsMenuCell, and only the cell at the given index is drawn as selected, so an index
 * outside the list leaves none selected. A click reports the cell's position to the listener set
 * through setOnItemClickListener.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsCategory

/**
 * Row of odds category cells, one of which is selected.
 *
 * @param context                 Instance context
 * @param oddsCategoryList        Categories to display
 * @param index                   Index of the selected category
 */
class EventOddsMenu(context: Context?, oddsCategoryList: List<OddsCategory>, index: Int) : FrameLayout(context!!) {

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    init {
        Tracker.log("EventOddsMenu")

        FrameLayout.inflate(this.context, R.layout.event_detail_odds_menu, this)

        val cellContainer = findViewById<ViewGroup>(R.id.event_detail_odds_menu_cell_container) as ViewGroup
        // Cleared before filling, so the container holds only the cells built here.
        cellContainer.removeAllViews()

        var oddsCategoryCell: EventOddsMenuCell
        val nb = oddsCategoryList.size
        for (i in 0 until nb) {
            val oddsCategory = oddsCategoryList[i]
            oddsCategoryCell = EventOddsMenuCell(context, oddsCategory,
                    i == index)

            // The listener is read at click time, so a listener set after construction still
            // receives clicks; while none is set, clicks are ignored.
            oddsCategoryCell.setOnClickListener { if (mOnItemClickListener != null) mOnItemClickListener!!.onItemClick(i) }

            cellContainer.addView(oddsCategoryCell)
        }
    }

    /**
     * @param onItemClickListener Instance of OnItemClickListener
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }
}
