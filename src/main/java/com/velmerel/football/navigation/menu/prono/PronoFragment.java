/*
 * Runs the tips screen, which holds a calendar, a child fragment listing countries and
 * competitions, and a child event list fragment, and keeps one selected date plus either a country
 * or a competition in step across them. A day chosen on the calendar, or a horizontal fling over
 * the gesture layer, pushes the date to both child fragments and to the NavigationManager
 * singleton. setCountry and setCompetitionDetailId each clear the other selection, update the
 * children, calendar and singleton, then call display. On phones, display swaps the main container
 * for the secondary one. Back presses clear the selection before letting the host handle
 * navigation.
 */
package com.velmerel.football.Navigation.Menu.Prono;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import com.velmerel.football.Navigation.Menu.Prono.Calendar.CalendarPronos;
import com.velmerel.football.Navigation.Menu.Prono.countryList.PronoCountryListFragment;
import com.velmerel.football.Navigation.Menu.Prono.eventList.PronoEventListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.PronoEventListLoader;

import java.util.List;

import org.joda.time.LocalDate;

public class PronoFragment extends MainFragment
        implements PronoEventListLoader.Listener,
        CalendarPronos.OnDaySelectedListener,
        AdManager.AdBannerListener {

    public static final String TAG = "PronoFragment";

    /**
     * Bundle keys for saved state. COUNTRY_SELECTED_KEY stores a whole Country parcelable, not an
     * id.
     */
    private static final String DATE_KEY = "date";
    private static final String COUNTRY_SELECTED_KEY = "countryId";
    private static final String COMPETITION_SELECTED_KEY = "competitionId";

    protected static final String COUNTRY_KEY = "country";
    protected static final String ADD_EVENT_LIST_FRAGMENT_BACKSTACK_NAME = "addEventList";
    /**
     * Host activity, cast in onAttach and used to set the app bar title.
     */
    private EditableTitleDelegate mEditableTitleDelegate;

    private PronoCountryListFragment mPronoCountryListFragment = null;
    private PronoEventListFragment mPronoEventListFragment = null;
    /**
     * After either setter runs, at most one of these two is non-null. Both null means nothing is
     * selected, and display then shows the main container on phones.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    /**
     * Header arrow owned by the activity. It stays null when the activity exposes no back zone, so
     * every use checks for null.
     */
    private ImageView mArrowBack = null;

    private CalendarPronos mCalendar;
    private GestureInterceptorFrameLayout mGestureInterceptorFrameLayout;
    private CustomBannerView mBanner;
    private FrameLayout mMainContainer;
    private FrameLayout mSecondaryContainer;


    public PronoFragment() {
        super();
        Tracker.log("PronoFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a readable message when the host does not provide the title
        // delegate.
        try {
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EditableTitleDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the host is MainActivity. The language refresh runs only on API 24 and later.
        if (getActivity() != null && Build.VERSION.SDK_INT >= 24) ((MainActivity) getActivity()).updateLanguage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_PRONOS));

        if (getContext() != null) {
            // Routes header back clicks to this fragment's own onBackPressed and hides the arrow
            // until a selection exists.
            if (((MainActivity) getContext()).getArrowBackZone() != null) {
                ((MainActivity) getContext()).getArrowBackZone().setOnClickListener(view -> {
                    // Skips clicks that arrive after the fragment has been detached.
                    if (getContext() != null) onBackPressed();
                });
                mArrowBack = ((MainActivity) getContext()).getArrowBackHeader();
                if (mArrowBack != null) mArrowBack.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prono_fragment, container, false);

        mCalendar = view.findViewById(R.id.calendar);

        mGestureInterceptorFrameLayout = view.findViewById(R.id.prono_fragment_gesture_interceptor);

        mBanner = view.findViewById(R.id.banner);

        mMainContainer = view.findViewById(R.id.prono_main_container);
        mSecondaryContainer = view.findViewById(R.id.prono_secondary_container);

        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        if (searchItem != null) searchItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Turns horizontal flings into one-day steps on the calendar. A vertical or diagonal-dominant
     * fling returns false so it is not consumed.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Horizontal means |dx| > |dy|, e.g. dx 200 and dy 50. e1 right of e2 means the finger
            // moved left, which advances the date by one day.
            if (mCalendar.getSelectedDate() != null && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e1.getX() > e2.getX()) {
                    mCalendar.setSelectedDate(mCalendar.getSelectedDate().plusDays(1));
                } else {
                    // A right fling from day D moves to D-1. If the calendar rejects D-1, the
                    // selected date is cleared instead.
                    if (!mCalendar.isDateValid(mCalendar.getSelectedDate().minusDays(1))) {
                        mCalendar.setSelectedDate(null);
                    } else {
                        mCalendar.setSelectedDate(mCalendar.getSelectedDate().minusDays(1));
                    }
                }
            } else if (mCalendar.getSelectedDate() == null && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e1.getX() > e2.getX()) {
                    // With no date selected, a left fling picks today. A right fling is not
                    // consumed.
                    mCalendar.setSelectedDate(LocalDate.now());
                } else {
                    return false;
                }
            } else {
                return false;
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown keeps the GestureDetector tracking the gesture so it can
            // report the fling.
            return true;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCalendar.setOnDaySelectedListener(this);
        mCalendar.setFragmentManager(getChildFragmentManager(), R.id.calendar_container);
        // Both child fragments are declared in the layout and found by id. Loader results for the
        // event list come back through onSuccess.
        mPronoCountryListFragment = (PronoCountryListFragment) getChildFragmentManager().findFragmentById(R.id.prono_country_list_fragment);
        mPronoEventListFragment = (PronoEventListFragment) getChildFragmentManager().findFragmentById(R.id.prono_event_list_fragment);
        mPronoEventListFragment.setLoaderCallbacks(this);

        // On a fresh start, state comes from the NavigationManager singleton, which outlives this
        // fragment instance.
        if (savedInstanceState == null) {
            // For direct-access sports an empty Country is selected first. A stored country on the
            // following lines replaces it.
            if (Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) setCountry(new Country());
            if (NavigationManager.getInstance().getPronoDate() != null) {
                mCalendar.setSelectedDate(NavigationManager.getInstance().getPronoDate());
            } else {
                mCalendar.setSelectedDate(null);
            }
            if (NavigationManager.getInstance().getPronoCountry() != null) setCountry(NavigationManager.getInstance().getPronoCountry());
        } else {
            // The singleton's date only decides whether the bundle date is read. The value
            // actually applied comes from the bundle.
            if (NavigationManager.getInstance().getPronoDate() != null) {
                mCalendar.setSelectedDate((LocalDate) savedInstanceState.getSerializable(DATE_KEY));
            } else {
                mCalendar.setSelectedDate(null);
            }
            // The competition is applied after the country, so when one was saved it clears the
            // restored country again.
            setCountry((Country) savedInstanceState.getParcelable(COUNTRY_SELECTED_KEY));
            CompetitionDetail savedCompetition = savedInstanceState.getParcelable(COMPETITION_SELECTED_KEY);
            if (savedCompetition != null) setCompetitionDetailId(savedCompetition);
        }

        // The gesture listener is attached only after the saved selection has been restored.
        mGestureInterceptorFrameLayout.setOnGestureListener(new PronoFragment.MyGestureListener());

        display();
    }

    @Override
    public void onStart() {
        super.onStart();
        // To display the back arrow once the view is created
        if (NavigationManager.getInstance().getPronoCountry() != null && NavigationManager.getInstance().getPronoCountry() != null) {
            if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) mArrowBack.setVisibility(View.VISIBLE);
        }
    }

    public void display() {
        // Asks for the banner on every display. AdManager gets its parent view from
        // getBannerParent.
        AdManager.getInstance().showBanner(this);
        // On tablets the container visibility is left as the layout defines it.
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
    public void onSaveInstanceState(Bundle outState) {
        // The date may be null, meaning no day is selected.
        outState.putSerializable(DATE_KEY, mCalendar.getSelectedDate());
        outState.putParcelable(COUNTRY_SELECTED_KEY, mCountry);
        outState.putParcelable(COMPETITION_SELECTED_KEY, mCompetitionDetail);

        super.onSaveInstanceState(outState);
    }

    public void setCountry(Country country) {
        // Shows the arrow even when country is null. onBackPressed hides it again after clearing.
        if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) mArrowBack.setVisibility(View.VISIBLE);
        mCountry = country;
        mCompetitionDetail = null;

        if (mPronoCountryListFragment != null) {
            mPronoCountryListFragment.setSelectedCountryId(country);
        }
        if (mPronoEventListFragment != null) {
            mPronoEventListFragment.setCountry(country);
        }

        // Storing the country in the singleton lets a new instance restore it in onViewCreated.
        NavigationManager.getInstance().setPronoCountry(country);
        mCalendar.setCountry(country);
        display();
    }

    /**
     * Selects a competition and drops any country, including the one held in the singleton. The
     * competition itself is stored under the result key, which onViewCreated does not read.
     */
    public void setCompetitionDetailId(CompetitionDetail competitionDetail) {
        if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(getActivity(), ServiceConfig.sportId)) mArrowBack.setVisibility(View.VISIBLE);
        mCountry = null;
        mCompetitionDetail = competitionDetail;

        if (mPronoCountryListFragment != null) {
            mPronoCountryListFragment.setSelectedCompetitionDetailId(competitionDetail);
        }
        if (mPronoEventListFragment != null) {
            mPronoEventListFragment.setCompetitionDetail(competitionDetail);
        }

        NavigationManager.getInstance().setPronoCountry(null);
        NavigationManager.getInstance().setResultCompetitionDetail(competitionDetail);
        mCalendar.setCompetitionDetail(competitionDetail);

        display();
    }

    @Override
    public boolean onBackPressed() {
        // With no child back stack entries, each back press clears one selection and consumes the
        // event. Example: country set, back clears it and returns true; the next back returns
        // false and the host handles it.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            if (mCountry != null) {
                setCountry(null);
                if (mArrowBack != null) mArrowBack.setVisibility(View.GONE);
                return true;
            }
            else  if (mCompetitionDetail != null) {
                setCompetitionDetailId(null);
                if (mArrowBack != null) mArrowBack.setVisibility(View.GONE);
                return true;
            }
        } else if (getResources().getBoolean(R.bool.is_phone) && mCountry != null) {
            setCountry(null);
        }
        return false;
    }

    @Override
    public void onDaySelected(LocalDate selectedDate) {
        // Records a tracking event on each calendar day selection.
        TrackerManager.track(getContext(), "tips-calendar", ServiceConfig.sportId);
        if (mPronoCountryListFragment != null) {
            mPronoCountryListFragment.setDate(selectedDate);
        }

        if (mPronoEventListFragment != null) {
            mPronoEventListFragment.setDate(selectedDate);
        }

        // Kept in the singleton so the date survives to a later instance of this screen.
        NavigationManager.getInstance().setPronoDate(selectedDate);
    }

    public void selectAnotherDay() {
        mCalendar.toggleCalendar();
    }

    public CalendarPronos getCalendar() {
        return mCalendar;
    }

    @Override
    public View getBannerParent() {
        // Returns null when the fragment is not added, so no banner view is handed to AdManager.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    @Override
    public void onSuccess(int loaderId, List<CompetitionDetail> competitionList) {
        // Forwards loader results to the event list. They are dropped if that fragment is absent.
        if (mPronoEventListFragment != null) mPronoEventListFragment.onLoadFinished(loaderId, competitionList);
    }
}
