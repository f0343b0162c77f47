/*
 * Stand-in for android.support.wearable.view.GridViewPager (the Wear support library is not served), written for
 * this project from its callers: shows one page of its FragmentGridPagerAdapter at a time; a horizontal swipe moves
 * to the next or previous column of the row, a vertical swipe to the first page of the next or previous row. The
 * page-change listener and the DotsPageIndicator hear of each page shown. No animation.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels,
                            int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private FragmentGridPagerAdapter adapter;
    private OnPageChangeListener listener;
    DotsPageIndicator indicator;
    private Fragment shown;
    private int row;
    private int column;
    private final GestureDetector swipes;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setCurrentItem(row, column + (velocityX < 0 ? 1 : -1), false);
                } else {
                    setCurrentItem(row + (velocityY < 0 ? 1 : -1), 0, false);
                }
                return true;
            }
        });
    }

    /** Shows the first page of the new adapter; none when it has no page. */
    public void setAdapter(FragmentGridPagerAdapter adapter) {
        if (shown != null && adapter.getRowCount() == 0) {
            this.adapter.fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss();
            shown = null;
            if (indicator != null) {
                indicator.show(0, 0);
            }
        }
        this.adapter = adapter;
        setCurrentItem(0, 0, false);
    }

    public FragmentGridPagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at row, column when the adapter has it; else stays where it is. */
    public void setCurrentItem(int row, int column, boolean smoothScroll) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0
                || column >= adapter.getColumnCount(row)) {
            return;
        }
        shown = adapter.getFragment(row, column);
        adapter.fragmentManager.beginTransaction().replace(getId(), shown).commitAllowingStateLoss();
        this.row = row;
        this.column = column;
        if (indicator != null) {
            indicator.show(column, adapter.getColumnCount(row));
        }
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // the pager keeps every touch on it, so that it sees whole swipes; its pages still get them
        swipes.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
