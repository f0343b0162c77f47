/*
 * Shows a three-column grid of sports that the user can pick or switch on and off, and stores each
 * sport's on/off flag in the "sports_list" preferences under the key "sportEnabled" followed by
 * the sport id. The hosting activity must implement Listener: tapping a sport calls
 * onSportSelected, and tapping the overlay calls onEscape. The sport order and checkbox toggles
 * arrive as SportOrderEvent over EventBus, which is registered in onCreate and unregistered in
 * onDestroy. Switching a sport off first asks FavLoader for that sport's favorites. onSuccess then
 * either disables the sport at once or opens a dialog that offers to delete those favorites or to
 * keep the sport on.
 */
package com.velmerel.football.navigation.menu.sportchoose

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.bus.SportOrderEvent
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Sports
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SportChooseFragment : Fragment(), SportChooseAdapter.Listener, FavLoader.Listener {
    //    Init
    init {
        Tracker.log("SportChooseFragment")
    }

    //    Listener
    interface Listener {
        fun onSportSelected(sportId: Int)
        fun onEscape()
    }

    //    VARS
    private var mSportChooseAdapter: SportChooseAdapter? = null
    private var mSportCheckBox: CheckBox? = null
    private var mOverlay: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mListener: Listener? = null
    /**
     * The last order received from a SportOrderEvent. It is reused to refresh the adapter after
     * loader results and dialog buttons, and it stays null until the first event arrives.
     */
    private var mSportOrder: IntArray? = null

    /**
     * FavLoader calls this with the favorites of the sport being switched off. It saves them
     * locally first. Only when all three lists are null is the sport disabled without asking;
     * empty but non-null lists still lead to the dialog.
     */
    override fun onSuccess(
        id: Int,
        sportId: Int,
        data: FavLoader.FavContainer,
    ) {
        Log.i("", "onLoadFinished: ")
        Favoris.updateLocalData(requireContext(), sportId, data)

        if (data.eventList == null && data.teamList == null && data.competitionList == null) {
            Log.i("", "onLoadFinished: ")
            val prefsSportsEnabled: SharedPreferences =
                requireContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
            prefsSportsEnabled
                .edit()
                .putBoolean("sportEnabled$sportId", false)
                .apply()
            // Redraws the grid in the stored order so the sport shows as disabled.
            mSportChooseAdapter!!.setSportsList(mSportOrder)
        } else {
            showWarning(data, sportId)
        }
    }

    //    LIFECYCLE
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Throws unless the host implements Listener, so mListener is set on every attached
        // instance.
        mListener = if (activity is Listener) {
            activity
        } else {
            throw ClassCastException("$activity must implement SportChooseFragment.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here, before any view exists, because EventBus events can call
        // setSportsList on it as soon as registration happens on the next line.
        mSportChooseAdapter = SportChooseAdapter(activity)
        mSportChooseAdapter!!.setListener(this)
        // Paired with the unregister in onDestroy, so events are delivered for the whole life of
        // the fragment, not just while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.sport_choose_fragment,
            container,
            false
        )

        // Views
        mOverlay = view.findViewById(R.id.sport_choose_fragment_overlay)
        mRecyclerView = view.findViewById(R.id.sport_choose_fragment_recycler_view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapter
        mRecyclerView!!.adapter = mSportChooseAdapter

        // Lays the sports out in three columns.
        mRecyclerView!!.layoutManager = GridLayoutManager(context, 3)

        // Behaviors
        mOverlay!!.setOnClickListener { mListener?.onEscape() }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //    EVENTBUS
    @Subscribe
    fun onSportOrderChange(sportOrderEvent: SportOrderEvent) {
        // The adapter is refreshed before the checkbox check, so a new order shows even when the
        // event did not come from a checkbox.
        mSportChooseAdapter!!.setSportsList(sportOrderEvent.sportOrder)
        mSportOrder = sportOrderEvent.sportOrder
        // Only events from a checkbox change a sport's enabled state. The checkbox is kept so that
        // Cancel in showWarning can tick it again.
        if (sportOrderEvent.isFromCheckBoxListener) {
            mSportCheckBox = sportOrderEvent.checkBox
            val sportData = sportOrderEvent.sportData
            // Switching a sport off is not saved yet: the result waits for the favorites check in
            // onSuccess. Switching one on is saved right away in the else branch.
            if (!sportData!!.isEnabled) {
                checkIfThereIsFavForSport(sportData.sportId)
            } else {
                val prefsSportsEnabled: SharedPreferences =
                    requireContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
                prefsSportsEnabled
                    .edit()
                    .putBoolean("sportEnabled" + sportData.sportId, sportData.isEnabled)
                    .apply()
                mSportChooseAdapter!!.setSportsList(sportOrderEvent.sportOrder)
            }
        }
    }

    private fun checkIfThereIsFavForSport(sportId: Int) {
        // Request id 0 and a null third argument. The result returns to onSuccess because this
        // fragment is passed as the listener.
        FavLoader.getData(0, sportId, null, token = Favoris.getToken(requireContext()), this)
    }

    /**
     * Delete saves the sport as disabled. Then, for each non-empty list, it gathers the ids,
     * removes each id's key from a single-favorite preferences file, and passes the gathered ids
     * to the matching Favoris remove call. For example, teams 4 and 9 remove keys "4" and "9" from
     * "pref_single_f_t" and call removeTeams with [4, 9]. Competitions and events both use
     * "pref_single_f_c".
     */
    private fun showWarning(data: FavLoader.FavContainer, sportId: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.SPORT_FAV_ALERTE_DELETE))
        builder.setMessage(getString(R.string.SPORT_FAV_ALERTE))
        builder.setPositiveButton(getString(R.string.SPORT_FAV_ALERTE_DELETE)) { dialog, which ->
            val prefsSportsEnabled: SharedPreferences =
                requireContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
            prefsSportsEnabled
                .edit()
                .putBoolean("sportEnabled$sportId", false)
                .apply()
            mSportChooseAdapter!!.setSportsList(mSportOrder)

            if (data.competitionList != null) {
                if (data.competitionList!!.size > 0) {
                    val callIDList = ArrayList<Int>()
                    for (competition in data.competitionList!!) {
                        // A competition without a callID is added to the list as 0.
                        callIDList.add(competition!!.callID ?: 0)
                        val prefs: SharedPreferences =
                            requireContext().getSharedPreferences(
                                "pref_single_f_c",
                                Context.MODE_PRIVATE
                            )
                        prefs.edit().remove(competition.callID.toString()).apply()
                    }
                    Favoris.removeCompetitions(requireContext(), callIDList, null, sportId)
                }
            }
            if (data.teamList != null) {
                if (data.teamList!!.size > 0) {
                    val teamIDList = ArrayList<Int>()
                    for (team in data.teamList!!) {
                        teamIDList.add(team!!.team!!.id)
                        val prefs: SharedPreferences =
                            requireContext().getSharedPreferences(
                                "pref_single_f_t",
                                Context.MODE_PRIVATE
                            )
                        prefs.edit().remove(team.team!!.id.toString()).apply()
                    }
                    Favoris.removeTeams(requireContext(), teamIDList, null, sportId)
                }
            }
            if (data.eventList != null) {
                if (data.eventList!!.size > 0) {
                    val eventIDList = ArrayList<Int>()
                    for (event in data.eventList!!) {
                        eventIDList.add(event!!.event!!.id!!)
                        val prefs: SharedPreferences =
                            requireContext().getSharedPreferences(
                                "pref_single_f_c",
                                Context.MODE_PRIVATE
                            )
                        prefs.edit().remove(event.event!!.id.toString()).apply()
                    }
                    Favoris.removeEvents(requireContext(), eventIDList, null, sportId)
                }
            }
        }
        // Cancel writes the sport back as enabled and ticks the stored checkbox again, which
        // undoes the user's toggle both in storage and on screen.
        builder.setNegativeButton(
            getString(R.string.SEARCH_CANCEL)
        ) { dialog, which ->
            val prefsSportsEnabled: SharedPreferences =
                requireContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE)
            prefsSportsEnabled
                .edit()
                .putBoolean("sportEnabled$sportId", true)
                .apply()
            mSportChooseAdapter!!.setSportsList(mSportOrder)
            mSportCheckBox?.isChecked = true
            dialog.dismiss()
        }
        builder.create().show()
    }

    private fun getIdFirstSportEnable(context: Context, orderListSports: IntArray): Int {
        for (idSport in orderListSports) {
            if (Sports.isSportEnabled(context, idSport)) {
                return idSport
            }
        }
        return orderListSports[0]
    }

    //    LISTENERS
    override fun onSportClicked(idSport: Int) {
        // Does nothing until onAttach has set a listener. Otherwise it forwards the id to the host
        // and redraws every cell of the grid.
        if (mListener != null) {
            mListener!!.onSportSelected(idSport)
            mSportChooseAdapter!!.notifyDataSetChanged()
        }
    }
}
