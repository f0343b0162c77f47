/*
 * Orders match details by the minute at the start of their game-time text, earliest first.
 */
package com.velmerel.football.comparator;

import com.velmerel.football.entities.Detail;

import java.util.Comparator;

/**
 * Permet de classer 2 détails par leur moment du match.
 * 
 *
 */
public class ComparatorDetailsByTime implements Comparator<Detail> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Detail object1, Detail object2) {
		int temps1, temps2;
		// With a dash only the first part counts: "45 - 2" splits to "45 ", spaces are removed,
		// and 45 is used; text that is not a number makes parseInt throw.
		if(object1.getTempsDeJeu().contains("-")) {
			temps1 = Integer.parseInt(object1.getTempsDeJeu().split("-")[0].replace(" ", ""));
		}else {
			temps1 = Integer.parseInt(object1.getTempsDeJeu().replace(" ", ""));
		}
		if(object2.getTempsDeJeu().contains("-")) {
			temps2 = Integer.parseInt(object2.getTempsDeJeu().split("-")[0].replace(" ", ""));
		}else {
			temps2 = Integer.parseInt(object2.getTempsDeJeu().replace(" ", ""));
		}
		// Equal minutes give 0.
		return temps1 - temps2;
	}

}
