package com.velmerel.football.bdd;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.comparator.ComparatorScoreByOrdre;
import com.velmerel.football.entities.Composition;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Pronostic;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.Score;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;

public class DataBaseCacheHelper {
	
	private SQLiteDatabase db;
		
	// Vide la base de donnees
	public void viderBase() {
		// Each table is emptied separately with no transaction, so a failure midway leaves the
		// earlier tables already empty. Favorites are cleared too.
		db.execSQL("DELETE FROM parametres");
		db.execSQL("DELETE FROM res_liste_pays");
		db.execSQL("DELETE FROM pro_liste_pays");
		db.execSQL("DELETE FROM res_liste_matchs");
		db.execSQL("DELETE FROM res_liste_all_matchs");
		db.execSQL("DELETE FROM score");
		db.execSQL("DELETE FROM dir_liste_matchs");
		db.execSQL("DELETE FROM pro_liste_matchs");
		db.execSQL("DELETE FROM onglet");
		db.execSQL("DELETE FROM fiche_match");
		db.execSQL("DELETE FROM date_matchs");
		db.execSQL("DELETE FROM date_matchs_pronostics");
		db.execSQL("DELETE FROM date_matchs_favoris");
		db.execSQL("DELETE FROM fm_comm");
		db.execSQL("DELETE FROM fm_compo");
		db.execSQL("DELETE FROM fm_compo_terrain");
		db.execSQL("DELETE FROM fm_joueurs");
		db.execSQL("DELETE FROM fm_remplacants");
		db.execSQL("DELETE FROM fm_cotes");
		db.execSQL("DELETE FROM fm_prono");
		db.execSQL("DELETE FROM fm_formes");
		db.execSQL("DELETE FROM histo");
		db.execSQL("DELETE FROM fm_tps_fort");
		db.execSQL("DELETE FROM fm_video");
		// Classement
		db.execSQL("DELETE FROM cla_liste_pays");
		db.execSQL("DELETE FROM cla_sous_categorie");
		db.execSQL("DELETE FROM cla_liste_donnees");
		db.execSQL("DELETE FROM cla_calendrier");
		db.execSQL("DELETE FROM cla_classement_tennis");
		// Favoris
		db.execSQL("DELETE FROM favoris");
	}
		
	/**
	 * Builds a Match from the current cursor row. When classement is true, the nba, journee and
	 * date_journee columns must exist in the queried table. For sport 2, service and double_match
	 * must exist as well.
	 */
	private Match getMatchFromCursor(Cursor c, long idSport, boolean classement) {
		Match resultat = new Match();
		resultat.setId(c.getLong(c.getColumnIndex("_id")));
		resultat.setIdPays(c.getLong(c.getColumnIndex("id_pays")));
		resultat.setImgPays(c.getString(c.getColumnIndex("img_pays")));
		resultat.setLibellePays(c.getString(c.getColumnIndex("libelle_pays")));
		resultat.setLibelleChampionnat(c.getString(c.getColumnIndex("libelle_champ")));
		resultat.setIdChampionnat(c.getLong(c.getColumnIndex("id_champ")));
		resultat.setIdCoteChampionnat(c.getLong(c.getColumnIndex("id_cote_champ")));
		resultat.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
		resultat.setEtat(c.getInt(c.getColumnIndex("etat")));
		if (classement) {
			// Flags are stored as integers; only the value 1 reads as true.
			resultat.setNBA(c.getInt(c.getColumnIndex("nba")) == 1 ? true : false);
			resultat.setNBAParams(c.getString(c.getColumnIndex("nba_param")));
			resultat.setJournee(c.getInt(c.getColumnIndex("journee")));
			resultat.setJourneeMax(c.getInt(c.getColumnIndex("journee_max")));
			resultat.setDateJournee(c.getString(c.getColumnIndex("date_journee")));
		}
		resultat.setDebut(new Date(c.getLong(c.getColumnIndex("debut"))));
		resultat.setNomGroup(c.getString(c.getColumnIndex("nom_groupe")));
		resultat.setPhaseCompetition(c.getString(c.getColumnIndex("phase_compet")));
		resultat.setEquipe1(new Equipe(c.getLong(c.getColumnIndex("id_eqp_1")), c.getString(c.getColumnIndex("eqp_1_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_1"))));
		resultat.setEquipe2(new Equipe(c.getLong(c.getColumnIndex("id_eqp_2")), c.getString(c.getColumnIndex("eqp_2_nom")), "", null, c.getLong(c.getColumnIndex("id_cote_eqp_2"))));
		resultat.getEquipe1().setFavorites(c.getInt(c.getColumnIndex("eqp_1_favoris")) == 1 ? true : false);
		resultat.getEquipe1().setGagnant(c.getInt(c.getColumnIndex("eqp_1_gagnant")) == 1 ? true : false);
		resultat.getEquipe1().setImg(c.getString(c.getColumnIndex("eqp_1_img")));
		resultat.getEquipe1().setCartons(c.getInt(c.getColumnIndex("eqp_1_cartons")));
		resultat.getEquipe1().setImgJoueur(c.getString(c.getColumnIndex("eqp_1_img_joueur")));
		resultat.getEquipe2().setFavorites(c.getInt(c.getColumnIndex("eqp_2_favoris")) == 1 ? true : false);
		resultat.getEquipe2().setImg(c.getString(c.getColumnIndex("eqp_2_img")));
		resultat.getEquipe2().setGagnant(c.getInt(c.getColumnIndex("eqp_2_gagnant")) == 1 ? true : false);
		resultat.getEquipe2().setCartons(c.getInt(c.getColumnIndex("eqp_2_cartons")));
		resultat.getEquipe2().setImgJoueur(c.getString(c.getColumnIndex("eqp_2_img_joueur")));
		// Pas de score pour les etats 1 et 4
		if (resultat.getEtat() == 1 || resultat.getEtat() == 4) {
			resultat.setScore(null);
		} else {
			// Reads list scores (match_score = 0), sorted by ordre.
			resultat.setScore(getScore(resultat.getId(), idSport, false));
		}
		resultat.setFavoritesChampionnat(c.getInt(c.getColumnIndex("favoris_champ")) == 1 ? true : false);
		resultat.setFavorites(c.getInt(c.getColumnIndex("favoris_match")) == 1 ? true : false);
		resultat.setOrdreChampionnat(c.getInt(c.getColumnIndex("ordre_champ")));
		resultat.setOrdrePays(c.getInt(c.getColumnIndex("ordre_pays")));
		resultat.setOrdreMatch(c.getInt(c.getColumnIndex("ordre_match")));
		resultat.setVideosDisponibles(c.getInt(c.getColumnIndex("videos_disponibles")) == 1 ? true : false);
		if (idSport == 2) {
			resultat.setService(c.getInt(c.getColumnIndex("service")));
			resultat.setDoubleMatch(c.getInt(c.getColumnIndex("double_match")));
		}
		return resultat;
	}
	
	private ArrayList<Score> getScore(long idMatch, long idSport, boolean matchScore) {
		ArrayList<Score> liste = new ArrayList<Score>();
		// match_score separates list scores (0) from match sheet scores (1), so the same match can
		// hold both sets. The query has no order, hence the sort on ordre below.
		Cursor c = db.query(true, "score", new String[] {"*"}, "id_sport" + " = " + idSport + " and " + "id_match" + " = " + idMatch + " and " + "match_score" + " = " + (matchScore ? "1" : "0"), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		// moveToFirst on an empty cursor leaves isFirst false, so the loop is skipped.
		if (c != null && c.isFirst()) {
			do {
				Score score = new Score(c.getInt(c.getColumnIndex("score_j1")),
						c.getInt(c.getColumnIndex("score_j2")), c.getInt(c.getColumnIndex("ordre")));
				liste.add(score);
			} while (c.moveToNext());
		}
		c.close();
		Collections.sort(liste, new ComparatorScoreByOrdre());
		return liste;
	}
	
	public ArrayList<Match> getListeDesMatchsPronostics(long idSport, long idPaysChamps, long idLangue, String dateSelectionnee, long time, long deltaT) {
		// Rows older than deltaT are excluded in SQL. For example, with time 10000 and deltaT 300,
		// only rows with date_creation >= 9700 are read.
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<Match> resultat = new ArrayList<Match>();
		// The date is bound as an argument; the numeric ids are concatenated into the clause.
		Cursor c = db.query(true, "pro_liste_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and id_pays = " + idPaysChamps + " and date = ? and date_creation >= " + refTime, new String[] {String.valueOf(dateSelectionnee)}, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				// Only the first row's date_creation is kept as the cache date. Rows come back
				// unordered, so it is not necessarily the oldest or newest row.
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				Match m = getMatchFromCursor(c, idSport, false);
				m.setPronostiqueSportrend(c.getString(c.getColumnIndex("prono_st")));
				m.setCote1(new Pronostic(c.getString(c.getColumnIndex("cote_1")), "", "", ""));
				m.setCote2(new Pronostic(c.getString(c.getColumnIndex("cote_2")), "", "", ""));					
				resultat.add(m);
			} while (c.moveToNext());
			// Reached only when at least one fresh row was read. An empty result leaves the cache
			// time untouched and returns an empty list.
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.LISTE_MATCH_PRO);
		}
		c.close();
		return (resultat);
	}
	
	public boolean getFicheDeMatch(long idSport, long idLangue, Match match, long time) {
		boolean resultat = false;
		boolean suite = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fiche_match", new String[] {"*"}, "id_sport = " + idSport + " and id_langue = " + idLangue + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			// The sheet uses its own score set (match_score = 1), distinct from the list score.
			match.setScore(getScore(match.getId(), idSport, true));
			match.setTempsEcoule(c.getString(c.getColumnIndex("temps_ecoule")));
			match.setEtat(c.getInt(c.getColumnIndex("etat")));
			match.setPub(new Publicite(c.getString(c.getColumnIndex("img_pub")), 0, 0, c.getString(c.getColumnIndex("url_pub"))));
			match.setOnglets(getOnglets(match.getId(), idSport));
			match.getEquipe1().setNom(c.getString(c.getColumnIndex("eqp_1_nom")));
			match.getEquipe2().setNom(c.getString(c.getColumnIndex("eqp_2_nom")));
			if (idSport == 2) {
				match.setService(c.getInt(c.getColumnIndex("service")));
				match.setSurface(c.getInt(c.getColumnIndex("surface")));
			} else if (idSport == 3) {
				// Playoffs are set only when both series scores are non-zero. A series where one
				// side still has 0 wins is stored as no playoffs.
				if (c.getInt(c.getColumnIndex("score_playoff_j1")) != 0 && c.getInt(c.getColumnIndex("score_playoff_j2")) != 0) {
					match.setScorePlayoffs(new Score(c.getInt(c.getColumnIndex("score_playoff_j1")), c.getInt(c.getColumnIndex("score_playoff_j2"))));
					match.setPlayoffs(true);
				} else {
					match.setPlayoffs(false);
				}
			} else if (idSport == 6) {
				match.setNbPeriodes(c.getInt(c.getColumnIndex("nb_periodes")));
				match.getEquipe1().setHits(c.getInt(c.getColumnIndex("hits_j1")));
				match.getEquipe1().setErreurs(c.getInt(c.getColumnIndex("erreurs_j1")));
				match.getEquipe2().setHits(c.getInt(c.getColumnIndex("hits_j2")));
				match.getEquipe2().setErreurs(c.getInt(c.getColumnIndex("erreurs_j2")));
			}
			// Asterisks are stripped after the names are reloaded from the row. A null eqp_1_nom
			// or eqp_2_nom would throw here.
			match.getEquipe1().setNom(match.getEquipe1().getNom().replace("*", ""));
			match.getEquipe2().setNom(match.getEquipe2().getNom().replace("*", ""));
			match.setTypeCompo(c.getInt(c.getColumnIndex("type_compo")));
			match.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		// A row is fresh when date_creation >= time - time_refresh. For example, with time 1000
		// and time_refresh 60, a row created at 950 is fresh (940 <= 950) and one created at 930
		// is not. The time is updated only in this case.
		if (resultat && (time - match.getTimeRefresh() <= date_cache)) {
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.FICHE_MATCH);
			suite = true;
		}
		// The sheet counts as usable when a row exists and one of three holds: time_refresh is 0,
		// the row is still fresh, or etat is 3. A stale row with one of the other two conditions
		// is still returned as valid, but the cache time is not updated.
		return (resultat && (match.getTimeRefresh() == 0 || suite || match.getEtat() == 3));
	}
	
	public boolean getFicheMatchTpsForts(long idLangue, Match match, Onglet onglet, int idSport, long time) {
		boolean resultat = false;
		long date_cache = 0;
		ArrayList<Detail> liste = new ArrayList<Detail>();
		Cursor c = db.query(true, "fm_tps_fort", new String[] {"*"}, "id_sport = " + idSport + " and id_match = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			do {
				liste.add(new Detail(c.getInt(c.getColumnIndex("tfr_type")), c.getString(c.getColumnIndex("tfr_texte")), c.getString(c.getColumnIndex("tfr_tps")), c.getInt(c.getColumnIndex("tfr_equipe")), idSport, c.getInt(c.getColumnIndex("periode")), c.getString(c.getColumnIndex("tfr_passeur"))));
				// Every row overwrites date_cache and the tab delay, so the last row the cursor
				// returns decides freshness. The query has no ORDER BY, so that row is whichever
				// one SQLite yields last.
				date_cache = c.getLong(c.getColumnIndex("date_creation"));
				onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			} while (c.moveToNext());
			match.setListeDetails(liste);
		}
		c.close();
		// Same freshness rule as the match sheet, using the tab's refresh delay: 0 never expires.
		// The tab's time_refresh is set even when the data turns out stale.
		return (resultat && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}
	
	/**
	 * Tabs are keyed by ordre_onglet, so iteration follows that order. A duplicate ordre keeps the
	 * last row read.
	 */
	private TreeMap<Integer, Integer> getOnglets(long idMatch, long idSport) {
		TreeMap<Integer, Integer> liste = new TreeMap<Integer, Integer>();
		Cursor c = db.query(true, "onglet", new String[] {"*"}, "id_sport = " + idSport + " and id_match = " + idMatch, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				liste.put(c.getInt(c.getColumnIndex("ordre_onglet")), c.getInt(c.getColumnIndex("value_onglet")));				
			} while (c.moveToNext());
		}
		c.close();
		return liste;
	}
	
	public ArrayList<DateCalendrier> getDateMatchs(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays + " and date_creation >= " + refTime, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier date = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(date);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_RESULTAT);
		}
		c.close();
		return (resultat);
	}
	
	public ArrayList<DateCalendrier> getDateMatchsPronostics(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs_pronostics", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays + " and date_creation >= " + refTime, null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier dateMatch = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(dateMatch);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_PRONOSTICS);
		}
		c.close();
		return (resultat);
	}
	
	/**
	 * Favorite dates have no age filter and never update the cache time.
	 */
	public ArrayList<DateCalendrier> getDateMatchsFavoris(VelmeRelApplication application, long idSport, long idLangue, long idPays) {
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		Cursor c = db.query(true, "date_matchs_favoris", new String[] {"*"}, "id_sport = " + idSport + " and id_pays = " + idPays,  null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				DateCalendrier dateMatch = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), c.getString(c.getColumnIndex("nb_match")));
				resultat.add(dateMatch);
			} while (c.moveToNext());
		}
		c.close();
		return (resultat);
	}
	
	public ArrayList<DateCalendrier> getDateMatchsUSA(long idSport, long idLangue, String idLigues, long time, long deltaT) {
		long refTime = time - deltaT;
		long date_cache = -1;
		ArrayList<DateCalendrier> resultat = new ArrayList<DateCalendrier>();
		// idLigues is used as a LIKE pattern, so % and _ in it act as wildcards. Only the date
		// label is kept; the match count is left empty.
		Cursor c = db.query(true, "date_matchs", new String[] {"*"}, "id_sport = " + idSport + " and id_champ LIKE ? and date_creation >= " + refTime, new String[] {String.valueOf(idLigues)}, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			do {
				if (date_cache == -1) {
					date_cache = c.getLong(c.getColumnIndex("date_creation"));
				}
				DateCalendrier date = new DateCalendrier(c.getString(c.getColumnIndex("libelle_date")), "");
				resultat.add(date);
			} while (c.moveToNext());
			updateTimeCache((int)idSport, date_cache, time, Vue.TypeVue.DATES_MATCHS_CLASSEMENT);
		}
		c.close();
		return (resultat);
	}
	
	public boolean getFicheMatchProno(int idSport, long idLangue, Match match, Onglet onglet, long time) {
		boolean resultat = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fm_prono", new String[] {"*"}, "id_sport = " + idSport + " and _id = " + match.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat = true;
			match.setCote1(new Pronostic(c.getString(c.getColumnIndex("cote_1")), c.getString(c.getColumnIndex("cote_1_url")), "", ""));
			match.setCoteN(new Pronostic(c.getString(c.getColumnIndex("cote_n")), c.getString(c.getColumnIndex("cote_n_url")), "", ""));
			match.setCote2(new Pronostic(c.getString(c.getColumnIndex("cote_2")), c.getString(c.getColumnIndex("cote_2_url")), "", ""));
			match.setJustification(c.getString(c.getColumnIndex("justification")));
			match.setConseil(c.getString(c.getColumnIndex("conseil")));
			match.setPronostiqueSportrend(c.getString(c.getColumnIndex("prono_st")));
			onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		// Prono data is valid if present and either the tab delay is 0 or the row is within that
		// delay.
		return (resultat && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}
	
	public boolean getFicheMatchCompoTerrain(int idSport, long idLangue, Match resultat, Onglet onglet, long time) {
		boolean resultat_retour = false;
		long date_cache = 0;
		Cursor c = db.query(true, "fm_compo_terrain", new String[] {"*"}, "id_sport = " + idSport + " and _id = " + resultat.getId(), null, null, null, null, null);
		if (c != null) c.moveToFirst();
		if (c != null && c.isFirst()) {
			resultat_retour = true;
			JoueurFoot goal1 = new JoueurFoot(c.getString(c.getColumnIndex("goal_nom_e1")), c.getInt(c.getColumnIndex("goal_num_e1")), c.getInt(c.getColumnIndex("goal_remplacement_e1")), c.getInt(c.getColumnIndex("goal_carton_e1")), 0);
			JoueurFoot goal2 = new JoueurFoot(c.getString(c.getColumnIndex("goal_nom_e2")), c.getInt(c.getColumnIndex("goal_num_e2")), c.getInt(c.getColumnIndex("goal_remplacement_e2")), c.getInt(c.getColumnIndex("goal_carton_e2")), 0);
			Composition compo = new Composition();
			compo.setArbitre(c.getString(c.getColumnIndex("arbitre")));
			compo.setEntraineurEquipe1(c.getString(c.getColumnIndex("entraineur_e1")));
			compo.setEntraineurEquipe2(c.getString(c.getColumnIndex("entraineur_e2")));
			compo.setGardienEquipe1(goal1);
			compo.setGardienEquipe2(goal2);
			compo.setMaillotEquipe1(c.getInt(c.getColumnIndex("maillot_e1")));
			compo.setMaillotEquipe2(c.getInt(c.getColumnIndex("maillot_e2")));
			getJoueurs(compo, resultat.getId(), idSport);
			getRemplacants(compo, resultat.getId(), idSport);
			resultat.setComposition(compo);
			onglet.setTimeRefresh(c.getInt(c.getColumnIndex("time_refresh")));
			date_cache = c.getLong(c.getColumnIndex("date_creation"));
		}
		c.close();
		// Same validity rule as the other tabs, based on the compo row's delay and creation date.
		return (resultat_retour && (onglet.getTimeRefresh() == 0 || time - onglet.getTimeRefresh() <= date_cache));
	}
	
}
