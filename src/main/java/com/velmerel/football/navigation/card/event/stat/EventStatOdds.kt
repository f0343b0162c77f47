/*
 * Builds a row that shows the 1, X and 2 odds for a match, with a bookmaker logo, a call-to-action
 * label and a legal notice. Everything happens once, in the constructor. The layout is inflated,
 * and then each view is filled from the three OddsBookmaker values and from bookmaker records
 * looked up through Parameters.instance. Tapping an odd value, the call-to-action or the legal
 * text opens a link with an ACTION_VIEW intent. The odd and call-to-action taps first send a
 * tracking event tagged with the sport id. Exceptions thrown while a link is launched are logged
 * and recorded in Crashlytics.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsBookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

/**
 * Takes a bookmaker that gives the first call-to-action text, the three odds in 1, X, 2 order, and
 * the sport id. Any of these objects may be null, and a null odd leaves its text view as the
 * layout sets it.
 */
class EventStatOdds(context: Context?, bookmaker: Bookmaker? , oddValue1: OddsBookmaker?, oddValueX: OddsBookmaker?, oddValue2: OddsBookmaker?, sportId: Int) : LinearLayout(context) {

    init {
        Tracker.log("EventStatOdds")

        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search its new children. They must run after this call.
        inflate(context, R.layout.event_detail_stat_odds, this)

        val tvValue1: TextView? = this.findViewById(R.id.event_detail_stat_odd_value1)
        val tvValueX: TextView? = this.findViewById(R.id.event_detail_stat_odd_valueX)
        val tvValue2: TextView? = this.findViewById(R.id.event_detail_stat_odd_value2)
        val ivOddBookmaker: ImageView? = this.findViewById(R.id.event_detail_stat_odd_bookmaker_image)
        val tvCta: TextView? = this.findViewById(R.id.event_detail_stat_odd_txt)
        val layOddx: View? = this.findViewById(R.id.event_detail_stat_odd_layout_valueX)
        val tvBetLegal: TextView? = this.findViewById(R.id.bonus_legal_text)
        val legalMessage = Parameters.instance.legalMessage
        // A missing or empty legal message is shown as an empty string.
        tvBetLegal!!.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
        tvBetLegal.setOnClickListener { view: View? ->
            try {
                // The link is read when the text is tapped, not when the row is built. An empty
                // link makes the tap do nothing.
                val legalLink = Parameters.instance.legalLink
                if (getContext() != null && !Strings.isNullOrEmpty(legalLink)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(legalLink)
                    getContext().startActivity(intent)
                }
            } catch (e: Exception) { Log.e("ZALVOTIX", "", e); FirebaseCrashlytics.getInstance().recordException(e) }
        }

        // Tennis and basketball hide the middle X column. Every other sport keeps it.
        if (sportId == ServiceConfig.TENNIS_SPORT_ID || sportId == ServiceConfig.BASKETBALL_SPORT_ID) layOddx!!.visibility = GONE

        if (tvCta != null) {
            // First pass: the text comes from the bookmaker passed in, or from the default string
            // when that bookmaker has no mobileCtaOdds. The branch below can replace this text.
            if (bookmaker != null && !Strings.isNullOrEmpty(bookmaker.mobileCtaOdds)) {
                tvCta.text = bookmaker.mobileCtaOdds
            } else {
                tvCta.text = context!!.getString(R.string.CTA_MATCH_ODDS)
            }
            // The call-to-action stays visible only when the first odd names a bookmaker id that
            // Parameters resolves. Its text, colours and link then come from that bookmaker, not
            // from the one passed to the constructor. In every other case the label is hidden.
            if (oddValue1?.bookmaker != null) {
                val bookmakerById: Bookmaker? = Parameters.instance.getBookmakerById(oddValue1.bookmaker!!)
                if (bookmakerById != null) {
                    tvCta.visibility = VISIBLE

                    if (!Strings.isNullOrEmpty(bookmakerById.mobileCtaOdds)) {
                        tvCta.text = bookmakerById.mobileCtaOdds
                    } else {
                        tvCta.text = context!!.getString(R.string.CTA_MATCH_ODDS)
                    }
                    // Empty colour strings fall back to the app's colorBackground and
                    // colorPrimary. Non-empty strings go through Color.parseColor, which reads
                    // forms such as "#RRGGBB".
                    tvCta.setTextColor(if (Strings.isNullOrEmpty(bookmakerById.textColor)) ContextCompat.getColor(getContext(), R.color.colorBackground) else Color.parseColor(bookmakerById.textColor))
                    tvCta.setBackgroundColor(if (Strings.isNullOrEmpty(bookmakerById.logoColor)) ContextCompat.getColor(getContext(), R.color.colorPrimary) else Color.parseColor(bookmakerById.logoColor))
                    tvCta.setOnClickListener { view: View? ->
                        if (context != null) {
                            try {
                                // The event name "bookmaker-banner" keeps call-to-action taps
                                // apart from the "bookmaker-banner-odds" taps on the odd values.
                                TrackerManager.track(context, "bookmaker-banner", sportId)
                                val intent = Intent(Intent.ACTION_VIEW)
                                // The bookmaker is looked up again when the label is tapped, so
                                // the URL comes from Parameters as it is at that moment.
                                intent.data = Uri.parse(Parameters.instance.getBookmakerById(oddValue1!!.bookmaker!!)!!.url)
                                context.startActivity(intent)
                            } catch (e: Exception) { Log.e("ZALVOTIX", "", e); FirebaseCrashlytics.getInstance().recordException(e) }
                        }
                    }
                } else {
                    tvCta.visibility = GONE
                }
            } else {
                tvCta.visibility = GONE
            }
        }

        // The logo also follows the first odd's bookmaker. It is hidden when that id is missing,
        // cannot be resolved, or has no imageURL.
        if (oddValue1?.bookmaker != null) {
            val bookmaker = Parameters.instance.getBookmakerById(oddValue1.bookmaker!!)
            if (bookmaker?.imageURL != null) {
                ivOddBookmaker!!.visibility = VISIBLE
                Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL!!)).into(ivOddBookmaker)
            } else {
                ivOddBookmaker!!.visibility = GONE
            }
        } else {
            ivOddBookmaker!!.visibility = GONE
        }

        if (oddValue1 != null && tvValue1 != null) {
            // The value is shown in its string form. A null value leaves the text as the layout
            // set it.
            if (oddValue1.value != null) tvValue1.text = "${oddValue1.value}"
            if (oddValue1.bookmaker != null) {
                // Each odd resolves its bookmaker once, here, and the click listener keeps that
                // result. Only the call-to-action looks its bookmaker up again on each tap.
                val bookmakerById: Bookmaker? = Parameters.instance.getBookmakerById(oddValue1.bookmaker!!)
                tvValue1.setOnClickListener { view: View? ->
                    if (context != null) {
                        try {
                            TrackerManager.track(context, "bookmaker-banner-odds", sportId)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(bookmakerById!!.url)
                            context.startActivity(intent)
                        } catch (e: Exception) { Log.e("ZALVOTIX", "", e); FirebaseCrashlytics.getInstance().recordException(e) }
                    }
                }
            }
        }

        // Each odd can come from a different bookmaker, so each tap opens the site of the
        // bookmaker that gave that odd.
        if (oddValueX != null && tvValueX != null) {
            if (oddValueX.value != null) {
                tvValueX.text = "${oddValueX.value}"
            }
            if (oddValueX.bookmaker != null) {
                val bookmakerById = Parameters.instance.getBookmakerById(oddValueX.bookmaker!!)
                tvValueX.setOnClickListener { view: View? ->
                    if (context != null && bookmakerById != null) {
                        try {
                            TrackerManager.track(context, "bookmaker-banner-odds", sportId)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(bookmakerById.url)
                            context.startActivity(intent)
                        } catch (e: Exception) { Log.e("ZALVOTIX", "", e); FirebaseCrashlytics.getInstance().recordException(e) }
                    }
                }
            }
        }

        if (oddValue2 != null && tvValue2 != null) {
            if (oddValue2.value != null) {
                tvValue2.text = "${oddValue2.value}"
            }
            if (oddValue2.bookmaker != null) {
                val bookmakerById = Parameters.instance.getBookmakerById(oddValue2.bookmaker!!)
                tvValue2.setOnClickListener { view: View? ->
                    if (context != null) {
                        try {
                            TrackerManager.track(context, "bookmaker-banner-odds", sportId)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(bookmakerById!!.url)
                            context.startActivity(intent)
                        } catch (e: Exception) { Log.e("ZALVOTIX", "", e); FirebaseCrashlytics.getInstance().recordException(e) }
                    }
                }
            }
        }
    }
}
