/*
 * Shows a full-screen, frameless dialog that pages through ranking views for a list of
 * competitions passed in its arguments. newInstance packs a title and the CompetitionDetail list
 * into a Bundle. onCreate unpacks them, merges the tabs the competitions offer into one list and
 * keeps the title. onCreateView hands the tab list and competitions to a RankingRankingAdapter,
 * binds it to a ViewPager and TabLayout, and tracks page changes. After the view exists,
 * onViewCreated asks AdManager for a banner, whose host view comes from getBannerParent.
 */
package com.velmerel.football.navigation.card.competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.competition.rankingList.RankingRankingAdapter
import com.google.android.material.tabs.TabLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

/**
 * Implements AdManager.AdBannerListener so the banner's host view can be supplied from this
 * dialog's own layout.
 */
class AllRankingDialog : DialogFragment(), AdManager.AdBannerListener {
    companion object {
        const val TAG = "AllRankingDialog"
        private const val COMPETITION_IDS_KEY = "COMPETITION_IDS_KEY"
        private const val TITLE_KEY = "TITLE_KEY"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment AllRankingDialog.
         */
        @JvmStatic
        fun newInstance(
            title: String?,
            competitionDetailList: ArrayList<CompetitionDetail>?
        ): AllRankingDialog {
            val fragment = AllRankingDialog()
            // The arguments Bundle survives fragment re-creation, so onCreate reads the title and
            // list back from it rather than from fields.
            val args = Bundle()
            args.putString(TITLE_KEY, title)
            args.putParcelableArrayList(COMPETITION_IDS_KEY, competitionDetailList)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onCreate with childFragmentManager, so the pages are child fragments of this
     * dialog; onCreateView assumes it is already non-null.
     */
    private var mRankingRankingAdapter: RankingRankingAdapter? = null
    private var competitionDetailList: ArrayList<CompetitionDetail>? = null
    private var mCompetitionName = ""
    /**
     * Distinct tabs in first-seen order; it stays empty when no list is passed or no competition
     * has tabs_2 set.
     */
    private var tabsAvailable: MutableList<CompetitionDetail.Tabs>? = null
    private var mBanner: CustomBannerView? = null

    /**
     * Logs the tag each time an instance is constructed, including when the system re-creates the
     * fragment.
     */
    init {
        Tracker.log(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            R.style.AppTheme_Ranking
        )
        setHasOptionsMenu(false)
        mRankingRankingAdapter = RankingRankingAdapter(childFragmentManager, requireContext())
        tabsAvailable = ArrayList()
        if (arguments != null) {
            competitionDetailList =
                requireArguments().getParcelableArrayList(COMPETITION_IDS_KEY)
            competitionDetailList?.let { aList ->
                // Collect the distinct tabs offered by any of the competitions
                aList.indices.forEach { i ->
                    val competitionDetail: CompetitionDetail? = aList[i]
                    // Within one competition the tabs are checked in the order TEAM, EVENT,
                    // PLAYER, and the contains checks keep each tab at most once; for example, a
                    // first competition offering [PLAYER] and a second offering [TEAM, EVENT] give
                    // [PLAYER, TEAM, EVENT].
                    tabsAvailable?.apply {
                        // Only competitions whose tabs_2 is non-null contribute, and for those the
                        // tabs list is what gets read.
                        if (competitionDetail?.tabs_2 != null) {
                            if (competitionDetail.tabs!!.contains(CompetitionDetail.Tabs.TAB_TEAM) && !this.contains(
                                    CompetitionDetail.Tabs.TAB_TEAM
                                )
                            ) add(CompetitionDetail.Tabs.TAB_TEAM)
                            if (competitionDetail.tabs!!.contains(CompetitionDetail.Tabs.TAB_EVENT) && !this.contains(
                                    CompetitionDetail.Tabs.TAB_EVENT
                                )
                            ) add(CompetitionDetail.Tabs.TAB_EVENT)
                            if (competitionDetail.tabs!!.contains(CompetitionDetail.Tabs.TAB_PLAYER) && !this.contains(
                                    CompetitionDetail.Tabs.TAB_PLAYER
                                )
                            ) add(CompetitionDetail.Tabs.TAB_PLAYER)
                        }
                    }
                }
                // The title is read only when a competition list was passed; with a null title or
                // a null list, mCompetitionName stays empty.
                val title = arguments?.getString(TITLE_KEY)
                context?.run {
                    arguments?.run {
                        title?.let {
                            mCompetitionName = it
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.all_ranking_dialog_fullscreen, container, false)

        mBanner = rootView.findViewById(R.id.banner)
        // Set up the toolbar.

        val title: TextView = rootView.findViewById(R.id.competition_title)
        title.text = mCompetitionName


        // Set up the back button
        val backButtonView =
            rootView.findViewById<View>(R.id.back_from_ranking_dialog)
        backButtonView.setOnClickListener { dismiss() }

        // The {@link ViewPager} that will host the section contents.
        val mViewPager: ViewPager =
            rootView.findViewById(R.id.ranking_ranking_fragment_view_pager)
        mViewPager.run {
            // Keeps up to three pages on each side of the current one alive, so switching among
            // the first few tabs does not rebuild them.
            offscreenPageLimit = 3
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Only positions 0, 1 and 2 send a tracking event; any later position only
                    // triggers the refresh below.
                    when (position) {
                        0 -> {
                            TrackerManager.track(
                                this@AllRankingDialog.context,
                                "ranking-general",
                                ServiceConfig.sportId
                            )
                        }
                        1 -> {
                            TrackerManager.track(
                                this@AllRankingDialog.context,
                                "ranking-calendar",
                                ServiceConfig.sportId
                            )
                        }
                        2 -> {
                            TrackerManager.track(
                                this@AllRankingDialog.context,
                                "ranking-goals",
                                ServiceConfig.sportId
                            )
                        }
                    }
                    // refreshFavorite runs on every page selection, whatever the position.
                    mRankingRankingAdapter!!.refreshFavorite()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // The adapter receives its tabs and competitions before it is attached, so both are in
        // place before the pager first queries it.
        mRankingRankingAdapter!!.setTabsAvailable(tabsAvailable)
        mRankingRankingAdapter!!.setCompetitionDetailList(competitionDetailList)
        mViewPager.adapter = mRankingRankingAdapter
        val tabLayout: TabLayout = rootView.findViewById(R.id.tabs)
        // setupWithViewPager builds the tab strip from the adapter's pages and keeps tab selection
        // and paging in step.
        tabLayout.setupWithViewPager(mViewPager)

        // Starts the dialog on the first page.
        if (mViewPager.currentItem != 0) mViewPager.currentItem = 0
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this dialog as the listener, so the banner is placed in the view that
        // getBannerParent returns.
        AdManager.getInstance()!!.showBanner(this)
    }


    override fun getBannerParent(): View? {
        var banner: View? = null
        // Null is returned while the fragment is not added; otherwise mBanner must already have
        // been set by onCreateView.
        if (isAdded) {
            banner = mBanner!!.addapptrBanner
        }
        return banner
    }

}
