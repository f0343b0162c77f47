/*
 * Binds a list of competitions to rows that show the competition name, the country name and a
 * flag, and lets the user open rankings or pick competitions. setCompetitionList sorts the given
 * list in place and stores it, while setSelectedCompetitionDetailList turns a checkbox mode on or
 * off; both redraw every row. In normal mode a tap opens a ranking dialog and a long press reports
 * the competition to the Listener. In checkbox mode a tap also goes to the Listener, and each
 * checkbox shows whether its competition is in the selected list.
 */
package com.velmerel.football.navigation.menu.settings.fav.competition

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.competition.AllRankingDialog
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionData
import com.squareup.picasso.Picasso
import java.util.Collections

class SettingsFavCompetitionAdapter : RecyclerView.Adapter<SettingsFavCompetitionAdapter.ViewHolder>() {

    /**
     * This is the same list object passed to setCompetitionList, sorted there. Null means zero
     * rows.
     */
    private var mCompetitionList: List<CompetitionData>? = null
    /**
     * Null turns checkbox mode off. Any non-null list, even an empty one, shows the checkboxes.
     */
    private var mSelectedCompetitionList: List<CompetitionData>? = null

    /**
     * Receives long presses, and taps too while checkbox mode is on.
     */
    private var mListener: SettingsFavCompetitionAdapter.Listener? = null

    interface Listener {

        fun onCompetitionDetailSelected(competition: CompetitionData?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var checkboxContainer: View? = null
        var checkbox: ImageView? = null
        var name: TextView? = null
        var countryName: TextView? = null
        var countryFlag: ImageView? = null

        init {

            checkboxContainer = itemView.findViewById(R.id.settings_fav_competition_cell_checkbox_container)
            checkbox = itemView.findViewById(R.id.settings_fav_competition_cell_checkbox)
            name = itemView.findViewById(R.id.settings_fav_competition_cell_competition_name)
            countryName = itemView.findViewById(R.id.settings_fav_competition_cell_country_name)
            countryFlag = itemView.findViewById(R.id.settings_fav_competition_cell_country_flag)
        }
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_fav_competition_cell, parent, false) as View
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding only happens while getItemCount is above zero, which needs a non-null list.
        val competition = mCompetitionList!![position]
        val name = competition.competitionName
        val countryName = competition.countryName
        val iconName = competition.countryImageURL
        holder.name?.setText(name)
        holder.countryName?.setText(countryName)
        // The flag is scaled to 15 by 10 pixels. If loading fails, the default flag drawable is
        // shown.
        Picasso.get().load(ImageHelper.getCountryImageURL(iconName)).resize(15, 10).error(R.drawable.default_flag_zalvotix).into(holder.countryFlag)
        holder.itemView.setOnClickListener(View.OnClickListener {
            // The row's context must be an AppCompatActivity to reach its supportFragmentManager,
            // or the cast throws.
            val context = holder.itemView.context as AppCompatActivity
            val fragmentManager = context.supportFragmentManager

            // With exactly one detail, RankingDialog opens for it. The tag lookup stops repeated
            // taps from stacking copies of the dialog.
            if (competition.competitionDetailList != null && competition.competitionDetailList!!.size == 1) {
                val competitionName = "$countryName - $name"
                val fragment = fragmentManager.findFragmentByTag("ranking_dial_frag")
                if (fragment == null) {
                    val rankingDialog = RankingDialog.newInstance(competitionName, competition.competitionDetailList!![0], 0)
                    rankingDialog.show(fragmentManager, "ranking_dial_frag")
                }
                return@OnClickListener

            }

            // With several details, AllRankingDialog gets a copy in an ArrayList. A null or empty
            // detail list makes the tap do nothing.
            if (competition.competitionDetailList != null && competition.competitionDetailList!!.size > 1) {
                val competitionDetailList = java.util.ArrayList(competition.competitionDetailList!!)
                val competitionName = "$countryName - $name"
                val fragment = fragmentManager.findFragmentByTag(AllRankingDialog.TAG)
                if (fragment == null) {
                    val rankingDialog = AllRankingDialog.newInstance(competitionName, competitionDetailList)
                    rankingDialog.show(fragmentManager, AllRankingDialog.TAG)
                    return@OnClickListener
                }
            }
        })
        // Returning true consumes the long press, so no tap follows it.
        holder.itemView.setOnLongClickListener {
            mListener?.onCompetitionDetailSelected(competition)
            true
        }
        if (mSelectedCompetitionList != null) {
            holder.checkboxContainer?.visibility = View.VISIBLE

            if (mSelectedCompetitionList!!.contains(competition)) {
                holder.checkbox?.setImageResource(R.drawable.checkbox_full_dark)
            } else {
                holder.checkbox?.setImageResource(R.drawable.checkbox_empty_dark)
            }
            // This replaces the tap listener set above, so in checkbox mode a tap never opens a
            // dialog.
            holder.itemView.setOnClickListener {
                mListener?.onCompetitionDetailSelected(competition)
            }
        } else {
            // Every bind sets the tap listener again, so a recycled row leaves checkbox mode with
            // the dialog behavior restored.
            holder.checkboxContainer?.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mCompetitionList?.size ?: 0
    }

    fun setCompetitionList(competitionList: List<CompetitionData>?) {
        this.mCompetitionList = competitionList
        if (competitionList != null) {
            // Rows sort by "country - competition", for example "France - Ligue 1", or by the
            // competition name alone when the country is null. The caller's list is reordered.
            Collections.sort(competitionList) { lhs, rhs ->
                val firstCompetitionName = if (lhs.countryName != null) "${lhs.countryName} - ${lhs.competitionName}" else lhs.competitionName
                val secondCompetitionName = if (rhs.countryName != null) "${rhs.countryName} - ${rhs.competitionName}" else rhs.competitionName
                firstCompetitionName.compareTo(secondCompetitionName)
            }
        }
        notifyDataSetChanged()
    }

    fun setSelectedCompetitionDetailList(selectedCompetitionList: List<CompetitionData>?) {
        this.mSelectedCompetitionList = selectedCompetitionList
        // Rebinding every row refreshes both the checkbox visibility and the tap behavior.
        notifyDataSetChanged()
    }

    /**
     * Logs the instance's construction.
     */
    init {
        // Logs the class name each time an adapter is built.
        Tracker.log("SettingsFavCompetitionAdapter")
    }
}
