/*
 * Filters one mixed list of team, player and competition search results by a case-insensitive
 * substring query and shows them in one RecyclerView with a cell layout per kind. setSearch and
 * setList store their input and call calculate, which rebuilds mDataToShowList, expands each
 * matching competition into one row per competition detail, sorts the rows by name and notifies
 * the view. getItemViewType maps each row to a view type; onCreateViewHolder inflates the matching
 * cell with the holder class of the single-kind adapter, and onBindViewHolder sends it to a
 * binder. Each binder bolds the first match of the query, loads images with Picasso and wires
 * click and favourite-star handlers; team and player clicks go to listeners that may be null.
 */
package com.velmerel.football.navigation.menu.search

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * No row appears until both the source list and a non-null query are set, because calculate adds
 * nothing while either is null.
 */
class SearchAllAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Rows that positions index into, rebuilt from scratch by each calculate; competition rows are
     * new SearchData objects created there, not entries of mDataList.
     */
    private val mDataToShowList = ArrayList<SearchData>()
    /**
     * Rows exist only after calculate ran with a non-null query, so the binders' !! on this field
     * holds as long as the query is changed only through setSearch.
     */
    private var mSearch: String? = null
    /**
     * Source list as given to setList; while it is null getItemCount reports zero.
     */
    private var mDataList: List<SearchData>? = null
    /**
     * Optional; when null, tapping a player row does nothing.
     */
    private var mPlayerListener: SearchPlayerAdapter.Listener? = null
    private var mTeamListener: SearchTeamAdapter.Listener? = null

    companion object {

        /**
         * View type codes from getItemViewType; create and bind treat every code other than
         * TEAM_DATA and PLAYER_DATA as a competition cell.
         */
        private const val TEAM_DATA = 0x00;
        private const val PLAYER_DATA = 0x01;
        private const val COMPETITION_DATA = 0x02

    }

    /**
     * The holder classes belong to the single-kind adapters, so each inflated layout must contain
     * the views those holders look up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: ViewHolder
        when (viewType) {
            TEAM_DATA -> {
                val view = inflater.inflate(R.layout.search_team_cell, parent, false)
                viewHolder = SearchTeamAdapter.ViewHolder(view)
            }
            PLAYER_DATA -> {
                val view = inflater.inflate(R.layout.search_player_cell, parent, false)
                viewHolder = SearchPlayerAdapter.ViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.seach_competition_cell, parent, false)
                viewHolder = SearchCompetitionAdapter.ViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * The cast matches the holder because RecyclerView only binds a holder to positions whose view
     * type equals the one it was created for.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TEAM_DATA -> onBindViewTeamHolder(holder as SearchTeamAdapter.ViewHolder, position)
            PLAYER_DATA -> onBindViewPlayerHolder(holder as SearchPlayerAdapter.ViewHolder, position)
            else -> onBindViewCompetitionHolder(holder as SearchCompetitionAdapter.ViewHolder, position)
        }
    }

    override fun getItemCount(): Int {
        return if (mDataList == null) 0 else mDataToShowList.size
    }

    /**
     * calculate only adds TEAM, PLAYER and COMPETITION rows, so -1 is not reached from its output;
     * if it were, it would get the competition cell.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataToShowList[position].type == SearchAllFragment.Type.TEAM) {
            return TEAM_DATA
        } else if (mDataToShowList[position].type == SearchAllFragment.Type.PLAYER) {
            return PLAYER_DATA
        } else if (mDataToShowList[position].type == SearchAllFragment.Type.COMPETITION) {
            return COMPETITION_DATA
        }
        return -1
    }

    /**
     * Displays translatedName when present, otherwise name, even though calculate may have matched
     * the query on the other one.
     */
    private fun onBindViewTeamHolder(holder: SearchTeamAdapter.ViewHolder, position: Int) {
        val team = mDataToShowList[position].team

        if (team != null) {
            holder.type?.visibility = View.VISIBLE
            holder.type?.text = holder.itemView.context.resources.getString(R.string.SEARCH_TEAMS)
            holder.type?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_cell_search_green)

            // Bold the part of the name that matches the search
            if (team.translatedName != null) {


                // Index of the first case-insensitive match, e.g. name "Real Madrid" and query
                // "mad" give 5, so characters 5 to 8 are bolded.
                val searchIndex = team.translatedName!!
                        .toLowerCase(Locale.getDefault())
                        .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
                val spannableString = SpannableString(team.translatedName)
                // If the displayed name is not the one that matched, indexOf returns -1 and the
                // name is shown without bold.
                if (searchIndex >= 0)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), searchIndex, searchIndex + mSearch!!.length, 0)
                holder.name?.text = spannableString

            } else if (team.name != null) {


                val searchIndex = team.name!!
                        .toLowerCase(Locale.getDefault())
                        .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
                val spannableString = SpannableString(team.name)
                if (searchIndex >= 0)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), searchIndex, searchIndex + mSearch!!.length, 0)
                holder.name?.text = spannableString
            }

            // Tennis rows show the player-style image and a nation flag instead of the club logo;
            // the other branch resets these views because cells are recycled between sports' rows.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                holder.mCountryFlagTennis?.visibility = View.VISIBLE
                holder.logo?.visibility = View.GONE
                holder.mTennisImg?.visibility = View.VISIBLE

                // Uses nation when it is non-empty, otherwise the country name.
                holder.country?.text = if (TextUtils.isEmpty(team.nation)) team.country?.name else team.nation

                if (team.imageURL != null) {
                    Picasso.get()
                            .load(ImageHelper.getTeamImageURL(team.imageURL, ServiceConfig.sportId))
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.mTennisImg)
                } else {
                    holder.mTennisImg?.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, ImageHelper.defaultIconBySport()))
                }

                // The flag view was made visible above and is hidden again when there is no flag
                // to load.
                if (!TextUtils.isEmpty(team.nationFlag)) {
                    Picasso.get()
                            .load(ImageHelper.getCountryImageURL(team.nationFlag))
                            .into(holder.mCountryFlagTennis)
                } else {
                    holder.mCountryFlagTennis?.visibility = View.GONE
                }
            } else {
                holder.mCountryFlagTennis?.visibility = View.GONE
                holder.logo?.visibility = View.VISIBLE
                holder.mTennisImg?.visibility = View.GONE

                holder.country?.text = team.country?.name
                if (team.imageURL != null) {
                    Picasso.get()
                            .load(ImageHelper.getTeamImageURL(team.imageURL, ServiceConfig.sportId))
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.logo)
                } else {
                    holder.logo?.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, ImageHelper.defaultIconBySport()))
                }
            }



            // Reassigned on every bind so a recycled cell opens the team it now shows; the
            // listener field is read at click time.
            holder.itemView.setOnClickListener { _ ->
                mTeamListener?.onTeamClicked(team)
            }

            // Initial star reflects the stored favourite state for the current sport and team id.
            if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, team.id)) {
                holder.fav?.setImageResource(R.drawable.star_full)
            } else {
                holder.fav?.setImageResource(R.drawable.ic_star_outline)
            }

            // The toggle reports back through add, remove or error, and only this holder's star or
            // a toast is updated.
            holder.favContainer?.setOnClickListener {
                Favoris.toggleTeam(holder.itemView.context, ServiceConfig.sportId, team.id, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.fav?.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.fav?.setImageResource(R.drawable.ic_star_outline)
                    }

                    override fun error(message: String) {
                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }

                })
            }
        }

    }


    /**
     * Prefers nameFullName when non-empty; the filter in calculate checks name and fullName
     * instead.
     */
    private fun onBindViewPlayerHolder(holder: SearchPlayerAdapter.ViewHolder, position: Int) {
        val player = mDataToShowList[position].player

        if (player != null) {
            holder.type?.visibility = View.VISIBLE
            holder.type?.text = holder.itemView.context.resources.getString(R.string.SEARCH_PLAYER)
            holder.type?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_cell_search_blue)

            if (player.nameFullName != null && player.nameFullName != "") {


                val searchIndex = player.nameFullName!!
                        .toLowerCase(Locale.getDefault())
                        .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
                val spannableString = SpannableString(player.nameFullName)
                if (searchIndex >= 0)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), searchIndex, searchIndex + mSearch!!.length, 0)
                holder.name?.text = spannableString

            } else if (player.name != null) {


                val searchIndex = player.name!!
                        .toLowerCase(Locale.getDefault())
                        .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
                val spannableString = SpannableString(player.name)
                if (searchIndex >= 0)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), searchIndex, searchIndex + mSearch!!.length, 0)
                holder.name?.text = spannableString
            }

            // Without an image name the default player drawable is loaded through Picasso into the
            // same view.
            if (player.imageName != null && !Strings.isNullOrEmpty(player.imageName)) {
                holder.playerImage?.visibility = View.VISIBLE
                Picasso.get()
                        .load(ImageHelper.getPlayerImageURL(player.imageName))
                        .fit()
                        .into(holder.playerImage)
            } else {
                Picasso.get()
                        .load(R.drawable.default_player)
                        .fit()
                        .into(holder.playerImage)
            }

            // Country text is cleared explicitly so a recycled cell does not keep the previous
            // player's country.
            if (player.country != null) {
                holder.country?.text = player.country!!.name
            } else {
                holder.country?.text = ""
            }

            // Falls back to the default country icon both when there is no country URL and when
            // the load fails.
            if (player.country != null && player.country!!.imageURL != null) {
                Picasso.get()
                        .load(ImageHelper.getCountryImageURL(player.country!!.imageURL))
                        .error(R.drawable.icon_country_default)
                        .into(holder.countryImage)
            } else {
                Picasso.get()
                        .load(R.drawable.icon_country_default)
                        .into(holder.countryImage)
            }

            holder.itemView.setOnClickListener { _ ->
                mPlayerListener?.onPlayerClicked(player)
            }
        }

    }


    /**
     * COMPETITION rows are only created in calculate with competitionDetail set, which the !!
     * below depends on.
     */
    private fun onBindViewCompetitionHolder(holder: SearchCompetitionAdapter.ViewHolder, position: Int) {
        val competitionDetail = mDataToShowList[position].competitionDetail

        holder.type?.visibility = View.VISIBLE
        holder.type?.text = holder.itemView.context.resources.getString(R.string.SEARCH_COMPETITION)
        holder.type?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_cell_search_red)

        // With competitionName "Champions League" and name "Group A" this gives "Champions League
        // - Group A"; equal names give just name, and a null in either gives an empty string.
        val name: String = if (competitionDetail!!.name != null && competitionDetail.competitionName != null)
            if (competitionDetail.name != competitionDetail.competitionName) competitionDetail.competitionName + " - " + competitionDetail.name
            else (competitionDetail.name ?: "")
        else
            ""

        // The bold match is searched in the combined display string, not in the detail name the
        // row was sorted by.
        val searchIndex = name
                .toLowerCase(Locale.getDefault())
                .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
        val spannableString = SpannableString(name)
        if (searchIndex >= 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), searchIndex, searchIndex + mSearch!!.length, 0)

        holder.competitionName?.text = spannableString

        // Without a country, countryName stays empty, the country label is not set, and the image
        // load below still runs with the initial value.
        var countryName: String = ""
        var countryImg: String? = ""

        if (competitionDetail.country != null) {
            countryName = competitionDetail.country!!.name ?: ""

            val searchCountryIndex = countryName
                    .toLowerCase(Locale.getDefault())
                    .indexOf(mSearch!!.toLowerCase(Locale.getDefault()))
            val spannableCountryName = SpannableString(countryName)
            if (searchCountryIndex >= 0)
                spannableCountryName.setSpan(StyleSpan(Typeface.BOLD), searchCountryIndex, searchCountryIndex + mSearch!!.length, 0)
            holder.countryName?.text = spannableCountryName

            countryImg = competitionDetail.country!!.imageURL
        }

        // The flag is resized to 15 by 10 pixels; a failed load shows the default team icon.
        Picasso.get()
                .load(ImageHelper.getCountryImageURL(countryImg))
                .resize(15, 10)
                .error(R.drawable.icon_team_default)
                .into(holder.countryLogo)

        // Dialog title, e.g. country "England" and name "Premier League" give "England - Premier
        // League"; without a country it starts with " - ".
        val competition_name = "$countryName - $name"
        holder.itemView.setOnClickListener {
            // Casting the context requires the RecyclerView to live inside an AppCompatActivity.
            val rankingDialog = RankingDialog.newInstance(competition_name, competitionDetail, 0)
            rankingDialog.show((holder.itemView.context as AppCompatActivity).supportFragmentManager, "ranking_dial_frag")
        }

        // Competition favourites are keyed by sport id and the detail's callId.
        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, competitionDetail.callId)) {
            holder.fav?.setImageResource(R.drawable.star_full)
        } else {
            holder.fav?.setImageResource(R.drawable.ic_star_outline)
        }

        holder.favContainer?.setOnClickListener {
            Favoris.toggleCompetition(holder.itemView.context, ServiceConfig.sportId, competitionDetail.callId, object : Favoris.FavoriteListener {
                override fun add() {
                    holder.fav?.setImageResource(R.drawable.star_full)
                }

                override fun remove() {
                    holder.fav?.setImageResource(R.drawable.ic_star_outline)
                }

                override fun error(message: String) {
                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                }

            })
        }
    }


    /**
     * Each setter triggers a full recompute and a full data-set change notification.
     */
    fun setSearch(search: String?) {
        this.mSearch = search
        calculate()
    }

    fun setList(list: List<SearchData>?) {
        this.mDataList = list
        calculate()
    }

    /**
     * Runs on the calling thread; rows are added in source order and then sorted.
     */
    private fun calculate() {
        mDataToShowList.clear()
        if (mDataList != null && mSearch != null) {

            for (data in mDataList!!) {
                if (data != null) {
                    // The else-if adds a team once even when both name and translatedName match.
                    if (data.type == SearchAllFragment.Type.TEAM && data.team != null) {
                        if (data.team!!.name != null &&
                                data.team!!.name!!.toLowerCase(Locale.getDefault())
                                        .contains(mSearch!!.toLowerCase(Locale.getDefault())))
                            mDataToShowList.add(data)
                        else if (data.team!!.translatedName != null &&
                                data.team!!.translatedName!!.toLowerCase(Locale.getDefault())
                                        .contains(mSearch!!.toLowerCase(Locale.getDefault())))
                            mDataToShowList.add(data)
                    }
                    // Player rows are matched on name first, then fullName, and are also added
                    // once at most.
                    if (data.type == SearchAllFragment.Type.PLAYER && data.player != null) {
                        if (data.player!!.name != null &&
                                data.player!!.name!!.toLowerCase(Locale.getDefault())
                                        .contains(mSearch!!.toLowerCase(Locale.getDefault())))
                            mDataToShowList.add(data)
                        else if (data.player!!.fullName != null &&
                                data.player!!.fullName!!.toLowerCase(Locale.getDefault())
                                        .contains(mSearch!!.toLowerCase(Locale.getDefault())))
                            mDataToShowList.add(data)
                    }
                    // A matching competition adds one entry per detail of each of its seasons
                    if (data.type == SearchAllFragment.Type.COMPETITION && data.country != null) {
                        // Expects a competition entry's country to have non-null competitions, and
                        // matching competitions to have non-null season and detail lists, since
                        // all are unwrapped with !!.
                        for (competition in data.country?.competitions!!) {
                            if (competition.name != null &&
                                    competition.name!!.toLowerCase(Locale.getDefault())
                                            .contains(mSearch!!.toLowerCase(Locale.getDefault()))) {
                                for (season in competition.seasonList!!) {
                                    for (competitionDetail in season.competitionDetailList!!) {
                                        // Writes the country onto the detail object taken from the
                                        // source list, so the change persists on those objects;
                                        // the competition binder reads its name and flag from it.
                                        competitionDetail.country = data.country
                                        // The new row is named after the detail's name, which the
                                        // sort below uses.
                                        val competitionData = SearchData(competitionDetail.name, SearchAllFragment.Type.COMPETITION)
                                        competitionData.competitionDetail = competitionDetail
                                        mDataToShowList.add(competitionData)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rows with a null name sort last: null versus "Ajax" gives 1 - 0 = 1. Other names use
        // case-sensitive String.compareTo, so "Zenit" sorts before "ajax".
        mDataToShowList.sortWith(Comparator { searchData, t1 ->
            if (searchData.name == null || t1.name == null)
                (if (searchData.name == null) 1 else 0) - (if (t1.name == null) 1 else 0)
            else
                searchData.name!!.compareTo(t1.name!!)
        })

        // Rows are rebuilt and reordered wholesale, so item-level change notifications would not
        // apply here.
        notifyDataSetChanged()
    }


    /**
     * Existing rows pick up a new listener without rebinding because their click handlers read the
     * field when tapped.
     */
    fun setPlayerListener(playerListener: SearchPlayerAdapter.Listener?) {
        mPlayerListener = playerListener
    }

    fun setTeamListener(teamListener: SearchTeamAdapter.Listener?) {
        mTeamListener = teamListener
    }
}
