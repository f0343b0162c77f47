/*
 * LinearLayout that arranges added children into a grid. Each row is an inner LinearLayout tagged
 * LINEAR_TAG, holding nbColumns equal-weight FrameLayouts tagged FRAME_TAG. Each child goes into
 * the first empty frame, scanning rows in order. When every frame is full, a new row is created.
 * With a horizontal orientation, the rows become vertical columns stacked side by side.
 */
package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.velmerel.football.R

class SimpleGridLayout : LinearLayout {

	companion object {
		private const val LINEAR_TAG = "LINEAR_TAG"
		private const val FRAME_TAG = "FRAME_TAG"
	}

	/**
	 * Column count, read from the styleable attributes. The context-only constructor skips that
	 * read and keeps 1.
	 */
	private var nbColumns = 1

	constructor(context: Context) : super (context)

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		getAttributes(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		getAttributes(context, attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		getAttributes(context, attrs)
	}

	private fun getAttributes(context : Context, attrs: AttributeSet?) {
		val a = context.obtainStyledAttributes(attrs, R.styleable.SimpleGridLayout)
		// Reads index 0 of the SimpleGridLayout styleable array; the current value is the fallback
		// when the attribute is absent.
		nbColumns = a.getInt(0, nbColumns)
		a.recycle()
	}

	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		//Check if it's already the LINEAR_TAG (itself adding new view)
		if (LINEAR_TAG == child.tag) {
			super.addView(child, index, params)
			return
		}
		//Check if one child is ready of this linear layout
		var parentFrame: FrameLayout? = null
		var idx = 0
		// Stops at the first frame that is tagged and still empty. Untagged children and full
		// frames are skipped.
		while (idx < childCount && parentFrame == null) {
			val lin = getChildAt(idx)
			if (LINEAR_TAG == lin.tag) {
				lin as LinearLayout
				var jdx = 0
				while (jdx < lin.childCount && parentFrame == null) {
					parentFrame = lin.getChildAt(jdx) as? FrameLayout
					if (FRAME_TAG != parentFrame?.tag) {
						parentFrame = null
					}
					if (parentFrame != null) {
						if (parentFrame.childCount > 0) {
							parentFrame = null
						}
					}
					jdx++
				}
			}
			idx++
		}
		//if not creates
		if (parentFrame == null) {
			val linearLayout = LinearLayout(context)
			if (orientation == VERTICAL) {
				linearLayout.layoutParams = LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
				)
			} else {
				linearLayout.layoutParams = LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT
				)
				linearLayout.orientation = VERTICAL
			}
			linearLayout.tag = LINEAR_TAG
			addView(linearLayout)
			for (idx in 0 until nbColumns) {
				val frame = FrameLayout(context)
				frame.tag = FRAME_TAG
				if (orientation == VERTICAL) {
					frame.layoutParams = LinearLayout.LayoutParams(
						0, LayoutParams.MATCH_PARENT, 1f
					)
				} else {
					frame.layoutParams = LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 0, 1f
					)
				}
				linearLayout.addView(frame)
				if (idx == 0) {
					parentFrame = frame
				}
			}
		}
		// The child goes in alone; the index and layout params passed to addView are not applied
		// to it.
		parentFrame!!.addView(child)
	}

}
