/*
 * Shows a hockey match's highlights as a list of rows, each drawn on the home or the away side,
 * with an optional ad row at the top. onCreateViewHolder inflates an ad cell or a highlight cell
 * by view type. onBindViewHolder turns the adapter position into an index in mEvent's
 * highlightList, skipping the ad row. bindHighLight resets the recycled row, shows the half for
 * the highlight's team, then fills the icon, names, extra detail and video link by highlight type.
 * HighlightViewHolder looks up both halves' views once, when the row is created, so binding only
 * changes them.
 */
package com.velmerel.football.navigation.card.event.highlight.hockey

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

/**
 * mSportId is used only when opening a highlight's video; mEvent, hasAd() and the ad holders and
 * binders come from EventHighlightAdapter.
 */
class EventHighlightAdapterHockey(private val mSportId: Int) : EventHighlightAdapter<RecyclerView.ViewHolder>() {

    init { Tracker.log("EventHighlightAdapterHockey") }


    /**
     * TYPE_NORMAL and any view type other than the two ad types both get the same highlight cell,
     * so an unexpected type still yields a HighlightViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

        if (viewType == EventHighlightAdapter.TYPE_AD_WITH_BOOKMAKERS) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            return EventHighlightAdapter.AdViewWithBookmakersHolder(view)
        } else if (viewType == EventHighlightAdapter.TYPE_AD) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            return EventHighlightAdapter.AdViewHolder(view)
        } else if (viewType == EventHighlightAdapter.TYPE_NORMAL) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_highlight_cell, parent, false)
            return EventHighlightAdapterHockey.HighlightViewHolder(view)
        }

        view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_highlight_cell, parent, false)
        return EventHighlightAdapterHockey.HighlightViewHolder(view)
    }

    /**
     * The casts need the row at position 0 to have been created as the bookmaker ad cell exactly
     * when Parameters.instance.isMoreBookmakersInMatch is true, and as the plain ad cell
     * otherwise; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (hasAd() && position == 0) {
            if (Parameters.instance.isMoreBookmakersInMatch)
                bindAdBookmakers(holder as EventHighlightAdapter.AdViewWithBookmakersHolder, position)
            else
                bindAd(holder as EventHighlightAdapter.AdViewHolder)
        } else {
            if (mEvent != null)
                // The ad takes position 0, so highlights shift down by one: with an ad, adapter
                // position 3 binds highlight 2 and passes 2 on as the position, and without an ad
                // it binds highlight 3. When mEvent is null the row is left unbound.
                bindHighLight(holder as EventHighlightAdapterHockey.HighlightViewHolder, mEvent!!.highlightList!![position - if (hasAd()) 1 else 0], position - if (hasAd()) 1 else 0)
        }
    }

    /**
     * position is the index in highlightList, not the adapter position, and is used only to pad
     * the first highlight.
     */
    private fun bindHighLight(holder: EventHighlightAdapterHockey.HighlightViewHolder, highlightHockey: Highlight, position: Int) {
        val context = holder.itemView.context
        // Rows are recycled, so the video labels on both halves are hidden first; the previous
        // highlight may have been on the other side.
        holder.home.videoHoster!!.visibility = View.GONE
        holder.home.videoHosterImage!!.visibility = View.GONE
        holder.away.videoHoster!!.visibility = View.GONE
        holder.away.videoHosterImage!!.visibility = View.GONE

        // A team id that doesn't match the home team's id, including when mEvent or its home team
        // is null, puts the row on the away side.
        val isHome = highlightHockey.team == mEvent?.homeTeam?.id
        val viewHolder:EventHighlightAdapterHockey.HighlightViewHolder.ViewHolderContainer
        if (isHome) {
            holder.away.container!!.visibility = View.GONE
            viewHolder = holder.home
        } else {
            holder.home.container!!.visibility = View.GONE
            viewHolder = holder.away
        }

        // Every optional view on the chosen half is hidden here and the type branches below show
        // only what they need, so nothing from a recycled row stays visible.
        viewHolder.container!!.visibility = View.VISIBLE
        viewHolder.playerDetail!!.visibility = View.GONE
        viewHolder.replacementIn!!.visibility = View.GONE
        viewHolder.replacementOut!!.visibility = View.GONE
        viewHolder.playerOut!!.visibility = View.GONE
        viewHolder.videoHoster!!.visibility = View.GONE
        viewHolder.videoHosterImage!!.visibility = View.GONE
        viewHolder.score!!.visibility = View.GONE

        // The time text comes from a format string filled with the highlight's minutes.
        viewHolder.time!!.text = String.format(context.resources.getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlightHockey.minutes)

        if (highlightHockey.player != null && !TextUtils.isEmpty(highlightHockey.player!!.name))
            viewHolder.player!!.text = highlightHockey.player!!.name
        else
            viewHolder.player!!.text = ""

        // The goal branch sets white text and a background, so both are reset to the defaults for
        // every row before the type is checked.
        viewHolder.player!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        Compat.setBackgroundDrawable(viewHolder.player!!, null)

        // 1: goal, 4: substitution, 2/5/3: yellow, double yellow and red card
        when (highlightHockey.type) {
            1 -> {
                viewHolder.icon!!.setImageResource(R.drawable.icon_event_hockey_goal)
                viewHolder.player!!.setTextColor(Color.WHITE)

                // A missing or empty player name was set to "" above, so a goal with no scorer
                // gets no background behind the blank name.
                if (viewHolder.player!!.text != null && viewHolder.player!!.text != "")
                    Compat.setBackgroundDrawable(viewHolder.player!!, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal))

                // For a goal, entry 0 of subPlayer is the assist; an empty list shows none.
                if (highlightHockey.subPlayer != null && highlightHockey.subPlayer!!.isNotEmpty() && highlightHockey.subPlayer!![0] != null) {
                    // INVISIBLE, unlike GONE, keeps playerOut's space in the layout while it is
                    // hidden.
                    viewHolder.playerOut!!.visibility = View.INVISIBLE
                    viewHolder.playerDetail!!.visibility = View.VISIBLE
                    viewHolder.playerDetail!!.text = context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST) + " : " + highlightHockey.subPlayer!![0].name
                }

                // subType 1 swaps the icon for the penalty icon and replaces any assist text with
                // the penalty label; any other subType leaves the goal as drawn.
                if (highlightHockey.subType != null)
                    when (highlightHockey.subType) {
                        1 -> {
                            viewHolder.icon!!.setImageResource(R.drawable.icon_event_hockey_penalty)
                            viewHolder.playerDetail!!.visibility = View.VISIBLE
                            viewHolder.playerDetail!!.text = context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_PENALTY)
                        }
                    }
            }

            // The substitution icon depends on the side, so the arrows face the matching half.
            4 -> {
                if (isHome)
                    viewHolder.icon!!.setImageResource(R.drawable.icon_event_substitution_home)
                else
                    viewHolder.icon!!.setImageResource(R.drawable.icon_event_substitution_away)

                // Entry 0 of subPlayer goes into playerOut; with no entry, playerOut stays hidden
                // and only the in and out markers are shown.
                if (highlightHockey.subPlayer != null && highlightHockey.subPlayer!!.isNotEmpty() && highlightHockey.subPlayer!![0] != null) {
                    viewHolder.playerOut!!.text = highlightHockey.subPlayer!![0].name
                    viewHolder.playerOut!!.visibility = View.VISIBLE
                }

                viewHolder.replacementIn!!.visibility = View.VISIBLE
                viewHolder.replacementOut!!.visibility = View.VISIBLE
            }

            // The three card types share one branch, and the exact type picks the icon.
            2, 5, 3 -> {
                if (highlightHockey.type == 2)
                    viewHolder.icon!!.setImageResource(R.drawable.icon_event_card_yellow)
                else if (highlightHockey.type == 5)
                    viewHolder.icon!!.setImageResource(R.drawable.icon_event_card_double_yellow)
                else if (highlightHockey.type == 3)
                    viewHolder.icon!!.setImageResource(R.drawable.icon_event_card_red)
            }
        }

        // The host name is looked up by the video's hoster id; an unknown id gives null, and the
        // label is still shown, with no text.
        if (highlightHockey.video != null) {
            val videoHoster = Parameters.instance.getVideoHostById(highlightHockey.video!!.videoHoster)?.hostName

            viewHolder.videoHoster!!.visibility = View.VISIBLE
            viewHolder.videoHosterImage!!.visibility = View.VISIBLE
            viewHolder.videoHoster!!.text = videoHoster

            // The click opens VideoIntermediateFragment through the row's context, which must be a
            // FragmentActivity for the cast to succeed; an empty string is passed as the third
            // argument.
            holder.itemView.setOnClickListener { _ ->
                VideoIntermediateFragment.show(
                        ((holder.itemView.context) as FragmentActivity).supportFragmentManager,
                        highlightHockey.video,
                        "",
                        mSportId)
            }
        } else {
            // A recycled row keeps its old listener, so it is cleared here; otherwise a highlight
            // with no video would open the previous row's video.
            holder.itemView.setOnClickListener(null)
        }

        // Only the first highlight gets top padding. With an ad, adapter position 1 is highlight 0
        // and is padded.
        if (position == 0)
            holder.itemView.setPadding(0, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0)
        else
            holder.itemView.setPadding(0, 0, 0, 0)
    }

    /**
     * Every row holds a full set of views for both teams, and bindHighLight fills one half and
     * hides the other.
     */
    class HighlightViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val home = ViewHolderContainer()
        val away = ViewHolderContainer()

        /**
         * The fields are nullable because they are filled in the holder's init from findViewById,
         * which returns null for a missing id; bindHighLight dereferences them with !!, so the
         * cell layout must contain every id.
         */
        class ViewHolderContainer {
            var container: View? = null

            var time: TextView? = null
            var player: TextView? = null

            var replacementIn: View? = null
            var replacementOut: View? = null
            var playerOut: TextView? = null

            var playerDetail: TextView? = null

            var videoHoster: TextView? = null
            var videoHosterImage: ImageView? = null

            var icon: ImageView? = null
            var score: TextView? = null
        }

        /**
         * The lookups run once per created holder, not on every bind, and the home and away halves
         * use matching ids that differ only by side.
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
    }
}
