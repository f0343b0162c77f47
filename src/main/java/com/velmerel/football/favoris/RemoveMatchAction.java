/*
 * Removes one match from favourites without an adapter: deletes the match id from the favourites
 * store and the sport's cache, reloads the favourites list, then notify updates the view and the
 * match flag.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class RemoveMatchAction extends ActionFavoris<Match> {
	
	public RemoveMatchAction(){
		super("mid", "um", false);
	}
	
	@Override
	public void callActionRunnable(final Activity activity, final Match match, final int sportID, final View view) {
		((VelmeRelApplication) activity.getApplication()).getDataFavoritesHelper().deleteMatchFavoris(match.getId());
		CacheServices.majFavoris(((VelmeRelApplication) activity.getApplication()), sportID, match.getId(), "mid", false);
		// The list reload runs before notify, so the view and match change only after the stored
		// favourites have changed.
		refreshFavorisList(activity, sportID);
		notify(match, view);
	}

	@Override
	public void notify(Match data, View v) {
		v.setSelected(highlight);
		data.setFavorites(highlight);
		v.setEnabled(true);
		v.invalidate();		
	}
}
