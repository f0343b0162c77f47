/*
 * Holds a betting tip for one event as nullable properties. These include meta text, analysis
 * sections, a main tip with secondary tips, FAQs, promotions and publishing times. Every setter is
 * private and the only constructor takes a Parcel, so instances come from the CREATOR rather than
 * from other code.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Unlike Bookmaker, ids and counts here are nullable (Int?), so readers must handle null instead
 * of a 0 default.
 */
class BettingTip: Parcelable {
    var id: Int? = null
        private set
    var metaTitle: String? = null
        private set
    var metaDescription: String? = null
        private set
    var metaKeywords: String? = null
        private set
    var metaUrl: String? = null
        private set
    var eventId: Int? = null
        private set
    var content: String? = null
        private set
    var authorName: String? = null
        private set
    var introduction: String? = null
        private set
    var competitionName: String? = null
        private set
    var eventName: String? = null
        private set
    /**
     * Uses the same CompetitionDetail model that TeamEventLoader's container holds.
     */
    var competitionDetail: CompetitionDetail? = null
        private set
    var keyPoints: List<String>? = null
        private set
    var eventDatetime: Int? = null
        private set
    var compositionAnalysis: String? = null
        private set
    var formAnalysis: String? = null
        private set
    var oddsAnalysis: String? = null
        private set
    var conclusion: String? = null
        private set
    var faqs: List<Faq>? = null
        private set
    var headerCta: String? = null
        private set
    var contentCta: String? = null
        private set
    var mainTip: MainTip? = null
        private set
    var secondaryTips: List<SecondaryTip>? = null
        private set
    var promotions: List<Promotion>? = null
        private set
    var publishedAt: Int? = null
        private set
    var lastModifiedAt: Int? = null
        private set
    var sportId: Int? = null
        private set
    var sportName: String? = null
        private set
    /**
     * Boolean? has three states, so null must be handled apart from false.
     */
    var promotionLink: Boolean? = null
        private set

    constructor(parcel: Parcel) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * A companion object named CREATOR gives the class a static CREATOR field, which is where
     * Android's Parcel looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<BettingTip> {
        override fun createFromParcel(parcel: Parcel): BettingTip {
            return BettingTip(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills in.
         */
        override fun newArray(size: Int): Array<BettingTip?> {
            return arrayOfNulls(size)
        }
    }

}
