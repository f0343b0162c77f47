/*
 * Animation that moves a circle's angle from the value it had at construction to a target,
 * requesting a new layout every frame.
 */
package com.zalvotix.skorescoreandroid.components;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAngleAnimation extends Animation {

    private final Circle circle;

    private final float oldAngle;
    private final float newAngle;

    public CircleAngleAnimation(final Circle circle, final float newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle = circle;
    }

    public CircleAngleAnimation(final Circle circle, final int newAngle) {
        this(circle, (float) newAngle);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // Linear in interpolated time: going from 90 to 270, time 0.25 gives 90 + 180 × 0.25 =
        // 135.
        circle.setAngle(oldAngle + ((newAngle - oldAngle) * interpolatedTime));
        circle.requestLayout();
    }

}
