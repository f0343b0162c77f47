/*
 * Shows an event's videos as a RecyclerView list, one row per media item. setEvent merges the
 * videos that share a media id into one VideoContainer, keeping at most one Dailymotion and one
 * YouTube video per item. It then stores the event, reverses the row order and refreshes the list.
 * onBindViewHolder reads that event and container to fill a row: both teams with the score, a
 * timeline marker chosen by the container type, and one or two source links whose taps are tracked
 * and open VideoIntermediateFragment. Rows exist only after setEvent, and binding them needs that
 * event's home and away teams.
 */
package com.velmerel.football.navigation.card.event.video

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Video
import java.util.Collections

/**
 * mSportId goes with every tracking call and every VideoIntermediateFragment opened from a row.
 */
class EventVideoAdapter(private val mSportId: Int) : RecyclerView.Adapter<EventVideoAdapter.ViewHolder>() {
    /**
     * The event last passed to setEvent; every bind reads both team names from it.
     */
    private var mEvent: Event? = null
    /**
     * Row data in display order; setEvent replaces the whole list rather than editing it.
     */
    private var mVideoContainerList: MutableList<VideoContainer?> = ArrayList()
    /**
     * One row's data, merged from every video with the same media id; a later video overwrites a
     * field only when its own value is non-null.
     */
    class VideoContainer {
        var team: Team? = null
        var score: IScores.Score? = null
        // Holds one of the TYPE constants; TYPE_UNKNOWN or any other value takes the binding
        // branch that hides the label, icon and time.
        var type: Int = 0
        var playerName: String? = null
        // setEvent fills youtube from a video with videoHoster 2 and dailymotion from one with
        // videoHoster 1.
        var youtube: Video? = null
        var dailymotion: Video? = null
        // Shown only on goal rows, as for example 57 becomes "57'".
        var minute = 0

        companion object {
            const val TYPE_UNKNOWN = 0
            const val TYPE_HIGHLIGHT = 1
            const val TYPE_GOAL = 2
        }
    }

    /**
     * Each view is looked up once per holder; all are nullable and binding reaches them through ?.
     * calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTimelineImage: ImageView? = itemView.findViewById(R.id.video_timeline_image)
        var mTime: TextView? = itemView.findViewById(R.id.match_time_status)
        var mHighlight: TextView? = itemView.findViewById(R.id.highlight)
        var mHomeTeam: TextView? = itemView.findViewById(R.id.home_team)
        var mAwayTeam: TextView? = itemView.findViewById(R.id.away_team)
        var mYoutubeHolder: View? = itemView.findViewById(R.id.youtube_holder)
        var mDailyMotionHolder: View? = itemView.findViewById(R.id.daily_motion_holder)
        var mFirstVideoSrc: ImageView? = itemView.findViewById(R.id.first_video_src)
        private var mSecondVideoSrc: ImageView? = itemView.findViewById(R.id.second_video_src)
        var mYoutubeLink: TextView? = itemView.findViewById(R.id.youtube_link)
        var mDailyLink: TextView? = itemView.findViewById(R.id.daily_link)
        var mSource: TextView? = itemView.findViewById(R.id.check_for_source)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.event_detail_video_cell, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding requires the event to have both teams; the !! calls throw otherwise. A container
        // whose videos carry no score shows no score.
        val container = mVideoContainerList[position]
        // A missing score leaves both numbers empty; with a home score of 2 the home line renders
        // a bold "2", two non-breaking spaces, then the team name.
        val homeScore = container!!.score?.home?.toString() ?: ""
        val awayScore = container.score?.away?.toString() ?: ""
        val homeTeamName = mEvent!!.homeTeam!!.name
        val awayTeamName = mEvent!!.awayTeam!!.name
        val homeScoreString = "<b>$homeScore</b> &nbsp;&nbsp;$homeTeamName"
        val awayScoreString = "<b>$awayScore</b> &nbsp;&nbsp;$awayTeamName"
        holder.mHomeTeam?.text = Html.fromHtml(homeScoreString)
        holder.mAwayTeam?.text = Html.fromHtml(awayScoreString)
        // Every branch sets the visibility of the label, icon and time, because a recycled holder
        // still carries the state of its previous row.
        when (container.type) {
            VideoContainer.TYPE_HIGHLIGHT -> {

                holder.mHighlight?.visibility = View.VISIBLE
                Compat.setBackgroundDrawable(holder.mHighlight, ContextCompat.getDrawable(holder.itemView.context, R.drawable.hightlight_bg))
                holder.mHighlight?.setText(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE)
                holder.mTimelineImage?.visibility = View.VISIBLE
                holder.mTime?.visibility = View.VISIBLE
                holder.mTimelineImage?.setImageResource(R.drawable.icon_event_detail_comment_whistle)
                holder.mTime?.setText(R.string.EVENT_LIST_EVENT_TIME_END)
            }
            VideoContainer.TYPE_GOAL -> {

                // A goal row shows the player label only for a non-null, non-empty name, and hides
                // it otherwise.
                if (!Strings.isNullOrEmpty(container.playerName)) {
                    holder.mHighlight?.visibility = View.VISIBLE
                    Compat.setBackgroundDrawable(holder.mHighlight, ContextCompat.getDrawable(holder.itemView.context, R.drawable.hightlight_bg))
                    holder.mHighlight?.text = container.playerName
                } else
                    holder.mHighlight?.visibility = View.GONE
                holder.mTimelineImage?.visibility = View.VISIBLE
                holder.mTime?.visibility = View.VISIBLE
                holder.mTimelineImage?.setImageResource(R.drawable.icon_event_goal)
                holder.mTime?.text = container.minute.toString() + "'"
            }
            else -> {
                holder.mHighlight?.visibility = View.GONE
                holder.mTimelineImage?.visibility = View.GONE
                holder.mTime?.visibility = View.GONE
            }
        }
        // The container has neither video only if it lacks both hosters; that case falls to the
        // last branch and is laid out as Dailymotion-only.
        if (container.dailymotion != null && container.youtube != null) {
            holder.mDailyMotionHolder?.visibility = View.VISIBLE
            holder.mDailyLink?.visibility = View.VISIBLE
            holder.mYoutubeHolder?.visibility = View.VISIBLE
            holder.mYoutubeLink?.visibility = View.VISIBLE
        } else if (container.dailymotion == null && container.youtube != null) {
            holder.mDailyMotionHolder?.visibility = View.GONE
            holder.mDailyLink?.visibility = View.GONE
            holder.mYoutubeHolder?.visibility = View.VISIBLE
            holder.mYoutubeLink?.visibility = View.VISIBLE
            holder.mFirstVideoSrc?.setImageResource(R.drawable.logo_youtube)
            holder.mSource?.text = YOUTUBE
        } else {
            holder.mDailyMotionHolder?.visibility = View.VISIBLE
            holder.mDailyLink?.visibility = View.VISIBLE
            holder.mYoutubeHolder?.visibility = View.GONE
            holder.mYoutubeLink?.visibility = View.GONE
            holder.mFirstVideoSrc?.setImageResource(R.drawable.logo_dailymotion)
            holder.mSource?.text = DAILYMOTION
        }


        // Both holders are visible only when the first branch above ran, which means both videos
        // exist.
        if (holder.mDailyMotionHolder != null && holder.mDailyMotionHolder!!.visibility == View.VISIBLE
                && holder.mYoutubeHolder != null && holder.mYoutubeHolder!!.visibility == View.VISIBLE) {
            if (container.dailymotion != null && Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster) != null) {
                // The host's videoUrl is a template. Its "{0}" is replaced by the video's
                // urlParameter, so template "prefix{0}" with parameter "abc" gives "prefixabc".
                // The !! on urlParameter throws if the host exists but the video has no parameter.
                holder.mDailyLink?.text = Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster)!!.videoUrl?.replace("{0}", container.dailymotion!!.urlParameter!!)
            }
            if (container.youtube != null && Parameters.instance.getVideoHostById(container.youtube!!.videoHoster) != null) {
                holder.mYoutubeLink?.text = Parameters.instance.getVideoHostById(container.youtube!!.videoHoster)!!.videoUrl?.replace("{0}", container.youtube!!.urlParameter!!)
            }
            holder.mDailyMotionHolder?.setOnClickListener {
                TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                // The cast requires the row's context to be a FragmentActivity; a tap from any
                // other context throws ClassCastException.
                VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.dailymotion, DAILYMOTION, mSportId)
            }
            holder.mYoutubeHolder?.setOnClickListener {
                TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.youtube, YOUTUBE, mSportId)
            }
        } else {
            // Only one source is shown: its link goes into the youtube slot
            if (container.youtube != null && Parameters.instance.getVideoHostById(container.youtube!!.videoHoster) != null
                    && holder.mSource?.text.toString().equals(YOUTUBE, ignoreCase = true)) {
                // mSource was set a few lines up, so this branch runs only in the YouTube-only
                // case.
                holder.mYoutubeLink?.text = Parameters.instance.getVideoHostById(container.youtube!!.videoHoster)!!.videoUrl?.replace("{0}", container.youtube!!.urlParameter!!)
                holder.mYoutubeHolder?.setOnClickListener {
                    TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                    VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.youtube, YOUTUBE, mSportId)
                }
            } else if (container.dailymotion != null && Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster) != null) {
                // In the Dailymotion-only case the Dailymotion link and its listener are put on
                // the YouTube views.
                holder.mYoutubeLink?.text = Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster)!!.videoUrl?.replace("{0}", container.dailymotion!!.urlParameter!!)
                holder.mYoutubeHolder?.setOnClickListener {
                    TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                    VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.dailymotion, DAILYMOTION, mSportId)
                }
            }
        }

        // This runs after the source branches, so a YouTube video decides the image mFirstVideoSrc
        // ends up showing.
        if (container.youtube != null && Parameters.getNightMode(holder.itemView.context) == AppCompatDelegate.MODE_NIGHT_YES) {
            // In the two-source case mFirstVideoSrc gets its image only here, because the first
            // source branch sets none.
            holder.mFirstVideoSrc?.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.logo_youtube_white))
        } else if (container.youtube != null) {
            holder.mFirstVideoSrc?.setImageDrawable(holder.itemView.context.resources.getDrawable(R.drawable.logo_youtube))
        }

        // In the Dailymotion-only case this is where mDailyLink and the Dailymotion holder get
        // their link and listener. In the two-source case it repeats the earlier assignment with
        // the same values.
        if (holder.mDailyMotionHolder != null && holder.mDailyMotionHolder!!.visibility == View.VISIBLE) {
            if (container.dailymotion != null && Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster) != null) {
                holder.mDailyLink?.text = Parameters.instance.getVideoHostById(container.dailymotion!!.videoHoster)!!.videoUrl?.replace("{0}", container.dailymotion!!.urlParameter!!)
                holder.mDailyMotionHolder?.setOnClickListener {
                    TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                    VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.dailymotion, DAILYMOTION, mSportId)
                }
            }
        }
        if (holder.mYoutubeHolder != null && holder.mYoutubeHolder!!.visibility == View.VISIBLE) {
            // The source branches make mYoutubeHolder visible only when container.youtube is
            // non-null, which this !! relies on.
            if (Parameters.instance.getVideoHostById(container.youtube!!.videoHoster) != null) {
                holder.mYoutubeLink?.text = Parameters.instance.getVideoHostById(container.youtube!!.videoHoster)!!.videoUrl?.replace("{0}", container.youtube!!.urlParameter!!)
                holder.mYoutubeHolder?.setOnClickListener {
                    TrackerManager.track(holder.itemView.context, "match-video-message", mSportId)
                    VideoIntermediateFragment.show((holder.itemView.context as FragmentActivity).supportFragmentManager, container.youtube, YOUTUBE, mSportId)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero until setEvent runs with an event that has videos.
        return mVideoContainerList.size
    }

    /**
     * A null event, or one with no video list, clears the rows but still stores the event.
     */
    fun setEvent(event: Event?) {
        mEvent = event
        // Videos are grouped by media id, one video per hoster in each container
        val videoMap: MutableMap<Int?, VideoContainer> = LinkedHashMap<Int?, VideoContainer>()
        if (mEvent != null) {
            if (mEvent!!.videoList != null) {
                for (i in 0 until mEvent!!.videoList!!.size) {
                    val video: Video = mEvent!!.videoList!![i]
                    // Grouping uses idMedia as the map key. A null idMedia finds no container, and
                    // the !! below then throws.
                    var container = videoMap[video.idMedia]
                    if (container == null) {
                        container = VideoContainer()
                        videoMap[video.idMedia!!] = container
                    }
                    if (video.team != null) {
                        // A video team id that matches neither team leaves the container's team as
                        // it was. Reaching this comparison needs a non-null homeTeam, and the away
                        // comparison also needs a non-null awayTeam.
                        if (video.team == mEvent!!.homeTeam!!.id) {
                            container.team = mEvent!!.homeTeam
                        } else if (video.team == mEvent!!.awayTeam!!.id) {
                            container.team = mEvent!!.awayTeam
                        }
                    }
                    if (video.player != null) {
                        container.playerName = video.player!!.name
                    }
                    if (video.score != null) {
                        container.score = video.score
                    }
                    if (video.type != null) {
                        container.type = video.type
                    }
                    if (video.minute != null) {
                        // The minute is converted to Int so the goal row can print it with a
                        // trailing apostrophe.
                        container.minute = video.minute!!.toInt()
                    }
                    if (video.videoHoster != null) {
                        // Any other hoster value is ignored. A second video with the same hoster
                        // and media id replaces the first.
                        when (video.videoHoster) {
                            1 -> container.dailymotion = video
                            2 -> container.youtube = video
                        }
                    }
                }
            }
        }
        // LinkedHashMap keeps first-seen order, and reversing it puts the last new media id on
        // top. Ids first seen as 5, 8, 3 give rows 3, 8, 5.
        mVideoContainerList = ArrayList(videoMap.values)
        Collections.reverse(mVideoContainerList)
        // The whole list changes at once, so every row is rebound.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Set as mSource text, compared to it ignoring case, and passed as the source label to
         * VideoIntermediateFragment.
         */
        private const val DAILYMOTION = "Dailymotion"
        private const val YOUTUBE = "YouTube"
    }

    init {
        // Logs the adapter's name each time one is created.
        Tracker.log("EventVideoAdapter")
    }
}
