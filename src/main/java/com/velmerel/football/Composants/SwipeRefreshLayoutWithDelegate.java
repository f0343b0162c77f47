/*
 * Swipe-refresh layout whose check for whether the child can still scroll up can be handed to a
 * delegate. While that check is true, the pull-to-refresh gesture is blocked.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutWithDelegate extends SwipeRefreshLayout {

    /**
     * While null, the default check of SwipeRefreshLayout applies; setting null again restores it.
     */
    private CanChildScrollUpDelegate mCanChildScrollUpDelegate;

    public SwipeRefreshLayoutWithDelegate(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshLayoutWithDelegate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanChildScrollUpDelegate(CanChildScrollUpDelegate canChildScrollUpDelegate) {
        mCanChildScrollUpDelegate = canChildScrollUpDelegate;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mCanChildScrollUpDelegate != null) {
            return mCanChildScrollUpDelegate.canChildScrollUp();
        } else {
            return super.canChildScrollUp();
        }
    }

    /**
     * Return true while the content is not at its top, so a downward pull scrolls it instead of
     * starting a refresh.
     */
    public interface CanChildScrollUpDelegate {
        boolean canChildScrollUp();
    }
}
