/*
 * Shows a player's palmares in two parts: the full list grouped under season headers, and a card
 * of top prizes. newInstance packs the player and sport id into arguments, onCreate reads them
 * back, onCreateView finds the views, and onViewCreated builds both lists. Top entries are merged
 * by competition name, with the wins counted and the seasons joined.
 */
package com.velmerel.football.navigation.card.players.prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Palmares
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import java.util.ArrayList
import java.util.Objects

class PrizePlayerFragment : Fragment() {
	private var mPrizeData: Player? = null
	private var mSportId = 0
	private var mTopPrizeCV: View? = null
	private var mTopPrizeLV: ScrollDisabledListView? = null
	private var mPrizeRV: RecyclerView? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Without arguments mPrizeData stays null, and onViewCreated fills neither list.
		if (arguments != null) {
			mPrizeData = requireArguments().getParcelable(PRIZE_DATA)
			mSportId = requireArguments().getInt(SPORT_ID_DATA)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val rootView = inflater.inflate(R.layout.fragment_player_prize, container, false)
		mPrizeRV = rootView.findViewById(R.id.prize_list_rv)
		mTopPrizeCV = rootView.findViewById(R.id.player_top_palmares_cardview)
		mTopPrizeLV = rootView.findViewById(R.id.player_top_palmares_list)
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		//Disable rv scrolling
		mPrizeRV!!.isNestedScrollingEnabled = false
		mPrizeRV!!.layoutManager = LinearLayoutManager(context)
		if (mPrizeData != null) {
			val adapter =
				PrizeAdapter(mPrizeData, mSportId)
			val containerList: MutableList<Container> = ArrayList()
			for (i in 0 until mPrizeData!!.palmares!!.size) {
				// Only neighbouring entries are compared. For seasons A, A, B, A the list becomes
				// header A, p1, p2, header B, p3, header A, p4, so a season shows up again if it
				// is not contiguous.
				if (i == 0 || mPrizeData!!.palmares!![i - 1].season != mPrizeData!!.palmares!![i].season) {
					containerList.add(Container(mPrizeData!!.palmares!![i].season))
				}
				containerList.add(Container(mPrizeData!!.palmares!![i]))
			}
			adapter.setPrizeList(containerList)
			mPrizeRV!!.adapter = adapter

			// Top prizes
			val topPalmares: MutableList<TopPalmares> = ArrayList()
			for (p in mPrizeData!!.palmares!!) {
				if (p.isTopPalmares) {
					// Two top entries for one competition in seasons S1 then S2 produce one
					// TopPalmares with total 2 and years "S1, S2". The seasons are joined in input
					// order.
					if (isListContainsName(topPalmares, p.competitionName!!)) {
						val i = getListIndexName(topPalmares, p.competitionName!!)
						// isListContainsName has just matched the same name, so the index is found
						// here.
						if (i != -1) {
							topPalmares[i].years =
								topPalmares[i].years + ", " + p.season
							topPalmares[i].total = topPalmares[i].total+1
						}
					} else {
						val pTop = TopPalmares(p.competitionName!!)
						pTop.total = 1
						pTop.years = p.season
						topPalmares.add(pTop)
					}
				}
			}
			// The top-prize card shows only when at least one palmares entry is flagged as top.
			if (!topPalmares.isEmpty()) {
				mTopPrizeCV!!.visibility = View.VISIBLE
				val topPrizeAdapter =
					TopPrizeAdapter(
						Objects.requireNonNull(requireActivity()),
						R.layout.top_palmares_cell,
						topPalmares)
				mTopPrizeLV!!.adapter = topPrizeAdapter
			} else {
				mTopPrizeCV!!.visibility = View.GONE
			}
		}
	}

	/**
	 * A linear scan with exact, case-sensitive name equality.
	 */
	private fun isListContainsName(list: List<TopPalmares>, name: String): Boolean {
		for (p in list) {
			if (p.name == name) {
				return true
			}
		}
		return false
	}

	/**
	 * Returns the first matching index, or -1 when no entry has the name.
	 */
	private fun getListIndexName(list: List<TopPalmares>, name: String): Int {
		var i = 0
		while (i < list.size) {
			if (list[i].name == name) {
				return i
			}
			i++
		}
		return -1
	}

	/**
	 * Each constructor sets exactly one field. PrizeAdapter treats a null palmares as a season
	 * header row that shows date.
	 */
	class Container {
		var palmares: Palmares? = null
		var date: String? = null

		constructor(palmares: Palmares?) {
			this.palmares = palmares
		}

		constructor(date: String?) {
			this.date = date
		}
	}

	companion object {
		private const val PRIZE_DATA = "bio_data"
		private const val SPORT_ID_DATA = "sport_id_data"
		/**
		 * The keys written here must match the ones onCreate reads.
		 */
		fun newInstance(prizeData: Player?, sportId: Int): PrizePlayerFragment {
			val args = Bundle()
			args.putParcelable(PRIZE_DATA, prizeData)
			args.putInt(SPORT_ID_DATA, sportId)
			val fragment = PrizePlayerFragment()
			fragment.arguments = args
			return fragment
		}
	}

	init {
		Tracker.log("PrizePlayerFragment")
	}
}
