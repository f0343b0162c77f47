/*
 * Binds a mixed list of news items and in-feed banner objects to RecyclerView rows of three view
 * types: ordinary news, tip news and ad slots. getItemViewType picks the type from each element's
 * class and tip flag, and onCreateViewHolder inflates the matching layout. The ViewHolder looks up
 * only the views that type uses, and onBindViewHolder then fills them. Row clicks pass the news id
 * and tip flag to the listener given at construction. createPublishDate builds relative
 * publication times from the context's string resources, and until setNewsList supplies a list the
 * adapter reports zero rows.
 */
package com.velmerel.football.Navigation.Card.Team.news;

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

public class TeamNewsAdapter extends RecyclerView.Adapter<TeamNewsAdapter.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and stored in each ViewHolder; onBindViewHolder
     * switches on the holder's stored code rather than recomputing it from the list.
     */
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_PRONO = 2;
    private static final int TYPE_AD = 3;

    private Context mContext;

    /**
     * Elements are News or AddapptrInFeedBanner instances; null until setNewsList is called, which
     * getItemCount treats as an empty list.
     */
    private List<Object> mNewsList;

    private TeamNewsAdapterListener mListener;

    /**
     * Time of the last accepted row click on the SystemClock.elapsedRealtime clock; it is shared
     * by all rows, so the one-second debounce applies across the whole list, not per item.
     */
    private long mLastClickTime = 0;

    public interface TeamNewsAdapterListener {
        void onNewsClick(int newsId, boolean isProno);
    }


    public TeamNewsAdapter(Context context,TeamNewsAdapterListener listener) {
        Tracker.log("TeamNewsAdapter");
        mContext = context;
        mListener = listener;
    }

    @Override
    public TeamNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Tip and standard news share the same cell layout and differ only in binding; ad rows get
        // an empty container that a banner view is added to at bind time.
        switch (viewType) {
            case TYPE_STANDARD:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_news_cell, parent, false);
                break;

            case TYPE_PRONO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_news_cell, parent, false);
                break;

            case TYPE_AD:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_empty, parent, false);
                break;
        }

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(TeamNewsAdapter.ViewHolder holder, int position) {
        switch (holder.viewType) {

            case TYPE_STANDARD: {

                // A non-News element that still maps to the standard type is left unbound, so the
                // cell keeps its inflated or previously bound content.
                if (mNewsList.get(position)  instanceof News) {
                    final News news = (News) mNewsList.get(position);

                    String imgUrl = "";
                    // Only the first image is used, and only when its URL is non-empty; the width
                    // parameter is appended with '&' to that URL.
                    if (news.getImages() != null && !news.getImages().isEmpty() && news.getImages().get(0) != null && !Strings.isNullOrEmpty(news.getImages().get(0).getUrl())) {
                        holder.itemView.getContext().getResources().getBoolean(R.bool.is_phone);

                        final String IMG_PARAMS = "&w=700";
                        imgUrl = news.getImages().get(0).getUrl().concat(IMG_PARAMS);

                        Picasso.get().load(imgUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_news)
                            .error(R.drawable.placeholder_news).into(holder.imageHeader);
                    } else {
                        // Cancelling matters because the holder may be recycled: a request still
                        // pending from a previous row would otherwise put its image here after the
                        // placeholder is set.
                        Picasso.get().cancelRequest(holder.imageHeader);
                        holder.imageHeader.setImageResource(R.drawable.placeholder_news);
                    }

                    holder.header.setText(news.getHeadline());
                    // The publication value is multiplied by 1000 before being treated as epoch
                    // milliseconds, so it is read as seconds.
                    holder.time.setText(createPublishDate(news.getDatePublication() * 1_000L));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View selected) {
                            // Example: after an accepted click at 5000 ms, a click at 5600 ms is
                            // ignored (600 < 1000), while one at 6100 ms goes through and becomes
                            // the new reference.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1_000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            mListener.onNewsClick(news.getId(), news.isTip());
                        }
                    });
                }
            }break;
            case TYPE_PRONO: {
                if (mNewsList.get(position)  instanceof News) {
                    final News news = (News) mNewsList.get(position);
                    // Tip rows always show the bundled drawable, whatever images the news carries;
                    // loading it through Picasso also replaces any pending request on the recycled
                    // view.
                    Picasso.get().load(R.drawable.miniature)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news).into(holder.imageHeader);
                    holder.header.setText(news.getHeadline());
                    holder.time.setText(createPublishDate(news.getDatePublication() * 1_000L));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View selected) {
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1_000) {
                                return;
                            }
                            mLastClickTime = SystemClock.elapsedRealtime();

                            mListener.onNewsClick(news.getId(), news.isTip());
                        }
                    });
                }
            }
            break;
            case TYPE_AD:
                if (mNewsList.get(position) instanceof AddapptrInFeedBanner) {
                    BannerPlacementLayout bannerPlacementLayout = ((AddapptrInFeedBanner) mNewsList.get(position)).getBannerPlacementLayout();
                    if (bannerPlacementLayout != null) {
                        // A view can have only one parent, so the banner is detached from the
                        // container it sat in before, such as another recycled ad row; the parent
                        // is cast to FrameLayout, so it must be one.
                        if (bannerPlacementLayout.getParent() != null) {
                            ((FrameLayout) bannerPlacementLayout.getParent()).removeAllViews();
                        }
                        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        // Clearing first drops any banner this recycled holder showed for a
                        // different position.
                        holder.mAddFirstContainer.removeAllViews();
                        holder.mAddFirstContainer.addView(bannerPlacementLayout, contentLayoutParams);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return (mNewsList == null ? 0 : mNewsList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Tip News maps to the tip type, other News to the standard type and banners to the ad
        // type; anything else, including null (instanceof is false for null), falls back to
        // standard.
        if (mNewsList.get(position) instanceof News) {
            if (mNewsList.get(position) != null && ((News) mNewsList.get(position)).isTip()) {
                return TYPE_PRONO;
            }else {
                return TYPE_STANDARD;
            }
        }else if (mNewsList.get(position) instanceof AddapptrInFeedBanner) {
            return TYPE_AD;
        } else {
            return TYPE_STANDARD;
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it are seen
     * here; a full refresh is requested because any row may differ.
     */
    public void setNewsList(List<Object> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    public void clearList() {
        // Clears the stored list in place, which also empties it for whoever passed it in; nothing
        // happens before a list has been set.
        if (mNewsList != null) {
            mNewsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     *
     *  Create NewsFragment "time"
     *
     * @param dateTimeMils : time in millisecond
     * @return the formatted publication time
     */
    private String createPublishDate(long dateTimeMils) {
        final long MINUTE_OF_HOUR = 60;
        final long HOUR_OF_DAY = 24;
        final long MAX_HOUR_FOR_HOUR_DISPLAY = HOUR_OF_DAY / 4L; // 6 hours, a quarter of a day

        // Whole minutes and hours elapsed, truncated by integer division. Example: 150 minutes ago
        // gives dateDiffMinute 150 and dateDiffHour 2, so the plural-hours string is used with 2;
        // 7 hours ago exceeds the 6-hour limit and shows the absolute date; 30 seconds ago gives 0
        // minutes and falls through to the last branch.
        long dateDiffMinute = ((System.currentTimeMillis() - dateTimeMils) / 1_000) / MINUTE_OF_HOUR;
        long dateDiffHour = dateDiffMinute / MINUTE_OF_HOUR;

        String resultTime = "";
        // Covers 1 to 59 minutes; exactly one minute picks the singular string.
        if (dateDiffHour == 0 && dateDiffMinute != 0) {
            if (dateDiffMinute == 1) {
                resultTime = String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), dateDiffMinute);
            } else {
                resultTime = String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL), dateDiffMinute);
            }
        } else if (dateDiffHour > MAX_HOUR_FOR_HOUR_DISPLAY) {
            Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.setTimeInMillis(dateTimeMils);
            resultTime = DateFormat.format("dd/MM/yyyy - HH:mm", currentCalendar).toString();
        } else if (dateDiffHour > 0) {
            if (dateDiffHour == 1) {
                resultTime = String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOUR_1), dateDiffHour);
            } else {
                resultTime = String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL), dateDiffHour);
            }
        } else {
            // Less than one minute is shown as one minute rather than zero.
            resultTime = String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), 1);
        }

        return resultTime;

    }



    /**
     *
     * Each type of item in RecyclerView has a specific holder to refer its cell
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView header; // Title
        TextView time; // Publication date
        ImageView imageHeader; // Photo
        /**
         * Fixed at creation; only the fields for this type are looked up, so the news fields stay
         * null in ad holders and the container stays null in news holders.
         */
        int viewType;

        FrameLayout mAddFirstContainer;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            switch (viewType) {
                case TYPE_STANDARD:
                    imageHeader = (ImageView) itemView.findViewById(R.id.fragment_news_picture);
                    header = (TextView) itemView.findViewById(R.id.fragment_news_title);
                    time = (TextView) itemView.findViewById(R.id.fragment_news_date);
                    break;

                case TYPE_PRONO:
                    imageHeader = (ImageView) itemView.findViewById(R.id.fragment_news_picture);
                    header = (TextView) itemView.findViewById(R.id.fragment_news_title);
                    time = (TextView) itemView.findViewById(R.id.fragment_news_date);
                    break;

                case TYPE_AD:
                    mAddFirstContainer = itemView.findViewById(R.id.empty_ad_view);
                    break;
            }
        }
    }
}
