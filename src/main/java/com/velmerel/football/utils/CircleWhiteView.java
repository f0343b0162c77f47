/*
 * Draws a filled pie slice that sweeps clockwise from twelve o'clock over a full circle, its size
 * following the percentage given to setPercentage. init prepares both paints and a reusable bounds
 * rectangle once per instance, and onDraw redraws from the current fraction whenever the view is
 * invalidated.
 */
package com.velmerel.football.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleWhiteView extends View {
    private Paint paint;
    private Paint bgpaint;
    private RectF rect;
    /**
     * Kept as a fraction of a full turn, 0 to 1 for inputs of 0 to 100; nothing clamps it.
     */
    private float percentage = 0f;

    public CircleWhiteView(Context context) {
        super(context);
        init();
    }

    public CircleWhiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleWhiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.paint = new Paint();
        paint.setColor(0xffFFFFFF);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        this.bgpaint = new Paint();
        bgpaint.setColor(0xffFFFFFF);
        bgpaint.setAntiAlias(true);
        bgpaint.setStyle(Paint.Style.STROKE);

        this.rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are a square taken from the width alone, so the height plays no part and the
        // circle's diameter equals the width.
        int size = getWidth();
        rect.set(0, 0, 0 + size, 0 + size);
        // The full background ring is drawn first so the progress arc paints over it. -90 degrees
        // is twelve o'clock.
        canvas.drawArc(rect, -90, 360, true, bgpaint);
        if (percentage != 0) {
            canvas.drawArc(rect, -90, 360 * percentage, true, paint);
        }
    }

    public void setPercentage(final float perc) {
        // Dividing by 100 turns, e.g., 25 into 0.25, a 90 degree sweep; invalidate schedules
        // onDraw to show it.
        percentage = perc / 100f;
        invalidate();
    }
}
