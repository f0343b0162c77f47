/*
 * Shows a settings screen where the user reorders sports by drag and drop and sees whether each
 * sport is enabled. onViewCreated copies the stored sport order into a linked list, builds one row
 * per sport id and gives the rows to a drag list adapter. Each finished drag moves the id inside
 * that list and writes the whole order back through Sports. When the fragment is destroyed while
 * its activity stays alive and the current sport is disabled, a dialog offers to switch to the
 * first enabled sport in the stored order.
 */
package com.velmerel.football.navigation.menu.settings.sports

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.woxthebox.draglistview.DragItem
import com.woxthebox.draglistview.DragListView

import java.util.ArrayList
import java.util.LinkedList

class SettingsSportsFragment : Fragment() {

    /**
     * Set in onViewCreated from the inflated layout; setupListRecyclerView dereferences it with
     * !!, so it must run after the lookup.
     */
    private var mDragListView: DragListView? = null
    /**
     * Rows in initial display order, each keyed by its starting index; a sport id with no matching
     * branch below still gets a row, with null data.
     */
    private var mItemArray: ArrayList<Pair<Long, SportData?>>? = null

    /**
     * Sport ids in the current on-screen order; drag handling edits this list and persists it,
     * while mItemArray is not touched after setup.
     */
    private var tLinkedList: LinkedList<Int>? = null

    init {
        Tracker.log(TAG)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_sports_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // A fresh copy of the stored order is taken on every view creation, so a recreated view
        // starts from what was last persisted.
        tLinkedList = LinkedList<Int>()
        for (i in Sports.getOrderListSports(requireActivity())) {
            tLinkedList!!.add(i)
        }

        mDragListView = view.findViewById(R.id.settings_sports_drag_list_view)
        val listView = mDragListView?.getRecyclerView()
        listView?.setVerticalScrollBarEnabled(true)

        mDragListView?.setDragListListener(object : DragListView.DragListListenerAdapter() {
            override fun onItemDragStarted(position: Int) {
            }

            // Positions are list indices. Example: order [A, B, C] dragged from 0 to 2 becomes [B,
            // C] after removeAt, then [B, C, A] after add(2, A).
            override fun onItemDragEnded(from: Int, to: Int) {

                // A drop at the starting position changes nothing, so the preference write is
                // skipped.
                if (from == to) {
                    return
                }

                val item = tLinkedList!!.get(from)
                tLinkedList!!.removeAt(from)
                tLinkedList!!.add(to, item)

                // Persist the new sport order
                val orderArray = IntArray(tLinkedList!!.size)
                // Copies the list element by element into the IntArray that setOrderListSports
                // takes, so the stored order matches the screen after every move.
                for (i in 0 until orderArray.size)
                    orderArray[i] = tLinkedList!![i]
                Sports.setOrderListSports(activity, orderArray)
            }
        }
        )

        mItemArray = ArrayList<Pair<Long, SportData?>>()
        var sportData: SportData?
        for (i in tLinkedList!!.indices) {
            val sport = tLinkedList!![i]
            when (sport) {
                ServiceConfig.SOCCER_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_soccer),
                        resources.getString(R.string.SPORT_SOCCER), Sports.isSportEnabled(requireActivity(), ServiceConfig.SOCCER_SPORT_ID))
                ServiceConfig.TENNIS_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_tennis),
                        resources.getString(R.string.SPORT_TENNIS), Sports.isSportEnabled(requireActivity(), ServiceConfig.TENNIS_SPORT_ID))
                ServiceConfig.BASKETBALL_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_basketball),
                        resources.getString(R.string.SPORT_BASKETBALL), Sports.isSportEnabled(requireActivity(), ServiceConfig.BASKETBALL_SPORT_ID))
                ServiceConfig.RUGBY_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_rugby),
                        resources.getString(R.string.SPORT_RUGBY), Sports.isSportEnabled(requireActivity(), ServiceConfig.RUGBY_SPORT_ID))
                ServiceConfig.FOOTBALL_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_americain_football),
                        resources.getString(R.string.SPORT_FOOTBALL), Sports.isSportEnabled(requireActivity(), ServiceConfig.FOOTBALL_SPORT_ID))
                ServiceConfig.BASEBALL_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_baseball),
                        resources.getString(R.string.SPORT_BASEBALL), Sports.isSportEnabled(requireActivity(), ServiceConfig.BASEBALL_SPORT_ID))
                ServiceConfig.HANDBALL_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_handball),
                        resources.getString(R.string.SPORT_HANDBALL), Sports.isSportEnabled(requireActivity(), ServiceConfig.HANDBALL_SPORT_ID))
                ServiceConfig.VOLLEY_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_volleyball),
                        resources.getString(R.string.SPORT_VOLLEY), Sports.isSportEnabled(requireActivity(), ServiceConfig.VOLLEY_SPORT_ID))
                ServiceConfig.HOCKEY_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_hockey),
                        resources.getString(R.string.SPORT_HOCKEY), Sports.isSportEnabled(requireActivity(), ServiceConfig.HOCKEY_SPORT_ID))
                ServiceConfig.FUTSAL_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_futsal),
                        resources.getString(R.string.SPORT_FUTSAL), Sports.isSportEnabled(requireActivity(), ServiceConfig.FUTSAL_SPORT_ID))
                ServiceConfig.PING_PONG_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_pingpong),
                        resources.getString(R.string.SPORT_PINGPONG), Sports.isSportEnabled(requireActivity(), ServiceConfig.PING_PONG_SPORT_ID))
                ServiceConfig.BADMINTON_SPORT_ID -> sportData = SportData(tLinkedList!![i], ContextCompat.getDrawable(requireActivity(), R.drawable.icon_sport_badminton),
                        resources.getString(R.string.SPORT_BADMINTON), Sports.isSportEnabled(requireActivity(), ServiceConfig.BADMINTON_SPORT_ID))
                else -> sportData = null
            }
            // The key is the starting position as a Long, so the third sport gets key 2 and keeps
            // it after drags.
            mItemArray!!.add(Pair(i.toLong(), sportData))
        }

        // Called only after mItemArray is fully built, because the adapter receives that list.
        setupListRecyclerView()
    }

    private fun setupListRecyclerView() {
        // A vertical LinearLayoutManager gives one sport per row.
        mDragListView!!.setLayoutManager(LinearLayoutManager(context))
        val listAdapter = SettingsSportsItemAdapter(mItemArray as ArrayList<Pair<Long, SportData>>, R.layout.settings_sports_list_item, R.id.settings_sports_list_item_drag, false)
        mDragListView!!.setAdapter(listAdapter, true)
        // Restricts dragging to the vertical axis, matching the single-column list.
        mDragListView!!.setCanDragHorizontally(false)
        // The floating drag view inflates the same row layout, so MyDragItem can find the same
        // child ids in it.
        mDragListView!!.setCustomDragItem(MyDragItem(context, R.layout.settings_sports_list_item))
    }

    /**
     * Resets the host activity's title each time this screen comes to the front, since other
     * screens may have changed it.
     */
    override fun onResume() {
        super.onResume()
        (activity as EditableTitleDelegate?)!!.setTitle(resources.getString(R.string.SETTINGS_SPORT_TITLE))
    }

    override fun onDestroy() {
        super.onDestroy()

        // If the current sport was disabled, offer to switch to the first enabled one
        if (!requireActivity().isFinishing && !requireActivity().isChangingConfigurations && !requireActivity().isDestroyed && !Sports.isSportEnabled(requireActivity(), ServiceConfig.sportId)) {

            // Re-reads the persisted order rather than tLinkedList, so it sees every drag that was
            // saved.
            val sportOrderArray = Sports.getOrderListSports(requireActivity())
            var i: Int
            i = 0
            // Linear scan for the first enabled id. Example: order [3, 1, 5] with 3 disabled and 1
            // enabled stops at i = 1, giving sportId 1.
            while (i < sportOrderArray.size) {
                if (Sports.isSportEnabled(requireActivity(), sportOrderArray[i]))
                    break
                i++
            }

            // Captured before the dialog is built so the click handler uses the id chosen now.
            val sportId = sportOrderArray[i]

            // The activity reference is taken before the dialog is shown, because the handler runs
            // after this fragment has been destroyed.
            val mainActivity = activity as MainActivity?
            AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.PARAMETERS_SPORT_DISABLE_TITLE))
                    .setMessage(getString(R.string.PARAMETERS_SPORT_DISABLE))
                    .setPositiveButton(android.R.string.yes) { _, _ -> mainActivity!!.onSportSelected(sportId) }
                    .show()
        }
    }



    /**
     * Supplies the floating view that follows the finger during a drag, inflated from the row
     * layout.
     */
    private class MyDragItem(context: Context?, layoutId: Int) : DragItem(context, layoutId) {

        /**
         * The library hands over the pressed row and the drag view. Title text, icon drawable and
         * checkbox state are copied so the floating copy looks like the row it came from.
         */
        override fun onBindDragView(clickedView: View, dragView: View) {
            super.onBindDragView(clickedView, dragView)
            val text = (clickedView.findViewById<View>(R.id.settings_sports_list_item_title) as TextView).text
            (dragView.findViewById<View>(R.id.settings_sports_list_item_title) as TextView).text = text
            (dragView.findViewById<View>(R.id.settings_sports_list_item_picture) as ImageView).setImageDrawable((clickedView.findViewById<View>(R.id.settings_sports_list_item_picture) as ImageView).drawable)
            (dragView.findViewById<View>(R.id.settings_sports_list_item_checkbox) as CheckBox).isChecked = (clickedView.findViewById<View>(R.id.settings_sports_list_item_checkbox) as CheckBox).isChecked
        }

        /**
         * After the base animation starts, the floating copy's checkbox is cleared, so it shows
         * unchecked whatever the row's state.
         */
        override fun onStartDragAnimation(dragView: View) {
            super.onStartDragAnimation(dragView)
            (dragView.findViewById<View>(R.id.settings_sports_list_item_checkbox) as CheckBox).isChecked = false
        }
    }

    companion object {

        const val TAG = "SettingsSportsFragment"

        const val PREFS_POPUP = "sports_popup"
        const val PREFS_BOOLEAN_KEY = "sports_boolean_key"

        /**
         * Returns a new fragment with no arguments; all state is read from Sports when the view is
         * created.
         */
        fun getInstance(): SettingsSportsFragment {
            return SettingsSportsFragment()
        }

    }
}
