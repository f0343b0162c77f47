/*
 * Shows the favourite matches of one sport as an expandable list, refreshed through a handoff
 * between threads. onCreate resolves the sport from the "idSport" argument, onViewCreated builds
 * the list and picks an adapter by sport type, and onResume starts the refresh manager. The thread
 * from getRefreshThreadCarrying posts a runnable to the UI thread that shows the loading view and
 * starts a worker thread; the worker fills sport.resultatMatchsFavoris and posts back a runnable
 * that calls drawData. The incomplet field carries a failed load from the worker to that final UI
 * runnable.
 */
package com.velmerel.football;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velmerel.football.adapter.ListeMatchFootFavorisAdapter;
import com.velmerel.football.adapter.ListeMatchTennisFavorisAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.services.CacheServices;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class FavorisActivity extends CustomActivity {
     
	private MyExpandableListAdapter<Match>	 	adapter;
	private ExpandableListView 	 				listView;
	
	private boolean incomplet;
	private int background;
	private int idSport;
	
	private final Handler uiThreadCallback = new Handler();

	/**
	 * Only the sport id travels in the arguments; onCreate reads it back with -1 as the default.
	 */
	public static FavorisActivity newInstance(int idSport) {
		FavorisActivity f = new FavorisActivity();
        Bundle args = new Bundle();
        args.putInt("idSport", idSport);
        f.setArguments(args);
        return f;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		final HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Page, Constants.Flurry.ONGLET_FAVORIS+ " - " +Constants.Flurry.LISTE_DES_MATCHS);
		// Logs a page-view event whose name includes the sport.
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE+" "+Constants.Flurry.getSport(sport.id), parameterKey);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.name 	= "Favoris";
		this.idTab	= 4;
		this.vue	= Vue.TypeVue.FAVORIS;
		this.message= getString(R.string.pas_favoris);
		
		// -1 means no id was passed, and then no sport is looked up here.
		idSport	 = getArguments().getInt("idSport", -1);
		if(idSport != -1)
			sport = Cache.getInstance(context).getSportInstance(idSport);
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		navigationManager.setOnglet(idTab);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		
		this.background = R.drawable.bg;
		
		// MANCHE sports get the tennis-style adapter; PERIODE falls through to SIMPLE, and both
		// get the football-style adapter.
		switch(sport.getType()){
		case MANCHE : adapter= new ListeMatchTennisFavorisAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);						
			break;
		case PERIODE : 		
		case SIMPLE : adapter= new ListeMatchFootFavorisAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);						
			break;
		default:
			break;
		}

		listView = new ExpandableListView(context);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		// A cache colour hint of 0 is transparent, so the list keeps its background while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Opens the match sheet for the tapped child and returns true to mark the click as
				// handled.
				startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
		
		setView(listView, false);
		
		refreshManager.setThreadable(true);
	}

	@Override
	public void onResume(){
		super.onResume();
		
		if(isAdded()){
			final HashMap<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_FAVORIS);
			FlurryAgent.logEvent(Constants.Flurry.SELECTION_D_UN_ONGLET+" "+"("+Constants.Flurry.getSport(sport.id)+")", parameterKey);
		}
		
		if(refreshManager != null){
			refreshManager.setVisible(true);
			refreshManager.startThreadExecutant();
		}
		
		// When favourites follow today, the current date is reset to today on each resume, so the
		// header text and the isToday check below both see today's date.
		if(sport != null && sport.todayFavoris)
			sport.dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
		
		if(isAdded() && navigationManager != null)
			navigationManager.setText(DataHelper.getDateValue(context, sport.dateFavorisCourante, idTab));
		
		// Periodic refreshing is started only when the shown date is today.
		if(sport != null && DataHelper.isToday(sport.dateFavorisCourante))
			refreshManager.startThreadManager();
	}
	
	private void drawData() {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// The adapter is rebuilt from scratch: it is cleared, then each cached favourite match is
		// added.
		adapter.clear();
		
		for(Match match : sport.resultatMatchsFavoris){
			adapter.addItem(match);
		}
			
		// Expands every group so all matches show without tapping their headers.
		if(adapter.getGroupCount() > 0) {
			for(int i = 0; i < adapter.getGroupCount(); i++){
				listView.expandGroup(i);
			}
			adapter.notifyDataSetChanged();
			
			this.setView(listView, false);
			navigation.setVisibility(View.VISIBLE);
		} else {
			// With no matches to show, the result depends on stored favourites: if any exist,
			// setView gets no view and true; if none exist, the favoris_vide layout fills the
			// screen and navigation is hidden.
			synchronized (sport.listeFavoris) {
				if(sport.listeFavoris != null && sport.listeFavoris.size() > 0){
					this.setView(null, true);
					navigation.setVisibility(View.VISIBLE);
				} else {
					View favorisVideActivity = new View(context);
					favorisVideActivity = inflater.inflate(R.layout.favoris_vide, null);
					favorisVideActivity.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					this.setView(favorisVideActivity, true);
					
					navigation.setVisibility(View.GONE);
				}
			}
			System.gc();
		}
	}
	
	@Override
	public Thread getRefreshThreadCarrying(){
		return new Thread(){

			final Runnable runInUIThreadStartWS = new Runnable() {
				@Override
				public void run() {
					// The loading view is removed before it is added, so it is never attached
					// twice to content.
					if(refreshManager.isVisible()){
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
					
					// On appelle les Web Services dans un autre Thread
					new Thread(	) {
						public void run() {
							// Runs on the worker thread, away from the UI thread.
							Cache.getInstance(context).loadMyFavorites(application, sport);
							
							// When cached results exist and the refresh is not visible, the
							// existing list is refreshed through the web service, the view's time
							// cache is reset, and the cache is updated. Otherwise the full list is
							// fetched through ProxyServices.
							if(sport.resultatMatchsFavoris != null
									&& !refreshManager.isVisible()) {
									
								// Appeler le WS pour rafraîchir cette liste
								WebServices.refreshListeDesMatchsFavoris(context, sport.resultatMatchsFavoris, sport.id, Cache.getInstance(context).idLangue, sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchsFavoris(application, sport.resultatMatchsFavoris, sport.id, Cache.getInstance(context).idLangue, -1L, sport.dateFavorisCourante);						
							} else {
								ArrayList<Match> liste = ProxyServices.getListeDesMatchsFavoris(application, sport.id, Cache.getInstance(context).idLangue, '0', -1L, sport.dateFavorisCourante, !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
								
								// A null list marks the load as incomplete, so the end runnable
								// reports an error instead of redrawing.
								if(liste == null){
									incomplet = true;
								} else {
									if(sport.resultatMatchsFavoris == null)
										sport.resultatMatchsFavoris = new ArrayList<Match>();
									
									// The list is replaced in place, so other holders of it see
									// the new contents, then sorted by country, then championship,
									// then match.
									sport.resultatMatchsFavoris.clear();
									sport.resultatMatchsFavoris.addAll(liste);									
									Collections.sort(sport.resultatMatchsFavoris, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
								}
							}
							// Drawing must happen on the UI thread, so the end step is posted
							// through the handler created with this object.
							uiThreadCallback.post(runInUIThreadEndWS);
						}
					}.start();
				}
			};

			final Runnable runInUIThreadEndWS = new Runnable() {
				@Override
				public void run() {
					content.removeView(chargement);
					if(incomplet) {
						// The flag is cleared so the next refresh starts fresh.
						incomplet = false;
						notifyRefreshError();
					} else {
						drawData();
					}
					
					// Stops and hides the refresh manager after both success and failure.
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};

			// This thread only posts the start step; the loading itself runs in the nested worker
			// thread.
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);				
			}
		};
  	}
}
