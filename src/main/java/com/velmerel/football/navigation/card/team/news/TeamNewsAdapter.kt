/*
 * Feeds a RecyclerView with a mixed list of news articles and in-feed ad banners. getItemViewType
 * picks one of three types per position (tip article, other article or ad), onCreateViewHolder
 * inflates the matching layout, and ViewHolder looks up only that layout's views, so a holder's
 * type decides which of its fields are set. onBindViewHolder fills the headline, relative publish
 * time and image, or moves an ad's banner view into the holder's container, and sends article taps
 * to the listener through a one-second guard shared by all rows. setNewsList must supply the list
 * before rows are bound; the adapter keeps the caller's list by reference.
 */
package com.velmerel.football.navigation.card.team.news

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

class TeamNewsAdapter(
    private val mContext: Context?,
    private val mListener: TeamNewsAdapterListener
) : RecyclerView.Adapter<TeamNewsAdapter.ViewHolder>() {
    /**
     * Entries are expected to be News or AddapptrInFeedBanner; any other object is typed
     * TYPE_STANDARD and then binds nothing, because that branch requires News. While null,
     * getItemCount reports zero rows.
     */
    private var mNewsList: MutableList<Any>? = null
    /**
     * Shared by every row's click handler, so a tap on any row blocks taps on all rows for the
     * next second.
     */
    private var mLastClickTime: Long = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var v: View? = null
        when (viewType) {
            TYPE_STANDARD, TYPE_PRONO -> {
                v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.team_news_cell, parent, false)
            }
            TYPE_AD -> v =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_ad_empty,
                    parent,
                    false
                )
        }
        // v is assigned for each of the three known types; any other viewType leaves it null and
        // this line throws.
        return ViewHolder(v!!, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.viewType) {
            TYPE_STANDARD -> if (mNewsList!![position] is News) {
                val news = mNewsList!![position] as News
                val images = news.images
                // Only the first image is used, and only when it has a non-empty URL; otherwise
                // the else branch shows the placeholder.
                if (images != null && images.isNotEmpty() && images[0] != null && !Strings.isNullOrEmpty(images[0].url)) {
                    holder.itemView.context.resources.getBoolean(R.bool.is_phone)
                    var url = images[0].url
                    // Appended as an extra query parameter, e.g. a URL ending in "?id=5" becomes
                    // "?id=5&w=700".
                    url += "&w=700"
                    Picasso.get().load(url)
                        .fit().centerCrop().placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news).into(holder.imageHeader)
                } else {
                    // A recycled holder may still have a pending load from an earlier item;
                    // cancelling it stops that image from replacing the placeholder later.
                    Picasso.get().cancelRequest(holder.imageHeader!!)
                    holder.imageHeader!!.setImageResource(R.drawable.placeholder_news)
                }
                holder.header!!.text = news.headline
                // datePublication is treated as seconds; the Long literal keeps the millisecond
                // product in Long, e.g. 1,700,000,000 becomes 1,700,000,000,000.
                holder.time!!.text = createPublishDate(news.datePublication * 1000L)
                holder.itemView.setOnClickListener {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    mListener.onNewsClick(news.id, news.isTip)
                }
            }
            TYPE_PRONO -> if (mNewsList!![position] is News) {
                val news = mNewsList!![position] as News
                // Tip articles ignore their own images and always show the bundled miniature
                // drawable.
                Picasso.get().load(R.drawable.miniature).fit().centerCrop()
                    .placeholder(R.drawable.placeholder_news).error(R.drawable.placeholder_news)
                    .into(holder.imageHeader)
                holder.header!!.text = news.headline
                holder.time!!.text = createPublishDate(news.datePublication * 1000L)
                holder.itemView.setOnClickListener {
                    // Preventing multiple clicks, using threshold of 1 second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return@setOnClickListener
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    mListener.onNewsClick(news.id, news.isTip)
                }
            }
            TYPE_AD -> if (mNewsList!![position] is AddapptrInFeedBanner) {
                val adBanner = mNewsList!![position] as AddapptrInFeedBanner
                val bannerView = adBanner.bannerPlacementLayout
                if (bannerView != null) {
                    // A view can have only one parent, so if the banner still sits in another
                    // holder's container, that container is emptied before it is reused here.
                    if (bannerView.parent != null) {
                        (bannerView.parent as FrameLayout).removeAllViews()
                    }
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
                    )
                    // Drops whatever banner this recycled holder showed before, then adds the
                    // current one filling the container.
                    holder.mAddFirstContainer!!.removeAllViews()
                    holder.mAddFirstContainer!!.addView(bannerView, params)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mNewsList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        if (mNewsList!![position] is News) {
            // Articles flagged isTip get TYPE_PRONO, so they use the fixed-image bind path.
            return if (mNewsList!![position] != null && (mNewsList!![position] as News).isTip) {
                TYPE_PRONO
            } else {
                TYPE_STANDARD
            }
        }
        return if (mNewsList!![position] is AddapptrInFeedBanner) {
            TYPE_AD
        } else TYPE_STANDARD
    }

    fun setNewsList(newsList: MutableList<Any>?) {
        mNewsList = newsList
        // Redraws every row; no per-item change detection is done.
        notifyDataSetChanged()
    }

    fun clearList() {
        if (mNewsList != null) {
            // Because the list is held by reference, this also empties the list the caller passed
            // to setNewsList.
            mNewsList!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Create hours minute section label for news, replacement text included.
     * [R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL]
     * [R.string.NEWS_DETAIL_TIME_MINUTE_1]
     * [R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL]
     * [R.string.NEWS_DETAIL_TIME_HOUR_1]
     *
     * @param then Publication date
     * @return Date publication label
     */
    private fun createPublishDate(then: Long): String {
        val now: Long = System.currentTimeMillis()
        // Whole seconds elapsed; each division truncates, e.g. 9,000,000 ms gives 9000 s, 150 min
        // and 2 h.
        val onePublish = (now - then) / 1000
        val diffMinutes = onePublish / 60
        val diffHours = diffMinutes / 60
        var hoursText: String
        // Minute labels apply only under an hour and at least one minute old, e.g. 150 s gives 2
        // min and the MINUTE_SEVERAL text formatted with 2.
        hoursText = if (diffHours == 0L && diffMinutes != 0L) {
            if (diffMinutes == 1L) {
                mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1)
                    .format(diffMinutes)
            } else {
                mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL)
                    .format(diffMinutes)
            }
        } else {
            // Truncation means 6 h 59 min still counts as 6 and gets a relative label; from 7 h
            // on, the absolute local date and time is shown instead.
            if (diffHours > 6) {
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.timeInMillis = then
                DateFormat.format("dd/MM/yyyy - HH:mm", calendar).toString()
            } else {
                if (diffHours > 0) {
                    if (diffHours == 1L) {
                        mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOUR_1)
                            .format(diffHours)
                    } else {
                        mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL)
                            .format(diffHours)
                    }
                } else {
                    // Reached when less than a minute has passed, and also for future dates, e.g.
                    // then two hours ahead gives diffHours of -2, which fails every earlier test
                    // and still reads as one minute.
                    mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1).format(1)
                }
            }
        }
        return hoursText
    }

    interface TeamNewsAdapterListener {
        /**
         * Open a news or ia article.
         *
         * @param newsId article id
         * @param isTip  Tips article
         */
        fun onNewsClick(newsId: Int, isTip: Boolean)
    }

    /**
     * Only the fields for this holder's viewType are set: the image and two text views for article
     * types, the container for ads; the rest stay null.
     */
    class ViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        var imageHeader: ImageView? = null
        var header: TextView? = null
        var time: TextView? = null
        var mAddFirstContainer: FrameLayout? = null

        init {
            when (viewType) {
                TYPE_STANDARD, TYPE_PRONO -> {
                    imageHeader = view.findViewById<View>(R.id.fragment_news_picture) as ImageView
                    header = view.findViewById<View>(R.id.fragment_news_title) as TextView
                    time = view.findViewById<View>(R.id.fragment_news_date) as TextView
                }
                TYPE_AD -> mAddFirstContainer = view.findViewById<View>(R.id.empty_ad_view) as FrameLayout
            }
        }
    }

    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder,
     * onBindViewHolder and ViewHolder.
     */
    companion object {
        private const val TYPE_STANDARD = 1
        private const val TYPE_PRONO = 2
        private const val TYPE_AD = 3
    }

    init {
        // Logs the adapter name once for each instance created.
        Tracker.log("TeamNewsAdapter")
    }
}
