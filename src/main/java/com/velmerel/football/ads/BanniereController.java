package com.velmerel.football.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;

public abstract class BanniereController extends AnnonceurController {
		
	public BanniereController(Activity context, CustomAdListener listener) {
		super(context, listener);
	}

	/** calcul de la taille de la banniere en fonction du device */
	protected int getHeightBanner() {
		Configuration config = mActivity.getResources().getConfiguration();
		int height = 0;
		// taille pour les "large"
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 70, mActivity.getResources()
							.getDisplayMetrics());
		}
		// taille pour les "xlarge"
		else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, mActivity.getResources()
							.getDisplayMetrics());
		}
		// taille pour les "medium", "small" et "unknown"
		else {
			height = (int) (TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getResources()
							.getDisplayMetrics()));
		}
		return height;
	}
	
	/** appeler dans l'activite lors du startActivity() */
	public abstract void onStart();	
	
	/** appeler dans l'activite lors du onResumeActivity() */
	public abstract void onResume();
	
	/** appeler dans l'activite lors du onPauseActivity() */
	public abstract void onPause();	
	
	/** appeler dans l'activite lors du onStopActivity() */
	public abstract void onStop();	

}
