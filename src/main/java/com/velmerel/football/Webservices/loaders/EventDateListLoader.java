/*
 * Fetches the list of match days for one sport and builds a map from each calendar date to a
 * Container with that day's event count, the user's favourite count and the country ids. getData
 * adds its filters to the shared parameter list from ServiceConfig and sends the request through
 * loadUrl. A successful reply is parsed in full before the listener gets the whole map with the
 * caller's id. If parsing fails anywhere, the error goes to the log and to Crashlytics and the
 * listener is not called. onError does nothing, so a failed load produces no callback at all.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventDateListLoader extends ServiceLoader {

    private static final String OPERATION = "MatchDaysList";
    private static final String DATE_KEY = "date";
    private static final String NB_EVENT_KEY = "nbEvents";
    private static final String NB_FAV_KEY = "nbEventsUser";
    private static final String NB_COUNTRIES_LIST_KEY = "countriesList";

    public static final int TYPE_DEFAULT = 1;
    public static int TYPE_PRONO = 3;
    public static int TYPE_VIDEO = 4;

    public interface Listener {
        void onSuccess(int id, Map<LocalDate, Container> data);
    }

    /**
     * Counts for one date. nbFav stays 0 when the reply has no nbEventsUser for that day.
     * countriesList is package-private, so only code in this package can read it.
     */
    public static class Container {
        public int nbEvent = 0;
        public int nbFav = 0;
        final List<Integer> countriesList = new ArrayList<>();
    }

    /**
     * A countryId or competitionID of 0 or less leaves that parameter out of the query.
     * dayTypeFilter, the time lag and the user token are always sent.
     */
    public static void getData(final Context context, final int id, int countryId, int competitionID, int dayTypeFilter, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();
        urlParam.add("SportID=" + ServiceConfig.sportId);
        urlParam.add("TimeLag=" + Parameters.TIME_ZONE);
        if (countryId > 0) {
            urlParam.add("CountryID=" + countryId);
        }
        if (competitionID > 0) {
            urlParam.add("CompetitionID=" + competitionID); //competitionID
        }
        urlParam.add("DayTypeFilter=" + dayTypeFilter);
        urlParam.add("UserToken=" + Favoris.getToken(context));

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam), new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A new formatter is built for each reply rather than shared, since a
                    // SimpleDateFormat holds parse state between calls.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", new Locale(Parameters.getLanguageCodeForDate(context)));
                    JSONArray result = new JSONArray(response);
                    Map<LocalDate, Container> dates = new HashMap<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.optJSONObject(i);
                        // optString returns an empty string for a missing date, and parse then
                        // throws. A non-object entry gives null here and a NullPointerException.
                        // Either way the catch below drops the whole map.
                        LocalDate d = new LocalDate(format.parse(jsonObject.optString(DATE_KEY)));
                        Container container = new Container();
                        container.nbEvent = jsonObject.optInt(NB_EVENT_KEY);
                        // The favourite count is read only when the key exists, so the Container
                        // default of 0 stands otherwise.
                        if (jsonObject.has(NB_FAV_KEY)) {
                            container.nbFav = jsonObject.optInt(NB_FAV_KEY);
                        }
                        if (jsonObject.has(NB_COUNTRIES_LIST_KEY)) {
                            // optJSONArray returns null when the value is not an array, and the
                            // loop then throws. getInt throws for a non-numeric entry. Both land
                            // in the catch and drop the whole map.
                            JSONArray countries = jsonObject.optJSONArray(NB_COUNTRIES_LIST_KEY);
                            for(int j=0; j<countries.length(); j++) {
                                int countryID = countries.getInt(j);
                                container.countriesList.add(countryID);
                            }
                        }
                        // Two entries for the same date leave only the later one, and HashMap
                        // keeps no date order.
                        dates.put(d, container);
                    }
                    listener.onSuccess(id, dates);
                } catch (Exception j) {
                    FirebaseCrashlytics.getInstance().recordException(j);
                    Log.e("NET", "json malformed", j);
                }

            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
