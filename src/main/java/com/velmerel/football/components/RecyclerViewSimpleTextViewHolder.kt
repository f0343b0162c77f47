/*
 * ViewHolder that looks up the platform's standard text1 view once when it is built; the field is
 * null if the row layout has no such view.
 */
package com.velmerel.football.components

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSimpleTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	var tv: TextView? = itemView.findViewById(android.R.id.text1)
}
