/*
 * ViewPager whose swiping can be turned off and whose touch handling never lets an exception
 * escape.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CustomViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With paging disabled, the short-circuit skips the pager entirely and returns false,
            // leaving the event to children or parents.
            return this.isPagingEnabled && super.onTouchEvent(event);
        }catch (Exception e){
            // Any exception is logged and sent to Crashlytics as non-fatal, and the event is
            // reported as unhandled.
            Log.e("ZALVOTIX", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Same rule for interception: with paging disabled, the pager never steals a gesture
            // from child views.
            return this.isPagingEnabled && super.onInterceptTouchEvent(event);
        }catch (Exception e){
            Log.e("ZALVOTIX", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

}
