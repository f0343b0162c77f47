/*
 * Adds the championship of a team shown in a standings list to favourites, stored under the team's
 * cote championship id. The parent label is built from the country name. The action then reloads
 * favourites, updates the cache under "cid", and flags the team's championship and the view.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementAdapter;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddClassementChampAction extends ActionFavoris<Equipe> {	

	private String nomPays;
	private ListeClassementAdapter adapter;
	private long idPays;
	
	public AddClassementChampAction(long idpays, String nomPays,ListeClassementAdapter adapter){
		super("cid", "sc", true);		
		this.nomPays = nomPays;
		this.adapter = adapter;
		this.idPays = idpays;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Equipe entity,int sportId,View v) {
		
		// Keeps nomPays up to its first dash: "France-Ouest" gives "France", and a name without a
		// dash is kept whole.
		String parent = nomPays.split("-")[0];
		// Below this bound the first part of the team's championship label is appended, so idPays
		// 75 with label "Ligue 1-Phase A" gives "France - Ligue 1". At 1000000 or above, the
		// parent stays "France".
		if (idPays<1000000){
			parent += " - " + entity.getLibelleChampionnat().split("-")[0];
		}
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCoteChampionnat()),
				Integer.toString(Constants.TypeFavoris.championnat),
				0L,parent,
				sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCoteChampionnat(), "cid", true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Equipe entity,View v) {	
		entity.setFavoritesChampionnat(highlight);
		v.setSelected(this.highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyData();
	}
}
