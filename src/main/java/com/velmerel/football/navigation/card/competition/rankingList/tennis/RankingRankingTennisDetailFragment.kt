/*
 * Displays tournament facts as a two-column grid of title/value cards, with a message view shown
 * when no fact is available. The parent passes in a competition through setCompetitionDetail,
 * which clears the grid and asks TeamDetailLoader for data. The loader answers through onSuccess,
 * which turns the filled fields of the result into CardInfo entries and hands them to the adapter.
 * onSuccess dereferences the adapter, the recycler and the message view, so it relies on
 * onCreateView having run first.
 */
package com.velmerel.football.navigation.card.competition.rankingList.tennis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.components.ItemDecorationSpace
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

import java.util.Locale
import java.util.Objects

class RankingRankingTennisDetailFragment : Fragment(), TeamDetailLoader.Listener {
    private var mAdapter: RankingRankingTennisDetailAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mErrorView: View? = null

    init {
        Tracker.log("RankingRankingTennisDetailFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ranking_ranking_tennis_detail_fragment, container, false)

        mAdapter = RankingRankingTennisDetailAdapter()

        mErrorView = view.findViewById<View?>(R.id.tennis_detail_fragment_loading_container)
        mErrorView?.visibility = View.GONE

        view.findViewById<TextView>(R.id.err_detail_text).text = Objects.requireNonNull<Context?>(requireContext()).getString(R.string.TENNIS_DETAIL_TOURNAMENT_ERROR)

        mRecyclerView = view.findViewById<RecyclerView>(R.id.team_tennis_detail_list)

        //grid layout for recycler view
        val gridLayoutManager = GridLayoutManager(getContext(), 2)

        //to make completely column for last cell
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // An odd count leaves one card alone in the last row, and giving that card both spans
            // makes it fill the row: with 5 cards position 4 spans 2, while with 4 cards every
            // card spans 1.
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter!!.getItemCount() % 2 != 0 && position + 1 == mAdapter!!.getItemCount()) {
                    2
                } else {
                    1
                }
            }
        })
        mRecyclerView?.layoutManager = gridLayoutManager

        if (mRecyclerView != null) {
            mRecyclerView?.addItemDecoration(ItemDecorationSpace(requireContext()))
        }

        return view
    }

    fun setCompetitionDetail(competitionDetail: CompetitionDetail?) {
        // Clears old cards at once so stale facts are not shown while the new request runs; with a
        // null competition or id 0 the grid stays empty and no request is sent.
        mAdapter?.setList(emptyList())
        if (competitionDetail != null && competitionDetail.id != 0) {
            TeamDetailLoader.getData(0, competitionDetail.id, this)
        }
    }

    override fun onSuccess(id: Int, data: TeamDetailLoader.TeamDetailContainer) {
        val cardInfos: MutableList<CardInfo> = ArrayList<CardInfo>()
        // If the fragment is no longer attached, no card is built and the message view is shown
        // instead.
        if (getContext() != null) {
            if (!Strings.isNullOrEmpty(data.name)) {
                cardInfos.add(CardInfo(requireContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_NAME), data.name!!))
            }
            if (!Strings.isNullOrEmpty(data.groundType?.name)) {
                cardInfos.add(CardInfo(requireContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_GROUND), data.groundType!!.name!!))
            }
            if (!Strings.isNullOrEmpty(data.totalPrize)) {
                // Keeps only the digits, so "2,500,000$" becomes 2500000. No prize card is added if
                // no digit remains.
                val currency = data.totalPrize!!.replace("[^0-9]".toRegex(), "").toBigIntegerOrNull()
                // Takes the last character as the currency mark, so "2,500,000$" is shown as
                // "2,500,000 $" in a locale that groups digits with commas.
                val defaultCurrency = data.totalPrize!!.substring(data.totalPrize!!.length - 1)
                val prize: String = String.format(Locale.getDefault(), "%,d", currency) + " " + defaultCurrency
                if (currency != null) {
                    cardInfos.add(CardInfo(requireContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_PRIZE), prize))
                }
            }
            // Zero counts are treated as missing and produce no card.
            if (data.nbCompetitor != 0) {
                cardInfos.add(CardInfo(requireContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_COMPETITOR), data.nbCompetitor.toString()))
            }
            if (data.nbSets != 0) {
                cardInfos.add(CardInfo(requireContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_BEST_OF), data.nbSets.toString() + " " + getString(R.string.TENNIS_DETAIL_TOURNAMENT_SETS)))
            }
        }

        if (cardInfos.size > 0) {
            mErrorView!!.visibility = View.GONE
            mAdapter!!.setList(cardInfos)
            // Attaching the adapter here means the grid has none until the first non-empty result
            // arrives.
            mRecyclerView!!.setAdapter(mAdapter)
        } else {
            mErrorView!!.visibility = View.VISIBLE
        }
    }

    class CardInfo(val title: String, val value: String)
}
