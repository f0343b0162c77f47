/*
 * Declares each data-server operation as a Retrofit GET. Every method takes the shared parameter
 * map first and its own named query values after it, so a caller passes
 * ServiceConfig.getParamsMap() and its ids as strings, then enqueues the call. The declared return
 * type decides how the reply is read: ResponseBody calls return raw text for the loaders, while
 * the Event, Country, StatCats, Team and WidgetData types and the containers nested in the loaders
 * are built by the converter on the Retrofit instance.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix

import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamBioLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamEventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WidgetData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.QueryName

/**
 * The data server's services. Each path is the web service's operation name; the ids and filters
 * go in the query, under the names the older URLs used, after ServiceConfig.getParamsMap() (Retrofit
 * allows no path parameter after a query map). A null query value is left out of the URL. Calls
 * returning ResponseBody are read by the loader itself (ServiceLoader); the others are parsed by Gson.
 */
interface ZalvotixAPI {

    /**
     * Only sportId and dayTypeFilter are non-null here; country, competition and token may each be
     * left out.
     */
    @GET("matchDaysList")
    fun getMatchDaysList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CountryID") countryId: String?, @Query("CompetitionID") competitionId: String?, @Query("DayTypeFilter") dayTypeFilter: String, @Query("UserToken") token: String?): Call<ResponseBody>

    /**
     * The relative URL already holds the bare query name allTabs, and Retrofit appends the map
     * entries, then SportID and MatchID in parameter order, giving for example
     * matchDetails?allTabs&...&SportID=1&MatchID=42.
     */
    @GET("matchDetails?allTabs")
    fun getMatchDetailsWithAllTabs(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("MatchID") eventId: String): Call<Event>

    /**
     * The same operation as getMatchDetailsWithAllTabs, but asks for one tab by TabID instead of
     * the allTabs flag.
     */
    @GET("matchDetails")
    fun getMatchDetails(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("MatchID") eventId: String, @Query("TabID") tabId: String): Call<Event>

    /**
     * The elements are nullable, so a JSON null inside the array can come through as a null entry.
     */
    @GET("countriesWithTipsList")
    fun getCountriesWithTipsList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("Date") date: String?): Call<List<Country?>>

    @GET("tennisPlayersInformations")
    fun getTennisPlayersInformations(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("PlayerID") playerId: String): Call<TeamBioLoader.TeamBioContainer?>

    /**
     * Competition ids go under three different query names, CompetitionID, CompetitionDetailsID
     * and CompetitionDetailsComID, each fixed per method, so a caller must pass the id each
     * method's name asks for.
     */
    @GET("tennisTournamentDetails")
    fun getTennisTournamentDetails(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsID") competitionDetailId: String): Call<TeamDetailLoader.TeamDetailContainer>

    @GET("teamSchedule")
    fun getTeamSchedule(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("TeamID") teamId: String): Call<TeamEventLoader.TeamEventContainer>

    @GET("favList")
    fun getFavList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("UserToken") token: String?): Call<FavLoader.FavContainer>

    @GET("coachDetails")
    fun getCoachDetails(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CoachID") coachId: String): Call<ResponseBody>

    /**
     * competitionId is required here, unlike getTipsList, where the same CompetitionDetailsComID
     * may be null.
     */
    @GET("newsList")
    fun getNewsList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsComID") competitionId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    /**
     * Every filter is nullable; with all of them null only the map and SportID are sent.
     */
    @GET("newsListWithTips")
    fun getNewsListWithTips(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("FromDate") fromDate: String?, @Query("ToDate") toDate: String?, @Query("HomeTeam") homeTeam: String?, @Query("AwayTeam") awayTeam: String?, @Query("UserToken") token: String?): Call<ResponseBody>

    /**
     * Both ids are nullable, so the caller can send either one, both or neither.
     */
    @GET("newsDetail")
    fun getNewsDetail(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("NewsID") newsId: String?, @Query("MatchID") matchId: String?, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("parameters")
    fun getParameters(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("playerDetails")
    fun getPlayerDetails(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("PlayerID") playerId: String): Call<ResponseBody>

    @GET("tipsList")
    fun getTipsList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("Date") date: String?, @Query("CompetitionDetailsComID") competitionId: String?, @Query("CountryID") countryId: String?): Call<ResponseBody>

    @GET("tournamentsList")
    fun getTournamentsList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String): Call<ResponseBody>

    /**
     * getPlayersRanking and getTeamsRanking take the same pair of a required CompetitionDetailsID
     * and an optional LeagueID.
     */
    @GET("competitionSchedule")
    fun getCompetitionSchedule(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsID") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    @GET("rankingFifa")
    fun getRankingFifa(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("playersRanking")
    fun getPlayersRanking(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsID") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    /**
     * Tennis rankings take a required CountryID and no competition id.
     */
    @GET("tennisPlayersRanking")
    fun getTennisPlayersRanking(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CountryID") countryId: String): Call<ResponseBody>

    @GET("teamsRanking")
    fun getTeamsRanking(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsID") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    @GET("rankingUefa")
    fun getRankingUefa(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("refereeDetails")
    fun getRefereeDetails(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("RefereeID") refereeId: String): Call<ResponseBody>

    /**
     * date is required; liveMatchOnly is passed as a string and left out when null.
     */
    @GET("matchList")
    fun getMatchList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("Date") date: String, @Query("CompetitionID") competitionId: String?, @Query("CountryID") countryId: String?, @Query("LiveMatchOnly") liveMatchOnly: String?): Call<ResponseBody>

    /**
     * Retrofit URL-encodes query values, so spaces and accents in a searched name need no escaping
     * by the caller.
     */
    @GET("searchCompetition")
    fun getSearchCompetition(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionName") competitionName: String): Call<ResponseBody>

    @GET("searchPlayer")
    fun getSearchPlayer(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("PlayerName") playerName: String): Call<ResponseBody>

    @GET("searchTeam")
    fun getSearchTeam(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("TeamName") teamName: String): Call<ResponseBody>

    @GET("teamStatistics")
    fun getTeamStatistics(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("TeamID") teamId: String): Call<ResponseBody>

    @GET("teamPlayers")
    fun getTeamPlayers(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("TeamID") teamId: String): Call<ResponseBody>

    @GET("teamsList")
    fun getTeamsList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    // The answer is a bare flag, "Yes" or "No"
    @GET("tvChannelInfo")
    fun getTvChannelInfo(@QueryMap params: Map<String, String>, @Query("MatchID") eventId: String, @Query("Channel") channelId: String, @QueryName answer: String): Call<ResponseBody>

    /**
     * Sends only the shared map, with no SportID.
     */
    @GET("tvChannels")
    fun getTvChannels(@QueryMap params: Map<String, String>): Call<ResponseBody>

    /**
     * The only statistics call read straight into objects; CompetitionDetailStatisticsLoader uses
     * it.
     */
    @GET("competitionDetailStatistics")
    fun getCompetitionDetailStatistics(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionDetailsComID") competitionCallId: String): Call<List<StatCats>>

    /**
     * No SportID here; a null vote sends only the match id after the map.
     */
    @GET("pollBettingTips")
    fun getPollBettingTips(@QueryMap params: Map<String, String>, @Query("MatchID") eventId: String, @Query("Vote") vote: String?): Call<ResponseBody>

    @GET("teamsAliveList")
    fun getTeamsAliveList(@QueryMap params: Map<String, String>, @Query("SportID") sportId: String, @Query("CompetitionID") competitionId: String): Call<List<Team>>

    /**
     * No SportID: the widget call sends only the map and the token.
     */
    @GET("widget")
    fun getWidget(@QueryMap params: Map<String, String>, @Query("UserToken") token: String?): Call<ArrayList<WidgetData>>

    // On ServiceConfig.baseFavURLRetrofit: the favourites server
    @GET("favoris")
    fun sendFavoris(@QueryMap params: Map<String, String>): Call<String>

    /**
     * Unlike the other calls, the sport and token go under lowercase sportId and tid.
     */
    @GET("sendTestPush")
    fun sendTestPush(@QueryMap params: Map<String, String>, @Query("sportId") sportId: String, @Query("tid") token: String?): Call<ResponseBody>
}
