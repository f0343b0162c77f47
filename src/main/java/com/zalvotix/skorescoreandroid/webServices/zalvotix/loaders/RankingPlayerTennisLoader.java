/*
 * Fetches the tennis player ranking for one country in the current sport and hands the listener a
 * Country object parsed from the reply.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Recuperation du classement des joueurs de tennis d'un pays.
 */
public class RankingPlayerTennisLoader extends ServiceLoader {

	private static final String OPERATION = "TennisPlayersRanking";

	public interface Listener {
		void onSuccess(int id, Country country);
	}

	public static void getData(final int id, int countryID, final RankingPlayerTennisLoader.Listener listener) {
		Call<ResponseBody> call = service().getTennisPlayersRanking(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(countryID));
		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				// An empty Country is the default kept when parsing throws. A null result from
				// Gson, as for an empty body, replaces the default.
				Country country = new Country();
				try {
					country = gson.fromJson(data, Country.class);
				}catch(Exception e){
					Log.e("ZALVOTIX", "", e);
				}
				// Called on every successful response, whether or not parsing succeeded.
				listener.onSuccess(id, country);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
