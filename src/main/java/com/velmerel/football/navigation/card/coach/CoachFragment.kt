/*
 * Shows a football coach's profile: name, country flag, an identity grid, current club and
 * national team, and a club history list. The coach and sport ids come from the fragment
 * arguments, and onActivityCreated asks CoachLoader for the coach. The loader answers through
 * onSuccess, which hides the spinner and calls display. display fills mTopData and mTeamList
 * through makeTopData and makeHistoryData, hands them to the two adapters, then runs
 * setupCurrentClub. Tapping a club row or a history entry opens TeamFragment through
 * RecordDialogFragment with the same sport id.
 */
package com.velmerel.football.navigation.card.coach

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.ItemDecorationSpace
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.players.bio.BioPlayerFragment
import com.velmerel.football.navigation.card.players.bio.IdentityAdapter
import com.velmerel.football.navigation.card.team.TeamFragment
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.CoachLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Coach
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamList
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Collections
import org.joda.time.LocalDateTime
import org.joda.time.Years

class CoachFragment : Fragment(), CoachLoader.Listener, CoachClubHistoryAdapter.HistoryTeamListener {
    /**
     * Stays 0, as does mSportId, when the fragment has no arguments.
     */
    private var mCoachId = 0
    private var mSportId = 0
    private var mCoachName: TextView? = null
    private var mCoachCountryName: TextView? = null
    private var mCoachCountryFlag: ImageView? = null
    private var mCurrentClub: TextView? = null
    private var mCurrentNationalClub: TextView? = null
    private var mCurrentClubT: LinearLayout? = null
    private var mCurrentClubContainer: LinearLayout? = null
    private var mCurrentNationalClubContainer: LinearLayout? = null
    private var mCoachClubHistoryTitle: LinearLayout? = null
    private var mLoading: FrameLayout? = null
    private var mIdentityRecyclerView: RecyclerView? = null
    private var mIdentityAdapter: IdentityAdapter? = null
    private var mCoachClubHistoryRecyclerView: RecyclerView? = null
    /**
     * Rows for the identity grid, replaced with a fresh list on each makeTopData call.
     */
    private var mTopData: MutableList<BioPlayerFragment.BioMap>? = null
    private var mTeamList: MutableList<TeamList>? = null
    /**
     * Set by makeTopData and read by the span lookup, so it takes effect once the adapter is
     * attached after makeTopData has run.
     */
    private var mShowFullName = false

    init {
        // Runs once for every construction, including when the framework recreates the fragment.
        Tracker.log("CoachFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both ids keep their default of 0, and that is what the loader
        // receives.
        if (arguments != null) {
            mCoachId = requireArguments().getInt(COACH_ID)
            mSportId = requireArguments().getInt(SPORT_ID)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the view fields that display dereferences with !! are
        // already bound when the load is requested.
        CoachLoader.getData(COACH_LOADER_ID, mCoachId, mSportId, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.coach_fragment, container, false)
        val backButton = view.findViewById<ImageView>(R.id.coach_img_back)
        mLoading = view.findViewById(R.id.coach_loading)
        mCoachName = view.findViewById(R.id.coach_name)
        mCoachCountryName = view.findViewById(R.id.coach_country)
        mCoachCountryFlag = view.findViewById(R.id.coach_country_picture)
        mCurrentClubT = view.findViewById(R.id.coach_current_club_title)
        mCurrentClubContainer = view.findViewById(R.id.coach_curr_club)
        mCurrentClub = view.findViewById(R.id.coach_current_club_value)
        mCurrentNationalClubContainer = view.findViewById(R.id.coach_curr_national_club)
        mCurrentNationalClub = view.findViewById(R.id.coach_current_national_club_title_value)
        mIdentityRecyclerView = view.findViewById(R.id.rv_coach_identity)
        if (mIdentityRecyclerView != null) {
            mIdentityRecyclerView!!.isNestedScrollingEnabled = false
        }
        mCoachClubHistoryTitle = view.findViewById(R.id.coach_teams_history_title)
        mCoachClubHistoryRecyclerView = view.findViewById(R.id.rv_coach_club_history)
        if (mCoachClubHistoryRecyclerView != null) {
            mCoachClubHistoryRecyclerView!!.isNestedScrollingEnabled = false
        }
        if (mCoachClubHistoryRecyclerView != null) {
            // Only the history list gets its layout manager here. The identity list gets its grid
            // in display.
            mCoachClubHistoryRecyclerView!!.setLayoutManager(LinearLayoutManager(context))
        }
        // Passes the back press to the parent RecordDialogFragment's dialog. Nothing happens when
        // there is no parent or the parent has no dialog.
        backButton.setOnClickListener {
            val parentDialog = parentFragment as RecordDialogFragment?
            if (parentDialog != null && parentDialog.dialog != null) {
                parentDialog.dialog?.onBackPressed()
            }
        }
        return view
    }

    private fun display(coach: Coach) {
        // Two columns: a HALF_SPAN row fills one column and a FULL_SPAN row fills both.
        val gm = GridLayoutManager(context, 2)
        // Span of each identity row, from its view type and whether the full name is shown
        gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var ss = FULL_SPAN
                // With no adapter or an empty one, every row spans both columns.
                if (mIdentityAdapter != null && mIdentityAdapter!!.itemCount > 0) {
                    // Example: with the full name shown and 3 items, a type 2 row takes HALF_SPAN
                    // (3 is odd). Without the full name, 4 items give it HALF_SPAN and 3 give
                    // FULL_SPAN. A type 1 row is full width only when the full name is shown. Any
                    // other type is always half width.
                    if (mIdentityAdapter!!.getItemViewType(position) == 1
                        && mShowFullName
                    ) {
                        ss = FULL_SPAN
                    } else if (mIdentityAdapter!!.getItemViewType(position) == 1) {
                        ss = HALF_SPAN
                    } else if (mIdentityAdapter!!.getItemViewType(position) == 2 && mShowFullName) {
                        ss =
                            if (mIdentityAdapter!!.itemCount % 2 != 0) HALF_SPAN else FULL_SPAN
                    } else if (mIdentityAdapter!!.getItemViewType(position) == 2) {
                        ss =
                            if (mIdentityAdapter!!.itemCount % 2 == 0) HALF_SPAN else FULL_SPAN
                    } else {
                        ss = HALF_SPAN
                    }
                }
                return ss
            }
        }
        mIdentityRecyclerView!!.layoutManager = gm
        if (context != null) {
            // The spacing decoration is added only while a context is attached.
            mIdentityRecyclerView!!.addItemDecoration(ItemDecorationSpace(requireContext()))
        }
        if (coach.name != null) {
            mCoachName!!.text = coach.name
        }
        if (coach.countryCoach != null) {
            mCoachCountryName!!.text = coach.countryCoach!!.name
        }
        // The flag loads only when the country has a non-empty image path, which ImageHelper turns
        // into the URL Picasso fetches.
        if (coach.countryCoach != null && !Strings.isNullOrEmpty(coach.countryCoach!!.imageURL)) {
            Picasso.get()
                .load(ImageHelper.getCountryImageURL(coach.countryCoach!!.imageURL))
                .into(mCoachCountryFlag)
        }
        // These two calls must run before the adapters are built, because they create mTopData and
        // mTeamList, which are read with !! just below.
        makeTopData(coach)
        makeHistoryData(coach)
        mIdentityAdapter = IdentityAdapter(mTopData!!)
        mIdentityRecyclerView!!.adapter = mIdentityAdapter
        val adapter = CoachClubHistoryAdapter(
            mTeamList!!,
            mSportId, this
        )
        mCoachClubHistoryRecyclerView!!.adapter = adapter
        // The current club rows are set up last and work apart from the adapters.
        setupCurrentClub(coach)
    }

    /**
     * Adds rows in this order: full name, birth date, then age. The last name wins over name, and
     * both go under the same full-name label.
     */
    private fun makeTopData(data: Coach) {
        mTopData = ArrayList()
        if (!Strings.isNullOrEmpty(data.lastname)) {
            // The flag is set even when the row is skipped because the fragment is not attached.
            mShowFullName = true
            if (isAdded && context != null) {
                mTopData?.add(
                    BioPlayerFragment.BioMap(
                        getString(R.string.TEAM_BIO_FULLNAME),
                        data.lastname!!
                    )
                )
            }
        } else if (!Strings.isNullOrEmpty(data.name)) {
            mShowFullName = true
            if (isAdded && context != null && mTopData != null) {
                mTopData?.add(
                    BioPlayerFragment.BioMap(
                        getString(R.string.TEAM_BIO_FULLNAME),
                        data.name!!
                    )
                )
            }
        } else {
            mShowFullName = false
        }
        // A birthDate of 0 or less adds neither the birth-date row nor the age row.
        if (data.birthDate > 0) {
            val date = data.birthDateDateTime
            // The pattern gives a two-digit day, the month name in the device locale and a
            // four-digit year.
            val dateStr = DateFormat.format("dd MMMM yyyy", date.toDate()).toString()
            if (!Strings.isNullOrEmpty(dateStr) && mTopData != null) {
                mTopData?.add(
                    BioPlayerFragment.BioMap(
                        getString(R.string.BIO_PLAYER_IDENTITY_BIRTH),
                        dateStr
                    )
                )
            }
            val currentDate = LocalDateTime()
            // Counts whole completed years, so someone one day short of their 54th birthday gets
            // 53.
            val age = Years.yearsBetween(date, currentDate)
            // An age under one year gives no row. Otherwise the value reads as the number, a
            // space, then the age suffix string.
            if (age.years > 0 && mTopData != null) {
                mTopData?.add(
                    BioPlayerFragment.BioMap(
                        getString(R.string.BIO_PLAYER_IDENTITY_AGE),
                        age.years.toString() + " " + getString(R.string.PLAYER_AGE_INDIC)
                    )
                )
            }
        }
    }

    /**
     * Each entry marked current == 1 with a non-empty team name fills either the club row or the
     * national row, depending on isNationalTeam. If several entries qualify for the same row, the
     * last one in the list sets its text and click target.
     */
    private fun setupCurrentClub(coach: Coach) {
        if (coach.teamList != null) {
            for (list in coach.teamList!!) {
                if (list.team != null && !Strings.isNullOrEmpty(list.team!!.name) && list.current == 1 && !list.team!!.isNationalTeam) {
                    // Both kinds share this title, so it appears if either row is shown.
                    mCurrentClubT!!.visibility = View.VISIBLE
                    mCurrentClubContainer!!.visibility = View.VISIBLE
                    mCurrentClub!!.text = list.team!!.name
                    mCurrentClubContainer!!.setOnClickListener {
                        // Opens the team only while the fragment still has an activity and a
                        // fragment manager.
                        if (activity != null && fragmentManager != null && list.team != null) {
                            val fragment = TeamFragment.getInstance(list.team!!, mSportId)
                            RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
                        }
                    }
                }
                if (list.team != null && !Strings.isNullOrEmpty(list.team!!.name) && list.current == 1 && list.team!!.isNationalTeam) {
                    mCurrentClubT!!.visibility = View.VISIBLE
                    mCurrentNationalClubContainer!!.visibility = View.VISIBLE
                    mCurrentNationalClub!!.text = list.team!!.name
                    mCurrentNationalClubContainer!!.setOnClickListener {
                        if (activity != null && fragmentManager != null && list.team != null) {
                            val fragment = TeamFragment.getInstance(list.team!!, mSportId)
                            RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps every entry whose team is non-null, whether current or not. The history title appears
     * only if at least one entry is kept.
     */
    private fun makeHistoryData(coach: Coach) {
        mTeamList = ArrayList()
        if (coach.teamList != null) {
            for (list in coach.teamList!!) {
                if (list.team != null && mTeamList != null) {
                    mTeamList?.add(list)
                    mCoachClubHistoryTitle!!.visibility = View.VISIBLE
                }
            }
            // Comparing data2 to data1 sorts the list by arrival in descending order, so the
            // latest arrival comes first.
            Collections.sort(mTeamList) { data1: TeamList, data2: TeamList ->
                data2.arrival.compareTo(
                    data1.arrival
                )
            }
        }
    }

    /**
     * Called by CoachClubHistoryAdapter when a history entry is tapped.
     */
    override fun onTeamClick(team: Team) {
        if (fragmentManager != null) {
            val fragment = TeamFragment.getInstance(team, mSportId)
            RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
        }
    }

    /**
     * Loader callback: it hides the loading overlay before the data is shown.
     */
    override fun onSuccess(id: Int, data: Coach) {
        if (mLoading != null) {
            mLoading!!.visibility = View.GONE
        }
        display(data)
    }

    companion object {
        private const val COACH_ID: String = "coach_id"
        private const val SPORT_ID: String = "sport_id"
        /**
         * Request id passed to CoachLoader.getData and returned as id in onSuccess.
         */
        private const val COACH_LOADER_ID = 11111111
        const val FIRST_POSITION = 1
        const val LAST_POSITION = 2
        /**
         * Span sizes for the two-column identity grid.
         */
        private const val HALF_SPAN = 1
        private const val FULL_SPAN = 2

        @JvmStatic
        fun newInstance(coachId: Int, sportId: Int): CoachFragment {
            val args = Bundle()
            args.putInt(COACH_ID, coachId)
            args.putInt(SPORT_ID, sportId)
            val fragment = CoachFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
