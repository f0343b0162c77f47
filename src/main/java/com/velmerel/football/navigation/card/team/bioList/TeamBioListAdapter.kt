/*
 * Fills a list of bio entries, each drawn either as a ranking link or as a block with an optional
 * title and up to two label/value cells. setBioList replaces the list and redraws every row;
 * getItemViewType then picks the layout per entry, onCreateViewHolder inflates it and the
 * ViewHolder looks up only that layout's views. onBindViewHolder decides per entry which parts are
 * visible. A tap on a link row opens RankingDialogFragment through the FragmentManager given to
 * the constructor, passing the sport id along.
 */
package com.velmerel.football.navigation.card.team.bioList

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class TeamBioListAdapter (
        private val mFragmentManager: FragmentManager?,
        private val mSportId: Int
): RecyclerView.Adapter<TeamBioListAdapter.ViewHolder>() {

    /**
     * Null until setBioList is first called; getItemCount then reports 0, so no row is typed or
     * bound before a list arrives.
     */
    private var mBioList: List<ElementBio>? = null
    companion object {
        /**
         * Shared by getItemViewType, onCreateViewHolder and the ViewHolder constructor, which must
         * agree on which layout each value stands for.
         */
        private const val NORMAL_VIEW = 0
        private const val LINK_RANKING = 1
    }

    init {
        Tracker.log("TeamBioListAdapter")
    }

    class ViewHolder: RecyclerView.ViewHolder {

        var titleTV: TextView? = null
        var titleSeparator: View? = null
        var containerCell1LL: LinearLayout? = null
        var titleCell1TV: TextView? = null
        var valueCell1TV: TextView? = null
        var containerCell2LL: LinearLayout? = null
        var titleCell2TV: TextView? = null
        var valueCell2TV: TextView? = null
        var separatorCell2V: View? = null
        var containerCell3LL: LinearLayout? = null
        var titleCell3TV: TextView? = null
        var valueCell3TV: TextView? = null
        var separatorCellBottomV: View? = null
        var linkRankingV: View? = null

        /**
         * Only the views of the inflated layout are looked up; the fields for the other type stay
         * null, which is why onBindViewHolder reaches them through safe calls.
         */
        constructor(itemView: View, viewType: Int): super(itemView) {
            if(viewType == NORMAL_VIEW) {
                titleTV = itemView.findViewById(R.id.team_biolist_bio_title)
                titleSeparator = itemView.findViewById(R.id.team_biolist_bio_title_separator)
                containerCell1LL = itemView.findViewById(R.id.team_biolist_bio_cell1_container)
                titleCell1TV = itemView.findViewById(R.id.team_biolist_bio_cell1_title)
                valueCell1TV = itemView.findViewById(R.id.team_biolist_bio_cell1_value)
                containerCell2LL = itemView.findViewById(R.id.team_biolist_bio_cell2_container)
                titleCell2TV = itemView.findViewById(R.id.team_biolist_bio_cell2_title)
                valueCell2TV = itemView.findViewById(R.id.team_biolist_bio_cell2_value)
                separatorCell2V = itemView.findViewById(R.id.team_biolist_bio_cell2_separator)
                containerCell3LL = itemView.findViewById(R.id.team_biolist_bio_cell3_container)
                titleCell3TV = itemView.findViewById(R.id.team_biolist_bio_cell3_title)
                valueCell3TV = itemView.findViewById(R.id.team_biolist_bio_cell3_value)
                separatorCellBottomV = itemView.findViewById(R.id.team_biolist_bio_bottom_separator)
            }
            else {
                linkRankingV = itemView.findViewById(R.id.team_biolist_bio_cell_link_ranking)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the view
        val bioView: View
        if (viewType == NORMAL_VIEW)
            bioView = inflater.inflate(R.layout.team_biolist_bio_cell, parent, false)
        else
            bioView = inflater.inflate(R.layout.team_biolist_bio_cell_link_popup, parent, false)

        // Return a new holder instance
        return ViewHolder(bioView, viewType)
    }

    /**
     * Visibility is set on every branch because holders are recycled, and a view shown or hidden
     * for an earlier entry would otherwise keep that state.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get the data model based on position
        val  bio = this.mBioList!![position]

        if (viewHolder.itemViewType == NORMAL_VIEW) {
            // An entry counts as non-empty if it has a title or at least one title/value pair with
            // both parts; a value of "0" still counts here, unlike in the checks below. Otherwise
            // the whole block, separators included, is hidden.
            if ((bio.title != null) || (bio.titleLeft != null && bio.valueLeft != null) || (bio.titleRight != null && bio.valueRight != null)) {
                if (bio.title != null) {
                    // An id of 0 means no icon; the else branch clears an icon that a recycled
                    // holder may still carry.
                    if (bio.titleDrawableId != 0) {
                        val drawable = ContextCompat.getDrawable(viewHolder.itemView.context, bio.titleDrawableId)
                        // setCompoundDrawables draws the drawable at its own bounds, so they are
                        // set to its intrinsic size first; the filter then tints it green.
                        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        drawable.setColorFilter(Color.rgb(0, 178, 50), PorterDuff.Mode.SRC_ATOP)

                        viewHolder.titleTV?.setCompoundDrawables(drawable, null, null, null)
                    }
                    else {
                        viewHolder.titleTV?.setCompoundDrawables(null, null, null, null)
                    }
                    viewHolder.titleTV?.text = bio.title
                    viewHolder.titleTV?.visibility = View.VISIBLE
                    viewHolder.titleSeparator?.visibility = View.VISIBLE
                }
                else {
                    viewHolder.titleTV?.visibility = View.GONE
                    viewHolder.titleSeparator?.visibility = View.GONE
                }

                // Both pairs present and neither value "0": they are shown side by side in cells 1
                // and 2 with the separator between them, and the single wide cell 3 is hidden.
                if (bio.titleLeft != null && bio.valueLeft != null && bio.valueLeft != "0" && bio.titleRight != null && bio.valueRight != null && bio.valueRight != "0") {
                    viewHolder.titleCell1TV?.text = bio.titleLeft
                    viewHolder.valueCell1TV?.text = bio.valueLeft
                    viewHolder.containerCell1LL?.visibility = View.VISIBLE
                    viewHolder.titleCell2TV?.text = bio.titleRight
                    viewHolder.valueCell2TV?.text = bio.valueRight
                    viewHolder.containerCell2LL?.visibility = View.VISIBLE
                    viewHolder.separatorCell2V?.visibility = View.VISIBLE

                    viewHolder.containerCell3LL?.visibility = View.GONE
                }
                else if (bio.titleLeft != null && bio.valueLeft != null && bio.valueLeft != "0" || bio.titleRight != null && bio.valueRight != null && bio.valueRight != "0") {
                    viewHolder.containerCell1LL?.visibility = View.GONE
                    viewHolder.containerCell2LL?.visibility = View.GONE
                    viewHolder.separatorCell2V?.visibility = View.GONE

                    if (bio.titleLeft != null && bio.valueLeft != null && bio.valueLeft != "0") {
                        viewHolder.titleCell3TV?.text = bio.titleLeft
                        viewHolder.valueCell3TV?.text = bio.valueLeft
                        viewHolder.containerCell3LL?.visibility = View.VISIBLE
                    }
                    else if (bio.titleRight != null && bio.valueRight != null && bio.valueRight != "0") {
                        viewHolder.titleCell3TV?.text = bio.titleRight
                        viewHolder.valueCell3TV?.text = bio.valueRight
                        viewHolder.containerCell3LL?.visibility = View.VISIBLE
                    }
                }
                else {
                    // Reached when every pair present has the value "0", e.g. titleLeft "Goals"
                    // with valueLeft "0": no cell shows, but the title, if any, and the bottom
                    // separator still do.
                    viewHolder.containerCell1LL?.visibility = View.GONE
                    viewHolder.containerCell2LL?.visibility = View.GONE
                    viewHolder.separatorCell2V?.visibility = View.GONE
                    viewHolder.containerCell3LL?.visibility = View.GONE
                }

                viewHolder.separatorCellBottomV?.visibility = View.VISIBLE
            }
            else {
                viewHolder.titleTV?.visibility = View.GONE
                viewHolder.titleSeparator?.visibility = View.GONE
                viewHolder.containerCell1LL?.visibility = View.GONE
                viewHolder.containerCell2LL?.visibility = View.GONE
                viewHolder.separatorCell2V?.visibility = View.GONE
                viewHolder.containerCell3LL?.visibility = View.GONE
                viewHolder.separatorCellBottomV?.visibility = View.GONE
            }
        }
        else if (viewHolder.itemViewType == LINK_RANKING) {
            // The listener is set again on every bind so that it captures this position's entry
            // and not one from an earlier bind of the same holder.
            viewHolder.linkRankingV?.setOnClickListener {
                // Repeats getItemViewType's test; opening the dialog also needs the
                // FragmentManager passed to the constructor to be non-null.
                if(bio.playerId!= null && bio.countryId!=null) {
                    val listDialogFragment = RankingDialogFragment.newInstance(bio.playerId!!, bio.countryId!!, mSportId)
                    listDialogFragment.show(mFragmentManager!!, "ranking_dialog_fragment")
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mBioList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // An entry with both playerId and countryId becomes a link row, whatever its title or cell
        // values; mBioList is set here because positions only exist once a list has been given.
        if (mBioList!![position].playerId != null && mBioList!![position].countryId != null)
            return LINK_RANKING

        return NORMAL_VIEW
    }

    /**
     * The reference is kept as given and every row is redrawn, since the new list may differ in
     * size and content throughout.
     */
    fun setBioList(bioList: List<ElementBio>?) {
        mBioList = bioList
        notifyDataSetChanged()
    }

}
