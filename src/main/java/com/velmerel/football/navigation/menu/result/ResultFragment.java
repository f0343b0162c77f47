/*
 * Shows match results for one day, with a calendar, a country/competition list child fragment and
 * an event list child fragment. The selected date, country and competition detail live in fields
 * and are mirrored into the NavigationManager singleton, which seeds the screen on first creation;
 * after recreation the country and competition detail come from the saved bundle. setCountry and
 * setCompetitionDetail each clear the other selection, push the new one to both children and the
 * calendar, then call display, which on phones swaps the visible container. Loader results arrive
 * in onSuccess, are sorted and passed to both children, and back presses unwind the competition
 * first, then the country.
 */
package com.velmerel.football.Navigation.Menu.Result;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.GestureInterceptorFrameLayout;
import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.NavigationManager;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Tutorial.Tutorial;
import com.velmerel.football.Navigation.Menu.Result.Calendar.Calendar;
import com.velmerel.football.Navigation.Menu.Result.Calendar.CalendarCell;
import com.velmerel.football.Navigation.Menu.Result.countryList.ResultCountryListFragment;
import com.velmerel.football.Navigation.Menu.Result.eventList.ResultEventListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.EventDateListLoader;
import com.velmerel.football.Webservices.loaders.ResultEventListLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Fragment to display results
 */
public class ResultFragment extends MainFragment implements ResultEventListLoader.Listener, Calendar.OnDaySelectedListener, AdManager.AdBannerListener {

    protected static final String COUNTRY_KEY = "country";
    /**
     * Bundle keys for the state written in onSaveInstanceState; onViewCreated reads back the
     * country and competition detail, while the date it restores comes from NavigationManager.
     */
    private static final String COUNTRY_SELECTED_KEY = "countryId";
    private static final String COMPETITION_DETAIL_KEY = "competitionDetailId";
    private static final String DATE_KEY = "date";

    private Calendar mCalendar;
    private CustomBannerView mBanner;
    /**
     * Kept mutually exclusive by the two setters: setting one clears the other. When both are
     * null, display shows the main container on phones.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    private ResultCountryListFragment mResultCountryListFragment;
    private ResultEventListFragment mResultEventListFragment;
    private EditableTitleDelegate mEditableTitleDelegate;
    private GestureInterceptorFrameLayout mGestureInterceptorFrameLayout;
    /**
     * Header arrow taken from MainActivity in onActivityCreated; it stays null until then, and if
     * the activity has no arrow zone.
     */
    private ImageView mArrowBack = null;
    /**
     * On phones only one of these two is visible: main with no selection, secondary once a country
     * or competition is chosen.
     */
    private FrameLayout mMainContainer;
    private FrameLayout mSecondaryContainer;

    public ResultFragment() {
        Tracker.log("ResultFragment");
    }

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // onAttach runs before onActivityCreated, so the delegate is ready when the title is
            // set there; the rethrow names the host that lacks the interface.
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditableTitleDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // From API 24 (N) the host is cast to MainActivity and asked to update its language
            // before the view is built.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((MainActivity) getActivity()).updateLanguage();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_RESULTS));

        // The arrow zone routes taps to this fragment's back handling. getContext is checked again
        // inside the listener because a tap can arrive after the fragment has detached.
        if (getContext() != null && (((MainActivity)getContext()).getArrowBackZone() != null)) {
            ((MainActivity)getContext()).getArrowBackZone().setOnClickListener(view -> {
                if (getContext()!=null){
                    onBackPressed();
                }
            });
            mArrowBack = ((MainActivity)getContext()).getArrowBackHeader();
            if (mArrowBack != null) {
                // The arrow starts hidden. onViewCreated runs before this method, so any selection
                // made there found mArrowBack null; onStart shows it again from NavigationManager.
                mArrowBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.result_fragment, container, false);
        mCalendar = v.findViewById(R.id.calendar);
        mGestureInterceptorFrameLayout = v.findViewById(R.id.result_fragment_gesture_interceptor);
        mBanner = v.findViewById(R.id.banner);
        mMainContainer = v.findViewById(R.id.result_main_container);
        mSecondaryContainer = v.findViewById(R.id.result_secondary_container);
        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_search);
        if (item != null) {
            item.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The calendar reports picked days back through onDaySelected and places its own content
        // in calendar_container.
        mCalendar.setOnDaySelectedListener(this);
        mCalendar.setFragmentManager(getChildFragmentManager(), R.id.calendar_container);
        // Both lists are found in the child fragment manager by layout id, and get this fragment
        // as loader callback, so their results come back through onSuccess.
        mResultCountryListFragment = (ResultCountryListFragment) getChildFragmentManager().findFragmentById(R.id.result_country_list_fragment);
        mResultCountryListFragment.setLoaderCallbacks(this);
        mResultEventListFragment = (ResultEventListFragment) getChildFragmentManager().findFragmentById(R.id.result_event_list_fragment);
        mResultEventListFragment.setLoaderCallbacks(this);

        // Fresh start: in direct-sport mode an empty Country is selected first; then a stored
        // competition detail wins over a stored country, since setCompetitionDetail resets the
        // country.
        if (savedInstanceState == null) {
            if (Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) {
                Country country = new Country();
                setCountry(country);
            }
            if (NavigationManager.getInstance().getResultDate() != null) {
                mCalendar.setSelectedDate(NavigationManager.getInstance().getResultDate());
            } else {
                LocalDate date = new LocalDate();
                mCalendar.setSelectedDate(date);
            }

            if (NavigationManager.getInstance().getResultCompetitionDetail() != null) {
                setCompetitionDetail(NavigationManager.getInstance().getResultCompetitionDetail());
            } else if (NavigationManager.getInstance().getResultCountry() != null) {
                setCountry(NavigationManager.getInstance().getResultCountry());
            }
        } else {

            if (NavigationManager.getInstance().getResultDate() != null) {
                mCalendar.setSelectedDate(NavigationManager.getInstance().getResultDate());
            } else {
                LocalDate date = new LocalDate();
                mCalendar.setSelectedDate(date);
            }
            // A missing saved country gives setCountry(null), which clears the selection; a saved
            // competition detail is applied afterwards because it overrides the country.
            setCountry(savedInstanceState.getParcelable(COUNTRY_SELECTED_KEY));
            if (savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY) != null) {
                setCompetitionDetail(savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY));
            }
        }

        // Horizontal swipes over the content step the calendar one day at a time.
        mGestureInterceptorFrameLayout.setOnGestureListener(new MyGestureListener());

        display();
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings that move more across than down count. Example: start x 300, end x 100,
            // vertical move 20 gives 200 > 20, and since 300 > 100 it advances one day. Returning
            // false lets vertical flings go on to other handlers.
            if (mCalendar != null && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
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
            // Consuming the down event keeps the later move and up events of the gesture coming,
            // which onFling needs.
            return true;
        }
    }

    public void display() {
        // Requested on every display call; this fragment is the listener and hands over its banner
        // view through getBannerParent.
        AdManager.getInstance().showBanner(this);

        // On layouts that are not phones, both containers stay as the layout defines them.
        if (getResources().getBoolean(R.bool.is_phone)) {

            if (mCountry == null && mCompetitionDetail == null) {
                mMainContainer.setVisibility(View.VISIBLE);
                mSecondaryContainer.setVisibility(View.GONE);
            } else {
                mMainContainer.setVisibility(View.GONE);
                mSecondaryContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the arrow hidden in onActivityCreated when NavigationManager still holds a
        // selection. It is shown only on phones and outside direct-sport mode.
        if (NavigationManager.getInstance().getResultCountry() != null || NavigationManager.getInstance().getResultCompetitionDetail() != null) {
            if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)){
                mArrowBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the view exists, so on restore the bundle values are then null.
        if (mCalendar != null) {
            outState.putSerializable(DATE_KEY, mCalendar.getSelectedDate());
            outState.putParcelable(COUNTRY_SELECTED_KEY, mCountry);
            outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * SET country
     */
    public void setCountry(Country country) {
        // Clearing the competition first keeps a country and a competition from being selected
        // together.
        mCompetitionDetail = null;
        mCountry = country;
        if (mResultCountryListFragment != null) {
            mResultCountryListFragment.setSelectedCountry(mCountry);
        }
        if (mResultEventListFragment != null) {
            mResultEventListFragment.setCountry(country);
        }

        // A country whose id is 0 is not stored as a selection: NavigationManager gets an empty
        // Country in direct-sport mode and null otherwise, and the arrow is left unchanged.
        if (mCountry != null && mCountry.getId() != 0) {
            if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)){
                mArrowBack.setVisibility(View.VISIBLE);
            }
            NavigationManager.getInstance().setResultCountry(mCountry);
        } else if (Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)){
            NavigationManager.getInstance().setResultCountry(new Country());
        } else {
            NavigationManager.getInstance().setResultCountry(null);
        }
        NavigationManager.getInstance().setResultCompetitionDetail(null);
        // Uses mCalendar unguarded, so this setter may only be called after onCreateView.
        mCalendar.setCountry(mCountry);

        this.display();
    }

    /**
     * SET competitionDetail
     */
    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        // Passing null clears the competition, as onBackPressed does. The country is reset to an
        // empty Country in direct-sport mode and to null otherwise.
        if (Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) {
            mCountry = new Country();
        } else {
            mCountry = null;
        }
        mCompetitionDetail = competitionDetail;

        // This only shows the arrow; hiding it is left to onBackPressed.
        if (mCompetitionDetail != null && mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)){
            mArrowBack.setVisibility(View.VISIBLE);
        }

        if (mResultCountryListFragment != null) {
            mResultCountryListFragment.setSelectedCompetitionDetailId(mCompetitionDetail);
        }

        if (mResultEventListFragment != null) {
            mResultEventListFragment.setCompetitionDetailId(mCompetitionDetail);
        }
        // NavigationManager ends up holding only the competition, so a later fresh start restores
        // it and not a country.
        NavigationManager.getInstance().setResultCountry(null);
        NavigationManager.getInstance().setResultCompetitionDetail(mCompetitionDetail);

        mCalendar.setCompetitionDetail(mCompetitionDetail);

        this.display();
    }

    /**
     * Return true if the back action was cancel
     */
    @Override
    public boolean onBackPressed() {
        // Back unwinds on phones only: a competition is cleared first, then a country. Example:
        // country then competition chosen means two presses to reach the list.
        if (getResources().getBoolean(R.bool.is_phone)) {
            // The arrow is hidden only when no child fragment transaction is left to pop.
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                if (mArrowBack != null) {
                    mArrowBack.setVisibility(View.GONE);
                }
            }

            if (mCompetitionDetail != null) {
                setCompetitionDetail(null);
                return true;
            } else if (mCountry != null) {
                // In direct-sport mode the country becomes a new empty Country. mCountry then
                // stays non-null, so later presses are also consumed here.
                if (getActivity() != null && Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) {
                    Country country = new Country();
                    setCountry(country);
                } else {
                    setCountry(null);
                }
                return true;
            }
        }

        // False tells the caller this fragment did not handle back; on layouts that are not
        // phones, that is always the case.
        return false;
    }

    @Override
    public void onDaySelected(LocalDate date) {
        TrackerManager.track(getContext(), "results-calendar", ServiceConfig.sportId);
        // Both lists receive the new date, and NavigationManager keeps it so a recreated fragment
        // opens on the same day.
        if (mResultCountryListFragment != null) {
            mResultCountryListFragment.setDate(date);
        }

        if (mResultEventListFragment != null) {
            // A date change drops the pending competition and team selection and hides its save button.
            if (mResultEventListFragment.isSaveButtonIsShow()) {
                mResultEventListFragment.clearListCompetitionId();
                mResultEventListFragment.clearListTeamId();
                mResultEventListFragment.hideSaveButton();
            }

            mResultEventListFragment.setDate(date);
            // Runs after setDate so the scroll position matches the new day's events.
            mResultEventListFragment.updatePositionScroll();
        }

        NavigationManager.getInstance().setResultDate(date);
    }

    /**
     * Select another day in calendar
     */
    public void selectAnotherDay() {

        // Once the calendar tutorial has been shown, the calendar just toggles. Otherwise it
        // toggles with a callback that scans its cells.
        if (getContext() != null && Tutorial.isCalendarTutorialShown(getContext())) {
            mCalendar.toggleCalendar();
        } else {
            mCalendar.toggleCalendar((calendarContent, cells) -> {
                boolean stop = false;
                // Scans columns 5 down to 2 and rows 1 to 3 of a seven-column grid, child index y
                // * 7 + x. Example: the first cell read is 1 * 7 + 5 = 12, then 19 and 26, then
                // column 4 from 11. It stops at the first cell whose date has more than zero
                // events and reads that cell's screen position.
                for (int x = 5; x >= 2 && !stop; x--) {
                    for (int y = 1; y <= 3 && !stop; y++) {
                        // getChildAt returns null past the last child, and dates without an entry
                        // in cells are skipped.
                        CalendarCell cell = (CalendarCell) calendarContent.getChildAt(y * 7 + x);
                        if (cell != null && cells.get(cell.getDate()) != null && ((EventDateListLoader.Container) cells.get(cell.getDate())).nbEvent > 0) {
                            int[] mLocs = new int[2];
                            cell.getLocationOnScreen(mLocs);
                            stop = true;
                        }
                    }
                }
            });
        }
    }


    public Calendar getCalendar() {
        return mCalendar;
    }

    @Override
    public View getBannerParent() {
        // Returns null once the fragment is no longer added, so no banner view is handed out for a
        // detached fragment.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    @Override
    public void onSuccess(int id, List<CompetitionDetail> content) {
        // Null and empty lists skip sorting but are still passed to both children below.
        if (content != null && content.size() > 0) {

            try {
                Collections.sort(content, new Comparator<CompetitionDetail>() {
                    int leftOrder;
                    int rightOrder;

                    @Override
                    public int compare(CompetitionDetail o1, CompetitionDetail o2) {
                        // Competitions are grouped by country id, and ordered within the same
                        // country. A sort that fails is caught below,
                        // and the list is passed on unsorted.
                        if (o1 != null && o2 != null && o1.getSeason() != null && o2.getSeason() != null
                                && o1.getSeason().getCompetition() != null && o2.getSeason().getCompetition() != null
                                && o1.getSeason().getCompetition().getCountry() != null && o2.getSeason().getCompetition().getCountry() != null
                                && o1.getSeason().getCompetition().getCountry().getId() == o2.getSeason().getCompetition().getCountry().getId()) {
                            // An order of 0 sorts last by mapping to Integer.MAX_VALUE. Example:
                            // orders 0, 2, 1 in one country become 1, 2, 0.
                            leftOrder = (o1.getOrderInCountry() == 0) ? Integer.MAX_VALUE : o1.getOrderInCountry();
                            rightOrder = (o2.getOrderInCountry() == 0) ? Integer.MAX_VALUE : o2.getOrderInCountry();
                            return leftOrder - rightOrder;
                        }
                        // Competitions from different countries, or with an incomplete country
                        // chain, are ordered by country id; a missing id counts as Long.MIN_VALUE
                        // and sorts first.
                        return Long.compare(countryIdOf(o1), countryIdOf(o2));
                    }
                });

                // Collections.sort is stable, so equal global orders keep the country grouping
                // from the first pass. Example: C (order 1, country 3), A (order 1, country 5), B
                // (order 0) stays C, A, then B last.
                Collections.sort(content, new Comparator<CompetitionDetail>() {
                    int leftOrder;
                    int rightOrder;

                    @Override
                    public int compare(CompetitionDetail o1, CompetitionDetail o2) {
                        leftOrder = (o1.getOrder() == 0) ? Integer.MAX_VALUE : o1.getOrder();
                        rightOrder = (o2.getOrder() == 0) ? Integer.MAX_VALUE : o2.getOrder();
                        return leftOrder - rightOrder;
                    }
                });
            } catch (Exception e) {
                // Any exception from either sort is logged and sent to Crashlytics; the list goes
                // on in whatever order it reached.
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // The same list instance is handed to the event list first, then to the country list.
        if (mResultEventListFragment != null) {
            mResultEventListFragment.onLoadFinishedCompetitionDetail(id, content);
        }

        if (mResultCountryListFragment != null) {
            mResultCountryListFragment.onLoadFinishedCompetitionDetail(id, content);
        }
    }

    /**
     * Null-safe country id lookup used by the first comparator; a break anywhere in the chain
     * gives Long.MIN_VALUE.
     */
    private static long countryIdOf(CompetitionDetail detail) {
        if (detail != null && detail.getSeason() != null && detail.getSeason().getCompetition() != null
                && detail.getSeason().getCompetition().getCountry() != null) {
            return detail.getSeason().getCompetition().getCountry().getId();
        }
        return Long.MIN_VALUE;
    }

    public CustomBannerView getBanner() {
        return mBanner;
    }
}
