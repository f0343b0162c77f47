/*
 * Shows tennis results as a card list, with a first "all matches" row followed by country header
 * cards, each holding that country's competitions. setCompetitionDetailList flattens competition
 * details into TennisContainer entries: a country header the first time a country id is seen, then
 * one entry per competition with its event and live counts, adding both to the inherited totals.
 * getItemViewType picks a card shape from each entry and the one after it, onCreateViewHolder
 * inflates that shape, and onBindViewHolder fills it from the list at position minus one, because
 * position 0 is the summary row.
 */
package com.velmerel.football.navigation.menu.result.countryList

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

import java.util.ArrayList

class ResultCountryListAdapterTennis : ResultCountryListAdapter() {
    /**
     * Flat list of header and competition entries, rebuilt by setCompetitionDetailList; null until
     * the first call, in which case only the summary row is shown.
     */
    private var mList: ArrayList<TennisContainer>? = null

    /**
     * One list entry: a country header when country is set, or a competition row when
     * competitionDetail is set; setCompetitionDetailList never sets both on one entry.
     */
    class TennisContainer {
        var country: Country? = null
        var competitionDetail: CompetitionDetail? = null
        var nbEvent = 0
        var nbLiveEvent = 0
    }

    init {
        Tracker.log("ResultCountryListAdapterTennis")
    }

    /**
     * Only TYPE_TOP cells hold the competition-name view, so competitionName stays null for every
     * other view type.
     */
    class ViewHolderTennis(itemView: View, viewType: Int) : ResultCountryListAdapter.ViewHolder(itemView) {
        var competitionName: TextView? = null

        init {
            if (viewType == TYPE_TOP) {
                competitionName = itemView.findViewById(R.id.result_country_list_cell_competition_name)
            }
        }
    }

    /**
     * Matches by country id rather than by object identity, skipping competition entries, which
     * have no country.
     */
    private fun listContainsCountry(list: ArrayList<TennisContainer>, country: Country): Boolean {
        for (tennisContainer in list) {
            if (tennisContainer.country == null) continue
            if (tennisContainer.country!!.id == country.id) return true
        }
        return false
    }

    /**
     * A TYPE_TOP card gets the header layout in its card_cell_container, and every other known
     * type gets the regular row layout; for an unknown type cellView stays null and the !! on the
     * return throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var cellView: View?
        if (viewType == TYPE_SOLO) {
            cellView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_solo, parent, false)
        } else if (viewType == TYPE_TOP) {
            cellView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
        } else if (viewType == TYPE_MIDDLE) {
            cellView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
        } else if (viewType == TYPE_BOTTOM) {
            cellView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
        } else {
            cellView = null
        }
        if (cellView != null) {
            if (viewType == TYPE_TOP) {
                val cardCellContainer = cellView.findViewById<View>(R.id.card_cell_container) as FrameLayout?
                cardCellContainer!!.addView(LayoutInflater.from(cellView.context).inflate(R.layout.result_country_list_cell_competition, cardCellContainer, false))
            } else {
                val cardCellContainer = cellView.findViewById<View>(R.id.card_cell_container) as FrameLayout?
                cardCellContainer!!.addView(LayoutInflater.from(cellView.context).inflate(R.layout.result_country_list_cell, cardCellContainer, false))
            }
        }
        return ViewHolderTennis(cellView!!, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 is the summary row, built from the inherited totals instead of from mList.
        if (position == 0) {
            if (holder.flagContainer != null) {
                holder.flagContainer!!.visibility = View.GONE
            }
            if (holder.countryName != null) {
                holder.countryName!!.text = holder.itemView.context.getString(R.string.COUNTRY_LIST_ALL_MATCHS)
            }
            if (holder.nbEvent != null) {
                // Bit 0x01 of the inherited mType shows the event count and bit 0x02 enables the
                // live count below, so mType 0x03 shows both.
                holder.nbEvent!!.visibility = if (mType and TYPE_EVENT_FLAG != 0) View.VISIBLE else View.GONE
            }
            if (holder.nbEvent != null) {
                holder.nbEvent!!.text = mNbTotalEvent.toString()
            }
            if (mType and TYPE_LIVE_FLAG != 0) {
                if (holder.nbLive != null) {
                    holder.nbLive!!.text = mNbTotalLive.toString()
                }
                // Any running event colours the live count green at full opacity; zero shows it in
                // colorText at 70% opacity.
                if (mNbTotalLive > 0) {
                    if (holder.nbLive != null) {
                        holder.nbLive!!.setTextColor(Color.rgb(0, 178, 50))
                    }
                    if (holder.nbLive != null) {
                        holder.nbLive!!.alpha = 1.0f
                    }
                } else {
                    if (holder.nbLive != null) {
                        holder.nbLive!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                    }
                    if (holder.nbLive != null) {
                        holder.nbLive!!.alpha = 0.7f
                    }
                }
            }
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    // Passes a newly constructed Country rather than one taken from the list.
                    mListener!!.resultCountryListAdapterOnCountrySelected(Country())
                }
            }
        } else {
            // Shifted by one to skip the summary row, so position 3 reads mList[2].
            val tennisContainer: TennisContainer = mList!!.get(position - 1)!!
            if (tennisContainer.country != null) {
                holder.itemView.setSelected(false)
                // Country entries always get TYPE_TOP from getItemViewType, so their holder has
                // competitionName set.
                val holderTennis: ViewHolderTennis = holder as ViewHolderTennis
                holderTennis.competitionName!!.text = tennisContainer.country!!.name
                holderTennis.itemView.setOnClickListener {
                    if (mListener != null) {
                        mListener!!.resultCountryListAdapterOnCountrySelected(tennisContainer.country)
                    }
                }
            }
            if (tennisContainer.competitionDetail != null) {
                if (holder.flagContainer != null) {
                    holder.flagContainer!!.visibility = View.GONE
                }
                // Uses the detail's own name, then its competition's name, and otherwise stays
                // empty.
                var competitionName: String? = ""
                if (tennisContainer.competitionDetail!!.name != null) {
                    competitionName = tennisContainer.competitionDetail!!.name
                } else if (tennisContainer.competitionDetail!!.season != null) {
                    if (tennisContainer.competitionDetail!!.season!!.competition != null) {
                        competitionName = tennisContainer.competitionDetail!!.season!!.competition!!.name
                    }
                }
                if (holder.countryName != null) {
                    holder.countryName!!.text = competitionName
                }
                if (holder.nbEvent != null) {
                    holder.nbEvent!!.visibility = if (mType and TYPE_EVENT_FLAG != 0) View.VISIBLE else View.GONE
                }
                if (holder.nbEvent != null) {
                    holder.nbEvent!!.text = tennisContainer.nbEvent.toString()
                }
                if (mType and TYPE_LIVE_FLAG != 0) {
                    if (holder.nbLive != null) {
                        holder.nbLive!!.text = tennisContainer.nbLiveEvent.toString()
                    }
                    if (tennisContainer.nbLiveEvent > 0) {
                        if (holder.nbLive != null) {
                            holder.nbLive!!.setTextColor(Color.rgb(0, 178, 50))
                        }
                        if (holder.nbLive != null) {
                            holder.nbLive!!.alpha = 1.0f
                        }
                    } else {
                        if (holder.nbLive != null) {
                            holder.nbLive!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                        }
                        if (holder.nbLive != null) {
                            holder.nbLive!!.alpha = 0.7f
                        }
                    }
                }
                holder.itemView.setOnClickListener {
                    if (mListener != null) {
                        mListener!!.resultCountryListAdapterOnCompetitionDetailSelected(tennisContainer.competitionDetail!!)
                    }
                }
            }
        }
    }

    /**
     * One more than the list size for the summary row, so a null list still yields one row.
     */
    override fun getItemCount(): Int {
        val s: Int
        if (mList != null) {
            s = mList!!.size
        } else {
            s = 0
        }
        return s + 1
    }

    /**
     * TYPE_TOP and TYPE_MIDDLE share values with TYPE_LIVE_FLAG and TYPE_ALL_FLAG, but the
     * TYPE_*_FLAG constants are only tested against mType, while the others are view types.
     */
    companion object {
        private val TYPE_SOLO = 1
        private val TYPE_EVENT_FLAG = 0x01
        private val TYPE_LIVE_FLAG = 0x02
        private val TYPE_TOP = 0x02
        private val TYPE_MIDDLE = 0x03
        private val TYPE_ALL_FLAG = 0x03
        private val TYPE_BOTTOM = 0x04
    }

    /**
     * A country entry starts a card (TOP); a competition followed by another competition is
     * MIDDLE, and one followed by a country or by the end of the list is BOTTOM. Example: for
     * [France, D1, D2, Spain, D3], positions 1 to 5 give TOP, MIDDLE, BOTTOM, TOP, BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 || mList == null) {
            return TYPE_SOLO
        }
        val cell = mList!![position - 1]
        // At position == size, the current cell is the last entry, so there is no next cell.
        val nextCell = if (position >= mList!!.size) null else mList!![position]
        val isBeforeCompet =
            cell.country != null
        if (isBeforeCompet) {
            return TYPE_TOP
        } else if (nextCell != null && nextCell.country == null) {
            return TYPE_MIDDLE
        } else return TYPE_BOTTOM
    }

    /**
     * Replaces the whole list and both totals, so calling it again does not add to earlier counts.
     * Each detail must have season, competition, country and eventList set, or the !! calls throw.
     */
    override fun setCompetitionDetailList(
        context: Context?,
        competitionDetailList: List<CompetitionDetail>?
    ) {
        mNbTotalEvent = 0
        mNbTotalLive = 0
        mList = ArrayList()
        competitionDetailList?.forEach {
            // A header is added only the first time a country id appears. A later competition from
            // the same country is appended at the current end of the list without a new header.
            if (!listContainsCountry(mList!!, it.season!!.competition!!.country!!)) {
                val container = TennisContainer()
                container.country = it.season!!.competition!!.country
                mList!!.add(container)
            }
            val container = TennisContainer()
            // Writes into the caller's CompetitionDetail objects, filling a missing name and the
            // competition id.
            if (it.name == null) it.name = it.season!!.competition!!.name
            it.idCompetition = it.season!!.competition!!.id
            container.competitionDetail = it
            // Counts every eventList entry, null ones included, while the live count below skips
            // nulls. For example, three events with one RUNNING give nbEvent 3 and nbLiveEvent 1.
            container.nbEvent = it.eventList!!.size
            mNbTotalEvent += container.nbEvent
            it.eventList!!.forEach {
                // Only this event is skipped; the loop continues with the next one.
                if (it == null) return@forEach
                if (it.state === Event.State.RUNNING) {
                    container.nbLiveEvent++
                }
            }
            mNbTotalLive += container.nbLiveEvent
            mList!!.add(container)
        }
        // Every row may change shape and position, so the whole list is redrawn.
        notifyDataSetChanged()
        return
    }
}
