package com.velmerel.football.comparator;

import com.velmerel.football.entities.Equipe;

import java.util.Comparator;

/**
 * Argorithme de classement à l'extrérieur.
 * Si 2 équipes sont a égalité aux points, cet algorithme s'applique.
 * 
 *
 */
public class ComparatorEquipeByVisitorRules implements Comparator<Equipe> {	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Equipe equipe1, Equipe equipe2) {
		// Different getOrdreChampionnat() values decide on their own, lower first. Within the same
		// ordre, more away points come first, then the larger getBPE() - getBCE(), then the larger
		// getBPE(); full equality gives 0. Points are getVE() * 3 + getNE(), so 4 and 3 give 15.
		int i = -1;
		//ordreChampionnat == 0 -> l'équipe n'a pas d'ordre
		if((equipe1.getOrdreChampionnat() - equipe2.getOrdreChampionnat()) == 0){
			//Comparaison du nombres de points à l'extérieur
			if ((equipe1.getVE() * 3 + equipe1.getNE()) == (equipe2.getVE() * 3 + equipe2.getNE())) {
				//Comparaison de la difference de buts à l'extérieur
				if (((equipe1.getBPE() - equipe1.getBCE()) == (equipe2.getBPE() - equipe2.getBCE()))) {
					//Comparaison du nombre de buts marqués à l'extérieur
					if (equipe1.getBPE() > equipe2.getBPE()) {
						// -1 puts equipe1 first, so larger values rank higher.
						i = -1;
					} else {
						if (equipe1.getBPE() < equipe2.getBPE()) {
							i = 1;
						}else{
							i=0;
						}
					}
				} else {
					//Comparaison de la difference de buts à l'extérieur
					if ((equipe1.getBPE() - equipe1.getBCE()) > (equipe2.getBPE() - equipe2.getBCE())) {
						i = -1;
					}else{
						i = 1;
					}
				}
			} else {
				//Comparaison du nombre de points à l'extérieur
				if (equipe1.getVE() * 3 + equipe1.getNE() > equipe2.getVE() * 3 + equipe2.getNE()){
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
