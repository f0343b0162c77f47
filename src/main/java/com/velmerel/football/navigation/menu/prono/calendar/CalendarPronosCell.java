/*
 * Draws one day of the month grid: the two-digit day number, a dot for days with events or a star
 * for days with favourites, and a background for the selected day or today. The adapter creates
 * and rebinds cells. Validity comes from the CalendarPronos passed to bind, so days outside its
 * range are greyed and lose their markers.
 */
package com.velmerel.football.Navigation.Menu.Prono.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.LocalDate;

public class CalendarPronosCell extends LinearLayout {

    private TextView mNumberTV;
    private View mPointV;
    private LocalDate mDate;
    private boolean mHasMatch = false;
    /**
     * Captured once at construction; bind compares against this date, not the current one.
     */
    private final LocalDate mToday = LocalDate.now();
    private View mContainerV;
    private View mStarV;
    private SimpleDateFormat mSimpleDateFormat;

    public CalendarPronosCell(Context context) {
        super(context);

        Tracker.log("CalendarPronosCell");
        

        // Every constructor inflates the cell layout before init, because init looks up the
        // children inflated here.
        inflate(context, R.layout.component_calendar_cell, this);

        init();
    }

    public CalendarPronosCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        Tracker.log("CalendarPronosCell");
        

        inflate(context, R.layout.component_calendar_cell, this);

        init();
    }

    public CalendarPronosCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Tracker.log("CalendarPronosCell");
        

        inflate(context, R.layout.component_calendar_cell, this);

        init();
    }

    public CalendarPronosCell(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        Tracker.log("CalendarPronosCell");
        

        inflate(context, R.layout.component_calendar_cell, this);

        init();
    }

    public void bind(CalendarPronos calendar, LocalDate date, boolean hasMatch, boolean selected, boolean hasFav) {
        mDate = date;
        mHasMatch = hasMatch;

        // A null date draws an empty padding cell.
        if (date == null) {
            mNumberTV.setVisibility(View.INVISIBLE);
            mPointV.setVisibility(View.INVISIBLE);
            mStarV.setVisibility(View.INVISIBLE);
            Compat.setBackgroundDrawable(mContainerV, null);
        } else {
            mNumberTV.setVisibility(View.VISIBLE);
            // Two-digit day in the app's date language, so the 5th shows as "05".
            mSimpleDateFormat = new SimpleDateFormat("dd", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            mNumberTV.setText(mSimpleDateFormat.format(date.toDate()));
            if (calendar.isDateValid(date)) {
                mNumberTV.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_valid));
                // A favourite star replaces the event dot; the dot shows only when there is no
                // star and hasMatch is true.
                if(hasFav) {
                    mStarV.setVisibility(View.VISIBLE);
                    mPointV.setVisibility(View.INVISIBLE);
                } else {
                    mStarV.setVisibility(View.INVISIBLE);
                    mPointV.setVisibility(mHasMatch? View.VISIBLE : View.INVISIBLE);
                }

            } else {
                // Out-of-range days keep their number but show neither marker.
                mNumberTV.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_invalid));
                mStarV.setVisibility(View.INVISIBLE);
                mPointV.setVisibility(View.INVISIBLE);
            }

            // Selection takes precedence over today's background and turns the number white, even
            // on an out-of-range day.
            if (selected) {
                Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_cell_background_selected);
                mNumberTV.setTextColor(Color.WHITE);
            } else if (mToday.equals(date)) {
                Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_bg_today);
            } else {
                Compat.setBackgroundDrawable(mContainerV, null);
            }
        }
    }

    public LocalDate getDate() {
        return mDate;
    }

    /**
     * Returns the hasMatch flag from the last bind, even when the dot was hidden.
     */
    public boolean isHasMatch() {
        return mHasMatch;
    }

    private void init() {
        mNumberTV = findViewById(R.id.component_calendar_cell_number);
        mPointV = findViewById(R.id.component_calendar_cell_point);
        mContainerV = findViewById(R.id.component_calendar_cell_container);
        mStarV = findViewById(R.id.component_calendar_cell_star);
    }
}
