/*
 * Shows a month calendar: a header with a localized month title and weekday labels, a title built
 * from the country or competition, arrows to change month, and a grid of CalendarCell views.
 * setCalendar, setFilterType and setInfo must be called before the fragment is created, because
 * onCreate reads the calendar and filter to request event dates, and onViewCreated reads the
 * calendar and info flags. When the data arrives, onSuccess passes the map to the adapter and
 * forwards it to an optional listener on the main looper. Day taps and month arrows act only when
 * the Calendar's isDateValid accepts the date involved. A circular reveal plays on first layout,
 * and prepareUnrevealAnimator builds the reverse animation.
 */
package com.velmerel.football.Navigation.Menu.Result.Calendar;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Managers.TrackerManager;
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.joda.time.LocalDate;

public class CalendarFragment extends Fragment implements EventDateListLoader.Listener {

    private static final int LOADER_ID = 1;

    private GridView mCalendarGV;
    private View mContainerV;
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
    private ImageView mPreviousMonthIV;
    private ImageView mNextMonthIV;
    private View mPreviousMonthContainerV;
    private View mNextMonthContainerV;
    private View mInnerContainerV;

    private CalendarAdapter mCalendarAdapter;
    private Calendar mCalendar;
    private OnDataChangedListener mOnDataChangedListener;
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Selected date and displayed month both start at today. mMonth can hold any day of the month,
     * because only its month is used when moving between months.
     */
    private LocalDate mSelectedDate = LocalDate.now();
    private LocalDate mMonth = LocalDate.now();
    /**
     * Passed to the loader in onCreate only, so changing it later does not reload data.
     */
    private int mFilterType = 1;
    /**
     * Used as bit flags: the legend tests it with & against INFO_EVENT and INFO_FAV, while the
     * title branch compares it with == INFO_FAV.
     */
    private int mInfo = 3;

    public CalendarFragment() {
        Tracker.log("CalendarFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int countryID = 0;
        int competitionId = 0;
        // With no calendar set, or with missing links in the competition chain, both IDs stay 0
        // and the request is sent with those zeros.
        if (mCalendar != null) {
            CompetitionDetail competitionDetail = mCalendar.getCompetitionDetail();

            if (competitionDetail != null && competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                competitionId = competitionDetail.getSeason().getCompetition().getId();
            }

            if (mCalendar.getCountry() != null) {
                countryID = mCalendar.getCountry().getId();
            }
        }

        // Data comes back through onSuccess, which uses mCalendarAdapter, so the adapter created
        // in onViewCreated must exist by then.
        EventDateListLoader.getData(getContext(), LOADER_ID, countryID, competitionId, mFilterType, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_calendar_fragment, container, false);

        mContainerV = view.findViewById(R.id.component_calendar_fragment_container);
        mInnerContainerV = view.findViewById(R.id.component_calendar_fragment_inner_container);
        mCalendarGV = view.findViewById(R.id.component_calendar_grid_view);
        mPreviousMonthIV = view.findViewById(R.id.component_calendar_previous_month);
        mNextMonthIV = view.findViewById(R.id.component_calendar_next_month);
        mPreviousMonthContainerV = view.findViewById(R.id.component_calendar_previous_month_container);
        mNextMonthContainerV = view.findViewById(R.id.component_calendar_next_month_container);
        mCountryTV = view.findViewById(R.id.component_calendar_country);
        mMonthTV = view.findViewById(R.id.component_calendar_month);
        mMondayTV = view.findViewById(R.id.component_calendar_monday);
        mTuesdayTV = view.findViewById(R.id.component_calendar_tuesday);
        mWednesdayTV = view.findViewById(R.id.component_calendar_wednesday);
        mThursdayTV = view.findViewById(R.id.component_calendar_thursday);
        mFridayTV = view.findViewById(R.id.component_calendar_friday);
        mSaturdayTV = view.findViewById(R.id.component_calendar_saturday);
        mSundayTV = view.findViewById(R.id.component_calendar_sunday);
        mLegendEvent = view.findViewById(R.id.component_calendar_legend_event);
        mLegendFav = view.findViewById(R.id.component_calendar_legend_fav);

        //ANIMATION
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first, so the reveal runs only on the first layout
                // pass.
                v.removeOnLayoutChangeListener(this);

                // Without arguments there is no reveal. If arguments exist but lack cx or cy,
                // getInt gives 0 and the circle grows from that edge.
                if (getArguments() == null)
                    return;

                final int cx = getArguments().getInt("cx");
                final int cy = getArguments().getInt("cy");
                // The radius reaches the far corner from the origin. For a view laid out to right
                // 1080 and bottom 1920, hypot gives about 2202.
                final int finalRadius = (int) Math.hypot(right, bottom);

                // create the animator for this view (the start radius is zero)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                    anim.setInterpolator(new DecelerateInterpolator(2.0f));
                    anim.setDuration(500);
                    anim.start();
                }
            }
        });
        return view;
    }

    /**
     * Returns the animator without starting it, so the caller decides when to start it and can
     * attach listeners first. It shrinks from the radius that covers the whole view down to 0
     * around the given point, in 300 ms.
     */
    public Animator prepareUnrevealAnimator(float x, float y) {
        final View view = getView();
        int cx = (int) x;
        int cy = (int) y;
        int initialRadius = getEnclosingCircleRadius(view, cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(getView(), cx, cy, initialRadius, 0);
        anim.setInterpolator(new AccelerateInterpolator(2.0f));
        anim.setDuration(300);

        return anim;
    }

    /**
     * Adding left and top and then subtracting them again cancels out, so this measures the
     * distance from the point (x, y), in view coordinates, to each corner of a width-by-height
     * box. For a 100 by 200 view and the point (30, 50), the distances are 58, 86, 152 and 165, so
     * the method returns 165. A null view gives 0.
     */
    private int getEnclosingCircleRadius(View v, int x, int y){
        if (v == null) {
            return 0;
        }

        int globalX = x + v.getLeft();
        int globalY = y + v.getTop();

        int leftTopRadius = (int) Math.hypot(globalX - v.getLeft(), globalY - v.getTop());
        int rightTopRadius = (int) Math.hypot(v.getRight() - globalX, globalY - v.getTop());
        int leftBottomRadius = (int) Math.hypot(globalX - v.getLeft(), v.getBottom() - globalY);
        int rightBottomRadius = (int) Math.hypot(v.getRight() - globalX, v.getBottom() - globalY);

        List<Integer> radii = Arrays.asList(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius);

        return Collections.max(radii);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DateFormatSymbols dateFormatSymbols;
        if (getContext() != null) {
            mSimpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            dateFormatSymbols = new DateFormatSymbols(new Locale(Parameters.getLanguageCodeForDate(getContext())));
        } else {
            mSimpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("en"));
            dateFormatSymbols = new DateFormatSymbols(new Locale("en"));
        }
        // getShortWeekdays is indexed from 1 for Sunday to 7 for Saturday, and index 0 is empty.
        // Mapping indices 2 to 7 and then 1 puts Monday first in the header row.
        String[] weekdays = dateFormatSymbols.getShortWeekdays();

        //WEEKDAY INITIALISATION
        mMondayTV.setText(weekdays[2]);
        mTuesdayTV.setText(weekdays[3]);
        mWednesdayTV.setText(weekdays[4]);
        mThursdayTV.setText(weekdays[5]);
        mFridayTV.setText(weekdays[6]);
        mSaturdayTV.setText(weekdays[7]);
        mSundayTV.setText(weekdays[1]);

        //MONTH INITIALISATION
        setMonth(mSelectedDate);

        //CALENDAR ADAPTER
        mCalendarAdapter = new CalendarAdapter(mCalendar);
        mCalendarAdapter.setMonth(mMonth);
        mCalendarAdapter.setSelectedDate(mSelectedDate);
        mCalendarAdapter.setInfo(mInfo);
        mCalendarGV.setAdapter(mCalendarAdapter);
        mCalendarGV.setOnItemClickListener((parent, v, position, id) -> {

            // Every grid child is cast to CalendarCell, so the adapter must return CalendarCell
            // views.
            LocalDate date = ((CalendarCell) v).getDate();

            if (mCalendar != null && mCalendar.isDateValid(date)) {
                TrackerManager.track(getContext(), "results-others-day", ServiceConfig.sportId);

                // Only the calendar is told about the new date here; the fragment's own selection
                // changes through setSelectedDate.
                mCalendar.setSelectedDate(date);
            }
        });

        mPreviousMonthContainerV.setOnClickListener(v -> {
            // Going back is allowed when the last day of the previous month is valid. From any day
            // in March, this checks the last day of February.
            if (mCalendar != null && mCalendar.isDateValid(mMonth.minusMonths(1).dayOfMonth().withMaximumValue())) {
                setMonth(mMonth.minusMonths(1));
            }
        });

        mNextMonthContainerV.setOnClickListener(v -> {
            // Going forward is allowed when the first day of the next month is valid.
            if (mCalendar != null && mCalendar.isDateValid(mMonth.plusMonths(1).dayOfMonth().withMinimumValue())) {
                setMonth(mMonth.plusMonths(1));
            }
        });

        Country country = null;
        CompetitionDetail competitionDetail = null;

        if (mCalendar != null && mCalendar.getCountry() != null) {
            country = mCalendar.getCountry();
        }
        if (mCalendar != null && mCalendar.getCompetitionDetail() != null) {
            competitionDetail = mCalendar.getCompetitionDetail();
        }

        // The title has four branches. Outside tennis, the competition name and the detail name
        // are joined with " - ", for example "League - Round 1". In tennis, the detail name is
        // preferred and the competition name is the fallback. In favourite mode, the text is
        // wrapped as the all-favourites string followed by the name in brackets. With no
        // competition detail, the country name is used, and with no country either, a fixed string
        // is shown.
        if (mInfo == Calendar.INFO_FAV) {
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    // Starts empty, so a detail name with no season competition is shown alone,
                    // without a leading " - ".
                    String competition = "";
                    if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                        competition = competitionDetail.getSeason().getCompetition().getName();
                    }

                    if (competitionDetail.getName() != null) {
                        if (competition.length() > 0) {
                            competition += " - ";
                        }
                        competition += competitionDetail.getName();
                    }

                    competition = getString(R.string.CALENDAR_ALL_FAV) + " (" + competition + ")";
                    mCountryTV.setText(competition);
                }
                else {
                    if (country != null) {
                        String countryName = getString(R.string.CALENDAR_ALL_FAV) + " (" + country.getName() + ")";
                        mCountryTV.setText(countryName);
                    }
                    else {
                        mCountryTV.setText(getString(R.string.CALENDAR_ALL_FAV));
                    }
                }
            }
            else {
                if (competitionDetail != null) {
                    String competitionDetailName = "";
                    if (competitionDetail.getName() != null) {
                        competitionDetailName = competitionDetail.getName();
                    }
                    else {
                        if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                            competitionDetailName = competitionDetail.getSeason().getCompetition().getName();
                        }
                    }

                    competitionDetailName = getString(R.string.CALENDAR_ALL_FAV) + " (" + competitionDetailName + ")";
                    mCountryTV.setText(competitionDetailName);
                }
                else {
                    if (country != null) {
                        String countryName = getString(R.string.CALENDAR_ALL_FAV) + " (" + country.getName() + ")";
                        mCountryTV.setText(countryName);
                    }
                    else {
                        mCountryTV.setText(getString(R.string.CALENDAR_ALL_FAV));
                    }
                }
            }
        }
        else {
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    String competition = "";
                    if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                        competition = competitionDetail.getSeason().getCompetition().getName();
                    }

                    if (competitionDetail.getName() != null) {
                        if (competition.length() > 0) {
                            competition += " - ";
                        }
                        competition += competitionDetail.getName();
                    }

                    mCountryTV.setText(competition);
                }
                else if (country != null) {
                    mCountryTV.setText(country.getName());
                }
                else {
                    mCountryTV.setText(getString(R.string.CALENDAR_ALL_MATCHES));
                }
            }
            else {
                if (competitionDetail != null) {
                    String competitionDetailName = "";
                    if (competitionDetail.getName() != null) {
                        competitionDetailName = competitionDetail.getName();
                    }
                    else {
                        if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                            competitionDetailName = competitionDetail.getSeason().getCompetition().getName();
                        }
                    }

                    mCountryTV.setText(competitionDetailName);
                }
                else {
                    if (country != null) {
                        mCountryTV.setText(country.getName());
                    }
                    else {
                        mCountryTV.setText(getString(R.string.CALENDAR_ALL_MATCHES));
                    }
                }
            }

        }

        //LEGEND
        mLegendEvent.setVisibility((mInfo & Calendar.INFO_EVENT) != 0 ? View.VISIBLE : View.GONE);
        mLegendFav.setVisibility((mInfo & Calendar.INFO_FAV) != 0 ? View.VISIBLE : View.GONE);

        //CHANGE CALENDAR VISIBILITY
        mContainerV.setOnClickListener(v -> {
            if (mCalendar != null) {
                // Tapping the outer container asks the calendar to toggle its visibility.
                mCalendar.toggleCalendar();
            }
        });
        // Making the inner container clickable makes it take taps inside the calendar body, so
        // only taps outside it reach the outer container's toggle.
        mInnerContainerV.setClickable(true);

    }

    /**
     * mSimpleDateFormat must already be set, which onViewCreated does before its first call.
     * WordUtils.capitalize upper-cases the first letter of each word, because some locales give
     * lower-case month names.
     */
    private void setMonth(LocalDate month) {
        mMonth = month;
        mMonthTV.setText(WordUtils.capitalize(mSimpleDateFormat.format(month.toDate())));

        //UPDATE BUTTONS
        if (mCalendar != null && mCalendar.isDateValid(month.minusMonths(1).dayOfMonth().withMaximumValue())) {
            mPreviousMonthIV.setImageResource(R.drawable.arrow_left_black);
        }
        else {
            mPreviousMonthIV.setImageResource(R.drawable.arrow_left_grey);
        }

        if (mCalendar != null && mCalendar.isDateValid(month.plusMonths(1).dayOfMonth().withMinimumValue())) {
            mNextMonthIV.setImageResource(R.drawable.arrow_right_black);
        }
        else {
            mNextMonthIV.setImageResource(R.drawable.arrow_right_grey);
        }

        //UPDATE ADAPTER
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setMonth(month);
        }
    }

    /**
     * Kept in the field so that a date set before the view exists is given to the adapter when
     * onViewCreated builds it.
     */
    public void setSelectedDate(LocalDate date) {
        mSelectedDate = date;
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setSelectedDate(date);
        }
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
    }

    public void setInfo(int info) {
        mInfo = info;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    @Override
    public void onSuccess(int id, Map<LocalDate, EventDateListLoader.Container> dateMap) {
        // mCalendarAdapter is used without a null check, so this callback relies on the view
        // having been created.
        mCalendarAdapter.setDateMap(dateMap);

        if (mOnDataChangedListener != null) {
            // The listener is posted to the main looper, so it runs on the UI thread and after
            // this callback returns. It receives the grid and the same map that was given to the
            // adapter.
            new Handler(getContext().getMainLooper()).post(() -> mOnDataChangedListener.onDataChanged(mCalendarGV, dateMap));
        }
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return mOnDataChangedListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        mOnDataChangedListener = onDataChangedListener;
    }

    /**
     * Lets a host react when event dates arrive, for example by working with the grid's cells once
     * the new map has been applied.
     */
    public interface OnDataChangedListener {
        void onDataChanged(GridView gridView, Map<LocalDate, EventDateListLoader.Container> dateMap);
    }
}
