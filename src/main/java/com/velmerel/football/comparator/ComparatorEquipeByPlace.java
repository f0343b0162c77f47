/*
 * Sorts teams by championship order first, then by place ascending among teams with the same
 * order.
 */
package com.velmerel.football.comparator;

import com.velmerel.football.entities.Equipe;

import java.util.Comparator;

/**
 * Permet de classer 2 équipes dans le classement.
 * 
 *
 */
public class ComparatorEquipeByPlace implements Comparator<Equipe> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Equipe equipe1, Equipe equipe2) {
		if((equipe1.getOrdreChampionnat() - equipe2.getOrdreChampionnat()) == 0){
			// Boxing the place allows Integer.compareTo, giving negative, zero or positive.
			return ((Integer) equipe1.getPlace()).compareTo(equipe2.getPlace());
		}else {
			return equipe1.getOrdreChampionnat() - equipe2.getOrdreChampionnat();
		}
	}
}
