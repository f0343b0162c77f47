/*
 * Builds the rows of the suggested-news list shown under an article. Each row gets a picture, a
 * headline and a publication date, plus a separator that is hidden on the last row. Tip items show
 * a bundled drawable, and other items load their first image at width 200. Row taps go to a
 * NewsDetailNewsListener, with a one-second guard shared by every row of the adapter.
 */
package com.velmerel.football.Navigation.Card.NewsDetail;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Image;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsDetailNewsAdapter extends ArrayAdapter<News> {

    private Context mContext;
    private List<News> mList;
    private NewsDetailNewsListener mListener;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime. It is shared by every row,
     * so quick taps on two different rows are also throttled.
     */
    private long mLastClickTime = 0;

    public NewsDetailNewsAdapter(Context context, int resource, List<News> objects, NewsDetailNewsListener listener) {
        super(context, resource, objects);
        Tracker.log("NewsDetailNewsAdapter");
        mContext = context;
        mList = objects;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a fresh cell instead of reusing convertView, so each row rebuilds
        // its views and starts its image load again.
        View cell = mInflater.inflate(R.layout.news_detail_news_cell, null);
        ImageView picture = cell.findViewById(R.id.news_detail_news_picture);
        TextView title = cell.findViewById(R.id.news_detail_news_title);
        TextView date = cell.findViewById(R.id.news_detail_news_date);
        View separator = cell.findViewById(R.id.news_detail_news_separator);

        // Only the last row hides its divider; with 4 items, position 3 has none.
        if (position == mList.size() - 1) {
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
        }

        // News
        final News news = mList.get(position);

        // A null item leaves the new cell with its layout defaults and no click listener.
        if (news != null) {
            if (news.isTip()) {
                Picasso.get().load(R.drawable.miniature)
                        .fit().centerCrop()
                        .placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news)
                        .into(picture);
            } else {
                if (news.getImages() != null && !news.getImages().isEmpty() && news.getImages().get(0) != null && !Strings.isNullOrEmpty(news.getImages().get(0).getUrl())) {
                    // Adds a width of 200 to the URL's existing query. Without a usable first
                    // image, the picture view keeps its layout default.
                    String imgUrl = news.getImages().get(0).getUrl().concat("&w=200");
                    Picasso.get().load(imgUrl)
                            .fit().centerCrop()
                            .placeholder(R.drawable.placeholder_news)
                            .error(R.drawable.placeholder_news)
                            .into(picture);
                }
            }
            if (news.getHeadline() != null) {
                title.setText(news.getHeadline());
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            // Seconds are cast to long before being turned into milliseconds, so the multiply
            // cannot overflow an int.
            Date d = new Date((long) news.getDatePublication() * 1000);
            date.setText(simpleDateFormat.format(d));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore clicks less than a second apart
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return;
                    }
                    // The time is recorded only when a click passes the guard, so the window
                    // counts from the last accepted click. Taps at 0, 600 and 1200 ms accept the
                    // first and the third.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // isTip is passed as the flag that makes the fragment open the other kind of
                    // detail dialog.
                    mListener.onNewsClick(news.getId(), news.isTip());
                }
            });
        }

        return cell;
    }

    /**
     * Implemented by the hosting fragment; it receives the tapped news id and whether that item is
     * a tip.
     */
    interface NewsDetailNewsListener {
        void onNewsClick(int newsId, boolean isPronoDetailNewsFragment);
    }
}
