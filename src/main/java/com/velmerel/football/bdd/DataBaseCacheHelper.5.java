package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper for the local cache database: stores and reads cached matches, scores,
 * date lists and countries per sport.
 */
public class DataBaseCacheHelper {
	
	protected static final String TABLE_MATCHS_FAVORIS = "favoris";
	protected static final String TABLE_MATCHS_RESULTAT = "res_liste_matchs";
	protected static final String TABLE_MATCHS_ALL_RESULTAT = "res_liste_all_matchs";
	protected static final String TABLE_MATCHS_PRONOSTICS = "pro_liste_matchs";
	protected static final String TABLE_MATCHS_DIRECT = "dir_liste_matchs";
	
	protected static final String TABLE_PAYS_RESULTAT = "res_liste_pays";
	protected static final String TABLE_PAYS_PRONOSTIC = "pro_liste_pays";
	
	protected static final String TABLE_DATE_MATCHS = "date_matchs";
	protected static final String TABLE_DATE_MATCHS_FAVORIS = "date_matchs_favoris";
	protected static final String TABLE_DATE_MATCHS_PRONOSTICS = "date_matchs_pronostics";
	protected static final String TABLE_SCORE = "score";
	
	private static final String KEY_IMG_CHAMP = "img_champ";
	private static final String KEY_IMG_PAYS = "img_pays";
	private static final String KEY_LIGUE = "id_pays";
	private static final String KEY_LIGUE_NAME = "libelle_pays";
	private static final String KEY_TITRE = "libelle_champ";
	private static final String KEY_ID_CHAMPIONNAT = "id_champ";
	private static final String KEY_ID_COTE_CHAMPIONNAT = "id_cote_champ";
	private static final String KEY_LEVEE = "temps_ecoule";
	private static final String KEY_ETAT = "etat";
	private static final String KEY_DEBUT = "debut";
	private static final String KEY_NOM_GROUP = "nom_groupe";
	private static final String KEY_PHASE_MATCH = "phase_compet";
	private static final String KEY_BOOM_EQIPE_1 = "id_eqp_1";
	private static final String KEY_EQUIPE_1 = "eqp_1_nom";
	private static final String KEY_IMG_EQUIPE_1 = "eqp_1_img";
	private static final String KEY_IMG_JOUEUR_EQUIPE_1 = "eqp_1_img_joueur";
	private static final String KEY_GAINGANT_EQUIPE_1 = "eqp_1_gagnant";
	private static final String KEY_ID_COTE_EQUIPE_1 = "id_cote_eqp_1";
	private static final String KEY_CARTON_EQUIPE_1 = "eqp_1_cartons";
	private static final String KEY_BOOM_EQIPE_2 = "id_eqp_2";
	private static final String KEY_EQUIPE_2 = "eqp_2_nom";
	private static final String KEY_IMG_EQUIPE_2 = "eqp_2_img";
	private static final String KEY_IMG_JOUEUR_EQUIPE_2 = "eqp_2_img_joueur";
	private static final String KEY_GAINGANT_EQUIPE_2 = "eqp_2_gagnant";
	private static final String KEY_ID_COTE_EQUIPE_2 = "id_cote_eqp_2";
	private static final String KEY_CARTON_EQUIPE_2 = "eqp_2_cartons";
	private static final String KEY_FAVORIS_MATCH = "favoris_match";
	private static final String KEY_FAVORIS_CHAMPIONNAT = "favoris_champ";
	private static final String KEY_FAVORIS_EQUIPE_1 = "eqp_1_favoris";
	private static final String KEY_FAVORIS_EQUIPE_2 = "eqp_2_favoris";
	public static final String KEY_ID = "_id";
	private static final String KEY_LANGUE = "id_langue";
	private static final String KEY_ORDRE_CHAMPIONNAT = "ordre_champ";
	private static final String KEY_ORDRE_PAYS = "ordre_pays";
	private static final String KEY_ORDRE_MATCH= "ordre_match";
	private static final String KEY_VIDEOS_DISPONIBLES = "videos_disponibles";
	private static final String KEY_DATE_CREATION = "date_creation";
	private static final String KEY_SPORT = "id_sport";
	private static final String KEY_DATE = "date";
	private static final String KEY_SERVICE_EQUIPE_1 = "service";
	private static final String KEY_IS_DOUBLE_MATCH= "double_match";
	
	
	private static final String KEY_ID_MATCH = "id_match";
	private static final String KEY_JOUEUR_1 = "score_j1";
	private static final String KEY_JOUEUR_2 = "score_j2";
	private static final String KEY_ORDRE = "ordre";
	private static final String KEY_IS_MATCH_SCORE= "match_score";
	public static final String KEY_LIBELLE_DATE = "libelle_date";
	private static final String KEY_NBRE_MATCH = "nb_match";
	
	private static final String KEY_PAYS_LIBELLE = "libelle";
	private static final String KEY_PAYS_IMG = "img";
	
	private final Context context;
	
	private SQLiteDatabase db;
	
	/**
	 * Builds the row for one match. A null match gives empty values. When the match is not null,
	 * both teams must be non-null.
	 */
	private ContentValues getMatchContentValues(Match match, long idSport, long idPaysChamps, long idLigue, long idLangue, String date, boolean allMatchCache){
		
		ContentValues initialValues = new ContentValues();
		if(match!=null){
			// MATCH
			initialValues.put(KEY_ID, match.getId());
			initialValues.put(KEY_IMG_CHAMP, match.getImgChampionnat());
			initialValues.put(KEY_IMG_PAYS, match.getImgPays());
			// The country/championship id goes into id_pays. The idLigue argument is not written.
			initialValues.put(KEY_LIGUE, idPaysChamps);
			initialValues.put(KEY_LIGUE_NAME, match.getLibellePays());
			initialValues.put(KEY_TITRE, match.getLibelleChampionnat());
			initialValues.put(KEY_ID_CHAMPIONNAT, match.getIdChampionnat());
			initialValues.put(KEY_ID_COTE_CHAMPIONNAT, match.getIdCoteChampionnat());
			initialValues.put(KEY_LEVEE, match.getTempsEcoule());
			initialValues.put(KEY_ETAT, match.getEtat());
			// With no start time the debut column is left out, not written as null.
			if(match.getDebut()!=null)
				initialValues.put(KEY_DEBUT, match.getDebut().getTime());
			initialValues.put(KEY_NOM_GROUP, match.getNomGroup());
			initialValues.put(KEY_PHASE_MATCH, match.getPhaseCompetition());
			
			//EQUIPE 1
			initialValues.put(KEY_BOOM_EQIPE_1, match.getEquipe1().getId());
			initialValues.put(KEY_EQUIPE_1, match.getEquipe1().getNom());
			initialValues.put(KEY_ID_COTE_EQUIPE_1, match.getEquipe1().getIdCotes());
			initialValues.put(KEY_FAVORIS_EQUIPE_1, match.getEquipe1().isFavorites()?1:0);
			initialValues.put(KEY_GAINGANT_EQUIPE_1, match.getEquipe1().isGagnant());
			initialValues.put(KEY_IMG_EQUIPE_1, match.getEquipe1().getImg());
			initialValues.put(KEY_CARTON_EQUIPE_1, match.getEquipe1().getCartons());
			initialValues.put(KEY_IMG_JOUEUR_EQUIPE_1, match.getEquipe1().getImgJoueur());
			
			//EQUIPE 2
			initialValues.put(KEY_BOOM_EQIPE_2, match.getEquipe2().getId());
			initialValues.put(KEY_EQUIPE_2, match.getEquipe2().getNom());
			initialValues.put(KEY_ID_COTE_EQUIPE_2, match.getEquipe2().getIdCotes());
			initialValues.put(KEY_FAVORIS_EQUIPE_2, match.getEquipe2().isFavorites()?1:0);
			initialValues.put(KEY_IMG_EQUIPE_2, match.getEquipe2().getImg());
			initialValues.put(KEY_GAINGANT_EQUIPE_2, match.getEquipe2().isGagnant());
			initialValues.put(KEY_CARTON_EQUIPE_2, match.getEquipe2().getCartons());
			initialValues.put(KEY_IMG_JOUEUR_EQUIPE_2, match.getEquipe2().getImgJoueur());
			
			// SCORE
			if(match.getScore()!=null && match.getScore().size()>0)
				insertScore(match, idSport, false);
			
			initialValues.put(KEY_FAVORIS_CHAMPIONNAT, match.isFavoritesChampionnat()?1:0);
			initialValues.put(KEY_FAVORIS_MATCH, match.isFavorites());
			
			initialValues.put(KEY_ORDRE_CHAMPIONNAT, match.getOrdreChampionnat());
			initialValues.put(KEY_ORDRE_PAYS, match.getOrdrePays());
			initialValues.put(KEY_ORDRE_MATCH, match.getOrdreMatch());
			initialValues.put(KEY_VIDEOS_DISPONIBLES, (match.isVideosDisponibles()?1:0));
			
			// sport 2: service and double match are only stored for this sport
			if(idSport==2L){
				initialValues.put(KEY_SERVICE_EQUIPE_1, match.getService());
				initialValues.put(KEY_IS_DOUBLE_MATCH, match.isDoubleMatch());
			}
			// LE RESTE
			initialValues.put(KEY_LANGUE, idLangue);
			initialValues.put(KEY_SPORT, idSport);
			if(date!=null)
				initialValues.put(KEY_DATE, date);
			
			// Only the all-matches cache stamps a creation time here. Callers of the other caches
			// must set date_creation elsewhere, or the freshness filters in the getters will not
			// match the rows.
			if(allMatchCache)
				initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
		}
		
		return initialValues;
	}
	
	private void insertScore(Match match, long idSport, boolean isScoreMatch) {
		
		// Old rows for this match and flag are removed first, so a new set replaces them instead
		// of piling up. This delete runs outside the transaction below and stays in effect even if
		// the inserts are rolled back.
		this.deleteAllScoreForMatch(match.getId(), isScoreMatch);
		
		db.beginTransaction();
		try {
			
			// Iterates over a shallow copy, so the caller's list can change size meanwhile without
			// disturbing this loop.
			ArrayList<Score> scoreCpy = (ArrayList<Score>) match.getScore().clone();
			Iterator<Score> itScore = scoreCpy.iterator();
			while(itScore.hasNext()){
				Score score = itScore.next();
				
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ID_MATCH, match.getId());
				initialValues.put(KEY_SPORT, idSport);
				initialValues.put(KEY_JOUEUR_1, score.getScoreJ1());
				initialValues.put(KEY_JOUEUR_2, score.getScoreJ2());
				initialValues.put(KEY_ORDRE, score.getOrdre());
				initialValues.put(KEY_IS_MATCH_SCORE, (isScoreMatch?1:0));
				db.insert(TABLE_SCORE, null, initialValues);
				
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public boolean deleteDateMatchs(long idSport, long idLigue){
		boolean deleteDateMatch = false;
		
		try {
			// Numeric ids are formatted straight into the clause. Only string keys are bound as
			// arguments.
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_LIGUE + " = " + idLigue, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	public boolean deleteDateMatchsFavoris(long idSport){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS_FAVORIS, KEY_SPORT + " = " + idSport, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	public boolean deleteDateMatchsPronostics(long idSport, long idLigue){
		boolean deleteDateMatch = false;
		
		try {
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS_PRONOSTICS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_LIGUE + " = " + idLigue, null) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	public boolean deleteDateMatchsUSA(long idSport, String idLigues){
		boolean deleteDateMatch = false;
		
		try {
			// LIKE treats % and _ in idLigues as wildcards. Without them it matches the exact
			// text, ignoring ASCII case.
			deleteDateMatch = db.delete(TABLE_DATE_MATCHS, KEY_SPORT + " = " + idSport
					+ " and " + KEY_ID_CHAMPIONNAT + " LIKE ?", new String[] { String.valueOf(idLigues) }) > 0;
		} catch (SQLiteConstraintException e) {
		}
		
		return deleteDateMatch;
	}
	
	/**
	 * The whole list is written in one transaction. A constraint failure rolls all of it back and
	 * returns false. A null or empty list commits nothing and returns false, because retour stays
	 * -1.
	 */
	public boolean insertDateMatchs(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		// Only the id of the last insert is tested. A true result means the final row was written.
		return (retour>0);
	}
	
	/**
	 * Unlike the other date tables, no date_creation is stored here.
	 */
	public boolean insertDateMatchsFavoris(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					retour = db.insert(TABLE_DATE_MATCHS_FAVORIS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return (retour>0);
	}
	
	public boolean insertDateMatchsPronostics(ArrayList<DateCalendrier> listeDates, long idSport, long idLigue){
		
		long retour = -1;
		// A null list skips the transaction entirely and returns false.
		if(listeDates!=null){
			db.beginTransaction();
			try {
				
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_LIGUE, idLigue);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, date.getNbMatch());
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS_PRONOSTICS, null, initialValues);
					
				}
				
				db.setTransactionSuccessful();
			} catch (SQLiteConstraintException e) {
				return false;
			} finally {
				db.endTransaction();
			}
		}
		
		return (retour>0);
	}
	
	/**
	 * Rows are keyed by the championship id string instead of id_pays, and nb_match is stored as
	 * an empty string.
	 */
	public boolean insertDateMatchsUSA(ArrayList<DateCalendrier> listeDates, long idSport, String idLigues){
		
		long retour = -1;
		db.beginTransaction();
		try {
			
			if(listeDates!=null){
				ArrayList<DateCalendrier> listeDatesCpy = (ArrayList<DateCalendrier>) listeDates.clone();
				
				Iterator<DateCalendrier> itDateCalendrier = listeDatesCpy.iterator();
				while(itDateCalendrier.hasNext()){
					DateCalendrier date = itDateCalendrier.next();
					
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ID_CHAMPIONNAT, idLigues);
					initialValues.put(KEY_SPORT, idSport);
					initialValues.put(KEY_LIBELLE_DATE, date.getDate());
					initialValues.put(KEY_NBRE_MATCH, "");
					initialValues.put(KEY_DATE_CREATION, System.currentTimeMillis());
					retour = db.insert(TABLE_DATE_MATCHS, null, initialValues);
					
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			return false;
		} finally {
			db.endTransaction();
		}
		return (retour>0);
	}
	
	private boolean deleteAllScoreForMatch(long idMatch, boolean isScoreMatch) {
		
		// Ids of zero or below skip the delete and return false. The match_score flag keeps the
		// two sets of score rows for one match apart, so clearing one set never touches the other.
		return (idMatch > 0 ? db.delete(TABLE_SCORE, KEY_ID_MATCH + " = " + idMatch
				+ " and " + KEY_IS_MATCH_SCORE + (isScoreMatch ? " = 1" : " = 0"),
				null) > 0 : false);
	}
	
	/**
	 * The delete is wrapped in a transaction and committed right away.
	 */
	public boolean deleteListePaysResultat(int idSport, String cleEdition) {

		db.beginTransaction();
		int lines = db.delete(TABLE_PAYS_RESULTAT,
				KEY_SPORT + " = " + idSport + " and "
				+ KEY_DATE + " = ?", new String[] { String.valueOf(cleEdition) });
		db.setTransactionSuccessful();
		db.endTransaction();
		return (lines > 0);
	}

	public boolean deleteAllListePaysPronostic(int idSport) {
		return (db.delete(TABLE_PAYS_PRONOSTIC,	KEY_SPORT + "=" + idSport, null) > 0);
	}
	
	public boolean deleteListeMatchsResultat(long idSport, long idPays, String cleEdition) {

		return (db.delete(TABLE_MATCHS_RESULTAT,
				KEY_SPORT + "=" + idSport + " and " + KEY_DATE + " = ?",
				new String[] { String.valueOf(cleEdition) }) > 0);
	}
	
	public boolean deleteListeAllMatchsResultat(long idSport, long idPays, String cleEdition) {

		return (db.delete(TABLE_MATCHS_ALL_RESULTAT,
				KEY_SPORT + "=" + idSport + " and " + KEY_DATE + " = ?",
				new String[] { String.valueOf(cleEdition) }) > 0);
	}

	/**
	 * A null date drops the date condition and clears every favoris row of the sport.
	 */
	public boolean viderFavoris(long idSport, String date) {

		return (db.delete(TABLE_MATCHS_FAVORIS,
				KEY_SPORT + "=" + idSport
				+ (date != null ? " and " + KEY_DATE + " = ?" : ""),
				date != null ? new String[] { date } : null) > 0);
	}

	public boolean deleteListeMatchsPronostics(long idSport, long idPays){
		return (db.delete(TABLE_MATCHS_PRONOSTICS, KEY_SPORT + "=" + idSport, null) > 0);
	}
	
	public boolean deleteListeMatchsDirect(long idSport){
		return (db.delete(TABLE_MATCHS_DIRECT, KEY_SPORT + "=" + idSport, null) > 0);
	}

	public ArrayList<Categorie> getListePaysResultat(long idSport, long idLanguage, String cleEdition, long date, long delaiTemps)
	throws SQLException {

		ArrayList<Categorie> listePays = new ArrayList<Categorie>();
		long date_cache = -1;
		
		// Distinct query, so identical cached rows come back once.
		Cursor c = db.query(true, TABLE_PAYS_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport 
				+ " and " + KEY_LANGUE + " = " + idLanguage + " and "
				+ KEY_DATE + " = ?"+ " and " + delaiTemps + " - (" + date + " - " + KEY_DATE_CREATION + ")" + " > 0",
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				// Only the first row's creation time becomes the cache time for the view. The
				// other rows of the batch are assumed to share it.
				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex(KEY_LIGUE)));
				categorie.setIdSport(idSport);
				categorie.setIdCote(c.getLong(c.getColumnIndex(KEY_ID_COTE_CHAMPIONNAT)));
				// The flag is stored as 1/0. Any other value reads as not favorite.
				categorie.setFavorites(c.getInt(c.getColumnIndex(KEY_FAVORIS_CHAMPIONNAT))==1?true:false);
				categorie.setImg(c.getString(c.getColumnIndex(KEY_PAYS_IMG)));
				categorie.setLibelle(c.getString(c.getColumnIndex(KEY_PAYS_LIBELLE)));
				// Columns "match" and "match_live" are read by literal name and must exist in the
				// country table.
				categorie.setMatchs(c.getInt(c.getColumnIndex("match")));
				categorie.setMatchsLive(c.getInt(c.getColumnIndex("match_live")));
				categorie.setOrdre(c.getInt(c.getColumnIndex(KEY_ORDRE)));
				
				listePays.add(categorie);
			} while (c.moveToNext());

			// Runs only when at least one fresh row was found. An empty result leaves the view's
			// previous cache time untouched.
			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.RESULTAT);
		}
		
		c.close();

		return listePays;
	}
	
	private void updateTimeCache(int idSport,long date_cache, long date, Vue.TypeVue typeVue) {

		// Writes date_cache into the shared Cache for this sport and view. The date argument is
		// not stored.
		Cache.getInstance(context).getSportInstance(idSport).timeCacheByView.get(typeVue).dateCache = date_cache;
	}

	public ArrayList<Categorie> getPronosticsPays(int idSport, int idLanguage,
			String cleEdition, long date, long delaiTemps) {
		// Same cutoff as the match getters: created at or after date - delaiTemps.
		long delaiEdition = date-delaiTemps;
		ArrayList<Categorie> listePays = new ArrayList<Categorie>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_PAYS_PRONOSTIC, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE + " = ?"+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null,null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Categorie categorie = new Categorie();
				categorie.setId(c.getLong(c.getColumnIndex(KEY_LIGUE)));
				categorie.setIdSport(idSport);
				categorie.setImg(c.getString(c.getColumnIndex(KEY_PAYS_IMG)));
				categorie.setLibelle(
						c.getString(c.getColumnIndex(KEY_PAYS_LIBELLE)));
				categorie.setMatchs(
						c.getInt(c.getColumnIndex("match")));
				categorie.setOrdre(
						c.getInt(c.getColumnIndex(KEY_ORDRE)));
				listePays.add(categorie);
			} while (c.moveToNext());

			updateTimeCache(idSport,date_cache, date, Vue.TypeVue.PRONOSTICS);
		}
		
		c.close();

		return listePays;
	}
	
	public ArrayList<Match> getListeDesMatchsResultat(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		// Rows created at or after date - delaiTemps count as fresh. Example: date 1000000,
		// delaiTemps 60000 gives delaiEdition 940000, so a row stamped 940000 is still returned.
		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_LIGUE + " = " + idPays + " and " + KEY_DATE + " = ?"
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				// Every cached list is read back with the same cursor mapping, passing false.
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.LISTE_MATCH_RES);
		}
		
		c.close();

		return listeMatch;
	}
	

	
	public ArrayList<Match> getAllListeDesMatchsResultat(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {
		
		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		Cursor c = db.query(true, TABLE_MATCHS_ALL_RESULTAT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_LIGUE + " = " + idPays + " and " + KEY_DATE + " = ?"
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition,
				new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {
				
				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());
			
			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.LISTE_MATCH_RES_ALL);
		}
		
		c.close();
		
		return listeMatch;
	}

	public ArrayList<Match> getListeDesMatchsDirect(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		// This cache is filtered only by sport, language and age.
		Cursor c = db.query(true, TABLE_MATCHS_DIRECT, new String[] { "*" },
				KEY_SPORT + " = " + idSport + " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition, null, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.DIRECT);
		}
		
		c.close();

		return listeMatch;
	}

	public ArrayList<Match> getFavoris(long idSport, long idLanguage, long idPays,
			String cleEdition, long date, long delaiTemps) {

		long delaiEdition = date-delaiTemps;
		ArrayList<Match> listeMatch = new ArrayList<Match>();
		
		long date_cache = -1;
		
		// Favoris rows also need date_creation, or the age filter excludes them.
		Cursor c = db.query(true, TABLE_MATCHS_FAVORIS, new String[] { "*" },
				KEY_SPORT + " = " + idSport 
				+ " and " + KEY_LANGUE + " = " + idLanguage
				+ " and " + KEY_DATE_CREATION + " >= " + delaiEdition
				+ " and " + KEY_DATE + " = ?", new String[] { String.valueOf(cleEdition) }, null, null, null, null);
		
		if (c != null)
			c.moveToFirst();
		
		if (c != null && c.isFirst()) {
			do {

				if(date_cache==-1) 
					date_cache = (c.getLong(c.getColumnIndex(KEY_DATE_CREATION)));
				
				Match match = getMatchFromCursor(c,idSport,false);
				
				listeMatch.add(match);
			} while (c.moveToNext());

			updateTimeCache((int)idSport,date_cache, date, Vue.TypeVue.FAVORIS);
		}
		
		c.close();

		return listeMatch;
	}

}
