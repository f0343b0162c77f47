/*
 * Binds a drag-reorderable list of sports, where each row pairs a stable Long id with a SportData
 * shown as icon, title and enable checkbox. Every ViewHolder gets the grab handle id and
 * long-press flag given at construction. Toggling a checkbox saves the state on the row's
 * SportData, then through Sports.setSportEnabled. Unchecking is refused while Sports holds at most
 * one enabled sport.
 */
package com.velmerel.football.navigation.menu.settings.sports

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.util.Pair

import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.woxthebox.draglistview.DragItemAdapter

class SettingsSportsItemAdapter(list: ArrayList<Pair<Long, SportData>>,
                                private val mLayoutId: Int,
                                private val mGrabHandleId: Int,
                                private val mDragOnLongPress: Boolean) : DragItemAdapter<Pair<Long, SportData>, SettingsSportsItemAdapter.ViewHolder>() {

    init {
        Tracker.log("SettingsSportsItemAdapter")
        // Ids come from getUniqueItemId, so a row keeps its identity while it is dragged.
        setHasStableIds(true)
        itemList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(mLayoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        //si l'élément suivant la position 0 a l'id de sport 0, on désactive le drag de la position 0
        if(position == 0 && mItemList[1].second?.sportId == 0) {
                holder.mItemDragIv.isEnabled = false
        }else {
            // Holders are recycled, so the handle is re-enabled on every other bind. Otherwise a
            // handle disabled at row 0 would stay disabled when the holder is reused lower down.
            holder.mItemDragIv.isEnabled = true
        }

        val sportData = mItemList[position].second
        holder.mSportIv.setImageDrawable(sportData.drawableId)
        holder.mText.text = sportData.title
        holder.itemView.tag = sportData.title
        // The listener is detached first so that setting the recycled checkbox's state does not
        // fire the listener of its previous row.
        holder.mEnabledCb.setOnCheckedChangeListener(null)
        holder.mEnabledCb.isChecked =  sportData.isEnabled
        holder.mEnabledCb.setOnCheckedChangeListener { _, isChecked ->
            val context = holder.itemView.context

            //si on veut désactiver
            if (!isChecked) {
                //et qu'il n'y aura pas de sport aprés la désactivation
                if (oneSportEnabled(context)) {
                    //on remet l'état et on affiche une error
                    holder.mEnabledCb.isChecked = true;
                    // Setting the box back to true fires this listener again with isChecked true,
                    // which marks the sport enabled and saves it.
                    Toast.makeText(context, context.getString(R.string.SETTINGS_SPORT_ERROR_DISABLE_ALL), Toast.LENGTH_SHORT).show()
                    return@setOnCheckedChangeListener
                }
            }

            sportData.isEnabled = isChecked

            Sports.setSportEnabled(context, sportData, holder.mEnabledCb)

        }
    }

    //vrai s'il reste au plus 1 sport activé
    private fun oneSportEnabled(context : Context) : Boolean {

        //on compte les sports activés
        var sportsEnabledCount = 0
        // The count reads the saved states before the change is saved. A count of 1 means the
        // sport being unchecked is the last enabled one. With 2 enabled, the result is false and
        // unchecking goes ahead.
        for (sport in Sports.getOrderListSports(context)) {
            if (Sports.isSportEnabled(context, sport)) {
                sportsEnabledCount++
            }
        }
        return sportsEnabledCount <= 1
    }

    override fun getUniqueItemId(position: Int): Long {
        // The pair's first value is the stable row id.
        return mItemList[position].first
    }

    inner class ViewHolder(itemView: View) : DragItemAdapter.ViewHolder(itemView, mGrabHandleId, mDragOnLongPress) {
        val mText: TextView
        val mSportIv : ImageView
        val mItemDragIv : ImageView
        val mEnabledCb : CheckBox

        init {
            mText = itemView.findViewById(R.id.settings_sports_list_item_title)
            mSportIv = itemView.findViewById(R.id.settings_sports_list_item_picture)
            mItemDragIv = itemView.findViewById(R.id.settings_sports_list_item_drag)
            mEnabledCb = itemView.findViewById(R.id.settings_sports_list_item_checkbox)


        }

        override fun onItemClicked(view: View) {

        }

        override fun onItemLongClicked(view: View): Boolean {
            // Returning true consumes the long press, while clicks do nothing.
            return true
        }
    }
}
