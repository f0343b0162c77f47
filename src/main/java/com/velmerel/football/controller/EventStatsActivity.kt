/*
 * Reads an Event from the intent's bundle extra and shows its statistics in a
 * WearableRecyclerView. getStatsList merges the home and away stat categories stored under this
 * event's id into one container per stat code. It keeps first-seen order, with home codes first
 * and away-only codes after them. Only complete rows are handed to EventStatAdapter, which draws
 * each as a title, two values and a split bar.
 */
package com.velmerel.football.controller

import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.wear.widget.WearableLinearLayoutManager
import androidx.wear.widget.WearableRecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.CustomScrollingLayoutCallback
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventStatsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stats)

        val statsList = findViewById<WearableRecyclerView>(R.id.stat_list_recycler_view)
        val eventFromExtra: Event?
        val extras = intent.getBundleExtra("bundle_event")

        // From Android 13 the typed getParcelable is used; older versions need the deprecated
        // untyped call.
        eventFromExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelable("key_event", Event::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras?.getParcelable("key_event")
        }

        // Adapters
        val statAdapter = EventStatAdapter()
        statsList.isNestedScrollingEnabled = false
        statsList.layoutManager = WearableLinearLayoutManager(this, CustomScrollingLayoutCallback())
        statsList.adapter = statAdapter

        // A missing or incomplete event gives an empty list, so the screen shows no rows.
        statAdapter.setStatList(getStatsList(eventFromExtra))
    }

    private fun getStatsList(event: Event?): List<EventStatAdapter.StatContainer> {
        val res = ArrayList<EventStatAdapter.StatContainer>()
        // If either team, either team's stats map, or either map's entry for this event's id is
        // missing, no stats are built at all.
        if (event != null && event.homeTeam != null && event.awayTeam != null && event.homeTeam!!.mapStatsForEvent != null && event.homeTeam!!.mapStatsForEvent!![event.id.toString()] != null && event.awayTeam!!.mapStatsForEvent != null && event.awayTeam!!.mapStatsForEvent!![event.id.toString()] != null) {
            val mapStatCode = java.util.LinkedHashMap<String, EventStatAdapter.StatContainer>()
            // The map is keyed by stat code, so a code that appears in several categories shares
            // one container, and its last value wins.
            for (statCats in (event.homeTeam!!.mapStatsForEvent!![event.id.toString()])!!) {
                if (statCats.statList != null) {
                    for (stat in statCats.statList!!) {
                        if (mapStatCode[stat.code] == null) {
                            mapStatCode[stat.code!!] = EventStatAdapter.StatContainer()
                        }

                        // The title is overwritten by every later entry, so the away team's name
                        // wins when both teams report the code.
                        mapStatCode[stat.code]!!.title = stat.name
                        // A value that does not parse as a number becomes null, which later drops
                        // the row.
                        mapStatCode[stat.code]!!.homeValue = stat.value?.toFloatOrNull()
                    }
                }
            }
            for (statCats in (event.awayTeam!!.mapStatsForEvent!![event.id.toString()])!!) {
                if (statCats.statList != null) {
                    for (stat in statCats.statList!!) {
                        // Codes reported only by the away team are added after the home codes.
                        if (mapStatCode[stat.code] == null) {
                            mapStatCode[stat.code!!] = EventStatAdapter.StatContainer()
                        }

                        mapStatCode[stat.code]!!.title = stat.name
                        mapStatCode[stat.code]!!.awayValue = stat.value?.toFloatOrNull()
                    }
                }
            }
            for (stat in mapStatCode.keys) {
                // The adapter dereferences both values, so only rows with a title and both values
                // are kept; for example, a stat that only the home team reports is dropped.
                if (mapStatCode[stat]!!.title != null && mapStatCode[stat]!!.homeValue != null && mapStatCode[stat]!!.awayValue != null) {
                    res.add(mapStatCode[stat]!!)
                }
            }
        }
        return res
    }
}
