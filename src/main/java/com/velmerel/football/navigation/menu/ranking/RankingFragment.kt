/*
 * Hosts the ranking screen, which steps from a country list to that country's competitions and
 * then to one competition's ranking, each shown in its own child fragment. The selection lives in
 * mCountry and mCompetitionDetail. setCountry and setCompetitionDetail write it, pass it to the
 * child fragments and the NavigationManager singleton, then call display(). display() derives pane
 * visibility, the header title, the back arrow and the favourite star from that state. Phones show
 * one pane at a time and tablets show two, chosen by the is_phone boolean resource. The saved
 * bundle restores state on recreation, a fresh view is seeded from NavigationManager, and back
 * presses unwind the selection one level at a time.
 */
package com.velmerel.football.navigation.menu.ranking

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.NavigationManager
import com.velmerel.football.navigation.card.competition.rankingList.IRankingRankingFragment
import com.velmerel.football.navigation.menu.ranking.competitionList.IRankingCompetitionListFragment
import com.velmerel.football.navigation.menu.ranking.countryList.RankingCountryListFragment
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import java.util.Objects

/**
 * Serves as the banner listener for AdManager and as the country list's load listener, which is
 * used on tablets to pick the first country automatically.
 */
class RankingFragment : MainFragment(), AdManager.AdBannerListener, RankingCountryListFragment.OnLoadedListener {
    /**
     * League id passed with the competition to both child panes; 0 means none and is also the
     * value read back when the bundle has no league key.
     */
    private var mLeagueId: Int = 0
    private var mRankingCountrySeparator: View? = null
    private var mRankingCompetitionSeparator: View? = null
    /**
     * Selected competition; when non-null the ranking is the deepest level shown, and a back press
     * clears it before anything else.
     */
    var mCompetitionDetail: CompetitionDetail? = null
    /**
     * When non-null, the ranking covers several competitions. The title then becomes the country
     * name plus the all-competitions label instead of mTitle, and the favourite star is hidden.
     */
    private var mCompetitionDetailIdsList: ArrayList<CompetitionDetail>? = null
    /**
     * Selected country; on phones a non-null value with no competition shows the competition list
     * pane.
     */
    private var mCountry: Country? = null

    private var mRankingCountryListFragmentContainer: View? = null
    private var mRankingCountryListFragment: RankingCountryListFragment? = null

    private var mRankingCompetitionListFragmentContainer: View? = null
    private var mRankingCompetitionListFragment: IRankingCompetitionListFragment? = null

    private var mRankingRankingFragmentContainer: View? = null
    private var mRankingRankingFragment: IRankingRankingFragment? = null

    /**
     * Header views owned by MainActivity and fetched in onActivityCreated; they are null before
     * that, so display() reaches them through safe calls.
     */
    private var mFavoriteCompetition: ImageView? = null
    private var mBanner: CustomBannerView? = null

    private var mArrowBack: ImageView? = null
    private var mEditableTitleDelegate: EditableTitleDelegate? = null
    /**
     * Title shown for a single competition; replaced on every setCompetitionDetail call and
     * restored from the bundle.
     */
    private var mTitle = ""

    init {
        // Runs at construction, so it logs once per instance, including instances the system
        // recreates.
        Tracker.log("RankingFragment")
    }

    /**
     * Fails at attach when the host lacks EditableTitleDelegate, because display() calls setTitle
     * on it through a non-null assertion.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            mEditableTitleDelegate = activity as EditableTitleDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement EditableTitleDelegate")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casts to MainActivity, so any other host activity would throw here; the language check
        // runs before any view is inflated.
        if (activity != null) { // if activity has been created
            (activity as MainActivity)
                .updateLanguage() // check language
        }
        if (savedInstanceState != null) {
            // All five fields are restored only when the country key exists. The country is
            // written only when set, so a bundle saved with no country restores nothing and the
            // defaults remain.
            if (savedInstanceState.containsKey(KEY_COUNTRY_ID)) { // if restoring a previous state
                mCountry = savedInstanceState.getParcelable(KEY_COUNTRY_ID) // remember selected country
                mCompetitionDetail = savedInstanceState.getParcelable(KEY_COMPETITION_DETAIL_ID) // remember selected competition
                // Yields 0 when the key is missing, which happens whenever the saved league was 0
                // or negative.
                mLeagueId = savedInstanceState.getInt(KEY_LEAGUE_ID)
                mTitle = savedInstanceState.getString(KEY_TITLE, "")
                mCompetitionDetailIdsList = savedInstanceState.getParcelableArrayList(KEY_COMPETITION_DETAIL_IDS)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        var view: View
        // Tennis uses its own layout. Both layouts must contain every id looked up below, since
        // display() dereferences the containers and separators with !!.
        view = if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
            inflater.inflate(R.layout.ranking_fragment_tennis, container, false)
        } else {
            inflater.inflate(R.layout.ranking_fragment, container, false)
        }
        mBanner = view.findViewById<View>(R.id.banner) as CustomBannerView?
        mRankingCountryListFragmentContainer = view.findViewById<View>(R.id.ranking_country_list_fragment_container)
        mRankingCompetitionListFragmentContainer = view.findViewById<View>(R.id.ranking_competition_list_fragment_container)
        mRankingRankingFragmentContainer = view.findViewById<View>(R.id.ranking_ranking_fragment_container)
        mRankingCountrySeparator = view.findViewById<View>(R.id.ranking_country_separator)
        mRankingCompetitionSeparator = view.findViewById<View>(R.id.ranking_competition_separator)
        return view
    }

    /**
     * Makes the search item visible each time the menu is prepared; a menu without that item is
     * left unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.menu_search)
        if (searchItem != null) {
            searchItem.isVisible = true
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the banner listener; getBannerParent below supplies the
        // banner's container view.
        AdManager.getInstance()!!.showBanner(this)

        // setup fragments
        mRankingCountryListFragment = childFragmentManager
            .findFragmentById(R.id.ranking_country_list_fragment) as RankingCountryListFragment?
        mRankingCompetitionListFragment = childFragmentManager
            .findFragmentById(R.id.ranking_competition_list_fragment) as IRankingCompetitionListFragment?
        mRankingRankingFragment = childFragmentManager
            .findFragmentById(R.id.ranking_ranking_fragment) as IRankingRankingFragment?
        if (savedInstanceState == null) { // if activity has just been created
            // On tablets the first country is picked automatically once the list loads, unless a
            // country is remembered below. The listener is cleared after the first successful pick,
            // so later reloads do not replace the user's choice.
            if (!resources.getBoolean(R.bool.is_phone) && NavigationManager.getInstance()!!.rankingCountry == null) { // view with 2 panes
                mRankingCountryListFragment?.mOnLoadedListener = this // select the first country once loaded
            }
            // Without a saved bundle, the last selection kept in NavigationManager is resumed. The
            // competition comes back with an empty title, league 0 and no list, because
            // NavigationManager stores only the competition itself.
            if (NavigationManager.getInstance()!!.rankingCountry != null) { // if previously selected country => display previous country and ranking
                setCountry(NavigationManager.getInstance()!!.rankingCountry) // display previous country
                if (NavigationManager.getInstance()!!.rankingCompetitionDetail != null) { // if previously selected competition => display previous competition ranking
                    setCompetitionDetail("", NavigationManager.getInstance()!!.rankingCompetitionDetail, 0, null) // display previous competition ranking
                }
            }
        }
        // Runs on every view creation. After a restore it applies the bundle values. After the
        // block above it repeats the same values. With nothing remembered it passes nulls, which
        // still resets the children and NavigationManager.
        setCountry(mCountry) // display country if found
        setCompetitionDetail(mTitle, mCompetitionDetail, mLeagueId, mCompetitionDetailIdsList) // display competition if found
        display()
    }

    /**
     * Invoked by the country list after it loads. A null or empty list selects nothing and leaves
     * the listener attached, so a later load can still pick. For example, with [A, B] loaded, A is
     * selected.
     */
    override fun rankingCountryListFragmentOnLoaded() {
        if (mRankingCountryListFragment != null && !mRankingCountryListFragment!!.mCountryList.isNullOrEmpty()) {
            setCountry(mRankingCountryListFragment!!.mCountryList!![0])
            mRankingCountryListFragment!!.mOnLoadedListener = null
        }
    }

    /**
     * Connects the activity's shared back-arrow zone to this fragment's onBackPressed. The
     * display() calls made during view creation run before this, while the header views are still
     * null, so the display() in onResume is what first applies them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) { // if activity has been created
            // Header views are fetched only when the activity exposes the arrow zone; otherwise
            // they stay null and display() skips them.
            if ((context as MainActivity).arrowBackZone != null) {
                (context as MainActivity).arrowBackZone?.setOnClickListener {
                    if (context != null) {
                        onBackPressed()
                    }
                } // call onBackPressed() when back arrow is clicked
                mArrowBack = (context as MainActivity).arrowBackHeader
                mArrowBack?.visibility = View.GONE
                mFavoriteCompetition = (context as MainActivity).favoriteCompetition
            }
        }
    }

    override fun onResume() {
        super.onResume()
        display()
    }

    override fun onPause() {
        // The star lives in the activity header, so it is hidden when this screen pauses;
        // display() in onResume shows it again if a single competition is selected.
        mFavoriteCompetition?.visibility = View.GONE
        super.onPause()
    }

    // =============================================================================================
    // RANKING
    // =============================================================================================
    fun display() {
        // Hidden first; only the single-competition branch below makes it visible again.
        mFavoriteCompetition?.visibility = View.GONE

        // Phone layout shows exactly one pane, the deepest level selected: ranking if a
        // competition is set, else competitions if a country is set, else countries.
        if (resources.getBoolean(R.bool.is_phone)) { // View with 1 fragment container
            mRankingCountrySeparator!!.visibility = View.GONE
            mRankingCompetitionSeparator!!.visibility = View.GONE
            if (mCompetitionDetail != null) { // if selected competition => display ranking
                mRankingCountryListFragmentContainer!!.visibility = View.GONE
                mRankingCompetitionListFragmentContainer!!.visibility = View.GONE
                mRankingRankingFragmentContainer!!.visibility = View.VISIBLE
            } else if (mCountry != null) { // if selected country => display competition list
                mRankingCountryListFragmentContainer!!.visibility = View.GONE
                mRankingCompetitionListFragmentContainer!!.visibility = View.VISIBLE
                mRankingRankingFragmentContainer!!.visibility = View.GONE
            } else { // no country selected => display country list
                mRankingCountryListFragmentContainer!!.visibility = View.VISIBLE
                mRankingCompetitionListFragmentContainer!!.visibility = View.GONE
                mRankingRankingFragmentContainer!!.visibility = View.GONE
            }
        } else { // View with 2 fragment containers
            // Tablet layout always shows the competition list. The second pane is the ranking when
            // a competition is set, otherwise the country list, so a country alone changes nothing
            // here.
            mRankingCountrySeparator!!.visibility = View.VISIBLE
            mRankingCompetitionSeparator!!.visibility = View.VISIBLE
            if (mCompetitionDetail != null) { // if selected competition => display ranking
                mRankingCountryListFragmentContainer!!.visibility = View.GONE
                mRankingCompetitionListFragmentContainer!!.visibility = View.VISIBLE
                mRankingRankingFragmentContainer!!.visibility = View.VISIBLE
            } else { // no competition selected => display country list
                mRankingCountryListFragmentContainer!!.visibility = View.VISIBLE
                mRankingCompetitionListFragmentContainer!!.visibility = View.VISIBLE
                mRankingRankingFragmentContainer!!.visibility = View.GONE
            }
        }

        if (mCompetitionDetail != null) { // if selected competition => display ranking
            // A non-null list makes the title use mCountry, which must then be set, or the !!
            // throws.
            if (mCompetitionDetailIdsList != null) { // if more than one competition displayed
                mEditableTitleDelegate!!.setTitle(mCountry!!.name + " - " + Objects.requireNonNull(requireActivity()).resources.getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION))
                mFavoriteCompetition?.visibility = View.GONE
            } else {
                mEditableTitleDelegate!!.setTitle(mTitle)
                var star: Drawable? = null
                // When detached, star stays null and setImageDrawable below clears the image.
                if (context != null) {
                    if (Favoris.isCompetitionFavoris(context, ServiceConfig.sportId, mCompetitionDetail!!.callId)) {
                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_full_white)
                    } else {
                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_empty_light)
                    }
                    // Bounds come from the title star dimensions, converted to pixels and
                    // truncated; 20.6px becomes 20.
                    star?.setBounds(0, 0, resources.getDimension(R.dimen.title_star_width).toInt(), resources.getDimension(R.dimen.title_star_height).toInt())
                }
                if (mFavoriteCompetition != null) {
                    mFavoriteCompetition?.visibility = View.VISIBLE
                    mFavoriteCompetition?.setImageDrawable(star)
                    // The long-click only calls toggleCompetition while the competition is not a
                    // favourite, so it only adds. A tap toggles it, adding or removing it.
                    mFavoriteCompetition?.setOnLongClickListener(View.OnLongClickListener {
                        if (!Favoris.isCompetitionFavoris(it.context, ServiceConfig.sportId, mCompetitionDetail!!.callId)) {
                            Favoris.toggleCompetition(it.context, ServiceConfig.sportId, mCompetitionDetail!!.callId, object : Favoris.FavoriteListener {
                                override fun add() { // if success when trying to add this competition
                                    val star: Drawable?
                                    if (context != null) {
                                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_full_white)
                                        star?.setBounds(0, 0, resources.getDimension(R.dimen.title_star_width).toInt(), resources.getDimension(R.dimen.title_star_height).toInt())
                                        mFavoriteCompetition!!.setImageDrawable(star)
                                    }
                                    // display() re-reads the favourite status and registers both
                                    // listeners again, so the star and handlers match the new
                                    // state.
                                    display()
                                }

                                override fun remove() {
                                    if (context != null) { // if success when trying to remove this competition
                                        val star: Drawable?
                                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_empty_light)
                                        star?.setBounds(0, 0, resources.getDimension(R.dimen.title_star_width).toInt(), resources.getDimension(R.dimen.title_star_height).toInt())
                                        mFavoriteCompetition!!.setImageDrawable(star)
                                        // Also removes this competition's entry, keyed by its
                                        // callId as a string, from the pref_single_f_c
                                        // preferences; add() leaves that file untouched.
                                        requireContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(mCompetitionDetail!!.callId.toString()).apply()
                                    }
                                    display()
                                }

                                override fun error(error: String) {
                                    if (context != null) { // if fails when trying to add this competition => display a Toast
                                        // Shows the message from Favoris unchanged for the long
                                        // duration; the star image is not changed on failure.
                                        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                                    }
                                }
                            })
                        }
                        // Returns true to consume the long press, so the click listener does not
                        // also fire and toggle it back.
                        true
                    })
                    // Replaced on every display() call; each tap toggles the competition currently
                    // held in mCompetitionDetail when the tap happens.
                    mFavoriteCompetition?.setOnClickListener(View.OnClickListener {
                            Favoris.toggleCompetition(it.context, ServiceConfig.sportId, mCompetitionDetail!!.callId, object : Favoris.FavoriteListener {
                                override fun add() { // if success when trying to add this competition
                                    val star: Drawable?
                                    if (context != null) {
                                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_full_white)
                                        star?.setBounds(0, 0, resources.getDimension(R.dimen.title_star_width).toInt(), resources.getDimension(R.dimen.title_star_height).toInt())
                                        mFavoriteCompetition!!.setImageDrawable(star)
                                    }
                                    display()
                                }

                                override fun remove() {
                                    if (context != null) { // if success when trying to remove this competition
                                        val star: Drawable?
                                        star = ContextCompat.getDrawable(requireContext(), R.drawable.star_empty_light)
                                        star?.setBounds(0, 0, resources.getDimension(R.dimen.title_star_width).toInt(), resources.getDimension(R.dimen.title_star_height).toInt())
                                        mFavoriteCompetition!!.setImageDrawable(star)
                                        requireContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(mCompetitionDetail!!.callId.toString()).apply()
                                    }
                                    display()
                                }

                                override fun error(error: String) {
                                    if (context != null) { // if fails when trying to add this competition => display a Toast
                                        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                                    }
                                }
                            })
                    })
                }
            }
            // The back arrow shows whenever a competition is selected, on both phones and tablets.
            mArrowBack?.visibility = View.VISIBLE
        } else if (mCountry != null && resources.getBoolean(R.bool.is_phone)) { // if country selected and phone => display country competitions
            mEditableTitleDelegate!!.setTitle(mCountry!!.name)
            if (mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
                mArrowBack!!.visibility = View.VISIBLE
            } else {
                mArrowBack?.visibility = View.GONE
            }
        } else { // no country selected => display countries
            // Generic competitions title, used for the country list on phones and for any state
            // without a competition on tablets.
            mEditableTitleDelegate!!.setTitle(getString(R.string.APPBAR_COMPETITIONS))
            mArrowBack?.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Country and competition are written only when set. The league is saved only when
        // positive, matching the 0 default used when restoring.
        if (mCountry != null) {
            outState.putParcelable(KEY_COUNTRY_ID, mCountry)
        }
        if (mCompetitionDetail != null) {
            outState.putParcelable(KEY_COMPETITION_DETAIL_ID, mCompetitionDetail)
        }
        if (mLeagueId > 0) {
            outState.putInt(KEY_LEAGUE_ID, mLeagueId)
        }
        // Title and list are written even when empty or null, but onCreate reads them back only if
        // the country key was saved.
        outState.putString(KEY_TITLE, mTitle)
        outState.putParcelableArrayList(KEY_COMPETITION_DETAIL_IDS, mCompetitionDetailIdsList)
        super.onSaveInstanceState(outState)
    }

    /**
     * Unwinds one level per press and returns true when it consumed it. The competition is cleared
     * first on either layout; only phones then clear the country. The country list is refreshed on
     * every press while attached, before these checks.
     */
    override fun onBackPressed(): Boolean {
        if (activity != null) { // if attached to an activity
            mRankingCountryListFragment?.refreshCompetition()
            if (mCompetitionDetail != null) { // if competition is selected => unselect it
                setCompetitionDetail("", null, 0, null)
                return true
            } else if (resources.getBoolean(R.bool.is_phone)) {
                if (mCountry != null) {
                    setCountry(null)
                    return true
                }
            }
        }
        // Reached when nothing is left to unwind, or when the fragment is detached.
        return super.onBackPressed()
    }

    /**
     * Sets mCountry before notifying children and calling display(), which reads it. The country
     * list child must exist here, while the competition list is optional. The selected competition
     * is not cleared.
     */
    fun setCountry(country: Country?) {
        mCountry = country

        // set country for country list fragment
        mRankingCountryListFragment!!.setCountrySelected(mCountry)

        // set country for country competition list fragment
        mRankingCompetitionListFragment?.setCountry(mCountry)
        NavigationManager.getInstance()!!.rankingCountry = country


        // display / hide layouts
        display()
    }

    /**
     * Stores all four values as given, so passing a null competition also clears the title, league
     * and list. Both child fragments must exist, and only the competition is mirrored into
     * NavigationManager.
     */
    fun setCompetitionDetail(title: String, competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailList: ArrayList<CompetitionDetail>?) {
        mTitle = title
        mCompetitionDetail = competitionDetail
        mCompetitionDetailIdsList = competitionDetailList
        mLeagueId = leagueId

        // set competition for country competition list fragment
        mRankingCompetitionListFragment!!.setCompetitionDetailSelected(mCompetitionDetail, mLeagueId)

        // set competition for ranking fragment
        mRankingRankingFragment!!.setCompetitionDetail(mCompetitionDetail, mLeagueId, competitionDetailList)
        NavigationManager.getInstance()!!.rankingCompetitionDetail = mCompetitionDetail

        // display / hide layouts
        display()
    }



    /**
     * Returns null once detached; while added, mBanner must already be set, which onCreateView
     * does.
     */
    override fun getBannerParent(): View? =
        if (isAdded) {
            mBanner!!.addapptrBanner
        } else {
            null
        }

    companion object {
        /**
         * Bundle keys for the saved selection; KEY_COUNTRY_ID also decides whether onCreate
         * restores anything at all.
         */
        private const val KEY_COUNTRY_ID = "countryId"
        private const val KEY_COMPETITION_DETAIL_ID = "competitionDetailId"
        private const val KEY_LEAGUE_ID = "leagueId"
        private const val KEY_TITLE = "title"
        private const val KEY_COMPETITION_DETAIL_IDS = "competitionDetailIds"
    }
}
