/*
 * Shows a strip of five consecutive day tiles, an "all" button and a label for any other date, and
 * an icon that opens or closes a full month calendar fragment. Every tap goes through
 * setSelectedDate, which checks the date against the configured range, restyles the strip,
 * notifies the OnDaySelectedListener, passes the date to an open CalendarPronosFragment and pops
 * the "calendar" back stack entry to close it. Both the strip layout and the valid range depend on
 * mType and mDays, which are read from XML attributes before init runs. setFragmentManager must be
 * called before the calendar is toggled, closed or asked to close popups, because those paths use
 * the manager without a null check.
 */
package com.velmerel.football.Navigation.Menu.Prono.Calendar;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.MainActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.OnClosePopupsListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;

public class CalendarPronos extends LinearLayout implements View.OnClickListener, OnClosePopupsListener {

    /**
     * Only TYPE_FUTURE is tested in this class: it starts the strip today and accepts only today
     * onward, while any other mType, including the default 0, starts the strip three days back and
     * also accepts past dates.
     */
    private static final int TYPE_FUTURE = 2;
    protected static final int TYPE_PAST = 1;

    /**
     * Bit flags combined in mInfo: the adapter tests INFO_EVENT to mark days that have events and
     * INFO_FAV to mark days that have favourites, and the default value 3 enables both.
     */
    static final int INFO_EVENT = 1;
    static final int INFO_FAV = 2;


    /**
     * Tag under which the full calendar fragment is added and later looked up to decide whether it
     * is open.
     */
    public static final String FRAGMENT_TAG = "CalendarFragment";
    /**
     * Back stack entry name; popping it inclusively removes the calendar fragment added by
     * toggleCalendar.
     */
    private static final String BACKSTACK_KEY = "calendar";
    private final TextView mAll;
    private final ViewGroup mDay1;
    private final ViewGroup mDay2;
    private final ViewGroup mDay3;
    private final ViewGroup mDay4;
    private final ViewGroup mDay5;
    private final ViewGroup mIconContainer;
    private final TextView mOtherDayName;
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;

    /**
     * Currently selected day; null means the "all" button is selected.
     */
    private LocalDate mSelectedDate;
    private FragmentManager mFragmentManager;
    private int mContainerViewId;
    private int mType = 0;
    /**
     * Length of the selectable range in days; see isDateValid.
     */
    private int mDays = 60;
    private int mFilterType = 1;
    private int mInfo = INFO_EVENT | INFO_FAV;
    private Date mDate = new Date();
    private final SimpleDateFormat mSimpleDateFormatOtherDay;
    private OnDaySelectedListener mOnDaySelectedListener;

    public CalendarPronos(Context context, AttributeSet attrs) {
        super(context, attrs);

        Tracker.log("CalendarPronos");
        

        inflate(context, R.layout.component_calendar_pronos, this);
        mAll = findViewById(R.id.component_all);
        mDay1 = findViewById(R.id.component_calendar_day_1);
        mDay2 = findViewById(R.id.component_calendar_day_2);
        mDay3 = findViewById(R.id.component_calendar_day_3);
        mDay4 = findViewById(R.id.component_calendar_day_4);
        mDay5 = findViewById(R.id.component_calendar_day_5);
        mIconContainer = findViewById(R.id.component_calendar_icon_container);
        mOtherDayName = findViewById(R.id.component_calendar_other_day_name);
        // Formats dates outside the strip as day/month, so 15 March shows as "15/03" in
        // mOtherDayName.
        mSimpleDateFormatOtherDay = new SimpleDateFormat("dd/MM", new Locale(Parameters.getLanguageCodeForDate(context)));


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Calendar);

        // Styleable indices: 0 = days count, 1 = filter, 2 = type, 3 = info
        try {
            mType = a.getInt(2, 0);
            mDays = a.getInt(0, 60);
            mFilterType = a.getInt(1, 1);
            mInfo = a.getInt(3, INFO_EVENT | INFO_FAV);
        } finally {
            a.recycle();
        }

        // Runs last so the strip is built with the attribute values. The initial selection of
        // today happens while no fragment manager or listener is set, so at this point it only
        // restyles the strip.
        init();
    }

    /**
     * Must be called before toggleCalendar, closeCalendarWithAnimation or onClosePopups;
     * containerViewId is the view that the calendar fragment replaces into.
     */
    public void setFragmentManager(FragmentManager fragmentManager, int containerViewId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerViewId = containerViewId;
    }

    public OnDaySelectedListener getOnDaySelectedListener() {
        return mOnDaySelectedListener;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.mOnDaySelectedListener = onDaySelectedListener;
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * Rebuilds the strip and reselects today; init also registers this view with MainActivity
     * again.
     */
    public void setDate(Date date) {
        this.mDate = date;
        init();
    }

    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }

    public void setSelectedDate(LocalDate currentDate) {
        // Dates that fail isDateValid are ignored with no change at all; null selects "all".
        if (!isDateValid(currentDate)) {
            return;
        }

        // Choosing the day that is already selected changes nothing; it only closes the full
        // calendar if that is open.
        if(currentDate != null && currentDate.equals(mSelectedDate)) {
            if(mFragmentManager != null) {
                mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            return;
        }

        // Clears every highlight before the new one is applied, so at most one tile or the "all"
        // button stays marked.
        reset();

        this.mSelectedDate = currentDate;


        // The listener is told before the strip is restyled, and it is also called with null.
        if (mOnDaySelectedListener != null) {
            mOnDaySelectedListener.onDaySelected(this.mSelectedDate);
        }

        boolean selected = false;

        if (this.mSelectedDate == null) {
            mAll.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_bt_all_selected));
            // Tablets (is_phone false) give the selected "all" button a dark primary background;
            // phones only change its text colour.
            if (!getResources().getBoolean(R.bool.is_phone)) {
                Compat.setBackgroundDrawable(mAll, R.drawable.button_background_primary_dark);
            } else {
                Compat.setBackgroundDrawable(mAll, null);
            }
            selected = true;
        }

        // Tiles are matched by the LocalDate tag set in init, so no tile matches a date outside
        // the five days shown.
        if (mSelectedDate!= null && this.mSelectedDate.equals(mDay1.getTag())) {
            selectFriezeView(mDay1);
            selected = true;
        }
        if (mSelectedDate != null && this.mSelectedDate.equals(mDay2.getTag())) {
            selectFriezeView(mDay2);
            selected = true;
        }
        if (mSelectedDate != null && this.mSelectedDate.equals(mDay3.getTag())) {
            selectFriezeView(mDay3);
            selected = true;
        }
        if (mSelectedDate != null && this.mSelectedDate.equals(mDay4.getTag())) {
            selectFriezeView(mDay4);
            selected = true;
        }
        if (mSelectedDate != null && this.mSelectedDate.equals(mDay5.getTag())) {
            selectFriezeView(mDay5);
            selected = true;
        }

        // A valid date that is not in the strip, such as one picked in the full calendar, is shown
        // as text instead.
        if ( !selected && mSelectedDate != null) {
            mOtherDayName.setVisibility(VISIBLE);
            mOtherDayName.setText(mSimpleDateFormatOtherDay.format(mSelectedDate.toDate()));
        }

        try {
            // An open full calendar gets the new date before its back stack entry is popped; in
            // both branches the calendar closes whenever a fragment manager is set.
            if (mFragmentManager != null && mSelectedDate != null) {
                CalendarPronosFragment fragment = (CalendarPronosFragment) mFragmentManager.findFragmentByTag(CalendarPronos.FRAGMENT_TAG);
                if (fragment != null)
                    fragment.setSelectedDate(mSelectedDate);

                mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (mFragmentManager != null) {
                mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (IllegalStateException e) {
            // popBackStack can throw IllegalStateException once the host's state has been saved;
            // the error is logged and the new selection stays in place.
            Log.e("ZALVOTIX", "", e);
        }


    }

    /**
     * Marks a tile as selected with background level 3 and the selected text colours; reset undoes
     * this.
     */
    private void selectFriezeView(View view) {
        view.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(3);

        ((TextView) view.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_selected));
        ((TextView) view.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_selected));
    }

    private void reset() {
        mAll.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_bt_all_unselected));
        Compat.setBackgroundDrawable(mAll, null);

        // Level 2 marks today's tile and level 1 every other tile; LocalDate.now() is read again
        // on each reset.
        mDay1.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(LocalDate.now().equals(mDay1.getTag()) ? 2 : 1);
        mDay2.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(LocalDate.now().equals(mDay2.getTag()) ? 2 : 1);
        mDay3.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(LocalDate.now().equals(mDay3.getTag()) ? 2 : 1);
        mDay4.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(LocalDate.now().equals(mDay4.getTag()) ? 2 : 1);
        mDay5.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(LocalDate.now().equals(mDay5.getTag()) ? 2 : 1);

        ((TextView) mDay1.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_unselected));

        ((TextView) mDay2.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_unselected));

        ((TextView) mDay3.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_unselected));

        ((TextView) mDay4.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_unselected));

        ((TextView) mDay5.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_name_unselected));

        // INVISIBLE rather than GONE keeps the label's space, so the strip does not shift.
        mOtherDayName.setVisibility(INVISIBLE);
    }

    /**
     * Shared by the "all" button, whose tag is null so it selects all, and by the five tiles,
     * whose tag is their LocalDate.
     */
    @Override
    public void onClick(View v) {
        setSelectedDate((LocalDate) v.getTag());
    }


    private void init() {
        // "E" gives the short weekday name and "d" the unpadded day number, both in the app's date
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E", new Locale(Parameters.getLanguageCodeForDate(getContext())));
        SimpleDateFormat simpleDateFormatNumber = new SimpleDateFormat("d", new Locale(Parameters.getLanguageCodeForDate(getContext())));
        LocalDate localDate;
        // With TYPE_FUTURE today is the first tile; otherwise the strip starts three days earlier
        // and today is the fourth tile, so on a Thursday the tiles run Monday to Friday.
        if (mType == TYPE_FUTURE) {
            localDate = LocalDate.now();
        } else {
            localDate = LocalDate.now().minusDays(3);
        }

        mAll.setTag(null);
        mAll.setOnClickListener(this);

        ((TextView) mDay1.findViewById(R.id.component_calendar_day_name)).setText(simpleDateFormat.format(localDate.toDate()));
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_number)).setText(simpleDateFormatNumber.format(localDate.toDate()));
        mDay1.setTag(localDate);
        mDay1.setOnClickListener(this);

        localDate = localDate.plusDays(1);
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_name)).setText(simpleDateFormat.format(localDate.toDate()));
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_number)).setText(simpleDateFormatNumber.format(localDate.toDate()));
        mDay2.setTag(localDate);
        mDay2.setOnClickListener(this);

        localDate = localDate.plusDays(1);
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_name)).setText(simpleDateFormat.format(localDate.toDate()));
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_number)).setText(simpleDateFormatNumber.format(localDate.toDate()));
        mDay3.setTag(localDate);
        mDay3.setOnClickListener(this);

        localDate = localDate.plusDays(1);
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_name)).setText(simpleDateFormat.format(localDate.toDate()));
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_number)).setText(simpleDateFormatNumber.format(localDate.toDate()));
        mDay4.setTag(localDate);
        mDay4.setOnClickListener(this);

        localDate = localDate.plusDays(1);
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_name)).setText(simpleDateFormat.format(localDate.toDate()));
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_number)).setText(simpleDateFormatNumber.format(localDate.toDate()));
        mDay5.setTag(localDate);
        mDay5.setOnClickListener(this);


        mIconContainer.setOnClickListener(new OnIconClickListener());

        // Selects today by default; today passes isDateValid for every type as long as mDays is at
        // least 1. The registration that follows casts the context, so this view must be inflated
        // in a MainActivity.
        setSelectedDate(LocalDate.now());

        ((MainActivity) getContext()).addOnClosePopupsListener(this);
    }

    /**
     * Null, the "all" choice, is always valid. With TYPE_FUTURE the range runs from today to today
     * plus mDays minus 1; otherwise it runs from today minus mDays to today plus mDays minus 1,
     * both inclusive. With the default of 60, a non-future calendar accepts 60 days back and 59
     * days ahead.
     */
    public boolean isDateValid(LocalDate localDate) {
        if(localDate == null) {
            return true;
        }

        if (mType == TYPE_FUTURE) {
            if (localDate.isBefore(LocalDate.now()) || localDate.isAfter(LocalDate.now().plusDays(mDays - 1))) {
                return false;
            }
        } else {
            if (localDate.isBefore(LocalDate.now().minusDays(mDays)) || localDate.isAfter(LocalDate.now().plusDays(mDays - 1))) {
                return false;
            }
        }
        return true;
    }

    public Country getCountry() {
        return mCountry;
    }

    public void setCountry(Country country) {
        this.mCountry = country;
    }

    public CompetitionDetail getCompetitionDetail() {
        return mCompetitionDetail;
    }

    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        this.mCompetitionDetail = competitionDetail;
    }

    class OnIconClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
           toggleCalendar();
        }
    }

    /**
     * Opens the calendar without a data-changed listener.
     */
    public void toggleCalendar() {
        toggleCalendar(null);
    }

    private void toggleCalendar(CalendarPronosFragment.OnDataChangedListener listener) {
        // An existing fragment under FRAGMENT_TAG means the calendar is open, so it is closed with
        // animation; otherwise a new fragment is set up with the current selection, filter type
        // and info flags.
        if (mFragmentManager.findFragmentByTag(CalendarPronos.FRAGMENT_TAG) != null) {
            closeCalendarWithAnimation();
        } else {
            int[] l = new int[2];
            mIconContainer.getLocationOnScreen(l);

            Bundle b = new Bundle();
            // cx is the icon's horizontal screen position and cy is fixed at 0, the same
            // coordinates that closeCalendarWithAnimation passes to the unreveal animation.
            b.putInt("cx", l[0]);
            b.putInt("cy", 0);
            CalendarPronosFragment calendarPronosFragment = new CalendarPronosFragment();
            calendarPronosFragment.setArguments(b);
            calendarPronosFragment.setCalendar(this);
            calendarPronosFragment.setSelectedDate(mSelectedDate);
            calendarPronosFragment.setFilterType(mFilterType);
            calendarPronosFragment.setInfo(mInfo);
            calendarPronosFragment.setOnDataChangedListener(listener);

            // Added to the back stack under BACKSTACK_KEY so the popBackStack calls in this class
            // remove it.
            mFragmentManager.beginTransaction().addToBackStack(BACKSTACK_KEY).replace(mContainerViewId, calendarPronosFragment, FRAGMENT_TAG).commit();
        }
    }

    public void closeCalendarWithAnimation() {

        // The instanceof check also covers the case where no fragment is open, and then nothing
        // happens.
        if (mFragmentManager.findFragmentByTag(CalendarPronos.FRAGMENT_TAG) instanceof CalendarPronosFragment) {
            final CalendarPronosFragment fragment = (CalendarPronosFragment) mFragmentManager.findFragmentByTag(CalendarPronos.FRAGMENT_TAG);

            int[] l = new int[2];
            mIconContainer.getLocationOnScreen(l);

            // From API 21 the fragment's unreveal animation runs first and the entry is popped
            // when it ends; older versions remove the fragment at once without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator unrevealAnimator = fragment.prepareUnrevealAnimator(l[0], 0.0F);
                unrevealAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // executePendingTransactions applies the pop immediately; any failure
                            // is reported to Crashlytics and logged instead of escaping the
                            // animation callback.
                            mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            mFragmentManager.executePendingTransactions();
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e("ZALVOTIX", "", e);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                unrevealAnimator.start();
            } else {
                mFragmentManager.beginTransaction().remove(fragment).commit();
                mFragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    public void onClosePopups() {
        if(mFragmentManager.findFragmentByTag(CalendarPronos.FRAGMENT_TAG) != null) {
            mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
    }

    /**
     * Receives the new selection, or null when "all" is chosen; it is only called when the date is
     * valid and differs from the current one.
     */
    public interface OnDaySelectedListener {
        void onDaySelected(LocalDate date);
    }
}
