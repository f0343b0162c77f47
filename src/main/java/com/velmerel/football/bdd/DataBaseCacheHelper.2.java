package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.JoueurTennis;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes cached lists of countries, sub-categories, standings and tennis rankings to local SQLite
 * tables. The KEY_ constants are the column names. open() must be called before any insert,
 * because db stays null until then.
 */
public class DataBaseCacheHelper {
	private static final String KEY_ID = "_id";
	private static final String KEY_ID_MATCH = "id_match";
	private static final String KEY_PHASE_COMPET = "phase_compet";
	private static final String KEY_SCORE_J1 = "score_j1";
	private static final String KEY_SCORE_J2 = "score_j2";
	private static final String KEY_LIBELLE = "libelle";
	private static final String KEY_INTITULE = "intitule";
	private static final String KEY_SPORT = "id_sport";
	private static final String KEY_ID_EQUIPE_1 = "id_eqp_1";
	private static final String KEY_ID_EQUIPE_2 = "id_eqp_2";
	private static final String KEY_IMG = "img";
	private static final String KEY_MATCH = "match";
	private static final String KEY_MATCH_LIVE = "match_live";
	private static final String KEY_MATCH_SCORE = "match_score";
	private static final String KEY_FAVORITE_CHAMP = "favoris_champ";
	private static final String KEY_ORDRE_PAYS = "ordre_pays";
	private static final String KEY_ORDRE_CHAMP = "ordre_champ";
	private static final String KEY_EVOLUTION = "evolution";

	private static final String KEY_GOAL_NUM_E1 = "goal_num_e1";
	private static final String KEY_GOAL_NOM_E1 = "goal_nom_e1";
	private static final String KEY_GOAL_CARTON_E1 = "goal_carton_e1";
	private static final String KEY_GOAL_REMPLACEMENT_E1 = "goal_remplacement_e1";
	private static final String KEY_GOAL_NUM_E2 = "goal_num_e2";
	private static final String KEY_GOAL_NOM_E2 = "goal_nom_e2";
	private static final String KEY_GOAL_CARTON_E2 = "goal_carton_e2";
	private static final String KEY_GOAL_REMPLACEMENT_E2 = "goal_remplacement_e2";
	private static final String KEY_REMPLACEMENT = "remplacement";
	private static final String KEY_IMG_CHAMP = "img_champ";
	private static final String KEY_LIBELLE_CHAMP = "libelle_champ";
	private static final String KEY_ID_PAYS = "id_pays";
	private static final String KEY_IMG_PAYS = "img_pays";
	private static final String KEY_LIBELLE_PAYS = "libelle_pays";
	private static final String KEY_ID_CHAMP = "id_champ";
	private static final String KEY_ID_COTE_CHAMP = "id_cote_champ";
	private static final String KEY_ORDRE = "ordre";
	
	
	private static final String KEY_SCORE_PLAYOFF_J1 = "score_playoff_j1";
	private static final String KEY_SCORE_PLAYOFF_J2 = "score_playoff_j2";
	private static final String KEY_LIGNE = "ligne";
	private static final String KEY_PERIODE = "periode";
	
	
	private static final String KEY_NB_PERIODES = "nb_periodes";
	private static final String KEY_NBA_PARAM = "nba_param";
	private static final String KEY_NBA = "nba";
	private static final String KEY_TEMPS_ECOULE = "temps_ecoule";
	
	private static final String KEY_PRONO_ST = "prono_st";
	

	private static final String KEY_ERREURS_J1 = "erreurs_j1";
	private static final String KEY_HITS_J1 = "hits_j1";
	private static final String KEY_ERREURS_J2 = "erreurs_j2";
	private static final String KEY_HITS_J2 = "hits_j2";
	

	private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
	private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";
	private static final String KEY_ID_COTE_EQUIPE = "equipe_id_cote";
		
	private static final String KEY_FAVORITE_MATCH = "favoris_match";
	private static final String KEY_FAVORITE_EQUIPE = "favorite_equipe";
	
	// Champs du ranking
	private static final String KEY_EQUIPE_PTS = "equipe_pts";
	private static final String KEY_EQUIPE_VD = "equipe_vd";
	private static final String KEY_EQUIPE_DD = "equipe_dd";
	private static final String KEY_EQUIPE_ND = "equipe_nd";
	private static final String KEY_EQUIPE_BPD = "equipe_bpd";
	private static final String KEY_EQUIPE_BCD = "equipe_bcd";
	private static final String KEY_EQUIPE_VE = "equipe_ve";
	private static final String KEY_EQUIPE_DE = "equipe_de";
	private static final String KEY_EQUIPE_NE = "equipe_ne";
	private static final String KEY_EQUIPE_BPE = "equipe_bpe";
	private static final String KEY_EQUIPE_BCE = "equipe_bce";
	private static final String KEY_EQUIPE_J = "equipe_j";
	private static final String KEY_EQUIPE_PLACE = "equipe_place";
	private static final String KEY_EQUIPE_NBA = "equipe_nba";
	private static final String KEY_EQUIPE_PTS_DOM = "equipe_pts_dom";
	private static final String KEY_EQUIPE_PTS_EXT = "equipe_pts_ext";
	private static final String KEY_EQUIPE_2_IMG_JOUEUR = "eqp_2_img_joueur";
	private static final String KEY_POINTS = "points";
	
	
	
	private static final String KEY_FORME = "forme";
	private static final String KEY_POSITION = "id_position";
	private static final String KEY_NUM_JOUEUR = "num_joueur";
	private static final String KEY_NOM_JOUEUR = "nom_joueur";

	
	
	
	private static final String KEY_NOMBRE_MATCHS = "nb_match";
	
	private static final String KEY_VISITEUR = "visitor";
	private static final String KEY_JOURNEE = "journee";
	
	// Champs de la table CLA_LISTE_PAYS & CLA_SOUS_CATEGORIE
	private static final String KEY_ID_LANGUE = "id_langue";
	
	
	private static final String KEY_NOM_GROUP = "nom_groupe";
	
	private static final String KEY_TIME_REFRESH = "time_refresh";

	private static final String KEY_FORME_J1 = "forme_j1";

	private static final String KEY_INDICE = "indice";

	
	private static final String KEY_ETAT = "etat";
	private static final String KEY_TFR_TPS = "tfr_tps";
	private static final String KEY_TFR_TEXTE = "tfr_texte";
	private static final String KEY_TFR_TYPE = "tfr_type";
	
	private static final String KEY_TFR_EQUIPE = "tfr_equipe";
	private static final String KEY_TFR_PASSEUR = "tfr_passeur";

	private static final String KEY_TEXTES_DEFILANTS = "textes_defilants";
	private static final String KEY_IMG_PUB = "img_pub";
	private static final String KEY_URL_PUB = "url_pub";
	private static final String KEY_URL_PUB_DEFILANTE = "pub_defilante";

	private static final String KEY_LISTE_SPORT = "list_sport";
	private static final String KEY_TOUTES_RONDES = "toutes_rondes";
	
	private static final String KEY_ORDRE_MATCH = "ordre_match";
	
	
	private static final String KEY_MADVERTISE_BANDEAU_TOKEN = "madvertise_banniere_token";
	private static final String KEY_MADVERTISE_INTERSTITIEL_TOKEN = "madvertise_interstitiel_token";
	
	
	private final static String KEY_ORDRE_ONGLET = "ordre_onglet";
	private final static String KEY_TYPE_COMPO = "type_compo";
	private final static String KEY_JOUEUR_1_NOM = "j1_nom";
	private final static String KEY_MAILLOT_E1 = "maillot_e1";
	private final static String KEY_JOUEUR_2_NOM = "j2_nom";
	private final static String KEY_MAILLOT_E2 = "maillot_e2";

	
	private final static String KEY_ID_EQUIPE = "id_equipe";
	private final static String KEY_JOUEUR_1_NUM = "j1_num";
	private final static String KEY_JOUEUR_1_ACTION = "j1_action";
	private final static String KEY_JOUEUR_1_TERRAIN = "j1_terrain";
	private final static String KEY_VALEUR_J1 = "valeur_j1";
	private final static String KEY_JOUEUR_2_NUM = "j2_num";
	private final static String KEY_JOUEUR_2_ACTION = "j2_action";
	private final static String KEY_JOUEUR_2_TERRAIN = "j2_terrain";
	private final static String KEY_VALEUR_J2 = "valeur_j2";
	
	private static final String KEY_VIDEOS_DISPONIBLES = "videos_disponibles";
	
	
	private static final String KEY_VIDEO_ID = "video_id";
	private static final String KEY_VIDEO_URL = "video_url";
	private static final String KEY_VIDEO_HEBERGEUR = "video_hebergeur";
	private static final String KEY_VIDEO_BUTEUR = "video_buteur";
	private static final String KEY_VIDEO_MINUTE = "video_minute";
	private static final String KEY_VIDEO_SCORE = "video_score";
		
	
	private final static String KEY_FORME_J2 = "forme_j2";
	
	private final static String KEY_FICHE_EQUIPE_VISIBLE = "fiche_equipe_visible";
	private final static String KEY_FORME_VISIBLE = "forme_visible";
	
	
	private final static String KEY_SURFACE = "surface";
	private final static String KEY_EQUIPE_2_IMG = "eqp_2_img";
	private final static String KEY_EQUIPE_2_NOM = "eqp_2_nom";
	private final static String KEY_SERVICE = "service";

	
	
    private static final String KEY_INTERSTITIEL_URL_WEB = "interstitiel_url_web";
    private static final String KEY_INTERSTITIEL_URL_PUB = "interstitiel_url_pub";
	private static final String KEY_INTERSTITIEL_TPS_AFFICHAGE = "interstitiel_tps_affichage";
	private static final String KEY_INTERSTITIEL_DELAI_AVANT_AFFICHAGE = "interstitiel_delai";
	private static final String KEY_INTERSTITIEL_PILE = "interstitiel_pile_";
	
	private static final String KEY_PUB_IS_VISIBLE = "is_visible";
	
	private static final String KEY_JOURNEE_MAX = "journee_max";
	private static final String KEY_JOURNEE_PARAM = "journee_param";
	
	private static final String KEY_VIDEO_HIGHLIGHTS = "video_highlights";
	
	private static final String KEY_VALUE_ONGLET = "value_onglet";
	
	private static final String KEY_SEXE = "sexe";
	private static final String KEY_LIBELLE_DATE = "libelle_date";
	
	
	
	private static final String KEY_JUSTIFICATION = "justification";
	
	private static final String KEY_SMART_AD_BANDEAU_CONFIG = "smart_ad_banniere_config";
	private static final String KEY_SMART_AD_INTERSTITIEL_CONFIG = "smart_ad_interstitiel_config";
	private static final String KEY_INTERVALLE_MIN= "intervalle_min";
	
	
	
	private SQLiteDatabase db;

	 private final Context context; 
	    
	    private DatabaseHelper DBHelper;

	    public DataBaseCacheHelper(Context ctx) 
	    {
	        this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	    
	    //---checks whether the database is open---
	    public boolean isOpen() {    	
	    	// Null-safe, so this can be called before open(). After close() it returns false
	    	// through db.isOpen(), even though the field is not cleared.
	    	return db != null ? db.isOpen() : false;
	    }
	    
	    //---opens the database---
	    public synchronized DataBaseCacheHelper open() throws SQLException 
	    {
	        // getWritableDatabase may create or upgrade the schema through DatabaseHelper, so the
	        // first call can be slow. Synchronized so that concurrent callers do not race while
	        // assigning db.
	        db = DBHelper.getWritableDatabase();
	        return this;
	    }

	    //---closes the database---    
	    public synchronized void close() 
	    {
	        // Guards against close() being called before open(). db keeps its reference, so a
	        // later open() simply replaces it.
	        if (db != null) {
	        	db.close();
	        }	        
	    }
	    
	    /**
	     * Returns the row id of the last inserted country, or -1 when nothing was written or a
	     * constraint error rolled the batch back.
	     */
	    public long insertListePaysResultat(ArrayList<Categorie> liste,int idLangue,String date) {
	    	long retour = -1;
			// The transaction starts before the null and empty checks. A null or empty list
			// therefore commits an empty transaction and returns -1 without writing anything.
			db.beginTransaction();
			try {

				if (liste != null && liste.size() > 0) {
					// Taken once, so every country row from this call gets the same date_creation.
					// The other insert methods read the clock per row, so their timestamps can
					// differ within one batch.
					long time = System.currentTimeMillis();
					@SuppressWarnings("unchecked")
					ArrayList<Categorie> listeCpy = (ArrayList<Categorie>) liste.clone();
					for (Categorie cat : listeCpy) {
						ContentValues initialValues = new ContentValues();
						initialValues.put(KEY_ID_LANGUE, idLangue);
						initialValues.put(KEY_ID_PAYS, cat.getId());
						initialValues.put(KEY_ID_COTE_CHAMP, cat.getIdCote());
						initialValues.put(KEY_FAVORITE_CHAMP, cat.isFavorites()? 1 : 0);
						initialValues.put(KEY_IMG, cat.getImg());
						initialValues.put("date", date);
						initialValues.put(KEY_LIBELLE, cat.getLibelle());
						initialValues.put(KEY_MATCH, cat.getMatchs());
						initialValues.put(KEY_MATCH_LIVE, cat.getMatchsLive());
						initialValues.put(KEY_SPORT, cat.getIdSport());
						initialValues.put("date_creation", time);
						initialValues.put(KEY_ORDRE, cat.getOrdre());

						// SQLiteDatabase.insert reports a failed row by returning -1 rather than
						// throwing, so the loop goes on and retour holds only the result of the
						// last row. A middle row can fail while the method still returns a valid
						// row id.
						retour = db.insert("res_liste_pays", null,initialValues);
					}
				}
				db.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {
				retour  =-1;
			} finally {
				// Always ends the transaction, even when an exception other than a constraint
				// error is thrown. Without setTransactionSuccessful, that path rolls the batch
				// back.
				db.endTransaction();
			}

			return retour;
		}
	    
	    /**
	     * Returns the row id of the last ranking row, or -1 on a null or empty list or a
	     * constraint error.
	     */
	    public long insertClassementTennis(ArrayList<JoueurTennis> liste,int sexe) {
			long retour = -1;
			// A null list skips the transaction entirely. An empty list opens and commits an empty
			// one. Both return -1.
			if (liste != null) {
				db.beginTransaction();
				try {
					JoueurTennis item;
					@SuppressWarnings("unchecked")
					ArrayList<JoueurTennis> listeCpy = (ArrayList<JoueurTennis>) liste.clone();
					Iterator<JoueurTennis> iterator = listeCpy.iterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						ContentValues initialValues = new ContentValues();
						initialValues.put(KEY_ID_COTE_EQUIPE, item.getIdCote());
						initialValues.put(KEY_FAVORITE_EQUIPE, item.isFavoris()? 1 : 0);
						initialValues.put(KEY_EVOLUTION, item.getEvolution());
						initialValues.put(KEY_NOM_JOUEUR, item.getNom());
						initialValues.put(KEY_POINTS, item.getPoints());
						initialValues.put(KEY_SEXE, item.getSexe());
						initialValues.put(KEY_POSITION, item.getPosition());

						// Stamped per row, so players in one batch can get slightly different
						// creation times.
						initialValues.put("date_creation", System.currentTimeMillis());
						retour = db.insert("cla_classement_tennis", null, initialValues);
					}

					db.setTransactionSuccessful();
				} catch (SQLiteConstraintException e) {
					retour = -1;
				} finally {
					db.endTransaction();
				}
			}
			return retour;
		}

	/**
	 * Inserts each country, then its sub-categories, all inside one transaction so that a
	 * constraint error rolls back the whole batch. A null list still commits an empty transaction
	 * and returns -1.
	 */
	public long insertListePaysClassement(ArrayList<Categorie> liste,int idSport,int idLangue) {
		long retour = -1;
		db.beginTransaction();
		try {

			if (liste != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Categorie> listeCpy = (ArrayList<Categorie>) liste.clone();

				Categorie cat;
				for (Categorie categorie : listeCpy) {
					cat = categorie;
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, cat.getId());
					initialValues.put(KEY_IMG, cat.getImg());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					initialValues.put(KEY_ORDRE, cat.getOrdre());
					initialValues.put("date_creation", System.currentTimeMillis());
					retour = db.insert("cla_liste_pays", null, initialValues);

					// Sub-category rows are written inside this same transaction, so they commit
					// or roll back together with the country rows. Their return value is ignored,
					// and retour keeps the id of the country row.
					insertSousCategorie(cat,idSport,idLangue);

				}
			}

			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			retour = -1;
		} finally {
			db.endTransaction();
		}

		return retour;
	}

	// Runs inside the caller's transaction, so it neither begins nor ends one
	private long insertSousCategorie(Categorie categorie,int idSport,int idLangue) {
		long retour = -1;

		ArrayList<Categorie> sousCategorie = categorie.getSousCategorie();
		try {
			// A category without sub-categories writes nothing and returns -1.
			if (sousCategorie != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Categorie> sousCategorieCpy = (ArrayList<Categorie>) categorie.getSousCategorie().clone();

				for (Categorie cat :sousCategorieCpy) {
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_LANGUE, idLangue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, categorie.getId());
					initialValues.put(KEY_ID_CHAMP, cat.getId());
					initialValues.put(KEY_LIBELLE, cat.getLibelle());
					// Each sub-category row carries the parent's id in id_pays and its own id in
					// id_champ. That is the only link between cla_sous_categorie and
					// cla_liste_pays.
					retour = db.insert("cla_sous_categorie", null,initialValues);
				}
			}
		} catch (SQLiteConstraintException e) {
			retour = -1;
		}

		return retour;
	}

	/**
	 * Writes one standings row per team. idSport, idPays and forme come from the caller and are
	 * the same on every row, while the championship fields come from each Equipe.
	 */
	public long insertListeDonneesClassement(ArrayList<Equipe> liste,long idSport,long idPays,long forme)
	{
		long retour = -1;
		if(liste != null)
		{
			db.beginTransaction();
			try
			{
				Equipe equipe;
				@SuppressWarnings("unchecked")
				ArrayList<Equipe> listeCpy = (ArrayList<Equipe>) liste.clone();
				Iterator<Equipe> iterator = listeCpy.iterator();
				while(iterator.hasNext())
				{
					equipe = iterator.next();
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_EQUIPE, equipe.getId());
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_ID_PAYS, idPays);
					initialValues.put(KEY_ID_CHAMP, equipe.getIdChampionnat());
					initialValues.put(KEY_EQUIPE_PTS, equipe.getPoints());
					initialValues.put(KEY_EQUIPE_VD, equipe.getVD());
					initialValues.put(KEY_EQUIPE_DD, equipe.getDD());
					initialValues.put(KEY_EQUIPE_ND, equipe.getND());
					initialValues.put(KEY_EQUIPE_BPD, equipe.getBPD());
					initialValues.put(KEY_EQUIPE_BCD, equipe.getBCD());
					initialValues.put(KEY_EQUIPE_VE, equipe.getVE());
					initialValues.put(KEY_EQUIPE_DE, equipe.getDE());
					initialValues.put(KEY_EQUIPE_NE, equipe.getNE());
					initialValues.put(KEY_EQUIPE_BPE, equipe.getBPE());
					initialValues.put(KEY_EQUIPE_BCE, equipe.getBCE());
					initialValues.put(KEY_EQUIPE_J, equipe.getJ());
					initialValues.put(KEY_EQUIPE_PLACE, equipe.getPlace());
					// Booleans are stored as 1/0 integers. Whatever reads them back must compare
					// with 1, not parse text.
					initialValues.put(KEY_FAVORITE_CHAMP, equipe.isFavoritesChampionnat() ? 1 : 0);
					initialValues.put(KEY_FAVORITE_EQUIPE,equipe.isFavorites() ? 1 : 0);
					initialValues.put(KEY_ID_COTE_EQUIPE, equipe.getIdCotes());
					initialValues.put(KEY_ID_COTE_CHAMP, equipe.getIdCoteChampionnat());
					initialValues.put(KEY_EQUIPE_NBA, equipe.isNBA() ? 1 : 0);
					initialValues.put(KEY_EQUIPE_PTS_DOM, equipe.getPointsDom());
					initialValues.put(KEY_EQUIPE_PTS_EXT, equipe.getPointsExt());
					initialValues.put(KEY_LIBELLE, equipe.getNom());
					initialValues.put(KEY_LIBELLE_CHAMP, equipe.getLibelleChampionnat());
					initialValues.put(KEY_ORDRE_CHAMP, equipe.getOrdreChampionnat());					
					// The same forme value goes on every row of the batch, so each call stores the
					// standings for a single form mode.
					initialValues.put(KEY_FORME, forme);
					initialValues.put("direct", equipe.isDirect() ? 1 : 0);
					initialValues.put(KEY_EVOLUTION, equipe.getEvolution());					
					initialValues.put("couleur_classement", equipe.getCouleurClassement());
					
					initialValues.put("classement_buteurs", equipe.isClassementJoueurs() ? 1 : 0);
					initialValues.put("classement_passeurs", equipe.isClassementPasseurs() ? 1 : 0);
					initialValues.put(KEY_TOUTES_RONDES, equipe.isToutesRondes() ? 1 : 0);
					initialValues.put(KEY_FORME_VISIBLE, equipe.isForme() ? 1 : 0);
					initialValues.put(KEY_FICHE_EQUIPE_VISIBLE, equipe.isFicheEquipe() ? 1 : 0);
					
					initialValues.put("date_creation", System.currentTimeMillis());

					// As in the other inserts, a failed row yields -1 here without throwing, and
					// only the last row's id is returned.
					retour = db.insert("cla_liste_donnees", null, initialValues);
					
				}
				db.setTransactionSuccessful();
			}
			catch(SQLiteConstraintException e)
			{
				retour = -1;
			} finally {
				db.endTransaction();
			}
		}
		return retour; 
	}
	
	
}
