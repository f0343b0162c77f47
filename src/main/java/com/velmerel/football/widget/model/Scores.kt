/*
 * Maps a JSON scores object, keyed by the strings "1" to "11", onto eleven nullable Score fields,
 * one per period, through Gson's SerializedName names.
 */
package com.velmerel.football.Widget.model

import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores.Score

/**
 * A key missing from the JSON leaves its field null, and Gson skips keys with no matching field,
 * such as "12".
 */
data class Scores (
    @SerializedName("1") val firstPeriod: Score?,
    @SerializedName("2") val secondPeriod: Score?,
    @SerializedName("3") val thirdPeriod: Score?,
    @SerializedName("4") val fourthPeriod: Score?,
    @SerializedName("5") val fifthPeriod: Score?,
    @SerializedName("6") val sixthPeriod: Score?,
    @SerializedName("7") val seventhPeriod: Score?,
    @SerializedName("8") val eighthPeriod: Score?,
    @SerializedName("9") val ninthPeriod: Score?,
    @SerializedName("10") val tenthPeriod: Score?,
    @SerializedName("11") val eleventhPeriod: Score?
)
