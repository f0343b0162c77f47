package com.velmerel.football.comparator;

import com.velmerel.football.entities.Equipe;

import java.util.Comparator;

/**
 * Argorithme de classement au domicile.
 * Si 2 équipes sont a égalité aux points, cet algorithme s'applique.
 * 
 *
 */
public class ComparatorEquipeByHomeRules implements Comparator<Equipe> {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Equipe equipe1, Equipe equipe2) {
		// Different getOrdreChampionnat() values decide on their own, lower first. Within the same
		// ordre, more home points come first, then the larger getBPD() - getBCD(), then the larger
		// getBPD(); full equality gives 0. Points are getVD() * 3 + getND(), so 5 and 2 give 17.
		int i = -1;	
		//ordreChampionnat == 0 -> l'équipe n'a pas d'ordre
		if((equipe1.getOrdreChampionnat() - equipe2.getOrdreChampionnat()) == 0){
			//Comparaison du nombres de points à domicile 
			if ((equipe1.getVD() * 3 + equipe1.getND()) == (equipe2.getVD() * 3 + equipe2.getND())) {
				//Comparaison de la difference de buts à domicile
				if (((equipe1.getBPD() - equipe1.getBCD()) == (equipe2.getBPD() - equipe2.getBCD()))) {
					//Comparaison du nombre de buts marqués à domicile
					if (equipe1.getBPD() > equipe2.getBPD()) {
						// -1 puts equipe1 first, so larger values rank higher.
						i = -1;
					} else {
						if (equipe1.getBPD() < equipe2.getBPD()) {
							i = 1;
						}else{
							i=0;
						}
					}
				} else {
					//Comparaison de la difference de buts à domicile
					if ((equipe1.getBPD() - equipe1.getBCD()) > (equipe2.getBPD() - equipe2.getBCD())) {
						i = -1;
					}else{
						i = 1;
					}
				}
			} else {
				//Comparaison du nombre de points à domicile 
				if (equipe1.getVD() * 3 + equipe1.getND() > equipe2.getVD() * 3 + equipe2.getND()){
					i = -1;
				}else{
					i = +1;
				}
			}
		} else {
			//Comparaison de l'ordre de classement
			i = equipe1.getOrdreChampionnat() - equipe2.getOrdreChampionnat();
		}
		return i;
	}
}
