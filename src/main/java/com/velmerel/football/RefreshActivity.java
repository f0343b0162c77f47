package com.velmerel.football;

/**
 * La plupart des activités sont amenées à rafraichir leur données. Celles-ci ont besoin
 * d'un thread pour faire ce travail. Cependant, il peut y avoir deux comportements différents :
 * - il peut y avoir des activités qui ne font que lancer des thread gérant le rafraichissement (par
 *   exemple, si un article se met à jour, il faudra gérer un thread spécifique) ;
 * - il peut y avoir des activités dont le thread est porté par l'activité elle-même (par exemple, si
 *   on consulte la liste des tournois). Ce thread est le thread renvoyé par la méthode getRefreshThreadCarrying()
 *   et il faudra appelé 'startThreadExecutant()'
 *
 * Cependant, comme il faut nettoyer ces deux threads ( arrêter ces traitements ), il faut au minimum disposer de
 * deux types de threads. Ceci explique la fonction getRefreshThreadManager qui est justement ce thread de
 * rafraichissement.
 */
public interface RefreshActivity {
	/**
	 * Renvoie le thread de l'activité possédant le thread à lancé, c'est à dire
	 * le thread exécutant, celui qui va lancé les traitements de rafraichissement.
	 */
	public Thread getRefreshThreadCarrying();

	/**
	 * Renvoie le manager de thread, celui qui lance et arrêtes les thread exécutants
	 */

	public Thread getRefreshThreadManager();
}
