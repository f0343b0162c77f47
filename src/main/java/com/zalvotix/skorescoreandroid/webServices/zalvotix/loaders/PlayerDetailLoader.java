/*
 * Fetches one player's details for a given sport and hands the parsed Player to the listener
 * together with the caller's request id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;


import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class PlayerDetailLoader extends ServiceLoader {

	private static final String OPERATION = "PlayerDetails";
	
	public interface Listener {
		void onSuccess(int id, Player playerDetail);
	}
	
	public static void getData(final int id, int playerID, int sportID, final PlayerDetailLoader.Listener listener) {

		// The service receives the sport id before the player id, both as strings.
		Call<ResponseBody> call = service().getPlayerDetails(ServiceConfig.getParamsMap(), String.valueOf(sportID), String.valueOf(playerID));

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Player player = null;
				// A reply that gives no player (null, empty or malformed) does not reach the
				// listener. checkTeamList runs only on a parsed player.
				if(data != null){
					Gson gson = new Gson();
					try {
						player = gson.fromJson(data, Player.class);
					} catch (JsonParseException e) {
						player = null;
					}
					if(player != null){
						// checkTeamList runs before the listener sees the player, so the listener
						// receives the already-checked object.
						player.checkTeamList();
						listener.onSuccess(id, player);
					}
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
