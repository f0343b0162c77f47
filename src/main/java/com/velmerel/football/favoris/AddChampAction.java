/*
 * Adds a championship category to favourites using its cote id and its own label, then reloads the
 * favourites list and updates the cache. Finally it marks the category, its view and every match
 * in the optional match list as favourite championships.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

import java.util.List;

public class AddChampAction extends ActionFavoris<Categorie> {	

	/**
	 * May be null; notify then skips the match loop and only updates the category and view.
	 */
	private List<Match> listeMatchs;
	
	public AddChampAction(List<Match> listeMatchs){
		super("cid", "sc", true);		
		this.listeMatchs = listeMatchs;
	}
		
	/**
	 * Order: persist, reload the favourites list, update the cache with highlight (true for this
	 * class), then notify.
	 */
	@Override
	public void callActionRunnable(Activity activity,Categorie entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCote()),
				Integer.toString(Constants.TypeFavoris.championnat),
				0L,
				entity.getLibelle(), sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCote(), "cid", highlight);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Categorie entity, View v) {			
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
