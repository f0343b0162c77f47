/*
 * A settings row like the toggle preference, with a second text line for a subtitle. Its views
 * come from a separate layout that is inflated in init, which every constructor calls.
 * onCreateView opens the shared preferences, attaches the checked-change listener and applies the
 * title and icon. Each later toggle change is passed to updatePreference, which may log a Flurry
 * event for two keys and then commits the boolean under getKey().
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

public class ToggleSubtitlePreferenceST extends Preference implements
		OnCheckedChangeListener {

	/**
	 * Protected, like init, so a subclass can inflate a different layout, as long as it provides
	 * the same four view ids that init looks up.
	 */
	protected View view;

	private Context mContext;

	private SharedPreferences preferences;
	private ToggleButton box;
	private TextView title;
	private TextView subtitle;
	private ImageView imageView;

	private int drawable;

	public ToggleSubtitlePreferenceST(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * findViewById returns null for an id the layout lacks, and that would fail later in
	 * onCreateView or setSubtitle.
	 */
	protected void init() {
		view = LayoutInflater.from(getContext()).inflate(
				R.layout.toggle_subtitle_preference, null);

		box = (ToggleButton) view.findViewById(R.id.toggleButton1);
		title = (TextView) view.findViewById(R.id.textView1);
		imageView = (ImageView) view.findViewById(R.id.imageView1);
		subtitle = (TextView) view.findViewById(R.id.textView2);
	}

	public ToggleSubtitlePreferenceST(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ToggleSubtitlePreferenceST(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * The listener is attached only here, after preferences is assigned; any change of checked
	 * state that happens earlier writes nothing.
	 */
	@Override
	protected View onCreateView(ViewGroup parent) {
		preferences = mContext.getSharedPreferences(
				"parameters_sosscores_sports", Context.MODE_APPEND);

		box.setOnCheckedChangeListener(this);

		title.setText(getTitle());
		imageView.setBackgroundResource(drawable);
		return view;
	}

	/**
	 * The resource id is applied in onCreateView; the default 0 leaves the icon without a
	 * background.
	 */
	public void setImageView(int drawable) {
		this.drawable = drawable;
	}

	/**
	 * The analytics branch depends on the exact key string; a key outside "notification" and
	 * "alertesSons" is still saved but logs nothing.
	 */
	private void updatePreference(boolean newValue) {
		if (getKey().equals("notification") ) {
			Map<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Flurry.Activer, newValue ? Flurry.Activer : Flurry.Desactiver);
			FlurryAgent.logEvent(Flurry.ACTIVER_DESACTIVER_NOTIFICATION,	parameterKey);
		}
		else if (getKey().equals("alertesSons")) {
			Map<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Flurry.Activer, newValue ? Flurry.Activer : Flurry.Desactiver);
			FlurryAgent.logEvent(Flurry.ALERTES_SON, parameterKey);
		}
		// The value is written under getKey() and committed synchronously to the
		// "parameters_sosscores_sports" file.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getKey(), newValue);
		editor.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updatePreference(isChecked);
	}

	public ToggleButton getToggleButton() {
		return box;
	}

	/**
	 * Takes a string resource id, not text, and sets it directly on the view, so it works before
	 * or after the row is displayed.
	 */
	public void setSubtitle(int subtitle) {
		this.subtitle.setText(subtitle);
	}
}
