/*
 * Holds a stat row's title and value text views. value is declared nullable, so callers must check
 * it before setting its text.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R

/**
 * ValueViewHolder.kt
 */
class ValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title = itemView.findViewById<TextView>(R.id.title_stat_translated)
    var value: TextView? = itemView.findViewById<TextView>(R.id.value_stat)
}
