package com.velmerel.football;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.velmerel.football.adapter.ListeFavorisAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.MyFavoris;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.CacheServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Favourites management of one sport (the "sport" extra): the favourite teams (1100), matches (1101)
 * and championships (1102) with a box each; the delete item of the action bar, shown while a box is
 * checked, unsubscribes the checked ones on the server, then removes them here. When the server
 * refuses, the screen closes with RESULT_OK, which ListeMatchsActivity reports as a refresh error.
 */
public class GestionFavoris extends Activity {

	/** Told whether at least one favourite is checked for deletion. */
	public interface OnChangeFavoritesSelector {
		void OnChange(boolean selected);
	}

	private static final int MENU_SUPPRIMER = 1;

	private Sport sport;
	private ExpandableListView listView;
	private ListeFavorisAdapter adapter;
	private boolean selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		sport = Cache.getInstance(getApplicationContext()).getSportInstance(getIntent().getIntExtra("sport", 1));
		listView = new ExpandableListView(this);
		listView.setGroupIndicator(null);
		setContentView(listView);
		afficherFavoris();
	}

	/** Reloads the sport's favourites from the database and shows them, every group open. */
	private void afficherFavoris() {
		Cache.getInstance(getApplicationContext()).loadMyFavorites((VelmeRelApplication) getApplication(), sport);
		adapter = new ListeFavorisAdapter(this, sport.id, new OnChangeFavoritesSelector() {
			@Override
			public void OnChange(boolean selected) {
				selection = selected;
				invalidateOptionsMenu();
			}
		});
		if (sport.listeFavoris != null) {
			for (MyFavoris favoris : sport.listeFavoris) {
				adapter.addItem(favoris);
			}
		}
		listView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		selection = false;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem supprimer = menu.add(Menu.NONE, MENU_SUPPRIMER, Menu.NONE, R.string.SPORT_FAV_ALERTE_DELETE);
		supprimer.setIcon(android.R.drawable.ic_menu_delete);
		supprimer.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(MENU_SUPPRIMER).setVisible(selection);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case MENU_SUPPRIMER:
			supprimer();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Sends the checked favourites, grouped by type, to the server, then removes them locally. */
	private void supprimer() {
		final ArrayList<MyFavoris> aSupprimer = new ArrayList<MyFavoris>();
		final HashMap<Integer, List<Long>> parType = new HashMap<Integer, List<Long>>();
		for (MyFavoris favoris : adapter.getChildren()) {
			if (favoris.isDeleted()) {
				aSupprimer.add(favoris);
				if (!parType.containsKey(favoris.getType())) {
					parType.put(favoris.getType(), new ArrayList<Long>());
				}
				parType.get(favoris.getType()).add(favoris.getId());
			}
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return GCMIntentService.notifAction(GestionFavoris.this, sport.id, parType);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (!ok) {
					setResult(RESULT_OK);
					finish();
					return;
				}
				VelmeRelApplication application = (VelmeRelApplication) getApplication();
				for (MyFavoris favoris : aSupprimer) {
					switch (favoris.getType()) {
					case Constants.TypeFavoris.match:
						application.getDataFavoritesHelper().deleteMatchFavoris(favoris.getId());
						CacheServices.majFavoris(application, sport.id, favoris.getId(), "mid", false);
						break;
					case Constants.TypeFavoris.championnat:
						application.getDataFavoritesHelper().deleteFavoris(favoris.getId());
						CacheServices.majFavoris(application, sport.id, favoris.getId(), "cid", false);
						break;
					default:
						application.getDataFavoritesHelper().deleteFavoris(favoris.getId());
						CacheServices.majFavoris(application, sport.id, favoris.getId(), -1, false);
						break;
					}
				}
				afficherFavoris();
			}
		}.execute();
	}
}
