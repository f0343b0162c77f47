/*
 * Feeds a RecyclerView with a mixed list of news items, tip news (isTip true), in-feed ad banners
 * and null placeholders that show a loading spinner. getItemViewType picks one of four view types
 * from the runtime class of each element, onCreateViewHolder inflates the matching layout, the
 * ViewHolder constructor looks up only that layout's views, and onBindViewHolder fills them. A
 * scroll listener raises a loading flag and asks the load-more listener for another page as the
 * end nears; the caller must call setLoaded once that page is in, or no further request fires.
 * Taps on news rows reach the NewsAdapterListener, throttled by one shared timestamp.
 */
package com.velmerel.football.Navigation.Menu.News;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.AddapptrInFeedBanner;
import com.velmerel.football.Navigation.Menu.Ranking.OnLoadMoreListener;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.News;
import com.google.common.base.Strings;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * Receives the id of the tapped news row together with its isTip flag.
     */
    public interface NewsAdapterListener {
        void onNewsClick(int newsId, boolean isTip);
    }

    private Context mContext;
    /**
     * Elements are News, AddapptrInFeedBanner or null (a loader row). Null until setNewsList is
     * called, and stored as the caller's own list object, not a copy.
     */
    private List<Object> mNewsList;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so scroll events in
     * between request nothing.
     */
    private boolean loading;
    /**
     * Rows left before the end at which the next page is requested. Example: 20 items with last
     * visible position 15 gives 20 <= 15 + 5, so a load fires.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * One timestamp for the whole adapter, so a tap on any row within a second of a tap on another
     * row is dropped too.
     */
    private long mLastClickTime = 0;
    private NewsAdapterListener mListener;
    /**
     * View type codes; TYPE_LOADER is used for null elements.
     */
    private static final int TYPE_LOADER = 0;
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_PRONO = 2;
    private static final int TYPE_AD = 3;

    public NewsAdapter(Context context, NewsAdapterListener listener) {
        Tracker.log("NewsAdapter");
        mContext = context;
        mListener = listener;
    }

    /**
     * Attaches nothing unless the layout manager is a LinearLayoutManager or a subclass of it.
     * Each call adds another listener, so calling it twice on the same RecyclerView doubles the
     * checks.
     */
    public void addScrollListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both counts are refreshed on every scroll callback and compared against the
                    // threshold below.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // The flag is raised even when no listener is registered, so without
                        // setLoaded no later scroll passes this check.
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called once a requested page has been handled; until then no further load-more
     * request is made.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_STANDARD:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news, parent, false);
                break;
            case TYPE_PRONO:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_prono, parent, false);
                break;
            case TYPE_LOADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_item, parent, false);
                break;
            case TYPE_AD :
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ad_empty, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each data case re-checks the element's class and, on a mismatch, leaves the row as it
        // is, so a recycled holder keeps its previous content.
        switch (holder.viewType) {
            case TYPE_STANDARD:

                if (!(mNewsList.get(position) instanceof News))
                    break;

                final News news = (News) mNewsList.get(position);

                // Visibility is set in both branches because holders are recycled; otherwise a
                // premium badge would stay on a reused row.
                if (news.isPremium()) {
                    holder.importantImageView.setVisibility(View.VISIBLE);
                } else
                    holder.importantImageView.setVisibility(View.GONE);

                // Only the first image is used, and only when the list, the element and its URL
                // are all present; otherwise the placeholder is set explicitly so a recycled row
                // does not show the previous image.
                if (news.getImages() != null && !news.getImages().isEmpty() && news.getImages().get(0) != null && !Strings.isNullOrEmpty(news.getImages().get(0).getUrl())) {
                    holder.imageHeader.getContext().getResources().getBoolean(R.bool.is_phone);
                    // The width parameter is appended with '&' directly onto the stored URL.
                    String link = news.getImages().get(0).getUrl().concat("&w=700");

                    Picasso.get()
                            .load(link)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_news)
                            .error(R.drawable.placeholder_news)
                            .into(holder.imageHeader);
                } else {
                    holder.imageHeader.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.placeholder_news));
                }

                holder.header.setText(news.getHeadline());
                // The publication time is in seconds; multiplying by 1000L gives milliseconds in
                // long arithmetic, so large values cannot overflow an int.
                holder.time.setText(createPublishDate(news.getDatePublication() * 1000L));

                // The listener captures this bind's news item; rebinding the holder replaces it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preventing multiple clicks, using threshold of 1 second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        // The timestamp is updated before the callback, so a second tap during a
                        // slow callback is still filtered.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        mListener.onNewsClick(news.getId(), news.isTip());
                    }
                });
                break;

            case TYPE_PRONO:

                // Tip rows show headline, relative publish time, match date and hour, plus the
                // teams of the first event.
                if (mNewsList.get(position) instanceof News) {

                    final News newsProno = (News) mNewsList.get(position);

                    List<Event> events = newsProno.getEventsList();

                    if (newsProno.isPremium()) {
                        holder.importantImageView.setVisibility(View.VISIBLE);
                    } else
                        holder.importantImageView.setVisibility(View.GONE);

                    holder.header.setText(newsProno.getHeadline());
                    holder.time.setText(createPublishDate(newsProno.getDatePublication() * 1000L));
                    // The match time is in seconds, converted to milliseconds and then split into
                    // a dd/MM date and an HH:mm hour in the device's default time zone.
                    holder.date.setText(convertLongToDate(newsProno.getDateMatch() * 1000L));
                    holder.hour.setText(convertLongToHours(newsProno.getDateMatch() * 1000L));

                    // Only the first event is shown. Each logo URL is the fixed base plus the
                    // team's image value and "@2x.png", with the default team icon on error.
                    if (events != null && !events.isEmpty()) {
                        holder.homeTeamName.setText(events.get(0).getHomeTeam().getName());
                        holder.awayTeamName.setText(events.get(0).getAwayTeam().getName());

                        Picasso.get()
                                .load("http://www.logos-host.example/meas/logos/foot/fiches/" + events.get(0).getHomeTeam().getImageURL() + "@2x.png")
                                .error(R.drawable.icon_team_default)
                                .into(holder.homeTeamLogo);

                        Picasso.get()
                                .load("http://www.logos-host.example/meas/logos/foot/fiches/" + events.get(0).getAwayTeam().getImageURL() + "@2x.png")
                                .error(R.drawable.icon_team_default)
                                .into(holder.awayTeamLogo);

                    } else {
                        // Names and logos are reset so a recycled row does not show the previous
                        // match's teams.
                        holder.homeTeamName.setText("");
                        holder.awayTeamName.setText("");
                        holder.homeTeamLogo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_team_default));
                        holder.awayTeamLogo.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_team_default));
                    }

                    holder.itemView.setOnClickListener(view -> {
                        // Preventing multiple clicks, using threshold of 1 second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        mListener.onNewsClick(newsProno.getId(), newsProno.isTip());
                    });
                }
                break;
            case TYPE_LOADER:
                // Loader rows hold no data; the spinner is just set indeterminate.
                holder.progressBar.setIndeterminate(true);
                break;
            case TYPE_AD:
                // A banner view can have only one parent. If it is still attached, for example to
                // a holder it was bound to before, its parent is cast to FrameLayout and emptied
                // first; then this row's container is cleared and the banner added, centred and
                // filling it.
                if (mNewsList.get(position) instanceof AddapptrInFeedBanner) {
                    BannerPlacementLayout bannerPlacementLayout =
                            ((AddapptrInFeedBanner) mNewsList.get(position)).getBannerPlacementLayout();

                    if (bannerPlacementLayout != null) {
                        if (bannerPlacementLayout.getParent() != null)
                            ((FrameLayout) bannerPlacementLayout.getParent()).removeAllViews();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        holder.mAddFirstContainer.removeAllViews();
                        holder.mAddFirstContainer.addView(bannerPlacementLayout, layoutParams);
                    }
                }
        }
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows, so the adapter can be attached before setNewsList.
        return mNewsList == null ? 0 : mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null maps to the loader and tip News to TYPE_PRONO. Any other class falls through to
        // TYPE_STANDARD, and bind then leaves that row untouched since it is not a News.
        if (mNewsList.get(position) == null) {
            return TYPE_LOADER;
        } else if (mNewsList.get(position) instanceof News) {
            if (((News) mNewsList.get(position)).isTip())
                return TYPE_PRONO;
            else
                return TYPE_STANDARD;
        } else if (mNewsList.get(position) instanceof AddapptrInFeedBanner) {
            return TYPE_AD;
        }

        return TYPE_STANDARD;
    }

    /**
     * Elapsed minutes and hours are truncated by integer division. Example: 150 minutes ago gives
     * hours 2 and the several-hours text; 6 h 59 min still gives "6 hours", and only 7 hours or
     * more switch to the absolute date.
     */
    private String createPublishDate(long timestamp) {
        long currentTime = System.currentTimeMillis();
        long minutes = (currentTime - timestamp) / 1000 / 60;
        long hours = minutes / 60;

        // From 1 to 59 elapsed minutes, with a separate string for exactly one minute.
        if (hours == 0 && minutes != 0) {
            if (minutes == 1)
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), minutes);
            else
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_SEVERAL), minutes);
        } else if (hours > 6) {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(timestamp);
            return DateFormat.format("dd/MM/yyyy - HH:mm", cal).toString();
        } else if (hours > 0) {
            if (hours == 1)
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOUR_1), hours);
            else
                return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_HOURS_SEVERAL), hours);
        } else {
            // Reached when minutes is 0, i.e. less than a minute has passed, and shown as one
            // minute.
            return String.format(mContext.getResources().getString(R.string.NEWS_DETAIL_TIME_MINUTE_1), 1);
        }
    }

    /**
     * Day and month only, in the default time zone; the year is dropped.
     */
    private String convertLongToDate(Long time) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(time);
        return DateFormat.format("dd/MM", cal).toString();
    }

    private String convertLongToHours(Long time) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(time);
        return DateFormat.format("HH:mm", cal).toString();
    }

    /**
     * Replaces the list reference and redraws every row; the loading flag is not reset here.
     */
    public void setNewsList(List<Object> newsList) {
        mNewsList = newsList;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must also notify the adapter.
     */
    public List<Object> getNewsList() {
        return mNewsList;
    }

    /**
     * Empties the list object in place, which is the same object the caller passed to setNewsList;
     * a null list is left alone.
     */
    public void clearList() {
        if (mNewsList != null) {
            mNewsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Only the fields for the holder's own view type are looked up; the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;

        // Classic news
        ImageView importantImageView, imageHeader;
        TextView header;
        TextView time;

        // News Prono
        TextView date;
        TextView hour;
        ImageView homeTeamLogo, awayTeamLogo;
        TextView homeTeamName, awayTeamName;

        // Loader
        ProgressBar progressBar;

        // Addapptr ad
        FrameLayout mAddFirstContainer;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Kept so onBindViewHolder knows which fields were filled in.
            this.viewType = viewType;
            switch (viewType) {
                case TYPE_STANDARD:
                    importantImageView = itemView.findViewById(R.id.important_news_image);
                    imageHeader = itemView.findViewById(R.id.news_image);
                    header = itemView.findViewById(R.id.news_header);
                    time = itemView.findViewById(R.id.news_time);
                    break;
                case TYPE_PRONO:
                    importantImageView = itemView.findViewById(R.id.important_news_prono_image);
                    imageHeader = itemView.findViewById(R.id.news_prono_image);
                    header = itemView.findViewById(R.id.news_prono_header);
                    time = itemView.findViewById(R.id.news_prono_time);
                    date = itemView.findViewById(R.id.news_prono_date);
                    hour = itemView.findViewById(R.id.news_prono_hour);
                    homeTeamLogo = itemView.findViewById(R.id.news_prono_home_team_logo);
                    awayTeamLogo = itemView.findViewById(R.id.news_prono_away_team_logo);
                    homeTeamName = itemView.findViewById(R.id.news_prono_home_team_name);
                    awayTeamName = itemView.findViewById(R.id.news_prono_away_team_name);
                    break;
                case TYPE_LOADER:
                    progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                case TYPE_AD:
                    mAddFirstContainer = itemView.findViewById(R.id.empty_ad_view);
                    break;
                default:
                    break;
            }
        }
    }
}
