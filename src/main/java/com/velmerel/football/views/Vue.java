package com.velmerel.football.views;

/**
 * The age of the data a screen shows. dateCache is the creation time of that data: reset() when it
 * comes fresh from the web services, or the cache's own date when it is read from the cache.
 * getDeltaT() is its age, which the refresh web services take to send only what changed since.
 */
public class Vue {

	/**
	 * The screens and lists whose data the cache keeps, one Vue each per sport.
	 */
	public enum TypeVue {
		RESULTAT, DIRECT, PRONOSTICS, CALENDRIER, BUTEURS, PASSEURS, CLASSEMENT, CLASSEMENT_TENNIS,
		DONNEES_CLASSEMENT, LISTE_DONNEES_CLASSEMENT, FAVORIS, LISTE_MATCH_PRO, LISTE_MATCH_RES_ALL,
		LISTE_MATCH_RES, FICHE_MATCH, DATES_MATCHS_RESULTAT, DATES_MATCHS_PRONOSTICS, DATES_MATCHS_CLASSEMENT
	}

	public long dateCache;

	public Vue() {
		reset();
	}

	/**
	 * The data shown is new as of now.
	 */
	public void reset() {
		dateCache = System.currentTimeMillis();
	}

	/**
	 * Age of the data, in ms.
	 */
	public long getDeltaT() {
		return System.currentTimeMillis() - dateCache;
	}

	/**
	 * Age of the data within a refresh interval (0 to interval), so that a refresh waits
	 * interval - getDeltaT(interval) ms: at once for data older than the interval.
	 */
	public long getDeltaT(long interval) {
		return Math.max(0, Math.min(interval, getDeltaT()));
	}
}
