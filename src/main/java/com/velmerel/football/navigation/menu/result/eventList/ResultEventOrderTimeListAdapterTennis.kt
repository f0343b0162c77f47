/*
 * Builds and binds tennis rows for a result event list. onCreateViewHolder wraps a tennis row in a
 * top, middle or bottom card frame, or inflates an ad cell, chosen by view type. bindEvent lets
 * the parent adapter fill the shared fields first. It then adds player logos, per-set scores, the
 * current game score, the serve marker and time text that depends on the event state.
 * ViewHolderTennis finds the set, game and serve views only for view types 1 to 3, and bindEvent
 * force-unwraps them, so it must only run for those types.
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
 * Uses the parent's list handling and replaces only view creation and event binding with
 * tennis-specific layouts and score display.
 */
class ResultEventOrderTimeListAdapterTennis(context: Context) : ResultEventOrderTimeListAdapter(context) {

    init {
        // Logs the adapter class name once per instance as it is constructed.
        Tracker.log("ResultEventOrderTimeListAdapterTennis")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null

        // 1, 2, 3: top, middle and bottom card cells; 4: ad cell; 7: bookmakers ad cell
        when (viewType) {
            // Types 1, 2 and 3 differ only in the outer card frame. In each, the same tennis row
            // is inflated into card_cell_container with attachToRoot false and then added by hand.
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_tennis_with_country_cell, container, false))
            }

            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_tennis_with_country_cell, container, false))
            }

            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_tennis_with_country_cell, container, false))
            }

            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }

            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }
        // For any other view type, view stays null and is passed as is. ViewHolderTennis itself
        // dereferences itemView only for types 1 to 3.
        return ViewHolderTennis(view, viewType)
    }

    /**
     * Binds one tennis event. It needs a non-null event and a holder built by this adapter for a
     * cell type, because the score, game and serve views are force-unwrapped.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        // Runs first so the parent's fields are set before tennis changes are layered on. The
        // nationality suffix below appends to whatever name text the parent leaves.
        super.bindEvent(holder, competitionDetail, event)

        // A smart cast: it throws ClassCastException if the holder is not a ViewHolderTennis.
        // Every holder made by onCreateViewHolder above is one.
        holder as ViewHolderTennis

        val ctx: Context = holder.itemView.context

        // Each logo view is nullable and loaded only if present. A missing imageURL falls back to
        // the sport's default icon instead of leaving the previous row's image.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.TENNIS_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.TENNIS_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        // Dereferencing event here throws if the event is null. Score slot 6 is used only in the
        // FINISHED branch, to choose which name is bolded.
        val score: IScores.Score? = event!!.scores?.getScore(6)

        // Sets score
        val scoreSet2 = event.scores?.getScore(2)
        val scoreSet3 = event.scores?.getScore(3)
        val scoreSet4 = event.scores?.getScore(4)
        val scoreSet5 = event.scores?.getScore(5)

        // Sets 5 down to 2 are shown only when a score exists and are set to GONE otherwise. This
        // way a recycled holder drops set columns left over from an earlier event.
        if (scoreSet5 != null) {
            holder.eventHomeScoreSet5!!.text = scoreSet5.home.toString()
            holder.eventAwayScoreSet5!!.text = scoreSet5.away.toString()
            updateDisplaySetEnd(ctx, scoreSet5, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5)
            holder.eventHomeScoreSet5!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet5!!.visibility = View.GONE
            holder.eventAwayScoreSet5!!.visibility = View.GONE
        }

        if (scoreSet4 != null) {
            holder.eventHomeScoreSet4!!.text = scoreSet4.home.toString()
            holder.eventAwayScoreSet4!!.text = scoreSet4.away.toString()
            updateDisplaySetEnd(ctx, scoreSet4, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4)
            holder.eventHomeScoreSet4!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet4!!.visibility = View.GONE
            holder.eventAwayScoreSet4!!.visibility = View.GONE
        }

        if (scoreSet3 != null) {
            holder.eventHomeScoreSet3!!.text = scoreSet3.home.toString()
            holder.eventAwayScoreSet3!!.text = scoreSet3.away.toString()
            updateDisplaySetEnd(ctx, scoreSet3, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3)
            holder.eventHomeScoreSet3!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet3!!.visibility = View.GONE
            holder.eventAwayScoreSet3!!.visibility = View.GONE
        }

        if (scoreSet2 != null) {
            holder.eventHomeScoreSet2!!.text = scoreSet2.home.toString()
            holder.eventAwayScoreSet2!!.text = scoreSet2.away.toString()
            updateDisplaySetEnd(ctx, scoreSet2, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2)
            holder.eventHomeScoreSet2!!.visibility = View.VISIBLE
            holder.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            holder.eventHomeScoreSet2!!.visibility = View.GONE
            holder.eventAwayScoreSet2!!.visibility = View.GONE
        }

        // Set 1, unlike the later sets, is always shown.
        val scoreSet1 = event.scores?.getScore(1)

        holder.eventHomeScoreSet1!!.visibility = View.VISIBLE
        holder.eventAwayScoreSet1!!.visibility = View.VISIBLE

        if (scoreSet1 != null) {
            holder.eventHomeScoreSet1!!.text = scoreSet1.home.toString()
            holder.eventAwayScoreSet1!!.text = scoreSet1.away.toString()

            updateDisplaySetEnd(ctx, scoreSet1, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1)
        } else {
            // With no set-1 score, both cells show "-" and are styled by hand in medium weight at
            // 0.7 alpha. This clears any bold or live styling a recycled view may still carry.
            holder.eventHomeScoreSet1!!.text = "-"
            holder.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            holder.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
            holder.eventHomeScoreSet1!!.alpha = 0.7f
            holder.eventAwayScoreSet1!!.text = "-"
            holder.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            holder.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
            holder.eventAwayScoreSet1!!.alpha = 0.7f
        }

        // Game Tennis score
        val eventScoreGame: IScores.Score? = if (event.scores != null) {
            // The game score is read only when scores is non-null. Otherwise it is treated as
            // absent even if gameScore has a value.
            event.gameScore
        } else null

        // Game score and serve markers start hidden on every bind. Only the RUNNING branch brings
        // them back.
        holder.eventHomeScoreGame!!.visibility = View.GONE
        holder.eventAwayScoreGame!!.visibility = View.GONE

        // Service tennis
        holder.eventHomeServe!!.visibility = View.GONE
        holder.eventAwayServe!!.visibility = View.GONE

        if (event.homeTeam != null && event.homeTeam!!.nationShort != null) {
            // Appends " (code)" after the name, for example "Smith" with nationShort "FRA" becomes
            // "Smith (FRA)". The result depends on the name text being reset before each bind.
            holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + event.homeTeam!!.nationShort + ")"
        }
        if (event.awayTeam != null && event.awayTeam!!.nationShort != null) {
            holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + event.awayTeam!!.nationShort + ")"
        }

        when (event.state) {
            Event.State.RUNNING -> {

                holder.eventHomeScoreGame!!.visibility = View.VISIBLE
                holder.eventAwayScoreGame!!.visibility = View.VISIBLE

                // Service tennis
                holder.eventHomeServe!!.visibility = View.INVISIBLE
                // INVISIBLE keeps both serve slots in the layout while hiding them. The server's
                // marker is made VISIBLE further down.
                holder.eventAwayServe!!.visibility = View.INVISIBLE

                // Live events use the live time colour. Finished events switch to the secondary
                // colour.
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

                // With a datePeriod, the label names the current set. Period 6 shows the end text.
                // Any other period leaves eventTime as the parent set it.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime!!.text = ctx.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            // Runs after updateDisplaySetEnd styled this set above, so the set in
                            // progress ends up bold at full alpha in the live colour, whatever its
                            // score.
                            updateDisplaySetLive(ctx, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1)
                        }
                        2 -> {
                            holder.eventTime!!.text = ctx.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(ctx, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2)
                        }
                        3 -> {
                            holder.eventTime!!.text = ctx.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(ctx, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3)
                        }
                        4 -> {
                            holder.eventTime!!.text = ctx.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(ctx, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4)
                        }
                        5 -> {
                            holder.eventTime!!.text = ctx.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(ctx, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5)
                        }
                        6 -> {
                            holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Without a datePeriod, the label shows elapsed minutes. That is (now minus
                    // start in ms) / 1000, plus offsetGMT seconds, then / 60. For example, a start
                    // 1,800,000 ms ago with offsetGMT 0 gives 30; with offsetGMT 3600 it gives 90.
                    // A null dateTime throws here.
                    holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime!!.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                }

                // Game tennis score
                if (eventScoreGame != null) {
                    holder.eventHomeScoreGame!!.visibility = View.VISIBLE
                    holder.eventAwayScoreGame!!.visibility = View.VISIBLE
                    // Each side is shown separately. A value of exactly 50 is rendered as "A", and
                    // any other value as its number, so 40 shows "40".
                    holder.eventHomeScoreGame!!.text = if (eventScoreGame.home == 50) "A" else eventScoreGame.home.toString()
                    holder.eventAwayScoreGame!!.text = if (eventScoreGame.away == 50) "A" else eventScoreGame.away.toString()
                } else {
                    holder.eventHomeScoreGame!!.visibility = View.GONE
                    holder.eventAwayScoreGame!!.visibility = View.GONE
                }

                // Service tennis
                if (event.servicePlayer != null) {
                    // Only HOME_SERVICE or AWAY_SERVICE reveals a marker. Any other non-null value
                    // leaves both INVISIBLE.
                    if (event.servicePlayer == Event.Service.HOME_SERVICE) {
                        holder.eventHomeServe!!.visibility = View.VISIBLE
                    }
                    if (event.servicePlayer == Event.Service.AWAY_SERVICE) {
                        holder.eventAwayServe!!.visibility = View.VISIBLE
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Display bold winner
                if (score != null) {
                    // Only a strictly higher slot-6 value bolds a name. With a tie, or a null
                    // score, neither name is changed here.
                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Marks the set in progress in both cells: live colour, bold, full alpha. It does nothing
     * unless both views are non-null.
     */
    private fun updateDisplaySetLive(ctx: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(ContextCompat.getColor(ctx, R.color.color_event_time_text))
            homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1.0f
            awayTV.setTextColor(ContextCompat.getColor(ctx, R.color.color_event_time_text))
            awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1.0f
        }
    }

    /**
     * Styles a completed set so its winner stands out. For example, home 6 and away 4 gives home
     * bold at 1.0 and away medium at 0.7; 6 and 6 gives both medium at 0.7. It does nothing if
     * either view or the score is null, and both colours are set before the weight is chosen.
     */
    private fun updateDisplaySetEnd(ctx: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            homeTV.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1.0f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1.0f
            } else {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
        }
    }

    /**
     * Holds the tennis-only views next to the parent's fields. For ad view types, every one of
     * these fields stays null.
     */
    class ViewHolderTennis(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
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

        init {
            // If Event CELL
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                // itemView is force-unwrapped only on this path, so a null view is allowed for ad
                // types but not for cell types 1 to 3.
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
}
