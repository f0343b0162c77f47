/*
 * Draws a single player on the pitch as a number badge and a name. Each constructor inflates the
 * same layout and caches its four child views. setPlayer then fills the texts and tints the badge
 * from the line's shirt colours, so it relies on that inflation having already run.
 */
package com.velmerel.football.navigation.card.team.playerlist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor

class CompoFieldPlayer : LinearLayout {
    private var mNumberTV: TextView? = null
    private var mNameTV: TextView? = null
    private var mPlayerInV: View? = null
    private var mPlayerOutV: View? = null

    constructor(context: Context) : super(context) {
        Tracker.log("CompoFieldPlayer")
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        Tracker.log("CompoFieldPlayer")
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        Tracker.log("CompoFieldPlayer")
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        Tracker.log("CompoFieldPlayer")
        init(context)
    }

    /**
     * Inflates straight into this view, which then holds the number, name and in/out markers
     * looked up below.
     */
    private fun init(context: Context) {
        val view: View =
            inflate(context, R.layout.event_detail_compo_field_player, this)
        mNumberTV = view.findViewById(R.id.event_detail_compo_field_player_number)
        mNameTV = view.findViewById(R.id.event_detail_compo_field_player_name)
        mPlayerInV = view.findViewById(R.id.event_detail_compo_field_player_in)
        mPlayerOutV = view.findViewById(R.id.event_detail_compo_field_player_out)
    }

    /**
     * Hides the in and out markers on every call. The name and number are set only when present;
     * otherwise the layout's existing text stays.
     */
    fun setPlayer(compositionPlayerSoccer: CompositionPlayer?, shirtColor: ShirtColor?) {
        mPlayerInV!!.visibility = View.GONE
        mPlayerOutV!!.visibility = View.GONE
        if (compositionPlayerSoccer != null) {
            if (compositionPlayerSoccer.player != null) {
                if (compositionPlayerSoccer.player!!.name != null) {
                    val str: String = compositionPlayerSoccer.player!!.name!!
                    mNameTV!!.text = str
                }
            }
            if (compositionPlayerSoccer.number != null) {
                mNumberTV!!.text = compositionPlayerSoccer.number.toString()
            }
        }
        // If either colour is missing, the badge falls back to white digits on gray and the rest
        // of the method is skipped.
        if (shirtColor?.numberColor == null || shirtColor.shirtColor == null) {
            mNumberTV!!.setTextColor(Color.WHITE)
            // The number view's background must be a LayerDrawable holding a GradientDrawable
            // layer with this id; otherwise the badge keeps its drawn colour.
            val iconLayerDrawable = mNumberTV!!.background as? LayerDrawable
            val gradientDrawable =
                iconLayerDrawable?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
            if (gradientDrawable != null) {
                val settedColor = Color.GRAY
                gradientDrawable.setColor(settedColor)
            }
            return
        }
        val textColor: Int = shirtColor.numberColor!!
        val shirtColorI: Int = shirtColor.shirtColor!!
        // This one pair of number colour and shirt colour is shown with white digits instead of
        // the given number colour. The shirt colour still tints the badge.
        if (textColor == 16187416 && shirtColorI == 16384000) {
            mNumberTV!!.setTextColor(Color.WHITE)
        } else {
            // Colours arrive as ints and pass through ColorUtils.parseColor before they are
            // applied.
            mNumberTV!!.setTextColor(ColorUtils.parseColor(textColor))
        }
        val iconLayerDrawable = mNumberTV!!.background as? LayerDrawable

        val gradientDrawable =
            iconLayerDrawable?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
        if (gradientDrawable != null) {
            gradientDrawable.setColor(ColorUtils.parseColor(shirtColorI))
        }
    }
}
