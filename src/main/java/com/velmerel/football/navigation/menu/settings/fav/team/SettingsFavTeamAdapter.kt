/*
 * Shows favourite teams in a RecyclerView, filling each row's image, name and country, with a
 * tennis layout when the favourites sport is tennis. The caller supplies the team list, an
 * optional list of selected teams and a listener. Each setter redraws every row. When a selection
 * list is set, rows show a checkbox and a tap reports the team. A long press reports it in both
 * modes.
 */
package com.velmerel.football.navigation.menu.settings.fav.team

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFav
import com.squareup.picasso.Picasso

class SettingsFavTeamAdapter : RecyclerView.Adapter<SettingsFavTeamAdapter.ViewHolder>() {

    /**
     * Receives the bound row's team on a long press, and on a tap while selection mode is on.
     */
    interface Listener {
        fun onTeamSelected(team: TeamFav?)
    }

    private var mTeamList: MutableList<TeamFav>? = null
    /**
     * Null turns selection mode off, which hides the checkboxes and ignores taps. Rows are marked
     * as checked through contains, so TeamFav equality decides which rows are ticked.
     */
    private var mSelectedTeamList: MutableList<TeamFav>? = null
    private var mListener: Listener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkboxContainer: View? = itemView.findViewById(R.id.settings_fav_team_cell_checkbox_container)
        var checkbox: ImageView? = itemView.findViewById(R.id.settings_fav_team_cell_checkbox)
        var flag: ImageView? = itemView.findViewById(R.id.settings_fav_team_cell_flag)
        var mTennisPlayer: ImageView? = itemView.findViewById(R.id.settings_fav_player_cell_flag)
        var name: TextView? = itemView.findViewById(R.id.settings_fav_team_cell_name)
        var country: TextView? = itemView.findViewById(R.id.settings_fav_team_cell_country)
        var mTennisPlayerCountry: ImageView? = itemView.findViewById(R.id.tennis_country_flag)
        }

    init {
            Tracker.log("SettingsFavTeamAdapter")

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsFavTeamAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_fav_team_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsFavTeamAdapter.ViewHolder, position: Int) {
        val team: TeamFav = mTeamList!![position]
        // The layout is picked from the global sportIdInFav when the row is bound, not per team.
        // Existing rows only switch layout after a rebind.
        if (ServiceConfig.sportIdInFav == ServiceConfig.TENNIS_SPORT_ID) {
            holder.mTennisPlayer?.visibility = View.VISIBLE
            holder.flag?.visibility = View.GONE
            // Visibility is set again on every bind, so a recycled row whose country flag was
            // hidden below shows it again.
            holder.mTennisPlayerCountry?.visibility = View.VISIBLE
            // Only null is checked here, so an empty URL still goes to getTeamImageURL. A failed
            // load falls back to the default tennis image.
            if (team.team?.imageURL != null) {
                Picasso.get()
                    .load(ImageHelper.getTeamImageURL(team.team!!.imageURL, ServiceConfig.sportIdInFav))
                    .error(R.drawable.default_tennis_img)
                    .into(holder.mTennisPlayer)
            } else {
                Picasso.get()
                    .load(R.drawable.default_tennis_img)
                    .into(holder.mTennisPlayer)
            }

            if (holder.name != null) {
                holder.name!!.text = team.team?.name
            }
            if (holder.country != null) {

                holder.country!!.text = team.team?.nation
            }
            if (!Strings.isNullOrEmpty(team.team?.nationFlag)) {
                Picasso.get()
                    .load(ImageHelper.getCountryImageURL(team.team?.nationFlag ?: ""))
                    .into(holder.mTennisPlayerCountry)
            } else {
                holder.mTennisPlayerCountry?.visibility = View.GONE
            }


        } else {
            holder.mTennisPlayerCountry?.visibility = View.GONE
            holder.mTennisPlayer?.visibility = View.GONE
            holder.flag?.visibility = View.VISIBLE
            // Unlike the tennis branch, an empty URL also counts as missing and loads the sport's
            // default icon directly.
            if (team.team?.imageURL != null && team.team!!.imageURL!!.isNotEmpty()) {
                Picasso.get()
                    .load(
                        ImageHelper.getTeamImageURL(
                            team.team!!.imageURL,
                            ServiceConfig.sportIdInFav
                        )
                    )
                    .error(ImageHelper.defaultIconBySport(ServiceConfig.sportIdInFav))
                    .into(holder.flag)
            } else {
                Picasso.get()
                    .load(ImageHelper.defaultIconBySport(ServiceConfig.sportIdInFav))
                    .into(holder.flag)
            }

            if (holder.name != null) {
                holder.name!!.text = team.team?.name
            }
            if (holder.country != null) {
                // A missing country name becomes an empty string, so a recycled row doesn't keep
                // the previous team's country.
                val countryName =
                    if (Strings.isNullOrEmpty(team.team?.country?.name)) ""
                    else team.team!!.country!!.name
                holder.country!!.text = countryName
            }
        }

        // long click on item
        holder.itemView.setOnLongClickListener {

            mListener?.onTeamSelected(team)
            // Returning true consumes the long press, so the tap listener below doesn't also fire.
            true
        }

        // selected teams
        if (mSelectedTeamList != null) {
            holder.checkboxContainer?.visibility = View.VISIBLE
            if (mSelectedTeamList!!.contains(team)) {

                holder.checkbox?.setImageResource(R.drawable.checkbox_full_dark)
            } else {
                holder.checkbox?.setImageResource(R.drawable.checkbox_empty_dark)
            }

            holder.itemView.setOnClickListener {
                mListener?.onTeamSelected(team)
            }
        } else {
            holder.checkboxContainer?.visibility = View.GONE
            // Removes the tap listener a recycled view may still hold from selection mode.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return if (mTeamList == null) 0 else mTeamList!!.size
    }

    fun setTeamList(teamList: MutableList<TeamFav>?) {
        mTeamList = teamList
        if (mTeamList != null) {
            // Sorts the caller's own list in place, so the caller sees the new order. Every
            // entry's team and name must be non-null. String.compareTo is case-sensitive, so
            // "Zeta" sorts before "alpha".
            mTeamList!!.sortWith(Comparator { t1: TeamFav, t2: TeamFav -> t1.team?.name!!.compareTo(t2.team?.name!!) })
        }
        notifyDataSetChanged()
    }

    fun setSelectedTeamList(selectedTeamList: MutableList<TeamFav>?) {
        // The list is kept as given, so later changes by the caller show up at the next bind.
        mSelectedTeamList = selectedTeamList
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        // No rebind is needed, because the click lambdas read mListener when they fire.
        mListener = listener
    }

}
