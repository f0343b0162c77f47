/*
 * Shows the scorers or assists ranking of a competition in an expandable list. onCreate reads the
 * tab, country and competition from arguments or saved state. onCreateView inflates the loading
 * view into the content area, and onViewCreated adds the list once a sport is known. Through the
 * Controller hooks, callWebService fills listeButeurs from the scorers or assists service chosen
 * by idTab. callbackToView then hides the loading view and rebuilds the rows from that list.
 */
package com.velmerel.football.classement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeClassementButeursAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.services.WebServices;

import java.util.ArrayList;

public class ClassementJoueurFragment extends CustomFragment implements Controller {

	private ListeClassementButeursAdapter adapterButeurs;
	private ExpandableListView listViewButeurs;

	private ArrayList<Buteur> listeButeurs;
	private RelativeLayout content;
	private View chargement;
	/**
	 * Country id sent to both ranking services; it is saved and restored as an int.
	 */
	private int idPays;
	private long idChamp;
	private String imgPays;
	private String libellePays;
	private VelmeRelApplication application;
	private Activity mActivity;
	private int idSport;
	private Sport sport;
	boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			idTab = savedInstanceState.getInt("idTab");
			idPays = savedInstanceState.getInt("categorieId");
			imgPays = savedInstanceState.getString("imgPays");
			libellePays = savedInstanceState.getString("libellePays");
			idChamp = savedInstanceState.getLong("idChamp");
			idSport = savedInstanceState.getInt("idSport");
		} else {
			if (getArguments().containsKey("idTab")) {
				idTab = getArguments().getInt("idTab");
			}
			if (getArguments().containsKey("categorieId")) {
				// This narrowing cast keeps only the low 32 bits of the long argument.
				idPays = (int) getArguments().getLong("categorieId");
			}
			if (getArguments().containsKey("imgPays")) {
				imgPays = getArguments().getString("imgPays");
			}
			if (getArguments().containsKey("libellePays")) {
				libellePays = getArguments().getString("libellePays");
			}
			if (getArguments().containsKey("idChamp")) {
				idChamp = getArguments().getLong("idChamp");
			}

			// -1 means no sport, and then onViewCreated adds no list.
			idSport = getArguments().getInt("sport", -1);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_classement, container, false);

		content = (RelativeLayout) rootView.findViewById(R.id.Content);

		// progress bar
		chargement = inflater.inflate(R.layout.chargement, content, false);
		// The loading view is added first, and the list is added after it in onViewCreated.
		content.addView(chargement);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("idTab", idTab);
		outState.putInt("categorieId", idPays);
		outState.putLong("idChamp", idChamp);
		outState.putString("imgPays", imgPays);
		outState.putString("libellePays", libellePays);
		outState.putInt("idSport", idSport);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		if (idSport != -1) {

			sport = Cache.getInstance(mActivity).getSportInstance(idSport);

			// Only football, rugby and handball get an adapter here. The adapter also receives
			// idTab.
			switch (idSport) {
			case Constants.SportID.FOOTBALL:
			case Constants.SportID.RUGBY:
			case Constants.SportID.HANDBALL:
				adapterButeurs = new ListeClassementButeursAdapter(mActivity, new ArrayList<>(),
						new ArrayList<>(), imgPays, sport, idTab);
				break;
			}
			listViewButeurs = generateExpandableListView(adapterButeurs);

			content.addView(listViewButeurs);

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		application = (VelmeRelApplication) mActivity.getApplication();
	}

	private ExpandableListView generateExpandableListView(ExpandableListAdapter adapter) {
		ExpandableListView view = new ExpandableListView(mActivity);
		view.setAdapter(adapter);
		view.setChildDivider(getResources().getDrawable(R.drawable.divider));
		view.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		view.setCacheColorHint(0);
		return view;
	}

	@Override
	public void executeTask(boolean isRefresh) {
		this.isRefresh = isRefresh;
		new ControllerAsyncTask(this).execute();
	}

	private void getButeursProcess(boolean isRefresh) {
		// Scorers and assists share listeButeurs, and callWebService decides which service fills
		// it.
		listeButeurs = WebServices.getClassementButeurs(application,
				Cache.getInstance(mActivity).idLangue, idPays, sport.id);

	}

	private void getPasseursProcess(boolean isRefresh) {
		listeButeurs = WebServices.getClassementPasseurs(application,
				Cache.getInstance(mActivity).idLangue, idPays, sport.id);

	}

	@Override
	public void callWebService() {
		// Tabs other than scorers and assists fetch nothing, so listeButeurs keeps its previous
		// value.
		switch (idTab) {
		case Constants.Classement.buteurs:
			getButeursProcess(isRefresh);
			break;
		case Constants.Classement.passeurs:
			getPasseursProcess(isRefresh);
			break;
		}
	}

	@Override
	public void callbackToView() {

		// masquer le chargement
		if (!isRefresh) {
			chargement.setVisibility(View.GONE);
		}
		dessinerTableau();
	}

	private void startDrawButeursView() {

		// A null list leaves the existing rows and their expansion as they were. Otherwise the
		// rows are rebuilt and every group is opened.
		if (listeButeurs != null) {
			adapterButeurs.clear();
			for (Buteur buteur : listeButeurs) {
				adapterButeurs.addItem(buteur);
			}

			for (int i = 0; i < adapterButeurs.getGroupCount(); i++) {
				listViewButeurs.expandGroup(i);
			}

		}

		adapterButeurs.notifyDataSetChanged();
	}

	public void dessinerTableau() {
		// Loads the sport's favourites before the rows are drawn.
		Cache.getInstance(mActivity).loadMyFavorites(application, sport);
		startDrawButeursView();
	}

	@Override
	public void preExecute() {
		if (!isRefresh) {
			chargement.setVisibility(View.VISIBLE);
		}
	}
}
