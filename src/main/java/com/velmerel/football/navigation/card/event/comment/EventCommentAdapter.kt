/*
 * Binds match comments to list rows, one new cell per position. Each cell shows the comment text
 * and shows the minute only when it is positive. An icon is picked from the comment's imageURL
 * key, and goal rows get a highlight colour. EventCommentAdapterTennis extends this class but
 * replaces getView entirely.
 */
package com.velmerel.football.navigation.card.event.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Comment

/**
 * The context is forced non-null before it reaches ArrayAdapter, so a null context throws at
 * construction. The same list supplies the adapter's row count and the lookups by position in
 * getView.
 */
open class EventCommentAdapter(context: Context?, resource: Int, private val list: List<Comment>) : ArrayAdapter<Comment>(context!!, resource, list) {

    init {
        Tracker.log("EventCommentAdapter")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView

        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // A new cell is inflated without a parent on every call, so the passed convertView is
        // replaced rather than reused. Every view below therefore starts from its layout defaults.
        convertView = mInflater.inflate(R.layout.event_detail_comments_cell, null)

        val text = convertView!!.findViewById(R.id.event_detail_comments_comment) as TextView
        val textTime = convertView.findViewById(R.id.event_detail_comments_time) as TextView
        val ivIcon = convertView.findViewById(R.id.event_detail_comments_icon) as ImageView

        val c = list[position]

        text.text = c.text

        // The minute shows only when it converts to an Int above zero. For a minute of 0 or null,
        // the time view becomes INVISIBLE, which keeps its space in the row.
        if (c.minute != null && c.minute?.toInt() ?: 0 > 0) {
            textTime.visibility = View.VISIBLE
            // The minute is passed as an Int into the format resource, so a minute of 23 fills
            // that template's placeholder with 23.
            textTime.text = String.format(context.resources.getString(R.string.EVENT_DETAIL_COMMENT_TIME), c.minute?.toInt())
        } else {
            textTime.visibility = View.INVISIBLE
        }

        if (c.imageURL != null) {

            ivIcon.visibility = View.VISIBLE

            // Each recognised key maps to exactly one drawable. Any other non-null key leaves the
            // icon INVISIBLE, as a null key does below.
            when (c.imageURL) {
                "blessure_1" -> ivIcon.setImageResource(R.drawable.icon_event_injured)
                "coup_franc_1" -> ivIcon.setImageResource(R.drawable.icon_event_free_kick)
                "tir_non_cadre_1" -> ivIcon.setImageResource(R.drawable.icon_event_shoot_out_target)
                "substitution_1" -> ivIcon.setImageResource(R.drawable.icon_event_substitution_home)
                "corner_1" -> ivIcon.setImageResource(R.drawable.icon_event_corner)
                "carton_jaune_1" -> ivIcon.setImageResource(R.drawable.icon_event_card_yellow)
                "carton_jr_1" -> ivIcon.setImageResource(R.drawable.icon_event_card_double_yellow)
                "penalty_rate_1" -> ivIcon.setImageResource(R.drawable.icon_event_missed_penalty)
                "sifflet_1" -> ivIcon.setImageResource(R.drawable.icon_event_whistle)
                "but_1" -> ivIcon.setImageResource(R.drawable.icon_event_goal)
                "poteau_1" -> ivIcon.setImageResource(R.drawable.icon_event_post)
                "hors_jeu_1" -> ivIcon.setImageResource(R.drawable.icon_event_off_side)
                "carton_rouge_1" -> ivIcon.setImageResource(R.drawable.icon_event_card_red)
                "tir_cadre_1" -> ivIcon.setImageResource(R.drawable.icon_event_shoot_on_target)
                else -> ivIcon.visibility = View.INVISIBLE
            }
        } else {
            ivIcon.visibility = View.INVISIBLE
        }

        // Goals are highlighted with a colored background
        if (c.imageURL != null && c.imageURL == "but_1") {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.eventCommentSelected))
        } else {
            // Rows other than goals get a null background drawable through the Compat helper.
            Compat.setBackgroundDrawable(convertView, null)
        }

        return convertView
    }
}
