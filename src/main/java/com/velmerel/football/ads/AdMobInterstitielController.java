/*
 * Wraps an AdMob interstitial so the shared ad listener learns each outcome. The base constructor
 * calls init(), which creates the ad and its callbacks. A later loadAd() starts a request, and its
 * load, failure or close is passed on as onReceiveAd, onFailedToReceiveAd or onAdClosed.
 */
package com.velmerel.football.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitielController extends InterstitielController {
	
	/** objet Admob interstitiel */
	private InterstitialAd adMobInterstitiel;
	
	/** requete qui sera envoyee à l'annonceur */
	private AdRequest request;

	public AdMobInterstitielController(Activity context, CustomAdListener listener) {
		super(context, listener);
		// Set only after super() returns, so init() cannot read it; the callbacks read it when
		// they fire.
		typeAnnonceur = TypeAnnonceur.ADMOB;
	}

	@Override
	protected void init() {	
		// creation de l'objet InterstitialAd et ajout du token
		adMobInterstitiel = new InterstitialAd(mActivity);
        adMobInterstitiel.setAdUnitId(AnnonceurUtils.ADMOB_INTERSTIIAL_TOKEN);
        
        // instanciation des listeners
        adMobInterstitiel.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int reason) {
            	listener.onFailedToReceiveAd();
            }

            @Override
            public void onAdLoaded() {  
            	// The ad is shown as soon as it loads, and the listener gets a null view because
            	// an interstitial has no banner to place.
            	if(adMobInterstitiel.isLoaded()){
            		adMobInterstitiel.show();
            	}
            	
            	listener.onReceiveAd(typeAnnonceur, null);
            }

            @Override
            public void onAdClosed() {
            	listener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
	}

	public void loadAd() {
		// instanciation de la requete et chargement de la publicite
		request = new AdRequest.Builder().build();
		adMobInterstitiel.loadAd(request);		
	}

	public void onDestroy() {		
	}
}
