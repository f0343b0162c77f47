/*
 * Shows one referee: a header with name, country and flag, and a tabbed pager of subpages, all
 * behind a loading overlay. newInstance stores the referee and sport ids in the arguments, and
 * onCreate reads them back. onCreateView inflates the layout and shows the overlay, and
 * onActivityCreated asks RefereeLoader for the data with this fragment as listener. onSuccess then
 * builds the pager adapter, links the tabs, hides the overlay and fills the header through
 * setupUI. The back button hands the press to the dialog of the parent RecordDialogFragment.
 */
package com.velmerel.football.navigation.card.referee

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.tabs.TabLayout
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RefereeLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.squareup.picasso.Picasso

class RefereeFragment : Fragment(), RefereeLoader.Listener {

    /**
     * View references are null until onCreateView assigns them. onSuccess dereferences them with
     * !!, so it relies on the load being started after the view exists.
     */
    private var mViewPager: ViewPager? = null
    private var mLoading: FrameLayout? = null
    private var mTabLayout: TabLayout? = null
    /**
     * Both ids stay 0 when the fragment was created without arguments, and they are passed to the
     * loader as they are.
     */
    private var mRefereeId = 0
    private var mSportId = 0
    private var mRefereeName: TextView? = null
    private var mRefereeCountryName: TextView? = null
    private var mRefereeCountryFlag: ImageView? = null

    companion object {
        private const val REFEREE_ID = "referee_id"
        private const val SPORT_ID = "sport_id"
        private const val REFEREE_ID_KEY = "referee_id_key"
        /**
         * Used both to start the request and to pick out its reply in onSuccess.
         */
        private const val REFEREE_LOADER_ID = 1

        /**
         * The ids travel in the arguments bundle rather than in constructor parameters, so
         * onCreate can read them again whenever the fragment is recreated.
         */
        fun newInstance(refereeId: Int, sportId: Int): RefereeFragment {
            val refereeFragment = RefereeFragment()
            val bundle = Bundle()
            bundle.putInt(REFEREE_ID, refereeId)
            bundle.putInt(SPORT_ID, sportId)
            refereeFragment.arguments = bundle
            return refereeFragment
        }
    }

    init {
        Tracker.log("RefereeFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws on null arguments, so this check guards it.
        if (arguments != null) {
            mRefereeId = (requireArguments().getInt(REFEREE_ID))
            mSportId = (requireArguments().getInt(SPORT_ID))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request is started here, after onCreateView, so the view fields are already set when
        // the listener is called back.
        RefereeLoader.getData(REFEREE_LOADER_ID, mRefereeId, mSportId, this)
    }

    // Override Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.referee_fragment, container, false)
        mViewPager = view.findViewById(R.id.viewPager_container)
        mLoading = view.findViewById(R.id.referee_stat_loading)
        // The overlay stays visible until onSuccess hides it, so it is never hidden if no
        // successful reply arrives.
        mLoading?.setVisibility(View.VISIBLE)
        mTabLayout = view.findViewById(R.id.tabs_referee)
        mRefereeName = view.findViewById(R.id.referee_name)
        mRefereeCountryName = view.findViewById(R.id.referee_country)
        mRefereeCountryFlag = view.findViewById(R.id.referee_country_picture)
        val buttonBack = view.findViewById<ImageView>(R.id.img_back)
        // Does nothing when there is no parent fragment or the parent has no dialog.
        buttonBack.setOnClickListener {
            val dialogFragment: RecordDialogFragment? =
                parentFragment as RecordDialogFragment?
            if (dialogFragment != null && dialogFragment.dialog != null) {
                dialogFragment.dialog!!.onBackPressed()
            }
        }
        return view
    }

    /**
     * mSize alone sets the page count: 1 shows only the bio page, and 2 adds the matches page,
     * which also gets the sport id from the outer fragment.
     */
    private inner class SectionsPagerAdapter(
        fm: FragmentManager,
        val mBioData: Player,
        val mSize: Int
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> RefereeDetailsFragment.newInstance(mBioData)
                1 -> RefereeMatchsFragment.newInstance(mBioData, mSportId)
                else -> Fragment()
            }
        }

        /**
         * Returns null when the fragment has no context or the position is above 1.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            var text: String? = null
            val context = context
            if (context != null) {
                if (position == 0) {
                    text = context.getString(R.string.TEAM_TAB_BIO)
                } else if (position == 1)   text =
                    context.getString(R.string.RANKINGS_PLAYERS_MATCHS)
            }
            return text
        }

        override fun getCount(): Int {
            return mSize
        }

    }

    // Private Methods
    private fun setupUI(data: Player) {
        // The country name is set only when a country exists. The flag comes from the country's
        // image URL through ImageHelper, or is the default icon when the country is null or the
        // URL is null or empty.
        mRefereeName?.setText(data.name)
        val country = data.country
        country?.let {
            mRefereeCountryName?.setText(it.name)
        }
        if (country != null && !Strings.isNullOrEmpty(country.imageURL)) {
            Picasso.get().load(ImageHelper.getCountryImageURL(country.imageURL)).into(mRefereeCountryFlag)
        } else {
            Picasso.get().load(R.drawable.icon_country_default).into(mRefereeCountryFlag)
        }
    }

    // Loaders Server Methods
    override fun onSuccess(id: Int, data: Player) {
        // Replies for any other loader id are ignored.
        if (id == REFEREE_LOADER_ID) {
            Log.i("DEBUG_SCORES", "onLoadFinished: + referee id :  " + mRefereeId)
            // A null parent manager means the fragment is not attached; then nothing is built and
            // the overlay stays visible. Pages go into the child manager so that they belong to
            // this fragment.
            val fragmentManager = if (fragmentManager != null) childFragmentManager else null
            if (fragmentManager != null) {
                val adapter: SectionsPagerAdapter
                // A non-empty countryListPlayers gives two tabs (for example a list with 3
                // entries), while a null or empty list gives one tab with the bio only.
                adapter = if (!data.countryListPlayers.isNullOrEmpty()) {
                    SectionsPagerAdapter(fragmentManager, data, 2)
                } else {
                    SectionsPagerAdapter(fragmentManager, data, 1)
                }
                mViewPager!!.setAdapter(adapter)
                mTabLayout!!.setupWithViewPager(mViewPager)
                mLoading!!.setVisibility(View.GONE)
                // The header is filled only after the pager is set up, so it stays empty for as
                // long as the overlay shows.
                setupUI(data)
            }
        }
    }
}
