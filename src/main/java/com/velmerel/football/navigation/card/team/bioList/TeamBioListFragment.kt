/*
 * Shows a scrollable bio sheet for one team or player, with a shimmer placeholder while the data
 * loads. getInstance puts the ids into the fragment arguments. onCreate reads them back and builds
 * the adapter, onCreateView finds the shimmer and list views, onViewCreated attaches the adapter,
 * and onActivityCreated starts the shimmer and asks TeamBioLoader for the data, with this fragment
 * as listener. onSuccess turns the returned container into ElementBio rows, passes them to the
 * adapter and hides the shimmer. The view fields are set in onCreateView and used with !! later,
 * so they depend on the framework's lifecycle order.
 */
package com.velmerel.football.navigation.card.team.bioList

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamBioLoader
import java.util.Locale
import org.joda.time.LocalDate
import org.joda.time.Years

class TeamBioListFragment : Fragment(), TeamBioLoader.Listener {
    init {
        Tracker.log("TeamBioListFragment")
    }

    /**
     * Holds the id that getInstance was given as teamId, stored under the "playerId" key; it stays
     * 0 when the fragment has no arguments.
     */
    private var mPlayerId: Int = 0
    private var mSportId: Int = 0
    private var mTeamBioListAdapter: TeamBioListAdapter? = null
    private var mBioRecyclerView: RecyclerView? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mSportId = requireArguments().getInt(SPORT_ID_KEY)
            mPlayerId = requireArguments().getInt(PLAYER_ID_ARG)
        }
        // The adapter is built here, before any view exists, so that onViewCreated can attach it
        // and onSuccess can fill it.
        mTeamBioListAdapter = TeamBioListAdapter(fragmentManager, mSportId)
    }

    /**
     * Runs after onCreateView, which is what makes the !! on mShimmerLayout hold.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mShimmerLayout!!.visibility = View.VISIBLE
        mShimmerLayout!!.startShimmer()
        // The result comes back through onSuccess; the id passed here is not checked there.
        TeamBioLoader.getData(TEAM_LOADER_ID, mPlayerId, mSportId, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.team_biolist_fragment, container, false)
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        mBioRecyclerView = view.findViewById(R.id.team_biolist_fragment_event_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter created in onCreate is attached here, before any data arrives, so the list
        // starts out as whatever the adapter holds until setBioList is called.
        mBioRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mBioRecyclerView!!.adapter = mTeamBioListAdapter
    }

    /**
     * Treats timeStamp as seconds since the epoch and multiplies by 1000 for milliseconds, so
     * 86400 becomes 86,400,000 ms. Zero or negative input returns null rather than a text.
     */
    private fun getDate(timeStamp: Long): String? {
        var date: String? = null
        if (timeStamp > 0) {
            val localDate = LocalDate(timeStamp*1000)
            date = DateFormat.format("dd MMMM yyyy", localDate.toDate()).toString()
        }
        return date
    }

    override fun onSuccess(id: Int, data: TeamBioLoader.TeamBioContainer) {
        val list = ArrayList<ElementBio>()
        // Rows are only built while the fragment is attached, because getString needs a context.
        // When it is detached an empty list still goes to the adapter below and the shimmer still
        // stops.
        if (activity != null) {
            val weight = if (data.weight != 0) "${data.weight}kg" else "0"
            // Height is divided by 100 as a float, so 185 shows as "1.85m". Zero weight or height
            // is shown as the text "0".
            val height = if (data.height != 0) "${data.height / 100f}m" else "0"
            val age = if (data.birthDate > 0) {
                val birthDate = LocalDate(data.birthDate*1000)
                val currentDate = LocalDate()
                // Counts whole years completed, so someone whose birthday is tomorrow is still
                // shown at the lower age. A missing birth date gives an empty age.
                val years = Years.yearsBetween(birthDate, currentDate).years
                years.toString()
            } else ""
            list.add(ElementBio(getString(R.string.TEAM_BIO_IDENTITY), R.drawable.icon_bio_identite,
                    getString(R.string.TEAM_BIO_BIRTH_DATE), getDate(data.birthDate), getString(R.string.BIO_PLAYER_IDENTITY_AGE), age))
            list.add(ElementBio(getString(R.string.TEAM_BIO_WEIGHT), weight, getString(R.string.TEAM_BIO_HEIGHT), height))
            list.add(ElementBio(getString(R.string.TEAM_BIO_BIRTH_PLACE), data.birthPlace,getString(R.string.TEAM_BIO_RESIDENCE), data.residence))
            list.add(ElementBio(getString(R.string.TEAM_BIO_TURNED_PRO), data.turnedPro.toString()))
            list.add(ElementBio(getString(R.string.TEAM_BIO_PLAYS), data.plays))
            list.add(ElementBio(getString(R.string.TEAM_BIO_COACH), data.coach))

            // The singles ranking rows appear only when at least one of the three values is
            // non-zero. The third row is built from the ids rather than from display text.
            if (data.ranking != 0 || data.bestRanking != 0 || data.bestRankingDate != 0) {
                list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_RANKING), R.drawable.icon_bio_classement,
                        getString(R.string.TEAM_BIO_CURRENT_RANKING), data.ranking.toString(), getString(R.string.TEAM_BIO_BEST_RANKING), data.bestRanking.toString()))
                list.add(ElementBio(getString(R.string.TEAM_BIO_DATE_BEST_RANKING), getDate(data.bestRankingDate.toLong())))
                list.add(ElementBio(data.id, data.rankingCountryId))
            }

            // The doubles block uses the same gate as the singles block, but it adds only two
            // rows.
            if (data.doubleRanking != 0 || data.bestDoubleRanking != 0 || data.bestDoubleRankingDate != 0) {
                list.add(ElementBio(getString(R.string.TEAM_BIO_DOUBLE_RANKING), R.drawable.icon_bio_classement,
                        getString(R.string.TEAM_BIO_CURRENT_RANKING), data.doubleRanking.toString(), getString(R.string.TEAM_BIO_BEST_RANKING), data.bestDoubleRanking.toString()))
                list.add(ElementBio(getString(R.string.TEAM_BIO_DATE_BEST_RANKING), getDate(data.bestDoubleRankingDate.toLong())))
            }

            // Second stats entry holds the season figures
            if(data.stats != null && data.stats?.size!! > 1) {
                if (data.stats!![1] != null) {
                    val data1 = data.stats!![1]

                    // The format uses the device locale's grouping, so 1234567 becomes
                    // "1,234,567$" in an English locale. A doubles value of -1 is shown as "0",
                    // like zero.
                    val prize_money = if (data1?.singlePrizeMoney != 0) "${String.format(Locale.getDefault(), "%,d", data1?.singlePrizeMoney)}$" else "0"
                    val prize_money2 = if (data1?.doublePrizeMoney != 0 && data1?.doublePrizeMoney != -1) "${String.format(Locale.getDefault(), "%,d", data1?.doublePrizeMoney)}$" else "0"

                    if (data1?.singleTitle != 0
                            || data1?.doubleTitle != 0
                            || data1?.singleWin != 0
                            || data1?.doubleWin != 0
                            || data1?.singleLoss != 0
                            || data1?.doubleLoss != 0
                            || data1?.singlePrizeMoney != 0
                            || data1?.doublePrizeMoney != 0) {
                        // TEAM_BIO_SAISON is used as a format pattern, with the season value
                        // filled in.
                        val season = String.format(getString(R.string.TEAM_BIO_SAISON), data1?.season)
                        list.add(ElementBio(season, R.drawable.icon_bio_season,
                                getString(R.string.TEAM_BIO_SIMPLE_TITLE), data1?.singleTitle.toString(),
                                getString(R.string.TEAM_BIO_DOUBLE_TITLE), data1?.doubleTitle.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_WIN), data1?.singleWin.toString(), getString(R.string.TEAM_BIO_DOUBLE_WIN), data1?.doubleWin.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_LOSE), data1?.singleLoss.toString(), getString(R.string.TEAM_BIO_DOUBLE_LOSE), data1?.doubleLoss.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_PRIZE_MONEY), prize_money, getString(R.string.TEAM_BIO_DOUBLE_PRIZE_MONEY), prize_money2))
                    }
                }
            }

            // First stats entry holds the career figures
            if (data.stats != null && data.stats!!.isNotEmpty()) {
                if (data.stats!![0] != null) {
                    val data1 = data.stats!![0]
                    // The career row shows prizeMoney, while the condition below tests the single
                    // and double prize fields.
                    val prize_money = if (data1?.prizeMoney != 0) "${String.format(Locale.getDefault(), "%,d", data1?.prizeMoney)}$" else "0"
                    if (data1?.singleTitle != 0
                            || data1?.doubleTitle != 0
                            || data1?.singleWin != 0
                            || data1?.doubleWin != 0
                            || data1?.singleLoss != 0
                            || data1?.doubleLoss != 0
                            || data1?.singlePrizeMoney != 0
                            || data1?.doublePrizeMoney != 0) {
                        list.add(ElementBio(getString(R.string.TEAM_BIO_CAREER), R.drawable.icon_bio_carriere,
                                getString(R.string.TEAM_BIO_SIMPLE_TITLE), data1?.singleTitle.toString(),
                                getString(R.string.TEAM_BIO_DOUBLE_TITLE), data1?.doubleTitle.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_WIN), data1?.singleWin.toString(), getString(R.string.TEAM_BIO_DOUBLE_WIN), data1?.doubleWin.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_SIMPLE_LOSE), data1?.singleLoss.toString(), getString(R.string.TEAM_BIO_DOUBLE_LOSE), data1?.doubleLoss.toString()))
                        list.add(ElementBio(getString(R.string.TEAM_BIO_PRIZE_MONEY), prize_money))
                    }
                }
            }
        }

        // Swapping the list and hiding the shimmer happen together, so the placeholder disappears
        // only once the rows are in place.
        mTeamBioListAdapter!!.setBioList(list)
        mShimmerLayout!!.stopShimmer()
        mShimmerLayout!!.visibility = View.GONE
    }

    companion object {
        private const val SPORT_ID_KEY = "sportId"
        private const val PLAYER_ID_ARG = "playerId"
        private const val TEAM_LOADER_ID = 1
        /**
         * The ids go into arguments instead of constructor parameters, so onCreate can read them
         * back whenever the framework creates the fragment.
         */
        fun getInstance(teamId: Int, sportId: Int): TeamBioListFragment {
            val teamBioListFragment = TeamBioListFragment()
            val args = Bundle()
            // teamId is stored under PLAYER_ID_ARG, so onCreate reads it into mPlayerId and it is
            // passed to the loader under that name.
            args.putInt(PLAYER_ID_ARG, teamId)
            args.putInt(SPORT_ID_KEY, sportId)
            teamBioListFragment.arguments = args
            return teamBioListFragment
        }
    }
}
