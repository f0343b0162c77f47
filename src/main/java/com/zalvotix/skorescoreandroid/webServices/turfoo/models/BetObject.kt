/*
 * Groups a bet's type, sub-type and combination with a report header and four per-source odds,
 * each null until assigned.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

class BetObject(
    var betType: BetType?,
    var betSubType: String?,
    var combination: String?,
    var reportHeader: ReportHeader?,
) {
    var oddBetclic: Double? = null
    var oddPmu: Double? = null
    var oddPmuFr: Double? = null
    var oddZeturf: Double? = null
}
