/*
 * Supplies the cells of a one-month grid: blank cells pad the start so day 1 falls under its
 * weekday, then one CalendarPronosCell follows per day. Each bind reads the event and favourite
 * counts for the day from the date map, filters them by the info flags, and compares the day with
 * the selected date.
 */
package com.velmerel.football.Navigation.Menu.Prono.Calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.loaders.EventDateListLoader;

import java.util.Map;

import org.joda.time.LocalDate;

class CalendarPronosAdapter extends BaseAdapter {

    private final CalendarPronos mCalendar;
    private LocalDate mSelectedDate = LocalDate.now();
    /**
     * Any date within the month to show; only its year and month are used.
     */
    private LocalDate mMonth = LocalDate.now();
    private int mDay1 = 0;
    private int mNbDayInMonth = 0;
    private int mInfo;
    private Map<LocalDate, EventDateListLoader.Container> mDateMap;

    public CalendarPronosAdapter(CalendarPronos calendar) {

        Tracker.log("CalendarPronosAdapter");
        

        mCalendar = calendar;

        calculate();

    }

    @Override
    public int getCount() {
        // Blank cells plus days: a 31-day month that starts on a Wednesday gives 2 + 31 = 33.
        return mDay1 + mNbDayInMonth;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarPronosCell cellView = (CalendarPronosCell) convertView;

        if (cellView == null) {
            cellView = new CalendarPronosCell(parent.getContext());
        }

        if (position < mDay1) {
            cellView.bind(mCalendar, null, false, false, false);
        } else {
            // setCopy keeps the month and year, so with two blank cells position 2 gives day 1.
            LocalDate day = mMonth.dayOfMonth().setCopy(position - mDay1 + 1);

            cellView.bind(mCalendar, day, (((mInfo & CalendarPronos.INFO_EVENT) != 0) && getNbEventsForDate(day) > 0), day.equals(mSelectedDate), (((mInfo & CalendarPronos.INFO_FAV) != 0) && getNbFavForDate(day) > 0));
        }

        return cellView;
    }

    // Leading empty cells before the first day of the month (weeks start on Monday)
    private void calculate() {
        // Joda numbers Monday 1 to Sunday 7, so a month starting on Wednesday (3) gets 2 blanks
        // and one starting on Monday gets none.
        mDay1 = mMonth.dayOfMonth().withMinimumValue().getDayOfWeek() - 1;
        mNbDayInMonth = mMonth.dayOfMonth().withMaximumValue().getDayOfMonth();

        notifyDataSetChanged();
    }

    void setMonth(LocalDate month) {
        mMonth = month;

        calculate();
    }

    public LocalDate getMonth() {
        return mMonth;
    }

    void setSelectedDate(LocalDate localDate) {
        mSelectedDate = localDate;

        calculate();
    }

    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }


    /**
     * Takes effect on the next getView; it does not refresh the grid by itself.
     */
    public void setInfo(int info) {
        mInfo = info;
    }

    public void setDateMap(Map<LocalDate, EventDateListLoader.Container> dateListMap) {
        mDateMap = dateListMap;

        notifyDataSetChanged();
    }

    /**
     * Returns 0 when no map is set or when the day has no entry.
     */
    private int getNbEventsForDate(LocalDate day) {
        if (mDateMap != null) {
            EventDateListLoader.Container container = mDateMap.get(day);
            if (container != null) {
                return container.nbEvent;
            }
        }
        return 0;
    }

    private int getNbFavForDate(LocalDate day) {
        if (mDateMap != null) {
            EventDateListLoader.Container container = mDateMap.get(day);
            if (container != null) {
                return container.nbFav;
            }
        }
        return 0;
    }
}
