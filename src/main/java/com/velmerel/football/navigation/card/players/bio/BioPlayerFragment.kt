/*
 * Shows a football player's biography from the Player passed in the arguments: an identity grid, a
 * club history list, social links, the current club and national team rows. newInstance stores the
 * Player and the sport id in a Bundle. onCreate reads them and precomputes mTopData,
 * mShowFullName, mContractDate, mTeamList and mTeamTransfersList before any view exists.
 * onCreateView binds those to two RecyclerViews and then calls setupSocialNetwork and
 * setupCurrentClub, which show or hide sections. Team taps from the history adapter, the current
 * club row and the national team row all open TeamFragment through RecordDialogFragment with
 * mSportId.
 */
package com.velmerel.football.navigation.card.players.bio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.ItemDecorationSpace
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.team.TeamFragment
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamList
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamTransfers
import org.joda.time.LocalDate
import org.joda.time.Years

/**
 * Implements HistoryTeamListener so that ClubHistoryAdapter can route taps on history rows back to
 * onTeamClick.
 */
class BioPlayerFragment : Fragment(), ClubHistoryAdapter.HistoryTeamListener {
    private var mBioData: Player? = null
    /**
     * Label/value rows for the identity grid, filled by makeTopData. The order in which rows are
     * added is the order in which they are shown. Stays null when no Player was passed.
     */
    private var mTopData: MutableList<BioMap>? = null
    private var mTeamList: MutableList<TeamList>? = null
    /**
     * Transfer list rebuilt by makeHistoryData, with the current club prepended and the earliest
     * club appended. It is the same list object that is written back into mBioData.transfers.
     * Stays null when the player has no transfers.
     */
    private var mTeamTransfersList: List<TeamTransfers>? = null
    /**
     * End-of-contract date already formatted by makeTopData. Stays null when endContract is not
     * positive, which hides the contract row.
     */
    private var mContractDate: String? = null

    /**
     * True when a full-name row was added as the first identity row. The span lookup reads it to
     * give that row the whole grid width.
     */
    private var mShowFullName: Boolean = false
    private var mSportId = 0
    private var mIdentityAdapter: IdentityAdapter? = null

    /**
     * mNoData and mViewWrapper are assigned in onCreateView, and setupCurrentClub dereferences
     * them with !!. setupCurrentClub must therefore run after those assignments.
     */
    private var mNoData: View? = null
    private var mViewWrapper: LinearLayout? = null

    /**
     * Runs for every instance that is constructed, including the one the framework recreates when
     * restoring state.
     */
    init {
        Tracker.log("BioPlayerFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mBioData = requireArguments().getParcelable<Player>(BIO_DATA)
            mSportId = requireArguments().getInt(SPORT_DATA)
            // Both builders run only when a Player is present. Without one, mTopData, mTeamList
            // and mTeamTransfersList stay null and the adapters receive null.
            if (mBioData != null) {
                makeTopData(mBioData!!)
                makeHistoryData(mBioData!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView: View = inflater.inflate(R.layout.fragment_bio_player, container, false)

        mNoData = fragmentView.findViewById(R.id.no_data)
        mViewWrapper = fragmentView.findViewById(R.id.linear_wrapper)

        val mClubHistoryTitle = fragmentView.findViewById<View>(R.id.view_club_history)

        // The history title needs both non-national clubs and a rebuilt transfer list. A player
        // without transfers keeps mTeamTransfersList null, so the title is hidden even though the
        // adapter still gets mTeamList.
        if (mTeamList != null && !mTeamList!!.isEmpty() &&
                mTeamTransfersList != null && !mTeamTransfersList!!.isEmpty()) {
            mClubHistoryTitle.visibility = View.VISIBLE
        } else {
            mClubHistoryTitle.visibility = View.GONE
        }

        val rvHistoryClub: RecyclerView = fragmentView.findViewById(R.id.rv_club_history)
        rvHistoryClub.isNestedScrollingEnabled = false

        val layoutManagerClub: RecyclerView.LayoutManager = LinearLayoutManager(context)
        rvHistoryClub.layoutManager = layoutManagerClub
        val clubHistoryAdapter = ClubHistoryAdapter(mTeamList, mTeamTransfersList, mSportId, this)
        rvHistoryClub.adapter = clubHistoryAdapter

        val recyclerView: RecyclerView = fragmentView.findViewById(R.id.rv_identity)
        recyclerView.isNestedScrollingEnabled = false

        // The grid is two spans wide, so a row holds either one full-width item or two half-width
        // items.
        val manager: GridLayoutManager = GridLayoutManager(context, FULL_SPAN)
        // Worked cases. With a full name and 5 items, the first item takes 2 spans, items 2 and 3
        // share a row, and the odd count makes the last item half width, sharing with item 4. With
        // a full name and 4 items, the last item is full width. Without a full name, 5 items gives
        // two pairs and a full-width last item, while 4 items gives a half-width last item. So the
        // last item widens only when it would otherwise sit alone.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // mIdentityAdapter is assigned further down. This lookup is only used at layout
                // time, and a null or empty adapter falls back to full width.
                if (mIdentityAdapter != null) {
                    if (mIdentityAdapter!!.itemCount > 0) {
                        if (mIdentityAdapter!!.getItemViewType(position) == FIRST_POSITION && mShowFullName) {
                            return FULL_SPAN
                        } else if (mIdentityAdapter!!.getItemViewType(position) == FIRST_POSITION) {
                            return HALF_SPAN
                        } else if (mIdentityAdapter!!.getItemViewType(position) == LAST_POSITION && mShowFullName) {
                            return if ((mIdentityAdapter!!.itemCount % 2 != 0)
                            ) {
                                HALF_SPAN
                            } else {
                                FULL_SPAN
                            }
                        } else if (mIdentityAdapter!!.getItemViewType(position) == LAST_POSITION) {
                            return if ((mIdentityAdapter!!.itemCount % 2 != 0)
                            ) {
                                FULL_SPAN
                            } else {
                                HALF_SPAN
                            }
                        }
                        return HALF_SPAN
                    }
                }
                return FULL_SPAN
            }
        }
        recyclerView.layoutManager = manager
        // requireContext throws when the fragment is detached, so the spacing decoration is only
        // added while a context exists.
        if (context != null) {
            recyclerView.addItemDecoration(ItemDecorationSpace(requireContext()))
        }
        mIdentityAdapter = IdentityAdapter(mTopData)
        recyclerView.adapter = mIdentityAdapter

        setupSocialNetwork(fragmentView)
        setupCurrentClub(fragmentView)

        //National team
        val mNationalTitleWrapper = fragmentView.findViewById<View>(R.id.national_team_title)
        val mNationalTeamInfos = fragmentView.findViewById<View>(R.id.national_team_wrapper)
        val mTeamTitle = fragmentView.findViewById<TextView>(R.id.team_selection_title)
        val mTeamValue = fragmentView.findViewById<TextView>(R.id.team_selection_value)

        val mGoalWrapper = fragmentView.findViewById<View>(R.id.team_goal_wrapper)
        val mGoalTitle = fragmentView.findViewById<TextView>(R.id.team_goal_title)
        val mGoalValue = fragmentView.findViewById<TextView>(R.id.team_goal_value)

        // The goals row is shown only when both the caps count and the goals count are nonzero.
        // When there are zero caps, the whole national block is hidden whatever the goals value.
        if (mBioData != null && mBioData!!.selectionGames != 0 && mBioData!!.selectionGoals != 0) {
            //Show national team selection and goal
            mNationalTitleWrapper.visibility = View.VISIBLE
            mNationalTeamInfos.visibility = View.VISIBLE
            mGoalWrapper.visibility = View.VISIBLE

            mTeamTitle.text = getString(R.string.BIO_PLAYER_NATIONAL_TEAM_SELECTION)
            mTeamValue.text = mBioData!!.selectionGames.toString()

            mGoalTitle.text = getString(R.string.BIO_PLAYER_NATIONAL_TEAM_GOAL)
            mGoalValue.text = mBioData!!.selectionGoals.toString()

        } else if (mBioData != null && mBioData!!.selectionGames != 0) {
            //Show only national team selection
            mNationalTitleWrapper.visibility = View.VISIBLE
            mNationalTeamInfos.visibility = View.VISIBLE
            mGoalWrapper.visibility = View.GONE


            mTeamTitle.text = getString(R.string.BIO_PLAYER_NATIONAL_TEAM_SELECTION)
            mTeamValue.text = mBioData!!.selectionGames.toString()
        } else {
            mNationalTitleWrapper.visibility = View.GONE
            mNationalTeamInfos.visibility = View.GONE
            mGoalWrapper.visibility = View.GONE
        }

        return fragmentView
    }

    /**
     * Shows the social section when at least one link is non-null. Each null link hides its own
     * icon. An empty link string still counts as present.
     */
    private fun setupSocialNetwork(view: View) {
        val socialNetworkTitle: View = view.findViewById(R.id.social_network_title)
        val socialNetworkMain: View = view.findViewById(R.id.social_network_container)
        val facebook: View = view.findViewById(R.id.social_network_facebook)
        val twitter: View = view.findViewById(R.id.social_network_twitter)
        val instagram: View = view.findViewById(R.id.social_network_instagram)
        // Click handlers call requireActivity, so the section is only wired while an activity is
        // attached and a Player exists.
        if (activity != null && mBioData != null) {
            if (mBioData!!.linkFacebook != null || mBioData!!.linkTwitter != null || mBioData!!.linkInstagram != null) {
                socialNetworkTitle.visibility = View.VISIBLE
                socialNetworkMain.visibility = View.VISIBLE

                if (mBioData!!.linkFacebook != null) {
                    // The listener re-reads the link at click time and opens it with an
                    // ACTION_VIEW intent, parsing the raw string into a Uri.
                    facebook.setOnClickListener(View.OnClickListener {
                        if (mBioData!!.linkFacebook != null) {
                            val intent: Intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(mBioData!!.linkFacebook)
                            }
                            requireActivity().startActivity(intent)
                        }
                    })
                } else {
                    facebook.visibility = View.GONE
                }
                if (mBioData!!.linkTwitter != null) {
                    twitter.setOnClickListener(View.OnClickListener {
                        if (mBioData!!.linkTwitter != null) {
                            val intent: Intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(mBioData!!.linkTwitter)
                            }
                            requireActivity().startActivity(intent)
                        }
                    })
                } else {
                    twitter.visibility = View.GONE
                }
                if (mBioData!!.linkInstagram != null) {
                    instagram.setOnClickListener(View.OnClickListener {
                        if (mBioData!!.linkInstagram != null) {
                            val intent: Intent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(mBioData!!.linkInstagram)
                            }
                            requireActivity().startActivity(intent)
                        }
                    })
                } else {
                    instagram.visibility = View.GONE
                }
            } else {
                socialNetworkTitle.visibility = View.GONE
                socialNetworkMain.visibility = View.GONE
            }
        } else {
            socialNetworkTitle.visibility = View.GONE
            socialNetworkMain.visibility = View.GONE
        }
    }

    /**
     * Fills the contract row, the current club row (with jersey number and position) and the
     * national team row from mBioData.teamList. With no team list at all, it switches the screen
     * to the no-data view.
     */
    private fun setupCurrentClub(view: View) {
        val clubCurr: LinearLayout? = view.findViewById(R.id.curr_club)

        val titleCurrentClub: LinearLayout? = view.findViewById(R.id.current_club_title)
        // The club title and wrapper start visible, and the loop below may hide them. With an
        // empty team list, they stay visible with no text set.
        titleCurrentClub?.visibility = View.VISIBLE

        val playerNumberWrapper: LinearLayout? = view.findViewById(R.id.player_number_wrapper)

        val currentNational: LinearLayout? = view.findViewById(R.id.curr_team)
        val playerPosWrapper: LinearLayout? = view.findViewById(R.id.player_pos_wrapper)

        val currentClubWrapper: LinearLayout? = view.findViewById(R.id.current_club_wrapper)
        currentClubWrapper?.visibility = View.VISIBLE

        val currentClubTitle: TextView? = view.findViewById(R.id.player_current_club_title)
        val currentClubValue: TextView? = view.findViewById(R.id.player_current_club_value)
        val mNationalTitle: TextView? = view.findViewById(R.id.player_current_team_title)
        val mNationalValue: TextView? = view.findViewById(R.id.player_current_team_value)
        val mContractLayout: LinearLayout? = view.findViewById(R.id.player_contract)
        val mContractTitle: TextView? = view.findViewById(R.id.player_contract_title)
        val mContractValue: TextView? = view.findViewById(R.id.player_contract_value)

        val playerNumberTitle: TextView? = view.findViewById(R.id.player_number_title)
        val playerNumberValue: TextView? = view.findViewById(R.id.player_number_value)
        val playerPosTitle: TextView? = view.findViewById(R.id.player_pos_title)
        val playerPosValue: TextView? = view.findViewById(R.id.player_pos_value)
        val sepTwo = view.findViewById<View>(R.id.sep_2)//To manage the current team data

        //Contract
        if (mContractDate != null) {
            mContractLayout?.visibility = View.VISIBLE
            mContractTitle?.text = getString(R.string.BIO_PLAYER_END_CONTRACT)
            mContractValue?.text = mContractDate
        } else {
            mContractLayout?.visibility = View.GONE
        }

        //Current club and national team
        if (mBioData?.teamList != null) {
            // Stops at the first entry that has current == 1 and a non-empty team name. Each
            // non-matching entry before it hides the title and wrapper, and the match shows them
            // again. With no match, they end up hidden. Entries must be non-null here because of
            // teamList!!.
            for (teamList in mBioData!!.teamList!!) {
                if (teamList!!.team != null && !Strings.isNullOrEmpty(teamList.team?.name) && teamList.current == 1) {
                    titleCurrentClub?.visibility = View.VISIBLE
                    currentClubWrapper?.visibility = View.VISIBLE
                    currentClubTitle?.text = getString(R.string.BIO_PLAYER_IDENTITY_CURRENT_TEAM)
                    currentClubValue?.text = teamList.team?.name
                    clubCurr?.setOnClickListener(View.OnClickListener {
                        // Checks that the fragment is attached before requireFragmentManager,
                        // which would throw otherwise.
                        if (fragmentManager != null && teamList.team != null) {
                            val teamFragment: TeamFragment =
                                    TeamFragment.getInstance(teamList.team, mSportId)
                            RecordDialogFragment.showFragment(requireFragmentManager(), teamFragment)
                        }
                    })
                    // A jersey number of 0 or below hides the number row together with sep_2. An
                    // empty role hides the position row and the same separator, so one missing
                    // field is enough to remove it.
                    if (teamList.number > 0) {
                        playerNumberTitle?.text = getString(R.string.BIO_PLAYER_JERSEY_NUMBER)
                        playerNumberValue?.text = teamList.number.toString()
                    } else {
                        playerNumberWrapper?.visibility = View.GONE
                        sepTwo?.visibility = View.GONE
                    }
                    if (!Strings.isNullOrEmpty(teamList.role)) {
                        playerPosTitle?.text = getString(R.string.BIO_PLAYER_POSITION)
                        playerPosValue?.text = teamList.role
                    } else {
                        playerPosWrapper?.visibility = View.GONE
                        sepTwo?.visibility = View.GONE
                    }
                    break
                } else {
                    titleCurrentClub?.visibility = View.GONE
                    currentClubWrapper?.visibility = View.GONE
                }
            }
            //National teams
            for (teamList in mBioData!!.teamList!!) {
                if (teamList?.team != null && teamList.team!!.isNationalTeam) {
                    currentNational?.visibility = View.VISIBLE
                    mNationalTitle?.text = getString(R.string.BIO__PLAYER_NATIONAL_TEAM)
                    if (Strings.isNullOrEmpty("${mNationalValue?.text}")) {
                        mNationalValue?.append("${teamList.team!!.name}")
                    } else {
                        if (teamList.team!!.name != null) {
                            val contains = mNationalValue?.text?.contains(teamList.team!!.name!!)
                            if (!contains!!) {
                                mNationalValue?.append(", ${teamList.team!!.name}")
                            }
                        }
                    }
                    currentNational?.setOnClickListener(View.OnClickListener {
                        if (fragmentManager != null && teamList.team != null) {
                            val teamFragment: TeamFragment =
                                    TeamFragment.getInstance(teamList.team, mSportId)
                            RecordDialogFragment.showFragment(requireFragmentManager(), teamFragment)
                        }
                    })
                } else if (Strings.isNullOrEmpty("${mNationalValue?.text}")) {
                    // Hidden only while no national team has been shown.
                    currentNational?.visibility = View.GONE
                }
            }
        } else { // No data
            // Shows the no-data view and hides the whole content wrapper, not just the club rows.
            mNoData!!.visibility = View.VISIBLE
            mViewWrapper!!.visibility = View.GONE

            titleCurrentClub?.visibility = View.GONE
            currentClubWrapper?.visibility = View.GONE
        }
    }

    /**
     * Builds the club history data. Non-national entries go to mTeamList. The transfers are
     * rebuilt so that index 0 is the current club and the final entry is the club the oldest
     * transfer left from. Team list entries must be non-null because of teamList!!.
     */
    private fun makeHistoryData(data: Player) {
        mTeamList = mutableListOf()
        mTeamTransfersList = mutableListOf()
        if (data.teamList != null) {
            for (teamList in data.teamList!!) {
                if (teamList!!.team != null && !teamList.team!!.isNationalTeam) {
                    mTeamList!!.add(teamList)
                }
            }
        }
        if (data.transfers != null) {

            //Current club team
            val correctList: MutableList<TeamTransfers> = mutableListOf()
            if (data.teamList != null) {
                for (teamList in data.teamList!!) {
                    // Treats the first transfer as the latest one. Example: current club id 12 and
                    // transfers[0].teamTo id 9 gives a synthetic entry for club 12, dated
                    // arrival_2 and put on top. If the id is also 12, no entry is added because
                    // that club already heads the list.
                    if (teamList != null && teamList.current == 1
                            && teamList.team?.id != data.transfers!!.firstOrNull()?.teamTo?.id) {
                        val currentTeamTransfer = TeamTransfers()
                        currentTeamTransfer.date = teamList.arrival_2
                        currentTeamTransfer.teamTo = teamList.team
                        correctList.add(currentTeamTransfer)
                    }
                }
            }
            //Add all others clubs
            correctList.addAll(data.transfers!!)

            //Team from of first club
            if (data.transfers!!.isNotEmpty()) {
                // The last transfer is treated as the oldest. Its origin becomes an undated entry
                // that carries the Team object when present and otherwise only the origin name.
                val lastTransfer = data.transfers!![data.transfers!!.size - 1]
                if (lastTransfer.teamFrom != null) {
                    val firstTeam = TeamTransfers()
                    firstTeam.teamTo = lastTransfer.teamFrom!!
                    correctList.add(firstTeam)
                } else {
                    val firstTeam = TeamTransfers()
                    firstTeam.teamToName = lastTransfer.teamFromName
                    correctList.add(firstTeam)
                }
            }
            // Overwrites transfers on the Player held in mBioData. Calling this twice on the same
            // Player would prepend and append the synthetic entries again.
            data.transfers = correctList
            mTeamTransfersList = data.transfers
        }
    }


    /**
     * Adds identity rows in display order: full name, birth date with age, birth place, weight,
     * height, nationality and foot. It also formats the contract date separately for
     * setupCurrentClub.
     */
    private fun makeTopData(data: Player) {
        mTopData = mutableListOf()

        if (!Strings.isNullOrEmpty(data.fullName)) {
            mShowFullName = true
            mTopData!!.add(BioMap(getString(R.string.TEAM_BIO_FULLNAME), data.fullName!!))
        } else {
            mShowFullName = false
        }
        if (data.birthDate > 0) {
            // The timestamp is in seconds and is multiplied by 1000 to get the milliseconds
            // LocalDate expects. The date uses the device's default time zone.
            val dateBirth = LocalDate(data.birthDate * 1000) //birthday
            val formattedDate =
                    DateFormat.format("dd MMMM yyyy", dateBirth.toDate()).toString()
            if (!Strings.isNullOrEmpty(formattedDate)) {
                val today = LocalDate() //today
                // Counts whole years. Born 15 March 2000 and checked on 14 March 2024 gives 23. An
                // age of 0 shows the date without an age suffix.
                val age = Years.yearsBetween(dateBirth, today)
                if (age.years > 0) {
                    mTopData!!.add(
                            BioMap(
                                    getString(R.string.BIO_PLAYER_IDENTITY_BIRTH),
                                    "$formattedDate, ${age.years} ${getString(R.string.PLAYER_AGE_INDIC)}"
                            )
                    )
                } else {
                    mTopData!!.add(
                            BioMap(
                                    getString(R.string.BIO_PLAYER_IDENTITY_BIRTH),
                                    formattedDate
                            )
                    )
                }
            }
            // Birth place is only read when a birth date exists, so a place without a date is
            // never shown.
            if (data.birthPlace != null) {
                mTopData!!.add(BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH_PLACE), data.birthPlace!!))
            }
        }
        // Uses the same seconds-to-milliseconds conversion and the same pattern as the birth date.
        // The result is shown in the contract row, not in the grid.
        if (data.endContract > 0) {
            val endContract = LocalDate(data.endContract * 1000) //date end
            mContractDate =
                    DateFormat.format("dd MMMM yyyy", endContract.toDate()).toString()
        }
        if (data.weight > 0) {
            mTopData!!.add(BioMap(getString(R.string.TEAM_BIO_WEIGHT), "${data.weight}kg"))
        }
        if (data.height > 0) {
            // Height is stored in centimetres. For example, 183 becomes 1.83 and is shown as
            // "1.83m".
            val cm = data.height.toFloat() / 100
            mTopData!!.add(BioMap(getString(R.string.TEAM_BIO_HEIGHT), "${cm}m"))
        }
        if (data.country != null && !Strings.isNullOrEmpty(data.country!!.name)) {
            mTopData!!.add(BioMap(getString(R.string.BIO_PLAYER_SPORT_NATIONALITY), data.country!!.name
                    ?: ""))
        }
        if (!Strings.isNullOrEmpty(data.foot)) {
            mTopData!!.add(BioMap(getString(R.string.BIO_PLAYER_IDENTITY_FOOT), data.foot!!))
        }
    }

    /**
     * Called by ClubHistoryAdapter. The team may be null and is passed to TeamFragment.getInstance
     * as is.
     */
    override fun onTeamClick(team: Team?) {
        if (fragmentManager != null) {
            val teamFragment: TeamFragment = TeamFragment.getInstance(team, mSportId)
            RecordDialogFragment.showFragment(requireFragmentManager(), teamFragment)
        }
    }

    /**
     * One identity grid cell, holding a label and its display text.
     */
    class BioMap(val title: String, val value: String)

    companion object {
        private const val SPORT_DATA = "sport_data"
        private const val BIO_DATA = "bio_data"

        /**
         * Span counts for the two-column identity grid. A full-span item fills the row, and a
         * half-span item shares it with one other item.
         */
        private const val FULL_SPAN = 2
        private const val HALF_SPAN = 1

        /**
         * View type codes compared against IdentityAdapter.getItemViewType in the span lookup.
         */
        const val FIRST_POSITION = 1
        const val LAST_POSITION = 2
        const val NORMAL_POSITION = 3

        /**
         * Stores the Player and the sport id for onCreate to read. A null Player leads to empty
         * identity data and the no-data view.
         */
        fun newInstance(data: Player?, sportID: Int): BioPlayerFragment {
            val args = Bundle()
            args.putParcelable(BIO_DATA, data)
            args.putInt(SPORT_DATA, sportID)
            val fragment = BioPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
