/*
 * Binds sport ids to rows that show an icon, a localised name and a switch. The switch reads and
 * writes that sport's direct-access flag through Parameters. The ids and their order come from
 * Sports.getOrderListSports, which is read once when the adapter is built. A saved order that
 * changes later only shows up in a new adapter.
 */
package com.velmerel.football.navigation.menu.settings.directAccess

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

/**
 * context must be non-null, since init dereferences it with !!.
 */
class SettingsDirectAccessAdapter(context: Context?) : RecyclerView.Adapter<SettingsDirectAccessAdapter.ViewHolder>() {

  private val mContext: Context?
  private val mSportsList: IntArray?

  init {
    Tracker.log("SettingsDirectAccessAdapter")
    this.mContext = context
    // This is a snapshot of the order, and the adapter never reloads it.
    this.mSportsList = Sports.getOrderListSports(context!!)
  }

  /**
   * The three views are looked up once, when the holder is created, and reused on every rebind.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var sportIcon: ImageView? = itemView.findViewById(R.id.direct_access_cell_icon)
    var sportName: TextView? = itemView.findViewById(R.id.direct_access_cell_title)
    var sportSwitchAccess: Switch? = itemView.findViewById(R.id.direct_access_cell_switch)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

    // Inflate the custom layout
    val matchListCellView = LayoutInflater.from(parent.context).inflate(R.layout.direct_access_cell, parent, false)

    // Return a new holder instance
    return ViewHolder(matchListCellView)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // The position indexes straight into the ordered ids, so row n shows the nth sport.
    val sportId = mSportsList!![position]

    // An id matching no branch leaves the icon and name from whatever sport this recycled holder
    // last showed, because nothing resets them.
    when (sportId) {
      ServiceConfig.SOCCER_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_soccer)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_SOCCER)
      }
      ServiceConfig.TENNIS_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_tennis)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_TENNIS)
      }
      ServiceConfig.BASKETBALL_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_basketball)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_BASKETBALL)
      }
      ServiceConfig.RUGBY_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_rugby)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_RUGBY)
      }
      ServiceConfig.FOOTBALL_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_americain_football)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_FOOTBALL)
      }
      ServiceConfig.BASEBALL_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_baseball)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_BASEBALL)
      }
      ServiceConfig.HANDBALL_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_handball)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_HANDBALL)
      }
      ServiceConfig.VOLLEY_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_volleyball)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_VOLLEY)
      }
      ServiceConfig.HOCKEY_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_hockey)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_HOCKEY)
      }
      ServiceConfig.FUTSAL_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_futsal)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_FUTSAL)
      }
      ServiceConfig.PING_PONG_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_pingpong)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_PINGPONG)
      }
      ServiceConfig.BADMINTON_SPORT_ID -> {
        holder.sportIcon?.setImageResource(R.drawable.icon_sport_badminton)
        holder.sportName?.text = mContext!!.resources.getString(R.string.SPORT_BADMINTON)
      }
    }

    // The old listener is cleared before isChecked is set. Otherwise, setting the state on a
    // recycled holder would fire the listener from its previous bind and write the previous
    // sport's flag.
    holder.sportSwitchAccess?.setOnCheckedChangeListener(null)
    if (holder.itemView.context != null) {
      holder.sportSwitchAccess?.isChecked = Parameters.isAccessDirectSport(holder.itemView.context, sportId)
    }

    // The lambda captures this bind's sportId. A later bind clears it and replaces it, so each
    // toggle writes only the sport the row currently shows.
    holder.sportSwitchAccess?.setOnCheckedChangeListener { _, isChecked ->
      if (holder.itemView.context != null) {
        Parameters.setAccessDirectSport(holder.itemView.context, isChecked, sportId)
      }
    }
  }

  override fun getItemCount(): Int {
    // A null id list gives zero rows.
    return mSportsList?.size ?: 0
  }
}
