/*
 * Binds a list of FIFA ranking entries to rows of the ranking_fifa_cell layout for a RecyclerView.
 * The owner passes in the list with setTeamFifaList and a click listener with setListener. Each
 * bound row shows the rank, the country name, current and previous points as whole numbers, an up
 * or down arrow taken from the evolution value, and a country flag loaded with Picasso. Tapping a
 * row passes that entry's team to the listener.
 */
package com.velmerel.football.navigation.menu.ranking.countryList.fifa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFifa
import com.squareup.picasso.Picasso

class RankingFifaAdapter constructor(sportId:Int): RecyclerView.Adapter<RankingFifaAdapter.ViewHolder>() {

    private val mShowFav = true
    /**
     * Null until setTeamFifaList is called, and getItemCount then reports 0, so no row is bound.
     */
    private var mTeamFifaList:MutableList<TeamFifa>? = null
    private var mListener: RankingFifaAdapterListener? = null


    init {
        Tracker.log("RankingFifaAdapter")
    }

    /**
     * Looks up each row view once, when the row is inflated, so binding only has to set values; a
     * field stays null if the layout lacks that id, and the safe calls while binding allow for
     * that.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var evolution: ImageView? = null
        var number: TextView? = null
        var name: TextView? = null
        var points: TextView? = null
        var previousPoints: TextView? = null
        var flag: ImageView? = null
        init {
            evolution = itemView.findViewById(R.id.ranking_fifa_evolution)
            number = itemView.findViewById(R.id.ranking_fifa_list_cell_number)
            name = itemView.findViewById(R.id.ranking_fifa_list_cell_name)
            points = itemView.findViewById(R.id.ranking_fifa_list_cell_points)
            previousPoints = itemView.findViewById(R.id.ranking_fifa_list_cell_previous_points)
            flag = itemView.findViewById(R.id.ranking_fifa_list_cell_flag)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_fifa_cell, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val teamFifa = mTeamFifaList!![position]
        holder.number?.text = teamFifa.position.toString()
        holder.name?.text = teamFifa.country?.name
        // toInt drops any fractional part, so a value of 1523.7 would show as 1523.
        holder.points?.text = teamFifa.points.toInt().toString()
        holder.previousPoints?.text = teamFifa.previousPts.toInt().toString()
        // A null evolution counts as 0, and 0 clears the image, because a recycled row may still
        // hold the arrow of the entry it showed before.
        if ((teamFifa.evolution ?: 0) > 0) {
            holder.evolution?.setImageResource(R.drawable.arrow_up)
        } else if ((teamFifa.evolution ?: 0) < 0) {
            holder.evolution?.setImageResource(R.drawable.arrow_down)
        } else {
            holder.evolution?.setImageDrawable(null)
        }
        // Every branch sets the flag, so a recycled row never keeps another country's flag; the
        // default icon is used when the country or its image URL is null, and also when the remote
        // image fails to load.
        if (teamFifa.country != null) {
            if (teamFifa.country?.imageURL != null) {
                Picasso.get().load(ImageHelper.getCountryImageURL(teamFifa.country?.imageURL)).error(R.drawable.icon_country_default).into(holder.flag)
            } else {
                Picasso.get().load(R.drawable.icon_country_default).into(holder.flag)
            }
        } else {
            Picasso.get().load(R.drawable.icon_country_default).into(holder.flag)
        }

        // setListener must be called before a row is tapped, because the listener is dereferenced
        // with !!.
        holder.itemView.setOnClickListener {
            mListener!!.onTeamClick(teamFifa.team)
        }
    }

    override fun getItemCount(): Int {
        return if (mTeamFifaList != null) {
            mTeamFifaList!!.size
        } else {
            0
        }
    }

    fun setTeamFifaList(teamFifaList:MutableList<TeamFifa>?) {
        mTeamFifaList = teamFifaList
        notifyDataSetChanged()
    }

    /**
     * Empties the list object currently held, which is the same object that was passed to
     * setTeamFifaList, so the caller's list is emptied too; nothing happens when no list was set.
     */
    fun clearList() {
        if (mTeamFifaList != null) {
            mTeamFifaList!!.clear()
            notifyDataSetChanged()
        }
    }

    fun setFavListener(listener: FavListener?) {
    }

    fun setListener(listener: RankingFifaAdapterListener?) {
        mListener = listener
    }

    interface FavListener {
        fun onFavClick(teamId: Int, fav: ImageView)
    }

    interface RankingFifaAdapterListener {
        fun onTeamClick(team: Team?)
    }


}
