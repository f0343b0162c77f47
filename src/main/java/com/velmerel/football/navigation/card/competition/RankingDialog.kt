/*
 * Shows a full-screen, frameless dialog with ranking pages for a single competition, plus a star
 * button that toggles it as a favourite. newInstance stores the title, CompetitionDetail and
 * league id in the arguments. onCreate reads them, adjusts the competition's tab list, builds the
 * RankingPagerAdapter and registers the notification-permission launcher. onCreateView binds the
 * title, back button, star, ViewPager and TabLayout, and tracks page changes. Favourite changes
 * reach the host through FavCompetitionClicked, which is set in onAttach only for a SearchActivity
 * host and cleared in onDetach; the banner is requested in onViewCreated and placed via
 * getBannerParent.
 */
package com.velmerel.football.navigation.card.competition

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.google.android.material.tabs.TabLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

/**
 * A simple [DialogFragment] subclass.
 * Use the [RankingDialog.newInstance] factory method to
 * create an instance of this fragment.
 */
class RankingDialog : DialogFragment(), AdManager.AdBannerListener {
    /**
     * Raised after a favourite is removed, or after one is added (once any permission request has
     * returned).
     */
    interface FavCompetitionClicked {
        fun favCompetitionClicked()
    }

    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * fragment is started; it is launched only from the favourite add branch.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Public, so it can also be set from outside; onAttach sets it only for a SearchActivity host
     * and onDetach clears it.
     */
    var mCallback: FavCompetitionClicked? = null
    /**
     * Stays null when no CompetitionDetail was passed, which leaves the ViewPager without an
     * adapter.
     */
    private var mViewPagerAdapter: RankingPagerAdapter? = null
    private var mTitle: String? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Is 0 when the arguments carry no league id, since getInt defaults to 0.
     */
    private var mLeagueId = 0
    private var mBanner: CustomBannerView? = null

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
        if (arguments != null) {
            mCompetitionDetail = requireArguments().getParcelable(COMPETITION_ID_KEY)
            mTitle = requireArguments().getString(TITLE_KEY)
            mLeagueId = requireArguments().getInt(LEAGUE_ID_KEY)
        }
        // Edits the tabs list of the CompetitionDetail itself before the adapter receives it; for
        // example, with tabs [TEAM, EVENT], hasNews() true and tennis as the sport, NEWS is
        // appended and TEAM removed, giving [EVENT, NEWS].
        mCompetitionDetail?.apply {
            val tabs = this.tabs
            // A null hasNews() counts as false, and the contains check keeps NEWS from being added
            // twice.
            if (hasNews() != null
                    && hasNews()!!
                    && !tabs.contains(CompetitionDetail.Tabs.TAB_NEWS)) {
                tabs.add(CompetitionDetail.Tabs.TAB_NEWS)
            }
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID &&
                    tabs.contains(CompetitionDetail.Tabs.TAB_TEAM)) {
                tabs.remove(CompetitionDetail.Tabs.TAB_TEAM)
            }
            // The adapter gets the competition's id, the league id, the adjusted tabs and the
            // competition's callId.
            mViewPagerAdapter = RankingPagerAdapter(
                    childFragmentManager, id, mLeagueId, tabs, this@RankingDialog.context, callId)
        }
        // The favourite was already added, so the star is filled and mCallback is called once the
        // request returns.
        requestPermissionLauncher =
                registerForActivityResult(
                        ActivityResultContracts.RequestPermission()
                ) { isGranted: Boolean? ->
                    view?.findViewById<ImageView>(R.id.fav_competition)
                            ?.setImageResource(R.drawable.star_full_white)
                    // The permission result is not read, so a denial leads to the same star and
                    // callback as a grant.
                    mCallback?.favCompetitionClicked()
                }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.ranking_dilaog_fullscreen, container, false)
        mBanner = rootView.findViewById(R.id.banner)

        // Set up the toolbar
        val title: TextView = rootView.findViewById(R.id.competition_title)
        // A null title leaves the layout's default text in place.
        mTitle?.let {
            title.text = it
        }
        // Set up the back button
        val backButtonView = rootView.findViewById<View>(R.id.back_from_ranking_dialog)
        backButtonView.setOnClickListener { view -> dismiss() }
        // Set up the fav button
        val favButton: ImageView = rootView.findViewById(R.id.fav_competition)
        // The star starts filled only when a context exists, a competition was passed and Favoris
        // reports it as a favourite for the current sport; every other case shows the empty star.
        context?.run {
            if (mCompetitionDetail?.let { Favoris.isCompetitionFavoris(this, ServiceConfig.sportId, it.callId) } == true)
                favButton.setImageResource(R.drawable.star_full_white)
            else favButton.setImageResource(R.drawable.star_empty_light)
        } ?: favButton.setImageResource(R.drawable.star_empty_light)

        // Favoris.toggleCompetition reports the outcome through the listener's add, remove or
        // error method; mCompetitionDetail must be non-null here.
        favButton.setOnClickListener { view: View ->
            Favoris.toggleCompetition(view.context,
                    ServiceConfig.sportId,
                    mCompetitionDetail!!.callId,
                    object : Favoris.FavoriteListener {
                        override fun add() {
                            // On API 33+ without notification permission, this branch asks for
                            // it. The star and mCallback are updated when the request returns.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                    ContextCompat.checkSelfPermission(requireContext(),
                                            Manifest.permission.POST_NOTIFICATIONS)
                                    != PackageManager.PERMISSION_GRANTED
                            ) requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            else {
                                // Reached when the permission is already granted or the device is
                                // below API 33, so the star and callback update at once.
                                favButton.setImageResource(R.drawable.star_full_white)
                                mCallback?.favCompetitionClicked()
                            }
                        }

                        // On removal the star is emptied and the competition's callId key is
                        // dropped from the private pref_single_f_c preferences, but only while a
                        // context is still available.
                        override fun remove() {
                            context?.run {
                                favButton.setImageResource(R.drawable.star_empty_light)
                                getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                        .edit()
                                        .remove(mCompetitionDetail!!.callId.toString())
                                        .apply()
                            }
                            // The callback runs even when the context is gone and the preference
                            // was left untouched.
                            mCallback?.favCompetitionClicked()
                        }

                        // An error only shows a long toast with the message from Favoris; the star
                        // is left unchanged.
                        override fun error(message: String) {
                            context?.run {
                                Toast.makeText(this, message, Toast.LENGTH_LONG)
                                        .show()
                            }
                        }
                    })
        }
        // The {@link ViewPager} that will host the section contents.
        val mViewPager: ViewPager = rootView.findViewById(R.id.container)
        mViewPager.run {
            // Keeps three pages on each side alive, so the first tabs are not rebuilt when
            // switching.
            offscreenPageLimit = 3
            adapter = mViewPagerAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Positions 0 to 2 each send one tracking label; any other position sends
                    // nothing.
                    when (position) {
                        0 -> {
                            TrackerManager.track(
                                    this@RankingDialog.context,
                                    "ranking-general",
                                    ServiceConfig.sportId
                            )
                        }
                        1 -> {
                            TrackerManager.track(
                                    this@RankingDialog.context,
                                    "ranking-calendar",
                                    ServiceConfig.sportId
                            )
                        }
                        2 -> {
                            TrackerManager.track(
                                    this@RankingDialog.context,
                                    "ranking-goals",
                                    ServiceConfig.sportId
                            )
                        }
                    }
                }

                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        val tabLayout: TabLayout = rootView.findViewById(R.id.tabs)
        // Tab titles and selection follow the pager adapter.
        tabLayout.setupWithViewPager(mViewPager)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes this dialog as the listener; the banner's host view comes from getBannerParent.
        AdManager.getInstance()!!.showBanner(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only a SearchActivity host becomes the callback, which requires it to implement
            // FavCompetitionClicked; any other host leaves mCallback unchanged.
            if (context is SearchActivity) {
                mCallback = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TextClicked")
        }
    }

    override fun onDetach() {
        // Cleared so that no favourite event reaches an activity after detachment.
        mCallback = null
        super.onDetach()
    }

    override fun getBannerParent(): View? {
        var banner: View? = null
        // Returns null unless the fragment is added; mBanner is set in onCreateView.
        if (isAdded) {
            banner = mBanner!!.addapptrBanner
        }
        return banner
    }

    companion object {
        const val TAG = "RankingDialogFrag"
        private const val COMPETITION_ID_KEY = "COMPETITION_ID_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        /**
         * The league id is stored under this key.
         */
        private const val LEAGUE_ID_KEY = "COMPETITION_CALL_ID_KEY"

        /**
         * A null competitionDetail yields a dialog with no pager adapter and an empty star.
         */
        @JvmStatic
        fun newInstance(title: String?, competitionDetail: CompetitionDetail?, leagueId: Int): RankingDialog =
                RankingDialog().apply {
                    // Arguments are used so the values survive fragment re-creation, which reuses
                    // the same Bundle.
                    arguments = Bundle().apply {
                        putParcelable(COMPETITION_ID_KEY, competitionDetail)
                        putString(TITLE_KEY, title)
                        putInt(LEAGUE_ID_KEY, leagueId)
                    }
                }
    }
}
