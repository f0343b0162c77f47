/*
 * Adds a scorer's championship to favourites as a championship favourite labelled "country - first
 * part of the championship label". It then reloads the favourites list, updates the cache under
 * "cid", and marks the scorer and its view as selected.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddButeurChampAction extends ActionFavoris<Buteur> {	

	private String nomPays;
	private ListeClassementAdapter adapter;
	
	public AddButeurChampAction(String nomPays,ListeClassementAdapter adapter){
		super("cid", "sc", true);
		this.nomPays = nomPays;
		this.adapter = adapter;
	}
		
	/**
	 * Label example: nomPays "France" and label "Ligue 1-Phase A" give "France - Ligue 1". A label
	 * without a dash is kept whole, and a null nomPays becomes "null".
	 */
	@Override
	public void callActionRunnable(Activity activity, Buteur entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdChampionnat()),
				Integer.toString(Constants.TypeFavoris.championnat),
				0L,
				new StringBuilder(String.valueOf(nomPays)).append(" - ").append(entity.getLibelleChampionnat().split("-")[0]).toString(),sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdChampionnat(), "cid", true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Buteur entity,View v) {
		entity.setFavoritesChampionnat(highlight);
		v.setSelected(this.highlight);
		// Re-enables the view and redraws it with its new selected state before the standings
		// adapter refreshes.
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
