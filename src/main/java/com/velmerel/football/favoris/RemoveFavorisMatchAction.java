/*
 * Removes one match from favourites inside an adapter-backed list. The match id is deleted from
 * the favourites store and from the sport's cache under "mid". Then notify applies highlight to
 * the view and the match and passes the row position to the adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListMatchFavorisAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class RemoveFavorisMatchAction extends ActionFavoris<Match> {
	private ListMatchFavorisAdapter adapter;
	private int groupId;
	private int childId;
	
	public RemoveFavorisMatchAction(final ListMatchFavorisAdapter adapter, final int groupId, final int childId){
		super("mid", "um", false);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}
	
	@Override
	public void callActionRunnable(final Activity activity, final Match match, final int sportID, final View view) {
		((VelmeRelApplication) activity.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(match.getId());
		CacheServices.majFavoris(((VelmeRelApplication) activity.getApplication()), sportID, match.getId(), "mid", false);
		notify(match, view);
	}

	@Override
	public void notify(Match data, View v) {
		v.setSelected(highlight);
		data.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();	
		// No favourites list reload happens here, unlike RemoveMatchAction; only the one row at
		// groupId, childId is reported to the adapter.
		adapter.notifyData(type, groupId, childId, highlight);	
	}
}
