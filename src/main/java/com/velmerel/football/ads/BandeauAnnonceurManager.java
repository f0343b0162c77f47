package com.velmerel.football.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Publicite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Chains banner networks in queue order. A failure loads the next network. A received banner stays
 * for sleepTime, then the chain restarts from the head (AUTRE) or stops (FICHE). Listener
 * callbacks may arrive on any thread and are moved to the UI thread.
 */
public class BandeauAnnonceurManager implements AnnonceurController.CustomAdListener {

	@SuppressWarnings("unused")
	private static final String TAG = "BandeauAnnonceurManager";

	/** indique le type d'activite pour laquelle le manager est utilise */
	public enum TypeActivite{FICHE, AUTRE};

	/** delay, in milliseconds, that a banner is displayed by a ad network */
	private long sleepTime;

	/** runnable that will perform delay before proceed to the nest ad network */
	Runnable sleepRunnable = new Runnable() {
		public void run() {
			// Save the end time
			long ms = sleepTime;
			// Waits in a loop because wait() can return before the timeout. An interrupt does not
			// end the wait early; it only cancels the action at the end.
			long endAt = System.currentTimeMillis() + ms;
			boolean interrupted = false;
			// Loop until the end time has been reached, or interrupted
			while (System.currentTimeMillis() < endAt) {
				synchronized (this) {
					try {
						long remaining = endAt - System.currentTimeMillis();
						if (remaining <= 0) {
							break;
						}
						this.wait(remaining);
					} catch (InterruptedException ie) {
						interrupted = true;
					}
				}
			}
			if (!interrupted) {
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						switch (typeActivite) {
						case FICHE:
							onPauseActivity();
							break;
						case AUTRE:
							proceed();
							break;
						}
					}
				});
			}
		}
	};

	/** activite sur laquelle est affichee la banniere publicitaire */
	private Activity activity;

	/** la vue associee au controller */
	private ViewGroup vue;

	/** iterateur sur la liste chainee */
	private Iterator<TypeAnnonceur> iterator;

	/** la sauvegarde de tous les annonceurs publicitaires */
	private HashMap<TypeAnnonceur, BanniereController> annonceurs;

	/** Les informations sur l'annonceur interne */
	private Publicite publicite;

	/** la liste des publicites a etre charge par l'activite */
	private Queue<TypeAnnonceur> pile = new LinkedList<TypeAnnonceur>();

	/** thread that waits for the display delay of the current banner */
	private Thread thread;

	/** true si loader banniere stoppee */
	private boolean stopLoader;

	/** indique le type d'activite pour laquelle le manager est creer */
	private TypeActivite typeActivite;

	public BandeauAnnonceurManager(Activity context, ViewGroup vue, TypeActivite type){
		this.activity = context;
		// publicite must be set before initAllAnnonceurs(), which passes it to the in-house
		// controller.
		setPublicite(Cache.getInstance(context).publiciteBandeau);
		setPile(Cache.getInstance(context).pileAnnonceurBandeau);
		setVue(vue);

		// duree d'affichage d'une banniere selon le type d'activite
		this.typeActivite = type;
		switch (typeActivite) {
		case FICHE:
			// FICHE screens always show a banner for 10 s. Example for AUTRE: a tempsAffichage of
			// 20 gives 20 * 1000 = 20000 ms, and 0 or no publicite falls back to 35 s.
			sleepTime = 10 * 1000;
			break;
		case AUTRE:
			if(publicite != null && publicite.getTempsAffichage() != 0){
				sleepTime = publicite.getTempsAffichage() * 1000;
			}
			else{
				sleepTime = 35 * 1000;
			}
			break;
		}

		initAllAnnonceurs();		
	}

	public Queue<TypeAnnonceur> getPile(){
		return pile;
	}

	public void setPile(Queue<TypeAnnonceur> pile){
		// Copies the queue so later changes to the cached one do not reach this manager. A null
		// queue leaves it empty, and the chain then loads nothing.
		this.pile = new LinkedList<TypeAnnonceur>();
		if(pile != null){
			this.iterator = pile.iterator();
			while(iterator.hasNext()){
				this.pile.add(iterator.next());
			}
		}else{
			return;
		}
	}

	public void setVue(ViewGroup vue){
		this.vue = vue;
	}

	private void initAllAnnonceurs(){
		annonceurs = new HashMap<TypeAnnonceur, BanniereController>();
		// Only INTERNE and ADMOB have controllers. Any other type in the queue maps to null, which
		// ends the chain even if entries remain.
		annonceurs.put(TypeAnnonceur.INTERNE, new VelmeRelBanniereController(activity, publicite, this));
		annonceurs.put(TypeAnnonceur.ADMOB, new AdMobBanniereController(activity, this));		
	}

	/** Demarre le thread executant le runnable */
	private synchronized void startThread(){
		// Only one delay runs at a time. A finished Thread cannot be restarted, so a new one is
		// created for each banner.
		stopThread();
		if (thread == null) {
			thread = new Thread(sleepRunnable);
		}		
		// After a pause, no new delay starts.
		if (!stopLoader) {
			thread.start();
		}
	}

	/**
	 * Arrete le thread executant le runnable.
	 *
	 */
	private synchronized void stopThread() {
		if (thread != null) {
			Thread moribund = thread;
			thread = null;
			moribund.interrupt();
		}
	}

	/**
	 * Retourne l'annonceur publicitaire suivant dans la pile, ou null s'il n'y en a plus
	 *
	 * @return BanniereController Annonceur publicitaire suivant
	 */
	private AnnonceurController nextAnnonceur() {
		AnnonceurController result;
		if (iterator != null && iterator.hasNext()) {
			TypeAnnonceur type = iterator.next();
			result = annonceurs.get(type);
		} else {
			result = null;
		}
		return result;
	}

	/** charge la regie publicitaire suivante si elle existe dans la pile */
	private void loadNextAnnonceur(){
		// The view is cleared before each attempt, so a failed network leaves the area empty.
		vue.removeAllViews();
		AnnonceurController annonceur = nextAnnonceur();
		if (annonceur != null && !stopLoader) {
			annonceur.loadAd();
		}
	}

	/** Change la publicité interne */
	private void setPublicite(Publicite publiciteBandeau) {
		this.publicite = publiciteBandeau;
	}

	/**
	 * 
	 * Commence le chargement des regies publicitaires depuis le debut de la pile
	 * 
	 */
	private void proceed(){					
		stopLoader = false;
		// Each cycle starts over from the first network.
		iterator = pile.iterator();
		loadNextAnnonceur();
	}

	/********************************************************************************
	 * 
	 * Cycle et phases de vie de l'activite
	 * 
	 *********************************************************************************/

	/** Methode appele lors du starActivite() pour transmettre l'evenement aux annonceurs. */
	public void onStartActivity(){	
		for (Map.Entry<TypeAnnonceur, BanniereController> entry : annonceurs.entrySet()) {			
			entry.getValue().onStart();
		}
	}

	/** Methode appele lors de la reprise de l'activite pour transmettre l'evenement aux annonceurs et relancer le chargement. */
	public void onResumeActivity(){		
		for (Map.Entry<TypeAnnonceur, BanniereController> entry : annonceurs.entrySet()) {			
			entry.getValue().onResume();
		}

		proceed();
	}

	public void onDestroyActivity(){
		for (Map.Entry<TypeAnnonceur, BanniereController> entry : annonceurs.entrySet()) {			
			entry.getValue().onDestroy();
		}
	}

	public void onStopActivity(){		
		for (Map.Entry<TypeAnnonceur, BanniereController> entry : annonceurs.entrySet()) {			
			entry.getValue().onStop();
		}
	}

	/** Methode appele lors du onPauseActivite() pour indiquer au controller qu'il faut stopper l'enchainement. */
	public void onPauseActivity() {	
		// indicate for next next function that loading of ad has been stoped
		stopThread();
		// Checked by loadNextAnnonceur() and startThread(), so callbacks that arrive after the
		// pause do not restart the chain.
		stopLoader = true;
		vue.removeAllViews();

		for (Map.Entry<TypeAnnonceur, BanniereController> entry : annonceurs.entrySet()) {			
			entry.getValue().onPause();
		}
	}

	/************************************************************************************
	 * 
	 * 
	 * Implementation of the listener
	 * 
	 */

	@Override
	public void onFailedToReceiveAd() {		
		activity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				loadNextAnnonceur();
			}
		});
	}

	@Override
	public void onAdClosed() {		
	}

	@Override
	public void onReceiveAd(final TypeAnnonceur type, final View banniere) {
		activity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				try{
					// A banner that already has a parent throws IllegalStateException; it is
					// logged and the delay still starts. After a pause the banner is still added,
					// but no delay starts.
					vue.removeAllViews();
					vue.addView(banniere);
				}catch(IllegalStateException e){
					Log.e("Ads", "Erreur d'affichage de la bannière", e);
				}
				
				// start display of the current banner				
				startThread();
			}
		});
	}
}
