/*
 * Builds one row view per lineup player for a home or away list, picking a mirrored layout by
 * side. Each getView call inflates a fresh row, then fills it in order: the movement minute, the
 * shirt-number badge colours, the click handler, the name with an optional card icon, the
 * substitute line, the number text and the status icon. Badge colours come from the goalkeeper or
 * outfield ShirtColor depending on the player's role, with a white-on-gray fallback. Clicks are
 * handed to the fragment's PlayerClick listener.
 */
package com.velmerel.football.navigation.card.event.composition

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer.Card
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer.Movement
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor

/**
 * Adapter over a fixed player list; context must be non-null because it is unwrapped when passed
 * to ArrayAdapter. shirtColor styles outfield players and shirtGoalColor styles the goalkeeper;
 * either may be null, which selects the gray default badge.
 */
class EventCompoPlayerAdapter(
    context: Context?,
    resource: Int,
    private val list: List<CompositionPlayer>,
    private val type: Type,
    private val shirtColor: ShirtColor?,
    private val shirtGoalColor: ShirtColor?,
    private val listener: EventCompoFragment.PlayerClick?
) : ArrayAdapter<CompositionPlayer>(context!!, resource, list) {

    /**
     * Selects the row layout and which side of the name the card icon and its padding go on, so
     * home rows read left to right and away rows mirror them.
     */
    enum class Type {
        HOME, AWAY
    }

    init {
        Tracker.log("EventCompoPlayerAdapter")
    }

    /**
     * Reads convertView but then replaces it with a freshly inflated layout for the row's side. If
     * the inflater can't be obtained, the view is returned as it was passed in.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (inflater != null) {

            if (type == Type.HOME) {
                view = inflater.inflate(
                    R.layout.event_detail_compo_cell_player_home,
                    null
                )
            } else if (type == Type.AWAY) {
                view = inflater.inflate(
                    R.layout.event_detail_compo_cell_player_away,
                    null
                )
            }

            // All child views are looked up by id in the inflated row, so both home and away
            // layouts must define every one of these ids.
            val icon = view!!.findViewById<ImageView>(
                R.id.event_detail_compo_cell_player_icon
            )
            val number = view.findViewById<TextView>(
                R.id.event_detail_compo_cell_player_number
            )
            val name = view.findViewById<TextView>(
                R.id.event_detail_compo_cell_player_name
            )
            val movementMinute = view.findViewById<TextView>(
                R.id.event_detail_compo_cell_player_movement_minute
            )
            val subName = view.findViewById<TextView>(
                R.id.event_detail_compo_cell_substitute_player_name
            )
            val subIcon = view.findViewById<View>(
                R.id.event_detail_compo_cell_substitute_player_icon
            )
            val compoPlayer = list[position]

            // MINUTE
            if (compoPlayer.movementMinute != null) {
                // Appends a prime mark to the minute, e.g. 67 shows as "67'". When the minute is
                // null the field keeps its layout text.
                movementMinute.text = compoPlayer.movementMinute.toString() + "'"
            }

            // SHIRT COLOR
            val scale = context.resources.displayMetrics.density
            // Any exception while resolving or applying colours is caught below, so a bad colour
            // value degrades to the default badge instead of failing the row.
            try {
                // Goalkeeper detection compares the role with a localized string resource, so the
                // role value must match that resource text exactly.
                if (compoPlayer.role != null && compoPlayer.role == context.resources.getString(
                        R.string.GOALKEEPER
                    )
                ) {
                    if (shirtGoalColor?.numberColor != null && shirtGoalColor.shirtColor != null) {
                        // This one exact pair of number and shirt values forces white number text
                        // instead of the parsed number colour.
                        if (shirtGoalColor.numberColor == 0xF70018 && shirtGoalColor.shirtColor == 0xFA0000) {
                            number!!.setTextColor(Color.WHITE)
                        } else {
                            number!!.setTextColor(ColorUtils.parseColor(shirtGoalColor.numberColor!!))
                        }

                        //Set number background color
                        val numberBackground = number.background as? LayerDrawable

                        // BACK
                        var back = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
                        // The badge background is a LayerDrawable. The layer with the background
                        // id is filled with the shirt colour and outlined in the number colour. If
                        // the background isn't a LayerDrawable, the safe casts yield null and
                        // nothing is painted.
                        back?.setColor(ColorUtils.parseColor(shirtGoalColor.shirtColor!!))
                        // Stroke width is one density-independent pixel converted to pixels, e.g.
                        // density 2.75 gives (2.75).toInt() = 2 px.
                        back?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(shirtGoalColor.numberColor!!))

                        // STROKE
                        if (shirtGoalColor.verticalStripes != null) {
                            val stroke = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                            stroke?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(shirtGoalColor.verticalStripes!!))
                        } else {
                            val stroke = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                            stroke?.setStroke((1 * scale).toInt(), Color.WHITE)
                        }
                    } else {
                        // If either colour is missing, the badge falls back to white text on a
                        // gray fill with a white outline.
                        number!!.setTextColor(Color.WHITE)

                        //Set number background color
                        val numberBackground = number.background as? LayerDrawable

                        // BACK
                        var back = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
                        back?.setColor(Color.GRAY)
                        back?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(Color.WHITE))
                    }

                } else {
                    // This outfield branch applies the same rules as the goalkeeper branch, using
                    // shirtColor.
                    if (shirtColor?.numberColor != null && shirtColor.shirtColor != null) {
                        if (shirtColor.numberColor == 0xF70018 && shirtColor.shirtColor == 0xFA0000) {
                            number!!.setTextColor(Color.WHITE)
                        } else {
                            number!!.setTextColor(ColorUtils.parseColor(shirtColor.numberColor!!))
                        }

                        //Set number background color
                        val numberBackground = number.background as? LayerDrawable

                        // BACK
                        var back = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
                        back?.setColor(ColorUtils.parseColor(shirtColor.shirtColor!!))
                        back?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(shirtColor.numberColor!!))

                        // STROKE
                        if (shirtColor.verticalStripes != null) {
                            val stroke = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                            stroke?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(shirtColor.verticalStripes!!))
                        } else {
                            val stroke = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_stroke) as? GradientDrawable
                            stroke?.setStroke((1 * scale).toInt(), Color.WHITE)
                        }

                    } else {
                        number!!.setTextColor(Color.WHITE)

                        //Set number background color
                        val numberBackground = number.background as? LayerDrawable

                        // BACK
                        var back = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
                        back?.setColor(Color.GRAY)
                        back?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(Color.WHITE))
                    }
                }
            } catch (E: Exception) {
                // Records the role alongside the exception so a failed colour lookup can be traced
                // to its row.
                FirebaseCrashlytics.getInstance().log("role : " + compoPlayer.role)
                FirebaseCrashlytics.getInstance().recordException(E)
                number!!.setTextColor(Color.WHITE)

                //Set number background color
                val numberBackground = number.background as? LayerDrawable

                // BACK
                var back = numberBackground?.findDrawableByLayerId(R.id.compo_field_player_background) as? GradientDrawable
                back?.setColor(Color.GRAY)
                back?.setStroke((1 * scale).toInt(), ColorUtils.parseColor(Color.WHITE))
            }

            val player = compoPlayer.player
            // The handler is attached to the whole row. It does nothing if there is no listener.
            // It opens the player only when details equals 1, and otherwise reports onError, which
            // includes rows with no player.
            view.setOnClickListener {
                if (listener != null) {
                    if (player?.details != null && player.details == 1) {
                        listener.onPlayerClick(player.id)
                    } else {
                        listener.onError()
                    }
                }
            }
            // A row without a player shows an empty name.
            var n = if (player != null) player.name else ""
            // When card_2 is set and a card is shown, two spaces are added on the icon side to
            // separate it from the text. For example, "Silva" becomes "  Silva" on a home row and
            // "Silva  " on an away row.
            if (compoPlayer.card_2 != null && compoPlayer.card !== Card.NONE) {
                if (type == Type.HOME) {
                    n = "  $n"
                } else {
                    n += "  "
                }
            }
            // The substitute name and its icon are shown or hidden together.
            if (compoPlayer.subPlayer != null) {
                subName!!.text = compoPlayer.subPlayer!!.name
                subName.visibility = View.VISIBLE
                subIcon.visibility = View.VISIBLE
            } else {
                subName!!.visibility = View.GONE
                subIcon.visibility = View.GONE
            }
            // Any card other than NONE and YELLOW falls through to the red card drawable.
            if (compoPlayer.card !== Card.NONE) {
                var id_image: Drawable? = null
                if (compoPlayer.card === Card.YELLOW) {
                    id_image = ContextCompat.getDrawable(context, R.drawable.compo_icon_yellow_card)
                } else {
                    id_image = ContextCompat.getDrawable(context, R.drawable.compo_icon_red_card)
                }
                // Compound drawables are drawn only with explicit bounds, so the card is sized
                // from the dimension resources before it is attached.
                id_image?.setBounds(
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.compo_card_width),
                    context.resources.getDimensionPixelSize(R.dimen.compo_card_height)
                )
                // The card goes on the left of the name for home rows and on the right for away
                // rows, matching the padding added above.
                if (type == Type.HOME) {
                    name!!.setCompoundDrawables(id_image, null, null, null)
                } else {
                    name!!.setCompoundDrawables(null, null, id_image, null)
                }
            }
            name!!.text = n


            // Int.MAX_VALUE is treated like a missing number, and both show "-".
            if (compoPlayer.number != null && compoPlayer.number == Int.MAX_VALUE) {
                number!!.text = "-"
            } else if (compoPlayer.number != null) {
                number!!.text = compoPlayer.number.toString()
            } else {
                number!!.text = "-"
            }
            // A missing reason takes priority over movement, so a player with a reason never shows
            // the in or out arrow.
            if (compoPlayer.missingReason != null) {
                val missingReason = compoPlayer.missingReason
                // Reasons 11, 12 and 13 map to the suspended icon, and 1 and 2 map to the injured
                // icon. Each sets a content description for accessibility. Other values hide the
                // icon but keep its space (INVISIBLE).
                if (missingReason == 12 || missingReason == 11 || missingReason == 13) {
                    icon!!.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.compo_icon_suspended)
                    icon.contentDescription = context.resources.getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_SUSPENDED)
                } else if (missingReason == 2 || missingReason == 1) {
                    icon!!.visibility = View.VISIBLE
                    icon.setImageResource(R.drawable.compo_icon_injured)
                    icon.contentDescription = context.resources.getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_INJURED)
                } else {
                    icon!!.visibility = View.INVISIBLE
                }
            } else {
                // Without a missing reason, the movement chooses the in or out icon. NONE hides
                // the icon, and any other value leaves it as inflated.
                when (compoPlayer.movement) {
                    Movement.NONE -> icon!!.visibility = View.INVISIBLE
                    Movement.IN -> {
                        icon!!.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.compo_icon_player_in_rotate)
                        icon.contentDescription = context
                            .resources.getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_IN)
                    }
                    Movement.OUT -> {
                        icon!!.visibility = View.VISIBLE
                        icon.setImageResource(R.drawable.compo_icon_player_out_rotate)
                        icon.contentDescription = context
                            .resources.getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_OUT)
                    }
                    else -> {}
                }
            }
        }
        // The non-null assertion fails only when the inflater was null and no convertView was
        // supplied.
        return view!!
    }
}
