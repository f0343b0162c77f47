/*
 * Turns a list of WSMatch objects into a two-dimensional pager. Each match becomes a MatchView
 * row, and that view's fragment list supplies the row's columns. The grid pager asks for row
 * counts, column counts and fragments by index, and updateDisplay passes the ambient flag to the
 * first fragment of each row.
 */
package com.velmerel.football;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.wearable.view.FragmentGridPagerAdapter;

import com.velmerel.football.controller.ScoreFragment;
import com.velmerel.football.model.MatchView;
import com.velmerel.football.model.WSMatch;

import java.util.ArrayList;

class CustomGridPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * One entry per row, in the same order as the list given to the constructor.
     */
    private final ArrayList<MatchView> mMatchsList = new ArrayList<>();

    public CustomGridPagerAdapter(final Context ctx, final FragmentManager fm,
                                  final ArrayList<WSMatch> matchsList) {
        super(fm);
        for (int i = 0; i < matchsList.size(); i++) {
            mMatchsList.add(new MatchView(matchsList.get(i)));
        }
    }

    /**
     * Updates the display by passing on the ambient state to the children fragments.
     */
    public void updateDisplay(final boolean isAmbient) {
        // The fragment in column 0 of every row must be a ScoreFragment, or this cast throws.
        for (int i = 0; i < mMatchsList.size(); i++) {
            ((ScoreFragment) mMatchsList.get(i).getFragments().get(0)).updateFragment(isAmbient);
        }
    }

    /**
     * Obtains the UI fragment at the specified position.
     */
    @Override
    public Fragment getFragment(int row, int col) {
        return mMatchsList.get(row).getFragments().get(col);
    }

    @Override
    public int getRowCount() {
        return mMatchsList.size();
    }

    @Override
    public int getColumnCount(int row) {
        return mMatchsList.get(row).getFragments().size();
    }
}
