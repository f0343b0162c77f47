/*
 * Shows a swipeable grid of match scores on a watch, fetched from a web service with a token kept
 * in shared preferences. The token arrives from a connected device as a data item at path /token,
 * where it is stored and starts a fetch. Launch, pull-to-refresh and leaving ambient mode later
 * reuse the stored value. callWebservice sends a Volley GET, merges the Gson-parsed sports with
 * per-team statistics read from the raw JSON, orders the matches and hands them to a new
 * CustomGridPagerAdapter. Ambient changes recolor the container and error text and pass the flag
 * to the adapter's fragments, while mScrollPosition keeps the selected row across reloads.
 */
package com.velmerel.football;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velmerel.football.services.WebservicesListMatchs;
import com.velmerel.football.managers.NetworkErrorManager;
import com.velmerel.football.model.Sport;
import com.velmerel.football.model.StatsData;
import com.velmerel.football.model.WSMatch;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityWear extends WearableActivity implements DataClient.OnDataChangedListener {
    private static final String TAG = "MainActivityWear";

    /**
     * Preferences file and key that hold the token: onDataChanged writes it and every fetch path
     * reads it back, with an empty string meaning no token has arrived yet.
     */
    private static final String PREFS_TOKEN_OLD_APP = "com.velmerel.football_preferences";
    private static final String PREFS_TOKEN_KEY_OLD_APP = "REGISTRATION";

    /**
     * Row last selected in the grid, kept across adapter replacements so a reload returns to the
     * same match row; the column is not kept.
     */
    private int mScrollPosition = 0;

    private BoxInsetLayout mContainerView;
    private TextView mErrorMessage;
    private Gson mGson;
    private SwipeRefreshLayout mSwipeRefresh;
    private FrameLayout mLoadingContainer;
    private GridViewPager mGridPager;

    private final SwipeRefreshLayout.OnRefreshListener swipeRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Stops the pull spinner at once, since the loading container shows progress
                    // during the fetch. Unlike onCreate and onExitAmbient, this path fetches
                    // without checking for an empty token.
                    mSwipeRefresh.setRefreshing(false);
                    final SharedPreferences prefs =
                            getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
                    final String token = prefs.getString(PREFS_TOKEN_KEY_OLD_APP, "");
                    callWebservice(token);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Enables Always-on
        setAmbientEnabled();

        mContainerView = findViewById(R.id.container);
        mLoadingContainer = findViewById(R.id.loading_container);
        mErrorMessage = findViewById(R.id.error_message);
        mSwipeRefresh = findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(swipeRefreshListener);
        mGridPager = findViewById(R.id.pager);
        DotsPageIndicator dotsPageIndicator = findViewById(R.id.page_indicator);
        // Links the dots indicator to the grid so it follows page changes.
        dotsPageIndicator.setPager(mGridPager);
        mGridPager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, int i1, float v, float v1, int i2, int i3) {
            }

            @Override
            public void onPageSelected(int row, int column) {
                // Only the row is recorded; callWebservice uses it to restore the position after
                // it replaces the adapter.
                mScrollPosition = row;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        SharedPreferences prefs = getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
        String token = prefs.getString(PREFS_TOKEN_KEY_OLD_APP, "");

        // With a stored token the grid loads right away; without one the launch message is shown
        // and the grid stays hidden until a token arrives through onDataChanged.
        if (!token.equals("")) {
            callWebservice(token);
        } else {
            mErrorMessage.setText(getResources().getString(R.string.WATCH_ANDROID_TEXT_LAUNCH));
            mErrorMessage.setVisibility(View.VISIBLE);
            mGridPager.setVisibility(View.GONE);
            final JSONObject message = new JSONObject();
            try {
                message.put("timestamp", System.currentTimeMillis() / 1000);

            } catch (JSONException e) {
                Log.e("ZALVOTIX", "", e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The data listener is registered only while the activity is in the foreground, and
        // onPause removes it, so this activity does not handle tokens sent while it is paused.
        Wearable.getDataClient(this).addListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        Wearable.getDataClient(this).removeListener(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Deleted items are skipped; only changed items can carry a new token.
            if (event.getType() != DataEvent.TYPE_CHANGED) {
                continue;
            }

            // DataItem changed
            DataItem item = event.getDataItem();
            String itemPath = item.getUri().getPath();
            if (itemPath.compareTo("/token") == 0) {
                DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                // The data map value is itself a JSON string, and its token field holds the value
                // sent to the web service.
                String token = dataMapItem.getDataMap().getString("token");

                JSONObject obj = null;
                String fcm = null;
                try {
                    obj = new JSONObject(token);
                    // optString returns an empty string when the field is missing, so fcm stays
                    // null only when the JSON cannot be parsed; an empty value is still stored and
                    // sent.
                    fcm = obj.optString("token");

                } catch (JSONException e) {
                    Log.e("ZALVOTIX", "", e);
                }

                if (fcm != null) {
                    SharedPreferences prefs = getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new token, so later reads see it.
                    prefs.edit().putString(PREFS_TOKEN_KEY_OLD_APP, fcm).apply();
                    callWebservice(fcm);
                }
            }
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        // Leaving ambient mode restores the normal colors and refetches, so scores that changed
        // while the screen was dimmed are current again.
        updateDisplay();
        SharedPreferences prefs = getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
        String token = prefs.getString(PREFS_TOKEN_KEY_OLD_APP, "");

        if (!token.equals("")) {
            callWebservice(token);
        }
        super.onExitAmbient();
    }

    private void callWebservice(final String token) {

        // A new Gson is created on each call; the response listener below reads this field.
        mGson = new Gson();

        // Without network no request is made and only the device-network error is shown; the
        // loading container is not touched on this path.
        if (NetworkErrorManager.isNetworkAvailable(this)) {
            mLoadingContainer.setVisibility(View.VISIBLE);
            final String url = WebservicesListMatchs.url(token);
            final StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    final ArrayList<WSMatch> matchList = new ArrayList<>();

                    try {
                        // The same body is read twice: Gson builds the Sport and WSMatch objects,
                        // and the raw JSONArray is used to reach statistics keyed by match id.
                        // Index i in responseArray and responseList, and j in each events array
                        // and match list, must refer to the same entry.
                        final JSONArray responseArray = new JSONArray(response);
                        final Sport[] responseList = mGson.fromJson(response, Sport[].class);

                        for (int i = 0; i < responseList.length; i++) {
                            final ArrayList<WSMatch> sportMatchList = responseList[i].getMatchList();
                            if (sportMatchList != null) {
                                for (int j = 0; j < sportMatchList.size(); j++) {
                                    final WSMatch match = sportMatchList.get(j);
                                    // Each match is tagged with the id of the sport that contained
                                    // it, because the flat list loses that grouping.
                                    match.setSportId(responseList[i].getSportID());
                                    final JSONObject sportMatch =
                                            responseArray.getJSONObject(i).getJSONArray("events")
                                                    .getJSONObject(j);

                                    // Statistics sit under homeTeam.statisticsForEventList, keyed
                                    // by the match id as a string, so id 123 reads the array under
                                    // "123". Only its first element is parsed into StatsData, and
                                    // when either level is missing the team gets no stats.
                                    if (sportMatch.optJSONObject("homeTeam").optJSONObject(
                                            "statisticsForEventList") != null
                                            && sportMatch.optJSONObject("homeTeam").optJSONObject(
                                            "statisticsForEventList").optJSONArray(
                                            String.valueOf(match.getId())) != null) {
                                        final StatsData homeTeamStats =
                                                mGson.fromJson(
                                                        sportMatch.optJSONObject("homeTeam")
                                                                .optJSONObject(
                                                                        "statisticsForEventList")
                                                                .optJSONArray(
                                                                        String.valueOf(match.getId()))
                                                                .get(0).toString(),
                                                        StatsData.class);
                                        match.getHomeTeam().setStatsData(homeTeamStats);

                                    }

                                    // Same lookup for the away team, under awayTeam.
                                    if (sportMatch.optJSONObject("awayTeam").optJSONObject(
                                            "statisticsForEventList") != null
                                            && sportMatch.optJSONObject("awayTeam").optJSONObject(
                                            "statisticsForEventList").optJSONArray(
                                            String.valueOf(match.getId())) != null) {
                                        final StatsData awayTeamStats =
                                                mGson.fromJson(
                                                        sportMatch.optJSONObject("awayTeam")
                                                                .optJSONObject(
                                                                        "statisticsForEventList")
                                                                .optJSONArray(
                                                                        String.valueOf(match.getId()))
                                                                .get(0).toString(),
                                                        StatsData.class);
                                        match.getAwayTeam().setStatsData(awayTeamStats);
                                    }
                                    matchList.add(match);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A JSONException stops parsing at that point; matches added before it are
                        // still sorted and shown.
                        Log.e(TAG, "", e);
                    }

                    // Orders matches by ascending date, earliest first.
                    Collections.sort(matchList, new Comparator<WSMatch>() {
                        @Override
                        public int compare(WSMatch m1, WSMatch m2) {
                            return (int) (m1.getDate() - m2.getDate());
                        }
                    });

                    // Moves matches in state 2 to the front, keeping their order
                    int cpt = 0;
                    // Trace with states 1,2,1,2 on matches a,b,c,d: at i=1, b moves to index 0,
                    // giving b,a,c,d; at i=3, d moves to index 1, giving b,d,a,c. Because cpt is
                    // never above i, removing at i and inserting at cpt leaves the next unchecked
                    // item at i+1.
                    for (int i = 0; i < matchList.size(); i++) {
                        if (matchList.get(i).getState() == 2) {
                            WSMatch match = matchList.get(i);
                            matchList.remove(i);
                            matchList.add(cpt, match);
                            cpt++;
                        }
                    }

                    // Each response builds a new adapter, whose fragments replace the ones shown
                    // before.
                    final CustomGridPagerAdapter adapter =
                            new CustomGridPagerAdapter(MainActivityWear.this, getFragmentManager(),
                                    matchList);
                    mGridPager.setAdapter(adapter);
                    mLoadingContainer.setVisibility(View.GONE);
                    mErrorMessage.setVisibility(View.GONE);
                    mGridPager.setVisibility(View.VISIBLE);

                    // Restores the previously selected row
                    final Handler handler = new Handler();
                    // Posting defers the jump until the pager has taken the new adapter; the move
                    // has no animation and always lands on column 0 of the saved row.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGridPager.setCurrentItem(mScrollPosition, 0, false);
                        }
                    });
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the request fails, the grid is hidden and a network error is shown in
                    // its place.
                    Log.e(TAG, "", error);
                    mLoadingContainer.setVisibility(View.GONE);
                    mErrorMessage.setText(getResources().getString(R.string.NETWORK_ERROR));
                    mErrorMessage.setVisibility(View.VISIBLE);
                    mGridPager.setVisibility(View.GONE);
                }
            });

            // Adding request to request queue
            LiveFootball.getInstance().addToRequestQueue(strReq);
        } else {
            mErrorMessage.setText(getResources().getString(R.string.NETWORK_ERROR_DEVICE));
            mErrorMessage.setVisibility(View.VISIBLE);
            mGridPager.setVisibility(View.GONE);
        }

    }

    /**
     * Sets black background and white text in ambient mode; otherwise clears the container
     * background and uses black text on white.
     */
    private void updateDisplay() {
        if (isAmbient()) {
            mContainerView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            mErrorMessage.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            mErrorMessage.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            mContainerView.setBackground(null);
            mErrorMessage.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
            mErrorMessage.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        }

        CustomGridPagerAdapter adapter = (CustomGridPagerAdapter) (mGridPager.getAdapter());
        // The adapter is null until the first successful response, so before then ambient changes
        // only recolor the views.
        if (adapter != null) {
            adapter.updateDisplay(isAmbient());
        }

    }

}
