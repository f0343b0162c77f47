/*
 * Shows the user's favourite events for the day picked in a calendar, plus a side list of
 * countries and competitions that filters them. onCreate restores the country and competition
 * selection and builds one event adapter chosen by sport and the match-order-time setting.
 * onCreateView and onViewCreated bind the views, restore the date and attach the adapters.
 * onActivityCreated starts the first load through ResultEventListLoader. Each result goes through
 * onSuccess and setCompetitionDetails, which feed the adapters and count favourite events per
 * country, and display then sets the shimmer and empty states from the shared fields.
 */
package com.velmerel.football.Navigation.Menu.Fav;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.GestureInterceptorFrameLayout;
import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.NavigationManager;
import com.velmerel.football.Navigation.Menu.Result.Calendar.Calendar;
import com.velmerel.football.Navigation.Menu.Result.countryList.ResultCountryListAdapter;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapter;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterBaseball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterBasketball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterFootball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterHandball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterHockey;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterRugby;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterSoccer;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterTennis;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListAdapterVolley;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListFragment;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapter;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterBaseball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterBasketball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterFootball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterHandball;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterHockey;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterRugby;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterSoccer;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterTennis;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventOrderTimeListAdapterVolley;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.ResultCountryListLoader;
import com.velmerel.football.Webservices.loaders.ResultEventListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * The hosting context must implement both Listener and EditableTitleDelegate, or onAttach throws;
 * the many listener interfaces let the loader, calendar, refresh layout, adapters and AdManager
 * all call back into this one instance.
 */
public class FavFragment extends MainFragment  implements ResultEventListLoader.Listener, Calendar.OnDaySelectedListener, SwipeRefreshLayout.OnRefreshListener, OnRefreshAutoListener, ResultEventListAdapter.Listener, ResultEventOrderTimeListAdapter.Listener, ResultCountryListAdapter.Listener, AdManager.AdBannerListener {
    /*
     * Instance
     */
    public static final String TAG = "FavFragment";

    /**
     * Takes no arguments: the starting date and country come from NavigationManager or the
     * saved-state bundle instead.
     */
    public static FavFragment getInstance() {
        return new FavFragment();
    }

    /**
     * Logs TAG through Tracker on every construction, including when the system re-creates the
     * fragment after a process restart.
     */
    public FavFragment() {
        super();
        Tracker.log(TAG);
    }

    /*
     * Listener
     */

    public interface Listener {
        /**
         * Called with the event the user tapped in either event adapter, forwarded from
         * onEventSelected.
         */
        void FavFragment_onEventSelected(Event event);

        /**
         * Called by the "no favourites" button so the host can switch to the full event list.
         */
        void FavFragment_goToEventList();
    }

    /*
     * Lifecycle
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast is rethrown with a message naming the missing interface, so a wrong host fails
        // at attach time rather than at the first callback.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FavFragment.Listener");
        }
        try {
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditableTitleDelegate");
        }
        // Only a MainActivity delivers periodic onRefreshAuto calls; any other host simply never
        // auto-refreshes this list.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onDetach() {
        // Undoes the registration from onAttach so a detached fragment no longer receives
        // auto-refresh ticks.
        super.onDetach();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
        }
        if (mEventListRV != null) {
            mEventListRV.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapters outlive the view; onViewCreated sets them again on the new RecyclerViews.
        if (mEventListRV != null) {
            mEventListRV.setAdapter(null);
        }
        if (mCountryListRV != null) {
            mCountryListRV.setAdapter(null);
        }
        super.onDestroyView();
    }

    /**
     * Loader id passed with every request and ignored again in onSuccess.
     */
    private static final int EVENT_LOADER_ID = 1;
    /**
     * Bundle key for the calendar's selected LocalDate, written only when the calendar view
     * exists.
     */
    private static final String DATE_KEY = "date";
    /**
     * Presence of this key is what onCreate tests to decide the country and competition were
     * saved.
     */
    private static final String COUNTRY_KEY = "countryId";
    private static final String COMPETITION_DETAIL_KEY = "competitionDetailId";
    private Listener mListener;
    private EditableTitleDelegate mEditableTitleDelegate;
    private View mNoFavButton;
    private View mNoEventContainer;
    private ShimmerFrameLayout mShimmerLayout;
    private SwipeRefreshLayoutWithDelegate mRefreshLayout;
    private View mNoFavContainer;
    private TextView mNoFavSubtitle;
    private View mNoEventButton;
    private Calendar mCalendar;
    private RecyclerView mEventListRV;
    private RecyclerView mCountryListRV;
    private GestureInterceptorFrameLayout mGestureInterceptorFrameLayout;
    private GestureInterceptorFrameLayout mGestureCountryInterceptorFrameLayout;
    /**
     * Set before each refresh attempt and cleared only when the request was actually made because
     * the fragment was added.
     */
    private boolean toResfresh = false;
    /**
     * Current country filter; it and mCompetitionDetail are kept mutually exclusive by the two
     * selection callbacks.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    /**
     * Exactly one of this and mResultEventOrdeTimeAdapter is created in onCreate, depending on
     * Parameters.isMatchOrderTime; the other stays null.
     */
    private ResultEventListAdapter mResultEventListAdapter;
    private ResultEventOrderTimeListAdapter mResultEventOrdeTimeAdapter;
    /**
     * Null means "loading", which display shows as shimmer; an empty list means loaded with
     * nothing to show.
     */
    private List<CompetitionDetail> mCompetitionDetails;
    /**
     * Becomes true after the first successful load and enables the empty-filter reset in display.
     */
    private boolean mLoaded = false;
    private ResultCountryListAdapter mResultCountryListAdapter;
    private ShimmerFrameLayout mShimmerCountryLayout;
    /**
     * Starts at construction time and is renewed on each load; onRefreshAuto measures elapsed time
     * against it.
     */
    private long mLastRefresh = System.currentTimeMillis();
    private CustomBannerView mBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            ((MainActivity)getActivity()).updateLanguage();
        // After any save, COUNTRY_KEY is always present (onSaveInstanceState writes it even when
        // null), so this branch restores both fields, possibly as null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(COUNTRY_KEY)) {
                mCountry = savedInstanceState.getParcelable(COUNTRY_KEY);
                mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY);
            }
        } else if (NavigationManager.getInstance().getFavCountry() != null) {
            // Only a fresh creation reads the remembered country; the competition detail is never
            // remembered in NavigationManager, so it starts null here.
            mCountry = NavigationManager.getInstance().getFavCountry();
        }
        // Each sport picks its own adapter pair; when the context is null, the plain list adapter
        // is built even if the order-time setting would be on.
        switch (ServiceConfig.sportId) {
            case ServiceConfig.SOCCER_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterSoccer(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterSoccer(getContext());
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterTennis(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterTennis(getContext());
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBasketball(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterBasketball(getContext());
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterRugby(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterRugby(getContext());
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterFootball(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterFootball(getContext());
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBaseball(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterBaseball(getContext());
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterHandball(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterHandball(getContext());
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterVolley(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterVolley(getContext());
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterHockey(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapterHockey(getContext());
                break;
            default:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapter(getContext());
                else
                    mResultEventListAdapter = new ResultEventListAdapter(getContext());
                break;
        }
        // The same test as in the switch, so it always addresses the adapter that was just built;
        // country and competition filters are applied only to the plain list adapter, never to the
        // order-time one.
        if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setFilter(ResultEventListFragment.FILTER_FAV);
            mResultEventOrdeTimeAdapter.setListener(this);
            mResultEventOrdeTimeAdapter.setBookmark();
        } else {
            mResultEventListAdapter.setFilter(ResultEventListFragment.FILTER_FAV);
            mResultEventListAdapter.setListener(this);
            mResultEventListAdapter.setBookmark();
            if (mCountry != null){
                mResultEventListAdapter.setCountry(getContext(), mCountry);
            }
            if (mCompetitionDetail != null){
                mResultEventListAdapter.setCompetitionDetail(getContext(), mCompetitionDetail);
            }
        }
        // The country list adapter is created once here and shared by every view that
        // onViewCreated builds, and it starts with the same selection as the event list.
        mResultCountryListAdapter = new ResultCountryListAdapter();
        mResultCountryListAdapter.setListener(this);
        mResultCountryListAdapter.setType(1);
        mResultCountryListAdapter.setSelectedData(mCountry, mCompetitionDetail);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null values are stored too, so a restore clears any selection that was cleared before
        // saving.
        outState.putParcelable(COUNTRY_KEY, mCountry);
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail);
        if (mCalendar != null)
            outState.putSerializable(DATE_KEY, mCalendar.getSelectedDate());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContext() != null) {
            // With no favourites for the current sport, no request is sent; an empty list is set
            // directly, which stops the shimmer and shows the no-favourites container.
            if (Favoris.hasFavorisForIdSport(getContext())) {
                // mCalendar is set in onCreateView and its date has already been restored in
                // onViewCreated, so the first request uses the restored day.
                ResultEventListLoader.getData(getContext(), EVENT_LOADER_ID, mCalendar.getSelectedDate(), 0, this);
            } else {
                setCompetitionDetails(new ArrayList<CompetitionDetail>());
            }

            // Counts this initial request as a refresh so onRefreshAuto waits a full delay before
            // the next one.
            mLastRefresh = System.currentTimeMillis();
            mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_FAVORITES));

            // Casts the context to MainActivity, so this screen assumes that host; the back arrow
            // is hidden because this is a top-level menu screen.
            ImageView imageView = ((MainActivity) getContext()).getArrowBackHeader();
            if (imageView != null){
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the views that every layout has are bound here; the country list, its shimmer and
        // its gesture layer are looked up in onViewCreated and null-checked, so the code tolerates
        // their absence.
        View view = inflater.inflate(R.layout.fav_fragment, container, false);
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mCalendar = view.findViewById(R.id.calendar);
        mRefreshLayout = view.findViewById(R.id.fav_fragment_event_list_refresh);
        mNoFavContainer = view.findViewById(R.id.fav_fragment_event_list_no_fav_container);
        mNoFavSubtitle = view.findViewById(R.id.fav_fragment_event_list_no_fav_subtitle);
        mNoFavButton = view.findViewById(R.id.fav_fragment_event_list_no_fav_button);
        mNoEventContainer = view.findViewById(R.id.fav_fragment_event_list_no_event_container);
        mNoEventButton = view.findViewById(R.id.fav_fragment_event_list_no_event_button);
        mEventListRV = view.findViewById(R.id.fav_fragment_event_list);
        mGestureInterceptorFrameLayout = view.findViewById(R.id.fav_fragment_gesture_interceptor);
        mBanner = view.findViewById(R.id.banner);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) { 
        super.onViewCreated(view, savedInstanceState);
        // AdManager is expected to call back getBannerParent to find where to place the banner.
        AdManager.getInstance().showBanner(this);
        // A saved date takes precedence over the date remembered in NavigationManager; if neither
        // exists, the calendar keeps its own default.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DATE_KEY))
                mCalendar.setSelectedDate((LocalDate) savedInstanceState.getSerializable(DATE_KEY));
        } else if (NavigationManager.getInstance().getFavDate() != null) {
            mCalendar.setSelectedDate(NavigationManager.getInstance().getFavDate());
        }
        mEventListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches whichever adapter onCreate built, using the same order-time test, so the
        // RecyclerView never gets the null one while the setting stays unchanged.
        if (getContext() != null && Parameters.isMatchOrderTime(getContext()))
            mEventListRV.setAdapter(mResultEventOrdeTimeAdapter);
        else
            mEventListRV.setAdapter(mResultEventListAdapter);

        mCountryListRV =  view.findViewById(R.id.fav_fragment_country_list);
        if (mCountryListRV != null) {
            mCountryListRV.setLayoutManager(new LinearLayoutManager(getContext()));
            mCountryListRV.setAdapter(mResultCountryListAdapter);
        }

        // Set no fav subtitle
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.star_empty_dark);
        // Bounds must be set explicitly because ImageSpan draws the drawable at its bounds;
        // without them the star would have zero size.
        drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.event_list_star_width), getContext().getResources().getDimensionPixelSize(R.dimen.event_list_star_height));
        // Two spaces are appended: the first separates the star from the text, and the last
        // character is replaced by the image. For a 20-character string, the text becomes 22
        // characters and the span covers index 21 to 22.
        String filledText = getString(R.string.EVENT_LIST_FAV_NO_FAV_SUBTITLE) + "  ";
        SpannableString spannableString = new SpannableString(filledText);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, filledText.length() - 1, filledText.length(), 0);

        mNoFavSubtitle.setText(spannableString);

        // Go to event list
        mNoFavButton.setOnClickListener(view1 -> {
            if (mListener != null) {
                mListener.FavFragment_goToEventList();
            }
        });

        // No Event
        mNoEventButton.setOnClickListener(view12 -> mCalendar.toggleCalendar());

        // Calendar
        mCalendar.setOnDaySelectedListener(this);
        // The calendar places its own child fragment into R.id.calendar_container through this
        // fragment's child manager.
        mCalendar.setFragmentManager(getChildFragmentManager(), R.id.calendar_container);
        mCalendar.setCountry(mCountry);

        // Refresh
        mRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts only when the list cannot scroll further up, that is, when it is
        // already at its top.
        mRefreshLayout.setCanChildScrollUpDelegate(() -> mEventListRV.canScrollVertically(-1));

        // Gesture for day switching
        mGestureInterceptorFrameLayout.setOnGestureListener(new MyGestureListener());
        // The same fling handling is attached to the country list when that layer exists, so
        // swiping either list changes the day.
        mGestureCountryInterceptorFrameLayout = view.findViewById(R.id.fav_fragment_country_gesture_interceptor);
        if (mGestureCountryInterceptorFrameLayout != null) {
            mGestureCountryInterceptorFrameLayout.setOnGestureListener(new MyGestureListener());
        }

        mShimmerCountryLayout = view.findViewById(R.id.shimmer_layout_country);
        // Runs once with the current state; before the first load, mCompetitionDetails is null, so
        // the shimmers show.
        display();
    }

    /**
     * Recomputes all visibility from the fields and adapters, so it can be called after any change
     * to them.
     */
    private void display() {
        // After a load, if the plain list is empty under a country filter, the filter is dropped
        // by selecting no country. That call runs display again with mCountry null, so the
        // recursion stops after one level.
        if (mLoaded && mResultEventListAdapter != null && mResultEventListAdapter.getItemCount() == 0 && mCountry != null) {
            ResultCountryListAdapter_onCountrySelected(null);
        }
        // Both shimmers follow the same rule: visible and animating while details are null,
        // stopped and gone once a list, even an empty one, is set.
        if (mCompetitionDetails == null) {
            mShimmerLayout.setVisibility(View.VISIBLE);
            mShimmerLayout.startShimmer();
        } else {
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);
        }
        if (mShimmerCountryLayout != null) {
            if (mCompetitionDetails == null) {
                mShimmerCountryLayout.setVisibility(View.VISIBLE);
                mShimmerCountryLayout.startShimmer();
            } else {
                mShimmerCountryLayout.stopShimmer();
                mShimmerCountryLayout.setVisibility(View.GONE);
            }
        }
        // Both branches set the no-favourites container from Favoris, and the no-event container
        // from the item count of whichever adapter is active.
        if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
            if (getContext() != null) {
                mNoFavContainer.setVisibility(Favoris.hasFavorisForIdSport(getContext()) ? View.GONE : View.VISIBLE);
            }
            if (mResultEventOrdeTimeAdapter != null) {
                mNoEventContainer.setVisibility(mResultEventOrdeTimeAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            if (getContext() != null) {
                mNoFavContainer.setVisibility(Favoris.hasFavorisForIdSport(getContext()) ? View.GONE : View.VISIBLE);
            }
            if (mResultEventListAdapter != null) {
                mNoEventContainer.setVisibility(mResultEventListAdapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Called with the loader's result or with an empty list; it updates the event adapter,
     * rebuilds the per-country counts for the side list and then redraws.
     */
    private void setCompetitionDetails(List<CompetitionDetail> competitionDetails) {
        mCompetitionDetails = competitionDetails;
        // Falls back to the plain list adapter whenever the order-time adapter is missing or the
        // context is null.
        if (mResultEventOrdeTimeAdapter != null && getContext() != null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setCompetitionDetailList(mCompetitionDetails);
        } else if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCompetitionDetailList(getContext(), mCompetitionDetails);
        }

        // Keyed by country id, and LinkedHashMap keeps countries in the order they are first met
        // in the competition list.
        Map<Integer, ResultCountryListLoader.Container> containers = new LinkedHashMap<>();
        if (competitionDetails != null) {
            // A null list yields an empty country list; null competitions, null event lists and
            // null events are skipped.
            for (CompetitionDetail competitionDetail : competitionDetails) {
                if (competitionDetail == null || competitionDetail.getEventList() == null)
                    continue;
                for (Event event : competitionDetail.getEventList()) {
                    if (event == null) continue;
                    // An event counts as a favourite if the event, its competition (by call id),
                    // its home team or its away team is a favourite; checks stop at the first
                    // match.
                    boolean isFav = Favoris.isEventFavoris(getContext(), ServiceConfig.sportId, event.getId());
                    if (!isFav) {
                        isFav = Favoris.isCompetitionFavoris(getContext(), ServiceConfig.sportId, competitionDetail.getCallId());
                    }
                    if (!isFav && event.getHomeTeam() != null) {
                        isFav = Favoris.isTeamFavoris(getContext(), ServiceConfig.sportId, event.getHomeTeam().getId());
                    }
                    if (!isFav && event.getAwayTeam() != null) {
                        isFav = Favoris.isTeamFavoris(getContext(), ServiceConfig.sportId, event.getAwayTeam().getId());
                    }
                    if (isFav) {
                        // A favourite event whose competition has no season, competition or
                        // country is left out of the country counts but still appears in the event
                        // adapter.
                        if (competitionDetail.getSeason() == null
                                || competitionDetail.getSeason().getCompetition() == null
                                || competitionDetail.getSeason().getCompetition().getCountry() == null)
                            continue;
                        Country country = competitionDetail.getSeason().getCompetition().getCountry();
                        // The first favourite event of a country creates its container; later ones
                        // reuse it.
                        ResultCountryListLoader.Container container = containers.get(country.getId());
                        if (container == null) {
                            container = new ResultCountryListLoader.Container();
                            container.country = country;
                            containers.put(country.getId(), container);
                        }
                        // Example: country 5 with competition detail 7 holding three favourite
                        // events, one running, ends with nbEvents 3, nbCompetitionDetailEvents
                        // {7=3} and nbCompetitionDetailLiveEvents {7=1}.
                        container.nbEvents += 1;
                        if (container.nbCompetitionDetailEvents == null)
                            container.nbCompetitionDetailEvents = new HashMap<>();
                        // The count per competition detail id starts at 0 and is pre-incremented,
                        // so the first event stores 1.
                        Integer value = container.nbCompetitionDetailEvents.get(competitionDetail.getId());
                        if (value == null) {
                            value = 0;
                        }
                        container.nbCompetitionDetailEvents.put(competitionDetail.getId(), ++value);

                        // Competition detail live events
                        if (container.nbCompetitionDetailLiveEvents == null)
                            container.nbCompetitionDetailLiveEvents = new HashMap<>();
                        Integer valueLive = container.nbCompetitionDetailLiveEvents.get(competitionDetail.getId());
                        if (valueLive == null) {
                            valueLive = 0;
                        }
                        // Live counts are written only for RUNNING events; a competition with none
                        // has no entry in the live map, not an entry of 0.
                        if (event.getState() == Event.State.RUNNING) {
                            container.nbCompetitionDetailLiveEvents.put(competitionDetail.getId(), ++valueLive);
                        }
                    }
                }
            }
        }
        // A new list is passed each time, built from the map values in first-seen order.
        mResultCountryListAdapter.setCountryList(getActivity(), new ArrayList<>(containers.values()));
        display();
    }

    /**
     * The same path handles the first load, pull-to-refresh, auto-refresh and day changes, since
     * all of them use the one loader id.
     */
    @Override
    public void onSuccess(int loaderId, List<CompetitionDetail> competitionDetails) {
        setCompetitionDetails(competitionDetails);
        // Stops the pull-to-refresh spinner whether or not this load was started by a pull.
        mRefreshLayout.setRefreshing(false);
        // Set after setCompetitionDetails has already called display, so the empty-filter reset in
        // display cannot run during the first load.
        mLoaded = true;
    }

    /*
     * Calendar.OnDaySelectedListener
     */

    @Override
    public void onDaySelected(LocalDate date) {
        // Remembered so a freshly created fragment reopens on this day.
        NavigationManager.getInstance().setFavDate(date);
        // Clearing the details makes display show the shimmer until onSuccess arrives with the new
        // day's data.
        mCompetitionDetails = null;
        onRefresh();
        display();
    }

    /*
     * OnRefreshAutoListener
     */

    @Override
    public void onRefreshAuto(int delay, long currentTime) {
        // Refreshes only when all conditions hold: today is selected, more than delay has passed
        // since mLastRefresh, there are favourites, the fragment is visible and no
        // "RecordDialogFragment" is shown. Example: with delay 60000 and a last refresh 65000
        // earlier on the same clock, it reloads; at 50000 it waits.
        if (getContext() != null && mCalendar.getSelectedDate().equals(LocalDate.now()) && currentTime - mLastRefresh > delay && Favoris.hasFavorisForIdSport(getContext()) && isVisible() && getActivity() != null && getActivity().getSupportFragmentManager().findFragmentByTag("RecordDialogFragment") == null)
            onRefresh();
    }

    /*
     * SwipeRefreshLayout.OnRefreshListener
     */

    @Override
    public void onRefresh() {
        toResfresh = true;
        // When the fragment is not added, no request is made and the flag stays set.
        if (isAdded()) {
            ResultEventListLoader.getData(getContext(), EVENT_LOADER_ID, mCalendar.getSelectedDate(), 0, this);
            toResfresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    // Setter listener
    public void setListener(Listener listener) {
        // Replaces the listener cast from the host in onAttach; the next onAttach overwrites it
        // again.
        mListener = listener;
    }

    /*
     * ResultEventListAdapter.Listener
     */

    @Override
    public void onEventSelected(Event event) {
        // Forwarded only when a listener is set, so taps during detachment are dropped.
        if (mListener != null) {
            mListener.FavFragment_onEventSelected(event);
        }
    }

    @Override
    public void onCompetitionMore(CompetitionDetail competitionDetail) {
    }

    @Override
    public void onCompetitionClick(int competitionId) {
        switch (ServiceConfig.sportId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:

                break;
        }
    }

    @Override
    public void onNoEvent() {
    }

    @Override
    public View getBannerParent() {
        // Returns null once the fragment is no longer added, so no banner parent is handed out
        // after removal.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    @Override
    public void ResultCountryListAdapter_onCountrySelected(Country country) {
        // Both fields are cleared first so a country selection and a competition selection never
        // coexist; passing null removes the country filter.
        mCountry = null;
        mCompetitionDetail = null;
        if (country != null) {
            mCountry = country;
        }
        // The side list highlights the country and drops any highlighted competition.
        mResultCountryListAdapter.setSelectedData(mCountry, null);
        if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCountry(getContext(), mCountry);
        }
        mCalendar.setCountry(mCountry);
        // The raw argument is stored, so selecting null also clears the country a fresh fragment
        // would restore.
        NavigationManager.getInstance().setFavCountry(country);
        display();
    }

    @Override
    public void ResultCountryListAdapter_onCompetitionDetailSelected(CompetitionDetail competitionDetail) {
        // Mirrors country selection but filters by one competition detail, and leaves
        // NavigationManager untouched, so a fresh fragment restores the last stored country rather
        // than this competition.
        mCountry = null;
        mCompetitionDetail = null;
        if (competitionDetail != null) {
            mCompetitionDetail = competitionDetail;
        }
        // The side list highlights the competition and clears the country highlight.
        mResultCountryListAdapter.setSelectedData(null, mCompetitionDetail);
        if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCompetitionDetail(getContext(), mCompetitionDetail);
        }
        // The calendar receives the competition detail, while the country it was given earlier is
        // not reset here.
        mCalendar.setCompetitionDetail(mCompetitionDetail);
        display();
    }

    /**
     * Gesture for day switching
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a fling that moves more horizontally than vertically changes the day; vertical
            // flings return false and are left to the list scrolling.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                // A right-to-left swipe moves to the next day. Example: e1.x 500, e2.x 200 with a
                // vertical difference of 40 advances one day; the reverse goes back one day.
                if (e1.getX() > e2.getX()) {
                    mCalendar.setSelectedDate(mCalendar.getSelectedDate().plusDays(1));
                } else {
                    mCalendar.setSelectedDate(mCalendar.getSelectedDate().minusDays(1));
                }
                return true;
            }
            return false;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // Reports every down event as handled, so a fling can be recognised starting from it.
            return true;
        }
    }
}
