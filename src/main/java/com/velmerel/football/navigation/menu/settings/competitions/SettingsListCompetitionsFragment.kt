/*
 * Shows the competitions list with an A to Z jump index, a direct-access switch and a button that
 * asks the parent to open its sort pane. The parent pushes country lists through setCountryList,
 * which hands them to SettingsCompetitionsAdapter and rebuilds the index; tapping a letter scrolls
 * the list through onIndexSelected. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy, and each CompetitionDisabledEvent makes the adapter recalculate. The
 * switch state is read from Competitions and written back on every change.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.bus.CompetitionDisabledEvent
import com.velmerel.football.managers.Competitions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingsListCompetitionsFragment : Fragment(),
    SettingsCompetitionsIndex.OnIndexListener {

    init {
        Tracker.log(TAG)
    }

    private lateinit var mSettingsCompetitionsAdapter: SettingsCompetitionsAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager

    private lateinit var mSwitch: Switch
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFloatingButton: FloatingActionButton

    /**
     * display skips the index while this is null, which is the case before onCreateView has run.
     */
    private var mIndexContainer: LinearLayout? = null
    private var mLoadingContainer: View? = null
    private var mCompetitionsListener: SettingsCompetitionsFragment.Listener? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate instead of onCreateView, so the adapter and its country list outlive
        // a destroyed and recreated view.
        mSettingsCompetitionsAdapter = SettingsCompetitionsAdapter()
        mLinearLayoutManager = LinearLayoutManager(context)

        EventBus.getDefault().register(this)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.settings_list_competitions_fragment, container, false)

        mRecyclerView = fragmentView.findViewById(R.id.settings_competitions_fragment_recycler_view)
        mIndexContainer = fragmentView.findViewById(R.id.settings_competitions_fragment_index_container)
        mSwitch = fragmentView.findViewById(R.id.settings_competitions_switch)
        mFloatingButton = fragmentView.findViewById(R.id.settings_competitions_floating_button)
        mLoadingContainer = fragmentView.findViewById(R.id.settings_list_competitions_fragment_loading_container)

        return fragmentView
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView.layoutManager = mLinearLayoutManager
        mRecyclerView.adapter = mSettingsCompetitionsAdapter

        // The stored value is applied before the listener is attached, so this first sync does not
        // write the same value back.
        mSwitch.isChecked = Competitions.getCompetitionsDirectAccess(requireActivity())

        mSwitch.setOnCheckedChangeListener { _, isChecked ->
            Competitions.setCompetitionsDirectAccess(requireActivity(), isChecked)
        }

        mFloatingButton.setOnClickListener {
            mCompetitionsListener?.settingsCompetitionsFragmentOnSortCompetitionsClicked()
        }

        display()
    }

    override
    fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    private
    fun display() {
        if (mIndexContainer != null) {
            mIndexContainer!!.removeAllViews()

            // Rebuilds all 26 letter cells from scratch on each call; a letter is enabled only
            // when the adapter's lookup with the true flag returns a position above zero, so a
            // lookup result of 0 shows it in the secondary colour.
            for (i in 'A'.toInt()..'Z'.toInt()) {
                mIndexContainer!!.addView(SettingsCompetitionsIndex(
                    requireContext(),
                    i.toChar(),
                    this,
                    mSettingsCompetitionsAdapter.getIndexOfCharacter(i.toChar(), true) > 0))
            }
        }
    }

    fun setCountryList(countryList: List<Country>?) {
        // A null list means the data is still pending, so the loading view is shown; any list,
        // even an empty one, hides it.
        mLoadingContainer?.visibility = if (countryList == null) View.VISIBLE else View.GONE

        mSettingsCompetitionsAdapter.setCountryList(context, countryList)

        // The index is rebuilt after the adapter holds the new list, because which letters are
        // enabled depends on its lookups.
        display()
    }

    @Subscribe
    fun onCompetitionDisabledEvent(competitionDisabledEvent: CompetitionDisabledEvent) {
        if (mSettingsCompetitionsAdapter != null) {
            mSettingsCompetitionsAdapter.calculate(context)
        }
    }

    override
    fun onIndexSelected(character: Char) {
        if (mSettingsCompetitionsAdapter != null && mLinearLayoutManager != null) {
            // Puts the adapter's position for the letter at the very top of the list, with offset
            // 0.
            mLinearLayoutManager.scrollToPositionWithOffset(
                mSettingsCompetitionsAdapter.getIndexOfCharacter(character), 0)
        }
    }

    fun setCompetitionsListener(competitionsListener: SettingsCompetitionsFragment.Listener?) {
        mCompetitionsListener = competitionsListener
    }

    companion object {
        val TAG = "SettingsListCompetitionsFragment"

        fun getInstance(): SettingsListCompetitionsFragment {
            return SettingsListCompetitionsFragment()
        }
    }
}
