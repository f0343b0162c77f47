package com.velmerel.football.comparator;

import com.velmerel.football.entities.Match;

import java.util.Comparator;

/**
 * Permet de classer 2 matchs par l'ordre de leur championnat.
 * 
 *
 */
public class ComparatorMatchByOrdreChamp implements Comparator<Match> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Match object1, Match object2) {
		//Si l'un des matchs est null, le premier est placé après
		if(object1 != null && object2 != null){
			// Lower championship order first; when either match is null the result is always 1,
			// whatever the argument order.
			return object1.getOrdreChampionnat() - object2.getOrdreChampionnat();
		}else {
			return 1;
		}
	}

}
