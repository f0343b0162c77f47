/*
 * Adds a team from a standings list to favourites as a team favourite under its cote id and name,
 * then reloads favourites. It updates the cache through the int variant of majFavoris, passing -1,
 * then flags the team and view and refreshes the expandable adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddClassementEquipeAction extends ActionFavoris<Equipe> {	

	/**
	 * Any expandable list adapter; notify only calls notifyDataSetChanged on it.
	 */
	private BaseExpandableListAdapter adapter;
	
	public AddClassementEquipeAction(BaseExpandableListAdapter adapter){
		super("eid", "se", true);		
		this.adapter = adapter;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Equipe entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCotes()),
				Integer.toString(Constants.TypeFavoris.equipe),
				0L,
				entity.getNom(),sportId);
		
		refreshFavorisList(activity, sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCotes(), -1, true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Equipe entity,View v) {	
		// Sets the team's own favourite flag, not the championship flag the "cid" actions use.
		entity.setFavorites(highlight);
		v.setSelected(this.highlight);
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}
}
