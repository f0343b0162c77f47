package com.velmerel.football.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import android.app.Activity;

/**
 * AdMob banner, the counterpart of AdMobInterstitielController for the banner strip: it reports
 * the loaded AdView, or the failure, through the listener.
 */
public class AdMobBanniereController extends BanniereController {

	/** la banniere Admob */
	private AdView adView;

	public AdMobBanniereController(Activity context, CustomAdListener listener) {
		super(context, listener);
		typeAnnonceur = TypeAnnonceur.ADMOB;
	}

	@Override
	protected void init() {
		// Runs from the base constructor; the callbacks read typeAnnonceur only when an ad event
		// arrives, after the constructor has set it.
		adView = new AdView(mActivity);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AnnonceurUtils.ADMOB_BANNER_TOKEN);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int reason) {
				listener.onFailedToReceiveAd();
			}

			@Override
			public void onAdLoaded() {
				listener.onReceiveAd(typeAnnonceur, adView);
			}
		});
	}

	public void loadAd() {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void onDestroy() {
		adView.destroy();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		adView.resume();
	}

	@Override
	public void onPause() {
		adView.pause();
	}

	@Override
	public void onStop() {
	}
}
