/*
 * Builds a scrolling list of football fixtures grouped under competition headers, and turns each
 * group into card-styled rows for a RecyclerView. addEvent splits a CompetitionDetail's events by
 * matchday, calendar date or cup round, depending on its type, and appends flat Container rows to
 * the shared mEventList: an optional title row, a group header, then one row per event. The last
 * event row of a group is flagged so it takes the bottom card cell. getItemViewType derives each
 * row's kind from which Container fields are set, and onCreateViewHolder and ViewHolder inflate
 * and look up the matching views. When a header carries a spinner, picking another group rewrites
 * the event rows that follow that header in place. A scroll listener asks for more data near the
 * end of the list, and the caller must call setLoaded before another request can fire.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Ranking.OnLoadMoreListener;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.joda.time.LocalDate;

/**
 * mEventList is the only source of positions and row kinds. addEvent, clearList and a change of
 * spinner selection each end with notifyDataSetChanged instead of range notifications, so no
 * position bookkeeping is kept anywhere else.
 */
public class RankingRankingEventlistAdapter extends RecyclerView.Adapter<RankingRankingEventlistAdapter.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. The same int reaches onCreateViewHolder and is stored
     * in ViewHolder.viewType, so each value must match exactly one inflated layout and one set of
     * view lookups.
     */
    protected static final int TYPE_COMPETITION = 0;
    protected static final int TYPE_EVENT = 1;
    protected static final int TYPE_EVENT_LAST = 2;
    protected static final int TYPE_LOADER = 3;
    protected static final int TYPE_TITLE = 4;
    protected static final int TYPE_COMPETITION_WITH_SPINNER = 5;
    /**
     * Flat rows in display order. A null entry is drawn as the loading row. getEventList returns
     * this same list object, so changes made through it by callers show up here but are not
     * notified.
     */
    private final ArrayList<Container> mEventList;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Set to true when onLoadMore is requested and reset only by setLoaded, so at most one load
     * request is pending at a time.
     */
    private boolean loading;
    /**
     * How far the last visible row may be from the end of the list before more data is requested.
     */
    private final int visibleThreshold = 5;
    /**
     * Optional; when it is null the loading flag is still set on the threshold, so setLoaded is
     * still needed before a later listener can be triggered.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private Listener mListener;

    protected final static int TIME_GREEN_LEVEL = 1;
    protected final static int TIME_GREY_LEVEL = 2;
    protected final static int TIME_RED_LEVEL = 3;

    public RankingRankingEventlistAdapter() {
        mEventList = new ArrayList<>();
        Tracker.log("RankingRankingEventlistAdapter");
    }

    /**
     * Attaches the load-more trigger only when the RecyclerView uses a LinearLayoutManager (or a
     * subclass such as GridLayoutManager), because findLastVisibleItemPosition comes from that
     * class. With any other layout manager nothing is registered and onLoadMore never fires.
     */
    public void addScrollListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are read again on every scroll callback, so rows added between
                    // scrolls are counted.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 40 rows and the last visible row at position 35, 40 <= 35 + 5
                    // holds and a load starts. At position 34, 40 <= 39 fails and nothing happens.
                    // The loading check stops this from firing again on each later scroll pixel.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called once the requested rows are in place. Until then, reaching the threshold
     * again does nothing.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = null;
        switch (i) {
            case TYPE_COMPETITION: {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_top_competition, viewGroup, false);
                FrameLayout container = itemView.findViewById(R.id.card_cell_container);
                // The inner layout is inflated against the container but attached by hand with
                // addView, so it takes the container's layout params while the card frame stays
                // the outer view.
                container.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.ranking_ranking_event_list_competition_cell, container, false));
                break;
            }
            case TYPE_TITLE: {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, viewGroup, false);
                break;
            }
            case TYPE_EVENT_LAST: {
                // The last event of a group uses the bottom card cell so the card closes after it.
                // The other events use the middle cell in the next case, and both wrap the same
                // event content layout.
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_bottom, viewGroup, false);
                FrameLayout container = itemView.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.ranking_ranking_event_list_event_cell, container, false));
                break;
            }
            case TYPE_EVENT: {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_middle, viewGroup, false);
                FrameLayout container = itemView.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.ranking_ranking_event_list_event_cell, container, false));
                break;
            }
            case TYPE_LOADER: {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);
                break;
            }
            case TYPE_COMPETITION_WITH_SPINNER: {
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_top_competition, viewGroup, false);
                FrameLayout container = itemView.findViewById(R.id.card_cell_container);
                // The spinner variant shares the top card cell with the plain competition header
                // but holds the spinner layout instead of title and subtitle text.
                container.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.ranking_ranking_event_list_competition_spinner_cell, container, false));
                break;
            }
        }
        return new ViewHolder(itemView, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // For a loader row this is null, which is why the switch works on the holder's stored
        // viewType and the loader case never touches the container.
        final Container container = mEventList.get(i);
        // The holder's viewType was fixed when it was created, and RecyclerView only binds a
        // holder to a position whose getItemViewType matches it, so the view fields used in each
        // case are the ones that were looked up.
        switch (viewHolder.viewType) {
            case TYPE_EVENT:
            case TYPE_EVENT_LAST: {
                bindEvent(viewHolder, container.event);
                break;
            }
            case TYPE_COMPETITION: {
                // Container.subTitle is a final field set to null, so every competition header
                // bound here hides its subtitle.
                bindCompetition(viewHolder, container.title, container.subTitle);
                break;
            }
            case TYPE_TITLE: {
                // A null name leaves whatever text the recycled holder showed before.
                if (container.competitionName != null) {
                    viewHolder.mTitle.setText(container.competitionName);
                }
                // Title rows without a commonId get no favorite star handling at all. Only title
                // containers built in addEvent receive a commonId, from getCallId.
                if (container.commonId != null) {

                    Drawable star = null;
                    // The star drawable is picked from the current favorite state and given
                    // explicit bounds from the title_star dimensions, so its size does not depend
                    // on the drawable's intrinsic size.
                    if(viewHolder.itemView.getContext() != null) {
                        if (Favoris.isCompetitionFavoris(viewHolder.itemView.getContext(), ServiceConfig.sportId, container.commonId)) {
                            star = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            star = ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        star.setBounds(0, 0,
                        (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width),
                        (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }
                    if (viewHolder.mFavorite != null) {
                        viewHolder.mFavorite.setVisibility(View.VISIBLE);
                        viewHolder.mFavorite.setImageDrawable(star);
                        // A long press only adds: the toggle runs only when the competition is not
                        // yet a favorite, so a long press on a filled star does nothing and still
                        // consumes the event by returning true.
                        viewHolder.mFavorite.setOnLongClickListener(v -> {
                            if (!Favoris.isCompetitionFavoris(v.getContext(), ServiceConfig.sportId, container.commonId)) {
                                Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, container.commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        // On removal, the key equal to this competition's commonId
                                        // is deleted from that private preference file, and the
                                        // whole list is rebound so the star redraws from Favoris.
                                        viewHolder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(container.commonId)).apply();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        Toast.makeText(viewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            return true;
                        });
                        // A plain click toggles in both directions. The id is read again from the
                        // row at the holder's current adapter position, so it follows the row even
                        // if the list shifted after binding. NO_POSITION, seen while the row is
                        // being removed or the adapter is changing, is ignored.
                        viewHolder.mFavorite.setOnClickListener(v -> {
                            if(v.getContext() != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mEventList.get(viewHolder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        viewHolder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(container.commonId)).apply();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        // Errors from a plain click are only logged, while the
                                        // long-press path shows them in a Toast.
                                        Log.e("ZALVOTIX", error);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            }
            case TYPE_COMPETITION_WITH_SPINNER: {
                bindCompetitionWithSpinner(viewHolder, container);
                break;
            }
            case TYPE_LOADER: {
                viewHolder.progressBar.setIndeterminate(true);
                break;
            }
        }
    }

    /**
     * Resets every view that a state below may change, then sets the date, team names, state text,
     * video badge and favorite star from the event. Holders are reused across positions, so each
     * visibility, colour and listener set in one branch must be undone or set again in the others.
     */
    void bindEvent(final ViewHolder viewHolder, final Event event) {
        Context context = viewHolder.itemView.getContext();

        //date time
        if (event.getDate() != null) {
            // With a date present, the hour and day come from getDateTime, formatted in the
            // language Parameters returns for dates. Without one, both views stay INVISIBLE rather
            // than GONE so the row keeps its layout width.
            viewHolder.eventDate.setVisibility(View.VISIBLE);
            viewHolder.eventHour.setVisibility(View.VISIBLE);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm",  new Locale(Parameters.getLanguageCodeForDate(viewHolder.itemView.getContext())));
            viewHolder.eventHour.setText(simpleDateFormat.format(event.getDateTime().toDate()));

            simpleDateFormat = new SimpleDateFormat("dd/MM", new Locale(Parameters.getLanguageCodeForDate(viewHolder.itemView.getContext())));
            viewHolder.eventDate.setText(simpleDateFormat.format(event.getDateTime().toDate()));
        } else {
            viewHolder.eventDate.setVisibility(View.INVISIBLE);
            viewHolder.eventHour.setVisibility(View.INVISIBLE);
        }

        //teams
        viewHolder.eventHomeName.setVisibility(View.VISIBLE);
        viewHolder.eventAwayName.setVisibility(View.VISIBLE);
        viewHolder.eventHomeNameWin.setVisibility(View.GONE);
        viewHolder.eventAwayNameWin.setVisibility(View.GONE);

        viewHolder.eventHomeName.setText(event.getHomeTeam().getName());
        viewHolder.eventAwayName.setText(event.getAwayTeam().getName());

        //Score & Date
        viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));
        viewHolder.eventTimeIndicator.setVisibility(View.GONE);

        switch (event.getState()) {

            //prochain
            case INCOMMING: {
                // Upcoming matches hide the whole time block; the date and hour above already give
                // the kickoff.
                viewHolder.eventTimeContainer.setVisibility(View.GONE);
                break;
            }
            //En court
            case RUNNING: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));

                // Elapsed minutes come from now minus kickoff in milliseconds, divided by 1000 to
                // get seconds, plus Parameters.getOffsetGMT() in seconds, then divided by 60 with
                // integer truncation. Example: kickoff 45 minutes ago with an offset of 0 gives
                // 2,700,000 ms, 2700 s, then 45 minutes put into the time format string.
                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
                viewHolder.eventTimeIndicator.setVisibility(View.VISIBLE);
                break;
            }
            //Terminé
            case FINISHED: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                break;
            }
            //Reporté
            case DELAYED: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED));
                break;
            }
            //Abandon 1
            case ABORT_1: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
                viewHolder.eventHomeName.setVisibility(View.GONE);
                viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
                // The winner view copies the text already set on the plain home name a few lines
                // earlier, so this must run after that setText. The plain view is then hidden so
                // only the highlighted name shows.
                viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
                break;
            }
            //Abandon 2
            case ABORT_2: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
                viewHolder.eventAwayName.setVisibility(View.GONE);
                viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
                // Same swap as the home side, for the away team.
                viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
                break;
            }
            //Interrompu
            case INTERUPT: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                break;
            }
            //Abandon
            case ABORT: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                break;
            }
            //Annulé
            case CANCELED: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                break;
            }
            //Forfait 1
            case WITHDRAW_1: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                viewHolder.eventHomeName.setVisibility(View.GONE);
                viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
                viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
                break;
            }
            //Forfait 2
            case WITHDRAW_2: {
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                viewHolder.eventAwayName.setVisibility(View.GONE);
                viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
                viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
                break;
            }
        }


        // VIDEO
        if (viewHolder.eventVideo != null) {
            // hasVideo returns a Boolean that may be null. Null counts as no video, and the null
            // check keeps the unboxing from throwing. The view itself may be absent from the
            // layout, which the outer check allows for.
            if (event.hasVideo() != null && event.hasVideo()) {
                viewHolder.eventVideo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.eventVideo.setVisibility(View.GONE);
            }
        }

        // Only upcoming and running matches show a favorite star. For every other state the star
        // block is hidden and both listeners are cleared, so a recycled holder cannot keep a
        // handler bound to an earlier event.
        switch (event.getState()) {
            case INCOMMING:
            case RUNNING:
                //Fav
                viewHolder.eventFavContainer.setVisibility(View.VISIBLE);
                // The star is drawn from the stored favorite state at bind time.
                if (Favoris.isEventFavoris(viewHolder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
                    viewHolder.eventFav.setImageResource(R.drawable.star_full);
                } else {
                    viewHolder.eventFav.setImageResource(R.drawable.star_empty_dark);
                }

                // As with competitions, a long press only adds an event that is not yet a favorite
                // and always reports the press as handled. It updates just this holder's image and
                // does not rebind the list.
                viewHolder.eventFavClickZone.setOnLongClickListener(v -> {
                    if (!Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId())) {
                        Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                viewHolder.eventFav.setImageResource(R.drawable.star_full);
                            }

                            @Override
                            public void remove() {
                                viewHolder.eventFav.setImageResource(R.drawable.ic_star_outline);
                                // On removal, the key equal to the event id is deleted from this
                                // private preference file alongside the star change.
                                viewHolder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();
                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(viewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return true;
                });
                // A plain click toggles the favorite, sets the star image at once, then rebinds
                // everything so other rows showing the same event also update.
                viewHolder.eventFavClickZone.setOnClickListener(v -> {
                    Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                        @Override
                        public void add() {
                            viewHolder.eventFav.setImageResource(R.drawable.star_full);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void remove() {
                            viewHolder.eventFav.setImageResource(R.drawable.ic_star_outline);
                            viewHolder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void error(String error) {
                            Toast.makeText(viewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                        }
                    });
                });
                break;
            default:
                viewHolder.eventFavContainer.setVisibility(View.GONE);
                viewHolder.eventFavClickZone.setOnClickListener(null);
                viewHolder.eventFavClickZone.setOnLongClickListener(null);
                break;
        }

        // mListener is read at click time, so a listener set after binding still receives clicks;
        // with none set, a click does nothing.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEventSelected(event);
            }
        });

    }

    /**
     * Sets the header text; a null subtitle hides its view, and any other value shows it.
     */
    private void bindCompetition(ViewHolder viewHolder, String title, String subTitle) {
        viewHolder.competitionTitle.setText(title);
        if (subTitle == null) {
            viewHolder.competitionSubTitle.setVisibility(View.GONE);
        } else {
            viewHolder.competitionSubTitle.setVisibility(View.VISIBLE);
            viewHolder.competitionSubTitle.setText(subTitle);
        }
        viewHolder.itemView.setSelected(true);
    }

    /**
     * Fills the header spinner with every group found in the header's CompetitionDetail and
     * selects the group currently shown. Picking another entry removes the event rows under this
     * header and inserts the chosen group's events in their place. Grouping is by matchday, date
     * or cup round, matching the keys addEvent used. The maps and lists are built again on each
     * bind and captured by the listener, so they reflect the detail held by this container.
     */
    private void bindCompetitionWithSpinner(final ViewHolder viewHolder, final Container container) {
        if (container.competitionDetail != null && container.competitionDetail.getType() != null) {
            switch (container.competitionDetail.getType()) {
                case DAY: {
                    if (container.competitionDetail.getEventList() != null) {

                        // The day label plus a space is the prefix of every spinner entry; the
                        // listener strips it again to recover the day number, so both sides must
                        // build it identically.
                        final String textDay = viewHolder.itemView.getContext().getResources().getString(R.string.COMPETITION_EVENT_LIST_DAY) + " ";
                        final Map<Integer, List<Event>> listMap = new HashMap<>();
                        final List<String> days = new ArrayList<>();

                        // Groups events by matchday number. days gets one label per distinct day,
                        // in the order each day first appears.
                        for (Event event : container.competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getDay())) {
                                listMap.put(event.getDay(), new ArrayList<>());
                                days.add(textDay + event.getDay());
                            }
                            listMap.get(event.getDay()).add(event);
                        }
                        // Sorts labels by their numeric suffix, not as text, so "…10" comes after
                        // "…9". Each label must end in a parseable integer or Integer.valueOf
                        // throws.
                        Collections.sort(days, (o1, o2) -> {
                            String sDay1 = o1.replace(textDay, "");
                            String sDay2 = o2.replace(textDay, "");
                            Integer day1 = Integer.valueOf(sDay1);
                            Integer day2 = Integer.valueOf(sDay2);
                            return day1.compareTo(day2);
                        });
                        ArrayAdapter adapter = new ArrayAdapter(viewHolder.itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, days);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        viewHolder.competitionSpinner.setAdapter(adapter);
                        // ArrayAdapter.getPosition matches with equals and gives -1 when the
                        // header's current day has no label.
                        int postion = adapter.getPosition(textDay + container.day);
                        viewHolder.competitionSpinner.setSelection(postion);
                        // Android also calls this listener for the selection set on the previous
                        // line once the spinner is laid out, so the guard inside decides whether
                        // any rows actually change.
                        viewHolder.competitionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position of the first row under this header, looked up again on
                                // each selection because rows above may have been added or removed
                                // since binding.
                                int startIndex = getIndexFromCompetitionId(container.competitionId);
                                // The number of event rows that currently follow this header,
                                // recorded when they were last inserted.
                                int size = container.sizeListEvents;


                                Integer day = Integer.valueOf(((String) parent.getItemAtPosition(position)).replace(textDay, ""));
                                // Rows are rebuilt when the day changed, or when the header has
                                // moved since the rows were last placed. Example: indexStart
                                // starts at 0 and the first event row is never at position 0, so
                                // the first callback for a header found at position 4 (startIndex
                                // 5) always rebuilds once and records 5. A later callback for the
                                // same day at the same place does nothing.
                                if (container.day != day || (startIndex != -1 && container.indexStart != startIndex)) {
                                    container.indexStart = startIndex;
                                    // Removing at the same index repeatedly drops the next row
                                    // each time. Example: startIndex 5 and size 3 remove what were
                                    // rows 5, 6 and 7. The bounds check stops the loop when fewer
                                    // rows remain than expected.
                                    for (int i = 0; i < size; i++) {
                                        if(startIndex < mEventList.size()) {
                                            mEventList.remove(startIndex);
                                        }
                                    }
                                    // Inserts the new day's events at consecutive positions from
                                    // startIndex, in their grouped order, flagging only the last
                                    // so it gets the bottom card cell.
                                    Iterator<Event> iterator = listMap.get(day).iterator();
                                    while (iterator.hasNext()) {
                                        Event event = iterator.next();
                                        Container containter = new Container();
                                        containter.event = event;
                                        containter.isLast = !iterator.hasNext();
                                        mEventList.add(startIndex, containter);
                                        startIndex++;
                                    }
                                    // Records the day and its event count so the next change
                                    // removes exactly the rows inserted here.
                                    container.day = day;
                                    container.sizeListEvents = listMap.get(day).size();
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    }
                    break;
                }
                case DATE: {

                    if (container.competitionDetail.getEventList() != null) {

                        // Same flow keyed by calendar date. Spinner entries are the LocalDate
                        // objects in the order each date first appears, with no sorting, and the
                        // spinner shows each one's toString.
                        final Map<LocalDate, List<Event>> listMap = new HashMap<>();
                        final List<LocalDate> days = new ArrayList<LocalDate>();

                        for (Event event : container.competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getDateTime().toLocalDate())) {
                                listMap.put(event.getDateTime().toLocalDate(), new ArrayList<>());
                                days.add(event.getDateTime().toLocalDate());
                            }
                            listMap.get(event.getDateTime().toLocalDate()).add(event);
                        }

                        ArrayAdapter adapter = new ArrayAdapter(viewHolder.itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, days);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        viewHolder.competitionSpinner.setAdapter(adapter);
                        // LocalDate uses value equality, so the header's stored date is found even
                        // though it is a different instance from the list entry.
                        int postion = adapter.getPosition(container.date);
                        viewHolder.competitionSpinner.setSelection(postion);
                        viewHolder.competitionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                int startIndex = getIndexFromCompetitionId(container.competitionId);
                                int size = container.sizeListEvents;
                                LocalDate date = (LocalDate) parent.getItemAtPosition(position);
                                // The stored date must be non-null here; headers built by addEvent
                                // always set it for DATE competitions.
                                if (!container.date.equals(date) || (startIndex != -1 && container.indexStart != startIndex)) {
                                    container.indexStart = startIndex;
                                    for (int i = 0; i < size; i++) {
                                        if(startIndex < mEventList.size()) {
                                            mEventList.remove(startIndex);
                                        }
                                    }
                                    Iterator<Event> iterator = listMap.get(date).iterator();
                                    while (iterator.hasNext()) {
                                        Event event = iterator.next();
                                        Container containter = new Container();
                                        containter.event = event;
                                        containter.isLast = !iterator.hasNext();
                                        mEventList.add(startIndex, containter);
                                        startIndex++;
                                    }
                                    container.date = date;
                                    container.sizeListEvents = listMap.get(date).size();
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                    break;
                }
                case CUP: {
                    if (container.competitionDetail.getEventList() != null) {
                        // Cup rounds are keyed by their name, and LinkedHashMap together with the
                        // rounds list keep the order in which rounds first appear in the event
                        // list.
                        final Map<String, List<Event>> listMap = new LinkedHashMap<>();

                        final List<String> rounds = new ArrayList<>();
                        for (Event event : container.competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getRound())) {
                                listMap.put(event.getRound(), new ArrayList<>());
                                rounds.add(event.getRound());
                            }
                            listMap.get(event.getRound()).add(event);
                        }

                        ArrayAdapter adapter = new ArrayAdapter(viewHolder.itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, rounds);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        viewHolder.competitionSpinner.setAdapter(adapter);
                        int postion = adapter.getPosition(container.round);
                        viewHolder.competitionSpinner.setSelection(postion);
                        viewHolder.competitionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                int startIndex = getIndexFromCompetitionId(container.competitionId);
                                int size = container.sizeListEvents;
                                String round = (String) parent.getItemAtPosition(position);
                                // Same rebuild rule as the other kinds, comparing round names with
                                // equals.
                                if (!container.round.equals(round) || (startIndex != -1 && container.indexStart != startIndex)) {
                                    container.indexStart = startIndex;
                                    for (int i = 0; i < size; i++) {
                                        if(startIndex < mEventList.size()) {
                                            mEventList.remove(startIndex);
                                        }
                                    }
                                    Iterator<Event> iterator = listMap.get(round).iterator();
                                    while (iterator.hasNext()) {
                                        Event event = iterator.next();
                                        Container containter = new Container();
                                        containter.event = event;
                                        containter.isLast = !iterator.hasNext();
                                        mEventList.add(startIndex, containter);
                                        startIndex++;
                                    }
                                    container.round = round;
                                    container.sizeListEvents = listMap.get(round).size();
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                    break;
                }
            }

        }
    }

    /**
     * Returns the position just after the first row whose competitionId matches, which is where
     * that header's event rows begin; -1 if there is none. Rows with competitionId 0, such as
     * event rows, title rows and headers built without a spinner, are never matched.
     */
    private int getIndexFromCompetitionId(int commonId) {
        for (int i = 0; i < mEventList.size(); i++) {
            if (mEventList.get(i).competitionId != 0 && mEventList.get(i).competitionId == commonId) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The list is final and set in the constructor, so the null branch is only a defensive
        // fallback.
        return mEventList != null ? mEventList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Container container = mEventList.get(position);
        if (container == null) {
            return TYPE_LOADER;
        } else {
            if (container.event != null) {
                if (container.isLast) {
                    return TYPE_EVENT_LAST;
                } else {
                    return TYPE_EVENT;
                }
            } else {
                if (container.title != null || container.subTitle != null) {
                    if (container.hasSpinner) {
                        return TYPE_COMPETITION_WITH_SPINNER;
                    } else {
                        return TYPE_COMPETITION;
                    }
                } else {
                    return TYPE_TITLE;
                }
            }
        }
    }

    /**
     * Appends rows for one CompetitionDetail and always ends with a full rebind, even when nothing
     * was added. With addCompetitionTitle it adds a title row and a single header for one group,
     * the detail's own day, date or cup round, or else the first group found. That header gets a
     * spinner when there is more than one group. Without it, every group is added with a plain
     * header and no spinner. Null context, detail or type adds nothing.
     */
    public void addEvent(Context context, CompetitionDetail competitionDetail, boolean addCompetitionTitle) {
        if (context != null && competitionDetail != null && competitionDetail.getType() != null) {
            switch (competitionDetail.getType()) {
                case DAY: {
                    if (competitionDetail.getEventList() != null) {
                        // A HashMap here, so iterating its keys does not follow the order of the
                        // event list.
                        Map<Integer, List<Event>> listMap = new HashMap<>();
                        for (Event event : competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getDay())) {
                                listMap.put(event.getDay(), new ArrayList<>());
                            }
                            listMap.get(event.getDay()).add(event);
                        }

                        // In this branch the title row carries the display name and the favorite
                        // id, and the header below carries what the spinner needs: the detail, a
                        // nonzero-intended competitionId and the current event count.
                        if (addCompetitionTitle) {
                            //ajoute nom competition
                            Container containerTitle = new Container();
                            if (competitionDetail.getSeason() != null) {
                                // With a season present, the name is built by checkName from the
                                // season's competition and this detail; otherwise the detail's own
                                // name is used unchanged.
                                containerTitle.competitionName = checkName(competitionDetail.getSeason().getCompetition(), competitionDetail);

                            } else {
                                containerTitle.competitionName = competitionDetail.getName();
                            }
                            containerTitle.commonId = competitionDetail.getCallId();
                            mEventList.add(containerTitle);
                            if (competitionDetail.getDay() != null) {
                                int day = competitionDetail.getDay();
                                Container container = new Container();
                                container.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + day;
                                container.day = day;
                                // A spinner is only useful with at least two matchdays; a single
                                // one gives a plain competition header.
                                container.hasSpinner = listMap.size() > 1 ? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                // The requested day may have no events in this detail. Then the
                                // header is still added with sizeListEvents left at 0 and no event
                                // rows follow it.
                                if (listMap.get(day) != null) {
                                    container.sizeListEvents = listMap.get(day).size();
                                }
                                container.competitionName = containerTitle.competitionName;
                                mEventList.add(container);
                                if (listMap.get(day) != null) {
                                    for (Iterator<Event> iterator = listMap.get(day).iterator(); iterator.hasNext(); ) {
                                        Event event = iterator.next();
                                        Container item = new Container();
                                        item.event = event;
                                        item.isLast = !iterator.hasNext();
                                        item.competitionName = containerTitle.competitionName;
                                        mEventList.add(item);
                                    }
                                }
                            } else if (!listMap.isEmpty()) {

                                //si aucune journée sélectionné, on fabrique un spinner avec toutes les journées et on affiche la première données proposé par le service (get competitionDetail)
                                int day = getFirstKeyMapDay(listMap);
                                // No day was requested, so the header uses whichever key the
                                // HashMap iterates first; this is not necessarily the smallest day
                                // number.
                                Container container = new Container();
                                container.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + day;
                                container.day = day;
                                container.hasSpinner = listMap.size() > 1? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                container.sizeListEvents = listMap.get(day).size();
                                mEventList.add(container);
                                for (Iterator<Event> iterator = listMap.get(day).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        } else {
                            //Si on recoit plusieurs journée à la fois, on les ajoute toutes.
                            for (int day : new TreeSet<>(listMap.keySet())) {
                                // TreeSet orders the day numbers ascending, so groups appear as
                                // day 1, 2, 3 whatever order the events arrived in. These headers
                                // keep competitionId 0, so the spinner code never targets them.
                                Container container = new Container();
                                container.title = context.getString(R.string.COMPETITION_EVENT_LIST_DAY) + " " + day;
                                container.day = day;
                                container.hasSpinner = false;
                                mEventList.add(container);

                                for (Iterator<Event> iterator = listMap.get(day).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        }

                    }

                    break;
                }
                case DATE: {
                    if (competitionDetail.getEventList() != null) {
                        // LinkedHashMap keeps dates in the order each first appears, so
                        // getFirstKeyMapDate below returns the date of the first event in the
                        // list.
                        Map<LocalDate, List<Event>> listMap = new LinkedHashMap<>();
                        for (Event event : competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getDateTime().toLocalDate())) {
                                listMap.put(event.getDateTime().toLocalDate(), new ArrayList<>());
                            }
                            listMap.get(event.getDateTime().toLocalDate()).add(event);
                        }


                        if (addCompetitionTitle) {
                            //ajoute nom competition
                            Container containerTitle = new Container();
                            if (competitionDetail.getSeason() != null) {
                                containerTitle.competitionName = checkName(competitionDetail.getSeason().getCompetition(), competitionDetail);

                            } else {
                                containerTitle.competitionName = competitionDetail.getName();
                            }
                            containerTitle.commonId = competitionDetail.getCallId();
                            mEventList.add(containerTitle);
                            if (competitionDetail.getDate() != null) {
                                LocalDate date = competitionDetail.getDate();
                                Container container = new Container();
                                // The header text is the LocalDate's toString form, the ISO
                                // year-month-day layout.
                                container.title = date.toString();
                                container.date = date;
                                container.hasSpinner = listMap.size() > 1 ? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                if (listMap.get(date) != null) {
                                    container.sizeListEvents = listMap.get(date).size();
                                }
                                mEventList.add(container);
                                if (listMap.get(date) != null) {
                                    for (Iterator<Event> iterator = listMap.get(date).iterator(); iterator.hasNext(); ) {
                                        Event event = iterator.next();
                                        Container item = new Container();
                                        item.event = event;
                                        item.isLast = !iterator.hasNext();
                                        mEventList.add(item);
                                    }
                                }
                            } else if (!listMap.isEmpty()) {

                                //si aucune journée sélectionné, on fabrique un spinner avec toutes les journées et on affiche la première données proposé par le service (get competitionDetail)
                                LocalDate date = getFirstKeyMapDate(listMap);
                                // Falls back to the first date met in the event list when the
                                // detail names no date.
                                Container container = new Container();
                                container.title = date.toString();
                                container.date = date;
                                container.hasSpinner = listMap.size() > 1 ? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                container.sizeListEvents = listMap.get(date).size();
                                mEventList.add(container);
                                for (Iterator<Event> iterator = listMap.get(date).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        } else {
                            //Si on recoit plusieurs journée à la fois, on les ajoute toutes.
                            for (LocalDate date : new TreeSet<>(listMap.keySet())) {
                                // TreeSet sorts the dates chronologically for the all-groups
                                // layout, unlike the spinner path, which keeps first-seen order.
                                Container container = new Container();
                                container.title = date.toString();
                                container.date = date;
                                container.hasSpinner = false;
                                mEventList.add(container);

                                for (Iterator<Event> iterator = listMap.get(date).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        }


                    }
                    break;
                }
                case CUP: {
                    if (competitionDetail.getEventList() != null) {
                        // Rounds keep the order in which they first appear in the event list.
                        Map<String, List<Event>> listMap = new LinkedHashMap<>();
                        for (Event event : competitionDetail.getEventList()) {
                            if (!listMap.containsKey(event.getRound())) {
                                listMap.put(event.getRound(), new ArrayList<>());
                            }
                            listMap.get(event.getRound()).add(event);
                        }

                        if (addCompetitionTitle) {
                            //ajoute nom competition
                            Container containerTitle = new Container();
                            if (competitionDetail.getSeason() != null) {
                                containerTitle.competitionName = checkName(competitionDetail.getSeason().getCompetition(), competitionDetail);

                            } else {
                                containerTitle.competitionName = competitionDetail.getName();
                            }
                            containerTitle.commonId = competitionDetail.getCallId();
                            mEventList.add(containerTitle);
                            if (competitionDetail.getActualCupRound() != null) {
                                String round = competitionDetail.getActualCupRound();
                                Container container = new Container();
                                container.title = round;
                                container.round = round;
                                container.hasSpinner = listMap.size() > 1 ? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                // Unlike the day and date branches, the size lookup here is not
                                // guarded, so the detail's actual cup round is expected to be a
                                // key of the grouped map.
                                container.sizeListEvents = listMap.get(round).size();
                                mEventList.add(container);
                                for (Iterator<Event> iterator = listMap.get(round).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            } else if (!listMap.isEmpty()) {

                                // With no actual round given, the first round met in the event
                                // list is shown.
                                String round = getFirstKeyMapCup(listMap);
                                Container container = new Container();
                                container.title = round;
                                container.round = round;
                                container.hasSpinner = listMap.size() > 1 ? true : false;
                                container.competitionDetail = competitionDetail;
                                container.competitionId = competitionDetail.getId();
                                container.sizeListEvents = listMap.get(round).size();
                                mEventList.add(container);
                                for (Iterator<Event> iterator = listMap.get(round).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        } else {
                            //Si on recoit plusieurs journée à la fois, on les ajoute toutes.
                            for (String cupName : listMap.keySet()) {
                                // Rounds are added in first-seen order, since round names have no
                                // natural sort here; the header title and stored round are both
                                // the raw name.
                                Container container = new Container();
                                container.title = cupName;
                                container.round = cupName;
                                container.hasSpinner = false;
                                mEventList.add(container);

                                for (Iterator<Event> iterator = listMap.get(cupName).iterator(); iterator.hasNext(); ) {
                                    Event event = iterator.next();
                                    Container item = new Container();
                                    item.event = event;
                                    item.isLast = !iterator.hasNext();
                                    mEventList.add(item);
                                }
                            }

                        }

                    }
                    break;
                }
            }
        }
        // A full rebind is used because rows were appended at the end, and nothing is recorded
        // about where the additions started.
        notifyDataSetChanged();
    }

    /**
     * Returns the first key the map iterates, or null for an empty map. For a HashMap that is
     * iteration order, not the lowest day. addEvent only calls it after checking the map is not
     * empty.
     */
    private Integer getFirstKeyMapDay(Map<Integer, List<Event>> map) {
        Integer day = null;
        Iterator<Integer> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            day = iterator.next();
        }
        return day;
    }

    /**
     * First key in iteration order, or null when empty; with the LinkedHashMap addEvent passes in,
     * that is the earliest-seen date.
     */
    private LocalDate getFirstKeyMapDate(Map<LocalDate, List<Event>> map) {
        LocalDate date = null;
        Iterator<LocalDate> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            date = iterator.next();
        }
        return date;
    }

    /**
     * First round in iteration order, or null when empty.
     */
    private String getFirstKeyMapCup(Map<String, List<Event>> map) {
        String round = null;
        Iterator<String> iterator = map.keySet().iterator();
        if (iterator.hasNext()) {
            round = iterator.next();
        }
        return round;
    }

    /**
     * Hands out the live backing list, not a copy; callers that change it must notify the adapter
     * themselves.
     */
    public List<Container> getEventList() {
        return mEventList;
    }

    /**
     * Empties the rows and rebinds. The loading flag is left as it is, so a pending load still
     * needs setLoaded.
     */
    public void clearList() {
        mEventList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the first row whose day matches, or 0 when none does. Container.day defaults to 0 on
     * every row, so asking for day 0 matches the first row, and a miss cannot be told apart from a
     * match at position 0.
     */
    public int getDayPosition(int day) {
        if (mEventList != null) {
            for (int i = 0; i < mEventList.size(); i++) {
                if (mEventList.get(i).day == day) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * First row whose round equals the given name, or 0 for a null name or no match.
     */
    public int getCupRoundNamePosition(String round) {
        if (round != null && mEventList != null) {
            for (int i = 0; i < mEventList.size(); i++) {
                if (round.equals(mEventList.get(i).round)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * First row whose date equals the given date, or 0 for a null date or no match.
     */
    public int getDatePosition(LocalDate date) {
        if (date != null && mEventList != null) {
            for (int i = 0; i < mEventList.size(); i++) {
                if (date.equals(mEventList.get(i).date)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Holds the view references for one row kind. Only the fields for its viewType are looked up;
     * the rest stay null, so binding code must only touch the fields that belong to the holder's
     * kind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed at creation and used by onBindViewHolder to choose the binding path.
         */
        final int viewType;
        private TextView mTitle;
        private ImageView mFavorite;
        ProgressBar progressBar;
        Spinner competitionSpinner;
        TextView competitionSubTitle;
        TextView competitionTitle;
        View eventVideo;
        TextView eventAwayScore;
        TextView eventAwayNameWin;
        TextView eventAwayName;
        TextView eventHomeScore;
        TextView eventHomeNameWin;
        TextView eventHomeName;
        TextView eventHour;
        TextView eventDate;
        TextView eventTime;
        View eventTimeIndicator;
        View eventTimeContainer;
        ImageView eventFav;
        View eventFavContainer;
        View eventFavClickZone;

        /**
         * Looks up views by id inside the inflated card cell, which already contains the inner
         * content layout, so ids from both the outer and inner layouts can be found from itemView.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            switch (viewType) {
                case TYPE_COMPETITION: {
                    competitionTitle = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_title);
                    competitionSubTitle = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_subtitle);
                    break;
                }
                // Middle and last event rows contain the same inner layout, so both cases look up
                // the same ids; only the outer card cell differs.
                case TYPE_EVENT: {
                    eventFavClickZone = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_click_container);
                    eventFavContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_container);
                    eventFav = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav);
                    eventTimeContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time_container);
                    eventTimeIndicator = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_indicator);
                    eventTime = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time);
                    eventDate = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_date);
                    eventHour = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_hour);
                    eventHomeName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name);
                    eventHomeNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name_win);
                    eventHomeScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_score);
                    eventAwayName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name);
                    eventAwayNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name_win);
                    eventAwayScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_score);
                    eventVideo = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_video);

                    break;
                }
                case TYPE_EVENT_LAST: {
                    eventFavClickZone = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_click_container);
                    eventFavContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav_container);
                    eventFav = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_fav);
                    eventTimeContainer = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time_container);
                    eventTimeIndicator = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_indicator);
                    eventTime = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_time);
                    eventDate = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_date);
                    eventHour = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_hour);
                    eventHomeName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name);
                    eventHomeNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_name_win);
                    eventHomeScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_home_score);
                    eventAwayName = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name);
                    eventAwayNameWin = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_name_win);
                    eventAwayScore = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_away_score);
                    eventVideo = itemView.findViewById(R.id.ranking_ranking_event_list_event_cell_video);
                    break;
                }
                // The loader layout's progress bar; the bind step makes it indeterminate.
                case TYPE_LOADER: {
                    progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                }
                // Title rows hold the competition name and the favorite star image.
                case TYPE_TITLE: {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                }
                // Spinner headers look up only the spinner; their title text views stay null and
                // bindCompetitionWithSpinner does not use them.
                case TYPE_COMPETITION_WITH_SPINNER: {
                    competitionSpinner = itemView.findViewById(R.id.ranking_ranking_event_list_competition_cell_spinner);
                    break;
                }
            }
        }
    }

    /**
     * May be set or replaced at any time, since event click handlers read it when the click
     * happens.
     */
    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the Event bound to a tapped event row.
     */
    public interface Listener {
        void onEventSelected(Event event);
    }

    /**
     * One row of the flat list. Which fields are set decides its kind in getItemViewType. The
     * header fields (competitionDetail, competitionId, sizeListEvents, indexStart and the current
     * day, date or round) are also the mutable state that the spinner listener changes when the
     * group is switched.
     */
    static class Container {
        String title = null;
        /**
         * Final and null, so no row ever has a subtitle; only title decides whether a non-event
         * row is a header.
         */
        final String subTitle = null;

        Event event = null;
        /**
         * Marks the last event of its group so it gets the bottom card cell.
         */
        boolean isLast = false;
        String competitionName = null;
        /**
         * Favorite id for title rows; null skips all star binding.
         */
        Integer commonId = null;
        CompetitionDetail competitionDetail;
        /**
         * 0 means the row is not a spinner header and is skipped by getIndexFromCompetitionId.
         */
        int competitionId = 0;
        /**
         * Defaults to true. addEvent sets it for every header it builds, false when there is one
         * group or when all groups are listed.
         */
        boolean hasSpinner = true;
        /**
         * How many event rows currently sit under this header, so a spinner change knows how many
         * to remove.
         */
        int sizeListEvents = 0;
        /**
         * Position of the first event row when they were last placed; a mismatch with the live
         * position makes a repeat selection rebuild the rows.
         */
        int indexStart = 0;
        /**
         * Current matchday for DAY headers; 0 on every other row.
         */
        int day;
        LocalDate date;
        String round;

    }

    /**
     * Chooses the title row text. For a competition whose country is flagged as a national
     * championship, it uses the detail name, or the country name when the detail name is null or
     * empty. Otherwise the detail name is used if it contains the competition name, the two are
     * joined if it does not, and the competition name alone is used when the detail name is null
     * or equal to it.
     */
    private String checkName(Competition competition, CompetitionDetail competitionDetail) {
        String name;
        // Si le championnat est le championnat national du pays
        if (competition.getCountry() != null
                && competition.getCountry().isCompetition() != null
                && competition.getCountry().isCompetition()) {

            // TextUtils.isEmpty treats null and "" alike, so either falls back to the country's
            // name.
            if (TextUtils.isEmpty(competitionDetail.getName())) {
                name = competition.getCountry().getName();
            } else {
                name = competitionDetail.getName();
            }
        } else {
            // sinon
            if (competitionDetail.getName() != null && !competitionDetail.getName().equals(competition.getName())) {
                // si en affinité avec la compétition
                if (competitionDetail.getName().contains(competition.getName())) {
                    // Example: competition "Cup" and detail "Cup Final" gives "Cup Final", since
                    // the detail already contains the competition name.
                    name = competitionDetail.getName();
                } else {
                    // Example: competition "Cup" and detail "Group A" gives "Cup - Group A".
                    name = competition.getName() + " - " + competitionDetail.getName();
                }
            } else {
                // Reached when the detail name is null or exactly equals the competition name.
                name = competition.getName();
            }
        }
        return name;
    }


}
