/*
 * Shows a swipe-refreshable list of upcoming prediction events, grouped by competition and
 * filtered by an optional date and either a country or a competition. Each filter setter clears
 * the current list, scrolls to the top and requests a reload through PronoEventListLoader with the
 * current filters. Results come back through onLoadFinished, which sorts competitions by country
 * order, drops past events and empty competitions, passes the rest to a sport-specific adapter and
 * redraws. Whether mCompetitionDetailList is null or empty drives display(): null shows the
 * loading shimmer, and empty shows the no-result panel. Event clicks and the other-day button are
 * forwarded to the host activity's Listener.
 */
package com.velmerel.football.Navigation.Menu.Prono.eventList;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.PronoEventListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Receives swipe-to-refresh gestures through onRefresh and row clicks from the adapter through
 * onEventClicked.
 */
public class PronoEventListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PronoEventListAdapter.Listener {

    // DEBUG
    public static final String TAG = "PronoEventListFragment";

    // BUNDLE
    protected static final String DATE_ARGUMENT = "date";
    protected static final String COUNTRY_ARGUMENT = "coutry";
    /**
     * Keys under which onSaveInstanceState stores the filters and onCreate restores them.
     */
    private static final String DATE_KEY = "date";
    private static final String COUNTRY_KEY = "country";
    private static final String COMPETITION_DETAIL_KEY = "competitionDetail";
    /**
     * Set by every refresh request and cleared only once a load has actually been started, so a
     * request made while the fragment is detached is retried in onResume.
     */
    private boolean toResfresh=false;
    // LOADER
    private static final int EVENT_LOADER_ID = 2;

    // UI
    private ShimmerFrameLayout mShimmerLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * No-result panel, shown while mCompetitionDetailList is null or empty; display() chooses its
     * text and whether the separator and button are visible.
     */
    private View mNoneContainer;
    private TextView mNoneTextView;
    private View mNoneButton;
    private View mNoneSeparator;
    private RelativeLayout mNoneButtonContainer;

    // ADAPTER
    private PronoEventListAdapter mPronoEventListAdapter;

    // CONTENT
    private LocalDate mDate = null;
    /**
     * setCountry clears mCompetitionDetail and setCompetitionDetail clears mCountry, so after
     * either setter only one of these two filters is active.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    /**
     * Null means a load is pending, and empty means nothing is left to show; onLoadFinished fills
     * it and every filter setter resets it to null.
     */
    private List<CompetitionDetail> mCompetitionDetailList;

    // LISTENER
    private Listener mListener;

    // CALLBACKS
    private PronoEventListLoader.Listener mLoaderCallbacks = null;



    // DEBUG --------------------------------------------------------------------------------------

    public PronoEventListFragment() {
        super();

        // DEBUG
        Tracker.log(TAG);
    }



    // LIFECYCLE ----------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement Listener; a failed cast is rethrown with a message
            // that names the context.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PronoEventListFragment.Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STATE
        if (savedInstanceState != null) {
            // LocalDate is restored as a Serializable and the other two as Parcelables, matching
            // how onSaveInstanceState wrote them.
            mDate = (LocalDate) savedInstanceState.getSerializable(DATE_KEY);
            mCountry = savedInstanceState.getParcelable(COUNTRY_KEY);
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY);
        }

        // TRACKER
        if (hasBookmakerBanner())
            TrackerManager.track(getContext(), "view-cta-text_" + ServiceConfig.countryCode, ServiceConfig.sportId);

        // ADAPTER
        switch (ServiceConfig.sportId) {
            // One adapter per sport; the flag is true when no date is set, the same rule setDate
            // applies through setAllPronosActivate(date == null). If sportId matches no case, the
            // adapter stays null and the null checks below leave the list without an adapter.
            case ServiceConfig.SOCCER_SPORT_ID:
                mPronoEventListAdapter = new PronoEventSoccerAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                mPronoEventListAdapter = new PronoEventFootballAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                mPronoEventListAdapter = new PronoEventBasketballAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                mPronoEventListAdapter = new PronoEventBaseballAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                mPronoEventListAdapter = new PronoEventHockeyAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                mPronoEventListAdapter = new PronoEventTennisAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                mPronoEventListAdapter = new PronoEventRugbyAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                mPronoEventListAdapter = new PronoEventHandballAdapter(getActivity(), mDate == null ? true : false);
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                mPronoEventListAdapter = new PronoEventVolleyballAdapter(getActivity(), mDate == null ? true : false);
                break;
        }

        // Registers this fragment so that row clicks reach onEventClicked.
        if (mPronoEventListAdapter != null) {
            mPronoEventListAdapter.setListener(this);
            mPronoEventListAdapter.setBookmark();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // START LOADER
        int competitionDetailId = mCompetitionDetail != null ? mCompetitionDetail.getCallId(): 0;
        // 0 is passed for the country and the competition when that filter is not selected.
        int countryId = mCountry != null ? mCountry.getId() : 0;
        // First load, using the filters restored in onCreate or set before the fragment was
        // attached.
        PronoEventListLoader.getData(getContext(), EVENT_LOADER_ID, mDate, countryId, competitionDetailId, mLoaderCallbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prono_event_list_fragment, container, false);
        // FINDVIEWS
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mRecyclerView = view.findViewById(R.id.prono_event_list_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.prono_event_list_refresh);
        mNoneContainer = view.findViewById(R.id.prono_event_list_none_container);
        mNoneTextView = view.findViewById(R.id.prono_event_list_none_text);
        mNoneButton = view.findViewById(R.id.prono_event_list_none_button);
        mNoneSeparator = view.findViewById(R.id.prono_event_list_none_separator);
        mNoneButtonContainer = view.findViewById(R.id.prono_event_list_none_button_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Because mCompetitionDetailList starts null, the display() call at the end shows the
        // shimmer until the first result arrives.
        super.onViewCreated(view, savedInstanceState);

        // REFRESH
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // RECYCLER VIEW
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mPronoEventListAdapter != null)
            mRecyclerView.setAdapter(mPronoEventListAdapter);

        // NONE
        mNoneButton.setOnClickListener(v -> {
            if (mListener != null)
            mListener.PronoEventListFragment_selectOtherDay();
        });

        // DISPLAY
        display();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current filters for onCreate; the loaded list itself is not saved and is
        // fetched again.
        outState.putSerializable(DATE_KEY, mDate);
        outState.putParcelable(COUNTRY_KEY, mCountry);
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail);
        super.onSaveInstanceState(outState);
    }



    // ACCESSOR -----------------------------------------------------------------------------------

    public void setDate(LocalDate date) {
        // Switches the adapter into all-pronos mode only when the date is cleared.
        mDate = date;
        if (mPronoEventListAdapter != null)
            mPronoEventListAdapter.setAllPronosActivate(date == null);

        // Clearing the list first makes display() show the loading state instead of stale results
        // from the previous date.
        mCompetitionDetailList = null;
        if (mRecyclerView != null)
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        // The reload is requested before display() so that the shimmer is visible while it runs.
        onRefresh();
        display();

    }

    public void setCountry(Country country) {
        // Choosing a country drops any competition filter.
        mCountry = country;
        mCompetitionDetail = null;
        mCompetitionDetailList = null;
        if (mRecyclerView != null)
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        onRefresh();
        display();

    }

    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        // A competition filter replaces the country filter, so the next request sends countryId 0.
        mCountry = null;
        mCompetitionDetail = competitionDetail;
        mCompetitionDetailList = null;
        if (mRecyclerView != null)
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        onRefresh();
        display();
    }



    // MISC ---------------------------------------------------------------------------------------

    private void display() {
        // SHIMMER
        if (mShimmerLayout != null) {
            // The shimmer runs only while no result has arrived; any result, even an empty one,
            // stops it.
            if (mCompetitionDetailList == null) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            } else {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }
        }

        // NONE
        if (mNoneContainer != null) {
            // While loading, the panel is shown together with the shimmer; after a load that
            // returns zero competitions, only the panel stays visible.
            if (mCompetitionDetailList == null || mCompetitionDetailList.isEmpty()) {
                mNoneContainer.setVisibility(View.VISIBLE);
                if (getContext() != null && mNoneTextView != null) {
                    // Without a date there is only a sport-wide message and no button. With a
                    // date, the button to pick another day is shown, and the message names the
                    // country when one with a non-zero id is selected.
                    if (mDate == null) {
                        mNoneTextView.setText(getContext().getString(R.string.PRONO_EVENT_LIST_NONE_FOR_SPORT));
                        mNoneSeparator.setVisibility(View.GONE);
                        mNoneButtonContainer.setVisibility(View.GONE);
                    }
                    else {
                        mNoneSeparator.setVisibility(View.VISIBLE);
                        mNoneButtonContainer.setVisibility(View.VISIBLE);
                            if (mCountry != null && mCountry.getId() != 0)
                                mNoneTextView.setText(String.format(getContext().getString(R.string.PRONO_EVENT_LIST_NONE_COUNTRY), mCountry.getName()));
                            else
                                mNoneTextView.setText(getContext().getString(R.string.PRONO_EVENT_LIST_NONE));
                        }
                }
            } else {
                mNoneContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setLoaderCallbacks(PronoEventListLoader.Listener listener) {
        mLoaderCallbacks = listener;
    }

    /**
     * check if a bookmaker has a banner in the list and ads are shown
     */
    private boolean hasBookmakerBanner(){
        // The list is copied before iterating, and the method returns true at the first bookmaker
        // whose banner flag is 1 while ads are enabled.
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            List<Bookmaker> bookmakerList = new ArrayList<>(Parameters.getInstance().getBookmakersList());
            for (Bookmaker bookmaker : bookmakerList) {
                if (bookmaker != null && bookmaker.getBannerInList() != null && bookmaker.getBannerInList() == 1 && Parameters.getInstance().isShowAd())
                    return true;
            }
        }
        return false;
    }

    // LOAD ---------------------------------------------------------------------------------------

    public void onLoadFinished(int loaderId, List<CompetitionDetail> competitionDetailList) {

        // EVENTS
        if (loaderId == EVENT_LOADER_ID && competitionDetailList == null)
            competitionDetailList = new ArrayList<>();
        // Results for other loader ids are ignored, and a null result was turned into an empty
        // list just above, so sorting and filtering still run and the empty state is displayed.
        if (loaderId == EVENT_LOADER_ID) {
            Collections.sort(competitionDetailList, new Comparator<CompetitionDetail>() {
                // Scratch values kept on the comparator and overwritten on every compare call.
                int ri, li;

                @Override
                public int compare(CompetitionDetail o1, CompetitionDetail o2) {
                    // A country order of 0 is treated as Integer.MAX_VALUE, which puts it last.
                    // For example, orders 3 and 0 give 3 - MAX_VALUE, a negative result, so the
                    // order-3 competition sorts first.
                    li = o1.getSeason().getCompetition().getCountry().getOrder() == 0 ? Integer.MAX_VALUE : o1.getSeason().getCompetition().getCountry().getOrder();
                    ri = o2.getSeason().getCompetition().getCountry().getOrder() == 0 ? Integer.MAX_VALUE : o2.getSeason().getCompetition().getCountry().getOrder();

                    // Two unordered countries give MAX_VALUE - MAX_VALUE = 0, so they compare as
                    // equal.
                    return li - ri;
                }
            });
            //Remove Events before today & remove Competitions that have no Event
            List<CompetitionDetail> competitionDetailNewList = new ArrayList<>();
            // Replaces each competition's event list in place with the events timed at or after
            // midnight at the start of today in the default time zone. For example, an event at
            // 09:00 today is kept and one at 23:00 yesterday is dropped.
            for (CompetitionDetail competitionDetail : competitionDetailList) {
                List<Event> events = new ArrayList<Event>();
                for (Event event : competitionDetail.getEventList())
                    if (event.getDateTime().toDate().getTime() >= LocalDate.now().toDate().getTime())
                        events.add(event);
                competitionDetail.setListEvent(events);
            }
            // Runs after every list has been trimmed, so competitions whose events were all in the
            // past are left out.
            for (CompetitionDetail competitionDetail : competitionDetailList) {
                if (competitionDetail.getEventList().size() > 0)
                    competitionDetailNewList.add(competitionDetail);
            }
            //Display adapter
            if (mPronoEventListAdapter != null)
                mPronoEventListAdapter.setCompetitionDetailList(getContext(), competitionDetailNewList);
            // Stored after the adapter update so that the display() call below hides the shimmer
            // and shows the panel only if the list is empty.
            mCompetitionDetailList = competitionDetailNewList;

            // Stops the swipe spinner started by a pull gesture; a load started by a setter has
            // none running.
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);

            display();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs a refresh that was requested while the fragment was detached.
        if(toResfresh)
            onRefresh();
    }
    @Override
    public void onRefresh() {
        Log.v("ZALVOTIX", "PronoEventListFragment -> onRefresh()");
        toResfresh=true;
        // getContext() is only usable while the fragment is added, so a request made earlier
        // leaves toResfresh true for onResume.
        if(isAdded()){
            int competitionDetailId = mCompetitionDetail != null ? mCompetitionDetail.getCallId() : 0;
            int countryId = mCountry != null ? mCountry.getId() : 0;
            PronoEventListLoader.getData(getContext(), EVENT_LOADER_ID, mDate, countryId, competitionDetailId, mLoaderCallbacks);
            toResfresh=false;
        }

    }



    // ADAPTER CALLBACKS --------------------------------------------------------------------------

    @Override
    public void onEventClicked(Event clickedEvent) {
        // Forwards the click to the host; it is ignored if no listener has been attached.
        if (mListener != null)
           mListener.PronoEventListFragment_onEventSelected(clickedEvent);
    }



    // LISTENER -----------------------------------------------------------------------------------

    public interface Listener {
        /**
         * Implemented by the host activity: the first method receives the event the user chose,
         * and the second is called from the no-result button.
         */
        void PronoEventListFragment_onEventSelected(Event event);
        void PronoEventListFragment_selectOtherDay();
    }

}
