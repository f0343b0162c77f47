/*
 * Holds the title text and the image of a header row so an adapter can bind them directly.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title = itemView.findViewById<TextView>(R.id.cat_all_stats)
    var image = itemView.findViewById<ImageView>(R.id.cat_image)
}
