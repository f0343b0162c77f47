/*
 * Shows the enabled competitions from a country list as a list the user reorders by dragging, and
 * saves every new order through Competitions. Data arrives through setCountryList, which stores
 * the list and calls initView. If the list comes before the view exists, onViewCreated builds the
 * list later. initView flattens the countries into enabled CompetitionDetail items, sorts them by
 * the saved order, saves that order and binds it to the DragListView. A finished drag moves the
 * item in linkedList and saves again. A CompetitionDisabledEvent rebuilds everything.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.velmerel.football.R
import com.velmerel.football.bus.CompetitionDisabledEvent
import com.velmerel.football.managers.Competitions
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.woxthebox.draglistview.DragItem
import com.woxthebox.draglistview.DragListView

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingsSortCompetitionsFragment : Fragment() {

  /**
   * Holds the competitions in the order shown. The drag handler indexes it with list positions, so
   * it must match the adapter's items one for one.
   */
  private var linkedList: LinkedList<CompetitionDetail>? = null
  private var mCountryList: List<Country>? = null
  private var mView: View? = null


  /**
   * Copies the name, flag and country text from the pressed row into the floating drag view, so
   * the dragged copy looks like the row.
   */
  private class MyDragItem(context: Context?, layoutId: Int) : DragItem(context, layoutId) {

    override fun onBindDragView(clickedView: View, dragView: View) {
      val text = (clickedView.findViewById<View>(R.id.settings_sort_competitions_competition_name) as TextView).text
      (dragView.findViewById<View>(R.id.settings_sort_competitions_competition_name) as TextView).text = text

      val drawable = (clickedView.findViewById<View>(R.id.settings_sort_competitions_competition_flag) as ImageView).drawable
      (dragView.findViewById<View>(R.id.settings_sort_competitions_competition_flag) as ImageView).setImageDrawable(drawable)

      val country = (clickedView.findViewById<View>(R.id.settings_sort_competitions_competition_country) as TextView).text
      (dragView.findViewById<View>(R.id.settings_sort_competitions_competition_country) as TextView).text = country
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration lasts from onCreate until the unregister in onDestroy.
    EventBus.getDefault().register(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.settings_sort_competitions_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // initView does nothing until this is set, so a country list passed earlier is shown here.
    mView = view
    if (mCountryList != null) {
      initView()
    }
  }

  /**
   * Walks country, then competition, then season, then detail. It keeps every detail that
   * Competitions does not report as disabled, in the order the walk finds them. countryList must
   * be non-null, because the loop throws otherwise. An activity must be attached.
   */
  private fun initEnableList(countryList: List<Country>?): LinkedList<CompetitionDetail> {
    val list = LinkedList<CompetitionDetail>()
    val idOrder = Competitions.instance!!.getOrderListCompetitions(requireActivity())

    for (country in countryList!!) {
      val competitions = country.competitions
      if (competitions?.isNotEmpty() == true) {
        for (competition in competitions) {
          competition.seasonList?.forEach {
            it.competitionDetailList?.forEach {
              if (!Competitions.instance!!.isCompetitionDisabled(requireContext(), it.id)) {
                list.add(it)
              }
            }
          }
        }
      }
    }

    // With no saved order, the walk order is kept.
    if (idOrder.isNotEmpty()) {
      // competitions missing from the saved order go last
      Collections.sort(list, object : Comparator<CompetitionDetail> {
        var li: Int = 0
        var ri: Int = 0
        // Example: idOrder [7, 3] with lhs id 3 and rhs id 7 gives 1 - 0 = 1, so rhs sorts first.
        // Two ids missing from the order compare as 0, and the stable Collections.sort keeps them
        // in walk order. Indices are never negative, so the subtraction cannot overflow.
        override fun compare(lhs: CompetitionDetail, rhs: CompetitionDetail): Int {
          li = idOrder.indexOf(lhs.id)
          ri = idOrder.indexOf(rhs.id)
          return (if (li == -1) Integer.MAX_VALUE else li) - if (ri == -1) Integer.MAX_VALUE else ri
        }
      })
    }
    return list
  }

  /**
   * Can be called before or after the view exists.
   */
  fun setCountryList(countryList: List<Country>?) {
    mCountryList = countryList
    initView()
  }

  private fun initView() {
    if (mView != null) {
      linkedList = initEnableList(mCountryList)
      // The sorted list is saved at once, so the stored order matches what is shown before any
      // drag happens.
      Competitions.instance!!.saveOrderListCompetitions(requireActivity(), linkedList!!)
      val listView = mView!!.findViewById<DragListView>(R.id.settings_sort_competitions_drag_list_view)

      // we need to display the scroll bar
      listView.recyclerView.isVerticalScrollBarEnabled = true

      listView.setDragListListener(object : DragListView.DragListListenerAdapter() {
        override fun onItemDragStarted(position: Int) {

        }

        override fun onItemDragEnded(fromPosition: Int, toPosition: Int) {
          if (fromPosition != toPosition) {
            // Removing, then inserting at toPosition, mirrors the visual move. Example: dragging
            // position 0 to 2 in [A, B, C] gives [B, C, A].
            val detail = linkedList!![fromPosition]
            linkedList!!.removeAt(fromPosition)
            linkedList!!.add(toPosition, detail)
            Competitions.instance!!.saveOrderListCompetitions(activity!!, linkedList!!)
          }
        }
      })
      // Pairs each competition's id, as a Long, with its detail for the adapter.
      val mItemArray: ArrayList<Pair<Long, CompetitionDetail>>? = ArrayList()
      for (i in linkedList!!.indices) {
        mItemArray!!.add(Pair<Long, CompetitionDetail>(linkedList!![i].id.toLong(), linkedList!![i]))
      }
      listView.setLayoutManager(LinearLayoutManager(context))
      val listAdapter = SettingsSortCompetitionsAdapter(activity!!, mItemArray!!, R.layout.settings_sort_competitions_list_item, R.id.settings_sort_competitions_item_drag, false)
      listView.setAdapter(listAdapter, true)
      listView.setCanDragHorizontally(false)

      listView.setCustomDragItem(MyDragItem(context, R.layout.settings_sort_competitions_list_item))
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe
  fun onCompetitionDisabledEvent(competitionDisabledEvent: CompetitionDisabledEvent) {
    // Rebuilds the list from mCountryList, checking again which competitions are disabled.
    initView()
  }

  companion object {
    val TAG = "SettingsSortCompetitionsFragment"

    /**
     * Each read creates a new fragment.
     */
    val instance: SettingsSortCompetitionsFragment
      get() = SettingsSortCompetitionsFragment()
  }

  init {
    // Runs on every construction, including each read of instance.
    Tracker.log(TAG)
  }

}
