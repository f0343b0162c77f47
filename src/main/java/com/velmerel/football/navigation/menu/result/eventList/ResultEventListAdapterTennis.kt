/*
 * Binds tennis results into a card-style list of competition headers, event rows, ads and spacers,
 * on top of the shared result adapter. onCreateViewHolder picks a card frame (top, middle or
 * bottom) by view type and inflates the tennis event cell into its container, and ViewHolderTennis
 * then looks up the per-set score cells for event rows only. bindEvent runs the base binding first
 * and then adds the tennis parts: set scores, the current game score, serve markers, nation codes,
 * player images and state-based bolding. Each set's styling is applied in a fixed order, so that a
 * later live or winner pass can override an earlier one.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * Tennis variant of ResultEventListAdapter; it overrides only holder creation and event binding,
 * and leaves the rest to the base adapter.
 */
class ResultEventListAdapterTennis(context: Context?) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterTennis")
    }

    /**
     * Each view type becomes one card part: 1 is the top card with the competition cell, 2 is a
     * middle card with an event, 3 is a bottom card with an event plus the ranking button, 4 and 7
     * are ad cells, and 5 is an empty spacer. Types 1 to 3 share one pattern: inflate the frame,
     * then add the content cell into its card_cell_container.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null

        when (viewType) {
            // competition header
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)

                val holderView: FrameLayout = view.findViewById(R.id.card_cell_container)
                holderView.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_competition_cell, holderView, false))
            }

            // last event of a competition, with the ranking button
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val holderView: FrameLayout = view.findViewById(R.id.card_cell_container)
                holderView.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell_tennis, holderView, false))

                val buttonHolder: FrameLayout = view.findViewById(R.id.button_holder)
                buttonHolder.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_button, holderView, false))
            }

            // event
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)

                val holderView: FrameLayout = view.findViewById(R.id.card_cell_container)
                holderView.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell_tennis, holderView, false))
            }

            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }

            5 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }

            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }

        // The view type is passed to the holder so that it knows whether the score cells exist in
        // this layout.
        return ViewHolderTennis(view, viewType)
    }

    /**
     * Holds the tennis-only cells of an event row; every field stays null for header, ad and
     * spacer rows, so bindEvent, which dereferences them with !!, must only receive holders of
     * type 2 or 3.
     */
    class ViewHolderTennis: ViewHolder {

        /**
         * Set 1 to 5 score cells plus the current game score and a serve marker for the home
         * player; the away block below mirrors it.
         */
        var eventHomeScoreSet1: TextView? = null
        var eventHomeScoreSet2: TextView? = null
        var eventHomeScoreSet3: TextView? = null
        var eventHomeScoreSet4: TextView? = null
        var eventHomeScoreSet5: TextView? = null
        var eventHomeScoreGame: TextView? = null
        var eventHomeServe: View? = null

        var eventAwayScoreSet1: TextView? = null
        var eventAwayScoreSet2: TextView? = null
        var eventAwayScoreSet3: TextView? = null
        var eventAwayScoreSet4: TextView? = null
        var eventAwayScoreSet5: TextView? = null
        var eventAwayScoreGame: TextView? = null
        var eventAwayServe: View? = null


        /**
         * itemView is forced non-null only inside the event-row branch, so other view types never
         * touch it here.
         */
        constructor(itemView: View?, viewType: Int) : super(itemView, viewType) {

            // only event rows hold the tennis score cells
            if (viewType == 2 || viewType == 3) {
                eventHomeScoreSet1 = itemView!!.findViewById(R.id.event_list_event_cell_home_score_set1)
                eventHomeScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_home_score_set2)
                eventHomeScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_home_score_set3)
                eventHomeScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_home_score_set4)
                eventHomeScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_home_score_set5)
                eventHomeScoreGame = itemView.findViewById(R.id.event_list_event_cell_home_score_game)
                eventHomeServe = itemView.findViewById(R.id.event_list_event_cell_home_serve)

                eventAwayScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_away_score_set1)
                eventAwayScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_away_score_set2)
                eventAwayScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_away_score_set3)
                eventAwayScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_away_score_set4)
                eventAwayScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_away_score_set5)
                eventAwayScoreGame = itemView.findViewById(R.id.event_list_event_cell_away_score_game)
                eventAwayServe = itemView.findViewById(R.id.event_list_event_cell_away_serve)
            }
        }
    }

    /**
     * Builds on super.bindEvent, which runs first; the nation suffix below appends to the name
     * text that call leaves behind, so the order matters.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)

        // The cast holds only for holders made by onCreateViewHolder above, and the event must be
        // non-null.
        val holder = holder as ViewHolderTennis
        val context = holder.itemView.context
        val event = event!!

        // Index 6 of the score list serves as the match total; the FINISHED branch compares its
        // two sides to decide which name to bold.
        val totalScore = if (event.scores != null) event.scores!!.getScore(6) else null

        // Sets 5 down to 2 follow one pattern: show and style the cells when that set has a score,
        // otherwise hide them with GONE, so the row shrinks to the sets actually played.
        val scoreSet5 = if (event.scores != null) event.scores!!.getScore(5) else null
        if (scoreSet5 != null) {
            holder.eventHomeScoreSet5!!.text = scoreSet5.home.toString()
            holder.eventAwayScoreSet5!!.text = scoreSet5.away.toString()

            // Applies winner/loser styling for a completed set; the RUNNING branch later restyles
            // the set in progress with updateDisplaySetLive, which overrides this.
            updateDisplaySetEnd(context, scoreSet5, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5)

            holder.eventHomeScoreSet5!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet5!!.visibility = View.GONE
            holder.eventAwayScoreSet5!!.visibility = View.GONE
        }

        val scoreSet4 = if (event.scores != null) event.scores!!.getScore(4) else null
        if (scoreSet4 != null) {
            holder.eventHomeScoreSet4!!.text = scoreSet4.home.toString()
            holder.eventAwayScoreSet4!!.text = scoreSet4.away.toString()

            updateDisplaySetEnd(context, scoreSet4, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4)

            holder.eventHomeScoreSet4!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet4!!.visibility = View.GONE
            holder.eventAwayScoreSet4!!.visibility = View.GONE
        }

        val scoreSet3 = if (event.scores != null) event.scores!!.getScore(3) else null
        if (scoreSet3 != null) {
            holder.eventHomeScoreSet3!!.text = scoreSet3.home.toString()
            holder.eventAwayScoreSet3!!.text = scoreSet3.away.toString()

            updateDisplaySetEnd(context, scoreSet3, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3)

            holder.eventHomeScoreSet3!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet3!!.visibility = View.GONE
            holder.eventAwayScoreSet3!!.visibility = View.GONE
        }

        val scoreSet2 = if (event.scores != null) event.scores!!.getScore(2) else null
        if (scoreSet2 != null) {
            holder.eventHomeScoreSet2!!.text = scoreSet2.home.toString()
            holder.eventAwayScoreSet2!!.text = scoreSet2.away.toString()

            updateDisplaySetEnd(context, scoreSet2, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2)

            holder.eventHomeScoreSet2!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet2!!.visibility = View.GONE
            holder.eventAwayScoreSet2!!.visibility = View.GONE
        }

        val scoreSet1 = if (event.scores != null) event.scores!!.getScore(1) else null
        // Set 1 is always shown, even before play starts, so the score column never collapses
        // completely.
        holder.eventHomeScoreSet1!!.visibility = View.VISIBLE
        holder.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (scoreSet1 != null) {
            holder.eventHomeScoreSet1!!.text = scoreSet1.home.toString()
            holder.eventAwayScoreSet1!!.text = scoreSet1.away.toString()

            updateDisplaySetEnd(context, scoreSet1, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1)
        } else {
            // The dash placeholder uses the same look as a set loser in updateDisplaySetEnd:
            // colorText, Roboto-Medium and 0.7 alpha. This also resets any live or bold styling
            // left over from a recycled row.
            holder.eventHomeScoreSet1!!.text = "-"
            holder.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            holder.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            holder.eventHomeScoreSet1!!.alpha = .7f

            holder.eventAwayScoreSet1!!.text = "-"
            holder.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            holder.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            holder.eventAwayScoreSet1!!.alpha = .7f
        }

        // The game score is taken only when a scores object exists; without one it stays null, and
        // the game cells stay hidden.
        val scoreGame = if (event.scores != null) event.gameScore else null

        // Game and serve cells are reset to GONE on every bind so that a recycled row never keeps
        // a previous live match's values; only the RUNNING branch reveals them.
        holder.eventHomeScoreGame!!.visibility = View.GONE
        holder.eventAwayScoreGame!!.visibility = View.GONE
        holder.eventHomeServe!!.visibility = View.GONE
        holder.eventAwayServe!!.visibility = View.GONE

        if (event.homeTeam != null && event.homeTeam!!.nationShort != null) {
            // Adds the nation code in parentheses, for example "Name" becomes "Name (ESP)" when
            // nationShort is ESP.
            holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + event.homeTeam!!.nationShort + ")"
        }
        if (event.awayTeam != null && event.awayTeam!!.nationShort != null) {
            holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + event.awayTeam!!.nationShort + ")"
        }

        // Logo views may be absent from the layout, so each is checked first; a missing image URL
        // falls back to the sport's default icon.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.TENNIS_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.TENNIS_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventHomeScoreGame!!.visibility = if (scoreGame != null) View.VISIBLE else View.GONE
                holder.eventAwayScoreGame!!.visibility = if (scoreGame != null) View.VISIBLE else View.GONE
                // INVISIBLE keeps the space of both serve markers, so names don't shift; the
                // server's marker is made VISIBLE further down.
                holder.eventHomeServe!!.visibility = View.INVISIBLE
                holder.eventAwayServe!!.visibility = View.INVISIBLE

                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // When datePeriod is set, period gives the set in progress: 1 to 5 label it with
                // EVENT_TIME_SET plus the number and highlight that set's cells, while 6 shows the
                // end text. Other values leave the time text as it was.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            updateDisplaySetLive(context, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1)
                        }
                        2 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(context, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2)
                        }
                        3 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(context, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3)
                        }
                        4 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(context, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4)
                        }
                        5 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(context, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5)
                        }
                        6 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Without datePeriod, the elapsed time is computed from the start time, which
                    // must then be non-null. For example, a start 5,400,000 ms ago with offsetGMT
                    // 0 gives diff 5,400 and 90 minutes, formatted through EVENT_LIST_EVENT_TIME.
                    val milliseconds = Date().time - event.dateTime!!.toDateTime().millis
                    val diff = Configs.offsetGMT + milliseconds / 1000
                    val value = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (diff / 60).toInt())
                    holder.eventTime!!.text = value
                }

                if (scoreGame != null) {
                    holder.eventHomeScoreGame!!.visibility = View.VISIBLE
                    holder.eventAwayScoreGame!!.visibility = View.VISIBLE
                    // 50 stands for advantage
                    holder.eventHomeScoreGame!!.text = if (scoreGame.home == 50) "A" else scoreGame.home.toString()
                    // A side value of 50 is shown as A; any other value is shown as the number
                    // itself, for example 40 stays 40.
                    holder.eventAwayScoreGame!!.text = if (scoreGame.away == 50) "A" else scoreGame.away.toString()
                }

                // Only one marker becomes visible, matching the side in servicePlayer; any other
                // value leaves both markers invisible.
                if (event.servicePlayer != null) {
                    if (event.servicePlayer == Event.Service.HOME_SERVICE) {
                        holder.eventHomeServe!!.visibility = View.VISIBLE
                    }
                    if (event.servicePlayer == Event.Service.AWAY_SERVICE) {
                        holder.eventAwayServe!!.visibility = View.VISIBLE
                    }
                }
            }

            // ABORT_1 bolds the home name and ABORT_2 bolds the away name; neither changes the
            // time text or the scores.
            Event.State.ABORT_1 -> {
                holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            }

            Event.State.ABORT_2 -> {
                holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            }

            // A finished match shows the end text in the secondary color and bolds the player
            // whose total is higher, for example a total of 2 to 1 bolds the home name. Equal
            // totals, or no total, leave both names in the weight the base binding gave them.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                if (totalScore != null) {
                    if (totalScore.home > totalScore.away ) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (totalScore.home < totalScore.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }

            else -> {}
        }

    }

    /**
     * Marks the set in progress: both cells get the live color, bold type and full opacity,
     * whatever the score. Nothing is done unless both cells exist.
     */
    private fun updateDisplaySetLive(context: Context, homeTV: TextView?, awayTV: TextView?) {

        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f

            awayTV.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }

    /**
     * Styles a completed set by comparing its two sides: the higher side gets bold at full
     * opacity, and the lower side gets medium at 0.7 alpha. For example, 6 to 4 makes the home
     * cell bold and dims the away cell. Both cells also go back to colorText, undoing any live
     * color.
     */
    private fun updateDisplaySetEnd(context: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?)
    {
        if (homeTV != null && awayTV != null && score != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))

            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Bold.ttf"
                )
                homeTV.alpha = 1f

                awayTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Medium.ttf"
                )
                awayTV.alpha = .7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Medium.ttf"
                )
                homeTV.alpha = .7f

                awayTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Bold.ttf"
                )
                awayTV.alpha = 1f
            } else {
                homeTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Medium.ttf"
                )
                homeTV.alpha = .7f

                awayTV.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Medium.ttf"
                )
                awayTV.alpha = .7f
            }
        }
    }
}
