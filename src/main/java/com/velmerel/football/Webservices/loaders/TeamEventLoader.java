/*
 * Fetches a team's schedule from the "TeamSchedule" operation for a given team and sport. Gson
 * parses it into TeamEventContainer, which holds the team, its events and the competition details
 * those events refer to. The listener receives the caller's id with the container, or with null. A
 * parse failure is logged both to logcat and to Crashlytics together with the raw response. A
 * transport error is logged to logcat only.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamEventLoader extends ServiceLoader
{
    private static final String OPERATION = "TeamSchedule";

    public static void getData(Context context, final int id, int teamId, int sportId, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + sportId);
        params.add("TeamID=" + teamId);

        // Same URL shape as the other GET loaders: baseURL + operation + "&" + shared params +
        // SportID + TeamID, all joined by '&'.
        String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
        loadUrl(context, url, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                TeamEventContainer eventContainer = null;
                // Any exception is caught, not only Gson's parse errors, so every parse problem
                // ends with eventContainer still null and the listener still called.
                try
                {
                    eventContainer = gson.fromJson(response, TeamEventContainer.class);
                }
                catch (Exception e)
                {
                    // The raw response is logged before the exception is recorded, so the
                    // Crashlytics report carries the body that failed to parse.
                    FirebaseCrashlytics.getInstance().log("WS TeamSchedule : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }

                listener.onSuccess(id, eventContainer);
            }

            @Override
            public void onError(Exception e)
            {
                Log.e("ZALVOTIX", "", e);
                // Transport errors are reported through onSuccess with null, the same signal a
                // parse failure gives.
                listener.onSuccess(id, null);
            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, TeamEventContainer response);
    }

    public static class TeamEventContainer implements Parcelable
    {
        @Expose
        @SerializedName("team")
        public Team team;

        @Expose
        @SerializedName("events")
        public List<Event> eventList;

        @Expose
        @SerializedName("competitionsDetailList")
        public List<CompetitionDetail> competitionDetailList;

        /**
         * Linear search that returns the first detail whose getId matches, or null when the list
         * is null or nothing matches. Example: with ids [3, 7], id 7 returns the second item and
         * id 5 returns null.
         */
        public CompetitionDetail getCompetitionDetailById(int id)
        {
            if(competitionDetailList != null)
            {
                for(CompetitionDetail item : competitionDetailList)
                {
                    if(item.getId() == id)
                    {
                        return item;
                    }
                }
                return null;
            }
            return null;
        }

        TeamEventContainer(Parcel in)
        {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {

        }

        public static final Parcelable.Creator<TeamEventContainer> CREATOR = new Parcelable.Creator<TeamEventContainer>()
        {
            @Override
            public TeamEventContainer createFromParcel(Parcel source)
            {
                return new TeamEventContainer(source);
            }

            @Override
            public TeamEventContainer[] newArray(int size)
            {
                return new TeamEventContainer[size];
            }
        };
    }
}
