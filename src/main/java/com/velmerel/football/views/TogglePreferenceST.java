/*
 * A settings row with an icon, a title and an on/off toggle, whose state is saved as a boolean
 * under the preference key. The row is inflated once in the constructor. onCreateView attaches the
 * toggle listener and fills in the title and icon. From then on, each checked change goes through
 * updatePreference, which may log an analytics event and then writes the shared preferences.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velmerel.football.R;
import com.velmerel.football.helper.Constants.Flurry;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class TogglePreferenceST extends Preference implements
		OnCheckedChangeListener {

	private View view;

	private Context mContext;

	private SharedPreferences preferences;
	private ToggleButton box;
	private TextView title;
	private ImageView imageView;

	private int drawable;

	public TogglePreferenceST(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Runs from every constructor, so the views exist before any setter or getToggleButton call
	 * and the same inflated row is reused each time the preference is shown.
	 */
	private void init() {
		view = LayoutInflater.from(getContext()).inflate(
				R.layout.toggle_preference, null);

		box = (ToggleButton) view.findViewById(R.id.toggleButton1);
		title = (TextView) view.findViewById(R.id.textView1);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
	}

	public TogglePreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TogglePreferenceST(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * The shared preferences are opened here, in the same call that attaches the listener, so
	 * updatePreference can only run once preferences is set; toggles flipped before this point are
	 * not persisted.
	 */
	@Override
	protected View onCreateView(ViewGroup parent) {
		preferences = mContext.getSharedPreferences(
				"parameters_sosscores_sports", Context.MODE_APPEND);

		box.setOnCheckedChangeListener(this);

		title.setText(getTitle());
		// With drawable still 0, meaning setImageView was never called, the background is cleared
		// rather than set.
		imageView.setBackgroundResource(drawable);
		return view;
	}

	/**
	 * Only stored; it takes effect at the next onCreateView, so it must be called before the row
	 * is shown.
	 */
	public void setImageView(int drawable) {
		this.drawable = drawable;
	}

	/**
	 * Only the keys "notification" and "alertesSons" send a Flurry event, whose parameter holds
	 * the Activer or Desactiver value; every key, including these, is then stored as a boolean.
	 */
	private void updatePreference(boolean newValue) {
		if (getKey().equals("notification")) {
			Map<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Flurry.Activer, newValue ? Flurry.Activer : Flurry.Desactiver);
			FlurryAgent.logEvent(Flurry.ACTIVER_DESACTIVER_NOTIFICATION,	parameterKey);
		}
		else if (getKey().equals("alertesSons")) {
			Map<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Flurry.Activer, newValue ? Flurry.Activer : Flurry.Desactiver);
			FlurryAgent.logEvent(Flurry.ALERTES_SON, parameterKey);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getKey(), newValue);
		// commit writes synchronously, so the value is on disk before the callback returns.
		editor.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updatePreference(isChecked);
	}

	/**
	 * Calling setChecked on the returned button after onCreateView runs the listener, so it also
	 * saves the value and may log an event.
	 */
	public ToggleButton getToggleButton() {
		return box;
	}
}
