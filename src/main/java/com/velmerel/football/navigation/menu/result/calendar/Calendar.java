/*
 * Shows a strip of seven consecutive day cells for picking a date, and can expand into a full
 * CalendarFragment placed in a host container. The constructor reads the layout attributes (strip
 * type, day range, filter type, info flags). init() then gives each cell a LocalDate tag, wires up
 * the clicks and selects today. Every selection goes through setSelectedDate, which checks the
 * range, restyles the strip, notifies the OnDaySelectedListener, updates the open fragment and
 * pops its back-stack entry. setFragmentManager must be called before the calendar is opened or
 * closed, and the context must be a MainActivity because init registers with it to be told when
 * popups close.
 */
package com.velmerel.football.Navigation.Menu.Result.Calendar;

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

public class Calendar extends LinearLayout implements View.OnClickListener, OnClosePopupsListener {
    /**
     * Any mType other than TYPE_FUTURE, including the default 0, starts the strip three days
     * before today and also allows past dates in isDateValid.
     */
    protected static final int TYPE_PAST = 1;
    /**
     * With this type the strip starts today, and only today through today + mDays - 1 can be
     * selected.
     */
    private static final int TYPE_FUTURE = 2;
    /**
     * Each of the seven cells carries its LocalDate as its view tag; init sets the tag, and
     * onClick, reset and setSelectedDate read it back.
     */
    private final ViewGroup mDay1;
    private final ViewGroup mDay2;
    private final ViewGroup mDay3;
    private final ViewGroup mDay4;
    private final ViewGroup mDay5;
    private final ViewGroup mDay6;
    private final ViewGroup mDay7;
    /**
     * Tapping this opens or closes the full calendar; its on-screen x position is the origin of
     * the open and close animations.
     */
    private final ViewGroup mIconContainer;
    /**
     * Shows the selected date as dd/MM when that date is not one of the seven cells; reset hides
     * it.
     */
    private final TextView mOtherDayName;
    private final SimpleDateFormat mSimpleDateFormatOtherDay;
    private OnDaySelectedListener mOnDaySelectedListener;
    private LocalDate mSelectedDate;
    private FragmentManager mFragmentManager;
    /**
     * Id of the container whose content the CalendarFragment replaces.
     */
    private int mContainerViewId;
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    private int mType = 0;
    /**
     * Size of the selectable range in days; with the default 60 and TYPE_FUTURE, today through
     * today + 59 can be selected.
     */
    private int mDays = 60;
    
    /**
     * Not used here, only passed on unchanged to each CalendarFragment that is created.
     */
    private int mFilterType = 1;
    /**
     * Bit flags made of INFO_EVENT and INFO_FAV; the default 0x3 turns both on.
     */
    private int mInfo = 0x3;
    
    /**
     * Only returned by getDate; init builds the strip from LocalDate.now(), not from this value.
     */
    private Date mDate = new Date();
    
    public final static String FRAGMENT_TAG = "CalendarFragment";
    /**
     * Name of the back-stack entry for the open calendar; popping it inclusively removes the
     * fragment in one step.
     */
    public final static String BACKSTACK_KEY = "calendar";
    
    public static final int INFO_FAV = 0x2; // 010
    static final int INFO_EVENT = 0x1; // 001
    
    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracker.log("Calendar");
        inflate(context, R.layout.component_calendar, this);
        
        mDay1 = (ViewGroup) findViewById(R.id.component_calendar_day_1);
        mDay2 = (ViewGroup) findViewById(R.id.component_calendar_day_2);
        mDay3 = (ViewGroup) findViewById(R.id.component_calendar_day_3);
        mDay4 = (ViewGroup) findViewById(R.id.component_calendar_day_4);
        mDay5 = (ViewGroup) findViewById(R.id.component_calendar_day_5);
        mDay6 = (ViewGroup) findViewById(R.id.component_calendar_day_6);
        mDay7 = (ViewGroup) findViewById(R.id.component_calendar_day_7);
        
        mIconContainer = (ViewGroup) findViewById(R.id.component_calendar_icon_container);
        mOtherDayName = (TextView) findViewById(R.id.component_calendar_other_day_name);
        
        // The dd/MM label uses the app's date language, not the device locale.
        mSimpleDateFormatOtherDay = new SimpleDateFormat("dd/MM", new Locale(Parameters.getLanguageCodeForDate(context)));
        
        // Attributes are read by their position in the Calendar styleable: 2 is type, 0 is days, 1
        // is filter type and 3 is info. The defaults match the field initialisers, so a missing
        // attribute changes nothing.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.Calendar);
        try {
            mType = attributeArray.getInt(2, 0);
            mDays = attributeArray.getInt(0, 60);
            mFilterType = attributeArray.getInt(1, 1);
            mInfo = attributeArray.getInt(3, 0x3);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            attributeArray.recycle();
        }
        
        // init must run last because it writes into the cell views and depends on mType.
        init();
    }
    
    /**
     * Must be called before toggleCalendar, closeCalendarWithAnimation or onClosePopups, which use
     * mFragmentManager without a null check.
     */
    public void setFragmentManager(FragmentManager fragmentManager, int containerViewId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerViewId = containerViewId;
    }
    
    public OnDaySelectedListener getOnDaySelectedListener() {
        return mOnDaySelectedListener;
    }
    
    public interface OnDaySelectedListener {
        void onDaySelected(LocalDate selectedDate);
    }
    
    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.mOnDaySelectedListener = onDaySelectedListener;
    }
    
    public Date getDate() {
        return mDate;
    }
    
    public void setDate(Date date) {
        this.mDate = date;
        // Rebuilds the strip and selects today again.
        init();
    }
    
    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }
    
    /**
     * Null dates, and dates outside the range that isDateValid allows, are ignored without any
     * callback.
     */
    public void setSelectedDate(LocalDate selectedDate) {
        if (!isDateValid(selectedDate)) {
            return ;
        }
        
        // Selecting the date that is already selected only closes an open calendar; the listener
        // is not called and the strip is not restyled.
        if (selectedDate.equals(mSelectedDate)) {
            try {
            	if (mFragmentManager != null){
            		mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            	}
            } catch (IllegalStateException e){
            	Log.e("ZALVOTIX", "", e);
            } 
            return ;
        }
        
        // Every cell is cleared before the new one is marked, so only the newly matched cell stays
        // highlighted.
        reset();
        
        this.mSelectedDate = selectedDate;
        
        // The listener is called before the strip and the fragment are updated.
        if (mOnDaySelectedListener != null) {
            mOnDaySelectedListener.onDaySelected(mSelectedDate);
        }
        
        // Set to true when the date matches a cell tag; since the tags are seven different
        // consecutive days, at most one cell can match.
        boolean isVisibleOtherDay = false;
        
        if (mSelectedDate.equals(mDay1.getTag())) {
            selectFriezeView(mDay1);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay2.getTag())) {
            selectFriezeView(mDay2);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay3.getTag())) {
            selectFriezeView(mDay3);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay4.getTag())) {
            selectFriezeView(mDay4);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay5.getTag())) {
            selectFriezeView(mDay5);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay6.getTag())) {
            selectFriezeView(mDay6);
            isVisibleOtherDay = true;
        }
        if (mSelectedDate.equals(mDay7.getTag())) {
            selectFriezeView(mDay7);
            isVisibleOtherDay = true;
        }
        
        if (!isVisibleOtherDay) {
            mOtherDayName.setVisibility(VISIBLE);
            mOtherDayName.setText(mSimpleDateFormatOtherDay.format(mSelectedDate.toDate()));
        }
        
        // Brings an open fragment in line with the new date and then closes it. An
        // IllegalStateException from popping after the activity has saved its state is logged and
        // ignored.
        if (mFragmentManager != null) {
            CalendarFragment calendarFragment = (CalendarFragment) mFragmentManager
                    .findFragmentByTag(FRAGMENT_TAG);
            
            if (calendarFragment != null) {
                calendarFragment.setSelectedDate(mSelectedDate);
            }
            
            try {
            	mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e){
            	Log.e("ZALVOTIX", "", e);
            } 
        }
    }
    
    /**
     * Background level 3 marks the selected cell; reset uses level 2 for today's cell and level 1
     * for the others.
     */
    private void selectFriezeView(View view) {
        view.findViewById(R.id.component_calendar_day_number).getBackground().setLevel(3);
        ((TextView) view.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_selected));
        ((TextView) view.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_selected));
    }
    
    /**
     * Returns all seven cells to their unselected colours, checks LocalDate.now() each time to
     * find today's cell, and hides the other-day label.
     */
    private void reset() {
        mDay1.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay1.getTag()) ? 2 : 1);
        mDay2.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay2.getTag()) ? 2 : 1);
        mDay3.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay3.getTag()) ? 2 : 1);
        mDay4.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay4.getTag()) ? 2 : 1);
        mDay5.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay5.getTag()) ? 2 : 1);
        mDay6.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay6.getTag()) ? 2 : 1);
        mDay7.findViewById(R.id.component_calendar_day_number).getBackground()
        .setLevel(LocalDate.now().equals(mDay7.getTag()) ? 2 : 1);
        
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay6.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay6.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        ((TextView) mDay7.findViewById(R.id.component_calendar_day_number)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_number_unselected));
        ((TextView) mDay7.findViewById(R.id.component_calendar_day_name)).setTextColor(ContextCompat
                .getColor(getContext(), R.color.component_calendar_day_name_unselected));
        
        mOtherDayName.setVisibility(INVISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        // Only the day cells use this listener, and init gave each of them a LocalDate tag; the
        // icon container has its own listener.
        setSelectedDate((LocalDate) v.getTag());
    }
    
    /**
     * Fills the seven cells with consecutive dates, each showing its weekday name and day number,
     * tags them, wires their clicks, and then selects today.
     */
    private void init() {
    	// "E" gives the short weekday name and "d" the day of the month without a leading zero,
    	// both in the app's date language.
    	final SimpleDateFormat dayNameSimpleDateFormat = new SimpleDateFormat("E", new Locale(Parameters.getLanguageCodeForDate(getContext())));
    	final SimpleDateFormat dayNumberSimpleDateFormat = new SimpleDateFormat("d", new Locale(Parameters.getLanguageCodeForDate(getContext())));
        // TYPE_FUTURE covers today to today + 6; any other type covers today - 3 to today + 3,
        // which puts today in the fourth cell.
        LocalDate date = null;
        
        // day 1
        if (mType == TYPE_FUTURE){
        	date = LocalDate.now();
        }
        else
        	date = LocalDate.now().minusDays(3);
        
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay1.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        // This tag is the date that a click on this cell passes to setSelectedDate.
        mDay1.setTag(date);
        mDay1.setOnClickListener(this);
        
        // day 2
        date = date.plusDays(1);
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay2.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay2.setTag(date);
        mDay2.setOnClickListener(this);
        
        // day 3
        date = date.plusDays(1);
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay3.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay3.setTag(date);
        mDay3.setOnClickListener(this);
        
        // day 4
        date = date.plusDays(1);
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay4.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay4.setTag(date);
        mDay4.setOnClickListener(this);
        
        // day 5
        date = date.plusDays(1);
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay5.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay5.setTag(date);
        mDay5.setOnClickListener(this);
        
        // day 6
        date = date.plusDays(1);
        ((TextView) mDay6.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay6.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay6.setTag(date);
        mDay6.setOnClickListener(this);
        
        // day 7
        date = date.plusDays(1);
        ((TextView) mDay7.findViewById(R.id.component_calendar_day_name)).setText(dayNameSimpleDateFormat
                .format(date.toDate()));
        ((TextView) mDay7.findViewById(R.id.component_calendar_day_number)).setText(dayNumberSimpleDateFormat
                .format(date.toDate()));
        mDay7.setTag(date);
        mDay7.setOnClickListener(this);
        
        // The icon does not toggle the calendar until setFragmentManager has been called.
        mIconContainer.setOnClickListener(new OnIconClickListener());
        
        // Today is selected only after all tags are set, so setSelectedDate can find and highlight
        // its cell. On the first run mSelectedDate is null, so the full selection path runs.
        setSelectedDate(LocalDate.now());
        
        ((MainActivity)getContext()).addOnClosePopupsListener(this);
    }
    
    /**
     * Separate from this class's own onClick, which treats the view tag as a date.
     */
    class OnIconClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            toggleCalendar();
        }
    }
    
    /**
     * Returns false for null. The range is inclusive at both ends and is measured from today each
     * time the method is called.
     */
    public boolean isDateValid(LocalDate date) {
        if (date == null){
        	return false;
        }
    		
        boolean bret = false;
		if (mType == TYPE_FUTURE)
        {
        	// For example, mDays 60 allows today through today + 59, which is 60 days.
        	bret = !date.isBefore(LocalDate.now()) 
                && !date.isAfter(LocalDate.now().plusDays(mDays-1));
        	
        }
        else
        {
        	// The same forward range plus mDays days back; with 60 that is today - 60 through
        	// today + 59, which is 120 days.
        	bret = !date.isBefore(LocalDate.now().minusDays(mDays))
        			&& !date.isAfter(LocalDate.now().plusDays(mDays-1));
        	
        }
        return bret;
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
    
    public void toggleCalendar() {
        // Opens the calendar with no data-change listener.
        toggleCalendar(null);
    }
    
    /**
     * 
     * @param onDataChangedListener the listener which should be added to the CalendarFragment
     */
    public void toggleCalendar(CalendarFragment.OnDataChangedListener onDataChangedListener) {
    	// Only IllegalStateException is caught and logged, for example from committing after the
    	// activity has saved its state.
    	try{
    		 // A fragment found under FRAGMENT_TAG means the calendar is open, so this call closes
    		 // it.
    		 if (mFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
                 closeCalendarWithAnimation();
             }
             else {
                 // The animation origin is the icon's x position on screen with y fixed at 0,
                 // passed to the fragment as the "cx" and "cy" arguments.
                 int[] locationInWindowXY = new int[2];
                 mIconContainer.getLocationOnScreen(locationInWindowXY);
                 
                 Bundle args = new Bundle();
                 args.putInt("cx", locationInWindowXY[0]);
                 args.putInt("cy", 0);
                 
                 CalendarFragment calendarFragment = new CalendarFragment();
                 calendarFragment.setArguments(args);
                 calendarFragment.setCalendar(this);
                 calendarFragment.setSelectedDate(mSelectedDate);
                 calendarFragment.setFilterType(mFilterType);
                 calendarFragment.setInfo(mInfo);
                 calendarFragment.setOnDataChangedListener(onDataChangedListener);
                 // Replacing under FRAGMENT_TAG inside a BACKSTACK_KEY entry lets the back button
                 // and this class's pops remove the calendar in one step.
                 mFragmentManager.beginTransaction().addToBackStack(BACKSTACK_KEY).replace(mContainerViewId, calendarFragment, FRAGMENT_TAG).commit();
             }
    	} catch(IllegalStateException e){
    		Log.e("ZALVOTIX", "", e);
    	} 
       
    }
    
    public void closeCalendarWithAnimation() {
        // instanceof is also false when no fragment is found, so the call does nothing if the
        // calendar is not shown.
        if (mFragmentManager.findFragmentByTag(FRAGMENT_TAG) instanceof CalendarFragment) {
            final CalendarFragment calendarFragment = (CalendarFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG);
            
            int[] locationInWindowXY = new int[2];
            mIconContainer.getLocationOnScreen(locationInWindowXY);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Closes toward the same point the calendar opened from: the icon's x position and
                // y 0.
                Animator anim = calendarFragment.prepareUnrevealAnimator(locationInWindowXY[0], 0.0F);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                        	// The pop waits until the animation ends so the fragment stays visible
                        	// while it closes; executePendingTransactions then applies the pop at
                        	// once.
                        	mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            mFragmentManager.executePendingTransactions();
                        } catch (Exception e) {
                        	// A failure here is reported to Crashlytics and logged, not thrown out
                        	// of the animator callback.
                        	FirebaseCrashlytics.getInstance().recordException(e);
                        	Log.e("ZALVOTIX", "", e);
						}
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        
                    }
                });
                anim.start();
            }
            else {
                // Below Lollipop the back-stack entry is popped directly, with no animation.
                mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mFragmentManager.executePendingTransactions();
            }
        }
    }

	@Override
	public void onClosePopups() {
	    // closes the calendar if it is shown
	    if (mFragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
	    	// Unlike closeCalendarWithAnimation, this pops at once with no animation and no flush
	    	// of pending transactions.
	    	mFragmentManager.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    }
	}
}
