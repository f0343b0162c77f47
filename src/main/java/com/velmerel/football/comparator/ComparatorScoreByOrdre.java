package com.velmerel.football.comparator;

import com.velmerel.football.entities.Score;

import java.util.Comparator;

/**
 * Permet de classer 2 score par leur ordre d'importance.
 * 
 *
 */
public class ComparatorScoreByOrdre implements Comparator<Score> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Score object1, Score object2) {
		// Lower ordre first; for example ordre 1 against 3 gives -2.
		return object1.getOrdre() - object2.getOrdre();
	}

}
