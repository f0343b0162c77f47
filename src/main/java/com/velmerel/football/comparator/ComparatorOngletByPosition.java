package com.velmerel.football.comparator;

import com.velmerel.football.views.Onglet;

import java.util.Comparator;

/**
 * Permet de classer 2 onglets par leur position.
 *
 */
public class ComparatorOngletByPosition implements Comparator<Onglet> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Onglet object1, Onglet object2) {
		// Lower position first, so tabs appear in ascending getPosition() order; equal positions
		// tie.
		return object1.getPosition()- object2.getPosition();
	}

}
