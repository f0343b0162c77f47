/*
 * Shows a settings list where the user turns football competitions on or off, grouped under their
 * countries. The adapter flattens the country list into one list of containers: each country is
 * followed by its competition details from every season. The first row is a select-all row, so
 * adapter positions are always one more than container indices. Tick state is read from the shared
 * Competitions manager in calculate. Clicks only change that manager, so the ticks stay as they
 * are until calculate runs again.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.squareup.picasso.Picasso

import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

/**
 * Every method maps adapter position p to container p - 1, because position 0 is reserved for the
 * select-all row.
 */
class SettingsCompetitionsAdapter : RecyclerView.Adapter<SettingsCompetitionsAdapter.ViewHolder>() {
    
    //List
    private var mCountryList: List<Country>? = null
    /**
     * Flat list of country and competition-detail rows built by calculate, in sorted country
     * order, each country directly before its own details.
     */
    private val mContainerList = ArrayList<Container>()
    /**
     * True only when calculate found no enabled competition detail at all; it drives both the
     * select-all label and what its click does.
     */
    private var mNoneIsSelected = false
    
    /**
     * Only the views that belong to viewType are looked up, so the fields of the other two row
     * types stay null; binding relies on this by using ?.let everywhere.
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        //Select All
        var selectAllCheckboxContainer: View? = null
        var selectAllCheckbox: ImageView? = null
        var selectAllName: TextView? = null
        
        //Competition
        var competitionCheckboxContainer: View? = null
        var competitionCheckbox: ImageView? = null
        var competitionName: TextView? = null
        
        //Country
        var countryCheckboxContainer: View? = null
        var countryCheckbox: ImageView? = null
        var countryFlag: ImageView? = null
        var countryName: TextView? = null
        
        /**
         * A viewType outside the three constants (the 0 fallback of getItemViewType) matches no
         * branch and leaves every field null, so such a row binds to nothing.
         */
        init {
            when (viewType) {
                TYPE_SELECT_ALL -> {
                    selectAllCheckboxContainer = itemView.findViewById(R.id.settings_competitions_select_all_cell_checkbox_container)
                    selectAllCheckbox = itemView.findViewById(R.id.settings_competitions_select_all_cell_checkbox)
                    selectAllName = itemView.findViewById(R.id.settings_competitions_select_all_cell_name)
                }
                TYPE_COMPETITION -> {
                    competitionCheckboxContainer = itemView.findViewById(R.id.settings_competitions_competition_cell_checkbox_container)
                    competitionCheckbox = itemView.findViewById(R.id.settings_competitions_competition_cell_checkbox)
                    competitionName = itemView.findViewById(R.id.settings_competitions_competition_cell_name)
                }
                TYPE_COUNTRY -> {
                    countryCheckboxContainer = itemView.findViewById(R.id.settings_competitions_country_cell_checkbox_container)
                    countryCheckbox = itemView.findViewById(R.id.settings_competitions_country_cell_checkbox)
                    countryFlag = itemView.findViewById(R.id.settings_competitions_country_cell_flag)
                    countryName = itemView.findViewById(R.id.settings_competitions_country_cell_name)
                }
            }
        }
    }
    
    /**
     * Holds either a country or a competition detail, depending on the constructor used, plus its
     * tick flag; the other half stays null and decides the row type.
     */
    class Container {
        //Country
        var country: Country? = null
        var countryIsSelected = false
        
        //Competition
        var competitionDetail: CompetitionDetail? = null
        var competitionDetailIsSelected = false
        
        /**
         * Country row; countryIsSelected is set by calculate.
         */
        constructor(country: Country) {
            this.country = country
        }
        
        /**
         * Competition row; competitionDetailIsSelected is set by calculate.
         */
        constructor(competitionDetail: CompetitionDetail) {
            this.competitionDetail = competitionDetail
        }
    }
    
    /**
     * Row view types returned by getItemViewType; 0 is not among them and acts as the fallback.
     */
    companion object {
        //Cell Type
        private const val TYPE_COUNTRY = 1
        private const val TYPE_COMPETITION = 2
        private const val TYPE_SELECT_ALL = 3
    }
    
    init {
        Tracker.log("SettingsCompetitionsAdapter")
    }
    
    /**
     * The layout is chosen by view type; unknown types reuse the country layout so inflation still
     * succeeds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        when (viewType) {
            TYPE_COUNTRY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_competitions_country_cell, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            TYPE_COMPETITION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_competitions_competition_cell, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            TYPE_SELECT_ALL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_competitions_select_all_cell, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_competitions_country_cell, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
        }
        return viewHolder
    }
    
    /**
     * Reads the container flags fixed by the last calculate; the click listeners call Competitions
     * but change no flag here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        
        //Select All
        if (position == 0) {
            // Collects the ids of every competition detail row in the list, then enables them all
            // if none is on, otherwise disables them all, so a partly ticked list is switched
            // fully off first.
            holder.selectAllCheckboxContainer?.setOnClickListener {
                val competitionDetailList = ArrayList<CompetitionDetail>()
                for (container in mContainerList) {
                    container.competitionDetail?.let { competitionDetailList.add(it) }
                }
                
                val ids = IntArray(competitionDetailList.size)
                competitionDetailList.forEachIndexed { index, competitionDetail -> ids[index] = competitionDetail.id }
                
                if (mNoneIsSelected) {
                    //Select
                    Competitions.instance!!.enableCompetitions(context, ids)
                } else {
                    //Unselect
                    Competitions.instance!!.disableCompetitions(context, ids)
                }
            }
            // The box shows full whenever at least one detail is on, not only when all are.
            holder.selectAllCheckbox?.let {
                if (mNoneIsSelected) {
                    //Select
                    it.setImageResource(R.drawable.checkbox_empty_dark)
                } else {
                    //Unselect
                    it.setImageResource(R.drawable.checkbox_full_dark)
                }
            }
            holder.selectAllName?.let {
                if (mNoneIsSelected) {
                    //Select
                    it.text = context.getString(R.string.SELECT_ALL)
                } else {
                    //Unselect
                    it.text = context.getString(R.string.UNSELECT_ALL)
                }
            }
        } else if (mContainerList != null) {
            // Skips the select-all row; container index is position - 1.
            val container = mContainerList.get(position - 1)
            
            //Country
            if (container.country != null) {
                //Name
                holder.countryName?.let { it.text = container.country!!.name }
                
                //Image
                holder.countryFlag?.let {
                    // A missing URL loads the default flag directly, and a URL that fails to load
                    // falls back to the same drawable.
                    if (container.country!!.imageURL != null) {
                        Picasso.get()
                                .load(ImageHelper.getCountryImageURL(container.country!!.imageURL))
                                .error(R.drawable.default_flag_zalvotix)
                                .into(it)
                    } else {
                        Picasso.get()
                                .load(R.drawable.default_flag_zalvotix)
                                .into(it)
                    }
                }
                
                //Selected
                holder.countryCheckboxContainer?.let {
                    // Gathers the ids of this country's competition details from every competition
                    // and season, skipping null competition, season and detail lists.
                    it.setOnClickListener {
                        val competitionDetailList = ArrayList<CompetitionDetail>()
                        if (container.country!!.competitions != null) {
                            for (competition in container.country!!.competitions!!) {
                                if (competition.seasonList != null) {
                                    for (season in competition.seasonList!!) {
                                        if (season.competitionDetailList != null) {
                                            for (competitionDetail in season.competitionDetailList!!) {
                                                competitionDetailList.add(competitionDetail)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        val ids = IntArray(competitionDetailList.size)
                        competitionDetailList.forEachIndexed { index, competitionDetail -> ids[index] = competitionDetail.id }
                        
                        // A country counts as selected if any one of its details is on, so a click
                        // on a partly ticked country disables all of its details.
                        if (container.countryIsSelected) {
                            //Disable
                            Competitions.instance!!.disableCompetitions(context, ids)
                        } else {
                            //Enable
                            Competitions.instance!!.enableCompetitions(context, ids)
                        }
                    }
                }
                holder.countryCheckbox?.let { checkbox ->
                    if (container.countryIsSelected) {
                        //Checked
                        checkbox.setImageResource(R.drawable.checkbox_full_dark)
                    } else {
                        //Unchecked
                        checkbox.setImageResource(R.drawable.checkbox_empty_dark)
                    }
                }
            }
            
            //Competition
            if (container.competitionDetail != null) {
                //Name
                holder.competitionName?.let {
                    // "Competition - Detail" when both names exist. For example, "Cup" and "Final"
                    // give "Cup - Final". With one name, or a detail named like its competition,
                    // that name is used alone, and with neither the text is set to null.
                    var competitionName: String? = null
                    if (container.competitionDetail!!.season != null && container.competitionDetail!!.season!!.competition != null && container.competitionDetail!!.season!!.competition!!.name != null) {
                        competitionName = container.competitionDetail!!.season!!.competition!!.name
                    }
                    if (container.competitionDetail!!.name != null && container.competitionDetail!!.name != competitionName) {
                        if (competitionName != null) {
                            competitionName = competitionName + " - " + container.competitionDetail!!.name
                        } else {
                            competitionName = container.competitionDetail!!.name
                        }
                    }
                    it.text = competitionName
                }
                
                //Selected
                holder.competitionCheckboxContainer?.let {
                    // Flips only this detail's state in Competitions.
                    it.setOnClickListener { Competitions.instance!!.toggleCompetition(context, container.competitionDetail!!.id) }
                }
                // Shows the state calculate read from Competitions, not the result of a click made
                // since then.
                holder.competitionCheckbox?.let { checkbox ->
                    if (container.competitionDetailIsSelected) {
                        //Checked
                        checkbox.setImageResource(R.drawable.checkbox_full_dark)
                    } else {
                        //Unchecked
                        checkbox.setImageResource(R.drawable.checkbox_empty_dark)
                    }
                }
            }
        }
    }
    
    /**
     * With no containers even the select-all row is hidden, so an empty or unset country list
     * shows nothing.
     */
    override fun getItemCount(): Int {
        return if (mContainerList != null && mContainerList.size > 0) {
            //Add 1 to include Select All Cell
            mContainerList.size + 1
        } else {
            0
        }
    }
    
    /**
     * Must agree with the layout of mContainerList built by calculate: position 0 is select-all,
     * and later rows take their type from whichever half of the container is set.
     */
    override fun getItemViewType(position: Int): Int {
        //Select All Cell
        if (position == 0) {
            return TYPE_SELECT_ALL
        }
        
        //Country and Competition Cells
        if (mContainerList != null) {
            val container = mContainerList.get(position - 1)
            if (container.country != null) {
                return TYPE_COUNTRY
            } else if (container.competitionDetail != null) {
                return TYPE_COMPETITION
            }
        }
        
        // Reached only for a container holding neither a country nor a detail, which calculate
        // never adds.
        return 0
    }
    
    /**
     * Rebuilds the rows from mCountryList and reads each detail's on/off state from Competitions,
     * then redraws the whole list. Clicks change the state in Competitions, so calculate must be
     * called again to show that change.
     */
    fun calculate(context: Context?) {
        //Clear
        mContainerList.clear()
        // Starts as true and is cleared by the first enabled detail found below.
        mNoneIsSelected = true
        
        //Add all
        if (mCountryList != null) {
            //Sort
            Collections.sort(mCountryList, object : Comparator<Country?> {
                // Uses the collator of the default locale, so the order follows local alphabet
                // rules rather than raw character codes.
                private val mCollator: Collator = Collator.getInstance()
                // Example: lhs named, rhs with no name gives 0 - 1 = -1, so lhs comes first; two
                // unnamed countries give 0 and keep their relative place.
                override fun compare(lhs: Country?, rhs: Country?): Int {
                    // Null countries and countries without a name sort last.
                    return if (lhs?.name != null && rhs?.name != null) {
                        mCollator.compare(lhs.name, rhs.name)
                    } else {
                        (if (lhs?.name == null) 1 else 0) - (if (rhs?.name == null) 1 else 0)
                    }
                }
            })
            
            //Generate containers
            for (country in mCountryList!!) {
                // Null countries are skipped, so they get no row even though the sort keeps them
                // at the end.
                if (country != null) {
                    val containerCountry = Container(country)
                    mContainerList.add(containerCountry)
                    // Becomes true below as soon as any one of its details is enabled.
                    containerCountry.countryIsSelected = false
                    
                    //Enabled
                    if (country.competitions != null) {
                        for (competition in country.competitions!!) {
                            if (competition.seasonList != null) {
                                for (season in competition.seasonList!!) {
                                    if (season.competitionDetailList != null) {
                                        for (competitionDetail in season.competitionDetailList!!) {
                                            if (competitionDetail != null) {
                                                val containerCompetitionDetail = Container(competitionDetail)
                                                mContainerList.add(containerCompetitionDetail)
                                                // A detail counts as selected unless Competitions
                                                // reports it disabled. The context must be non-null
                                                // once any detail is reached.
                                                containerCompetitionDetail.competitionDetailIsSelected = !Competitions.instance!!.isCompetitionDisabled(context!!, competitionDetail.id)
                                                // One enabled detail is enough to tick its country
                                                // and clear mNoneIsSelected.
                                                if (containerCompetitionDetail.competitionDetailIsSelected) {
                                                    containerCountry.countryIsSelected = true
                                                    mNoneIsSelected = false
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
        
        //Update list
        notifyDataSetChanged()
    }
    
    //--> PUBLIC METHODS
    fun setCountryList(context: Context?, countryList: List<Country>?) {
        // The list is sorted in place by calculate, so the caller's list is reordered too.
        mCountryList = countryList
        calculate(context)
    }
    
    /**
     * For example, with rows England (container 0) and France (container 3), 'F' returns 4, the
     * adapter position of France.
     */
    fun getIndexOfCharacter(character: Char): Int { //Position of the first country whose name sorts at or after the character
        return getIndexOfCharacter(character, false)
    }
    
    fun getIndexOfCharacter(character: Char, strict: Boolean): Int { //strict = true requires the first character of the name to be equal
        val collator = Collator.getInstance()
        
        //Iterate and check for the correct position
        if (mContainerList != null) {
            // Competition rows are skipped, but indices still count them, so the result is an
            // adapter position.
            for (x in mContainerList.indices) {
                val container = mContainerList.get(x)
                if (container.country != null && container.country!!.name != null) {
                    if (strict) //Strict only matches on the first character
                    {                        
                        // Only the first character of the name is compared, under the collator of
                        // the default locale.
                        if (collator.compare(container.country!!.name!!.get(0).toString(), character.toString()) == 0) {                            
                            return x + 1 //Add one to pass the Select All Cell
                        }
                    }
                    // Compares the whole name with the one-character string; because countries are
                    // sorted, the first match is the first name sorting at or after the character.
                    // In strict mode this branch never runs, so a strict search with no
                    // first-letter match returns 0.
                    if (!strict && collator.compare(container.country!!.name, character.toString()) >= 0)
                    {                        
                        return x + 1 //Add one to pass the Select All Cell
                    }
                }
            }
        }
        
        // 0 is also the select-all row, so no match sends a scroll to the top of the list.
        return 0 //Not found
    }



}
