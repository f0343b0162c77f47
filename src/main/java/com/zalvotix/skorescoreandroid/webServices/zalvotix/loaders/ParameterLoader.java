/*
 * Fetches the app's parameters from the server for the current sport and a user token, and hands
 * the parsed Parameters to the listener. The reply is checked by isParametersJSONValid, which
 * parses it once and reports failures to Crashlytics. If it is valid, it is parsed again, and the
 * app key of the ad provider with id 10 is saved to private preferences through saveAppKey. If it
 * is not valid, a dialog that cannot be dismissed offers only to end the process.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.velmerel.football.R;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.AdProvider;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class ParameterLoader extends ServiceLoader {

	/**
	 * Name of the private SharedPreferences file that saveAppKey writes to, and the key under
	 * which it stores the app key.
	 */
	public static final String ADINCUBE_PREF = "adincube_pref";
	public static final String APP_KEY_ADINCUBE = "app_key";
	private static final String OPERATION = "Parameters";
	public static final String KEY_INFORMATION_LINK = "informationLink";
	public static final String KEY_INFORMATION = "information";
	
	public interface Listener {
		void onSuccess(int startId, Parameters result);
	}
	
	public static void getData(final Context context, final int startId, String token, final ParameterLoader.Listener listener) {

		// The sport id is sent as a string, and the token is passed to the service call unchanged.
		Call<ResponseBody> call = service().getParameters(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), token);        // Ajout du token

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				// The raw reply is logged before parsing, so any later crash report carries it.
				FirebaseCrashlytics.getInstance().log("WS Parameters : " + data);
				Parameters params = null;

				if(isParametersJSONValid(data)) {
					Gson gson = new Gson();
					params = gson.fromJson(data, Parameters.class);

					// Récupérer le compte développeur pour l'adincube
					if(params != null && params.getAdProviders() != null){
						List<AdProvider> listAdProviders = params.getAdProviders();

						for(AdProvider adProvider : listAdProviders){
							if(adProvider.getId() == 10){
								// J'enregistre l'appKey dans les preferences
								saveAppKey(context, adProvider.getAppKey());
							}
						}
					}

					// Called only on the valid-JSON path. params can still be null if Gson yields
					// null for the reply, such as an empty body.
					listener.onSuccess(startId, params);
				} else if(!((Activity) context).isFinishing()) {
					// Alerte popup pour dire que le serveur est down
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.POPUP_CLOSE_NETWORK_ALERT_TITLE);
					builder.setMessage(R.string.NETWORK_ERROR_SERVER);
					// Not cancelable, so the only way out is the quit button, which kills the
					// app's own process.
					builder.setCancelable(false);

					builder.setPositiveButton(R.string.QUIT_POPUP_TITLE, (dialog, which) -> {
						android.os.Process.killProcess(android.os.Process.myPid());
					});

					// Failures while showing the dialog are logged and reported instead of being
					// thrown back into the network callback.
					try {
						builder.create().show();
					} catch (Exception e) {
						Log.e("ZALVOTIX", "", e);
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	/**
	 * Returns true when Gson parses the JSON into Parameters without throwing. The parsed object
	 * is thrown away, so getData parses the reply a second time.
	 */
	public static boolean isParametersJSONValid(String json){
		Gson gson 		 = new Gson();
		boolean isValid  = true;

		try{
			gson.fromJson(json, Parameters.class);
		}catch(Exception e){
			isValid = false;
			FirebaseCrashlytics.getInstance().log("WS Parameters : " + json);
			FirebaseCrashlytics.getInstance().recordException(e);
			Log.e("ZALVOTIX", "", e);
		}

		return isValid;
	}

	/**
	 * Does nothing for a null context. Otherwise it writes the key only when the stored value is
	 * missing, empty or different, and apply() saves it asynchronously.
	 */
	private static void saveAppKey(Context context, String appKey){
		if(context != null){
			SharedPreferences preferences 		  = context.getSharedPreferences(ADINCUBE_PREF, Context.MODE_PRIVATE);
			String appKeyPreference 			  = preferences.getString(APP_KEY_ADINCUBE, null);

			if(TextUtils.isEmpty(appKeyPreference) || !TextUtils.equals(appKeyPreference, appKey)) {
				preferences.edit().putString(APP_KEY_ADINCUBE, appKey).apply();
			}
		}
	}
}
