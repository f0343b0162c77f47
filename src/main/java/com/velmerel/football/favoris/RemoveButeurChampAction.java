/*
 * Removes a scorer's championship from favourites by its championship id, then reloads the
 * favourites list and clears it in the cache under "cid". Last, it unflags the scorer's
 * championship and deselects the view before refreshing the standings adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.services.CacheServices;

public class RemoveButeurChampAction extends ActionFavoris<Buteur>{	

	private ListeClassementAdapter adapter;
	
	public RemoveButeurChampAction(ListeClassementAdapter adapter){
		// highlight false makes notify clear the championship flag and the view's selected state.
		super("cid", "uc", false);
		this.adapter = adapter;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Buteur entity,int sportId,View v) {		
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(entity.getIdChampionnat());
		
		refreshFavorisList(activity, sportId);
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdChampionnat(), "cid", false);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(Buteur entity,View v) {	
		
		entity.setFavoritesChampionnat(highlight);
		v.setSelected(this.highlight);			
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
