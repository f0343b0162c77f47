/*
 * Shows the events that are currently running for the sport set in ServiceConfig. Competition
 * details come from ResultEventListLoader and go to one of two adapter families chosen in
 * onCreate: a time-ordered adapter when Parameters.isMatchOrderTime is set, otherwise a grouped
 * adapter. The loader callback onSuccess hands the list to setCompetitionDetails, which counts
 * running events, builds per-country totals for ResultCountryListAdapter and then calls display to
 * switch between shimmer, empty state and content. A reload can start from a swipe, from the host
 * activity's periodic onRefreshAuto tick, or from onResume when an earlier refresh could not
 * start. The selected country or competition is kept in the saved-instance Bundle and passed to
 * the grouped adapter.
 */
package com.velmerel.football.Navigation.Menu.Live;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Competitions;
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

/**
 * The attaching context must implement Listener and EditableTitleDelegate, or onAttach throws. The
 * fragment is also the loader listener, the swipe and auto-refresh listener, the listener for all
 * three adapters, and the source of the ad banner's parent view.
 */
public class LiveFragment extends MainFragment implements ResultEventListLoader.Listener,
                                                          SwipeRefreshLayout.OnRefreshListener,
                                                          OnRefreshAutoListener,
                                                          ResultEventListAdapter.Listener,
                                                          ResultEventOrderTimeListAdapter.Listener,
                                                          ResultCountryListAdapter.Listener,
                                                          AdManager.AdBannerListener {

    public static final String TAG = "LiveFragment";

    /**
     * The same loader id is used for the first load and for every refresh, and onSuccess ignores
     * the id it receives back.
     */
    private static final int EVENT_LOADER_ID = 1;

    private SwipeRefreshLayoutWithDelegate mRefreshLayout;
    private View mNoEventContainer;
    private RecyclerView mEventListRV;
    private View mNoEventButton;

    private EditableTitleDelegate mEditableTitleDelegate;
    private Listener mListener;
    private ResultEventListAdapter mResultEventListAdapter;
    private ResultEventOrderTimeListAdapter mResultEventOrdeTimeAdapter;

    /**
     * onRefresh sets this to true and clears it only when the fragment is added and the load
     * actually starts. onResume replays onRefresh while it is still true, so a refresh asked for
     * while detached is not lost.
     */
    private boolean toResfresh = false;

    /**
     * These keys store the whole Parcelable Country and CompetitionDetail objects, not numeric
     * ids.
     */
    private static final String COUNTRY_ID_KEY = "countryId";
    private static final String COMPETITION_DETAIL_ID_KEY = "competitionDetailId";

    /**
     * The two selection callbacks keep at most one of these two fields non-null, because choosing
     * a country clears the competition and the reverse.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    private RecyclerView mCountryListRV;
    private View mCoutryListContainer;
    private View mVerticalSeparator;
    private ResultCountryListAdapter mCountryListAdapter;

    /**
     * Stays null until the first onSuccess. display reads null as still loading and keeps the
     * shimmer running, so a loader result of null also leaves the shimmer on.
     */
    private List<CompetitionDetail> mCompetitionDetails;
    /**
     * Recounted from zero on every setCompetitionDetails. A value of 0 makes display show the
     * empty state even when competitions were returned.
     */
    private int mNbLives = 0;
    private CustomBannerView mBanner;

    /**
     * Reset whenever a load starts, in onActivityCreated and onRefresh. onRefreshAuto measures the
     * elapsed interval against it.
     */
    private long mLastRefresh = System.currentTimeMillis();
    private ShimmerFrameLayout mShimmerLayout;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state has
     * to go through the Bundle and not through constructor arguments.
     */
    public LiveFragment() {
        Tracker.log("LiveFragment");
    }

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a message that names the missing interface, so a host that does not
        // implement the interface breaks at attach time instead of at the first callback.
        try {
            mListener = (LiveFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LiveFragment.Listener");
        }
        try {
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditableTitleDelegate");
        }
        // Only a MainActivity host sends periodic refresh ticks. Other hosts get no auto refresh.
        // onDetach removes the same registration.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeOnRefreshAutoListener(this);
        }
        // The adapters are created in onCreate and outlive the view. Clearing the RecyclerView's
        // adapter releases its observer so the adapter can be attached again later.
        if (mEventListRV != null) {
            mEventListRV.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter before super.onDestroyView lets the same adapter instance be
        // attached to the new RecyclerView in the next onViewCreated without still being bound to
        // the old one.
        if (mEventListRV != null) {
            mEventListRV.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the host is a MainActivity. The language update runs only on API 24 and
        // above.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((MainActivity) getActivity()).updateLanguage();
        }

        // Restores the selection saved in onSaveInstanceState. On a first creation both fields
        // stay null.
        if (savedInstanceState != null) {
            mCountry = savedInstanceState.getParcelable(COUNTRY_ID_KEY);
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_ID_KEY);
        }

        mCountryListAdapter = new ResultCountryListAdapter();
        mCountryListAdapter.setListener(this);
        mCountryListAdapter.setType(2);
        // Passes the restored selection to the country list so it is highlighted again after
        // recreation.
        mCountryListAdapter.setSelectedData(mCountry, mCompetitionDetail);

        // Each known sport id picks its own adapter subclass, and any other id falls back to the
        // base adapters. Every branch assigns exactly one of the two adapter fields, so later code
        // can null-check either field to tell which mode is active.
        switch (ServiceConfig.sportId) {
            case ServiceConfig.SOCCER_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterSoccer(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterSoccer(getContext());
                }
                break;

            case ServiceConfig.TENNIS_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterTennis(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterTennis(getContext());
                }
                break;

            case ServiceConfig.BASKETBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBasketball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterBasketball(getContext());
                }
                break;

            case ServiceConfig.RUGBY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterRugby(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterRugby(getContext());
                }
                break;

            case ServiceConfig.FOOTBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterFootball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterFootball(getContext());
                }
                break;

            case ServiceConfig.BASEBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBaseball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterBaseball(getContext());
                }
                break;

            case ServiceConfig.HANDBALL_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterHandball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterHandball(getContext());
                }
                break;

            case ServiceConfig.VOLLEY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterVolley(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterVolley(getContext());
                }
                break;

            case ServiceConfig.HOCKEY_SPORT_ID:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterHockey(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterHockey(getContext());
                }
                break;

            default:
                if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapter(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapter(getContext());
                }
                break;
        }

        // This repeats the condition from the switch, so the adapter being configured is the one
        // that was created. Only the grouped adapter receives the restored country or competition.
        // The time-ordered adapter gets the live filter, this listener and bookmarks, but no
        // selection.
        if (getContext() != null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setFilter(ResultEventListFragment.FILTER_LIVE);
            mResultEventOrdeTimeAdapter.setListener(this);
            mResultEventOrdeTimeAdapter.setBookmark();
        } else {
            mResultEventListAdapter.setFilter(ResultEventListFragment.FILTER_LIVE);
            mResultEventListAdapter.setListener(this);
            mResultEventListAdapter.setBookmark();
            if (mCountry != null) {
                mResultEventListAdapter.setCountry(getContext(), mCountry);
            }
            if (mCompetitionDetail != null) {
                mResultEventListAdapter.setCompetitionDetail(getContext(), mCompetitionDetail);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null selections are written as they are, and onCreate reads them back as null.
        outState.putParcelable(COUNTRY_ID_KEY, mCountry);
        outState.putParcelable(COMPETITION_DETAIL_ID_KEY, mCompetitionDetail);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load. onActivityCreated runs after onViewCreated, so the views that
        // onSuccess touches already exist.
        ResultEventListLoader.getData(getContext(), EVENT_LOADER_ID, true, this);
        mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_LIVE));

        // Restarts the auto-refresh interval from the moment the first load starts.
        mLastRefresh = System.currentTimeMillis();

        // Hides the shared header's back arrow while this screen is shown. This is another cast
        // that assumes the host is a MainActivity.
        if (getContext() != null) {
            ImageView arrowBackHeader = ((MainActivity) getContext()).getArrowBackHeader();
            if (arrowBackHeader != null) {
                arrowBackHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and looks up views. Listeners, layout managers and adapters are
        // set in onViewCreated.
        View v = inflater.inflate(R.layout.live_fragment, container, false);

        mShimmerLayout = v.findViewById(R.id.shimmer_layout);
        mRefreshLayout = v.findViewById(R.id.live_fragment_event_list_refresh);
        mRefreshLayout = v.findViewById(R.id.live_fragment_event_list_refresh);
        mNoEventContainer = v.findViewById(R.id.live_fragment_event_list_no_event_container);
        mNoEventButton = v.findViewById(R.id.live_fragment_event_list_no_event_button);
        mEventListRV = v.findViewById(R.id.live_fragment_event_list);
        mBanner = v.findViewById(R.id.banner);

        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shows the search action on this screen when the current menu contains it.
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        if (menuItem != null) {
            menuItem.setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // AdManager then asks for the banner container through getBannerParent.
        AdManager.getInstance().showBanner(this);

        // Not every layout variant may contain the country list, its container or the separator.
        // That is why those views are null-checked here and in display, while the event list views
        // are used directly.
        mCountryListRV = view.findViewById(R.id.live_fragment_country_list);
        if (mCountryListRV != null) {
            mCountryListRV.setLayoutManager(new LinearLayoutManager(getContext()));
            mCountryListRV.setAdapter(mCountryListAdapter);
        }

        mCoutryListContainer = view.findViewById(R.id.live_fragment_country_list_container);
        mVerticalSeparator = view.findViewById(R.id.live_fragment_vertical_separator);

        mEventListRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // The RecyclerView gets the adapter that was created in onCreate.
        if (mResultEventOrdeTimeAdapter != null) {
            mEventListRV.setAdapter(mResultEventOrdeTimeAdapter);
        } else {
            mEventListRV.setAdapter(mResultEventListAdapter);
        }

        // The empty-state button hands navigation to the host through Listener.
        mNoEventButton.setOnClickListener(view1 -> {
            if (mListener != null) { mListener.LiveFragment_onGoToAllEvents();
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        // With this delegate, a swipe starts a refresh only when the event list is scrolled to the
        // top. canScrollVertically(-1) is true while there is content above.
        mRefreshLayout.setCanChildScrollUpDelegate(() -> mEventListRV.canScrollVertically(-1));

        // On a first creation this shows the shimmer. When the view is recreated after data was
        // already loaded, it shows the stored result at once, without waiting for a reload.
        display();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays a refresh that was requested while the fragment was not added.
        if (toResfresh) {
            onRefresh();
        }
    }

    /**
     * Picks one of three states. While loading, the shimmer runs. With data and at least one
     * running event, the list and country panel are shown. Otherwise the empty container is shown.
     * For example, 4 competitions with no running events give mNbLives 0, so the empty container
     * appears and the country panel and separator are hidden.
     */
    private void display() {
        if (mCompetitionDetails == null) {
            mShimmerLayout.setVisibility(View.VISIBLE);
            mShimmerLayout.startShimmer();
        } else {
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);

            if (mCompetitionDetails == null || mCompetitionDetails.size() == 0 || mNbLives == 0) {
                mNoEventContainer.setVisibility(View.VISIBLE);
                if (mCoutryListContainer != null) {
                    mCoutryListContainer.setVisibility(View.GONE);
                }
                if (mVerticalSeparator != null) {
                    mVerticalSeparator.setVisibility(View.GONE);
                }
            } else {
                mNoEventContainer.setVisibility(View.GONE);
                if (mCoutryListContainer != null) {
                    mCoutryListContainer.setVisibility(View.VISIBLE);
                }
                if (mVerticalSeparator != null) {
                    mVerticalSeparator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Makes two passes over each competition: one counts running events for mNbLives, the other
     * builds the per-country totals for the side list. It ends with display so the visible state
     * matches the new data.
     */
    private void setCompetitionDetails(List<CompetitionDetail> competitionDetails) {
        mCompetitionDetails = competitionDetails;
        mNbLives = 0;

        // Only one adapter exists, and which one depends on the mode chosen in onCreate.
        if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCompetitionDetailList(getContext(), mCompetitionDetails);
        } else if ( mResultEventOrdeTimeAdapter != null ) {
            mResultEventOrdeTimeAdapter.setCompetitionDetailList(mCompetitionDetails);
        }
        // A LinkedHashMap keeps countries in the order in which their first running event appears,
        // and the country list shows them in that order.
        Map<Integer, ResultCountryListLoader.Container> map = new LinkedHashMap<>();

        if (competitionDetails != null) {
            for (CompetitionDetail competitionDetail : competitionDetails) {
                // This count skips competitions that Competitions reports as disabled for this
                // activity. The country totals below do not apply that check.
                if (competitionDetail.getEventList() != null && !Competitions.getInstance().isCompetitionDisabled(getActivity(), competitionDetail.getId())) {
                    for (Event evt : competitionDetail.getEventList()) {
                        if (evt.getState() == Event.State.RUNNING) {
                            mNbLives++;
                        }
                    }
                }

                if (competitionDetail != null && competitionDetail.getEventList() != null) {
                    for (Event event : competitionDetail.getEventList()) {
                        // An event is counted for a country only when it is running and the
                        // competition has a season, a competition and a country. Events missing
                        // any of these are left out of the side list but may still count in
                        // mNbLives.
                        if (event != null && event.getState() != null && event.getState() == Event.State.RUNNING &&
                                competitionDetail.getSeason() != null &&
                                competitionDetail.getSeason().getCompetition() != null &&
                                competitionDetail.getSeason().getCompetition().getCountry() != null) {
                            Country country = competitionDetail.getSeason().getCompetition().getCountry();
                            // Containers are keyed by country id. For example, two competitions
                            // from the same country with 2 and 1 running events end with one
                            // container where nbEvents and nbLives are 3 and
                            // nbCompetitionDetailLiveEvents maps the first id to 2 and the second
                            // to 1.
                            ResultCountryListLoader.Container container = map.get(country.getId());
                            if (container == null) {
                                container = new ResultCountryListLoader.Container();
                                container.country = country;
                                map.put(country.getId(), container);
                            }
                            // Only running events reach this point, so nbEvents and nbLives always
                            // move together here.
                            container.nbEvents++;
                            container.nbLives++;
                            if (container.nbCompetitionDetailLiveEvents == null) {
                                container.nbCompetitionDetailLiveEvents = new HashMap<>();
                            }
                            Integer competitionDetailLive = container.nbCompetitionDetailLiveEvents.get(competitionDetail.getId());
                            if (competitionDetailLive == null) {
                                competitionDetailLive = 0;
                            }
                            container.nbCompetitionDetailLiveEvents.put(competitionDetail.getId(), competitionDetailLive + 1);
                        }
                    }
                }
            }
        }

        // The map values are copied into a new list in insertion order, so the adapter does not
        // hold a view of the map.
        mCountryListAdapter.setCountryList(getActivity(), new ArrayList<>(map.values()));

        display();
    }

    @Override
    public void onSuccess(int loaderId, List<CompetitionDetail> competitionDetails) {
        // The loaderId is not checked, because this fragment runs only one loader.
        setCompetitionDetails(competitionDetails);

        // The swipe spinner stops only after the data has been applied. The spinner is not stopped
        // if the load never reports success.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNoEvent() {
        // Nothing
    }

    @Override
    public void onRefreshAuto(int interval, long currentTimeMillis) {
        if (currentTimeMillis - mLastRefresh > interval && isVisible() && getActivity() != null &&
                getActivity().getSupportFragmentManager().findFragmentByTag("RecordDialogFragment") == null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        toResfresh = true;

        if (isAdded()) {
            ResultEventListLoader.getData(getContext(), EVENT_LOADER_ID, true, this);
            toResfresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public void onEventSelected(Event event) {
        if (mListener != null) {
            mListener.LiveFragment_onEventSelected(event);
        }
    }

    @Override
    public void onCompetitionMore(CompetitionDetail competitionDetail) {
    }

    @Override
    public void onCompetitionClick(int competitionDetailId) {
        int s = ServiceConfig.sportId;
    }

    @Override
    public void ResultCountryListAdapter_onCountrySelected(Country country) {
        mCompetitionDetail = null;
        if (country != null) {
            mCountry = country;
        } else {
            mCountry = null;
        }
        // null is passed for the competition so the side list highlights only the country.
        mCountryListAdapter.setSelectedData(mCountry, null);
        if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCountry(getContext(), mCountry);
        }
    }

    @Override
    public void ResultCountryListAdapter_onCompetitionDetailSelected(CompetitionDetail competitionDetail) {
        mCountry = null;
        if (competitionDetail != null) {
            mCompetitionDetail = competitionDetail;
        } else {
            mCompetitionDetail = null;
        }
        mCountryListAdapter.setSelectedData(null, mCompetitionDetail);
        if (mResultEventListAdapter != null) {
            mResultEventListAdapter.setCompetitionDetail(getContext(), mCompetitionDetail);
        }
    }

    // Interface

    public interface Listener {
        void LiveFragment_onEventSelected(Event event);
        void LiveFragment_onGoToAllEvents();
    }

    // AdManager.AdBannerListener

    @Override
    public View getBannerParent() {
        // Returns null while the fragment is not added, because mBanner belongs to a view that may
        // no longer exist.
        return (isAdded()) ? mBanner.getAddapptrBanner() : null;
    }
}
