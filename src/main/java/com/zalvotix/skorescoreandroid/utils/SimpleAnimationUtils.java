/*
 * Builds Android Animation objects that change layout params or colors on every frame, so unlike
 * view transforms the surrounding layout reflows while they run. Each factory reads a starting
 * margin, position or measured size when it is called and captures it, so the view must already be
 * measured or laid out; animateExpandHeight measures the view itself. The margin and slide
 * animations cast layout params to RelativeLayout.LayoutParams and so need a RelativeLayout
 * parent. The caller starts the returned animation, and only the blink and slide factories set a
 * duration.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;

public abstract class SimpleAnimationUtils {

    /**
     * Moves the top margin linearly from its value at creation to toMarginTop: going from 100 to
     * 0, it is 50 at t = 0.5.
     */
    public static Animation animateMarginTop(final View view, final int toMarginTop) {
        final int startingMarginTop = ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;

        return new Animation() {
            @Override
            protected void applyTransformation(float interpolationTime, Transformation t) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The (1 - t) weight keeps the starting margin at t = 0 and gives exactly
                // toMarginTop at t = 1.
                layoutParams.topMargin = (int) (toMarginTop + (startingMarginTop - toMarginTop) * (1 - interpolationTime));
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        };
    }

    /**
     * width and height go to View.measure as MeasureSpec values, and height is also set as the
     * final layout height, so the value has to make sense for both uses.
     */
    public static Animation animateExpandHeight(final View view, final int width, final int height) {
        view.measure(width, height);
        final int initialHeight = view.getMeasuredHeight();

        // Shrinking to 1 px before making the view visible keeps it from showing at full height
        // before the first frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        return new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly toward the measured height, then on the last frame sets exactly
                // the requested height so int truncation cannot leave it short.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? height
                        : (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }

            // Returning true tells the framework that this animation changes the view's bounds.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
    }

    /**
     * Uses the last measured height, so the view must already have been measured. It ends at
     * exactly 0 height and leaves visibility unchanged.
     */
    public static Animation animateCollapseHeight(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        return new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? 0
                        : (int) (initialHeight * (1 - interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
    }

    /**
     * Over 5 s, value = 1 - |(10t mod 2) - 1| is a triangle wave with five peaks: t = 0 gives 0, t
     * = 0.1 gives 1, t = 0.2 gives 0, and t = 1 ends at 0. At 1 the background is opaque
     * colorPrimary and the text white. At 0 the background is transparent and the text has the
     * EVENT_LIST_SCORE color.
     */
    public static Animation animateBlinkScoreBackground(final TextView view) {
        final int colorPrimary = ContextCompat.getColor(view.getContext(), R.color.colorPrimary);
        final float[] from = new float[3],
                to = new float[3],
                hsv = new float[3];

        Color.colorToHSV(ContextCompat.getColor(view.getContext(), R.color.EVENT_LIST_SCORE), from);
        Color.colorToHSV(Color.WHITE, to);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float value = 1 - Math.abs((interpolatedTime * 10) % 2 - 1);
                view.setBackgroundColor(Color.argb(
                        (int) (255 * value),
                        Color.red(colorPrimary),
                        Color.green(colorPrimary),
                        Color.blue(colorPrimary)));
                // Blends each HSV component linearly from the score color toward white; hsv is
                // reused on every frame.
                hsv[0] = from[0] + (to[0] - from[0]) * value;
                hsv[1] = from[1] + (to[1] - from[1]) * value;
                hsv[2] = from[2] + (to[2] - from[2]) * value;
                view.setTextColor(Color.HSVToColor(hsv));
            }
        };
        a.setDuration(5000);
        return a;
    }

    /**
     * Moves the top margin from the view's current top to -height, so it ends fully above the
     * parent's top edge. For example, with top 40 and height 20, t = 0.5 gives 40 - 60 * 0.5 = 10,
     * and t = 1 gives -20.
     */
    public static Animation animateSlideOutTop(final TextView view) {
        final int yStartPosition = view.getTop();
        final int height = view.getMeasuredHeight();

        Animation slidetop = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newTopMargin = (int) (yStartPosition - (yStartPosition + height) * interpolatedTime);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = newTopMargin;
                // On the first frame CENTER_VERTICAL is cleared (addRule with 0), otherwise the
                // centering rule would override the margin.
                if (interpolatedTime == 0) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                }
                view.setLayoutParams(params);
            }
        };
        slidetop.setDuration(500);
        return slidetop;
    }

    /**
     * Moves the top margin from its current value to the value that centers the view: a parent 200
     * tall and a view 50 tall give a target of 75. On the last frame it re-adds the
     * CENTER_VERTICAL rule that animateSlideOutTop clears.
     */
    public static Animation animateSlideInToCenter(final TextView view) {
        final int startPosition = ((RelativeLayout.LayoutParams)view.getLayoutParams()).topMargin;
        final int finalPosition = (((ViewGroup)view.getParent()).getMeasuredHeight() - view.getMeasuredHeight()) / 2;

        Animation slideToCenter = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newTopMargin = (int) (finalPosition + (1f - interpolatedTime) * (startPosition - finalPosition));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = newTopMargin;
                if (interpolatedTime == 1) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                view.setLayoutParams(params);
            }
        };
        slideToCenter.setDuration(500);
        return slideToCenter;
    }
}
