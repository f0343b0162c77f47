/*
 * Binds competition details to rows of a drag-to-reorder list built on DragItemAdapter. Each item
 * pairs a Long with a CompetitionDetail, and the Long serves as the stable item id that the base
 * adapter uses to follow rows while they move, so it must be unique per item. The row layout, grab
 * handle id and long-press flag come from the caller, and the inner ViewHolder passes the last two
 * to the base holder, which controls how a drag starts.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.squareup.picasso.Picasso
import com.woxthebox.draglistview.DragItemAdapter

class SettingsSortCompetitionsAdapter(
        context: Context,
        list: List<Pair<Long, CompetitionDetail>?>,
        layoutId: Int,
        grabHandleId: Int,
        dragOnLongPress: Boolean) :
    DragItemAdapter<Pair<Long, CompetitionDetail>, SettingsSortCompetitionsAdapter.ViewHolder>() {

    private val mLayoutId: Int
    private val mGrabHandleId: Int
    private val mDragOnLongPress: Boolean

    init {
        Tracker.log("SettingsSortCompetitionsAdapter")

        mLayoutId = layoutId
        mGrabHandleId = grabHandleId
        mDragOnLongPress = dragOnLongPress

        // Stable ids let the list keep each row's identity while items are reordered; the ids come
        // from getUniqueItemId.
        setHasStableIds(true)

        // Fills the base class's mItemList, which onBindViewHolder and getUniqueItemId read by
        // position.
        itemList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(mLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base call runs first so the library can do its own binding before the row contents
        // are filled.
        super.onBindViewHolder(holder, position)

        val pair = mItemList[position]

        val competitionDetail = pair.second
        var competitionName: String? = null
        var competitionCountry : Country? = null

        // Builds the label as "<competition> - <detail name>". For example, "Cup" and "Group A"
        // give "Cup - Group A", and a missing competition name gives just "Group A"; a detail
        // named like its competition gives just "Cup".
        if (competitionDetail!!.season?.competition != null) {
            competitionCountry = competitionDetail.season!!.competition!!.country
        }

        if (competitionDetail.season != null && competitionDetail.season!!.competition != null) {
            competitionName = competitionDetail.season!!.competition!!.name
        }

        if (competitionDetail.name != null && competitionDetail.name != competitionName) {
            if (competitionName != null) {
                competitionName += " - " + competitionDetail.name
            } else {
                competitionName = competitionDetail.name
            }
        }
        holder.mCompetitionNameTv.text = competitionName
        // The default flag is shown if the flag fails to load or there is no country.
        if (competitionCountry != null) {
            Picasso.get().load(ImageHelper.getCountryImageURL(
                competitionCountry.imageURL))
                .error(R.drawable.default_flag_zalvotix)
                .into(holder.mCompetitionFlagIv)
        } else {
            // Cancelling matters for recycled rows, because an earlier request for this ImageView
            // could otherwise finish later and replace the default flag with another country's
            // flag.
            Picasso.get().cancelRequest(holder.mCompetitionFlagIv)
            holder.mCompetitionFlagIv.setImageResource(R.drawable.default_flag_zalvotix)
        }

        holder.mTitleCompetitionCountry.text = competitionCountry?.name

        // Stores the detail id on the row view so it can be read back from the view alone.
        holder.itemView.tag = competitionDetail.id
    }

    override fun getUniqueItemId(position: Int): Long {
        val pair = mItemList[position]
        return pair.first
    }

    /**
     * Inner so it can read the adapter's grab handle id and long-press flag when passing them to
     * the base holder.
     */
    inner class ViewHolder(itemView: View) : DragItemAdapter.ViewHolder(itemView, mGrabHandleId, mDragOnLongPress) {
        val mCompetitionNameTv: TextView = itemView.findViewById(R.id.settings_sort_competitions_competition_name)
        val mCompetitionFlagIv: ImageView = itemView.findViewById(R.id.settings_sort_competitions_competition_flag)
        private val mItemDragIv: ImageView = itemView.findViewById(R.id.settings_sort_competitions_item_drag)
        val mTitleCompetitionCountry : TextView = itemView.findViewById(R.id.settings_sort_competitions_competition_country)

        /**
         * Taps on a row do nothing, and the long-click override returns true, so a long press
         * counts as handled.
         */
        override fun onItemClicked(view: View) {
        }

        override fun onItemLongClicked(view: View): Boolean {
            return true
        }
    }
}
