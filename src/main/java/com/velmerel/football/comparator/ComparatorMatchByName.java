package com.velmerel.football.comparator;

import com.velmerel.football.entities.Match;

import java.util.Comparator;

/**
 * Permet de classer 2 match par leur libelle.
 * 
 *
 */
public class ComparatorMatchByName implements Comparator<Match> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Match match1, Match match2) {
		// Compares the championship label only, so matches of the same championship compare equal.
		return match1.getLibelleChampionnat().compareTo(match2.getLibelleChampionnat());
	}

}
