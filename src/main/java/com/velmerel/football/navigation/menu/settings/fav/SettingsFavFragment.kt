/*
 * Shows the user's saved favourites for one sport at a time: a row of sport tabs (only those
 * enabled in the "sports_list" preferences) and three sub-tabs for events, teams and competitions.
 * Choosing a sport tab stores that sport in ServiceConfig.sportIdInFav and asks FavLoader for its
 * favourites. The result comes back through onSuccess, which saves it with Favoris, keeps it in
 * mFavContainer and hands its lists to whichever child fragment is showing. selectTab swaps the
 * child fragment for a sub-tab, and display() decides between the progress view, the no-favourites
 * view and the highlighted sub-tab. The host activity must be a MainActivity that also implements
 * Listener and EditableTitleDelegate.
 */
package com.velmerel.football.navigation.menu.settings.fav

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Sports
import com.velmerel.football.navigation.menu.settings.fav.competition.SettingsFavCompetitionFragment
import com.velmerel.football.navigation.menu.settings.fav.event.SettingsFavEventFragment
import com.velmerel.football.navigation.menu.settings.fav.team.SettingsFavTeamFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader

/**
 * Implements FavLoader.Listener so that each load started from a sport tab reports back through
 * onSuccess.
 */
class SettingsFavFragment : Fragment(), FavLoader.Listener {

    private var mTabLayout: TabLayout? = null
    private var mProgressContainer: View? = null
    private var mNoFavContainer: View? = null
    private var mNoFavButton: View? = null
    private var mNoFavSubtitle: TextView? = null
    private var mEventTab: TextView? = null
    private var mTeamTab: TextView? = null
    private var mCompetitionTab: TextView? = null
    /**
     * Null until the first load for the current sport succeeds; while it is null, display() keeps
     * the progress view visible.
     */
    private var mFavContainer: FavLoader.FavContainer? = null
    private var mEditableTitleDelegate: EditableTitleDelegate? = null
    /**
     * Holds the selected sub-tab as EVENT_TAB, TEAM_TAB or COMPETITION_TAB; 0 means no sub-tab has
     * been chosen yet, and display() then selects the event tab.
     */
    private var mTab = 0
    /**
     * Set in onAttach from the host activity and used only by the no-favourites button.
     */
    private var mListener: Listener? = null

    init {
        // Runs once for each new instance, before any lifecycle callback.
        Tracker.log(TAG)
    }

    companion object {
        const val TAG: String = "SettingsFavFragment"
        private const val SELECTED_SPORT = "selected_sport"
        /**
         * Sub-tab identifiers compared against mTab; they start at 1 so that 0 can stand for "none
         * chosen".
         */
        private const val EVENT_TAB = 1
        private const val TEAM_TAB = 2
        private const val COMPETITION_TAB = 3

        @JvmStatic
        fun getInstance(): SettingsFavFragment {
            return SettingsFavFragment()
        }
    }


    /**
     * Both casts fail fast with a descriptive ClassCastException, so the host activity must
     * implement Listener and EditableTitleDelegate before this fragment can be attached.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        mListener = try {
            activity as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement SettingsFavFragment.Listener")
        }

        mEditableTitleDelegate = try {
            activity as EditableTitleDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement EditableTitleDelegate")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null &&
            savedInstanceState.containsKey(SELECTED_SPORT)
        ) {
            savedInstanceState.getInt(SELECTED_SPORT, 0)

        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, so it returns after another screen has changed
        // it.
        mEditableTitleDelegate!!.setTitle(getString(R.string.SETTINGS_FAV_TITLE))
        if (context != null) {
            (context as MainActivity).changeSportZone?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.settings_fav_fragment, container, false)

        mTabLayout = view.findViewById(R.id.fav_tab_sport)
        mProgressContainer = view.findViewById(R.id.settings_fav_fragment_progress_container)
        mNoFavContainer = view.findViewById(R.id.settings_fav_fragment_no_fav_container)
        mNoFavButton = view.findViewById(R.id.settings_fav_fragment_no_fav_button)
        mNoFavSubtitle = view.findViewById(R.id.settings_fav_fragment_no_fav_subtitle)
        mEventTab = view.findViewById(R.id.settings_fav_fragment_event_tab)
        mTeamTab = view.findViewById(R.id.settings_fav_fragment_team_tab)
        mCompetitionTab = view.findViewById(R.id.settings_fav_fragment_competition_tab)

        mTabLayout?.let {
            it.isSmoothScrollingEnabled = true
        }

        // The views looked up above must already be assigned here, because addTabs uses mTabLayout
        // with non-null assertions.
        addTabs()

        return view
    }

    /**
     * Builds the sport tabs, schedules the selection of the current sport and registers the
     * listener that loads favourites whenever a sport tab is chosen.
     */
    private fun addTabs() {
        // A preference key that has never been written counts as enabled (getSportStatus defaults
        // to true), so with empty preferences all ten sports get a tab.
        val soccerValue = getSportStatus("sportEnabled1")
        val tennisValue = getSportStatus("sportEnabled2")
        val basketValue = getSportStatus("sportEnabled3")
        val rugbyValue = getSportStatus("sportEnabled4")
        val footValue = getSportStatus("sportEnabled5")
        val baseballValue = getSportStatus("sportEnabled6")
        val handballValue = getSportStatus("sportEnabled8")
        val volleyValue = getSportStatus("sportEnabled9")
        val hockeyValue = getSportStatus("sportEnabled10")
        val futsalValue = getSportStatus("sportEnabled29")

        // The insertion order below fixes the tab order: soccer, tennis, basketball, rugby,
        // football, baseball, handball, volley, hockey, futsal.
        val listSportsTab = ArrayList<String>()

        if (soccerValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.SOCCER_SPORT_ID)))
        }
        if (tennisValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.TENNIS_SPORT_ID)))
        }
        if (basketValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.BASKETBALL_SPORT_ID)))
        }
        if (rugbyValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.RUGBY_SPORT_ID)))
        }
        if (footValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.FOOTBALL_SPORT_ID)))
        }
        if (baseballValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.BASEBALL_SPORT_ID)))
        }
        if (handballValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.HANDBALL_SPORT_ID)))
        }
        if (volleyValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.VOLLEY_SPORT_ID)))
        }
        if (hockeyValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.HOCKEY_SPORT_ID)))
        }
        if (futsalValue) {
            listSportsTab.add(getString(createSportName(ServiceConfig.FUTSAL_SPORT_ID)))
        }

        // TabLayout selects the first tab added to an empty layout on its own, so tab 0 is already
        // selected before the listener below exists and no load has started yet.
        for (i in listSportsTab.indices) {
            val tab = mTabLayout!!.newTab()
            tab.text = listSportsTab[i]
            mTabLayout!!.addTab(tab)
        }

        val currentTab = getTabBySport()
        if (currentTab != null) {
            // The selection is posted, so it runs after the listener registered on the next
            // statement is in place. If the target is tab 0, which is already selected, this
            // triggers onTabReselected rather than onTabSelected.
            mTabLayout!!.post(Runnable { currentTab.select() })
        }
        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!isDetached) {
                    if (context != null) {
                        // Any characters up to and including a space are trimmed from both ends,
                        // so padded labels still match the string resources.
                        val text = "${tab.text}".trim { it <= ' ' }
                        if (text.equals(
                                requireContext().resources.getString(R.string.SPORT_TENNIS),
                                ignoreCase = true
                            ) && mTeamTab != null
                        ) {
                            mTeamTab!!.text =
                                requireContext().resources.getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER)
                        } else {
                            mTeamTab!!.text =
                                requireContext().resources.getString(R.string.SETTINGS_FAV_TAB_TEAM)
                        }
                        // The sport id is derived from the tab label, so the labels must stay
                        // identical to the names createSportName returns for Sports.createSportId
                        // to resolve them.
                        ServiceConfig.sportIdInFav = Sports.createSportId(requireContext(), text)
                        // The reply arrives later through onSuccess with this sport id; until then
                        // the progress view that onTabUnselected made visible stays up.
                        FavLoader.getData(
                            0,
                            ServiceConfig.sportIdInFav,
                            null,
                            Favoris.getToken(
                                requireContext()
                            ),
                            this@SettingsFavFragment
                        )
                    }
                }
            }

            // Shows the progress view as soon as another sport is picked; it is hidden again only
            // in onSuccess or display().
            override fun onTabUnselected(tab: TabLayout.Tab) {
                mProgressContainer!!.visibility = View.VISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                Log.i(TAG, "onTabReselected: ")
                // Only position 0 is handled, because that is the tab the layout auto-selects when
                // it is first filled. Reselecting the default sport therefore still starts the
                // first load, while reselecting any other tab does nothing.
                if (context != null) if (tab.position == 0 && !isDetached) {
                    val text = "${tab.text}".trim { it <= ' ' }
                    if (text.equals(
                            requireContext().getString(R.string.SPORT_TENNIS),
                            ignoreCase = true
                        ) && mTeamTab != null
                    ) {
                        mTeamTab!!.text =
                            requireContext().getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER)
                    } else if (mTeamTab != null) {
                        mTeamTab!!.text =
                            requireContext().getString(R.string.SETTINGS_FAV_TAB_TEAM)
                    }
                    ServiceConfig.sportIdInFav = Sports.createSportId(requireContext(), text)
                    FavLoader.getData(
                        0,
                        ServiceConfig.sportIdInFav,
                        null,
                        Favoris.getToken(
                            requireContext()
                        ),
                        this@SettingsFavFragment
                    )
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mTeamTab != null) {
            // Sets the initial team sub-tab label from ServiceConfig.sportId; the tab listeners
            // relabel it later from the chosen sport tab's text.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                mTeamTab!!.text = getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER)
            } else {
                mTeamTab!!.text = getString(R.string.SETTINGS_FAV_TAB_TEAM)
            }
        }

        // The bounds must be set explicitly, because ImageSpan draws the drawable at its bounds,
        // and these come from the star dimension resources.
        val starDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.star_empty_dark)!!
        starDrawable.setBounds(
            0,
            0,
            requireContext().resources.getDimensionPixelSize(R.dimen.event_list_star_width),
            requireContext().resources.getDimensionPixelSize(R.dimen.event_list_star_height)
        )

        // Two spaces are appended and the span replaces only the last one, which leaves one space
        // between the text and the star. For example, "Tap" becomes "Tap  " of length 5, and the
        // span covers index 4 to 5.
        val stringDisplay = getString(R.string.EVENT_LIST_FAV_NO_FAV_SUBTITLE) + "  "

        // The trailing space is replaced by a star icon
        val ss = SpannableString(stringDisplay)
        val imageSpan = ImageSpan(starDrawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        ss.setSpan(
            imageSpan,
            stringDisplay.length - 1,
            stringDisplay.length,
            0
        )

        mNoFavSubtitle!!.text = ss

        // This switches the activity to the results screen first and then tells the host through
        // Listener.
        mNoFavButton!!.setOnClickListener {
            (activity as MainActivity?)!!.goToResult()
            mListener!!.settingsFavFragmentMatchList()
        }

        // The three sub-tab views all go through selectTab, which ignores taps on the sub-tab that
        // is already shown.
        mEventTab!!.setOnClickListener {

            selectTab(
                EVENT_TAB
            )
        }

        mTeamTab!!.setOnClickListener { selectTab(
            TEAM_TAB
        ) }

        mCompetitionTab!!.setOnClickListener {

            selectTab(
                COMPETITION_TAB
            )
        }

        display()
    }

    /**
     * Hides the activity's back arrow while this screen is shown; the cast assumes the host is
     * MainActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            val arrowBackHeader = (context as MainActivity).arrowBackHeader
            arrowBackHeader?.visibility = View.GONE
        }
    }

    override fun onSuccess(id: Int, sportId: Int, data: FavLoader.FavContainer) {
        // The load can finish after the fragment has been detached, so nothing is touched unless a
        // context exists and the fragment is added.
        if (context != null && isAdded) {
            // The result is saved locally before the views are updated, keyed by the sport id the
            // request was made for.
            Favoris.updateLocalData(
                requireContext(),
                sportId,
                data
            )
            setFavContainer(data)
            mProgressContainer!!.visibility = View.GONE
            // This has no effect when the event sub-tab is already showing. In that case the event
            // child has already received the new list through setFavContainer.
            selectTab(
                EVENT_TAB
            )
            display()
        }
    }

    private fun setFavContainer(favContainer: FavLoader.FavContainer?) {
        // The child fragments are found by the same tags that selectTab uses in replace, so only a
        // child that is currently added receives the new lists. A null container passes null to
        // it.
        mFavContainer = favContainer

        val settingsFavEventFragment: SettingsFavEventFragment? =
            childFragmentManager.findFragmentByTag("SettingsFavEventFragment") as SettingsFavEventFragment?
        if (settingsFavEventFragment != null)
            settingsFavEventFragment.setEventList(activity, favContainer?.eventList)

        val settingsFavTeamFragment: SettingsFavTeamFragment? =
            childFragmentManager.findFragmentByTag("SettingsFavTeamFragment") as SettingsFavTeamFragment?
        if (settingsFavTeamFragment != null)
            settingsFavTeamFragment.setTeamList(favContainer?.teamList)

        val settingsFavCompetitionFragment: SettingsFavCompetitionFragment? =
            childFragmentManager.findFragmentByTag("SettingsFavCompetitionFragment") as SettingsFavCompetitionFragment?
        if (settingsFavCompetitionFragment != null)
            settingsFavCompetitionFragment.setCompetitionList(favContainer?.competitionList)
    }

    private fun selectTab(tab: Int) {
        // A repeat selection of the current sub-tab, or a call while the fragment is not added,
        // neither changes mTab nor calls display().
        if (isAdded && mTab != tab) {
            when (tab) {
                EVENT_TAB -> {
                    try {
                        val sff = SettingsFavEventFragment.getInstance()
                        // commit() is asynchronous, so the list below is given to the new child
                        // instance before the transaction has attached it.
                        childFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.settings_fav_fragment_container,
                                sff,
                                "SettingsFavEventFragment"
                            )
                            .commit()

                        if (mFavContainer != null) sff.setEventList(activity, mFavContainer!!.eventList)
                    } catch (e: Exception) {
                        // Failures are logged and reported to Crashlytics rather than thrown, and
                        // mTab is still updated after the when block.
                        Log.e("ZALVOTIX", "", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                TEAM_TAB -> {
                    try {
                        val stf = SettingsFavTeamFragment.getInstance()
                        childFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.settings_fav_fragment_container,
                                stf,
                                "SettingsFavTeamFragment"
                            )
                            .commit()

                        if (mFavContainer != null) stf.setTeamList(mFavContainer!!.teamList)
                    } catch (e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                COMPETITION_TAB -> {
                    try {
                        val cff = SettingsFavCompetitionFragment.getInstance()
                        childFragmentManager
                            .beginTransaction()
                            .replace(
                                R.id.settings_fav_fragment_container,
                                cff,
                                "SettingsFavCompetitionFragment"
                            )
                            .commit()

                        if (mFavContainer != null) cff.setCompetitionList(mFavContainer!!.competitionList)
                    } catch (e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            // mTab is assigned before display() is called. The display() call in turn only
            // reselects when mTab is 0, so the display/selectTab pair recurses at most one level.
            mTab = tab
            display()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the sport whose favourites are currently loaded, under the same key that onCreate
        // checks.
        outState.putInt(SELECTED_SPORT, ServiceConfig.sportIdInFav)
        super.onSaveInstanceState(outState)
    }

    private fun display() {
        // With no data for the current sport, only the progress view changes; the other containers
        // keep their previous visibility.
        if (mFavContainer == null) {
            mProgressContainer!!.visibility = View.VISIBLE
        } else {
            mProgressContainer!!.visibility = View.GONE
            // Only null lists count as missing, so a container whose three lists are empty but not
            // null still takes the sub-tab branch.
            if (mFavContainer!!.eventList == null && mFavContainer!!.teamList == null && mFavContainer!!.competitionList == null) {
                mNoFavContainer!!.visibility = View.VISIBLE
            } else {
                mNoFavContainer!!.visibility = View.GONE
                // All three sub-tabs are first dimmed to half opacity and deselected, and then
                // only the one matching mTab is restored below.
                mEventTab!!.isSelected = false
                mEventTab!!.alpha = 0.5f
                mTeamTab!!.isSelected = false
                mTeamTab!!.alpha = 0.5f
                mCompetitionTab!!.isSelected = false
                mCompetitionTab!!.alpha = 0.5f


                // On the first successful display, mTab is 0, so this shows the event child; that
                // nested call sets mTab before the when below reads it.
                if (mTab == 0) {
                    selectTab(EVENT_TAB)
                }

                when (mTab) {
                    EVENT_TAB -> {
                        mEventTab!!.isSelected = true
                        mEventTab!!.alpha = 1f
                    }
                    TEAM_TAB -> {
                        mTeamTab!!.isSelected = true
                        mTeamTab!!.alpha = 1f
                    }
                    COMPETITION_TAB -> {
                        mCompetitionTab!!.isSelected = true
                        mCompetitionTab!!.alpha = 1f
                    }
                }
            }
        }
    }

    /**
     * Reads a per-sport flag from the private "sports_list" preferences and returns true when the
     * key is absent.
     */
    private fun getSportStatus(s: String): Boolean {
        val setting = requireContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
        return setting.getBoolean(s,true)
    }


    /**
     * Finds the tab whose label is the name of ServiceConfig.sportId among the enabled sports.
     * Ids without a tab map to position 0.
     */
    private fun getTabBySport(): TabLayout.Tab? {
        var currentTab: TabLayout.Tab? = null
        val sportId: Int = (ServiceConfig.sportId)
        val sportName = getString(createSportName(sportId))
        for (i in 0 until mTabLayout!!.tabCount) {
            val tab = mTabLayout!!.getTabAt(i)
            if (tab != null && "${tab.text}" == sportName) {
                currentTab = tab
                break
            }
        }
        // The only case that returns null is a layout with no tabs, which happens when every sport
        // flag is false; addTabs then skips the selection.
        if (currentTab == null) currentTab = mTabLayout!!.getTabAt(0)
        return currentTab
    }

    /**
     * Maps a sport id to its name resource. Ping-pong and badminton have names here but get no tab
     * in addTabs, and unknown ids map to R.string.EMPTY.
     */
    private fun createSportName(sportId: Int): Int {
        return when (sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> R.string.SPORT_SOCCER
            ServiceConfig.TENNIS_SPORT_ID -> R.string.SPORT_TENNIS
            ServiceConfig.BASKETBALL_SPORT_ID -> R.string.SPORT_BASKETBALL
            ServiceConfig.RUGBY_SPORT_ID -> R.string.SPORT_RUGBY
            ServiceConfig.FOOTBALL_SPORT_ID -> R.string.SPORT_FOOTBALL
            ServiceConfig.BASEBALL_SPORT_ID -> R.string.SPORT_BASEBALL
            ServiceConfig.HANDBALL_SPORT_ID -> R.string.SPORT_HANDBALL
            ServiceConfig.VOLLEY_SPORT_ID -> R.string.SPORT_VOLLEY
            ServiceConfig.HOCKEY_SPORT_ID -> R.string.SPORT_HOCKEY
            ServiceConfig.FUTSAL_SPORT_ID -> R.string.SPORT_FUTSAL
            ServiceConfig.PING_PONG_SPORT_ID -> R.string.SPORT_PINGPONG
            ServiceConfig.BADMINTON_SPORT_ID -> R.string.SPORT_BADMINTON
            else -> R.string.EMPTY
        }
    }

    /**
     * Implemented by the host activity and called when the user taps the no-favourites button,
     * after the activity has switched to results.
     */
    interface Listener {

        fun settingsFavFragmentMatchList()

    }

}
