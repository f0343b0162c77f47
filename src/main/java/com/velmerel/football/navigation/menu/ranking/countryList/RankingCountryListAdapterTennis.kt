/*
 * Tennis adapter for the ranking country list: picks one of three cell layouts by row position and
 * binds each row to a country, forwarding clicks and highlighting the selected one.
 */
package com.velmerel.football.navigation.menu.ranking.countryList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class RankingCountryListAdapterTennis(context: Context?) : RankingCountryListAdapter(context) {

    init {
        Tracker.log("RankingCountryListAdapterTennis")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingCountryListAdapter.ViewHolder {
        var v: View? = null
        when (viewType) {
            5 -> v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_country_list_cell_tennis_top, parent, false)
            6 -> v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_country_list_cell_tennis, parent, false)
            7 -> v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_country_list_cell_tennis_bottom, parent, false)
        }
        // For any other view type v stays null and the holder cannot be built.
        return RankingCountryListAdapter.ViewHolder(v!!, viewType)
    }

    /**
     * Selection uses reference identity (===), so an equal but distinct Country object is not
     * highlighted. Rows past the list are reset so a recycled view shows nothing left from an
     * earlier row.
     */
    override fun onBindViewHolder(holder: RankingCountryListAdapter.ViewHolder, position: Int) {
        // Rows at or past the end of the country list are cleared.
        if (position < mCountryList!!.size) {
            val country = mCountryList!!.get(position)
            holder.countryName!!.text = country.name
            holder.itemView.setOnClickListener {
                if (mOnCountryClickListener != null) {
                    mOnCountryClickListener!!.onCountryClicked(country)
                }
            }
            holder.itemView.isSelected = country === mCountrySelected
        } else {
            holder.countryName!!.text = ""
            holder.itemView.setOnClickListener(null)
            holder.itemView.isSelected = false
        }
    }

    /**
     * Zero top countries makes every row a bottom cell; otherwise 4 rows give 5, 6, 6, 7. A single
     * row gets the top cell, since position 0 is checked first.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mTopCountry == 0) TYPE_BOTTOM else if (position == 0) TYPE_TOP else if (position == itemCount - 1) TYPE_BOTTOM else TYPE_MIDDLE
    }

    /**
     * These values must match the literal cases in onCreateViewHolder, which does not use the
     * constants.
     */
    companion object {
        private const val TYPE_TOP = 5
        private const val TYPE_MIDDLE = 6
        private const val TYPE_BOTTOM = 7
    }
}
