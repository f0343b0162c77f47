/*
 * Runs a waterfall of interstitial ad providers. process starts a task that fetches the
 * application parameters off the UI thread, installs the cached provider queue and, when the app
 * is opening, calls loadInterstitiel on the UI thread. loadInterstitiel rebuilds the provider
 * controllers and walks the queue with an iterator: each failure callback moves on to the next
 * provider, while a received ad records the provider and the time, also saved in shared
 * preferences. isActif stays true until the queue runs out or the ad is closed, and isAdLoaded
 * combines that flag with the loaded state to decide when the ad may be shown.
 */
package com.velmerel.football.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.services.WebServices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class InterstitielAnnonceurManager implements AnnonceurController.CustomAdListener
{
  /**
   * Delay in milliseconds (5000, i.e. five seconds) after an INTERNE ad is received before
   * isAdLoaded reports it ready while the loop is still active.
   */
  public static final int TIMER = 5000;
  /**
   * 30 × 60 × 1000 = 1,800,000 ms, i.e. thirty minutes.
   */
  public static final int DELAI_AFFICHAGE = 30 * 60 * 1000;
  /**
   * Shared preferences key under which setAdLoader stores the time an ad was received.
   */
  public static final String TIME_AFFICHAGE_INTERSTITIEL = "TIME_AFFICHAGE_INTERSTITIEL";
  
  // Le Map contenant les traitements par type d'annonceur
  private HashMap<TypeAnnonceur, InterstitielController> annonceurs;
  // l'annonceur courant en cours de chargement de publicité
  private TypeAnnonceur mAnnonceur;
  // Le DataSet pour le chargement des annonceurs
  private Iterator<TypeAnnonceur> iterator;
  
  // vrai tant que la boucle de chargement des annonceurs est en cours
  private boolean isActif;
  
  // Pile d'éxecution des annonceurs
  private Queue<TypeAnnonceur> pile = new LinkedList<TypeAnnonceur>();
  
  /**
   * Set to true by setAdLoader when a provider delivers an ad, and reset to false by
   * loadInterstitiel.
   */
  protected boolean adLoader;
  
  /**
   * Time in epoch milliseconds at which the current ad was received, or 0 after a reset.
   */
  private long startTime;
  
  private Activity mActivity;
  private Publicite publicite;
  private View contentView;
  
  public InterstitielAnnonceurManager(Activity activity, View contentView) {
    mActivity = activity;
    this.contentView = contentView;
  }
  
  public Queue<TypeAnnonceur> getPile()
  {
    return pile;
  }

  /**
   * A null queue makes loadInterstitiel mark the manager inactive without loading anything.
   */
  public void setPileAnnonceurs(Queue<TypeAnnonceur> pile)
  {
    this.pile = pile;
  }
  
  /**
   * Called from onReceiveAd, so the stored time marks when the last interstitial became available.
   */
  private void setAdLoader(TypeAnnonceur annonceur) {
    startTime = System.currentTimeMillis();    
    adLoader = true;
    mAnnonceur = annonceur;
        
    SharedPreferences sps = mActivity.getSharedPreferences(
      "com.velmerel.football_preferences",
      Context.MODE_APPEND);
    SharedPreferences.Editor editor = sps.edit();
    editor.putLong(TIME_AFFICHAGE_INTERSTITIEL, startTime);     
    // commit writes synchronously on the calling thread.
    editor.commit();
  }
  
  private void initAnnonceur()
  {    
    // Controllers from a previous run get onDestroy before the map is replaced.
    destroy();
    // Only INTERNE and ADMOB get controllers, so any other type in the queue maps to null.
    annonceurs = new HashMap<TypeAnnonceur, InterstitielController>();

    annonceurs.put(TypeAnnonceur.INTERNE, new VelmeRelInterstitielController(mActivity, publicite, contentView, this));
    annonceurs.put(TypeAnnonceur.ADMOB, new AdMobInterstitielController(mActivity, this));

  }
    
  /**
   * Charge la première publicité
   */
  final void loadInterstitiel() {
    if (pile != null)
    {
      isActif = true;
      adLoader = false;
      mAnnonceur = null;
      startTime = 0;
      // Restarts the walk from the head of the queue on every load.
      iterator = pile.iterator();
      initAnnonceur();
      loadNextAnnonceur();
    }
    else
    {
      isActif = false;
    }
  }
  
  /**
   * Renvoie l'annonceur suivant de la pile, ou null s'il n'en reste plus.
   */
  private AnnonceurController nextAnnonceur() {
    // A type with no controller also yields null, which ends the walk: with the queue [INTERNE,
    // MBRAND, ADMOB], a failed INTERNE leads to MBRAND, get returns null, isActif becomes false
    // and ADMOB is never tried.
    return iterator.hasNext() ? annonceurs.get(iterator.next()) : null;
  }
  
  /**
   * Appelé pour passer à l'annonceur suivant.
   * si il en reste un
   */
  private void loadNextAnnonceur()
  {
    AnnonceurController next = nextAnnonceur();
    if (next != null)
    {
      next.loadAd();
    }
    else
    {
      isActif = false;
    }
  }
  
  public void destroy()
  {
    if(annonceurs != null) {
      for (java.util.Map.Entry<TypeAnnonceur, InterstitielController> entry : annonceurs.entrySet()) {
        entry.getValue().onDestroy();
      }
    }    
  }

  public boolean isActif()
  {
    return isActif;
  }

  /**
   * For INTERNE received at t=1000 ms, a call at t=4000 returns false while the loop is active and
   * a call at t=6000 returns true; with no provider recorded, the result is true only once the
   * loop has ended.
   */
  public boolean isAdLoaded() {
    boolean result = false;
    if(mAnnonceur != null) {
      switch (mAnnonceur) {
      case ADMOB:
      case MBRAND:
      case MADVERTISE:
      case ADTRIPLE:
      case ADMARVEL:
        // on affiche qu'à la fin de la boucle
        if (adLoader  && !isActif)
          result = true;
        break;
      case INTERNE:
        // on doit laisser le temps d'afficher le click
        if (adLoader  && ((System.currentTimeMillis() - startTime >= TIMER) || (!isActif)))
          result = true;
        break;
      // Reached for MNG, which becomes ready as soon as the loop ends, whether or not an ad was
      // loaded.
      default:
        if (!isActif)
          result = true;
        break;
      }
    } else if(!isActif) {
      result = true;
    }
    return result;
  }
  
  public void setPublicite(Publicite pub)
  {
    this.publicite = pub;
  }
  
  public void process(boolean ouvertureApplication) {
    AsyncHttpTask task = new AsyncHttpTask(mActivity, this, ouvertureApplication);
    if (Build.VERSION.SDK_INT >= 11 ) {
      // From API 11 the default execute runs tasks one at a time, so the thread pool lets this
      // fetch run alongside other AsyncTasks.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity);
    } else {
      task.execute(mActivity);
    }  
  }
  
  @Override
  public void onFailedToReceiveAd()
  {
    loadNextAnnonceur();
  }

  @Override
  public void onReceiveAd(TypeAnnonceur type, View adView)
  {
    // The next provider is not loaded, so the waterfall stops at the first success while isActif
    // stays true until the ad is closed.
    setAdLoader(type);
  }

  @Override
  public void onAdClosed()
  {
    isActif = false;  
  }
  
  /** 
   * Recharge les paramètres de l'application de façon asynchrone.
   */
  static class AsyncHttpTask extends AsyncTask<Activity, Void, Void> {
    Activity activity;
    InterstitielAnnonceurManager interstitielManager;
    boolean ouvertureApplication;

    public AsyncHttpTask(Activity _activity, InterstitielAnnonceurManager _interstitielManager, boolean _ouvertureApplication) {
      activity = _activity;
      interstitielManager = _interstitielManager;
      ouvertureApplication = _ouvertureApplication;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The loading flag is raised on the UI thread before the background fetch starts.
      Cache.getInstance(activity.getApplicationContext()).parametreApplication.setLoadingParametres(true);
    }

    @Override
    protected Void doInBackground(Activity... params) {
      // params[0] is the same activity that process passes to execute.
      WebServices.getParametres(params[0], Cache.getInstance(activity.getApplicationContext()).idLangue);
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      super.onPostExecute(unused);
      
      if (Cache.getInstance(activity.getApplicationContext()) != null) {
        Cache.getInstance(activity.getApplicationContext()).parametreApplication.setLoadingParametres(false);
        Cache.getInstance(activity.getApplicationContext()).parametresSTLoaded = true;
      }

      // The queue is read from the cache after the fetch, so it reflects the freshly loaded
      // parameters.
      interstitielManager.setPileAnnonceurs(Cache.getInstance(activity.getApplicationContext()).pileAnnonceurInterstitiel);
      Log.d("Interstitiel", "before runOnUiThread");
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Log.d("Interstitiel", "IN runOnUiThread");
          // Loading only starts when the task was launched for the app opening.
          if (activity.getApplicationContext() != null && ouvertureApplication) {
            Log.d("Interstitiel", "IF runOnUiThread");
            interstitielManager.loadInterstitiel();
          }
        }
      });
      
    }
  }
}
