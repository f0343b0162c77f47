/*
 * Shows the user's favourite competitions and lets them select some in a contextual action mode.
 * Selected items leave the visible list at once, but the removal is only committed after a
 * five-second undo window. Data arrives through setCompetitionList, and the adapter reports each
 * tap back through onCompetitionDetailSelected. The selection list is the shared state: while it
 * is non-null the action mode stays open, and displayActionMode keeps the action mode, its
 * checkbox icon and the adapter in step with it. Every deletion path shares mRunnable and
 * mHandler, so a pending commit runs right away before a new deletion starts, and onStop runs it
 * as well.
 */
package com.velmerel.football.navigation.menu.settings.fav.competition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.velmerel.football.navigation.menu.settings.fav.SettingsFavFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionData

import java.util.ArrayList

/**
 * Implements the adapter's Listener so that row taps come back here as selection toggles.
 */
class SettingsFavCompetitionFragment : Fragment(), SettingsFavCompetitionAdapter.Listener {

    /**
     * These view references are null until onCreateView runs, which is why display() checks
     * mNoData before touching the empty-state views.
     */
    private var mNoData: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mToastContainer: View? = null
    private var mToastTitle: TextView? = null
    private var mToastButton: TextView? = null
    private var mNoFavLayout: RelativeLayout? = null
    private var mNoFavButton: View? = null
    private var mNoFavButtonLayoutRv: RelativeLayout? = null
    private var mNoFavButtonRv: TextView? = null

    /**
     * Decides what the bottom list button does: open search when false, delete the selection when
     * true. Selecting or undoing sets it to true, and only onDestroyActionMode sets it back to
     * false.
     */
    private var isInEditMode = false
    private val mSettingsFavCompetitionAdapter: SettingsFavCompetitionAdapter = SettingsFavCompetitionAdapter()
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It carries the delayed deletion commit.
     */
    private val mHandler: Handler = Handler()
    /**
     * The element type is nullable because selected items, which may include a null placeholder,
     * are removed from and re-added to this list.
     */
    private var mCompetitionList: MutableList<CompetitionData?>? = null
    private var mListener: SettingsFavFragment.Listener? = null
    
    /**
     * A null list means no action mode. A single null element is a placeholder added when the
     * toolbar delete item opens edit mode with nothing chosen yet.
     */
    private var mSelectedCompetitionList: ArrayList<CompetitionData?>? = null
    /**
     * The pending deletion commit. It is non-null only while the undo toast is waiting to expire.
     */
    private var mRunnable: Runnable? = null
    private var mActionMode: ActionMode? = null

    companion object {
        const val TAG = "SettingsFavCompetitionFragment"

        fun getInstance(): SettingsFavCompetitionFragment {
            return SettingsFavCompetitionFragment()
        }
    }
    
    init {
        // Logs the tag each time an instance is constructed.
        Tracker.log(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)
        mSettingsFavCompetitionAdapter.setListener(this)
    }

    override fun onDestroy() {
        setHasOptionsMenu(false)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.settings_fav_competition_fragment, container, false)
        mNoData = rootView.findViewById(R.id.settings_fav_competition_fragment_no_data)
        mRecyclerView = rootView.findViewById(R.id.settings_fav_competition_fragment_recycler_view)
        mToastContainer = rootView.findViewById(R.id.settings_fav_competition_fragment_toast_container)
        mToastTitle = rootView.findViewById(R.id.settings_fav_competition_fragment_toast_title)
        mToastButton = rootView.findViewById(R.id.settings_fav_competition_fragment_toast_button)
        mNoFavLayout = rootView.findViewById(R.id.settings_fav_competition_fragment_add_competition_button)
        mNoFavButton = rootView.findViewById(R.id.settings_fav_competition_fragment_no_fav_button)
        mNoFavButtonLayoutRv = rootView.findViewById(R.id.settings_fav_competition_fragment_add_competition_layout_rv)
        mNoFavButtonRv = rootView.findViewById(R.id.settings_fav_competition_fragment_add_competition_button_rv)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mSettingsFavCompetitionAdapter
        // Both run again whenever a view is created, so a recreated view shows the current list
        // and selection state.
        display()
        displayActionMode()

        mNoFavButton!!.setOnClickListener {
            // When the favourites sport is tennis, this opens the ranking screen through the host,
            // assuming the host is MainActivity. Otherwise it opens SearchActivity on tab position
            // 3.
            if (ServiceConfig.sportIdInFav == ServiceConfig.TENNIS_SPORT_ID) {
                mListener!!.settingsFavFragmentMatchList()
                (context as MainActivity).goToRanking()
            } else {
                mListener!!.settingsFavFragmentMatchList()
                startActivity(Intent(this.context, SearchActivity::class.java).apply {
                    putExtra("positionTab", 3)
                }, null)
            }
        }
        mNoFavButtonRv!!.setOnClickListener {
            if (!isInEditMode) {
                mListener!!.settingsFavFragmentMatchList()
                startActivity(Intent(this.context, SearchActivity::class.java).apply {
                    putExtra("positionTab", 3)
                }, null)
            } else {
                // showDeleteToast replaces mRunnable. Running the earlier pending commit first
                // makes sure its batch is saved instead of being dropped when the handler callback
                // is replaced.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable!!)
                    mRunnable!!.run()
                }

                val toDeleteCompetitionList: MutableList<CompetitionData?> = ArrayList()
                // Example: the list is [A,B,C] and the selection is [A,C]. The list becomes [B]
                // and the toast reports 2. Setting the selection to null makes displayActionMode
                // finish the action mode.
                if (mSelectedCompetitionList!!.size > 0) {
                    for (competition in mSelectedCompetitionList!!) {
                        mCompetitionList!!.remove(competition)
                        toDeleteCompetitionList.add(competition)
                    }
                    mSelectedCompetitionList = null
                    mSettingsFavCompetitionAdapter.setCompetitionList(mCompetitionList!! as List<CompetitionData>)
                    showDeleteToast(toDeleteCompetitionList)
                }
                display()
                displayActionMode()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The click handlers use mListener with !!, so a host that does not implement the
            // Listener fails here, at attach time, rather than later.
            mListener = context as SettingsFavFragment.Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SettingsFavFragment.Listener")
        }
    }

    override fun onStop() {
        // Commits a pending deletion immediately when the screen stops, rather than only
        // cancelling it. Finishing the action mode triggers onDestroyActionMode, which resets the
        // bottom button.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable!!)
            mRunnable!!.run()
            mRunnable = null
        }
        if (mActionMode != null) {
            mActionMode!!.finish()
            mActionMode = null
        }
        super.onStop()
    }

    private fun display() {
        if (mNoData != null) {
            // An empty or null list shows the no-data view and the add layout. The button layout
            // under the list, set just below, follows the opposite rule.
            mNoData!!.visibility = if (mCompetitionList == null || mCompetitionList!!.size == 0) android.view.View.VISIBLE else android.view.View.GONE
            mNoFavLayout!!.visibility = if (mCompetitionList == null || mCompetitionList!!.size == 0) android.view.View.VISIBLE else android.view.View.GONE
        }
        mNoFavButtonLayoutRv?.visibility = if (mCompetitionList == null || mCompetitionList!!.size == 0) android.view.View.GONE else android.view.View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.setting_fav_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings_fav_delete_menu -> {
                if (mCompetitionList != null && mCompetitionList!!.size > 0) {
                    // Passing null enters edit mode with a placeholder entry, which starts the
                    // action mode with zero items counted.
                    onCompetitionDetailSelected(null)
                } else {
                    Toast.makeText(context, "No competition to delete", Toast.LENGTH_SHORT).show()
                    val deleteMenu = item.icon
                    // mutate() keeps the reduced alpha (100 of 255) on this icon only, instead of
                    // on every user of the same shared drawable.
                    deleteMenu?.mutate()?.alpha = 100
                }
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val deleteMenu: MenuItem? = menu.findItem(R.id.settings_fav_delete_menu)
        if (deleteMenu != null && (mCompetitionList == null || mCompetitionList!!.size == 0)) {
            val deleteMenu = deleteMenu.icon
            deleteMenu?.mutate()?.alpha = 100
        }
        super.onPrepareOptionsMenu(menu)
    }

    fun setCompetitionList(competitionList: ArrayList<CompetitionData>?) {
        // The cast does not copy, so every later remove and add in this fragment changes the
        // caller's list object itself.
        mCompetitionList = competitionList as ArrayList<CompetitionData?>?
        mSettingsFavCompetitionAdapter.setCompetitionList(competitionList)
        display()
    }

    /**
     * Toggles membership, including for the null placeholder. Example: with [A] selected, tapping
     * A leaves []. The list is still non-null, so the action mode stays open.
     */
    override fun onCompetitionDetailSelected(competition: CompetitionData?) {
        isInEditMode = true
        mNoFavButtonRv!!.text = this.resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
        mNoFavButtonRv!!.setBackgroundColor(this.resources.getColor(R.color.redButton))
        if (mSelectedCompetitionList == null) {
            mSelectedCompetitionList = ArrayList()
        }
        if (!mSelectedCompetitionList!!.contains(competition)) {
            mSelectedCompetitionList!!.add(competition)
        } else {
            mSelectedCompetitionList!!.remove(competition)
        }
        displayActionMode()
    }

    private fun displayActionMode() {
        // A non-null selection starts the action mode on the first call and only updates its count
        // title on later calls.
        if (mSelectedCompetitionList != null) {
            if (mActionMode != null) {
                mActionMode!!.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedCompetitionList!!.size)
            } else {
                mActionMode = (activity as MainActivity?)!!.startSupportActionMode(mActionModeCallback)
            }
            val deleteItem = mActionMode!!.menu.findItem(R.id.settings_fav_contextual_checkbox)
            // Example: 3 competitions with 3 selected shows the full checkbox. The early return
            // hands the selection to the adapter and skips the shared final call.
            if (mCompetitionList!!.size == mSelectedCompetitionList!!.size && mSelectedCompetitionList!![0] != null) {
                deleteItem.setIcon(R.drawable.checkbox_full_light)
                mSettingsFavCompetitionAdapter.setSelectedCompetitionDetailList(mSelectedCompetitionList as List<CompetitionData>?)
                return
            } else {
                if (mSelectedCompetitionList!!.size > 0 && mSelectedCompetitionList!![0] == null) {
                    // The placeholder is cleared only here, after onCreateActionMode has already
                    // used it to title the mode with a count of 0.
                    mSelectedCompetitionList?.clear()
                }
                deleteItem.setIcon(R.drawable.checkbox_empty_light)
            }
        } else {
            // Finishing triggers onDestroyActionMode, which nulls the selection and calls this
            // method again. By then mActionMode is null, so the safe call ends the cycle.
            mActionMode?.finish()
        }
        mSettingsFavCompetitionAdapter.setSelectedCompetitionDetailList(mSelectedCompetitionList as List<CompetitionData>?)
    }

    private fun showDeleteToast(toDeleteCompetitionList: MutableList<CompetitionData?>?) {
        // Shows the count of removed items, wires the undo button, and schedules the commit.
        mToastTitle!!.text = resources.getString(R.string.SETTINGS_FAV_DELETED, toDeleteCompetitionList!!.size)
        mToastContainer!!.visibility = View.VISIBLE
        mToastButton!!.setOnClickListener(View.OnClickListener {
            mHandler.removeCallbacks(mRunnable!!)
            mRunnable = null
            isInEditMode = true
            mNoFavButtonRv!!.text = this.resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
            mNoFavButtonRv!!.setBackgroundColor(this.resources.getColor(R.color.redButton))
            if (mSelectedCompetitionList == null) {
                mSelectedCompetitionList = ArrayList()
            }
            // Undo adds the removed items back at the end of the list and selects them again, so
            // edit mode resumes with those items still chosen.
            for (competition in toDeleteCompetitionList) {
                mSelectedCompetitionList!!.add(competition)
                mCompetitionList!!.add(competition)
            }
            mSettingsFavCompetitionAdapter.setCompetitionList(mCompetitionList!! as List<CompetitionData>)
            display()
            displayActionMode()
            mToastContainer!!.visibility = View.GONE
        })
        mRunnable = Runnable {
            val competitionIdList: MutableList<Int> = ArrayList()
            for (competition in toDeleteCompetitionList) {
                // Collects each id, using 0 when callID is null, and removes the preference entry
                // keyed by that id's string form.
                competitionIdList.add(competition!!.callID ?: 0)
                val prefs = requireContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                prefs.edit().remove(competition.callID.toString()).apply()
            }
            // Commits the whole batch for the current favourites sport in one call.
            // requireContext() throws if the fragment is no longer attached.
            Favoris.removeCompetitions(requireContext(), competitionIdList, null, ServiceConfig.sportIdInFav)
            mToastContainer!!.visibility = View.GONE
            mRunnable = null
        }
        // The undo window is 5000 ms. Pressing undo before then removes this callback, so nothing
        // is committed.
        mHandler.postDelayed(mRunnable!!, 5000)
    }

    private val mActionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        // Called when the action mode is created; startSupportActionMode() was called
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Inflate a menu resource providing context menu items
            mode.menuInflater.inflate(R.menu.settings_fav_contextual, menu)
            // When the first element is the null placeholder, the title subtracts one so that it
            // does not count the placeholder.
            if (mSelectedCompetitionList!!.size > 0 && mSelectedCompetitionList!![0] != null) {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedCompetitionList!!.size)
            } else if (mSelectedCompetitionList!!.size > 0 && mSelectedCompetitionList!![0] == null) {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedCompetitionList!!.size - 1)
            }
            return true
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false means no menu changes are made when the mode is shown again.
            return false // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.settings_fav_contextual_checkbox -> {
                    // Acts as a select-all toggle. Example: 4 competitions with 4 selected clears
                    // the selection; any other count selects all 4.
                    if (mCompetitionList!!.size == mSelectedCompetitionList!!.size) {
                        mSelectedCompetitionList!!.clear()
                    } else {
                        mSelectedCompetitionList!!.clear()
                        mSelectedCompetitionList!!.addAll(mCompetitionList!!)
                    }
                    displayActionMode()
                }
                R.id.settings_fav_contextual_trash -> {
                    // Follows the same steps as the bottom button's delete branch: flush the
                    // pending commit, remove the selection, show the undo toast.
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable!!)
                        mRunnable!!.run()
                    }
                    val toDeleteCompetitionList: MutableList<CompetitionData?> = ArrayList()
                    if (mSelectedCompetitionList!!.size > 0) {
                        for (competition in mSelectedCompetitionList!!) {
                            mCompetitionList!!.remove(competition)
                            toDeleteCompetitionList.add(competition)
                        }
                        mSelectedCompetitionList = null
                        mSettingsFavCompetitionAdapter.setCompetitionList(mCompetitionList!! as List<CompetitionData>)
                        showDeleteToast(toDeleteCompetitionList)
                    }
                    display()
                    displayActionMode()
                }
                else -> {}
            }
            return false // Return false if nothing is done
        }

        // Called when the user exits the action mode
        override fun onDestroyActionMode(mode: ActionMode) {
            // Puts the bottom button back in its add-competition look and leaves edit mode.
            // Clearing the selection and then calling displayActionMode passes a null selection to
            // the adapter.
            mNoFavButtonRv!!.text = this@SettingsFavCompetitionFragment.resources.getString(R.string.SETTINGS_FAVORITES_ADD_COMPETITION)
            mNoFavButtonRv!!.setBackgroundColor(this@SettingsFavCompetitionFragment.resources.getColor(R.color.colorPrimary))
            isInEditMode = false
            mActionMode = null
            mSelectedCompetitionList = null
            displayActionMode()
        }
    }
}
