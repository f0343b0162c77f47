/*
 * Removes a match's championship from favourites. The championship odds id is deleted from the
 * favourites store and from the sport's cache under "cid". Then notify updates the clicked view,
 * the match's championship flag and the adapter row.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListMatchFavorisAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class RemoveFavorisChampAction extends ActionFavoris<Match> {
	private ListMatchFavorisAdapter adapter;
	private int groupId;
	private int childId;

	/**
	 * groupId and childId are kept only to tell the adapter which row to update when notify runs.
	 */
	public RemoveFavorisChampAction(final ListMatchFavorisAdapter adapter, final int groupId, final int childId){
		super("cid", "uc", false);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}
	
	@Override
	public void callActionRunnable(final Activity activity, final Match match, final int sportID, final View view) {
		((VelmeRelApplication) activity.getApplication()).getDataFavoritesHelper().deleteFavoris(Long.parseLong(Long.toString(match.getIdCoteChampionnat())));
		CacheServices.majFavoris(((VelmeRelApplication) activity.getApplication()), sportID, match.getIdCoteChampionnat(), "cid", false);
		notify(match, view);
	}


	@Override
	public void notify(Match match, View v) {
		v.setSelected(highlight);
		match.setFavoritesChampionnat(highlight);
		v.invalidate();
		v.setEnabled(true);
		// The adapter gets the inherited type and highlight for the single row at groupId,
		// childId.
		adapter.notifyData(type, groupId, childId, highlight);		
	}
}
