package com.velmerel.football.coteur;

import java.util.List;

/**
 * Odds of one bookmaker within one category: the bookmaker id plus one value per column, in column
 * order.
 */
public class DonneesBookmaker {
	
	private int idBookmaker;
	private List<Double> listeDesValeurs;
	
	/**
	 * Crée un objet donnée pour un bookiemaker.
	 * @param idBookmaker Id du bookmaker.
	 * @param listeDesValeurs Liste des valeurs.
	 */
	public DonneesBookmaker(int idBookmaker, List<Double> listeDesValeurs) {
		this.idBookmaker = idBookmaker;
		// The list is stored as given, not copied, so later changes to it show here.
		this.listeDesValeurs = listeDesValeurs;
	}

	/**
	 * Retourne l'id du bookmaker.
	 * @return L'id du bookmaker.
	 */
	public int getIdBookmaker() {
		return idBookmaker;
	}

	/**
	 * Définit l'id du bookmaker.
	 * @param idBookmaker L'id du bookmaker.
	 */
	public void setIdBookmaker(int idBookmaker) {
		this.idBookmaker = idBookmaker;
	}

	/**
	 * Retourne la liste des valeurs.
	 * @return La liste des valeurs.
	 */
	public List<Double> getListeDesValeurs() {
		return listeDesValeurs;
	}

	/**
	 * Définit la liste des valeurs.
	 * @param listeDesValeurs La liste des valeurs.
	 */
	public void setListeDesValeurs(List<Double> listeDesValeurs) {
		this.listeDesValeurs = listeDesValeurs;
	}
}
