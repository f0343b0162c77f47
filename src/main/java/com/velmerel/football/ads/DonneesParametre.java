package com.velmerel.football.ads;

import android.content.Context;

public class DonneesParametre {

	/** durée de validité des paramètres */
	public static final long DELAI_PARAMETRES = 30 * 60 * 1000;
	
	/** indique si les paramètres sont en cours de chargement */
	private boolean isLoadingParametres;

	/** indique si les paramètres sont en cache */
	private boolean isParametreEnCache;

	/** timestamp du dernier appel vers les paramètres distants */
	private long dernierAppelParametre;
	
	/** contexte de l'application */
	private Context context;
	
	public DonneesParametre(Context context){
		this.context = context;
	}

	/**
	 * true si les parametres sont en cours de chargement Evite des appels
	 * concurrents
	 * 
	 * @return the isLoadingParametres
	 */
	public boolean isLoadingParametres() {
		return isLoadingParametres;
	}

	/**
	 * Renseigne si les parametres sont en cours de chargement Evite des appels
	 * concurrents
	 * 
	 * @param isLoadingParametres
	 *            the isLoadingParametres to set
	 */
	public void setLoadingParametres(boolean isLoadingParametres) {
		this.isLoadingParametres = isLoadingParametres;
	}

	/**
	 * @return the isParametreEnCache
	 */
	public boolean isParametreEnCache() {
		return isParametreEnCache;
	}

	/**
	 * @param isParametreEnCache
	 *            the isParametreEnCache to set
	 */
	public void setParametreEnCache(boolean isParametreEnCache) {
		this.isParametreEnCache = isParametreEnCache;
	}

	/**
	 * True while less than 30 minutes have passed since the last call; exactly 30 minutes counts
	 * as expired. dernierAppelParametre starts at 0, so the data is invalid until it is set.
	 */
	public boolean isDonneeValide() {
		return (System.currentTimeMillis() - dernierAppelParametre < DELAI_PARAMETRES);
	}

	/**
	 * @param dernierAppelParametre
	 *            the dernierAppelParametre to set
	 */
	public void setDernierAppelParametre(long dernierAppelParametre) {
		this.dernierAppelParametre = dernierAppelParametre;
	}
}
