/*
 * Adds one of a match's two teams to favourites under the team's cote id and name, with equipeID
 * choosing the team. It updates the cache with equipeID as the int argument, reloads favourites,
 * and marks the team and view. All view work happens inline, so notify does nothing.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddEquipeAction extends ActionFavoris<Match> {	
	
	private int equipeID;

	public AddEquipeAction(int equipeID){
		super("eid", "se", true);
		this.equipeID = equipeID;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {
		Equipe equipe = null;
		// Only 1 selects equipe1 and 2 selects equipe2. Any other value leaves equipe null, and
		// the getIdCotes call below then throws NullPointerException.
		switch(equipeID){
			case 1:
				equipe = entity.getEquipe1();
				break;
			case 2:
				equipe = entity.getEquipe2();
				break;
		}
	
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(equipe.getIdCotes()),
				Integer.toString(Constants.TypeFavoris.equipe),
				0L,
				equipe.getNom(),sportId);
	
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, equipe.getIdCotes(), equipeID, true);
		
		refreshFavorisList(activity, sportId);
		
		equipe.setFavorites(highlight);
		v.setSelected(this.highlight);
		v.setEnabled(true);
		v.invalidate();
	}
	
	/**
	 * Empty because callActionRunnable already updates the team and the view itself.
	 */
	@Override
	public void notify(Match entity,View v) {}
}
