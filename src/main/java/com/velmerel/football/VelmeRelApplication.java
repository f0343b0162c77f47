/*
 * Process-wide setup and shared state: onCreate reads the preferred sport, configures the image
 * loader, registers activity lifecycle callbacks, creates the favorites and cache database helpers
 * and starts the analytics agent. The database getters create a helper when null and open it when
 * isOpen reports false before returning it; onTerminate closes both. It also holds the current
 * sport id and ad identifiers set from elsewhere.
 */
package com.velmerel.football;

import android.app.Application;
import android.graphics.Bitmap;

import com.velmerel.football.bdd.DataBaseCacheHelper;
import com.velmerel.football.bdd.DataBaseFavoritesHelper;
import com.velmerel.football.helper.DataHelper;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class VelmeRelApplication extends Application {

	/**
	 * Initialized from the saved preferred sport and replaced through setSport.
	 */
	private int sport;

	private DataBaseFavoritesHelper dataFavoritesHelper;
	private DataBaseCacheHelper dataCacheHelper;

	private String MNGIdApp;
	private String MNGPlacementIdBanniere;
	private String MNGPlacementIdInterstitiel;

	@Override
	public void onCreate() {
		super.onCreate();

		sport = DataHelper.getSportPrefere(this.getApplicationContext());

		// LIBRAIRIE DE CHARGEMENT DES IMAGES
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration config;
		// Images are cached in memory and on disk as RGB_565 with five loader threads; if the
		// builder throws IllegalArgumentException, a default configuration without these options
		// is used.
		try {
			config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(defaultOptions).threadPoolSize(5)
					.build();
		} catch (IllegalArgumentException unsupportedEncoding) {
			config = new ImageLoaderConfiguration.Builder(
					getApplicationContext()).build();
		}
		// ImageLoader must be initialized before any image is displayed through it.
		ImageLoader.getInstance().init(config);

		this.registerActivityLifecycleCallbacks(new MyLifeCycleHandler());

		dataFavoritesHelper = new DataBaseFavoritesHelper(this);
		// Helpers are created but not opened here; the getters open them on first use.
		dataCacheHelper = new DataBaseCacheHelper(
				this.getApplicationContext());

		// LOGGER
		new FlurryAgent.Builder().withLogEnabled(false).build(this,
				getString(R.string.flurry_key_st));
	}

	@Override
	public void onTerminate() {
		// The platform calls onTerminate only in emulated processes, so these closes don't run on
		// real devices.
		closeDataBaseFavorites();
		closeDataCacheHelper();
		super.onTerminate();
	}

	public DataBaseFavoritesHelper getDataFavoritesHelper() {
		if (dataFavoritesHelper == null) {
			dataFavoritesHelper = new DataBaseFavoritesHelper(this);
		}
		if (!dataFavoritesHelper.isOpen()) {
			dataFavoritesHelper.open();
		}
		return dataFavoritesHelper;
	}

	private void closeDataBaseFavorites() {
		dataFavoritesHelper.close();
	}

	public DataBaseCacheHelper getDataCacheHelper() {
		if (dataCacheHelper == null) {
			dataCacheHelper = new DataBaseCacheHelper(
					this.getApplicationContext());
		}
		if (!dataCacheHelper.isOpen()) {
			dataCacheHelper.open();
		}
		return dataCacheHelper;
	}

	private void closeDataCacheHelper() {
		dataCacheHelper.close();
	}

	public void setSport(int id) {
		this.sport = id;
	}

	public int getSport() {
		return sport;
	}

	public String getMNGIdApp() {
		return MNGIdApp;
	}

	public void setMNGIdApp(String MNGIdApp) {
		// A null or empty id leaves the current one in place.
		if (MNGIdApp != null && !MNGIdApp.equals("")
				&& (this.MNGIdApp == null || !this.MNGIdApp.equals(MNGIdApp))) {
			this.MNGIdApp = MNGIdApp;
		}
	}

	public String getMNGPlacementIdBanniere() {
		return MNGPlacementIdBanniere;
	}

	public void setMNGPlacementIdBanniere(String mNGPlacementIdBanniere) {
		MNGPlacementIdBanniere = mNGPlacementIdBanniere;
	}

	public String getMNGPlacementIdInterstitiel() {
		return MNGPlacementIdInterstitiel;
	}

	public void setMNGPlacementIdInterstitiel(
			String mNGPlacementIdInterstitiel) {
		MNGPlacementIdInterstitiel = mNGPlacementIdInterstitiel;
	}

}
