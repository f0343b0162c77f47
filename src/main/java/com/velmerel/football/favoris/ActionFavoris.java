/*
 * Base of the favourite add and remove actions. Each subclass's callActionRunnable stores or
 * deletes the favourite through the application's favourites helper and CacheServices, then calls
 * notify to update the entity and its view. refreshFavorisList reloads the cached favourites of
 * one sport.
 */
package com.velmerel.football.favoris;

import android.app.Activity;
import android.view.View;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.cache.Cache;

public abstract class ActionFavoris<T> {
	public String type;
	public String action;
	/**
	 * True in the Add subclasses and false in the Remove ones; notify copies it into entity flags
	 * and the view's selected state.
	 */
	public boolean highlight;
	public Activity activity;
	
	public ActionFavoris(String type,String action,boolean highlight){
		this.type = type;
		this.action = action;
		this.highlight = highlight;
	}
	
	
	public abstract void callActionRunnable(Activity fav, T entity,int sportId,View v);
	public abstract void notify(T entity,View v);
	
	/**
	 * The activity's application must be an VelmeRelApplication, or the cast throws.
	 */
	public void refreshFavorisList(Activity activity, int sportId){
		Cache.getInstance(activity.getApplicationContext()).loadMyFavorites((VelmeRelApplication)activity.getApplication(), 
			Cache.getInstance(activity.getApplicationContext()).getSportInstance(sportId));
	}
}
