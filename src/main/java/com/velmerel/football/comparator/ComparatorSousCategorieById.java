package com.velmerel.football.comparator;

import com.velmerel.football.entities.Categorie;

import java.util.Comparator;

/**
 * Permet de classer 2 sous catégories par leur Id.
 * 
 *
 */
public class ComparatorSousCategorieById implements Comparator<Categorie> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Categorie object1, Categorie object2) {
		// The difference of the ids is cast to int; the smaller id comes first.
		return (int)(object1.getId() - object2.getId());
	}

}
