/*
 * Fetches one player's biography by building a GET URL for the "TennisPlayersInformations"
 * operation and loading it through ServiceLoader.loadUrl. The URL is made of ServiceConfig's
 * shared parameters plus the sport and player ids. Gson parses the JSON body into
 * TeamBioContainer, which nests a NationContainer and a list of StatsContainer entries. Whichever
 * callback loadUrl invokes, the listener gets back the caller's id. A null body, an unparseable
 * body and a transport error all arrive as a null container, so callers must null-check before
 * reading any field.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All requests for player biography pages.
 */

public class TeamBioLoader extends ServiceLoader
{
    /**
     * The operation name is concatenated directly onto ServiceConfig.baseURL, and every parameter
     * follows it after an '&' separator.
     */
    private static final String OPERATION = "TennisPlayersInformations";

    /**
     * The id is never sent to the server; it is only handed back unchanged to the listener, so a
     * caller with several requests in flight can match each result to its request.
     */
    public static void getData(Context context, final int id, int playerId, int sportId, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        // The two ids are appended after whatever ServiceConfig.getParams returned, so they come
        // last in the query.
        params.add("SportID=" + sportId);
        params.add("PlayerID=" + playerId);


        // Example: if getParams yields ["x=1"], sportId is 2 and playerId is 42, the URL is
        // baseURL + "TennisPlayersInformations&x=1&SportID=2&PlayerID=42". Both values are ints,
        // so no escaping is needed.
        String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
        loadUrl(context, url, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                TeamBioContainer teamBioContainer = null;
                // Only a null body is checked here. A body that Gson cannot parse leaves
                // teamBioContainer null, so the listener is still called.
                if (response != null)
                {
                    try
                    {
                        // Gson returns null for an empty body, so that case also reaches the
                        // listener as null without throwing.
                        teamBioContainer = gson.fromJson(response, TeamBioContainer.class);
                    }
                    catch (JsonParseException ex)
                    {
                        // Malformed JSON is treated like a missing body: the listener still fires,
                        // with null.
                        teamBioContainer = null;
                    }

                }
                listener.onSuccess(id, teamBioContainer);
            }

            @Override
            public void onError(Exception e)
            {
                // The listener has no error method, so a transport failure is reported through
                // onSuccess with a null container, which looks the same as a parse failure.
                listener.onSuccess(id, null);
            }
        });
    }

    /**
     * A single callback for every outcome; the container is null whenever loading or parsing
     * failed.
     */
    public interface Listener
    {
        void onSuccess(int id,TeamBioContainer teamBioContainer);
    }

    /**
     * Maps the nested "nation" object of the biography. Gson fills each field from its
     * SerializedName key, and any key absent from the JSON leaves its int at 0 or its String at
     * null.
     */
    public class NationContainer
    {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("order")
        private int order;

        @SerializedName("imageURL")
        private String imageURL;

        public int getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public int getOrder()
        {
            return order;
        }

        public String getImageURL()
        {
            return imageURL;
        }
    }

    /**
     * Root object of the biography response. Absent keys leave the int fields at 0, the Strings at
     * null, and nation and stats at null, so a 0 ranking may mean the value was not sent.
     */
    public class TeamBioContainer
    {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("turnedPro")
        private int turnedPro;

        @SerializedName("weight")
        private int weight;

        @SerializedName("height")
        private int height;

        /**
         * Held as a long, while the best-ranking date fields below are ints; the value is stored
         * exactly as the service sends it.
         */
        @SerializedName("birthDate")
        private long birthDate;

        @SerializedName("birthPlace")
        private String birthPlace;

        @SerializedName("residence")
        private String residence;

        @SerializedName("plays")
        private String plays;

        @SerializedName("coach")
        private String coach;

        @SerializedName("otherWebsite")
        private String otherWebsite;

        @SerializedName("ranking")
        private int ranking;

        @SerializedName("bestRanking")
        private int bestRanking;

        @SerializedName("bestRankingDate")
        private int bestRankingDate;

        @SerializedName("doubleRanking")
        private int doubleRanking;

        @SerializedName("bestDoubleRanking")
        private int bestDoubleRanking;

        @SerializedName("bestDoubleRankingDate")
        private int bestDoubleRankingDate;

        @SerializedName("nation")
        private NationContainer nation;

        /**
         * One StatsContainer is created per element of the JSON "stats" array. The field is null,
         * not empty, when the key is missing.
         */
        @SerializedName("stats")
        private ArrayList<StatsContainer> stats;

        @SerializedName("rankingCountryId")
        private int rankingCountryId;

        public int getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public int getTurnedPro()
        {
            return turnedPro;
        }

        public int getWeight()
        {
            return weight;
        }

        public int getHeight()
        {
            return height;
        }

        public long getBirthDate()
        {
            return birthDate;
        }

        public String getBirthPlace()
        {
            return birthPlace;
        }

        public String getResidence()
        {
            return residence;
        }

        public String getPlays()
        {
            return plays;
        }

        public String getCoach()
        {
            return coach;
        }

        public String getOtherWebsite()
        {
            return otherWebsite;
        }

        public int getRanking()
        {
            return ranking;
        }

        public int getBestRanking()
        {
            return bestRanking;
        }

        public int getBestRankingDate()
        {
            return bestRankingDate;
        }

        public int getDoubleRanking()
        {
            return doubleRanking;
        }

        public int getBestDoubleRanking()
        {
            return bestDoubleRanking;
        }

        public int getBestDoubleRankingDate()
        {
            return bestDoubleRankingDate;
        }

        public NationContainer getNation()
        {
            return nation;
        }

        /**
         * Returns the field itself, so callers share one mutable list with this container and must
         * handle null.
         */
        public ArrayList<StatsContainer> getStats()
        {
            return stats;
        }

        public int getRankingCountryId()
        {
            return rankingCountryId;
        }
    }

    /**
     * One element of the "stats" array, holding singles and doubles win, loss, title and
     * prize-money counts keyed by season. Absent keys default to 0.
     */
    public class StatsContainer
    {
        @SerializedName("season")
        private int season;

        @SerializedName("prizeMoney")
        private int prizeMoney;

        @SerializedName("singlePrizeMoney")
        private int singlePrizeMoney;

        @SerializedName("singleWin")
        private int singleWin;

        @SerializedName("singleLoss")
        private int singleLoss;

        @SerializedName("singleTitle")
        private int singleTitle;

        @SerializedName("doublePrizeMoney")
        private int doublePrizeMoney;

        @SerializedName("doubleWin")
        private int doubleWin;

        @SerializedName("doubleLoss")
        private int doubleLoss;

        @SerializedName("doubleTitle")
        private int doubleTitle;

        public int getSeason()
        {
            return season;
        }

        public int getPrizeMoney()
        {
            return prizeMoney;
        }

        public int getSinglePrizeMoney()
        {
            return singlePrizeMoney;
        }

        public int getSingleWin()
        {
            return singleWin;
        }

        public int getSingleLoss()
        {
            return singleLoss;
        }

        public int getSingleTitle()
        {
            return singleTitle;
        }

        public int getDoublePrizeMoney()
        {
            return doublePrizeMoney;
        }

        public int getDoubleWin()
        {
            return doubleWin;
        }

        public int getDoubleLoss()
        {
            return doubleLoss;
        }

        public int getDoubleTitle()
        {
            return doubleTitle;
        }
    }
}
