/*
 * Adds a calendar match's championship to favourites under its cote championship id, labelled
 * "country - first label part". It then reloads the favourites list, marks the id in the cache
 * under "cid", and flags the match and view as selected before refreshing the adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddCalendrierChampAction extends ActionFavoris<Match> {	

	private String nomPays;
	private ListeClassementAdapter adapter;
	
	public AddCalendrierChampAction(String nomPays,ListeClassementAdapter adapter){
		super("cid", "sc", true);		
		this.nomPays = nomPays;
		this.adapter = adapter;
	}
		
	/**
	 * The label part keeps everything before the first dash, spaces included: "Ligue 1 - Phase A"
	 * yields "Ligue 1 ", so with nomPays "France" the stored label is "France - Ligue 1 ".
	 */
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCoteChampionnat()),
				Integer.toString(Constants.TypeFavoris.championnat),
				0L,
				new StringBuilder(String.valueOf(nomPays)).append(" - ").append(entity.getLibelleChampionnat().split("-")[0]).toString(),sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCoteChampionnat(), "cid", true);
	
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
