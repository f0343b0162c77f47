/*
 * Reloads in-feed banners as the user scrolls a list that uses a LinearLayoutManager. It scans the
 * visible item range, widened by two items in the scroll direction. It asks each
 * AddapptrInFeedBanner without a loaded banner to reload. Work happens only between onResume and
 * onPause. setListModels swaps the list the indices are read from, so that list must follow the
 * adapter's order.
 */
package com.velmerel.football.components

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class AddapptrAdReloadingRecylclerViewScrollListener(private var listModels: List<Any>?) : RecyclerView.OnScrollListener() {

    /**
     * Starts false, so nothing is reloaded until onResume is called.
     */
    private var resumed = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        if (resumed) {
            if (listModels == null || listModels!!.isEmpty()) {
                super.onScrolled(recyclerView, dx, dy)
                return
            }

            // A null layout manager leaves both indices at 0, so only index 0 and the items
            // reached by the widening below are checked.
            val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?

            // getting first and last visible item indices
            var firstVisibleItem = 0
            var lastVisibleItem = 0
            if (mLayoutManager != null) {
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
            }

            // findFirstVisibleItemPosition and findLastVisibleItemPosition return
            // RecyclerView.NO_POSITION (-1) when nothing is shown.
            if (firstVisibleItem < 0 || lastVisibleItem < 0) {
                // no visible items, lets skip that
                super.onScrolled(recyclerView, dx, dy)
                return
            }

            // Example: with items 5..8 visible in a list of 10, scrolling down checks 5..10 and
            // scrolling up checks 3..8. A dy of 0 counts as scrolling down.
            if (dy < 0) {
                // scrolling up - also check the two items above
                firstVisibleItem = max(firstVisibleItem - 2, 0)
            } else {
                // scrolling down - also check the two items below
                lastVisibleItem = min(lastVisibleItem + 2, listModels!!.size)
            }

            // The upper bound is inclusive.
            for (i in firstVisibleItem..lastVisibleItem) {
                // The cap above can reach size, one past the last index, so the i < size check
                // keeps the access in range. Only banners still missing a layout are reloaded.
                if (i < listModels!!.size && listModels!![i] is AddapptrInFeedBanner && !(listModels!![i] as AddapptrInFeedBanner).hasBanner()) {
                    (listModels!![i] as AddapptrInFeedBanner).reloadBanner()
                }
            }

        }
        super.onScrolled(recyclerView, dx, dy)
    }

    fun onPause() {
        resumed = false
    }

    fun onResume() {
        resumed = true
    }

    fun setListModels(listModels: List<Any>?) {
        this.listModels = listModels
    }
}
