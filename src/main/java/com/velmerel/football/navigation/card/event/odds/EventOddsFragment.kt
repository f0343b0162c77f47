/*
 * Shows the odds of one event as a category menu above a table of bookmaker prices. The event
 * arrives from the fragment arguments, from update() or from an EventLoader refresh, and each of
 * these paths ends in setEvent, which stores the event and calls display to rebuild both the menu
 * and the table. mCategoryIndexByLevel is the shared state: addMenu writes one chosen index per
 * menu level, onItemClick changes it, and selectedCategory follows the same indexes down to the
 * category whose odds fill the table. Swipe refresh is held back while the page is not visible and
 * runs once it becomes visible.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsCategory
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class EventOddsFragment : Fragment(), EventUpdateListener, EventLoader.Listener,
    SwipeRefreshLayout.OnRefreshListener, EventOddsMenu.OnItemClickListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    private var mEvent: Event? = null

    private var mScrollView: NestedScrollView? = null

    private var mEventFragment: EventFragment? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null

    private var mSocialNetwork: SocialNetworkCardView? = null

    private var mMenuContainerVG: ViewGroup? = null

    private var mTableLayout: TableLayout? = null

    private var mNoData: TextView? = null

    private var bonusLegalTV: TextView? = null

    private var mLoadingContainerV: View? = null

    /**
     * Selected category index for each menu depth, where 0 is the top list. addMenu stores an
     * index for every level it draws, so after switching to a shallower branch the map can still
     * hold deeper levels.
     */
    private val mCategoryIndexByLevel = HashMap<Int, Int>()

    /**
     * The level of the menu clicked last; onItemClick stores the clicked index at that level.
     */
    private var mLevel: Int = 0

    /**
     * Set when a swipe refresh is asked for. If the page was not visible at that moment,
     * setUserVisibleHint calls onRefresh again once it becomes visible.
     */
    private var toRefresh: Boolean = false

    /**
     * Read from the arguments and passed to the loader, the tracker and every bookmaker, odds and
     * bonus cell.
     */
    private var mSportId: Int = 0

    init {
        Tracker.log("EventOddsFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            val event = args.getParcelable<Event>(EVENT_ARGUMENT)
            mSportId = args.getInt(SPORT_ID_KEY)
            // The views do not exist yet, so display's null checks give this call no visible
            // effect; onResume draws once the views are in place.
            setEvent(event)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.event_detail_odds_fragment, container, false)
        mLoadingContainerV = view.findViewById(R.id.event_detail_odds_fragment_loading_container)
        mNoData = view.findViewById(R.id.event_detail_odds_fragment_no_data)
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_odds_fragment_refresh)
        mScrollView = view.findViewById(R.id.event_detail_odds_fragment_scroll)
        mMenuContainerVG = view.findViewById(R.id.event_detail_odds_menu_container)
        mTableLayout = view.findViewById(R.id.event_detail_odds_container)
        mSocialNetwork = view.findViewById(R.id.event_detail_odds_social)
        bonusLegalTV = view.findViewById(R.id.bonus_legal_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout!!.setOnRefreshListener(this)

        // Walks up the parent chain because this page may sit several fragments below an
        // EventFragment; mEventFragment stays null when no ancestor is one.
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is EventFragment) {
            parent = parent.parentFragment
        }
        mEventFragment = parent as EventFragment?

        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)
        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_ODDS_TITLE))

        val bonusLegalContent = Parameters.instance.legalMessage
        bonusLegalTV!!.text = if (Strings.isNullOrEmpty(bonusLegalContent)) "" else bonusLegalContent

        // Opens the legal link in a browser only when the fragment is attached and the link is
        // non-empty; otherwise the tap does nothing.
        bonusLegalTV!!.setOnClickListener {
            val legalLink = Parameters.instance.legalLink
            if (context != null && !Strings.isNullOrEmpty(legalLink)) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(legalLink)
                requireContext().startActivity(browserIntent)
            }
        }
    }

    override fun canChildScrollUp(): Boolean {
        // Returning true stops the swipe from starting a refresh: either the scroll view is not at
        // its top, or the enclosing EventFragment reports that swipe-to-refresh is not allowed
        // now.
        return mScrollView!!.canScrollVertically(-1) || mEventFragment != null && !mEventFragment!!.canSwipeToRefresh()
    }

    /**
     * Redraws with the views in place, which also covers an event that was set while the views
     * were missing.
     */
    override fun onResume() {
        super.onResume()
        display()
    }

    private fun setEvent(event: Event?) {
        mEvent = event
        display()
    }

    private fun display() {
        // The adapter also updates this page after the pager has let it go, when it has no
        // context to build its menu and cells with.
        if (!isAdded) return

        // Loading
        if (mEvent == null
                || mEvent!!.oddsCategoryList == null) {
            // A null event or a null category list means the odds are not loaded yet.
            if (mLoadingContainerV != null) {
                mLoadingContainerV!!.visibility = View.VISIBLE
            }
        } else {
            if (mLoadingContainerV != null) {
                mLoadingContainerV!!.visibility = View.GONE
            }

            // An empty list is a finished load with no odds, so the no-data text is shown instead
            // of the loading view.
            if (mEvent!!.oddsCategoryList!!.isEmpty()) {
                if (mNoData != null) {
                    mNoData!!.visibility = View.VISIBLE
                }
            } else {
                if (mNoData != null) {
                    mNoData!!.visibility = View.GONE
                }
            }
        }

        // Menu
        if (mMenuContainerVG != null) {
            // The menu is rebuilt from scratch on each display. This step must run before the
            // table, because addMenu fills the per-level indexes that selectedCategory reads with
            // !!.
            mMenuContainerVG!!.removeAllViews()

            if (mEvent != null
                    && mEvent!!.oddsCategoryList != null) {
                addMenu(mEvent!!.oddsCategoryList!!, 0)
            }
        }

        // Table
        if (mTableLayout != null) {
            mTableLayout!!.removeAllViews()

            val oddsCategory = selectedCategory
            if (oddsCategory?.oddsTypeList != null) {
                // Maps each bookmaker, in order of first appearance, to its value for each odds
                // type. The key is nullable, so every bookmaker id that getBookmakerById does not
                // resolve shares the single null row.
                val bookmakerMap = LinkedHashMap<Bookmaker?, HashMap<String, Float>>()
                val typeList = ArrayList<String>()
                // Despite its name, holds the highest value for each odds type, which decides
                // which cells are highlighted.
                val highestBonus = HashMap<String, Float>()

                // Becomes true if any listed bookmaker has a bonus amount. It then adds a bonus
                // title to the header and a bonus cell to every row whose bookmaker is non-null.
                var isBonus = false

                // Compute value
                for (oddsType in oddsCategory.oddsTypeList!!) {
                    val type = oddsType.type!!
                    typeList.add(type)

                    var oddsTypeBest = 0f
                    for (oddsBookmaker in oddsType.oddsBookmakerList!!) {
                        val bookmaker = Parameters.instance.getBookmakerById(oddsBookmaker.bookmaker!!)
                        if (bookmaker?.bonusAmount != null) {
                            isBonus = true
                        }

                        if (!bookmakerMap.containsKey(bookmaker)) {
                            bookmakerMap[bookmaker] = HashMap()
                        }

                        // If the same bookmaker appears twice for one type, the later value
                        // replaces the earlier one.
                        bookmakerMap[bookmaker]!![oddsType.type!!] = oddsBookmaker.value!!

                        if (oddsBookmaker.value!! > oddsTypeBest) {
                            oddsTypeBest = oddsBookmaker.value!!
                        }
                    }

                    highestBonus[oddsType.type!!] = oddsTypeBest
                }

                val tableRow = TableRow(context)
                tableRow.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)

                // An empty cell with the bookmaker column width, so that the type titles line up
                // over the value columns.
                tableRow.addView(setBookmakerLayoutParams(View(context)))

                var index = 0
                val nb = typeList.size
                while (index < nb) {
                    tableRow.addView(setLayoutParams(EventOddsCellTitle(context!!, typeList[index])))
                    index++
                }

                if (isBonus) {
                    tableRow.addView(setLayoutParams(EventOddsCellTitleBonus(context!!, getString(R.string.EVENT_DETAIL_ODDS_BONUS))))
                }

                mTableLayout!!.addView(tableRow, TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT))

                // One row per bookmaker
                for (bookmaker in bookmakerMap.keys) {
                    val bonusMap = bookmakerMap[bookmaker]

                    val bookmakerTableRow = TableRow(context)
                    bookmakerTableRow.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)

                    bookmakerTableRow.addView(setBookmakerLayoutParams(EventOddsCellBookmaker(context!!, bookmaker, mSportId)))

                    for (typeCell in typeList) {
                        // A type this bookmaker does not quote gives null, whose toString is
                        // "null", so the cell shows NA. Example: types 1, X, 2, with A at
                        // 1.5/3.2/4.0 and B at 1.6/3.1 and no value for 2. B shows NA under 2, and
                        // the highlighted cells are B's 1.6 and A's 3.2 and 4.0.
                        var value: String? = bonusMap!![typeCell].toString()
                        val theBest = highestBonus[typeCell]!!

                        var hightlight = false
                        if (value == null || value == "null") {
                            value = "NA"
                        } else {
                            // Highlighting needs at least two bookmakers, and every bookmaker that
                            // ties on the best value is highlighted.
                            hightlight = bookmakerMap.size > 1 && value.toFloat() == theBest
                        }

                        bookmakerTableRow.addView(setLayoutParams(EventOddsCell(context!!, value, hightlight, bookmaker, mSportId)))
                    }

                    // A null bookmaker row gets no bonus cell, so when the bonus column exists
                    // that row is one cell shorter than the header.
                    if (bookmaker != null
                            && isBonus) {
                        bookmakerTableRow.addView(setLayoutParams(EventOddsCellBonus(context!!,
                                bookmaker.bonusAmount, bookmaker, mSportId)))
                    }

                    mTableLayout!!.addView(bookmakerTableRow, TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /**
     * Refreshes the social card only if its view has been created.
     */
    fun updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    private fun setLayoutParams(view: View): View {
        // Zero width with weight 1 shares the space left after the fixed bookmaker column equally
        // among the title, value and bonus cells.
        view.layoutParams = TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f)
        return view
    }

    private fun setBookmakerLayoutParams(view: View): View {
        view.layoutParams = TableRow.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.odds_bookmaker_cell_width),
                TableRow.LayoutParams.WRAP_CONTENT)
        return view
    }

    /**
     * Starts from the top list, follows the stored index at each level, and returns the first
     * category that has no subcategories. Returns null when the event has no list or when a list
     * on the path is empty. The !! lookup expects addMenu to have stored an index for every level
     * on the path.
     */
    private val selectedCategory: OddsCategory?
        get() {
            if (mEvent?.oddsCategoryList != null) {
                var index = 0
                var categoryList: List<OddsCategory>?

                categoryList = mEvent?.oddsCategoryList
                while (categoryList != null && categoryList.isNotEmpty()) {
                    val category = categoryList[mCategoryIndexByLevel[index]!!]

                    if (category.subCategoryList == null) {
                        return category
                    }

                    categoryList = category.subCategoryList
                    index++
                }
            }

            return null
        }

    private fun addMenu(categoryList: List<OddsCategory>, level: Int) {
        // After recursion this holds the deepest level drawn, since each call overwrites it; the
        // click listener below sets the clicked level before delegating.
        mLevel = level

        var index: Int
        // Keeps the stored choice only while it falls within this list; otherwise it falls back to
        // the first entry, so a stored 3 for a list of 2 becomes 0.
        if (mCategoryIndexByLevel.containsKey(level) && mCategoryIndexByLevel[level]!! < categoryList.size) {
            index = mCategoryIndexByLevel[level]!!
        } else {
            index = 0
            mCategoryIndexByLevel[level] = index
        }

        val eventMenu = EventOddsMenu(context, categoryList, index)
        eventMenu.setOnItemClickListener(object : EventOddsMenu.OnItemClickListener {
            override fun onItemClick(index: Int) { mLevel = level; this@EventOddsFragment.onItemClick(index) }
        })
        mMenuContainerVG!!.addView(eventMenu)

        // Recurses into the selected category's subcategories, adding one menu row per level until
        // a category has none.
        if (!categoryList.isEmpty()) {
            val category = categoryList[index]
            if (category.subCategoryList != null) {
                addMenu(category.subCategoryList!!, level + 1)
            }
        }
    }

    override fun onItemClick(index: Int) {
        // Only top-level clicks are tracked, and only for the first three positions.
        if (mLevel == 0) {
            when (index) {
                0 -> TrackerManager.track(context, "match-odds-1X2", mSportId)
                1 -> TrackerManager.track(context, "match-odds-uo", mSportId)
                2 -> TrackerManager.track(context, "match-odds-double", mSportId)
            }
        }

        // Deeper selections reset to 0 so that the new branch opens on its first entry. For
        // example, path 1,2,0 clicked at level 1 on index 0 becomes 1,0,0. setEvent then redraws
        // the menu and the table.
        mCategoryIndexByLevel[mLevel] = index
        var nextLevel = mLevel + 1
        while (mCategoryIndexByLevel.containsKey(nextLevel)) {
            mCategoryIndexByLevel[nextLevel] = 0
            nextLevel++
        }

        setEvent(mEvent)
    }

    override fun update(event: Event?, refresh: Boolean) {
        setEvent(event)
    }

    /**
     * Loads only when the fragment is attached and visible to the user; otherwise toRefresh stays
     * true so that setUserVisibleHint can retry.
     */
    override fun onRefresh() {
        toRefresh = true
        if (isAdded && userVisibleHint) {
            try {
                var id = 1
                // Without an event id nothing is loaded, and the spinner stops right away.
                if (mEvent?.id != null) EventLoader.getData(id, this.mEvent!!.id!!, Event.DataType.ODDS, mSportId, this)
                else mSwipeRefreshLayout?.isRefreshing = false
            } catch (e: IllegalStateException) {
                // If starting the loader throws, the error is recorded and the spinner stops, so
                // the page does not stay in the refreshing state.
                FirebaseCrashlytics.getInstance().recordException(e)
                mSwipeRefreshLayout?.isRefreshing = false
                Log.e("ZALVOTIX", "", e)
            }

            toRefresh = false
            val currentTimestamp = System.currentTimeMillis()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && toRefresh) {
            onRefresh()
        }
    }

    /**
     * Stops the spinner and redraws with the freshly loaded event.
     */
    override fun onSuccess(id: Int, data: Event) {
        mSwipeRefreshLayout!!.isRefreshing = false
        setEvent(data)
    }

    companion object {

        private val EVENT_ARGUMENT = "event"

        private val SPORT_ID_KEY = "sportId"

        private val EVENT_LOADER_ID = 1

        /**
         * Puts the event and the sport id into the arguments, which onCreate reads back.
         */
        fun getInstance(event: Event?, sportId: Int): EventOddsFragment {
            val argument = Bundle()
            argument.putParcelable(EVENT_ARGUMENT, event)
            argument.putInt(SPORT_ID_KEY, sportId)

            val result = EventOddsFragment()
            result.arguments = argument
            return result
        }
    }

}
