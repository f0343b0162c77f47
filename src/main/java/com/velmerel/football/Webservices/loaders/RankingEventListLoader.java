package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

public class RankingEventListLoader extends ServiceLoader {

	private static final String OPERATION = "CompetitionSchedule";
	
	public interface Listener {
		void onSuccess(int id, CompetitionDetail result);
	}
	
	/**
	 * Requests the schedule for a competition detail id, sent as CompetitionDetailsID.
	 */
	public static void getData(Context context, final int id, int cdcId, final RankingEventListLoader.Listener listener) {
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);
		params.add("CompetitionDetailsID=" + cdcId);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, id, url, listener);
	}

	/**
	 * Same request as the other overload, narrowed by LeagueID.
	 */
	public static void getData(Context context, final int id, int cdcId, int leagueId, final RankingEventListLoader.Listener listener) {
		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + ServiceConfig.sportId);
		params.add("CompetitionDetailsID=" + cdcId);
		params.add("LeagueID=" + leagueId);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, id, url, listener);
	}

	/**
	 * Shared by both overloads. If parsing fails, the error is logged and the listener gets a null
	 * item.
	 */
	private static void loadUrl(Context context, final int id, String url, final Listener listener) {
		loadUrl(context, url, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				CompetitionDetail item = null;
				try {
					item = gson.fromJson(data, CompetitionDetail.class);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("WS CompetitionSchedule : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				listener.onSuccess(id, item);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
