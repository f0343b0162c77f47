/*
 * Binds an event's highlight list, optionally preceded by one ad row, into RecyclerView rows for
 * American football. onCreateViewHolder inflates an ad layout or the highlight layout by view
 * type, and onBindViewHolder routes each adapter position either to the inherited ad binders or to
 * bindHighLight with the position shifted past the ad. bindHighLight reads the shared mEvent for
 * period headers, running period scores and home/away placement, then fills the matching side of a
 * HighlightViewHolder. Because rows are recycled, every bind resets visibility, colours, text,
 * click listener and padding before applying the highlight's own values.
 */
package com.velmerel.football.navigation.card.event.highlight.football

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.highlight.EventHighlightAdapter
import com.velmerel.football.navigation.card.event.video.VideoIntermediateFragment
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Highlight
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player

/**
 * The sport id is kept only to be passed to VideoIntermediateFragment.show when a highlight row
 * with a video is tapped.
 */
class EventHighlightAdapterFootball(private val mSportId: Int) : EventHighlightAdapter<RecyclerView.ViewHolder>() {

    init {
        // Logs the class name through Tracker each time an adapter instance is constructed.
        Tracker.log("EventHighlightAdapterFootball")
    }

    /**
     * Picks one of three layouts by view type; the holder type chosen here must match the cast
     * done later in onBindViewHolder for the same position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == EventHighlightAdapter.TYPE_AD_WITH_BOOKMAKERS) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            viewHolder = EventHighlightAdapter.AdViewWithBookmakersHolder(v)
        } else if (viewType == EventHighlightAdapter.TYPE_AD) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false)
            viewHolder = EventHighlightAdapter.AdViewHolder(v)
        } else if (viewType == EventHighlightAdapter.TYPE_NORMAL) {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_highlight_cell_with_period, parent, false)
            viewHolder = HighlightViewHolder(v)
        } else {
            // Any view type other than the three named ones falls back to the highlight layout, so
            // an unknown type still yields a HighlightViewHolder.
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_highlight_cell_with_period, parent, false)
            viewHolder = HighlightViewHolder(v)
        }

        return viewHolder
    }

    /**
     * Reads mEvent once into a local so the null check and the list access below see the same
     * event.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val event = mEvent

        // Only adapter position 0 can hold the ad, and only while hasAd() returns true; the holder
        // is cast to the ad holder class selected by the same bookmakers flag.
        if (hasAd() == true && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInMatch) {
                bindAdBookmakers(holder as EventHighlightAdapter.AdViewWithBookmakersHolder, position)
            } else {
                bindAd(holder as EventHighlightAdapter.AdViewHolder)
            }
        } else if (event != null) {
            // Removes the ad offset so the highlight index and the index passed on are list
            // indices: with an ad, adapter position 3 binds highlightList[2] and passes 2; without
            // one, it binds highlightList[3] and passes 3. A null highlightList throws here.
            bindHighLight(holder as HighlightViewHolder, event.highlightList!![position - (if (hasAd() == true) 1 else 0)], position - (if (hasAd() == true) 1 else 0))
        }
    }


    /**
     * The position argument is the highlight list index, not the adapter position, so period
     * grouping and first-row padding ignore the ad row.
     */
    private fun bindHighLight(holder: HighlightViewHolder, highlight: Highlight, position: Int) {
        val context = holder.itemView.getContext()

        val event = mEvent
        // The period header shows on the first highlight and whenever the period changes from the
        // previous highlight: periods 2 then 2 hide the second header, 2 then 3 show it.
        // Visibility is always set because a recycled row may carry the previous state.
        if (position == 0 || event == null) {
            holder.titlePeriod.setVisibility(View.VISIBLE)
        } else {
            val highlightList = event.highlightList!!
            if (highlightList[position - 1] != null) {
                if (highlightList[position - 1].period == highlight.period)
                    holder.titlePeriod.setVisibility(View.GONE)
                else
                    holder.titlePeriod.setVisibility(View.VISIBLE)
            } else {
                holder.titlePeriod.setVisibility(View.VISIBLE)
            }
        }

        val periodOfHighlight = highlight.period
        if (periodOfHighlight != null) {
            // Clears the text first so a recycled header never keeps an old label when the period
            // matches none of the cases below.
            holder.titlePeriod.setText("")
            when (periodOfHighlight) {
                // Periods 1 to 4 use the quarter label followed by the number. Period 5 is
                // overtime and 7 is the end label. Other values leave the text empty.
                1 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context!!) + "1")
                2 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context!!) + "2")
                3 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context!!) + "3")
                4 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context!!) + "4")
                5 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION, context!!))
                7 -> holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_TABLE_END, context!!))
            }

            // When the event has a score for this period, the score is appended to whatever label
            // was set: the quarter label followed by "1" becomes that text plus " : 7 - 3" for a 7
            // to 3 period score, and a period with no label gives just " : 7 - 3".
            val scores = event?.scores
            val score = scores?.getScore(periodOfHighlight)
            if (score != null) {
                val totalPeriodedScore = holder.titlePeriod.getText()
                val scoreHome = score.home
                val scoreAway = score.away
                holder.titlePeriod.setText("$totalPeriodedScore : $scoreHome - $scoreAway")
            }

            // The header of the period the event is currently in gets a fixed RGB colour; every
            // other header is reset to the theme text colour.
            if (event != null && event.period == highlight.period) {
                holder.titlePeriod.setTextColor(Color.rgb(106, 187, 17))
            } else {
                holder.titlePeriod.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            }
        } else {
            // A highlight with no period never shows a header, even at index 0.
            holder.titlePeriod.setVisibility(View.GONE)
        }

        // Video views on both sides are hidden up front because only one side is reused below and
        // the other must not show stale video info.
        holder.home.videoHoster!!.setVisibility(View.GONE)
        holder.home.videoHosterImage!!.setVisibility(View.GONE)
        holder.away.videoHoster!!.setVisibility(View.GONE)
        holder.away.videoHosterImage!!.setVisibility(View.GONE)
        var viewHolderContainer: HighlightViewHolder.ViewHolderContainer
        val isHome: Boolean
        // The row goes on the home side when the highlight's team equals the home team id; when
        // the event or its home team is null the comparison is against null, so a highlight whose
        // team is also null is placed on the home side.
        if (highlight.team == (if (event?.homeTeam != null) event.homeTeam?.id else null)) {
            isHome = true
            holder.away.container!!.setVisibility(View.GONE)
            viewHolderContainer = holder.home
        } else {
            isHome = false
            holder.home.container!!.setVisibility(View.GONE)
            viewHolderContainer = holder.away
        }

        val resources = context!!.getResources()

        // The chosen side is made visible and all its optional parts reset to hidden; the
        // type-specific branches below then reveal only what they use.
        viewHolderContainer.container!!.setVisibility(View.VISIBLE)
        viewHolderContainer.playerDetail!!.setVisibility(View.GONE)
        viewHolderContainer.replacementIn!!.setVisibility(View.GONE)
        viewHolderContainer.replacementOut!!.setVisibility(View.GONE)
        viewHolderContainer.playerOut!!.setVisibility(View.GONE)
        viewHolderContainer.videoHoster!!.setVisibility(View.GONE)
        viewHolderContainer.videoHosterImage!!.setVisibility(View.GONE)
        viewHolderContainer.score!!.setVisibility(View.GONE)
        // Fills the resource format string with highlight.minutes as its argument.
        viewHolderContainer.time!!.text = String.format(resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.minutes)

        val player: Player? = highlight.player
        // Starts from empty text so a recycled row never keeps the previous player name when this
        // highlight has no player or an empty name.
        viewHolderContainer.player!!.text = ""
        if (player != null) {
            if (!TextUtils.isEmpty(player.name)) {
                viewHolderContainer.player!!.text = player.name
            }
        }

        viewHolderContainer.player!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        // Resets the player text to the default colour and no background before the touchdown
        // branch may override both.
        Compat.setBackgroundDrawable(viewHolderContainer.player, null)

        // 1: touchdown, 4: substitution, 2 / 5 / 3: yellow, double yellow and red card
        val highlightType = highlight.type
        // The highlighted background is applied only when a name was set, so an empty player field
        // stays plain while its text turns white.
        if (highlightType != null && highlightType == 1) {
            viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_touchdown)
            viewHolderContainer.player!!.setTextColor(Color.WHITE)
            if (viewHolderContainer.player!!.getText() != null && viewHolderContainer.player!!.getText() != "") {
                Compat.setBackgroundDrawable(viewHolderContainer.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal))
            }

            val subPlayer = highlight.subPlayer
            // The first sub player is shown as the assist; playerOut is set INVISIBLE rather than
            // GONE, so it keeps its space.
            if (subPlayer != null && !subPlayer.isEmpty() && subPlayer[0] != null) {
                viewHolderContainer.playerOut!!.setVisibility(View.INVISIBLE)
                viewHolderContainer.playerDetail!!.setVisibility(View.VISIBLE)

                val assist = context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST)
                viewHolderContainer.playerDetail!!.setText(assist + " : " + subPlayer[0].name)
            }

            // A non-null subType overrides the assist text set just above and may change the icon.
            // Values outside 11 to 17 match no case, leaving the assist text (if any) and the
            // touchdown icon, and an empty detail line when there was no assist.
            if (highlight.subType != null) {
                viewHolderContainer.playerOut!!.setVisibility(View.INVISIBLE)
                viewHolderContainer.playerDetail!!.setVisibility(View.VISIBLE)
                when (highlight.subType) {
                    11 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_TOUCHDOWN))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_touchdown)
                    }
                    12 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_EXTRA_POINT))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_pat)
                    }
                    13 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_TWO_POINT_CONVERSION))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_pat)
                    }
                    14 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_FIELD_GOAL))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_transformation)
                    }

                    15 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_SAFETY))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_safety)
                    }
                    16 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_4P_FIELD_GOAL))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_transformation)
                    }
                    17 -> {
                        viewHolderContainer.playerDetail!!.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_ALERT))
                        viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_foot_us_alert)
                    }
                }
            }
        } else if (highlightType != null && highlightType == 4) {

            // Substitution icons differ per side, chosen from the same isHome result that picked
            // the container.
            if (isHome) {
                viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_substitution_home)
            } else {
                viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_substitution_away)
            }

            val subPlayer = highlight.subPlayer
            // The first sub player is shown as the one leaving; if it is missing, playerOut stays
            // hidden but both replacement markers still appear below.
            if (subPlayer != null && !subPlayer.isEmpty() && subPlayer[0] != null) {
                viewHolderContainer.playerOut!!.setText(subPlayer[0].name)
                viewHolderContainer.playerOut!!.setVisibility(View.VISIBLE)
            }

            viewHolderContainer.replacementIn!!.setVisibility(View.VISIBLE)
            viewHolderContainer.replacementOut!!.setVisibility(View.VISIBLE)

        } else if (highlightType != null && highlightType == 2) {
            // Types 2, 5 and 3 only set a card icon. Any other type leaves the icon as it was,
            // which on a recycled row is the previous highlight's icon.
            viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_card_yellow)
        } else if (highlightType != null && highlightType == 5) {
            viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_card_double_yellow)
        } else if (highlightType != null && highlightType == 3) {
            viewHolderContainer.icon!!.setImageResource(R.drawable.icon_event_card_red)
        }

        var videoHoster: String? = null
        val video = highlight.video
        if (video != null) {
            // The host name comes from the video host lookup in Parameters; when no host matches,
            // the text is set to null while the host views are still shown.
            val videoHosterModel = Parameters.getInstance().getVideoHostById(video.videoHoster)
            if (videoHosterModel != null) {
                videoHoster = videoHosterModel.hostName
            }

            viewHolderContainer.videoHoster!!.setVisibility(View.VISIBLE)
            viewHolderContainer.videoHosterImage!!.setVisibility(View.VISIBLE)
            viewHolderContainer.videoHoster!!.text = videoHoster

            // The click opens the video screen through the activity's support fragment manager, so
            // the row's context must be a FragmentActivity or the cast throws on tap.
            holder.itemView.setOnClickListener {
                VideoIntermediateFragment.show((holder.itemView.getContext() as FragmentActivity).supportFragmentManager, highlight.video, "", mSportId)
            }
        } else {
            // Clears the listener so a recycled row that used to hold a video no longer opens one.
            holder.itemView.setOnClickListener(null)
        }
        // Only the first highlight gets top padding equal to the vertical activity margin; all
        // others are reset to zero so recycled rows do not keep it.
        if (position == 0) {
            holder.itemView.setPadding(0, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Resolves a string resource through getText and converts it to a plain String, dropping any
     * styling spans.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.getResources().getText(text).toString()
    }

    /**
     * Looks up the period title and a full set of home and away views once per inflated row, so
     * binding only toggles and fills them.
     */
    class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val home: ViewHolderContainer = ViewHolderContainer()
        val titlePeriod: TextView
        val away: ViewHolderContainer = ViewHolderContainer()

        /**
         * Each lookup must match an id in the highlight cell layout; bindHighLight uses these
         * fields with !!, so a missing view fails at bind time, not here.
         */
        init {
            home.container = itemView.findViewById(R.id.event_detail_highlight_cell_home_container)
            home.time = itemView.findViewById(R.id.event_detail_highlight_cell_home_time)
            home.player = itemView.findViewById(R.id.event_detail_highlight_cell_home_player)
            home.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_in)
            home.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_out)
            home.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_player_out)
            home.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_home_detail)
            home.videoHoster = itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster)
            home.videoHosterImage = itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster_image)
            home.icon = itemView.findViewById(R.id.event_detail_highlight_cell_home_icon)
            home.score = itemView.findViewById(R.id.event_detail_highlight_cell_home_score)
            titlePeriod = itemView.findViewById(R.id.event_detail_highlight_cell_title_period)
            away.container = itemView.findViewById(R.id.event_detail_highlight_cell_away_container)
            away.time = itemView.findViewById(R.id.event_detail_highlight_cell_away_time)
            away.player = itemView.findViewById(R.id.event_detail_highlight_cell_away_player)
            away.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_in)
            away.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_out)
            away.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_player_out)
            away.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_away_detail)
            away.videoHoster = itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster)
            away.videoHosterImage = itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster_image)
            away.icon = itemView.findViewById(R.id.event_detail_highlight_cell_away_icon)
            away.score = itemView.findViewById(R.id.event_detail_highlight_cell_away_score)
        }

        /**
         * Groups the views of one side of a highlight row; every field starts null and is assigned
         * only in the HighlightViewHolder init block.
         */
        class ViewHolderContainer {
            var time: TextView? = null
            var player: TextView? = null
            var score: TextView? = null
            var replacementIn: View? = null
            var replacementOut: View? = null
            var playerOut: TextView? = null
            var playerDetail: TextView? = null
            var videoHoster: TextView? = null
            var videoHosterImage: ImageView? = null
            var icon: ImageView? = null
            var container: View? = null
        }
    }
}
