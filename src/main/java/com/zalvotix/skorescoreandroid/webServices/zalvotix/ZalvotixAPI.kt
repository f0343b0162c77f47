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
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.QueryName

/**
 * The data server's services. Each path is the web service's operation name followed by the ids
 * it needs; optional filters go in the query, under the names the older URLs used, next to
 * ServiceConfig.getParamsMap(). A null query value is left out of the URL. Calls returning
 * ResponseBody are read by the loader itself (ServiceLoader); the others are parsed by Gson.
 */
interface ZalvotixAPI {

    @GET("matchDaysList/{sportId}")
    fun getMatchDaysList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("CountryID") countryId: String?, @Query("CompetitionID") competitionId: String?, @Query("DayTypeFilter") dayTypeFilter: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("matchDetails/{sportId}/{eventId}")
    fun getMatchDetailsWithAllTabs(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("eventId") eventId: String): Call<Event>

    @GET("matchDetails/{sportId}/{eventId}/{tabId}")
    fun getMatchDetails(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("eventId") eventId: String, @Path("tabId") tabId: String): Call<Event>

    @GET("countriesWithTipsList/{sportId}")
    fun getCountriesWithTipsList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("Date") date: String?): Call<List<Country?>>

    @GET("tennisPlayersInformations/{sportId}/{playerId}")
    fun getTennisPlayersInformations(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("playerId") playerId: String): Call<TeamBioLoader.TeamBioContainer?>

    @GET("tennisTournamentDetails/{sportId}/{competitionDetailId}")
    fun getTennisTournamentDetails(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionDetailId") competitionDetailId: String): Call<TeamDetailLoader.TeamDetailContainer>

    @GET("teamSchedule/{sportId}/{teamId}")
    fun getTeamSchedule(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("teamId") teamId: String): Call<TeamEventLoader.TeamEventContainer>

    @GET("favList/{sportId}")
    fun getFavList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("UserToken") token: String?): Call<FavLoader.FavContainer>

    @GET("coachDetails/{sportId}/{coachId}")
    fun getCoachDetails(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("coachId") coachId: String): Call<ResponseBody>

    @GET("newsList/{sportId}")
    fun getNewsList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("CompetitionDetailsComID") competitionId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("newsListWithTips/{sportId}")
    fun getNewsListWithTips(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("FromDate") fromDate: String?, @Query("ToDate") toDate: String?, @Query("HomeTeam") homeTeam: String?, @Query("AwayTeam") awayTeam: String?, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("newsDetail/{sportId}")
    fun getNewsDetail(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("NewsID") newsId: String?, @Query("MatchID") matchId: String?, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("parameters/{sportId}")
    fun getParameters(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("playerDetails/{sportId}/{playerId}")
    fun getPlayerDetails(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("playerId") playerId: String): Call<ResponseBody>

    @GET("tipsList/{sportId}")
    fun getTipsList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("Date") date: String?, @Query("CompetitionDetailsComID") competitionId: String?, @Query("CountryID") countryId: String?): Call<ResponseBody>

    @GET("tournamentsList/{sportId}")
    fun getTournamentsList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String): Call<ResponseBody>

    @GET("competitionSchedule/{sportId}/{competitionDetailId}")
    fun getCompetitionSchedule(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionDetailId") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    @GET("rankingFifa/{sportId}")
    fun getRankingFifa(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("playersRanking/{sportId}/{competitionDetailId}")
    fun getPlayersRanking(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionDetailId") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    @GET("tennisPlayersRanking/{sportId}/{countryId}")
    fun getTennisPlayersRanking(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("countryId") countryId: String): Call<ResponseBody>

    @GET("teamsRanking/{sportId}/{competitionDetailId}")
    fun getTeamsRanking(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionDetailId") competitionDetailId: String, @Query("LeagueID") leagueId: String?): Call<ResponseBody>

    @GET("rankingUefa/{sportId}")
    fun getRankingUefa(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    @GET("refereeDetails/{sportId}/{refereeId}")
    fun getRefereeDetails(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("refereeId") refereeId: String): Call<ResponseBody>

    @GET("matchList/{sportId}")
    fun getMatchList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("Date") date: String, @Query("CompetitionID") competitionId: String?, @Query("CountryID") countryId: String?, @Query("LiveMatchOnly") liveMatchOnly: String?): Call<ResponseBody>

    @GET("searchCompetition/{sportId}")
    fun getSearchCompetition(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("CompetitionName") competitionName: String): Call<ResponseBody>

    @GET("searchPlayer/{sportId}")
    fun getSearchPlayer(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("PlayerName") playerName: String): Call<ResponseBody>

    @GET("searchTeam/{sportId}")
    fun getSearchTeam(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("TeamName") teamName: String): Call<ResponseBody>

    @GET("teamStatistics/{sportId}/{teamId}")
    fun getTeamStatistics(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("teamId") teamId: String): Call<ResponseBody>

    @GET("teamPlayers/{sportId}/{teamId}")
    fun getTeamPlayers(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("teamId") teamId: String): Call<ResponseBody>

    @GET("teamsList/{sportId}")
    fun getTeamsList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Query("UserToken") token: String?): Call<ResponseBody>

    // The answer is a bare flag, "Yes" or "No"
    @GET("tvChannelInfo/{eventId}/{channelId}")
    fun getTvChannelInfo(@QueryMap params: Map<String, String>, @Path("eventId") eventId: String, @Path("channelId") channelId: String, @QueryName answer: String): Call<ResponseBody>

    @GET("tvChannels")
    fun getTvChannels(@QueryMap params: Map<String, String>): Call<ResponseBody>

    @GET("competitionDetailStatistics/{sportId}/{competitionCallId}")
    fun getCompetitionDetailStatistics(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionCallId") competitionCallId: String): Call<List<StatCats>>

    @GET("pollBettingTips/{eventId}")
    fun getPollBettingTips(@QueryMap params: Map<String, String>, @Path("eventId") eventId: String, @Query("Vote") vote: String?): Call<ResponseBody>

    @GET("teamsAliveList/{sportId}/{competitionId}")
    fun getTeamsAliveList(@QueryMap params: Map<String, String>, @Path("sportId") sportId: String, @Path("competitionId") competitionId: String): Call<List<Team>>

    @GET("widget")
    fun getWidget(@QueryMap params: Map<String, String>, @Query("UserToken") token: String?): Call<ArrayList<WidgetData>>

    // On ServiceConfig.baseFavURLRetrofit: the favourites server
    @GET("favoris")
    fun sendFavoris(@QueryMap params: Map<String, String>): Call<String>

    @GET("sendTestPush")
    fun sendTestPush(@QueryMap params: Map<String, String>, @Query("sportId") sportId: String, @Query("tid") token: String?): Call<ResponseBody>
}
