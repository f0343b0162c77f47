/*
 * RecyclerView adapter that lists countries with their match and live counts, headed by a
 * synthetic "all matches" row whose totals are the sums over every country. Data arrives either as
 * ready-made containers through setCountryList or as competition details that
 * createCountryListWithCompetitionsEnabled groups per country; both paths recompute the totals and
 * refresh the whole list. Row 0 is the all-matches row and row n shows mCountryList[n - 1], while
 * getItemViewType picks a card shape so the country rows read as one grouped card. The mType bit
 * flags decide which counters are shown, and a click hands the chosen Country to mListener.
 */
package com.velmerel.football.navigation.menu.result.countryList

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultCountryListLoader.Container
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.squareup.picasso.Picasso

open class ResultCountryListAdapter : RecyclerView.Adapter<ResultCountryListAdapter.ViewHolder>() {
    private var mCountryList: ArrayList<Container>? = null
    private var mSelectedCountry: Country? = null
    private var mSelectedCompetitionDetail: CompetitionDetail? = null
    /**
     * Bit mask of TYPE_EVENT_FLAG and TYPE_LIVE_FLAG; the default of 3 shows both counters, and
     * setType(TYPE_EVENT_FLAG) hides the live counter.
     */
    var mType: Int = TYPE_ALL_FLAG
    var mListener: Listener? = null
    /**
     * Sums over mCountryList, shown only on row 0 and recomputed by calculateNbTotals whenever the
     * list is replaced.
     */
    var mNbTotalEvent: Int = 0
    var mNbTotalLive: Int = 0

    init {
        Tracker.log("ResultCountryListAdapter")
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var flagContainer: View? = null
        var flag: ImageView? = null
        var countryName: TextView? = null
        var nbEvent: TextView? = null
        var nbLive: TextView? = null

        init {
            this.flagContainer = itemView.findViewById(R.id.result_country_list_cell_flag_container)
            this.flag = itemView.findViewById(R.id.result_country_list_cell_flag)
            this.countryName = itemView.findViewById(R.id.result_country_list_cell_name)
            this.nbEvent = itemView.findViewById(R.id.result_country_list_cell_nb_events)
            this.nbLive = itemView.findViewById(R.id.result_country_list_cell_nb_lives)
        }
    }

    /**
     * Inflates the card shell for the shape given by getItemViewType, then inflates the country
     * cell into its card_cell_container so every shape shares the same cell content. Only the four
     * shape values come from getItemViewType, so layout is set before the !! below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var layout: View? = null
        if (viewType == TYPE_SOLO) {
            layout = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_solo, parent, false)
        } else if (viewType == TYPE_TOP) {
            layout = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
        } else if (viewType == TYPE_MIDDLE) {
            layout = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
        } else if (viewType == TYPE_BOTTOM) {
            layout = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
        }
        layout?.let {
            val cellContainer = it.findViewById<View>(R.id.card_cell_container) as FrameLayout
            val cell = LayoutInflater.from(it.context).inflate(R.layout.result_country_list_cell, cellContainer, false)
            cellContainer.addView(cell)
        }
        return ViewHolder(layout!!)
    }

    /**
     * Row 0 takes its counts from the totals and row n from mCountryList[n - 1], so container
     * indices are always shifted by one from adapter positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // First row: all matches of every country
        if (position == 0) {
            holder.flagContainer?.visibility = View.GONE
            holder.countryName?.text = holder.itemView.context.getString(R.string.COUNTRY_LIST_ALL_MATCHS)
            // Counters are hidden with GONE rather than INVISIBLE, so the remaining views close up
            // when a flag is off in mType.
            holder.nbEvent?.visibility = if ((mType and TYPE_EVENT_FLAG) > 0) View.VISIBLE else View.GONE
            holder.nbEvent?.text = "$mNbTotalEvent"
            holder.nbLive?.visibility = if ((mType and TYPE_LIVE_FLAG) > 0) View.VISIBLE else View.GONE

            if ((mType and TYPE_LIVE_FLAG) > 0) {
                holder.nbLive?.text = "$mNbTotalLive"
                // A live count above zero shows in green at full opacity; zero falls back to the
                // theme text colour at 0.7 alpha. The colour is reset in both branches because
                // recycled holders keep the previous row's styling.
                if (mNbTotalLive > 0) {
                    holder.nbLive?.setTextColor(Color.rgb(0, 178, 50))
                    holder.nbLive?.alpha = 1.toFloat()
                } else {
                    holder.nbLive?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                    holder.nbLive?.alpha = 0.7f
                }
            }

            holder.itemView.setOnClickListener {
                mListener?. let {
                    TrackerManager.track(holder. itemView.context, "results-all-country", ServiceConfig.sportId)
                    // An empty Country is passed to mean "all countries", which tells the listener
                    // apart from a real country selection.
                    it.resultCountryListAdapterOnCountrySelected(Country())
                }
            }
        } else {
            val container = mCountryList!![position - 1]

            // Reset to VISIBLE because a holder recycled from row 0 arrives with the flag
            // container GONE.
            holder.flagContainer?.visibility = View.VISIBLE

            // Entries flagged isCompetition load a competition image built with the current sport
            // id, others a country image; either request falls back to the default flag on error,
            // and a missing URL loads the default flag directly.
            if (container.country?.imageURL != null) {
                if (container.country?.isCompetition == true) {
                    Picasso.get()
                            .load(ImageHelper.getCompetitionImageURL(container.country?.imageURL, ServiceConfig.sportId))
                            .error(R.drawable.default_flag_zalvotix)
                            .into(holder.flag)
                } else {
                    Picasso.get()
                            .load(ImageHelper.getCountryImageURL(container.country?.imageURL))
                            .error(R.drawable.default_flag_zalvotix)
                            .into(holder.flag)
                }
            } else {
                Picasso.get().load(R.drawable.default_flag_zalvotix)
                        .into(holder.flag)
            }

            holder.countryName?.text = container.country?.name
            holder.nbEvent?.visibility = if ((mType and TYPE_EVENT_FLAG) > 0) View.VISIBLE else View.GONE
            holder.nbEvent?.text = "${container.nbEvents}"
            holder.nbLive?.visibility = if ((mType and TYPE_LIVE_FLAG) > 0) View.VISIBLE else View.GONE

            if ((mType and TYPE_LIVE_FLAG) > 0) {
                holder.nbLive?.text = "${container.nbLives}"
                if (container.nbLives > 0) {
                    holder.nbLive?.setTextColor(Color.rgb(0, 178, 50))
                    holder.nbLive?.alpha = 1.toFloat()
                } else {
                    holder.nbLive?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                    holder.nbLive?.alpha = 0.7f
                }
            }

            holder.itemView.setOnClickListener {
                mListener?. let {
                    TrackerManager.track(holder. itemView.context, "results-country", ServiceConfig.sportId)
                    it.resultCountryListAdapterOnCountrySelected(container.country)
                }
            }
        }
    }

    /**
     * One more than the list size for the all-matches row, so a null or empty list still shows
     * that single row.
     */
    override fun getItemCount(): Int {
        var size = 1
        mCountryList?.let {
            size += it.size
        }
        return size
    }

    /**
     * Shapes the card: with three countries, positions 1, 2 and 3 become TOP, MIDDLE and BOTTOM,
     * and a single country is SOLO. Positions above 0 only exist when mCountryList is non-null,
     * which the !! relies on.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType: Int
        if (position == 0) {
            viewType = TYPE_SOLO
        } else if (mCountryList!!.size == 1) {
            viewType = TYPE_SOLO
        } else if (position == 1) {
            viewType = TYPE_TOP
        } else {
            viewType = if (mCountryList!!.size == position) TYPE_BOTTOM else TYPE_MIDDLE
        }
        return viewType
    }

    /**
     * Takes the containers as given, with their counts already filled, and replaces any previous
     * list.
     */
    fun setCountryList(context: Context?, countryList: ArrayList<Container>?) {
        mCountryList = countryList
        calculateNbTotals()
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored and the current rows and totals are kept.
     */
    open fun setCompetitionDetailList(context: Context?, competitionDetailList: List<CompetitionDetail>?) {
        competitionDetailList?.let {
            mCountryList = createCountryListWithCompetitionsEnabled(context, competitionDetailList)
            calculateNbTotals()
            notifyDataSetChanged()
        }
    }

    /**
     * Merges the competitions into one container per country id, in order of each country's first
     * appearance. Items without a season, competition or country are skipped, and so are
     * competitions that Competitions reports as disabled; that check needs a non-null context.
     */
    private fun createCountryListWithCompetitionsEnabled(context: Context?, competitionDetailList: List<CompetitionDetail>): ArrayList<Container> {
        val containers = ArrayList<Container>()
        val countryIdList = ArrayList<Int>()

        for (item in competitionDetailList) {
            item.season?.let { season ->
                season.competition?.let { comp ->
                    comp.country?.let { country ->
                        val countryId = country.id

                        if (!Competitions.instance!!.isCompetitionDisabled(context!!, item.id)) {
                            // The first competition seen for a country creates its container,
                            // copying the country fields into a new Country. For example, country
                            // 5 with a competition of 3 events (1 running) and another of 2 events
                            // (none running) ends with nbEvents 5 and nbLives 1.
                            if (!countryIdList.contains(countryId)) {
                                val newContainer = Container()

                                val newCountry = Country()

                                newCountry.name = item.season!!.competition!!.country!!.name

                                newCountry.imageURL = item.season!!.competition!!.country!!.imageURL

                                newCountry.id = item.season!!.competition!!.country!!.id

                                newCountry.order = item.season!!.competition!!.country!!.order

                                newCountry.isCompetition = item.season!!.competition!!.country!!.isCompetition

                                newContainer.country = newCountry

                                // A null eventList leaves both counts at their starting values,
                                // but the country is still listed.
                                item.eventList?.let { eventList ->
                                    newContainer.nbEvents = eventList.size
                                    for (event in item.eventList!!) {
                                        // Only events in the RUNNING state count as live, and null
                                        // entries in the event list are skipped.
                                        if (event?.state == Event.State.RUNNING) {
                                            newContainer.nbLives = newContainer.nbLives + 1
                                        }
                                    }
                                }

                                countryIdList.add(countryId)
                                containers.add(newContainer)
                            } else {
                                // Later competitions of an already-seen country only add their
                                // event and live counts to the matching container.
                                for (container in containers) {
                                    item.eventList?.let {
                                        if (countryId == container.country?.id) {
                                            container.nbEvents = container.nbEvents + item.eventList!!.size

                                            for (event in item.eventList!!) {
                                                if (event?.state == Event.State.RUNNING) {
                                                    container.nbLives = container.nbLives + 1
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return containers
    }

    /**
     * Resets both totals before summing so repeated calls don't accumulate, and a null list leaves
     * them at zero.
     */
    private fun calculateNbTotals() {
        mNbTotalEvent = 0
        mNbTotalLive = 0
        mCountryList?.let {
            for (container in it) {
                mNbTotalEvent += container.nbEvents
                mNbTotalLive += container.nbLives
            }
        }
    }

    /**
     * Stores the selection and rebinds every row.
     */
    fun setSelectedData(selectedCountry: Country?, selectedCompetitionDetail: CompetitionDetail?) {
        mSelectedCountry = selectedCountry
        mSelectedCompetitionDetail = selectedCompetitionDetail
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so counter visibility follows the new mask at once.
     */
    fun setType(type: Int) {
        mType = type
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    interface Listener {
        fun resultCountryListAdapterOnCountrySelected(country: Country?)

        fun resultCountryListAdapterOnCompetitionDetailSelected(competitionDetail: CompetitionDetail)
    }

    /**
     * TYPE_SOLO to TYPE_BOTTOM are view types that pick the card shell layout. The public flags
     * are separate bits combined into mType.
     */
    companion object {
        private val TYPE_SOLO = 1
        private val TYPE_TOP = 2
        private val TYPE_MIDDLE = 3
        private val TYPE_BOTTOM = 4

        const val TYPE_EVENT_FLAG = 1
        const val TYPE_LIVE_FLAG = 2
        private val TYPE_ALL_FLAG = TYPE_EVENT_FLAG or TYPE_LIVE_FLAG
    }
}
