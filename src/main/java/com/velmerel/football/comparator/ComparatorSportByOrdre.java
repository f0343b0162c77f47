package com.velmerel.football.comparator;

import com.velmerel.football.entities.Sport;

import java.util.Comparator;
import java.util.Map;

/**
 * Permet de classer les sports par leur ordre.
 *
 */
public class ComparatorSportByOrdre implements Comparator<Integer> {

	/**
	 * Compared keys are looked up here and each must map to a sport.
	 */
	private Map<Integer, Sport> sports;

	/**
	 * Constructeur récuperant la liste des sports.
	 * @param sports Liste des sports.
	 */
	public ComparatorSportByOrdre(Map<Integer, Sport> sports) {
		this.sports = sports;;
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Integer arg0, Integer arg1) {
		Sport s1 = sports.get(arg0);
		Sport s2 = sports.get(arg1);
		// Lower sport ordre first; a key absent from the map leaves s1 or s2 null, and getOrdre()
		// is then called on null.
		return s1.getOrdre() - s2.getOrdre();
	}
}
