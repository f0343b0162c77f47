/*
 * Shows the matches a referee took part in, drawn from the Player passed in at creation, with a
 * dropdown that filters them by competition. newInstance packs the Player and a sport id into the
 * arguments, onCreate reads them back, and onCreateView finds the views and then fills the
 * dropdown. Each dropdown selection rebuilds listEvent from the Player's nested countries,
 * competitions, seasons and competition details, sorts it and hands it to a new
 * RefereeMatchAdapter. Tapping a row opens that row's event in a soccer event screen shown through
 * RecordDialogFragment, passing the stored sport id.
 */
package com.velmerel.football.navigation.card.referee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

class RefereeMatchsFragment : Fragment() {

    /**
     * Read from the arguments in onCreate. When it is null the dropdown holds only the
     * all-competitions entry and every selection yields an empty list.
     */
    private var mBioData: Player? = null
    private var mCompetitionDropDown: Spinner? = null
    /**
     * Defaults to 0 when the arguments carry no sport id, and is passed unchanged to every event
     * screen opened from the list.
     */
    private var mSportId: Int = 0
    private var refereeMatchListView: ListView? = null
    /**
     * Replaced by a new list on every dropdown selection, so rows never pile up across selections.
     */
    private var listEvent: MutableList<EventCompetitionNameAndFlag>? = null
    /**
     * Maps each dropdown competition name to the country it was found in. If the same name appears
     * in a later country, that country replaces the earlier mapping, and the filtered branch then
     * searches only the later country.
     */
    private var mMapPlayerCompetitionName: MutableMap<String?, Country>? = null

    /**
     * One dropdown entry. After setup, seasonId holds the id of the last season walked for that
     * competition.
     */
    private class DropDownSelectedContainer() {
        var seasonId: Long = 0
        var compName: String? = null
    }

    /**
     * One list row: the event, its competition name, and the owning country's image URL, which
     * serves as the flag.
     */
    class EventCompetitionNameAndFlag(val event: Event, val competitionName: String?, val imageUrlCompetition: String?)

    init {
        /**
         * Runs on every construction, including when the system recreates the fragment.
         */
        Tracker.log("RefereeMatchsFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The fragment keeps this arguments Bundle across recreation, so both values are read
            // back again after it.
            mBioData = requireArguments().getParcelable(BIO_DATA)
            mSportId = requireArguments().getInt(SPORT_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.referee_match_fragment, container, false)
        mCompetitionDropDown = view.findViewById<View>(R.id.spinner_competition) as Spinner?
        refereeMatchListView = view.findViewById<View>(R.id.match_referee_lv) as ListView?
        refereeMatchListView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (fragmentManager != null) {
                    // The position indexes the adapter set by the most recent dropdown selection,
                    // so the event opened matches the list on screen.
                    val currentDateEvent = ((this.refereeMatchListView?.getItemAtPosition(position)) as EventCompetitionNameAndFlag).event
                    val eventFragment = EventFragmentSoccer.getInstance(currentDateEvent, mSportId, null) as EventFragment
                    RecordDialogFragment.showFragment(requireFragmentManager(), eventFragment)
                }
            }

        // Must run after the views are found, because it sets the spinner's adapter and listener,
        // and that listener writes to the list view.
        setupDropDownCompetition()

        return view
    }

    private fun setupDropDownCompetition() {
        // Index 0 is the all-competitions entry. onItemSelected recognises it by its text, not by
        // its position.
        val listPlayerCompetition = ArrayList<DropDownSelectedContainer>()
        mMapPlayerCompetitionName = LinkedHashMap()

        val container = DropDownSelectedContainer()
        container.compName = resources.getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)
        listPlayerCompetition.add(container)

        if (mBioData != null) {
            for (country in mBioData!!.countryListPlayers!!) {
                if (country.competitions != null) {
                    for (competition in country.competitions!!) {
                        // Competitions with an id of 0 or below get no dropdown entry, but the
                        // all-competitions branch still lists their events.
                        if (competition.id > 0) {
                            val playerCompetition = DropDownSelectedContainer()

                            if (competition.seasonList != null) {
                                playerCompetition.compName = competition.name

                                // Each pass overwrites seasonId, so only the last season's id
                                // remains. The inner check can only write competition.name again,
                                // so compName ends equal to competition.name.
                                for (season in competition.seasonList!!) {
                                    playerCompetition.seasonId = season.id

                                    if (season.competitionDetailList != null) {
                                        for (competitionDetailObj in season.competitionDetailList!!) {
                                            if (!Strings.isNullOrEmpty(competitionDetailObj.name)) {
                                                if (!playerCompetition.compName!!.contains(competitionDetailObj.name!!))
                                                    playerCompetition.compName = competition.name
                                            }
                                        }
                                    }
                                }
                                // remembers which country each competition name belongs to
                                mMapPlayerCompetitionName!![playerCompetition.compName] = country
                            }
                            // Without a seasonList compName stays null: no entry is added.
                            if (playerCompetition.compName != null) listPlayerCompetition.add(playerCompetition)
                        }
                    }
                }
            }
        }

        // Keeps the order of listPlayerCompetition, so spinner positions line up with the dropdown
        // entries.
        val nameArrays = ArrayList<String?>()
        for (competition in listPlayerCompetition) {
            nameArrays.add(competition.compName)
        }

        // Without a context the spinner gets no adapter, but the listener below is still attached.
        if (context != null) {
            val adaptor = ArrayAdapter(requireContext(),
                android.R.layout.simple_list_item_1,
                nameArrays)
            // The closed spinner uses the platform list item layout, while the opened dropdown
            // uses the app's competition cell.
            adaptor.setDropDownViewResource(R.layout.team_event_list_competition_cell)
            mCompetitionDropDown!!.adapter = adaptor
        }

        // A Spinner reports its initial selection after layout, so position 0, all competitions,
        // normally fills the list when it is first shown.
        mCompetitionDropDown!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                                        id: Long) {
                listEvent = ArrayList()
                // Chosen by comparing text. This branch walks every country directly and never
                // consults the name map.
                if (parent?.getItemAtPosition(position).toString() == resources.getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)) {
                    if (mBioData != null) {
                        for (country in mBioData!!.countryListPlayers!!) {
                            // The continue applies to the country loop, so a null competitions
                            // list skips that whole country. In the inner loops, a null list skips
                            // only its parent competition or season.
                            for (competition in country.competitions ?: continue) {
                                for (season in competition.seasonList ?: continue) {
                                    for (competitionDetailObj in season.competitionDetailList ?: continue) {
                                        if (competitionDetailObj.eventList != null) {
                                            for (event in competitionDetailObj.eventList!!) {
                                                val competitionName_flag = EventCompetitionNameAndFlag(event, competition.name, country.imageURL)
                                                listEvent!!.add(competitionName_flag)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Every name offered in the dropdown besides the first was put in the map
                    // during setup under the same text, so the lookup finds a country.
                    val country = mMapPlayerCompetitionName!![parent?.getItemAtPosition(position).toString()]
                    for (competition in country!!.competitions!!) {
                        // Several competitions in that country may share the name, and the events
                        // of all of them are gathered.
                        if (competition.name == parent?.getItemAtPosition(position)) {
                            for (season in competition.seasonList ?: continue) {
                                for (competitionDetailObj in season.competitionDetailList ?: continue) {
                                    for (event in competitionDetailObj.eventList ?: continue) {
                                        // The flag comes from the mapped country, which is the
                                        // same country being iterated here.
                                        val competitionName_flag = EventCompetitionNameAndFlag(event, competition.name, mMapPlayerCompetitionName!![parent?.getItemAtPosition(position).toString()]?.imageURL)
                                        listEvent!!.add(competitionName_flag)
                                    }
                                }
                            }
                        }
                    }
                }

                if (listEvent != null) {
                    // most recent events first
                    Collections.sort<EventCompetitionNameAndFlag>(listEvent,
                        Comparator { first, second ->
                            val firstDate = first.event?.dateTime
                            val secondDate = second.event?.dateTime
                            // Reverses the natural date order. For an earlier event A and a later
                            // event B, comparing (A, B) gives a positive result, so B is placed
                            // first. Any pair where either date is null counts as equal.
                            if (firstDate != null && secondDate != null) secondDate.compareTo(
                                firstDate) else 0
                        })
                }
                // A new adapter is built on each selection instead of updating the old one. With
                // no context, the rows from the previous selection stay on screen.
                if (context != null) {
                    val refereeMatchAdapter = RefereeMatchAdapter(context!!,
                        R.layout.referee_match_cell, listEvent!!)
                    refereeMatchListView!!.adapter = refereeMatchAdapter
                }
            }

            // Nothing is cleared here, so the list keeps its last contents.
            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
    }

    companion object {

        private const val BIO_DATA = "bio_data"
        private const val SPORT_ID = "sport_id"

        /**
         * Fills the arguments Bundle under the same two keys that onCreate reads back. A null
         * Player gives the empty-list behaviour described for mBioData.
         */
        fun newInstance(data: Player?, sportId: Int): RefereeMatchsFragment {

            val args = Bundle()
            args.putParcelable(BIO_DATA, data)
            args.putInt(SPORT_ID, sportId)

            val refereeFragment = RefereeMatchsFragment()
            refereeFragment.arguments = args

            return refereeFragment
        }

    }
}
