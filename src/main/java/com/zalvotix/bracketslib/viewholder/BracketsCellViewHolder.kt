/*
 * Finds every view of one cell once, when the holder is made, and colours them there; the colours
 * are applied only in init, so they stay fixed for the whole life of the holder. setAnimation
 * resizes the whole cell by rewriting its layout height on each animation frame.
 */
package com.zalvotix.bracketslib.viewholder

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.bracketslib.R

/**
 * One bracket cell: two rows (team one, team two) of logo, name and up to five set scores. The
 * match box takes bracketColor and every text takes textColor.
 */
class BracketsCellViewHolder(itemView: View, bracketColor: Int, textColor: Int) : RecyclerView.ViewHolder(itemView) {

    /**
     * Only this inner layout takes bracketColor, not itemView.
     */
    val contentLayout: View = itemView.findViewById(R.id.layout_content)
    val teamOneLogo = itemView.findViewById<View>(R.id.team_one_logo) as ImageView
    val teamTwoLogo = itemView.findViewById<View>(R.id.team_two_logo) as ImageView
    val teamOneName = itemView.findViewById<View>(R.id.team_one_name) as TextView
    val teamTwoName = itemView.findViewById<View>(R.id.team_two_name) as TextView
    /**
     * Five score views per team, one per set; the holder only looks them up and colours them, and
     * fills none of them.
     */
    val teamOneScoreSet1 = itemView.findViewById<View>(R.id.team_one_score_set1) as TextView
    val teamOneScoreSet2 = itemView.findViewById<View>(R.id.team_one_score_set2) as TextView
    val teamOneScoreSet3 = itemView.findViewById<View>(R.id.team_one_score_set3) as TextView
    val teamOneScoreSet4 = itemView.findViewById<View>(R.id.team_one_score_set4) as TextView
    val teamOneScoreSet5 = itemView.findViewById<View>(R.id.team_one_score_set5) as TextView
    val teamTwoScoreSet1 = itemView.findViewById<View>(R.id.team_two_score_set1) as TextView
    val teamTwoScoreSet2 = itemView.findViewById<View>(R.id.team_two_score_set2) as TextView
    val teamTwoScoreSet3 = itemView.findViewById<View>(R.id.team_two_score_set3) as TextView
    val teamTwoScoreSet4 = itemView.findViewById<View>(R.id.team_two_score_set4) as TextView
    val teamTwoScoreSet5 = itemView.findViewById<View>(R.id.team_two_score_set5) as TextView

    init {
        contentLayout.setBackgroundColor(bracketColor)
        // The two logos are left out: only the twelve TextViews, two names and ten scores, take
        // textColor.
        for (textView in listOf(teamOneName, teamTwoName, teamOneScoreSet1, teamOneScoreSet2, teamOneScoreSet3, teamOneScoreSet4, teamOneScoreSet5,
                teamTwoScoreSet1, teamTwoScoreSet2, teamTwoScoreSet3, teamTwoScoreSet4, teamTwoScoreSet5)) {
            textView.setTextColor(textColor)
        }
    }

    /**
     * Animates the cell's height from what it is now to height.
     */
    fun setAnimation(height: Int) {
        // Starts from itemView.height, the last laid-out height, so a cell that has not been laid
        // out yet grows from 0.
        val animator = ValueAnimator.ofInt(itemView.height, height)
        animator.addUpdateListener {
            // Writing layoutParams.height fixes an exact pixel height, replacing any wrap_content
            // or match_parent the layout gave the cell.
            itemView.layoutParams.height = it.animatedValue as Int
            // Changing the layout params alone does not remeasure the view, so a layout pass is
            // asked for on every frame.
            itemView.requestLayout()
        }
        // No duration or interpolator is set, so ValueAnimator's defaults apply.
        animator.start()
    }
}
