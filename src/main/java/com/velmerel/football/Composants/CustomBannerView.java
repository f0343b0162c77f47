/*
 * Frame that hosts the app's banner placement view. getAddapptrBanner empties the inner ad frame
 * and, when the parameters allow ads, moves the placement view into it. removeAddapptrBanner only
 * empties the frame.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Parameters;
import com.intentsoftware.addapptr.AATKit;

public class CustomBannerView extends FrameLayout {

    private FrameLayout mAdFrame;

    public CustomBannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout into this view, so mAdFrame is set before any public method can run.
     */
    private void init() {
        inflate(getContext(), R.layout.custom_banner, this);
        mAdFrame = findViewById(R.id.adFrame);
    }

    public View getAddapptrBanner() {
        mAdFrame.removeAllViews();
        if (Parameters.getInstance().isShowAd()) {
            // The placement view is shared, so it may still sit in another banner frame. A view
            // can have only one parent, and addView would throw if it were not detached first.
            View banner = AATKit.getPlacementView(LiveFootball.getBannerPlacementId());
            // detach the placement view from its previous parent before adding it here
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            mAdFrame.addView(banner, layoutParams);
        }
        // Returned even when ads are off, in which case it is empty.
        return mAdFrame;
    }

    public void removeAddapptrBanner() {
        mAdFrame.removeAllViews();
    }
}
