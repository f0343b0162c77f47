/*
 * Lists the competitions whose name contains the search text, one row per league, with the match
 * shown in bold, a country flag, a favourite star and a click that opens a ranking dialog. Both
 * setCountryList and setSearch run calculate again. calculate walks countries, competitions,
 * seasons and details into two parallel lists indexed by row position. One detail object is added
 * once per league and its league field is shared by all those rows, so onBindViewHolder sets the
 * row's league again from the stored index before drawing.
 */
package com.velmerel.football.navigation.menu.search

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.squareup.picasso.Picasso
import java.util.Locale

class SearchCompetitionAdapter : RecyclerView.Adapter<SearchCompetitionAdapter.ViewHolder>() {
    var listener: Listener? = null

    /**
     * Row data. The same CompetitionDetail object can appear here several times, once for each of
     * its leagues.
     */
    private val mCompetitionList = ArrayList<CompetitionDetail>()
    /**
     * Runs parallel to mCompetitionList. Each entry holds the row's league position in the
     * detail's leagues, or -1 when the detail has no leagues.
     */
    private val mLeagueIndexList = ArrayList<Int>()
    /**
     * When null, the adapter reports zero rows and calculate produces none.
     */
    private var mCountryList: List<Country>? = null
    /**
     * When null, calculate skips every competition, so a bound row always has a non-null search
     * string.
     */
    private var mSearch: String? = null

    init {
        Tracker.log("SearchCompetitionAdapter")
    }

    interface Listener {
        fun onCompetitionClicked(competition: Competition)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countryLogo: ImageView? = null
        var competitionName: TextView? = null
        var countryName: TextView? = null
        var favContainer: FrameLayout? = null
        var fav: ImageView? = null
        var type: TextView? = null


        init {
            countryLogo = itemView.findViewById(R.id.search_competition_cell_country_flag)
            competitionName = itemView.findViewById(R.id.search_competition_cell_competition_name)
            countryName = itemView.findViewById(R.id.search_competition_cell_country_name)
            favContainer = itemView.findViewById(R.id.search_competition_cell_fav_container)
            fav = itemView.findViewById(R.id.search_competition_cell_fav)
            type = itemView.findViewById(R.id.search_competition_cell_type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.seach_competition_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val competitionDetail = mCompetitionList[position]
        val leagueIndex = mLeagueIndexList[position]
        if (leagueIndex >= 0) {
            // calculate leaves the shared league field on the last league, so each row reassigns
            // its own league here. Example: a detail with leagues at indices 0 and 1 makes two
            // rows, and the first row sets it back to league 0.
            competitionDetail.league = competitionDetail.leagues!!.elementAt(leagueIndex)
        }

        var competitionName = ""
        // Builds the label. If either name is null it is empty; if the names differ it is
        // "competitionName - name"; otherwise it is just the name.
        if (competitionDetail.name == null || competitionDetail.competitionName == null) {
            competitionName = ""
        } else  if (competitionDetail.name != competitionDetail.competitionName) {
            competitionName = competitionDetail.competitionName + " - " + competitionDetail.name
        } else {
            competitionName = competitionDetail.name?: ""
        }

        // A league name is appended unless the label already equals it. Example: competition
        // "Cup", detail "Group Stage" and league "Group A" give "Cup - Group Stage - Group A".
        if (competitionDetail.league != null && competitionName != competitionDetail.league!!.name) {
            competitionName += " - " + competitionDetail.league!!.name
        }

        val lower: String = competitionName.lowercase(Locale.getDefault())
        // The match is found case-insensitively in the default locale, and the bold span covers
        // the first occurrence for the length of the search text.
        val indexCompetition = lower.indexOf(mSearch!!.lowercase(Locale.getDefault()))

        val competitionNameSpaned = SpannableString(competitionName)
        if (indexCompetition >= 0) {
            competitionNameSpaned.setSpan(StyleSpan(Typeface.BOLD), indexCompetition, indexCompetition + mSearch!!.length, 0)
        }
        holder.competitionName?.text = competitionNameSpaned

        var countryName: String?
        var countryImageURL: String?
        if (competitionDetail.country == null) {
            // With no country, the text view is not updated here, and the empty image URL is still
            // passed to ImageHelper for the flag.
            countryName = ""
            countryImageURL = ""
        } else {
            countryName = competitionDetail.country!!.name ?: ""
            val lowerCountry: String = countryName.lowercase(Locale.getDefault())
            val indexCountry = lowerCountry.indexOf(mSearch!!.lowercase(Locale.getDefault()))

            val countryNameSpaned = SpannableString(countryName)
            if (indexCountry >= 0) {
                countryNameSpaned.setSpan(StyleSpan(Typeface.BOLD), indexCountry, indexCountry + mSearch!!.length, 0)
            }
            holder.countryName?.text = countryNameSpaned
            countryImageURL = competitionDetail.country!!.imageURL
        }

        // The flag is scaled to 15 by 10 pixels, and the default team icon is shown if loading
        // fails.
        Picasso.get().load(ImageHelper.getCountryImageURL(countryImageURL)).resize(15, 10).error(R.drawable.icon_team_default).into(holder.countryLogo)

        val title = "$countryName - $competitionName"

        if (competitionDetail.league != null) {
            // The league id is copied at bind time, so a click uses this row's league even after
            // other rows reassign the shared league field.
            val leagueId = competitionDetail.league!!.id
            holder.itemView.setOnClickListener {
                val rankingDialogFragment = RankingDialog.newInstance(title, competitionDetail, leagueId)
                // The cast requires the row's context to be an AppCompatActivity, so the dialog
                // can use its support fragment manager.
                rankingDialogFragment.show((holder.itemView.context as AppCompatActivity).supportFragmentManager, "ranking_dial_frag")
            }
        } else {
            holder.itemView.setOnClickListener {
                // Rows without a league open the dialog with league id 0.
                val rankingDialogFragment = RankingDialog.newInstance(title, competitionDetail, 0)
                rankingDialogFragment.show((holder.itemView.context as AppCompatActivity).supportFragmentManager, "ranking_dial_frag")
            }
        }


        // The favourite state is looked up by the current sport id and the detail's callId, so
        // every league row of one detail shows the same star.
        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, competitionDetail.callId)) {
            holder.fav?.setImageResource(R.drawable.star_full)
        } else {
            holder.fav?.setImageResource(R.drawable.ic_star_outline)
        }

        holder.favContainer?.setOnClickListener {
            // The toggle reports its result through callbacks: add and remove update this holder's
            // star, and an error shows the message in a long Toast.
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

    override fun getItemCount(): Int {
        // With no country list there are no rows, even though calculate has already emptied
        // mCompetitionList in that case.
        return if (mCountryList == null) {
            0
        } else mCompetitionList.size
    }

    fun setCountryList(countryList: List<Country>?) {
        mCountryList = countryList
        calculate()
    }

    fun setSearch(search: String?) {
        mSearch = search
        calculate()
    }

    /**
     * Both lists are cleared first and notifyDataSetChanged runs on every path, so the view never
     * shows rows from an older calculation.
     */
    private fun calculate() {
        mCompetitionList.clear()
        mLeagueIndexList.clear()
        if (mCountryList == null) {
            notifyDataSetChanged()
            return
        }
        if (mCountryList!!.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        for (country in mCountryList!!) {
            // Filtering matches only the competition name, case-insensitively. Null competitions
            // or names are skipped, and country.competitions, seasonList and competitionDetailList
            // are assumed non-null.
            for (competition in country.competitions!!) {
                if (competition == null || mSearch == null || competition.name == null) {
                    continue
                }
                if (competition.name!!.lowercase(Locale.getDefault()).contains(mSearch!!.lowercase(Locale.getDefault()))) {
                    for (season in competition.seasonList!!) {
                        for (competitionDetail in season.competitionDetailList!!) {
                            if (competitionDetail.leagues != null) {
                                // Example: with search "cup", a matching competition whose season
                                // has one detail with 3 leagues adds 3 rows with indices 0, 1 and
                                // 2. A detail with no leagues adds one row with -1.
                                for ((leagueIndex, league) in competitionDetail.leagues!!.withIndex()) {
                                    competitionDetail.country = country
                                    competitionDetail.league = league
                                    competitionDetail.competitionName = competition.name
                                    mCompetitionList.add(competitionDetail)
                                    mLeagueIndexList.add(leagueIndex)
                                }
                            } else {
                                competitionDetail.country = country
                                competitionDetail.competitionName = competition.name
                                mCompetitionList.add(competitionDetail)
                                mLeagueIndexList.add(-1)
                            }
                        }
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    fun clear() {
        // Dropping the country list makes calculate produce zero rows and refresh the view.
        mCountryList = null
        calculate()
    }
}
