package com.velmerel.football.services;

import android.app.Activity;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.JoueurTennis;
import com.velmerel.football.entities.Match;
import com.velmerel.football.exceptions.WebServiceFailureException;
import com.velmerel.football.views.Onglet;
import com.velmerel.football.views.Vue;

import java.util.ArrayList;

/**
 * Facade every data screen goes through. Each getter first runs checkCache, then answers from
 * CacheServices, and only calls WebServices on a miss. The fresh result is then written back to
 * the cache. A null or empty list always counts as a miss. So an empty answer from the webservices
 * is stored, yet asked for again on the next call.
 */
public class ProxyServices {

	/**
	 * Methode qui renvoie la liste des matchs avec pronostics, depuis le cache ou a defaut depuis les webservices
	 * 
	 * @param application
	 * @param codeEvenement
	 * @param codePays
	 * @param codeLangue
	 * @param dateMatch
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<Match> getListeDesMatchsPronostics(VelmeRelApplication application, long codeEvenement, long codePays, long codeLangue, String dateMatch, long deltaDonneesCache,
			Vue callingActivity) {
		// Read once and passed to the cache lookup as the reference instant against which
		// deltaDonneesCache is applied.
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<Match> listDesMatchs = CacheServices.getListeDesMatchsPronostics(application, codeEvenement, codePays, codeLangue, dateMatch, currentTimeMillis, deltaDonneesCache);

		// The view is reset only when data must come from the webservices, so a cache hit leaves
		// what is displayed untouched. Whatever the remote call returns, including null, is cached
		// and handed back, so callers must handle a null list.
		if(listDesMatchs == null || listDesMatchs.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listDesMatchs = WebServices.getListeDesMatchsPronostics(application.getApplicationContext(), codeEvenement, codePays, codeLangue, dateMatch);
			CacheServices.majListeDesMatchsPronostics(application, listDesMatchs, codeEvenement, codePays, codeLangue, dateMatch);
		}

		return listDesMatchs;
	}

	/**
	 * Methode qui renvoie la liste des matchs avec le cache ; forceWS force l'appel aux webservices
	 * 
	 * @param application
	 * @param codeEvenement
	 * @param codeLangue
	 * @param direct
	 * @param codePays
	 * @param dateMatch
	 * @param forceWS
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<Match> getListeDesMatchs(VelmeRelApplication application, long codeEvenement, long codeLangue, char direct, long codePays, String dateMatch, boolean forceWS, long deltaDonneesCache,
			Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);
		ArrayList<Match> listDesMatchs;

		// forceWS skips the cache lookup but still writes the result back, so a forced refresh
		// also renews the copy that later non-forced calls will read.
		if(forceWS) {
			callingActivity.reset();
			listDesMatchs = WebServices.getListeDesMatchs(application.getApplicationContext(), codeEvenement, codeLangue, direct, codePays, dateMatch, forceWS);
			CacheServices.majListeMatchs(application, listDesMatchs, codeEvenement, codeLangue, direct, codePays, dateMatch, callingActivity);
		} else {

			// D'abord, je regarde si j'ai des donnees dans le cache
			listDesMatchs = CacheServices.getListeDesMatchs(application, codeEvenement, codeLangue, direct, codePays, dateMatch, currentTimeMillis, deltaDonneesCache);

			if(listDesMatchs == null || listDesMatchs.size() == 0) {
				// Sinon, je les inseres dans le cache
				callingActivity.reset();
				listDesMatchs = WebServices.getListeDesMatchs(application.getApplicationContext(), codeEvenement, codeLangue, direct, codePays, dateMatch, forceWS);
				CacheServices.majListeMatchs(application, listDesMatchs, codeEvenement, codeLangue, direct, codePays, dateMatch, callingActivity);
			}

		}

		return listDesMatchs;
	}

	/**
	 * Methode qui renvoie la liste des matchs favoris avec le cache ; forceWS force l'appel aux webservices
	 * 
	 * @param application
	 * @param codeEvenement
	 * @param codeLangue
	 * @param direct
	 * @param codePays
	 * @param dateMatch
	 * @param forceWS
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<Match> getListeDesMatchsFavoris(VelmeRelApplication application, long codeEvenement, long codeLangue, char direct, long codePays, String dateMatch, boolean forceWS,
			long deltaDonneesCache, Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);
		ArrayList<Match> listDesMatchs;

		// Same pattern as getListeDesMatchs, but the favourites cache update takes no direct flag
		// and no view.
		if(forceWS) {
			callingActivity.reset();
			listDesMatchs = WebServices.getListeDesMatchsFavoris(application.getApplicationContext(), codeEvenement, codeLangue, direct, codePays, dateMatch, forceWS);
			CacheServices.majListeMatchsFavoris(application, listDesMatchs, codeEvenement, codeLangue, codePays, dateMatch);
		} else {

			// D'abord, je regarde si j'ai des donnees dans le cache
			listDesMatchs = CacheServices.getListeDesMatchsFavoris(application, codeEvenement, codeLangue, direct, codePays, dateMatch, currentTimeMillis, deltaDonneesCache);

			if(listDesMatchs == null || listDesMatchs.size() == 0) {
				// Sinon, je les inseres dans le cache
				callingActivity.reset();
				listDesMatchs = WebServices.getListeDesMatchsFavoris(application.getApplicationContext(), codeEvenement, codeLangue, direct, codePays, dateMatch, forceWS);
				CacheServices.majListeMatchsFavoris(application, listDesMatchs, codeEvenement, codeLangue, codePays, dateMatch);
			}
		}

		return listDesMatchs;
	}

	/**
	 * Methode a appeler avant toute action permettant de verifier si le cache existe toujours
	 * 
	 * @param currentTimeMillis
	 *            date du systeme
	 * @param appli
	 *            application courante
	 */
	public static void checkCache(long currentTimeMillis, VelmeRelApplication appli) {

		// -1 means no call has been recorded yet. Seeding it with the current time before the
		// validity test means the first call is judged against itself rather than against the
		// sentinel.
		if(CacheServices.timeLastCall == -1) {
			CacheServices.timeLastCall = currentTimeMillis;
		}

		// When the cache is judged invalid it is emptied here, before the caller's lookup. That
		// lookup then misses and falls through to the webservices.
		if(!CacheServices.isCacheServicesValid(currentTimeMillis)) {
			CacheServices.viderCache(appli);
		}

		// Updated after the test, so the next call measures its gap from this call and not from
		// the previous one.
		CacheServices.timeLastCall = currentTimeMillis;
	}

	/**
	 * There is no view parameter here, so nothing is reset before a remote fetch.
	 */
	public static ArrayList<Categorie> getListePaysMatchs(VelmeRelApplication application, int codeEvenement, int codeLangue, String dateCompet, boolean forceWS, long deltaDonneesCache) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);
		ArrayList<Categorie> listePays;

		if(forceWS) {
			listePays = WebServices.getListePaysMatchs(application.getApplicationContext(), codeEvenement, codeLangue, dateCompet, forceWS);
			CacheServices.majListePaysMatch(application, listePays, codeEvenement, codeLangue, dateCompet);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			listePays = CacheServices.getListePaysMatchs(application, codeEvenement, codeLangue, dateCompet, currentTimeMillis, deltaDonneesCache);

			if(listePays == null || listePays.size() == 0) {
				// Sinon, je les inseres dans le cache
				listePays = WebServices.getListePaysMatchs(application.getApplicationContext(), codeEvenement, codeLangue, dateCompet, forceWS);
				CacheServices.majListePaysMatch(application, listePays, codeEvenement, codeLangue, dateCompet);
			}
		}

		return listePays;
	}

	public static ArrayList<Categorie> getPronosticsPays(VelmeRelApplication application, int codeEvenement, int codeLangue, String dateCompet, long deltaDonneesCache,
			Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<Categorie> listePays = CacheServices.getPronosticsPays(application, codeEvenement, codeLangue, dateCompet, currentTimeMillis, deltaDonneesCache);

		if(listePays == null || listePays.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listePays = WebServices.getPronosticsPays(application.getApplicationContext(), codeEvenement, codeLangue, dateCompet);
			CacheServices.majPronosticsPays(application, listePays, codeEvenement, codeLangue, dateCompet);
		}

		return listePays;
	}

	/**
	 * The webservice call takes codeLangue before codeEvenement, the reverse of the cache calls
	 * around it.
	 */
	public static ArrayList<Categorie> getListePaysClassement(VelmeRelApplication application, int codeEvenement, int codeLangue, long deltaDonneesCache, Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<Categorie> listePays = CacheServices.getListePaysClassement(application, codeEvenement, codeLangue, currentTimeMillis, deltaDonneesCache);

		if(listePays == null || listePays.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listePays = WebServices.getListePaysClassement(application.getApplicationContext(), codeLangue, codeEvenement);
			CacheServices.majListePaysClassement(application, listePays, codeEvenement, codeLangue);
		}

		return listePays;
	}

	/**
	 * Returns true when the webservice call failed; ficheMatch is filled in place rather than
	 * returned. When calledFromStats is set, the call always goes to the webservices and never
	 * writes the cache. A forced sync writes the cache only when no error occurred.
	 */
	public static boolean getFicheDeMatch(VelmeRelApplication application, long codeSport, long codeLangue, Match ficheMatch, boolean forcerSync, boolean calledFromStats) {

		long currentTimeMillis = System.currentTimeMillis();
		boolean error = false;

		checkCache(currentTimeMillis, application);

		if(forcerSync || calledFromStats) {
			error = WebServices.getFicheDeMatch(application.getApplicationContext(), codeSport, codeLangue, ficheMatch, forcerSync, calledFromStats);
			if(!calledFromStats && !error) {
				CacheServices.majFicheMatch(application, ficheMatch, codeSport, codeLangue);
			}
		} else {

			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheDeMatch(application, codeSport, codeLangue, ficheMatch, currentTimeMillis);

			// On a hit the cache lookup fills ficheMatch and error stays false. On a miss the
			// fetched record is cached only on success, so a failed call leaves the cache
			// unchanged.
			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				error = WebServices.getFicheDeMatch(application.getApplicationContext(), codeSport, codeLangue, ficheMatch, forcerSync, calledFromStats);
				if(!error) {
					CacheServices.majFicheMatch(application, ficheMatch, codeSport, codeLangue);
				}
			}
		}

		return error;
	}

	/**
	 * 
	 * @param application
	 * @param codeSport
	 * @param codeLangue
	 * @param codePays
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<DateCalendrier> getDateMatchs(VelmeRelApplication application, long codeSport, long codeLangue, long codePays, long deltaDonneesCache, Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<DateCalendrier> listDateMatchs = CacheServices.getDateMatchs(application, codeSport, codeLangue, codePays, currentTimeMillis, deltaDonneesCache);

		if(listDateMatchs == null || listDateMatchs.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listDateMatchs = WebServices.getDateMatchs(application.getApplicationContext(), codeSport, codeLangue, codePays);
			CacheServices.majDateMatchs(application, listDateMatchs, codeSport, codeLangue, codePays);
		}

		return listDateMatchs;
	}

	/**
	 * 
	 * @param application
	 * @param codeSport
	 * @param codeLangue
	 * @param codePays
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<DateCalendrier> getDateMatchsPronostics(VelmeRelApplication application, long codeSport, long codeLangue, long codePays, long deltaDonneesCache,
			Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<DateCalendrier> listDateMatchs = CacheServices.getDateMatchsPronostics(application, codeSport, codeLangue, codePays, currentTimeMillis, deltaDonneesCache);

		if(listDateMatchs == null || listDateMatchs.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listDateMatchs = WebServices.getDateMatchsPronostics(application.getApplicationContext(), codeSport, codeLangue, codePays);
			CacheServices.majDateMatchsPronostics(application, listDateMatchs, codeSport, codeLangue, codePays);
		}

		return listDateMatchs;
	}

	/**
	 * 
	 * @param application
	 * @param codeSport
	 * @param codeLangue
	 * @param codePays
	 * @return
	 */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(VelmeRelApplication application, long codeSport, long codeLangue, long codePays) {
		// No current time or deltaDonneesCache is passed to this lookup, and there is no view to
		// reset before the remote fetch.
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<DateCalendrier> listDateMatchs = CacheServices.getDateMatchsFavoris(application, codeSport, codeLangue, codePays);

		if(listDateMatchs == null || listDateMatchs.size() == 0) {
			// Sinon, je les inseres dans le cache
			listDateMatchs = WebServices.getDateMatchsFavoris(application.getApplicationContext(), codeSport, codeLangue, codePays);
			CacheServices.majDateMatchsFavoris(application, listDateMatchs, codeSport, codeLangue, codePays);
		}

		return listDateMatchs;
	}

	/**
	 * Keyed by codeVecteurLigue, a String, instead of a numeric country code.
	 */
	public static ArrayList<DateCalendrier> getDateMatchsUSA(VelmeRelApplication application, long codeSport, long codeLangue, String codeVecteurLigue, long deltaDonneesCache,
			Vue callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<DateCalendrier> listDateMatchs = CacheServices.getDateMatchsUSA(application, codeSport, codeLangue, codeVecteurLigue, currentTimeMillis, deltaDonneesCache);

		if(listDateMatchs == null || listDateMatchs.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			listDateMatchs = WebServices.getDateMatchsUSA(application.getApplicationContext(), codeSport, codeLangue, codeVecteurLigue);
			CacheServices.majDateMatchsUSA(application, listDateMatchs, codeSport, codeLangue, codeVecteurLigue);
		}

		return listDateMatchs;
	}

	/**
	 * This and the following tab getters return nothing: the webservice and cache calls fill match
	 * in place. The cache is written after every remote fetch, with no success check, because no
	 * error flag comes back from WebServices here.
	 */
	public static void getFicheMatchProno(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity, int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchProno(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
			CacheServices.majFicheMatchProno(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchProno(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchProno(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
				CacheServices.majFicheMatchProno(application, codeSport, match, callingActivity);
			}
		}
	}

	public static void getFicheMatchCotes(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity, int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchCotes(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
			CacheServices.majFicheMatchCotes(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchCotes(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchCotes(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
				CacheServices.majFicheMatchCotes(application, codeSport, match, callingActivity);
			}
		}
	}

	/**
	 * The remote call goes through getFicheMatchStats2, and codeSport comes before codeLangue in
	 * this signature, unlike the neighbouring tab getters.
	 */
	public static void getFicheMatchStats(VelmeRelApplication application, int codeSport, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchStats2(application.getApplicationContext(), codeSport, codeLangue, match, forcerRefresh, callingActivity);
			CacheServices.majFicheMatchStats(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchStats(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchStats2(application.getApplicationContext(), codeSport, codeLangue, match, forcerRefresh, callingActivity);
				CacheServices.majFicheMatchStats(application, codeSport, match, callingActivity);
			}
		}
	}

	public static void getFicheMatchCompo(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity,int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchCompo(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
			CacheServices.majFicheMatchCompo(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchCompo(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchCompo(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
				CacheServices.majFicheMatchCompo(application, codeSport, match, callingActivity);
			}
		}
	}

	public static void getFicheMatchCompoTerrain(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity, int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchCompoTerrain(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
			CacheServices.majFicheMatchCompoTerrain(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchCompoTerrain(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchCompoTerrain(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
				CacheServices.majFicheMatchCompoTerrain(application, codeSport, match, callingActivity);
			}
		}
	}

	public static void getFicheMatchResume(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity,int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchResume(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
			CacheServices.majFicheMatchResume(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchResume(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchResume(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
				CacheServices.majFicheMatchResume(application, codeSport, match, callingActivity);
			}
		}
	}

	/**
	 * Both branches fetch through getFicheMatchTpsFortsNew, so a change to the remote call must be
	 * made in both places.
	 */
	public static void getFicheMatchTpsForts(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity,int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchTpsFortsNew(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
			CacheServices.majFicheMatchTpsForts(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchTpsForts(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchTpsFortsNew(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity, codeSport);
				CacheServices.majFicheMatchTpsForts(application, codeSport, match, callingActivity);
			}
		}
	}

	public static void getFicheMatchVideo(VelmeRelApplication application, long codeLangue, Match match, boolean forcerRefresh, Onglet callingActivity,int codeSport) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		if(forcerRefresh) {
			WebServices.getFicheMatchVideo(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
			CacheServices.majFicheMatchVideo(application, codeSport, match, callingActivity);
		} else {
			// D'abord, je regarde si j'ai des donnees dans le cache
			boolean existeDansCache = CacheServices.getFicheMatchVideo(application, codeSport, codeLangue, match, callingActivity, currentTimeMillis);

			if(!existeDansCache) {
				// Sinon, je les inseres dans le cache
				WebServices.getFicheMatchVideo(application.getApplicationContext(), codeLangue, match, forcerRefresh, callingActivity,codeSport);
				CacheServices.majFicheMatchVideo(application, codeSport, match, callingActivity);
			}
		}
	}

	/**
	 * Methode qui renvoie les informations pour le classement d'une competition avec le cache
	 *
	 * @param application
	 * @param codeEvenement
	 *            code de la langue
	 * @param codePays
	 * @param codeFamille
	 *            code du sport
	 * @param forme
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @param forceWS
	 * @return
	 */
	public static ArrayList<Equipe> getListeDonneesClassement(VelmeRelApplication application, long codeEvenement, long codePays, long codeFamille, long forme, long deltaDonneesCache,
			Vue callingActivity,boolean forceWS)
			throws WebServiceFailureException {
		// WebServiceFailureException from the remote call propagates to the caller. The cache
		// update after it is then skipped, so a failure never replaces cached standings.
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);
		ArrayList<Equipe> historique;
		// A forced refresh does not reset the view, unlike the cache-miss path below.
		if(forceWS){
			historique = WebServices.getListeDonneesClassement(application.getApplicationContext(), codeEvenement, codePays, codeFamille, forme);
			CacheServices.majListeDonneesClassement(application, historique, codeFamille, codePays, forme);
		}else{
			// D'abord, je regarde si j'ai des donnees dans le cache
			historique = CacheServices.getListeDonneesClassement(application, codeEvenement, codePays, codeFamille, forme, currentTimeMillis, deltaDonneesCache);

			if(historique == null || historique.size() == 0) {
				// Sinon, je les inseres dans le cache
				callingActivity.reset();
				historique = WebServices.getListeDonneesClassement(application.getApplicationContext(), codeEvenement, codePays, codeFamille, forme);
				CacheServices.majListeDonneesClassement(application, historique, codeFamille, codePays, forme);
			}
		}
		return historique;
	}

	/**
	 * Methode qui renvoie le calendrier d'une competition avec le cache
	 *
	 * @param application
	 * @param codeFamille
	 *            code du sport
	 * @param codeEvenement
	 *            code de la langue
	 * @param codePays
	 * @param codeLigue
	 * @param journees
	 * @param dateNBA
	 * @param isNBA
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @param forceWS
	 * @return
	 */
	public static ArrayList<Match> getCalendrier(VelmeRelApplication application, long codeFamille, long codeEvenement, long codePays, long codeLigue, String journees, String dateNBA, boolean isNBA,
			long deltaDonneesCache, Vue callingActivity,boolean forceWS)
			throws WebServiceFailureException {
		// As with the standings, a WebServiceFailureException from the remote call skips the cache
		// update and reaches the caller.
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(System.currentTimeMillis(), application);
		ArrayList<Match> calendrier;
		// A forced refresh does not reset the view; only the cache-miss path below does.
		if(forceWS){
			calendrier = WebServices.getCalendrier(application.getApplicationContext(), codeFamille, codeEvenement, codePays, codeLigue, journees, dateNBA, isNBA);
			CacheServices.majCalendrier(application, calendrier, codeFamille, codeEvenement, codePays, codeLigue, journees, dateNBA, isNBA);
		}else{
			// D'abord, je regarde si j'ai des donnees dans le cache
			calendrier = CacheServices.getCalendrier(application, codeFamille, codeEvenement, codePays, codeLigue, journees, dateNBA, isNBA, currentTimeMillis, deltaDonneesCache);

			if(calendrier == null || calendrier.size() == 0) {
				// Sinon, je les inseres dans le cache
				callingActivity.reset();
				calendrier = WebServices.getCalendrier(application.getApplicationContext(), codeFamille, codeEvenement, codePays, codeLigue, journees, dateNBA, isNBA);
				CacheServices.majCalendrier(application, calendrier, codeFamille, codeEvenement, codePays, codeLigue, journees, dateNBA, isNBA);
			}
		}
		return calendrier;
	}

	/**
	 * Methode qui renvoie les informations pour le classement de tennis avec le cache
	 *
	 * @param application
	 * @param sexe
	 * @param deltaDonneesCache
	 * @param callingActivity
	 * @return
	 */
	public static ArrayList<JoueurTennis> getClassementTennis(VelmeRelApplication application, int sexe, long deltaDonneesCache, Vue callingActivity) {
		// sexe is the only key besides the freshness window.
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		// D'abord, je regarde si j'ai des donnees dans le cache
		ArrayList<JoueurTennis> classementTennis = CacheServices.getClassementTennis(application, sexe, currentTimeMillis, deltaDonneesCache);

		if(classementTennis == null || classementTennis.size() == 0) {
			// Sinon, je les inseres dans le cache
			callingActivity.reset();
			classementTennis = WebServices.getClassementTennis(application.getApplicationContext(), sexe);
			CacheServices.majClassementTennis(application, classementTennis, sexe);
		}

		return classementTennis;
	}

	/**
	 * Parameters are never read from the cache here: the method either reloads them or does
	 * nothing.
	 */
	public static void getParametres(VelmeRelApplication application, Activity activity, long codeLangue, boolean donneesValides) {
		long currentTimeMillis = System.currentTimeMillis();
		checkCache(currentTimeMillis, application);

		// found is never set to true, so donneesValides alone decides whether a reload happens.
		boolean found = false;

		// Les parametres ne sont recharges que si les donnees courantes ne sont pas valides
		if(!found && !donneesValides) {
			WebServices.getParametres(activity, codeLangue);
			CacheServices.majParametres(application, codeLangue);
			// Stamped with the time read at entry, after both the fetch and the cache update have
			// completed.
			Cache.getInstance(activity.getApplicationContext()).parametreApplication.setDernierAppelParametre(currentTimeMillis);
		}
	}
}
