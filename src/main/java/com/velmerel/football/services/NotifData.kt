/*
 * Holds the score, team names, red-card counts and text for one notification.
 */
package com.velmerel.football.services

class NotifData {
    var score: String? = null
    var homeTeam: String? = null
    var awayTeam: String? = null
    var nbRedCardHomeTeam: Int = 0
    var nbRedCardAwayTeam: Int = 0
    var text: String? = ""
}
