/*
 * Shows a RecyclerView list of favourite competitions followed by countries. The first mTopCountry
 * countries form a top group, and the next country opens a second group styled as the "all
 * competitions" header. getItemViewType maps each position to one of eleven view types.
 * onCreateViewHolder inflates a card-shaped outer layout for that type and puts an inner cell into
 * its card_cell_container, and ViewHolder then looks up that inner cell's views. onBindViewHolder
 * fills the cell from mCompetitionDataFavList for the first positions, and from mCountryList at
 * position minus the favourite count for the rest. The list setters do not refresh the view, so
 * callers must notify after changing data or mTopCountry.
 */
package com.velmerel.football.navigation.menu.ranking.countryList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.competition.AllRankingDialog
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionData
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

/**
 * mContext is only read in getItemViewType, to decide whether the first top country uses the
 * custom layout; a null context always selects the non-custom top layouts.
 */
open class RankingCountryListAdapter(private val mContext: Context?) : RecyclerView.Adapter<RankingCountryListAdapter.ViewHolder>() {

    /**
     * Compared by reference (===) in onBindViewHolder, so the selected item must be the same
     * instance held in mCountryList, not an equal copy.
     */
    var mCountrySelected: Country? = null
    var mCountryList: List<Country>? = null
    /**
     * Mutable because un-favouriting a competition in onBindViewHolder removes its entry here; the
     * adapter holds the caller's list, so the caller's list shrinks too.
     */
    var mCompetitionDataFavList: MutableList<CompetitionData>? = null
    var mOnCountryClickListener: OnCountryClickListener? = null
    /**
     * Count of leading countries in the top group; 0 disables grouping, and every country row then
     * gets TYPE_COUNTRY_BOTTOM from getItemViewType.
     */
    var mTopCountry: Int = 0

    init {
        Tracker.log("RankingCountryListAdapter")
    }

    /**
     * Holds views for either a competition cell or a country cell; the fields of the other kind
     * stay null. viewType is kept so onBindViewHolder can branch on it instead of recomputing it
     * from the position.
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var context: Context? = null
        var viewType: Int? = null

        var countryFlag: ImageView? = null
        var countryName: TextView? = null
        var countryCompetitionsNames: TextView? = null

        var competitionFlag: ImageView? = null
        var competitionName: TextView? = null
        var competitionFavorisContainer: View? = null
        var competitionFavoris: ImageView? = null

        init {
            context = itemView.context
            this.viewType = viewType

            // The view IDs belong to the inner cell layouts that onCreateViewHolder adds into the
            // card container, so the two branches must match the types that received each inner
            // layout there.
            when (this.viewType) {
                TYPE_COMPETITION_TOP, TYPE_COMPETITION_TOP_SOLO, TYPE_COMPETITION_MIDDLE, TYPE_COMPETITION_BOTTOM -> {
                    competitionFlag = itemView.findViewById(R.id.ranking_favorite_competition_list_cell_flag)
                    competitionName = itemView.findViewById(R.id.ranking_favorite_competition_list_cell_name)
                    competitionFavorisContainer =
                        itemView.findViewById(R.id.ranking_favorite_competition_list_cell_favoris_container)
                    competitionFavoris = itemView.findViewById(R.id.ranking_favorite_competition_list_cell_favoris)
                }
                TYPE_COUNTRY_TOP_TOP_COUNTRY, TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO, TYPE_TOP_COUNTRY_CUSTOM, TYPE_TOP_COUNTRY_CUSTOM_SOLO, TYPE_COUNTRY_TOP_ALL_COMPETITIONS, TYPE_COUNTRY_MIDDLE, TYPE_COUNTRY_BOTTOM -> {
                    countryFlag = itemView.findViewById(R.id.settings_country_list_cell_flag)
                    countryName = itemView.findViewById(R.id.settings_country_list_cell_country_name)
                    countryCompetitionsNames = itemView.findViewById(R.id.settings_country_list_cell_competitions)
                }
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        var v: View? = null

        // Picks only the card shape (top, solo, middle, bottom) for the type; the competition and
        // country middle types share card_cell_middle, and both bottom types share
        // card_cell_bottom.
        when (viewType) {
            TYPE_COMPETITION_TOP ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_ranking_top_competition, parent, false)
            TYPE_COMPETITION_TOP_SOLO ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_ranking_top_competition_solo, parent, false)
            TYPE_COMPETITION_MIDDLE -> v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
            TYPE_COMPETITION_BOTTOM -> v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
            TYPE_COUNTRY_TOP_TOP_COUNTRY ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_ranking_top_top_country, parent, false)
            TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_ranking_top_top_country_solo, parent, false)
            TYPE_TOP_COUNTRY_CUSTOM ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top_country_custom, parent, false)
            TYPE_TOP_COUNTRY_CUSTOM_SOLO ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top_country_custom_solo, parent, false)
            TYPE_COUNTRY_TOP_ALL_COMPETITIONS ->
                // create a new view
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_ranking_top_all_competitions, parent, false)
            TYPE_COUNTRY_MIDDLE -> v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
            TYPE_COUNTRY_BOTTOM -> v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
        }

        // v stays null only for a type outside the eleven constants, in which case the v!! below
        // throws.
        if (v != null) {
            // Every card layout above must contain a FrameLayout with id card_cell_container, or
            // this cast fails.
            val mCardCellContainer = v.findViewById<View>(R.id.card_cell_container) as FrameLayout

            // Country types, in both branches, get ranking_country_list_cell and all competition
            // types fall to else; the inner cell is inflated against parent for layout params but
            // not attached, then added to the container.
            when (viewType) {
                TYPE_COUNTRY_TOP_TOP_COUNTRY, TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO, TYPE_TOP_COUNTRY_CUSTOM, TYPE_TOP_COUNTRY_CUSTOM_SOLO -> {
                    val rankingCountryListCell = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ranking_country_list_cell, parent, false)
                    mCardCellContainer.addView(rankingCountryListCell)
                }
                TYPE_COUNTRY_TOP_ALL_COMPETITIONS, TYPE_COUNTRY_MIDDLE, TYPE_COUNTRY_BOTTOM -> {
                    val rankingCountryListCell2 = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ranking_country_list_cell, parent, false)
                    mCardCellContainer.addView(rankingCountryListCell2)
                }
                else -> {
                    val favoriteCompetitionListCell = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ranking_favorite_competition_list_cell, parent, false)
                    mCardCellContainer.addView(favoriteCompetitionListCell)
                }
            }
        }

        return ViewHolder(v!!, viewType)
    }

    /**
     * Example: with 2 favourites, mTopCountry 3 and 10 countries (itemCount 12), position 0 is
     * TOP, 1 BOTTOM, 2 top-top, 3 MIDDLE, 4 BOTTOM, 5 ALL_COMPETITIONS, 6 to 10 MIDDLE and 11
     * BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        val numberOfItems = itemCount

        val numberTotalCompetitionFav = if (mCompetitionDataFavList != null) mCompetitionDataFavList!!.size else 0

        if (position < numberTotalCompetitionFav) {
            // A lone favourite is both first and last, so it gets the solo type; with two or more,
            // the last one is BOTTOM and the rest are MIDDLE.
            return if (position == 0)
                if (numberTotalCompetitionFav == 1) TYPE_COMPETITION_TOP_SOLO else TYPE_COMPETITION_TOP
            else if (position + 1 == numberTotalCompetitionFav) TYPE_COMPETITION_BOTTOM else TYPE_COMPETITION_MIDDLE
        }

        // Position minus the favourite count is the index into mCountryList, which is the same
        // offset onBindViewHolder uses.
        if (mTopCountry != 0) {
            // Offsets below mTopCountry are in the top group. Its first cell is custom only when
            // the context is non-null, the user's country list is non-empty and
            // hasCustomCountryList is true. It is solo when mTopCountry is 1, because that cell
            // then also ends the group.
            if (position - numberTotalCompetitionFav < mTopCountry) {
                // top countries
                return if (position - numberTotalCompetitionFav == 0)
                // top top country
                    if (mContext != null && Parameters.getMyCountryList(mContext).isNotEmpty() && Parameters.hasCustomCountryList(
                            mContext
                        ))
                        if (mTopCountry == 1) TYPE_TOP_COUNTRY_CUSTOM_SOLO else TYPE_TOP_COUNTRY_CUSTOM
                    else
                        if (mTopCountry == 1) TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO else TYPE_COUNTRY_TOP_TOP_COUNTRY
                else if (position - numberTotalCompetitionFav == mTopCountry - 1) TYPE_COUNTRY_BOTTOM else TYPE_COUNTRY_MIDDLE
            } else {
                // countries
                return if (position - numberTotalCompetitionFav == mTopCountry)
                // top all competitions
                    TYPE_COUNTRY_TOP_ALL_COMPETITIONS
                else if (position + 1 == numberOfItems) TYPE_COUNTRY_BOTTOM else TYPE_COUNTRY_MIDDLE
            }
        }

        // Reached only when mTopCountry is 0 and the position is past the favourites.
        return TYPE_COUNTRY_BOTTOM
    }

    /**
     * Branches on the type stored in the holder; the position is used only to index the data
     * lists.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        when (holder.viewType) {
            TYPE_COMPETITION_TOP, TYPE_COMPETITION_TOP_SOLO, TYPE_COMPETITION_MIDDLE, TYPE_COMPETITION_BOTTOM -> {

                // Favourites occupy positions 0 to size-1, so the position indexes this list
                // directly.
                val competitionData = mCompetitionDataFavList!![position]
                val competitionName = UIHelper.createCompetitionName(competitionData.competitionName)
                val competitionFlag = competitionData.countryImageURL

                // Resets a recycled holder to the placeholder before the asynchronous Picasso
                // load, so the previous row's flag is not shown meanwhile; the same drawable is
                // used if the load fails.
                holder.competitionFlag!!.setImageDrawable(
                        ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.icon_team_default_grey
                        )
                )
                Picasso.get()
                        .load(ImageHelper.getCountryImageURL(competitionFlag))
                        .error(R.drawable.icon_team_default_grey)
                        .into(holder.competitionFlag)

                holder.competitionName!!.text = competitionName

                // A null callID is looked up as 0, the same key used when toggling below.
                if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, competitionData.callID ?: 0))
                    holder.competitionFavoris!!.setImageResource(R.drawable.star_full)
                else
                    holder.competitionFavoris!!.setImageResource(R.drawable.star_empty_dark)

                // Re-registered on every bind so the listener captures the competition now shown
                // in this recycled holder.
                holder.competitionFavorisContainer!!.setOnClickListener { v ->
                    Favoris.toggleCompetition(v.context, ServiceConfig.sportId, competitionData.callID ?: 0,
                        object : Favoris.FavoriteListener {
                            override fun add() {
                                holder.competitionFavoris!!.setImageResource(R.drawable.star_full)
                            }

                            // Removing a favourite also deletes its entry from the pref_single_f_c
                            // preferences, keyed by the callID string. It then drops the item from
                            // the list and rebinds everything, because every later position shifts
                            // and the neighbouring rows' top, middle and bottom types change.
                            override fun remove() {
                                holder.competitionFavoris!!.setImageResource(R.drawable.star_empty_dark)

                                holder.itemView.context.getSharedPreferences(
                                    "pref_single_f_c",
                                    Context.MODE_PRIVATE
                                ).edit()
                                    .remove(competitionData.callID.toString())
                                    .apply()

                                mCompetitionDataFavList!!.remove(competitionData)
                                notifyDataSetChanged() // refresh list
                            }

                            override fun error(message: String) {
                                Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                            }
                        })
                }

                // The cast requires the item view's context to be an AppCompatActivity, otherwise
                // a ClassCastException is thrown. Exactly one detail opens RankingDialog, more
                // than one opens AllRankingDialog, and a null or empty list does nothing.
                holder.itemView.setOnClickListener {
                    val context = holder.itemView.context as AppCompatActivity
                    val fragmentManager = context.supportFragmentManager

                    // call the ranking dialog
                    if (competitionData.competitionDetailList != null && competitionData.competitionDetailList!!.size == 1) {
                        val competitionDetail = competitionData.competitionDetailList!![0]

                        val title = competitionData.countryName + " - " + competitionName
                        val fragRanking =
                            fragmentManager.findFragmentByTag("ranking_dial_frag")
                        // The tag lookup keeps repeated taps from stacking a second dialog while
                        // one is already shown.
                        if (fragRanking == null)
                            RankingDialog.newInstance(title, competitionDetail, 0)
                                .show(fragmentManager, "ranking_dial_frag")
                    } else if (competitionData.competitionDetailList != null && competitionData.competitionDetailList!!.size > 1) {
                        // Copied into an ArrayList because AllRankingDialog.newInstance takes that
                        // type.
                        val competitionDetailList: ArrayList<CompetitionDetail> =
                            ArrayList(competitionData.competitionDetailList!!)
                        val title = competitionData.countryName + " - " + competitionName
                        val fragRanking =
                            fragmentManager.findFragmentByTag(AllRankingDialog.TAG)
                        if (fragRanking == null)
                            AllRankingDialog.newInstance(title, competitionDetailList)
                                .show(fragmentManager, AllRankingDialog.TAG)
                    }
                }
            }

            TYPE_COUNTRY_TOP_TOP_COUNTRY, TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO, TYPE_TOP_COUNTRY_CUSTOM, TYPE_TOP_COUNTRY_CUSTOM_SOLO, TYPE_COUNTRY_TOP_ALL_COMPETITIONS, TYPE_COUNTRY_MIDDLE, TYPE_COUNTRY_BOTTOM -> {

                // Recomputed here so country rows map to mCountryList the same way as in
                // getItemViewType.
                val numberTotalCompetitionFav = if (mCompetitionDataFavList != null) mCompetitionDataFavList!!.size else 0
                val country = mCountryList!![position - numberTotalCompetitionFav]

                // flag
                if (country.imageURL != null) {
                    holder.countryFlag!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.icon_country_default
                            )
                    )
                    // Entries flagged isCompetition load a competition image for the current sport
                    // id; others load a country image. Both fall back to the default country icon
                    // on error.
                    if (country.isCompetition != null && country.isCompetition!!) {
                        Picasso.get()
                                .load(
                                        ImageHelper.getCompetitionImageURL(
                                                country.imageURL,
                                                ServiceConfig.sportId
                                        )
                                )
                                .error(R.drawable.icon_country_default)
                                .into(holder.countryFlag)
                    } else
                        Picasso.get()
                                .load(ImageHelper.getCountryImageURL(country.imageURL))
                                .error(R.drawable.icon_country_default)
                                .into(holder.countryFlag)
                } else {
                    // With no image URL only the placeholder is set and no Picasso load is
                    // started.
                    holder.countryFlag!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    R.drawable.icon_country_default
                            )
                    )
                }

                // name
                holder.countryName!!.text = country.name

                // competitions
                var competitionsNames = StringBuilder()
                // For a competition entry, the names of every named detail in every season are
                // joined; for a country, each competition's name is joined. A ", " is added only
                // once the builder is non-empty, so details "A" and "B" give "A, B".
                if (country.competitions != null) {
                    for (competition in country.competitions!!) {

                        if (country.isCompetition != null && country.isCompetition!!) {

                            if (competition.seasonList != null) {
                                for (season in competition.seasonList!!) {
                                    if (season.competitionDetailList != null) {
                                        for (competitionDetail in season.competitionDetailList!!) {
                                            if (competitionDetail.name != null) {
                                                if (competitionsNames.isNotEmpty()) competitionsNames.append(
                                                    ", "
                                                )
                                                competitionsNames.append(competitionDetail.name)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (competitionsNames.isNotEmpty()) competitionsNames.append(", ")
                            competitionsNames.append(competition.name)
                        }
                    }
                }
                holder.countryCompetitionsNames!!.text = competitionsNames.toString()

                // Logs a ranking-country tracking event and then hands the country to the
                // listener; with no listener set, taps do nothing and nothing is tracked.
                holder.itemView.setOnClickListener {
                    if (mOnCountryClickListener != null) {

                        TrackerManager.track(
                            holder.itemView.context,
                            "ranking-country",
                            ServiceConfig.sportId
                        )

                        mOnCountryClickListener!!.onCountryClicked(country)

                    }
                }

                // Set on every bind so a recycled view does not keep a previous row's selected
                // state.
                holder.itemView.isSelected = country === mCountrySelected
            }
        }
    }

    /**
     * The group header cells are country rows themselves, so the total is just countries plus
     * favourites; mTopCountry adds no extra items.
     */
    override fun getItemCount(): Int {
        var mItemCount = if (mCountryList != null) mCountryList!!.size else 0
        mItemCount += if (mCompetitionDataFavList != null) mCompetitionDataFavList!!.size else 0
        return mItemCount
    }

    /**
     * The only setter that refreshes the list itself.
     */
    fun setCountrySelected(country: Country?) {
        mCountrySelected = country
        notifyDataSetChanged()
    }

    /**
     * Stores the caller's list without copying it, and does not notify; call notifyDataSetChanged
     * afterwards.
     */
    fun setCompetitionFavList(competitionDataFavList: MutableList<CompetitionData>?) {
        mCompetitionDataFavList = competitionDataFavList
    }

    /**
     * Does not notify; country rows index this list at position minus the favourite count.
     */
    fun setCountryList(selectedList: List<Country>?) {
        mCountryList = selectedList
    }

    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    fun setOnCountryClickListener(listener: OnCountryClickListener?) {
        mOnCountryClickListener = listener
    }

    /**
     * Changes the types of all country rows, so the list must be refreshed afterwards to apply it.
     */
    fun setTopCountry(topCountry: Int) {
        mTopCountry = topCountry
    }

    /**
     * Called with the bound country when a country row is tapped.
     */
    interface OnCountryClickListener {
        fun onCountryClicked(selectedCountry: Country)
    }

    /**
     * These values are used only as view type keys; each must stay distinct and appear in the
     * matching branches of ViewHolder, onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val TYPE_COMPETITION_TOP = 1
        private const val TYPE_COMPETITION_TOP_SOLO = 2
        private const val TYPE_COMPETITION_MIDDLE = 3
        private const val TYPE_COMPETITION_BOTTOM = 4
        private const val TYPE_COUNTRY_TOP_TOP_COUNTRY = 5
        private const val TYPE_COUNTRY_TOP_TOP_COUNTRY_SOLO = 6
        private const val TYPE_TOP_COUNTRY_CUSTOM = 7
        private const val TYPE_TOP_COUNTRY_CUSTOM_SOLO = 8
        private const val TYPE_COUNTRY_TOP_ALL_COMPETITIONS = 9
        private const val TYPE_COUNTRY_MIDDLE = 10
        private const val TYPE_COUNTRY_BOTTOM = 11
    }
}
