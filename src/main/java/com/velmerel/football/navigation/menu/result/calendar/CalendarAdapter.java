/*
 * Lays out one month as a grid of cells: first some blank cells to line day 1 up with its weekday,
 * then one cell per day of the month. calculate() derives the blank count and the day count from
 * mMonth. getView turns a position into a date and binds it together with flags taken from the
 * event map and the info bits. Setting the month, the selected date or the date map makes the grid
 * redraw.
 */
package com.velmerel.football.Navigation.Menu.Result.Calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.loaders.EventDateListLoader;

import java.util.Map;

import org.joda.time.LocalDate;

class CalendarAdapter extends BaseAdapter {
    private final Calendar mCalendar;
    private LocalDate mSelectedDate;
    private LocalDate mMonth;
    /**
     * Number of blank cells before day 1.
     */
    private int mDay1;
    private int mNbDayInMonth;
    private Map<LocalDate, EventDateListLoader.Container> mDateMap;
    private int mInfo;
    
    
    /**
     * Starts on the current month with today selected.
     */
    public CalendarAdapter(Calendar calendar) {
        Tracker.log("CalendarAdapter");
        mSelectedDate = LocalDate.now();
        mMonth = LocalDate.now();
        mDay1 = 0;
        mNbDayInMonth = 0;
        
        this.mCalendar = calendar;
        
        calculate();
    }
    
    @Override
    public int getCount() {
        // Blank cells plus days, with no blank cells after the last day; for example, a 31-day
        // month starting on a Wednesday has 2 + 31 = 33 cells.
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
        
        // A recycled cell is reused, so every bind below must set each value again.
        CalendarCell cell = (CalendarCell) convertView;
        
        if (cell == null) {
            cell = new CalendarCell(parent.getContext());
        }
        
        if (position < mDay1) {
            // A blank cell is bound with a null date and all flags false.
            cell.bind(mCalendar, null, false, false, false);
        }
        else {
            // position - mDay1 + 1 is the day of the month; with mDay1 = 2, position 2 is day 1
            // and position 10 is day 9.
            LocalDate date = mMonth.dayOfMonth().setCopy(position - mDay1 + 1);
            cell.bind(mCalendar, date
                    , (mInfo & Calendar.INFO_EVENT) != 0 && getNbEventsForDate(date) > 0
                    , (mInfo & Calendar.INFO_FAV) != 0 && date.equals(mSelectedDate)
                    , getNbFavForDate(date) > 0);
        }
        
        return cell;
    }
    
    private void calculate() {
        // Joda numbers weekdays from Monday = 1 to Sunday = 7, so the grid starts on Monday; a
        // month whose first day is a Wednesday (3) gets 2 blank cells.
        mDay1 = mMonth.dayOfMonth().withMinimumValue().getDayOfWeek() - 1;
        mNbDayInMonth = mMonth.dayOfMonth().withMaximumValue().getDayOfMonth();
        
        notifyDataSetChanged();
    }
    
    void setMonth(LocalDate month) {
        this.mMonth = month;
        calculate();
    }
    
    public LocalDate getMonth() {
        return mMonth;
    }
    
    void setSelectedDate(LocalDate selectedDate) {
        // Goes through calculate so that notifyDataSetChanged redraws the selection.
        this.mSelectedDate = selectedDate;
        calculate();
    }
    
    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }
    
    public void setInfo(int info) {
        // Does not notify; the new flags show at the next redraw.
        this.mInfo = info;
    }
    
    public void setDateMap(Map<LocalDate, EventDateListLoader.Container> dateMap) {
        mDateMap = dateMap;
        // Replacing the map redraws the grid with the new counts.
        notifyDataSetChanged();
    }
    
    private int getNbEventsForDate(LocalDate date) {
        // Returns 0 when there is no map or no entry for the date, which turns off the event flag.
        if (mDateMap != null){
            EventDateListLoader.Container container = mDateMap.get(date);
            if (container != null){
                return container.nbEvent;
            }
        }
        return 0;
    }
    
    private int getNbFavForDate(LocalDate date) {
        if (mDateMap != null){
            EventDateListLoader.Container container = mDateMap.get(date);
            if (container != null){
                return container.nbFav;
            }
        }
        return 0;
    }
}
