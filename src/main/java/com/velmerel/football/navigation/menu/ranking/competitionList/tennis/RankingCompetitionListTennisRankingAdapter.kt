/*
 * Shows a tennis player ranking in a RecyclerView, one row per RankingTeam, with position, name,
 * country and flag, logo, points, a colored movement value and a favorite star. The list comes
 * from setRankingList or, filtered by country, from setFilteredPlayers, and each redraws every
 * row. onBindViewHolder first clears what a recycled row still shows, then fills it from the
 * entry's team and ranks. It sends row taps to the Listener, and star taps and long presses to
 * Favoris with EventBus notifications. The star's state is read from Favoris on every bind.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso
import java.security.AccessController
import org.greenrobot.eventbus.EventBus

class RankingCompetitionListTennisRankingAdapter : RecyclerView.Adapter<RankingCompetitionListTennisRankingAdapter.ViewHolder>() {

    companion object {
        private var KEY_POSITION: Int = 1
        private var KEY_POINTS: Int = 2
        private var KEY_EVOLUTION: Int = 3
    }

    /**
     * A null list gives zero rows, and a null entry gives a blank row with no click or favorite
     * actions.
     */
    private var mRankingList: List<RankingTeam?>? = null

    interface Listener {
        fun onTeamSelected(team: Team?)
    }
    /**
     * Null by default, and then row taps do nothing.
     */
    var listener: Listener? = null

    /**
     * Views are looked up once per holder, and any of them may be null if the layout lacks that
     * id, which is why binding checks each one before use.
     */
    class ViewHolder(itemView: View):
            RecyclerView.ViewHolder(itemView) {

        var favContainer: View? =  itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav_container)
        var fav : ImageView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_fav)

        var position: TextView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_position)
        var logo: ImageView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_logo)
        var name: TextView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_name)
        var countryPicture: ImageView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country_picture)
        var country: TextView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_country)
        var points: TextView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_points)
        var evolution: TextView? = itemView.findViewById(R.id.ranking_competition_list_tennis_ranking_cell_evolution)
    }

    init {
        Tracker.log("RankingCompetitionListTennisRankingAdapter")
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_competition_list_tennis_ranking_cell, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These defaults stay when the row has no team or no ranks: an id of 0 turns off favorite
        // actions, empty strings blank the text, and an evolution of 0 blanks the movement value.
        var id = 0
        var name: String? = null

        var positionValue = ""
        var pointsValue = ""
        var evolutionValue = 0

        // Holders are recycled, so old handlers, text and images are cleared first, and Picasso
        // requests are cancelled so a slow load for an earlier row cannot land in this one.
        holder.itemView.setOnClickListener(null)
        holder.country?.text = ""
        holder.countryPicture?.let { Picasso.get().cancelRequest(it) }
        holder.countryPicture?.setImageDrawable(null)
        holder.logo?.let { Picasso.get().cancelRequest(it) }
        holder.logo?.setImageDrawable(null)

        // A position past the end of the list leaves the row blank instead of failing.
        if (mRankingList != null && position < mRankingList!!.size) {
            val rankingTeam = mRankingList!![position]

            rankingTeam?.let { rankingTeamValue ->
                rankingTeamValue.team?.let { teamValue ->
                    id = teamValue.id
                    name = teamValue.name

                    // Country text prefers nation over country.name, so with nation null and
                    // country named "Spain" the row shows "Spain".
                    if (holder.country != null) {
                        if (teamValue.nation != null) {
                            holder.country?.text = teamValue.nation
                        } else if (teamValue.country != null) {
                            holder.country?.text = teamValue.country!!.name
                        } else {
                            holder.country?.text = ""
                        }
                    }

                    if (holder.countryPicture != null) {
                        // The flag uses the same order: nationFlag first, then country.imageURL,
                        // both turned into a URL by ImageHelper.getCountryImageURL.
                        if (teamValue.nationFlag != null) {
                            Picasso.get().load(ImageHelper.getCountryImageURL(teamValue.nationFlag)).into(holder.countryPicture)
                        } else if (teamValue.country != null) {
                            Picasso.get().load(ImageHelper.getCountryImageURL(teamValue.country!!.imageURL)).into(holder.countryPicture)
                        } else {
                            holder.countryPicture?.setImageDrawable(null)
                        }
                    }

                    // The closure reads listener at tap time, so a listener set after this row was
                    // bound is still used.
                    holder.itemView.setOnClickListener {
                        if (listener != null) {
                            listener!!.onTeamSelected(teamValue)
                        }
                    }

                    // If the logo fails to load or has no URL, ImageHelper.defaultIconBySport is
                    // shown instead.
                    if (holder.logo != null && holder.itemView.context != null) {
                        if (teamValue.imageURL != null) {
                            val teamLogoURL = ImageHelper.getTeamImageURL(teamValue.imageURL, 2)
                            Picasso.get()
                                    .load(teamLogoURL)
                                    .error(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        } else {
                            Picasso.get()
                                    .load(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        }
                    }
                }
                // Rows without a team get no tap handler.
                if (rankingTeamValue.team == null) {
                    holder.itemView.setOnClickListener(null)
                }

                // rank1 is shown as the position, rank2 as the points, and rank3 is parsed as a
                // whole number for the movement value, with a missing value giving "" or 0.
                rankingTeamValue.ranks?.let { ranksValue ->
                    positionValue = if (ranksValue.rank1 != null) ranksValue.rank1!! else ""
                    pointsValue = if (ranksValue.rank2 != null) ranksValue.rank2!! else ""
                    evolutionValue = if (ranksValue.rank3 != null) (ranksValue.rank3)!!.toInt() else 0
                }
            }
        }

        if (holder.name != null) {
            holder.name?.text = name
        }
        if (holder.position != null) {
            holder.position?.text = positionValue
        }
        if (holder.points != null) {
            holder.points?.text = pointsValue
        }
        // A movement of 3 shows "+3" in colorLive, -2 shows "-2" in red, and 0 clears the text.
        if (holder.evolution != null) {
            if (evolutionValue > 0) {
                holder.evolution?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.evolution?.text = "+$evolutionValue"
            } else if (evolutionValue < 0) {
                holder.evolution?.setTextColor(Color.RED)
                holder.evolution?.text = evolutionValue.toString()
            } else {
                holder.evolution?.text = null
            }
        }



        // Favoris
        if (holder.favContainer != null) {
            // Without a team id the handlers are removed, so a recycled row cannot keep a previous
            // team's favorite actions.
            if (id != 0) {
                // A long press on a team that is already a favorite only posts the notification.
                // Otherwise it toggles the team, which adds it, and posts the notification from
                // add(). Returning true uses up the long press, so no click follows it.
                holder.favContainer?.setOnLongClickListener { v: View ->
                    if (Favoris.isTeamFavoris(v.context, ServiceConfig.sportId, id)) {
                        EventBus.getDefault().post(FavEventNotification(true, id, name ?: "", "", 704))
                    } else {
                        Favoris.toggleTeam(v.context, ServiceConfig.sportId, id, object : Favoris.FavoriteListener{
                            override fun add() {
                                if (holder.fav != null) {
                                    holder.fav?.setImageResource(R.drawable.star_full)
                                }
                                EventBus.getDefault().post(FavEventNotification(true, id, name ?: "", "", 704))
                            }

                            override fun remove() {
                                if (holder.fav != null) {
                                    holder.fav?.setImageResource(R.drawable.star_empty_dark)
                                }
                                // When the team is removed, its id key is also deleted from the
                                // private "pref_single_f_t" preferences.
                                val pref: SharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                                pref.edit().remove(id.toString()).apply()
                            }

                            override fun error(message: String) {
                                Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                            }
                        })
                    }
                    true
                }
                // A tap first posts an empty notification with false and zeros, then toggles the
                // team, and the star changes only after Favoris calls add() or remove().
                holder.favContainer?.setOnClickListener {
                    EventBus.getDefault().post(FavEventNotification(false, 0, "", "", 0))
                    Favoris.toggleTeam(holder.itemView.context, ServiceConfig.sportId, id, object : Favoris.FavoriteListener{
                        override fun add() {
                            if (holder.fav != null) {
                                holder.fav?.setImageResource(R.drawable.star_full)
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
            } else {
                holder.favContainer?.setOnClickListener(null)
                holder.favContainer?.setOnLongClickListener(null)

            }
        }
        // This sets the star as it is when the row is bound, and a row with id 0 always shows the
        // empty star.
        if (holder.fav != null) {
            if (id != 0 && Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, id)) {
                holder.fav?.setImageResource(R.drawable.star_full)
            } else {
                holder.fav?.setImageResource(R.drawable.star_empty_dark)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mRankingList != null) mRankingList!!.size else 0
    }

    /**
     * The list is stored as given, not copied, and every row is redrawn.
     */
    fun setRankingList(rankingList: List<RankingTeam?>?) {
        this.mRankingList = rankingList
        notifyDataSetChanged()
    }

    /**
     * Keeps only players whose team has a country with a non-empty name and an id equal to
     * countryId. For example, with countryId 5 and players from countries 5, 7 and none, only the
     * first is kept.
     */
    fun setFilteredPlayers(rankingList: List<RankingTeam?>?, countryId: Int) {
        val filteredList = ArrayList<RankingTeam?>()
        // The new list is assigned while still empty and filled in place, and a null or empty
        // input leaves zero rows.
        mRankingList = filteredList

        rankingList?.let {
            if (!it.isEmpty()) {
                for (player in it) {
                    if (player?.team?.country != null &&
                            !TextUtils.isEmpty(player.team?.country!!.name) &&
                            player.team?.country!!.id == countryId) {
                        filteredList.add(player)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

}
