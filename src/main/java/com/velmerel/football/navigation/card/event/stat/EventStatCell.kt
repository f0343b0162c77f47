/*
 * A row for one match statistic, showing a title, the rounded home and away values, and a bar on a
 * 0–200 scale placed at the home side's share. The container and both values are dereferenced with
 * !!, so none may be null.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class EventStatCell(context: Context, statContainer: StatContainer?) : LinearLayout(context)
{
    class StatContainer
    {
        var title: String? = null
        var homeValue: Float? = null
        var awayValue: Float? = null
    }

    init
    {
        Tracker.log("EventStatCell")

        inflate(context, R.layout.event_detail_stat_cell, this)

        val title = findViewById<TextView>(R.id.event_detail_stat_stat_title)
        val progress = findViewById<ProgressBar>(R.id.event_detail_stat_stat_progress_bar)
        val homeValue = findViewById<TextView>(R.id.event_detail_stat_stat_home_value)
        val awayValue = findViewById<TextView>(R.id.event_detail_stat_stat_away_value)

        title.text = statContainer!!.title
        // Math.round on a Float yields an Int, so 54.6 is shown as "55".
        homeValue.text = "" + (Math.round(statContainer.homeValue!!))
        awayValue.text = "" + (Math.round(statContainer.awayValue!!))

        val statGlobalValue = statContainer.homeValue!! + statContainer.awayValue!!
        val percentHomeValue = statContainer.homeValue!! / statGlobalValue
        // Example: home 6 and away 2 give 8 in total, a share of 0.75 and a level of 150, so
        // progress is 149 and secondary is 151. If both values are 0, the share is NaN, which
        // rounds to 0 and takes the 0 branch.
        var progressLevel = Math.round(200 * percentHomeValue)

        // Keep both sides of the bar visible at the extremes
        when (progressLevel)
        {
            0 -> {
                progress.progress = 3
                progress.secondaryProgress = 5
            }
            200 -> {
                progress.progress = 195
                progress.secondaryProgress = 197
            }
            else -> {
                progress.progress = progressLevel - 1
                progress.secondaryProgress = progressLevel + 1
            }
        }
    }
}
