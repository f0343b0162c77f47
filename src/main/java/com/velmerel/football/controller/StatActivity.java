/*
 * Shows a match's statistics as one row per stat, with the home and away values side by side.
 * onCreate unpacks the bundle that StatFragment forwards in its intent, which holds the sport id
 * and both teams' StatsData. It then walks the home stat list and pairs each entry with the away
 * entry at the same index. Each kept pair goes to createStatCell, which inflates a row, fills in
 * the title and both values, and sets the circle to the away share.
 */
package com.velmerel.football.controller;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.utils.CircleWhiteView;
import com.velmerel.football.model.StatType;
import com.velmerel.football.model.StatsData;
import com.velmerel.football.model.WSMatch;

import java.util.Arrays;
import java.util.List;

public class StatActivity extends WearableActivity {
	/**
	 * Set in onCreate before any row is built, and createStatCell relies on it being non-null.
	 */
	private LayoutInflater mInflater = null;

	private final String STAT_SCORE = "score";
	private final String STAT_POSSESSION = "possession";
	private final String STAT_TIRS = "tirs";
	private final String STAT_TIRSC = "tirsc";
	private final String STAT_CORNERS = "corners";
	private final String STAT_CARTON_JAUNE = "cj";
	private final String STAT_CARTON_ROUGE = "cr";
	/**
	 * Codes kept when the sport id is 1; every other sport shows all of its stats. Only contains
	 * is called on this list, so its order has no effect.
	 */
	private final List<String> STATS_TYPE = Arrays.asList(STAT_SCORE, STAT_POSSESSION, STAT_TIRS, STAT_TIRSC, STAT_CORNERS, STAT_CARTON_JAUNE, STAT_CARTON_ROUGE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stat);
		mInflater = LayoutInflater.from(this);

		Bundle bundle = getIntent().getBundleExtra(StatFragment.KEY_BUNDLE_STATS);
		int sportId = bundle.getInt(WSMatch.KEY_BUNDLE_SPORT_ID);
		StatsData statsHome = bundle.getParcelable(WSMatch.KEY_BUNDLE_STATS_HOME);
		StatsData statsAway = bundle.getParcelable(WSMatch.KEY_BUNDLE_STATS_AWAY);
		LinearLayout statContainer = ((LinearLayout) findViewById(R.id.stat_container));
		// Home and away lists are paired by index, so the away list must hold at least as many
		// entries as the home list, in the same order.
		for(int i = 0; i < statsHome.getStatList().size(); i++) {
			StatType statHome = statsHome.getStatList().get(i);
			StatType statAway = statsAway.getStatList().get(i);
			// Sport 1 only shows the stat codes listed in STATS_TYPE
			if ((sportId == 1 && STATS_TYPE.contains(statHome.getCode())) || sportId != 1) {
				statContainer.addView(createStatCell(statHome, statAway, statContainer));
			}
		}
	}

	private LinearLayout createStatCell(StatType statHome, StatType statAway, LinearLayout statContainer){
		// attachToRoot is false, so the container only supplies layout params; onCreate adds the
		// returned row itself.
		LinearLayout statView = (LinearLayout) mInflater.inflate(R.layout.cell_stat, statContainer,false);
		TextView statTitleView = (TextView) statView.findViewById(R.id.stat_title);
		CircleWhiteView statCircleView = (CircleWhiteView) statView.findViewById(R.id.circle);
		TextView statHomeView = (TextView) statView.findViewById(R.id.stat_home);
		TextView statAwayView = (TextView) statView.findViewById(R.id.stat_away);

		// The title comes from the home entry alone; the away entry's name is never read.
		statTitleView.setText(statHome.getName());
		// Away share as a percentage. Home 2 and away 1 give 100 / 3 * 1 = 33.33. The float cast
		// stops the division from truncating to 33. Two zero values count as an even split.
		statCircleView.setPercentage(statHome.getValue() + statAway.getValue() == 0 ? 50f
				: (float) 100 / (statHome.getValue() + statAway.getValue()) * statAway.getValue());
		statHomeView.setText(String.valueOf(statHome.getValue()));
		statAwayView.setText(String.valueOf(statAway.getValue()));

		return statView;
	}
}
