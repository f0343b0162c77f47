/*
 * Binds a soccer match's highlight list (goals, substitutions, cards) into RecyclerView rows, with
 * an optional ad row at the top. onCreateViewHolder inflates a layout per view type, and
 * onBindViewHolder either hands position 0 to the inherited ad binders or maps the position to an
 * index in mEvent's highlight list. bindHighLight then fills one of two mirrored team-side
 * containers. Because holders are recycled, it first resets every view it may touch and then sets
 * only what the highlight calls for. Taps on player names and video rows go to the PlayerClick
 * listener or to VideoIntermediateFragment.
 */
package com.velmerel.football.navigation.card.event.highlight.soccer

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.highlight.EventHighlightAdapter
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.video.VideoIntermediateFragment
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Highlight
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

/**
 * mPlayerListener receives player ids from name taps, and mSportId is passed to
 * VideoIntermediateFragment.show.
 */
class EventHighlightAdapterSoccer(
    private val mPlayerListener: EventHighlightFragment.PlayerClick,
    private val mSportId: Int
) : EventHighlightAdapter<RecyclerView.ViewHolder>() {

    init {
        // Logs the adapter name each time an instance is constructed.
        Tracker.log("EventHighlightAdapterSoccer")
    }

    /**
     * Each branch inflates without attaching to parent, since RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == EventHighlightAdapter.TYPE_AD_WITH_BOOKMAKERS -> {
                val cellViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
                EventHighlightAdapter.AdViewWithBookmakersHolder(cellViewHolder)
            }
            viewType == EventHighlightAdapter.TYPE_AD -> {
                val cellViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell, parent, false)
                EventHighlightAdapter.AdViewHolder(cellViewHolder)
            }
            viewType == EventHighlightAdapter.TYPE_NORMAL -> {
                val cellViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_detail_highlight_cell, parent, false)
                HighlightViewHolder(cellViewHolder)
            }
            else -> {
                val cellViewHolder = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_detail_highlight_cell, parent, false)
                HighlightViewHolder(cellViewHolder)
            }
        }
    }

    /**
     * The casts below rely on the holder created for position 0 matching the Parameters flag read
     * here, or the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (hasAd() && position == 0) {
            if (Parameters.instance.isMoreBookmakersInMatch) {
                val cellViewHolder = holder as EventHighlightAdapter.AdViewWithBookmakersHolder
                bindAdBookmakers(cellViewHolder, position)
            } else {
                val cellViewHolder = holder as EventHighlightAdapter.AdViewHolder
                bindAd(cellViewHolder)
            }
        } else {
            // If mEvent is null, highlight rows are left unbound and keep whatever a recycled
            // holder last showed.
            if (mEvent != null) {
                val cellViewHolder = holder as HighlightViewHolder
                // The ad row shifts highlights down by one. With an ad, adapter position 3 reads
                // highlightList index 2; without an ad it reads index 3. A null highlightList
                // throws here.
                val highlight: Highlight = mEvent!!.highlightList!!.get(position - if (hasAd()) 1 else 0)
                // The list index is passed on instead of the adapter position, so the padding
                // check in bindHighLight treats the first highlight as position 0 even under an
                // ad.
                bindHighLight(cellViewHolder, highlight, position - if (hasAd()) 1 else 0)
            }
        }
    }

    /**
     * Fills the row for one highlight: picks the team side, resets it, applies type-specific icon
     * and text, then wires the video and player click handlers.
     */
    private fun bindHighLight(holder: HighlightViewHolder, highlight: Highlight, position: Int) {
        val context = holder.itemView.context
        val holderContainerHomeAway: HighlightViewHolder.ViewHolderContainer
        // The hoster views on both sides are hidden up front, because a recycled holder may have
        // shown a video on either side.
        holder.home.videoHoster!!.visibility = View.GONE
        holder.home.videoHosterImage!!.visibility = View.GONE
        holder.away.videoHoster!!.visibility = View.GONE
        holder.away.videoHosterImage!!.visibility = View.GONE

        // Only the substitution branch reads isHome, to choose a mirrored icon.
        var isHome = false

        // Show the side of the team the highlight belongs to
        if (highlight.team != null && mEvent != null && mEvent!!.homeTeam != null && highlight.team == mEvent!!.homeTeam!!.id) {
            // A null team, a missing home team or a non-matching id all fall to the away side.
            isHome = true
            holder.away.container!!.visibility = View.GONE
            holderContainerHomeAway = holder.home
        } else {
            isHome = false
            holder.home.container!!.visibility = View.GONE
            holderContainerHomeAway = holder.away
        }

        // Every view in the chosen container is reset, because a recycled holder keeps the
        // visibility, text and listeners from its last highlight.
        holderContainerHomeAway.container!!.visibility = View.VISIBLE
        holderContainerHomeAway.playerDetail!!.visibility = View.GONE
        holderContainerHomeAway.playerDetail!!.setOnClickListener(null)
        holderContainerHomeAway.playerDetail!!.isClickable = false
        holderContainerHomeAway.replacementIn!!.visibility = View.GONE
        holderContainerHomeAway.replacementOut!!.visibility = View.GONE
        holderContainerHomeAway.playerOut!!.visibility = View.GONE
        holderContainerHomeAway.videoHoster!!.visibility = View.GONE
        holderContainerHomeAway.videoHosterImage!!.visibility = View.GONE
        holderContainerHomeAway.score!!.visibility = View.GONE
        // The minute is formatted into the EVENT_DETAIL_HIGHLIGHT_TIME string resource.
        holderContainerHomeAway.time!!.setText(String.format(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.minutes))

        if (highlight.player != null && !TextUtils.isEmpty(highlight.player!!.name)) {
            holderContainerHomeAway.player!!.setText(highlight.player!!.name)
        } else {
            holderContainerHomeAway.player!!.setText("")
        }
        // Restores the normal colour, because goal rows switch the name to white.
        holderContainerHomeAway.player!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))

        // Clears any goal background left by an earlier binding of this holder.
        Compat.setBackgroundDrawable(holderContainerHomeAway.player, null)
        holderContainerHomeAway.icon!!.setImageDrawable(null)

        if (highlight.type != null) {
            when {
                highlight.type == 1 -> {
                    // Goal
                    holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_goal)

                    // The colour int -1 is opaque white (0xFFFFFFFF in ARGB).
                    holderContainerHomeAway.player!!.setTextColor(-1)
                    // The goal background is applied only when a name was set above, not the
                    // empty-string fallback.
                    if (holderContainerHomeAway.player!!.getText() != null && holderContainerHomeAway.player!!.getText() != "") {
                        Compat.setBackgroundDrawable(holderContainerHomeAway.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal))
                    }
                    holderContainerHomeAway.score!!.visibility = View.VISIBLE

                    // The first subPlayer is shown as the assist. playerOut becomes INVISIBLE
                    // rather than GONE, so it still takes up layout space.
                    if (highlight.subPlayer != null && highlight.subPlayer!!.isNotEmpty() && highlight.subPlayer!!.get(0) != null && highlight.subPlayer!!.get(0).name != "") {
                        holderContainerHomeAway.playerOut!!.visibility = View.INVISIBLE
                        holderContainerHomeAway.playerDetail!!.visibility = View.VISIBLE
                        holderContainerHomeAway.playerDetail!!.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST) + " : " + highlight.subPlayer!!.get(0).name)
                        // A tap on the assist line reports the first subPlayer's id.
                        holderContainerHomeAway.playerDetail!!.setOnClickListener(View.OnClickListener { view ->
                            if (holder.itemView.context != null && highlight.subPlayer != null && highlight.subPlayer!!.get(0) != null) {
                                mPlayerListener.onPlayerClick(highlight.subPlayer!!.get(0).id)
                            }
                        })
                    }

                    // For subType 1 the penalty label replaces any assist text set above, and
                    // subType 3 does the same with the own-goal label. subType 2 adds no label.
                    if (highlight.subType != null) {
                        holderContainerHomeAway.playerOut!!.visibility = View.INVISIBLE
                        if (highlight.subType == 1) {
                            holderContainerHomeAway.playerDetail!!.visibility = View.VISIBLE
                            holderContainerHomeAway.playerDetail!!.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_PENALTY))
                        } else if (highlight.subType == 2) {
                            holderContainerHomeAway.playerOut!!.visibility = View.INVISIBLE
                        } else if (highlight.subType == 3) {
                            holderContainerHomeAway.playerDetail!!.visibility = View.VISIBLE
                            holderContainerHomeAway.playerDetail!!.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_OWN_GOAL))
                        }
                    }
                }
                // Substitution: the icon is chosen by side, the first subPlayer fills playerOut,
                // and both replacement markers are shown.
                highlight.type == 4 -> {
                    // Substitution
                    if (isHome) {
                        holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_substitution_home)
                    } else {
                        holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_substitution_away)
                    }

                    // Without a subPlayer, playerOut stays hidden from the reset, but the
                    // replacement markers below still show.
                    if (highlight.subPlayer != null && highlight.subPlayer!!.isNotEmpty() && highlight.subPlayer!!.get(0) != null) {
                        holderContainerHomeAway.playerOut!!.text = highlight.subPlayer!!.get(0).name
                        holderContainerHomeAway.playerOut!!.visibility = View.VISIBLE
                        holderContainerHomeAway.playerOut!!.setOnClickListener(View.OnClickListener { view ->
                            if (holder.itemView.context != null && highlight.subPlayer != null && highlight.subPlayer!!.get(0) != null) {
                                mPlayerListener.onPlayerClick(highlight.subPlayer!!.get(0).id)
                            }
                        })
                    }
                    holderContainerHomeAway.replacementIn!!.visibility = View.VISIBLE
                    holderContainerHomeAway.replacementOut!!.visibility = View.VISIBLE
                }
                // Card types change only the icon: 2 is yellow, 5 is double yellow, 3 is red.
                highlight.type == 2 || highlight.type == 5 || highlight.type == 3 -> {
                    // Cards
                    if (highlight.type == 2) {
                        holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_card_yellow)
                    } else if (highlight.type == 5) {
                        holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_card_double_yellow)
                    } else if (highlight.type == 3) {
                        holderContainerHomeAway.icon!!.setImageResource(R.drawable.icon_event_card_red)
                    }
                }
                else -> {
                }
            }
        }

        // A highlight with a video shows the hoster name looked up in Parameters. If the lookup
        // returns null, the label is set to null text but is still shown.
        if (highlight.video != null && highlight.video!!.videoHoster != null) {
            val videoHoster = Parameters.instance.getVideoHostById(highlight.video!!.videoHoster)
            val videoHosterName = videoHoster?.hostName
            holderContainerHomeAway.videoHoster!!.visibility = View.VISIBLE
            holderContainerHomeAway.videoHosterImage!!.visibility = View.VISIBLE
            holderContainerHomeAway.videoHoster!!.setText(videoHosterName)
            // A tap anywhere on the row opens the video screen. The row's context must be a
            // FragmentActivity, or the cast throws when tapped.
            holder.itemView.setOnClickListener(View.OnClickListener {
                VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, highlight.video, "", mSportId)
            })
        } else {
            // Removes a video click listener left from the holder's previous binding.
            holder.itemView.setOnClickListener(null)
        }

        // Only the first highlight gets top padding, from activity_vertical_margin. For example,
        // list index 0 gets the margin and index 1 gets 0.
        if (position == 0) {
            holder.itemView.setPadding(0, holder.itemView.context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
        // When the player is null or details is 0, the tap falls through to the no-info toast
        // instead of the listener.
        holderContainerHomeAway.player!!.setOnClickListener(View.OnClickListener { view ->
            // Players flagged with details == 0 have no bio page
            if (holder.itemView.context != null && highlight.player != null && highlight.player!!.details != 0) {
                mPlayerListener.onPlayerClick(highlight.player!!.id)
                return@OnClickListener
            }
            if (holder.itemView.context != null) {
                Toast.makeText(holder.itemView.context, holder.itemView.context.getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * Looks up views once per holder for two mirrored sides. bindHighLight shows one side and
     * hides the other.
     */
    class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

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

        /**
         * The fields are nullable, but bindHighLight dereferences them with !!, so every id looked
         * up in init must exist in event_detail_highlight_cell.
         */
        class ViewHolderContainer {
            var container: View? = null
            var icon: ImageView? = null
            var player: TextView? = null
            var playerDetail: TextView? = null
            var playerOut: TextView? = null
            var replacementIn: View? = null
            var replacementOut: View? = null
            var score: TextView? = null
            var time: TextView? = null
            var videoHoster: TextView? = null
            var videoHosterImage: ImageView? = null
        }

    }

}
