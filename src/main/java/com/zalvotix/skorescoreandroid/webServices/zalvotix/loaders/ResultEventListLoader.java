/*
 * Builds the match list request for a date, with optional country, competition or live-only
 * filters, and delivers the parsed competition list through the caller's listener. Each getData
 * overload writes the shared static date and filter fields, then calls the private loadUrl, which
 * reads them straight away. For the unfiltered sport 1 list, the network response can replace the
 * stored copy for its day, so one request may call the listener twice: once from storage and once
 * from the network.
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.json.JSONArray;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Loads the match list for a date. For sport 1 with no filter, a cached copy for today, yesterday
 * or tomorrow is delivered first, and the network is queried afterwards anyway.
 */
public class ResultEventListLoader extends ServiceLoader {

    private static final String OPERATION = "MatchList";
    /**
     * The request state is static, so every getData call overwrites it. loadUrl copies mDate
     * before sending, so the response callback uses the date of its own request.
     */
    private static LocalDate mDate;
    /**
     * Country filter; 0 means no country filter.
     */
    private static int mCountryId;
    /**
     * Competition filter; 0 means none, and when it is set it takes precedence over the country.
     */
    private static int mCompetitionId;

    public interface Listener {
        void onSuccess(int requestCode, List<CompetitionDetail> result);
    }


    public static void getData(final Context context, final int requestCode, LocalDate date, final ResultEventListLoader.Listener listener) {
        mDate = date;
        mCountryId = 0;
        mCompetitionId = 0;
        loadUrl(context, requestCode, false, listener);
    }

    public static void getData(final Context context, final int requestCode, LocalDate date, int cId, final ResultEventListLoader.Listener listener) {
        mDate = date;
        mCountryId = cId;
        mCompetitionId = 0;
        loadUrl(context, requestCode, false, listener);
    }

    public static void getData(final Context context, final int requestCode, LocalDate date, int cId, int compId, final ResultEventListLoader.Listener listener) {
        mDate = date;
        mCountryId = cId;
        mCompetitionId = compId;
        loadUrl(context, requestCode, false, listener);
    }

    /**
     * Live-only requests always use today, with no country or competition filter.
     */
    public static void getData(final Context context, final int requestCode, boolean mLiveMatchOnly, final ResultEventListLoader.Listener listener) {
        mDate = LocalDate.now();
        mCountryId = 0;
        mCompetitionId = 0;
        loadUrl(context, requestCode, mLiveMatchOnly, listener);
    }

    /**
     * Reads the static date and filters immediately, before the network call starts, so they must
     * be set just before this call.
     */
    private static void loadUrl(final Context context, final int requestCode, boolean mLiveMatchOnly, final ResultEventListLoader.Listener listener) {

        // Only sport 1 uses the day cache, and only for the list with no filter and not live only.
        final boolean unfiltered = mCompetitionId == 0 && mCountryId == 0 && !mLiveMatchOnly;
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID && unfiltered) {
            // The requested date is taken as its start of day in milliseconds, the same form in
            // which the stored timestamps are written by saveInCache.
            DateCustom dateLocalDate = new DateCustom(mDate.toDateTimeAtStartOfDay().getMillis());
            DateCustom dateToDayCustom = new DateCustom(Parameters.getTimestampTodayWSMatchList(context));
            DateCustom dateYesterdayCustom = new DateCustom(Parameters.getTimestampYesterdayWSMatchList(context));
            DateCustom dateTomorrowCustom = new DateCustom(Parameters.getTimestampTomorrowWSMatchList(context));

            try {
                // When none of the three stored days matches, nothing is delivered from storage
                // and only the network result arrives.
                if (DateCustom.isSameDate(dateLocalDate, dateToDayCustom)) {//#today is saved
                    // Parsing through JSONArray first makes stored text that is not a JSON array
                    // throw; the catch below logs it, and the network request still goes out.
                    JSONArray jArray = new JSONArray(Parameters.getJsonTodayWSMatchList(context));
                    listener.onSuccess(requestCode, Arrays.asList(new Gson().fromJson(jArray.toString(), CompetitionDetail[].class)));
                } else if (DateCustom.isSameDate(dateLocalDate, dateYesterdayCustom)) {//#yesterday is saved
                    JSONArray jArray = new JSONArray(Parameters.getJsonYesterdayWSMatchList(context));
                    listener.onSuccess(requestCode, Arrays.asList(new Gson().fromJson(jArray.toString(), CompetitionDetail[].class)));
                } else if (DateCustom.isSameDate(dateLocalDate, dateTomorrowCustom)) {//#tomorrow is saved
                    JSONArray jArray = new JSONArray(Parameters.getJsonTomorrowWSMatchList(context));
                    listener.onSuccess(requestCode, Arrays.asList(new Gson().fromJson(jArray.toString(), CompetitionDetail[].class)));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale(Parameters.getLanguageCodeForDate(context)));

        String competitionParam = null;
        String countryParam = null;
        // Competition wins over country: with cId 5 and compId 12, only the competition value 12
        // is sent and the country parameter stays null.
        if (mCompetitionId != 0) {
            competitionParam = String.valueOf(mCompetitionId);
        } else if (mCountryId != 0) {
            countryParam = String.valueOf(mCountryId);
        }

        // The live flag goes out as "1" when set and as null otherwise.
        Call<ResponseBody> call = service().getMatchList(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), sdf.format(mDate.toDate()),
                competitionParam, countryParam, mLiveMatchOnly ? "1" : null);
        final LocalDate requestDate = mDate;

        loadUrl(call, new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                // unfiltered was captured for this request, so later getData calls that change the
                // static filters do not affect this caching decision.
                if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID && unfiltered) {
                    // The raw response is stored before parsing, so a body that fails to parse
                    // still replaces the stored copy.
                    saveInCache(context, requestDate, response);
                }
                // On a parse failure the listener receives null here, not an empty list.
                List<CompetitionDetail> result = null;
                try {
                    result = Arrays.asList(new Gson().fromJson(response, CompetitionDetail[].class));
                } catch (Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                listener.onSuccess(requestCode, result);
            }

            // Network errors are dropped; if a stored copy was delivered, that is the only
            // callback this request produces.
            @Override
            public void onError(Exception e) {}
        });
    }

    /**
     * Chooses the slot by the current day when the response arrives, not when it was requested, so
     * a request for today whose response lands after midnight is saved as yesterday. A date that
     * is none of the three days is not stored.
     */
    private static void saveInCache(Context context, LocalDate date, String response) {
        DateCustom dateToDayLocalDate = new DateCustom(LocalDate.now().toDateTimeAtStartOfDay().getMillis());
        DateCustom dateYesterdayLocalDate = new DateCustom(LocalDate.now().minusDays(1).toDateTimeAtStartOfDay().getMillis());
        DateCustom dateTomorrowLocalDate = new DateCustom(LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().getMillis());
        DateCustom dateLocalDate = new DateCustom(date.toDateTimeAtStartOfDay().getMillis());

        // With a null context nothing is saved.
        if (context != null) {
            if (DateCustom.isSameDate(dateToDayLocalDate, dateLocalDate)) {//#today
                Parameters.setJsonTodayWSMatchList(context, response);
                // The timestamp stored is today's start of day, which loadUrl later compares the
                // requested date against.
                Parameters.setTimestampTodayWSMatchList(context, LocalDate.now().toDateTimeAtStartOfDay().getMillis());
            } else if (DateCustom.isSameDate(dateYesterdayLocalDate, dateLocalDate)) {//#Yesterday
                Parameters.setJsonYesterdayWSMatchList(context, response);
                Parameters.setTimestampYesterdayWSMatchList(context, LocalDate.now().minusDays(1).toDateTimeAtStartOfDay().getMillis());
            } else if (DateCustom.isSameDate(dateTomorrowLocalDate, dateLocalDate)) {//#Tomorrow
                Parameters.setJsonTomorrowWSMatchList(context, response);
                Parameters.setTimestampTomorrowWSMatchList(context, LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().getMillis());
            }
        }
    }
}
