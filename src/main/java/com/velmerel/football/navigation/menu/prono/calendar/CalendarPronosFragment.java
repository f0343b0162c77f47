/*
 * Shows a month grid of days for the host CalendarPronos and fills it with a date-to-container map
 * that EventDateListLoader delivers to onSuccess. The host must call setCalendar, and optionally
 * setInfo and setFilterType, before the fragment is created. onCreate reads mCalendar to start the
 * loader, and onViewCreated uses it for the header label, date checks and click handling. Once the
 * view exists, setMonth keeps the title, arrow icons and adapter on the same month. Day clicks go
 * to the host rather than changing the highlight directly, and the highlight changes only through
 * setSelectedDate. A circular reveal runs on first layout, and prepareUnrevealAnimator builds the
 * matching shrink for the caller to start.
 */
package com.velmerel.football.Navigation.Menu.Prono.Calendar;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.EventDateListLoader;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.joda.time.LocalDate;

public class CalendarPronosFragment extends Fragment implements com.velmerel.football.Webservices.loaders.EventDateListLoader.Listener
{
    /**
     * Day highlighted by the adapter; onViewCreated resets it to today, so a value set before the
     * view exists does not survive.
     */
    private LocalDate mSelectedDate = LocalDate.now();

    /**
     * Full date whose month is the one displayed; only setMonth changes it once the view exists.
     */
    private LocalDate mMonth = LocalDate.now();

    /**
     * Built in onViewCreated, so setMonth cannot run before then.
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Read only in onCreate when the loader starts, so setFilterType has effect only if called
     * before that.
     */
    private int mFilterType = 1;

    private static final int LOADER_ID = 1;

    /**
     * Null until onViewCreated; setMonth and setSelectedDate check for null before using it.
     */
    private CalendarPronosAdapter mCalendarAdapter;

    private View mInnerContainerV;
    private View mContainerV;
    private GridView mCalendarGV;

    private ImageView mPreviousMonthIV;
    private View mPreviousMonthContainerV;
    private ImageView mNextMonthIV;
    private View mNextMonthContainerV;

    private TextView mCountryTV;
    private TextView mMonthTV;
    private TextView mMondayTV;
    private TextView mTuesdayTV;
    private TextView mWednesdayTV;
    private TextView mThursdayTV;
    private TextView mFridayTV;
    private TextView mSaturdayTV;
    private TextView mSundayTV;

    private View mLegendEvent;
    private View mLegendFav;


    public CalendarPronosFragment()
    {
        Tracker.log("CalendarPronosFragment");
    }


    // Bit flags: 1 = event legend, 2 = favourites legend
    private int mInfo = 3;

    /**
     * Host object that supplies the country and competition, decides which dates are valid, and
     * receives day selections and toggle requests.
     */
    private CalendarPronos mCalendar;

    public CalendarPronos getCalendar()
    {
        return mCalendar;
    }

    public void setCalendar(CalendarPronos _calendar)
    {
        this.mCalendar = _calendar;
    }


    /**
     * Derives the ids for the loader, using 0 for any that cannot be found. For example, a host
     * with a country but no competition season gives countryId set and competitionId 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int countryId = 0;
        int competitionId = 0;

        if ( mCalendar != null )
        {
            CompetitionDetail competitionDetail = mCalendar.getCompetitionDetail();

            if ( competitionDetail != null
                    && competitionDetail.getSeason() != null
                    && competitionDetail.getSeason().getCompetition() != null )
            {
                competitionId = competitionDetail.getSeason().getCompetition().getId();
            }

            if ( mCalendar.getCountry() != null )
            {
                countryId = mCalendar.getCountry().getId();
            }

        }

        // Loading starts once per onCreate with the current filter type; results come back through
        // onSuccess because this fragment is the listener.
        EventDateListLoader.getData(getContext(), LOADER_ID, countryId, competitionId, mFilterType, this);
    }

    /**
     * Inflates the layout, caches every view the other methods use, and arranges a one-time reveal
     * animation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.component_calendar_fragment, container, false);

        mContainerV = root.findViewById(R.id.component_calendar_fragment_container);
        mInnerContainerV = root.findViewById(R.id.component_calendar_fragment_inner_container);

        mCalendarGV = root.findViewById(R.id.component_calendar_grid_view);

        mPreviousMonthIV = root.findViewById(R.id.component_calendar_previous_month);
        mNextMonthIV = root.findViewById(R.id.component_calendar_next_month);

        mPreviousMonthContainerV = root.findViewById(R.id.component_calendar_previous_month_container);
        mNextMonthContainerV = root.findViewById(R.id.component_calendar_next_month_container);

        mCountryTV = root.findViewById(R.id.component_calendar_country);
        mMonthTV = root.findViewById(R.id.component_calendar_month);

        mMondayTV = root.findViewById(R.id.component_calendar_monday);
        mTuesdayTV = root.findViewById(R.id.component_calendar_tuesday);
        mWednesdayTV = root.findViewById(R.id.component_calendar_wednesday);
        mThursdayTV = root.findViewById(R.id.component_calendar_thursday);
        mFridayTV = root.findViewById(R.id.component_calendar_friday);
        mSaturdayTV = root.findViewById(R.id.component_calendar_saturday);
        mSundayTV = root.findViewById(R.id.component_calendar_sunday);

        mLegendEvent = root.findViewById(R.id.component_calendar_legend_event);
        mLegendFav = root.findViewById(R.id.component_calendar_legend_fav);

        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // The listener removes itself first, so the reveal plays on the first layout only
                // and not on every later relayout.
                v.removeOnLayoutChangeListener(this);

                // The reveal needs arguments; a missing cx or cy key reads as 0 through
                // Bundle.getInt.
                if ( getArguments() != null )
                {
                    final int cx = getArguments().getInt("cx");
                    final int cy = getArguments().getInt("cy");

                    // right and bottom are positions in the parent, so this is the view's diagonal
                    // only when left and top are 0. For example, right 1080 and bottom 1920 give a
                    // radius of 2202.
                    int finalRadius = (int)Math.hypot(right, bottom);

                    // createCircularReveal exists from API 21; on older versions the view simply
                    // appears without animation.
                    if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP )
                    {
                        Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                        anim.setInterpolator(new DecelerateInterpolator(2f));
                        anim.setDuration(500);
                        anim.start();
                    }
                }
            }
        });

        return root;
    }

    /**
     * Builds, but does not start, a reveal that shrinks from the radius covering the whole view
     * down to 0 at (_x, _y). The caller starts it and handles its end. It is shorter than the
     * opening reveal and uses an accelerating curve.
     */
    public Animator prepareUnrevealAnimator(float _x, float _y)
    {
        View view = getView();

        int cx = (int) _x;
        int cy = (int) _y;

        int finalRadius = getEnclosingCircleRadius(view, cx, cy);

        Animator anim = ViewAnimationUtils.createCircularReveal(getView(), cx, cy, finalRadius, 0);
        anim.setInterpolator(new AccelerateInterpolator(2f));
        anim.setDuration(300);

        return anim;
    }

    /**
     * Shifts the centre into parent coordinates by adding left and top, then measures to each
     * corner and returns the largest distance, so the circle covers the whole view. For example,
     * with bounds 0,0,100,200 and a centre of 30,50, the corners give 58, 86, 152 and 165, so the
     * result is 165. A null view gives 0.
     */
    private int getEnclosingCircleRadius(View view, int cx, int cy)
    {
        if(view != null)
        {
            int centerX = cx + view.getLeft();
            int centerY = cy + view.getTop();

            int distanceTopLeft = (int) Math.hypot(centerX - view.getLeft(), centerY - view.getTop());
            int distanceTopRight = (int) Math.hypot(view.getRight() - centerX, centerY - view.getTop());
            int distanceBottomLeft = (int) Math.hypot(centerX - view.getLeft(), view.getBottom() - centerY);
            int distanceBottomRight = (int) Math.hypot(view.getRight() - centerX, view.getBottom() - centerY);

            return Collections.max(Arrays.asList(distanceBottomLeft, distanceBottomRight, distanceTopLeft, distanceTopRight));
        }

        return 0;
    }

    /**
     * Sets the weekday labels, the month, the adapter, the navigation listeners, the header text
     * and the legends, in that order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        DateFormatSymbols dfs;

        // Uses the app's date language when a context exists and English otherwise.
        if ( getContext() != null )
        {
            mSimpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            dfs = new DateFormatSymbols(new Locale(Parameters.getLanguageCodeForDate(getContext())));
        }
        else
        {
            mSimpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("en"));
            dfs = new DateFormatSymbols(new Locale("en"));
        }

        // getShortWeekdays is indexed by the Calendar day constants and leaves index 0 unused, so
        // the Calendar constants index it directly.
        String[] weekdays = dfs.getShortWeekdays();

        mMondayTV.setText(weekdays[Calendar.MONDAY]);
        mTuesdayTV.setText(weekdays[Calendar.TUESDAY]);
        mWednesdayTV.setText(weekdays[Calendar.WEDNESDAY]);
        mThursdayTV.setText(weekdays[Calendar.THURSDAY]);
        mFridayTV.setText(weekdays[Calendar.FRIDAY]);
        mSaturdayTV.setText(weekdays[Calendar.SATURDAY]);
        mSundayTV.setText(weekdays[Calendar.SUNDAY]);

        // The view always opens on the current month. setMonth runs before the adapter exists on
        // first creation, so the adapter gets the month and date directly below.
        mSelectedDate = LocalDate.now();
        setMonth(mSelectedDate);

        mCalendarAdapter = new CalendarPronosAdapter(mCalendar);
        mCalendarAdapter.setMonth(mMonth);
        mCalendarAdapter.setSelectedDate(mSelectedDate);
        mCalendarAdapter.setInfo(mInfo);
        mCalendarGV.setAdapter(mCalendarAdapter);
        // Only dates the host accepts are tracked and passed on to it.
        mCalendarGV.setOnItemClickListener((parent, view2, position, id) ->
        {
            LocalDate clickedLocalDate = ((CalendarPronosCell)view2).getDate();

            if ( mCalendar.isDateValid(clickedLocalDate) )
            {
                com.velmerel.football.Managers.TrackerManager.track(getContext(), "tips-others-day", com.velmerel.football.Webservices.ServiceConfig.sportId);
                mCalendar.setSelectedDate(clickedLocalDate);
            }
        });

        // Going back is allowed when the last day of the previous month is valid; from a date in
        // March, the check is the last day of February. setMonth applies the same test to colour
        // the arrow.
        mPreviousMonthContainerV.setOnClickListener(view1 ->
        {
            if ( mCalendar.isDateValid(mMonth.minusMonths(1).dayOfMonth().withMaximumValue()) )
            {
                setMonth(mMonth.minusMonths(1));
            }

        });

        // Going forward checks the first day of the next month, the mirror of the backward test.
        mNextMonthContainerV.setOnClickListener(view1 ->
        {
            if ( mCalendar.isDateValid(mMonth.plusMonths(1).dayOfMonth().withMinimumValue()) )
            {
                setMonth(mMonth.plusMonths(1));
            }
        });

        Country country = null;

        if ( mCalendar.getCountry() != null )
        {
            country = mCalendar.getCountry();
        }

        CompetitionDetail competitionDetail = null;

        if ( mCalendar.getCompetitionDetail() != null )
        {
            competitionDetail = mCalendar.getCompetitionDetail();
        }

        // Only an mInfo of exactly 2, the favourites legend alone, wraps the label in the
        // favourites text. The default value 3 takes the plain branch.
        if ( mInfo == 2 )
        {
            // For tennis the detail name wins and the competition name is only a fallback. Other
            // sports join both names with " - ".
            if ( ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID )
            {
                if ( competitionDetail != null )
                {
                    String competitionName = "";

                    if ( competitionDetail.getName() != null )
                    {
                        competitionName += competitionDetail.getName();
                    }
                    else if ( competitionDetail.getSeason() != null
                            && competitionDetail.getSeason().getCompetition() != null )
                    {
                        competitionName += competitionDetail.getSeason().getCompetition().getName();
                    }

                    String name = getString(R.string.CALENDAR_ALL_FAV)
                            + " ("
                            + competitionName
                            + ")";

                    mCountryTV.setText(name);
                }
                else if ( country != null )
                {
                    String name = getString(R.string.CALENDAR_ALL_FAV)
                            + " ("
                            + country.getName()
                            + ")";

                    mCountryTV.setText(name);
                }
                else
                {
                    mCountryTV.setText(getString(R.string.CALENDAR_ALL_FAV));
                }
            }
            else
            {
                if ( competitionDetail != null )
                {
                    String name = "";

                    if ( competitionDetail.getSeason() != null
                            && competitionDetail.getSeason().getCompetition() != null )
                    {
                        name += competitionDetail.getSeason().getCompetition().getName();
                    }

                    if ( competitionDetail.getName() != null )
                    {
                        // The separator is added only after a competition name, so a detail name
                        // on its own has no leading dash.
                        if ( name.length() > 0 )
                        {
                            name += " - ";
                        }

                        name += competitionDetail.getName();
                    }

                    name = getString(R.string.CALENDAR_ALL_FAV)
                            + " ("
                            + name
                            + ")";

                    mCountryTV.setText(name);
                }
                else if ( country != null )
                {
                    String name = getString(R.string.CALENDAR_ALL_FAV)
                            + " ("
                            + country.getName()
                            + ")";

                    mCountryTV.setText(name);
                }
                else
                {
                    mCountryTV.setText(getString(R.string.CALENDAR_ALL_FAV));
                }
            }
        }
        else
        {
            if ( ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID )
            {
                if ( competitionDetail != null )
                {
                    String competitionName = "";

                    if ( competitionDetail.getName() != null )
                    {
                        competitionName += competitionDetail.getName();
                    }
                    else if ( competitionDetail.getSeason() != null
                            && competitionDetail.getSeason().getCompetition() != null )
                    {
                        competitionName += competitionDetail.getSeason().getCompetition().getName();
                    }

                    mCountryTV.setText(competitionName);
                }
                else if ( country != null )
                {
                    mCountryTV.setText(country.getName());
                }
                else
                {
                    // With neither a competition nor a country, the label falls back to the
                    // all-matches text.
                    mCountryTV.setText(getString(R.string.CALENDAR_ALL_MATCHES));
                }
            }
            else
            {
                if ( competitionDetail != null )
                {
                    String name = "";

                    if ( competitionDetail.getSeason() != null
                            && competitionDetail.getSeason().getCompetition() != null )
                    {
                        name += competitionDetail.getSeason().getCompetition().getName();
                    }

                    if ( competitionDetail.getName() != null )
                    {
                        if ( name.length() > 0 )
                        {
                            name += " - ";
                        }

                        name += competitionDetail.getName();
                    }

                    mCountryTV.setText(name);
                }
                else if ( country != null )
                {
                    mCountryTV.setText(country.getName());
                }
                else
                {
                    mCountryTV.setText(getString(R.string.CALENDAR_ALL_MATCHES));
                }
            }
        }

        // Each bit controls one legend: 3 shows both, 1 the event legend only, 2 the favourites
        // legend only, and 0 neither.
        mLegendEvent.setVisibility(((mInfo & 1) != 0) ? View.VISIBLE : View.GONE);
        mLegendFav.setVisibility(((mInfo & 2) != 0) ? View.VISIBLE : View.GONE);

        // Tapping the outer container asks the host to toggle the calendar. The inner container is
        // made clickable so it consumes its own taps instead of letting them reach that toggle.
        mContainerV.setOnClickListener(view3 -> mCalendar.toggleCalendar());
        mInnerContainerV.setClickable(true);
    }

    /**
     * Updates the title, the arrow icons and the adapter for the new month. The arrows use the
     * same validity tests as the navigation clicks, so a grey arrow matches a click that is
     * ignored.
     */
    private void setMonth(LocalDate _month)
    {
        mMonth = _month;

        // WordUtils.capitalize uppercases the first letter of each word, because month names in
        // some locales come out lowercase.
        mMonthTV.setText(WordUtils.capitalize(mSimpleDateFormat.format(mMonth.toDate())));

        if ( mCalendar.isDateValid(mMonth.minusMonths(1).dayOfMonth().withMaximumValue()) )
        {
            mPreviousMonthIV.setImageResource(R.drawable.arrow_left_black);
        }
        else
        {
            mPreviousMonthIV.setImageResource(R.drawable.arrow_left_grey);
        }

        if ( mCalendar.isDateValid(mMonth.plusMonths(1).dayOfMonth().withMinimumValue()) )
        {
            mNextMonthIV.setImageResource(R.drawable.arrow_right_black);
        }
        else
        {
            mNextMonthIV.setImageResource(R.drawable.arrow_right_grey);
        }

        if ( mCalendarAdapter != null )
        {
            mCalendarAdapter.setMonth(_month);
        }
    }

    /**
     * Before the view exists this only stores the date, and onViewCreated later replaces it with
     * today.
     */
    public void setSelectedDate(LocalDate _date)
    {
        mSelectedDate = _date;

        if ( mCalendarAdapter != null )
        {
            mCalendarAdapter.setSelectedDate(mSelectedDate);
        }
    }

    /**
     * Read only in onViewCreated for the header and legends, so a later call does not refresh what
     * is already shown.
     */
    public void setInfo(int _info)
    {
        mInfo = _info;
    }

    /**
     * Takes effect only before onCreate, the only place the loader reads it.
     */
    public void setFilterType(int _type)
    {
        mFilterType = _type;
    }

    /**
     * Receives the grid and the same map the adapter was given, after the adapter has been
     * updated.
     */
    public interface OnDataChangedListener
    {
        void onDataChanged(GridView v, Map<LocalDate, EventDateListLoader.Container> _map);
    }

    private OnDataChangedListener mOnDataChangedListener;

    public OnDataChangedListener getOnDataChangedListener()
    {
        return mOnDataChangedListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener mOnDataChangedListener)
    {
        this.mOnDataChangedListener = mOnDataChangedListener;
    }

    /**
     * Passes the map to the adapter built in onViewCreated, then tells the listener.
     */
    @Override
    public void onSuccess(int _id, Map<LocalDate, EventDateListLoader.Container> _map)
    {
        mCalendarAdapter.setDateMap(_map);

        if ( mOnDataChangedListener != null )
        {
            // Posting to the main looper runs the listener on the main thread whatever thread
            // called onSuccess, and only after the current message has finished.
            new Handler(getContext().getMainLooper()).post(() -> mOnDataChangedListener.onDataChanged(mCalendarGV, _map));
        }
    }
}
