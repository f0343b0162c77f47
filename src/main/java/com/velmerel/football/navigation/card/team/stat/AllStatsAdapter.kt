/*
 * Renders a mixed list of stat categories and stat entries, where each category becomes a header
 * row with a name and an icon and each StatList becomes a row with a name and a value.
 * getItemViewType chooses the row type from each item's class, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then hands the holder to the configure method for that type.
 * Items of any other class get a plain text row that is left unbound. replaceData swaps the whole
 * list and redraws.
 */
package com.velmerel.football.navigation.card.team.stat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.components.RecyclerViewSimpleTextViewHolder
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatList

class AllStatsAdapter(private var items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        Tracker.log("AllStatsAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val viewHolder: RecyclerView.ViewHolder
        // Type -1 from getItemViewType falls through to the else branch.
        when (viewType) {
            TITLE -> {
                val viewTitle = inflater.inflate(R.layout.all_stat_bio, parent, false)
                viewHolder = TitleViewHolder(viewTitle)
            }
            VALUE -> {
                val viewValue = inflater.inflate(R.layout.value_all_stats_layout, parent, false)
                viewHolder = ValueViewHolder(viewValue)
            }
            else -> {
                val viewDefault = inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
                viewHolder = RecyclerViewSimpleTextViewHolder(viewDefault)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: RecyclerView.ViewHolder = holder
        // Rows of the default type are not filled in here, so they show the plain layout's empty
        // text.
        when (viewHolder.itemViewType) {
            TITLE -> {
                val vh1 = viewHolder as TitleViewHolder
                configureTitleViewHolder(vh1, position)
            }
            VALUE -> {
                val vh2 = viewHolder as ValueViewHolder
                configureValueViewHolder(vh2, position)
            }
        }

    }

    private fun configureValueViewHolder(vh2: ValueViewHolder, position: Int) {
        val statList = items[position] as StatList?
        if (statList != null) {
            vh2.title?.text = statList.name
            // A value that parses as a number is shown in float form, e.g. "12" becomes "12.0".
            // One that does not parse, such as "abc", throws NumberFormatException and is shown
            // exactly as given.
            try {
                vh2.value?.text = checkFloatValue(statList.value!!.toFloat(), statList.value!!)
            } catch (e: NumberFormatException) {
                vh2.value?.text = statList.value
            }

        }
    }

    /**
     * Returns the float's text unless it is NaN, in which case the original string is kept, e.g.
     * "NaN" parses to NaN and is shown as "NaN". An empty original always falls back to the
     * float's text.
     */
    private fun checkFloatValue(value: Float, solidValue: String) : String {
        if (!value.isNaN() || Strings.isNullOrEmpty(solidValue)) {
            return value.toString()
        }
        return solidValue
    }

    private fun configureTitleViewHolder(vh1: TitleViewHolder, position: Int) {
        val category = items[position] as TeamStatFragment.StatCategory?
        if (category != null) {
            vh1.title?.text = category.name

            // The four known category codes each get their own icon, all tinted the same green.
            // Any other code gets the default flag icon, and no tint is set here.
            when (category.code) {
                "matchs" -> {
                    vh1.image?.setImageResource(R.drawable.ic_whistle_stat)
                    vh1.image?.setColorFilter(Color.rgb(0, 178, 50))
                }
                "attaque" -> {
                    vh1.image?.setImageResource(R.drawable.ic_run_stat)
                    vh1.image?.setColorFilter(Color.rgb(0, 178, 50))
                }
                "buts" -> {
                    vh1.image?.setImageResource(R.drawable.ic_goal_stat)
                    vh1.image?.setColorFilter(Color.rgb(0, 178, 50))
                }
                "discipline" -> {
                    vh1.image?.setImageResource(R.drawable.ic_cardboard)
                    vh1.image?.setColorFilter(Color.rgb(0, 178, 50))
                }
                else -> vh1.image?.setImageResource(R.drawable.default_flag_zalvotix)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Categories are checked before stat entries; any other item yields -1.
        return when {
            items[position] is TeamStatFragment.StatCategory -> TITLE
            items[position] is StatList -> VALUE
            else -> -1
        }
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to it show on the next
     * redraw.
     */
    fun replaceData(data: List<Any>) {
        items = data
        notifyDataSetChanged()
    }

    companion object {

        private const val TITLE = 0
        private const val VALUE = 1
    }
}
