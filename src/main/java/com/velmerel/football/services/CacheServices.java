/*
 * Wraps the application's cache database in static read and write pairs: each get* hands its keys
 * to DataBaseCacheHelper and returns its answer, and most maj* delete the rows for the same keys
 * and then insert the new list. Every maj* and viderCache is static synchronized, so two of these
 * writes never interleave their delete and insert steps; the get* reads do not lock. A read finds
 * what a write stored only when both pass the same keys through the same branch, as in the live,
 * all-countries or one-country choice of the match lists.
 */
package com.velmerel.football.services;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.bdd.DataBaseCacheHelper;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.Match;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;

/**
 * The cache in front of the web services (ProxyServices reads here first): each get* reads what the
 * application's DataBaseCacheHelper keeps, no older than the delta given, and each maj* replaces it with
 * what the web services answered. The whole cache is emptied when the app makes no call for longer than
 * DELAI_VALIDITE (see ProxyServices.checkCache, which keeps timeLastCall).
 */
public class CacheServices {

	/** 30 min, the age beyond which the cache base also drops its parameters (getParametres). */
	public static final long DELAI_VALIDITE = 30 * 60 * 1000;

	/** Time of the last call through ProxyServices; -1 before the first. */
	public static long timeLastCall = -1;

	/**
	 * Nothing is held in this class; each call asks the application for its cache helper again.
	 */
	private static DataBaseCacheHelper base(VelmeRelApplication application) {
		return application.getDataCacheHelper();
	}

	/**
	 * DELAI_VALIDITE is 1,800,000 ms and the test is strict: with timeLastCall at 1,000,000, a
	 * time of 2,799,999 gives true and 2,800,000 gives false. Before the first call, timeLastCall
	 * -1 makes the difference exceed the limit for any current clock time, so the result is false.
	 */
	public static boolean isCacheServicesValid(long currentTimeMillis) {
		return currentTimeMillis - timeLastCall < DELAI_VALIDITE;
	}

	/**
	 * Locks the same class monitor as the writes, so the base is never emptied between a write's
	 * delete and its insert.
	 */
	public static synchronized void viderCache(VelmeRelApplication application) {
		base(application).viderBase();
	}

	/** Marks a match ("mid") or a championship ("cid") as favourite or not in every cached list. */
	public static synchronized void majFavoris(VelmeRelApplication application, int idSport, long id, String type, boolean favoris) {
		// The constant's equals is called, so a null type is handled; any type other than "mid" or
		// "cid" changes nothing.
		if ("mid".equals(type))
			base(application).majFavorisMatch(id, favoris);
		else if ("cid".equals(type))
			base(application).majFavorisChamp(id, favoris);
	}

	/** Marks a team as favourite or not: equipe 1 or 2 is its place in the matches, -1 both. */
	public static synchronized void majFavoris(VelmeRelApplication application, int idSport, long idCoteEquipe, int equipe, boolean favoris) {
		// The team slot is passed through as given; this layer does not check that it is 1, 2 or
		// -1.
		base(application).majFavorisEquipe(idCoteEquipe, equipe, favoris);
	}

	// Lists of matches: live (direct '1'), a day's results of one country (or of all, idPays -1),
	// favourites, predictions

	public static ArrayList<Match> getListeDesMatchs(VelmeRelApplication application, long idSport, long idLangue, char direct, long idPays, String date, long time, long deltaT) {
		// The live test comes first, so a live request with idPays -1 still reads the live table.
		// Only non-live requests pick between the all-countries table (idPays -1) and the
		// one-country table.
		if (direct == '1')
			return base(application).getListeDesMatchsDirect(idSport, idLangue, idPays, date, time, deltaT);
		if (idPays == -1)
			return base(application).getAllListeDesMatchsResultat(idSport, idLangue, idPays, date, time, deltaT);
		return base(application).getListeDesMatchsResultat(idSport, idLangue, idPays, date, time, deltaT);
	}

	/** Stores the list; vue is the view it is shown in, which the callers date (reset) when they fetch it. */
	public static synchronized void majListeMatchs(VelmeRelApplication application, ArrayList<Match> liste, long idSport, long idLangue, char direct, long idPays, String date, Vue vue) {
		// Uses the same branch order as getListeDesMatchs, so a list stored here is read back from
		// the table the same direct and idPays values select.
		DataBaseCacheHelper base = base(application);
		if (direct == '1') {
			// The live delete is keyed by sport alone, while the result deletes below also take
			// the country and the date.
			base.deleteListeMatchsDirect(idSport);
			base.insertListeMatchsDirect(liste, idSport, idPays, idLangue, date);
		} else if (idPays == -1) {
			// The delete runs before the insert so that the rows for this sport, country and date
			// are replaced rather than added to.
			base.deleteListeAllMatchsResultat(idSport, idPays, date);
			base.insertListeAllMatchsResultat(liste, idSport, idPays, idLangue, date);
		} else {
			base.deleteListeMatchsResultat(idSport, idPays, date);
			base.insertListeMatchsResultat(liste, idSport, idPays, idLangue, date);
		}
	}

	public static ArrayList<Match> getListeDesMatchsFavoris(VelmeRelApplication application, long idSport, long idLangue, char direct, long idPays, String date, long time, long deltaT) {
		// The favourites read has no live or result branch; direct does not reach the helper.
		return base(application).getFavoris(idSport, idLangue, idPays, date, time, deltaT);
	}

	public static synchronized void majListeMatchsFavoris(VelmeRelApplication application, ArrayList<Match> liste, long idSport, long idLangue, long idPays, String date) {
		// The delete is keyed by sport and date only, while the insert also records country and
		// language.
		base(application).viderFavoris(idSport, date);
		base(application).insertFavoris(liste, idSport, idPays, idLangue, date);
	}

	public static ArrayList<Match> getListeDesMatchsPronostics(VelmeRelApplication application, long idSport, long idPays, long idLangue, String date, long time, long deltaT) {
		return base(application).getListeDesMatchsPronostics(idSport, idPays, idLangue, date, time, deltaT);
	}

	public static synchronized void majListeDesMatchsPronostics(VelmeRelApplication application, ArrayList<Match> liste, long idSport, long idPays, long idLangue, String date) {
		// The delete is keyed by sport and country without the date that the insert records.
		base(application).deleteListeMatchsPronostics(idSport, idPays);
		base(application).insertListeMatchsPronostics(liste, idSport, idPays, idLangue, date);
	}

	// Countries and championships

	public static ArrayList<Categorie> getListePaysMatchs(VelmeRelApplication application, int idSport, int idLangue, String date, long time, long deltaT) {
		return base(application).getListePaysResultat(idSport, idLangue, date, time, deltaT);
	}

	public static synchronized void majListePaysMatch(VelmeRelApplication application, ArrayList<Categorie> liste, int idSport, int idLangue, String date) {
		// The delete is keyed by sport and date; the insert is given the language and the date.
		base(application).deleteListePaysResultat(idSport, date);
		base(application).insertListePaysResultat(liste, idLangue, date);
	}

	public static ArrayList<Categorie> getPronosticsPays(VelmeRelApplication application, int idSport, int idLangue, String date, long time, long deltaT) {
		return base(application).getPronosticsPays(idSport, idLangue, date, time, deltaT);
	}

	public static synchronized void majPronosticsPays(VelmeRelApplication application, ArrayList<Categorie> liste, int idSport, int idLangue, String date) {
		// This delete takes the sport alone, with no date or language, before the new list is
		// inserted with its date.
		base(application).deleteAllListePaysPronostic(idSport);
		base(application).insertListePaysPronostic(liste, idSport, idLangue, date);
	}

	public static ArrayList<Categorie> getListePaysClassement(VelmeRelApplication application, int idSport, int idLangue, long time, long deltaT) {
		return base(application).getListePaysClassement(idSport, idLangue, time, deltaT);
	}

	public static synchronized void majListePaysClassement(VelmeRelApplication application, ArrayList<Categorie> liste, int idSport, int idLangue) {
		// Countries for standings are replaced per sport; no date is involved in either step.
		base(application).deleteListePaysClassement(idSport);
		base(application).insertListePaysClassement(liste, idSport, idLangue);
	}

	// Days with matches

	public static ArrayList<DateCalendrier> getDateMatchs(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		// Unlike the list reads, the date reads also hand the application itself to the helper.
		return base(application).getDateMatchs(application, idSport, idLangue, idPays, time, deltaT);
	}

	public static synchronized void majDateMatchs(VelmeRelApplication application, ArrayList<DateCalendrier> liste, long idSport, long idLangue, long idPays) {
		// Delete and insert share the sport and country keys; the language is not passed to the
		// helper.
		base(application).deleteDateMatchs(idSport, idPays);
		base(application).insertDateMatchs(liste, idSport, idPays);
	}

	public static ArrayList<DateCalendrier> getDateMatchsPronostics(VelmeRelApplication application, long idSport, long idLangue, long idPays, long time, long deltaT) {
		return base(application).getDateMatchsPronostics(application, idSport, idLangue, idPays, time, deltaT);
	}

	public static synchronized void majDateMatchsPronostics(VelmeRelApplication application, ArrayList<DateCalendrier> liste, long idSport, long idLangue, long idPays) {
		base(application).deleteDateMatchsPronostics(idSport, idPays);
		base(application).insertDateMatchsPronostics(liste, idSport, idPays);
	}

	public static ArrayList<DateCalendrier> getDateMatchsFavoris(VelmeRelApplication application, long idSport, long idLangue, long idPays) {
		// No time or delta is passed, so this read is not limited by age at this level, unlike the
		// other date reads.
		return base(application).getDateMatchsFavoris(application, idSport, idLangue, idPays);
	}

	public static synchronized void majDateMatchsFavoris(VelmeRelApplication application, ArrayList<DateCalendrier> liste, long idSport, long idLangue, long idPays) {
		// The delete takes only the sport, while the insert records the country as well.
		base(application).deleteDateMatchsFavoris(idSport);
		base(application).insertDateMatchsFavoris(liste, idSport, idPays);
	}

	public static ArrayList<DateCalendrier> getDateMatchsUSA(VelmeRelApplication application, long idSport, long idLangue, String idLigues, long time, long deltaT) {
		// The leagues are keyed by the idLigues string as given, so a different string for the
		// same leagues is a different entry.
		return base(application).getDateMatchsUSA(idSport, idLangue, idLigues, time, deltaT);
	}

	public static synchronized void majDateMatchsUSA(VelmeRelApplication application, ArrayList<DateCalendrier> liste, long idSport, long idLangue, String idLigues) {
		// The same idLigues string keys the delete and the insert, so each league selection keeps
		// its own dates.
		base(application).deleteDateMatchsUSA(idSport, idLigues);
		base(application).insertDateMatchsUSA(liste, idSport, idLigues);
	}

	// The match card and its tabs: each get* fills the match and says whether the cache had it

	public static boolean getFicheDeMatch(VelmeRelApplication application, long idSport, long idLangue, Match match, long time) {
		// Only the current time is passed, with no delta; which cached card counts as usable is up
		// to the helper.
		return base(application).getFicheDeMatch(idSport, idLangue, match, time);
	}

	public static synchronized void majFicheMatch(VelmeRelApplication application, Match match, long idSport, long idLangue) {
		// No delete runs first here, unlike the tab writes below; what happens to an earlier card
		// for the same match is up to insertFicheMatch.
		base(application).insertFicheMatch(match, idSport, idLangue);
	}

	public static boolean getFicheMatchProno(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchProno(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchProno(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		// Like majFicheMatch, this write only inserts.
		base(application).insertFicheMatchProno(match, idSport, onglet);
	}

	public static boolean getFicheMatchCotes(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchCotes(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchCotes(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		// The match's odds rows for this sport are deleted first, so the insert replaces them
		// instead of adding to them.
		base(application).deleteFicheMatchCotes(match, idSport);
		base(application).insertFicheMatchCotes(match, idSport, onglet);
	}

	/** Statistics, form and head to head. */
	public static boolean getFicheMatchStats(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchStats(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchStats(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		// The match's history rows are cleared first, then the tab's data is inserted for this
		// sport.
		base(application).deleteFicheMatchHisto(match, idSport);
		base(application).insertFicheMatchStats(match, idSport, onglet);
	}

	public static boolean getFicheMatchCompo(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchCompo(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchCompo(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		base(application).deleteFicheMatchCompo(match, idSport);
		base(application).insertFicheMatchCompo(match, idSport, onglet);
	}

	public static boolean getFicheMatchCompoTerrain(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchCompoTerrain(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchCompoTerrain(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		base(application).deleteFicheMatchCompoTerrain(match, idSport);
		base(application).insertFicheMatchCompoTerrain(match, idSport, onglet);
	}

	/** The summary tab: the match's comments. */
	public static boolean getFicheMatchResume(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		// The summary tab reads the match's comment rows.
		return base(application).getFicheMatchCommentaires(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchResume(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		// The comments are deleted before the insert, in the same lock, so a write never adds to
		// an earlier set.
		base(application).deleteFicheMatchCommentaires(match, idSport);
		base(application).insertFicheMatchCommentaires(match, idSport, onglet);
	}

	public static boolean getFicheMatchTpsForts(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		// The helper's argument order differs here: language, match, tab, sport, time, with the
		// sport no longer first as in the other tab reads.
		return base(application).getFicheMatchTpsForts(idLangue, match, onglet, idSport, time);
	}

	public static synchronized void majFicheMatchTpsForts(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		base(application).deleteFicheMatchTpsForts(match, idSport);
		base(application).insertFicheMatchTpsForts(match, idSport, onglet);
	}

	public static boolean getFicheMatchVideo(VelmeRelApplication application, int idSport, long idLangue, Match match, Onglet onglet, long time) {
		return base(application).getFicheMatchVideo(idSport, idLangue, match, onglet, time);
	}

	public static synchronized void majFicheMatchVideo(VelmeRelApplication application, int idSport, Match match, Onglet onglet) {
		base(application).deleteFicheMatchVideo(match, idSport);
		base(application).insertFicheMatchVideo(match, idSport, onglet);
	}

	// Standings, fixtures, tennis rankings, parameters

	public static ArrayList<Equipe> getListeDonneesClassement(VelmeRelApplication application, long idLangue, long idPays, long idSport, long forme, long time, long deltaT) {
		// The parameters are reordered for the helper: the caller gives language, country, sport,
		// while the helper takes sport, language, country, then forme.
		return base(application).getListeDonneesClassement(idSport, idLangue, idPays, forme, time, deltaT);
	}

	public static synchronized void majListeDonneesClassement(VelmeRelApplication application, ArrayList<Equipe> liste, long idSport, long idPays, long forme) {
		// The key is sport, country and forme; the language is not part of the delete or the
		// insert.
		base(application).deleteListeDonneesClassement(idSport, idPays, forme);
		base(application).insertListeDonneesClassement(liste, idSport, idPays, forme);
	}

	public static ArrayList<Match> getCalendrier(VelmeRelApplication application, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA, long time, long deltaT) {
		// A calendar is keyed by sport, language, country, league, journees, dateNBA and isNBA
		// together.
		return base(application).getCalendrier(idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA, time, deltaT);
	}

	public static synchronized void majCalendrier(VelmeRelApplication application, ArrayList<Match> liste, long idSport, long idLangue, long idPays, long idLigue, String journees, String dateNBA, boolean isNBA) {
		// The delete uses the insert's keys except the language, so one calendar selection is
		// replaced in place.
		base(application).deleteCalendrier(idSport, idPays, idLigue, journees, dateNBA, isNBA);
		base(application).insertCalendrier(liste, idSport, idLangue, idPays, idLigue, journees, dateNBA, isNBA);
	}

	public static ArrayList<JoueurTennis> getClassementTennis(VelmeRelApplication application, int sexe, long time, long deltaT) {
		// The ranking is read per sexe value, with the age check given by time and deltaT.
		return base(application).getClassementTennis(sexe, time, deltaT);
	}

	public static synchronized void majClassementTennis(VelmeRelApplication application, ArrayList<JoueurTennis> liste, int sexe) {
		// The ranking is replaced whole for this sexe value; the other ranking is left as it is.
		base(application).deleteClassementTennis(sexe);
		base(application).insertClassementTennis(liste, sexe);
	}

	/** Stores the parameters the web services just put in the app's Cache. */
	public static synchronized void majParametres(VelmeRelApplication application, long idLangue) {
		// Only the language is passed and no delete runs first; what the base does with earlier
		// parameters is up to insertParametres.
		base(application).insertParametres(idLangue);
	}
}
