/*
 * Draws one day of a month grid: every constructor inflates the cell layout into this view and
 * then looks up its child views, and bind() sets them from a date and flags. The flags decide the
 * day number's colour, a star or a dot marker, and the background. A null date gives an empty
 * cell. The date and match flag stored by bind() are read back through the getters; the fragment's
 * grid click handler reads getDate() from the tapped cell.
 */
package com.velmerel.football.Navigation.Menu.Result.Calendar;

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

public class CalendarCell extends LinearLayout {

    private TextView mNumberTV;
    private View mPointV;
    private View mContainerV;
    private View mStarV;

    private LocalDate mDate;
    private boolean mHasMatch = false;
    /**
     * Fixed when the cell is built, so a cell that lives past midnight still highlights the day it
     * was created on.
     */
    private final LocalDate mToday = LocalDate.now();

    private SimpleDateFormat mSimpleDateFormat;

    public CalendarCell(Context context) {
        super(context);

        Tracker.log("CalendarCell");

        // Inflating must come before init(), whose findViewById calls only find children once the
        // layout is attached to this view.
        inflate(context, R.layout.component_calendar_cell, this);
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        Tracker.log("CalendarCell");

        inflate(context, R.layout.component_calendar_cell, this);
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Tracker.log("CalendarCell");

        inflate(context, R.layout.component_calendar_cell, this);
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        Tracker.log("CalendarCell");

        inflate(context, R.layout.component_calendar_cell, this);
        init();
    }

    /**
     * The order of steps matters: the valid or invalid colour is set first, and a selected cell
     * then overrides it with white. For a selected valid favourite date, the text is white, the
     * selected background is shown and the star stays visible.
     */
    public void bind(Calendar calendar, LocalDate date, boolean hasMatch, boolean selected, boolean isFavourite) {
        mDate = date;
        mHasMatch = hasMatch;

        if (date == null) {
            // INVISIBLE rather than GONE keeps the empty cell's size, so the grid columns stay
            // aligned.
            mNumberTV.setVisibility(View.INVISIBLE);
            mPointV.setVisibility(View.INVISIBLE);
            mStarV.setVisibility(View.INVISIBLE);
            Compat.setBackgroundDrawable(mContainerV, null);
        }
        else {
            //DISPLAY NUMBER DAY
            mSimpleDateFormat = new SimpleDateFormat("dd", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            mNumberTV.setVisibility(View.VISIBLE);
            mNumberTV.setText(mSimpleDateFormat.format(date.toDate()));

            //DISPLAY POINT TO HAS MATCH
            if (calendar.isDateValid(date)) {
                mNumberTV.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_valid));

                // The star takes priority over the match dot, so a favourite day hides the dot
                // even when hasMatch is true.
                if (isFavourite) {
                    mStarV.setVisibility(View.VISIBLE);
                    mPointV.setVisibility(View.INVISIBLE);
                }
                else {
                    mStarV.setVisibility(View.INVISIBLE);
                    mPointV.setVisibility(mHasMatch ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                mNumberTV.setTextColor(ContextCompat.getColor(getContext(), R.color.component_calendar_day_invalid));
                mStarV.setVisibility(View.INVISIBLE);
                mPointV.setVisibility(View.INVISIBLE);
            }

            //BACKGROUND SELECTION
            if (selected) {
                Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_cell_background_selected);
                // This must follow the validity colour above, otherwise the text colour would
                // overwrite the white.
                mNumberTV.setTextColor(Color.WHITE);
            }
            else if (mToday.equals(date)) {
                Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_bg_today);
            }
            else {
                Compat.setBackgroundDrawable(mContainerV, null);
            }
        }
    }

    public LocalDate getDate() {
        return mDate;
    }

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
