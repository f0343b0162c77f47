/*
 * Shows a sport's live matches in an expandable list grouped by the list adapter and refreshed
 * periodically. The carrying thread from getRefreshThreadCarrying hops to the UI thread to show
 * the loading view, then loads matches on a background thread into sport.resultatMatchsDirect,
 * keeping only those whose state is 2. It then posts back to the UI thread, where startDrawView
 * rebuilds the adapter or shows an error or empty message. onResume clears the stored list and
 * marks the refresh manager visible, so the first run does a full fetch; every completed run sets
 * visible to false, so later runs refresh the existing list in place.
 */
package com.velmerel.football;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velmerel.football.adapter.ListeMatchDirectAdapter;
import com.velmerel.football.adapter.ListeMatchTennisDirectAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorMatchByOrdreChamp;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DirectActivity extends CustomActivity {
	/**
	 * Stores the sport id in the arguments so that onCreate can pick the sport after the fragment
	 * is recreated.
	 */
	public static DirectActivity newInstance(int idSport) {

		DirectActivity directActivity = new DirectActivity();

		Bundle args = new Bundle();
		args.putInt("idSport", idSport);
		directActivity.setArguments(args);

		return directActivity;
	}

	private MyExpandableListAdapter<Match> adapter;
	private ExpandableListView listView;

	/** The handler used for refreshing the UI Thread from the separate Thread*/
	private final Handler uiThreadCallback = new Handler();
	
	/** Indicates if we have an incomplete return packet or not. Useful for CarryingThread*/
	private boolean incomplet;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		name = "Direct";
		message = getString(R.string.pas_matchs_direct);
		idTab = 1;
		vue = Vue.TypeVue.DIRECT;
		// With no id (-1), the sport loaded by CustomActivity.onCreate (id 1) is kept.
		int sportId = getArguments().getInt("idSport", -1);
		if(sportId != -1)
			sport = Cache.getInstance(context).getSportInstance(sportId);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// MANCHE sports get the tennis adapter; PERIODE and SIMPLE share the generic live adapter.
		switch (sport.getType()) {
		case MANCHE:
			adapter = new ListeMatchTennisDirectAdapter(this, new ArrayList<>(), new ArrayList<>(),
					sport);
			break;
		case PERIODE:
		case SIMPLE:
			adapter = new ListeMatchDirectAdapter(this, new ArrayList<>(), new ArrayList<>(),
					sport);
			break;
		}
		listView = new ExpandableListView(context);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
					int arg3, long arg4) {
				// arg2 is the group position and arg3 the child position inside it.
				DirectActivity.this.startFicheMatchActivity((Match) adapter.getChild(arg2, arg3));
				return true;
			}
		}
				);
		// Clears both containers; with a null view and isChart false nothing is added until the
		// first draw.
		setView(null, false);
		refreshManager.setThreadable(true);
		// Removes the NavigationView that CustomActivity added to this container.
		navigation.removeAllViews();
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			final Runnable runInUIThreadStartWS = new Runnable() { 
				@Override 
				public void run() {
					// The loading view is shown only while the manager is visible, which is true
					// just on the first run after onResume.
					if (refreshManager.isVisible()) {
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();

					}
					// The network and cache work runs on its own thread so the UI thread is not
					// blocked.
					new Thread(){
						@Override
						public void run(){ 
							incomplet = false;
						
							//Chargement du cache
							Cache.getInstance(context).loadMyFavorites(application, sport);
								
							// Does a full fetch when there is no stored list or on the first run
							// after resume; otherwise the stored matches are updated in place.
							if (sport.resultatMatchsDirect == null || 
									sport.resultatMatchsDirect.size() == 0 || refreshManager.isVisible()) {
								ArrayList<Match> liste = ProxyServices
										.getListeDesMatchs(application, sport.id,
												Cache.getInstance(context).idLangue,
												'1', -1L, null, !refreshManager.isVisible(),
												getIntervalleRefresh(), sport.timeCacheByView.get(vue));
								// For example, fetched states 2, 1, 2 keep two matches. A null
								// result leaves the previous list untouched and flags the run as
								// incomplete.
								if (liste != null) {
									ArrayList<Match> listeTampon = new ArrayList<Match>();
									for(int i = 0; i < liste.size(); i++){
										if(liste.get(i) != null && liste.get(i).getEtat() == 2)
											listeTampon.add(liste.get(i));
									}
									sport.resultatMatchsDirect = listeTampon;
									Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
								} else {
									incomplet = true;
								}
							} else {
								// Updates the stored matches, resets this view's time cache, then
								// writes them to the cache before filtering out matches that are
								// no longer in state 2.
								WebServices.refreshListeDesMatchs(context, sport.resultatMatchsDirect, sport.id, 
										Cache.getInstance(context).idLangue, '1', -1L, sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchs(application, sport.resultatMatchsDirect, sport.id, 
										Cache.getInstance(context).idLangue, '1', -1L, null, sport.timeCacheByView.get(vue));
								ArrayList<Match> listeTampon = new ArrayList<Match>();
								if(sport.resultatMatchsDirect != null && sport.resultatMatchsDirect.size() != 0){
									for(int i = 0; i < sport.resultatMatchsDirect.size(); i++){
										if(sport.resultatMatchsDirect.get(i).getEtat() == 2)
											listeTampon.add(sport.resultatMatchsDirect.get(i));
									}
								}
								sport.resultatMatchsDirect = listeTampon;
								Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
							}
							// startDrawView must run on the UI thread because it modifies views.
							uiThreadCallback.post(runInUIThread);
						}
					}.start(); 
				}
			};
			final Runnable runInUIThread = new Runnable() {
				@Override
				public void run() {
					content.removeView(chargement);
					startDrawView();
					refreshManager.stopExecutant();
					// Setting visible to false makes later runs skip the loading view and take the
					// in-place refresh branch.
					refreshManager.setVisible(false);
				}

			};
			@Override
			public
			void run() {
				// The carrying thread only hands the work to the UI thread; the fetch itself runs
				// on the thread started inside runInUIThreadStartWS.
				uiThreadCallback.post(runInUIThreadStartWS);
			}

		};
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isAdded()) {
			HashMap<String, String> parameterKey = new HashMap<>();
			parameterKey.put(Constants.Flurry.Page, Constants.Flurry.ONGLET_DIRECT + " - " + Constants.Flurry.LISTE_DES_MATCHS);
			FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " " + Constants.Flurry.getSport(sport.id), parameterKey);
		}
	}

	@Override 
	public void onResume(){
		super.onResume();
		HashMap<String, String> parameterKey = new HashMap<>();
		parameterKey.put(Constants.Flurry.Onglet, Constants.Flurry.ONGLET_DIRECT);
		FlurryAgent.logEvent(Constants.Flurry.SELECTION_D_UN_ONGLET + " " + "(" + Constants.Flurry.getSport(sport.id) + ")", parameterKey);
		// Emptying the list forces the next run onto the full fetch branch.
		if(sport.resultatMatchsDirect != null)
			sport.resultatMatchsDirect.clear();
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		refreshManager.startThreadManager();
	}

	/** Draws the listView on the screen */
	private void startDrawView(){
		View view = null;
		boolean isChart = false;

		if (isAdded()) {
			
			// A failed fetch shows the no-data view on the dark chart background and a toast, and
			// resets the flag for the next run.
			if(incomplet){ 
				incomplet = false;
				setView(null, true);
				notifyRefreshError(); 
			} else {
				adapter.clear();

				// The list is sorted by country, then championship, then match before it is added,
				// so the adapter receives the items in that order.
				if (sport.resultatMatchsDirect != null) {
					Collections.sort(sport.resultatMatchsDirect, Match.Order.getComparator(Match.Order.ByPays,
							Match.Order.ByChamp, Match.Order.ByMatch));
					for (Match match : sport.resultatMatchsDirect) {
						adapter.addItem(match);
					}

				} else {
					incomplet = true;
				}
				// Every group is expanded so all matches show without tapping a group header.
				for (int i = 0; i < adapter.getGroupCount(); i++)
					listView.expandGroup(i);

				listView.setGroupIndicator(getResources().getDrawable(
						R.drawable.vide));

				adapter.notifyDataSetChanged();

				// An empty or missing list shows the no-live-matches message instead of the list
				// view.
				if (sport.resultatMatchsDirect == null || sport.resultatMatchsDirect.size() <= 0) {
					view = LayoutInflater.from(context).inflate(
							R.layout.nothing_message, null);
					view.setLayoutParams(new ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					TextView tv = (TextView) view.findViewById(R.id.message);
					tv.setText(message);
				} else {
					view = listView;
				}
				setView(view, isChart);
			}
		}

	}
}
