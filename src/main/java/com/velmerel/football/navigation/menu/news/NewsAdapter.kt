/*
 * Feeds a RecyclerView with a mixed list of news items, tip news, in-feed banners and null loader
 * placeholders, and asks for more data as the user nears the end. getItemViewType maps each list
 * entry to one of four view types, onCreateViewHolder inflates the matching layout, ViewHolder
 * looks up only that layout's views, and onBindViewHolder fills them from the entry. A scroll
 * listener added through addScrollListener sets a loading flag and calls the OnLoadMoreListener,
 * and the flag stays set until setLoaded is called. Row taps reach NewsAdapterListener, throttled
 * by one timestamp that all rows share.
 */
package com.velmerel.football.navigation.menu.news

import android.content.Context
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.AddapptrInFeedBanner
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Locale

class NewsAdapter(
    context: Context?,
    private val mListener: NewsAdapterListener
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    /**
     * Used only to read the relative-time strings in createPublishDate.
     */
    private val mContext = context
    /**
     * Holds the caller's list itself, not a copy. Entries may be News, AddapptrInFeedBanner or
     * null, where null marks the loader row. It stays null until setNewsList is called, and
     * getItemCount treats null as empty.
     */
    private var mNewsList: MutableList<Any?>? = null

    /**
     * Rows left before the end at which a load is requested. Example: with 20 items and last
     * visible position 15, 20 <= 15 + 5, so a load starts.
     */
    private val visibleThreshold = 5
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true,
     * scrolling requests nothing more.
     */
    private var loading = false
    private var onLoadMoreListener: OnLoadMoreListener? = null
    /**
     * Shared by every row's click listener, so a tap on any row blocks taps on all rows for one
     * second.
     */
    private var mLastClickTime = 0L

    init {
        Tracker.log("NewsAdapter")
    }

    interface NewsAdapterListener {
        fun onNewsClick(newsId: Int, isTip: Boolean)
    }

    /**
     * Does nothing unless the layout manager is a LinearLayoutManager, so it must be called after
     * the layout manager is set. Each call adds another scroll listener.
     */
    fun addScrollListener(recyclerView: RecyclerView?) {
        if (recyclerView!!.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                    // The flag is set even when no listener is registered, so no request fires
                    // until setLoaded clears it.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener!!.onLoadMore()
                        }
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            TYPE_PRONO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_prono, parent, false)
                return ViewHolder(view, viewType)
            }

            TYPE_AD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_empty, parent, false)
                return ViewHolder(view, viewType)
            }

            TYPE_LOADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
                return ViewHolder(view, viewType)
            }

            TYPE_STANDARD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
                return ViewHolder(view, viewType)
            }
        }

        // Reached for any other view type. The standard layout is used, but ViewHolder's init
        // matches none of its branches, so no views are looked up.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return ViewHolder(view, viewType)
    }

    /**
     * Switches on the holder's type and checks the entry's class again. An entry that doesn't
     * match leaves the row as it was last bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.viewType) {
            TYPE_PRONO -> {
                if (mNewsList!![position] is News) {
                    val news = mNewsList!![position] as News
                    val events: List<Event>? = news.eventsList

                    if (news.isPremium)
                        holder.importantImageView.visibility = View.VISIBLE
                    else
                        holder.importantImageView.visibility = View.GONE

                    holder.header.text = news.headline
                    // Timestamps are multiplied by 1000, so they are read as seconds and passed on
                    // as the milliseconds the date helpers expect.
                    holder.time.text = createPublishDate(news.datePublication * 1000L)
                    holder.date.text = convertLongToDate(news.dateMatch * 1000L)
                    holder.hour.text = convertLongToHours(news.dateMatch * 1000L)

                    // Only the first event is shown. Picasso puts the default team icon in place
                    // if an image fails to load.
                    if (!events.isNullOrEmpty()) {
                        holder.homeTeamName.text = events[0].homeTeam?.name
                        holder.awayTeamName.text = events[0].awayTeam?.name

                        Picasso.get()
                            .load(ImageHelper.getTeamImageURL(events[0].homeTeam?.imageURL))
                            .error(R.drawable.icon_team_default)
                            .into(holder.homeTeamLogo)

                        Picasso.get()
                            .load(ImageHelper.getTeamImageURL(events[0].awayTeam?.imageURL))
                            .error(R.drawable.icon_team_default)
                            .into(holder.awayTeamLogo)
                    } else {
                        // Recycled holders keep the previous row's logos and names, so defaults are
                        // set explicitly when there is no event.
                        holder.homeTeamName.text = ""
                        holder.awayTeamName.text = ""
                        holder.homeTeamLogo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.icon_team_default))
                        holder.awayTeamLogo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.icon_team_default))
                    }

                    // The listener captures this bind's news, so it is replaced on every bind to
                    // match the recycled row.
                    holder.itemView.setOnClickListener {
                        // Ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return@setOnClickListener
                        }
                        mLastClickTime = SystemClock.elapsedRealtime()

                        mListener.onNewsClick(news.id, news.isTip)
                    }
                }
            }

            TYPE_AD -> {
                if (mNewsList!![position] is AddapptrInFeedBanner) {
                    val banner = mNewsList!![position] as AddapptrInFeedBanner
                    val bannerView = banner.bannerPlacementLayout

                    if (bannerView != null) {
                        // A View can have only one parent, so the banner is detached from any
                        // earlier container, a FrameLayout by this cast, before it is added here;
                        // otherwise addView would throw.
                        if (bannerView.parent != null)
                            (bannerView.parent as FrameLayout).removeAllViews()

                        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                        // Clears whatever banner this recycled container held last.
                        holder.mAddFirstContainer.removeAllViews()
                        holder.mAddFirstContainer.addView(bannerView, params)

                    }
                }
            }

            TYPE_LOADER -> {
                holder.progressBar.isIndeterminate = true
            }

            TYPE_STANDARD -> {
                if (mNewsList!![position] is News) {
                    val news = mNewsList!![position] as News

                    if (news.isPremium)
                        holder.importantImageView.visibility = View.VISIBLE
                    else
                        holder.importantImageView.visibility = View.GONE

                    // An image is loaded only when a first image exists and has a non-empty URL.
                    // Otherwise the placeholder is set directly, so a recycled row drops its old
                    // picture.
                    if (!news.images.isNullOrEmpty() && news.images!![0] != null && !Strings.isNullOrEmpty(news.images!![0].url)) {
                        val isPhone = holder.imageHeader.context.resources.getBoolean(R.bool.is_phone)
                        // The suffix begins with '&', so it joins a query string the URL already
                        // carries.
                        val path: String = news.images!![0].url + "&w=700"
                        // fit() with centerCrop() scales the image to the ImageView's measured
                        // size; the placeholder shows while loading and after a failure.
                        Picasso.get().load(path).fit().centerCrop().placeholder(R.drawable.placeholder_news).error(R.drawable.placeholder_news).into(holder.imageHeader)
                    } else {
                        holder.imageHeader.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.placeholder_news))
                    }

                    holder.header.text = news.headline
                    holder.time.text = createPublishDate(news.datePublication * 1000L)

                    holder.itemView.setOnClickListener {
                        // Ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return@setOnClickListener
                        }
                        mLastClickTime = SystemClock.elapsedRealtime()

                        mListener.onNewsClick(news.id, news.isTip)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mNewsList?.size ?: 0
    }

    /**
     * Example: [News(isTip=false), banner, News(isTip=true), null] gives STANDARD, AD, PRONO,
     * LOADER.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mNewsList!![position] == null -> TYPE_LOADER
            mNewsList!![position] is News -> {
                val item = mNewsList!![position] as News

                if (item.isTip)
                    TYPE_PRONO
                else
                    TYPE_STANDARD
            }

            mNewsList!![position] is AddapptrInFeedBanner -> TYPE_AD
            else -> TYPE_STANDARD
        }
    }

    /**
     * Keeps the given list itself, so later changes by the caller reach the adapter but need their
     * own notify call.
     */
    fun setNewsList(newsList: MutableList<Any?>?) {
        mNewsList = newsList
        notifyDataSetChanged()
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too. A null list stays
     * null.
     */
    fun clearList() {
        if (mNewsList != null) {
            mNewsList!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Gives relative text under seven hours and an absolute date after that, using integer
     * division, which truncates. Example: 3 h 20 min ago gives difference 12000 s, minutes 200 and
     * hours 3, so the plural-hours string with 3. Under one minute, minutes is 0 and the else
     * branch shows the one-minute string.
     */
    private fun createPublishDate(time: Long): String {
        val now = System.currentTimeMillis()

        val difference = (now - time) / 1000

        val minutes = difference / 60

        val hours = minutes / 60

        return when {
            hours == 0L && minutes != 0L -> {
                if (minutes == 1L)
                    return String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), minutes)
                else
                    return String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL), minutes)
            }

            // Tested before hours > 0, so only 1 to 6 hours reach the relative-hours branch. At 7
            // h the date reads as "dd/MM/yyyy - HH:mm".
            hours > 6L -> {
                val c = Calendar.getInstance(Locale.getDefault())
                c.timeInMillis = time
                return DateFormat.format("dd/MM/yyyy - HH:mm", c).toString()
            }

            hours > 0L -> {
                if (hours == 1L)
                    return String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOUR_1), hours)
                else
                    return String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL), hours)
            }

            else -> return String.format(mContext!!.resources.getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), 1)
        }
    }

    /**
     * Formats in the device's default time zone through Calendar. Only day and month are shown,
     * because convertLongToHours supplies the time.
     */
    private fun convertLongToDate(time: Long): String {
        val c = Calendar.getInstance(Locale.getDefault())
        c.timeInMillis = time
        return DateFormat.format("dd/MM", c).toString()
    }

    private fun convertLongToHours(time: Long): String {
        val c = Calendar.getInstance(Locale.getDefault())
        c.timeInMillis = time
        return DateFormat.format("HH:mm", c).toString()
    }

    /**
     * Returns the adapter's own list, not a copy, so callers who change it must notify the
     * adapter.
     */
    fun getNewsList(): MutableList<Any?>? {
        return mNewsList
    }

    /**
     * Must be called once the requested data is in place, or the scroll listener never requests
     * again.
     */
    fun setLoaded() {
        loading = false
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * Looks up only the views of its own layout. The other lateinit fields stay unset, and reading
     * one throws UninitializedPropertyAccessException.
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        lateinit var importantImageView: ImageView
        lateinit var imageHeader: ImageView
        lateinit var header: TextView
        lateinit var time: TextView
        lateinit var date: TextView
        lateinit var hour: TextView
        lateinit var homeTeamLogo: ImageView
        lateinit var awayTeamLogo: ImageView
        lateinit var homeTeamName: TextView
        lateinit var awayTeamName: TextView
        lateinit var progressBar: ProgressBar
        lateinit var mAddFirstContainer: FrameLayout
        /**
         * Kept so onBindViewHolder can switch on the type the holder was built for.
         */
        val viewType = viewType

        init {
            when (viewType) {
                TYPE_PRONO -> {
                    importantImageView = itemView.findViewById(R.id.important_news_prono_image)
                    imageHeader = itemView.findViewById(R.id.news_prono_image)
                    header = itemView.findViewById(R.id.news_prono_header)
                    time = itemView.findViewById(R.id.news_prono_time)
                    date = itemView.findViewById(R.id.news_prono_date)
                    hour = itemView.findViewById(R.id.news_prono_hour)
                    homeTeamLogo = itemView.findViewById(R.id.news_prono_home_team_logo)
                    awayTeamLogo = itemView.findViewById(R.id.news_prono_away_team_logo)
                    homeTeamName = itemView.findViewById(R.id.news_prono_home_team_name)
                    awayTeamName = itemView.findViewById(R.id.news_prono_away_team_name)
                }

                TYPE_AD -> {
                    mAddFirstContainer = itemView.findViewById(R.id.empty_ad_view)
                }

                TYPE_LOADER -> {
                    progressBar = itemView.findViewById(R.id.progressBar1)
                }

                TYPE_STANDARD -> {
                    importantImageView = itemView.findViewById(R.id.important_news_image)
                    imageHeader = itemView.findViewById(R.id.news_image)
                    header = itemView.findViewById(R.id.news_header)
                    time = itemView.findViewById(R.id.news_time)
                }
            }
        }
    }

    /**
     * These are the values getItemViewType returns, and RecyclerView pools holders by them, so a
     * holder is reused only for rows of the same type.
     */
    companion object {
        private const val TYPE_LOADER = 0
        private const val TYPE_STANDARD = 1
        private const val TYPE_PRONO = 2
        private const val TYPE_AD = 3
    }

}
