/*
 * Builds one tappable odds cell. The constructor inflates the cell layout into this LinearLayout,
 * shows the given text, and styles it as selected or unselected through text color, font asset and
 * background. When a bookmaker was supplied, a tap records a tracking event tagged with the sport
 * id and opens the bookmaker's URL with a view intent.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker

class EventOddsCell(context: Context, value: String?, isSelected: Boolean, private val mBookmaker: Bookmaker?, private val mSportId: Int) : LinearLayout(context), View.OnClickListener {

    init {

        Tracker.log("EventOddsCell")

        // Inflating with this as root attaches the layout's views to the cell, so the findViewById
        // below only finds the text view after this call.
        LinearLayout.inflate(context, R.layout.event_detail_odds_cell, this)

        val cellText = findViewById<TextView>(R.id.event_detail_odds_cell)

        cellText.text = value

        this.setOnClickListener(this)

        // Only the selected state sets a color, so an unselected cell keeps the text color from
        // its layout.
        if (isSelected) {
            cellText.setTextColor(ContextCompat.getColor(context, R.color.EVENT_DETAIL_ODDS_CELL_SELECTED_TEXT))
        }

        if (isSelected) {
            cellText.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            Compat.setBackgroundDrawable(cellText, R.drawable.odds_cell_background_selected)
        } else {
            cellText.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
            Compat.setBackgroundDrawable(cellText, R.drawable.odds_cell_background)
        }
    }

    override fun onClick(v: View) {

        if (mBookmaker != null) {
            TrackerManager.track(context, "bookmaker-odds", mSportId)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(mBookmaker.url)
            context.startActivity(intent)
        }
    }
}
