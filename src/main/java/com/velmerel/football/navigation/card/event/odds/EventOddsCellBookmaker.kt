/*
 * Builds a tappable cell that shows a bookmaker's logo. Picasso loads the logo asynchronously from
 * a URL that ImageHelper derives from the bookmaker's imageURL. A tap records a tracking event for
 * the sport and opens the bookmaker's URL. With a null bookmaker, a tap does nothing.
 */
package com.velmerel.football.navigation.card.event.odds

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.squareup.picasso.Picasso

class EventOddsCellBookmaker(context: Context, private val mBookmaker: Bookmaker?, private val mSportId: Int) : LinearLayout(context), View.OnClickListener {

    init {

        Tracker.log("EventOddsCellBookmaker")

        LinearLayout.inflate(context, R.layout.event_detail_odds_cell_bookmaker, this)

        val cellImage = findViewById<ImageView>(R.id.event_detail_odds_cell_bookmaker_image)

        this.setOnClickListener(this)

        // Without a bookmaker or an image URL, no load starts and the image view keeps what the
        // layout gives it.
        if (mBookmaker != null && mBookmaker.imageURL != null) {
            // fit() waits until the view is measured and resizes the image to its bounds, and
            // centerInside keeps the logo's aspect ratio inside them.
            Picasso.get()
                    .load(ImageHelper.getBookmakerImageURL(mBookmaker.imageURL))
                    .fit()
                    .centerInside()
                    .into(cellImage)
        }
        Compat.setBackgroundDrawable(cellImage, R.drawable.odds_cell_background)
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
