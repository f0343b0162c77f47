/*
 * Callback to run when more items should be loaded.
 */
package com.velmerel.football.navigation.menu.ranking

interface OnLoadMoreListener {
    fun onLoadMore()
}
