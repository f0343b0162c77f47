/*
 * Shows a nullable list of Team objects as rows built from result_event_fav_cell, each with a team
 * image loaded by Picasso, the team name and the country name. Callers set the data with
 * setTeamFavList, which swaps the list and redraws every row. They register a FavListener with
 * setFavListener. Tapping a row's fav container passes that row's team id and fav ImageView to the
 * listener, so the listener can change the star itself. A null list shows no rows.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

class ResultEventFavListAdapter : RecyclerView.Adapter<ResultEventFavListAdapter.ViewHolder>() {

    interface ResultEventFavListAdapterListener {
        fun onTeamClick(team: Team)
    }

    interface FavListener {
        fun onFavClick(teamId: Int, fav: ImageView)
    }

    /**
     * Stays null until setTeamFavList is called; getItemCount maps null to 0.
     */
    private var mTeamFavList: List<Team>? = null
    private var mListenerFav: FavListener? = null

    init {
        Tracker.log("ResultEventFavListAdapter")
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flagIv: ImageView? = itemView.findViewById(R.id.result_event_list_fav_team_flag)
        var nameTv: TextView? = itemView.findViewById(R.id.result_event_list_fav_team_name)
        var countryTv: TextView? = itemView.findViewById(R.id.result_event_list_fav_team_country)
        var favIv: ImageView? = itemView.findViewById(R.id.result_event_list_fav_team_fav)
        var favContainer: FrameLayout? = itemView.findViewById(R.id.result_event_list_fav_team_fav_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.result_event_fav_cell, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The list is only indexed while getItemCount is above 0, which needs a non-null list.
        val team = mTeamFavList!![position]
        val clickedTeam = mTeamFavList!![position]

        // If the image cannot be loaded, the default country icon is shown instead.
        Picasso.get().load(ImageHelper.getTeamImageURL(team.imageURL, ServiceConfig.sportId))
                .error(R.drawable.icon_country_default)
                .into(holder.flagIv)

        holder.nameTv?.text = team.name
        holder.countryTv?.text = team.country?.name

        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets the click.
        holder.favContainer?.setOnClickListener {
            if (mListenerFav != null) {
                mListenerFav!!.onFavClick(clickedTeam.id, holder.favIv!!)
            }
        }
    }

    override fun getItemCount(): Int {
        return mTeamFavList?.size ?: 0
    }

    fun setTeamFavList(teamFavList: List<Team>?) {
        this.mTeamFavList = teamFavList
        // Redraws all rows with no diff, so even a small change to the list rebinds every row.
        notifyDataSetChanged()
    }

    fun setFavListener(listener: FavListener?) {
        mListenerFav = listener
    }
}
