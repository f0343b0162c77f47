/*
 * Stand-in for android.support.wearable.view.FragmentGridPagerAdapter (the Wear support library is not served),
 * written for this project from its callers: rows of pages, each page a Fragment, that GridViewPager shows through
 * the adapter's FragmentManager.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentGridPagerAdapter {
    final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int col);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);
}
