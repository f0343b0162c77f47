package com.velmerel.football.navigation.card.event.stat

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsBookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    // widget VDNs
    private var mVDNs: MutableList<TextView>? = null
    // Container for the odds list
    private var mOddsContainer: LinearLayout? = null
    // Bookmaker used for the bonus and odds display
    private var mBookmaker: Bookmaker? = null
    // sport id
    private var mSportId: Int = 0
    // event
    private var mEvent: Event? = null

    private fun showOdds(): Boolean {

        val oddsCategory = if (mEvent != null && mEvent!!.oddsCategory != null && mEvent!!.oddsCategory!!.oddsTypeList != null) mEvent!!.oddsCategory!!.oddsTypeList else null
        var bookmaker1: OddsBookmaker? = null
        var bookmaker2: OddsBookmaker? = null
        var bookmakerX: OddsBookmaker? = null
        if (oddsCategory != null) {
            for (oddsType in oddsCategory) {
                if (oddsType.oddsBookmakerList != null && oddsType.oddsBookmakerList!!.isNotEmpty()) {
                    // Only the first bookmaker of each type is kept, and a later type entry with
                    // the same code replaces an earlier one.
                    oddsType.type?.let {
                        when (it) {
                            "1" -> bookmaker1 = oddsType.oddsBookmakerList!![0]
                            "N" -> bookmakerX = oddsType.oddsBookmakerList!![0]
                            "2" -> bookmaker2 = oddsType.oddsBookmakerList!![0]
                        }
                    }
                }
            }
        }

        // Without any of these odds, the container is given the bookmaker list or a bonus instead,
        // and false is returned.
        if (bookmaker1 == null && bookmakerX == null && bookmaker2 == null) {
            if (Parameters.instance.isShowAd) {
                // The list view needs at least two bookmakers, otherwise nothing is shown.
                if (Parameters.instance.isMoreBookmakersInMatch && Parameters.instance.bookmakersList!!.size > 1) {
                    val eventBookmakers = EventBookmakers(activity)
                    eventBookmakers.display(Parameters.instance.bookmakersList!!)
                    if (mOddsContainer != null) {
                        mOddsContainer!!.removeAllViews()
                        mOddsContainer!!.addView(eventBookmakers)
                    }
                } else if (!Parameters.instance.isMoreBookmakersInMatch) {
                    showBonus(mBookmaker, true)}
            }
            return false
        }
        if (activity != null && mOddsContainer != null) {
            if (Parameters.instance.isMoreBookmakersInMatch) {
                val l: MutableList<BookmakerWithOdds> = ArrayList()
                if (Parameters.instance.bookmakersList != null)
                    // at most the first three bookmakers
                    for (b in 0 until minOf(3, Parameters.instance.bookmakersList!!.size)) {
                        Parameters.instance.bookmakersList!![b]?.let { l.add(BookmakerWithOdds(it)) }
                    }
                for (b in l) {
                    // Only the first subcategory of the first odds category is searched for
                    // per-bookmaker odds.
                    if (mEvent!!.oddsCategoryList != null && mEvent!!.oddsCategoryList!!.isNotEmpty() && mEvent!!.oddsCategoryList!![0].subCategoryList != null && mEvent!!.oddsCategoryList!![0].subCategoryList!!.isNotEmpty() && mEvent!!.oddsCategoryList!![0].subCategoryList!![0].oddsTypeList != null) {
                        for (oddsType in mEvent!!.oddsCategoryList!![0].subCategoryList!![0].oddsTypeList!!) {
                            if (oddsType.oddsBookmakerList != null) {
                                oddsType.type?.let {
                                    when (it) {
                                        "1" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            // Odds are matched by bookmaker id. If several entries
                                            // share the id, the last one wins.
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.odd1 = oddsBookmaker.value!!
                                        "2" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.odd2 = oddsBookmaker.value!!
                                        "X" -> for (oddsBookmaker in oddsType.oddsBookmakerList!!)
                                            if (b.bookmaker!!.id == oddsBookmaker.bookmaker) b.oddX = oddsBookmaker.value!!
                                    }
                                }
                            }
                        }
                    }
                }
                val b: MutableList<BookmakerWithOdds> = ArrayList()
                // A value of 0f means no home or away odd was matched for that bookmaker, so it is
                // left out of the comparison.
                for (b1 in l) if (b1.odd1 != 0f && b1.odd2 != 0f) b.add(b1)
                // The list holds at most three bookmakers, so this comparison view is built only
                // when all three have both odds.
                if (b.size > 2) {
                    val eventOddsBookmakers = EventOddsBookmakers(activity)
                    eventOddsBookmakers.setBookmaker(b[0], EventOddsBookmakers.BookmakerId.BOOKMAKER1)
                    eventOddsBookmakers.setBookmaker(b[1], EventOddsBookmakers.BookmakerId.BOOKMAKER2)
                    if (b.size >= 3) eventOddsBookmakers.setBookmaker(b[2], EventOddsBookmakers.BookmakerId.BOOKMAKER3)
                    eventOddsBookmakers.compareOdds()
                    mOddsContainer!!.removeAllViews()
                    mOddsContainer!!.addView(eventOddsBookmakers)
                } else if (Parameters.instance.bookmakersList!!.size > 1) {
                    val eventBookmakers = EventBookmakers(activity)
                    eventBookmakers.display(Parameters.instance.bookmakersList!!)
                    mOddsContainer!!.removeAllViews()
                    mOddsContainer!!.addView(eventBookmakers)
                }
            } else {
                val eventStatOdds = EventStatOdds(activity, mBookmaker, bookmaker1, bookmakerX, bookmaker2, mSportId)
                mOddsContainer!!.removeAllViews()
                mOddsContainer!!.addView(eventStatOdds)
            }
        }

        // The bonus is a fallback used only when no odds view was added, for example when fewer
        // than three bookmakers qualified and the list has one entry or none.
        if (Parameters.instance.isShowAd && mOddsContainer != null && mOddsContainer!!.childCount == 0) showBonus(Parameters.instance.getBookmakerById(bookmaker1!!.bookmaker!!), false)
        // True means odds were found, even if the container ended up unchanged.
        return true
    }

    /**
     * Slots 0-5 are home and 6-11 are away. A pos above 5 is ignored so the away offset stays
     * inside twelve slots.
     */
    private fun makeVDNList(pos: Int, value: String, is_home: Boolean) {
        if (mVDNs == null) return
        else if (pos > 5) return

        // Any letter outside V/N/D, in either case, leaves the slot text empty.
        var vdn: String? = ""
        when (value) {
            "V" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_VICTORY)
            "N" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DRAW)
            "D" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT)
            "v" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_VICTORY)
            "n" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DRAW)
            "d" -> vdn = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT)
        }
        // away entries follow the six home entries
        if (is_home) {
            mVDNs!![pos].text = vdn
            setFormBackground(makeColorForVDN(value), pos)
        } else {
            mVDNs!![pos + 6].text = vdn
            setFormBackground(makeColorForVDN(value), pos + 6)
        }
    }

    private fun makeColorForVDN(v: String): Int {
        // The colour check trims whitespace and ignores case, so " v " gets colorLive even though
        // its text stays empty. Unknown values fall back to white.
        return if (v.trim { it <= ' ' }.equals("V", ignoreCase = true))
            R.color.colorLive
        else if (v.trim { it <= ' ' }.equals("N", ignoreCase = true))
            R.color.colorDraw
        else if (v.trim { it <= ' ' }.equals("D", ignoreCase = true))
            R.color.colorRedDark
        else
            android.R.color.white
    }
}
