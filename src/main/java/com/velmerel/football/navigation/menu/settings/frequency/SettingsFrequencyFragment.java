/*
 * Lets the user pick a refresh interval with a seek bar and passes each value to the hosting
 * activity. The activity must implement Delegate. Delegate supplies the starting value when the
 * view is created, and it receives every change through setTime. The bar works in whole steps, and
 * the three constants convert between progress and minutes in both directions.
 */
package com.velmerel.football.Navigation.Menu.Settings.frequency;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;

public class SettingsFrequencyFragment extends Fragment
{
    public final static String TAG = SettingsFrequencyFragment.class.getSimpleName();

    /**
     * Implemented by the host activity. The getter gives the stored interval, and the setter
     * receives every value that is shown, in the same units as TIME_MIN and TIME_MAX.
     */
    public interface Delegate
    {
        void SettingsFrequencyFragment_setTimeInterval(int time);
        int  SettingsFrequencyFragment_getTimeInterval();
    }

    /**
     * The bar covers 15 to 120 in steps of 5. That gives 22 positions, progress 0 to 21.
     */
    private static final int TIME_MIN  = 15;
    private static final int TIME_MAX  = 120;
    private static final int TIME_STEP = 5;

    private TextView mTimeTV;
    private Delegate mDelegate;

    private SeekBar  mSeekBar;

    public SettingsFrequencyFragment()
    {
        Tracker.log("SettingsFrequencyFragment");
    }

    public static SettingsFrequencyFragment getInstance()
    {
        return new SettingsFrequencyFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The cast happens on attach so that a host without Delegate fails at once with a
            // clearer message, rather than later in onViewCreated.
            mDelegate = (Delegate) context;
        }
        catch (final ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement SettingsFrequencyFragment.Delegate");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((EditableTitleDelegate)getActivity()).setTitle(getString(R.string.SETTINGS_REFRESH_FREQUENCY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView =  inflater.inflate(R.layout.settings_frequency_fragment, container, false);
        mTimeTV     = rootView.findViewById(R.id.settings_frequency_fragment_time);
        mSeekBar    = rootView.findViewById(R.id.settings_frequency_fragment_seekbar);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // (120 - 15) / 5 = 21, so progress 0 maps to 15 and progress 21 maps to 120.
        mSeekBar.setMax((TIME_MAX - TIME_MIN) / TIME_STEP);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // For example, progress 9 gives 9 * 5 + 15 = 60.
                setTime((progress * TIME_STEP)+ TIME_MIN);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        int time = mDelegate.SettingsFrequencyFragment_getTimeInterval();
        // Reverse mapping: 60 gives progress 9. A value off the step, such as 62, also lands on 9
        // by integer division. setProgress may fire the listener, which would store 60, and then
        // the next line stores and shows 62 unchanged.
        mSeekBar.setProgress((time - TIME_MIN)/TIME_STEP);
        setTime(time);
    }

    private void setTime(int time)
    {
        // The null check covers calls made before onCreateView has found the text view; the
        // delegate is still updated in that case.
        if (mTimeTV != null)
        { mTimeTV.setText(String.valueOf(time)); }
        mDelegate.SettingsFrequencyFragment_setTimeInterval(time);

    }
}
