/*
 * Backs a list of tennis prediction entries: position 0 is an "all matches" row, and the rest
 * comes from a flattened list of country headers, each followed by its competition details.
 * setCountryList builds that list and the overall prediction total. getItemViewType chooses the
 * card shape for each row from its neighbours, onCreateViewHolder inflates the matching card and
 * inner cell, and onBindViewHolder fills the texts and sends clicks to mListener. Every position
 * past 0 maps to mList at position minus one.
 */
package com.velmerel.football.navigation.menu.prono.countryList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

class PronoCountryListAdapterTennis : PronoCountryListAdapter
{
    constructor() : super()
    {
        Tracker.log("PronoCountryListAdapterTennis")
    }

    // Each card shell gets an inner cell: TYPE_TOP (country headers) gets the competition-style
    // cell, and the other types get the prediction cell. A viewType outside the four constants
    // leaves itemLayoutView null, so the !! below throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PronoCountryListAdapter.ViewHolder
    {
        var itemLayoutView : View? = null

        when(viewType)
        {
            TYPE_SOLO -> itemLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_solo, parent, false)
            TYPE_TOP -> itemLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
            TYPE_MIDDLE -> itemLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
            TYPE_BOTTOM -> itemLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
        }

        if (itemLayoutView != null)
        {
            if (viewType == TYPE_TOP)
            {
                val container = itemLayoutView.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(LayoutInflater.from(itemLayoutView.context).inflate(R.layout.result_country_list_cell_competition, container, false))
            }
            else
            {
                val container = itemLayoutView.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(LayoutInflater.from(itemLayoutView.context).inflate(R.layout.prono_country_list_cell, container, false))
            }
        }

        return ViewHolderTennis(itemLayoutView!!, viewType)

    }

    override fun onBindViewHolder(holder: PronoCountryListAdapter.ViewHolder, position: Int)
    {
        // Row 0 is the summary row: no flag, a fixed label, and the total summed in
        // setCountryList. A click sends a newly built Country.
        if (position == 0)
        {
            if (holder.flagContainer != null) holder.flagContainer!!.visibility = View.GONE
            if (holder.countryName != null) holder.countryName!!.text = holder.itemView.context.getString(R.string.COUNTRY_LIST_ALL_MATCHS)
            if (holder.nbPronostic != null) holder.nbPronostic!!.text = mNbTotalPronostic.toString()

            holder.itemView.setOnClickListener {
                if (mListener != null) mListener!!.onCountryClicked(Country())
            }
        }
        else
        {
            // The offset of one skips the summary row.
            val container = mList!![position - 1]
            if (container.country != null)
            {
                (holder as ViewHolderTennis).competitionName!!.text = container.country!!.name
                holder.nbCompetitionPronos!!.text = "" + container.nbEvent

                holder.itemView.setOnClickListener {
                    if (mListener != null) mListener!!.onCountryClicked(container.country)
                }
            }

            if (container.competitionDetail != null)
            {
                if (holder.flagContainer != null) holder.flagContainer!!.visibility = View.GONE

                // The detail's own name comes first, then its season's competition name, then an
                // empty string. setCountryList already fills a null detail name from its
                // competition.
                val name = if (container.competitionDetail!!.name != null) container.competitionDetail!!.name
                else if (container.competitionDetail!!.season?.competition != null) container.competitionDetail!!.season!!.competition?.name
                else ""

                if (holder.countryName != null) holder.countryName!!.text = name

                holder.itemView.setOnClickListener {
                    if (mListener != null) mListener!!.onCompetitionDetailSelected(container.competitionDetail)
                }
            }
        }
    }

    override fun getItemCount(): Int
    {
        // The extra one is the summary row at position 0.
        var count = 1

        if (mList != null) count += mList!!.size

        return count
    }

    // Example with mList [A, a1, a2, B, b1], where A and B are countries. Position 0 gives SOLO
    // and position 1 (A) gives TOP. Position 2 (a1, next a2) gives MIDDLE, and position 3 (a2,
    // next B) gives BOTTOM. Position 5 (b1) gives BOTTOM because 5 >= size 5, so there is no next
    // entry.
    override fun getItemViewType(position: Int): Int
    {
        var viewType = TYPE_SOLO

        if (position != 0 && mList != null)
        {
            val container = mList!![position - 1]
            // Because of the offset, mList[position] is the entry after the current one.
            val nextContainer = if (position >= mList!!.size) null else mList!![position]

            if (container.country != null) viewType = TYPE_TOP
            else if(nextContainer != null && nextContainer.country == null) viewType = TYPE_MIDDLE
            else viewType = TYPE_BOTTOM
        }

        return viewType
    }

    // Each entry holds either a country header or a competition detail.
    private var mList: ArrayList<TennisContainer>? = null

    // Flattens the list: each country header is followed by its competition details
    override fun setCountryList(countryList: ArrayList<PronoCountryListLoader.Container>?)
    {
        // Both values are reset so that repeated calls rebuild from scratch. The total includes
        // countries later left out for having no details.
        mNbTotalPronostic = 0
        mList = ArrayList()

        if (countryList != null)
        {
            val tennisTitle = java.util.ArrayList<TennisContainer>()

            for (countryContainer in countryList)
            {
                // tennisTitle is reused for each country; addAll has already put its entries into
                // mList before it is cleared.
                tennisTitle.clear()
                mNbTotalPronostic += countryContainer.nbEventsPronostics

                // A container with a null country throws here.
                if (countryContainer.country!!.competitions != null)
                {
                    for (competition in countryContainer.country!!.competitions!!)
                    {
                        if (competition?.seasonList != null)
                        {
                            for (season in competition.seasonList!!)
                            {
                                if (season?.competitionDetailList != null)
                                {
                                    for (competitionDetail in season.competitionDetailList!!)
                                    {
                                        if (competitionDetail != null)
                                        {
                                            val tennisContainer = TennisContainer()
                                            // This writes into the loader's CompetitionDetail
                                            // object itself, not a copy made here.
                                            if (competitionDetail.name == null) competitionDetail.name = competition.name
                                            tennisContainer.competitionDetail = competitionDetail

                                            tennisTitle.add(tennisContainer)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // A country with no non-null competition details gets no header and no rows.
                if (countryList.size > 0 && tennisTitle.size > 0)
                {
                    val tennisContainer = TennisContainer()
                    tennisContainer.country = countryContainer.country
                    tennisContainer.nbEvent = countryContainer.nbEventsPronostics
                    mList!!.add(tennisContainer)

                    mList!!.addAll(tennisTitle)
                }


            }
        }

        // Observers are notified only after mList is fully rebuilt.
        notifyDataSetChanged()
    }

    // The extra views are looked up only for TYPE_TOP rows; for other rows they stay null.
    class ViewHolderTennis : PronoCountryListAdapter.ViewHolder
    {
        var competitionName : TextView? = null
        var nbCompetitionPronos : TextView? = null

        constructor(itemView: View, viewType: Int) : super(itemView)
        {
            if (viewType == TYPE_TOP)
            {
                competitionName = itemView.findViewById(R.id.result_country_list_cell_competition_name)
                nbCompetitionPronos = itemView.findViewById(R.id.result_country_list_cell_nb_pronostic)
            }
        }

    }

    // A header entry sets country and nbEvent. A detail entry sets only competitionDetail.
    class TennisContainer
    {
        var country: Country? = null
        var competitionDetail: CompetitionDetail? = null

        var nbEvent : Int = 0
    }

    // These codes are shared by getItemViewType, onCreateViewHolder and ViewHolderTennis.
    companion object
    {
        private const val TYPE_SOLO = 1
        private const val TYPE_TOP = 2
        private const val TYPE_MIDDLE = 3
        private const val TYPE_BOTTOM = 4
    }
}
