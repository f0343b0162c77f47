/*
 * Shows the UEFA country ranking in a dialog. `onViewCreated` asks `RankingUefaListLoader` for the
 * data, and the result comes back through `onSuccess`, which fills the adapter, hides the loading
 * view and labels the five year tabs with seasons counted back from the current one. Tapping a tab
 * highlights it and tells the adapter which points column to show; the close button dismisses the
 * dialog. Views are looked up in `onCreateView` and later used with `!!`, so clicks and the loader
 * callback assume the view hierarchy exists. On tablets the window is resized on every resume.
 */
package com.velmerel.football.navigation.menu.ranking.countryList.uefa

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingUefaListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamUefa

class RankingUefaListFragment : DialogFragment(), RankingUefaListLoader.Listener, View.OnClickListener {

    companion object {
        const val TAG = "RankingUefaListFragment"
        /**
         * Request id passed to `RankingUefaListLoader.getData`.
         */
        private const val  LOADER_ID  = 655671

        fun newInstance() : RankingUefaListFragment {
            return RankingUefaListFragment()
        }
    }

    init {
        Tracker.log(RankingUefaListFragment::class.java.simpleName)
    }

    private var mLoading: View? = null
    private var mTabGeneralV: View? = null
    private var mTabYear1V: TextView? = null
    private var mTabYear2V: TextView? = null
    private var mTabYear3V: TextView? = null
    private var mTabYear4V: TextView? = null
    private var mTabYear5V: TextView? = null

    private var mCloseButton: View? = null

    private var mAdapter: RankingUefaAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones get a frameless themed dialog; tablets get a normal dialog that `updateSize` then
        // sizes and positions.
        if (resources.getBoolean(R.bool.is_phone)) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Ranking)
        }
        else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_News_Tablet)
        }

        setHasOptionsMenu(false)

        // Created in `onCreate` so it already exists when `onCreateView` attaches it to the list.
        mAdapter = RankingUefaAdapter()
    }

    override fun onResume() {
        // Runs on every resume, and only changes anything on tablets.
        updateSize()
        super.onResume()
    }

    private fun updateSize() {
        if (!resources.getBoolean(R.bool.is_phone))
        {
            val window = dialog!!.window!!
            val size = Point()
            val display = window.windowManager.defaultDisplay
            display.getSize(size)
            // For example, a 2000 by 1200 display gives a 1400 by 1104 window, pinned to the
            // bottom over a transparent background.
            val width = (size.x * 0.7f).toInt()
            val height = (size.y * 0.92f).toInt()
            window.setLayout(width, height)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.ranking_uefa_list_fragment, container, false)

        val recyclerView : RecyclerView = v.findViewById(R.id.ranking_uefa_List_fragment_list)
        mLoading  = v.findViewById(R.id.ranking_uefa_List_fragment_loading_container)

        mTabGeneralV = v.findViewById(R.id.ranking_uefa_List_fragment_global)
        mTabYear1V = v.findViewById(R.id.ranking_uefa_List_fragment_year1)
        mTabYear2V = v.findViewById(R.id.ranking_uefa_List_fragment_year2)
        mTabYear3V = v.findViewById(R.id.ranking_uefa_List_fragment_year3)
        mTabYear4V = v.findViewById(R.id.ranking_uefa_List_fragment_year4)
        mTabYear5V = v.findViewById(R.id.ranking_uefa_List_fragment_year5)

        mCloseButton = v.findViewById(R.id.ranking_uefa_list_fragment_close)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = mAdapter

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request is made only while a context is available, using the token from `Favoris`;
        // results arrive in `onSuccess`.
        context?.let { RankingUefaListLoader.getData(LOADER_ID, Favoris.getToken(it), this) }

        // The general tab starts selected, matching tab number 0 in the adapter.
        setSelectedTabBackground(mTabGeneralV)
        mAdapter!!.setTabNumber(0)

        mTabGeneralV!!.setOnClickListener(this)
        mTabYear1V!!.setOnClickListener(this)
        mTabYear2V!!.setOnClickListener(this)
        mTabYear3V!!.setOnClickListener(this)
        mTabYear4V!!.setOnClickListener(this)
        mTabYear5V!!.setOnClickListener(this)

        mCloseButton!!.setOnClickListener(this)
    }

    override fun onSuccess(id: Int, data: List<TeamUefa?>) {
        val list = ArrayList<TeamUefa>()
        // Empties the list the adapter held before handing it a fresh copy. Later `clearList`
        // calls therefore empty that copy, not the loader's list.
        mAdapter!!.clearList()
        list.addAll(data as List<TeamUefa>)
        mAdapter!!.setTeamUefaList(list)
        mLoading!!.visibility = View.GONE

        // `currentYear` is split on "/", so "2023/2024" labels tab 1 "2023/2024", tab 2
        // "2022/2023" and so on down to tab 5 "2019/2020". Empty data, a null year, a missing
        // slash or a non-numeric part throws; the exception is caught, reported to Crashlytics and
        // logged, and the tab labels stay unchanged while the list is still shown.
        try {
            val currentYear = (data[0])!!.currentYear
            val years = currentYear!!.split("/").toTypedArray()
            val startYear = years[0].toInt()
            val endYear = years[1].toInt()
            mTabYear1V!!.text = getSaison(startYear, endYear)

            mTabYear2V!!.text = getSaison(startYear - 1, endYear - 1)
            mTabYear3V!!.text = getSaison(startYear - 2, endYear - 2)
            mTabYear4V!!.text = getSaison(startYear - 3, endYear - 3)
            mTabYear5V!!.text = getSaison(startYear - 4, endYear - 4)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("ZALVOTIX", "", e)
        }
    }

    /**
     * Formats a season as "start/end", for example 2021 and 2022 give "2021/2022".
     */
    private fun getSaison(year1: Int, year2: Int): String {
        return "$year1/$year2"
    }

    /**
     * Compares the clicked view with each stored tab; the tab index passed on matches the
     * adapter's `displayPoints` mapping.
     */
    override fun onClick(view: View) {
        if (mTabGeneralV == view) {
            setSelectedTabBackground(mTabGeneralV)
            mAdapter!!.setTabNumber(0)
        } else if (mTabYear1V == view) {
            setSelectedTabBackground(mTabYear1V)
            mAdapter!!.setTabNumber(1)
        } else if (mTabYear2V == view) {
            setSelectedTabBackground(mTabYear2V)
            mAdapter!!.setTabNumber(2)
        } else if (mTabYear3V == view) {
            setSelectedTabBackground(mTabYear3V)
            mAdapter!!.setTabNumber(3)
        } else if (mTabYear4V == view) {
            setSelectedTabBackground(mTabYear4V)
            mAdapter!!.setTabNumber(4)
        } else if (mTabYear5V == view) {
            setSelectedTabBackground(mTabYear5V)
            mAdapter!!.setTabNumber(5)
        } else if (mCloseButton == view) {
            dismiss()
        }
    }

    /**
     * Resets all six tabs to no background at half opacity, then highlights `v` at full opacity;
     * `v` must be non-null.
     */
    private fun setSelectedTabBackground(v: View?) {

        Compat.setBackgroundDrawable(mTabGeneralV, null)
        Compat.setBackgroundDrawable(mTabYear1V, null)
        Compat.setBackgroundDrawable(mTabYear2V, null)
        Compat.setBackgroundDrawable(mTabYear3V, null)
        Compat.setBackgroundDrawable(mTabYear4V, null)
        Compat.setBackgroundDrawable(mTabYear5V, null)

        mTabGeneralV!!.alpha = 0.5f
        mTabYear1V!!.alpha = 0.5f
        mTabYear2V!!.alpha = 0.5f
        mTabYear3V!!.alpha = 0.5f
        mTabYear4V!!.alpha = 0.5f
        mTabYear5V!!.alpha = 0.5f

        Compat.setBackgroundDrawable(v, R.drawable.ranking_tab_background_selected)
        v!!.alpha = 1f
    }
}
