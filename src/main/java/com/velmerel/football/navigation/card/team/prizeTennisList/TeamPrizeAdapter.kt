/*
 * Shows a team's prizes as one flat list in which Int entries become season header rows and all
 * other entries become title rows whose HTML markup is reduced to plain text. getItemViewType
 * picks the row type from each entry's runtime class, and onCreateViewHolder inflates the matching
 * layout. The ViewHolder looks up only the TextView that layout holds, so mDate or mTitle stays
 * null for the other type. setPrizeList replaces the whole list and redraws; until it is called
 * the list is null and no rows are shown.
 */
package com.velmerel.football.navigation.card.team.prizeTennisList

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker

import org.jsoup.Jsoup

class TeamPrizeAdapter : RecyclerView.Adapter<TeamPrizeAdapter.ViewHolder>() {

    /**
     * Mixed list of Int seasons and String prize names, null before the first setPrizeList call.
     */
    private var mPrizeList: List<Any>? = null

    fun setPrizeList(prizeList: List<Any>?) {
        mPrizeList = prizeList
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        var mTitle: TextView? = null
        var mDate: TextView? = null
        val viewType: Int

        init {
            this.viewType = viewType
            // Only one of the two views is resolved, matching the layout that onCreateViewHolder
            // picked for the same view type.
            if (viewType == TYPE_DATE) {
                mDate = itemView.findViewById<View>(R.id.prize_date) as TextView?
            } else {
                mTitle = itemView.findViewById<View>(R.id.prize_title) as TextView?
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflate the custom layout
        val contactView: View
        if (viewType == TYPE_DATE) {
            contactView = LayoutInflater.from(parent.context).inflate(R.layout.player_bio_prize_date_cell, parent, false)
        } else {
            contactView = LayoutInflater.from(parent.context).inflate(R.layout.team_prize_cell, parent, false)
        }

        // Return a new holder instance
        return ViewHolder(contactView, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get the data model based on position
        val prize = mPrizeList!![position]
        // Set item views based on your views and data model
        if (holder.viewType == TYPE_DATE) {
            val textView = holder.mDate
            textView!!.text = prize.toString()
        } else {
            // Non-Int entries are cast to String, so the list must hold only Int and String
            // values. Jsoup reduces markup to plain text, e.g. "<b>Cup</b>" becomes "Cup"; if
            // parsing throws, the error is logged and reported and the raw string is shown
            // instead.
            val text = prize as String
            try {
                val document = Jsoup.parse(text)
                holder.mTitle!!.text = document.text()
            } catch (e: Throwable) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                holder.mTitle!!.text = text
            }

        }
    }

    override fun getItemCount(): Int {
        // Zero rows while no list has been set, which keeps onBindViewHolder and getItemViewType
        // from reading the null list.
        return if (mPrizeList != null) mPrizeList!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (mPrizeList!![position] is Int) TYPE_DATE else TYPE_STANDARD
    }

    companion object {

        private const val TYPE_DATE = 2
        private const val TYPE_STANDARD = 1
    }

    init {
        Tracker.log("TeamPrizeAdapter")
    }

}
