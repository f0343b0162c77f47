/*
 * Requests the player ranking of one competition for the configured sport and gives the caller a
 * list of seasons. getData builds the call, loadUrl runs it, and the callback parses the reply as
 * a Season array.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RankingPlayerListLoader extends ServiceLoader {

	private static final String OPERATION = "PlayersRanking";
	
	public interface Listener {
		void onSuccess(int id, List<Season> result);
	}
	
	/**
	 * Requests the player ranking for a competition detail id, narrowed by LeagueID unless
	 * leagueID is null. If parsing fails, the error is logged and the listener gets an empty list.
	 */
	public static void getData(final int id, int cdcID, Integer leagueID, final RankingPlayerListLoader.Listener listener) {
		Call<ResponseBody> call = service().getPlayersRanking(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(cdcID),
				leagueID != null ? String.valueOf(leagueID) : null);

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Gson gson = new Gson();
				// Kept when parsing fails. For example, an empty reply makes Gson return null,
				// Arrays.asList then throws, and the catch leaves this empty list.
				List<Season> items = new ArrayList<>();
				try {
					// Arrays.asList gives a fixed-size list backed by the array, so listeners
					// cannot add or remove entries.
					items = Arrays.asList(gson.fromJson(data, Season[].class));
				}catch(Exception e){
					FirebaseCrashlytics.getInstance().log("WS PlayersRanking : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				// The listener always gets a non-null list here, together with the caller's id
				// unchanged.
				listener.onSuccess(id, items);
			}

			// A network failure ends here and the listener is not called.
			@Override
			public void onError(Exception e) {

			}
		});
	}
}
