/*
 * Renders TopPalmares entries in a list view, each as a top_palmares_cell showing the win count,
 * the competition name and the seasons. getView inflates a fresh cell on every call and does not
 * reuse convertView. It reads the same list that was handed to ArrayAdapter.
 */
package com.velmerel.football.navigation.card.players.prize

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class TopPrizeAdapter(context: Context, resource: Int, topPrizeList: List<TopPalmares>) : ArrayAdapter<TopPalmares>(context, resource, topPrizeList) {
    private val mTopPrizeList: List<TopPalmares>

    init {
        Tracker.log("TopPrizeAdapter")
        mTopPrizeList = topPrizeList
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val cell = inflater.inflate(R.layout.top_palmares_cell, null)
        val topPalmaresCount = cell.findViewById<TextView>(R.id.top_palmares_count)
        val topPalmaresName = cell.findViewById<TextView>(R.id.top_palmares_name)
        val topPalmaresYears = cell.findViewById<TextView>(R.id.top_palmares_years)
        val p = mTopPrizeList[position]
        if (p != null) {
            topPalmaresCount.text = p.total.toString()
            topPalmaresName.text = p.name
            topPalmaresYears.text = p.years
        }
        return cell
    }
}
