/*
 * Adapts an event's highlight list for a RecyclerView and can put one bookmaker advertisement row
 * at position 0. setEvent stores the event and redraws the list. setBookmark picks the bookmaker
 * from the shared Parameters singleton, and hasAd stays false until it has run. getItemCount and
 * getItemViewType both depend on hasAd, so when the ad is present every highlight row sits one
 * position lower. Subclasses create the holders and call bindAd or bindAdBookmakers for the two ad
 * types, and both read Parameters at bind time and again at click time.
 */
package com.velmerel.football.navigation.card.event.highlight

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
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

/**
 * Subclasses must implement onCreateViewHolder and onBindViewHolder. This class only decides the
 * row count and row types and binds the ad rows.
 */
abstract class EventHighlightAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    companion object {

        /**
         * These view type ids come from getItemViewType. The two ad types appear only at position
         * 0.
         */
        @JvmStatic
        protected val TYPE_AD = 0
        @JvmStatic
        protected val TYPE_NORMAL = 1
        @JvmStatic
        protected val TYPE_AD_WITH_BOOKMAKERS = 2
    }

    /**
     * A null event gives no highlight rows and also turns off the ad.
     */
    protected var mEvent: Event? = null
    /**
     * Only setBookmark assigns this field, and bindAd reads it. It keeps its last value if the
     * shared bookmaker list later becomes null or empty.
     */
    private var mBookmaker: Bookmaker? = null

    init {
        Tracker.log("EventHighlightAdapter")
    }

    /**
     * With 5 highlights and an ad the count is 6. With a null highlight list and an ad it is 1. A
     * null event gives 0, because hasAd also needs an event.
     */
    override fun getItemCount(): Int {
        return if (mEvent != null && mEvent!!.highlightList != null)
            mEvent!!.highlightList!!.size + if (hasAd()) 1 else 0
        else
            if (hasAd()) 1 else 0
    }

    /**
     * The whole list is redrawn because both the row count and whether the ad shows depend on the
     * event.
     */
    fun setEvent(event: Event?) {
        mEvent = event
        this.notifyDataSetChanged()
    }

    /**
     * Takes the first entry of the shared bookmaker list. With a null or empty list the earlier
     * choice stays.
     */
    fun setBookmark() {

        if (Parameters.getInstance().bookmakersList != null && !Parameters.getInstance().bookmakersList!!.isEmpty()) {

            mBookmaker = Parameters.getInstance().bookmakersList!![0]
        }
    }

    /**
     * The ad needs all three conditions: a chosen bookmaker, the global show-ad flag and a current
     * event.
     */
    fun hasAd(): Boolean {
        return mBookmaker != null && Parameters.getInstance().isShowAd && mEvent != null
    }

    /**
     * The global flag is read on every call. It chooses between the single-bookmaker layout and
     * the layout with up to three bookmakers, and every other row is TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInMatch) TYPE_AD_WITH_BOOKMAKERS else TYPE_AD
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * Holder for TYPE_AD rows. A view is null when the inflated layout has no such id, and bindAd
     * checks each one before using it.
     */
    class AdViewHolder
    (itemView: View) : RecyclerView.ViewHolder(itemView) {

        var adText: TextView? = null

        var mLegalTxt: TextView? = null

        var mAdWrapper: LinearLayout? = null

        var mBonusImage: ImageView? = null

        init {

            adText = itemView.findViewById<View>(R.id.result_event_list_ad_cell_text) as TextView?
            mLegalTxt = itemView.findViewById<View>(R.id.result_event_list_ad_cell_legal_txt) as TextView?
            mAdWrapper = itemView.findViewById<View>(R.id.bonus_logo_txt_wrapper) as LinearLayout?
            mBonusImage = itemView.findViewById<View>(R.id.event_detail_stat_bonus_bookmaker_image) as ImageView?

        }
    }

    /**
     * Holder for TYPE_AD_WITH_BOOKMAKERS rows. It has three slots, each with a container, a logo,
     * a label and an amount, plus one shared legal text.
     */
    class AdViewWithBookmakersHolder
    (itemView: View) : RecyclerView.ViewHolder(itemView) {

        var adLayout1: View? = itemView.findViewById(R.id.layout_image_ad_1)
        var adImage1: ImageView? = itemView.findViewById(R.id.result_event_list_ad_cell_image_1)
        var adText1: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_1)
        var adTextMount1: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1)

        var adLayout2: View? = itemView.findViewById(R.id.layout_image_ad_2)
        var adImage2: ImageView? = itemView.findViewById(R.id.result_event_list_ad_cell_image_2)
        var adText2: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_2)
        var adTextMount2: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2)

        var adLayout3: View? = itemView.findViewById(R.id.layout_image_ad_3)
        var adImage3: ImageView? = itemView.findViewById(R.id.result_event_list_ad_cell_image_3)
        var adText3: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_3)
        var adTextMount3: TextView? = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3)

        var adLegalText: TextView? = itemView.findViewById(R.id.result_event_list_ad_legal_text)

    }

    /**
     * The filter looks only at the first three list entries. For example, bonusEmpty values [0, 1,
     * 0, 0] show entries 0 and 2 and hide the third slot, and entry 3 is never looked at.
     */
    protected fun bindAdBookmakers(holder: AdViewWithBookmakersHolder, position: Int) {

        val bookmakers = Parameters.getInstance().bookmakersList
        val bookmakerToShow = ArrayList<Bookmaker>()

        // Up to three bookmakers, skipping those flagged as having no bonus
        for (i in 0..2) {

            if (i < bookmakers!!.size && bookmakers[i].bonusEmpty != 1)
                bookmakerToShow.add(bookmakers[i])
        }

        // Holders are recycled, so each slot's background is reset on every bind.
        if (holder.adLayout1 != null)
            (holder.adLayout1 as View).background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_bookmaker_grey)
        if (holder.adLayout2 != null)
            (holder.adLayout2 as View).background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_bookmaker_grey)
        if (holder.adLayout3 != null)
            (holder.adLayout3 as View).background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_bookmaker_grey)

        // Slots are filled in order and the unused ones are set to GONE. displayBookmaker sets its
        // slot back to VISIBLE, so a slot hidden on a recycled holder appears again.
        if (bookmakerToShow.size > 0)
            displayBookmaker(holder.itemView.context, bookmakerToShow[0], holder.adLayout1, holder.adImage1, holder.adText1, holder.adTextMount1)
        else
            holder.adLayout1?.visibility = View.GONE
        if (bookmakerToShow.size > 1)
            displayBookmaker(holder.itemView.context, bookmakerToShow[1], holder.adLayout2, holder.adImage2, holder.adText2, holder.adTextMount2)
        else
            holder.adLayout2?.visibility = View.GONE
        if (bookmakerToShow.size > 2)
            displayBookmaker(holder.itemView.context, bookmakerToShow[2], holder.adLayout3, holder.adImage3, holder.adText3, holder.adTextMount3)
        else
            holder.adLayout3?.visibility = View.GONE

        val legalMessage = Parameters.getInstance().legalMessage
        holder.adLegalText?.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
        // The link is read when the user taps, so a later change in Parameters applies without
        // rebinding. With an empty link the tap does nothing.
        holder.adLegalText?.setOnClickListener {

            val legalLink = Parameters.getInstance().legalLink

            if (!Strings.isNullOrEmpty(legalLink)) {

                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(legalLink)
                holder.itemView.context.startActivity(intent)
            }
        }
    }

    /**
     * Fills one slot. It shows the container and loads the logo with Picasso when an image URL
     * exists. It shows either the bonus amount or the call-to-action text, tints both labels and
     * opens the bookmaker url on tap.
     */
    private fun displayBookmaker(mContext: Context, bookmaker: Bookmaker, adLayout: View?, adImageView: ImageView?, adTextView: TextView?, adMountTextView: TextView?) {

        adLayout?.visibility = View.VISIBLE

        if (bookmaker.imageURL != null) {

            adImageView?.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(adImageView)
        } else {

            adImageView?.visibility = View.GONE
        }

        // The amount shows only when it is non-empty and bonusHidden is not 1. For example, amount
        // "100" with an empty devise gives "100€".
        if (!Strings.isNullOrEmpty(bookmaker.bonusAmount) && bookmaker.bonusHidden != 1) {
            adTextView?.text = mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS)
            val devise = if (Strings.isNullOrEmpty(bookmaker.devise)) "€" else bookmaker.devise
            adMountTextView?.text = bookmaker.bonusAmount.toString() + devise
            if (adMountTextView != null) adMountTextView.visibility = View.VISIBLE
        } else {
            adTextView?.text = mContext.resources.getString(R.string.CTA_MATCH_BONUS)
            if (adMountTextView != null) adMountTextView.visibility = View.GONE
        }

        // A non-empty logoColor must be in a format that Color.parseColor accepts, such as
        // "#RRGGBB". Otherwise that call throws IllegalArgumentException during binding.
        val color = if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(mContext, R.color.colorPrimary) else Color.parseColor(bookmaker.logoColor)

        adTextView?.setTextColor(color)
        adMountTextView?.setTextColor(color)

        // If starting the browser activity fails, for example because no app handles the url, the
        // error is logged to Logcat and Crashlytics together with the url, and the app does not
        // crash.
        adLayout?.setOnClickListener { v ->
            try {

                if (v.context != null) {

                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(bookmaker.url))
                    v.context.startActivity(browserIntent)
                }

            } catch (e: Exception) {

                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.url)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Requires mBookmaker to be non-null, which hasAd ensures for the ad row. The wrapper and the
     * label share the logo color, and the text color falls back to black.
     */
    protected fun bindAd(holder: AdViewHolder) {

        if (holder.mAdWrapper != null) holder.mAdWrapper!!.setBackgroundColor(if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) -1 else Color.parseColor(mBookmaker!!.logoColor))

        if (holder.adText != null) holder.adText!!.setBackgroundColor(if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) -1 else Color.parseColor(mBookmaker!!.logoColor))
        if (holder.adText != null) holder.adText!!.setTextColor(if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) Color.BLACK else Color.parseColor(mBookmaker!!.textColor))

        // Uses the bookmaker's own call-to-action text when it has one. Otherwise it uses the same
        // string resource that displayBookmaker uses as its fallback.
        if (holder.adText != null) holder.adText!!.text = if (Strings.isNullOrEmpty(mBookmaker!!.mobileCtaBonus)) holder.itemView.context.getString(R.string.CTA_MATCH_BONUS) else mBookmaker!!.mobileCtaBonus

        if (mBookmaker!!.imageURL != null) {

            if (holder.mBonusImage != null) holder.mBonusImage!!.visibility = View.VISIBLE
            // The image URL gets "@2x.png" appended here, while displayBookmaker loads the URL
            // without it.
            Picasso.get().load(ImageHelper.getBookmakerImageURL(mBookmaker!!.imageURL) + "@2x.png").into(holder.mBonusImage)
        } else if (holder.mBonusImage != null) {

            holder.mBonusImage!!.visibility = View.GONE
        }

        val legalMessage = Parameters.getInstance().legalMessage
        holder.mLegalTxt?.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
        holder.mLegalTxt?.setOnClickListener {

            val legalLink = Parameters.getInstance().legalLink

            if (!Strings.isNullOrEmpty(legalLink)) {

                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(legalLink)
                holder.itemView.context.startActivity(intent)
            }
        }

        // The whole row is clickable. mBookmaker is read at click time, so the tap uses whichever
        // bookmaker setBookmark picked most recently. Failures are recorded in Crashlytics without
        // the url.
        holder.itemView.setOnClickListener { v ->
            try {

                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mBookmaker!!.url))
                if (v.context != null) v.context.startActivity(browserIntent)
            } catch (e: Exception) {

                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

}
