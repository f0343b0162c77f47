/*
 * Removes a tennis player from favourites by the player's cote id and updates the cache with the
 * int variant of majFavoris, passing -1 and false. It then reloads the favourites list, clears the
 * player's flag, deselects the view and refreshes the ranking adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementTennisAdapter;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.services.CacheServices;

public class RemoveClassementTennisEquipeAction extends ActionFavoris<JoueurTennis>{	

	private ListeClassementTennisAdapter adapter;
	
	public RemoveClassementTennisEquipeAction(ListeClassementTennisAdapter adapter){
		super("eid", "ue", false);
		this.adapter = adapter;
	}
		
	/**
	 * Mirrors AddClassementTennisEquipeAction: same id and same -1 cache argument, with false
	 * instead of true, and the list reload comes after the cache update.
	 */
	@Override
	public void callActionRunnable(Activity activity, JoueurTennis entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(entity.getIdCote());
		
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCote(), -1, false);
		
		refreshFavorisList(activity, sportId);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(JoueurTennis entity,View v) {	
		
		entity.setFavoris(highlight);
		v.setSelected(this.highlight);			
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}
}
