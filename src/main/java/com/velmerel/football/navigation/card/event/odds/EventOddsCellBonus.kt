/*
 * Builds a tappable cell whose text depends on the input string and two bookmaker flags: a bonus
 * amount with a currency symbol, a zero-bonus text, or nothing. A tap records a tracking event for
 * the sport and opens the bookmaker's URL.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import java.util.Currency
import java.util.Locale

class EventOddsCellBonus(context: Context, valueString: String?, private val mBookmaker: Bookmaker, private val mSportId: Int) : LinearLayout(context), View.OnClickListener {

    init {

        Tracker.log("EventOddsCellBonus")

        LinearLayout.inflate(context, R.layout.event_detail_odds_cell_bonus, this)

        val cellText = findViewById<TextView>(R.id.event_detail_odds_cell)

        // A null string or a bonusEmpty of 1 blanks the cell before any parsing or hidden-flag
        // check.
        if (valueString == null || mBookmaker.bonusEmpty == 1) {
            cellText.text = ""
        } else {
            var value = 0
            try {
                // A string that is not an integer, such as "50.5" or "abc", leaves value at 0, so
                // the cell shows the zero-bonus text.
                value = Integer.parseInt(valueString)
            } catch (e: Exception) {
            }

            if (!mBookmaker.isBonusHidden()) {
                if (value > 0) {
                    try {
                        // Currency.getInstance throws IllegalArgumentException when the default
                        // locale's country has no ISO currency, for example a locale with no
                        // country. The catch then formats with the euro sign and reports the
                        // exception to Crashlytics.
                        cellText.text = context.getString(R.string.EVENT_DETAIL_ODDS_BONUS_CELL, value, Currency.getInstance(Locale.getDefault()).symbol)
                    } catch (e: IllegalArgumentException) {
                        cellText.text = context.getString(R.string.EVENT_DETAIL_ODDS_BONUS_CELL, value, "€")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                } else {
                    cellText.text = context.getString(R.string.EVENT_DETAIL_ODDS_BONUS_0_CELL)
                }
            } else {
                cellText.text = ""
            }
        }

        this.setOnClickListener(this)

        Compat.setBackgroundDrawable(cellText, R.drawable.odds_cell_background)
    }

    override fun onClick(v: View) {

        if (mBookmaker != null) {
            TrackerManager.track(context, "bookmaker-banner", mSportId)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(mBookmaker.url)
            context.startActivity(intent)
        }
    }
}
