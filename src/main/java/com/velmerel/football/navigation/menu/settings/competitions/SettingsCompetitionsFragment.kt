/*
 * Switches a settings screen between a competitions list pane and a sort pane, each held by a
 * child fragment in its own container. The mShowListFragment flag decides which container is
 * visible and which title the activity shows. The list child gets mListener, whose sort callback
 * clears the flag; a back press during sorting sets it again. A country list requested from
 * RankingCountryListLoader once the activity exists is forwarded to both children in onSuccess.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

class SettingsCompetitionsFragment : MainFragment(), RankingCountryListLoader.Listener {

    init {
        Tracker.log(TAG)
    }

    private lateinit var mListCompetitionsLayout: FrameLayout
    private lateinit var mSortCompetitionsLayout: FrameLayout

    private lateinit var mSettingsListCompetitionsFragment: SettingsListCompetitionsFragment
    /**
     * Cast with a nullable type in onViewCreated, so it stays null if the layout holds no fragment
     * with that id.
     */
    private var mSettingsSortCompetitionsFragment: SettingsSortCompetitionsFragment? = null

    override
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated in the fragment lifecycle, so both child fragments have already
        // been looked up when the request starts; the result comes back to onSuccess with the id 0
        // passed here.
        RankingCountryListLoader.getData(0, this)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.settings_competitions_fragment, container, false)

        mListCompetitionsLayout = fragmentView.findViewById(
            R.id.settings_layout_list_competitions_container)

        mSortCompetitionsLayout = fragmentView.findViewById(
            R.id.settings_layout_sort_competitions_container)

        return fragmentView
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The children are found by id in the inflated layout, so this only works after
        // onCreateView and has to come before display and the loader callback.
        mSettingsListCompetitionsFragment = childFragmentManager.findFragmentById(
            R.id.settings_fragment_list_competitions_container) as SettingsListCompetitionsFragment

        mSettingsListCompetitionsFragment.setCompetitionsListener(mListener)

        mSettingsSortCompetitionsFragment = childFragmentManager.findFragmentById(
            R.id.settings_fragment_sort_competitions_container) as SettingsSortCompetitionsFragment?

        display()
    }

    private
    fun display() {
        // Only one container is shown at a time, and the title is then derived from the sort
        // container's visibility, so it matches the visible pane.
        if (mShowListFragment) {
            mListCompetitionsLayout.visibility = View.VISIBLE
            mSortCompetitionsLayout.visibility = View.GONE
        } else {
            mListCompetitionsLayout.visibility = View.GONE
            mSortCompetitionsLayout.visibility = View.VISIBLE
        }

        if (mSortCompetitionsLayout.visibility == View.VISIBLE) {
            (activity as EditableTitleDelegate).setTitle(resources.getString(
                R.string.SETTINGS_SORT_COMPETITIONS_TITLE))
        } else {
            (activity as EditableTitleDelegate).setTitle(resources.getString(
                R.string.SETTINGS_COMPETITIONS_TITLE))
        }
    }

    override
    fun onBackPressed(): Boolean {
        var ret = false

        // Returns true only when the sort pane was visible and has been switched back to the list;
        // in the list pane it returns false and leaves the press to the caller.
        if (mSortCompetitionsLayout.visibility == View.VISIBLE) {
            ret = true

            mShowListFragment = true
            display()
        }

        return ret
    }

    override
    fun onSuccess(id: Int, data: List<Country>) {
        // Both panes receive the same country list, and the sort child is dereferenced directly,
        // so it must have been found in onViewCreated.
        mSettingsSortCompetitionsFragment!!.setCountryList(data)
        mSettingsListCompetitionsFragment.setCountryList(data)
    }

    interface Listener {

        fun settingsCompetitionsFragmentOnSortCompetitionsClicked()
    }

    /**
     * Starts true, so a new fragment opens on the list pane; it is not written to the saved state
     * here, so a recreated fragment also starts on the list.
     */
    private var mShowListFragment = true

    /**
     * Handed to the list child in onViewCreated; its only action is to switch to the sort pane and
     * refresh visibility and title.
     */
    private val mListener = object : Listener {
        override fun settingsCompetitionsFragmentOnSortCompetitionsClicked() {
            mShowListFragment = false
            display()

        }
    }

    companion object {
        const val TAG = "SettingsCompetitionsFragment"

        fun getInstance(): SettingsCompetitionsFragment {
            return SettingsCompetitionsFragment()
        }
    }
}
