/*
 * Offers four mute choices and reports the selected one to a Delegate. The 2, 4 and 12 hour
 * options send an end time in epoch milliseconds computed from the device's local time, and
 * "always" sends -1L. setDelegate must be called before any option is tapped, because the click
 * handlers call mDelegate without a null check.
 */
package com.velmerel.football.Navigation.Menu.Settings.notif;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import org.joda.time.LocalDateTime;

public class SettingsNotifSilentDialogFragment extends DialogFragment
{
    public final static String TAG = "SettingsNotifSilentDialogFragment";
    private View mTwoHours;
    private View mFourHours;
    private View mTwelveHours;
    private View mAllways;
    private Delegate mDelegate;

    // =====================================
    // LIFECYCLE
    // =====================================

    public SettingsNotifSilentDialogFragment()
    {
        Tracker.log(TAG);
    }

    public static SettingsNotifSilentDialogFragment getInstance()
    {
        return new SettingsNotifSilentDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_notification_silent_fragment, container, false);
        mTwoHours = view.findViewById(R.id.settings_notification_silent_fragment_2);
        mFourHours = view.findViewById(R.id.settings_notification_silent_fragment_4);
        mTwelveHours = view.findViewById(R.id.settings_notification_silent_fragment_12);
        mAllways = view.findViewById(R.id.settings_notification_silent_fragment_allways);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mTwoHours.setOnClickListener(v -> {
            // The value is an end instant, not a length. LocalDateTime.toDate() reads the local
            // time in the default time zone, so a tap at 10:00 sends the epoch milliseconds for
            // 12:00 that day.
            long now = LocalDateTime.now().plusHours(2).toDate().getTime();
            mDelegate.SettingsNotifSilentDialogFragment_durationClicked(now);
        });
        mFourHours.setOnClickListener(v -> {
            long now = LocalDateTime.now().plusHours(4).toDate().getTime();
            mDelegate.SettingsNotifSilentDialogFragment_durationClicked(now);
        });
        mTwelveHours.setOnClickListener(v -> {
            long now = LocalDateTime.now().plusHours(12).toDate().getTime();
            mDelegate.SettingsNotifSilentDialogFragment_durationClicked(now);
        });
        mAllways.setOnClickListener(v -> {
            // -1L is the same value that SettingsNotifFragment.display() treats as silent on.
            mDelegate.SettingsNotifSilentDialogFragment_durationClicked(-1L);
        });
    }


    public void setDelegate(Delegate delegate)
    {
        mDelegate = delegate;
    }

    /**
     * Package-private, so implementers must be in this package.
     */
    interface Delegate
    {
        void SettingsNotifSilentDialogFragment_durationClicked(long duration);
    }
}
