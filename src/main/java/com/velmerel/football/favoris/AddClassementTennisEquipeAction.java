/*
 * Adds a tennis player from a ranking list to favourites as a team-type favourite under the
 * player's cote id and name, then reloads favourites. It updates the cache with the int variant of
 * majFavoris, passing -1, then flags the player and view and refreshes the ranking adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListeClassementTennisAdapter;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddClassementTennisEquipeAction extends ActionFavoris<JoueurTennis> {	

	private ListeClassementTennisAdapter adapter;
	
	public AddClassementTennisEquipeAction(ListeClassementTennisAdapter  adapter){
		super("eid", "se", true);		
		this.adapter = adapter;
	}
		
	@Override
	public void callActionRunnable(Activity activity, JoueurTennis entity, int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCote()),
				Integer.toString(Constants.TypeFavoris.equipe),
				0L,
				entity.getNom(),sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCote(), -1, true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(JoueurTennis entity,View v) {	
		// The player's flag and the view's selected state both follow highlight, so the row
		// redraws as a favourite.
		entity.setFavoris(highlight);
		v.setSelected(this.highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}
}
