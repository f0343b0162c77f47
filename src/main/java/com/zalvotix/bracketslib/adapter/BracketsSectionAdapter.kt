package com.zalvotix.bracketslib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zalvotix.bracketslib.EventListener
import com.zalvotix.bracketslib.TeamListener
import com.zalvotix.bracketslib.fragment.BracketsColomnFragment
import com.zalvotix.bracketslib.model.ColumnData

/**
 * One page per column (round). Each page is a BracketsColomnFragment that also gets the size of
 * the column before it, so it knows whether its cells must stand twice as tall.
 */
class BracketsSectionAdapter(fragmentManager: FragmentManager, private val sectionList: ArrayList<ColumnData>, private val bracketColor: Int, private val textColor: Int, private val teamListener: TeamListener?, private val eventListener: EventListener?) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The first column has no previous one and counts as its own.
        val previousBracketSize = sectionList[if (position > 0) position - 1 else 0].events?.size ?: 0
        val fragment = BracketsColomnFragment.getInstance(sectionList[position], position, previousBracketSize, bracketColor, textColor)
        fragment.teamListener = teamListener
        fragment.eventListener = eventListener
        return fragment
    }

    override fun getCount(): Int {
        return sectionList.size
    }
}
