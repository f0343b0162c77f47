/*
 * Shows a flat list of match statistics, one row per Statistique, using the same row layout and
 * holder pattern as the expandable stats list. setChildren replaces the content by copying the
 * given items into the adapter's own list, and getView binds each item's label, both values and a
 * bar split between the two teams.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Statistique;

import java.util.ArrayList;

public class ListeStatsDuMatchAdapter extends BaseAdapter {

	private static final int STATS_ITEM = R.layout.stats_item;

	private LayoutInflater layoutInflater;

	private Context context;

	private ArrayList<Statistique> children;

	public ListeStatsDuMatchAdapter(int idSport, Context context) {
		this.context = context;
		// Starts empty, so getCount is 0 until setChildren is called.
		this.children = new ArrayList<Statistique>();
		this.layoutInflater = LayoutInflater.from(this.context);

	}

	public void setChildren(ArrayList<Statistique> items) {
		// Copies the items, so later changes to the caller's list do not affect this adapter.
		children.clear();
		for (Statistique stats : items) {
			children.add(stats);
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public static class ViewHolderStats {
		TextView title;
		TextView statsJ1;
		TextView statsJ2;
		ProgressBar statsBar;
	}

	private int getPourcentageAvecSeuil(int statistique) {
		// On applique un seuil à 15
		return (int) (((float) statistique) / 15 * 100);
	}

	private int getPourcentage(Statistique stats) {
		// Team 1's rounded share of the sum, or 0 when both values are 0. With 2 and 1, 200 / 3 =
		// 66.67 rounds to 67.
		int pourcenteageJ1 = 0;
		if (stats.getStatsJ1() + stats.getStatsJ2() != 0) {

			pourcenteageJ1 = Math
					.round(((float) stats.getStatsJ1() * 100) / (stats.getStatsJ1() + stats.getStatsJ2()));
		}
		return pourcenteageJ1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void clear() {
		children.clear();
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {

		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderStats holderStats;

		// Reuses a recycled row only when it carries the holder under the layout-id key; otherwise
		// it inflates and caches a new one.
		if (convertView == null || convertView.getTag(STATS_ITEM) == null) {
			convertView = layoutInflater.inflate(STATS_ITEM, null);
			holderStats = new ViewHolderStats();
			holderStats.statsJ1 = (TextView) convertView.findViewById(R.id.statJ1);
			holderStats.statsJ2 = (TextView) convertView.findViewById(R.id.statJ2);
			holderStats.statsBar = (ProgressBar) convertView.findViewById(R.id.statBar);
			holderStats.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(STATS_ITEM, holderStats);
		} else {
			holderStats = (ViewHolderStats) convertView.getTag(STATS_ITEM);
		}
		holderStats.title.setText(children.get(position).getIntitule());
		holderStats.statsJ1.setText(children.get(position).getStatsJ1() + "");
		holderStats.statsJ2.setText(children.get(position).getStatsJ2() + "");

		// The bar's max is the sum of both values and its progress is team 1's value. With 6 and
		// 4, it fills 6 out of 10.
		holderStats.statsBar.setMax(children.get(position).getStatsJ1() + children.get(position).getStatsJ2());
		holderStats.statsBar.setProgress(children.get(position).getStatsJ1());
		return convertView;
	}

}
