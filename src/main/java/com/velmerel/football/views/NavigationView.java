/*
 * A header bar that shows a centred title and, when built with a sport and a refresh manager, also
 * shows a calendar button and progress bar from Calendrier. Match sheets get only a title style.
 * Other bars also get a background, padding, full-width layout parameters and 1 px margins. Clicks
 * on the bar are passed to the calendar only while its button is shown.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.RefreshManager;
import com.velmerel.football.entities.Sport;

public class NavigationView extends LinearLayout implements View.OnClickListener {

	private TextView text;
	private Calendrier calendrier;
	private Context context;
	private boolean isFicheMatch;
	private int onglet;
	private RefreshManager refreshManager;
	private boolean calendrierVisible;

	public Calendrier getCalendrier() {
		return calendrier;
	}

	public RefreshManager getRefreshManager() {
		return refreshManager;
	}

	public TextView getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text.setText(text);
	}

	public NavigationView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NavigationView(Context context, boolean isMatch) {
		super(context);
		this.context = context;
		// The flag must be set before init, which reads it to choose the style.
		this.isFicheMatch = isMatch;
		init();
	}

	public void init() {
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 2, 5, 2);
		if (isFicheMatch) {
			text.setTextAppearance(context, R.style.titreEnteteMatch);
		} else {
			setBackgroundResource(R.drawable.fond_menu_tri);
			float scale = getResources().getDisplayMetrics().density;
			// Converts 5 dp to pixels with rounding, e.g. at a density of 1.5 this is 7.5 + 0.5,
			// truncated to 8 px.
			int pixels = (int) (5 * scale + 0.5f);
			setPadding(pixels, pixels, pixels, pixels);
			text.setTextAppearance(context, R.style.titleNavigation);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(1, 1, 1, 1);
			setLayoutParams(params);
		}

		addView(text);
	}

	/**
	 * This constructor never sets isFicheMatch, so it always uses the navigation style.
	 */
	public NavigationView(Activity context, Sport sport, RefreshManager refreshManager, int onglet) {
		super(context);
		this.context = context;
		// init runs first, so the title comes before the calendar button and progress bar in the
		// row.
		init();
		this.onglet = onglet;
		this.refreshManager = refreshManager;

		calendrier = new Calendrier(context, this, sport);
		addView(calendrier.getBoutonCalendar());
		addView(calendrier.getProgressBar());
		// The button starts hidden, which also keeps clicks from reaching the calendar.
		hideBoutonCalendrier();
		setOnClickListener(this);

	}

	public void setRefreshManager(RefreshManager refreshManager) {
		this.refreshManager = refreshManager;
	}

	/**
	 * The show and hide methods need calendrier, which only the sport constructor creates.
	 */
	public void showBoutonCalendrier() {
		calendrierVisible = true;
		calendrier.getBoutonCalendar().setVisibility(VISIBLE);
	}

	public void hideBoutonCalendrier() {
		calendrierVisible = false;
		calendrier.getBoutonCalendar().setVisibility(GONE);
	}

	public int getOnglet() {
		return onglet;
	}

	public void setOnglet(int onglet) {
		this.onglet = onglet;
	}

	@Override
	public void onClick(View v) {
		// The listener is registered only by the sport constructor, and it forwards clicks only
		// while the calendar button is visible.
		if (calendrierVisible)
			calendrier.onClick(v);

	}

}
