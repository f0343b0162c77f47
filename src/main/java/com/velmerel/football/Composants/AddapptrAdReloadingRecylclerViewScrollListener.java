package com.velmerel.football.Composants;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Reloads in-feed banners around the visible rows while scrolling, but only between onResume and
 * onPause.
 */
public class AddapptrAdReloadingRecylclerViewScrollListener extends RecyclerView.OnScrollListener {

    private List<Object> listModels;
    private boolean resumed;

    public AddapptrAdReloadingRecylclerViewScrollListener(List<Object> listModels){
        this.listModels = listModels;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Does nothing before onResume, after onPause, or for a null or empty list.
        if (resumed && listModels != null && !listModels.isEmpty()) {
            // Check every visible cell to check if there is an InFeedBannerHolder with no banner.
            // If there is, reload.
            int firstVisibleItemIndex = 0;
            int lastVisibleItemIndex = 0;
            // The cast assumes a LinearLayoutManager. Without a layout manager both indices stay 0
            // and the loop below never runs.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
            }

            // The find methods return -1 when no item is visible, and then nothing is checked.
            if (firstVisibleItemIndex >= 0 && lastVisibleItemIndex >= 0) {
                // scrolling up or down...
                if (dy < 0) {
                    // scrolling up: also check two cells before the first visible one
                    firstVisibleItemIndex = firstVisibleItemIndex - 2;
                    firstVisibleItemIndex = Math.max(firstVisibleItemIndex, 0);
                } else {
                    // scrolling down: also check two cells after the last visible one
                    lastVisibleItemIndex = lastVisibleItemIndex +2;
                    lastVisibleItemIndex = Math.min(lastVisibleItemIndex, listModels.size());
                }

                // The upper bound is inclusive. The size check guards against indices beyond a
                // list swapped in by setListModels.
                for (int i = firstVisibleItemIndex; i <= lastVisibleItemIndex; i++) {
                    if (i >= listModels.size()) {
                        continue;
                    }

                    // reload in-feed banners that have no banner yet
                    if (listModels.get(i) instanceof AddapptrInFeedBanner && !((AddapptrInFeedBanner) listModels.get(i)).hasBanner()) {
                        ((AddapptrInFeedBanner) listModels.get(i)).reloadBanner();
                    }
                }
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Lets the owner point at a new list without building a new listener.
     */
    public void setListModels(List<Object> listModels) {
        this.listModels = listModels;
    }

    public void onResume(){
        resumed = true;
    }

    public void onPause(){
        resumed = false;
    }
}
