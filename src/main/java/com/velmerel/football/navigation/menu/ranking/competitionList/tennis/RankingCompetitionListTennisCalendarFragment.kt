/*
 * Shows a country's competitions in a vertical list, scrolls so the entry for the first day of the
 * current month sits at the top, and passes taps on to the host activity. The adapter is built in
 * onCreate and the layout manager in onViewCreated. Until the adapter exists, setCountry only
 * stores the country, and it scrolls only once the layout manager exists; onViewCreated then
 * scrolls to whatever position was worked out earlier. mActualPosition is shared by the first
 * scroll, the scroll listener and both jump buttons. The country is written to the saved-state
 * bundle and read back in onCreate through setCountry.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.ranking.competitionList.IRankingCompetitionListFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.joda.time.LocalDate

class RankingCompetitionListTennisCalendarFragment : Fragment(), RankingCompetitionListTennisCalendarAdapter.Listener {
    /**
     * The host activity, cast in onAttach; while it is null, clicks are ignored.
     */
    private var mListener: IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener? = null
    private var mRankingCompetitionListTennisCalendarAdapter: RankingCompetitionListTennisCalendarAdapter? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mCountry: Country? = null
    /**
     * Adapter position of the current month's first day; it stays 0 until setCountry runs while an
     * adapter exists.
     */
    private var mActualPosition: Int = 0
    private lateinit var mButtonTop: View
    private lateinit var mButtonBottom: View

    init {
        Tracker.log("RankingCompetitionListTennisCalendarFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRankingCompetitionListTennisCalendarAdapter = RankingCompetitionListTennisCalendarAdapter()
        // Registers this fragment so that taps in the adapter reach onCompetitionDetailClicked.
        mRankingCompetitionListTennisCalendarAdapter!!.setListener(this)

        if (savedInstanceState != null) {
            // Restoring through setCountry, rather than assigning mCountry directly, also refills
            // the adapter and recomputes mActualPosition, because the adapter already exists at
            // this point.
            setCountry(savedInstanceState.getParcelable(COUNTRY_ID_KEY))
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            // A host context that does not implement the listener fails here with a
            // ClassCastException naming that context.
            mListener = activity as IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnCompetitionSelectedListener")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ranking_competition_list_tennis_calendar_fragment, container, false)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.ranking_competition_list_tennis_calendar_fragment_recycler_view)
        mButtonTop = view.findViewById(R.id.ranking_competition_list_tennis_calendar_fragment_button_top)
        mButtonBottom = view.findViewById(R.id.ranking_competition_list_tennis_calendar_fragment_button_bottom)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons start hidden; the scroll listener decides when they appear, and a click
        // jumps back to mActualPosition and hides that button.
        mButtonTop.visibility = View.GONE
        mButtonTop.setOnClickListener {
            mRecyclerView.stopScroll()
            mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            mButtonTop.visibility = View.GONE
        }

        mButtonBottom.visibility = View.GONE
        mButtonBottom.setOnClickListener {
            mRecyclerView.stopScroll()
            mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            mButtonBottom.visibility = View.GONE
        }

        mLinearLayoutManager = LinearLayoutManager(context)
        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.adapter = mRankingCompetitionListTennisCalendarAdapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Show a button back to the current month once it is scrolled far enough away
                val offset = mActualPosition - mLinearLayoutManager!!.findFirstVisibleItemPosition()

                // With mActualPosition 10 and first visible item 17, offset is -7 and the top
                // button shows; with first visible item 3, offset is 7 and the bottom button
                // shows; within 5 either way both stay hidden.
                mButtonTop.visibility = if (offset < -5) View.VISIBLE else View.GONE
                mButtonBottom.visibility = if (offset > 5) View.VISIBLE else View.GONE
            }
        })

        // Applies any position worked out by an earlier setCountry, which could not scroll before
        // the layout manager existed.
        mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
    }

    fun setCountry(country: Country?) {
        mCountry = country

        if (mRankingCompetitionListTennisCalendarAdapter != null) {
            mRankingCompetitionListTennisCalendarAdapter!!.setCompetitions(mCountry?.competitions)

            val now = LocalDate.now()
            // The day is fixed to 1, so any date in March maps to 1 March of the same year, and
            // the adapter's getPosition turns that date into a list index.
            val date = LocalDate(now.year, now.monthOfYear, 1)

            mActualPosition = mRankingCompetitionListTennisCalendarAdapter!!.getPosition(date)

            // This is null before onViewCreated, and the scroll is then left to onViewCreated.
            if (mLinearLayoutManager != null) {
                mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            }
        }
    }

    override fun onCompetitionDetailClicked(competitionDetail: CompetitionDetail?) {
        if (mListener != null) {
            // The title is the country name and the competition name joined by " - ". mCountry and
            // competitionDetail must both be non-null, or the !! throws.
            mListener!!.rankingCompetitionListOnCompetitionDetailSelected(mCountry!!.name + " - " + competitionDetail!!.name, competitionDetail, 0, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (mCountry != null) {
            // The country is written under COUNTRY_ID_KEY. Nothing is written when no
            // country is set.
            outState.putParcelable(COUNTRY_ID_KEY, mCountry)
        }

        super.onSaveInstanceState(outState)
    }

    fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?) {
        // Before onCreate there is no adapter, so the selection is dropped.
        if (mRankingCompetitionListTennisCalendarAdapter != null) {
            mRankingCompetitionListTennisCalendarAdapter!!.setCompetitionDetailSelected(competitionDetailSelected)
        }
    }

    companion object {
        private const val COUNTRY_ID_KEY = "countryId"
    }
}
