package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;

import java.util.List;

public class PlayerDetailLoader extends ServiceLoader {

	private static final String OPERATION = "PlayerDetails";
	
	public interface Listener {
		void onSuccess(int id, Player playerDetail);
	}
	
	/**
	 * Uses the sportID argument rather than the configured sport.
	 */
	public static void getData(Context context, final int id, int playerID, int sportID, final PlayerDetailLoader.Listener listener) {

		List<String> params = ServiceConfig.getParams();
		params.add("SportID=" + sportID);
		params.add("PlayerID=" + playerID);

		String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

		loadUrl(context, url, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				Player player = null;
				// A null reply reaches the listener as a null player. checkTeamList runs only on a
				// parsed player.
				if(data != null){
					Gson gson = new Gson();
					player = gson.fromJson(data, Player.class);
					player.checkTeamList();
				}
				listener.onSuccess(id, player);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}
}
