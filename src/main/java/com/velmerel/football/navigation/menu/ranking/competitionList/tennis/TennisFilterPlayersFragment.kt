/*
 * Shows a dialog listing countries with their player counts, with a search box that narrows the
 * list and a row that picks all countries. Callers must call setList, and usually setListener,
 * before the dialog is created, because onCreate builds the adapter's data from what setList
 * stored. setAdapterList turns the players and the country-to-count map into one sorted entry per
 * country and adds the counts into the total. A tap on a country in the adapter comes back through
 * onCountrySelected, and a tap on the all-countries row goes to defaultList. Both forward to the
 * listener and then dismiss the dialog.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.PlayerByCountry

import java.util.Collections
import java.util.Locale

class TennisFilterPlayersFragment : DialogFragment(), TennisFilterPlayersAdapter.Listener {

    private var listener: OnCountrySelectedForFilter? = null
    private var mPlayers: List<PlayerByCountry>? = null
    private var mUniqueCountries: MutableList<PlayerByCountry>? = null
    /**
     * Maps a country name to its player count, as given to setList.
     */
    private var mCountries: MutableMap<String, Int>? = null
    private var mTennisFilterPlayersAdapter: TennisFilterPlayersAdapter? = null
    /**
     * Sum of the counts of the countries that got an entry. It is read once, when the view is
     * created.
     */
    private var tottalPlayers: Int = 0
    private var mSearch: EditText? = null

    init {
        Tracker.log("TennisFilterPlayersFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mTennisFilterPlayersAdapter = TennisFilterPlayersAdapter()
        this.mTennisFilterPlayersAdapter!!.listener = this
        // After recreation setList has not run, so the dialog starts with empty lists.
        setAdapterList(mPlayers ?: ArrayList(), mCountries ?: HashMap())
    }

    /**
     * Copies the count map into a new HashMap, so later changes to the caller's map are not seen
     * here. Passing a null map throws.
     */
    fun setList(players: List<PlayerByCountry>?, countries: Map<String, Int>?) {
        this.mPlayers = players
        this.mCountries = HashMap()
        this.mCountries!!.putAll(countries!!)
    }

    /**
     * Runs from onCreate, with the lists given to setList, or empty ones when it has not run.
     */
    private fun setAdapterList(players: List<PlayerByCountry>?, countries: Map<String, Int>?) {
        mUniqueCountries = ArrayList()
        this.mCountries = HashMap()
        this.mCountries!!.putAll(countries!!)

        // One entry per country, carrying the number of players from it
        for ((country, value) in mCountries!!.entries) {
            for (p: PlayerByCountry in players!!) {
                if (TextUtils.equals(p.country, country)) {
                    // A country with no matching player gets no entry, even if the map holds a
                    // count for it. For example, the map {Spain=3, France=2} with players from
                    // both countries gives France(2) and Spain(3), and the total becomes 5.
                    val uniqueCountry = PlayerByCountry()
                    uniqueCountry.countryImage = p.countryImage
                    uniqueCountry.fullName = p.fullName
                    uniqueCountry.countryId = p.countryId
                    uniqueCountry.country = p.country
                    uniqueCountry.id = p.id
                    uniqueCountry.repeat = value
                    mUniqueCountries!!.add(uniqueCountry)
                    // The first matching player supplies the image, name and ids, and any later
                    // players from the same country are skipped.
                    break
                }
            }
        }

        if (mUniqueCountries != null) {
            if (mUniqueCountries!!.size > 0) {
                // The non-null assertions hold here, because each entry's country equalled a
                // non-null map key.
                Collections.sort(mUniqueCountries!!) { o1, o2 -> o1.country!!.compareTo(o2.country!!) }
            }
        }

        for (p: PlayerByCountry in mUniqueCountries!!) {
            tottalPlayers = tottalPlayers + p.repeat
        }

        this.mTennisFilterPlayersAdapter!!.setUniqueList(this.mUniqueCountries)
    }

    override fun onResume() {
        val window: Window = dialog!!.window!!
        val size = Point()
        val display: Display = window.windowManager.defaultDisplay
        display.getSize(size)
        // Sets the dialog width to 95% of the display width, so 1080 px gives 1026, and the height
        // wraps the content.
        window.setLayout((size.x * 0.95).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_tennis_filter_players, container, false)
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.country_list_tennis)
        val total_players: TextView = view.findViewById(R.id.total_players)

        // A bare Int passed to setText would be read as a string resource id, so the total is
        // converted to a String first.
        total_players.text = tottalPlayers.toString()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mTennisFilterPlayersAdapter

        val allCountry: LinearLayout = view.findViewById<LinearLayout>(R.id.linearLayout_all_country)
        allCountry.setOnClickListener {
            if (listener != null) listener!!.defaultList()
            this.dismiss()
        }


        mSearch = view.findViewById<EditText>(R.id.search_country)
        if (mSearch != null) {
            // Only the keyboard's search action sets isTerminated, which also hides the keyboard.
            mSearch!!.setOnEditorActionListener { v, actionId, event ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val query = v.text.toString()
                    handled = true
                    performSearch(query, true)
                }
                handled
            }
        }

        if (mSearch != null) {
            mSearch!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Filters on every keystroke but leaves the keyboard open.
                    performSearch(s.toString(), false)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable) {}
            })
        }

        return view
    }

    /**
     * Matching is a case-insensitive substring test on the country name. For example, "an" matches
     * France but not Spain. An empty query is contained in every name, so clearing the box brings
     * back the full list.
     */
    private fun performSearch(query: String, isTerminated: Boolean) {

        val queryLower = query.lowercase(Locale.getDefault())

        val resultList: MutableList<PlayerByCountry> = ArrayList()

        for (pl in mUniqueCountries!!) {
            if (pl.country!!.lowercase(Locale.getDefault()).contains(queryLower)) {
                resultList.add(pl)
            }
        }
        // When nothing matches, a toast names the query and the previous list stays shown. The
        // early return also leaves the keyboard open.
        if (resultList.size < 1) {
            Toast.makeText(
                this.context,
                getString(R.string.TENNIS_FILTER_NO_COUNTRY) + " : '" + query + "'",
                Toast.LENGTH_SHORT
            ).show()


            return
        } else {

            mTennisFilterPlayersAdapter!!.setUniqueList(resultList)
            mTennisFilterPlayersAdapter!!.notifyDataSetChanged()


        }

        if (activity != null && isTerminated) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mSearch!!.windowToken, 0)
            mSearch!!.clearFocus()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Callbacks after detach reach no one, so the listener has to be set again if the fragment
        // is reattached.
        this.listener = null
    }

    /**
     * Called by the adapter when a row is tapped. It forwards the country and closes the dialog.
     */
    override fun onCountrySelected(country: String?) {
        if (listener != null) listener!!.countrySelected(country)
        this.dismiss()
    }

    interface OnCountrySelectedForFilter {
        fun countrySelected(country: String?)
        fun defaultList()
    }

    fun setListener(listener: OnCountrySelectedForFilter?) {
        this.listener = listener
    }

    companion object {
        /**
         * Takes no arguments, so the data must be supplied later through setList.
         */
        fun newInstance(): TennisFilterPlayersFragment {
            return TennisFilterPlayersFragment()
        }
    }
}
