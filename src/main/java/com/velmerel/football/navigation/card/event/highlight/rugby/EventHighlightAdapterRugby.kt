/*
 * Fills a RecyclerView with rugby match highlights, with an optional ad row at position 0.
 * onCreateViewHolder inflates an ad, bookmaker-ad or highlight cell according to the view type.
 * onBindViewHolder sends row 0 to the inherited ad binders when hasAd() is true, and maps every
 * other row onto an entry of mEvent's highlightList. bindHighLight chooses the home or away half
 * of a two-sided cell by team id, resets that half, then sets its icon, text and extra rows by
 * highlight type. HighlightViewHolder looks up both halves' views once, when the holder is built.
 */
package com.velmerel.football.navigation.card.event.highlight.rugby

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.highlight.EventHighlightAdapter
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Highlight
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class EventHighlightAdapterRugby : EventHighlightAdapter<RecyclerView.ViewHolder>() {

    init {
        Tracker.log("EventHighlightAdapterRugby")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_AD_WITH_BOOKMAKERS) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            AdViewWithBookmakersHolder(itemView)
        } else if (viewType == TYPE_AD) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            AdViewHolder(itemView)
        } else if (viewType == TYPE_NORMAL) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_highlight_cell_rugby, parent, false)
            HighlightViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_highlight_cell_rugby, parent, false)
            HighlightViewHolder(itemView)
        }
    }

    // --------------------------------------
    // Show HighLight
    // --------------------------------------

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below assume that row 0 was created with the holder class matching the
        // bookmakers flag. If it was not, the cast throws ClassCastException.
        if (hasAd() && position == 0) {
            if (Parameters.instance.isMoreBookmakersInMatch) {
                bindAdBookmakers(holder as AdViewWithBookmakersHolder, position)
            } else {
                bindAd(holder as AdViewHolder)
            }
        } else if (mEvent != null) {
            // The ad row shifts highlight indices by one. With an ad, row 3 reads highlightList[2]
            // and passes 2 as the position, so bindHighLight works in list indices, not adapter
            // positions. A null list, an out-of-range index or a null entry throws here.
            bindHighLight(holder as HighlightViewHolder, mEvent!!.highlightList!![position - (if (hasAd()) 1 else 0)]!!, position - (if (hasAd()) 1 else 0))
        }
    }

    private fun bindHighLight(holder: HighlightViewHolder, highlightRugby: Highlight, position: Int) {
        val context = holder.itemView.context

        var container: HighlightViewHolder.ViewHolderContainer
        val team = highlightRugby.team
        val isHome: Boolean

        // Any team id other than the home id, null included, is drawn on the away side. The other
        // side is hidden, so each row shows exactly one half.
        if (team == mEvent?.homeTeam?.id) {
            isHome = true
            container = holder.home
            holder.away.container!!.visibility = View.GONE
        } else {
            isHome = false
            container = holder.away
            holder.home.container!!.visibility = View.GONE
        }
        // Holders are recycled, so every optional view is reset to GONE before the type-specific
        // branches below show the ones they need.
        container.container!!.visibility = View.VISIBLE
        container.playerDetail!!.visibility = View.GONE
        container.replacementIn!!.visibility = View.GONE
        container.replacementOut!!.visibility = View.GONE
        container.playerOut!!.visibility = View.GONE
        container.time!!.text = String.format(context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlightRugby.minutes)
        // TextUtils.isEmpty treats a null name and an empty name alike, so both hide the player
        // label.
        if (highlightRugby.player != null && !TextUtils.isEmpty((highlightRugby.player)!!.name)) {
            container.player!!.text = highlightRugby.player!!.name
            container.player!!.visibility = View.VISIBLE
        } else {
            container.player!!.visibility = View.GONE
        }
        // The text colour and background are reset on every bind. Without this, a recycled try row
        // would leave white text and the goal background on an unrelated highlight.
        container.player!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        Compat.setBackgroundDrawable(container.player, null)

        when (highlightRugby.type) {
            // try
            1 -> {
                container.icon!!.setImageResource(R.drawable.icon_event_try)
                container.player!!.setTextColor(Color.WHITE)
                // The goal background is added only when the label holds text, so an empty label
                // gets no coloured badge.
                if (container.player!!.text != null && container.player!!.text != "")
                    Compat.setBackgroundDrawable(container.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal))

                if (highlightRugby.subType != null) {
                    container.playerDetail!!.visibility = View.VISIBLE
                    when (highlightRugby.subType) {
                        // Each listed subType sets both the detail string and its own icon,
                        // replacing the icon chosen for type 1.
                        23 -> {
                            container.playerDetail!!.text = context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_TRY)
                            container.icon!!.setImageResource(R.drawable.icon_event_try)
                        }
                        25 -> {
                            container.playerDetail!!.text = context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_PENALTY_TRY)
                            container.icon!!.setImageResource(R.drawable.icon_event_penalty_try)
                        }
                        27 -> {
                            container.playerDetail!!.text = context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_TRANSFORMATION)
                            container.icon!!.setImageResource(R.drawable.icon_event_transformation)
                        }
                        29 -> {
                            container.playerDetail!!.text = context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_PENALTY)
                            container.icon!!.setImageResource(R.drawable.icon_event_penalty)
                        }
                        31 -> {
                            container.playerDetail!!.text = context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_DROP)
                            container.icon!!.setImageResource(R.drawable.icon_event_drop)
                        }
                        else -> container.playerDetail!!.text = ""
                    }
                }
            }
            // cards: yellow, double yellow, red
            2, 5, 3 -> {
                // Types 2, 5 and 3 differ only in their icon. These rows show no detail text and
                // no substitution views.
                when (highlightRugby.type) {
                    2 -> container.icon!!.setImageResource(R.drawable.icon_event_card_yellow)
                    5 -> container.icon!!.setImageResource(R.drawable.icon_event_card_double_yellow)
                    3 -> container.icon!!.setImageResource(R.drawable.icon_event_card_red)
                }//ToDo get card color ?
            }
            // substitution
            4 -> {
                // The substitution icon differs by side, which is why isHome is captured when the
                // container is chosen.
                if (isHome) {
                    container.icon!!.setImageResource(R.drawable.icon_event_substitution_home)
                } else {
                    container.icon!!.setImageResource(R.drawable.icon_event_substitution_away)
                }
                // firstOrNull covers both a null list and an empty list. Only the first sub-player
                // is shown, and its name may be null.
                if (highlightRugby.subPlayer?.firstOrNull() != null) {
                    container.playerOut!!.text = highlightRugby.subPlayer!![0]!!.name
                    container.playerOut!!.visibility = View.VISIBLE
                }
                // Both replacement markers are shown even when no sub-player name is available.
                container.replacementIn!!.visibility = View.VISIBLE
                container.replacementOut!!.visibility = View.VISIBLE
            }
        }
        // Here position is the list index, so the first highlight gets the top margin even when an
        // ad row sits above it.
        if (position == 0) {
            holder.itemView.setPadding(0, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    // --------------------------------------
    // Class HighLight
    // --------------------------------------

    class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Holds one side's views. All fields are nullable because findViewById may find nothing,
         * but bindHighLight dereferences each one with !!, so the rugby cell layout must contain
         * every id looked up in init.
         */
        class ViewHolderContainer {
            var container: View? = null
            var time: TextView? = null
            var player: TextView? = null
            var replacementIn: View? = null
            var replacementOut: View? = null
            var playerOut: TextView? = null
            var playerDetail: TextView? = null
            var icon: ImageView? = null
        }

        /**
         * home and away are built once for each holder and reused on every bind, so the lookups in
         * init run only when the holder is created.
         */
        val home = ViewHolderContainer()
        val away = ViewHolderContainer()

        init {
            home.container = itemView.findViewById(R.id.event_detail_highlight_cell_home_container)
            home.time = itemView.findViewById(R.id.event_detail_highlight_cell_home_time)
            home.player = itemView.findViewById(R.id.event_detail_highlight_cell_home_player)
            home.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_in)
            home.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_out)
            home.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_player_out)
            home.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_home_detail)
            home.icon = itemView.findViewById(R.id.event_detail_highlight_cell_home_icon)

            away.container = itemView.findViewById(R.id.event_detail_highlight_cell_away_container)
            away.time = itemView.findViewById(R.id.event_detail_highlight_cell_away_time)
            away.player = itemView.findViewById(R.id.event_detail_highlight_cell_away_player)
            away.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_in)
            away.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_out)
            away.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_player_out)
            away.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_away_detail)
            away.icon = itemView.findViewById(R.id.event_detail_highlight_cell_away_icon)
        }
    }
}
