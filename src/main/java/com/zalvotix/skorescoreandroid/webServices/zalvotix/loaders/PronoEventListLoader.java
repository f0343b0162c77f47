/*
 * Fetches the tips list for the current sport, filtered by a date and by either a competition or a
 * country. For soccer requests with no competition or country, a cached reply is delivered first:
 * today's or tomorrow's reply from Parameters storage, or, when no date is given, the in-memory
 * DATA_WS_ALL_TIPS. The network call is then always made; its reply refreshes the cache and is
 * delivered again. So the listener can be called twice for one getData call, first with cached
 * data and then with fresh data.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.content.Context;
import android.util.Log;

import com.zalvotix.skorescoreandroid.utils.DateCustom;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class PronoEventListLoader extends ServiceLoader {

	/**
	 * Raw JSON of the last unfiltered soccer reply with no date. It is kept in memory only, for as
	 * long as the process lives.
	 */
	private static String DATA_WS_ALL_TIPS = null;
	private static final String OPERATION = "TipsList";

	public interface Listener {
		void onSuccess(int startId, List<CompetitionDetail> result);
	}

	public static void getData(Context context, final int startId, LocalDate mDate, final int countryId, final int competitionDetailsComId, final PronoEventListLoader.Listener listener) {
		String dateString = null;
		if( mDate != null ){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale(Parameters.getLanguageCodeForDate(context)));
			dateString = dateFormat.format(mDate.toDate());
		}

		String competitionParam = null;
		String countryParam = null;
		// CompetitionDetailsComID : l'identifiant de la competition
		if ( competitionDetailsComId != 0 )	{
			competitionParam = String.valueOf(competitionDetailsComId);
		}
		// CountryID : l'identifiant du pays
		else if ( countryId != 0){
			countryParam = String.valueOf(countryId);
		}

		Call<ResponseBody> call = service().getTipsList(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), dateString, competitionParam, countryParam);

		// Reponse en cache pour le football, puis rechargement depuis le serveur
		if(ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID && competitionDetailsComId == 0 && countryId == 0) {
			try {
				if(mDate != null) {
					DateCustom requestDate = new DateCustom(mDate.toDateTimeAtStartOfDay().getMillis());
					DateCustom todayDate = new DateCustom(Parameters.getTimestampTodayWSTipsList(context));
					DateCustom tomorrowDate = new DateCustom(Parameters.getTimestampTomorrowWSTipsList(context));

					// Dates are compared by calendar day. For example, a reply for tomorrow that
					// was cached yesterday carries yesterday's "tomorrow" timestamp, so today it
					// matches the tomorrow slot and is served for a request for today.
					if (DateCustom.isSameDate(requestDate, todayDate)) {
						// The stored string is read as a JSONArray first; a JSONException stops
						// the cached delivery and is reported, and the network request still goes
						// ahead.
						JSONArray jsonArrayToday = new JSONArray(Parameters.getJsonTodayWSTipsList(context));
						Gson gson = new Gson();
						listener.onSuccess(startId, Arrays.asList(gson.fromJson(jsonArrayToday.toString(), CompetitionDetail[].class)));
					} else if(DateCustom.isSameDate(requestDate, tomorrowDate)) {
						JSONArray jsonArrayTomorrow = new JSONArray(Parameters.getJsonTomorrowWSTipsList(context));
						Gson gson = new Gson();
						listener.onSuccess(startId, Arrays.asList(gson.fromJson(jsonArrayTomorrow.toString(), CompetitionDetail[].class)));
					}
				} else if(DATA_WS_ALL_TIPS != null) {
					JSONArray jsonArray = new JSONArray(DATA_WS_ALL_TIPS);
					Gson gson = new Gson();
					listener.onSuccess(startId, Arrays.asList(gson.fromJson(jsonArray.toString(), CompetitionDetail[].class)));
				}
			} catch (JSONException e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		loadUrl(call, new ServiceLoader.Listener() {
			@Override
			public void onSuccess(String data) {
				if(ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID && competitionDetailsComId == 0 && countryId == 0) {
					// The raw reply is cached before it is parsed. A dated reply goes to the
					// persisted today or tomorrow slot; an undated one goes to the in-memory
					// field.
					if(mDate != null) {
						saveInCache(context, mDate, data);
					} else {
						DATA_WS_ALL_TIPS = data;
					}
				}

				Gson gson = new Gson();
				List<CompetitionDetail> items = new ArrayList<>();
				try {
					items = Arrays.asList(gson.fromJson(data, CompetitionDetail[].class));
				} catch (Exception e){
					FirebaseCrashlytics.getInstance().log("WS TipsList : " + data);
					FirebaseCrashlytics.getInstance().recordException(e);
					Log.e("ZALVOTIX", "", e);
				}
				// The listener is called even when parsing fails, and then receives an empty list.
				listener.onSuccess(startId, items);
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	/**
	 * Stores the reply only when mDate is today or tomorrow by the device clock; replies for other
	 * dates are not kept. Each slot saves the JSON together with the midnight timestamp of its
	 * day, which getData later compares against the requested date.
	 */
	private static void saveInCache(Context context, LocalDate mDate, String data){
		DateCustom todayDate 	= new DateCustom(LocalDate.now().toDateTimeAtStartOfDay().getMillis());
		DateCustom tomorrowDate = new DateCustom(LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().getMillis());
		DateCustom mRequestDate = new DateCustom(mDate.toDateTimeAtStartOfDay().getMillis());

		if (DateCustom.isSameDate(todayDate, mRequestDate)) {
			Parameters.setJsonTodayWSTipsList(context, data);
			Parameters.setTimestampTodayWSTipsList(context, LocalDate.now().toDateTimeAtStartOfDay().getMillis());
		} else if (DateCustom.isSameDate(tomorrowDate, mRequestDate)) {
			Parameters.setJsonTomorrowWSTipsList(context, data);
			Parameters.setTimestampTomorrowWSTipsList(context, LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().getMillis());
		}
	}
}
