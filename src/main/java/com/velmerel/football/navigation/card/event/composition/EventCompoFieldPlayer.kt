/*
 * Shows one player on the line-up pitch as a shirt badge with a number, a name, substitution
 * arrows and card icons. Any constructor inflates the badge layout and caches its child views in
 * the fields. setPlayer then resets every indicator and fills the text and icons from a
 * CompositionPlayer. It also tints the number's layered background from the ShirtColor, falling
 * back to a white number on gray when colors are missing.
 */
package com.velmerel.football.navigation.card.event.composition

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

internal class EventCompoFieldPlayer : LinearLayout {

    /**
     * These views stay null in the layout editor. setPlayer dereferences them with !!, so it needs
     * the view to have been built outside edit mode.
     */
    private var mNumberTV: TextView? = null
    private var mNameTV: TextView? = null
    private var mPlayerInV: View? = null
    private var mPlayerOutV: View? = null
    private var mYellowCard: View? = null
    private var mRedCard: View? = null
    private var mDoubleYellowCard: View? = null


    constructor(context: Context) : super(context) {
        Tracker.log("EventCompoFieldPlayer")
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        Tracker.log("EventCompoFieldPlayer")
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        Tracker.log("EventCompoFieldPlayer")
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        Tracker.log("EventCompoFieldPlayer")
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.event_detail_compo_field_player, this)

        // In the layout editor only the inflated layout is shown, and the view lookups are
        // skipped.
        if (!this.isInEditMode) {
            mNumberTV = findViewById<TextView>(R.id.event_detail_compo_field_player_number)
            mNameTV = findViewById<TextView>(R.id.event_detail_compo_field_player_name)
            mPlayerInV = findViewById(R.id.event_detail_compo_field_player_in)
            mPlayerOutV = findViewById(R.id.event_detail_compo_field_player_out)
            mYellowCard = findViewById(R.id.event_detail_compo_field_player_yellow_card)
            mRedCard = findViewById(R.id.event_detail_compo_field_player_red_card)
            mDoubleYellowCard = findViewById(R.id.event_detail_compo_field_player_double_yellow_card)
        }
    }

    fun setPlayer(compositionPlayerSoccer: CompositionPlayer?, shirtColor: ShirtColor?)
    {
        // Every indicator is hidden first so that a view bound again does not keep icons from an
        // earlier player; only the branches below turn them back on.
        mPlayerInV!!.visibility = View.GONE
        mPlayerOutV!!.visibility = View.GONE
        mYellowCard!!.visibility = View.GONE
        mRedCard!!.visibility = View.GONE
        mDoubleYellowCard!!.visibility = View.GONE


        if (compositionPlayerSoccer != null) {
            // Name and number are set only when present, so an absent value leaves whatever text
            // the view already had.
            if (compositionPlayerSoccer.player != null && compositionPlayerSoccer.player!!.name != null) {
                mNameTV!!.text = compositionPlayerSoccer.player!!.name
            }
            if (compositionPlayerSoccer.number != null) {
                mNumberTV!!.text = Integer.toString(compositionPlayerSoccer.number!!)
            }
            // IN and OUT are exclusive: a player gets at most one movement arrow, and any other
            // movement shows none.
            if (compositionPlayerSoccer.movement === CompositionPlayer.Movement.IN) {
                mPlayerInV!!.visibility = View.VISIBLE
            } else if (compositionPlayerSoccer.movement === CompositionPlayer.Movement.OUT) {
                mPlayerOutV!!.visibility = View.VISIBLE
            }
            // Whether a card is shown depends on card_2 being set, while the icon chosen comes
            // from card; a value outside the three handled ones shows no icon.
            if (compositionPlayerSoccer.card_2 != null) {
                val card = compositionPlayerSoccer.card
                when (card) {
                    CompositionPlayer.Card.YELLOW -> mYellowCard!!.visibility = View.VISIBLE
                    CompositionPlayer.Card.RED -> mRedCard!!.visibility = View.VISIBLE
                    CompositionPlayer.Card.DOUBLE_YELLOW -> mDoubleYellowCard!!.visibility = View.VISIBLE
                    else -> {
                    }
                }
            }
        }

        val density = context.resources.displayMetrics.density

        // The shirt tint needs both the number color and the shirt color. If either is missing,
        // the else branch uses a white number on a gray background and leaves the stroke
        // unchanged.
        if (shirtColor?.numberColor != null && shirtColor.shirtColor != null) {
            val numberColor = shirtColor.numberColor
            // red number on a red shirt: use white text instead
            if (numberColor == 16187416 && shirtColor.shirtColor == 16384000) {
                mNumberTV!!.setTextColor(Color.WHITE)
            } else {
                mNumberTV!!.setTextColor(ColorUtils.parseColor(shirtColor.numberColor!!))
            }
            // The number's background is expected to be a LayerDrawable with background and stroke
            // layers. If it is not, the safe casts yield null and the tinting steps are skipped.
            val layer = mNumberTV!!.background as? LayerDrawable
            val shape = layer?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
            shape?.setColor(ColorUtils.parseColor(shirtColor.shirtColor!!))
            if (shirtColor.verticalStripes != null) {
                val strokeShape = layer?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                // The stroke is one pixel times the density cut to an integer; for example,
                // density 2.75 gives 2 px. It uses the vertical-stripes color when present,
                // otherwise white.
                strokeShape?.setStroke(1 * density.toInt(), ColorUtils.parseColor(shirtColor.verticalStripes!!))
            } else {
                val strokeShape = layer?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                strokeShape?.setStroke(1 * density.toInt(), Color.WHITE)
            }
        } else {
            mNumberTV!!.setTextColor(Color.WHITE)
            val layer = mNumberTV!!.background as? LayerDrawable
            val shape = layer?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
            shape?.setColor(Color.GRAY)
        }
    }
}
