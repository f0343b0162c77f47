/*
 * Shows a player's statistics as a RecyclerView list that mixes header rows and stat rows.
 * replaceData stores the list and counts the stat rows under each header. It then sets a flag
 * saying whether the last header has an even number of rows and asks the list to redraw.
 * getItemViewType uses that flag to give the final one or two stat rows their own layout.
 * onCreateViewHolder inflates a layout for each view type, and onBindViewHolder casts each item to
 * its row class before filling the views.
 */
package com.velmerel.football.navigation.card.players.stats

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

import org.apache.commons.collections4.map.LinkedMap

class PlayerStatAdapter(items: List<Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TITLE is public while the other view-type codes are private; getItemViewType returns -1 for
     * any item that is neither a header nor a stat row.
     */
    companion object {
        private const val BODY = 1
        const val TITLE = 0
        private const val LAST_ITEM = 2
    }

    /**
     * Set only by getBodyForEachHeader, so it stays false for items passed to the constructor
     * until replaceData is called with non-empty data.
     */
    private var mLastHeaderHasEvenBodies: Boolean = false
    private var mItems: List<Any>? = null

    /**
     * Maps each header's position to the number of stat rows after it, for example {0=2, 3=1}.
     */
    var mMapPositionsValues: MutableMap<Int, Int>? = null

    init {
        Tracker.log("PlayerStatAdapter")
        mItems = items
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder{
        val inflater = LayoutInflater.from(parent.context)
        // A viewType of -1 falls into the else branch and gets the ordinary stat-row layout.
        return when (viewType) {
            TITLE -> {
                val view = inflater.inflate(
                    R.layout.title_all_stats_layout, parent, false)
                HeaderViewHolder(view)
            }
            LAST_ITEM -> {
                val view = inflater.inflate(
                    R.layout.bio_stat_player_last, parent, false)
                BodyViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(
                    R.layout.bio_stat_player, parent, false)
                BodyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // LAST_ITEM rows use the same BodyViewHolder as BODY rows, so only TITLE rows need the
        // header binding.
        if (holder.itemViewType == TITLE) {
            configureTitleViewHolder(holder as HeaderViewHolder, position)
        } else {
            configureBodyViewHolder(holder as BodyViewHolder, position)
        }
    }

    private fun configureBodyViewHolder(vh2: BodyViewHolder, position: Int) {
        val obj = mItems!![position]
        val body=obj as StatsPlayerFragment.StatsBody
        vh2.title.text = body.name
        // The value is a Float, so a remainder of zero means a whole number: 3.0 is shown as "3"
        // and 2.5 is shown as "2.5".
        if(body.value%1 == 0.0F){
            vh2.`val`.text=(body.value.toInt()).toString()
        }else{
            vh2.`val`.text=(body.value).toString()
        }
    }

    private fun configureTitleViewHolder(vh1: HeaderViewHolder, position: Int) {
        val obj = mItems!![position]
        val headerData = obj as StatsPlayerFragment.Header
        vh1.title.text = headerData.name
        // Every known code gets the same green tint; any other code gets the default drawable and
        // has its filter cleared, so a recycled holder does not keep a tint from an earlier
        // binding.
        when(headerData.code) {
            "matchs" -> {
                vh1.image.setImageResource(R.drawable.ic_score_stat)
                vh1.image.setColorFilter(Color.rgb(0,178,50))
            }
            "top_stat" -> {
                vh1.image.setImageResource(R.drawable.ic_chart)
                vh1.image.setColorFilter(Color.rgb(0,178,50))
            }
            "attaque" -> {
                vh1.image.setImageResource(R.drawable.ic_run_stat)
                vh1.image.setColorFilter(Color.rgb(0,178,50))
            }
            "buts" -> {
                vh1.image.setImageResource(R.drawable.ic_shoe_stat)
                vh1.image.setColorFilter(Color.rgb(0,178,50))
            }
            "discipline" -> {
                vh1.image.setImageResource(R.drawable.ic_whistle_stat)
                vh1.image.setColorFilter(Color.rgb(0,178,50))
            }
            else -> {
                vh1.image.setImageResource(R.drawable.default_flag_zalvotix)
                vh1.image.clearColorFilter()
            }
        }
    }

    fun replaceData(data: List<Any>?) {
        mItems = data
        // For null or empty data the recount is skipped, so the map and the flag keep their
        // previous values.
        if(!data.isNullOrEmpty()) {
            getBodyForEachHeader(mItems!!)
        }
        notifyDataSetChanged()
    }

    // Counts the body rows following each header, keyed by the header position
    private fun getBodyForEachHeader(items: List<Any>) {
        mMapPositionsValues = mutableMapOf()
        var headerPos = 0
        var cpt = 0
        // For [Header, Body, Body, Header, Body] the loop stores 0 to 2, then 3 to 1.
        for (item in items.indices) {
            if(items[item] is StatsPlayerFragment.Header){
                cpt = 0
                headerPos = item
            }else {
                cpt++
            }
            // The count is written on every step, so a header with no rows after it is stored with
            // 0.
            mMapPositionsValues!![headerPos] = cpt
        }

        // mutableMapOf keeps insertion order, and keys are added in ascending position, so lastKey
        // returns the position of the final header.
        val lastHeaderPos = LinkedMap(mMapPositionsValues).lastKey() as Int
        // With {0=2, 3=1} the last count is 1, which is odd, so only the final row gets the
        // last-row layout.
        mLastHeaderHasEvenBodies = (mMapPositionsValues!![lastHeaderPos]!! % 2 == 0)
    }

    override fun getItemViewType(position: Int): Int  =
        when (mItems!![position]) {
            is StatsPlayerFragment.Header -> {
                TITLE
            }
            is StatsPlayerFragment.StatsBody -> {
                if(mLastHeaderHasEvenBodies){
                    if(position == itemCount-1 || position == itemCount-2){
                        LAST_ITEM
                    }else{
                        BODY
                    }
                }else{
                    if(position == itemCount-1){
                        LAST_ITEM
                    }else{
                        BODY
                    }
                }
            }
            else -> -1

        }

    /**
     * Both a null list and an empty list report zero rows.
     */
    override fun getItemCount() = if (!mItems.isNullOrEmpty()) {
        mItems!!.size
    } else {
        0
    }


    /**
     * `val` is written in backticks because val is a Kotlin keyword.
     */
    private class BodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title : TextView = itemView.findViewById(R.id.player_title_stat)
        val `val` : TextView = itemView.findViewById(R.id.player_value_stat)


    }

    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title : TextView = itemView.findViewById(R.id.cat_all_stats)
        var image : ImageView = itemView.findViewById(R.id.cat_image)

    }

}
