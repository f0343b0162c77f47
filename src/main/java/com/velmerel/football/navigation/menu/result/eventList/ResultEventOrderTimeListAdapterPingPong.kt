/*
 * Renders table tennis rows for the result event list by extending
 * ResultEventOrderTimeListAdapter. onCreateViewHolder inflates a layout chosen by view type and
 * wraps it in ViewHolderPingPong, which also looks up the two score views in card cells. bindEvent
 * lets the superclass fill the shared fields first, then sets team logos, shows the score stored
 * under key 8, adds nation codes to the names and sets the time label from the event state and
 * period. updateDisplaySetEnd styles the two score views so that the higher score stands out.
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
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso

class ResultEventOrderTimeListAdapterPingPong(context: Context) : ResultEventOrderTimeListAdapter(context) {
    /**
     * Score views are looked up only for view types 1 to 3; for other types they keep whatever
     * value the base ViewHolder gives them. itemView!! throws if the view is null, but
     * onCreateViewHolder always inflates a view for these three types.
     */
    class ViewHolderPingPong(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
        init {
            // Score views only exist in the card cell layouts (top, middle, bottom)
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    init {
        Tracker.log(("ResultEventOrderTimeListAdapterPingPong"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // For a view type other than 1, 2, 3, 4 or 7, itemView is still null when it is passed to
        // ViewHolderPingPong.
        var itemView: View? = null

        // 1-3: card cells (top, middle, bottom), 4: ad, 7: bookmakers ad
        when (viewType) {
            // Each card type inflates its own outer card layout and then adds the same event row
            // into that card's FrameLayout. The row is inflated with attachToRoot false and added
            // explicitly, so all three card styles share one row layout.
            1 -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top, parent, false)
                val container = itemView!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, container, false))
            }
            2 -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_middle, parent, false)
                val container = itemView!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, container, false))
            }
            3 -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_bottom, parent, false)
                val container = itemView!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, container, false))
            }
            4 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }

        return ViewHolderPingPong(itemView, viewType)
    }

    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        // super runs first so that the name and time views already hold their base text. The
        // nation-code step below appends to that text.
        super.bindEvent(holder, competitionDetail, event)

        // The cast throws if the holder was not created by this adapter's onCreateViewHolder.
        val localHolder = holder as ViewHolderPingPong

        val context = holder.itemView.context

        // A logo is loaded only when the row has logo views. A team image URL is built for the
        // ping pong sport ID, and a row with no image URL gets the default sport icon instead.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.PING_PONG_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }

        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.PING_PONG_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)

            }
        }

        var score: IScores.Score? = null
        // event!! throws on a null event. score stays null when the event has no scores or has
        // nothing stored under key 8.
        if (event!!.scores != null) {
            score = event.scores!!.getScore(8)
        }

        // The !! calls below need holders of view types 1 to 3, which are the only types whose
        // score views are set. INVISIBLE rather than GONE keeps the space of the empty score views
        // in the layout.
        if (score != null) {

            localHolder.eventHomeScore!!.setText("${score.home}")
            localHolder.eventAwayScore!!.setText("${score.away}")
            updateDisplaySetEnd(context!!, score, localHolder.eventHomeScore, localHolder.eventAwayScore)

            localHolder.eventHomeScore!!.visibility = View.VISIBLE
            localHolder.eventAwayScore!!.visibility = View.VISIBLE

        } else {
            localHolder.eventHomeScore!!.visibility = View.INVISIBLE
            localHolder.eventAwayScore!!.visibility = View.INVISIBLE
        }

        // The short nation code is appended to the name the superclass set; for example, "Player"
        // with "ABC" becomes "Player (ABC)".
        if (event.homeTeam?.nationShort != null) {
            holder.eventHomeName!!.setText("${holder.eventHomeName!!.text} (${event.homeTeam!!.nationShort})")
        }
        if (event.awayTeam?.nationShort != null) {
            holder.eventAwayName!!.setText("${holder.eventAwayName!!.text} (${event.awayTeam!!.nationShort})")
        }

        // RUNNING shows the set label followed by the period number for periods 1 to 7, and the
        // end label for period 8. Any other period leaves the text the superclass set. The branch
        // is chosen by whether datePeriod is null, but the label is read from period; with no
        // datePeriod the label becomes the set label followed by "-".
        when (event.state) {

            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "1")
                        2 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "2")
                        3 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "3")
                        4 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "4")
                        5 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "5")
                        6 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "6")
                        7 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "7")
                        8 -> holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END))
                    }
                } else {
                    holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_TIME_SET) + "-")
                }
            }

            // FINISHED rows use the secondary color and the end label. When a score exists, only
            // the winner's name is set in bold, so a home score of 3 against 1 bolds only the home
            // name. A tie sets both names to regular.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END))

                if (score != null) {

                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Nothing changes if either view or the score is null. The higher score gets the bold font at
     * full opacity and the other gets medium at 0.7; with 3 against 2, for example, the home score
     * is bold at 1.0 and the away score is medium at 0.7. A tie dims both to medium at 0.7.
     */
    private fun updateDisplaySetEnd(context: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {

            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))

            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1.0f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1.0f
            } else {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
            // Resource 0 clears any background drawable. The text color set at the start of this
            // method is replaced here by EVENT_LIST_SCORE, so that is the color the score views
            // end up with.
            homeTV.setBackgroundResource(0)
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

            awayTV.setBackgroundResource(0)
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

        }
    }


}
