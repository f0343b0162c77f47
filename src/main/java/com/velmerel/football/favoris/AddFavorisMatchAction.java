/*
 * Adds a single match to favourites from the favourites match list, storing its id, start time and
 * both team names. It updates the cache under "mid", flags the match and view, and tells the
 * adapter which row changed. The favourites list is not reloaded.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListMatchFavorisAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.services.CacheServices;

public class AddFavorisMatchAction extends ActionFavoris<Match> {	

	private ListMatchFavorisAdapter adapter;
	private int groupId;
	private int childId;
	
	public AddFavorisMatchAction(ListMatchFavorisAdapter adapter, int groupId,int childId){
		// "mid" is both the key given to the cache and the type the adapter receives in
		// notifyData.
		super("mid", "sm", true);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}
		
	/**
	 * getDebut() and both teams must be non-null, since their values are read directly for the
	 * stored favourite.
	 */
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addMatchFavoris(
				Long.toString(entity.getId()),
				entity.getDebut().getTime(),entity.getEquipe1().getNom(),entity.getEquipe2().getNom(),sportId);
		
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getId(), "mid", true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Match entity,View v) {	
		v.setSelected(this.highlight);
		entity.setFavorites(highlight);
		v.invalidate();
		v.setEnabled(true);
		adapter.notifyData(type, groupId, childId, highlight);
	}
}
