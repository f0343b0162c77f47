/*
 * Adds a match to favourites with its id, start time and both team names, then updates the cache
 * under "mid". It reloads the favourites list for the sport and flags the match and its view as
 * selected.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class AddMatchAction extends ActionFavoris<Match> {	

	public AddMatchAction(){
		super("mid", "sm", true);
	}
		
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addMatchFavoris(
				Long.toString(entity.getId()),
				entity.getDebut().getTime(),
				entity.getEquipe1().getNom(),
				entity.getEquipe2().getNom(),
				sportId);
		
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getId(), "mid", true);
		
		refreshFavorisList(activity, sportId);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Match entity,View v) {	
		v.setSelected(this.highlight);
		entity.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
	}
}
