/*
 * Shows one player's detail card. `newInstance` stores the player and sport ids in the arguments,
 * `onCreate` reads them back, and `onActivityCreated` passes them to `PlayerDetailLoader` with
 * this fragment as listener. `onCreateView` shows a loading overlay and hides the content.
 * `onSuccess` then builds a pager of one to three tabs, swaps the overlay for the content and
 * fills the header through `setupUI`. View fields are dereferenced with !! there, so the loader
 * callback has to come after `onCreateView` has assigned them.
 */
package com.velmerel.football.navigation.card.players

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.players.bio.BioPlayerFragment
import com.velmerel.football.navigation.card.players.prize.PrizePlayerFragment
import com.velmerel.football.navigation.card.players.stats.StatsPlayerFragment
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.tabs.TabLayout
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PlayerDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.squareup.picasso.Picasso

class PlayerFragment : Fragment(), PlayerDetailLoader.Listener {
    /**
     * Both ids stay 0 when the fragment was built without arguments, and 0 is then what the loader
     * receives.
     */
    private var mPlayerId: Int = 0
    private var mSportId: Int = 0

    private var mViewPager: ViewPager? = null
    private var mPlayerImage: ImageView? = null
    private var mPlayerCountryFlag: ImageView? = null
    private var mPlayerCountryName: TextView? = null
    private var mPlayerName: TextView? = null
    private var mLoading: FrameLayout? = null
    private var mTabLayout: TabLayout? = null
    private var mContainer: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPlayerId = requireArguments().getInt(PLAYER_ID)
            mSportId = requireArguments().getInt(SPORT_ID)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after `onCreateView`, so the view fields are already set even if the loader answers
        // at once; the id passed here is not read back in `onSuccess`.
        PlayerDetailLoader.getData(TEAM_LOADER_ID, mPlayerId, mSportId, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.player_fragment, container, false)
        mViewPager = view.findViewById(R.id.viewPager_container)
        mLoading = view.findViewById(R.id.player_stat_loading)
        mContainer = view.findViewById(R.id.relative_container)
        // The content stays hidden until `onSuccess` flips these two visibilities.
        mContainer?.visibility = View.GONE
        mLoading?.visibility = View.VISIBLE
        mTabLayout = view.findViewById(R.id.tabs_player)
        mPlayerName = view.findViewById(R.id.player_name)
        mPlayerCountryName = view.findViewById(R.id.player_country)
        mPlayerCountryFlag = view.findViewById(R.id.player_country_picture)
        mPlayerImage = view.findViewById(R.id.player_image)

        val img_back = view.findViewById<ImageView>(R.id.img_back)
        img_back.setOnClickListener {
            // The cast expects the parent to be a `RecordDialogFragment` or absent; with no parent
            // the click does nothing.
            val parent = parentFragment as RecordDialogFragment?
            parent?.dialog?.onBackPressed()
        }

        return view
    }

    /**
     * Fills the header from the loaded player; a null name or country leaves the previous text in
     * place.
     */
    private fun setupUI(data: Player) {

        if (data.name != null) {
            mPlayerName!!.text = data.name
        }

        if (data.country != null) {
            mPlayerCountryName!!.text = data.country!!.name
            // An empty or null country image URL falls back to the bundled default flag.
            if (!Strings.isNullOrEmpty(data.country!!.imageURL)) {
                Picasso.get().load(ImageHelper.getCountryImageURL(data.country!!.imageURL))
                    .into(mPlayerCountryFlag)
            } else {
                Picasso.get().load(R.drawable.default_flag_zalvotix)
                    .into(mPlayerCountryFlag)
            }
        }

        // With no image name the photo view is removed from layout rather than left blank.
        if (data.imageName != null && !Strings.isNullOrEmpty(data.imageName)) {
            mPlayerImage!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getPlayerImageURL(data.imageName)).fit()
                .into(mPlayerImage)

        } else {
            mPlayerImage!!.visibility = View.GONE
        }


    }

    override fun onSuccess(id: Int, data: Player) {

        Log.i("DEBUG_SCORES", "onLoadFinished: + player id :  $mPlayerId")
        try {
            val fragmentManager = childFragmentManager
            val countryTeam = data.countryListPlayers
            val haveBio = data.mapStats != null
            val palmares = data.palmares
            // Example: `mapStats` set, two countries and empty palmares give 2 tabs (Bio, Stats);
            // null `mapStats` gives 1 tab even when palmares exist.
            var nbTab = 1

            // The stats tab needs stats and countries; the prize tab additionally needs palmares
            if (haveBio && countryTeam != null && !countryTeam.isEmpty()) {
                nbTab = 2
                if (palmares != null && !palmares.isEmpty()) nbTab = 3
            }
            val adapter = SectionsPagerAdapter(fragmentManager, data, nbTab)

            mViewPager!!.adapter = adapter
            mTabLayout!!.setupWithViewPager(mViewPager)
        } catch (ex: Exception) {
            // A failure while building the pager is logged and reported, but loading still ends
            // below and the header is still filled.
            Log.e("ZALVOTIX", "", ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        mLoading!!.visibility = View.GONE
        mContainer!!.visibility = View.VISIBLE

        setupUI(data)

    }

    /**
     * Inner so `getItem` can read the outer `mSportId` and `getPageTitle` the fragment's context.
     * Pages map by index, so a smaller count drops tabs from the end.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager,
                                     private val mBioData: Player,
                                     private val mSize: Int) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return BioPlayerFragment.newInstance(mBioData, mSportId)
                1 -> return StatsPlayerFragment.newInstance(mBioData)
                2 -> return PrizePlayerFragment.newInstance(mBioData, mSportId)
            }
            // Not reached while the count is at most 3.
            return Fragment()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val context = context
            // A detached fragment has no context, so every title is then null.
            if (context != null) {
                when (position) {
                    0 -> return context.getString(R.string.TEAM_TAB_BIO)
                    1 -> return context.getString(R.string.RANKINGS_STATS_TITLE)
                    2 -> return context.getString(R.string.TEAM_TAB_PRIZE)
                }
            }
            return null
        }

        override fun getCount(): Int {
            return mSize
        }
    }

    companion object {

        private const val PLAYER_ID = "player_id"
        private const val SPORT_ID = "sport_id"
        private const val TEAM_LOADER_ID = 1

        /**
         * The ids go through the arguments bundle so they are back in `onCreate` when the system
         * recreates the fragment.
         */
        @JvmStatic
        fun newInstance(playerId: Int, sportId: Int): PlayerFragment {
            val args = Bundle()
            args.putInt(PLAYER_ID, playerId)
            args.putInt(SPORT_ID, sportId)
            val fragment = PlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Runs on every construction, including recreation by the system.
        Tracker.log("PlayerFragment")
    }
}
