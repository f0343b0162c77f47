/*
 * Holds the state one sport shares across screens: its score style, its UI data, cached match,
 * ranking and favourite lists, the current date for some views and one Vue per view type in
 * timeCacheByView. A Sport is assembled through the nested Builder, which fills the Sport and a
 * SportUIData side by side and links them in build(). The constructor creates only some lists and
 * dates, so the other public lists stay null until callers assign them.
 */
package com.velmerel.football.entities;

import android.content.Context;

import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.views.Vue;
import com.velmerel.football.views.Vue.TypeVue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Sport {

	public static final int NEUF_PERIODE = 9;

	/**
	 * SportUIData.nbPeriode is compared with this value and with TIERS_TEMPS to choose period
	 * labels and regulation-time answers.
	 */
	public static final int QUART_TEMPS = 4;

	public static final int TIERS_TEMPS = 3;

	public static final int MAX_MANCHE = 5;

	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	public  int id;

	private SportUIData ihmData;

	/**
	 * Ordre d'affichage dans la liste des sports.
	 */
	private int ordre;

	public int currentTab = 0;

	public long idPaysSelectionne = -1;

	public enum TypeScore {
		MANCHE, PERIODE, SIMPLE
	}

	private TypeScore type;

	public Context context;

	public ArrayList<Equipe> listeClassementDonnees;

	public ArrayList<Categorie> listeClassementPays;

	/** LISTE DE RESULTAT DES MATCHS */
	public ArrayList<Match> resultatMatchs;

	/** LISTE DE RESULTAT DES MATCHS LIVE */
	public ArrayList<Match> resultatMatchsDirect;

	/** LISTE DE RESULTAT DES MATCHS PRONOSTIC */
	public ArrayList<Match> resultatMatchsPronostic;

	/** LISTE DE RESULTAT DES MATCHS FAVORIS */
	public ArrayList<Match> resultatMatchsFavoris;
	
	public ArrayList<Categorie> listeResultatPays;
	public ArrayList<Categorie> listePronosticPays;

	public ArrayList<MyFavoris> listeFavoris;

	public CharSequence titleTab;

	public ArrayList<JoueurTennis> listeClassementTennisATP;

	public ArrayList<JoueurTennis> listeClassementTennisWTA;

	/**
	 * After construction this map has an entry only for the eighteen view types reset in
	 * resetAllTimeCache. Calling get() with any other type returns null unless a caller has added
	 * that type.
	 */
	public HashMap<TypeVue, Vue> timeCacheByView;
	public String dateResultatCourante;
	public String dateFavorisCourante;
	public String datePronosticCourante;

	public boolean todayFavoris;
	public boolean todayResultat;
	public long timeListePaysResultat;
	
	
	
	public Sport(Context context) {
		super();
		this.context = context;
		listeClassementTennisATP = new ArrayList<JoueurTennis>();
		listeClassementTennisWTA = new ArrayList<JoueurTennis>();
		listeResultatPays = new  ArrayList<Categorie>();
		listePronosticPays = new  ArrayList<Categorie>();
		listeFavoris = new ArrayList<MyFavoris>();
		timeCacheByView = new HashMap<TypeVue, Vue>();
		// Results and favourites start on today's date, formatted by DataHelper. Pronostics start
		// with a null date, so readers of datePronosticCourante must handle null.
		dateResultatCourante = DataHelper.getDateFormat().format(new Date());
		dateFavorisCourante = DataHelper.getDateFormat().format(new Date());
		datePronosticCourante = null;
		todayFavoris = true;
		todayResultat = true;
		timeListePaysResultat = -1;

		// This call must come after timeCacheByView is created above, because resetTimeCache
		// writes into that map.
		resetAllTimeCache();
	}

	public int getId() {
		return id;
	}

	public boolean isTodayResultat() {
		return todayResultat;
	}

	public boolean isTodayFavoris() {
		return todayFavoris;
	}


	public void resetAllTimeCache() {
		resetTimeCache(TypeVue.RESULTAT);
		resetTimeCache(TypeVue.DIRECT);
		resetTimeCache(TypeVue.PRONOSTICS);
		resetTimeCache(TypeVue.CALENDRIER);
		resetTimeCache(TypeVue.BUTEURS);
		resetTimeCache(TypeVue.PASSEURS);
		resetTimeCache(TypeVue.CLASSEMENT);
		resetTimeCache(TypeVue.CLASSEMENT_TENNIS);
		resetTimeCache(TypeVue.DONNEES_CLASSEMENT);
		resetTimeCache(TypeVue.LISTE_DONNEES_CLASSEMENT);
		resetTimeCache(TypeVue.FAVORIS);
		resetTimeCache(TypeVue.LISTE_MATCH_PRO);
		resetTimeCache(TypeVue.LISTE_MATCH_RES_ALL);
		resetTimeCache(TypeVue.LISTE_MATCH_RES);
		resetTimeCache(TypeVue.FICHE_MATCH);
		resetTimeCache(TypeVue.DATES_MATCHS_RESULTAT);
		resetTimeCache(TypeVue.DATES_MATCHS_PRONOSTICS);
		resetTimeCache(TypeVue.DATES_MATCHS_CLASSEMENT);
	}

	/**
	 * Replaces any existing entry with a new Vue rather than clearing the old one, then calls
	 * reset() on the new one. References held elsewhere to the previous Vue are not touched.
	 */
	public void resetTimeCache(TypeVue vue) {
		timeCacheByView.put(vue, new Vue());
		timeCacheByView.get(vue).reset();
	}
	
	public TypeScore getType() {
		return type;
	}

	public void setTypeScore(TypeScore type) {
		this.type = type;
	}

	public SportUIData getData() {
		return ihmData;
	}

	public void setData(SportUIData data) {
		this.ihmData = data;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	/**
	 * Creates the Sport and its SportUIData up front, lets each setter write into one of them, and
	 * joins them in build(). Every setter returns this, so calls can be chained.
	 */
	public static class Builder {

		SportUIData data;
		Sport sport;

		public Builder(Context context) {
			sport = new Sport(context);
			data = new SportUIData();
		}

		public Builder setTypeScore(TypeScore type) {
			sport.setTypeScore(type);
			return this;
		}

		/**
		 * Writes the public id field directly. build() copies this id into the SportUIData, so it
		 * must be called before build() for the two ids to match.
		 */
		public Builder setSportID(int sportID) {
			sport.id = sportID;
			return this;
		}

		public Builder setIconTeam(int iconTeam) {
			data.setIconTeam(iconTeam);
			return this;
		}

		public Builder setIconMenu(int iconMenu) {
			data.setIconMenu(iconMenu);
			return this;
		}

		public Builder setIconListItem(int iconListItem) {
			data.setIconListItem(iconListItem);
			return this;
		}

		public Builder setLibelleListItem(String libelleListItem) {
			data.setLibelleListItem(libelleListItem);
			return this;
		}

		public Builder setNbPeriode(int nbPeriode) {
			data.setNbPeriode(nbPeriode);
			return this;
		}

		public Builder setName(int name) {
			data.setName(name);
			return this;
		}

		public Builder setIconSport(int iconSport) {
			data.setIconSport(iconSport);
			return this;
		}

		public Builder setRessourceFolder(String name) {
			data.setRessourceFolder(name);
			return this;
		}



		/**
		 * Attaches data to the sport and copies sport.id into data. The same Sport instance is
		 * returned on every call, so building twice yields one shared object.
		 */
		public Sport build() {
			sport.setData(data);
			data.setIdSport(sport.id);
			return sport;
		}
	}
	
	


}
