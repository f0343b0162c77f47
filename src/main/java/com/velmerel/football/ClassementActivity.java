/*
 * Shows the standings entry screen for one sport: ranking pages in a pager for tennis, or an
 * expandable country list whose entries open ClassementTabActivity for other sports. Each load is
 * a chain of steps posted to uiThreadCallback: show the loading banner, fetch favorites and data
 * on a background thread, draw, then clean up. The fetch records in incomplet whether any list
 * came back null, and the drawing step then shows the empty message instead.
 */
package com.velmerel.football;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import com.velmerel.football.adapter.ListePaysClassementAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorCategorieByOrdre;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.HashMap;

public class ClassementActivity extends CustomActivity {

	// Gestion des ListView
	private ExpandableListView listView; // selon le contexte

	// Adapters
	private ListePaysClassementAdapter listePaysClassementAdapter;

	/**
	 * Written by the load methods on the background thread and read by the drawing step
	 * afterwards; true shows the empty message.
	 */
	private boolean incomplet; // s'il manque des informations
	/**
	 * Handler() binds to the looper of the thread that creates this object, and every step of the
	 * load chain is posted through it.
	 */
	private final Handler uiThreadCallback = new Handler();

	public static ClassementActivity newInstance(int sport) {
		ClassementActivity classement = new ClassementActivity();
		Bundle args = new Bundle();
		args.putInt("idSport", sport);
		classement.setArguments(args);
		return classement;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		name = "Classement";
		vue = Vue.TypeVue.CLASSEMENT;
		message = getString(R.string.pas_classement);
		this.idTab = 3;

		// With no id, sport stays null, which skips the analytics event in startRefresh and the
		// periodic tennis refresh in onResume.
		int champ = -1;
		champ = args.getInt("idSport", -1);
		if (champ != -1) {
			sport = Cache.getInstance(context).getSportInstance(champ);
		} else {
			sport = null;
		}
	}

	@Override
	public void startRefresh() {
		if (isAdded()) {
			super.startRefresh();

			if (sport != null) {
				HashMap<String, String> parameterKey = new HashMap<String, String>();
				parameterKey.put(Constants.Flurry.Page, name + " - "
						+ Constants.Flurry.LISTE_DES_PAYS);
				FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE + " "
						+ Constants.Flurry.getSport(sport.id), parameterKey);
			}

			this.refreshManager.setVisible(true);
			this.refreshManager.startThreadExecutant();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		this.refreshManager.setVisible(true);
		this.refreshManager.startThreadExecutant();

		// Rafraichissement périodique pour le tennis
		if (sport != null && sport.id == Constants.SportID.TENNIS) {
			// Only tennis also starts the manager thread; other sports get just the one load
			// above.
			this.refreshManager.startThreadManager();
		}
	}

	/**
	 * The returned thread's run only posts the start step; the steps are built anew for each
	 * returned thread, but all of them share the activity's incomplet flag.
	 */
	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {

			final Runnable runInUIThread = new Runnable() {
				@Override
				public void run() {
					content.removeView(chargement);
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};

			// Draws the tennis pages or the country list, or the empty message when incomplet, and
			// only then posts the cleanup, so the banner goes away after the new view is set.
			final Runnable runThreadEndWSTennis = new Runnable() {
				@Override
				public void run() {
					if (incomplet) {
						setView(null, true);
					} else {
						switch (sport.id) {
						case Constants.SportID.TENNIS: // tennis
							drawClassementTennisView();
							break;

						default:
							drawClassementAutreView();
							break;
						}
					}
					uiThreadCallback.post(runInUIThread);
				}
			};

			// Removing chargement before re-adding it avoids adding a view that already has a
			// parent, which ViewGroup rejects with an exception; when the refresh isn't marked
			// visible, the banner is left alone.
			final Runnable runThreadStartWSTennis = new Runnable() {
				@Override
				public void run() {
					// On cache la vue précédente et on affiche le chargement
					if (refreshManager.isVisible()) {
						// On supprime la vue courante s'il y en a une
						content.removeView(chargement);
						// On affiche le bandeau chargement
						content.addView(chargement, params);
						content.invalidate();
					}
					// Favorites and data are fetched on a new thread so the network calls stay off
					// the handler's thread; favorites are loaded before the sport's data.
					new Thread() {
						@Override
						public void run() {
							Cache.getInstance(context).loadMyFavorites(application, sport);
							switch (sport.id) {
							case Constants.SportID.TENNIS: // tennis
								loadClassementTennisData();
								break;

							default:
								loadClassementAutreData();
								break;
							}
							uiThreadCallback.post(runThreadEndWSTennis);
						}
					}.start();
				}
			};

			@Override
			public void run() {
				uiThreadCallback.post(runThreadStartWSTennis);
			}
		};
	}

	/**
	 * Hides the content area and list and shows the sub-tab strip, then installs a new pager
	 * adapter, so each tennis load rebuilds the pages.
	 */
	private void drawClassementTennisView() {
		sousOnglet.setVisibility(View.VISIBLE);
		sousOnglet.setBackgroundColor(0xFFFFFFFF);
		content.setVisibility(View.GONE);
		list.setVisibility(View.GONE);

		// Pager adapter
		mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mPagerAdapter);
	}

	/**
	 * Fetches the two ranking lists with types 0 and 1 into the ATP and WTA fields; if either is
	 * null the whole load counts as incomplete, so a valid ATP list with a null WTA list still
	 * shows the empty message.
	 */
	private void loadClassementTennisData() {
		sport.listeClassementTennisATP = ProxyServices.getClassementTennis(
				application, 0, Cache.getInstance(context).interval,
				sport.timeCacheByView.get(vue));
		sport.listeClassementTennisWTA = ProxyServices.getClassementTennis(
				application, 1, Cache.getInstance(context).interval,
				sport.timeCacheByView.get(vue));
		
		if (sport.listeClassementTennisATP == null
				|| sport.listeClassementTennisWTA == null) {
			incomplet = true;
		} else {
			incomplet = false;
		}
	}

	private void drawClassementAutreView() {

		if (sport.listeClassementPays != null
				&& sport.listeClassementPays.size() > 0) {
			Collections.sort(sport.listeClassementPays,
					new ComparatorCategorieByOrdre());
		}
		listView = new ExpandableListView(context);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));

		listePaysClassementAdapter = new ListePaysClassementAdapter(this,
				sport.listeClassementPays, sport);
		listView.setAdapter(listePaysClassementAdapter);

		// A child tap opens ClassementTabActivity with the sport id and the child's id, label and
		// image under the extra keys that activity reads in onCreate.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(context, ClassementTabActivity.class);
				intent.putExtra("sport", getSport().getId());
				intent.putExtra("categorieId", listePaysClassementAdapter
						.getChild(groupPosition, childPosition).getId());
				intent.putExtra("libellePays", listePaysClassementAdapter
						.getChild(groupPosition, childPosition).getLibelle());
				intent.putExtra("imgPays", listePaysClassementAdapter
						.getChild(groupPosition, childPosition).getImg());
				startActivity(intent);
				return true;
			}
		});

		// Only a non-empty list expands its first group and is shown; a null or empty list shows
		// the empty message instead.
		if (sport.listeClassementPays != null
				&& sport.listeClassementPays.size() > 0) {
			listView.expandGroup(0);
			listView.setGroupIndicator(getResources().getDrawable(
					R.drawable.vide));
			listView.setCacheColorHint(0);

			setView(listView, false);
		} else {
			setView(null, true);
		}
	}

	private void loadClassementAutreData() {
		sport.listeClassementPays = ProxyServices.getListePaysClassement(
				application, sport.id, Cache.getInstance(context).idLangue,
				Cache.getInstance(context).interval, sport.timeCacheByView.get(vue));

		if (sport.listeClassementPays == null) {
			incomplet = true;
		} else {
			incomplet = false;
		}
	}

}
