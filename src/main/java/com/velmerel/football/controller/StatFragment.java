/*
 * Shows a single button page for a match's statistics. A click starts StatActivity and forwards
 * this fragment's whole arguments bundle under KEY_BUNDLE_STATS, and StatActivity reads the sport
 * id and both teams' StatsData from it.
 */
package com.velmerel.football.controller;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.CircularButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.R;

public class StatFragment extends Fragment {
	public static final String KEY_BUNDLE_STATS = "bundle_stats";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stat, container, false);
		// Captured as final so the click listener can reach it; it is fetched once here, not at
		// click time.
		final Bundle bundle = getArguments();

		CircularButton button = (CircularButton)view.findViewById(R.id.button_stat);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				Intent intent = new Intent(pView.getContext(), StatActivity.class);
				intent.putExtra(KEY_BUNDLE_STATS, bundle);
				startActivity(intent);
			}
		});

		return view;
	}
}
