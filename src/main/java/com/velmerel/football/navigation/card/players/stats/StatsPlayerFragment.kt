/*
 * Shows a player's statistics for one competition season at a time, in a two-column grid under a
 * spinner of competitions. newInstance stores the player in the arguments, onCreate reads it back,
 * and onCreateView builds the grid and adapter before it fills the spinner. Picking a spinner
 * entry calls refreshBasedOnSeasonId, which rebuilds a flat list of Header and StatsBody items
 * from the player's mapStats and passes it to the adapter. The span lookup reads the adapter's
 * view types, where type 0 is a header, and its mMapPositionsValues to decide which cells take the
 * full width.
 */
package com.velmerel.football.navigation.card.players.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.ItemDecorationSpace
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player

class StatsPlayerFragment : Fragment() {

    /**
     * Stays null when no arguments were given, and then the spinner gets no entries.
     */
    private var mBioData: Player? = null
    /**
     * Replaced with a new list on each spinner selection.
     */
    private var mStatsList: MutableList<Any>? = null
    private var mPlayerStatAdapter: PlayerStatAdapter? = null
    private var mCompetitionDropDown: Spinner? = null
    /**
     * Keyed by display name, so a later season with the same name overwrites the earlier season
     * id.
     */
    private var mMapSeasonIdCompetitionName: MutableMap<String?, String>? = null

    init {
        // Runs on every construction, including when the system recreates the fragment.
        Tracker.log("StatsPlayerFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mBioData = requireArguments().getParcelable(BIO_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_player_stat, container, false)
        mCompetitionDropDown = view.findViewById(R.id.spinner_competition)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_player_stats)
        recyclerView.isNestedScrollingEnabled = false
        val gridLayoutManager = GridLayoutManager(context, 2)
        // Holds the position of the last header that getSpanSize saw; the cells after it are sized
        // from that header's entry.
        val headerPos = intArrayOf(0)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mPlayerStatAdapter!!.getItemViewType(position) == 0) {
                    headerPos[0] = position
                    2
                } else {
                    // With a missing or odd value for the current header, the cell just before the
                    // next header or the end fills both columns. For example, with a value of 3
                    // for a header at 0 and the next header at 4, cells 1 and 2 take one column
                    // each and cell 3 takes two.
                    if (mPlayerStatAdapter!!.mMapPositionsValues!![headerPos[0]] == null || mPlayerStatAdapter!!.mMapPositionsValues!![headerPos[0]]!! % 2 != 0) {
                        if (position + 1 == mPlayerStatAdapter!!.itemCount) {
                            2
                        } else {
                            if (mPlayerStatAdapter!!.getItemViewType(position + 1) == 0) {
                                2
                            } else {
                                1
                            }
                        }
                    } else {
                        1
                    }
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(ItemDecorationSpace(requireContext()))
        // The adapter must exist before setupDropDownCompetition, because a spinner selection
        // calls replaceData on it; mStatsList is still null at this point.
        mPlayerStatAdapter = PlayerStatAdapter(mStatsList)
        recyclerView.adapter = mPlayerStatAdapter
        setupDropDownCompetition()
        return view
    }

    private fun setupDropDownCompetition() {
        // Indices match spinner positions, which lets onItemSelected map a position back to its
        // container.
        val selectedContainers: MutableList<DropDownSelectedContainer> = ArrayList()
        val competitions: MutableList<Competition> = ArrayList()
        mMapSeasonIdCompetitionName = LinkedHashMap()
        if (mBioData != null) {
            if (mBioData!!.countryListPlayers != null) {
                for (country in mBioData!!.countryListPlayers!!) {
                    if (country?.competitions != null) {
                        for (competition in country.competitions!!) {
                            // Competitions with an id of zero or below are dropped.
                            if (competition.id > 0) {
                                competitions.add(competition)
                            }
                        }
                    }
                }
            }
        }
        if (competitions.size > 0) {
            for (competition in competitions) {
                // One container per competition; it ends up holding the id of the last season in
                // the list.
                val dropDownSelectedContainer = DropDownSelectedContainer()
                if (competition.seasonList != null) {
                    dropDownSelectedContainer.compName = competition.name
                    for (season in competition.seasonList!!) {
                        dropDownSelectedContainer.seasonId = season.id
                        if (season.competitionDetailList != null) {
                            for (competitionDetail in season.competitionDetailList!!) {
                                // A detail name is appended only if the current name doesn't
                                // already contain it, and it is always appended to the bare
                                // competition name. For example, "Cup" with details "Final" and
                                // then "Cup" gives "Cup - Final".
                                if (!Strings.isNullOrEmpty(competitionDetail.name) && !dropDownSelectedContainer.compName!!.contains(competitionDetail.name!!)) {
                                    dropDownSelectedContainer.compName = competition.name + " - " + competitionDetail.name
                                }
                            }
                        }
                        // Each season is recorded under the name as it stands at that point.
                        mMapSeasonIdCompetitionName!![dropDownSelectedContainer.compName] = season.id.toString()
                    }
                }
                // Competitions without a season list have no name and add no entry.
                if (dropDownSelectedContainer.compName != null) selectedContainers.add(dropDownSelectedContainer)
            }
        }
        val nameCompetitions: MutableList<String?> = ArrayList()
        for (i in selectedContainers.indices) {
            nameCompetitions.add(selectedContainers[i].compName)
        }
        // The closed spinner uses the platform list item, and the open list uses the app's
        // competition cell.
        val dataAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, nameCompetitions)
        dataAdapter.setDropDownViewResource(R.layout.team_event_list_competition_cell)
        mCompetitionDropDown!!.adapter = dataAdapter
        mCompetitionDropDown!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Takes the season id kept by the selected entry's container.
                refreshBasedOnSeasonId(selectedContainers[i].seasonId.toString())
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    private fun refreshBasedOnSeasonId(seasonId: String?) {
        mStatsList = ArrayList()
        val topStatList: MutableList<StatsBody> = ArrayList()
        var hasTopStat = false
        // First pass: level-1 stats from every category of the season are gathered into one top
        // section.
        if (mBioData!!.mapStats?.get(seasonId) != null) {
            for (statCat in mBioData!!.mapStats!![seasonId]!!) {
                if (statCat!!.statList != null && !statCat.statList!!.isEmpty()) {
                    for (playerStat in statCat!!.statList!!) {
                        if (playerStat!!.statLevel != null && playerStat!!.statLevel != null && playerStat!!.statLevel == 1) {
                            hasTopStat = true
                            topStatList.add(StatsBody(playerStat!!.code!!, playerStat!!.name!!, playerStat!!.value!!.toFloat()))
                        }
                    }
                }
            }
        }
        // The top section comes first, under a header with TOP_STAT_CODE, and is added only if at
        // least one level-1 stat exists.
        if (hasTopStat) {
            mStatsList!!.add(Header(getString(R.string.TEAM_STATS_STATS_TITLE), TOP_STAT_CODE))
            mStatsList!!.addAll(topStatList)
        }
        // Second pass: each category gets its own section of stats whose level is set and isn't 1.
        // Stats with a null level are never shown.
        if (mBioData!!.mapStats?.get(seasonId) != null) {
            for (statCat in mBioData!!.mapStats!![seasonId]!!) {
                if (statCat != null && statCat.statList != null && !statCat.statList!!.isEmpty()) {
                    // A category whose stats are all level 1 or have no level gets no header. For
                    // example, levels [1, 2, null] give a header followed by only the level-2
                    // stat.
                    var hasMainCategory = false
                    for (playerStat in statCat!!.statList!!) {
                        if (playerStat!!.statLevel == null || (playerStat!!.statLevel != null && playerStat!!.statLevel == 1)) {
                            continue
                        }
                        hasMainCategory = true
                        break
                    }
                    if (hasMainCategory) {
                        mStatsList!!.add(Header(statCat.statName!!, statCat.code!!))
                    }
                    for (playerStat in statCat!!.statList!!) {
                        if (playerStat!!.statLevel != null && (playerStat!!.statLevel == null || playerStat!!.statLevel!! != 1)) {
                            mStatsList!!.add(StatsBody(playerStat!!.code!!, playerStat!!.name!!, playerStat!!.value!!.toFloat()))
                        }
                    }
                }
            }
        }
        // The adapter takes the whole rebuilt list at once, so a new selection replaces every row.
        mPlayerStatAdapter!!.replaceData(mStatsList)
    }

    /**
     * Pairs a spinner label with the season id sent on selection.
     */
    private class DropDownSelectedContainer {
        var compName: String? = null
        var seasonId: Long = 0
    }

    class StatsBody internal constructor(val code: String, val name: String, val value: Float)
    class Header(// name will display on header
            val name: String, // code will be used as id for comparison
            val code: String
    )

    companion object {
        private const val BIO_DATA = "bio_data"
        /**
         * The code given to the header of the top-stats section.
         */
        const val TOP_STAT_CODE = "top_stat"
        /**
         * Puts the player into the arguments bundle, which onCreate reads back.
         */
        fun newInstance(data: Player?): StatsPlayerFragment {
            val args = Bundle()
            args.putParcelable(BIO_DATA, data)
            val fragment = StatsPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
