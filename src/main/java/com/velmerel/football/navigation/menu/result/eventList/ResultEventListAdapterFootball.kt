/*
 * Builds and fills the rows of a football results list. onCreateViewHolder chooses a layout for
 * each view type. Competition and event cells are placed inside card frames (top, middle or
 * bottom), and the bottom frame also gets a ranking button. bindEvent first lets the base adapter
 * bind the row, then loads the team logos, sets the time label for the event's state, bolds the
 * winning name and writes both scores. ViewHolderFootball looks up the score views only for the
 * event view types, so bindEvent must only run on those rows.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.util.Date

class ResultEventListAdapterFootball(context: Context) : ResultEventListAdapter(context) {

	/**
	 * Each time an adapter is built, its class name is logged through Tracker.
	 */
	init {
		Tracker.log("ResultEventListAdapterFootball")
		}

	/**
	 * Each card frame is inflated against parent with attachToRoot false, so the RecyclerView
	 * attaches it itself. The inner cell is inflated against the frame's card_cell_container and
	 * then added to it. Types 1, 2 and 3 use the top, middle and bottom frames.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		var view: View? = null;

		when (viewType) {

			// competition header cell
			1 -> {
				val ll =
					LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false) as View
				val container = ll.findViewById<View>(R.id.card_cell_container) as FrameLayout
				val v2 = LayoutInflater.from(ll.context)
					.inflate(R.layout.result_event_list_competition_cell, container, false)

				container.addView(v2)
				view = ll

			}

			// event cell
			2 -> {
				val ll = LayoutInflater.from(parent.context)
					.inflate(R.layout.card_cell_middle, parent, false) as View
				val container = ll.findViewById<View>(R.id.card_cell_container) as FrameLayout
				val v2 = LayoutInflater.from(ll.context)
					.inflate(R.layout.result_event_list_event_cell, container, false)
				container.addView(v2)
				view = ll

			}

			// last event cell with ranking button
			3 -> {
				val ll =
					LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false) as View
				val container = ll.findViewById<View>(R.id.card_cell_container) as FrameLayout
				val v2 = LayoutInflater.from(ll.context)
					.inflate(R.layout.result_event_list_event_cell, container, false)
				container.addView(v2)

				// button_holder is found on the outer frame. The button takes its layout params
				// from container but is added to buttonContainer.
				val buttonContainer = ll.findViewById<View>(R.id.button_holder) as FrameLayout
				val button = LayoutInflater.from(ll.context)
					.inflate(R.layout.ranking_button, container, false)
				buttonContainer.addView((button))

				view = ll

			}


			4 -> {
				view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
			}

			5 -> {
				view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
			}

			7 -> {
				view = LayoutInflater.from(parent.context)
					.inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
			}

		}
		// viewType is passed on so the holder knows which score views to look up.
		return ViewHolderFootball(view, viewType)
	}

	/**
	 * The base binding runs first, and this method then overwrites the logos, time and scores.
	 * event is asserted non-null, so a null event throws. score is read once and used both for
	 * bolding the winner and for the score text.
	 */
	override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
		super.bindEvent(holder, event, competitionDetail )


		val holderFootball = holder as ViewHolderFootball
		val context = holder.itemView.context
		val score = event!!.scores?.getScore(7)


		// A logo view may be null. A team with no image URL gets the sport's default icon instead.
		if (holder.eventHomeLogo != null) {

			if (event.homeTeam?.imageURL != null) {
				val url: String? = ImageHelper.getTeamImageURL(event.homeTeam?.imageURL,ServiceConfig.FOOTBALL_SPORT_ID)
				Picasso.get().load(url).into(holder.eventHomeLogo);
			} else {
				Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo);
				}

			}

		if (holder.eventAwayLogo != null) {

			if (event.awayTeam?.imageURL != null) {
				val url: String? = ImageHelper.getTeamImageURL(event.awayTeam?.imageURL,ServiceConfig.FOOTBALL_SPORT_ID)
				Picasso.get().load(url).into(holder.eventAwayLogo);

				} else {
				Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo);
				}

			}

		when (event!!.state) {

			Event.State.RUNNING -> {

				// The colour is set on every bind because holders are reused across events in
				// different states.
				holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

				// With datePeriod set, periods 1 to 4 append the number to the quarter text. Any
				// other period not listed leaves the label as it was. Without datePeriod, the
				// label shows elapsed minutes: 3,000,000 ms since the start gives 3000 s, and with
				// offsetGMT of 0 that is 3000 / 60 = 50. The division truncates.
				if (event.datePeriod != null) {

					//setting time
					when (event!!.period) {
						1 -> { holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "1"}

						2 -> { holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "2"}

						3 -> { holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "3"}

						4 -> { holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "4"}

						5 -> { holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)}

						// The extra-time end text is used only when getScore(5) is present.
						7 -> { if (event!!.scores?.getScore(5) != null) {
									holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
								} else {
									holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
								}
							}
					}

				} else {

					// elapsed minutes since the event start
					holder.eventTime!!.text = String.format(
						context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
						(((Date().time - (event!!.dateTime!!.toDateTime().millis)) / 1000 + Configs.offsetGMT) / 60).toInt()

					)

					}
				}

			Event.State.FINISHED -> {

				holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

				// The same getScore(5) test as for a running event in period 7 picks the end
				// label.
				if (event!!.scores?.getScore(5) != null) {
					holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
				} else {
					holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
				}

				//setting winner
				if (score != null) {
					// Equal scores leave both names in their current typeface.
					if (score!!.home > score!!.away) {
						holder.eventHomeName!!.typeface =
							Typeface.createFromAsset(context.assets,"Roboto-Bold.ttf")
					} else if (score!!.home < score!!.away) {
						holder.eventAwayName!!.typeface =
							Typeface.createFromAsset(context.assets,"Roboto-Bold.ttf")
					}
				}
			}

			else -> {}
		}

		//setting score
		var scoreToUseHome = "-"
		// Without a score, both sides show "-".
		var scoreToUseAway = "-"
		if (score != null) {
			scoreToUseHome = score!!.home.toString()
			scoreToUseAway = score!!.away.toString()
		}


		holderFootball.eventHomeScore!!.text = scoreToUseHome
		holderFootball.eventAwayScore!!.text = scoreToUseAway


		// Resource id 0 removes any background, and the score colour is reset on every bind.
		holderFootball.eventHomeScore!!.setBackgroundResource(0)
		holderFootball.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

		holderFootball.eventAwayScore!!.setBackgroundResource(0)
		holderFootball.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))


	}

	/**
	 * The CharSequence is turned into a String so the period number can be appended.
	 */
	private fun setTexFromResources(text: Int, context: Context): String {
		return context.resources.getText(text).toString()
	}



	class ViewHolderFootball(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {

		var eventHomeScore: TextView? = null
		var eventAwayScore: TextView? = null

		/**
		 * For view types other than 2 and 3, both score fields stay null.
		 */
		init {
			when (viewType) {
				2, 3 -> {
					eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
					eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
				}
			}
		}
	}
}
