/*
 * Callback interface with a single method for loading more items.
 */
package com.velmerel.football.Navigation.Menu.Ranking;

public interface OnLoadMoreListener {
    void onLoadMore();
}
