/*
 * Feeds a RecyclerView with a mixed list in which News entries become news cells and
 * AddapptrInFeedBanner entries become ad cells, with the cell kind chosen in getItemViewType from
 * each entry's runtime type. onCreateViewHolder inflates the matching layout, and the ViewHolder
 * looks up only the views that kind needs. onBindViewHolder fills news cells with a Picasso image,
 * headline, relative publish time and a tap handler that reports the news id to the listener, and
 * places the banner's layout in ad cells. The list is held by reference and replaced or emptied
 * through setNewsList and clearList, each followed by a full refresh.
 */
package com.velmerel.football.navigation.card.competition.rankingList.news

import android.content.Context
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.AddapptrInFeedBanner
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Locale

/**
 * This adapter shows a list of news mixed with in-feed ads.
 */
class CompetitionNewsAdapter(context: Context?, private val mListener: CompetitionNewsAdapterListener) : RecyclerView.Adapter<CompetitionNewsAdapter.ViewHolder>() {
    /**
     * Holds the caller's list itself; entries that are neither News nor AddapptrInFeedBanner get
     * TYPE_STANDARD but bind nothing.
     */
    private var mNewsList: MutableList<Any>? = null
    private val mContext: Context? = context
    /**
     * Elapsed-realtime time of the last accepted tap, shared by every news cell, so the one-second
     * guard applies across rows rather than per row.
     */
    private var mLastClickTime: Long = 0

    init {
        Tracker.log("CompetitionNewsAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View? = when (viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the holder's view to the
            // parent itself.
            TYPE_STANDARD -> LayoutInflater.from(parent.context).inflate(R.layout.team_news_cell, parent, false)
            TYPE_AD -> LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_empty, parent, false)
            else -> null
        }
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.viewType) {
            TYPE_STANDARD -> if (mNewsList!![position] is News) {
                val news = mNewsList!![position] as News
                // The image loads only when a first image exists and has a non-empty URL;
                // otherwise the placeholder branch runs.
                if (news.images != null && news.images!!.isNotEmpty() && news.images!![0] != null && !Strings.isNullOrEmpty(news.images!![0].url)) {
                    holder.itemView.context.resources.getBoolean(R.bool.is_phone)

                    val imageUrl = news.images!![0].url + "&w=700"

                    // fit() and centerCrop() scale the download to the ImageView's measured size,
                    // and the same placeholder drawable covers both loading and failure.
                    Picasso
                            .get()
                            .load(imageUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_news)
                            .error(R.drawable.placeholder_news)
                            .into(holder.imageHeader)
                } else {
                    // Cancelling first matters on recycled cells, since an earlier load for
                    // another news item could finish later and overwrite this placeholder.
                    Picasso.get().cancelRequest(holder.imageHeader!!)
                    holder.imageHeader!!.setImageResource(R.drawable.placeholder_news)
                }
                holder.header!!.text = news.headline
                // datePublication is multiplied by 1000 because createPublishDate works in
                // milliseconds; the 1000L literal keeps the product a Long.
                holder.time!!.text = createPublishDate(news.datePublication * 1000L)
                // Each bind sets a new listener capturing this row's news, so a recycled holder
                // reports the current id.
                holder.itemView.setOnClickListener {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    // The time only advances on accepted taps; with taps at 0, 800 and 1500 ms,
                    // the second is ignored and the third passes.
                    mLastClickTime = SystemClock.elapsedRealtime()
                    mListener.onNewsClick(news.id)
                }
            }
            TYPE_AD -> if (mNewsList!![position] is AddapptrInFeedBanner) {
                val banner = (mNewsList!![position] as AddapptrInFeedBanner).bannerPlacementLayout
                if (banner != null) {
                    // A view can have only one parent, so the banner is detached from any earlier
                    // container, whose children are all removed, before it is added here.
                    if (banner.parent != null) (banner.parent as FrameLayout).removeAllViews()
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                    // Emptied first so a recycled ad cell never holds two banners.
                    holder.mAddFirstContainer!!.removeAllViews()
                    holder.mAddFirstContainer!!.addView(banner, params)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mNewsList == null) 0 else mNewsList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        if (mNewsList!![position] is News) {
            return TYPE_STANDARD
        }
        return if (mNewsList!![position] is AddapptrInFeedBanner) {
            TYPE_AD
        } else TYPE_STANDARD
    }

    /**
     * Sets the list of news and ads and refreshes the view.
     * @param newsList
     */
    fun setNewsList(newsList: MutableList<Any>?) {
        // notifyDataSetChanged rebinds every visible row, since nothing tells which positions
        // changed.
        mNewsList = newsList
        notifyDataSetChanged()
    }

    /**
     * Empties the list, if there is one, and refreshes the view.
     */
    fun clearList() {
        if (mNewsList != null) {
            // clear() also empties the caller's list because the same reference is held; with no
            // list set, nothing happens and no refresh runs.
            mNewsList!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * holder class for the news and ad cells
     */
    class ViewHolder(itemView: View?, val viewType: Int) : RecyclerView.ViewHolder(itemView!!) {
        var header: TextView? = null
        var time: TextView? = null
        var imageHeader: ImageView? = null
        var mAddFirstContainer: FrameLayout? = null

        init {
            // Only the views for this holder's type are looked up and the rest stay null, so
            // onBindViewHolder must touch just the set matching viewType.
            when (viewType) {
                TYPE_STANDARD -> {
                    imageHeader = itemView!!.findViewById(R.id.fragment_news_picture)
                    header = itemView.findViewById(R.id.fragment_news_title)
                    time = itemView.findViewById(R.id.fragment_news_date)
                }
                TYPE_AD -> mAddFirstContainer = itemView!!.findViewById(R.id.empty_ad_view)
            }
        }
    }

    /**
     * A time span is created to show the news, how old they are.
     */
    private fun createPublishDate(then: Long): String {
        var timeString = ""
        // diff is whole seconds since then, divided down to whole minutes, and hours is its
        // integer division by 60; e.g. 30 minutes gives the plural-minute text, 150 gives hours 2,
        // and 420 or more gives hours 7 and the date.
        var diff = (System.currentTimeMillis() - then) / 1000
        val minutes = 60

        //convert to minutes
        diff /= minutes

        //convert to hours
        val hours = diff / minutes
        // Branch order: under an hour with at least one minute gives minute text, more than 6
        // hours gives a date, 1 to 6 hours gives hour text, and anything left reports one minute.
        if (hours == 0L && diff != 0L) {
            timeString = if (diff == 1L) {
                String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), diff)
            } else {
                String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL), diff)
            }
        } else if (hours > 6L) {
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.timeInMillis = then
            // The pattern is fixed, so the day-first order and 24-hour clock ignore the device
            // locale; the calendar uses the default time zone.
            timeString = DateFormat.format("dd/MM/yyyy - HH:mm", cal).toString()
        } else if (hours > 0) {
            timeString = if (hours == 1L) {
                String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOUR_1), hours)
            } else {
                String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL), hours)
            }
        } else {
            // Reached when less than a full minute has passed, so the singular minute text is
            // shown with 1.
            timeString = String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), 1)
        }
        return timeString
    }

    /**
     * Listener notifies when the user touches some news.
     */
    interface CompetitionNewsAdapterListener {
        /**
         * Receives the id of the tapped News; taps within one second of the last accepted one are
         * not reported.
         */
        fun onNewsClick(newsId: Int)
    }

    companion object {
        /**
         * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, the
         * ViewHolder and onBindViewHolder.
         */
        private const val TYPE_STANDARD = 1
        private const val TYPE_AD = 2
    }
}
