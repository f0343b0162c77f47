/*
 * Shows the user's favourite teams (or tennis players) as a list where entries can be selected in
 * a contextual action mode and deleted, with a short undo window. The host supplies the list
 * through setTeamList, and adapter taps arrive in onTeamSelected, which builds mSelectedTeamList
 * and calls displayActionMode to start, retitle or finish the action mode. A deletion removes
 * entries from mTeamList at once and shows an in-page toast. It also posts a runnable that, after
 * one second, removes them from shared preferences and Favoris, while the toast button cancels it
 * and restores them as a selection. A pending runnable is run at once before any newer deletion
 * and in onStop, so an earlier batch is stored before its toast is replaced.
 */
package com.velmerel.football.navigation.menu.settings.fav.team

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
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
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFav

class SettingsFavTeamFragment : Fragment(), SettingsFavTeamAdapter.Listener {
    /**
     * Drives the contextual bar: its title counts the selection, the checkbox item toggles
     * select-all, the trash item deletes, and closing it resets the bottom button and the
     * selection.
     */
    private val mActionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.settings_fav_contextual, menu)
            // A null first entry is the placeholder added from the options menu and is left out of
            // the count, so a selection of [null] gives a title of 0 selected.
            if (mSelectedTeamList!!.size > 0 && mSelectedTeamList!![0] != null) {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList!!.size)
            } else if (mSelectedTeamList!!.size > 0 && mSelectedTeamList!![0] == null) {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList!!.size - 1)
            }
            return true
        }

        // Returning false tells the framework the menu was not changed, so the items inflated in
        // onCreateActionMode stay as they are.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            try {
                when (item.itemId) {
                    R.id.settings_fav_contextual_checkbox ->  {
                        // Toggles select-all: if every team is selected the selection is emptied,
                        // otherwise it becomes every team; with 3 teams and 1 selected it becomes
                        // all 3.
                        if (mTeamList!!.size == mSelectedTeamList!!.size) {
                            mSelectedTeamList!!.clear()
                        } else {
                            mSelectedTeamList!!.clear()
                            mSelectedTeamList!!.addAll(mTeamList!!)
                        }
                        displayActionMode()
                    }
                    R.id.settings_fav_contextual_trash -> {
                        // An earlier deletion still inside its delay is stored now, because
                        // showDeleteToast below replaces mRunnable and the toast button with the
                        // new batch.
                        if (mRunnable != null) {
                            mHandler.removeCallbacks(mRunnable!!)
                            mRunnable!!.run()
                        }
                        val toDelete = mutableListOf<TeamFav?>()
                        if (mSelectedTeamList!!.size > 0) {
                            // removeTeam drops each selected team from mTeamList by id, while
                            // toDelete keeps the objects so the undo button can put them back.
                            for (i in mSelectedTeamList!!.indices) {
                                removeTeam(mSelectedTeamList!![i]!!.team!!.id)
                                toDelete.add(mSelectedTeamList!![i])
                            }
                            // A null selection makes the following displayActionMode call finish
                            // the action mode.
                            mSelectedTeamList = null
                            mSettingsFavTeamAdapter.setTeamList(mTeamList as MutableList<TeamFav>?)
                            showDeleteToast(toDelete)
                        }
                        // If the deletion emptied the list, display switches to the empty-state
                        // views.
                        display()
                        displayActionMode()
                    }
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return false
        }

        // Runs however the bar closes, by the user, by displayActionMode or by onStop; it restores
        // the add-team label and colour, leaves edit mode and hands the adapter a null selection.
        override fun onDestroyActionMode(mode: ActionMode) {
            mNoFavButtonRv!!.text = resources.getString(R.string.SETTINGS_FAVORITES_ADD_TEAM)
            mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            isInEditMode = false
            mActionMode = null
            mSelectedTeamList = null
            displayActionMode()
        }
    }
    private val mSettingsFavTeamAdapter = SettingsFavTeamAdapter()
    private var mNoData: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mToastContainer: View? = null
    private var mToastTitle: TextView? = null
    private var mToastButton: TextView? = null
    private var mListener: SettingsFavFragment.Listener? = null
    private var mNoFavLayout: RelativeLayout? = null
    private var mNoFavButton: View? = null
    private var mNoFavButtonRv: TextView? = null
    private var mNoFavButtonLayoutRv: RelativeLayout? = null
    /**
     * Created without a looper, so it posts to the looper of the thread that constructs the
     * fragment; it carries the delayed deletion.
     */
    private val mHandler = Handler()
    /**
     * The pending store step of the last deletion; non-null only from showDeleteToast until it
     * runs or the undo button cancels it.
     */
    private var mRunnable: Runnable? = null
    private var mTeamList: ArrayList<TeamFav?>? = null
    /**
     * Null means not in selection mode, while an empty list keeps the action mode open; it may
     * briefly hold the single null placeholder.
     */
    private var mSelectedTeamList: ArrayList<TeamFav?>? = null
    /**
     * Decides whether the bottom button deletes the selection or opens search.
     */
    private var isInEditMode = false
    private var mActionMode: ActionMode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        mSettingsFavTeamAdapter.setListener(this)
    }

    override fun onDestroy() {
        setHasOptionsMenu(false)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.settings_fav_team_fragment, container, false)
        mNoData = v.findViewById(R.id.settings_fav_team_fragment_no_data)
        mRecyclerView = v.findViewById(R.id.settings_fav_team_fragment_recycler_view)
        mToastContainer = v.findViewById(R.id.settings_fav_team_fragment_toast_container)
        mToastTitle = v.findViewById(R.id.settings_fav_team_fragment_toast_title)
        mToastButton = v.findViewById(R.id.settings_fav_team_fragment_toast_button)
        mNoFavLayout = v.findViewById(R.id.settings_fav_event_fragment_add_team_button)
        mNoFavButton = v.findViewById(R.id.settings_fav_team_fragment_no_fav_button)
        mNoFavButtonLayoutRv = v.findViewById(R.id.settings_fav_team_fragment_add_event_layout_rv)
        mNoFavButtonRv = v.findViewById(R.id.settings_fav_team_fragment_add_event_button_rv)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mNoData != null) {
            // The empty-state text depends on the current sport, naming players for tennis and
            // teams otherwise.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                mNoData!!.text = getString(R.string.SETTINGS_FAV_TENNIS_PLAYER_NO_DATA)
            } else {
                mNoData!!.text = getString(R.string.SETTINGS_FAV_TEAM_NO_DATA)
            }
        }
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mSettingsFavTeamAdapter
        // Outside edit mode both this button and the bottom button notify the listener and then
        // open SearchActivity with positionTab set to 1.
        mNoFavButton!!.setOnClickListener(View.OnClickListener {
            mListener!!.settingsFavFragmentMatchList()
            val sa = Intent(context, SearchActivity::class.java)
            sa.putExtra("positionTab", 1)
            startActivity(sa, null)
        })

        mNoFavButtonRv!!.setOnClickListener(View.OnClickListener {
            // In edit mode the bottom button does the same deletion as the trash item of the
            // action bar.
            if (isInEditMode) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable!!)
                    mRunnable!!.run()
                }
                val toDelete = mutableListOf<TeamFav?>()
                if (mSelectedTeamList!!.size > 0) {
                    for (i in mSelectedTeamList!!.indices) {
                        removeTeam(mSelectedTeamList!![i]!!.team!!.id)
                        toDelete.add(mSelectedTeamList!![i])
                    }
                    mSelectedTeamList = null
                    mSettingsFavTeamAdapter.setTeamList(mTeamList as MutableList<TeamFav>?)
                    showDeleteToast(toDelete)
                }
                display()
                displayActionMode()
            } else {
                mListener!!.settingsFavFragmentMatchList()
                val sa = Intent(context, SearchActivity::class.java)
                sa.putExtra("positionTab", 1)
                startActivity(sa, null)
            }
        })
        display()
        displayActionMode()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement SettingsFavFragment.Listener; otherwise attaching fails
        // with a ClassCastException naming the context.
        mListener = try {
            context as SettingsFavFragment.Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement SettingsFavFragment.Listener")
        }
    }

    override fun onStop() {
        // Stores any pending deletion at once so it is not lost once the fragment stops, then
        // closes the action mode, whose callback clears the selection.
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

    fun setTeamList(teamList: ArrayList<TeamFav>?) {
        // mTeamList keeps the passed list object itself, so removeTeam and the undo step change
        // the same list the caller handed over.
        mTeamList = teamList as ArrayList<TeamFav?>?
        mSettingsFavTeamAdapter.setTeamList(teamList)
        display()
    }

    /**
     * The empty-state text and layout show only with no teams, the bottom button layout only with
     * at least one; the null checks skip views not yet created.
     */
    private fun display() {
        if (mNoData != null) {
            mNoData!!.visibility = if (mTeamList == null || mTeamList!!.size == 0) View.VISIBLE else View.GONE
            mNoFavLayout!!.visibility = if (mTeamList == null || mTeamList!!.size == 0) View.VISIBLE else View.GONE
        }
        if (mNoFavButtonLayoutRv != null) {
            mNoFavButtonLayoutRv!!.visibility = if (mTeamList != null && mTeamList!!.size != 0) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.setting_fav_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings_fav_delete_menu) {
            if (mTeamList != null && mTeamList!!.size > 0) {
                // A null entry opens the selection mode without selecting any team
                onTeamSelected(null)
            } else {
                if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                    Toast.makeText(context, getString(R.string.NO_TENNIS_PLAYER_DELETE), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, getString(R.string.NO_TEAM_DELETE), Toast.LENGTH_SHORT).show()
                }
                // With nothing to delete a toast explains why and the icon is dimmed to alpha 100
                // of 255; mutate keeps the change on this drawable instead of shared drawable
                // state.
                val d: Drawable? = item.icon?.mutate()
                d?.alpha = 100
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.settings_fav_delete_menu)
        if (item != null) {
            // Dims the delete icon whenever the menu is prepared with an empty or missing list.
            if (mTeamList == null || mTeamList!!.size == 0) {
                val d: Drawable? = item.icon?.mutate()
                d?.alpha = 100
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * With a selection, starts the action mode through the host activity (which runs
     * onCreateActionMode) or retitles an open one, then sets the checkbox icon; without one,
     * finishes the mode.
     */
    private fun displayActionMode() {
        if (mSelectedTeamList != null) {
            if (mActionMode != null) {
                mActionMode!!.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList!!.size)
            } else {
                mActionMode = (activity as MainActivity?)!!.startSupportActionMode(mActionModeCallback)
            }
            val item = mActionMode!!.menu.findItem(R.id.settings_fav_contextual_checkbox)
            // The icon is full only when every team is selected: with 2 teams and 2 selected it is
            // full, while [null] with 1 team matches the size but goes to the else branch.
            if (mTeamList!!.size == mSelectedTeamList!!.size && mSelectedTeamList!![0] != null) {
                item.setIcon(R.drawable.checkbox_full_light)
            } else {
                if (mSelectedTeamList!!.size > 0 && mSelectedTeamList!![0] == null) {
                    // The null placeholder is dropped here, leaving an empty selection with the
                    // action mode still open.
                    mSelectedTeamList!!.clear()
                }
                item.setIcon(R.drawable.checkbox_empty_light)
            }
        } else {
            if (mActionMode != null) {
                mActionMode!!.finish()
            }
        }
        // The adapter gets the current selection or null on every call so it can redraw its check
        // marks.
        mSettingsFavTeamAdapter.setSelectedTeamList(mSelectedTeamList as MutableList<TeamFav>?)
    }

    private fun showDeleteToast(toDeleteTeamList: List<TeamFav?>) {
        mToastTitle!!.text = resources.getString(R.string.SETTINGS_FAV_DELETED, toDeleteTeamList.size)
        mToastContainer!!.visibility = View.VISIBLE
        // Undo cancels the pending store, appends the deleted teams to the end of mTeamList rather
        // than their old positions, selects them and returns to edit mode.
        mToastButton!!.setOnClickListener(View.OnClickListener {
            mHandler.removeCallbacks(mRunnable!!)
            mRunnable = null
            if (mSelectedTeamList == null) {
                mSelectedTeamList = ArrayList()
            }
            for (fav in toDeleteTeamList) {
                mSelectedTeamList!!.add(fav)
                mTeamList!!.add(fav)
            }
            isInEditMode = true
            mNoFavButtonRv!!.text = resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
            mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.redButton))
            mSettingsFavTeamAdapter.setTeamList(mTeamList as MutableList<TeamFav>?)
            display()
            displayActionMode()
            mToastContainer!!.visibility = View.GONE
        })
        // When it runs, each team's id key is removed from the pref_single_f_t preferences and all
        // the ids are passed together to Favoris.removeTeams for the favourite sport id.
        mRunnable = Runnable {
            val toDelete: MutableList<Int> = ArrayList<Int>()
            for (fav in toDeleteTeamList) {
                toDelete.add(fav!!.team!!.id)
                requireContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(fav.team!!.id.toString()).apply()
            }
            Favoris.removeTeams(requireContext(), toDelete, null, ServiceConfig.getSportIdInFav())
            mToastContainer!!.visibility = View.GONE
            mRunnable = null
        }
        // The 1000 ms delay is the whole window in which undo can restore the batch.
        mHandler.postDelayed(mRunnable!!, 1000L)
    }

    /**
     * Each call toggles the given team in the selection, matched by equals, and enters edit mode;
     * a null team toggles the placeholder.
     */
    override fun onTeamSelected(team: TeamFav?) {
        isInEditMode = true
        mNoFavButtonRv!!.text = resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
        mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.redButton))
        if (mSelectedTeamList == null) {
            mSelectedTeamList = ArrayList()
        }
        if (!mSelectedTeamList!!.contains(team)) {
            mSelectedTeamList!!.add(team)
        } else {
            mSelectedTeamList!!.remove(team)
        }
        displayActionMode()
    }

    private fun removeTeam(idTeam: Int) {
        try {
            // Walks backwards so that removeAt does not shift entries still to be visited; every
            // entry with the id is removed, duplicates included.
            for (i in mTeamList!!.indices.reversed()) {
                if (mTeamList!![i]!!.team!!.id == idTeam) {
                    mTeamList!!.removeAt(i)
                }
            }
        } catch (e: Exception) {
            Log.e("ZALVOTIX", "", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        const val TAG = "SettingsFavTeamFragment"
        /**
         * Returns a new fragment with no arguments; the list arrives later through setTeamList.
         */
        fun getInstance(): SettingsFavTeamFragment {
            return SettingsFavTeamFragment()
        }
    }

    init {
        // Runs on each construction, so every new instance logs TAG to Tracker.
        Tracker.log(TAG)
    }
}
