/*
 * Shows interstitial and banner ads by walking an ordered list of provider ids read from
 * Parameters. A provider id that has no provider, or a provider that reports an error, makes the
 * walk move on to the next id. Interstitials are tried once per call. Banners are retried every
 * second through a Handler, and a shared BannerParameter flag reports each pass's outcome back to
 * the retry loop. Nothing is shown while Parameters says ads are off.
 */
package com.velmerel.football.Managers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.AdProvider;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Iterator;
import java.util.List;

public class AdManager {

    private static AdManager sAdManager;

    public AdManager() {
        Tracker.log("AdManager");
    }

    public static AdManager getInstance() {
        if (sAdManager == null) {
            sAdManager = new AdManager();
        }
        return sAdManager;
    }

    public void showInterstitial(Context context) {
        Log.d("AdDebug", "showInterstitial(Context context)");
        if (Parameters.getInstance().isShowAd()) {
            List<Integer> interstitialOrder = Parameters.getInstance().getInterstitialOrder();
            if (interstitialOrder != null) {
                showInterstitial(context, interstitialOrder.iterator());
            }
        }
    }

    /**
     * Each call takes one id from the shared iterator. A missing provider moves on at once; an
     * error callback moves on later; onShown ends the chain. When the iterator is exhausted the
     * chain stops without any callback.
     */
    private void showInterstitial(final Context context, final Iterator<Integer> itr) {
        Log.d("AdDebug", "showInterstitial(final Context context, final Iterator<Integer> itr)");

        if (itr.hasNext()) {
            int providerId = itr.next();
            AdProvider adProvider = Parameters.getInstance().getAdProvidersById(providerId);
            if (adProvider != null) {
                Log.d("AdDebug", "interstitial : " + adProvider.getName());
              adProvider.showInterstitial(context, new AdProvider.Listener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onError() {
                  Log.d("showInterstitial", "interstitial error ");
                  // Resuming the same iterator means each provider is tried at most once per
                  // public showInterstitial call.
                  showInterstitial(context, itr);
                }
              });
            } else {
              showInterstitial(context, itr);
            }
        }
    }

    /**
     * Builds one BannerParameter for this request and shares it between the retry runnable and the
     * provider chain it starts.
     */
    public void showBanner(AdBannerListener listener) {
            if (Parameters.getInstance().isShowAd()) {
            BannerParameter bannerParameter = new BannerParameter();

            // The no-argument Handler runs the runnable on the calling thread's Looper, so this
            // must be called from a thread that has one.
            final Handler loop = new Handler();

            // Retries every second while no banner provider could be found
            final Runnable loopRunnable = new Runnable() {
                @Override
                public void run() {
                    // A null parent schedules nothing further, so the loop stops for good until
                    // showBanner is called again.
                    View parentView = listener.getBannerParent();
                    if (parentView != null) {
                        // While the activity is not running no attempt is made, but the flag keeps
                        // its last value, so a still-empty banner keeps the loop going.
                        if (MainActivity.isRunning) {
                            showBanner(bannerParameter, parentView); // creates a new banner ad and inserts into banner parent's view
                            Log.i("AdManager", "run: loop");
                        }

                        if(bannerParameter.isEmpty)
                        {
                            Log.i("AdManager", "run: bannerParameter.isEmpty");
                            loop.postDelayed(this, 1000);
                        }
                        else
                        {
                            loop.removeCallbacks(this);
                            Log.i("AdManager", "run: bannerParameter.isNotEmpty");
                        }
                    }
                }
            };
            // The first attempt is posted rather than run inline, so it happens on a later pass of
            // the looper.
            loop.post(loopRunnable);
        }

    }

    /**
     * A null banner order leaves the flag unchanged, which is true on the first pass, so the loop
     * keeps retrying each second.
     */
    private void showBanner(BannerParameter bannerParameter, View parentView) {
        Log.d("AdDebug", "show banner");
        List<Integer> bannerOrder = Parameters.getInstance().getBannerOrder();
        if (bannerOrder != null) {
          showBanner(bannerParameter, parentView, bannerOrder.iterator());
        }
    }

  /**
   * Each step consumes one id, like the interstitial chain. The flag is cleared while an id
   * remains and set again only when a call finds the iterator exhausted.
   */
  private void showBanner(final BannerParameter bannerParameter, final View parentView, final Iterator<Integer> itr) {
    if (itr.hasNext()) {
      bannerParameter.isEmpty = false; // si on est dans le if on a bien trouvé un ad à afficher
        int providerId = itr.next();
        AdProvider adProvider = Parameters.getInstance().getAdProvidersById(providerId);
        if (adProvider != null) {
            Log.d("AdDebug", "banner : " + adProvider.getName());
          adProvider.showBanner(parentView, new AdProvider.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onError() {
              Log.d("AdDebug", "banner error");
              showBanner(bannerParameter, parentView, itr);
            }
          });
        } else {
          showBanner(bannerParameter, parentView, itr);
        }
    }
    else // on a parcouru toutes les possibilités d'ad banner et on a pas trouvé de provider
    {
      // Example: order [3, 7], with no provider for 3 and provider 7 failing synchronously: 3 is
      // skipped, 7 errors, the next call finds no id, the flag becomes true, and the loop retries
      // one second later. If 7's error arrives only after the loop's check, the flag was still
      // false at that check and no retry is posted.
      bannerParameter.isEmpty = true;
    }
  }

    /**
     * Queried on every loop tick; returning null stops the retry loop.
     */
    public interface AdBannerListener {
        View getBannerParent();
    }

    /**
     * One instance per showBanner(listener) call; only isEmpty is read by the code here.
     */
    static class BannerParameter {
        long lastUpdate = 0;
        // l'idée c'est juste de noter si la banniere est actuellement vide/pas affiché ou non
        // si elle est vide alors on boucle et on verifie chaque seconde si celle ci est vide,
        // puis quand elle ne l'est plus on stop la boucle
        boolean isEmpty = true;
    }
}
