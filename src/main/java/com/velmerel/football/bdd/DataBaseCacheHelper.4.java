package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.views.Onglet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Cache des donnees des matchs dans la base locale.
 */
public class DataBaseCacheHelper {
	/**
	 * Acces a la BDD.
	 */
	private SQLiteDatabase db;


	/**
	 * Removes the pitch layout, players and substitutes of one match for one sport.
	 * fm_compo_terrain is keyed by _id, the other two tables by id_match.
	 */
	public void deleteFicheMatchCompoTerrain(Match resultat,
			int idSport) {
		// There is no transaction here, so a constraint exception on one delete silently skips the
		// deletes that follow it.
		try{

			db.delete("fm_compo_terrain", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("_id").append(" = ").append(resultat.getId()).toString(), null);

			db.delete("fm_joueurs", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("id_match").append(" = ").append(resultat.getId()).toString(), null);

			db.delete("fm_remplacants", new StringBuilder("id_sport").append(" = ").append(idSport).append(" and ")
					.append("id_match").append(" = ").append(resultat.getId()).toString(), null);

		}catch( SQLiteConstraintException e){
		}
	}

	/**
	 * Insertion des cotes du match.
	 * @param match : le match concerne.
	 * @param id_sport : id du sport.
	 * @return long : retour .
	 */
	public long insertFicheMatchCotes(Match match, int id_sport, Onglet onglet){
		long retour = -1;

		if( match.getListeCotes() != null ){
			db.beginTransaction();
			try{
				// The loop walks a shallow copy, so changes to the match's own list during the
				// loop do not affect the iteration.
				@SuppressWarnings("unchecked")
				ArrayList<Cote> listeCotesCpy = ((ArrayList<Cote>) match.getListeCotes().clone());
				for( Cote item : listeCotesCpy ){
					ContentValues initialValues = new ContentValues();

					initialValues.put("cote_logo", item.getLogo());
					initialValues.put("cote_url", item.getUrl());

					initialValues.put("cote_nom", item.getNom());
					initialValues.put("cote_1", item.getCote1());
					initialValues.put("cote_n", item.getCoteN());
					initialValues.put("cote_2", item.getCote2());

					initialValues.put("id_sport", id_sport);
					initialValues.put("id_match", match.getId());

					initialValues.put("time_refresh", onglet.getTimeRefresh());
					initialValues.put("date_creation", System.currentTimeMillis());

					// retour keeps only the rowid of the last row. SQLiteDatabase.insert returns
					// -1 on error instead of throwing, so an earlier failed row goes unnoticed. An
					// empty list leaves retour at -1.
					retour = db.insert("fm_cotes", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				// Returning inside the try still runs the finally block. Since
				// setTransactionSuccessful was never reached, endTransaction rolls back every row
				// of the loop.
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}


	/**
	 * Insertion de l onglet stats du match.
	 * @param match : le match concerne.
	 * @param id_sport : id du sport.
	 * @return long : retour .
	 */
	public long insertFicheMatchStats(Match match, int id_sport, Onglet onglet){
		long retour = -1;

		try{
			ContentValues initialValues = new ContentValues();
			initialValues.put("id_sport", id_sport);
			initialValues.put("_id", match.getId());

			initialValues.put("time_refresh", onglet.getTimeRefresh());
			initialValues.put("date_creation", System.currentTimeMillis());

			if( match.getForme() != null ){
				initialValues.put("forme_j1", match.getForme().getFormeEquipe1());
				initialValues.put("forme_j2", match.getForme().getFormeEquipe2());

				initialValues.put("is_visible", match.getForme().isPubVisible()?1:0);
			}

			// REPLACE deletes a conflicting row and inserts a new one. When getForme() is null,
			// the forme and is_visible columns fall back to their defaults instead of keeping
			// earlier values.
			retour = db.replace("fm_formes", null, initialValues);

			// Stats and history are written after fm_formes and outside any shared transaction. A
			// constraint exception there makes the method return -1 even though the fm_formes row
			// is already stored.
			insertStatistiquesMatch(match, id_sport);
			insertFicheMatchHisto(match, id_sport);
		}catch( SQLiteConstraintException e){
			retour = -1;
		}
		return retour;
	}

	/**
	 * Insertion des statistiques d'un match.
	 * @param match  : le match.
	 * @param id_sport : id du sport.
	 * @return long : retour.
	 */
	private long insertStatistiquesMatch(Match match, int id_sport){
		// Existing stats for the match are removed first, so the plain inserts below rewrite the
		// set instead of adding to it.
		this.deleteStatistiquesMatch(match, id_sport);

		long retour = -1;

		if( match.getListeStats() != null ){
			db.beginTransaction();
			try{
				Set<Map.Entry<Integer, Statistique>> listeContact = match.getListeStats().entrySet();
				Iterator<Map.Entry<Integer, Statistique>> it = listeContact.iterator();
				while( it.hasNext() ){
					Map.Entry<Integer, Statistique> o = it.next();
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_sport", id_sport);
					initialValues.put("id_match", match.getId());
					// Booleans are stored as 1 or 0 in these integer columns.
					initialValues.put("is_visible", o.getValue().isPublicite()?1:0);
					initialValues.put("indice", o.getKey());
					initialValues.put("intitule", o.getValue().getIntitule());
					initialValues.put("valeur_j1", o.getValue().getStatsJ1());
					initialValues.put("valeur_j2", o.getValue().getStatsJ2());

					retour = db.insert("fm_stats", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}

	/**
	 * Insertion d'une liste de match résultat.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsResultat(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		long retour = -1;
		// The transaction is opened before the null check. A null list commits an empty
		// transaction and returns -1.
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					retour = db.replace("res_liste_matchs", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Insertion d'une liste de match résultat.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeAllMatchsResultat(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		long retour = -1;
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					retour = db.replace("res_liste_all_matchs", null, getMatchContentValues( match, id_sport, id_pays, -1, id_langue, date, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}


	/**
	 * Insertion d'une liste de favoris.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertFavoris(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		long retour = -1;

		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				ArrayList<Match> tampon = new ArrayList<Match>(listeMatchs);
				for( Match match : tampon ){
					retour = db.replace("favoris", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true));
				}
				// This clears only the local copy, not the caller's list.
				tampon.clear();
				// The transaction is marked successful only when the list is non-null. For a null
				// list nothing is written and -1 is returned.
				db.setTransactionSuccessful();
			}
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}


	/**
	 * Insertion d'une liste de match pronostics.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsPronostics(final ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		long retour = -1;
		if( listeMatchs != null ){
			try{
				db.beginTransaction();
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());

				for( Match match : listeMatchsCpy ){
					ContentValues initialValues = getMatchContentValues(match, id_sport, id_pays, -1, id_langue, date, true);

					initialValues.put("prono_st", match.getPronostiqueSportrend());
					// The creation time is added after the shared values, so it overrides any
					// date_creation they already hold.
					initialValues.put("date_creation", System.currentTimeMillis());
					retour = db.replace("pro_liste_matchs", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return -1;
			}finally {
				db.endTransaction();
			}
		}
		return retour;
	}

	/**
	 * Insertion d'une fiche match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_langue : langue de l'application.
	 * @return long : retour.
	 */
	public long insertFicheMatch(Match match, long id_sport, long id_langue){
		long retour = -1;
		try{
			// A constraint exception is swallowed and -1 is returned. Other errors still
			// propagate.
			retour = db.replace("fiche_match", null, getFicheMatchContentValues(match, id_sport, id_langue, true));
		}catch( SQLiteConstraintException e){}

		return retour;
	}

	/**
	 * Retourne l'objet ContentValues correspondant à une fiche match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_langue : langue de l'application.
	 * @return ContentValues : l'objet ContentValues.
	 */
	private ContentValues getFicheMatchContentValues(Match match, long id_sport, long id_langue, boolean isNewCache){
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", match.getId());

		if( match.getPub() != null ){
			initialValues.put("url_pub", match.getPub().getUrlWeb());
			initialValues.put("img_pub", match.getPub().getUrlImage());
		}
		initialValues.put("temps_ecoule", match.getTempsEcoule());
		// When isNewCache is set, score and tab rows are written to their own tables while these
		// values are still being built. They are stored before the fiche_match row, so a failing
		// replace afterwards leaves them in place.
		if( isNewCache ){
			initialValues.put("date_creation", System.currentTimeMillis());
			initialValues.put("time_refresh", match.getTimeRefresh());
			initialValues.put("type_compo", match.getTypeCompo());

			// Score
			if(( match.getScore() != null)&&( match.getScore().size() > 0 )){
				this.insertScore(match, id_sport, true);
			}

			// Onglets
			if(( match.getOnglets() != null)&&( match.getOnglets().size() > 0 ))
				this.insertOnglets(match, id_sport);
		}

		initialValues.put("favoris_match", match.isFavorites()?1:0);
		// Both teams must be non-null, otherwise a NullPointerException is thrown before the row
		// is written.
		initialValues.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());
		initialValues.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());
		initialValues.put("eqp_1_favoris", match.getEquipe1().isFavorites()?1:0);
		initialValues.put("eqp_2_favoris", match.getEquipe2().isFavorites()?1:0);
		initialValues.put("eqp_1_nom", match.getEquipe1().getNom());
		initialValues.put("eqp_2_nom", match.getEquipe2().getNom());
		initialValues.put("etat", match.getEtat());
		initialValues.put("id_langue", id_langue);
		initialValues.put("id_sport", id_sport);

		// Extra columns are added only for sport ids 2, 3 and 6. Other ids store just the common
		// columns.
		if( id_sport == 2 ){
			initialValues.put("service", match.getService());
			initialValues.put("double_match", match.isDoubleMatch()?1:0);
			// Surface is only written on a new cache entry, so a refresh keeps the stored value.
			if( isNewCache )
				initialValues.put("surface", match.getSurface());

		}else if(( id_sport == 3 )&&( match.getScorePlayoffs() != null )){
			initialValues.put("score_playoff_j1", match.getScorePlayoffs().getScoreJ1());
			initialValues.put("score_playoff_j2", match.getScorePlayoffs().getScoreJ2());

		}else if(( id_sport == 6 )&&( isNewCache )){
			initialValues.put("hits_j1", match.getEquipe1().getHits());
			initialValues.put("hits_j2", match.getEquipe2().getHits());
			initialValues.put("erreurs_j1", match.getEquipe1().getErreurs());
			initialValues.put("erreurs_j2", match.getEquipe2().getErreurs());
			initialValues.put("nb_periodes", match.getNbPeriodes());
		}
		return initialValues;
	}

	/**
	 * Insertion des onglets.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 */
	private void insertOnglets(Match match, long id_sport){
		if( match.getOnglets() != null ){
			// The TreeMap copy sorts entries by key, so tab rows are inserted in ascending
			// ordre_onglet order.
			TreeMap<Integer, Integer> onglets = new TreeMap<Integer, Integer>(match.getOnglets());

			db.beginTransaction();
			try{
				Set<Map.Entry<Integer, Integer>> listeEvenement = onglets.entrySet();
				Iterator<Map.Entry<Integer, Integer>> it = listeEvenement.iterator();
				while( it.hasNext() ){
					Map.Entry<Integer, Integer> element = it.next();
					ContentValues initialValues = new ContentValues();

					initialValues.put("id_match", match.getId());
					initialValues.put("id_sport", id_sport);

					initialValues.put("ordre_onglet", element.getKey());
					initialValues.put("value_onglet", element.getValue());

					// No earlier delete is done here, and a failing insert only returns -1 without
					// stopping the loop.
					db.insert("onglet", null, initialValues);
				}
				db.setTransactionSuccessful();
			}catch( SQLiteConstraintException e){
				return;
			}finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Insertion d'une liste de match en direct.
	 * @param listeMatchs : liste des match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @return long : retour.
	 */
	public long insertListeMatchsDirect(ArrayList<Match> listeMatchs, long id_sport,
			long id_pays, long id_langue, String date){
		long retour = -1;
		db.beginTransaction();
		try{
			// A null or empty list writes nothing and returns -1.
			if(( listeMatchs != null )&&( listeMatchs.size() > 0 )){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					// Live matches are stored with a null date, unlike the result and prediction
					// lists.
					retour = db.replace("dir_liste_matchs", null, getMatchContentValues(match, id_sport, id_pays, -1, id_langue, null, true));
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Insertion d'un calendrier classement
	 * @param listeMatchs : liste de matchs
	 * @param id_sport : id_sport
	 * @param id_langue : langue
	 * @param id_pays : id_pays
	 * @param idJournees : journees choisies
	 * @return long retour
	 */
	public long insertCalendrier(ArrayList<Match> listeMatchs, long id_sport, long id_langue, long id_pays, long idLigue, String idJournees, String dateNBA, boolean isNBA){

		long retour = -1;
		db.beginTransaction();
		try{
			if( listeMatchs != null ){
				@SuppressWarnings("unchecked")
				ArrayList<Match> listeMatchsCpy = ((ArrayList<Match>) listeMatchs.clone());
				for( Match match : listeMatchsCpy ){
					ContentValues initialValues = getMatchContentValues(match, id_sport, id_pays, idLigue, id_langue, null, true);

					initialValues.put("journee", match.getJournee());
					initialValues.put("journee_max", match.getJourneeMax());
					initialValues.put("date_journee", match.getDateJournee());
					initialValues.put("nba", match.isNBA()?1:0);
					initialValues.put("nba_param", match.getNBAParams());

					if( isNBA ){
						// The key is the league id joined to the date, for example idLigue 12 and
						// dateNBA "abc" give "12_abc". A null or empty date stores "ALL".
						if(( dateNBA != null )&&( !dateNBA.equals("") )){
							initialValues.put("date_nba", idLigue +"_"+dateNBA);
						}else
							initialValues.put("date_nba", "ALL");
					}else{
						// "-1" counts like an empty selection. For example, idLigue 12 and
						// idJournees "5" give "12_5", while null, "" or "-1" give "ALL".
						if(( idJournees != null )&&( !idJournees.equals("") )&&( !idJournees.equals("-1") )){
							initialValues.put("journee_param", idLigue +"_"+idJournees);
						}else
							initialValues.put("journee_param", "ALL");
					}

					initialValues.put("date_creation", System.currentTimeMillis());
					// insertOrThrow, unlike insert, raises the constraint exception, so one
					// conflicting row rolls back the whole list and the method returns -1.
					retour = db.insertOrThrow("cla_calendrier", null, initialValues);
				}
			}
			db.setTransactionSuccessful();
		}catch( SQLiteConstraintException e){
			return -1;
		}finally {
			db.endTransaction();
		}
		return retour;
	}

	/**
	 * Retourne une liste de valeur pour un match.
	 * @param match : un match.
	 * @param id_sport : id du sport.
	 * @param id_pays : id du pays.
	 * @param id_ligue : id de la ligue.
	 * @param date : la date des matchs.
	 * @return ContentValues : la liste de valeur.
	 */
	private ContentValues getMatchRefreshContentValues(Match match, long id_sport, long id_pays, long id_ligue, long id_langue, String date,
			boolean isNewCache){
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", match.getId());

		initialValues.put("img_champ", match.getImgChampionnat());
		initialValues.put("img_pays", match.getImgPays());
		initialValues.put("id_pays", id_pays);
		initialValues.put("libelle_pays", match.getLibellePays());
		initialValues.put("libelle_champ", match.getLibelleChampionnat());
		initialValues.put("id_champ", match.getIdChampionnat());
		initialValues.put("id_cote_champ", match.getIdCoteChampionnat());

		initialValues.put("temps_ecoule", match.getTempsEcoule());
		initialValues.put("etat", match.getEtat());
		// getDebut() must be non-null. It is stored as epoch milliseconds.
		initialValues.put("debut", match.getDebut().getTime());
		initialValues.put("nom_groupe", match.getNomGroup());
		initialValues.put("phase_compet", match.getPhaseCompetition());

		initialValues.put("id_eqp_1", match.getEquipe1().getId());
		initialValues.put("eqp_1_nom", match.getEquipe1().getNom());
		initialValues.put("id_cote_eqp_1", match.getEquipe1().getIdCotes());

		initialValues.put("eqp_1_favoris", match.getEquipe1().isFavorites()?1:0);
		initialValues.put("eqp_1_gagnant", match.getEquipe1().isGagnant());
		initialValues.put("eqp_1_img", match.getEquipe1().getImg());

		initialValues.put("eqp_1_cartons", match.getEquipe1().getCartons());
		initialValues.put("eqp_1_img_joueur", match.getEquipe1().getImgJoueur());

		initialValues.put("id_eqp_2", match.getEquipe2().getId());
		initialValues.put("eqp_2_nom", match.getEquipe2().getNom());
		initialValues.put("id_cote_eqp_2", match.getEquipe2().getIdCotes());

		initialValues.put("eqp_2_favoris", match.getEquipe2().isFavorites()?1:0);
		initialValues.put("eqp_2_img", match.getEquipe2().getImg());
		initialValues.put("eqp_2_gagnant", match.getEquipe2().isGagnant());
		initialValues.put("eqp_2_cartons", match.getEquipe2().getCartons());
		initialValues.put("eqp_2_img_joueur", match.getEquipe2().getImgJoueur());
		initialValues.put("videos_disponibles", match.isVideosDisponibles()?1:0);

		// Score
		if(( match.getScore() != null)&&( match.getScore().size() > 0 )){
			// Unlike the fiche match path, the score is written here with false as its flag.
			this.insertScore(match, id_sport, false);
		}

		initialValues.put("favoris_champ", match.isFavoritesChampionnat()?1:0);
		initialValues.put("favoris_match", match.isFavorites());
		if( id_sport == 2 ){
			initialValues.put("service", match.getService());
			initialValues.put("double_match", match.isDoubleMatch());
		}
		if( isNewCache )
			initialValues.put("date_creation", System.currentTimeMillis());

		return initialValues;
	}
}
