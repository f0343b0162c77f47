/*
 * Card that inflates a first-score layout when it is built and, in setData, fills a title and a
 * score line from the first entry of an event's previous-events list. Each constructor calls init,
 * so the two text views are looked up before setData can use them.
 */
package com.velmerel.football.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class FirstScoreCardView : CardView {

	private var tvTitle: TextView? = null
	private var tvScore: TextView? = null

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		init()
	}

	private fun init() {
		inflate(context, R.layout.first_score_view, this)
		tvTitle = findViewById(R.id.first_score_view_title_tv)
		tvScore = findViewById(R.id.first_score_view_first_score_tv)
	}

	/**
	 * The list must hold at least one entry, or index 0 throws. If that entry's scores are null,
	 * nothing changes. If getScore(6) returns null, the title is set but the score view keeps its
	 * earlier text.
	 */
	fun setData(event: Event) {
		if (event.previousEventsList[0].scores != null) {
			tvTitle!!.text = resources.getString(R.string.EVENT_FIRST_SCORE) + " : "
			val homeTeamName = event.homeTeam?.name
			val awayTeamName = event.awayTeam?.name
			if (event.previousEventsList[0].scores?.getScore(6) != null) {
				val score = event.previousEventsList[0].scores!!.getScore(6)!!.home
				val scoreOpp = event.previousEventsList[0].scores!!.getScore(6)!!.away
				tvScore!!.text = "$awayTeamName $score-$scoreOpp $homeTeamName"
			}
		}
	}
}
