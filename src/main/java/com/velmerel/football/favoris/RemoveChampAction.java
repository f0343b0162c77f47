/*
 * Removes a championship category from favourites by its cote id, then reloads the favourites
 * list. It updates the cache with highlight (false for this class) and unflags the category, its
 * view and each match in the optional match list.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

import java.util.List;

public class RemoveChampAction extends ActionFavoris<Categorie>{	

	/**
	 * Optional; when null, notify only updates the category and the view.
	 */
	private List<Match> listeMatchs;
	
	public RemoveChampAction(List<Match> listeMatchs){
		super("cid", "uc", false);
		this.listeMatchs = listeMatchs;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Categorie entity,int sportId,View v) {		
			((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(Long.parseLong(Long.toString(entity.getIdCote())));
					
		refreshFavorisList(activity, sportId);
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCote(), "cid", highlight);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(Categorie entity, View v) {			
		// Keeps each listed match's championship flag in step with the removed category.
		if (listeMatchs != null)
			for(Match m : listeMatchs){				
				m.setFavoritesChampionnat(highlight);
			}
		v.setSelected(this.highlight);
		entity.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
	}
}
