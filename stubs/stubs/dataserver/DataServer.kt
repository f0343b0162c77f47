/*
 * Replacement for the outside data servers the app calls, written for this project: the scores
 * server (ServiceConfig.baseURLRetrofit), the favourites server (baseFavURLRetrofit) and the racing
 * server (baseTurfooURL) cannot be had, so this one small HTTP server on 127.0.0.1 stands for all
 * three (the three base URLs are all set to url()). It answers the paths of ZalvotixAPI and
 * TurfooAPI, computing each answer from the request and the data set it keeps (World, built from
 * seed.json); favourites are kept in memory per device token or racing user id.
 * README.md ("Data server") lists the endpoints and what each computes.
 */
package stubs.dataserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

class DataServer private constructor(private val server: HttpServer, val world: World) {

    /** An answer that is not a success: the status and the WSError body the app's error path reads. */
    class Fail(val status: Int, message: String) : Exception(message)

    private class Favs { val events = LinkedHashMap<Int, Int>(); val teams = LinkedHashMap<Int, Int>(); val comps = LinkedHashMap<Int, Int>() }
    private class Device { val bySport = HashMap<Int, Favs>(); var binType = 127; fun favs(sport: Int) = bySport.getOrPut(sport) { Favs() } }
    private class TurfFavs { val races = LinkedHashMap<Long, Int>(); val meetings = LinkedHashMap<Long, Int>(); var quinte: Int? = null }

    private val v = Views(world)
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val devices = HashMap<String, Device>()
    private val turf = HashMap<String, TurfFavs>()
    private var nextFavId = 1

    fun getPort(): Int = server.address.port
    fun url(): String = "http://127.0.0.1:${getPort()}/"
    fun stop() = server.stop(0)

    companion object {
        /** Starts the server on 127.0.0.1 at [port], or at a free port for 0. */
        @JvmStatic
        fun start(port: Int): DataServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val ds = DataServer(http, World(loadSeed(), Instant.now().epochSecond, ZoneId.systemDefault()))
            http.createContext("/") { ds.handle(it) }
            http.start()
            return ds
        }

        /** The seed: the file named by the system property dataserver.seed, else the one under stubs/ (the project root is the working directory in Maven runs). */
        private fun loadSeed(): JsonObject {
            val f = File(System.getProperty("dataserver.seed") ?: "stubs/stubs/dataserver/seed.json")
            return JsonParser.parseString(f.readText()).asJsonObject
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val ds = start(if (args.isNotEmpty()) args[0].toInt() else 0)
            println("Data server at " + ds.url())
            Thread.currentThread().join()
        }
    }

    private fun handle(x: HttpExchange) {
        var status = 200
        var body: String
        try {
            val path = x.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val q = LinkedHashMap<String, String>()
            x.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val i = it.indexOf('=')
                if (i < 0) q[URLDecoder.decode(it, "UTF-8")] = "" else q[URLDecoder.decode(it.substring(0, i), "UTF-8")] = URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }
            val input = x.requestBody.readBytes().toString(Charsets.UTF_8)
            body = synchronized(this) { route(x.requestMethod, path, q, input) }
        } catch (f: Fail) {
            status = f.status
            body = gson.toJson(obj("type" to "about:blank", "title" to if (status == 404) "Not Found" else "Bad Request", "detail" to f.message))
        } catch (e: Exception) {
            status = 500
            body = gson.toJson(obj("type" to "about:blank", "title" to "Internal Server Error", "detail" to e.toString()))
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        x.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        x.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) x.responseBody.use { it.write(bytes) } else x.close()
    }

    // ---- request helpers

    private fun notFound(what: String): Nothing = throw Fail(404, what)
    private fun bad(what: String): Nothing = throw Fail(400, what)
    private fun int(s: String?, name: String): Int = s?.toIntOrNull() ?: bad("$name must be a number")
    private fun optInt(q: Map<String, String>, name: String): Int? = q[name]?.takeIf { it.isNotEmpty() && it != "null" }?.let { int(it, name) }
    private fun date(s: String?, name: String): LocalDate? = s?.takeIf { it.isNotEmpty() && it != "null" }?.let {
        try { LocalDate.parse(it) } catch (e: Exception) { bad("$name must be yyyy-MM-dd") } }
    private fun sport(s: String) = world.sport(int(s, "sportId")) ?: notFound("No sport $s")
    private fun req(q: Map<String, String>, name: String) = q[name]?.takeIf { it.isNotEmpty() } ?: bad("$name is needed")
    private fun ev(sp: SportDef, id: String) = world.events[int(id, "eventId")]?.takeIf { it.sport === sp } ?: notFound("No event $id")
    private fun team(sp: SportDef, id: String) = world.teams[int(id, "teamId")]?.takeIf { it.sport === sp } ?: notFound("No team $id")
    private fun detailOf(sp: SportDef, id: String) = world.details[int(id, "competitionDetailId")]?.takeIf { it.comp.sport === sp } ?: notFound("No competition detail $id")
    private fun compOf(sp: SportDef, id: Int) = world.comp(id)?.takeIf { it.sport === sp } ?: notFound("No competition $id")
    private fun now() = Instant.now().epochSecond
    private fun day(e: Ev) = world.dayOf(e)

    private fun route(method: String, p: List<String>, q: Map<String, String>, input: String): String {
        val op = p[0]
        if (op != "favorites" && p.size != 1) notFound("No service ${p.joinToString("/")}")
        val result: Any = when {
            method == "GET" && op == "matchDaysList" -> matchDays(sport(req(q, "SportID")), q)
            method == "GET" && op == "matchDetails" -> {
                val sp = sport(req(q, "SportID"))
                val e = ev(sp, req(q, "MatchID"))
                val tab = if (q.containsKey("allTabs")) -1 else int(req(q, "TabID"), "TabID")
                if (tab !in -1..9) notFound("No tab $tab")
                v.event(e, true, tab)
            }
            method == "GET" && op == "countriesWithTipsList" -> {
                val sp = sport(req(q, "SportID"))
                val d = date(q["Date"], "Date")
                tipEvents(sp, d).groupBy { it.season.comp.country }.map { (c, evs) -> v.country(c) + obj("nbTips" to evs.size, "nbEvents" to evs.size) }
            }
            method == "GET" && op == "tennisPlayersInformations" -> bio(sport(req(q, "SportID")), req(q, "PlayerID"))
            method == "GET" && op == "tennisTournamentDetails" -> tournament(sport(req(q, "SportID")), req(q, "CompetitionDetailsID"))
            method == "GET" && op == "teamSchedule" -> {
                val t = team(sport(req(q, "SportID")), req(q, "TeamID"))
                obj("team" to v.team(t, true), "competitionsDetailList" to t.comp.seasons.map { v.detail(it) },
                    "events" to teamEvents(t).map { v.event(it) })
            }
            method == "GET" && op == "favList" -> favList(sport(req(q, "SportID")), q["UserToken"])
            method == "GET" && op == "coachDetails" -> {
                val sp = sport(req(q, "SportID"))
                val c = req(q, "CoachID").let { id -> world.people[int(id, "CoachID")]?.takeIf { it.role == "Coach" && it.team?.sport === sp } ?: notFound("No coach $id") }
                v.coach(c)
            }
            method == "GET" && op == "newsList" -> {
                val sp = sport(req(q, "SportID"))
                val c = compOf(sp, optInt(q, "CompetitionDetailsComID") ?: bad("CompetitionDetailsComID is needed"))
                v.news(sp.id).filter { it.ev.season.comp === c }.map { v.newsItem(it) }
            }
            method == "GET" && op == "newsListWithTips" -> {
                val sp = sport(req(q, "SportID"))
                val from = date(q["FromDate"], "FromDate")
                val to = date(q["ToDate"], "ToDate")
                val teams = listOfNotNull(optInt(q, "HomeTeam"), optInt(q, "AwayTeam")).map { team(sp, "$it") }
                v.news(sp.id).filter { n ->
                    val d = Instant.ofEpochSecond(n.published).atZone(world.zone).toLocalDate()
                    (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to)) && (teams.isEmpty() || n.ev.home in teams || n.ev.away in teams)
                }.map { v.newsItem(it) }
            }
            method == "GET" && op == "newsDetail" -> {
                val sp = sport(req(q, "SportID"))
                val news = v.news(sp.id)
                val n = optInt(q, "NewsID")?.let { id -> news.firstOrNull { it.id == id } ?: notFound("No news $id") }
                    ?: optInt(q, "MatchID")?.let { id -> val e = ev(sp, "$id"); news.firstOrNull { it.ev === e } ?: notFound("No tip for event $id") }
                    ?: bad("NewsID or MatchID is needed")
                v.newsItem(n, true)
            }
            method == "GET" && op == "parameters" -> parameters(sport(req(q, "SportID")))
            method == "GET" && op == "playerDetails" -> {
                val sp = sport(req(q, "SportID"))
                val pl = req(q, "PlayerID").let { id -> world.people[int(id, "PlayerID")]?.takeIf { it.team?.sport === sp && it.role != "Coach" } ?: notFound("No player $id") }
                v.player(pl, true)
            }
            method == "GET" && op == "tipsList" -> {
                val sp = sport(req(q, "SportID"))
                val comp = optInt(q, "CompetitionDetailsComID")?.let { compOf(sp, it) }
                val country = optInt(q, "CountryID")?.let { world.country(it) ?: notFound("No country $it") }
                grouped(tipEvents(sp, date(q["Date"], "Date")).filter { (comp == null || it.season.comp === comp) && (country == null || it.season.comp.country === country) })
            }
            method == "GET" && op == "tournamentsList" -> {
                val sp = sport(req(q, "SportID"))
                sp.tours.map { countryWith(it, world.compsOf(sp.id), sp) } + world.compsOf(sp.id).groupBy { it.country }.map { (c, comps) -> countryWith(c, comps, sp) }
            }
            method == "GET" && op == "competitionSchedule" -> {
                val s = detailOf(sport(req(q, "SportID")), req(q, "CompetitionDetailsID"))
                optInt(q, "LeagueID")?.let { notFound("No league $it") }
                v.detail(s, s.events.sortedBy { it.start }.map { v.event(it) })
            }
            method == "GET" && op == "rankingFifa" -> {
                sport(req(q, "SportID"))
                val now = world.countries.sortedByDescending { it.fifa[0] }
                val before = world.countries.sortedByDescending { it.fifa[1] }
                now.mapIndexed { i, c -> obj("id" to c.id, "position" to i + 1, "pts" to c.fifa[0].toDouble(), "previousPts" to c.fifa[1].toDouble(),
                    "evolution" to before.indexOf(c) - i, "team" to nationalTeam(c), "country" to v.country(c)) }
            }
            method == "GET" && op == "playersRanking" -> {
                val s = detailOf(sport(req(q, "SportID")), req(q, "CompetitionDetailsID"))
                optInt(q, "LeagueID")?.let { notFound("No league $it") }
                val goals = s.comp.sport.goals
                listOf(v.season(s) + obj("rankingCompetition" to obj("rankingList" to obj(
                    "Buteurs" to if (goals) v.scorers(s, 1) else listOf(), "Passeurs" to if (goals) v.scorers(s, 4) else listOf()))))
            }
            method == "GET" && op == "tennisPlayersRanking" -> {
                val sp = sport(req(q, "SportID"))
                val id = int(req(q, "CountryID"), "CountryID")
                val tour = sp.tours.firstOrNull { it.id == id } // a tour ranks all the sport's players
                val c = tour ?: world.country(id) ?: notFound("No country $id")
                if (!sp.individual) notFound("No player ranking for ${sp.name}")
                val all = world.teamsOf(sp.id).sortedByDescending { it.strength }
                v.country(c) + obj("Ranking" to 1, "ranking" to obj("rankingList" to obj("general" to all.filter { tour != null || it.country === c }.map { t ->
                    obj("ranks" to obj("1" to "${all.indexOf(t) + 1}", "2" to "${(t.strength * 5000).toInt()}"), "team" to v.team(t), "evolution" to 0) })))
            }
            method == "GET" && op == "teamsRanking" -> {
                val s = detailOf(sport(req(q, "SportID")), req(q, "CompetitionDetailsID"))
                optInt(q, "LeagueID")?.takeIf { it != 0 }?.let { notFound("No league $it") } // the standings send LeagueID=0 when no league is picked
                listOf(v.detail(s, ranking = true) + obj("cards" to if (s.comp.sport.cards) v.cards(s) else null))
            }
            method == "GET" && op == "rankingUefa" -> {
                sport(req(q, "SportID"))
                val year = (world.today().year - if (world.today().monthValue < 7) 1 else 0) % 100 // the season now running, as "start/end" in two digits
                val ranked = world.countries.filter { it.uefa.sum() > 0 }.sortedByDescending { it.uefa.sum() }
                val before = world.countries.filter { it.uefa.sum() > 0 }.sortedByDescending { it.uefa.take(4).sum() }
                ranked.mapIndexed { i, c -> obj("id" to c.id, "country" to nationalTeam(c), "position" to i + 1, "nbTeams" to 6,
                    "nbTeamsRemaining" to 6 - i % 4, "pts" to c.uefa.sum(), "evolution" to before.indexOf(c) - i, "currentYear" to "%02d/%02d".format(year, (year + 1) % 100),
                    "ptsYear1" to c.uefa[0], "ptsYear2" to c.uefa[1], "ptsYear3" to c.uefa[2], "ptsYear4" to c.uefa[3], "ptsYear5" to c.uefa[4]) }
            }
            method == "GET" && op == "refereeDetails" -> referee(sport(req(q, "SportID")), req(q, "RefereeID"))
            method == "GET" && op == "matchList" -> {
                val sp = sport(req(q, "SportID"))
                val d = date(q["Date"], "Date") ?: bad("Date is needed")
                val comp = optInt(q, "CompetitionID")?.let { compOf(sp, it) }
                val country = optInt(q, "CountryID")?.let { world.country(it) ?: notFound("No country $it") }
                val live = q["LiveMatchOnly"] == "1"
                grouped(world.eventsOf(sp.id).filter { day(it) == d && (comp == null || it.season.comp === comp) &&
                    (country == null || it.season.comp.country === country) && (!live || it.at(now()).state == 2) })
            }
            method == "GET" && op == "searchCompetition" -> {
                val sp = sport(req(q, "SportID"))
                val s = norm(q["CompetitionName"] ?: bad("CompetitionName is needed"))
                world.compsOf(sp.id).filter { norm(it.name).contains(s) || norm(it.country.name).contains(s) }
                    .groupBy { it.country }.map { (c, comps) -> countryWith(c, comps, sp) }
            }
            method == "GET" && op == "searchPlayer" -> {
                val sp = sport(req(q, "SportID"))
                val s = norm(q["PlayerName"] ?: bad("PlayerName is needed"))
                world.people.values.filter { it.team?.sport === sp && it.role != "Coach" && norm(it.name).contains(s) }.map { v.player(it) + obj("teamList" to listOf(obj("team" to v.team(it.team!!), "current" to 1))) }
            }
            method == "GET" && op == "searchTeam" -> {
                val sp = sport(req(q, "SportID"))
                val s = norm(q["TeamName"] ?: bad("TeamName is needed"))
                world.teamsOf(sp.id).filter { norm(it.name).contains(s) }.map { v.team(it) }
            }
            method == "GET" && op == "teamPlayers" -> v.team(team(sport(req(q, "SportID")), req(q, "TeamID")), true)
            method == "GET" && op == "teamStatistics" -> {
                val t = team(sport(req(q, "SportID")), req(q, "TeamID"))
                val goals = t.sport.goals
                obj("team" to v.team(t, true) + obj(
                    "statisticCategoryForSeasonList" to t.comp.seasons.associate { it.id.toString() to v.teamSeasonStats(t, it) },
                    "rankingForSeasonList" to if (!goals) null else t.comp.seasons.associate { it.id.toString() to obj("rankingList" to obj("Buteurs" to v.scorers(it, 1, t), "Passeurs" to v.scorers(it, 4, t))) }),
                    "competitionDetailList" to t.comp.seasons.map { v.detail(it, ranking = true) })
            }
            method == "GET" && op == "teamsList" -> {
                val sp = sport(req(q, "SportID"))
                val favs = q["UserToken"]?.let { devices[it] }?.bySport?.get(sp.id)?.comps?.keys ?: setOf()
                val c = world.compsOf(sp.id).firstOrNull { it.callId !in favs } ?: world.compsOf(sp.id).first()
                obj("id" to c.current.detailId, "name" to c.name, "order" to 1, "imageURL" to "competition_${c.callId}", "callId" to c.callId,
                    "country" to v.country(c.country), "participantList" to c.teams.map { v.team(it) })
            }
            method == "GET" && op == "tvChannelInfo" -> {
                val e = req(q, "MatchID").let { id -> world.events[int(id, "MatchID")] ?: notFound("No event $id") }
                val ch = int(req(q, "Channel"), "Channel")
                if (world.seed["channels"].asJsonArray.none { it.asJsonArray[0].asInt == ch }) notFound("No channel $ch") // a viewer's report on any channel counts
                val yes = when { q.containsKey("Yes") -> true; q.containsKey("No") -> false; else -> bad("Yes or No is needed") }
                v.channelVotes.getOrPut(e.id to ch) { IntArray(2) }[if (yes) 0 else 1]++
                v.channel(ch, e)
            }
            method == "GET" && op == "tvChannels" -> world.seed["channels"].asJsonArray.map { v.channel(it.asJsonArray[0].asInt) }
            method == "GET" && op == "competitionDetailStatistics" -> {
                val sp = sport(req(q, "SportID"))
                v.competitionStats(compOf(sp, int(req(q, "CompetitionDetailsComID"), "CompetitionDetailsComID")))
            }
            method == "GET" && op == "pollBettingTips" -> {
                val e = req(q, "MatchID").let { id -> world.events[int(id, "MatchID")] ?: notFound("No event $id") }
                val idx = when (q["Vote"]) { "1" -> 0; "X", "N" -> 1; "2" -> 2; else -> bad("Vote must be 1, X or 2") }
                if (e.at(now()).state != 1) bad("Event ${e.id} has started")
                val votes = v.votes.getOrPut(e.id) { IntArray(3) }
                votes[idx]++
                obj("1" to votes[0], "X" to votes[1], "2" to votes[2])
            }
            method == "GET" && op == "teamsAliveList" -> {
                val sp = sport(req(q, "SportID"))
                compOf(sp, int(req(q, "CompetitionID"), "CompetitionID")).teams.map { v.team(it) }
            }
            method == "GET" && op == "widget" -> widget(q["UserToken"])
            // the watch's older address of the same operation (WebservicesListMatchs)
            method == "GET" && op == "WebServices.php" && q["Operation"] == "Widget" -> widget(q["UserToken"])
            method == "GET" && op == "favoris" -> return favoris(q)
            method == "GET" && op == "sendTestPush" -> {
                val tid = q["tid"]?.takeIf { it.isNotEmpty() } ?: bad("tid is needed")
                val d = devices[tid] ?: notFound("Unknown token")
                obj("sent" to true, "favorites" to d.bySport.values.sumOf { it.events.size + it.teams.size + it.comps.size })
            }
            op == "favorites" -> return turfoo(method, p, input)
            else -> notFound("No service ${p.joinToString("/")}")
        }
        return gson.toJson(result)
    }

    private fun norm(s: String) = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase(Locale.ROOT).trim()

    private fun nationalTeam(c: CountryDef) = obj("id" to 9000 + c.id, "name" to c.name, "imageURL" to c.code, "isNationalTeam" to true, "country" to v.country(c))

    /** A country with its competitions, each with its current season only: the lists read each listed detail as a competition of its own. */
    private fun countryWith(c: CountryDef, comps: List<Comp>, sp: SportDef) = v.country(c) + obj("isCompetition" to false, "Ranking" to if (sp.individual) 1 else 0,
        "competitions" to comps.map { comp -> v.competition(comp, listOf(v.season(comp.current, listOf(v.detail(comp.current))))) })

    private fun teamEvents(t: Team) = world.eventsOf(t.sport.id).filter { it.home === t || it.away === t }.sortedBy { it.start }

    /** Events to come of a sport (they carry a tip), on one day or all of them. */
    private fun tipEvents(sp: SportDef, d: LocalDate?) = world.eventsOf(sp.id).filter { it.at(now()).state == 1 && (d == null || day(it) == d) }.sortedBy { it.start }

    /** Events grouped by competition detail, each detail with its events, as the lists of matches come. */
    private fun grouped(evs: List<Ev>) = evs.sortedBy { it.start }.groupBy { it.season }.entries
        .sortedBy { world.comps.indexOf(it.key.comp) }.map { (s, list) -> v.detail(s, list.map { v.event(it) }) }

    private fun favsOf(token: String?, sp: SportDef) = token?.let { devices[it] }?.bySport?.get(sp.id)

    private fun isFav(f: Favs?, e: Ev) = f != null && (e.id in f.events || e.home.id in f.teams || e.away.id in f.teams || e.season.comp.callId in f.comps)

    private fun matchDays(sp: SportDef, q: Map<String, String>): Any {
        val country = optInt(q, "CountryID")?.let { world.country(it) ?: notFound("No country $it") }
        val comp = optInt(q, "CompetitionID")?.let { compOf(sp, it) }
        val type = int(q["DayTypeFilter"] ?: "1", "DayTypeFilter")
        val favs = favsOf(q["UserToken"], sp)
        val evs = world.eventsOf(sp.id).filter { e ->
            val l = e.at(now())
            (country == null || e.season.comp.country === country) && (comp == null || e.season.comp === comp) && when (type) {
                3, 5 -> l.state == 1
                4 -> l.state == 3 && l.goals.isNotEmpty()
                else -> true
            }
        }
        return evs.groupBy { day(it) }.toSortedMap().map { (d, list) ->
            obj("date" to d.toString(), "nbEvents" to list.size, "nbEventsUser" to if (favs != null) list.count { isFav(favs, it) } else null,
                "countriesList" to list.map { it.season.comp.country.id }.distinct(), "competitionsDetailList" to list.map { it.season.detailId }.distinct())
        }
    }

    /** The device's favourites of a sport; a kind it has none of is left out, as the app reads a missing list as none. */
    private fun favList(sp: SportDef, token: String?): Any {
        val f = favsOf(token, sp) ?: Favs()
        return obj("competitionList" to f.comps.map { (id, bt) -> val c = world.comp(id)!!
            obj("countryName" to c.country.name, "competitionName" to c.name, "callId" to c.callId, "binType" to bt, "imageURL" to c.country.code, "ids" to c.seasons.map { it.detailId }) }.ifEmpty { null },
            "eventList" to f.events.map { (id, bt) -> val e = world.events[id]!!
                obj("binType" to bt, "event" to v.event(e) + obj("competitionDetail" to v.detail(e.season))) }.ifEmpty { null },
            "teamList" to f.teams.map { (id, bt) -> obj("binType" to bt, "team" to v.team(world.teams[id]!!)) }.ifEmpty { null })
    }

    private fun widget(token: String?): Any {
        val today = world.today()
        val d = token?.let { devices[it] }
        val out = world.sports.mapNotNull { sp ->
            val evs = world.eventsOf(sp.id).filter { day(it) == today && isFav(d?.bySport?.get(sp.id), it) }
            if (evs.isEmpty()) null else obj("sportID" to sp.id, "events" to evs.sortedBy { it.start }.map { widgetEvent(it) })
        }
        if (out.isNotEmpty()) return out
        return listOf(obj("sportID" to 1, "events" to world.eventsOf(1).filter { day(it) == today }.sortedBy { it.start }.map { widgetEvent(it) }))
    }

    /** A widget event; once it has started, with its highlights and both teams' statistics (the watch shows them). */
    @Suppress("UNCHECKED_CAST")
    private fun widgetEvent(e: Ev): J {
        val m = v.event(e) as MutableMap<String, Any?>
        val l = e.at(now())
        if (l.state != 1) {
            m["highlights"] = v.highlights(l)
            (m["homeTeam"] as MutableMap<String, Any?>)["statisticsForEventList"] = mapOf(e.id.toString() to v.eventStats(l, 0))
            (m["awayTeam"] as MutableMap<String, Any?>)["statisticsForEventList"] = mapOf(e.id.toString() to v.eventStats(l, 1))
        }
        return m
    }

    /**
     * The favourites server: one GET with the action in "a". Success is an empty body (the app's
     * callbacks take the end of input as success); a call without a token gets "-12", the code for
     * a token the server does not know.
     */
    private fun favoris(q: Map<String, String>): String {
        val a = q["a"] ?: bad("a is needed")
        val tid = q["tid"]?.takeIf { it.isNotEmpty() } ?: return "-12"
        val sport = q["idSport"]?.let { world.sport(int(it, "idSport")) ?: notFound("No sport $it") }
        val old = q["old_token"]?.let { devices.remove(it) }
        val d = devices.getOrPut(tid) { old ?: Device() }
        q["bt"]?.let { d.binType = int(it, "bt") }
        fun ids(name: String) = (q[name] ?: bad("$name is needed")).split('|').map { int(it, name) }
        fun favs() = d.favs((sport ?: bad("idSport is needed")).id)
        when (a) {
            "st" -> {}
            "lt" -> {
                // a single favourite's notification flags, when one is named
                val bt = d.binType
                q["mid"]?.let { favs().events.replace(int(it, "mid"), bt) }
                q["cid"]?.let { favs().comps.replace(int(it, "cid"), bt) }
                q["eid"]?.let { favs().teams.replace(int(it, "eid"), bt) }
            }
            "sm2" -> ids("mid").forEach { id -> world.events[id]?.takeIf { it.sport === sport } ?: notFound("No event $id"); favs().events[id] = d.binType }
            "um2" -> ids("mid").forEach { favs().events.remove(it) }
            "se" -> ids("eid").forEach { id -> world.teams[id]?.takeIf { it.sport === sport } ?: notFound("No team $id"); favs().teams[id] = d.binType }
            "ue" -> ids("eid").forEach { favs().teams.remove(it) }
            "sc" -> ids("cid").forEach { id -> world.comp(id)?.takeIf { it.sport === sport && it.callId == id } ?: notFound("No competition $id"); favs().comps[id] = d.binType }
            "uc" -> ids("cid").forEach { favs().comps.remove(it) }
            "uas" -> if (sport != null) d.bySport.remove(sport.id) else d.bySport.clear()
            else -> bad("Unknown action $a")
        }
        return ""
    }

    // ---- racing server

    private fun turfoo(method: String, p: List<String>, input: String): String {
        fun race(r: Views.Race, favId: Int, user: String, notif: Int) = obj("id" to "$favId", "id_user" to user, "id_race" to "${r.id}", "id_notif" to "$notif",
            "date" to Instant.ofEpochSecond(r.start).atZone(world.zone).toLocalDateTime().toString().replace('T', ' '), "race_name" to r.name,
            "is_quinte" to if (r.quinte) "1" else "0", "hippodrome" to r.hippodrome, "is_finish" to if (r.start + 600 < now()) "1" else "0")
        fun meeting(id: Long, favId: Int, user: String, races: List<Views.Race>): J {
            val rs = races.filter { it.meetingId == id }
            return obj("id" to "$favId", "id_user" to user, "id_meeting" to "$id", "id_notif" to "10", "hippodrome" to rs[0].hippodrome,
                "date" to Instant.ofEpochSecond(rs[0].start).atZone(world.zone).toLocalDate().toString(), "is_finish" to if (rs.all { it.start + 600 < now() }) "1" else "0")
        }
        val races = v.races()
        if (method == "GET" && p.size == 2) {
            val user = p[1].takeIf { it.toIntOrNull() != null } ?: bad("userId must be a number")
            val f = turf[user] ?: TurfFavs()
            return gson.toJson(obj("race" to f.races.mapNotNull { (id, fav) -> races.firstOrNull { it.id == id }?.let { race(it, fav, user, 10) } },
                "meeting" to f.meetings.mapNotNull { (id, fav) -> if (races.any { it.meetingId == id }) meeting(id, fav, user, races) else null },
                "quinte" to listOfNotNull(f.quinte?.let { obj("id" to "$it", "id_user" to user, "id_notif" to "20") })))
        }
        val b = try { JsonParser.parseString(input).asJsonObject } catch (e: Exception) { bad("The body must be a JSON object") }
        val user = b["id_user"]?.asString?.takeIf { it.toIntOrNull() != null } ?: bad("id_user is needed")
        val f = turf.getOrPut(user) { TurfFavs() }
        if (method == "POST" && p.size == 2) {
            return gson.toJson(when (p[1]) {
                "race" -> {
                    val id = b["id_race"]?.asLong ?: bad("id_race is needed")
                    val r = races.firstOrNull { it.id == id } ?: notFound("No race $id")
                    race(r, f.races.getOrPut(id) { nextFavId++ }, user, b["id_notif"]?.asInt ?: 10)
                }
                "meeting" -> {
                    val id = b["id_meeting"]?.asLong ?: bad("id_meeting is needed")
                    if (races.none { it.meetingId == id }) notFound("No meeting $id")
                    meeting(id, f.meetings.getOrPut(id) { nextFavId++ }, user, races)
                }
                "quinte" -> obj("id" to "${f.quinte ?: nextFavId++.also { f.quinte = it }}", "id_user" to user, "id_notif" to "${b["id_notif"]?.asInt ?: 20}")
                else -> notFound("No service favorites/${p[1]}")
            })
        }
        if (method == "DELETE" && p.size == 1) {
            val gone = when (b["type"]?.asString) {
                "race" -> f.races.remove(b["id_race"]?.asLong ?: bad("id_race is needed"))
                "meeting" -> f.meetings.remove(b["id_meeting"]?.asLong ?: bad("id_meeting is needed"))
                "quinte" -> f.quinte.also { f.quinte = null }
                else -> bad("type must be race, meeting or quinte")
            }
            if (gone == null) notFound("No such favourite")
            return "{}"
        }
        notFound("No service favorites")
    }

    // ---- single answers

    /** Parameters a run sets itself (an information message, the TV list off...): they replace the computed ones. */
    val parameterOverrides = HashMap<String, Any?>()

    private fun parameters(sp: SportDef): Any {
        val top = world.compsOf(sp.id).first()
        return obj("bookmakers" to v.bookmakers().map { v.bookmaker(it) }, "adProviders" to listOf<J>(),
            "videoHosters" to listOf(obj("id" to 1, "hostName" to "Clips", "previewURL" to "clips/{0}.jpg", "videoURL" to "clips/{0}")),
            "bannerOrder" to listOf<Int>(), "interstitialOrder" to listOf<Int>(), "nativOrder" to listOf<Int>(),
            "interstitialDelay" to 0, "interstitialAfterExitDelay" to 0, "nbDaysWithoutInterstitial" to 0, "nbDaysNoAdsInvitation" to 0, "capping" to 0,
            "legalMessage" to "Betting can be addictive. Play responsibly.", "legalLink" to "legal", "moreBookmakersInMatch" to true,
            "moreBookmakersInList" to false, "noNews" to false, "tvList" to true, "channelMinVote" to 3,
            "topCompetitionId" to "${top.callId}", "topCompetitionTitle" to top.name, "topCompetitionText" to "Follow ${top.name} live",
            "under18Title" to "Over 18?", "under18Text" to "Betting offers are for adults only.", "under18Button" to "I am over 18", "under18ValidationTime" to 0,
            "informationId" to 0, "informationFrequency" to 0, "informationIsAd" to false,
            "rateInvitation" to obj("nbDays" to 3, "nbAppOppening" to 5, "nbVideos" to 3, "ratingInvitation" to 1),
            "geoInvitation" to obj("nbDays" to 2, "nbAppOppening" to 3)) + parameterOverrides
    }

    private fun bio(sp: SportDef, id: String): Any {
        val t = team(sp, id)
        val p = t.person ?: notFound("No player $id")
        val all = world.teamsOf(sp.id).sortedByDescending { it.strength }
        val rank = all.indexOf(t) + 1
        return obj("id" to t.id, "name" to t.name, "coach" to "${world.seed["lastNames"].asJsonArray[t.id % 30].asString} (coach)",
            "nation" to obj("id" to p.country.id, "order" to p.country.id, "name" to p.country.name, "imageURL" to p.country.code),
            "ranking" to rank, "rankingCountryId" to all.filter { it.country === t.country }.indexOf(t) + 1, "doubleRanking" to rank + 10,
            "bestRanking" to rank, "bestRankingDate" to world.today().minusMonths(3).atStartOfDay(world.zone).toEpochSecond().toInt(),
            "bestDoubleRanking" to rank + 5, "bestDoubleRankingDate" to world.today().minusYears(1).atStartOfDay(world.zone).toEpochSecond().toInt(),
            "turnedPro" to p.birth.year + 18, "plays" to if (t.id % 4 == 0) "Left-handed" else "Right-handed", "height" to p.height, "weight" to p.weight,
            "birthDate" to p.birth.atStartOfDay(world.zone).toEpochSecond(), "birthPlace" to p.country.name, "residence" to p.country.name,
            "titles" to t.comp.seasons.mapNotNull { s -> v.table(s).firstOrNull()?.takeIf { it.team === t && s.events.all { e -> e.at(now()).state == 3 } }
                ?.let { obj("season" to s.name.toInt(), "single" to 1, "titles" to 1, "tournamentsList" to listOf(s.comp.name)) } },
            "stats" to t.comp.seasons.map { s -> val r = v.table(s).first { it.team === t }
                obj("season" to s.name.toInt(), "singleTitle" to 0, "singleWin" to r.w, "singleLoss" to r.l, "doubleTitle" to 0, "doubleWin" to 0, "doubleLoss" to 0,
                    "prizeMoney" to r.w * 25000, "singlePrizeMoney" to r.w * 25000, "doublePrizeMoney" to 0) })
    }

    private fun tournament(sp: SportDef, id: String): Any {
        val s = detailOf(sp, id)
        if (!sp.individual) notFound("No tournament $id")
        val fmt = { t: Long -> Instant.ofEpochSecond(t).atZone(world.zone).toLocalDate().toString() }
        return obj("id" to s.detailId, "name" to s.comp.name, "continent" to obj("id" to 1, "name" to if (s.comp.country.id == 6) "America" else "Europe"),
            "startDate" to fmt(s.start), "endDate" to fmt(s.end), "nbCompetitor" to s.comp.teams.size, "nbSets" to sp.bestOf,
            "groundType" to obj("id" to 1 + s.comp.index, "name" to if (s.comp.index == 0) "Clay" else "Hard"), "totalPrize" to "${250000 * (2 - s.comp.index)} EUR",
            "competitors" to s.comp.teams.sortedByDescending { it.strength }.mapIndexed { i, t -> obj("id" to t.id, "name" to t.name, "seeded" to i + 1, "tennisType" to "1") })
    }

    private fun referee(sp: SportDef, id: String): Any {
        val r = world.referees[sp.id]?.firstOrNull { it.id.toString() == id } ?: notFound("No referee $id")
        val comps = world.compsOf(sp.id).filter { c -> c.seasons.any { s -> s.events.any { it.referee === r } } }
        return v.player(r) + obj("countryList" to comps.groupBy { it.country }.map { (c, list) -> v.country(c) + obj("competitions" to list.map { comp ->
                v.competition(comp, comp.seasons.map { s -> v.season(s, listOf(v.detail(s, s.events.filter { it.referee === r }.map { v.event(it) }))) }) }) },
            "statisticCategoryForSeasonList" to comps.flatMap { it.seasons }.associate { it.detailId.toString() to v.refereeStats(r, it) })
    }
}

