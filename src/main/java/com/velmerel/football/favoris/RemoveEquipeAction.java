/*
 * Removes one of a match's two teams from favourites: deletes its odds id from the favourites
 * store, updates the sport's cached favourites, reloads the favourites list, then sets the team
 * and the view to the inherited highlight.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class RemoveEquipeAction extends ActionFavoris<Match> {
	private int equipeID;

	public RemoveEquipeAction(final int equipeID){
		super("eid", "ue", false);
		this.equipeID = equipeID;
	}
	
	@Override
	public void callActionRunnable(final Activity activity, final Match match, final int sportID, final View view) {
		Equipe equipe = null;
		// equipeID must be 1 or 2; any other value leaves equipe null, and the deleteFavoris call
		// below then throws NullPointerException.
		switch (equipeID) {
		case 1:
			equipe = match.getEquipe1();
			break;
		case 2:
			equipe = match.getEquipe2();
			break;
		}
		((VelmeRelApplication) activity.getApplication()).getDataFavoritesHelper().deleteFavoris(equipe.getIdCotes());
		CacheServices.majFavoris(((VelmeRelApplication) activity.getApplication()), sportID, equipe.getIdCotes(), equipeID, false);
		refreshFavorisList(activity, sportID);
		equipe.setFavorites(highlight);
		view.setSelected(highlight);
		view.setEnabled(true);
		view.invalidate();
	}


	@Override
	public void notify(Match data, View v) {
	}	
}
