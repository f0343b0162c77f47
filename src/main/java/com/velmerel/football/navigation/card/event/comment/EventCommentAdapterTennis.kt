/*
 * Shows tennis match comments with the parent adapter's setup but a separate cell layout. For each
 * position, getView shows the comment text and turns the imageURL key into a localized title. It
 * then shows a single score string chosen by priority and marks the row selected when a set score
 * is present.
 */
package com.velmerel.football.navigation.card.event.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Comment

/**
 * The list is kept again here because the parent's list property is private; both hold the same
 * list object passed to the constructor.
 */
class EventCommentAdapterTennis(context: Context?, resource: Int, private val list: List<Comment>) : EventCommentAdapter(context, resource, list) {

    init {
        Tracker.log("EventCommentAdapterTennis")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var mInflater: LayoutInflater? = null
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var convertView = convertView

        // As in the parent, a fresh tennis cell is inflated on every call, and convertView is not
        // reused.
        convertView = mInflater!!.inflate(R.layout.event_detail_comments_cell_tennis, null)

        val textScore = convertView!!.findViewById(R.id.event_detail_comments_tennis_score) as TextView
        val textTitle = convertView.findViewById(R.id.event_detail_comments_tennis_title) as TextView
        val text = convertView.findViewById(R.id.event_detail_comments_tennis_comment) as TextView

        val c = list[position]

        text.text = c.text

        // A null key hides the title but keeps its space (INVISIBLE). An unrecognised key removes
        // the title from the layout (GONE).
        if (c.imageURL != null) {
            textTitle.visibility = View.VISIBLE

            // Each listed key sets one string resource as the title, and the title stays visible
            // for all of these.
            when (c.imageURL) {
                "balle_de_set1_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_SET)
                "sifflet_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_SIFFLET)
                "ace_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_ACE)
                "jeu_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_JEU)
                "set_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_SET)
                "break_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BREAK)
                "balle_de_break_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_BREAK)
                "balle_de_match1_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_MATCH)
                "match_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_MATCH)
                "double_fautes_1" -> textTitle.text = context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_DOUBLE_FAUTES)
                else -> textTitle.visibility = View.GONE
            }
        } else {
            textTitle.visibility = View.INVISIBLE
        }

        // Only one score is shown: the first non-null of points, game and set. For example, a
        // comment with both scoreJeu and scoreSet shows scoreJeu.
        if (c.scorePoints != null) {
            textScore.visibility = View.VISIBLE
            textScore.text = c.scorePoints
        } else if (c.scoreJeu != null) {
            textScore.visibility = View.VISIBLE
            textScore.text = c.scoreJeu
        } else if (c.scoreSet != null) {
            textScore.visibility = View.VISIBLE
            textScore.text = c.scoreSet
        } else {
            textScore.visibility = View.INVISIBLE
        }

        // Selection depends only on scoreSet being non-null, not on which score is displayed. A
        // comment with scorePoints and scoreSet therefore shows the points and is still selected.
        convertView.isSelected = c.scoreSet != null

        return convertView
    }
}
