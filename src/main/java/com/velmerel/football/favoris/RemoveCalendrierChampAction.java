/*
 * Removes a calendar match's championship from favourites by its cote championship id, then
 * reloads the favourites list and clears the "cid" cache entry. Last, it unflags the match's
 * championship and deselects the view before refreshing the adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class RemoveCalendrierChampAction extends ActionFavoris<Match>{	

	private ListeClassementAdapter adapter;
	
	public RemoveCalendrierChampAction(ListeClassementAdapter adapter){
		super("cid", "uc", false);
		this.adapter = adapter;
	}
		
	/**
	 * Deletes by the same cote championship id that AddCalendrierChampAction stores, so the two
	 * actions toggle one favourite.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {		
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(entity.getIdCoteChampionnat());
		
		refreshFavorisList(activity, sportId);
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCoteChampionnat(), "cid", false);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(Match entity,View v) {	
		
		entity.setFavoritesChampionnat(highlight);
		v.setSelected(this.highlight);			
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
