/*
 * Shows competition statistics as one flat list in which each category gives a title row followed
 * by its stat rows. setStatsList flattens the StatCats into mDataList, which mixes String titles
 * with StatList items. getItemViewType picks a row type from each element's class,
 * onCreateViewHolder inflates the matching layout, and the ViewHolder looks up only the views of
 * its own type. Until setStatsList is first called the list is null and the adapter reports zero
 * rows.
 */
package com.velmerel.football.navigation.card.competition.rankingList.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatList

class RankingRankingStatsListAdapter : RecyclerView.Adapter<RankingRankingStatsListAdapter.ViewHolder>() {
    companion object {
        /**
         * Row types; the same value picks the layout in onCreateViewHolder and the views looked up
         * by ViewHolder.
         */
        private const val TYPE_TITLE = 1
        private const val TYPE_STAT = 2
    }

    init {
        Tracker.log("RankingRankingStatsListAdapter")
    }

    private var mDataList: ArrayList<Any>? = null

    //// *********************************************************************************************
    //region question
    //// *********************************************************************************************

    class ViewHolder : RecyclerView.ViewHolder {
        var title: TextView? = null
        var statTitle: TextView? = null
        var statValue: TextView? = null
        var statSeparator: View? = null

        /**
         * Kept so that onBindViewHolder can switch on the holder's own type. Views of the other
         * type stay null, so binding uses safe calls.
         */
        val viewType: Int

        constructor(v: View?, type: Int) : super(v!!) {
            this.viewType = type

            when (viewType) {
                TYPE_TITLE -> title = v.findViewById(R.id.title)
                TYPE_STAT -> {
                    statTitle = v.findViewById(R.id.stat_title)
                    statValue = v.findViewById(R.id.stat_value)
                    statSeparator = v.findViewById(R.id.stat_separator)
                }
            }
        }

    }

    //endregion question

    //// *********************************************************************************************
    //region override parent methods
    //// *********************************************************************************************

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View?
        when (viewType) {
            TYPE_TITLE -> v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_stats_title_cell, parent, false)
            TYPE_STAT -> v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_stats_stat_cell, parent, false)
            else -> v = null
        }
        return ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.viewType) {
            // The class check skips an element of the wrong kind, which leaves the recycled row's
            // content unchanged.
            TYPE_TITLE -> if (mDataList!![position] is String) {
                holder.title?.text = mDataList!![position] as String
            }
            TYPE_STAT -> if (mDataList!![position] is StatList) {
                val stat = mDataList!![position] as StatList
                holder.statTitle?.text = stat.name
                // A show value of percent appends a percent sign, so a value of 45 is shown as
                // 45%.
                if (stat.show == "percent") {
                    holder.statValue?.text = stat.value + "%"
                } else {
                    holder.statValue?.text = stat.value
                }
                // Hidden only under the very last row of the whole list, not under the last stat
                // of each category.
                if (position == mDataList!!.size - 1) {
                    holder.statSeparator?.visibility = View.GONE
                } else {
                    holder.statSeparator?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    //endregion override methods

    override fun getItemViewType(position: Int): Int {
        // Elements that are neither String nor StatList fall back to the title type.
        return if (mDataList!![position] is String) {
            TYPE_TITLE
        } else if (mDataList!![position] is StatList) {
            TYPE_STAT
        } else {
            TYPE_TITLE
        }
    }


    //// *********************************************************************************************
    //region set
    //// *********************************************************************************************


    fun setStatsList(statsList: List<StatCats>) {

        // The new list replaces the previous data rather than adding to it.
        mDataList = ArrayList()

        for (statCat in statsList) {
            // Each category adds a title row, even one with no stats, and a null statName gives an
            // empty title. Category A with two stats and category B with none give A, stat, stat,
            // B.
            mDataList!!.add(if (statCat.statName == null) "" else statCat.statName!!)
            if (statCat.statList != null) {
                for (stat in statCat.statList!!) {
                    mDataList!!.add(stat)
                }
            }
        }
        notifyDataSetChanged()
    }
}
