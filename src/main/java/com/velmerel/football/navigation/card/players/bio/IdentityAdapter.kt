/*
 * Shows a fixed list of BioMap entries as rows, each inflated from bio_stat_player with its title
 * and value put into two text views at bind time. getItemViewType tags the first row 1, the last
 * row 2 and every other row 3, but onCreateViewHolder inflates the same layout whatever the type.
 */
package com.velmerel.football.navigation.card.players.bio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

/**
 * A null mapData shows no rows. onBindViewHolder and getItemViewType read it with !!, as they
 * are only called for rows that getItemCount counted.
 */
class IdentityAdapter(mapData: List<BioPlayerFragment.BioMap>?) : RecyclerView.Adapter<IdentityAdapter.ViewHolder>() {
	private val mTopData: List<BioPlayerFragment.BioMap>?

	init {
		Tracker.log("IdentityAdapter")
		mTopData = mapData
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val v =
			LayoutInflater.from(parent.context).inflate(R.layout.bio_stat_player, parent, false)
		return ViewHolder(v)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val stat = mTopData!![position]
		holder.mTitle?.text = stat.title
		holder.mValue?.text = stat.value
	}

	override fun getItemCount(): Int {
		return mTopData?.size ?: 0
	}

	/**
	 * For three rows, positions 0, 1 and 2 give 1, 3 and 2. A one-row list gives 1, because the
	 * first check wins before the last-row check is reached.
	 */
	override fun getItemViewType(position: Int): Int {
		return when {
			(position ?: 0) == (0) -> 1
			(position ?: 0) == (mTopData!!.size - 1) -> 2
			else -> 3
		}
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var mTitle: TextView?
		var mValue: TextView?

		init {
			mTitle = itemView.findViewById(R.id.player_title_stat)
			mValue = itemView.findViewById(R.id.player_value_stat)
		}
	}
}
