package com.velmerel.football.navigation.card.event.stat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.velmerel.football.utils.ImageHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsBookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.Objects

/**
 * Statistics tab of an event card. It receives event updates, loader callbacks and
 * pull-to-refresh, and acts as the scroll delegate for its SwipeRefreshLayoutWithDelegate.
 *
 * Stat tab of an event card. It fills the last-confrontation row, the favourite prompt and the
 * form badges. It also serves as the event loader and swipe-refresh listener.
 *
 * Shows a match's stats together with a bookmaker bonus block, which is placed at the top or after
 * the stats depending on the flag and the number of stats.
 *
 * Shows the recent form of both teams of one event: a letter strip and tappable match cells per
 * side.
 */
open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    // region UI
    // region Layouts
    private var mStatContainerV: View? = null
    /**
     * Receives one EventStatCell per stat code found on both sides. showStats clears it before
     * each rebuild, so repeated draws never stack duplicate cells.
     */
    private var mStatCellContainer: ViewGroup? = null
    /**
     * Outer confrontation block; showConfrontation sets it VISIBLE only when the ranking part or
     * the head-to-head part has something to show. It is protected so subclasses can reach it.
     */
    protected var mConfrontationContainer: View? = null
    /**
     * Ranking sub-block, shown only when the event's tabs list contains Event.DataType.RANKING.
     */
    private var mConfrontationRankingContainerV: View? = null
    /**
     * Bound in onViewCreated, where this fragment becomes both its refresh listener and its scroll
     * delegate. The spinner is stopped in onSuccess, or at once in onRefresh when the event has no
     * id.
     */
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    /**
     * Empty-tab message. display() shows it only when no section reported content; its text is the
     * EMPTY_TAB format with the stat tab title inserted.
     */
    private var mNoData: TextView? = null
    /**
     * Queried by canChildScrollUp to tell whether the content is scrolled to the top.
     */
    private var mScrollView: NestedScrollView? = null

    // endregion
    // region Confrontation Ranking
    private var mConfrontationCompetitionNameTV: TextView? = null
    private var mConfrontationCompetitionDetailNameTV: TextView? = null
    /**
     * Home team name in the head-to-head header, written only when the history list is non-empty.
     */
    private var mConfrontationHomeTeamName: TextView? = null
    private var mConfrontationAwayTeamName: TextView? = null
    /**
     * Protected so subclasses can write real positions; showConfrontation itself only resets both
     * position labels to "-".
     */
    protected var mConfrontationHomePositionTV: TextView? = null
    protected var mConfrontationAwayPositionTV: TextView? = null
    /**
     * Tapping it asks the enclosing EventFragment to switch to the RANKING tab; with no
     * EventFragment ancestor the tap does nothing.
     */
    private var mConfrontationRankingButtonV: View? = null

    // endregion
    // region Confrontation Score
    private var mConfrontationHistoryContainerV: View? = null
    /**
     * Its background is replaced by an arc ShapeDrawable whose sweep is proportional to the home
     * wins in the history list.
     */
    private var mConfrontationHomeCircleContainerV: View? = null
    private var mConfrontationHomeRatio: TextView? = null
    private var mConfrontationDrawCircleContainerV: View? = null
    private var mConfrontationDrawRatio: TextView? = null
    private var mConfrontationAwayCircleContainerV: View? = null
    private var mConfrontationAwayRatio: TextView? = null
    /**
     * Rebuilt with one cell per history event on every showConfrontation pass; cells keep the list
     * order.
     */
    private var mConfrontationCellContainerVG: ViewGroup? = null

    // endregion
    // region Forme
    private var mFormeContainerV: View? = null
    private var mFormeHomeTitleTV: TextView? = null
    private var mFormeAwayTitleTV: TextView? = null
    /**
     * Home form cells are added newest-first, walking the per-event list from its end.
     */
    private var mFormeHomeCellContainerVG: ViewGroup? = null
    private var mFormeAwayCellContainerVG: ViewGroup? = null

    /**
     * "No match" placeholders; showForme shows each one in place of the matching cell container
     * when that side has no recent events for this event id.
     */
    private var mFormeHomeTeamNoMatchV: View? = null
    private var mFormeHomeTeamNoMatchTextV: TextView? = null
    private var mFormeAwayTeamNoMatchV: View? = null
    private var mFormeAwayTeamNoMatchTextV: TextView? = null

    /**
     * Row for the first entry of previousEventsList; hidden when that list is empty or there is no
     * event.
     */
    private var mViewFirstMatch: View? = null
    private var mCompetitionNameTV: TextView? = null
    private var mHomeNameTV: TextView? = null
    /**
     * The selected variants of the name views show the winning side's name; the plain variants are
     * used for the loser, for a draw, and when no score is known.
     */
    private var mHomeNameSelectedTV: TextView? = null
    private var mHomeScoreTV: TextView? = null
    private var mAwayNameTV: TextView? = null
    private var mAwayNameSelectedTV: TextView? = null
    private var mAwayScoreTV: TextView? = null
    /**
     * Team name shown above the six form letters of the home side.
     */
    private var mHomeWLDTeamTV: TextView? = null
    private var mAwayWLDTeamTV: TextView? = null
    /**
     * Shown with FORM_NO_RESULT when the home team has no last-events map or the map is empty.
     */
    private var mHomeNoResultWLDTeamTV: TextView? = null
    private var mAwayNoResultWLDTeamTV: TextView? = null
    /**
     * Twelve form badges in fixed order: indices 0 to 5 are the home side and 6 to 11 the away
     * side. makeVDNList writes them by index.
     */
    private var mVDNs: MutableList<TextView>? = null
    // endregion
    // region Odds
    private var mOddsContainer: LinearLayout? = null
    /**
     * Social card, refreshed only through updateViewSocialNetwork.
     */
    private var mSocialNetwork: SocialNetworkCardView? = null
    /**
     * Three alternative bonus slots with the same inner layout. showBonus shows one at a time:
     * slot 1 when placed on top, slot 2 when at least 9 stats are shown, slot 3 otherwise.
     */
    private var mBonusContainer1: ViewGroup? = null
    private var mBonusContainer2: ViewGroup? = null
    private var mBonusContainer3: ViewGroup? = null

    /**
     * These four lists run parallel to the bonus slots: index 0 belongs to container 1, index 1 to
     * container 2 and index 2 to container 3, filled in that order in onCreateView.
     */
    private val mBonusImages = ArrayList<ImageView>()
    private val mBonusTexts = ArrayList<TextView>()
    private val mBonusBanners = ArrayList<TextView>()
    private val mBonusCodes = ArrayList<TextView>()
    /**
     * Legal line under the bonus. It is hidden when Parameters has no legal message; tapping it
     * opens the legal link in a browser when one is set.
     */
    private var mLegalText: TextView? = null
    /**
     * Notice shown only when the event has coverage equal to 1 and its state is neither FINISHED
     * nor RUNNING; it is hidden in every other case, including no event.
     */
    private var mNoLiveContainer: View? = null

    /**
     * Logo and text wrapper of slot 1. showBonus sets its height to 40dp when there is no bonus
     * code and to 50dp when the code line is shown.
     */
    private var mBonusTextLogoWrapper1: LinearLayout? = null
    private var mBonusTextLogoWrapper2: LinearLayout? = null
    private var mBonusTextLogoWrapper3: LinearLayout? = null
    // endregion
    // endregion

    // region Data
    private var mEventFragment: EventFragment? = null

    /**
     * Event currently drawn; every show step reads it and setEvent is the only writer. It is
     * protected so subclasses can read it in their overrides.
     */
    protected var mEvent: Event? = null
    /**
     * Sport id from the arguments, 0 when absent. It picks the tennis or team wording, the
     * favourite keys and the score period index.
     */
    private var mSportId: Int = 0
    /**
     * Set true by onSuccess and carried across recreation under LOADED_KEY.
     */
    private var mIsLoaded: Boolean = false
    /**
     * Number of stat cells built by the last showStats. showBonus reads it to choose the slot,
     * which is why display() calls showStats before showOdds.
     */
    private var mNBStats: Int = 0
    // Bookmaker used for the bonus and odds display
    private var mBookmaker: Bookmaker? = null
    /**
     * Makes the view-cta bonus tracking event fire at most once per fragment instance, however
     * many times showBonus runs.
     */
    private var hasTrackingBonus = false
    private var hasTrackingOdds = false
    // endregion

    private var mShimmerLayout: ShimmerFrameLayout? = null

    /**
     * Favourite prompt. onViewCreated decides its first visibility and updateFavorite fades it out
     * or shows it again after a favourite change.
     */
    var favIncitationContainer: LinearLayout? = null
    /**
     * Tapping it toggles the event as a favourite through Favoris; the result goes to
     * FavoriteIncitationListener.
     */
    private var favIncitationButton: RelativeLayout? = null

    /**
     * Card filled in onResume from the event's previous events; tapping it opens the first
     * previous event in a dialog.
     */
    private var firstScoreCardView: FirstScoreCardView? = null

    /**
     * Set by onRefresh and cleared once the load has been started; setUserVisibleHint replays a
     * refresh that is still pending.
     */
    var toRefresh = false

    /**
     * Assigned in onCreate; reading it before onCreate throws
     * UninitializedPropertyAccessException, as for any lateinit property.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Runs for every instance, including those the system recreates, so each construction is
     * logged once.
     */
    init {
        Tracker.log("EventStatFragment")
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order here matters: arguments set the event and sport id, saved state then restores
        // the loaded flag, the bookmaker is picked, and the permission launcher is registered
        // last.
        super.onCreate(savedInstanceState)
        // Arguments are read only here. The setEvent call below also runs display(), but no view
        // is bound yet, so that pass changes nothing on screen and the visible draw comes from
        // onResume.
        val safeArgs = arguments

        // Load Event
        if (safeArgs != null) {
            // With no arguments, or no parcel under EVENT_ARGUMENT, setEvent is not called or
            // receives null. `mEvent` then stays null unless setEvent assigns it.
            setEvent(safeArgs.getParcelable(EVENT_ARGUMENT))
            // getInt falls back to 0 when the key is missing, so an instance made without
            // getInstance has sport id 0.
            mSportId = safeArgs.getInt(SPORT_ID_KEY)
        }

        // Handle saved state
        if (savedInstanceState != null) {
            // Defaults to false when the saved bundle does not hold the key.
            mIsLoaded = savedInstanceState.getBoolean(LOADED_KEY, false)
        }

        // Load Bookmaker
        if (Parameters.getInstance().bookmakersList != null && !Parameters.getInstance().bookmakersList!!.isEmpty()) {
            // Only the first bookmaker is used for the single-bookmaker odds view and the top
            // bonus.
            mBookmaker = Parameters.getInstance().bookmakersList!![0]
        }

        // registerForActivityResult must be called before the fragment reaches CREATED, which is
        // why it sits in onCreate and not in a click handler. The event was already added as a
        // favourite, so the parent is redrawn and the prompt faded out once the request returns.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Requires the direct parent to be an EventFragment; any other parent type throws
            // ClassCastException here. The parent is redrawn first, then the prompt is updated
            // from the current favourite state.
            if (parentFragment != null) (parentFragment as EventFragment).display()
            updateFavorite()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.event_detail_stat_fragment, container, false)

        // The favourite prompt views are bound first; onViewCreated needs them for its visibility
        // decision and click listener.
        favIncitationContainer = v.findViewById(R.id.event_stat_fragment_fav_incitation_container)
        favIncitationButton = v.findViewById(R.id.event_stat_fragment_fav_incitation_button)

        // region Base
        mShimmerLayout = v.findViewById(R.id.shimmer_layout)
        mNoData = v.findViewById(R.id.event_detail_stat_fragment_no_data)
        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_stat_fragment_refresh)
        mScrollView = v.findViewById(R.id.event_detail_stat_fragment_scroll)

        mStatContainerV = v.findViewById(R.id.event_detail_stat_container)
        mStatCellContainer = v.findViewById(R.id.event_detail_stat_stat_container)

        // Outer confrontation container; showConfrontation returns false when it is null.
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

        // The first-previous-match row and its name and score views sit inside the confrontation
        // layout; showMatchFirst fills them.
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

        // All twelve badge ids must exist in the layout: the `!!` below throws
        // NullPointerException on the first missing one, so onCreateView fails.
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

        // Insertion order fixes the index contract: home badges 1 to 6 at positions 0 to 5 and
        // away badges 1 to 6 at positions 6 to 11, which makeVDNList relies on with its +6 offset.
        mVDNs = ArrayList<TextView>(12)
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

        // The three slots must all be present, because the lookups below dereference each of them
        // with `!!`.
        mBonusContainer1 = v.findViewById(R.id.event_detail_stat_bonus_container1)
        mBonusContainer2 = v.findViewById(R.id.event_detail_stat_bonus_container2)
        mBonusContainer3 = v.findViewById(R.id.event_detail_stat_bonus_container3)

        // Each slot reuses the same child ids, so every lookup is scoped to its own container to
        // get that slot's copy of the view.
        mBonusTextLogoWrapper1 = mBonusContainer1!!.findViewById(R.id.bonus_logo_txt_wrapper)
        mBonusTextLogoWrapper2 = mBonusContainer2!!.findViewById(R.id.bonus_logo_txt_wrapper)
        mBonusTextLogoWrapper3 = mBonusContainer3!!.findViewById(R.id.bonus_logo_txt_wrapper)

        // Indexed inserts put each slot's views at positions 0, 1 and 2, matching the slot numbers
        // minus one.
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

        // Single legal text view shared by all slots; it is looked up in the whole layout, not per
        // slot.
        mLegalText = v.findViewById(R.id.bonus_legal_text)
        // endregion

        return v
    }

    /**
     * The lint suppression covers the format string used for the empty-tab message, which receives
     * the tab title as its argument.
     */
    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both no-match labels are written together, and only when both were bound.
        if (mFormeHomeTeamNoMatchTextV != null && mFormeAwayTeamNoMatchTextV != null) {
            // Sport id 2 is tennis: players instead of teams
            if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                mFormeHomeTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH)
                mFormeAwayTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH)
            } else {
                mFormeHomeTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH)
                mFormeAwayTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH)
            }

        }

        // The listener resolves mEventFragment when clicked, so it works once the ancestor search
        // below has run.
        mConfrontationRankingButtonV!!.setOnClickListener {
            mEventFragment?.selectTab(Event.DataType.RANKING)
        }

        // Registers the listener before the parent lookup; a refresh gesture does not depend on
        // mEventFragment.
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Walks up through nested parents until an EventFragment is found. When the chain ends
        // without one, f is null and the nullable cast yields null instead of throwing.
        var f: Fragment? = parentFragment
        while (f != null) {
            if (f is EventFragment) break
            f = f.parentFragment
        }
        mEventFragment = f as EventFragment?

        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        // Builds the empty-tab text by inserting the stat tab title into the
        // EVENT_DETAIL_EMPTY_TAB format.
        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_STAT_TITLE))

        // The prompt's visibility is decided only when competitionDetail and both teams are
        // present; otherwise it keeps the layout's own visibility.
        if (mEvent?.competitionDetail != null && mEvent?.homeTeam != null && mEvent?.awayTeam != null) {
            // Priority: a favourite competition hides the prompt; otherwise a favourite home or
            // away team hides it; otherwise a favourite event hides it; otherwise it shows only
            // while the event is not FINISHED. For example, a scheduled match with no favourites
            // shows it, and the same match once FINISHED hides it.
            if (context == null || !Favoris.isCompetitionFavoris(context, mSportId, mEvent!!.competitionDetail!!.callId)) {
                if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.homeTeam!!.id) || Favoris.isTeamFavoris(context, mSportId, mEvent!!.awayTeam!!.id)) {
                    favIncitationContainer!!.visibility = View.GONE
                } else if (Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                    favIncitationContainer!!.visibility = View.GONE
                } else {
                    if (mEvent!!.state != Event.State.FINISHED) {
                        favIncitationContainer!!.visibility = View.VISIBLE
                    } else {
                        favIncitationContainer!!.visibility = View.GONE
                    }
                }
            } else {
                favIncitationContainer!!.visibility = View.GONE
            }
        }
        // The tap requires a context and an event with a non-null id; the `!!` throws if either is
        // missing.
        favIncitationButton!!.setOnClickListener {
            Favoris.toggleEvent(context!!, mSportId, mEvent!!.id!!, FavoriteIncitationListener(this))
        }

        // Opens the first previous event as a soccer event fragment inside RecordDialogFragment;
        // it does nothing when there is no fragment manager or no previous event.
        firstScoreCardView?.setOnClickListener {
            if (fragmentManager != null && !mEvent!!.previousEventsList.isEmpty()) {
                RecordDialogFragment.showFragment(fragmentManager!!, EventFragmentSoccer.getInstance(mEvent!!.previousEventsList[0] as Event , mSportId, null))
            }
        }

    }

    /**
     * Returning true tells the swipe layout the child can still scroll up, which blocks the
     * refresh gesture. canScrollVertically(-1) checks upward scrolling. Not at the top returns
     * true. At the top, with a parent that refuses swipe-to-refresh it returns true, and with no
     * parent or a parent that allows it it returns false, so the pull starts.
     */
    override fun canChildScrollUp(): Boolean {
        return if (!mScrollView!!.canScrollVertically(-1)) {
            mEventFragment != null && !mEventFragment!!.canSwipeToRefresh()
        } else {
            true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onResume() {
        // Views are bound by now, so this is the first pass that actually draws the first-score
        // card and the whole tab.
        super.onResume()

        // The first-score card is filled only when the event has at least one previous event;
        // otherwise, or with no event, it is hidden.
        if(firstScoreCardView != null){
            if(mEvent != null) {
                if(!mEvent!!.previousEventsList.isEmpty()) firstScoreCardView!!.setData(mEvent!!)
                else firstScoreCardView!!.visibility = View.GONE
            }else  firstScoreCardView!!.visibility = View.GONE

        }


        // Full redraw; this also covers an event that was set in onCreate, before any view
        // existed.
        display()
    }

    /**
     * Only the loaded flag is saved; the event itself is rebuilt from the arguments on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(LOADED_KEY, mIsLoaded)
        super.onSaveInstanceState(outState)
    }


    /**
     * Single entry point for new event data from the arguments, from update() and from onSuccess;
     * every new value causes a full redraw, and a null value brings the shimmer back.
     */
    private fun setEvent(event: Event?) {
        mEvent = event
        display()
    }

    /**
     * Nothing is drawn while the fragment is not attached, because the show steps need resources
     * and the host activity.
     */
    private fun display() {
        if (!isAdded) return

        // The shimmer runs while the event or either team is missing and is stopped and hidden
        // once both teams are known.
        if (mShimmerLayout != null){
            if(mEvent == null || mEvent!!.homeTeam == null || mEvent!!.awayTeam == null){
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            }else{
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }

        // Any state other than FINISHED or RUNNING, with coverage equal to 1, shows the no-live
        // notice; a missing event hides it.
        if(mNoLiveContainer != null){
            if(mEvent == null || mEvent!!.coverage != 1 || mEvent!!.state == Event.State.FINISHED || mEvent!!.state == Event.State.RUNNING){
                mNoLiveContainer!!.visibility = View.GONE
            }else{
                mNoLiveContainer!!.visibility = View.VISIBLE

            }
        }

        // Each show call sits on the left of `||`, so all four always run even after one has
        // returned true. Example: stats false and form true makes data true, and confrontation and
        // odds are still drawn. showStats must come before showOdds because the bonus placement
        // reads the stat count it sets.
        var data = showStats()
        if (showForme() || data) data = true
        if (showConfrontation() || data) data = true
        if (showOdds() || data) data = true

        // The empty message appears only when all four sections reported nothing; this also
        // overrides any message showError made visible during showStats.
        mNoData?.visibility = if (data) View.GONE else View.VISIBLE

        // The first-match row is drawn last and does not affect the empty-message decision.
        showMatchFirst()
    }

    private fun showMatchFirst() {

        // Needs an event, a bound row and at least one previous event; otherwise the row is hidden
        // in the else branch.
        if (mEvent != null && mViewFirstMatch != null && mEvent!!.previousEventsList.isNotEmpty()) {
            // Always the first element of previousEventsList.
            val event = mEvent!!.previousEventsList[0]
            mViewFirstMatch!!.visibility = View.VISIBLE
            // Opens the previous event through the host activity; hosts other than MainActivity or
            // SearchActivity ignore the tap.
            mViewFirstMatch!!.setOnClickListener {
                when (activity) {
                    is MainActivity -> (activity as MainActivity).openEvent(event, mSportId)
                    is SearchActivity -> (activity as SearchActivity).openEvent(event)
                }
            }
            var formatHour: SimpleDateFormat

            // Day/month/two-digit-year pattern, using the app's date language code when a context
            // exists and English otherwise.
            formatHour = if (context != null) {
                SimpleDateFormat("dd/MM/yy", Locale( Parameters.getLanguageCodeForDate(context) ))
            } else {
                SimpleDateFormat("dd/MM/yy", Locale("en"))
            }

            // The label is written only when the current event has a competitionDetail. It joins
            // the previous match's date and the current event's competition name through the
            // CONFRONTATION_COMPETITION format.
            mCompetitionNameTV?.let { tv ->
                if (mEvent!!.competitionDetail != null) {
                    val competitionName : String = UIHelper.createCompetitionName(mEvent!!.competitionDetail!!)
                    val text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                            formatHour.format(event.dateTime.toDate()), competitionName)

                    tv.text = text
                }
            }

            // The score may be null, for a missing scores object or period, and that case is
            // handled in the else branch below.
            val score : IScores.Score? = event.scores?.getScore(6)
            // Maps the previous match's home side to a current team by id, so the label uses the
            // current event's team names. If the previous home team was the current away team, the
            // current away name is used; if it matches neither, the name is null and the text view
            // keeps its old text.
            val nameHome = when {
                    mEvent!!.homeTeam != null && event.homeTeam!!.id == mEvent!!.homeTeam!!.id -> mEvent!!.homeTeam!!.name
                    mEvent!!.homeTeam != null && event.homeTeam!!.id == mEvent!!.awayTeam!!.id -> mEvent!!.awayTeam!!.name
                    else -> null
            }
            // The same mapping for the previous match's away side; a team id that matches neither
            // current team gives null.
            val nameAway = when {
                mEvent!!.awayTeam != null && event.awayTeam!!.id == mEvent!!.awayTeam!!.id -> mEvent!!.awayTeam!!.name
                mEvent!!.awayTeam != null && event.awayTeam!!.id == mEvent!!.homeTeam!!.id -> mEvent!!.homeTeam!!.name
                else -> null
            }
            // Only the strictly higher score is shown selected. A score of 2-1 selects home and
            // leaves away plain; 1-1 leaves both plain, because neither strict comparison holds.
            if (score != null) {
                if (score.home > score.away) {
                    mHomeNameSelectedTV!!.visibility = View.VISIBLE
                    mHomeNameTV!!.visibility = View.GONE
                    nameHome?.let{ mHomeNameSelectedTV!!.text = nameHome }
                } else {
                    mHomeNameSelectedTV!!.visibility = View.GONE
                    mHomeNameTV!!.visibility = View.VISIBLE
                    nameHome?.let{ mHomeNameTV!!.text = nameHome }
                }

                if (score.away > score.home) {
                    mAwayNameSelectedTV!!.visibility = View.VISIBLE
                    mAwayNameTV!!.visibility = View.GONE
                    nameAway?.let{ mAwayNameSelectedTV!!.text = nameAway }
                } else {
                    mAwayNameSelectedTV!!.visibility = View.GONE
                    mAwayNameTV!!.visibility = View.VISIBLE
                    nameAway?.let{ mAwayNameTV!!.text = nameAway }
                }

                // Scores are written only when a score exists; in the no-score branch the score
                // views keep whatever they showed before.
                mHomeScoreTV!!.text = score.home.toString()
                mAwayScoreTV!!.text = score.away.toString()
            } else {
                // No score: both names plain, with no winner highlight.
                mHomeNameSelectedTV!!.visibility = View.GONE
                mHomeNameTV!!.visibility = View.VISIBLE
                nameHome?.let{ mHomeNameTV!!.text = nameHome }

                mAwayNameSelectedTV!!.visibility = View.GONE
                mAwayNameTV!!.visibility = View.VISIBLE
                nameAway?.let{ mAwayNameTV!!.text = nameAway }
            }
        } else {
            // Hides the row when there is no event or no previous event, provided the row was
            // bound.
            if (mViewFirstMatch != null) {
                mViewFirstMatch!!.visibility = View.GONE
            }
        }
    }

    /**
     * Public hook: asks the social card to refresh itself, and does nothing before the view is
     * bound.
     */
    fun updateViewSocialNetwork () {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    /**
     * Called after a favourite change. If either team or the event is now a favourite, the prompt
     * fades from full to zero alpha over 1000 ms and is set GONE when the animation ends;
     * otherwise, or when context, event or teams are missing, it is made VISIBLE at once.
     */
    fun updateFavorite() {
        if (context != null && mEvent != null && mEvent!!.homeTeam != null && mEvent!!.awayTeam != null) {
            if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.homeTeam!!.id) || Favoris.isTeamFavoris(context, mSportId, mEvent!!.awayTeam!!.id) || Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                val inAnimation = AlphaAnimation(1f, 0f)
                inAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        favIncitationContainer!!.visibility = View.GONE
                    }
                })
                inAnimation.duration = 1000
                favIncitationContainer!!.startAnimation(inAnimation)
            } else {
                favIncitationContainer!!.visibility = View.VISIBLE
            }
        } else {
            favIncitationContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the empty message and stops the shimmer, but only when the fragment is attached and
     * both views are bound. display() may hide the message again right after if another section
     * has content.
     */
    private fun showError() {
        if (isAdded) {
            if (mNoData != null && mShimmerLayout != null) {
                mNoData!!.visibility = View.VISIBLE
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * The colour resource id from makeColorForVDN works only as a key to choose a rounded
     * drawable. Any other id, such as the white fallback, leaves the badge background unchanged,
     * and nothing happens without a context.
     */
    private fun setFormBackground(value: Int, pos: Int) {
        if (context!= null) {
            when (value) {
                R.color.colorDraw -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_grey)
                R.color.colorLive -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_green)
                R.color.colorRedDark -> mVDNs!![pos].background = resources.getDrawable(R.drawable.form_rect_rounded_red)
            }
        }
    }

    // Merges the home and away stats by code into cells; the container is shown only with at least 3 cells.
    private fun showStats() : Boolean {

        // Skipped entirely when the stat container is not bound, in which case showStats returns
        // false and does not touch mNBStats.
        mStatContainerV?.let { statContainer ->

            mStatCellContainer!!.removeAllViews()

            // Reset before the rebuild so the count always matches the cells just added, including
            // when event data is missing.
            mNBStats = 0

            mEvent?.let  {  event  ->

                event.homeTeam?.let { homeTeam ->
                    event.awayTeam?.let { awayTeam ->

                        val homeStat = homeTeam.mapStatsForEvent
                        val awayStat = awayTeam.mapStatsForEvent
                        // Both teams' stat maps are keyed by the event id as a string; for
                        // example, an id of 1234 reads the lists under "1234".
                        val id = event.id.toString()

                        // Stats are merged only when both sides have a list for this event; if
                        // either is missing, no cell is built and the container is hidden below.
                        if (homeStat?.get(id) != null &&  awayStat?.get(id) != null) {

                            // A LinkedHashMap keeps the order codes were first seen: home codes in
                            // home order, then any codes found only on the away side.
                            val hashMap = LinkedHashMap<String, EventStatCell.StatContainer>()

                            val homeCats = homeStat[id]!!
                            for (catList in homeCats) {
                                catList.statList?.let {
                                    for (statList in it) {
                                        // Home and away entries with the same code share one
                                        // container, so each row pairs the two sides' values.
                                        var statContainer = hashMap[statList.code]

                                        if (statContainer == null) {
                                            statContainer = EventStatCell.StatContainer()
                                            hashMap[statList.code!!] = statContainer
                                        }

                                        statContainer.title = statList.name
                                        // The value must be non-null; the `!!` throws otherwise,
                                        // and the loop stops in the middle of the merge.
                                        statContainer.homeValue = statList.value!!.toFloat()

                                    }
                                }
                            }

                            val awayCats    = awayStat[id]!!
                            for (catList in awayCats) {
                                catList.statList?.let {
                                    for (statList in it) {

                                        var statContainer = hashMap[statList.code]

                                        if (statContainer == null) {
                                            statContainer = EventStatCell.StatContainer()
                                            hashMap[statList.code!!] = statContainer
                                        }

                                        // The away pass overwrites the title, so a code found on
                                        // both sides is labelled with the away side's name.
                                        statContainer.title     = statList.name
                                        statContainer.awayValue = statList.value!!.toFloat()
                                    }
                                }
                            }

                            mNBStats = 0
                            for (key in hashMap.keys) {
                                val statContainer = hashMap[key]

                                // A cell is built only for codes that have a title and values from
                                // both sides. Example: home {goals, shots, corners} and away
                                // {goals, shots, fouls} give two cells, goals and shots; corners
                                // and fouls are dropped.
                                if (statContainer?.title != null  && statContainer.homeValue != null
                                    && statContainer.awayValue != null) {
                                    mStatCellContainer!!.addView(EventStatCell(context!!, statContainer))
                                    mNBStats++
                                }
                            }
                        }
                    }
                }
            }

            // At least three cells are needed to show the section; with two, as in the example
            // above, it is hidden and counts as no data.
            if (mNBStats>=3) {
                statContainer.visibility = View.VISIBLE
                return true
            } else {
                statContainer.visibility = View.GONE
                // showError runs only once both teams are known; while they are missing the
                // shimmer stays in place of the error.
                if (mEvent?.homeTeam != null && mEvent?.awayTeam != null) showError()

            }
        }


        return false
    }

    /**
     * Shows one of the three bookmaker bonus blocks, sets its texts, image and
     * colours, and wires the click handler that opens the bookmaker link.
     */
    private fun showBonus(bookmaker: Bookmaker?, showAlwaysOnTop: Boolean) {
        // Nothing happens unless all three slots were bound and a bookmaker was given, so a null
        // mBookmaker shows no bonus at all.
        if (mBonusContainer1 != null && mBonusContainer2 != null && mBonusContainer3 != null && bookmaker != null) {
            // The tracking name ends with the configured country code and is sent once per
            // fragment instance.
            if (!hasTrackingBonus) {
                TrackerManager.track(context, "view-cta-bonus_" + ServiceConfig.countryCode, mSportId)
                hasTrackingBonus = true
            }

            val legalMessage = Parameters.getInstance().legalMessage
            if (!Strings.isNullOrEmpty(legalMessage)) {
                mLegalText!!.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
                mLegalText!!.setOnClickListener{
                    // A null link becomes empty, and an empty link makes the tap do nothing.
                    var legalLink = Parameters.getInstance().legalLink
                    if (legalLink == null) legalLink = ""
                    if (context != null && !Strings.isNullOrEmpty(legalLink)) {
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(legalLink)
                        requireContext().startActivity(browserIntent)
                    }
                }
            } else {
                mLegalText!!.visibility = View.GONE
            }

            // showAlwaysOnTop is true only in the no-odds path of showOdds; the odds path passes
            // false and lets the stat count choose slot 2 or slot 3.
            if (showAlwaysOnTop) {
                mBonusContainer1!!.visibility = View.VISIBLE
                mBonusContainer2!!.visibility = View.GONE
                mBonusContainer3!!.visibility = View.GONE

                // Writes the default call-to-action text into the bookmaker object itself, so
                // later reads of mobileCtaBonus on that object return the default.
                if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                    bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                }
                // applyDimension turns dp into pixels for the current density; 40dp at a density
                // of 2.0 is 80px, and 50dp, used when the code line is shown, is 100px.
                if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                    mBonusCodes[0].visibility = View.GONE
                    var layoutParams = mBonusTextLogoWrapper1!!.layoutParams
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mBonusTextLogoWrapper1!!.layoutParams = layoutParams
                } else {
                    mBonusCodes[0].visibility = View.VISIBLE
                    var layoutParams = mBonusTextLogoWrapper1!!.layoutParams
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mBonusTextLogoWrapper1!!.layoutParams = layoutParams
                    // The code line is the CTA_MATCH_BONUS_WITH_CODE text, then a space, then the
                    // code.
                    mBonusCodes[0].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                }

                mBonusContainer1!!.visibility = View.VISIBLE
                // The logo is loaded by Picasso from the URL built by ImageHelper; with no image
                // URL the image view is hidden.
                if (bookmaker.imageURL != null) {
                    mBonusImages[0].visibility = View.VISIBLE
                    Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[0])
                } else {
                    mBonusImages[0].visibility = View.GONE
                }
                // An empty or null amount shows the generic CTA_MATCH_BOOKMAKER text. Otherwise a
                // currency gives amount plus currency, a space and the bonus label, for example
                // "100$ " plus the label; no currency gives the amount followed by "€", for
                // example "100€".
                mBonusTexts[0].text = if (bookmaker.bonusAmount.isNullOrEmpty()) getString(R.string.CTA_MATCH_BOOKMAKER) else (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                mBonusBanners[0].text = bookmaker.mobileCtaBonus
                // Bookmaker colours are hex strings passed to Color.parseColor, which throws
                // IllegalArgumentException for a malformed value; empty values fall back to the
                // app's background and accent colours.
                mBonusBanners[0].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                mBonusBanners[0].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                // The click is tracked as bookmaker-banner and opens the bookmaker URL in a
                // browser. Any exception is logged and sent to Crashlytics together with the URL.
                mBonusContainer1!!.setOnClickListener{
                    try {
                        if (context != null) {
                            TrackerManager.track(requireContext(), "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            requireContext().startActivity(browserIntent)
                        }
                    } catch (e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                        FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.url)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                }
            } else {
                // Slot 2, below the stats, is used when the last showStats built at least 9 cells;
                // below 9, slot 3 is used.
                if (mNBStats >= 9) {
                    mBonusContainer1!!.visibility = View.GONE
                    mBonusContainer2!!.visibility = View.VISIBLE
                    mBonusContainer3!!.visibility = View.GONE

                    // Unlike slot 1, a null bonus amount hides this slot entirely instead of
                    // showing the generic text.
                    if (bookmaker.bonusAmount == null) {
                        mBonusContainer2!!.visibility = View.GONE
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                            bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                        }
                        if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                            mBonusCodes[1].visibility = View.GONE
                            var layoutParams = mBonusTextLogoWrapper2!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper2!!.layoutParams = layoutParams
                        } else {
                            mBonusCodes[1].visibility = View.VISIBLE
                            var layoutParams = mBonusTextLogoWrapper2!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper2!!.layoutParams = layoutParams
                            mBonusCodes[1].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                        }

                        mBonusContainer2!!.visibility = View.VISIBLE
                        if (bookmaker.imageURL != null) {
                            mBonusImages[1].visibility = View.VISIBLE
                            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[1])
                        } else {
                            mBonusImages[1].visibility = View.GONE
                        }
                        // The amount is known to be non-null here, so the text is always the
                        // amount plus the currency and label, or the amount plus "€".
                        mBonusTexts[1].text = (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                        mBonusBanners[1].text = bookmaker.mobileCtaBonus
                        mBonusBanners[1].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                        mBonusBanners[1].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                        // Tracks the banner tap, then starts the browser from the fragment with
                        // the bookmaker URL.
                        mBonusContainer2!!.setOnClickListener{
                            TrackerManager.track(context, "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            startActivity(browserIntent)
                        }
                    }
                } else {
                    // Slot 3 is used when fewer than 9 stat cells were built, including when the
                    // stat section is hidden.
                    mBonusContainer1!!.visibility = View.GONE
                    mBonusContainer2!!.visibility = View.GONE
                    mBonusContainer3!!.visibility = View.VISIBLE

                    // As for slot 2, a null bonus amount hides the slot.
                    if (bookmaker.bonusAmount == null) {
                        mBonusContainer3!!.visibility = View.GONE
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                            bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                        }
                        if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                            mBonusCodes[2].visibility = View.GONE
                            var layoutParams = mBonusTextLogoWrapper3!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper3!!.layoutParams = layoutParams
                        } else {
                            mBonusCodes[2].visibility = View.VISIBLE
                            var layoutParams = mBonusTextLogoWrapper3!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper3!!.layoutParams = layoutParams
                            mBonusCodes[2].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                        }

                        mBonusContainer3!!.visibility = View.VISIBLE
                        if (bookmaker.imageURL != null) {
                            mBonusImages[2].visibility = View.VISIBLE
                            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[2])
                        } else {
                            mBonusImages[2].visibility = View.GONE
                        }
                        mBonusTexts[2].text = (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                        mBonusBanners[2].text = bookmaker.mobileCtaBonus
                        mBonusBanners[2].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                        mBonusBanners[2].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                        // Same click behaviour as slot 2: track the tap, then open the bookmaker
                        // URL.
                        mBonusContainer3!!.setOnClickListener{
                            TrackerManager.track(context, "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            startActivity(browserIntent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when at least one side has a non-empty recent-events list under this event's
     * id; the letter strips are drawn but do not count toward that result.
     */
    private fun showForme(): Boolean {
        if (mEvent == null || mFormeContainerV == null) {
            return false
        }

        // Each title inserts the team name into the FORME_TEAM_TITLE format.
        if (mFormeHomeTitleTV != null && mEvent!!.homeTeam != null) {
            mFormeHomeTitleTV?.text = String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent!!.homeTeam!!.name)
        }
        if (mFormeAwayTitleTV != null && mEvent!!.awayTeam != null) {
            mFormeAwayTitleTV?.text = String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent!!.awayTeam!!.name)
        }
        // The letter strip is built only when the home team's last-events map has at least one
        // entry; the letters then come from the list stored under this event's id.
        if(mHomeWLDTeamTV != null && mEvent!!.homeTeam != null){
            if (mEvent!!.homeTeam!!.mapLastEventsForEvent != null && mEvent!!.homeTeam!!.mapLastEventsForEvent!!.isNotEmpty()) {
                // Writes one letter per badge from position 0; createStringFormHome returns at
                // most six letters, which fit positions 0 to 5.
                showList(createStringFormHome(mEvent!!.homeTeam!!.mapLastEventsForEvent!!), true)
                mHomeWLDTeamTV!!.text = mEvent!!.homeTeam!!.name
                mHomeNoResultWLDTeamTV!!.visibility = View.GONE
            }
            else {
                mHomeWLDTeamTV!!.text = mEvent!!.homeTeam!!.name
                // No recent events: the team name stays and the no-result label takes the place of
                // the letters.
                mHomeNoResultWLDTeamTV!!.visibility = View.VISIBLE
                mHomeNoResultWLDTeamTV!!.text = getString(R.string.FORM_NO_RESULT)
            }
        }

        // Away strip, built like the home one but with createStringFormAway.
        if (mAwayWLDTeamTV != null && mEvent!!.awayTeam != null) {
            if (mEvent!!.awayTeam!!.mapLastEventsForEvent != null && mEvent!!.awayTeam!!.mapLastEventsForEvent!!.isNotEmpty()) {
                mAwayWLDTeamTV!!.text = mEvent!!.awayTeam!!.name
                // Writes the away letters into positions 6 to 11 through the isHome=false offset.
                showList(createStringFormAway(mEvent!!.awayTeam!!.mapLastEventsForEvent!!), false)
                mAwayNoResultWLDTeamTV!!.visibility = View.GONE
            }
            else {
                mAwayWLDTeamTV!!.text = mEvent!!.awayTeam!!.name
                mAwayNoResultWLDTeamTV!!.visibility = View.VISIBLE
                mAwayNoResultWLDTeamTV!!.text = getString(R.string.FORM_NO_RESULT)
            }
        }

        // Counts the sides that got form cells, from 0 to 2; any non-zero count makes the section
        // count as data.
        var numAvaliableForme = 0
        if (mEvent!!.homeTeam?.mapLastEventsForEvent?.get(mEvent!!.id.toString())?.isNotEmpty() == true) {
            // forme match
            mFormeHomeTeamNoMatchV!!.visibility = View.GONE
            mFormeHomeCellContainerVG!!.visibility = View.VISIBLE
            mFormeHomeCellContainerVG!!.removeAllViews()

            // walk the last events backwards, from the end of the list
            val iterator = mEvent!!.homeTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.listIterator(mEvent!!.homeTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.size)
            // The last list element becomes the first cell. Example: a list [A, B, C] gives the
            // cells C, B, A.
            while (iterator.hasPrevious()) {
                val event = iterator.previous()
                // Built through the overridable getFormCell, with the home team as the selected
                // team for highlighting.
                val formCell = getFormCell(context = context, team = mEvent!!.homeTeam, event = event, isLast = false, selectedTeamId = mEvent!!.homeTeam!!.id)
                mFormeHomeCellContainerVG!!.addView(formCell)
                // Tapping a cell opens that past event through the host activity, MainActivity or
                // SearchActivity.
                formCell.setOnClickListener {
                    if (activity is MainActivity) {
                        (activity as MainActivity).openEvent(event, mSportId)
                    }
                    else if (activity is SearchActivity) {
                        (activity as SearchActivity).openEvent(event)
                    }
                }
            }
            // One side counted.
            numAvaliableForme++
        }
        else {
            // no match avaliable
            mFormeHomeTeamNoMatchV!!.visibility = View.VISIBLE
            mFormeHomeCellContainerVG!!.visibility = View.GONE
        }

        if (mEvent!!.awayTeam?.mapLastEventsForEvent?.get(mEvent!!.id.toString())?.isNotEmpty() == true) {
            // forme match
            mFormeAwayTeamNoMatchV!!.visibility = View.GONE
            mFormeAwayCellContainerVG!!.visibility = View.VISIBLE
            mFormeAwayCellContainerVG!!.removeAllViews()

            // walk the last events backwards, from the end of the list
            val iterator = mEvent!!.awayTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.listIterator(mEvent!!.awayTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.size)
            while (iterator.hasPrevious()) {
                val event = iterator.previous()
                // isLast is true only for the cell built from the first list element, which is the
                // last one added to the container.
                val formCell = getFormCell(context = context, team = mEvent!!.awayTeam!!, event = event, isLast = !iterator.hasPrevious(), selectedTeamId = mEvent!!.awayTeam!!.id)
                mFormeAwayCellContainerVG!!.addView(formCell)
                formCell.setOnClickListener {
                    if (activity is MainActivity) {
                        (activity as MainActivity).openEvent(event, mSportId)
                    }
                    else if (activity is SearchActivity) {
                        (activity as SearchActivity).openEvent(event)
                    }
                }
            }
            numAvaliableForme++
        }
        else {
            // no match avaliable
            mFormeAwayTeamNoMatchV!!.visibility = View.VISIBLE
            mFormeAwayCellContainerVG!!.visibility = View.GONE
        }

        // True if either side showed cells.
        return numAvaliableForme != 0
    }

    /**
     * Factory hook for form cells; subclasses override it to supply their own cell type.
     */
    protected open fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell  = EventStatFormeCell(context, team, event, isLast, selectedTeamId)

    /**
     * Fills the confrontation block (ranking and head-to-head history) and returns whether it is shown.
     */
    open fun showConfrontation(): Boolean {
        // Needs an event, an attached fragment and a bound outer container; otherwise it returns
        // false without touching any view.
        if ((mEvent != null) && isAdded && (mConfrontationContainer != null)) {

            var show = false

            // The ranking part depends only on the tabs list, not on positions being available.
            if ((mEvent!!.tabs != null) && mEvent!!.tabs!!.contains(Event.DataType.RANKING)) {
                mConfrontationRankingContainerV!!.visibility = View.VISIBLE

                if ((mEvent!!.competitionDetail != null) && (mEvent!!.competitionDetail!!.season != null)
                    && (mEvent!!.competitionDetail!!.season!!.competition != null) && (mConfrontationCompetitionNameTV != null)
                ) {
                    // Uses the competition name when present and the competition's country name
                    // otherwise.
                    if (mEvent!!.competitionDetail?.season?.competition?.name != null) {
                        mConfrontationCompetitionNameTV!!.text = mEvent!!.competitionDetail!!.season!!.competition!!.name
                    } else {
                        mConfrontationCompetitionNameTV!!.text = mEvent!!.competitionDetail?.season?.competition?.country?.name
                    }
                }

                // The detail name is shown when competitionDetail has a name and hidden otherwise.
                if (mConfrontationCompetitionDetailNameTV != null) {
                    if ((mEvent!!.competitionDetail != null) && (mEvent!!.competitionDetail!!.name != null)) {
                        mConfrontationCompetitionDetailNameTV!!.visibility = View.VISIBLE
                        mConfrontationCompetitionDetailNameTV!!.text = mEvent!!.competitionDetail!!.name
                    } else {
                        mConfrontationCompetitionDetailNameTV!!.visibility = View.GONE
                    }
                }

                // The positions always start as "-" here; subclasses can replace them through the
                // protected fields.
                mConfrontationHomePositionTV?.text = "-"
                mConfrontationAwayPositionTV?.text = "-"

                show = true
            } else {
                mConfrontationRankingContainerV!!.visibility = View.GONE
            }

            // The head-to-head part is shown whenever the history list has at least one event,
            // even if every result is unknown.
            if ((mEvent!!.historyEventList != null) && !mEvent!!.historyEventList!!.isEmpty()) {
                mConfrontationHistoryContainerV!!.visibility = View.VISIBLE

                if (mConfrontationHomeTeamName != null && mEvent!!.homeTeam != null) {
                    mConfrontationHomeTeamName!!.text = mEvent!!.homeTeam!!.name
                }

                if (mConfrontationAwayTeamName != null && mEvent!!.awayTeam != null) {
                    mConfrontationAwayTeamName!!.text = mEvent!!.awayTeam!!.name
                }

                mConfrontationCellContainerVG!!.removeAllViews()

                var nbHomeTeamVictories = 0
                var nbAwayTeamVictories = 0
                var nbDraw = 0

                // Each history event is classified through getResult and also turned into a cell,
                // so the counts and the cells come from the same list.
                for (i in mEvent!!.historyEventList!!.indices) {
                    val event = mEvent!!.historyEventList!![i]

                    // The result is judged against the current home team. The base getResult
                    // returns 0, which matches none of the RESULT constants, so all counts stay 0
                    // unless a subclass overrides it.
                    val result = getResult(event, mEvent!!.homeTeam!!)
                    if(result == RESULT_HOME){
                        nbHomeTeamVictories++
                    }else if(result == RESULT_DRAW){
                        nbDraw++
                    }else if(result == RESULT_AWAY){
                        nbAwayTeamVictories++
                    }

                    // Cells come from the overridable getConfrontationCell; the last index gets
                    // isLast = true.
                    val cell = getConfrontationCell(context, mEvent!!, event, i == mEvent!!.historyEventList!!.size - 1)
                    mConfrontationCellContainerVG!!.addView(cell)
                    cell.setOnClickListener {
                        if (activity is MainActivity) {
                            (activity as MainActivity?)!!.openEvent(event, mSportId)
                        } else if (activity is SearchActivity) {
                            (activity as SearchActivity?)!!.openEvent(event)
                        }
                    }
                }

                // With a total of 0, for instance with the base getResult, the arcs and
                // percentages are left as they were.
                val totalCount = nbHomeTeamVictories + nbAwayTeamVictories + nbDraw
                if (totalCount > 0) {
                    // Arc sweep angles use whole degrees
                    if (mConfrontationHomeCircleContainerV != null) {
                        // Every arc starts at 270 degrees, the top of the circle, since Android
                        // measures angles clockwise from 3 o'clock. Example: 3 home wins, 1 draw
                        // and 2 away wins give a total of 6 and sweeps of 180, 60 and 120 degrees,
                        // each drawn on its own circle.
                        val shape = ArcShape(270f, (nbHomeTeamVictories * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#0FD4A8")
                        Compat.setBackgroundDrawable(mConfrontationHomeCircleContainerV!!, shapeDrawable)
                    }
                    if (mConfrontationDrawCircleContainerV != null) {
                        val shape = ArcShape(270f, (nbDraw * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#ABABAB")
                        Compat.setBackgroundDrawable(mConfrontationDrawCircleContainerV!!, shapeDrawable)
                    }
                    if (mConfrontationAwayCircleContainerV != null) {
                        val shape = ArcShape(270f, (nbAwayTeamVictories * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#FF8B00")
                        Compat.setBackgroundDrawable(mConfrontationAwayCircleContainerV!!, shapeDrawable)
                    }

                    if (mConfrontationHomeRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        // Percentages use integer division; the example above gives 50, 16 and 33,
                        // which add up to 99 rather than 100.
                        mConfrontationHomeRatio!!.text = String.format(resourceRatio, nbHomeTeamVictories * 100 / totalCount)
                    }
                    if (mConfrontationDrawRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        mConfrontationDrawRatio!!.text = String.format(resourceRatio, nbDraw * 100 / totalCount)
                    }
                    if (mConfrontationAwayRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        mConfrontationAwayRatio!!.text = String.format(resourceRatio, nbAwayTeamVictories * 100 / totalCount)
                    }
                }

                show = true
            } else {
                mConfrontationHistoryContainerV!!.visibility = View.GONE
            }

            // The block is shown if either the ranking part or the history part was shown.
            if (show) {
                mConfrontationContainer!!.visibility = View.VISIBLE
                return true
            } else {
                mConfrontationContainer!!.visibility = View.GONE
            }
        }

        return false
    }

    /**
     * Factory hook for head-to-head cells; the base cell ignores mainEvent, while overrides can
     * use it to compare each past event with the current one.
     */
    protected open fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCell(context, event, isLast)
    }

    /**
     * The first pass keeps, for each odds type "1", "N" and "2" in oddsCategory, the first
     * bookmaker entry of a non-empty list; later types with the same code overwrite earlier ones.
     */
    private fun showOdds(): Boolean {

        val oddsCategory = if (mEvent != null && mEvent!!.oddsCategory != null && mEvent!!.oddsCategory!!.oddsTypeList != null) mEvent!!.oddsCategory!!.oddsTypeList else null
        var bookmaker1: OddsBookmaker? = null
        var bookmaker2: OddsBookmaker? = null
        var bookmakerX: OddsBookmaker? = null
        if (oddsCategory != null) {
            for (oddsType in oddsCategory) {
                if (oddsType.oddsBookmakerList != null && oddsType.oddsBookmakerList!!.isNotEmpty()) {
                    oddsType.type?.let {
                        when (it) {
                            "1" -> bookmaker1 = oddsType.oddsBookmakerList!![0]
                            "N" -> bookmakerX = oddsType.oddsBookmakerList!![0]
                            "2" -> bookmaker2 = oddsType.oddsBookmakerList!![0]
                        }
                    }
                }
            }
        }

        // With none of the three found, there is no odds section: the bookmakers list or the top
        // bonus may be shown, and false is returned, so this does not count as tab data.
        if (bookmaker1 == null && bookmakerX == null && bookmaker2 == null) {
            if (Parameters.instance.isShowAd) {
                // More than one bookmaker with the multi-bookmaker flag gives the EventBookmakers
                // list. With the flag off, the single top bonus is shown. With the flag on and at
                // most one bookmaker, nothing is shown.
                if (Parameters.instance.isMoreBookmakersInMatch && (Parameters.instance.bookmakersList?.size ?: 0) > 1) {
                    // Needs an attached activity; the `!!` throws when there is none.
                    val eventBookmakers = EventBookmakers(activity!!)
                    eventBookmakers.display(Parameters.instance.bookmakersList!!)
                    if (mOddsContainer != null) {
                        mOddsContainer!!.removeAllViews()
                        mOddsContainer!!.addView(eventBookmakers)
                    }
                } else if (!Parameters.instance.isMoreBookmakersInMatch) {
                    showBonus(mBookmaker, true)}
            }
            return false
        }
        // Odds exist, but the views are built only with an activity and a bound container; the
        // method still returns true either way.
        if (activity != null && mOddsContainer != null) {
            if (Parameters.instance.isMoreBookmakersInMatch) {
                // Wraps at most the first three configured bookmakers, skipping null entries.
                val l: MutableList<BookmakerWithOdds> = ArrayList()
                if (Parameters.instance.bookmakersList != null)
                    // at most the first three bookmakers
                    for (b in 0 until minOf(3, Parameters.instance.bookmakersList!!.size)) {
                        Parameters.instance.bookmakersList!![b]?.let { l.add(BookmakerWithOdds(it)) }
                    }
                for (b in l) {
                    // Odds come from the first subcategory of the first odds category and are
                    // matched to each wrapped bookmaker by id, for types "1", "2" and "X".
                    if (mEvent!!.oddsCategoryList != null && mEvent!!.oddsCategoryList!!.isNotEmpty() && mEvent!!.oddsCategoryList!![0].subCategoryList != null && mEvent!!.oddsCategoryList!![0].subCategoryList!!.isNotEmpty() && mEvent!!.oddsCategoryList!![0].subCategoryList!![0].oddsTypeList != null) {
                        for (oddsType in mEvent!!.oddsCategoryList!![0].subCategoryList!![0].oddsTypeList!!) {
                            if (oddsType.oddsBookmakerList != null) {
                                oddsType.type?.let {
                                    when (it) {
                                        "1" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.odd1 = oddsBookmaker.value!!
                                        "2" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.odd2 = oddsBookmaker.value!!
                                        "X" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.oddX = oddsBookmaker.value!!
                                    }
                                }
                            }
                        }
                    }
                }
                val b: MutableList<BookmakerWithOdds> = ArrayList()
                // Keeps only bookmakers with both odd1 and odd2 non-zero. Example: three
                // bookmakers, one missing an odd for "2", leave two, which is not enough for the
                // comparison view.
                for (b1 in l) if (b1.odd1 != 0f && b1.odd2 != 0f) b.add(b1)
                // Because at most three bookmakers are wrapped, this branch always has exactly
                // three and fills all three comparison slots before comparing them.
                if (b.size > 2) {
                    val eventOddsBookmakers = EventOddsBookmakers(activity!!)
                    eventOddsBookmakers.setBookmaker(b[0], EventOddsBookmakers.BookmakerId.BOOKMAKER1)
                    eventOddsBookmakers.setBookmaker(b[1], EventOddsBookmakers.BookmakerId.BOOKMAKER2)
                    if (b.size >= 3) eventOddsBookmakers.setBookmaker(b[2], EventOddsBookmakers.BookmakerId.BOOKMAKER3)
                    eventOddsBookmakers.compareOdds()
                    mOddsContainer!!.removeAllViews()
                    mOddsContainer!!.addView(eventOddsBookmakers)
                } else if ((Parameters.instance.bookmakersList?.size ?: 0) > 1) {
                    val eventBookmakers = EventBookmakers(activity!!)
                    eventBookmakers.display(Parameters.instance.bookmakersList!!)
                    mOddsContainer!!.removeAllViews()
                    mOddsContainer!!.addView(eventBookmakers)
                }
            } else {
                // Without the multi-bookmaker flag, a single odds view shows the "1", "N" and "2"
                // entries from the first pass next to mBookmaker.
                val eventStatOdds = EventStatOdds(activity, mBookmaker, bookmaker1, bookmakerX, bookmaker2, mSportId)
                mOddsContainer!!.removeAllViews()
                mOddsContainer!!.addView(eventStatOdds)
            }
        }

        // If ads are on and no odds view was added, a bonus is shown for the bookmaker of the
        // first found entry, trying "1", then "N", then "2", placed below the stats by count.
        if (Parameters.instance.isShowAd && mOddsContainer != null && mOddsContainer!!.childCount == 0) showBonus(Parameters.instance.getBookmakerById((bookmaker1 ?: bookmakerX ?: bookmaker2)!!.bookmaker!!), false)
        return true
    }

    /**
     * Positions above 5 are ignored, so each side shows at most six letters; the away side is
     * shifted by six into the second half of mVDNs.
     */
    private fun makeVDNList(pos: Int, value: String, is_home: Boolean) {
        if (mVDNs == null) return
        else if (pos > 5) return

        // Letters other than V, N or D in either case leave the badge text empty.
        var vdn: String? = ""
        when (value) {
            "V" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_VICTORY)
            "N" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DRAW)
            "D" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT)
            "v" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_VICTORY)
            "n" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DRAW)
            "d" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT)
        }
        // away entries follow the six home entries
        if (is_home) {
            mVDNs!![pos].text = vdn
            setFormBackground(makeColorForVDN(value), pos)
        } else {
            mVDNs!![pos + 6].text = vdn
            setFormBackground(makeColorForVDN(value), pos + 6)
        }
    }

    /**
     * The trim removes spaces and control characters and the comparison ignores case, so " v" maps
     * like "V". Any other letter gets the white fallback, which setFormBackground leaves
     * unapplied.
     */
    private fun makeColorForVDN(v: String): Int {
        return if (v.trim { it <= ' ' }.equals("V", ignoreCase = true))
            R.color.colorLive
        else if (v.trim { it <= ' ' }.equals("N", ignoreCase = true))
            R.color.colorDraw
        else if (v.trim { it <= ' ' }.equals("D", ignoreCase = true))
            R.color.colorRedDark
        else
            android.R.color.white
    }

    /**
     * Builds up to six letters, looking at the events under this event's id from the last one
     * backwards. Each letter is judged from the home team's side: V for a win, D for a loss and N
     * for a draw, based on the score at the sport's final period from getPeriodEnd.
     */
    private fun createStringFormHome(mapListEvent: Map<String, List<Event>>?): String {
        val sb = StringBuilder()
        if (mapListEvent?.get(mEvent!!.id.toString()) != null) {
            // A null map, or one with no list under this event's id, yields an empty string.
            val list = mapListEvent[mEvent!!.id.toString()]!!
            val it = list.listIterator(mapListEvent[mEvent!!.id.toString()]!!.size)
            var k = 0
            // k counts the events looked at, not the letters added. An event in a state other than
            // FINISHED, ABORT_1 or ABORT_2, or one where the team plays neither side, uses up a
            // slot without adding a letter, so the string can be shorter than six.
            while (it.hasPrevious() && k < 6) {
                k++
                val ev = it.previous()
                // The team played at home in this past match. For example, a FINISHED 2-0 gives V,
                // 0-2 gives D and 1-1 gives N.
                if (mEvent?.homeTeam?.id == ev.homeTeam?.id) {
                    if (ev.state == Event.State.FINISHED) {
                        // The scores object and the score for that period must both exist for a
                        // FINISHED event; the `!!` throws otherwise.
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("D")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("V")

                    }
                } else if (mEvent!!.homeTeam!!.id == ev.awayTeam!!.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("V")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("D")

                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * The same rules as createStringFormHome, applied from the current away team's side.
     */
    private fun createStringFormAway(mapListEvent: Map<String, List<Event>>?): String {
        val sb = StringBuilder()
        if (mapListEvent?.get(mEvent!!.id.toString()) != null) {
            val list = mapListEvent[mEvent!!.id.toString()]!!
            val it = list.listIterator(mapListEvent[mEvent!!.id.toString()]!!.size)
            var k = 0
            while (it.hasPrevious() && k < 6) {
                k++
                val ev = it.previous()
                // The current away team played at home in this past match, so a higher home score
                // gives V.
                if (mEvent?.awayTeam?.id == ev.homeTeam?.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("D")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("V")

                    }
                } else if (mEvent!!.awayTeam!!.id == ev.awayTeam!!.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("V")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("D")

                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * Character k of the string goes to badge k of the chosen side; an empty string changes no
     * badge.
     */
    private fun showList(i: String, isHome: Boolean) {
        val c = i.toCharArray()
        val size = c.size
        for (k in 0 until size) {
            makeVDNList(k, c[k].toString(), isHome)
        }
    }

    /**
     * While the fragment is detached or not visible, only the pending flag is set, and
     * setUserVisibleHint replays the refresh later.
     */
    override fun onRefresh() {

        toRefresh = true

        if (isAdded && userVisibleHint) {
            try {
                if (mEvent != null && mEvent!!.id != null) {
                    // The loaded event is delivered to onSuccess on this fragment, which then
                    // redraws the tab through setEvent.
                    EventLoader.getData(
                        1,
                        mEvent!!.id!!,
                        Event.DataType.ALL,
                        mSportId,
                        this
                    )
                } else {
                    // With no event id there is nothing to load, so the spinner is stopped at
                    // once.
                    mSwipeRefreshLayout?.isRefreshing = false
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Cleared after any attempt, whether it started a load, had no id, or threw.
            toRefresh = false
            System.currentTimeMillis()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Replays a refresh that was requested while the fragment was hidden, as soon as it
        // becomes visible.
        if (isVisibleToUser && toRefresh)
            onRefresh()
    }

    /**
     * Requires a bound swipe layout; the `!!` throws if the view is gone. The new event replaces
     * the current one and the whole tab is redrawn.
     */
    override fun onSuccess(id: Int, data: Event) {
        mIsLoaded = true
        mSwipeRefreshLayout!!.isRefreshing = false

        setEvent(data)
    }

    /**
     * Pushed by the parent event screen; every update redraws from the given event, and null
     * brings back the shimmer.
     */
    override fun update(event: Event?, refresh: Boolean) {
        setEvent(event)
    }

    // Index of the score period holding the final result, per sport id
    private fun getPeriodEnd(sportId: Int): Int {
        // The value returned here is the period index passed to scores.getScore when letters are
        // built; a sport not listed gives 0.
        return when (mSportId) {
            ServiceConfig.SOCCER_SPORT_ID, ServiceConfig.TENNIS_SPORT_ID, ServiceConfig.RUGBY_SPORT_ID -> 6
            ServiceConfig.BASKETBALL_SPORT_ID, ServiceConfig.FOOTBALL_SPORT_ID -> 7
            ServiceConfig.BASEBALL_SPORT_ID -> 11
            ServiceConfig.HANDBALL_SPORT_ID -> 6
            ServiceConfig.VOLLEY_SPORT_ID -> 7
            ServiceConfig.HOCKEY_SPORT_ID -> 8
            ServiceConfig.FUTSAL_SPORT_ID, ServiceConfig.BADMINTON_SPORT_ID -> 6
            ServiceConfig.PING_PONG_SPORT_ID -> 8
            else -> {
                0
            }
        }
    }

    /**
     * Base rule: returns 0, which is none of RESULT_HOME, RESULT_DRAW or RESULT_AWAY, so the
     * head-to-head counts stay zero unless a subclass overrides this.
     */
    protected open fun getResult(event: Event?, homeTeam: Team): Int {
        return 0
    }

    companion object {
        /**
         * getResult overrides must return one of these three values for a history event to be
         * counted.
         */
        @JvmStatic
        protected val RESULT_HOME = 1
        @JvmStatic
        protected val RESULT_DRAW = 2
        @JvmStatic
        protected val RESULT_AWAY = 3
        /**
         * Argument keys shared by getInstance and onCreate; they are protected so subclasses can
         * build compatible argument bundles.
         */
        @JvmStatic
        protected val EVENT_ARGUMENT: String = "EVENT_ARGUMENT"
        @JvmStatic
        protected val SPORT_ID_KEY: String = "SPORT_ID_KEY"
        /**
         * Saved-state key for mIsLoaded.
         */
        private const val LOADED_KEY: String = "loaded"

        /**
         * Builds a fragment whose arguments carry the event as a Parcelable and the sport id. A
         * null event is allowed and shows the shimmer; an Event that is not Parcelable makes the
         * cast throw ClassCastException.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragment {
            val eventInfoFragment = EventStatFragment()
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event as Parcelable?)
            args.putInt(SPORT_ID_KEY, sportId)
            eventInfoFragment.arguments = args
            return eventInfoFragment
        }
    }
}
