/*
 * Draws a dimmed overlay over the whole view, with transparent circular holes at given screen
 * points. generate() rebuilds an offscreen bitmap: it fills the bitmap with the overlay colour,
 * then clears one circle per point, and onDraw only copies that bitmap to the screen. Every point
 * mutator regenerates the bitmap and then calls invalidate(), and a size change also regenerates
 * it.
 */
package com.velmerel.football.navigation.card.tutorial

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import java.util.ArrayList

class TutorialOverlay : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap? = null

    private var points: MutableList<Point>? = null

    constructor(context: Context?) : super(context) {
        Tracker.log("TutorialOverlay")
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        Tracker.log("TutorialOverlay")
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        Tracker.log("TutorialOverlay")
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        Tracker.log("TutorialOverlay")
        init()
    }

    private fun init() {
        points = ArrayList()
        // CLEAR mode makes each drawn circle wipe the bitmap's pixels to fully transparent instead
        // of painting colour, which is what cuts the holes.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        generate()
    }

    private fun generate() {
        // Before layout, width and height are zero and createBitmap would throw, so the previous
        // bitmap, possibly null, is kept.
        if (width <= 0 || height <= 0) {
            return
        }
        val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap = newBitmap
        val canvas = Canvas(newBitmap)
        newBitmap.eraseColor(Color.TRANSPARENT)
        canvas.drawColor(ContextCompat.getColor(context, R.color.OVERLAY_BACKGROUND_COLOR))
        val absolutePosition = IntArray(2)
        // Example: with the view's top-left at screen (0, 200), a point at (100, 300) is drawn at
        // (100, 100) inside the view.
        getLocationOnScreen(absolutePosition)
        for (point in points!!) {
            var diffPoint = point
            // Points are in screen coordinates; convert them to this view's coordinates
            diffPoint = Point(diffPoint.x - absolutePosition[0], diffPoint.y - absolutePosition[1])
            canvas.drawCircle(
                diffPoint.x.toFloat(),
                diffPoint.y.toFloat(),
                resources.getDimension(R.dimen.tutorial_circle_radius),
                paint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap == null) {
            generate()
        }

        canvas.drawBitmap(bitmap!!, 0f, 0f, null)
    }

    fun addPoint(point: Point) {
        points!!.add(point)
        generate()
        invalidate()
    }

    fun removePoint(point: Point) {
        points!!.remove(point)
        generate()
        invalidate()
    }

    fun removeAllPoints() {
        points!!.clear()
        generate()
        invalidate()
    }

    /**
     * The list reference itself is stored, not copied, so later addPoint and removePoint calls
     * change the caller's list too.
     */
    fun setPoints(points: MutableList<Point>?) {
        this.points = points
        generate()
        invalidate()
    }
}
