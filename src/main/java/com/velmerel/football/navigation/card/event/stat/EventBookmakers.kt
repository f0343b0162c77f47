/*
 * Shows up to three bookmaker offers and a legal notice in a RelativeLayout built from an inflated
 * layout. Each constructor calls init, which inflates the layout and binds the views of every
 * slot. display must be called after construction: it picks the bookmakers to show from a list,
 * and it hides the whole view when fewer than two of them qualify. It calls displayBookmaker once
 * per shown slot, which loads the logo with Picasso, sets the bonus text and its colour, and makes
 * the slot open the bookmaker's url. The legal message and link come from the Parameters
 * singleton.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

class EventBookmakers : RelativeLayout {
    /**
     * The views form three slots of four views each: container, logo, label and amount. Slot n is
     * filled from the n-th qualifying bookmaker.
     */
    private lateinit var adLayout1: View
    private lateinit var adImage1: ImageView
    private lateinit var adText1: TextView
    private lateinit var adTextMount1: TextView
    private lateinit var adLayout2: View
    private lateinit var adImage2: ImageView
    private lateinit var adText2: TextView
    private lateinit var adTextMount2: TextView
    private lateinit var adLayout3: View
    private lateinit var adImage3: ImageView
    private lateinit var adText3: TextView
    private lateinit var adTextMount3: TextView
    private lateinit var adLegalText: TextView
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * This must run before display, because it sets every lateinit view. inflate attaches the
     * layout to this view, so findViewById searches the inflated children.
     */
    private fun init(context: Context) {
        mContext = context
        inflate(context, R.layout.result_event_list_ad_cell_bookmakers, this)
        adLayout1 = findViewById(R.id.layout_image_ad_1)
        adImage1 = findViewById(R.id.result_event_list_ad_cell_image_1)
        adText1 = findViewById(R.id.result_event_list_ad_cell_text_1)
        adTextMount1 = findViewById(R.id.result_event_list_ad_cell_text_mount_1)
        adLayout2 = findViewById(R.id.layout_image_ad_2)
        adImage2 = findViewById(R.id.result_event_list_ad_cell_image_2)
        adText2 = findViewById(R.id.result_event_list_ad_cell_text_2)
        adTextMount2 = findViewById(R.id.result_event_list_ad_cell_text_mount_2)
        adLayout3 = findViewById(R.id.layout_image_ad_3)
        adImage3 = findViewById(R.id.result_event_list_ad_cell_image_3)
        adText3 = findViewById(R.id.result_event_list_ad_cell_text_3)
        adTextMount3 = findViewById(R.id.result_event_list_ad_cell_text_mount_3)
        adLegalText = findViewById(R.id.result_event_list_ad_legal_text)
    }

    fun display(bookmakersList: List<Bookmaker>) {
        // Every slot gets the grey background again on each call, so a reused view starts from the
        // same look.
        adLayout1.background =
            ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey)
        adLayout2.background =
            ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey)
        adLayout3.background =
            ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey)
        // Of the first three bookmakers, keep those that offer a bonus
        val bookmakers = mutableListOf<Bookmaker>()
        // Indexes 0 to 2 are read directly, so bookmakersList must hold at least three entries. A
        // shorter list throws IndexOutOfBoundsException before anything is shown.
        for (i in 0..2) {
            if (bookmakersList[i].bonusEmpty != 1) {
                bookmakers.add(bookmakersList[i])
            }
        }
        // Two qualifying bookmakers fill slots 1 and 2 and hide slot 3. Zero or one hide the whole
        // view. The filtered list holds at most three, so the second branch means exactly three.
        if (bookmakers.size == 2) {
            visibility = VISIBLE
            displayBookmaker(bookmakers[0], adLayout1, adImage1, adText1, adTextMount1)
            displayBookmaker(bookmakers[1], adLayout2, adImage2, adText2, adTextMount2)
            adLayout3.visibility = GONE
        } else if (bookmakers.size >= 3) {
            visibility = VISIBLE
            // Slot 3 is made visible again because an earlier call with only two bookmakers may
            // have set it to GONE.
            adLayout3.visibility = VISIBLE
            displayBookmaker(bookmakers[0], adLayout1, adImage1, adText1, adTextMount1)
            displayBookmaker(bookmakers[1], adLayout2, adImage2, adText2, adTextMount2)
            displayBookmaker(bookmakers[2], adLayout3, adImage3, adText3, adTextMount3)
        } else {
            visibility = GONE
        }
        val legalMessage = Parameters.getInstance().legalMessage

        // A null or empty legal message clears any text left by an earlier call.
        if (Strings.isNullOrEmpty(legalMessage)) {
            adLegalText.text = ""
        } else {
            adLegalText.text = legalMessage
        }
        // The link is read from Parameters when the text is tapped, not when display runs. A null
        // or empty link makes the tap do nothing.
        adLegalText.setOnClickListener {
            val legalLink = Parameters.getInstance().legalLink
            if (!Strings.isNullOrEmpty(legalLink)) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(legalLink)
                mContext.startActivity(i)
            }
        }
    }

    private fun displayBookmaker(
        bookmaker: Bookmaker,
        adLayout: View,
        adImageView: ImageView,
        adTextView: TextView,
        adMountTextView: TextView,
    ) {
        // Without an image URL the logo view is hidden, so it doesn't keep showing an earlier
        // bookmaker's logo.
        if (bookmaker.imageURL != null) {
            adImageView.visibility = VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(adImageView)
        } else {
            adImageView.visibility = GONE
        }

        if (bookmaker.bonusEmpty != 1) {
            // The amount shows only when bonusAmount is non-empty and bonusHidden isn't 1. For
            // example, "100" with an empty devise gives "100€", and with devise "$" gives "100$".
            // Otherwise the call-to-action text is shown and the amount view is hidden.
            if (!Strings.isNullOrEmpty(bookmaker.bonusAmount) && bookmaker.bonusHidden != 1) {
                adTextView.text = mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS)
                adMountTextView.text = "${bookmaker.bonusAmount}${
                    if (Strings.isNullOrEmpty(bookmaker.devise)) "\u20ac" else bookmaker.devise
                }"
                adMountTextView.visibility = VISIBLE
            } else {
                adTextView.text = mContext.resources.getString(R.string.CTA_MATCH_BONUS)
                adMountTextView.visibility = GONE
            }
            val textColor: Int
            // The label and the amount share one colour: logoColor parsed by Color.parseColor, or
            // colorPrimary when logoColor is null or empty.
            textColor = if (Strings.isNullOrEmpty(bookmaker.logoColor)) {
                ContextCompat.getColor(mContext, R.color.colorPrimary)
            } else {
                Color.parseColor(bookmaker.logoColor)
            }
            adTextView.setTextColor(textColor)
            adMountTextView.setTextColor(textColor)
        } else {
            adTextView.text = ""
            adMountTextView.text = ""
        }
        // The listener captures this bookmaker, so each slot opens its own url. Any exception from
        // parsing the url or starting the activity is logged and sent to Crashlytics along with
        // the url, instead of crashing the app.
        adLayout.setOnClickListener { view ->
            try {
                if (view.context != null) {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(bookmaker.url)
                    view.context.startActivity(i)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.url)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
