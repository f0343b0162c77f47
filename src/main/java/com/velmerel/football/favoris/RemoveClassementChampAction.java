/*
 * Removes a standings team's championship from favourites by its cote championship id, then
 * reloads the favourites list and clears the "cid" cache entry. Last, it unflags the team's
 * championship and deselects the view before refreshing the standings adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.services.CacheServices;

public class RemoveClassementChampAction extends ActionFavoris<Equipe>{	

	private ListeClassementAdapter adapter;
	
	public RemoveClassementChampAction(ListeClassementAdapter adapter){
		super("cid", "uc", false);
		this.adapter = adapter;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Equipe entity,int sportId,View v) {		
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(entity.getIdCoteChampionnat());
		
		refreshFavorisList(activity, sportId);
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCoteChampionnat(), "cid", false);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(Equipe entity,View v) {	
		
		// Clears only the championship flag; the team's own favourite flag is left as it was.
		entity.setFavoritesChampionnat(highlight);
		v.setSelected(this.highlight);			
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
