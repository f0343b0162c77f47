/*
 * Shows a card list of competitions for the ranking menu, with one row per enabled competition
 * detail from every season of each competition passed to setCompetitionList, sorted by the app's
 * configured order. When more than one row results, a leading "all competitions" row is inserted
 * that carries the first detail and the whole list of details. Rows that have leagues expand on
 * click into a nested league list; other rows, and the leading row, report the pick through
 * OnCompetitionDetailClickedListener. Rows live in mCompetitionDetailList and their open flags in
 * isOpenList, which setCompetitionList rebuilds together; until it runs the list is empty.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.components.CardRecyclerViewAdapter
import com.velmerel.football.managers.Competitions
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.League

import java.util.Collections

/**
 * mContext may be null, which only disables the nested league lists in binding; setCompetitionList
 * dereferences it with !!.
 */
class RankingCompetitionListAdapter(private val mContext: Context?) : CardRecyclerViewAdapter<RankingCompetitionListAdapter.ViewHolder>() {
    /**
     * Null until setCompetitionList runs; when a header row was added it sits at index 0.
     */
    private var mCompetitionDetailList: MutableList<Container>? = null
    private var mOnCompetitionDetailClickedListener: OnCompetitionDetailClickedListener? = null
    /**
     * Last league id taken from a click or from setCompetitionDetailSelected; 0 stands for no
     * league.
     */
    private var mLeagueId: Int = 0
    /**
     * One open flag per row, filled only when the header row is inserted; otherwise it stays
     * empty, which is why binding checks its size first.
     */
    private var isOpenList = ArrayList<Boolean>()

    init {
        Tracker.log("RankingCompetitionListAdapter")
    }

    /**
     * Requires a non-null parent, whose context supplies the inflater.
     */
    override fun onInflateView(parent: ViewGroup?, viewType: Int): View = LayoutInflater.from(parent!!.context).inflate(R.layout.ranking_competition_list_cell, parent, false)

    override fun onCreateViewHolder(viewType: Int, view: View?): ViewHolder = ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val container = mCompetitionDetailList!![position]

        val competitionName = holder.competitionName
        if (competitionName != null) {
            competitionName.text = container.name
        }

        container.competitionDetail?.let {
            var participantList = it.participantList
            val competitionDetailList = container.competitionDetailList
            // The header row (more than one detail) and rows without participants show the
            // container name here, and checkParticipants then hides it because it equals the title
            // text.
            if (participantList == null || participantList.isEmpty() || competitionDetailList != null && competitionDetailList.size > 1) {
                holder.participants?.setText(container.name)
                checkParticipants(holder)
            } else {
                // Joins non-null team names: teams A and B give "A, B, ", and the last two
                // characters are cut to give "A, B".
                val str = StringBuilder()
                for (team in participantList) {
                    if (team.name != null) {
                        str.append(team.name).append(", ")
                    }
                }
                if (str.length > 0) {
                    val participants = StringBuilder(str.substring(0, str.length - 2))

                    holder.participants?.text = participants.toString()
                    checkParticipants(holder)
                } else {
                    holder.participants?.visibility = View.GONE
                }
            }

            val leagueList = it.leagues
            // INVISIBLE rather than GONE keeps the chevron's space, so the header row and rows
            // without leagues stay aligned with expandable rows.
            if (position == 0 || mContext == null || leagueList == null || leagueList.isEmpty()) {
                holder.chevronContainer?.visibility = View.INVISIBLE
            } else {
                holder.chevronContainer?.visibility = View.VISIBLE

                // The nested adapter gets the same click listener, so league picks reach the same
                // receiver as row picks.
                val itemsAdapter = RankingLeagueListAdapter(mContext, R.layout.ranking_league_list_cell, container, leagueList)
                itemsAdapter.mOnCompetitionDetailClickedListener = mOnCompetitionDetailClickedListener
                holder.mLeaguesLV?.adapter = itemsAdapter
            }

            // Rotation 0 with the list shown means open and 180 with it hidden means closed.
            if (isOpenList.size > 0 && isOpenList[position]) {
                holder.chevronIcon?.rotation = 0f
                holder.mLeaguesLV?.visibility = View.VISIBLE
            } else {
                holder.chevronIcon?.rotation = 180f
                holder.mLeaguesLV?.visibility = View.GONE
            }

            // The position is captured at bind time; rows other than the first that have leagues
            // toggle their open flag, and all others report the pick to the listener.
            holder.itemView.setOnClickListener {
                if (position != 0 && leagueList != null && !leagueList.isEmpty()) {
                    isOpenList[position] = !isOpenList[position]
                    if (isOpenList[position]) {
                        holder.chevronIcon?.rotation = 0f
                        holder.mLeaguesLV?.visibility = View.VISIBLE
                    } else {
                        holder.chevronIcon?.rotation = 180f
                        holder.mLeaguesLV?.visibility = View.GONE
                    }
                } else if(mOnCompetitionDetailClickedListener != null) {
                    // With a league, its id and the row name (if not empty) are stored before
                    // notifying; without one, both are reset and 0 is reported as the league id.
                    if (container.league != null) {
                        mLeagueId = container.league.id
                        if (!TextUtils.isEmpty(container.name)) {
                            mTitle = container.name
                        }
                        mOnCompetitionDetailClickedListener!!.onCompetitionDetailClicked(container.name, container.competitionDetail, mLeagueId, container.competitionDetailList)
                    } else {
                        mLeagueId = 0
                        mTitle = ""
                        mOnCompetitionDetailClickedListener!!.onCompetitionDetailClicked(container.name, container.competitionDetail, 0, container.competitionDetailList)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = mCompetitionDetailList?.size ?: 0

    /**
     * Rebuilds the rows and open flags from scratch and then refreshes the whole list; a null
     * competitionList leaves both empty.
     */
    fun setCompetitionList(context: Context?, competitionList: List<Competition>?) {
        mCompetitionDetailList = ArrayList()
        isOpenList.clear()
        if (competitionList != null) {
            val competitionDetailIdsList: java.util.ArrayList<CompetitionDetail> = java.util.ArrayList()
            for (competition in competitionList) {
                competition.seasonList?.let {
                    for (season in it) {
                        season.competitionDetailList?.let { competitionDetails ->
                            val orderList = Competitions.instance.getOrderListCompetitions(mContext!!)

                            /* keep the competitions in the app's configured order; unknown ones go last */
                            Collections.sort(competitionDetails, object : java.util.Comparator<CompetitionDetail> {
                                // Per-call scratch values holding each side's index in the order
                                // list.
                                var li: Int = 0
                                var ri: Int = 0

                                // Ids earlier in orderList sort first and unknown ids (index -1)
                                // are treated as MAX_VALUE: with orderList [7, 3], id 3 against id
                                // 7 gives 1 - 0 = 1, so 7 comes first, while any unknown id
                                // against index 1 gives MAX_VALUE - 1, so it goes after.
                                override fun compare(lhs: CompetitionDetail, rhs: CompetitionDetail): Int {
                                    this.li = orderList.indexOf(lhs.id)
                                    this.ri = orderList.indexOf(rhs.id)
                                    return (if (this.li == -1) Integer.MAX_VALUE else this.li) - if (this.ri == -1) Integer.MAX_VALUE else this.ri
                                }
                            })
                            // Null entries and ids the app marks disabled are skipped; each kept
                            // detail becomes a row and is also collected for the header row.
                            for (competitionDetail in competitionDetails) {
                                if (competitionDetail != null && !Competitions.instance.isCompetitionDisabled(context!!, competitionDetail.id)) {
                                    val name = checkName(competition, competitionDetail)
                                    mCompetitionDetailList!!.add(Container(competitionDetail, name, null))
                                    competitionDetailIdsList.add(competitionDetail)
                                }
                            }
                        }
                    }
                }
            }

            // Takes the first row's detail for the header; an empty list throws out of range and a
            // null detail throws on purpose, and both are logged and leave competitionDetail null.
            var competitionDetail: CompetitionDetail? = null
            try {
                competitionDetail = mCompetitionDetailList!![0].competitionDetail

                if (competitionDetail == null) {
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
            }

            // The header row is only added when there are at least two rows; every row, header
            // included, then starts closed.
            if (competitionDetail != null && mCompetitionDetailList!!.size > 1) {
                val empty = mContext!!.resources.getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)
                mCompetitionDetailList!!.add(0, Container(competitionDetail, empty, null, competitionDetailIdsList))
                for (i in mCompetitionDetailList!!) {
                    isOpenList.add(false)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * For a country marked as a competition, the detail name is used, falling back to the country
     * name when empty. Otherwise, with competition "Cup": detail "Group Stage" gives "Cup - Group
     * Stage", "Cup Final" (already containing it) stays "Cup Final", and a null or equal name
     * gives "Cup".
     */
    private fun checkName(competition: Competition, competitionDetail: CompetitionDetail): String = if (competition.country != null && competition.country!!.isCompetition == true) {
        var newName = competitionDetail.name ?: ""
        if (TextUtils.isEmpty(newName)) {
            newName = competition.country!!.name!!
        }

        newName
    } else {
        if (competitionDetail.name != null && competitionDetail.name != competition.name) {
            if (competitionDetail.name!!.contains(competition.name!!)) {
                competitionDetail.name!!
            } else {
                competition.name + " - " + competitionDetail.name
            }
        } else {
            competition.name!!
        }
    }

    /**
     * Stores the league id and rebinds every row; the detail argument is not read.
     */
    fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?, leagueId: Int) {
        mLeagueId = leagueId
        notifyDataSetChanged()
    }

    /**
     * Compares the texts the two views already show, so it has to run after both have been set.
     */
    private fun checkParticipants(holder: ViewHolder) {
        val competitionName = holder.competitionName?.text.toString()
        val participants = holder.participants?.text.toString()

        if (TextUtils.equals(competitionName, participants)) {
            holder.participants?.visibility = View.GONE
        } else {
            holder.participants?.visibility = View.VISIBLE
        }
    }

    fun setOnCompetitionClickedListener(onCompetitionDetailClickedListener: OnCompetitionDetailClickedListener?) {
        mOnCompetitionDetailClickedListener = onCompetitionDetailClickedListener
    }

    /**
     * Requires a non-null itemView; each child lookup may return null, so every field is nullable
     * and binding uses safe calls.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        var container: View?
        var competitionName: TextView?
        var participants: TextView?
        var chevronContainer: LinearLayout?
        var chevronIcon: ImageView?
        var mLeaguesLV: ScrollDisabledListView?

        init {
            this.container = this.itemView.findViewById(R.id.ranking_competition_list_cell_container)
            this.competitionName = this.itemView.findViewById(R.id.ranking_competition_list_cell_competition_name)
            this.participants = this.itemView.findViewById(R.id.ranking_competition_list_cell_participants)
            this.chevronContainer = this.itemView.findViewById(R.id.arrow_container)
            this.chevronIcon = this.itemView.findViewById(R.id.arrow_icon)
            this.mLeaguesLV = this.itemView.findViewById(R.id.ranking_competition_list_cell_leagues_list)
        }
    }

    /**
     * One row: the detail it opens, the title shown, an optional league, and, for the header row,
     * every detail behind it.
     */
    class Container {
        val competitionDetail: CompetitionDetail?
        val name: String
        val league: League?
        var competitionDetailList: ArrayList<CompetitionDetail>? = null

        constructor(competitionDetail: CompetitionDetail?, name: String, league: League?) {
            this.competitionDetail = competitionDetail
            this.name = name
            this.league = league
        }

        constructor(competitionDetail: CompetitionDetail?, name: String, league: League?, competitionDetailList: ArrayList<CompetitionDetail>?) {
            this.competitionDetail = competitionDetail
            this.name = name
            this.league = league
            this.competitionDetailList = competitionDetailList
        }
    }

    companion object {
        /**
         * Shared by all instances of the adapter; set to the clicked row's name when that row
         * carries a league, and cleared otherwise.
         */
        var mTitle: String? = null
    }

    /**
     * Gets the row title, its detail, a league id (0 for none) and the header row's detail list,
     * which is null for ordinary rows.
     */
    interface OnCompetitionDetailClickedListener {
        fun onCompetitionDetailClicked(title: String, competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailIdsList: ArrayList<CompetitionDetail>?)
    }
}
