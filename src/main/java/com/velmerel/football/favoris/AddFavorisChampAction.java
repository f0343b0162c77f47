/*
 * Adds a match's championship to favourites from the favourites match list, labelled "country -
 * championship" with the full labels. It updates the cache under "cid", flags the match and view,
 * and tells the adapter which group and child row changed. The favourites list is not reloaded
 * here.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.adapter.ListMatchFavorisAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

public class AddFavorisChampAction extends ActionFavoris<Match> {	

	private ListMatchFavorisAdapter adapter;
	/**
	 * Group and child positions of the row in the expandable list, handed back to the adapter
	 * along with type and highlight.
	 */
	private int groupId;
	private int childId;
	
	public AddFavorisChampAction(ListMatchFavorisAdapter adapter, int groupId,int childId){
		super("cid", "sc", true);
		this.adapter = adapter;
		this.groupId = groupId;
		this.childId = childId;
	}
		
	/**
	 * Unlike the other championship actions, the whole championship label is used, not its part
	 * before a dash: "France" and "Ligue 1-A" give "France - Ligue 1-A".
	 */
	@Override
	public void callActionRunnable(Activity activity, Match entity,int sportId,View v) {
		((VelmeRelApplication)activity.getApplication()).getDataFavoritesHelper().addFavoris(
				Long.toString(entity.getIdCoteChampionnat()),
				Integer.toString(Constants.TypeFavoris.championnat),
				0L,
				new StringBuilder().append(entity.getLibellePays()).append(" - ").append(entity.getLibelleChampionnat()).toString(),sportId);
		//mettre à jour le cache
		CacheServices.majFavoris((VelmeRelApplication)activity.getApplication(),
				 sportId, entity.getIdCoteChampionnat(), "cid", true);
	
		notify(entity,v);		
	}	

	@Override
	public void notify(Match entity,View v) {	
		v.setSelected(this.highlight);
		entity.setFavoritesChampionnat(highlight);
		v.invalidate();
		v.setEnabled(true);
		adapter.notifyData(type, groupId, childId, highlight);
	}
}
