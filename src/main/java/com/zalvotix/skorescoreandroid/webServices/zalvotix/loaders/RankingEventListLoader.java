/*
 * Asks the service for one competition's schedule under the configured sport and hands the parsed
 * CompetitionDetail to the caller's listener. getData builds the call, loadUrl runs it, and the
 * anonymous callback parses the reply and forwards it with the caller's id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RankingEventListLoader extends ServiceLoader {

	private static final String OPERATION = "CompetitionSchedule";
	
	/**
	 * The id given to getData comes back unchanged, so a caller can match each reply to its
	 * request.
	 */
	public interface Listener {
		void onSuccess(int id, CompetitionDetail result);
	}
	
	/**
	 * Requests the schedule for a competition detail id, narrowed by LeagueID unless leagueId is
	 * null. If parsing fails, the error is logged and the listener gets a null item.
	 */
	public static void getData(final int id, int cdcId, Integer leagueId, final RankingEventListLoader.Listener listener) {
		// The sport is read from ServiceConfig when getData runs, not when the reply arrives.
		Call<ResponseBody> call = service().getCompetitionSchedule(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(cdcId),
				leagueId != null ? String.valueOf(leagueId) : null);

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				// Stays null when parsing throws. Gson also returns null for empty text, so an
				// empty reply reaches the listener as null with nothing logged.
				CompetitionDetail item = null;
				try {
					item = gson.fromJson(data, CompetitionDetail.class);
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().log("WS CompetitionSchedule : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				// Runs on every successful load, so listeners must handle a null item.
				listener.onSuccess(id, item);
			}

			// A failed load ends here and the listener is not called.
			@Override
			public void onError(Exception e) {

			}
		});
	}
}
