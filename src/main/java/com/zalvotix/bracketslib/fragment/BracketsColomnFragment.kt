/*
 * Shows one round's matches as a vertical list of BracketsCellAdapter cells. getInstance packs the
 * column data, its position, the previous column's size and the two colours into the arguments;
 * onCreate reads them back, copies the events and gives each one the same starting height;
 * onViewCreated then builds the adapter from that list and the listeners set on the fragment.
 * expandHeight and shrinkView later rewrite every event's height and hand the list to the adapter
 * again. The listeners are plain fields, so they must be set before onViewCreated to reach the
 * adapter.
 */
package com.zalvotix.bracketslib.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.bracketslib.EventListener
import com.zalvotix.bracketslib.R
import com.zalvotix.bracketslib.TeamListener
import com.zalvotix.bracketslib.adapter.BracketsCellAdapter
import com.zalvotix.bracketslib.model.ColumnData
import com.zalvotix.bracketslib.model.EventData

/**
 * One column of the bracket: the matches of one round, one cell each. The cells of a column that
 * has fewer matches than the column before it start twice as tall, so each lines up with the pair
 * of matches it follows.
 */
class BracketsColomnFragment : Fragment(R.layout.fragment_brackets_colomn) {

    /**
     * The column's position in the pager; 0 marks the first round, whose cells are never doubled.
     */
    var sectionNumber = 0
    /**
     * Event count of the column before this one; for the first column the pager adapter passes
     * this column's own count.
     */
    var previousBracketSize = 0
    var currentBracketSize = 0
    /**
     * This fragment's own list of the column's events, whose height fields it sets on creation and
     * on every resize.
     */
    var colomnList: ArrayList<EventData>? = null

    /**
     * Set by BracketsSectionAdapter right after getInstance, and read only when onViewCreated
     * builds the cell adapter.
     */
    var teamListener: TeamListener? = null
    var eventListener: EventListener? = null

    /**
     * Null until onViewCreated, so a resize before then changes the stored heights without
     * refreshing any cell.
     */
    private var adapter: BracketsCellAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getParcelable may give null; the events then fall back to an empty list, giving a column
        // with no cells.
        val columnData = requireArguments().getParcelable<ColumnData>(COLUMN_DATA_ARG)
        sectionNumber = requireArguments().getInt(SECTION_NUMBER_ARG)
        previousBracketSize = requireArguments().getInt(PREVIOUS_BRACKET_SIZE_ARG)
        colomnList = ArrayList(columnData?.events ?: emptyList())
        currentBracketSize = colomnList!!.size

        // Any change in count, smaller or larger, doubles the cells. Example: a first column of 8
        // and a second of 4 give the second column 262 dp cells, twice the 131 dp of the first; a
        // column with the same count as the one before, and the first column whatever its size,
        // gets 131 dp.
        val height = if (sectionNumber > 0 && currentBracketSize != previousBracketSize) dpToPx(262) else dpToPx(131)
        for (eventData in colomnList!!) {
            eventData.height = height
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // colomnList was filled in onCreate, which always runs before onViewCreated, so the !!
        // holds here.
        adapter = BracketsCellAdapter(this, requireContext(), colomnList!!, teamListener, eventListener)
        // The colours are read from the arguments each time rather than kept in fields.
        adapter!!.setBracketColor(requireArguments().getInt(BRACKET_COLOR_ARG))
        adapter!!.setTextColor(requireArguments().getInt(TEXT_COLOR_ARG))
        val recyclerView = view.findViewById<View>(R.id.rv_brackets_colomn) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * expandHeight and shrinkView do the same thing, setting the given height on every cell; the
     * caller chooses which height to pass.
     */
    fun expandHeight(height: Int) {
        setHeight(height)
    }

    fun shrinkView(height: Int) {
        setHeight(height)
    }

    /**
     * Does nothing before onCreate has filled colomnList.
     */
    private fun setHeight(height: Int) {
        colomnList?.let {
            for (eventData in it) {
                eventData.height = height
            }
            // The same list goes back to the adapter once its heights have changed.
            adapter?.setList(it)
        }
    }

    /**
     * Same scale as the host's dpToPx, so the heights it compares match these.
     */
    private fun dpToPx(dp: Int): Int {
        // Scales by xdpi, the screen's physical horizontal dots per inch, over 160 instead of the
        // logical density; on a 320 xdpi screen 131 dp becomes 262 px.
        return Math.round(dp * (resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    companion object {
        private const val COLUMN_DATA_ARG = "columnData"
        private const val SECTION_NUMBER_ARG = "sectionNumber"
        private const val PREVIOUS_BRACKET_SIZE_ARG = "previousBracketSize"
        private const val BRACKET_COLOR_ARG = "bracketColor"
        private const val TEXT_COLOR_ARG = "textColor"

        /**
         * Every value goes into the arguments Bundle, so onCreate and onViewCreated can read it
         * back with requireArguments.
         */
        fun getInstance(columnData: ColumnData, sectionNumber: Int, previousBracketSize: Int, bracketColor: Int, textColor: Int): BracketsColomnFragment {
            val fragment = BracketsColomnFragment()
            val arguments = Bundle()
            arguments.putParcelable(COLUMN_DATA_ARG, columnData)
            arguments.putInt(SECTION_NUMBER_ARG, sectionNumber)
            arguments.putInt(PREVIOUS_BRACKET_SIZE_ARG, previousBracketSize)
            arguments.putInt(BRACKET_COLOR_ARG, bracketColor)
            arguments.putInt(TEXT_COLOR_ARG, textColor)
            fragment.arguments = arguments
            return fragment
        }
    }
}
