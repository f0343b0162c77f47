package com.velmerel.football.comparator;

import com.velmerel.football.entities.Categorie;

import java.util.Comparator;

/**
 * Permet de classer 2 categories par leur libelle.
 * 
 *
 */
public class ComparatorCategorieByName implements Comparator<Categorie> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Categorie object1, Categorie object2) {
		// Plain String.compareTo: case-sensitive, uppercase before lowercase, with no locale
		// rules.
		return object1.getLibelle().compareTo(object2.getLibelle());
	}

}
