package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

/**
 * A competition of a referee's career as the career list shows it. Equal names and flag make the
 * same key, so each competition is listed once.
 */
data class CompetitionRefereeData(val competitionName: String?, val countryName: String?, val countryUrl: String?)
