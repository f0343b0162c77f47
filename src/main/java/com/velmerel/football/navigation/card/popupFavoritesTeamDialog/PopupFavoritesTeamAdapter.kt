/*
 * Shows a list of teams in a RecyclerView, each row with a Picasso-loaded flag, the team name and
 * a star whose icon depends on whether the team's id is in the selected-id list. The owner
 * supplies rows through setTeamList, which refreshes the whole list, and selected ids through
 * setListTeamId, which does not refresh anything. Taps on a row's star container go to the
 * FavListener with the team id and that row's star view, so the owner can repaint the star
 * directly.
 */
package com.velmerel.football.navigation.card.popupFavoritesTeamDialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

class PopupFavoritesTeamAdapter : RecyclerView.Adapter<PopupFavoritesTeamAdapter.ViewHolder>() {

    /**
     * Null until setTeamList is called; getItemCount then reports 0, so onBindViewHolder, which
     * dereferences this with !!, is not reached.
     */
    private var mTeamWCList: List<Team>? = null

    private var mListenerFav: FavListener? = null

    /**
     * Ids drawn with a filled star; it is read only while binding, so replacing it does not
     * repaint rows already on screen.
     */
    private var listTeamId: List<Int> = ArrayList()


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flagIv: ImageView? = null
        var nameTv: TextView? = null
        var favIv: ImageView? = null
        var favContainer: FrameLayout? = null

        init {
            flagIv = itemView.findViewById<ImageView>(R.id.incitation_mondial_team_flag)
            nameTv = itemView.findViewById<TextView>(R.id.incitation_mondial_team_name)
            favIv = itemView.findViewById<ImageView>(R.id.incitation_mondial_team_fav)
            favContainer = itemView.findViewById<FrameLayout>(R.id.incitation_mondial_team_fav_container)
        }
    }


    interface IncitationMondialAdapterListener {
        fun onTeamClick(teamId: Int)
    }

    interface FavListener {
        fun onFavClick(teamId: Int, fav: ImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupFavoritesTeamAdapter.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the custom layout
        val contactView = inflater.inflate(R.layout.incitation_mondial_cell, parent, false)

        // Return a new holder instance
        return ViewHolder(contactView)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val team = mTeamWCList!![position]

        // The flag URL wraps team.imageURL between a fixed prefix and an "@2x.png" suffix; if
        // loading fails, the default country icon is shown.
        Picasso.get()
                .load("http://www.scores-cdn.example/meas/logos/foot/fiches/" + team.imageURL + "@2x.png")
                .error(R.drawable.icon_country_default)
                .into(holder.flagIv)

        // Both branches set an icon because a recycled holder still shows the previous row's star.
        if (listTeamId.contains(team.id)) {
            holder.favIv?.setImageResource(R.drawable.ic_star_inline)
        } else {
            holder.favIv?.setImageResource(R.drawable.star_empty_dark)
        }

        holder.nameTv?.text = team.name


        // A new listener is set on every bind, so a recycled holder reports the id of the team it
        // currently shows.
        holder.favContainer?.setOnClickListener {
            if (mListenerFav != null) {
                mListenerFav!!.onFavClick(team.id, holder.favIv!!)
            }
        }

    }


    override fun getItemCount(): Int {
        return if (null != mTeamWCList) mTeamWCList!!.size else 0
    }


    fun setTeamList(teamWCList: List<Team>?) {
        mTeamWCList = teamWCList
        notifyDataSetChanged()
    }

    fun setFavListener(listener: FavListener?) {
        mListenerFav = listener
    }

    fun setIncitationMondialListener(listener: IncitationMondialAdapterListener?) {
    }

    /**
     * Stores the list as given without notifying, so the caller must repaint any star it changes.
     */
    fun setListTeamId(listTeamId: List<Int>) {
        this.listTeamId = listTeamId
    }
}
