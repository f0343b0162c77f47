/*
 * Lists nations for the tennis filter dialog, one row per PlayerByCountry entry, with the nation
 * name, its player count taken from repeat, and a flag loaded by Picasso. Tapping a row reports
 * that entry's country through Listener. setUniqueList replaces the data and redraws all rows.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.PlayerByCountry
import com.squareup.picasso.Picasso

class TennisFilterPlayersAdapter :
    RecyclerView.Adapter<TennisFilterPlayersAdapter.ViewHolder>() {

    /*
     * Data
     */
    private var mUniqueCountries: List<PlayerByCountry>? = null

    /*
     * Listener
     */
    var listener: Listener? = null

    init {
        Tracker.log("TennisFilterPlayersAdapter")
        // Starts with an empty list, so a dialog shown before setUniqueList displays no rows.
        mUniqueCountries = ArrayList()
    }

    interface Listener {
        fun onCountrySelected(country: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.tennis_filter_player_cell, parent, false)
        )
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds nothing for an empty list; getItemCount is 0 then, so no rows are requested.
        mUniqueCountries?.let {
            if (it.isNotEmpty()) {
                val player = mUniqueCountries!![position]

                // Set the country name for the player
                holder.countryName?.let {
                    holder.countryName!!.text = player.country
                }
                holder.playerCounts?.let {
                    // repeat is shown as text; for the counts built in the fragment it is how many
                    // ranked players share that nation.
                    holder.playerCounts!!.text = player.repeat.toString()
                }

                // Set the country flag for the player
                holder.countryFlag?.let {
                    // With a flag image, the URL comes from ImageHelper and the default flag
                    // appears if loading fails.
                    if (player.countryImage != null) {
                        Picasso.get()
                            .load(ImageHelper.getCountryImageURL(player.countryImage))
                            .error(
                                ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.default_flag_zalvotix
                                )!!
                            )
                            .into(holder.countryFlag)
                    } else holder.countryFlag?.let {
                        // Cancels any pending load for this recycled view, so an earlier row's
                        // flag cannot arrive later and replace the default.
                        Picasso.get().cancelRequest(holder.countryFlag!!)
                        holder.countryFlag!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.default_flag_zalvotix
                            )
                        )
                    }
                }
                // Reassigned on every bind, so a recycled row reports the country it currently
                // shows.
                holder.itemView.setOnClickListener { _ ->
                    listener?.onCountrySelected(player.country)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list, possible through setUniqueList, counts as zero rows.
        return mUniqueCountries?.let {
            return mUniqueCountries!!.size
        } ?: 0
    }

    /*
     * Setter allow view to be refresh
     */
    fun setUniqueList(uniqueCountries: List<PlayerByCountry>?) {
        // The given list is used as is, and every row is redrawn.
        mUniqueCountries = uniqueCountries
        notifyDataSetChanged()
    }

    /**
     * Looks up the three views once per holder; each may be null, and onBindViewHolder checks each
     * before use.
     */
    class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var countryFlag: ImageView? = null
        var countryName: TextView? = null
        var playerCounts: TextView? = null

        init {
            countryFlag = itemView.findViewById(R.id.country_flag_tennis)
            countryName = itemView.findViewById(R.id.country_name_tennis)
            playerCounts = itemView.findViewById(R.id.country_players_tennis)
        }
    }
}
