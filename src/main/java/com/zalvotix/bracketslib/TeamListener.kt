package com.zalvotix.bracketslib

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

/**
 * Told when a team name in a bracket cell is tapped. A "Bye" slot passes null.
 */
interface TeamListener {
    fun onClickTeam(team: Team?)
}
