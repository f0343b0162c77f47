/*
 * Fetches the list of countries that have tournaments for the current sport. For soccer, the last
 * raw reply is kept in a static field and, when present, is parsed and delivered to the listener
 * before the network call. The network call is then always made; its reply replaces the cache and
 * is delivered again. So a soccer caller can receive two callbacks.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Get the list of countries having championships
 */
public class RankingCountryListLoader extends ServiceLoader {

	/**
	 * Holds the raw JSON of the last soccer reply, in memory only, for as long as the process
	 * lives.
	 */
	private static String mDataWSTournamentsList = null;
	private static final String OPERATION = "TournamentsList";
	
	public interface Listener {
		void onSuccess(int startId, List<Country> result);
	}
	
	public static void getData(final int startId, final RankingCountryListLoader.Listener listener) {

		if(ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
			if (mDataWSTournamentsList != null) {
				try {
					// If the cached JSON does not parse, the error is reported and there is no
					// cached callback; the network request still runs.
					listener.onSuccess(startId, Arrays.asList(new Gson().fromJson(mDataWSTournamentsList, Country[].class)));
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("WS TournamentsList : " + mDataWSTournamentsList);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
			}
		}

		Call<ResponseBody> call = service().getTournamentsList(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId));

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {

				if(ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID){
					// Stored before parsing, so a reply that does not parse also replaces the
					// cache.
					mDataWSTournamentsList = data;
				}

				List<Country> items = new ArrayList<>();
				try {
					items = Arrays.asList(new Gson().fromJson(data, Country[].class));
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("WS TournamentsList : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				// Called after a parse failure as well, and then receives an empty list.
				listener.onSuccess(startId, items);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
