/*
 * Turns a list of News items into list rows, each with a thumbnail, headline and publication date.
 * The separator is hidden on the last row. Taps are forwarded to the listener with the news id and
 * tip flag. A single last-click time shared by all rows drops any tap that comes within one second
 * of the previous accepted one.
 */
package com.velmerel.football.navigation.card.newsDetail

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.football.R
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewsDetailNewsAdapter(context: Context, resource: Int, newsList: List<News>,
    listener: NewsDetailNewsListener) : ArrayAdapter<News>(context, resource, newsList) {

    init {
        Tracker.log("NewsDetailNewsAdapter")
    }

    private val mList: List<News> = newsList
    private val mListener: NewsDetailNewsListener = listener
    private var mLastClickTime: Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call; convertView is never reused.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.news_detail_news_cell, null)

        val image = view.findViewById<ImageView>(R.id.news_detail_news_picture)
        val title = view.findViewById<TextView>(R.id.news_detail_news_title)
        val date = view.findViewById<TextView>(R.id.news_detail_news_date)
        val line = view.findViewById<View>(R.id.news_detail_news_separator)

        // Only the final position hides its separator, so the list ends without a trailing line.
        if (position == mList.size - 1) {
            line.visibility = View.GONE
        } else {
            line.visibility = View.VISIBLE
        }

        mList[position]?.also { news ->
            news.let {
                // Tips always use the bundled miniature drawable. Other news use the first image's
                // url with "&w=200" appended. If there is no usable first image, nothing is loaded
                // into the view.
                if (news.isTip) {
                    Picasso.get().load(R.drawable.miniature).fit().centerCrop()
                        .placeholder(R.drawable.placeholder_news).error(R.drawable.placeholder_news).into(image)
                } else if (news.images != null && news.images!!.isNotEmpty() && news.images!![0] != null
                    && !Strings.isNullOrEmpty(news.images!![0].url)) {
                    Picasso.get().load("${news.images!![0].url}&w=200")
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news).into(image)
                }
            }

            news.headline?.let {
                title.text = it
            }

            // datePublication is in seconds and is multiplied by 1000L into milliseconds in Long
            // arithmetic. The locale comes from Parameters' date language code.
            date.text = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))
                .format(Date(news.datePublication * 1000L))

            view.setOnClickListener {
                // ignore les clics répétés en moins d'une seconde
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                mListener.onNewsClick(news.id, news.isTip)
            }
        }

        return view
    }

    /**
     * Implemented by the host to open the tapped news item or tip.
     */
    interface NewsDetailNewsListener {
        fun onNewsClick(newsId: Int, isTip: Boolean)
    }
}
