/*
 * Removes a team from favourites by its cote id and updates the cache through the int variant of
 * majFavoris with -1 and false. It then reloads the favourites list, unflags the team, deselects
 * the view and refreshes the expandable adapter.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.services.CacheServices;

public class RemoveClassementEquipeAction extends ActionFavoris<Equipe>{	

	private BaseExpandableListAdapter adapter;
	
	public RemoveClassementEquipeAction(BaseExpandableListAdapter adapter){
		super("eid", "ue", false);
		this.adapter = adapter;
	}
		
	@Override
	public void callActionRunnable(Activity activity, Equipe entity,int sportId,View v) {		
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().
			deleteFavoris(entity.getIdCotes());
		
		//mise à jour du cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCotes(), -1, false);
		
		refreshFavorisList(activity, sportId);
		
		notify(entity,v);		
	}	

	@Override
	public void notify(Equipe entity,View v) {	
		
		// Clears the same team flag that AddClassementEquipeAction sets, so the two actions toggle
		// it.
		entity.setFavorites(highlight);
		v.setSelected(this.highlight);			
		v.setEnabled(true);
		v.invalidate();
		adapter.notifyDataSetChanged();
	}
}
