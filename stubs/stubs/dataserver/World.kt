/*
 * Part of the replacement for the outside data servers the app calls (scores, favourites, racing),
 * written for this project; see DataServer. This file holds the data set: it reads seed.json and
 * builds from it the sports, countries, competitions, seasons, teams, people and events, and works
 * out each event's course (scores, timeline, statistics) from the event's own numbers and the clock.
 */
package stubs.dataserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.Random
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class StatDef(val code: String, val name: String, val min: Int, val max: Int)

/** One playing phase or break of a sport: its period code and length in minutes. */
class Phase(val code: Int, val minutes: Int, val isBreak: Boolean)

class SportDef(val o: JsonObject) {
    val id = o["id"].asInt
    val name: String = o["name"].asString
    val individual = !o.has("team")
    val phases = o["phases"].asJsonArray.map { val a = it.asJsonArray; Phase(a[0].asInt, a[1].asInt, a.size() > 2) }
    val end = o["end"].asInt
    val sets: IntArray? = o["sets"]?.asJsonArray?.map { it.asInt }?.toIntArray()
    val bestOf = o["bestOf"]?.asInt ?: 0
    val score: IntArray? = o["score"]?.asJsonArray?.map { it.asInt }?.toIntArray()
    val pts = o["pts"].asJsonArray.map { it.asInt }.toIntArray()
    val draw = o["draw"]?.asBoolean ?: false
    val goals = o["goals"]?.asBoolean ?: false
    val cards = o["cards"]?.asBoolean ?: false
    val starters = o["starters"]?.asInt ?: 1
    val roles: List<String> = o["roles"]?.asJsonArray?.map { it.asString } ?: listOf("Player")
    val formation: String? = o["formation"]?.asString
    val stats = o["stats"].asJsonArray.map { val a = it.asJsonArray; StatDef(a[0].asString, a[1].asString, a[2].asInt, a[3].asInt) }
    /** The sport's world rankings, shown as entries of its country list (the app gives ids 82 and 83 a ranking tab). */
    val tours = o["tours"]?.asJsonArray?.map { val a = it.asJsonArray; CountryDef(a[0].asInt, a[1].asString, a[2].asString, IntArray(0), FloatArray(0)) } ?: listOf()
}

class CountryDef(val id: Int, val name: String, val code: String, val fifa: IntArray, val uefa: FloatArray)

class Person(val id: Int, val first: String, val last: String, val country: CountryDef, val birth: LocalDate,
             val role: String, val roleCode: Int, val number: Int, val height: Int, val weight: Int) {
    var team: Team? = null
    val name get() = "$first $last"
}

class Team(val id: Int, val sport: SportDef, val name: String, val country: CountryDef, val strength: Double) {
    lateinit var comp: Comp
    val players = ArrayList<Person>()
    var coach: Person? = null
    /** For the individual sports, the person this competitor is. */
    var person: Person? = null
    var stadium: String? = null
}

class Comp(val callId: Int, val sport: SportDef, val name: String, val country: CountryDef, val index: Int) {
    val teams = ArrayList<Team>()
    val seasons = ArrayList<Season>()
    val current get() = seasons[0]
}

class Season(val id: Long, val comp: Comp, val detailId: Int, val name: String, val isCurrent: Boolean) {
    val events = ArrayList<Ev>()
    val start get() = events.minOf { it.start } - 86400
    val end get() = events.maxOf { it.start } + 86400
}

class Goal(val minute: Int, val side: Int, val scorer: Person?, val assist: Person?, val penalty: Boolean)
class Card(val minute: Int, val side: Int, val player: Person, val red: Boolean)
class Sub(val minute: Int, val side: Int, val playerIn: Person, val playerOut: Person)

/**
 * An event and its whole course, fixed by its id: the final score of each playing phase, and for
 * the goal sports the goals, cards and changes with their minutes. What the app sees of it at a
 * given time is worked out by [at].
 */
class Ev(val id: Int, val season: Season, val round: Int, val home: Team, val away: Team, val start: Long, val referee: Person?) {
    val sport get() = season.comp.sport
    val phases: List<Phase>
    val finals: List<IntArray> // final score of each playing phase of [phases], home then away
    val goals = ArrayList<Goal>()
    val cards = ArrayList<Card>()
    val subs = ArrayList<Sub>()
    val stats: List<IntArray>
    val channels: List<Int>

    init {
        val s = season.comp.sport
        val r = Random(id * 7919L)
        val playing = s.phases.filter { !it.isBreak }
        val scores = ArrayList<IntArray>()
        if (s.sets != null) {
            // sets: the stronger side wins more often; play stops when one side has won enough sets
            val need = s.bestOf / 2 + 1
            var won = intArrayOf(0, 0)
            for (p in playing) {
                if (won[0] == need || won[1] == need) break
                val homeWins = r.nextDouble() < home.strength / (home.strength + away.strength)
                val win = s.sets[0]
                val lose = if (s.id == 2 && r.nextInt(5) == 0) 5 + r.nextInt(2) else r.nextInt(s.sets[1] + 1)
                val w = if (s.id == 2 && lose >= 5) 7 else if (lose >= win - 1) lose + 2 else win
                scores.add(if (homeWins) intArrayOf(w, lose) else intArrayOf(lose, w))
                won[if (homeWins) 0 else 1]++
            }
            phases = playing.take(scores.size)
        } else {
            val range = s.score!!
            for (p in playing) {
                fun pick(str: Double) = ((range[0] + r.nextInt(range[1] - range[0] + 1)) * str).roundToInt()
                scores.add(intArrayOf(pick(home.strength), pick(away.strength)))
            }
            if (!s.draw && scores.sumOf { it[0] } == scores.sumOf { it[1] }) scores.last()[0] += if (s.id == 5) 3 else if (s.id == 3) 2 else 1
            phases = s.phases
        }
        finals = scores
        if (s.goals) makeTimeline(r)
        stats = s.stats.map { d ->
            val h = d.min + r.nextInt(d.max - d.min + 1)
            intArrayOf(h, if (d.code == "possession") 100 - h else d.min + r.nextInt(d.max - d.min + 1))
        }
        channels = listOf(1 + id % 5, 1 + (id / 5) % 5).distinct()
    }

    /** Game minute at which each playing phase starts, in [phases] order (breaks take none). */
    private fun playingStarts(): List<Int> {
        var m = 0
        return phases.filter { !it.isBreak }.map { val at = m; m += it.minutes; at }
    }

    private fun makeTimeline(r: Random) {
        val s = sport
        val starts = playingStarts()
        val playing = phases.filter { !it.isBreak }
        val sides = listOf(home, away)
        playing.forEachIndexed { i, p ->
            for (side in 0..1) repeat(finals[i][side]) {
                val players = sides[side].players.take(s.starters)
                val scorer = players.getOrNull(max(1, players.size - 1 - r.nextInt(min(5, players.size))))
                val assist = if (r.nextInt(10) < 6) players.filter { it !== scorer && it.roleCode != 1 }.let { it.getOrNull(r.nextInt(max(1, it.size))) } else null
                goals.add(Goal(starts[i] + 1 + r.nextInt(p.minutes), side, scorer, assist, r.nextInt(10) == 0))
            }
        }
        val total = playing.sumOf { it.minutes }
        for (side in 0..1) {
            val players = sides[side].players
            repeat(r.nextInt(3)) { cards.add(Card(5 + r.nextInt(total - 5), side, players[1 + r.nextInt(s.starters - 1)], r.nextInt(10) == 0)) }
            val bench = players.drop(s.starters)
            bench.take(2).forEachIndexed { k, p -> subs.add(Sub(total * 55 / 90 + k * total * 15 / 90 + r.nextInt(5), side, p, players[s.starters - 1 - k])) }
        }
        goals.sortBy { it.minute }; cards.sortBy { it.minute }; subs.sortBy { it.minute }
    }

    val duration get() = phases.sumOf { it.minutes }

    /** What the event looks like at [now] (epoch seconds). */
    fun at(now: Long): Live {
        val elapsed = (now - start) / 60.0
        if (elapsed < 0) return Live(this, 1, -1, 0.0, 0, start)
        if (elapsed >= duration) return Live(this, 3, phases.size, 1.0, phases.filter { !it.isBreak }.sumOf { it.minutes }, start + duration * 60L)
        var t = 0.0
        var game = 0
        phases.forEachIndexed { i, p ->
            if (elapsed < t + p.minutes) {
                val frac = (elapsed - t) / p.minutes
                return Live(this, 2, i, frac, game + if (p.isBreak) 0 else (frac * p.minutes).toInt(), start + (t * 60).toLong())
            }
            t += p.minutes
            if (!p.isBreak) game += p.minutes
        }
        return Live(this, 3, phases.size, 1.0, game, start + duration * 60L)
    }
}

/**
 * An event at one moment: its state code (1 to come, 2 running, 3 finished), the phase it is in,
 * how far into that phase, and the game minute.
 */
class Live(val ev: Ev, val state: Int, val phase: Int, val frac: Double, val minute: Int, val phaseStart: Long) {
    val goals get() = ev.goals.filter { state == 3 || it.minute <= minute }
    val cards get() = ev.cards.filter { state == 3 || it.minute <= minute }
    val subs get() = ev.subs.filter { state == 3 || it.minute <= minute }

    /** Score of each playing phase so far, keyed by the phase's period code. */
    fun phaseScores(): LinkedHashMap<Int, IntArray> {
        val out = LinkedHashMap<Int, IntArray>()
        if (state == 1) return out
        val s = ev.sport
        var playIdx = 0
        var gameStart = 0
        ev.phases.forEachIndexed { i, p ->
            if (i > phase) return out
            if (p.isBreak) { out[p.code] = total(out.values); return@forEachIndexed }
            val sc = if (s.goals) {
                val inPhase = goals.filter { it.minute > gameStart && it.minute <= gameStart + p.minutes }
                intArrayOf(inPhase.count { it.side == 0 }, inPhase.count { it.side == 1 })
            } else {
                val f = if (i < phase) 1.0 else frac
                intArrayOf((ev.finals[playIdx][0] * f).toInt(), (ev.finals[playIdx][1] * f).toInt())
            }
            out[p.code] = sc
            playIdx++
            gameStart += p.minutes
        }
        return out
    }

    private fun total(v: Collection<IntArray>) = intArrayOf(v.sumOf { it[0] }, v.sumOf { it[1] })

    /** The main score: sets won for the set sports, else the points of the playing phases. */
    fun totals(): IntArray {
        val scores = phaseScores()
        val playing = ev.phases.filter { !it.isBreak }.map { it.code }
        return if (ev.sport.sets != null) {
            val done = ev.phases.indices.filter { it < phase }.map { ev.phases[it].code }
            intArrayOf(done.count { scores[it]!![0] > scores[it]!![1] }, done.count { scores[it]!![1] > scores[it]!![0] })
        } else total(scores.filterKeys { it in playing }.values)
    }

    /** 0 home win, 1 away win, -1 draw; only for finished events. */
    fun winner(): Int { val t = totals(); return if (t[0] > t[1]) 0 else if (t[1] > t[0]) 1 else -1 }
}

/** The whole data set, built once from the seed. */
class World(seed: JsonObject, val anchor: Long, val zone: ZoneId) {
    val sports = seed["sports"].asJsonArray.map { SportDef(it.asJsonObject) }
    val countries = seed["countries"].asJsonArray.map { val o = it.asJsonObject
        CountryDef(o["id"].asInt, o["name"].asString, o["code"].asString,
            o["fifa"].asJsonArray.map { x -> x.asInt }.toIntArray(), o["uefa"].asJsonArray.map { x -> x.asFloat }.toFloatArray()) }
    val seed = seed
    val comps = ArrayList<Comp>()
    val teams = LinkedHashMap<Int, Team>()
    val people = LinkedHashMap<Int, Person>()
    val referees = HashMap<Int, List<Person>>()
    val events = LinkedHashMap<Int, Ev>()
    val seasons = LinkedHashMap<Long, Season>()
    val details = LinkedHashMap<Int, Season>()

    private var nextTeam = 10000
    private var nextPerson = 20000
    private var nextEvent = 100000
    private val firstNames = seed["firstNames"].asJsonArray.map { it.asString }
    private val lastNames = seed["lastNames"].asJsonArray.map { it.asString }

    fun today(): LocalDate = LocalDate.now(zone)
    fun country(id: Int) = countries.firstOrNull { it.id == id }
    fun sport(id: Int) = sports.firstOrNull { it.id == id }

    private fun person(r: Random, country: CountryDef, role: String, roleCode: Int, number: Int, age: Int): Person {
        val id = nextPerson++
        val p = Person(id, firstNames[(id * 7) % firstNames.size], lastNames[(id * 11 + id / lastNames.size) % lastNames.size], country,
            today().minusYears(age.toLong()).minusDays(r.nextInt(365).toLong()), role, roleCode, number, 165 + r.nextInt(35), 60 + r.nextInt(35))
        people[id] = p
        return p
    }

    init {
        val cities = seed["cities"].asJsonObject
        val rounds = seed["rounds"].asJsonObject
        sports.forEachIndexed { si, s ->
            val r = Random(s.id * 31L)
            if (!s.individual) referees[s.id] = (0 until 4).map { person(r, countries[(si + it) % countries.size], "Referee", 0, 0, 35 + r.nextInt(15)) }
            s.o["comps"].asJsonArray.forEachIndexed { ci, c ->
                val a = c.asJsonArray
                val country = country(a[0].asInt)!!
                val comp = Comp(100 + si * 10 + ci, s, a[1].asString, country, ci)
                comps.add(comp)
                val names = cities[country.id.toString()].asJsonArray.map { it.asString }
                val sameCountryBefore = comps.count { it.sport === s && it.country === country && it !== comp }
                for (k in 0 until 6) {
                    val strength = 0.6 + r.nextDouble() * 0.8
                    val team: Team
                    if (s.individual) {
                        val pc = countries[(k + ci * 2 + si) % countries.size]
                        val p = person(r, pc, "Player", 0, 0, 20 + r.nextInt(14))
                        team = Team(p.id, s, p.name, pc, strength)
                        team.person = p
                        p.team = team
                    } else {
                        val pattern = if (sameCountryBefore > 0) s.o["team2"].asString else s.o["team"].asString
                        val city = names[(k + sameCountryBefore * 2) % names.size]
                        team = Team(nextTeam++, s, pattern.replace("{city}", city), country, strength)
                        team.stadium = "$city Arena"
                        for (n in 0 until s.starters + 4) {
                            val ri = if (n < s.starters) n else 1 + (n - s.starters) % max(1, s.starters - 1)
                            val role = s.roles[ri % s.roles.size]
                            val code = if (s.id == 1) when (role) { "Goalkeeper" -> 1; "Defender" -> 2; "Midfielder" -> 3; else -> 4 } else 1 + ri % 4
                            val p = person(r, if (r.nextInt(4) == 0) countries[r.nextInt(countries.size)] else country, role, code, n + 1, 19 + r.nextInt(15))
                            p.team = team
                            team.players.add(p)
                        }
                        team.coach = person(r, country, "Coach", 0, 0, 40 + r.nextInt(20)).also { it.team = team }
                    }
                    team.comp = comp
                    comp.teams.add(team)
                    teams[team.id] = team
                }
                val year = today().year - if (today().monthValue < 7) 1 else 0
                for (sIdx in 0..1) {
                    val season = Season(comp.callId * 10L + sIdx, comp, 5000 + comp.callId * 2 + sIdx,
                        if (s.individual) "${year - sIdx + 1}" else "${year - sIdx}/${year - sIdx + 1}", sIdx == 0)
                    comp.seasons.add(season)
                    seasons[season.id] = season
                    details[season.detailId] = season
                    schedule(season, rounds, ci)
                }
            }
        }
    }

    /** Double round robin of the six competitors, dated from the seed's round plan. */
    private fun schedule(season: Season, rounds: JsonObject, compIndex: Int) {
        val t = season.comp.teams
        val times = rounds["times"].asJsonArray.map { it.asString }
        val plan: List<JsonArray> = if (season.isCurrent) rounds["current"].asJsonArray.map { it.asJsonArray } else
            (0 until 10).map { JsonArray().apply { add(rounds["previous"].asInt + it * 7) } }
        val refs = referees[season.comp.sport.id]
        for (rd in 0 until 10) {
            // circle method: the first competitor stays, the others turn
            val order = listOf(t[0]) + (0 until 5).map { t[1 + (it + rd % 5) % 5] }
            var entry = plan[rd]
            if (season.isCurrent && compIndex % 2 == 1 && entry[0].asInt == 0) entry = rounds["today2"].asJsonArray
            for (m in 0 until 3) {
                var h = order[m]; var a = order[5 - m]
                // the second leg swaps the first leg's home and away
                if (((rd % 5 + m) % 2 == 1) != (rd >= 5)) { val x = h; h = a; a = x }
                val time = if (entry.size() > 1 + m) entry[1 + m].asString else times[m]
                val id = nextEvent++
                val ev = Ev(id, season, rd + 1, h, a, date(entry[0].asInt, time), refs?.get((id + rd) % refs.size))
                season.events.add(ev)
                events[id] = ev
            }
        }
    }

    /** Epoch seconds of a day offset and a time "HH:mm", or of "now+N"/"now-N" minutes from the anchor. */
    fun date(day: Int, time: String): Long =
        if (time.startsWith("now")) anchor / 60 * 60 + time.substring(3).toInt() * 60L
        else today().plusDays(day.toLong()).atTime(LocalTime.parse(time)).atZone(zone).toEpochSecond()

    fun eventsOf(sportId: Int) = events.values.filter { it.sport.id == sportId }
    fun teamsOf(sportId: Int) = teams.values.filter { it.sport.id == sportId }
    fun compsOf(sportId: Int) = comps.filter { it.sport.id == sportId }
    fun dayOf(ev: Ev): LocalDate = java.time.Instant.ofEpochSecond(ev.start).atZone(zone).toLocalDate()

    /** A competition by its call id or by one of its seasons' detail ids. */
    fun comp(id: Int): Comp? = comps.firstOrNull { it.callId == id } ?: details[id]?.comp
}
