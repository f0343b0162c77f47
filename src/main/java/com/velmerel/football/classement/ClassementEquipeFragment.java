/*
 * Shows one team standings tab for a sport and competition in an expandable list. onCreate reads
 * its settings from arguments or saved state, and onCreateView picks a row adapter by sport. The
 * Controller hooks then run the load: preExecute sets the cache view key and shows the spinner.
 * callWebService fetches into liste or listeForme depending on the tab. callbackToView reports the
 * tab flags to the host activity, hides the spinner and redraws the table. preExecute has to run
 * before callWebService, because the fetch reads vue to get its cache time.
 */
package com.velmerel.football.classement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeClassementBasketAdapter;
import com.velmerel.football.adapter.ListeClassementFootAdapter;
import com.velmerel.football.adapter.ListeClassementTennisAdapter;
import com.velmerel.football.adapter.MyExpandableListAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorEquipeByHomeRules;
import com.velmerel.football.comparator.ComparatorEquipeByPlace;
import com.velmerel.football.comparator.ComparatorEquipeByVisitorRules;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.services.WebServices;
import com.velmerel.football.views.Vue;
import com.flurry.android.FlurryAgent;
import com.velmerel.football.helper.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassementEquipeFragment extends CustomFragment implements Controller {

	private MyExpandableListAdapter<Equipe> adapterClassement;
	private ListeClassementTennisAdapter adapterClassementTennis;
	private ExpandableListView listView;

	private ArrayList<Equipe> liste;
	private ArrayList<Equipe> listeForme;
	private RelativeLayout content;
	private int idSport;
	private Sport sport;
	private String imgPays;
	private String libellePays;
	private long idCompetition;
	private long idPays;
	/**
	 * Positions of the groups the user has opened. The expand and collapse listeners keep this
	 * list in step, and it is saved across recreation under groupeOuvert.
	 */
	private ArrayList<Integer> listeGroupe;

	private ProgressBar chargement;
	private OnChangementOngletListener mListenerOnglet;
	private VelmeRelApplication application;
	private Activity mActivity;
	/**
	 * Last tab flags reported to the host. They start false and are only compared and updated in
	 * verifierListeOnglet.
	 */
	private boolean touteRonde;
	private boolean forme;
	private boolean tempsReel;
	private boolean buteurs;
	private boolean passeurs;
	/**
	 * Key into sport.timeCacheByView for the cached fetches; it stays null until preExecute sets
	 * it.
	 */
	private Vue.TypeVue vue;
	boolean isRefresh;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The sport is saved by its id under idSport, while first creation reads it from the sport
		// argument. idPays travels under categorieId in both cases.
		outState.putInt("idTab", idTab);
		outState.putLong("categorieId", idPays);
		outState.putLong("idCompetition", idCompetition);
		outState.putString("imgPays", imgPays);
		outState.putString("libellePays", libellePays);
		outState.putIntegerArrayList("groupeOuvert", listeGroupe);
		outState.putInt("idSport", sport.id);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			idTab = savedInstanceState.getInt("idTab");
			idPays = savedInstanceState.getLong("categorieId");
			idCompetition = savedInstanceState.getLong("idCompetition");
			imgPays = savedInstanceState.getString("imgPays");
			libellePays = savedInstanceState.getString("libellePays");
			listeGroupe = savedInstanceState.getIntegerArrayList("groupeOuvert");
			idSport = savedInstanceState.getInt("idSport");
		} else {
			if (getArguments().containsKey("idTab")) {
				idTab = getArguments().getInt("idTab");
			}
			if (getArguments().containsKey("categorieId")) {
				idPays = getArguments().getLong("categorieId");
			}
			if (getArguments().containsKey("idCompetition")) {
				idCompetition = getArguments().getLong("idCompetition");
			}
			if (getArguments().containsKey("imgPays")) {
				imgPays = getArguments().getString("imgPays");
			}
			if (getArguments().containsKey("libellePays")) {
				libellePays = getArguments().getString("libellePays");
			}
			// -1 marks a missing sport. onCreateView then builds no adapter and leaves sport null.
			idSport = getArguments().getInt("sport", -1);
			listeGroupe = new ArrayList<Integer>();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_classement, container, false);

		content = (RelativeLayout) rootView.findViewById(R.id.Content);
		chargement = (ProgressBar) rootView.findViewById(R.id.ProgressBar);

		if (idSport != -1) {
			sport = Cache.getInstance(mActivity).getSportInstance(idSport);
			// Football, rugby and handball share the foot adapter, and the five other listed
			// sports share the basket adapter. Each starts empty with the general type, and
			// startDrawClassementView sets the real tab type before filling it.
			switch (idSport) {
			case Constants.SportID.FOOTBALL:
			case Constants.SportID.RUGBY:
			case Constants.SportID.HANDBALL:
				adapterClassement = new ListeClassementFootAdapter(mActivity, application, new ArrayList<>(),
						new ArrayList<>(), imgPays, libellePays, idPays, Constants.Classement.general,
						sport);
				break;
			case Constants.SportID.TENNIS:
				adapterClassementTennis = new ListeClassementTennisAdapter(mActivity, new ArrayList<>());
				break;
			case Constants.SportID.BASKET_BALL:
			case Constants.SportID.FOOTBALL_US:
			case Constants.SportID.BASE_BALL:
			case Constants.SportID.VOLLEYBALL:
			case Constants.SportID.HOCKEY:
				adapterClassement = new ListeClassementBasketAdapter(mActivity, application, new ArrayList<>(),
						new ArrayList<>(), imgPays, libellePays, idPays, Constants.Classement.general,
						sport);
				break;
			}

		}

		listView = generateExpandableListView(adapterClassement);

		content.addView(listView);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		application = (VelmeRelApplication) mActivity.getApplication();
		// The host activity must implement OnChangementOngletListener, or this cast throws
		// ClassCastException when the fragment attaches.
		mListenerOnglet = (OnChangementOngletListener) mActivity;
	}

	private ExpandableListView generateExpandableListView(ExpandableListAdapter adapter) {
		ExpandableListView view = new ExpandableListView(mActivity);
		view.setAdapter(adapter);
		view.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		view.setChildDivider(getResources().getDrawable(R.drawable.divider));
		// Zero is a transparent cache hint, so no solid background is painted behind rows while
		// scrolling.
		view.setCacheColorHint(0);

		view.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				if (groupPosition >= 0 && listeGroupe.contains(groupPosition)) {
					// Boxing the position makes remove match by value. remove(int) would drop the
					// entry at that index instead.
					listeGroupe.remove(new Integer(groupPosition));
				}

			}
		});

		view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// contains stops a position from being stored twice when the same group is
				// expanded again.
				if (!listeGroupe.contains(groupPosition))
					listeGroupe.add(new Integer(groupPosition));
			}
		});

		return view;
	}

	@Override
	public void executeTask(boolean isRefresh) {
		// Stores the refresh flag so preExecute and the fetch methods can read it once the task
		// runs.
		this.isRefresh = isRefresh;
		new ControllerAsyncTask(this).execute();
	}

	/**
	 * Reads the tab flags from the first team only, and calls the listener only when at least one
	 * flag differs from the last stored set. For example, with all fields false and a first team
	 * whose forme flag is true, it reports false, true, false, true, false, false. It then stores
	 * forme as true, so an identical next result reports nothing. A null or empty result leaves
	 * both the flags and the tabs as they were.
	 */
	private void verifierListeOnglet(ArrayList<Equipe> resultat) {
		if (resultat != null && resultat.size() > 0) {
			boolean isTouteRonde = resultat.get(0).isToutesRondes();
			boolean isForme = resultat.get(0).isForme();
			boolean isTempsReel = resultat.get(0).isDirect();
			boolean isButeurs = resultat.get(0).isClassementJoueurs();
			boolean isPasseurs = resultat.get(0).isClassementPasseurs();

			if (touteRonde != isTouteRonde || forme != isForme || tempsReel != isTempsReel || buteurs != isButeurs
					|| passeurs != isPasseurs) {
				// The fourth argument is always true, whatever the result holds.
				mListenerOnglet.onListeOngletComplete(isTouteRonde, isForme, isTempsReel, true, isButeurs, isPasseurs);
			}
			this.touteRonde = isTouteRonde;
			this.forme = isForme;
			this.tempsReel = isTempsReel;
			this.buteurs = isButeurs;
			this.passeurs = isPasseurs;
		}
	}

	public void startRefresh() {
		// Only logs a page display event; no data is reloaded here.
		FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);

	}

	@Override
	public void callWebService() {
		// General, home and away all use the same fetch, mode 0 into liste, and differ only in how
		// startDrawClassementView sorts it. Form uses mode 1 into listeForme. Any other tab
		// fetches nothing, and both lists keep their previous values.
		switch (idTab) {
		case Constants.Classement.general:
		case Constants.Classement.domicile:
		case Constants.Classement.visiteur:
			getAutresClassementProcess(isRefresh);
			break;
		case Constants.Classement.forme:
			getFormeClassementProcess(isRefresh);
			break;

		case Constants.Classement.tempsReel:
			getTempsReelClassementProcess();
			break;
		}
	}

	private void notifyRefreshError() {
		// The toast is posted to the UI thread, so the fetch methods can call this from whichever
		// thread they run on.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(application, getString(R.string.erreur_actualisation), Toast.LENGTH_LONG).show();

			}
		});
	}

	private void getFormeClassementProcess(boolean isRefresh) {
		try {
			listeForme = ProxyServices.getListeDonneesClassement(application,
					Cache.getInstance(getActivity().getApplicationContext()).idLangue, idPays, sport.id, 1,
					Cache.getInstance(getActivity().getApplicationContext()).interval,
					sport.timeCacheByView.get(vue), isRefresh);
		} catch (WebServiceFailureException e) {
			// On failure listeForme keeps its previous value, so the redraw shows the last data
			// again.
			notifyRefreshError();
			e.printStackTrace();
		}
	}

	private void getAutresClassementProcess(boolean isRefresh) {
		try {
			liste = ProxyServices.getListeDonneesClassement(application,
					Cache.getInstance(getActivity().getApplicationContext()).idLangue, idPays, sport.id, 0,
					Cache.getInstance(getActivity().getApplicationContext()).interval,
					sport.timeCacheByView.get(vue), isRefresh);
		} catch (WebServiceFailureException e) {
			notifyRefreshError();
			e.printStackTrace();
		}
	}

	private void getTempsReelClassementProcess() {
		try {
			// Live data bypasses ProxyServices, so it gets no cache duration or refresh flag and
			// is fetched from the web service every time.
			liste = WebServices.getListeDonneesLiveClassement(application,
					Cache.getInstance(getActivity().getApplicationContext()).idLangue, idPays, sport.id, 0);
		} catch (WebServiceFailureException e) {
			notifyRefreshError();
			e.printStackTrace();
		}

	}

	@Override
	public void callbackToView() {

		// The live tab shares liste with general, home and away, so its flags come from that same
		// list.
		switch (idTab) {
		case Constants.Classement.general:
		case Constants.Classement.domicile:
		case Constants.Classement.visiteur:
		case Constants.Classement.tempsReel:
			verifierListeOnglet(liste);
			break;
		case Constants.Classement.forme:
			verifierListeOnglet(listeForme);
			break;

		}

		// masquer le chargement
		chargement.setVisibility(View.GONE);

		dessinerTableau();
	}

	/**
	 * Locks on the sport's favourites list so both lookups see one state. A team counts as a
	 * favourite when containsEquipeFavoris returns non-null.
	 */
	private void udpateStateFavorites(Equipe equipe) {
		synchronized (sport.listeFavoris) {
			equipe.setFavorites(Cache.getInstance(mActivity).containsEquipeFavoris(equipe.getIdCotes(), sport) != null);

			equipe.setFavoritesChampionnat(
					Cache.getInstance(mActivity).containsChampionnatFavoris(equipe.getIdCoteChampionnat(), sport));
		}

	}

	public void dessinerTableau() {
		// Favourites are loaded before drawing, so udpateStateFavorites marks each team against
		// the current set.
		Cache.getInstance(mActivity).loadMyFavorites(application, sport);

		startDrawClassementView();
	}

	private void startDrawClassementView() {
		// Sets the tab type on the matching adapter so its rows are built for this tab.
		switch (idSport) {
		case Constants.SportID.FOOTBALL:
		case Constants.SportID.RUGBY:
		case Constants.SportID.HANDBALL:
			((ListeClassementFootAdapter) adapterClassement).setTypeClassement(idTab);
			break;
		case Constants.SportID.TENNIS:
			adapterClassementTennis.setTypeClassement(idTab);
			// The tennis adapter holds players, not these teams, and adapterClassement stays null.
			return;
		case Constants.SportID.BASKET_BALL:
		case Constants.SportID.FOOTBALL_US:
		case Constants.SportID.BASE_BALL:
		case Constants.SportID.VOLLEYBALL:
		case Constants.SportID.HOCKEY:
			((ListeClassementBasketAdapter) adapterClassement).setTypeClassement(idTab);
			break;

		}

		Comparator<Equipe> cmp = null;
		List<Equipe> listeEquipe = null;
		// Home and away use their own ordering rules; general, form and live all sort by place.
		switch (idTab) {
		case Constants.Classement.general:
			cmp = new ComparatorEquipeByPlace();
			listeEquipe = liste;
			break;
		case Constants.Classement.domicile:
			cmp = new ComparatorEquipeByHomeRules();
			listeEquipe = liste;
			break;
		case Constants.Classement.visiteur:
			cmp = new ComparatorEquipeByVisitorRules();
			listeEquipe = liste;
			;
			break;
		case Constants.Classement.forme:
			cmp = new ComparatorEquipeByPlace();
			listeEquipe = listeForme;
			break;
		case Constants.Classement.tempsReel:
			cmp = new ComparatorEquipeByPlace();
			listeEquipe = liste;
			break;
		}
		if (listeEquipe != null) {
			// Sorts the fetched list in place, then rebuilds the adapter from it, setting each
			// team's favourite flags first. A null list leaves the previous rows on screen.
			Collections.sort(listeEquipe, cmp);

			adapterClassement.clear();
			for (Equipe equipe : listeEquipe) {
				udpateStateFavorites(equipe);
				adapterClassement.addItem(equipe);
			}
		}

		// Every group is expanded after each draw, which also records each position in listeGroupe
		// through the expand listener.
		for (int i = 0; i < adapterClassement.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		adapterClassement.notifyDataSetChanged();
	}

	@Override
	public void preExecute() {
		this.vue = Vue.TypeVue.DONNEES_CLASSEMENT;
		// On a refresh the spinner stays hidden, so the current table stays in view.
		if (!isRefresh) {
			chargement.setVisibility(View.VISIBLE);
		}
	}
}
