/*
 * Shows one player's sheet. onCreate reads the player and championship from the intent into a
 * FicheJoueur and starts a ControllerAsyncTask on this activity. callWebService fills that same
 * FicheJoueur from the server, one call per tab, and callbackToView hands it to the header and
 * lists its tab ids for the pager. The pager adapter reads listeOnglet and ficheJoueur directly,
 * so these two fields are the state the steps share.
 */
package com.velmerel.football;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.FicheJoueur;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.HeaderFicheJoueur;
import com.velmerel.football.views.OngletFicheJoueurFragment;

import java.util.ArrayList;

/**
 * Player sheet, the counterpart of FicheEquipeActivity: the header and one page per tab the server
 * gives (17 biography, 18 statistics). The player comes as "joueur" (a line-up or squad player),
 * "buteur" (a scorer) or "detail" (a player id, from the highlights); "idChamp" picks the
 * championship of the statistics. "from" picks the title as in FicheEquipeActivity: the match
 * ("nomMatch"), the rankings, or the team ("nomEquipe").
 */
public class FicheJoueurActivity extends FragmentActivity implements Controller {

	/**
	 * Values of the "from" extra. A missing "from" counts as FROM_MATCH, and any other value
	 * leaves the title unchanged.
	 */
	public static final int FROM_MATCH = 0;
	public static final int FROM_STATS = 1;
	public static final int FROM_EQUIPE = 2;

	/**
	 * Filled in place by WebServices.getFicheJoueur, then shared with the header and every tab's
	 * fragment.
	 */
	private FicheJoueur ficheJoueur;
	private Sport sport;
	private HeaderFicheJoueur header;
	/**
	 * Empty until callbackToView, so the pager shows no page before the answer arrives.
	 */
	private ArrayList<Integer> listeOnglet;
	private MyPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_joueur_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Without this the cache would not be ready, and the sport read below could not be taken
		// from it.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (VelmeRelApplication) getApplication());
		}
		sport = Cache.getInstance(getApplicationContext()).football;

		// The extras are checked in this order, so "joueur" wins over "buteur". With none of the
		// three, idJoueur is -1.
		long idJoueur;
		if (getIntent().hasExtra("joueur")) {
			idJoueur = ((JoueurFoot) getIntent().getSerializableExtra("joueur")).getIdJoueur();
		} else if (getIntent().hasExtra("buteur")) {
			idJoueur = ((Buteur) getIntent().getSerializableExtra("buteur")).getId();
		} else {
			idJoueur = getIntent().getLongExtra("detail", -1L);
		}
		ficheJoueur = new FicheJoueur(idJoueur);
		// -1 when the intent has no "idChamp".
		ficheJoueur.setIdChamp(getIntent().getLongExtra("idChamp", -1L));
		// -1: the server picks the first tab.
		ficheJoueur.setIdOnglet(-1);

		switch (getIntent().getIntExtra("from", FROM_MATCH)) {
		case FROM_MATCH:
			getActionBar().setTitle(getIntent().hasExtra("nomMatch") ? getIntent().getStringExtra("nomMatch") : getString(R.string.matchs));
			break;
		case FROM_STATS:
			getActionBar().setTitle(getString(R.string.classement));
			break;
		case FROM_EQUIPE:
			getActionBar().setTitle(getIntent().getStringExtra("nomEquipe"));
			break;
		default:
			break;
		}

		header = (HeaderFicheJoueur) findViewById(R.id.Header);
		header.loadView();
		header.setSport(sport);

		listeOnglet = new ArrayList<Integer>();
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		((ViewPager) findViewById(R.id.viewPager)).setAdapter(pagerAdapter);

		new ControllerAsyncTask(this).execute();
	}

	@Override
	public void preExecute() {
	}

	/** The server answers one tab at a time: the first call gives the tab list and the first tab. */
	@Override
	public void callWebService() {
		long idLangue = Cache.getInstance(getApplicationContext()).idLangue;
		WebServices.getFicheJoueur(getApplicationContext(), idLangue, sport.getId(), ficheJoueur);
		if (ficheJoueur.getJoueur() != null) {
			// The first answer's tab is kept so it is not fetched twice. With tabs 17 and 18 and a
			// first answer of 17, only 18 is fetched again. If the answer left the tab at -1,
			// every listed tab is fetched.
			int premier = ficheJoueur.getIdOnglet();
			// The loop iterates over a copy, so a later call that changes the tab list in
			// ficheJoueur does not disturb it.
			for (Integer idOnglet : new ArrayList<Integer>(ficheJoueur.getIdOnglets())) {
				// idOnglet unboxes here, so the ids are compared by value.
				if (idOnglet != premier) {
					ficheJoueur.setIdOnglet(idOnglet);
					WebServices.getFicheJoueur(getApplicationContext(), idLangue, sport.getId(), ficheJoueur);
				}
			}
		}
	}

	@Override
	public void callbackToView() {
		// A null player after callWebService means nothing usable came back. The screen closes
		// before the header or pager is touched.
		if (ficheJoueur.getJoueur() == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		header.setFicheJoueur(ficheJoueur);
		header.initializeDataView();
		// Clearing first keeps a second callback from repeating the tabs.
		listeOnglet.clear();
		listeOnglet.addAll(ficheJoueur.getIdOnglets());
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen rather than opening a parent screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One page per entry of listeOnglet, in that order. Each page gets the whole ficheJoueur and
	 * its own tab id.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return listeOnglet.size();
		}

		@Override
		public Fragment getItem(int position) {
			return OngletFicheJoueurFragment.newInstance(ficheJoueur, listeOnglet.get(position), sport.id);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any tab other than biographie gets the statistics title.
			return getString(listeOnglet.get(position) == Constants.TypeOnglet.biographie ? R.string.TEAM_TAB_BIO : R.string.TEAM_STATS_STATS_TITLE);
		}
	}
}
