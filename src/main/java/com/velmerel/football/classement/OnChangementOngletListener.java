package com.velmerel.football.classement;

/**
 * The six flags arrive in one call, in the fixed order home, away, total, last 6 matches, stats,
 * scorers; each is true when that tab's detail was loaded.
 */
public interface OnChangementOngletListener {

	/**
	 * Interface de rappel vers l'activité lorsqu'une tache asynchrone est terminé.
	 * 
	 * @param presenceInHome
	 * 			Passant à true si l'onget du détail home à été charégé
	 * @param presenceInAway
	 * 			Passant à true si l'onget du détail away à été charégé
	 * @param presenceInTotal
	 * 			Passant à true si l'onget du détail total à été charégé
	 * @param presenceInLast6Matches
	 * 			Passant à true si l'onget du détail last 6 matches à été charégé
	 * @param presenceInStats
	 * 			Passant à true si l'onget du détail stats à été charégé
	 * @param presenceInScorers
	 * 			Passant à true si l'onget du détail scorers à été charégé
	 */
	void onListeOngletComplete(boolean presenceInHome, boolean presenceInAway, boolean presenceInTotal, boolean presenceInLast6Matches, boolean presenceInStats, boolean presenceInScorers);
	
}
