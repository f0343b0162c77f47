/*
 * Part of the replacement for the outside data servers the app calls, written for this project;
 * see DataServer. This file turns the data set into the JSON shapes the app's models read (their
 * Gson names), and computes what is derived: standings, player and team statistics, odds, news.
 */
package stubs.dataserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import kotlin.math.max
import kotlin.math.roundToInt

typealias J = Map<String, Any?>

/** A JSON object of the given pairs; null values are left out, as the real server leaves them out. */
fun obj(vararg p: Pair<String, Any?>): J {
    val m = LinkedHashMap<String, Any?>()
    for ((k, v) in p) if (v != null) m[k] = v
    return m
}

class Views(val w: World) {
    fun now() = Instant.now().epochSecond
    private val seed get() = w.seed

    // ---- small objects

    fun country(c: CountryDef) = obj("id" to c.id, "name" to c.name, "order" to c.id, "imageURL" to c.code)

    fun competition(c: Comp, seasons: List<J>? = null) = obj("id" to c.callId, "name" to c.name, "order" to w.comps.indexOf(c) + 1,
        "country" to country(c.country), "sport" to obj(), "seasons" to seasons)

    fun season(s: Season, details: List<J>? = null) = obj("id" to s.id, "name" to s.name, "startDate" to s.start, "endDate" to s.end,
        "competition" to competition(s.comp), "competitionsDetail" to details)

    /** The round the competition is at: the first with an event not finished, else the last. */
    fun currentRound(s: Season): Int = s.events.firstOrNull { it.at(now()).state != 3 }?.round ?: 10

    /** The tabs the app builds for a competition of this sport: it lists people (3) for soccer and ice hockey only. */
    fun tabsOf(s: SportDef) = if (s.individual) listOf("2", "1", "7") else if (s.id == 1 || s.id == 10) listOf("1", "2", "3", "4", "6") else listOf("1", "2", "4", "6")

    fun detail(s: Season, events: List<J>? = null, ranking: Boolean = false) = obj(
        "id" to s.detailId, "callId" to s.comp.callId, "name" to s.comp.name, "events" to events,
        "order" to w.comps.indexOf(s.comp) + 1, "orderInCountry" to s.comp.index + 1, "imageURL" to "competition_${s.comp.callId}",
        "season" to season(s), "tabs" to tabsOf(s.comp.sport), "hasNews" to true, "type" to if (s.comp.sport.individual) "DATE" else "DAY",
        "day" to currentRound(s), "maxDay" to 10, "date" to s.start,
        "rankingCompetition" to if (ranking) standings(s) else null,
        "idCompetition" to s.comp.callId, "country" to country(s.comp.country), "competitionName" to s.comp.name,
        "competitionTranslateName" to s.comp.name)

    private fun shirt(t: Team, away: Boolean) = (t.id * 2654435761L % 0xFFFFFF).toInt().let { c ->
        obj("shirtColor" to if (away) 0xFFFFFF else c, "sleevesColor" to if (away) c else 0xFFFFFF, "numberColor" to 0, "horizontalStripes" to 0, "verticalStripes" to 0) }

    fun team(t: Team, full: Boolean = false): J {
        val p = t.person
        val m = LinkedHashMap(obj("id" to t.id, "name" to t.name, "translatedName" to t.name, "imageURL" to "team_${t.id}",
            "isNationalTeam" to false, "country" to country(t.country), "homeShirtColor" to shirt(t, false), "awayShirtColor" to shirt(t, true),
            "form" to form(t), "hasNews" to true))
        if (p != null) {
            m["tennisType"] = 1
            m["nation"] = p.country.name
            m["nationShort"] = p.country.code.uppercase()
            m["nationImageURL"] = p.country.code
            m["ranking"] = individualRank(t)
            m["rankingName"] = t.sport.name
        }
        m["tabs"] = if (p != null) listOf("2", "4", "6") else listOf("1", "2", "3")
        if (full) {
            m["location"] = location(t)
            if (t.coach != null) m["coach"] = coach(t.coach!!, false)
            m["playerList"] = t.players.map { obj("number" to it.number, "arrival" to it.birth.plusYears(19).atStartOfDay(w.zone).toEpochSecond(), "role" to it.roleCode, "player" to player(it)) }
            m["competitionsDetailList"] = listOf(detail(t.comp.current))
            if (t.players.isNotEmpty()) {
                m["averageAge"] = t.players.map { ageOf(it) }.average().toFloat()
                m["averageHeight"] = t.players.map { it.height }.average().roundToInt()
                m["averageWeight"] = t.players.map { it.weight }.average().roundToInt()
                m["formationUsed"] = t.sport.formation
            }
        }
        return m
    }

    fun location(t: Team) = if (t.stadium == null) null else obj("id" to t.id, "name" to t.stadium, "town" to t.name.split(" ").first(), "capacity" to 15000 + t.id % 7 * 5000)

    fun ageOf(p: Person) = java.time.Period.between(p.birth, w.today()).years

    fun player(p: Person, full: Boolean = false): J {
        val m = LinkedHashMap(obj("id" to p.id, "name" to p.name, "firstname" to p.first, "lastname" to p.last, "fullName" to p.name,
            "nameFullName" to p.name, "birthDate" to p.birth.atStartOfDay(w.zone).toEpochSecond(), "details" to 1, "weight" to p.weight,
            "height" to p.height, "age" to ageOf(p), "country" to country(p.country), "imageName" to "player_${p.id}"))
        if (full) {
            val t = p.team
            m["foot"] = if (p.id % 3 == 0) "Left" else "Right"
            m["birthPlace"] = p.country.name
            m["endContract"] = w.today().plusYears(1L + p.id % 3).atStartOfDay(w.zone).toEpochSecond()
            m["teamList"] = if (t == null) listOf<J>() else listOf(teamList(p, t))
            m["statisticCategoryForSeasonList"] = if (t == null) obj() else t.comp.seasons.associate { it.id.toString() to playerStats(p, it) }
            m["palmares"] = listOf<J>()
            m["transfers"] = listOf<J>()
            m["countryList"] = if (t == null) listOf<J>() else listOf(country(t.comp.country) + obj("competitions" to listOf(competition(t.comp, t.comp.seasons.map { season(it, listOf(detail(it))) }))))
        }
        return m
    }

    private fun teamList(p: Person, t: Team) = obj("arrival" to p.birth.plusYears(19).atStartOfDay(w.zone).toEpochSecond(), "role" to p.role,
        "current" to 1, "number" to p.number, "onLoan" to 0, "departure" to 0, "team" to team(t))

    fun coach(c: Person, full: Boolean = true) = obj("id" to c.id, "name" to c.name, "firstname" to c.first, "lastname" to c.last,
        "country" to country(c.country), "birthDate" to c.birth.atStartOfDay(w.zone).toEpochSecond(), "hasInformation" to true,
        "teamList" to if (full && c.team != null) listOf(teamList(c, c.team!!)) else null)

    // ---- events

    private fun score(a: IntArray) = obj("home" to a[0], "away" to a[1])

    fun event(e: Ev, full: Boolean = false, tab: Int = -1): J {
        val l = e.at(now())
        val m = LinkedHashMap(obj("id" to e.id, "date" to e.start, "state" to l.state, "competitionCallId" to e.season.comp.callId,
            "competitionId" to e.season.detailId, "round" to "${e.round}", "day" to e.round, "video" to (l.state == 3 && l.goals.isNotEmpty()),
            "hasNews" to true, "coverage" to 0, "isWidget" to 1, "homeTeam" to team(e.home), "awayTeam" to team(e.away),
            "competitionName" to e.season.comp.name, "sportID" to e.sport.id, "homeTeamRanking" to rankOf(e.season, e.home),
            "awayTeamRanking" to rankOf(e.season, e.away)))
        if (l.state != 1) {
            val scores = LinkedHashMap<String, Any?>()
            l.phaseScores().forEach { (k, v) -> scores[k.toString()] = score(v) }
            scores[e.sport.end.toString()] = score(l.totals())
            m["scores"] = scores
            m["period"] = if (l.state == 3) e.sport.end else e.phases[l.phase].code
            m["datePeriod"] = l.phaseStart
            if (l.state == 2) {
                m["liveTime"] = l.minute * 60
                if (!e.phases[l.phase].isBreak) m["liveTimeRemaining"] = ((1 - l.frac) * e.phases[l.phase].minutes * 60).toInt()
            }
            if (e.sport.cards) {
                m["nbHomeYellowCards"] = l.cards.count { it.side == 0 && !it.red }; m["nbHomeRedCards"] = l.cards.count { it.side == 0 && it.red }
                m["nbAwayYellowCards"] = l.cards.count { it.side == 1 && !it.red }; m["nbAwayRedCards"] = l.cards.count { it.side == 1 && it.red }
            }
        } else {
            m["tip"] = odds(e)[0]
        }
        m["channels"] = (e.channels + channelVotes.keys.filter { it.first == e.id }.map { it.second }).distinct().map { channel(it, e) } // its own and those viewers voted for
        m["tabs"] = if (l.state == 1) listOf(3, 4, 5, 7, 9) else if (e.sport.goals) listOf(0, 1, 2, 3, 5, 6, 7) else listOf(1, 2, 3, 5, 7)
        if (!full) return m
        val all = tab == -1
        m["competitionDetail"] = detail(e.season, ranking = all || tab == 7)
        m["location"] = location(e.home)
        m["share"] = obj("url" to "match/${e.id}", "text" to "${e.home.name} - ${e.away.name}")
        if (e.referee != null) m["referees"] = listOf(player(e.referee))
        if (all || tab == 0) m["highlights"] = highlights(l)
        if (all || tab == 1) m["comments"] = comments(l)
        if (all || tab == 3) if (!e.sport.individual) {
            m["homeLineUp"] = lineUp(l, 0); m["awayLineUp"] = lineUp(l, 1)
        }
        if (all || tab == 4 || tab == 5) {
            val o = odds(e)
            // the result category holds its full-time odds as a sub-category, where the draw is "X"
            val fullTime = o[0] + obj("oddsName" to "Full time", "oddsTypeList" to (o[0]["oddsTypeList"] as List<J>).map { if (it["type"] == "N") it + obj("type" to "X", "oddsTypeName" to "X") else it })
            m["oddsCategoryList"] = listOf(o[0] + obj("subCategoryList" to listOf(fullTime))) + o.drop(1)
            m["tip"] = o[0]
            if (o.size > 1) m["tipUo"] = o[1]
        }
        if ((all || tab == 6) && l.state == 3) m["videos"] = l.goals.mapIndexed { i, g ->
            obj("id" to e.id * 10 + i, "idMedia" to e.id * 10 + i, "minute" to "${g.minute}", "duration" to "0:45", "type" to 1,
                "team" to if (g.side == 0) e.home.id else e.away.id, "player" to g.scorer?.let { player(it) }, "videoHoster" to 1,
                "urlParameter" to "${e.id}-$i", "score" to score(intArrayOf(l.goals.take(i + 1).count { it.side == 0 }, l.goals.take(i + 1).count { it.side == 1 })))
        }
        if (all || tab == 2 || tab == 7) {
            val home = m["homeTeam"] as MutableMap<String, Any?>
            val away = m["awayTeam"] as MutableMap<String, Any?>
            if (l.state != 1) {
                home["statisticsForEventList"] = mapOf(e.id.toString() to eventStats(l, 0))
                away["statisticsForEventList"] = mapOf(e.id.toString() to eventStats(l, 1))
            }
            home["lastEventList"] = mapOf(e.id.toString() to lastEvents(e.home, e))
            away["lastEventList"] = mapOf(e.id.toString() to lastEvents(e.away, e))
            val h2h = w.events.values.filter { it !== e && it.at(now()).state == 3 &&
                setOf(it.home, it.away) == setOf(e.home, e.away) }.sortedByDescending { it.start }
            m["historyList"] = h2h.map { event(it) + obj("competitionDetail" to detail(it.season)) }
            m["previousEvents"] = h2h.map { prev(it) }
        }
        return m
    }

    private fun prev(e: Ev): J {
        val l = e.at(now())
        return obj("id" to e.id, "date" to e.start, "state" to l.state, "homeTeam" to team(e.home), "awayTeam" to team(e.away),
            "scores" to mapOf(e.sport.end.toString() to score(l.totals())))
    }

    private fun lastEvents(t: Team, before: Ev) = w.eventsOf(t.sport.id).filter { (it.home === t || it.away === t) && it.start < before.start && it.at(now()).state == 3 }
        .sortedByDescending { it.start }.take(5).reversed().map { event(it) + obj("competitionDetail" to detail(it.season)) }

    fun highlights(l: Live): List<J> {
        val e = l.ev
        fun side(s: Int) = if (s == 0) e.home.id else e.away.id
        val out = ArrayList<Pair<Int, J>>()
        l.goals.forEachIndexed { i, g -> out.add(g.minute to obj("id" to e.id * 100 + i, "type" to 1, "subType" to if (g.penalty) 1 else 2,
            "minutes" to g.minute, "team" to side(g.side), "player" to g.scorer?.let { player(it) }, "subPlayer" to g.assist?.let { listOf(player(it)) })) }
        l.cards.forEachIndexed { i, c -> out.add(c.minute to obj("id" to e.id * 100 + 40 + i, "type" to if (c.red) 3 else 2,
            "minutes" to c.minute, "team" to side(c.side), "player" to player(c.player))) }
        l.subs.forEachIndexed { i, s -> out.add(s.minute to obj("id" to e.id * 100 + 70 + i, "type" to 4,
            "minutes" to s.minute, "team" to side(s.side), "player" to player(s.playerIn), "subPlayer" to listOf(player(s.playerOut)))) }
        return out.sortedByDescending { it.first }.map { it.second }
    }

    fun comments(l: Live): List<J> {
        val e = l.ev
        val c = seed["comments"].asJsonObject
        val teams = listOf(e.home, e.away)
        val lines = ArrayList<Pair<Int, String>>()
        if (l.state == 1) return listOf()
        lines.add(0 to fill(c["start"].asString, e))
        l.goals.forEach { lines.add(it.minute to c["goal"].asString.replace("{player}", it.scorer?.name ?: "").replace("{team}", teams[it.side].name)) }
        l.cards.forEach { lines.add(it.minute to c["card"].asString.replace("{player}", it.player.name).replace("{team}", teams[it.side].name)) }
        l.subs.forEach { lines.add(it.minute to c["sub"].asString.replace("{player}", it.playerIn.name).replace("{team}", teams[it.side].name)) }
        var game = 0; var ch = 0; var ca = 0
        val scores = l.phaseScores()
        e.phases.forEachIndexed { i, p ->
            val sc = scores[p.code]
            if (p.isBreak || sc == null) return@forEachIndexed
            ch += sc[0]; ca += sc[1]; game += p.minutes
            if (i < l.phase) lines.add(game to fill(c["period"].asString, e, intArrayOf(ch, ca)))
        }
        if (l.state == 3) lines.add(game + 1 to fill(c["end"].asString, e, l.totals()))
        return lines.sortedByDescending { it.first }.mapIndexed { i, (min, text) -> obj("id" to e.id * 100L + i, "text" to text, "minute" to "$min") }
    }

    private fun fill(t: String, e: Ev, s: IntArray? = null) = t.replace("{home}", e.home.name).replace("{away}", e.away.name)
        .replace("{hs}", "${s?.get(0) ?: 0}").replace("{as}", "${s?.get(1) ?: 0}")

    private fun lineUp(l: Live, side: Int): J {
        val e = l.ev
        val t = if (side == 0) e.home else e.away
        val s = e.sport
        val subs = l.subs.filter { it.side == side }
        val cards = l.cards.filter { it.side == side }
        fun comp(p: Person, order: Int, line: Int?) = obj("player" to player(p), "order" to order, "role" to p.role, "line" to line, "number" to p.number,
            "card" to cards.lastOrNull { it.player === p }?.let { if (it.red) 2 else 1 },
            "movement" to subs.firstOrNull { it.playerOut === p || it.playerIn === p }?.let { if (it.playerOut === p) 1 else 2 },
            "movementMinute" to subs.firstOrNull { it.playerOut === p || it.playerIn === p }?.minute,
            "subplayer" to subs.firstOrNull { it.playerOut === p }?.let { player(it.playerIn) })
        val lines = (s.formation ?: "").split("-").mapNotNull { it.toIntOrNull() }
        fun lineOf(i: Int): Int { if (i == 0) return 1; var n = 1; var k = i; for ((li, c) in lines.withIndex()) { if (k <= c) return li + 2; k -= c; n = li + 2 }; return n }
        return obj("coach" to t.coach?.let { coach(it, false) }, "formation" to s.formation,
            "playerList" to t.players.take(s.starters).mapIndexed { i, p -> comp(p, i + 1, lineOf(i)) },
            "substituteList" to t.players.drop(s.starters).mapIndexed { i, p -> comp(p, i + 1, null) },
            "missingList" to listOf<J>(), "playerShirtColor" to shirt(t, side == 1), "goalkeeperShirtColor" to shirt(e.away, side == 0))
    }

    fun eventStats(l: Live, side: Int): List<J> {
        val e = l.ev
        val f = if (l.state == 3) 1.0 else l.minute.toDouble() / max(1, e.phases.filter { !it.isBreak }.sumOf { it.minutes })
        val list = e.sport.stats.mapIndexed { i, d ->
            val v = if (d.code == "possession") e.stats[i][side] else (e.stats[i][side] * f).roundToInt()
            obj("code" to d.code, "name" to d.name, "value" to "$v", "statLevel" to 1, "show" to "1", "main" to if (i == 0) "1" else "0")
        }.toMutableList()
        if (e.sport.cards) {
            list.add(obj("code" to "yellow_cards", "name" to "Yellow cards", "value" to "${l.cards.count { it.side == side && !it.red }}", "statLevel" to 1, "show" to "1", "main" to "0"))
            list.add(obj("code" to "red_cards", "name" to "Red cards", "value" to "${l.cards.count { it.side == side && it.red }}", "statLevel" to 1, "show" to "1", "main" to "0"))
        }
        return listOf(obj("statName" to "Match", "code" to "match", "statList" to list))
    }

    // ---- odds, bookmakers, channels

    val votes = HashMap<Int, IntArray>()
    val channelVotes = HashMap<Pair<Int, Int>, IntArray>()

    fun bookmakers() = seed["bookmakers"].asJsonArray.map { it.asJsonObject }

    /** The 1N2 (or 12) odds of each bookmaker from the two sides' strengths, and an over/under line. */
    fun odds(e: Ev): List<J> {
        val hs = e.home.strength * 1.1; val as_ = e.away.strength
        val draw = if (e.sport.draw) 0.27 else 0.0
        val ph = (1 - draw) * hs / (hs + as_); val pa = (1 - draw) * as_ / (hs + as_)
        val probs = if (e.sport.draw) listOf("1" to ph, "N" to draw, "2" to pa) else listOf("1" to ph, "2" to pa)
        val v = votes[e.id] ?: IntArray(3)
        val best = probs.maxByOrNull { it.second }!!.first
        fun type(name: String, p: Double, idx: Int, ours: Boolean) = obj("type" to name, "oddsTypeName" to name, "ourTip" to ours, "nbUserTips" to v[idx],
            "oddsBookmakerList" to bookmakers().map { b -> obj("bookmaker" to b["id"].asInt, "evolution" to (e.id + b["id"].asInt) % 3 - 1,
                "value" to (((1 / p) / b["margin"].asDouble) * 100).roundToInt() / 100f) })
        val main = obj("pronostic" to best, "oddsName" to "1N2", "oddsType" to "1N2", "isDraw" to if (e.sport.draw) 1 else 0,
            "description" to "Result at the end of the match", "oddsTypeList" to probs.map { (n, p) -> type(n, p, listOf("1", "N", "2").indexOf(n), n == best) })
        if (!e.sport.goals) return listOf(main)
        val over = 0.55 * (e.home.strength + e.away.strength) / 2
        val uo = obj("pronostic" to if (over > 0.5) "+" else "-", "oddsName" to "Over/Under 2.5", "oddsType" to "UO", "isDraw" to 0,
            "description" to "Number of goals", "oddsTypeList" to listOf(type("+", over.coerceIn(0.2, 0.8), 0, over > 0.5), type("-", (1 - over).coerceIn(0.2, 0.8), 2, over <= 0.5)))
        return listOf(main, uo)
    }

    fun channel(id: Int, e: Ev? = null): J {
        val a = seed["channels"].asJsonArray.map { it.asJsonArray }.first { it[0].asInt == id }
        val v = if (e != null) channelVotes[e.id to id] ?: IntArray(2) else IntArray(2)
        return obj("id" to id, "name" to a[1].asString, "img" to "channel_$id", "nbYes" to v[0], "nbNo" to v[1])
    }

    fun bookmaker(b: JsonObject) = obj("id" to b["id"].asInt, "name" to b["name"].asString, "devise" to "EUR", "top" to if (b["id"].asInt == 1) 1 else 0,
        "bonusEmpty" to 0, "bonusHidden" to 0, "logoColor" to b["color"].asString, "textColor" to b["text"].asString, "url" to "bookmaker/${b["id"].asInt}",
        "imageURL" to "bookmaker_${b["id"].asInt}", "bonusType" to 1, "bonusAmount" to b["bonus"].asString, "bannerInList" to 1,
        "promotion" to "Welcome bonus up to ${b["bonus"].asString} EUR", "bonusCode" to "WELCOME", "mobileCtaBonus" to "Get the bonus", "mobileCtaOdds" to "Bet now")

    // ---- standings and statistics, worked out from the results

    class Row(val team: Team) { var p = 0; var w = 0; var d = 0; var l = 0; var f = 0; var a = 0; var pts = 0; val form = StringBuilder() }

    /** Standings of a season from its finished events (and, for "live", the running ones as they stand). */
    fun table(s: Season, live: Boolean = false, side: Int = -1, last: Int = 0): List<Row> {
        val sp = s.comp.sport
        val rows = s.comp.teams.associateWith { Row(it) }
        val evs = s.events.map { it.at(now()) }.filter { it.state == 3 || (live && it.state == 2) }.sortedBy { it.ev.start }
        for (l in evs) {
            val t = l.totals()
            for (k in 0..1) {
                if (side != -1 && side != k) continue
                val team = if (k == 0) l.ev.home else l.ev.away
                if (last > 0 && evs.filter { it.ev.home === team || it.ev.away === team }.takeLast(last).none { it === l }) continue
                val r = rows[team]!!
                r.p++; r.f += t[k]; r.a += t[1 - k]
                when {
                    t[k] > t[1 - k] -> { r.w++; r.pts += sp.pts[0]; r.form.append('W') }
                    t[k] == t[1 - k] -> { r.d++; r.pts += sp.pts[1]; r.form.append('D') }
                    else -> { r.l++; r.pts += sp.pts[2]; r.form.append('L') }
                }
            }
        }
        return rows.values.sortedWith(compareByDescending<Row> { it.pts }.thenByDescending { it.f - it.a }.thenByDescending { it.f }.thenBy { it.team.name })
    }

    fun rankOf(s: Season, t: Team) = table(s).indexOfFirst { it.team === t } + 1

    fun form(t: Team): String = table(t.comp.current).first { it.team === t }.form.toString().takeLast(5)

    private fun individualRank(t: Team) = w.teamsOf(t.sport.id).sortedByDescending { it.strength }.indexOf(t) + 1

    private fun rankRows(rows: List<Row>, prev: List<Row>?) = rows.mapIndexed { i, r ->
        val before = prev?.indexOfFirst { it.team === r.team }
        obj("ranks" to obj("1" to "${i + 1}", "2" to "${r.pts}", "3" to "${r.p}", "4" to "${r.w}", "5" to "${r.d}", "6" to "${r.l}", "7" to "${r.f}", "8" to "${r.a}", "9" to "${r.f - r.a}"),
            "team" to team(r.team), "evolution" to if (before == null || before < 0) 0 else before - i,
            "state" to when (i) { 0 -> obj("color" to 1, "colorIdentifier" to 1, "name" to "Champion"); rows.size - 1 -> obj("color" to 3, "colorIdentifier" to 3, "name" to "Relegation"); else -> null })
    }

    fun standings(s: Season): J {
        val done = s.events.filter { it.at(now()).state == 3 }
        val lastRoundDone = done.maxOfOrNull { it.round } ?: 0
        val prev = tableUntil(s, lastRoundDone - 1)
        return obj("ratio" to false, "noDraw" to !s.comp.sport.draw,
            "columns" to obj("1" to "Pos", "2" to "Pts", "3" to "P", "4" to "W", "5" to "D", "6" to "L", "7" to "F", "8" to "A", "9" to "+/-"),
            "rankingList" to obj("general" to rankRows(table(s), prev), "live" to rankRows(table(s, live = true), null),
                "domicile" to rankRows(table(s, side = 0), null), "exterieur" to rankRows(table(s, side = 1), null),
                "form" to rankRows(table(s, last = 5), null),
                "Buteurs" to if (s.comp.sport.goals) scorers(s, 1) else null, "Passeurs" to if (s.comp.sport.goals) scorers(s, 4) else null))
    }

    private fun tableUntil(s: Season, round: Int): List<Row> {
        val copy = Season(s.id, s.comp, s.detailId, s.name, s.isCurrent)
        copy.events.addAll(s.events.filter { it.round <= round })
        return if (copy.events.isEmpty()) s.comp.teams.map { Row(it) } else table(copy)
    }

    class PStat(val p: Person) { var matches = 0; var goals = 0; var penalties = 0; var assists = 0; var yellow = 0; var red = 0; var minutes = 0 }

    /** Each player's numbers over a season's played events, from the line-ups and timelines. */
    fun playerTable(s: Season, team: Team? = null): List<PStat> {
        val stats = LinkedHashMap<Person, PStat>()
        for (e in s.events) {
            val l = e.at(now())
            if (l.state == 1) continue
            for ((side, t) in listOf(e.home, e.away).withIndex()) {
                if (team != null && t !== team) continue
                val subs = l.subs.filter { it.side == side }
                for ((i, p) in t.players.withIndex()) {
                    val sub = subs.firstOrNull { it.playerIn === p || it.playerOut === p }
                    if (i >= e.sport.starters && sub == null) continue
                    val st = stats.getOrPut(p) { PStat(p) }
                    st.matches++
                    st.minutes += if (sub == null) l.minute else if (sub.playerIn === p) l.minute - sub.minute else sub.minute
                }
                for (g in l.goals.filter { it.side == side }) {
                    g.scorer?.let { stats.getOrPut(it) { PStat(it) }.apply { goals++; if (g.penalty) penalties++ } }
                    g.assist?.let { stats.getOrPut(it) { PStat(it) }.assists++ }
                }
                for (c in l.cards.filter { it.side == side }) stats.getOrPut(c.player) { PStat(c.player) }.apply { if (c.red) red++ else yellow++ }
            }
        }
        return stats.values.toList()
    }

    /** Top scorers (by = 1) or assists (by = 4) of a season, optionally of one team. */
    fun scorers(s: Season, by: Int, team: Team? = null): List<J> = playerTable(s, team)
        .filter { if (by == 1) it.goals > 0 else it.assists > 0 }
        .sortedWith(compareByDescending<PStat> { if (by == 1) it.goals else it.assists }.thenBy { it.matches })
        .map { obj("ranks" to obj("1" to "${it.matches}", "2" to "${it.goals}", "3" to "${it.penalties}", "4" to "${it.assists}"),
            "people" to player(it.p) + obj("teamList" to listOf(teamList(it.p, it.p.team!!)))) }

    /** Each team's cards over a season's played events, with its matches and how many of its players were booked. */
    fun cards(s: Season): List<J> {
        val ps = playerTable(s).groupBy { it.p.team }
        return s.comp.teams.map { t -> val st = ps[t] ?: listOf()
            team(t) + obj("statistics" to obj("nbMatches" to s.events.count { (it.home === t || it.away === t) && it.at(now()).state != 1 },
                "nbYellowCards" to st.sumOf { it.yellow }, "nbRedCards" to st.sumOf { it.red },
                "nbPlayersYellowCards" to st.count { it.yellow > 0 }, "nbPlayersRedCards" to st.count { it.red > 0 })) }
    }

    fun statList(code: String, name: String, value: Any, level: Int = 1) = obj("code" to code, "name" to name, "value" to "$value", "statLevel" to level, "show" to "1", "main" to if (level == 1) "1" else "0")

    fun playerStats(p: Person, s: Season): List<J> {
        val st = playerTable(s, p.team).firstOrNull { it.p === p } ?: PStat(p)
        return listOf(obj("statName" to "Season", "code" to "season", "statList" to listOf(
            statList("matchs", "Matches", st.matches), statList("nb_matchs", "Matches", st.matches), statList("temps_jeu", "Minutes played", st.minutes),
            statList("nb_buts", "Goals", st.goals), statList("buts", "Goals", st.goals), statList("nb_passes", "Assists", st.assists),
            statList("nb_cartons_jaunes", "Yellow cards", st.yellow), statList("nb_cartons_rouges", "Red cards", st.red),
            statList("nb_cartons_jaunesrouges", "Second yellow cards", 0))))
    }

    fun refereeStats(r: Person, s: Season): List<J> {
        val evs = s.events.filter { it.referee === r }.map { it.at(now()) }.filter { it.state != 1 }
        return listOf(obj("statName" to "Referee", "code" to "referee", "statList" to listOf(
            statList("nb_matchs", "Matches", evs.size), statList("nb_cartons_jaunes", "Yellow cards", evs.sumOf { l -> l.cards.count { !it.red } }),
            statList("nb_cartons_rouges", "Red cards", evs.sumOf { l -> l.cards.count { it.red } }), statList("nb_cartons_jaunesrouges", "Second yellow cards", 0))))
    }

    fun teamSeasonStats(t: Team, s: Season): List<J> {
        val row = table(s).firstOrNull { it.team === t } ?: Row(t)
        val ps = playerTable(s, t)
        return listOf(obj("statName" to "Season", "code" to "season", "statList" to listOf(
            statList("matchs", "Matches", row.p), statList("victories", "Wins", row.w), statList("draws", "Draws", row.d), statList("defeats", "Defeats", row.l),
            statList("nb_buts", "Scored", row.f), statList("conceded", "Conceded", row.a),
            statList("average_scored", "Scored per match", if (row.p == 0) "0" else "%.2f".format(java.util.Locale.ROOT, row.f.toDouble() / row.p), 2),
            statList("nb_cartons_jaunes", "Yellow cards", ps.sumOf { it.yellow }, 2), statList("nb_cartons_rouges", "Red cards", ps.sumOf { it.red }, 2))))
    }

    fun competitionStats(c: Comp): List<J> {
        val s = c.current
        val evs = s.events.map { it.at(now()) }.filter { it.state == 3 }
        val goals = evs.sumOf { it.totals().sum() }
        val home = evs.count { it.winner() == 0 }; val away = evs.count { it.winner() == 1 }
        fun pct(n: Int) = if (evs.isEmpty()) 0 else n * 100 / evs.size
        val ps = playerTable(s)
        return listOf(
            obj("statName" to "Results", "code" to "results", "imageURL" to "stat_results", "statList" to listOf(
                statList("matchs", "Matches played", evs.size), statList("home_wins", "Home wins %", pct(home)),
                statList("draws", "Draws %", pct(evs.size - home - away)), statList("away_wins", "Away wins %", pct(away)))),
            obj("statName" to "Scoring", "code" to "scoring", "imageURL" to "stat_goals", "statList" to listOf(
                statList("nb_buts", "Total scored", goals), statList("average", "Per match", if (evs.isEmpty()) "0" else "%.2f".format(java.util.Locale.ROOT, goals.toDouble() / evs.size)))),
            obj("statName" to "Discipline", "code" to "discipline", "imageURL" to "stat_cards", "statList" to listOf(
                statList("nb_cartons_jaunes", "Yellow cards", ps.sumOf { it.yellow }), statList("nb_cartons_rouges", "Red cards", ps.sumOf { it.red }))))
    }

    // ---- news

    class NewsItem(val id: Int, val ev: Ev, val tip: Boolean, val published: Long)

    /** One report for each finished event and one tip for each event to come; published at the match's end, or two days before it. */
    fun news(sportId: Int): List<NewsItem> = w.eventsOf(sportId).mapNotNull { e ->
        val l = e.at(now())
        when (l.state) {
            3 -> NewsItem(600000 + (e.id - 100000) * 2, e, false, e.start + e.duration * 60L)
            1 -> NewsItem(600001 + (e.id - 100000) * 2, e, true, minOf(e.start - 2 * 86400, now() - 3600))
            else -> null
        }
    }.sortedByDescending { it.published }

    fun newsItem(n: NewsItem, full: Boolean = false): J {
        val e = n.ev
        val l = e.at(now())
        val t = l.totals()
        val ns = seed["news"].asJsonObject
        val fav = if (odds(e)[0]["pronostic"] == "1") e.home else e.away // the side of the tip
        val headline = ns[if (n.tip) "preview" else "report"].asJsonArray[e.id % 3].asString.replace("{home}", e.home.name).replace("{away}", e.away.name)
            .replace("{hs}", "${t[0]}").replace("{as}", "${t[1]}").replace("{winner}", if (t[0] >= t[1]) e.home.name else e.away.name)
            .replace("{fav}", fav.name).replace("{other}", if (fav === e.home) e.away.name else e.home.name)
        val tip = if (n.tip) odds(e)[0] else null
        val best = tip?.let { (it["oddsTypeList"] as List<J>).first { x -> x["ourTip"] == true } }
        val m = LinkedHashMap(obj("id" to n.id, "datePublication" to n.published.toInt(), "dateUpdate" to n.published.toInt(), "headline" to headline,
            "images" to listOf(obj("id" to n.id, "url" to "news_${e.sport.id}_${n.id % 5}", "order" to 1)), "isTransfer" to false,
            "isFavorite" to false, "isImportant" to (e.round == 8), "isTip" to n.tip, "dateMatch" to e.start,
            "equipes" to listOf(team(e.home), team(e.away)), "events" to listOf(event(e)),
            "tip" to best?.get("type"), "tipOdd" to best?.let { "${(it["oddsBookmakerList"] as List<J>)[0]["value"]}" },
            "bookmaker" to if (n.tip) 1 else 0, "tipType" to if (n.tip) "1X2" else null, "tipTypeDetail" to if (n.tip) "fin_match" else null))
        if (full) {
            val text = if (n.tip) "Our tip is ${best?.get("type")}: ${fav.name} look the stronger side." else "The final score was ${t[0]}-${t[1]}."
            m["body"] = ns["body"].asString.replace("{home}", e.home.name).replace("{away}", e.away.name)
                .replace("{competition}", e.season.comp.name).replace("{round}", "${e.round}").replace("{text}", text)
            m["conclusion"] = text
            m["shortHeadline"] = headline
            m["teaser"] = text
            m["highlights"] = listOf(text)
            m["news"] = news(e.sport.id).filter { it.id != n.id && (it.ev.home === e.home || it.ev.away === e.home) }.take(3).map { newsItem(it) }
            m["competitionsDetails"] = listOf(detail(e.season))
        }
        return m
    }

    // ---- racing

    class Race(val id: Long, val meetingId: Long, val name: String, val hippodrome: String, val start: Long, val quinte: Boolean)

    /** Three meetings a day, yesterday to tomorrow, six races each from 13:30 every half hour. */
    fun races(): List<Race> {
        val r = seed["racing"].asJsonObject
        val hip = r["hippodromes"].asJsonArray.map { it.asString }
        val names = r["races"].asJsonArray.map { it.asString }
        val out = ArrayList<Race>()
        for (d in -1..1) {
            val day = w.today().plusDays(d.toLong())
            for ((m, h) in hip.withIndex()) for (k in 0 until 6) {
                val start = day.atTime(13 + k / 2, if (k % 2 == 0) 30 else 0).plusMinutes(if (k % 2 == 0) 0 else 60).plusMinutes(m * 10L).atZone(w.zone).toEpochSecond()
                out.add(Race(day.toEpochDay() * 100 + m * 10 + k, day.toEpochDay() * 10 + m, names[(k + m) % names.size], h, start, m == 0 && k == 3))
            }
        }
        return out
    }
}
