package com.zalvotix.skorescoreandroid.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from twelve o'clock over its angle, in degrees. setParameters gives the
 * stroke width and the ring's bounds in dp and its colours.
 */
public class Circle extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mHasBackground;
    private float mAngle;

    public Circle(Context context) {
        super(context);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the filled arc is drawn, in color.
     */
    public void setParameters(float strokeWidth, float left, float top, float right, float bottom, int color) {
        float density = getResources().getDisplayMetrics().density;
        mRect.set(left * density, top * density, right * density, bottom * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth * density);
        mPaint.setColor(color);
        mHasBackground = false;
        invalidate();
    }

    /**
     * The whole ring is drawn in backgroundColor, and the filled arc over it in color.
     */
    public void setParameters(float strokeWidth, float left, float top, float right, float bottom, int backgroundColor, int color) {
        setParameters(strokeWidth, left, top, right, bottom, color);
        mBackgroundPaint.set(mPaint);
        mBackgroundPaint.setColor(backgroundColor);
        mHasBackground = true;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasBackground) {
            canvas.drawArc(mRect, -90, 360, false, mBackgroundPaint);
        }
        canvas.drawArc(mRect, -90, mAngle, false, mPaint);
    }
}
