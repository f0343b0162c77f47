/*
 * Holds the full form of a news article as Gson decodes it, and strips bracket-style markup from
 * its text fields each time they are read. The getters on body, conclusion, headline,
 * shortHeadline and teaser keep the raw stored value and return a filtered copy, so each read
 * redoes the regex work. Related news, teams, events, images and competition details arrive as
 * nested lists.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NewsDetail() : Parcelable {

    @Expose
    @SerializedName("body")
    val body: String? = null
        get() {
            // Order matters: known tags become paragraph breaks or bullets first, then
            // bettingTipsCtaLink blocks are cut whole, and only then does the catch-all remove
            // remaining bracket tags. For "[p]Hi[/p][li]A[/li]" the result is "\n\nHi\n • A".
            return field?.replace("\\[/p\\]".toRegex(), "")
                    ?.replace("\\[p\\]".toRegex(), "\n\n")
                    ?.replace("\\[/h2\\]".toRegex(), "")
                    ?.replace("\\[h2\\]".toRegex(), "\n\n")
                    ?.replace("\\[/ul\\]".toRegex(), "")
                    ?.replace("\\[ul\\]".toRegex(), "\n")
                    ?.replace("\\[/li\\]".toRegex(), "")
                    ?.replace("\\[li\\]".toRegex(), "\n" + " \u2022" + " ")
                    ?.replace("\\[bettingTipsCtaLink.*?bettingTipsCtaLink\\]".toRegex(), "")
                    ?.replace("\\[.*?\\]".toRegex(), "")
        }

    @Expose
    @SerializedName("conclusion")
    val conclusion: String? = null
        get() {
            // The lazy url pattern drops a link tag together with its inner text before the
            // catch-all strips leftover tags; "See [url=x]here[/url]." becomes "See .".
            return field?.replace("\\[url.*?url\\]".toRegex(), "")?.replace("\\[.*?\\]".toRegex(), "")
        }

    @Expose
    @SerializedName("highlights")
    val highlights: List<String>? = null

    @Expose
    @SerializedName("dateUpdate")
    val dateUpdate: Long = 0

    @Expose
    @SerializedName("id")
    val id: Int = 0

    @Expose
    @SerializedName("datePublication")
    val datePublication: Long = 0

    @Expose
    @SerializedName("headline")
    val headline: String? = null
        get() {
            // The lazy .*? stops at the first ], so "[b]Title[/b]" becomes "Title" instead of one
            // greedy match erasing everything between the outer brackets.
            return field?.replace("\\[.*?\\]".toRegex(), "")
        }

    @Expose
    @SerializedName("images")
    val imagesList: ArrayList<Image>? = null

    @Expose
    @SerializedName("dateMatch")
    val dateMatch: Long = 0

    @Expose
    @SerializedName("news")
    val newsList: List<News>? = null

    @Expose
    @SerializedName("shortHeadline")
    val shortHeadline: String? = null
        get() {
            return field?.replace("\\[.*?\\]".toRegex(), "")
        }

    @Expose
    @SerializedName("equipes")
    val teamList: List<Team>? = null

    @Expose
    @SerializedName("events")
    val eventsList: List<Event>? = null

    @Expose
    @SerializedName("teaser")
    val teaser: String? = null
        get() {
            return field?.replace("\\[.*?\\]".toRegex(), "")
        }

    @Expose
    @SerializedName("tip")
    val tip: String? = null

    @Expose
    @SerializedName("tipOdd")
    val tipOdd: String? = null

    @Expose
    @SerializedName("bookmaker")
    val bookmaker: Int = 0

    @Expose
    @SerializedName("tipType")
    val tipType: String? = null

    @Expose
    @SerializedName("tipTypeDetail")
    val tipTypeDetails: String? = null

    @Expose
    @SerializedName("competitionsDetails")
    val competitionsDetailsList: List<CompetitionDetail>? = null

    constructor(parcel: Parcel) : this() {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<NewsDetail> {
        override fun createFromParcel(parcel: Parcel): NewsDetail {
            return NewsDetail(parcel)
        }

        override fun newArray(size: Int): Array<NewsDetail?> {
            return arrayOfNulls(size)
        }
    }
}
