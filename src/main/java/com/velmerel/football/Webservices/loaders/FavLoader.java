/*
 * Downloads the user's favourite teams, events and competitions for a sport and rebuilds the local
 * Favoris store from them. getData resolves the sport id and adds the user token. On success, the
 * callback clears Favoris and then re-adds the id of each favourite as it parses, so the local
 * store ends up mirroring the reply. Each section is optional, and a section missing from the
 * reply leaves its list null in the FavContainer. The listener is called after any JSONException
 * too, with whatever was filled in before the failure. onError does nothing.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionData;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.EventFav;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamFav;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavLoader extends ServiceLoader {

    private static final String OPERATION = "FavList";

    public interface Listener {
        void onSuccess(int id, FavContainer e);
    }

    private Gson mGson;
    private int sportId = 888;

    private static final int INIT_RANDOM_NUMBER = 0;

    /**
     * Each list stays null when the reply has no such section. competitionList also stays null
     * when that section is not an array.
     */
    public static class FavContainer {
        public List<CompetitionData> competitionList;
        public ArrayList<TeamFav> teamList;
        public ArrayList<EventFav> eventList;
    }

    /**
     * The value 888 stands for the configured sport and is replaced by ServiceConfig.sportId in
     * the request. The Favoris calls below use the parameter itself, so with 888 the local entries
     * are stored under 888.
     */
    public static void getData(final Context context, final int id, int sportId, final Listener listener) {
        List<String> urlParam;
        if (sportId != 888) {
            urlParam = ServiceConfig.getParams();
            urlParam.add("SportID=" + sportId);

        } else {
            urlParam = ServiceConfig.getParams();
            urlParam.add("SportID=" + ServiceConfig.sportId);
        }

        urlParam.add("UserToken=" + Favoris.getToken(context));

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam), new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                FavContainer favContainer = new FavContainer();
                // The store is cleared before anything is parsed. A reply that fails partway
                // therefore leaves only the favourites re-added before the failure.
                Favoris.clear(context);
                try {
                    JSONObject jObject = new JSONObject(s);

                    // Team favourites whose team is null are kept in teamList but are not added to
                    // the local store.
                    if(jObject.optJSONArray("teams") != null){
                        JSONArray teams = jObject.optJSONArray("teams");
                        TeamFav[] tabFav = gson.fromJson(teams.toString(), TeamFav[].class);
                        favContainer.teamList = new ArrayList<>();
                        favContainer.teamList.addAll(Arrays.asList(tabFav));

                        for (TeamFav teamFav : favContainer.teamList){
                            Team t = teamFav.getTeam()   ;
                            if( t != null){
                                Favoris.addLocalTeam(context, sportId, t.getId() );
                            }
                        }
                    }

                    // Event favourites get the same handling: a null event stays in eventList but
                    // is not stored locally.
                    if(jObject.optJSONArray("events") != null){
                        JSONArray events = jObject.optJSONArray("events");
                        EventFav[] tabFav = gson.fromJson(events.toString(), EventFav[].class);
                        favContainer.eventList = new ArrayList<>();
                        favContainer.eventList.addAll(Arrays.asList(tabFav));

                        for (EventFav eventFav : favContainer.eventList){
                            Event t = eventFav.getEvent();
                            if( t != null){
                                Favoris.addLocalEvent(context, sportId, t.getId() );
                            }
                        }
                    }

                    // The has() check and the null check are both needed, because a key whose
                    // value is JSON null or a non-array makes optJSONArray return null.
                    if (jObject.has("competitions")) {
                        JSONArray competitions = jObject.optJSONArray("competitions");
                        if (competitions != null) {
                            List<CompetitionData> coFavList = new ArrayList<>();
                            for(int i = 0; i < competitions.length(); i++) {
                                JSONObject competition = competitions.optJSONObject(i);
                                // Entries that are not objects are skipped without a
                                // CompetitionData.
                                if (competition != null) {
                                    String countryName = null;
                                    String competitionName = null;
                                    int comCallID = 0;
                                    int binType = 0;
                                    String countryPicUrl = null;
                                    List<Integer> subCompetitions = new ArrayList<>();
                                    // A malformed field is logged; the competition is still kept with what was read
                                    try {
                                        // Fields are read in this order, and the first
                                        // JSONException skips every field after it. For example,
                                        // an unreadable callID leaves comCallID at 0, and binType,
                                        // the picture URL and ids are then not read.
                                        if (!competition.isNull("countryName")) {
                                            countryName = competition.getString("countryName");
                                        }
                                        if (!competition.isNull("competitionName")) {
                                            competitionName = competition.getString("competitionName");
                                        }
                                        if (!competition.isNull("callID")) {
                                            comCallID = competition.getInt("callID");
                                        }
                                        if (!competition.isNull("binType")) {
                                            binType = competition.getInt("binType");
                                        }

                                        if (!competition.isNull("countryImageURL")) {
                                            countryPicUrl = competition.getString("countryImageURL");
                                        }
                                        if (!competition.isNull("ids")) {
                                            JSONArray competitionsID = competition.optJSONArray("ids");
                                            if (competitionsID != null) {
                                                for (int k = 0; k < competitionsID.length(); k++) {
                                                    int id = competitionsID.optInt(k);
                                                    // optInt gives 0 for a non-numeric entry, so both
                                                    // unreadable entries and real zeros are dropped from
                                                    // the sub-competition ids.
                                                    if (id != 0) {
                                                        subCompetitions.add(id);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("ZALVOTIX", "", e);
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }

                                    CompetitionData cod = new CompetitionData(countryName, competitionName, comCallID, binType, countryPicUrl, subCompetitions);
                                    coFavList.add(cod);
                                    // This also runs when callID was absent or unreadable, which
                                    // stores a competition id of 0.
                                    Favoris.addLocalCompetition(context, sportId, comCallID );

                                }
                            }
                            favContainer.competitionList = coFavList;
                        }
                    }
                }catch (JSONException j){
                    Log.e("ZALVOTIX", "", j);
                    FirebaseCrashlytics.getInstance().recordException(j);
                }
                // This is reached after a malformed body too. When the object itself cannot be
                // parsed, the listener gets a container whose lists are all null.
                listener.onSuccess(id, favContainer);
            }

            @Override
            public void onError(Exception e) {

            }

        });
    }
}
