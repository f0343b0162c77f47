/*
 * Shows one tab of a player sheet, either the biography or the statistics, chosen by the tab id
 * passed in the arguments. onCreate reads the arguments, onCreateView builds the matching inner
 * helper and its layout, and each onResume calls updateView, which makes that helper rebuild its
 * rows from the shared FicheJoueur. In the statistics tab, the championship spinner reports to the
 * fragment's onItemSelected. That method stores the chosen championship id on the same FicheJoueur
 * and redraws. Logos and icons are fetched in the background with ImageLoader and set on the row
 * when loading completes.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.adapter.FicheEquipeGridAdapter;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.FicheJoueur;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.entities.Stat;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OngletFicheJoueurFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	/**
	 * Bundle keys that newInstance writes and onCreate reads back.
	 */
	private static final String FICHE_JOUEUR = "ficheJoueur";
	private static final String ID_ONGLET = "idOnglet";
	private static final String ID_SPORT = "idSport";
	/** the sport for which the fragment is updating a view */
	private Sport sport;
	private FicheJoueur ficheJoueur;
	private int idOnglet;

	private Biographie biographie;
	private Statistiques statistiques;

	/**
	 * Passing data through setArguments rather than fields lets Android hand the same values back
	 * when it recreates the fragment. The player sheet goes in with putSerializable.
	 */
	public static OngletFicheJoueurFragment newInstance(FicheJoueur ficheJoueur, int idOnglet, int idSport) {
		OngletFicheJoueurFragment fragment = new OngletFicheJoueurFragment();
		Bundle args = new Bundle();
		args.putSerializable(FICHE_JOUEUR, ficheJoueur);
		args.putInt(ID_ONGLET, idOnglet);
		args.putInt(ID_SPORT, idSport);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Falls back to sport id 1 when the argument is missing.
		sport = Cache.getInstance(getActivity().getApplicationContext()).getSportInstance(args.getInt(ID_SPORT, 1));
		ficheJoueur = (FicheJoueur) args.getSerializable(FICHE_JOUEUR);
		idOnglet = args.getInt(ID_ONGLET);
		// Only the helper that matches idOnglet is created later, in onCreateView. The other one
		// stays null.
		biographie = null;
		statistiques = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An id that matches neither case returns no view. updateView then does nothing for it
		// either.
		switch (idOnglet) {
		case Constants.TypeOnglet.biographie:
			biographie = new Biographie();
			return biographie.init(inflater, container, savedInstanceState);
		case Constants.TypeOnglet.statistiques:
			statistiques = new Statistiques();
			return statistiques.init(inflater, container, savedInstanceState);
		}

		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every resume, so the rows match the current player sheet and selected
		// championship.
		updateView();
	}

	public void updateView() {
		switch (idOnglet) {
		case Constants.TypeOnglet.biographie:
			biographie.update();
			break;
		case Constants.TypeOnglet.statistiques:
			statistiques.update();
			break;
		}
	}

	/**
	 * Fills three lists: personal details, team details, and the club history with one dated row
	 * per club.
	 */
	private class Biographie {
		private LinearLayout infosPersos;
		private LinearLayout infosEquipes;
		private LinearLayout historique;
		private TextView historiqueTitre;

		public Biographie() {
		}

		public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fiche_joueur_biographie, container, false);

			infosPersos = (LinearLayout) v.findViewById(R.id.infosPersoListe);
			infosEquipes = (LinearLayout) v.findViewById(R.id.infosEquipeListe);
			historiqueTitre = (TextView) v.findViewById(R.id.historique);
			historique = (LinearLayout) v.findViewById(R.id.historiqueListe);
			return v;
		}

		/**
		 * Each list is emptied with removeAllViews before it is refilled, so repeated updates do
		 * not stack duplicate rows.
		 */
		public void update() {
			Calendar c = new GregorianCalendar();
			LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
			infosPersos.removeAllViews();
			for (Stat info : ficheJoueur.getInfosPersos()) {
				View v = inflater.inflate(R.layout.fiche_joueur_liste_biographie, null);
				fillInfoList(v, info);
				infosPersos.addView(v);
			}

			infosEquipes.removeAllViews();
			if (ficheJoueur.getInfosEquipes().size() > 0) {
				for (Stat info : ficheJoueur.getInfosEquipes()) {
					View v = inflater.inflate(R.layout.fiche_joueur_liste_biographie, null);
					fillInfoList(v, info);
					infosEquipes.addView(v);
				}
			}
			else {
				View v = inflater.inflate(R.layout.fiche_joueur_liste_biographie, null);
				fillInfoList(v, new Stat(getString(R.string.equipe_actuelle), ficheJoueur
						.getEquipeHeader().getNom(), ficheJoueur.getEquipeHeader().getLogoEquipe()));
				infosEquipes.addView(v);
			}

			// History is only listed for more than one club. Otherwise its title and list are
			// hidden.
			if (ficheJoueur.getEquipes().size() > 1) {
				historique.removeAllViews();
				for (Equipe equipe : ficheJoueur.getEquipes()) {

					// Builds "MM/YY - MM/YY". Calendar months start at 0, hence the +1, and % 100
					// keeps two year digits. Example: arrival in March 2019 with no departure
					// gives "03/19 - " followed by the aujourdhui string.
					String periode;
					if (equipe.getDateArrivee() != null) {
						c.setTime(equipe.getDateArrivee());
						periode = String.format("%02d/%02d - ", c.get(Calendar.MONTH) + 1,
								c.get(Calendar.YEAR) % 100);
					}
					else {
						periode = "... - ";
					}
					if (equipe.getDateDepart() != null) {
						c.setTime(equipe.getDateDepart());
						periode += String.format("%02d/%02d", c.get(Calendar.MONTH) + 1,
								c.get(Calendar.YEAR) % 100);
					}
					else {
						periode += getString(R.string.aujourdhui);
					}
					View v = inflater.inflate(R.layout.fiche_joueur_liste_biographie, null);
					fillInfoList(v, new Stat(periode, equipe.getNom(), equipe.getLogoEquipe()));
					historique.addView(v);
				}
			}
			else {
				historiqueTitre.setVisibility(View.GONE);
				historique.setVisibility(View.GONE);
			}
		}

		/**
		 * The image folder depends on the label. Rows labelled with the nationality or
		 * national-team strings load from "pays/", and all others load from "fiches/". Rows
		 * without an image hide their ImageView.
		 */
		private void fillInfoList(View v, Stat info) {
			((TextView) v.findViewById(R.id.libelle)).setText(info.getLibelle());
			if (info.getImg() != null) {
				String url;
				if (info.getLibelle().equals(getString(R.string.nationalite)) || info.getLibelle().equals(getString(R.string.equipe_nationale)))
					url = ImageDownloader.getImageUri(getActivity().getApplicationContext(), "pays/", info.getImg(), sport);
				else
					url = ImageDownloader.getImageUri(getActivity().getApplicationContext(), "fiches/", info.getImg(), sport);
				// The anonymous listener can only capture a final variable, and it needs this row
				// to find its ImageView once the bitmap arrives.
				final View vFinal = v;
				
				ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						((ImageView) vFinal.findViewById(R.id.image)).setImageDrawable(new BitmapDrawable(vFinal.getResources(), loadedImage));		
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			else {
				((ImageView) v.findViewById(R.id.image)).setVisibility(View.GONE);
			}
			((TextView) v.findViewById(R.id.info)).setText(info.getValeur());
		}
	}

	/**
	 * Shows a championship chooser, a grid of top stats, and stat rows grouped under one header
	 * block per category.
	 */
	private class Statistiques {
		private Spinner championnats;
		private MySpinnerAdapter spinnerAdapter;
		private LinearLayout statsLayout;
		private TextView nomChampionnat;
		private LinearLayout topStatsTitre;
		private GridView topStats;
		private FicheEquipeGridAdapter gridAdapter;

		public Statistiques() {
		}

		public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fiche_joueur_statistiques, container, false);
			championnats = (Spinner) v.findViewById(R.id.championnats);
			// Starts empty; update fills it with the championship names.
			spinnerAdapter = new MySpinnerAdapter(getActivity().getApplicationContext(), R.layout.simple_spinner_item, new ArrayList<String>());
			spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			championnats.setAdapter(spinnerAdapter);
			// Selections go to the outer fragment's onItemSelected, not to this helper.
			championnats.setOnItemSelectedListener(OngletFicheJoueurFragment.this);
			nomChampionnat = (TextView) v.findViewById(R.id.nomChampionnat);

			topStatsTitre = (LinearLayout) v.findViewById(R.id.topStats);
			topStats = (GridView) v.findViewById(R.id.topStatsGrid);
			gridAdapter = new FicheEquipeGridAdapter(getActivity().getApplicationContext());
			topStats.setAdapter(gridAdapter);

			statsLayout = (LinearLayout) v.findViewById(R.id.statsLayout);
			return v;
		}
		
		public void update() {
			LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
			int position = 0;
			// Resolved before the chooser is drawn. getSelectedChamp may reset the player's
			// idChamp to the first stats championship, and the spinner position below follows that
			// id.
			Championnat champ = getSelectedChamp();

			// With a single championship, a plain name label replaces the spinner.
			if (ficheJoueur.getListChamps().size() == 1) {
				championnats.setVisibility(View.GONE);
				nomChampionnat.setVisibility(View.VISIBLE);
				nomChampionnat.setText(champ.getNomChamp());
			}
			else if (ficheJoueur.getListChamps().size() > 1) {
				// Entries are added in getListChamps order, so a spinner position is also an index
				// into that list. position stays 0 when no entry matches idChamp.
				spinnerAdapter.clear();
				for (int i = 0; i < ficheJoueur.getListChamps().size(); i++) {
					spinnerAdapter.add(ficheJoueur.getListChamps().get(i).nom);
					if (ficheJoueur.getIdChamp() == ficheJoueur.getListChamps().get(i).id) {
						position = i;
					}
				}

				championnats.setVisibility(View.VISIBLE);
				spinnerAdapter.notifyDataSetChanged();
				nomChampionnat.setVisibility(View.GONE);
				// If this changes the spinner's selection, the listener fires and the view is
				// drawn again.
				championnats.setSelection(position);
			}
			else {
				championnats.setVisibility(View.GONE);
				nomChampionnat.setVisibility(View.GONE);
			}

			// When no championship is found, the grid and stat rows are left as they were.
			if (champ != null) {
				gridAdapter.setItems(champ.getTopStats());
				if (gridAdapter.getCount() > 0) {
					topStatsTitre.setVisibility(View.VISIBLE);
					topStats.setVisibility(View.VISIBLE);
					gridAdapter.notifyDataSetChanged();
					DimensionHelper.getGridViewSize(topStats, 2);
				}
				else {
					topStatsTitre.setVisibility(View.GONE);
					topStats.setVisibility(View.GONE);
				}

				statsLayout.removeAllViews();

				// Groups stat rows by category name. The first stat of a category inflates a
				// header block, sets its title and icon, adds it to statsLayout and remembers its
				// inner list. Later stats of that category are appended to that list. Example:
				// categories A, B, A give two blocks, with A holding two rows. Blocks appear in
				// the order each category is first seen.
				Map<String, LinearLayout> mapView = new HashMap<>();
				for (Stat info : champ.getStats()) {
					View v = inflater.inflate(R.layout.fiche_joueur_liste_statistiques, null);
					fillInfoList(v, info);

					LinearLayout liste;
					if (mapView.containsKey(info.getCategorie())) {
						liste = mapView.get(info.getCategorie());
					}
					else {
						View holder = inflater.inflate(R.layout.fiche_joueur_liste_stat, null);

						// The header icon comes from the first stat seen in that category and is
						// loaded from "icones/". It is set as the ImageView's background rather
						// than its image.
						if (info.getImg() != null) {
							String url = ImageDownloader.getImageUri(getActivity().getApplicationContext(), "icones/", info.getImg(), sport);
							final ImageView logo = (ImageView) holder.findViewById(R.id.iconeTitre);
							
							ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}
								
								@SuppressWarnings("deprecation")
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}
								
								@SuppressWarnings("deprecation")
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									logo.setBackgroundDrawable(new BitmapDrawable(logo.getResources(), loadedImage));		
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});
						}
						else {
							switch (info.getIdCategorie()) {
							default:
								break;
							}
						}

						((TextView) holder.findViewById(R.id.texteTitre)).setText(info.getCategorie());
						liste = (LinearLayout) holder.findViewById(R.id.liste);
						statsLayout.addView(holder);
						mapView.put(info.getCategorie(), liste);
					}

					liste.addView(v);
				}
				statsLayout.invalidate();
			}
		}

		/**
		 * Returns the stats championship whose id equals the player's idChamp. With no match, it
		 * falls back to the first one and writes its id back, so the spinner and later calls
		 * agree. Returns null when there are no stats championships.
		 */
		private Championnat getSelectedChamp() {
			for (Championnat championnat : ficheJoueur.getStatsChamps()) {
				if (ficheJoueur.getIdChamp() == championnat.getIdChamp()) {
					return championnat;
				}
			}

			if (ficheJoueur.getStatsChamps().size() > 0) {
				ficheJoueur.setIdChamp(ficheJoueur.getStatsChamps().get(0).getIdChamp());
				return ficheJoueur.getStatsChamps().get(0);
			}

			return null;
		}

		/**
		 * Stat rows show only the label and the value; the image is always hidden.
		 */
		private void fillInfoList(View v, Stat info) {
			((TextView) v.findViewById(R.id.libelle)).setText(info.getLibelle());
			((ImageView) v.findViewById(R.id.image)).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.info)).setText(info.getValeur());
		}
	}

	/**
	 * Holds the championship names for the spinner. getView just uses ArrayAdapter's default row.
	 */
	public class MySpinnerAdapter extends ArrayAdapter<String> {

		public MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}

	/**
	 * pos indexes getListChamps, the same order in which update added the entries. The selected id
	 * is stored on the shared player sheet, then whichever tab this fragment shows is redrawn.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		ficheJoueur.setIdChamp(ficheJoueur.getListChamps().get(pos).id);
		updateView();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
