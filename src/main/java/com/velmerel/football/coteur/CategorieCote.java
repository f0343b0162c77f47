package com.velmerel.football.coteur;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the odds tree. When loaded by Coteur, a category holds either sub-categories or a table
 * of columns with one list of values per bookmaker, never both.
 */
public class CategorieCote {
	
	public enum TypeCategorieCote {
		PRINCIPAL,
		SECONDAIRE
	};
	
	private String label;
	private List<DonneesBookmaker> listeDonneesBookmaker;
	private List<CategorieCote> listeSousCategories;
	private List<String> colonnes;
	
	/**
	 * Crée une catégorie de cotes.
	 */
	public CategorieCote() {
		// Lists start empty, not null, so Coteur can fill them through the getters.
		listeDonneesBookmaker = new ArrayList<DonneesBookmaker>();
		listeSousCategories = new ArrayList<CategorieCote>();
		colonnes = new ArrayList<String>();
	}

	/**
	 * Retourne le label de la catégorie de cotes.
	 * @return Le label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Définie le label de la cotégorie de cotes.
	 * @param label Le label.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Retourne la liste des sous-catégories.
	 * @return La liste des sous catégories.
	 */
	public List<CategorieCote> getSousCategorie() {
		// Returns the list itself, not a copy, so changes made through it show in this category.
		return listeSousCategories;
	}

	/**
	 * Définie la liste des sous-catégories.
	 * @param listeSousCategories La liste des sous-catégories.
	 */
	public void setSousCategorie(List<CategorieCote> listeSousCategories) {
		this.listeSousCategories = listeSousCategories;
	}

	/**
	 * Retourne la liste des données des bookmakers pour cette catégorie.
	 * @return La liste des données des bookmakers.
	 */
	public List<DonneesBookmaker> getDonneesCote() {
		return listeDonneesBookmaker;
	}

	/**
	 * Définie la liste des données des bookmakers pour cette catégorie.
	 * @param donneesCote La liste des données des bookmakers.
	 */
	public void setDonneesCote(List<DonneesBookmaker> donneesCote) {
		this.listeDonneesBookmaker = donneesCote;
	}

	/**
	 * Retourne la liste des colonnes pour cette catégorie.
	 * @return La liste des colonnes.
	 */
	public List<String> getColonnes() {
		return colonnes;
	}

	/**
	 * Définit la liste des colonnes pour catégorie.
	 * @param colonnes La liste des colonnes.
	 */
	public void setColonnes(List<String> colonnes) {
		this.colonnes = colonnes;
	}
	
	/**
	 * Retourne la meilleure cote pour la colonne indiquée.
	 * @param indexColonne Index de la colonne.
	 * @return La meilleure cote pour cette colonne, 0 si il n'y en a aucune.
	 */
	public double getMeilleurCote(int indexColonne) {
		// Starts at 0, so with no bookmaker data the result is 0. Every bookmaker's list must have
		// an entry at indexColonne. For example, values 1.8, 2.1 and 1.95 in that column give 2.1.
		double meilleureCote = 0.0f;
		for(DonneesBookmaker donnees : this.listeDonneesBookmaker) {
			meilleureCote = Math.max(donnees.getListeDesValeurs().get(indexColonne),meilleureCote);
		}
		return meilleureCote;
	}

	/**
	 * Retourne le label de la catégorie de cotes.
	 * @return Le label.
	 */
	@Override
	public String toString() {
		// Null until setLabel is called.
		return label;
	}
}
