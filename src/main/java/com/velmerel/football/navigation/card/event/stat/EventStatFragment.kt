package com.velmerel.football.navigation.card.event.stat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

/**
 * Statistics tab of an event card. It receives event updates, loader callbacks and
 * pull-to-refresh, and acts as the scroll delegate for its SwipeRefreshLayoutWithDelegate.
 */
class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    // region UI
    // region Layouts
    private var mStatContainerV: View? = null
    private var mStatCellContainer: ViewGroup? = null
    private var mConfrontationContainer: View? = null
    private var mConfrontationRankingContainerV: View? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mNoData: TextView? = null
    private var mScrollView: NestedScrollView? = null

    // endregion
    // region Confrontation Ranking
    private var mConfrontationCompetitionNameTV: TextView? = null
    private var mConfrontationCompetitionDetailNameTV: TextView? = null
    private var mConfrontationHomeTeamName: TextView? = null
    private var mConfrontationAwayTeamName: TextView? = null
    private var mConfrontationHomePositionTV: TextView? = null
    private var mConfrontationAwayPositionTV: TextView? = null
    private var mConfrontationRankingButtonV: View? = null

    // endregion
    // region Confrontation Score
    private var mConfrontationHistoryContainerV: View? = null
    private var mConfrontationHomeCircleContainerV: View? = null
    private var mConfrontationHomeRatio: TextView? = null
    private var mConfrontationDrawCircleContainerV: View? = null
    private var mConfrontationDrawRatio: TextView? = null
    private var mConfrontationAwayCircleContainerV: View? = null
    private var mConfrontationAwayRatio: TextView? = null
    private var mConfrontationCellContainerVG: ViewGroup? = null

    /**
     * Result codes 1 to 3 for a home win, a draw and an away win, matching the home, draw and away
     * ratio views below.
     */
    private val RESULT_HOME = 1
    private val RESULT_DRAW = 2
    private val RESULT_AWAY = 3
    // endregion
    // region Forme
    private var mFormeContainerV: View? = null
    private var mFormeHomeTitleTV: TextView? = null
    private var mFormeAwayTitleTV: TextView? = null
    private var mFormeHomeCellContainerVG: ViewGroup? = null
    private var mFormeAwayCellContainerVG: ViewGroup? = null

    private var mFormeHomeTeamNoMatchV: View? = null
    private var mFormeHomeTeamNoMatchTextV: TextView? = null
    private var mFormeAwayTeamNoMatchV: View? = null
    private var mFormeAwayTeamNoMatchTextV: TextView? = null

    private var mViewFirstMatch: View? = null
    private var mCompetitionNameTV: TextView? = null
    private var mHomeNameTV: TextView? = null
    private var mHomeNameSelectedTV: TextView? = null
    private var mHomeScoreTV: TextView? = null
    private var mAwayNameTV: TextView? = null
    private var mAwayNameSelectedTV: TextView? = null
    private var mAwayScoreTV: TextView? = null
    private var mHomeWLDTeamTV: TextView? = null
    private var mAwayWLDTeamTV: TextView? = null
    private var mHomeNoResultWLDTeamTV: TextView? = null
    private var mAwayNoResultWLDTeamTV: TextView? = null
    /**
     * Holds exactly 12 views once onCreateView has run, and is null before that.
     */
    private var mVDNs: MutableList<TextView>? = null
    // endregion
    // region Odds
    private var mOddsContainer: LinearLayout? = null
    /**
     * Social card shown in the odds region.
     */
    private var mSocialNetwork: SocialNetworkCardView? = null
    private var mBonusContainer1: ViewGroup? = null
    private var mBonusContainer2: ViewGroup? = null
    private var mBonusContainer3: ViewGroup? = null

    /**
     * Slots 0 to 2 map to bonus containers 1 to 3. They are filled by explicit index, so the
     * newest views always sit in slots 0 to 2. If onCreateView runs again on the same instance,
     * each insert pushes the older entries past slot 2 instead of after them.
     */
    private val mBonusImages = ArrayList<ImageView>()
    private val mBonusTexts = ArrayList<TextView>()
    private val mBonusBanners = ArrayList<TextView>()
    private val mBonusCodes = ArrayList<TextView>()
    /**
     * Single legal notice looked up on the root view, shared by all three bonus containers.
     */
    private var mLegalText: TextView? = null
    private var mNoLiveContainer: View? = null

    private var mBonusTextLogoWrapper1: LinearLayout? = null
    private var mBonusTextLogoWrapper2: LinearLayout? = null
    private var mBonusTextLogoWrapper3: LinearLayout? = null
    // endregion
    // endregion

    // region Data
    private lateinit var mEventFragment: EventFragment

    /**
     * Must be set before first read, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var mEvent: Event
    private var mSportId: Int = 0
    /**
     * Restored from LOADED_KEY. It stays false on a fresh start or when the key is absent.
     */
    private var mIsLoaded: Boolean = false
    private var mNBStats: Int = 0
    /**
     * Assigned only when the bookmaker list is non-null and non-empty. Reading it otherwise throws
     * UninitializedPropertyAccessException, so check `::mBookmaker.isInitialized` first.
     */
    private lateinit var mBookmaker: Bookmaker
    private var hasTrackingBonus = false
    private var hasTrackingOdds = false
    // endregion

    private var mShimmerLayout: ShimmerFrameLayout? = null

    private var favIncitationContainer: LinearLayout? = null
    private var favIncitationButton: RelativeLayout? = null

    private var firstScoreCardView: FirstScoreCardView? = null

    /**
     * Public flag other classes can set. It is not read anywhere in this class.
     */
    var toRefresh = false

    /**
     * Assigned in onCreate. Using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Runs on every construction, including when the system re-instantiates the fragment after
     * process or configuration recreation.
     */
    init {
        Tracker.log("EventStatFragment")
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val safeArgs = arguments

        // Load Event
        if (safeArgs != null) {
            // With no arguments, or no parcel under EVENT_ARGUMENT, setEvent is not called or
            // receives null. `mEvent` is lateinit, so it stays unset unless setEvent assigns it.
            setEvent(safeArgs.getParcelable(EVENT_ARGUMENT))
            // Bundle.getInt yields 0 when the key is missing, the same as the field default.
            mSportId = safeArgs.getInt(SPORT_ID_KEY)
        }

        // Handle saved state
        if (savedInstanceState != null) {
            // Only the loaded flag survives recreation. Everything else is rebuilt from arguments
            // and the global parameters.
            mIsLoaded = savedInstanceState.getBoolean(LOADED_KEY, false)
        }

        // Load Bookmaker
        if (Parameters.getInstance().bookmakersList != null && !Parameters.getInstance().bookmakersList!!.isEmpty()) {
            // Only the first bookmaker of the global list is used.
            mBookmaker = Parameters.getInstance().bookmakersList!![0]
        }

        // registerForActivityResult must be called before the fragment reaches CREATED, which is
        // why it sits in onCreate and not in a click handler. The result callback is empty, so the
        // grant or denial is not handled here.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself. Attaching here would add it twice.
        val v = inflater.inflate(R.layout.event_detail_stat_fragment, container, false)

        favIncitationContainer = v.findViewById(R.id.event_stat_fragment_fav_incitation_container)
        favIncitationButton = v.findViewById(R.id.event_stat_fragment_fav_incitation_button)

        // region Base
        mShimmerLayout = v.findViewById(R.id.shimmer_layout)
        mNoData = v.findViewById(R.id.event_detail_stat_fragment_no_data)
        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_stat_fragment_refresh)
        mScrollView = v.findViewById(R.id.event_detail_stat_fragment_scroll)

        mStatContainerV = v.findViewById(R.id.event_detail_stat_container)
        mStatCellContainer = v.findViewById(R.id.event_detail_stat_stat_container)

        mConfrontationContainer = v.findViewById(R.id.event_detail_stat_confrontation_container)
        mConfrontationRankingContainerV = v.findViewById(R.id.event_detail_stat_confrontation_ranking_container)
        // endregion
        // region Confrontation Ranking
        mConfrontationCompetitionNameTV = v.findViewById(R.id.event_detail_stat_confrontation_competition_name)
        mConfrontationCompetitionDetailNameTV = v.findViewById(R.id.event_detail_stat_confrontation_competition_detail_name)

        mConfrontationHomePositionTV = v.findViewById(R.id.event_detail_stat_confrontation_home_position)
        mConfrontationAwayPositionTV = v.findViewById(R.id.event_detail_stat_confrontation_away_position)
        mConfrontationRankingButtonV = v.findViewById(R.id.event_detail_stat_confrontation_ranking_button)
        // endregion
        // region Confrontation Score
        mConfrontationHistoryContainerV = v.findViewById(R.id.event_detail_stat_confrontation_last_container)

        mConfrontationHomeTeamName = v.findViewById(R.id.event_detail_stat_confrontation_home_team_name)
        mConfrontationAwayTeamName = v.findViewById(R.id.event_detail_stat_confrontation_away_team_name)
        mConfrontationHomeCircleContainerV = v.findViewById(R.id.event_detail_stat_confrontation_home_circle_container)
        mConfrontationHomeRatio = v.findViewById(R.id.event_detail_stat_confrontation_home_ratio)
        mConfrontationDrawCircleContainerV = v.findViewById(R.id.event_detail_stat_confrontation_draw_circle_container)
        mConfrontationDrawRatio = v.findViewById(R.id.event_detail_stat_confrontation_draw_ratio)
        mConfrontationAwayCircleContainerV = v.findViewById(R.id.event_detail_stat_confrontation_away_circle_container)
        mConfrontationAwayRatio = v.findViewById(R.id.event_detail_stat_confrontation_away_ratio)
        mConfrontationCellContainerVG = v.findViewById(R.id.event_detail_stat_confrontation_confrontation_container)
        // endregion
        // region Forme
        mFormeContainerV = v.findViewById(R.id.event_detail_stat_forme_container)
        mFormeHomeTitleTV = v.findViewById(R.id.event_detail_stat_forme_home_title)
        mFormeAwayTitleTV = v.findViewById(R.id.event_detail_stat_forme_away_title)
        mFormeHomeCellContainerVG = v.findViewById(R.id.event_detail_stat_forme_home_cell_container)
        mFormeAwayCellContainerVG = v.findViewById(R.id.event_detail_stat_forme_away_cell_container)

        mFormeHomeTeamNoMatchV = v.findViewById(R.id.event_detail_stat_forme_home_team_no_match)
        mFormeHomeTeamNoMatchTextV = v.findViewById(R.id.event_detail_stat_forme_home_team_no_match_description)
        mFormeAwayTeamNoMatchV = v.findViewById(R.id.event_detail_stat_forme_away_team_no_match)
        mFormeAwayTeamNoMatchTextV = v.findViewById(R.id.event_detail_stat_forme_away_team_no_match_description)

        mViewFirstMatch = v.findViewById(R.id.event_detail_stat_confrontation_score_first_match)
        mCompetitionNameTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_competition_name)
        mHomeNameTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_home_name)
        mHomeNameSelectedTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        mHomeScoreTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_home_score)
        mAwayNameTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_away_name)
        mAwayNameSelectedTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        mAwayScoreTV = v.findViewById(R.id.event_detail_stat_confrontation_cell_away_score)
        mHomeWLDTeamTV = v.findViewById(R.id.home_vdn)
        mAwayWLDTeamTV = v.findViewById(R.id.away_vdn)
        mHomeNoResultWLDTeamTV = v.findViewById(R.id.home_vdn_no_result)
        mAwayNoResultWLDTeamTV = v.findViewById(R.id.away_vdn_no_result)
        // endregion
        // region Odds
        mOddsContainer = v.findViewById(R.id.event_detail_stat_odds_container)
        mSocialNetwork = v.findViewById(R.id.event_detail_stat_social)

        mNoLiveContainer = v.findViewById(R.id.event_detail_stat_fragment_no_live_container)

        firstScoreCardView = v.findViewById(R.id.event_detail_stat_fragment_first_score_card_view)

        val homeVDN1 = v.findViewById<TextView>(R.id.home_vdn_1)
        val homeVDN2 = v.findViewById<TextView>(R.id.home_vdn_2)
        val homeVDN3 = v.findViewById<TextView>(R.id.home_vdn_3)
        val homeVDN4 = v.findViewById<TextView>(R.id.home_vdn_4)
        val homeVDN5 = v.findViewById<TextView>(R.id.home_vdn_5)
        val homeVDN6 = v.findViewById<TextView>(R.id.home_vdn_6)
        val awayVDN1 = v.findViewById<TextView>(R.id.away_vdn_1)
        val awayVDN2 = v.findViewById<TextView>(R.id.away_vdn_2)
        val awayVDN3 = v.findViewById<TextView>(R.id.away_vdn_3)
        val awayVDN4 = v.findViewById<TextView>(R.id.away_vdn_4)
        val awayVDN5 = v.findViewById<TextView>(R.id.away_vdn_5)
        val awayVDN6 = v.findViewById<TextView>(R.id.away_vdn_6)

        // Fixed order: home slots 1 to 6 take indices 0 to 5, and away slots 1 to 6 take indices 6
        // to 11. Index arithmetic on this list depends on that split.
        mVDNs = ArrayList<TextView>(12)
        // Each `!!` throws a NullPointerException at inflation if the layout lacks the id. This
        // fails fast instead of failing later while binding.
        mVDNs!!.add(homeVDN1!!)
        mVDNs!!.add(homeVDN2!!)
        mVDNs!!.add(homeVDN3!!)
        mVDNs!!.add(homeVDN4!!)
        mVDNs!!.add(homeVDN5!!)
        mVDNs!!.add(homeVDN6!!)
        mVDNs!!.add(awayVDN1!!)
        mVDNs!!.add(awayVDN2!!)
        mVDNs!!.add(awayVDN3!!)
        mVDNs!!.add(awayVDN4!!)
        mVDNs!!.add(awayVDN5!!)
        mVDNs!!.add(awayVDN6!!)

        mBonusContainer1 = v.findViewById(R.id.event_detail_stat_bonus_container1)
        mBonusContainer2 = v.findViewById(R.id.event_detail_stat_bonus_container2)
        mBonusContainer3 = v.findViewById(R.id.event_detail_stat_bonus_container3)

        // The three bonus containers reuse the same inner ids. Lookups are scoped to each
        // container, because `v.findViewById` would return the first match for all three. The `!!`
        // requires every container to be present in the layout.
        mBonusTextLogoWrapper1 = mBonusContainer1!!.findViewById(R.id.bonus_logo_txt_wrapper)
        mBonusTextLogoWrapper2 = mBonusContainer2!!.findViewById(R.id.bonus_logo_txt_wrapper)
        mBonusTextLogoWrapper3 = mBonusContainer3!!.findViewById(R.id.bonus_logo_txt_wrapper)

        // Image, text, banner and code lists must stay index-aligned with one another. Slot i in
        // each list comes from the same container.
        mBonusImages.add(0, mBonusContainer1!!.findViewById(R.id.event_detail_stat_bonus_bookmaker_image))
        mBonusImages.add(1, mBonusContainer2!!.findViewById(R.id.event_detail_stat_bonus_bookmaker_image))
        mBonusImages.add(2, mBonusContainer3!!.findViewById(R.id.event_detail_stat_bonus_bookmaker_image))
        mBonusTexts.add(0, mBonusContainer1!!.findViewById(R.id.bonus_txt))
        mBonusTexts.add(1, mBonusContainer2!!.findViewById(R.id.bonus_txt))
        mBonusTexts.add(2, mBonusContainer3!!.findViewById(R.id.bonus_txt))
        mBonusBanners.add(0, mBonusContainer1!!.findViewById(R.id.event_detail_stat_bonus_txt))
        mBonusBanners.add(1, mBonusContainer2!!.findViewById(R.id.event_detail_stat_bonus_txt))
        mBonusBanners.add(2, mBonusContainer3!!.findViewById(R.id.event_detail_stat_bonus_txt))
        mBonusCodes.add(0, mBonusContainer1!!.findViewById(R.id.event_detail_stat_bonus_code))
        mBonusCodes.add(1, mBonusContainer2!!.findViewById(R.id.event_detail_stat_bonus_code))
        mBonusCodes.add(2, mBonusContainer3!!.findViewById(R.id.event_detail_stat_bonus_code))

        // Looked up on the root view, unlike the bonus fields, so the layout needs only one view
        // with this id.
        mLegalText = v.findViewById(R.id.bonus_legal_text)
        // endregion

        return v
    }
}
