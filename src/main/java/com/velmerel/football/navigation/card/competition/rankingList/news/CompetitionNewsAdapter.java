/*
 * Shows a mixed list of news items and in-feed ad banners in a RecyclerView. getItemViewType picks
 * each row's type from the class of its list element, onCreateViewHolder inflates the layout for
 * that type, and ViewHolder looks up only the views that type uses. onBindViewHolder then either
 * fills a news cell with its image, headline, relative publish time and click handler, or moves
 * the banner's view into the ad cell's container. The list given to setNewsList is kept by
 * reference, so clearList and any later changes by the caller act on that same list.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.news;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.AddapptrInFeedBanner;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.News;
import com.google.common.base.Strings;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CompetitionNewsAdapter extends RecyclerView.Adapter<CompetitionNewsAdapter.ViewHolder> {
    private final static int TYPE_STANDARD = 1;
    private final static int TYPE_AD = 2;
    /**
     * Elapsed-realtime stamp of the last accepted click, shared by every row, so a tap on any row
     * within 1000 ms of the previous accepted tap is ignored.
     */
    private long mLastClickTime = 0;

    private Context mContext;
    private CompetitionNewsAdapterListener mListener;
    /**
     * Holds News and banner elements and stays null until setNewsList; getItemCount returns 0
     * while it is null, so the other methods are only called once it is set.
     */
    private List<Object> mNewsList;

    public CompetitionNewsAdapter(Context context, CompetitionNewsAdapterListener listener) {
        Tracker.log("CompetitionNewsAdapter");

        mContext = context;
        mListener = listener;
    }

    @Override
    public CompetitionNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_STANDARD or TYPE_AD, so one of the two cases always
        // assigns the view.
        View view = null;
        switch (viewType) {
            case TYPE_STANDARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_news_cell, parent, false);
                break;
            case TYPE_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_empty, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(CompetitionNewsAdapter.ViewHolder holder, int position) {
        // Uses the type stored in the holder when it was created, which matches the layout whose
        // views the holder looked up.
        switch (holder.viewType) {
            case TYPE_STANDARD:
                // getItemViewType also maps unknown element classes to TYPE_STANDARD, so the
                // element is checked again here and nothing is bound when it is not News.
                if (mNewsList.get(position) instanceof News) {
                    final News news = ((News) mNewsList.get(position));
                    // An image is loaded only when the first image has a non-empty URL.
                    if (news.getImages() != null && !news.getImages().isEmpty() && news.getImages().get(0) != null && !Strings.isNullOrEmpty( news.getImages().get(0).getUrl())) {
                        String size = "";
                        if (holder.itemView.getContext().getResources().getBoolean(R.bool.is_phone)) {
                            size = "&w=700";
                        } else {
                            size = "&w=700";
                        }
                        // The width parameter starts with '&', so it joins a query string the URL
                        // already has, e.g. "x.jpg?id=3" becomes "x.jpg?id=3&w=700".
                        String url = news.getImages().get(0).getUrl() + size;
                        Picasso.get().load(url).fit().centerCrop()
                                .placeholder(R.drawable.placeholder_news)
                                .error(R.drawable.placeholder_news)
                                .into(holder.imageHeader);
                    } else {
                        // A recycled cell may still have a pending load from an earlier row;
                        // cancelling it stops that image from replacing the placeholder later.
                        Picasso.get().cancelRequest(holder.imageHeader);
                        holder.imageHeader.setImageResource(R.drawable.placeholder_news);
                    }

                    holder.header.setText(news.getHeadline());
                    // The publication date is in seconds and is multiplied by 1000 to get the
                    // milliseconds that createPublishDate expects.
                    holder.time.setText(createPublishDate(news.getDatePublication() * 1000L));

                    // The listener is set again on every bind so that it captures the news item of
                    // the row now shown in this recycled view.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: an accepted tap at 5000 ms and another at 5600 ms gives a
                            // difference of 600, which is under 1000, so the second tap is
                            // dropped.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();
                            mListener.onNewsClick(news.getId());
                        }
                    });
                }
                break;
            case TYPE_AD:
                if (mNewsList.get(position) instanceof AddapptrInFeedBanner) {
                    AddapptrInFeedBanner rnModelContainer = (AddapptrInFeedBanner) mNewsList.get(position);
                    BannerPlacementLayout bannerPlacementLayout = rnModelContainer.getBannerPlacementLayout();
                    if (bannerPlacementLayout != null) {
                        // A view can have only one parent, so the banner is detached from the
                        // container of whichever cell showed it before; that parent is cast to
                        // FrameLayout and all of its children are removed.
                        if(bannerPlacementLayout.getParent() != null) {
                            ((FrameLayout)bannerPlacementLayout.getParent()).removeAllViews();
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER );
                        // Clears any banner that this recycled container still holds from another
                        // row before adding the current one.
                        holder.mAddFirstContainer.removeAllViews();
                        holder.mAddFirstContainer.addView(bannerPlacementLayout, layoutParams);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mNewsList != null) {
            count = mNewsList.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mNewsList.get(position) instanceof News){
            return TYPE_STANDARD;
        } else if (mNewsList.get(position) instanceof AddapptrInFeedBanner){
            return TYPE_AD;
        } else {
            return TYPE_STANDARD;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so items the caller adds later appear
     * after the next notify call.
     */
    public void setNewsList(List<Object> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        ImageView imageHeader;
        TextView header;
        TextView time;

        FrameLayout mAddFirstContainer;

        public ViewHolder(View view, int _viewType) {
            super(view);
            viewType = _viewType;
            switch (viewType) {
                case TYPE_STANDARD:
                    imageHeader = view.findViewById(R.id.fragment_news_picture);
                    header = view.findViewById(R.id.fragment_news_title);
                    time = view.findViewById(R.id.fragment_news_date);
                    break;
                case TYPE_AD:
                    mAddFirstContainer = view.findViewById(R.id.empty_ad_view);
                    break;
            }
        }
    }

    /**
     * Empties the shared list in place, so a caller holding the same reference also sees it empty.
     */
    public void clearList() {
        if (mNewsList != null) {
            mNewsList.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Elapsed time is cut to whole minutes and whole hours by integer division. Example: 150000 ms
     * ago gives 2 minutes and 0 hours, so the several-minutes string is used with 2.
     */
    private String createPublishDate(long timestamp) {
        long delta = System.currentTimeMillis() - timestamp;
        delta = delta / 1000 / 60;
        long hours = delta / 60;
        if (hours == 0 && delta != 0) {
            if (delta == 1) {
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), delta);
            } else {
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL), delta);
            }
        } else {
            // More than 6 hours ago shows an absolute date instead, e.g. 430 minutes gives 7 hours
            // and a "dd/MM/yyyy - HH:mm" string.
            if (hours > 6) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTimeInMillis(timestamp);
                return DateFormat.format("dd/MM/yyyy - HH:mm", calendar).toString();
            } else if (hours > 0) {
                if (hours == 1) {
                    return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOUR_1), hours);
                } else {
                    return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL), hours);
                }
            } else {
                // Reached when less than one minute has passed, which is shown as one minute, and
                // also when hours is negative, that is, when the timestamp is an hour or more in
                // the future.
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), 1);
            }
        }
    }

    /**
     * Receives the id of the tapped news item; the adapter has already filtered out rapid repeat
     * taps.
     */
    public interface CompetitionNewsAdapterListener {
        void onNewsClick(int id);
    }
}
