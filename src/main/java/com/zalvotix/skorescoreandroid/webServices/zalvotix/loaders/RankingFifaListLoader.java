/*
 * Fetches the FIFA team ranking for the current sport, with an optional user token. The JSON array
 * reply is read element by element, each object is converted to TeamFifa with Gson, and teams
 * whose points are exactly zero are dropped before the listener is called.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.content.Context;
import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamFifa;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RankingFifaListLoader extends ServiceLoader {

	private static final String OPERATION = "RankingFifa";
	
	public interface Listener {
		void onSuccess(int startId, List<TeamFifa> result);
	}
	
	public static void getData(Context context, final int startId, final String UserToken, final RankingFifaListLoader.Listener listener) {

		// An empty token is passed as null, so empty and null tokens are treated the same way.
		Call<ResponseBody> call = service().getRankingFifa(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId),
				Strings.isNullOrEmpty(UserToken) ? null : UserToken);

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				// Remains an empty immutable list when the array is empty or the JSON does not
				// parse; the filter loop below then simply adds nothing.
				List<TeamFifa> items = Collections.emptyList();

				try {
					JSONArray jArray = new JSONArray(data);
					if (jArray.length() > 0) {
						Gson gson = new Gson();
						items = new ArrayList<>();
						for(int i = 0; i < jArray.length(); ++i) {
							// optJSONObject returns null for entries that are not objects, so
							// those entries are skipped.
							JSONObject jObj = jArray.optJSONObject(i);
							if (jObj != null){
								items.add(gson.fromJson(jObj.toString(), TeamFifa.class));
							}
						}
					}
				} catch (JSONException e) {
					Log.e("ZALVOTIX", "", e);
					FirebaseCrashlytics.getInstance().recordException(e);
				}

				// Equipes sans points ignorees
				List<TeamFifa> itemsFiltred = new ArrayList<>();
				for(TeamFifa teamFifa : items){
					// Only an exact 0.0 is dropped. For example, teams with 0 and 12.5 points give
					// a one-element list.
					if(teamFifa.getPoints() != 0.0){
						itemsFiltred.add(teamFifa);
					}
				}

				// The listener is always called, with an empty list if nothing was parsed or kept.
				listener.onSuccess(startId, itemsFiltred);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
