/*
 * Shows one tab of a team sheet (season, matches or squad), chosen by the tab id passed to
 * newInstance, and draws all of them from one shared FicheEquipe. onCreateView hands the layout to
 * the Saison, Matchs or Effectif helper. That helper's init inflates its views and a loading
 * overlay into the shared chargement field, and its update redraws from ficheEquipe. Loading goes
 * through a ControllerAsyncTask built with this fragment as its Controller: preExecute shows the
 * overlay, callWebService passes ficheEquipe to WebServices.getFicheEquipe, and callbackToView
 * redraws and hides the overlay. A load starts when the fragment's menu becomes visible or a
 * season championship is picked, and the isCanceled flag lets onStop cancel a running load and
 * onStart restart it.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.FicheJoueurActivity;
import com.velmerel.football.FicheMatchActivity;
import com.velmerel.football.R;
import com.velmerel.football.adapter.FicheEquipeGridAdapter;
import com.velmerel.football.adapter.ListTopJoueursAdapter;
import com.velmerel.football.adapter.ListeFicheEquipeClassementAdapter;
import com.velmerel.football.adapter.ListeFicheEquipeEffectifAdapter;
import com.velmerel.football.adapter.ListeFicheEquipeMatchsAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.ListChampionnat;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.velmerel.football.services.WebServices;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class OngletFicheEquipeFragment extends Fragment implements AdapterView.OnItemSelectedListener,Controller {
	
	/**
	 * Bundle keys under which newInstance stores its three arguments and onCreate reads them back.
	 */
	private static final String ID_ONGLET = "idOnglet";
	private static final String FICHE_EQUIPE = "ficheEquipe";
	private static final String ID_SPORT = "idSport";
	/**
	 * All three tab helpers are created in onCreate, but each instance only uses the one picked by
	 * idOnglet.
	 */
	private Saison	saison ;
	private FicheEquipe ficheEquipe;
	private int idOnglet;
	private int idSport;
	/**
	 * Kept from onCreate so the season tab's buttons can replace R.id.frame with a detail
	 * fragment.
	 */
	private FragmentManager	myFragmentManager;
	private Sport sport;
	/**
	 * Latest load task; onStop and onDestroy cancel it only while its status is RUNNING.
	 */
	private AsyncTask<Void, Void, Void> mAsyncTask;
	private ViewGroup.LayoutParams params;
	/**
	 * Loading overlay of the tab shown. It is null until a helper's init inflates it, and it is
	 * reset to null at the start of onCreateView, so preExecute and callbackToView skip it until
	 * the new view exists.
	 */
	private  View chargement;
	private Matchs matchs;
	private Effectif effectif;
	/**
	 * Set when onStop or onDestroy cancels a running load. While it is true, callWebService and
	 * callbackToView skip their work, and onStart uses it to start the load again.
	 */
	private boolean isCanceled;
	
	/**
	 * Packs the serializable team sheet, the tab id and the sport id into the arguments bundle, so
	 * the framework can rebuild the fragment from them; onCreate unpacks them.
	 */
	public static OngletFicheEquipeFragment newInstance(FicheEquipe ficheEquipe, int idOnglet, int idSport) {
		OngletFicheEquipeFragment f = new OngletFicheEquipeFragment();
		Bundle args = new Bundle();
		args.putSerializable(FICHE_EQUIPE, ficheEquipe);
		args.putInt(ID_ONGLET, idOnglet);
		args.putInt(ID_SPORT, idSport);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Same cancellation as onStop. A task that has already finished is left alone, so isCanceled
	 * stays false and no reload follows.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mAsyncTask.cancel(true);
			isCanceled = true;
		}
	}
	
	/**
	 * cancel(true) asks AsyncTask to interrupt the background work. Setting isCanceled also stops
	 * callWebService before the jersey step and stops callbackToView from touching the views.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			mAsyncTask.cancel(true);
			isCanceled = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the load again if it was cancelled when the fragment stopped.
		if (isCanceled) {
			isCanceled = false;
			mAsyncTask = new ControllerAsyncTask(this).execute();
		}
	}
	
	/**
	 * Reads the arguments and looks up the sport in Cache by its id. The squad and top-player
	 * adapters and the jersey image path all need that sport.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		ficheEquipe = (FicheEquipe) args.getSerializable(FICHE_EQUIPE);
		idOnglet = args.getInt(ID_ONGLET);
		idSport = args.getInt(ID_SPORT);
		sport = Cache.getInstance(getActivity().getApplicationContext()).getSportInstance(idSport);
		saison = new Saison();
		matchs = new Matchs();
		effectif = new Effectif();
		myFragmentManager = getFragmentManager();
	}

	/**
	 * Redraws from the current ficheEquipe each time the fragment resumes, using whatever data the
	 * last load left there.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateView();
	}
	
	/**
	 * An idOnglet that matches none of the three tab types gives a null view, and chargement then
	 * stays null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		chargement = null;
		switch (idOnglet) {
		case Constants.TypeOnglet.saison:
			v = saison.init(inflater, container, savedInstanceState);
			break;
		case Constants.TypeOnglet.matchs:
			v = matchs.init(inflater, container, savedInstanceState);
			break;
		case Constants.TypeOnglet.effectif:
			v = effectif.init(inflater, container, savedInstanceState);
			break;
		default:
			break;
		}
		return v;
	}
	
	/**
	 * Dispatches to the helper of this tab; an unknown tab id does nothing. It must run after
	 * onCreateView, because every update uses views that init looked up.
	 */
	public void updateView() {
		switch (idOnglet) {
		case Constants.TypeOnglet.saison:
			saison.update();
			break;
		case Constants.TypeOnglet.matchs:
			matchs.update();
			break;
		case Constants.TypeOnglet.effectif:
			effectif.update();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a fresh load each time the fragment is made visible (menuVisible true). Clearing
	 * isCanceled lets callWebService and callbackToView do their work.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			isCanceled = false;
			mAsyncTask = new ControllerAsyncTask(this).execute();
		}
	}

	/**
	 * Shared by the spinners of the season tab and the matches tab. pos indexes the list the
	 * spinner was filled from, so each branch reads the matching list. Season data depends on the
	 * championship, so a pick there reloads from the web service. The matches tab already holds
	 * every championship's matches, so it only redraws.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
			long arg3) {
		if (idOnglet == Constants.TypeOnglet.saison) {
			ficheEquipe.setIdChamp(ficheEquipe.getListeChampionnatsSaison().get(pos).id);
			isCanceled = false;
			mAsyncTask = new ControllerAsyncTask(this).execute();
		}
		else {
			ficheEquipe.setIdChamp(ficheEquipe.getListeChampionnatsMatchs().get(pos).id);
			updateView();
		}
	}

	/**
	 * Nothing happens here, so the previous championship id stays in ficheEquipe.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Checks isCanceled before the request and again before the jersey step, so a cancellation
	 * during the request skips the download. Only the squad tab fetches the jersey image, at a URL
	 * built by ImageDownloader from "maillot_" and getMaillot(). The stream is decoded into a
	 * Bitmap and closed in the finally block even if decoding throws, and the drawable goes to the
	 * squad adapter. On an IOException the stack trace is printed and the adapter is not given a
	 * new jersey.
	 */
	@Override
	public void callWebService() {
		if (!isCanceled) {
			WebServices.getFicheEquipe(getActivity().getApplicationContext(), Cache.getInstance(getActivity().getApplicationContext()).idLangue, idSport, ficheEquipe);

			if (!isCanceled && idOnglet == Constants.TypeOnglet.effectif) {
				String url = ImageDownloader.getImageUri(getActivity().getApplicationContext(), "maillots/", "maillot_"+Integer.toString(ficheEquipe.getMaillot()), sport);
				try {
					URL urlJoueur = new URL(url);
					InputStream streamJoueur = (InputStream)urlJoueur.getContent();
					Bitmap bitmapJoueur;
					try {
						bitmapJoueur = BitmapFactory.decodeStream(streamJoueur);
					} finally {
						streamJoueur.close();
					}
					effectif.listeEffectifAdapter.setMaillotJoueur(new BitmapDrawable(getActivity().getApplicationContext().getResources(), bitmapJoueur));

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Redraws the tab from the loaded data and hides the overlay. After a cancellation the views
	 * are left as they were.
	 */
	@Override
	public void callbackToView() {
		if (!isCanceled) {
			updateView();
			if (chargement != null)	chargement.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the overlay, unless onCreateView has not yet built the tab's view and it is still
	 * null.
	 */
	@Override
	public void preExecute() {
		if (chargement != null)	chargement.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Plain ArrayAdapter of championship names; getView only delegates to the base class.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String> {

		public MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, final View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}
	
	/**
	 * Squad tab: an expandable list of the squad with every group expanded, plus an optional coach
	 * row.
	 */
	private class Effectif {
		private ExpandableListView	listeEffectif;
		/**
		 * Public so callWebService can pass the downloaded jersey drawable to it; it is null until
		 * init runs.
		 */
		public ListeFicheEquipeEffectifAdapter	listeEffectifAdapter;
		
		/**
		 * Inflates the squad layout, binds the adapter to ficheEquipe and sport, lays the overlay
		 * over the list in the root RelativeLayout, then draws the current data.
		 */
		public View init(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fiche_equipe_effectif,container, false);
			
			listeEffectif = (ExpandableListView) v.findViewById(R.id.listeEffectif);
			listeEffectifAdapter = new ListeFicheEquipeEffectifAdapter(getActivity(), sport, ficheEquipe);
			listeEffectif.setAdapter(listeEffectifAdapter);
			listeEffectif.setGroupIndicator(null);
			listeEffectif.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					JoueurFoot joueur = listeEffectifAdapter.getChild(groupPosition, childPosition);
					// Rows whose id is -1 open no player sheet; the click is still consumed by
					// returning true.
					if (joueur.getIdJoueur() != -1) {
						Intent intent = new Intent(getActivity().getApplicationContext(),FicheJoueurActivity.class);
						intent.putExtra("joueur", joueur);
						intent.putExtra("idChamp", ficheEquipe.getIdChamp());
						intent.putExtra("from", 2);
						intent.putExtra("nomEquipe", ficheEquipe.getEquipe().getNom());
						startActivity(intent);
					}
					return true;
				}
			});
			
			// Inflated without a parent and then added with MATCH_PARENT params, so the overlay
			// covers the whole root; it starts hidden.
			chargement = inflater.inflate(R.layout.chargement, null);
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((RelativeLayout)v.findViewById(R.id.root)).addView(chargement, params);
			chargement.setVisibility(View.GONE);
			
			update();
			
			return v;
		}
		
		/**
		 * Rebuilds the list from scratch each time: clear, then the optional coach row, then the
		 * squad.
		 */
		public void update() {
			listeEffectifAdapter.clear();
			// The coach row is skipped when the coach name is null or empty.
			if (ficheEquipe.getEntraineur() != null && !ficheEquipe.getEntraineur().equals("")){
				listeEffectifAdapter.addItem(new JoueurFoot(-1, ficheEquipe.getEntraineur(), -2, null, getString(R.string.entraineur), null));
			}
			listeEffectifAdapter.addEffectif(ficheEquipe.getEffectif());
			listeEffectifAdapter.notifyDataSetChanged();
			// Groups are expanded after notifyDataSetChanged so that the new group count is used.
			for(int i=0; i < listeEffectifAdapter.getGroupCount(); i++)
		        listeEffectif.expandGroup(i);
			
			// Posted so the scroll runs after the list has been laid out with its new rows.
			listeEffectif.post(new Runnable() {

				@Override
				public void run() {
					listeEffectif.scrollTo(0, listeEffectif.getTop());					
				}
			});
		
		}
		
	}
	
	/**
	 * Matches tab: a championship picker or a fixed name, a row of form letters, and an expandable
	 * list of matches filtered by the chosen championship.
	 */
	private class Matchs {
		private Spinner championnats;
		private MySpinnerAdapter spinnerAdapter;
		private TextView nomChampionnat;
		private ExpandableListView	listeMatchs;
		private ListeFicheEquipeMatchsAdapter	listeMatchsAdapter;
		private TextView forme;
		private LinearLayout listeForme;
		
		public View init(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fiche_equipe_matchs,container, false);
			
			// The overlay is added to the root the same way as in the squad tab, before the other
			// views are looked up.
			chargement = inflater.inflate(R.layout.chargement, null);
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((RelativeLayout)v.findViewById(R.id.root)).addView(chargement, params);
			chargement.setVisibility(View.GONE);
			
			nomChampionnat = (TextView) v.findViewById(R.id.nomChampionnat);
			championnats = (Spinner) v.findViewById(R.id.list_championnats);
			spinnerAdapter = new MySpinnerAdapter(getActivity().getApplicationContext(), R.layout.simple_spinner_item, new ArrayList<String>());
			spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			championnats.setAdapter(spinnerAdapter);
			// The fragment itself is the listener, so a pick lands in the matches branch of
			// onItemSelected.
			championnats.setOnItemSelectedListener(OngletFicheEquipeFragment.this);
			
			forme = (TextView) v.findViewById(R.id.forme);
			listeForme = (LinearLayout) v.findViewById(R.id.listeForme);

			
			listeMatchs = (ExpandableListView) v.findViewById(R.id.listeMatchs);
			listeMatchs.setGroupIndicator(null);
			listeMatchsAdapter = new ListeFicheEquipeMatchsAdapter(getActivity(), idSport);
			listeMatchs.setAdapter(listeMatchsAdapter);
			listeMatchs.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Match match = listeMatchsAdapter.getChild(groupPosition, childPosition);
					// Match rows whose id is -1 open nothing, but the click is still consumed.
					if (match.getId() != -1) {
						Intent intent = new Intent(getActivity().getApplicationContext(),FicheMatchActivity.class);
						intent.putExtra("sport", idSport);
						intent.putExtra("match", match);
						intent.putExtra("fromficheequipe", true);
						// Tells the match sheet which side this team is on: 1 when it is
						// getEquipe1 of the match, otherwise 2.
						if (match.getEquipe1().getId() == ficheEquipe.getId()) {
							intent.putExtra("equipe", 1);
						} else {
							intent.putExtra("equipe", 2);
						}
						startActivity(intent);
					}
					return true;
				}
				
			});
			
				
			update();
			
			return v;
		}
		/**
		 * Draws the picker, the form row and the matches for ficheEquipe.getIdChamp(). The form
		 * and the match list both read that id, so it must already be set, as onItemSelected does
		 * before calling updateView.
		 */
		public void update() {
			// With exactly two entries the picker is hidden and the name of entry 1 is shown
			// instead; any other size fills the picker.
			if (ficheEquipe.getListeChampionnatsMatchs().size() != 2) {
				int selection = 0;
				boolean needNotify = false;
				// Entries are rebuilt only when the count differs from the list size; otherwise
				// only the selection moves. selection stays 0 when no entry matches the current
				// id.
				if (ficheEquipe.getListeChampionnatsMatchs().size() != spinnerAdapter.getCount()) {
					spinnerAdapter.clear();
					needNotify = true;
				}
				for (int i = 0; i < ficheEquipe.getListeChampionnatsMatchs().size(); i++) {
					if (needNotify) spinnerAdapter.add(ficheEquipe.getListeChampionnatsMatchs().get(i).nom);
					if (ficheEquipe.getIdChamp() == ficheEquipe.getListeChampionnatsMatchs().get(i).id) selection = i;
				}
				if (needNotify) spinnerAdapter.notifyDataSetChanged();
				championnats.setSelection(selection);
			} else {
				nomChampionnat.setVisibility(View.VISIBLE);
				nomChampionnat.setText(ficheEquipe.getListeChampionnatsMatchs().get(1).nom);
				championnats.setVisibility(View.GONE);
			}

			
			// An id of -1 selects every championship, for both the form string and the match list.
			long idChamp = ficheEquipe.getIdChamp();
			/*Forme*/
			String formeChamp = findSelectedChampForme(idChamp);
			listeForme.removeAllViews();
			if (formeChamp != null && !formeChamp.equals("")) {
				// Makes one cell per letter, coloured by its lower-case form: 'd' red, 'v' green,
				// 'n' blue, anything else uncoloured. "VVND" gives four cells: green, green, blue,
				// red.
				for (int i = 0; i < formeChamp.length(); i++) {
					View v2 = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fiche_equipe_forme, null);
					// Inside the loop this local TextView hides the field of the same name. The
					// setVisibility calls after the loop act on the field, the form title.
					TextView forme = ((TextView) v2.findViewById(R.id.forme)); 
					forme.setText(""+formeChamp.charAt(i));
					switch (Character.toLowerCase(formeChamp.charAt(i))) {
					case 'd':
						forme.setBackgroundColor(getResources().getColor(R.color.FormeRed));
						break;
					case 'v':
						forme.setBackgroundColor(getResources().getColor(R.color.Vert));
						break;
					case 'n':
						forme.setBackgroundColor(getResources().getColor(R.color.FormeBlue));
						break;
					default:
						break;
					}
					listeForme.addView(v2);
				}
				forme.setVisibility(View.VISIBLE);
				listeForme.setVisibility(View.VISIBLE);
			} else {
				forme.setVisibility(View.GONE);
				listeForme.setVisibility(View.GONE);
			}
			
			/*Matchs*/
			listeMatchsAdapter.clear();
			// An id of -1 adds the matches of every championship. Any other id adds only the
			// matches of the championship with that id, and adds nothing if no championship has
			// it.
			if (idChamp == -1){
				listeMatchsAdapter.addAllChamp(ficheEquipe.getChampionnatsMatchs());
			} else {
				for (int i = 0; i < ficheEquipe.getChampionnatsMatchs().size(); i++) {
					Championnat c = ficheEquipe.getChampionnatsMatchs().get(i);
					if (c.getIdChamp() == idChamp) listeMatchsAdapter.addSoloChamp(c.getMatchs());
				}
			}
			listeMatchsAdapter.notifyDataSetChanged();

			for(int i=0; i < listeMatchsAdapter.getGroupCount(); i++)
				listeMatchs.expandGroup(i);

			// Posted so the selection is applied after layout, bringing the first group into view.
			listeMatchs.post(new Runnable() {

				@Override
				public void run() {
					listeMatchs.setSelectedGroup(0);
				}
			});

		}
		
		/**
		 * Returns the form of the championship with this id, the team's overall form for -1, or
		 * null when no championship has the id. update hides the form row for null or empty
		 * results.
		 */
		private String findSelectedChampForme(long idChamp) {
			if (idChamp != -1) {
				for (int i = 0; i < ficheEquipe.getChampionnatsMatchs().size(); i++) {
					if (ficheEquipe.getChampionnatsMatchs().get(i).getIdChamp() == idChamp) {
						return ficheEquipe.getChampionnatsMatchs().get(i).getForme();
					}
				}
				return null;
			} else {
				return ficheEquipe.getForme();
			}
			
		}
			
	}
	
	/**
	 * Season tab: one scrollable page holding the knockout grid, the standings, the win/draw/loss
	 * bar, a key stat, top stats and top players. Each section is hidden when its data is missing.
	 */
	private class Saison {
		/**
		 * Smallest share, in percent, that any of the win, draw and loss cells may get in the bar,
		 * so each label keeps room.
		 */
		private static final int MIN_PERCENT = 8;
		private Spinner championnats;
		private MySpinnerAdapter spinnerAdapter;
		private TextView nomChampionnat;
		private ScrollView scroll;
		private LinearLayout eliminatoireLayout;
		private LinearLayout eliminatoire;
		private LinearLayout classementLayout;
		private ExpandableListView listClassement;
		private ListeFicheEquipeClassementAdapter listClassementAdapter;
		private TextView textD;
		private TextView textN;
		private TextView textV;
		private ProgressBar progressVND;
		private TextView statCleValeur;
		private TextView statCleTexte;
		private LinearLayout buttonClassementLayout;
		private Button buttonClassement;
		private GridView topStats;
		private FicheEquipeGridAdapter gridAdapter;
		private LinearLayout buttonTopStatsLayout;
		private Button buttonTopStats;
		private TextView titreTopJoueurs;
		private ExpandableListView listTopJoueurs;
		private ListTopJoueursAdapter listTopJoueursAdapter;
		
		/**
		 * The init helpers look up every view before update runs, because update uses all of them.
		 */
		public View init(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fiche_equipe_saison,container, false);
			
			chargement = inflater.inflate(R.layout.chargement, null);
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			((RelativeLayout)v.findViewById(R.id.root)).addView(chargement, params);
			chargement.setVisibility(View.GONE);
			
			initSpinnerAndScroll(v);
			initEliminatoire(v);
			initClassement(v);
			initStats(v);
			initTopJoueurs(v);
			
			
			update();
			
			return v;
		}
		
		/**
		 * Sections are redrawn in layout order. A posted task then scrolls to the knockout grid
		 * when it is shown, or else to the standings; posting lets getTop() read positions after
		 * layout.
		 */
		public void update() {
			updateSpinnerAndScroll();
			updateEliminatoire();
			updateClassement();
			updateStats();
			updateTopJoueurs();
			scroll.post(new Runnable() {

				@Override
				public void run() {
					if (eliminatoireLayout.getVisibility() == View.VISIBLE)
						scroll.scrollTo(0, eliminatoireLayout.getTop());
					else
						scroll.scrollTo(0, classementLayout.getTop());
				}
			});
			
		}

		private void initSpinnerAndScroll(View v) {
			nomChampionnat = (TextView) v.findViewById(R.id.nomChampionnat);
			championnats = (Spinner) v.findViewById(R.id.list_championnats);
			spinnerAdapter = new MySpinnerAdapter(getActivity().getApplicationContext(), R.layout.simple_spinner_item, new ArrayList<String>());
			spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			championnats.setAdapter(spinnerAdapter);
			// The fragment is the listener; a pick lands in onItemSelected, which reloads the data
			// for the season tab.
			championnats.setOnItemSelectedListener(OngletFicheEquipeFragment.this);
			scroll = (ScrollView) v.findViewById(R.id.scrollSaison);
			
		}
		
		/**
		 * The picker is shown unless the season list has exactly one entry, in which case that
		 * entry's name is shown instead. Entries are rebuilt only when the count changes. The
		 * picker moves to the entry whose id equals getIdChamp(), or to index 0 if none does.
		 */
		private void updateSpinnerAndScroll() {
			if (ficheEquipe.getListeChampionnatsSaison().size() != 1) {
				int selection = 0;
				boolean needNotify = false;
				nomChampionnat.setVisibility(View.GONE);
				championnats.setVisibility(View.VISIBLE);
				if (spinnerAdapter.getCount() != ficheEquipe.getListeChampionnatsSaison().size()) {
					needNotify = true;
					spinnerAdapter.clear();
				}
				for (int i = 0; i < ficheEquipe.getListeChampionnatsSaison().size(); i++) {
					if (needNotify) spinnerAdapter.add(ficheEquipe.getListeChampionnatsSaison().get(i).nom);
					if (ficheEquipe.getIdChamp() == ficheEquipe.getListeChampionnatsSaison().get(i).id) selection = i;
				}
				if (needNotify) spinnerAdapter.notifyDataSetChanged();
				championnats.setSelection(selection);
			} else {
				nomChampionnat.setVisibility(View.VISIBLE);
				nomChampionnat.setText(ficheEquipe.getListeChampionnatsSaison().get(0).nom);
				championnats.setVisibility(View.GONE);
			}
		}
		
		private void initEliminatoire(View v) {
			eliminatoireLayout = (LinearLayout) v.findViewById(R.id.eliminatoireLayout);
			eliminatoire = (LinearLayout) v.findViewById(R.id.eliminatoire);
		}
		
		
		/**
		 * A null match list hides the whole section, and an empty list shows the section with no
		 * grid. Otherwise a new grid is inflated on each call, so colours and bold text from an
		 * earlier draw never carry over.
		 */
		private void updateEliminatoire() {
			if (ficheEquipe.getChampionnat().getMatchs() != null) {
				eliminatoireLayout.setVisibility(View.VISIBLE);
				eliminatoire.removeAllViews();
				if (ficheEquipe.getChampionnat().getMatchs().size() > 0) {
					View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fiche_equipe_grille_eliminatoire, null);
					updateValeursEliminatoire(v);
					eliminatoire.addView(v);
				}
			} else {
				eliminatoireLayout.setVisibility(View.GONE);
			}
		}
		/**
		 * Holds the views of one match slot in the grid: team names, first-leg date and scores,
		 * and the return-leg row.
		 */
		private class Holder {
			TextView eq1;
			TextView eq2;
			TextView dateAller;
			TextView sc1Aller;
			TextView sc2Aller;
			LinearLayout scoreRetour;
			TextView dateRetour;
			TextView sc1Retour;
			TextView sc2Retour;
			
			public Holder(View v) {
				eq1 = (TextView) v.findViewById(R.id.eq1);
				eq2 = (TextView) v.findViewById(R.id.eq2);
				dateAller = (TextView) v.findViewById(R.id.dateAller);
				sc1Aller = (TextView) v.findViewById(R.id.sc1Aller);
				sc2Aller = (TextView) v.findViewById(R.id.sc2Aller);
				scoreRetour = (LinearLayout) v.findViewById(R.id.scoresRetour);
				dateRetour = (TextView) v.findViewById(R.id.dateRetour);
				sc1Retour = (TextView) v.findViewById(R.id.sc1Retour);
				sc2Retour = (TextView) v.findViewById(R.id.sc2Retour);
			}
		}
		
		/**
		 * The adapter is given this team's name. The button opens the full standings in R.id.frame
		 * with a back stack entry, so going back returns here.
		 */
		private void initClassement(View v) {
			classementLayout = (LinearLayout) v.findViewById(R.id.classementLayout);
			listClassement = (ExpandableListView) v.findViewById(R.id.listClassement);
			listClassementAdapter = new ListeFicheEquipeClassementAdapter(getActivity(), ficheEquipe.getEquipe().getNom(), false);
			listClassement.setAdapter(listClassementAdapter);
			listClassement.setGroupIndicator(null);
			
			buttonClassementLayout = (LinearLayout) v.findViewById(R.id.buttonClassementLayout);
			buttonClassement = (Button) v.findViewById(R.id.buttonClassement);
			buttonClassement.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FragmentTransaction myFragmentTransaction = myFragmentManager.beginTransaction();
					FicheEquipeClassementFragment fragment = FicheEquipeClassementFragment.newInstance(ficheEquipe, idSport);
					// Load the fragment
					myFragmentTransaction.replace(R.id.frame, fragment);
					myFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					myFragmentTransaction.addToBackStack("classement "+ficheEquipe.getEquipe().getNom());
					myFragmentTransaction.commit();
				}
			});
		}


		/**
		 * Hides the section when there are no standings, and shows the full-table button only when
		 * the table here is not complete. The first group is expanded before
		 * DimensionHelper.getListViewSize is called, so it gets the filled, expanded list.
		 */
		private void updateClassement() {
			if (ficheEquipe.getChampionnat().getClassement() != null) {
				classementLayout.setVisibility(View.VISIBLE);
				if (ficheEquipe.getChampionnat().isClassementComplet())
					buttonClassementLayout.setVisibility(View.GONE);
				else
					buttonClassementLayout.setVisibility(View.VISIBLE);
				listClassementAdapter.setItems(ficheEquipe.getChampionnat().getClassement());
				listClassementAdapter.notifyDataSetChanged();
				listClassement.expandGroup(0);
				DimensionHelper.getListViewSize(listClassement);
			} else {
				classementLayout.setVisibility(View.GONE);
			}
		}
		
		/**
		 * The button opens the full stats in R.id.frame, with a back stack entry named after the
		 * team.
		 */
		private void initStats(View v) {
			textV = (TextView) v.findViewById(R.id.textV);
			textN = (TextView) v.findViewById(R.id.textN);
			textD = (TextView) v.findViewById(R.id.textD);
			progressVND = (ProgressBar) v.findViewById(R.id.progressVND);
			statCleValeur = (TextView) v.findViewById(R.id.statCleValeur);
			statCleTexte = (TextView) v.findViewById(R.id.statCleTexte);

			topStats = (GridView) v.findViewById(R.id.topStats);
			gridAdapter = new FicheEquipeGridAdapter(getActivity().getApplicationContext());
			topStats.setAdapter(gridAdapter);
			
			buttonTopStatsLayout = (LinearLayout) v.findViewById(R.id.buttonTopStatsLayout);
			buttonTopStats = (Button) v.findViewById(R.id.buttonTopStats);
			buttonTopStats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FragmentTransaction myFragmentTransaction = myFragmentManager.beginTransaction();
					FicheEquipeTopStatsFragment fragment = FicheEquipeTopStatsFragment.newInstance(ficheEquipe, sport.id);
					// Load the fragment
					myFragmentTransaction.replace(R.id.frame, fragment);
					myFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					myFragmentTransaction.addToBackStack("topStats "+ficheEquipe.getEquipe().getNom());
					myFragmentTransaction.commit();
				}
			});
		}
		
		/**
		 * Fills the win/draw/loss row, the key stat and the top stats grid from the selected
		 * championship's data in ficheEquipe.
		 */
		private void updateStats() {
			float[] vnd = {0, 0, 0};
			
			// Each count is a percentage of all games, computed in float. 5 wins, 3 draws and 12
			// losses give 25, 15 and 60.
			// With no games played all three stay 0 and makeMin gives each the same share.
			int matchs = ficheEquipe.getChampionnat().getVictoires() + ficheEquipe.getChampionnat().getNuls() + ficheEquipe.getChampionnat().getDefaites();
			if (matchs > 0) {
				vnd[0] = (float) (100 * ficheEquipe.getChampionnat().getVictoires()) / matchs;
				vnd[1] = (float) (100 * ficheEquipe.getChampionnat().getNuls()) / matchs;
				vnd[2] = (float) (100 * ficheEquipe.getChampionnat().getDefaites()) / matchs;
			}
			
			/*give each share a minimum width*/
			makeMin(vnd);

			textV.setText(ficheEquipe.getChampionnat().getVictoires()+getResources().getString(R.string.classement_gagne));
			// Each label gets width 0 and its share as weight, so LinearLayout splits the row in
			// proportion to the shares after makeMin; 84, 8 and 8 give the win cell most of the
			// row.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, vnd[0]);
			textV.setLayoutParams(p);
			textN.setText(ficheEquipe.getChampionnat().getNuls()+getResources().getString(R.string.classement_null));
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, vnd[1]);
			textN.setLayoutParams(p1);
			textD.setText(ficheEquipe.getChampionnat().getDefaites()+getResources().getString(R.string.classement_perdu));
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, vnd[2]);
			textD.setLayoutParams(p2);
			// The bar uses whole numbers. max is the sum of the truncated shares, progress covers
			// wins plus draws, and secondary progress covers wins only. Shares of 25, 15 and 60
			// give max 100, progress 40 and secondary 25.
			progressVND.setMax((int)vnd[0]+(int)vnd[1]+(int)vnd[2]);
			progressVND.setProgress((int)vnd[0]+(int)vnd[1]);
			progressVND.setSecondaryProgress((int)vnd[0]);

			// The key stat's value and caption are shown together or hidden together.
			if (ficheEquipe.getChampionnat().getStatMarquante() != null){
				statCleValeur.setVisibility(View.VISIBLE);
				statCleValeur.setText(ficheEquipe.getChampionnat().getStatMarquante().getValeur());
				statCleTexte.setVisibility(View.VISIBLE);
				statCleTexte.setText(ficheEquipe.getChampionnat().getStatMarquante().getLibelle());
			} else {
				statCleValeur.setVisibility(View.GONE);
				statCleTexte.setVisibility(View.GONE);
			}
			
			// The grid is shown only when it has items, and its height is then set through
			// DimensionHelper.getGridViewSize with 2 as the second argument.
			gridAdapter.setItems(ficheEquipe.getChampionnat().getTopStats());
			if (gridAdapter.getCount() > 0)	{
				topStats.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
				DimensionHelper.getGridViewSize(topStats, 2);
			} else {
				topStats.setVisibility(View.GONE);
			}
			// The button is hidden when the grid already holds as many items as there are stats.
			if (gridAdapter.getCount() == ficheEquipe.getChampionnat().getStats().size())
				buttonTopStatsLayout.setVisibility(View.GONE);
			else
				buttonTopStatsLayout.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Clicking a scorer row opens the player sheet, except for rows with id -1; the click is
		 * consumed either way.
		 */
		private void initTopJoueurs(View v) {
			titreTopJoueurs = (TextView) v.findViewById(R.id.titreTopJoueurs);
			listTopJoueurs = (ExpandableListView) v.findViewById(R.id.listTopJoueurs);
			listTopJoueursAdapter = new ListTopJoueursAdapter(getActivity().getApplicationContext(), sport, ficheEquipe);
			listTopJoueurs.setAdapter(listTopJoueursAdapter);
			listTopJoueurs.setGroupIndicator(null);
			
			listTopJoueurs.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Buteur buteur = listTopJoueursAdapter.getChild(groupPosition, childPosition);
					if (buteur.getId() != -1) {
						Intent intent = new Intent(getActivity().getApplicationContext(),FicheJoueurActivity.class);
						intent.putExtra("buteur", buteur);
						intent.putExtra("idChamp", ficheEquipe.getIdChamp());
						intent.putExtra("from", 2);
						intent.putExtra("nomEquipe", ficheEquipe.getEquipe().getNom());
						startActivity(intent);
					}
					return true;
				}
			});
			
		}
		
		/**
		 * The adapter gets both top scorers and top passers. The title and the list are hidden
		 * together when there are no groups; otherwise every group is expanded before the list is
		 * sized.
		 */
		private void updateTopJoueurs() {
			listTopJoueursAdapter.setItems(ficheEquipe.getChampionnat().getTopButeurs(), ficheEquipe.getChampionnat().getTopPasseurs());
			if (listTopJoueursAdapter.getGroupCount() > 0) {
				titreTopJoueurs.setVisibility(View.VISIBLE);
				listTopJoueurs.setVisibility(View.VISIBLE);
				listTopJoueursAdapter.notifyDataSetChanged();
				for(int i=0; i < listTopJoueursAdapter.getGroupCount(); i++)
					listTopJoueurs.expandGroup(i);
				DimensionHelper.getListViewSize(listTopJoueurs);
			} else {
				titreTopJoueurs.setVisibility(View.GONE);
				listTopJoueurs.setVisibility(View.GONE);
			}
		}

		/**
		 * Lays out the knockout grid by match count. Slot match3 always gets the tie at index 0,
		 * and earlier rounds go in match1 and match2. In a two-legged tie the higher-indexed match
		 * is passed as first leg (matchA) and the lower one as return (matchR). matchAR records
		 * whether the last tie has two legs, which decides the arguments passed to setVainqueur.
		 */
		private void updateValeursEliminatoire(View v) {
			boolean matchAR = false;
			// Two matches with swapped teams, such as A v B at index 0 and B v A at index 1, form
			// one home-and-away tie. That tie, or a single match, is the one-round case: only
			// match3 is filled and the earlier slots are hidden.
			if (ficheEquipe.getChampionnat().getMatchs().size() == 1 || 
					(	ficheEquipe.getChampionnat().getMatchs().size() == 2 
						&& ficheEquipe.getChampionnat().getMatchs().get(0).getEquipe1().getId() == ficheEquipe.getChampionnat().getMatchs().get(1).getEquipe2().getId()
						&& ficheEquipe.getChampionnat().getMatchs().get(0).getEquipe2().getId() == ficheEquipe.getChampionnat().getMatchs().get(1).getEquipe1().getId())
				){
				/*single match or one home-and-away tie: only the last round is shown*/
				if (ficheEquipe.getChampionnat().getMatchs().size() == 1) {
					matchAR = false;
					remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(0), null, (TextView) v.findViewById(R.id.phaseChamp2));
				} else {
					matchAR = true;
					remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(1), ficheEquipe.getChampionnat().getMatchs().get(0), (TextView) v.findViewById(R.id.phaseChamp2));
				}
				v.findViewById(R.id.match1_2).setVisibility(View.GONE);
				v.findViewById(R.id.phaseChamp1).setVisibility(View.GONE);
			} else if (ficheEquipe.getChampionnat().getMatchs().size() == 2 || ficheEquipe.getChampionnat().getMatchs().size() == 4) {
				/*two rounds: the earlier round goes on the side of the team it shares with the last round*/
				Match compare1 = ficheEquipe.getChampionnat().getMatchs().get(0);
				Match compare2;
				if (ficheEquipe.getChampionnat().getMatchs().size() == 2)
					compare2 = ficheEquipe.getChampionnat().getMatchs().get(1);
				else
					compare2 = ficheEquipe.getChampionnat().getMatchs().get(2);
				// If the last tie's getEquipe1 team played in the earlier tie, that tie goes in
				// match1 and match2 is made INVISIBLE, keeping its space. If it is the getEquipe2
				// team, match2 is used and match1 is hidden. When neither team matches, no earlier
				// tie is drawn.
				if (compare1.getEquipe1().getId() == compare2.getEquipe1().getId() || compare1.getEquipe1().getId() == compare2.getEquipe2().getId()) {
					v.findViewById(R.id.match2).setVisibility(View.INVISIBLE);
					if (ficheEquipe.getChampionnat().getMatchs().size() == 2) {
						matchAR = false;
						remplirValeur(v.findViewById(R.id.match1), ficheEquipe.getChampionnat().getMatchs().get(1), null, (TextView) v.findViewById(R.id.phaseChamp1));
						remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(0), null, (TextView) v.findViewById(R.id.phaseChamp2));
					} else {
						matchAR = true;
						remplirValeur(v.findViewById(R.id.match1), ficheEquipe.getChampionnat().getMatchs().get(3), ficheEquipe.getChampionnat().getMatchs().get(2), (TextView) v.findViewById(R.id.phaseChamp1));
						remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(1), ficheEquipe.getChampionnat().getMatchs().get(0), (TextView) v.findViewById(R.id.phaseChamp2));
					}
				} else if (compare1.getEquipe2().getId() == compare2.getEquipe1().getId() || compare1.getEquipe2().getId() == compare2.getEquipe2().getId()) {
					v.findViewById(R.id.match1).setVisibility(View.INVISIBLE);
					if (ficheEquipe.getChampionnat().getMatchs().size() == 2) {
						matchAR = false;
						remplirValeur(v.findViewById(R.id.match2), ficheEquipe.getChampionnat().getMatchs().get(1), null, (TextView) v.findViewById(R.id.phaseChamp1));
						remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(0), null, (TextView) v.findViewById(R.id.phaseChamp2));
					} else {
						matchAR = true;
						remplirValeur(v.findViewById(R.id.match2), ficheEquipe.getChampionnat().getMatchs().get(3), ficheEquipe.getChampionnat().getMatchs().get(2), (TextView) v.findViewById(R.id.phaseChamp1));
						remplirValeur(v.findViewById(R.id.match3), ficheEquipe.getChampionnat().getMatchs().get(1), ficheEquipe.getChampionnat().getMatchs().get(0), (TextView) v.findViewById(R.id.phaseChamp2));
					}
				}
			} else if (ficheEquipe.getChampionnat().getMatchs().size() == 3 || ficheEquipe.getChampionnat().getMatchs().size() == 6 || ficheEquipe.getChampionnat().getMatchs().size() == 5) {
				/*three rounds: two earlier ties and the last one*/
				Match match1A;
				Match match1R;
				Match match2A;
				Match match2R;
				Match match3A;
				Match match3R;
				if (ficheEquipe.getChampionnat().getMatchs().size() == 3) {
					matchAR = false;
					match1A = ficheEquipe.getChampionnat().getMatchs().get(0);
					match1R = null;
					match2A = ficheEquipe.getChampionnat().getMatchs().get(1);
					match2R = null;
					match3A = ficheEquipe.getChampionnat().getMatchs().get(2);
					match3R = null;
				} else if (ficheEquipe.getChampionnat().getMatchs().size() == 6) {
					matchAR = true;
					match1A = ficheEquipe.getChampionnat().getMatchs().get(1);
					match1R = ficheEquipe.getChampionnat().getMatchs().get(0);
					match2A = ficheEquipe.getChampionnat().getMatchs().get(3);
					match2R = ficheEquipe.getChampionnat().getMatchs().get(2);
					match3A = ficheEquipe.getChampionnat().getMatchs().get(5);
					match3R = ficheEquipe.getChampionnat().getMatchs().get(4);
				} else {
					matchAR = false;
					match1A = ficheEquipe.getChampionnat().getMatchs().get(0);
					match1R = null;
					match2A = ficheEquipe.getChampionnat().getMatchs().get(2);
					match2R = ficheEquipe.getChampionnat().getMatchs().get(1);
					match3A = ficheEquipe.getChampionnat().getMatchs().get(4);
					match3R = ficheEquipe.getChampionnat().getMatchs().get(3);
				}
				// match2A goes in slot match1 when it contains the last tie's getEquipe1 team;
				// otherwise match3A goes there. The other tie goes in match2, and both earlier
				// ties write their phase into phaseChamp1.
				if (match1A.getEquipe1().getId() != match2A.getEquipe1().getId() && match1A.getEquipe1().getId() != match2A.getEquipe2().getId()) {
					remplirValeur(v.findViewById(R.id.match1), match3A, match3R, (TextView) v.findViewById(R.id.phaseChamp1));
					remplirValeur(v.findViewById(R.id.match2), match2A, match2R, (TextView) v.findViewById(R.id.phaseChamp1));
					remplirValeur(v.findViewById(R.id.match3), match1A, match1R, (TextView) v.findViewById(R.id.phaseChamp2));
				} else {
					remplirValeur(v.findViewById(R.id.match1), match2A, match2R, (TextView) v.findViewById(R.id.phaseChamp1));
					remplirValeur(v.findViewById(R.id.match2), match3A, match3R, (TextView) v.findViewById(R.id.phaseChamp1));
					remplirValeur(v.findViewById(R.id.match3), match1A, match1R, (TextView) v.findViewById(R.id.phaseChamp2));
				}
			}
			
			// For a two-legged last tie, index 1 is the first leg and index 0 the return.
			if (matchAR)
				setVainqueur((TextView) v.findViewById(R.id.vainqueurText), ficheEquipe.getChampionnat().getMatchs().get(1), ficheEquipe.getChampionnat().getMatchs().get(0)); 
			else
				setVainqueur((TextView) v.findViewById(R.id.vainqueurText), ficheEquipe.getChampionnat().getMatchs().get(0), null); 
			// An empty winner text hides the winner row and the third phase label. The whole phase
			// row is hidden when all three labels are empty.
			if (((TextView) v.findViewById(R.id.vainqueurText)).getText().equals("")) {
				v.findViewById(R.id.vainqueur).setVisibility(View.GONE);
				v.findViewById(R.id.phaseChamp3).setVisibility(View.GONE);
			}
			if (((TextView) v.findViewById(R.id.phaseChamp1)).getText().equals("") && ((TextView) v.findViewById(R.id.phaseChamp2)).getText().equals("") && ((TextView) v.findViewById(R.id.phaseChamp3)).getText().equals("")) {
				v.findViewById(R.id.phaseChampLayout).setVisibility(View.GONE);
			}
		
		}
		
		/**
		 * Writes the winner's name, or an empty string when a needed match is not in state 3 or
		 * has no scores. The name turns green and bold when it equals this team's name. Without
		 * matchR, getEquipe1 wins if it leads on entry 0, or on the last entry when there are at
		 * least four; otherwise getEquipe2 wins.
		 */
		private void setVainqueur(TextView vainqueurTv, Match matchA, Match matchR) {
			String vainqueur = "";
			if (matchR == null && matchA.getEtat() == 3 && matchA.getScore().size() > 0) {
				ArrayList<Score> scoresA = matchA.getScore();
				if (scoresA.size() >= 4 && scoresA.get(scoresA.size()-1).getScoreJ1() > scoresA.get(scoresA.size()-1).getScoreJ2()
						|| scoresA.get(0).getScoreJ1() > scoresA.get(0).getScoreJ2()) {
					vainqueur = matchA.getEquipe1().getNom();
				} else {
					vainqueur = matchA.getEquipe2().getNom();
				}
			}
			else if (matchA.getEtat() == 3 && matchA.getScore().size() > 0 && matchR.getEtat() == 3 && matchR.getScore().size() > 0) {
				ArrayList<Score> scoresA = matchA.getScore();
				ArrayList<Score> scoresR = matchR.getScore();
				// When the return leg has four or more score entries, its last entry alone decides
				// and the first leg is not read.
				if (scoresR.size() >= 4){
					if (scoresR.get(scoresR.size()-1).getScoreJ1() > scoresR.get(scoresR.size()-1).getScoreJ2())
						vainqueur = matchR.getEquipe1().getNom();
					else
						vainqueur = matchR.getEquipe2().getNom();
				}
				else {
					// Aggregate, then away goals, with the return leg's getEquipe2 being the first
					// leg's getEquipe1. First leg 2-1 and return 1-0 give totals 2+0=2 and 1+1=2;
					// away goals are then 0 against 1, so the first leg's getEquipe2 wins. Equal
					// away goals also go to getEquipe2.
					int totBut1 = scoresA.get(0).getScoreJ1() + scoresR.get(0).getScoreJ2();
					int extBut1 = scoresR.get(0).getScoreJ2();
					int totBut2 = scoresA.get(0).getScoreJ2() + scoresR.get(0).getScoreJ1();
					int extBut2 = scoresA.get(0).getScoreJ2();
					if (totBut1 > totBut2) {
						vainqueur = matchA.getEquipe1().getNom();
					} else if (totBut1 < totBut2) {
						vainqueur = matchA.getEquipe2().getNom();
					} else if (extBut1 > extBut2) {
						vainqueur = matchA.getEquipe1().getNom();
					} else {
						vainqueur = matchA.getEquipe2().getNom();
					}
				}
			}
			vainqueurTv.setText(vainqueur);
			if (vainqueur.equals(ficheEquipe.getEquipe().getNom())) {
				vainqueurTv.setTextColor(getResources().getColor(R.color.Vert));
				vainqueurTv.setTypeface(null, Typeface.BOLD);
			}
			
		}

		/**
		 * Fills one match slot from matchA, plus the return row when matchR is not null. This
		 * team's side, found by id, is shown green and bold; the other side is black and normal.
		 * Scores appear only in state 3.
		 */
		private void remplirValeur(View v, Match matchA, Match matchR, TextView phaseChamp) {
			Holder holder = new Holder(v);
			Calendar c = new GregorianCalendar();
			String date;

			// The phase label is only ever set, never cleared, so a null phase keeps the label's
			// current text.
			if (matchA.getPhaseCompetition() != null) phaseChamp.setText(matchA.getPhaseCompetition());

			holder.eq1.setText(matchA.getEquipe1().getNom());
			if (ficheEquipe.getEquipe().getId() == matchA.getEquipe1().getId()) {
				holder.eq1.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
				holder.eq1.setTypeface(null, Typeface.BOLD);
			} else {
				holder.eq1.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Black));
				holder.eq1.setTypeface(null, Typeface.NORMAL);
			}
			
			holder.eq2.setText(matchA.getEquipe2().getNom());
			if (ficheEquipe.getEquipe().getId() == matchA.getEquipe2().getId()) {
				holder.eq2.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
				holder.eq2.setTypeface(null, Typeface.BOLD);
			} else {
				holder.eq2.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Black));
				holder.eq2.setTypeface(null, Typeface.NORMAL);
			}
			
			holder.sc1Aller.setVisibility(View.GONE);
			holder.sc2Aller.setVisibility(View.GONE);

			switch (matchA.getEtat()) {
			case 1:
				c.setTime(matchA.getDebut());
				// Calendar months start at 0, hence the +1: 7 March at 20:45 gives "07/03
				// (20:45)".
				date = String.format("%02d/%02d (%02d:%02d)", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH)+1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
				holder.dateAller.setText(date);
				break;
			// State 2 falls through to the cases below it, so it also shows the elapsed time text,
			// with scores left hidden.
			case 2:
				holder.sc1Aller.setVisibility(View.GONE);
				holder.sc2Aller.setVisibility(View.GONE);
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				holder.dateAller.setText(matchA.getTempsEcoule());
				if (matchA.getEtat() == 3) {
					holder.sc1Aller.setVisibility(View.VISIBLE);
					holder.sc2Aller.setVisibility(View.VISIBLE);
					holder.sc1Aller.setText(String.valueOf(matchA.getScore().get(0).getScoreJ1()));
					holder.sc2Aller.setText(String.valueOf(matchA.getScore().get(0).getScoreJ2()));
					// With fewer than four score entries, entry 0 decides which score turns green;
					// otherwise the last entry decides. A level score colours neither.
					if (matchA.getScore().size() < 4){
						if (matchA.getScore().get(0).getScoreJ1() > matchA.getScore().get(0).getScoreJ2())
							holder.sc1Aller.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
						else if (matchA.getScore().get(0).getScoreJ1() < matchA.getScore().get(0).getScoreJ2())
							holder.sc2Aller.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
					} else {
						if (matchA.getScore().get(matchA.getScore().size()-1).getScoreJ1() > matchA.getScore().get(matchA.getScore().size()-1).getScoreJ2())
							holder.sc1Aller.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
						else if (matchA.getScore().get(matchA.getScore().size()-1).getScoreJ1() < matchA.getScore().get(matchA.getScore().size()-1).getScoreJ2())
							holder.sc2Aller.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
					}
				}
				break;
			default:
				break;
			}

			// A null matchR hides the return row. Otherwise its scores start hidden and are shown
			// only in state 3, which here also covers state 9 for the elapsed time text.
			if (matchR == null) {
				holder.scoreRetour.setVisibility(View.GONE);
			} else {
				holder.scoreRetour.setVisibility(View.VISIBLE);
				holder.sc1Retour.setVisibility(View.GONE);
				holder.sc2Retour.setVisibility(View.GONE);
				switch (matchR.getEtat()) {
				case 1:
					c.setTime(matchR.getDebut());
					date = String.format("%02d/%02d (%02d:%02d)", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH)+1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
					holder.dateRetour.setText(date);
					break;
				case 2:
					holder.sc1Retour.setVisibility(View.GONE);
					holder.sc2Retour.setVisibility(View.GONE);
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					holder.dateRetour.setText(matchR.getTempsEcoule());
					if (matchR.getEtat() == 3) {
						holder.sc1Retour.setVisibility(View.VISIBLE);
						holder.sc2Retour.setVisibility(View.VISIBLE);
						// Return-leg scores are swapped, with getScoreJ2 under eq1, so each column
						// stays with the first leg's team. A 1-3 return shows as 3 and 1, and
						// sc1Retour turns green.
						holder.sc1Retour.setText(String.valueOf(matchR.getScore().get(0).getScoreJ2()));
						holder.sc2Retour.setText(String.valueOf(matchR.getScore().get(0).getScoreJ1()));
						if (matchR.getScore().size() < 4) {
							if (matchR.getScore().get(0).getScoreJ2() > matchR.getScore().get(0).getScoreJ1())	
								holder.sc1Retour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
							else if (matchR.getScore().get(0).getScoreJ2() < matchR.getScore().get(0).getScoreJ1())	
								holder.sc2Retour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
						} else {
							if (matchR.getScore().get(matchR.getScore().size()-1).getScoreJ2() > matchR.getScore().get(matchR.getScore().size()-1).getScoreJ1())	
								holder.sc1Retour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
							else if (matchR.getScore().get(matchR.getScore().size()-1).getScoreJ2() < matchR.getScore().get(matchR.getScore().size()-1).getScoreJ1())	
								holder.sc2Retour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.Vert));
						}
					}
					break;
				default:
					break;
				}
			}
			
		}
		
		/**
		 * Raises any share below MIN_PERCENT to exactly MIN_PERCENT and takes the added amount
		 * back from the others, so the three shares still sum to 100. With no games all three
		 * start at 0 and all simply become MIN_PERCENT. Otherwise they start at 100 in total,
		 * so at most two can be below 8. Example: 20 wins, 1 draw and 0 losses give 95.24, 4.76
		 * and 0, which become 84, 8 and 8.
		 */
		private void makeMin(float[] vnd) {
			int nbModif = 0;
			int indexModif = -1;
			float diff = 0;
			if (vnd[0] < MIN_PERCENT) {
				diff += MIN_PERCENT - vnd[0];
				vnd[0] = MIN_PERCENT;
				nbModif++;
				indexModif = 0;
			}
			if (vnd[1] < MIN_PERCENT) {
				diff += MIN_PERCENT - vnd[1];
				vnd[1] = MIN_PERCENT;
				nbModif++;
				indexModif = 1;
			}
			if (vnd[2] < MIN_PERCENT) {
				diff += MIN_PERCENT - vnd[2];
				vnd[2] = MIN_PERCENT;
				nbModif++;
				indexModif = 2;
			}
			// With two shares raised, the whole added amount comes off the share getIndexMax picks
			// after raising. With one share raised, makeMinDoubleValeur spreads it over the other
			// two. With none or three raised, nothing is taken back.
			if (nbModif == 2) {
				vnd[getIndexMax(vnd)] -= diff;
			} else if (nbModif == 1) {
				makeMinDoubleValeur(vnd, diff, indexModif);
			}
		}
		
		/**
		 * Index of the largest share, with ties going to the lower index: 8, 8, 84 gives 2 and 50,
		 * 50, 0 gives 0.
		 */
		private int getIndexMax(float[] vnd) {
			int res;
			if(vnd[0] >= vnd[1] && vnd[0] >= vnd[2])
				res = 0;
			else if(vnd[1] >= vnd[0] && vnd[1] >= vnd[2])
				res = 1;
			else
				res = 2;
			return res;
		}
		/**
		 * Takes diff from the two shares other than indexMin: half each when both stay at or above
		 * MIN_PERCENT. Otherwise the share that would drop below is set to MIN_PERCENT and the
		 * other covers the rest. From 4, 10, 86, diff is 4 and halves of 2 give 8, 8, 84. From 2,
		 * 9, 89, diff is 6; 9 minus 3 would be 6, so it becomes 8 and 89 loses the remaining 5,
		 * giving 8, 8, 84.
		 */
		private void makeMinDoubleValeur(float[] vnd, float diff, int indexMin) {
			int indexMax1;
			int indexMax2;
			
			switch (indexMin) {
			case 0:
				indexMax1 = 1;
				indexMax2 = 2;
				break;
			case 1:
				indexMax1 = 0;
				indexMax2 = 2;
				break;
			default:
				indexMax1 = 0;
				indexMax2 = 1;
				break;
			}
			if (vnd[indexMax1] - (diff / 2) >= MIN_PERCENT && vnd[indexMax2] - (diff / 2) >= MIN_PERCENT) {
				vnd[indexMax1] -= (diff / 2);
				vnd[indexMax2] -= (diff / 2);
			} else if (vnd[indexMax1] - (diff / 2) >= MIN_PERCENT) {
				float reste = (diff - (vnd[indexMax2] - MIN_PERCENT));
				vnd[indexMax2] = MIN_PERCENT;
				vnd[indexMax1] -= reste;
			} else {
				float reste = (diff - (vnd[indexMax1] - MIN_PERCENT));
				vnd[indexMax1] = MIN_PERCENT;
				vnd[indexMax2] -= reste;
			}			
		}

	}

}
