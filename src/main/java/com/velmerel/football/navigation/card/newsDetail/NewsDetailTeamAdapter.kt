/*
 * Binds a team list to RecyclerView rows showing a logo, a name and a favourite star. Row taps go
 * to the listener, with a one-second guard shared by all rows. Tapping the star toggles the team's
 * favourite state for the constructor's sportId through Favoris. The Favoris callback then fills
 * or empties the star, asks the listener for notification permission, or shows an error toast. The
 * list comes from setTeamList; until then getItemCount is zero, so no rows are bound.
 */
package com.velmerel.football.navigation.card.newsDetail

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

class NewsDetailTeamAdapter(listener: NewsDetailTeamListener, context: Context?, sportId: Int)
    : RecyclerView.Adapter<NewsDetailTeamAdapter.ViewHolder>() {

    init {
        Tracker.log("NewsDetailTeamAdapter")
    }

    /**
     * Stays null until setTeamList is called; getItemCount then reports 0, so onBindViewHolder's
     * !! is only reached once a list is set.
     */
    private var mTeamList: List<Team>? = null
    private val mSportId = sportId
    internal val mListener = listener
    internal val mContext: Context? = context
    private var mLastClickTime: Long = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_detail_team_cell, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val team = mTeamList!![position]

        // A null or empty imageURL shows the goal notification icon, which is also Picasso's error
        // image when a load fails.
        if (team.imageURL != null && team.imageURL!!.isNotEmpty()) {
            Picasso.get().load(ImageHelper.getTeamImageURL(team.imageURL))
                .error(R.drawable.icon_notif_goal).into(holder.imageUrl)
        } else {
            holder.imageUrl?.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.icon_notif_goal))
        }

        holder.name?.text = team.name
        holder.itemView.context.let { context ->
            holder.itemView.setOnClickListener {
                // ignore les clics répétés en moins d'une seconde
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                mListener.onTeamClick(team)
            }

            // A team id of 0 hides the star container, so such teams cannot be toggled as
            // favourites.
            if (team.id != 0) {
                holder.favContainer?.visibility = View.VISIBLE
                // The star reflects the stored favourite state at bind time; after that, only the
                // toggle callbacks change it.
                if (Favoris.isTeamFavoris(context, mSportId, team.id)) {
                    holder.fav?.setImageResource(R.drawable.star_full)
                } else {
                    holder.fav?.setImageResource(R.drawable.star_empty_green)
                }
            } else {
                holder.favContainer?.visibility = View.GONE
            }

            holder.favContainer?.setOnClickListener {
                Favoris.toggleTeam(context, mSportId, team.id, object: Favoris.FavoriteListener {

                    override fun add() {
                        // Demande la permission si elle n'est pas déjà activée
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            mListener.askNotificationPermission()
                        } else {
                            // Uses mContext, the nullable constructor context, whereas the other
                            // calls use the row view's context.
                            if (mContext != null && Parameters.isFirstClickOnFav(mContext)) {
                                Parameters.setFirstClickOnFav(mContext)
                            }

                            holder.fav?.setImageResource(R.drawable.star_full)
                        }
                    }

                    override fun remove() {
                        if (context != null) {
                            // On removal the star empties and the team id key is dropped from the
                            // "pref_single_f_t" preferences; apply writes asynchronously.
                            holder.fav?.setImageResource(R.drawable.star_empty_green)
                            context.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                                .edit().remove("${team.id}").apply()
                        }
                    }

                    // Favoris's error message is shown as a short toast, and the star keeps its
                    // state.
                    override fun error(message: String) {
                        if (context != null) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return mTeamList?.size ?: 0
    }

    /**
     * Only replaces the reference; rows change when the caller next notifies the adapter.
     */
    fun setTeamList(list: List<Team>?) {
        mTeamList = list
    }

    /**
     * onTeamClick handles row taps; askNotificationPermission is called when adding a favourite
     * finds notification permission missing.
     */
    interface NewsDetailTeamListener {
        fun onTeamClick(team: Team)
        fun askNotificationPermission()
    }

    /**
     * The fields are nullable because findViewById may find no view; binding uses ?. so missing
     * views are simply skipped.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageUrl: ImageView? = view.findViewById(R.id.news_detail_team_logo)
        var name: TextView? = view.findViewById(R.id.news_detail_team_name)
        var fav: ImageView? = view.findViewById(R.id.news_detail_team_fav)
        var favContainer: View? = view.findViewById(R.id.news_detail_team_fav_container)
    }
}
