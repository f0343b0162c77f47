/*
 * Holds one competition's top-prize tally: the win count and the comma-joined seasons.
 */
package com.velmerel.football.navigation.card.players.prize

class TopPalmares(val name: String) {
	var total = 0
	var years: String? = null
}
