/*
 * Builds the list of fragment pages shown for one match, in the order score, highlights,
 * statistics. The score page is always added, and the other two appear only when the match has the
 * data they need. Each fragment gets its own Bundle, keyed by WSMatch's constants.
 */
package com.velmerel.football.model;

import android.app.Fragment;
import android.os.Bundle;

import com.velmerel.football.controller.HighlightFragment;
import com.velmerel.football.controller.ScoreFragment;
import com.velmerel.football.controller.StatFragment;

import java.util.ArrayList;

public class MatchView {
	private final ArrayList<Fragment> mFragments = new ArrayList<>();

	public MatchView(WSMatch match){
		Bundle bundle = new Bundle();
		bundle.putInt(WSMatch.KEY_BUNDLE_SPORT_ID, match.getSportId());
		bundle.putParcelable(WSMatch.KEY_BUNDLE, match);
		ScoreFragment scoreFragment = new ScoreFragment();
		scoreFragment.setArguments(bundle);
		mFragments.add(scoreFragment);

		if (match.getHighlights() != null) {
			Bundle bundleH = new Bundle();
			bundleH.putParcelable(WSMatch.KEY_BUNDLE, match);
			HighlightFragment highlightFragment = new HighlightFragment();
			highlightFragment.setArguments(bundleH);
			mFragments.add(highlightFragment);
		}

		// Both teams must be non-null here. The stats page needs both StatsData objects because
		// StatActivity pairs their lists.
		if (match.getHomeTeam().getStatsData() != null && match.getAwayTeam().getStatsData() != null) {
			Bundle bundleStat = new Bundle();
			bundleStat.putInt(WSMatch.KEY_BUNDLE_SPORT_ID, match.getSportId());
			bundleStat.putParcelable(WSMatch.KEY_BUNDLE_STATS_HOME, match.getHomeTeam().getStatsData());
			bundleStat.putParcelable(WSMatch.KEY_BUNDLE_STATS_AWAY, match.getAwayTeam().getStatsData());
			StatFragment statFragment = new StatFragment();
			statFragment.setArguments(bundleStat);
			mFragments.add(statFragment);
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this object's pages.
	 */
	public ArrayList<Fragment> getFragments(){
		return mFragments;
	}
}
