package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

/**
 * Immutable holder that pairs a CompetitionRefereeData with four count values kept as strings.
 */
class StatRefereeCarreer(val competitionData: CompetitionRefereeData, val nbMatch: String, val nbJaunes: String, val nbRouges: String, val nbJaunesRouges: String)
