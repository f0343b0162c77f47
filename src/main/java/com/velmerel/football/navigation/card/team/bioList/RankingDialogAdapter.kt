/*
 * Binds a list of RankingTeam entries into ranking_dialog_adapter_cell rows, showing each team's
 * name, country or flag, rank, points, evolution and a favorite star. setRankingList supplies both
 * the list and the id of the row to highlight, then forces a full rebind. onBindViewHolder reads
 * that shared state and attaches click and long-press handlers that toggle favorites through
 * Favoris and post FavEventNotification on the default EventBus. On Android 13 and later, when
 * notification permission is missing, it asks the optional mListener to request it.
 */
package com.velmerel.football.navigation.card.team.bioList

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.security.AccessController

import org.greenrobot.eventbus.EventBus

class RankingDialogAdapter(sportId: Int) : RecyclerView.Adapter<RankingDialogAdapter.ViewHolder>() {
    /**
     * Null until setRankingList is called, and getItemCount reports 0 while it is null.
     */
    private var mRankingList: List<RankingTeam>? = null
    private val mSportId: Int
    /**
     * Compared with each team id to choose the highlighted background. The default of 0 is kept
     * until setRankingList runs.
     */
    private var mPlayerId = 0
    var mListener: Listener? = null

    init {
        Tracker.log("RankingDialogAdapter")
        mSportId = sportId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_dialog_adapter_cell, parent, false)
        return ViewHolder(view)
    }

    /**
     * Locals start empty or 0, so a missing entry renders with blank rank and points and no
     * favorite handlers. Holders are recycled, so each branch sets view state explicitly rather
     * than relying on earlier values.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val rank: String
        val points: String
        var evolution = 0
        var teamId = 0
        var teamName: String? = null
        // Guards against a null list, an out-of-range position and a null entry before reading the
        // row.
        if (mRankingList != null && position < mRankingList!!.size && mRankingList!![position] != null) {
            val rankingTeam: RankingTeam? = mRankingList!![position]
            if (rankingTeam?.team != null) {
                val team: Team = rankingTeam.team!!
                teamId = team.id
                teamName = team.name
                // For example, with mPlayerId 12, the team whose id is 12 gets
                // colorBackgroundSelected and every other row gets colorBackground.
                if (teamId == mPlayerId) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorBackgroundSelected))
                } else {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorBackground))
                }
                if (holder.country != null) {
                    // The nation text wins over the country object's name, and the label is
                    // cleared when neither is present.
                    if (team.nation != null) {
                        holder.country?.text = team.nation
                    } else if (team.country != null) {
                        holder.country?.text = team.country!!.name
                    } else {
                        holder.country?.text = ""
                    }
                }
                if (holder.countryPicture != null) {
                    // The flag follows the same preference as the label: nationFlag first, then
                    // the country's imageURL.
                    if (team.nationFlag != null) {
                        Picasso.get().load(ImageHelper.getCountryImageURL(team.nationFlag)).into(holder.countryPicture)
                    } else if (team.country != null) {
                        Picasso.get().load(ImageHelper.getCountryImageURL(team.country!!.imageURL)).into(holder.countryPicture)
                    } else {
                        holder.countryPicture?.setImageDrawable(null)
                    }
                }
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.colorBackground))
                holder.country?.text = ""
                // Cancelling the pending Picasso request keeps a slow load for this recycled
                // view's earlier row from filling the cleared image.
                holder.countryPicture?.let { Picasso.get().cancelRequest(it); it.setImageDrawable(null) }
            }
            // rank1 becomes the position text, rank2 the points and rank3 the evolution as an Int.
            // Missing parts fall back to "" or 0.
            if (rankingTeam?.ranks != null) {
                rank = if (rankingTeam.ranks!!.rank1 != null) rankingTeam.ranks!!.rank1!! else ""
                points = if (rankingTeam.ranks!!.rank2 != null) rankingTeam.ranks!!.rank2!! else ""
                evolution = if (rankingTeam.ranks!!.rank3 != null) {
                    rankingTeam.ranks!!.rank3!!.toInt()
                } else {
                    0
                }
            } else {
                rank = ""
                points = ""
            }
        } else {
            rank = ""
            points = ""
        }
        if (holder.name != null) {
            holder.name?.text = teamName
        }
        if (holder.position_2 != null) {
            holder.position_2?.text = rank
        }
        if (holder.points != null) {
            holder.points?.text = points
        }
        // Evolution 3 shows "+3" in colorLive, -2 shows "-2" in red, and 0 clears the text.
        if (holder.evolution != null) {
            if (evolution > 0) {
                holder.evolution?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.evolution?.text = "+$evolution"
            } else if (evolution < 0) {
                holder.evolution?.setTextColor(Color.RED)
                holder.evolution?.text = evolution.toString()
            } else {
                holder.evolution?.text = null
            }
        }
        if (holder.favContainer != null) {
            // Handlers are attached only for a real team id. Otherwise both are removed, so a
            // recycled holder cannot act on the previous row's team.
            if (teamId != 0) {
                // Captured copies fix this row's id and name inside the listeners.
                val idTeam: Int = teamId
                val name: String? = teamName
                // On a long press, a team that is already a favorite only posts a
                // FavEventNotification with its id and name. Any other team is toggled, and the
                // same event is posted once it is added. The name must be non-null here because of
                // the !! on it. Returning true consumes the long press.
                holder.favContainer?.setOnLongClickListener { view: View ->
                    if (Favoris.isTeamFavoris(view.context, mSportId, idTeam)) {
                        val bus = EventBus.getDefault()
                        bus.post(FavEventNotification(true, idTeam, name!!, "", 704))
                    } else {
                        Favoris.toggleTeam(view.context, mSportId, idTeam, object : Favoris.FavoriteListener {
                            override fun add() {
                                // Below Android 13 no runtime notification permission exists, so
                                // adding proceeds. Otherwise POST_NOTIFICATIONS must be granted,
                                // and if it is not, the star stays unchanged and mListener is
                                // asked to request it.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                        || ContextCompat.checkSelfPermission(view.context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                    if (holder.fav != null) {
                                        holder.fav?.setImageResource(R.drawable.star_full)
                                    }
                                    val bus = EventBus.getDefault()
                                    bus.post(FavEventNotification(true, idTeam, name!!, "", 704))

                                } else {
                                    mListener?.askNotificationPermission()
                                }
                            }

                            override fun remove() {
                                if (holder.fav != null) {
                                    holder.fav?.setImageResource(R.drawable.star_empty_dark)
                                }

                                // On removal, the team id key is also deleted from the
                                // "pref_single_f_t" preferences.
                                val lastTeamPref = holder.itemView.context.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                                lastTeamPref.edit().remove(idTeam.toString()).apply()
                            }

                            override fun error(message: String) {
                                Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                            }
                        })
                    }
                    true
                }
                // A plain click first posts a FavEventNotification carrying false and empty
                // values, then toggles the favorite. A successful add here only fills the star and
                // posts no team-specific event.
                holder.favContainer?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val bus = EventBus.getDefault()
                        bus.post(FavEventNotification(false, 0, "", "", 0))
                        Favoris.toggleTeam(holder.itemView.context, mSportId, idTeam, object : Favoris.FavoriteListener {
                            override fun add() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                        || ContextCompat.checkSelfPermission(holder.itemView.context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                    if (holder.fav != null) {
                                        holder.fav?.setImageResource(R.drawable.star_full)
                                    }
                                } else {
                                    mListener?.askNotificationPermission()
                                }
                            }

                            override fun remove() {
                                if (holder.fav != null) {
                                    holder.fav?.setImageResource(R.drawable.star_empty_dark)
                                }
                            }

                            override fun error(message: String) {
                                if (AccessController.getContext() != null) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }
                })
            } else {
                holder.favContainer?.setOnClickListener(null)
                holder.favContainer?.setOnLongClickListener(null)
            }
        }
        // The star is re-read from Favoris on every bind, so recycled rows show the stored state.
        // Rows with team id 0 always show the empty star.
        if (holder.fav != null) {
            if (teamId != 0 && Favoris.isTeamFavoris(holder.itemView.context, mSportId, teamId)) {
                holder.fav?.setImageResource(R.drawable.star_full)
            } else {
                holder.fav?.setImageResource(R.drawable.star_empty_dark)
            }
        }
    }

    override fun getItemCount(): Int {
        var count = 0
        if (mRankingList != null) {
            count = mRankingList!!.size
        }
        return count
    }

    /**
     * Replaces the list and the highlighted id together. notifyDataSetChanged then rebinds every
     * row, so highlights and stars refresh.
     */
    fun setRankingList(rankingList: List<RankingTeam>?, playerId: Int) {
        mRankingList = rankingList
        mPlayerId = playerId
        this.notifyDataSetChanged()
    }

    /**
     * askNotificationPermission is called when a favorite is added on Android 13 or later without
     * notification permission.
     */
    interface Listener {
        fun onTeamSelected(team: Team?)
        fun askNotificationPermission()
    }

    /**
     * Views are looked up once per holder. findViewById returns null for any id missing from the
     * layout, which is why binding checks each view before use.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var favContainer: View? = null
        var fav: ImageView? = null
        /**
         * The JVM-visible setter for this property is named setPosition.
         */
        @set:JvmName("setPosition")
        var position_2: TextView? = null
        var name: TextView? = null
        var points: TextView? = null
        var evolution: TextView? = null
        var countryPicture: ImageView? = null
        var country: TextView? = null

        init {
            favContainer = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav_container)
            fav = itemView.findViewById<ImageView>(R.id.ranking_competition_list_tennis_ranking_cell_fav)
            position_2 = itemView.findViewById<TextView>(R.id.ranking_competition_list_tennis_ranking_cell_position)
            name = itemView.findViewById<TextView>(R.id.ranking_competition_list_tennis_ranking_cell_name)
            countryPicture = itemView.findViewById<ImageView>(R.id.ranking_competition_list_tennis_ranking_cell_country_picture)
            country = itemView.findViewById<TextView>(R.id.ranking_competition_list_tennis_ranking_cell_country)
            points = itemView.findViewById<TextView>(R.id.ranking_competition_list_tennis_ranking_cell_points)
            evolution = itemView.findViewById<TextView>(R.id.ranking_competition_list_tennis_ranking_cell_evolution)
        }
    }

    companion object {
        private var KEY_POSITION = 1
        private var KEY_POINTS = 2
        private var KEY_EVOLUTION = 3
    }
}
