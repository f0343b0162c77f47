/*
 * A settings entry with a slider for a refresh interval in seconds. The slider's progress is an
 * offset above Cache.intervalMinimum, and the chosen value is saved in milliseconds both in
 * SharedPreferences and in Cache.interval. Example: with a minimum of 30 and an interval of 60000,
 * the slider shows progress 30 and "60s"; releasing it at 45 stores 75000.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;

public class SeekBarPreferenceST extends Preference implements SeekBar.OnSeekBarChangeListener {

	private SeekBar bar;
	private TextView monitorBox;
	TextView value;
	private boolean isInit;
	private Context context;
	/**
	 * Upper limit of the slider in seconds. It is a mutable static shared by all instances.
	 */
	public static int maximum = 120;

	public SeekBarPreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_text_layout, null);
		bar = (SeekBar) view.findViewById(R.id.seekBar1);
		// Progress runs from 0 to maximum minus the minimum, so minimum plus progress never goes
		// past maximum.
		bar.setMax(maximum - Cache.getInstance(context).intervalMinimum);
		bar.setOnSeekBarChangeListener(this);
		// Makes onProgressChanged skip the label update caused by the setProgress call below; the
		// label is already set directly.
		isInit = true;

		TextView libelleMin = (TextView) view.findViewById(R.id.minValueText);
		libelleMin.setText(Integer.toString(Cache.getInstance(context).intervalMinimum) + "s");
		monitorBox = (TextView) view.findViewById(R.id.value);
		monitorBox.setText((Cache.getInstance(context).interval / 1000) + "s");

		bar.setProgress((Cache.getInstance(context).interval / 1000) - Cache.getInstance(context).intervalMinimum);
		isInit = false;
		bar.setPressed(false);
		bar.setSaveEnabled(true);

		return view;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (!isInit) {
			monitorBox.setText((seekBar.getProgress() + Cache.getInstance(context).intervalMinimum) + "s");
		}
		// Cleared after the first callback, so only the setup call is skipped and later moves
		// update the label.
		isInit = false;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Saves only when the touch ends, not at every step of a drag.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		updatePreference((seekBar.getProgress() + Cache.getInstance(context).intervalMinimum) * 1000);
	}

	/**
	 * commit writes synchronously. The cache is updated as well, so code that reads Cache.interval
	 * sees the new value.
	 */
	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
		editor.putInt(getKey(), newValue);
		editor.commit();
		Cache.getInstance(context).interval = newValue;
	}

}
