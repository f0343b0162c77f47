/*
 * Binds a list of `TeamUefa` rows into ranking cells, each showing position, country name, the
 * points for the selected tab, remaining over total teams, an optional evolution arrow and a flag
 * loaded with Picasso. `setTeamUefaList` stores the list and decides whether the evolution column
 * is shown, and `setTabNumber` chooses which points field `displayPoints` reads.
 * `onBindViewHolder` dereferences both the list and `mHaveEvolution` with `!!`. That is sound only
 * because binding happens after a nonempty list has been set, which is what assigns the flag.
 */
package com.velmerel.football.navigation.menu.ranking.countryList.uefa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamUefa
import com.squareup.picasso.Picasso

class RankingUefaAdapter : RecyclerView.Adapter<RankingUefaAdapter.ViewHolder>() {

    init {
        Tracker.log(RankingUefaAdapter::class.java.simpleName)
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var number : TextView?     = itemView.findViewById(R.id.ranking_uefa_list_cell_number)
        var name: TextView?       = itemView.findViewById(R.id.ranking_uefa_list_cell_name)
        var flag: ImageView?      = itemView.findViewById(R.id.ranking_uefa_list_cell_flag)
        var points: TextView?    = itemView.findViewById(R.id.ranking_uefa_list_cell_points)
        var team: TextView?     = itemView.findViewById(R.id.ranking_uefa_list_cell_team)
        var evolution: ImageView? = itemView.findViewById(R.id.ranking_uefa_evolution)
    }

    /**
     * Null until `setTeamUefaList` receives a nonempty list; after that it says whether any row
     * carries a nonzero evolution.
     */
    private var mHaveEvolution: Boolean? = null
    /**
     * 0 shows total points; 1 to 5 map to `ptsYear5` down to `ptsYear1` in `displayPoints`.
     */
    private var mTabNumber = 0
    private var mTeamUefaList : MutableList<TeamUefa>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ranking_uefa_cell, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions come from `getItemCount`, which is nonzero only when the list is set, so the
        // list is non-null here.
        val item = mTeamUefaList!![position]

        holder.number?.text = item.position.toString()
        holder.name?.text = item.country?.name

        displayPoints(holder, mTabNumber, item)

        // For example, 3 teams remaining out of 7 shows "3/7".
        holder.team?.text = "${item.nbTeamsRemaining}/${item.nbTeams}"

        if (mHaveEvolution!!)
        {
            holder.evolution?.visibility = View.VISIBLE
            // Positive shows an up arrow and negative a down arrow; null or zero clears the image,
            // so a recycled cell does not keep the previous row's arrow.
            if (item.evolution != null && item.evolution!! > 0)
                holder.evolution?.setImageResource(R.drawable.arrow_up)
            else if (item.evolution != null && item.evolution!! < 0)
                holder.evolution?.setImageResource(R.drawable.arrow_down)
            else
                holder.evolution?.setImageDrawable(null)
        }
        else
        {
            holder.evolution?.visibility = View.GONE
        }

        // Both branches load into `holder.flag`, so a recycled cell always gets its old flag
        // replaced.
        if (item.country != null && item.country?.imageURL != null)
        {
            Picasso.get()
                .load(ImageHelper.getCountryImageURL(item.country!!.imageURL))
                .error(R.drawable.icon_country_default)
                .into(holder.flag)
        }
        else
        {
            Picasso.get()
                .load(R.drawable.icon_country_default)
                .into(holder.flag)
        }
    }

    override fun getItemCount(): Int {
        // An unset list counts as empty, so nothing is bound before data arrives.
        return if (mTeamUefaList == null)
            0
        else
            mTeamUefaList!!.size
    }

    fun setTeamUefaList(teamUefaList: MutableList<TeamUefa>) {
        mTeamUefaList = teamUefaList

        // An empty list leaves the previous evolution flag untouched
        for (item in teamUefaList)
        {
            // The flag ends true as soon as one item has a non-null, nonzero evolution; each
            // earlier item sets it false. So [0, null, 2] ends true and [0, null] ends false.
            if (item.evolution != null && (item.evolution != 0))
            {
                mHaveEvolution = true
                break
            }
            mHaveEvolution = false
        }

        notifyDataSetChanged()
    }

    fun setTabNumber(tabNumber: Int) {
        mTabNumber = tabNumber
        notifyDataSetChanged()
    }

    fun clearList() {
        // Empties the same list object that was passed to `setTeamUefaList`; does nothing if no
        // list was ever set.
        mTeamUefaList?.let {
            it.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Tab 1 reads `ptsYear5` and tab 5 reads `ptsYear1`; any other tab value leaves whatever text
     * the recycled cell already had.
     */
    private fun displayPoints(holder: ViewHolder, tabNumber: Int, teamUefa: TeamUefa) {
        when (tabNumber) {
            0 -> holder.points?.text = teamUefa.points.toString()
            1 -> holder.points?.text = teamUefa.ptsYear5.toString()
            2 -> holder.points?.text = teamUefa.ptsYear4.toString()
            3 -> holder.points?.text = teamUefa.ptsYear3.toString()
            4 -> holder.points?.text = teamUefa.ptsYear2.toString()
            5 -> holder.points?.text = teamUefa.ptsYear1.toString()
        }
    }
}
