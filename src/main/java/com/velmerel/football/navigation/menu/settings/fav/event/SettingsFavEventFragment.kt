/*
 * Shows the user's favourite events for the current sport in a list, with multi-select deletion,
 * an undo toast and an option to hide finished matches. setEventList stores the full list in
 * mEventList, and setEventAdapterList hands the adapter either that list or a copy without
 * finished events, depending on the per-sport preference bound to the switch. The adapter calls
 * back onEventSelected, which fills mSelectedEventList; displayActionMode then starts or refreshes
 * the contextual action bar. Deletion removes events from mEventList at once and shows a toast; a
 * Runnable posted for 1000 ms then passes the ids to Favoris.removeEvents unless the toast's
 * button cancels it and restores the events. Any pending Runnable is run early before a new
 * deletion and in onStop, so earlier deletions are always committed.
 */
package com.velmerel.football.navigation.menu.settings.fav.event

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.settings.fav.SettingsFavFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.EventFav
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.util.ArrayList

class SettingsFavEventFragment: Fragment(), SettingsFavEventAdapter.Listener
{
    companion object
    {
        const val TAG = "SettingsFavEventFragment"

        fun getInstance(): SettingsFavEventFragment
        {
            return SettingsFavEventFragment()
        }
    }

    private var mRecyclerView : RecyclerView?= null
    private val mSettingsFavEventAdapter = SettingsFavEventAdapter()
    // Full favourite list, finished events included; the adapter may only see a filtered copy of
    // it.
    private var mEventList: ArrayList<EventFav?>? = null
    private var mListener: SettingsFavFragment.Listener? = null

    private var mToastContainer : View?= null
    private var mToastTitle : TextView?= null
    private var mToastButton : TextView?= null
    private var mEndMatchSwitch : Switch?= null

    // Null means no selection is in progress. The delete menu adds a null entry as a marker
    // meaning "selection mode with nothing chosen yet".
    private var mSelectedEventList: ArrayList<EventFav?>? = null
    private var mActionMode : ActionMode?= null
    // Pending commit of the last deletion; it is non-null only while the undo toast is showing.
    private var mRunnable : Runnable?= null
    private val mHandler = Handler()
    // Switches the bottom button between opening the results screen and deleting the selected
    // events.
    private var isInEditMode = false
    private var mNoData: View?= null
    private var matchEndContainer: LinearLayout? = null
    private var mNoFavButton : View?= null
    private var mNoFavButtonRv : TextView?= null
    private var mNoFavButtonLayout : RelativeLayout?= null
    private var mNoFavButtonLayoutRv : RelativeLayout?= null

    init
    {
        Tracker.log("SettingsFavEventFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        mSettingsFavEventAdapter.setListener(this)

        // Assumes the host is MainActivity and hides its sport selector while this screen exists.
        if(context != null)
        {
            (context as MainActivity).changeSportZone?.visibility = View.GONE
        }
    }

    override fun onDestroy()
    {
        setHasOptionsMenu(false)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.settings_fav_event_fragment, container, false)

        mNoData = rootView.findViewById(R.id.settings_fav_event_fragment_no_data)
        mRecyclerView = rootView.findViewById<RecyclerView>(R.id.settings_fav_event_fragment_recycler_view)
        mToastContainer = rootView.findViewById(R.id.settings_fav_event_fragment_toast_container)
        mToastTitle = rootView.findViewById(R.id.settings_fav_event_fragment_toast_title)
        mToastButton = rootView.findViewById(R.id.settings_fav_event_fragment_toast_button)
        mEndMatchSwitch = rootView.findViewById(R.id.settings_fav_event_fragment_match_end_switch)
        mNoFavButtonLayout = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_button)
        mNoFavButtonLayoutRv = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_layout_rv)
        mNoFavButtonRv = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_button_rv)
        mNoFavButton = rootView.findViewById(R.id.settings_fav_fragment_no_fav_button)
        matchEndContainer = rootView.findViewById(R.id.settings_fav_event_fragment_match_end_container)

        setHasOptionsMenu(true)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // mEventList may already hold data if setEventList ran before the view was created, so the
        // container visibility is set here too.
        if(haveEndMatchInList()) {
            matchEndContainer!!.visibility = View.VISIBLE
        }
        else {
            matchEndContainer!!.visibility = View.GONE
        }
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mSettingsFavEventAdapter
        // The switch state comes from the stored per-sport preference. The listener is attached
        // afterwards, so this initial set does not trigger a save.
        mEndMatchSwitch!!.isChecked = Parameters.isHiddenMatchEndSport(requireContext(), ServiceConfig.getSportIdInFav())
        // Saves the new preference first, then re-filters, because setEventAdapterList reads the
        // preference rather than the switch.
        mEndMatchSwitch!!.setOnCheckedChangeListener {
                _: CompoundButton, isChecked: Boolean ->
                if(mEventList != null && activity != null){
                    Parameters.setHiddenMatchEndSport(requireContext(), ServiceConfig.getSportIdInFav(), isChecked)
                    setEventAdapterList(activity, mEventList)
                }
        }
        // Both this button and the non-edit path of the button below leave this screen for the
        // results screen and tell the listener to show the match list.
        mNoFavButton!!.setOnClickListener {
            if(activity != null){
                (activity as MainActivity).goToResult()
            }
             mListener!!.settingsFavFragmentMatchList()
        }
        mNoFavButtonRv!!.setOnClickListener {

            if(isInEditMode){
                // Runs the previous deletion's commit immediately, because showDeleteToast
                // replaces mRunnable and the earlier deletion would otherwise be lost.
                if(mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable!!)
                    mRunnable!!.run()
                }

                val removeList = ArrayList<EventFav?>()
                // Each selected event is removed from mEventList by id. The selection is then
                // nulled so that displayActionMode ends the action mode.
                if(mSelectedEventList!!.size > 0){
                    for( i in 0 until mSelectedEventList!!.size){
                        removeEvent(mSelectedEventList!![i]!!.event!!.id!!)
                        removeList.add(mSelectedEventList!![i])
                    }
                    mSelectedEventList = null
                    setEventAdapterList(activity, mEventList)
                    showDeleteToast(removeList);
                }
                displayActionMode()
            }
            else {
                if (activity != null) {
                    (activity as MainActivity).goToResult()
                }
                mListener!!.settingsFavFragmentMatchList()
            }
        }
        // With no selection this finishes any leftover action mode and clears the adapter's
        // selection.
        displayActionMode()
    }


    override fun onPrepareOptionsMenu(menu: Menu) {

        val menuItem = menu.findItem(R.id.settings_fav_delete_menu)
        // Dim the delete icon when there is nothing to delete
        if (menuItem != null)
        {
            if(mEventList == null || mEventList!!.size == 0) {
                // Alpha 100 out of 255 leaves the icon faded, not hidden.
                menuItem.icon?.mutate()?.alpha = 100
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onAttach(activity: Context)
    {
        super.onAttach(activity)
        try
        {
            // A host that does not implement the listener fails here with a clearer message
            // instead of failing later at the first callback.
            mListener = activity as SettingsFavFragment.Listener?
        }
        catch (e: ClassCastException)
        {
            throw ClassCastException("$activity must implement SettingsFavFragment.Listener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-applies the list once the views exist, so the empty-state views match data that
        // arrived earlier.
        setEventAdapterList(context, mEventList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_fav_option, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.settings_fav_delete_menu -> {
            if (mEventList == null || mEventList!!.size <= 0)
            {
                Toast.makeText(context, "No match to delete", Toast.LENGTH_SHORT).show()
                item.icon?.mutate()?.alpha = 100
            }
            else
            {
                // A null argument enters selection mode with no real event selected; see the
                // null-marker handling in displayActionMode.
                onEventSelected(null)
            }
            true
        }

        R.id.settings_fav_option_past_event -> {

            // Finished events are gathered first and removed in a second pass, so mEventList is
            // not changed while it is being indexed.
            val finishEvents = ArrayList<EventFav?>()
            if(mEventList != null) {
                for(i in mEventList!!.indices){
                    if(mEventList!![i]!!.event!!.state == Event.State.FINISHED){
                        finishEvents.add(mEventList!![i])
                    }
                }
                for(i in finishEvents.indices){
                    mEventList!!.remove(finishEvents[i])
                }
            }

            setEventAdapterList(activity, mEventList)

            if(finishEvents.size > 0) {
                // Commits any earlier pending deletion before showDeleteToast replaces mRunnable.
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable!!)
                    mRunnable!!.run()
                }
                showDeleteToast(finishEvents)
            }
            else
                Toast.makeText(context, getString(R.string.SETTINGS_FAV_NO_ENDED_EVENT), Toast.LENGTH_SHORT).show()

            // After this removal no finished events remain, so the container is normally hidden,
            // unless the undo restores some.
            if(haveEndMatchInList()) {
                matchEndContainer!!.visibility = View.VISIBLE
            }
            else {
                matchEndContainer!!.visibility = View.GONE
            }

            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStop()
    {
        // Commits a pending deletion now, so that the undo window cannot outlast the visible
        // screen and the delayed task does not run after the fragment is stopped.
        if (mRunnable != null)
        {
            mHandler.removeCallbacks(mRunnable!!)
            mRunnable!!.run()
            mRunnable = null
        }
        // Finishing the action mode triggers onDestroyActionMode, which resets the button and the
        // selection.
        mActionMode?.finish()
        mActionMode = null
        super.onStop()
    }

    // Public entry point for new data. The given list reference is stored without copying, and the
    // view updates are guarded because this can run before onCreateView.
    fun setEventList(context: Context?, eventList: ArrayList<EventFav>?)
    {
        mEventList = eventList as ArrayList<EventFav?>?
        setEventAdapterList(context, eventList)

        if (matchEndContainer != null)
        {
            matchEndContainer!!.visibility = if(haveEndMatchInList()) View.VISIBLE else View.GONE
        }

        if (mEndMatchSwitch != null)
        {
            // A non-null switch means the view exists, so the fragment is attached and
            // requireContext is expected to succeed here.
            mEndMatchSwitch!!.isChecked = Parameters.isHiddenMatchEndSport(requireContext(), ServiceConfig.getSportIdInFav())
        }
    }

    // Only filters when a context is available and the hide-finished preference is on for the
    // favourite sport. Example: 3 events with 1 finished and the preference on give the adapter 2
    // events, hide the no-data views and show the list footer. A null context falls through to the
    // unfiltered branch.
    private fun setEventAdapterList(context: Context?, eventList: List<EventFav?>?)
    {
        if(context != null && eventList != null && Parameters.isHiddenMatchEndSport(context, ServiceConfig.getSportIdInFav()))
        {
            val tmpList = ArrayList<EventFav?>()
            for(i in eventList.indices)
            {
                if(eventList[i]!!.event!!.state != Event.State.FINISHED)
                {
                    tmpList.add(eventList[i])
                }
            }
            mSettingsFavEventAdapter.setEventList(tmpList as List<EventFav>)
            // mNoData being null means the view is not created yet. Then only the adapter is
            // updated, and the other layouts are assumed to exist whenever mNoData does.
            if (mNoData != null)
            {
                mNoData!!.visibility = if(tmpList.size == 0) View.VISIBLE else View.GONE
                mNoFavButtonLayout!!.visibility = if(tmpList.size == 0) View.VISIBLE else View.GONE
                mNoFavButtonLayoutRv!!.visibility = if(tmpList.size != 0) View.VISIBLE else View.GONE
            }
        }
        else
        {
            mSettingsFavEventAdapter.setEventList(eventList as List<EventFav>?)

            if (mNoData != null)
            {
                // A null list and an empty list both show the empty state.
                mNoData!!.visibility = if(eventList == null || eventList.isEmpty()) View.VISIBLE else View.GONE
                mNoFavButtonLayout!!.visibility = if(eventList == null || eventList.isEmpty()) View.VISIBLE else View.GONE
                mNoFavButtonLayoutRv!!.visibility = if(eventList == null || eventList.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    // Each call toggles the event in the selection, so tapping the same event twice deselects it.
    // Membership uses equals on EventFav.
    override fun onEventSelected(event: EventFav?)
    {
        isInEditMode = true
        mNoFavButtonRv!!.text = resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
        mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.redButton))

        if(mSelectedEventList == null)
           mSelectedEventList = ArrayList()

        if (!mSelectedEventList!!.contains(event))
        {
            mSelectedEventList!!.add(event)
        }
        else
        {
            mSelectedEventList!!.remove(event)
        }
        displayActionMode()
    }
    
    // Starts the contextual bar on the first selection and afterwards only updates its title.
    // startSupportActionMode runs the callback's onCreateActionMode, which sets the first title.
    private fun displayActionMode()
    {
        if (mSelectedEventList != null)
        {
            if (mActionMode != null)
            {
                mActionMode!!.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList!!.size)
            }
            else
            {
                mActionMode = (activity as MainActivity).startSupportActionMode(mActionModeCallback)
            }

            val checkMenu = mActionMode!!.menu.findItem(R.id.settings_fav_contextual_checkbox)

            // The checkbox shows full only when the selection count equals the whole of mEventList
            // and the first entry is a real event.
            if (mEventList!!.size == mSelectedEventList!!.size && mSelectedEventList!![0] != null)
            {
                checkMenu.setIcon(R.drawable.checkbox_full_light)
            }
            else
            {
                if (mSelectedEventList!!.size > 0)
                {
                    // Drops the null marker once the action mode exists. Example: the delete menu
                    // makes the selection [null]; the bar opens titled with 0, then this clears
                    // the list to [].
                    if (mSelectedEventList!![0] == null)
                       mSelectedEventList!!.clear()
                }
                checkMenu.setIcon(R.drawable.checkbox_empty_light)
            }

            if(haveEndMatchInList()) {
                matchEndContainer!!.visibility = View.VISIBLE
            }
            else {
                matchEndContainer!!.visibility = View.GONE
            }

        }
        else
        {
            mActionMode?.finish()
        }
        // Always passes the current selection, null included, so the adapter's highlighting stays
        // in step.
        mSettingsFavEventAdapter.setSelectedEventList(mSelectedEventList as List<EventFav>?)
    }

    private val mActionModeCallback = object : ActionMode.Callback
    {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean
        {
            mode.menuInflater.inflate(R.menu.settings_fav_contextual, menu)
            
            // When a null marker sits first, it is excluded from the count shown in the title.
            if (mSelectedEventList!!.size > 0 && mSelectedEventList!![0] != null)
            {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList!!.size)
            }
            else if(mSelectedEventList!!.size > 0 && mSelectedEventList!![0] == null)
            {
                mode.title = resources.getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList!!.size - 1)
            }

            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean
        {
            // Returning false means the menu is left unchanged when the mode is invalidated.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean
        {
            try
            {
                if (mSelectedEventList != null && mEventList != null)
                {
                    when (item.itemId)
                    {
                        // The selection is toggled against the list the user actually sees.
                        // Example: 5 events with 2 finished and hiding on give 3 visible; with 3
                        // selected the selection is cleared, otherwise all 3 are selected.
                        R.id.settings_fav_contextual_checkbox ->
                        {
                            // Toggles between selecting every shown event and selecting none.
                            val visibleEventList = if (Parameters.isHiddenMatchEndSport(requireContext(), ServiceConfig.getSportIdInFav()))
                                mEventList!!.filter { it!!.event!!.state != Event.State.FINISHED } else mEventList!!
                            if (visibleEventList.size == mSelectedEventList!!.size)
                            {
                                mSelectedEventList!!.clear()
                            }
                            else
                            {
                                mSelectedEventList!!.clear()
                                mSelectedEventList!!.addAll(visibleEventList)
                            }
                            displayActionMode()
                        }

                        R.id.settings_fav_contextual_trash ->
                        {
                            // Same deletion path as the bottom button in edit mode: commit the
                            // previous pending deletion, remove each selected event, then show a
                            // new undo toast.
                            if (mRunnable != null)
                            {
                                mHandler.removeCallbacks(mRunnable!!)
                                mRunnable!!.run()
                            }

                            val removeList = ArrayList<EventFav?>()
                            if(mSelectedEventList!!.size > 0){
                                for( i in 0 until mSelectedEventList!!.size){
                                    removeEvent(mSelectedEventList!![i]!!.event!!.id!!)
                                    removeList.add(mSelectedEventList!![i])
                                }
                                mSelectedEventList = null
                                setEventAdapterList(activity, mEventList)
                                showDeleteToast(removeList);
                            }
                            displayActionMode()
                        }
                    }
                }
            }
            catch (e: Exception)
            {
                // Errors are recorded and logged instead of being thrown, and the click is
                // reported as not handled.
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("ZALVOTIX", "", e)
            }
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode)
        {
            mNoFavButtonRv!!.text = resources.getString(R.string.EVENT_LIST_FAV_NO_FAV_BUTTON)
            mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            isInEditMode = false
            mActionMode = null
            // Nulling the selection makes the following displayActionMode call only clear the
            // adapter's selection. mActionMode is already null, so nothing is finished twice.
            mSelectedEventList = null
            displayActionMode()
        }
    }

    // The events are already gone from mEventList when this runs. The toast offers an undo for
    // 1000 ms before the stored favourites are changed.
    private fun showDeleteToast(toDeleteEventList: List<EventFav?>)
    {
        mToastTitle!!.text = resources.getString(R.string.SETTINGS_FAV_DELETED, toDeleteEventList.size)
        mToastContainer!!.visibility = View.VISIBLE

        // Undo cancels the commit, re-enters edit mode with the restored events selected, and
        // appends them to the end of mEventList, so their earlier positions are not kept.
        mToastButton!!.setOnClickListener {
            mHandler.removeCallbacks(mRunnable!!)
            mRunnable = null

            isInEditMode = true
            mNoFavButtonRv!!.text = resources.getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS)
            mNoFavButtonRv!!.setBackgroundColor(resources.getColor(R.color.redButton))

            if (mSelectedEventList == null)
                mSelectedEventList = ArrayList()

            for (i in toDeleteEventList.indices) {
                mSelectedEventList!!.add(toDeleteEventList[i])
                mEventList!!.add(toDeleteEventList[i])
            }
            setEventAdapterList(activity, mEventList)
            displayActionMode()
            mToastContainer!!.visibility = View.GONE
        }


        // The commit removes each event's entry in the "pref_single_f_c" preferences, keyed by the
        // event id as a string, then passes all ids in one call to Favoris.removeEvents.
        mRunnable = Runnable{
            
            val idList = ArrayList<Int>()
            for (i in toDeleteEventList.indices)
            {
                idList.add(toDeleteEventList[i]!!.event!!.id!!)

                // remove favorites of the editor favorites for this event id
                val sp: SharedPreferences = requireContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                sp.edit().remove(toDeleteEventList[i]!!.event!!.id.toString()).apply()
            }

            Favoris.removeEvents(this.requireContext(), idList, null, ServiceConfig.getSportIdInFav())
            mToastContainer!!.visibility = View.GONE
            mRunnable = null
        }

        mHandler.postDelayed(mRunnable!!,1000)
    }

    // Works on a copy and then swaps it in, so the list passed to setEventList is not changed
    // here. Every entry with a matching id is removed, duplicates included, and entries with a
    // null event or id are skipped.
    private fun removeEvent(idEvent: Int) {
        val tempMatchListFiltered = ArrayList<EventFav?>()
        tempMatchListFiltered.addAll(mEventList!!)

        for (item: EventFav? in mEventList!!) {
            if (item != null)
                if (item.event != null)
                    if (item.event!!.id != null)
                        if (item.event!!.id == idEvent) {
                            tempMatchListFiltered.remove(item)
                        }
        }
        mEventList = tempMatchListFiltered
    }

    // Returns true if any event is FINISHED; a null or empty list gives false.
    private fun haveEndMatchInList(): Boolean
    {
        if(mEventList != null) {
            for (i in mEventList!!.indices)
            {
                if (mEventList!![i]!!.event!!.state == Event.State.FINISHED)
                    return true
            }
        }
        return false
    }
}
