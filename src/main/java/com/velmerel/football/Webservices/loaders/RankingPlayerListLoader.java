package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankingPlayerListLoader extends ServiceLoader {

	private static final String OPERATION = "PlayersRanking";
	
	public interface Listener {
		void onSuccess(int id, List<Season> result);
	}
	
	/**
	 * Requests the player ranking for a competition detail id, sent as CompetitionDetailsID.
	 */
	public static void getData(Context context, final int id, int cdcID, final RankingPlayerListLoader.Listener listener) {
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);
		params.add("CompetitionDetailsID=" + cdcID);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, id, url, listener);
	}

	/**
	 * Same request as the other overload, narrowed by LeagueID.
	 */
	public static void getData(Context context, final int id, int cdcID, int leagueID, final RankingPlayerListLoader.Listener listener) {
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);
		params.add("CompetitionDetailsID=" + cdcID);
		params.add("LeagueID=" + leagueID);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, id, url, listener);
	}

	/**
	 * Shared by both overloads. If parsing fails, the error is logged and the listener gets an
	 * empty list.
	 */
	private static void loadUrl(Context context, final int id, String url, final Listener listener) {
		loadUrl(context, url, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				List<Season> items = new ArrayList<>();
				try {
					items = Arrays.asList(gson.fromJson(data, Season[].class));
				}catch(Exception e){
					FirebaseCrashlytics.getInstance().log("WS PlayersRanking : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				listener.onSuccess(id, items);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
