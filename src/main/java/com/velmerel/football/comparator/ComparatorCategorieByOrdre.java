package com.velmerel.football.comparator;

import com.velmerel.football.entities.Categorie;

import java.util.Comparator;

/**
 * Permet de classer 2 categories par leur ordre d'importance.
 * 
 *
 */
public class ComparatorCategorieByOrdre implements Comparator<Categorie> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Categorie object1, Categorie object2) {
		// Lower ordre comes first; for example ordre 2 against 5 gives -3.
		return object1.getOrdre() - object2.getOrdre();
	}

}
