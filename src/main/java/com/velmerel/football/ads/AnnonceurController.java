package com.velmerel.football.ads;

import android.app.Activity;
import android.view.View;

/**
 * Base of every ad network controller; subclasses report their results through CustomAdListener.
 */
public abstract class AnnonceurController {

	/** listener pour etre notifie du resultat de l'appel d'une regie publicitaire */
	public interface CustomAdListener{
		/** appele pour charger le ou les controllers suivants */ 
		public void onFailedToReceiveAd();
		/** appele lorsque la regie a renvoyer une vue et la banniere ou l'interstitiel vont etre affiches */ 
		public void onReceiveAd(TypeAnnonceur type, View banniere);
		/** appele lorsque l'interstitiel a disparu. Utilise pour faire un callback lorsque l'image/webview a disparue. */
		public void onAdClosed();
	}
	
	/** instance du listener lie à l'annonceur courant */
	protected CustomAdListener listener;
	
	/** type de l'annonceur publicitaire */
	protected TypeAnnonceur typeAnnonceur;

	/** activite sur laquelle se trouve la banniere publicitaire */
	protected Activity mActivity;
	
	public AnnonceurController(Activity context, CustomAdListener listener){
		this.listener = listener;
		this.mActivity = context;
		// init() runs before any subclass constructor body, so fields set there (typeAnnonceur,
		// publicite, handler) are still null inside init().
		init();
	}

	/**
	 * Null until the subclass constructor has set it.
	 */
	public TypeAnnonceur getType(){
		return typeAnnonceur;
	}
	
	public abstract void loadAd();
	
	public abstract void onDestroy();
	
	protected abstract void init();
}
