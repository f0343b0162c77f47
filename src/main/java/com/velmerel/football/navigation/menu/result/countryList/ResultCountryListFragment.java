/*
 * Shows the competition details for one chosen day, loads them through ResultEventListLoader and
 * relays taps to the host activity's Listener. A load starts in onActivityCreated and again on
 * each refresh: a swipe, a date change, a resume after a stop, or the host's periodic auto-refresh
 * while today is shown. onLoadFinishedCompetitionDetail stores a finished list and calls display,
 * which derives every visible state from mCompetitionDetailList: null means a load is pending, and
 * an empty list means there is nothing to show. The selection and the date are kept across
 * recreation through the saved-instance bundle, and the adapter receives the selection when it is
 * built.
 */
package com.velmerel.football.Navigation.Menu.Result.countryList;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.MainActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.ResultEventListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Listener} interface
 * to handle interaction events.
 */
public class ResultCountryListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, ResultCountryListAdapter.Listener,
        OnRefreshAutoListener {
    private static final String TAG = ResultCountryListFragment.class.getSimpleName();
    /**
     * These bundle keys are written in onSaveInstanceState and read back in onCreate, so both
     * sides must use the same constants.
     */
    private static final String DATE_KEY = "date";
    private static final String COUNTRY_ID_KEY = "countryId";
    private static final String COMPETITION_DETAIL_ID_KEY = "competitionDetailId";

    /**
     * The day whose results are listed; onCreate defaults it to today, a saved value replaces it
     * on recreation, and setDate changes it later.
     */
    private LocalDate mDate;

    private Listener mListener;

    private SimpleDateFormat mSimpleDateFormat;

    // selection
    private Country mSelectedCountry = null;
    /**
     * After setSelectedCountry or setSelectedCompetitionDetailId only one of these two fields is
     * non-null, because each setter clears the other.
     */
    private CompetitionDetail mSelectedCompetitionDetail = null;

    private ShimmerFrameLayout mShimmerLayout;
    // refresh
    private boolean toResfresh = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Wall-clock time in milliseconds of the last load request, 0 before the first one;
     * onRefreshAuto measures the elapsed interval from it.
     */
    private long mLastRefresh = 0;

    // data
    private List<CompetitionDetail> mCompetitionDetailList;

    // recycler view
    private RecyclerView mRecyclerView;
    private ResultCountryListAdapter mResultCountryListAdapter;

    // none view
    private View mNoneContainer;
    private TextView mNoEventTV;
    private View mNoneButton;

    /**
     * Every request uses this loader id, and onLoadFinishedCompetitionDetail ignores lists
     * delivered for any other id.
     */
    private static final int COUNTRY_LOADER_ID = 2;

    public static final int SELECTED_COUNTRY_NONE = -1;

    // loaders
    private ResultEventListLoader.Listener mLoaderCallbacks = null;


    public ResultCountryListFragment(){
        Tracker.log("ResultCountryListFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement Listener; otherwise attaching fails with a
            // ClassCastException naming the context.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ResultCountryListFragment.Listener");
        }
        // Only a MainActivity host drives onRefreshAuto, and onDetach unregisters the fragment so
        // the activity stops calling it once it is detached.
        if(context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).removeOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mDate == null){
            mDate = LocalDate.now();
        }

        // The saved date overrides the today default set just above, so a recreated fragment keeps
        // showing the same day.
        if(savedInstanceState != null){
            mSelectedCountry = savedInstanceState.getParcelable(COUNTRY_ID_KEY);
            mSelectedCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_ID_KEY);
            mDate = (LocalDate) savedInstanceState.getSerializable(DATE_KEY);
        }

        // sport 2: tennis
        if(ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID){
            mResultCountryListAdapter = new ResultCountryListAdapterTennis();
        } else {
            mResultCountryListAdapter = new ResultCountryListAdapter();
        }
        // The adapter reports taps back to this fragment, which forwards them to mListener; it
        // also receives the restored selection so highlighting is correct before any data arrives.
        mResultCountryListAdapter.setListener(this);
        mResultCountryListAdapter.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail);

        if(getContext() != null) {
            // A day/month pattern for the empty-list message, so 5 March becomes "05/03"; the
            // locale comes from Parameters when a context exists, otherwise English is used.
            mSimpleDateFormat = new SimpleDateFormat("dd/MM",
                    new Locale(Parameters.getLanguageCodeForDate(getContext())));
        } else {
            mSimpleDateFormat = new SimpleDateFormat("dd/MM",new Locale("en"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This passes whatever mLoaderCallbacks holds at this moment, so setLoaderCallbacks must
        // be called before this point for the first load to report back; the timestamp starts the
        // auto-refresh interval.
        ResultEventListLoader.getData(getContext(), COUNTRY_LOADER_ID, mDate, mLoaderCallbacks);
        mLastRefresh = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_country_list_fragment, container, false);

        mShimmerLayout = v.findViewById(R.id.shimmer_layout);
        mSwipeRefreshLayout = v.findViewById(R.id.result_country_list_refresh);
        mRecyclerView = v.findViewById(R.id.result_country_list_recycler_view);

        mNoneContainer = v.findViewById(R.id.result_country_list_none_container);
        mNoEventTV = v.findViewById(R.id.result_country_list_none_no_event);
        mNoneButton = v.findViewById(R.id.result_country_list_none_button);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mResultCountryListAdapter);

        mNoneButton.setOnClickListener(view1 -> {
            if(mListener != null){
                mListener.ResultCountryListFragment_selectOtherDay();
            }
        });
        // Shows the state for any list already held, for example the shimmer while no list has
        // loaded yet.
        display();
    }

    /**
     * Called when data changed.
     */
    private void display(){
        // setDate or a finished load can call display while the fragment is not added, when
        // resources and strings are not available.
        if(!isAdded() || getContext() == null){
            return;
        }
        if(mShimmerLayout != null) {
            // A null list means a load is pending, so the shimmer placeholder stays until a list
            // arrives, even an empty one.
            if (mCompetitionDetailList == null) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            } else {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }
        }

        if(mNoneContainer != null) {
            // The "no event" panel appears only on phone layouts (R.bool.is_phone) and only when
            // the list is null or empty; on other layouts it stays hidden.
            mNoneContainer.setVisibility(
                    (mCompetitionDetailList == null || mCompetitionDetailList.size() == 0) && getResources().getBoolean(R.bool.is_phone)
                            ? View.VISIBLE : View.GONE);
        }
        if (mNoEventTV != null && getContext() != null) {
            // The message includes the day formatted with mSimpleDateFormat, for example "05/03".
            mNoEventTV.setText(getString(R.string.EVENT_LIST_NONE_NO_EVENT_ALL, mSimpleDateFormat.format(mDate.toDate())));
        }
        // The list is passed as is, and that includes null while a load is pending.
        mResultCountryListAdapter.setCompetitionDetailList(getActivity(), mCompetitionDetailList);
    }

    public void setDate(LocalDate date) {
        // A call with the same day does nothing and triggers no reload; the comparison relies on
        // onCreate having set mDate.
        if(!mDate.equals(date)) {
            mDate = date;
            // Clearing the list before display removes the previous day's rows and shows the
            // shimmer until the new day's data arrives.
            mCompetitionDetailList = null;
            if(mRecyclerView != null) {
                mRecyclerView.getLayoutManager().scrollToPosition(0);
            }
            display();
            // refresh
            onRefresh();
        }
    }

    public void setLoaderCallbacks(ResultEventListLoader.Listener listener){
        mLoaderCallbacks = listener;
    }

    public void onLoadFinishedCompetitionDetail(int loaderId, List<CompetitionDetail> list) {
        // Lists for other loader ids are dropped, but the swipe spinner is stopped in every case.
        if(loaderId == COUNTRY_LOADER_ID){
            mCompetitionDetailList = list;
            display();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop sets toResfresh, so returning from the background reloads the data; the first
        // resume after creation skips this because onActivityCreated has already loaded.
        if (toResfresh) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        toResfresh = true;
    }

    @Override
    public void onRefreshAuto(int timerInterval, long startTime) {
        // Auto-refresh applies only while today is shown, so past days are never reloaded this
        // way. For example, with the last refresh at 1,000,000, startTime at 1,070,000 and an
        // interval of 60,000, the gap is 70,000 > 60,000, so the list reloads if it is visible and
        // no "RecordDialogFragment" is open.
        if(mDate.equals(LocalDate.now())) {
            if (startTime - mLastRefresh > timerInterval && isVisible() && getActivity() != null
                    && getActivity().getSupportFragmentManager().findFragmentByTag("RecordDialogFragment") == null        ) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set first so that, when the fragment is not added, the pending refresh is
        // kept for onResume; it is cleared only after a request has been attempted.
        toResfresh = true;

        if(isAdded()) {
            try {
                ResultEventListLoader.getData(getContext(), COUNTRY_LOADER_ID, mDate,
                        mLoaderCallbacks);
            } catch (IllegalStateException e) {

                // An IllegalStateException from the loader is only logged; the flag is still
                // cleared and the timestamp updated, so no retry happens until the next trigger.
                Log.e(TAG, "", e);
            }
            toResfresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public void ResultCountryListAdapter_onCountrySelected(Country country) {
        if(mListener != null) {
            mListener.ResultCountryListFragment_countrySelected(country);
        }
    }

    @Override
    public void ResultCountryListAdapter_onCompetitionDetailSelected(CompetitionDetail competitionDetail) {
        if(mListener != null) {
            mListener.ResultCountryListFragment_competitionDetailSelected(competitionDetail);
        }
    }

    /**
     * Sets the selected country.
     * Updates selection in the cells.
     * The adapter can be null at instantiation
     * @param country selected country
     */
    public void setSelectedCountry(Country country){
        // The fields keep the selection so that an adapter built later in onCreate receives it as
        // well.
        mSelectedCountry = country;
        mSelectedCompetitionDetail = null;
        if (mResultCountryListAdapter != null) {
            mResultCountryListAdapter.setSelectedData(country, null);
        }
    }

    /**
     * Sets the selected competitionDetail.
     * Updates selection in the cells.
     * The adapter can be null at instantiation
     * @param competitionDetail to select
     */
    public void setSelectedCompetitionDetailId(CompetitionDetail competitionDetail){
        mSelectedCountry = null;
        mSelectedCompetitionDetail = competitionDetail;
        if (mResultCountryListAdapter != null) {
            mResultCountryListAdapter.setSelectedData(null, competitionDetail);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The country and the competition detail are stored as Parcelables and the date as a
        // Serializable; onCreate reads them back with the matching getters and a cast.
        outState.putParcelable(COUNTRY_ID_KEY, mSelectedCountry);
        outState.putParcelable(COMPETITION_DETAIL_ID_KEY, mSelectedCompetitionDetail);
        outState.putSerializable(DATE_KEY, mDate);
        super.onSaveInstanceState(outState);
    }

    /**
     * The host activity implements these callbacks: choosing another day from the empty panel, and
     * the country or competition detail taps relayed from the adapter.
     */
    public interface Listener {
        void ResultCountryListFragment_selectOtherDay();
        void ResultCountryListFragment_countrySelected(Country country);
        void ResultCountryListFragment_competitionDetailSelected(CompetitionDetail competitionDetail);
    }
}
