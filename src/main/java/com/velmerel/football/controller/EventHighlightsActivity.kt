package com.velmerel.football.controller

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Highlight

/**
 * Shows the goals and cards of the event that EventActivity hands over (a Parcelable under "key_event" inside the
 * "bundle_event" extra), one cell each in list order: the icon of its type (or of its rugby or American football
 * subtype), the minute, and the player with his team's name.
 */
class EventHighlightsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlights)

        val event: Event? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getBundleExtra("bundle_event")?.getParcelable("key_event", Event::class.java)
        } else {
            intent.getBundleExtra("bundle_event")?.getParcelable("key_event")
        }

        val container = findViewById<LinearLayout>(R.id.container)
        for (highlight in event?.highlightList ?: listOf()) {
            val icon = iconOf(highlight) ?: continue
            val cell = layoutInflater.inflate(R.layout.cell_highlights, container, false)
            cell.findViewById<ImageView>(R.id.highlights_icon).setImageResource(icon)
            cell.findViewById<TextView>(R.id.highlights_time).text = "${highlight.minutes}'"
            val team = when (highlight.team) {
                event?.homeTeam?.id -> event?.homeTeam?.name
                event?.awayTeam?.id -> event?.awayTeam?.name
                else -> null
            }
            val player = highlight.player?.name ?: ""
            cell.findViewById<TextView>(R.id.highlights_player).text = if (team != null) "$player ($team)" else player
            container.addView(cell)
        }
    }

    /** Only goals and cards are shown (null for the others); a rugby or American football subtype has its own icon. */
    private fun iconOf(highlight: Highlight): Int? {
        val byType = when (highlight.type) {
            Highlight.TYPE_GOAL -> R.drawable.icon_highlights_goals
            Highlight.TYPE_YELLOW_CARD -> R.drawable.icon_highlights_yc
            Highlight.TYPE_RED_CARD, Highlight.TYPE_DOUBLE_YELLOW_CARD -> R.drawable.icon_highlights_rd
            else -> return null
        }
        return when (highlight.subType) {
            Highlight.SUBTYPE_TRY -> R.drawable.icon_highlights_rugby_essai
            Highlight.SUBTYPE_PENALTY_TRY -> R.drawable.icon_highlights_rugby_essai_penalite
            Highlight.SUBTYPE_TRANSFORMATION -> R.drawable.icon_highlights_rugby_transformation
            Highlight.SUBTYPE_PENALTY_RUGBY -> R.drawable.icon_highlights_rugby_penalite
            Highlight.SUBTYPE_DROP -> R.drawable.icon_highlights_rugby_drop
            Highlight.SUBTYPE_TOUCHDOWN -> R.drawable.icon_highlights_footus_touchdown
            Highlight.SUBTYPE_FIELD_GOAL -> R.drawable.icon_highlights_footus_field
            Highlight.SUBTYPE_SAFETY -> R.drawable.icon_highlights_footus_safety
            Highlight.SUBTYPE_4P_FIELD_GOAL -> R.drawable.icon_highlights_footus_4p_field
            Highlight.SUBTYPE_ALERT -> R.drawable.icon_highlights_footus_rouge
            Highlight.SUBTYPE_EXTRA_POINT, Highlight.SUBTYPE_TWO_POINT_CONVERSION -> R.drawable.icon_highlights_footus_pat
            else -> byType
        }
    }
}
