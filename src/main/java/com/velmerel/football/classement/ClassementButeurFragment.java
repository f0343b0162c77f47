/*
 * Shows a league's top-scorer or top-assist ranking in an expandable list for one sport and
 * country. The tab id, country id, image, label and sport id come from the fragment arguments or
 * saved state in onCreate, which also maps the tab to a view type. Once the view exists,
 * onViewCreated looks up the sport in the Cache and attaches an expandable list backed by an empty
 * adapter. executeTask starts a ControllerAsyncTask on this Controller. callWebService fills
 * listeButeurs from WebServices, and callbackToView refills the adapter and expands its groups.
 */
package com.velmerel.football.classement;

import android.app.Activity;
import android.graphics.Color;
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
import com.velmerel.football.views.Vue;

import java.util.ArrayList;

public class ClassementButeurFragment extends CustomFragment implements Controller {

	private int idSport;
	private Sport sport;

	private int idPays;
	private long idChamp;
	private String imgPays;
	private String libellePays;

	private Vue.TypeVue vue;

	/** The container view. */
	private RelativeLayout content;

	private View chargement;

	private Activity mActivity;

	private VelmeRelApplication application;

	/**
	 * Kept as a field because callWebService and callbackToView take no arguments; executeTask
	 * sets it before starting the task.
	 */
	boolean isRefresh;

	private ExpandableListView listViewButeurs;
	private ListeClassementButeursAdapter adapterButeurs;
	private ArrayList<Buteur> listeButeurs;

	// ///////////////////////////////////////////////////////////////////////////
	// Management Activity Lifecycle //
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restoring uses the same keys that onSaveInstanceState writes; the sport id is saved as
		// idSport, while the arguments hold it under sport.
		if (savedInstanceState != null) {

			idTab = savedInstanceState.getInt("idTab");
			idPays = savedInstanceState.getInt("categorieId");
			idChamp = savedInstanceState.getLong("idChamp");
			imgPays = savedInstanceState.getString("imgPays");
			libellePays = savedInstanceState.getString("libellePays");
			idSport = savedInstanceState.getInt("idSport");

		} else {
			// Read the fragment arguments

			if (getArguments().containsKey("idTab")) {
				idTab = getArguments().getInt("idTab");
			}

			if (getArguments().containsKey("categorieId")) {

				// The argument is stored as a long and narrowed to int here, while saved state
				// keeps it as an int.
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

			// -1 marks a missing sport, and onViewCreated then skips building the list view.
			idSport = getArguments().getInt("sport", -1);
		}

		// 1050: scorers tab, 1070: assists tab
		switch (idTab) {
		case Constants.Classement.buteurs:
			vue = Vue.TypeVue.BUTEURS;
			break;
		case Constants.Classement.passeurs:
			vue = Vue.TypeVue.PASSEURS;
			break;
		// Any other tab leaves vue null, and callbackToView passes that to resetTimeCache on a
		// refresh.
		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Setting up our root layout

		View rootView = inflater.inflate(R.layout.view_classement, container, false);

		content = (RelativeLayout) rootView.findViewById(R.id.Content);

		// Inflated with no parent, so it is not attached to content; callbackToView removes it on
		// a first load.
		chargement = inflater.inflate(R.layout.chargement, null);

		return rootView;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("idTab", idTab);
		outState.putInt("categorieId", idPays);
		outState.putString("imgPays", imgPays);
		outState.putString("libellePays", libellePays);
		outState.putLong("idChamp", idChamp);
		outState.putInt("idSport", idSport);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (idSport != -1) {

			// mActivity is already set here because onAttach runs before onViewCreated in the
			// fragment lifecycle.
			sport = Cache.getInstance(mActivity).getSportInstance(idSport);

			// All three sports build the same adapter starting from two empty lists; any other id
			// leaves adapterButeurs unset.
			switch (idSport) {

			case Constants.SportID.FOOTBALL:

				adapterButeurs = new ListeClassementButeursAdapter(mActivity,
						new ArrayList<>(), new ArrayList<>(), imgPays, sport,
						idTab);
				break;
			case Constants.SportID.RUGBY:
				adapterButeurs = new ListeClassementButeursAdapter(mActivity,
						new ArrayList<>(), new ArrayList<>(), imgPays, sport,
						idTab);
				break;
			case Constants.SportID.HANDBALL:
				adapterButeurs = new ListeClassementButeursAdapter(mActivity,
						new ArrayList<>(), new ArrayList<>(), imgPays, sport,
						idTab);
				break;
			default:
				break;
			}

			listViewButeurs = generateExpandableListView(adapterButeurs);
			content.addView(listViewButeurs);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
		application = (VelmeRelApplication) mActivity.getApplication();

	}

	private ExpandableListView generateExpandableListView(ExpandableListAdapter adapter) {

		ExpandableListView einfachELV = new ExpandableListView(mActivity);

		// set Adapter
		einfachELV.setAdapter(adapter);

		// divider
		einfachELV.setChildDivider(getResources().getDrawable(R.drawable.divider));
		// remove group indicator
		einfachELV.setGroupIndicator(getResources().getDrawable(R.drawable.vide));

		// A transparent cache color hint keeps the list from painting a solid background while it
		// scrolls.
		einfachELV.setCacheColorHint(Color.TRANSPARENT);

		return (einfachELV);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Management Asynchronous//
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void executeTask(boolean isRefresh) {

		this.isRefresh = isRefresh;

		ControllerAsyncTask asyncTask = new ControllerAsyncTask(this);

		// The task takes no parameters, so an empty array is passed.
		asyncTask.execute(new Void[0]);

	}

	@Override
	public void preExecute() {

	}

	private void getButeursProcess(boolean isRefresh) {

		// Replaces the whole list with the fetched one; sport.id needs sport set, which happens
		// only once onViewCreated has resolved a sport.
		listeButeurs = WebServices.getClassementButeurs(application,
				Cache.getInstance(mActivity).idLangue, idPays, sport.id);

	}

	private void getPasseursProcess(boolean isRefresh) {

		listeButeurs = WebServices.getClassementPasseurs(application,
				Cache.getInstance(mActivity).idLangue, idPays, sport.id);

	}

	@Override
	public void callWebService() {

		switch (idTab) {

		case Constants.Classement.buteurs:
			getButeursProcess(isRefresh);
			break;

		case Constants.Classement.passeurs:
			getPasseursProcess(isRefresh);
			break;

		// Any other tab fetches nothing, so listeButeurs keeps its previous value.
		default:
			break;
		}

	}

	@Override
	public void callbackToView() {

		// A refresh resets the sport's cache time for this view type, while a first load instead
		// removes the loading view.
		if (isRefresh) {
			sport.resetTimeCache(vue);
		} else {
			content.removeView(chargement);
		}

		dessinerTableau();
	}

	private void startDrawButeursView() {
		// A null list leaves the existing rows untouched, but the adapter is still notified below.
		if (listeButeurs != null) {
			adapterButeurs.clear();

			for (Buteur buteur : listeButeurs) {
				adapterButeurs.addItem(buteur);
			}

			// Groups are counted after refilling, so with three groups the indexes 0, 1 and 2 are
			// expanded and every row is visible.
			for (int i = 0; i < adapterButeurs.getGroupCount(); i++)
				listViewButeurs.expandGroup(i);

		}
		adapterButeurs.notifyDataSetChanged();
	}

	/**
	 * Charge les favoris puis dessine le tableau des buteurs.
	 */
	public void dessinerTableau() {

		// Favorites are loaded into the cache for this sport before the adapter is refilled and
		// redrawn.
		Cache.getInstance(mActivity).loadMyFavorites(application, sport);

		startDrawButeursView();

	}

}
