package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;

import java.util.List;

/**
 * Recuperation du classement des joueurs de tennis d'un pays.
 */
public class RankingPlayerTennisLoader extends ServiceLoader {

	private static final String OPERATION = "TennisPlayersRanking";

	public interface Listener {
		void onSuccess(int id, Country country);
	}

	/**
	 * The country id selects whose players are ranked. The sport comes from the configuration.
	 */
	public static void getData(Context context, final int id, int countryID, final RankingPlayerTennisLoader.Listener listener) {
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);
		params.add("CountryID=" + countryID);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
		loadUrl(context, url, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				// If parsing throws, the listener gets this empty Country rather than null. The
				// error is only logged locally.
				Country country = new Country();
				try {
					country = gson.fromJson(data, Country.class);
				}catch(Exception e){
					Log.e("ZALVOTIX", "", e);
				}
				listener.onSuccess(id, country);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
