/*
 * Turns a list of competition details into rows for a RecyclerView: one header row for each
 * competition, then one row for each of its events, with an optional ad row at position 0.
 * setCompetitionDetailList builds the flat row list. getItemCount, getItemViewType and
 * onBindViewHolder all shift positions by one when hasAd() is true, so they must agree on that
 * answer between notifications. setBookmark picks the bookmaker that hasAd() and both ad layouts
 * read. Header rows handle competition favourites through Favoris and the listener, and subclasses
 * bind event rows through bindEvent.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Collections

/**
 * Subclasses supply only bindEvent. The context is kept for strings, colours, the competition
 * order and the ad animation, and the flag is stored in the public mAllPronosActivate.
 */
abstract class PronoEventListAdapter(
    context: Context?,
    allPronosActivate: Boolean
) : RecyclerView.Adapter<PronoEventListAdapter.ViewHolder>() {

    /**
     * One flattened row. Each constructor sets only one of competitionDetail or event, and a
     * non-null competitionDetail is what makes the row a header (TYPE_TOP).
     */
    private class Container {

        var competitionDetail: CompetitionDetail? = null
        var event: Event? = null
        /**
         * True only for the final event of its competition, which selects the bottom card layout
         * (TYPE_BOTTOM) instead of the middle one.
         */
        var isLast: Boolean = false

        internal constructor(competitionDetail: CompetitionDetail) {
            this.competitionDetail = competitionDetail
        }

        internal constructor(event: Event, isLast: Boolean) {
            this.event = event
            this.isLast = isLast
        }

    }

    /**
     * Called from onBindViewHolder for every row whose container holds an event. The holder always
     * has its event views looked up, because such rows are created as TYPE_MIDDLE or TYPE_BOTTOM.
     */
    protected abstract fun bindEvent(holder: ViewHolder, event: Event?)

    /**
     * askNotificationPermission is called when a competition is added as a favourite on API 33 or
     * later while POST_NOTIFICATIONS is not granted.
     */
    interface Listener {
        fun onEventClicked(event: Event)
        fun askNotificationPermission()
    }

    /**
     * Looks up only the group of views that matches viewType and leaves every other field null.
     * The bind methods use !! on these fields, so they rely on being handed a holder of the
     * matching type.
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {

        // ADS
        var adHandler: Handler? = null
        /**
         * The repeating text-rotation task set by bindAd. It is null whenever no rotation is
         * running, and both the attach listener and onViewDetachedFromWindow check it before
         * acting.
         */
        var adRunnable: Runnable? = null
        /**
         * Index into mAdTexts of the text now shown. bindAd does not reset it, so after a rebind
         * the rotation continues from the previous index, wrapping to 0.
         */
        var adIndex: Int = 0
        var adText: TextView? = null
        var mAdWrapper: LinearLayout? = null
        var mBonusImage: ImageView? = null
        var mLegalTxt: TextView? = null

        var adLayout1: View? = null
        var adImage1: ImageView? = null
        var adText1: TextView? = null
        var adTextMount1: TextView? = null

        var adLayout2: View? = null
        var adImage2: ImageView? = null
        var adText2: TextView? = null
        var adTextMount2: TextView? = null

        var adLayout3: View? = null
        var adImage3: ImageView? = null
        var adText3: TextView? = null
        var adTextMount3: TextView? = null

        var adLegalText: TextView? = null

        // EVENT
        var eventDate: TextView? = null
        var eventHomeName: TextView? = null
        var eventAwayName: TextView? = null

        var eventProno1Unselected: View? = null
        var eventProno1Selected: View? = null

        var eventPronoXUnselected: View? = null
        var eventPronoXSelected: View? = null

        var eventProno2Unselected: View? = null
        var eventProno2Selected: View? = null

        var eventFavImage: ImageView? = null

        var pronoMore: View? = null

        // COMPETITION
        var competitionFlag: ImageView? = null
        var competionCountryName: TextView? = null
        var mSeperator: TextView? = null
        var competitionCompetitionName: TextView? = null
        var competitionFavContainer: View? = null
        var competitionFavImage: ImageView? = null

        init {
            if (viewType == TYPE_TOP) {
                competitionFlag = itemView.findViewById(R.id.prono_event_list_competition_cell_flag)
                competionCountryName =
                    itemView.findViewById(R.id.prono_event_list_competition_cell_country_name)
                mSeperator = itemView.findViewById(R.id.prono_event_separator)
                competitionCompetitionName =
                    itemView.findViewById(R.id.prono_event_list_competition_cell_competition_name)
                competitionFavContainer =
                    itemView.findViewById(R.id.prono_event_list_competition_cell_favoris_container)
                competitionFavImage =
                    itemView.findViewById(R.id.prono_event_list_competition_cell_favoris)
            } else if (viewType == TYPE_MIDDLE || viewType == TYPE_BOTTOM) {
                eventDate = itemView.findViewById(R.id.prono_event_list_event_cell_date)
                eventHomeName = itemView.findViewById(R.id.prono_event_list_event_cell_home_name)
                eventAwayName = itemView.findViewById(R.id.prono_event_list_event_cell_away_name)

                eventProno1Unselected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_1_unselected)
                eventProno1Selected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_1_selected)

                eventPronoXUnselected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_X_unselected)
                eventPronoXSelected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_X_selected)

                eventProno2Unselected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_2_unselected)
                eventProno2Selected =
                    itemView.findViewById(R.id.prono_event_list_event_cell_prono_2_selected)

                eventFavImage = itemView.findViewById(R.id.prono_event_list_event_cell_favoris)

                pronoMore = itemView.findViewById(R.id.prono_event_list_event_cell_prono_more)
            } else if (viewType == TYPE_AD) {
                adText = itemView.findViewById(R.id.result_event_list_ad_cell_text)
                mLegalTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt)
                mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper)
                mBonusImage =
                    itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image)
                // This Handler posts to the looper of the thread that creates the holder;
                // RecyclerView creates holders on the main thread, so the runnable can touch
                // views.
                adHandler = Handler()
                adIndex = 0
                // The text loop stops when the row leaves the window, as when the screen closes
                // with no detach callback from the list, and starts again when the row comes back.
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Removing any pending post before posting again keeps the runnable from
                        // being queued twice, and the next text change comes one second after the
                        // row reappears.
                        adRunnable?.let { adHandler!!.removeCallbacks(it); adHandler!!.postDelayed(it, 1000 * 1) }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        adRunnable?.let { adHandler!!.removeCallbacks(it) }
                    }
                })
            } else if (viewType == TYPE_AD_WITH_BOOKMAKERS) {
                adLayout1 = itemView.findViewById(R.id.layout_image_ad_1)
                adImage1 = itemView.findViewById(R.id.result_event_list_ad_cell_image_1)
                adText1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_1)
                adTextMount1 =
                    itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1)

                adLayout2 = itemView.findViewById(R.id.layout_image_ad_2)
                adImage2 = itemView.findViewById(R.id.result_event_list_ad_cell_image_2)
                adText2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_2)
                adTextMount2 =
                    itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2)

                adLayout3 = itemView.findViewById(R.id.layout_image_ad_3)
                adImage3 = itemView.findViewById(R.id.result_event_list_ad_cell_image_3)
                adText3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_3)
                adTextMount3 =
                    itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3)

                adLegalText = itemView.findViewById(R.id.result_event_list_ad_legal_text)
            }
        }
    }


    companion object {

        /**
         * View types returned by getItemViewType. onCreateViewHolder and the ViewHolder init both
         * switch on these values, so all three places must stay in step.
         */
        private const val TYPE_TOP = 1
        private const val TYPE_MIDDLE = 2
        private const val TYPE_BOTTOM = 3
        private const val TYPE_AD = 4
        private const val TYPE_AD_WITH_BOOKMAKERS = 5

        protected const val TIME_GREEN_LEVEL = 1
        protected const val TIME_GREY_LEVEL = 2
        protected const val TIME_RED_LEVEL = 3
    }

    /**
     * Also settable through setListener. It is read only when a favourite add needs the
     * notification permission.
     */
    var mListener: Listener? = null
    /**
     * Rebuilt by setCompetitionDetailList. When hasAd() is true, adapter position p maps to index
     * p - 1.
     */
    private val mContainerList = ArrayList<Container>()
    /**
     * One list for the whole adapter, not one per holder. bindAd clears and refills it, and the
     * running runnable reads it by index on every tick.
     */
    internal val mAdTexts = ArrayList<SpannableStringBuilder>()
    /**
     * Assigned only in setBookmark. When no bookmaker qualifies, it keeps whatever value it had
     * before.
     */
    private var mBookmaker: Bookmaker? = null
    private val mContext: Context? = context
    var mAllPronosActivate: Boolean = allPronosActivate

    init {
        Tracker.log("PronoEventListAdapter")
    }
    /**
     * Does not notify the adapter, so rows that are already bound keep their current state until
     * they are rebound.
     */
    fun setAllPronosActivate(allPronosActivate: Boolean) {
        mAllPronosActivate = allPronosActivate
    }

    fun setListener( listener: Listener?) {
        mListener = listener
    }
    /**
     * Picks the first bookmaker whose bannerInList is 1, walking a copy of the global list. For
     * example, with [A(0), B(1), C(1)] it picks B. The item count changes only once the adapter is
     * next notified.
     */
    fun setBookmark(){
        if (Parameters.Instance?.bookmakersList != null && Parameters.Instance?.bookmakersList!!.isNotEmpty()){
            for (bookmaker in ArrayList(Parameters.Instance?.bookmakersList!!)) {
                if (bookmaker.bannerInList != null && bookmaker.bannerInList == 1) {
                    mBookmaker = bookmaker
                    break
                }
            }
        }
    }
    /**
     * Header and event rows are cards. The card frame is inflated first, and the cell is inflated
     * into card_cell_container with attachToRoot false and then added, so it takes the container's
     * layout params. Any view type not listed leaves view null, and the !! then throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PronoEventListAdapter.ViewHolder {
        var view: View? = null
        when (viewType) {
            TYPE_TOP -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top_pronos, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.prono_event_list_competition_cell, container, false)
                )
            }
            TYPE_MIDDLE -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_middle, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.prono_event_list_event_cell, container, false)
                )
            }
            TYPE_BOTTOM -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_bottom, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.prono_event_list_event_cell, container, false)
                )
            }
            TYPE_AD -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            TYPE_AD_WITH_BOOKMAKERS -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }
        return ViewHolder(view!!, viewType)
    }
    /**
     * Outside the ad row, the position is shifted by one when an ad is present. For example, with
     * an ad, position 3 reads mContainerList[2].
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (hasAd() && position == 0) {
            // This is the same flag that getItemViewType reads. If the two disagree, the holder's
            // fields for the chosen layout are null.
            if (Parameters.Instance.isMoreBookmakersInList) {
                bindAdBookmakers(holder, position)
            } else {
                bindAd(holder)
            }
        } else {
            val container = mContainerList[position - (if (hasAd()) 1 else 0)]
            if (container.competitionDetail != null) {
                bindCompetitionDetail(holder, container.competitionDetail!!)
            } else {
                bindEvent(holder, container.event)
            }
        }
    }

    /**
     * Reads global Parameters on every call. getItemCount, getItemViewType and onBindViewHolder
     * must therefore see the same values between notifications, or the positions no longer line
     * up.
     */
    private fun hasAd(): Boolean {
        return mBookmaker != null && mBookmaker!!.bannerInList != null && mBookmaker!!.bannerInList == 1 && Parameters.Instance.isShowAd
    }
    /**
     * Sorts a copy of the bookmakers by top in ascending order, with a top of 0 placed last. Slot
     * i+1 is shown only if the entry at sorted index i has top equal to i+1. For example, tops
     * [0,2,1] sort to [1,2,0], which fills slots 1 and 2 and hides slot 3. Tops [1,3] show only
     * slot 1.
     */
    private fun bindAdBookmakers(holder: ViewHolder, position: Int) {
        val bookmakers = ArrayList(Parameters.Instance?.bookmakersList!!)
        bookmakers.sortWith { o1, o2 ->
                (if (o1.top != 0) o1.top else Integer.MAX_VALUE) - if (o2.top != 0) o2.top else Integer.MAX_VALUE
               }
        if (bookmakers.isNotEmpty() && bookmakers[0].top == 1) {
            displayBookmaker(
                bookmakers[0], holder.adLayout1, holder.adImage1, holder.adText1, holder.adTextMount1
            )
        } else {
            holder.adLayout1!!.visibility = View.GONE
        }
        if (bookmakers.size > 1 && bookmakers[1].top == 2) {
            displayBookmaker(
                bookmakers[1], holder.adLayout2, holder.adImage2, holder.adText2, holder.adTextMount2
            )
        } else {
            holder.adLayout2!!.visibility = View.GONE
        }
        if (bookmakers.size > 2 && bookmakers[2].top == 3) {
            displayBookmaker(
                bookmakers[2], holder.adLayout3, holder.adImage3, holder.adText3, holder.adTextMount3
            )
        } else {
            holder.adLayout3!!.visibility = View.GONE
        }
        // An empty legal message shows blank text. A click opens legalLink in a browser only when
        // the link is non-empty; otherwise the click does nothing.
        val legalMessage = Parameters.Instance.legalMessage
        holder.adLegalText!!.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
        holder.adLegalText!!.setOnClickListener {
            val legalNoticeLink = Parameters.Instance.legalLink
            if (!Strings.isNullOrEmpty(legalNoticeLink)) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(legalNoticeLink)
                holder.itemView.context.startActivity(browserIntent)
            }
        }
    }
    /**
     * Fills one bookmaker slot and makes it visible. When bonusEmpty is 1, both texts are blanked
     * and their colours are left unchanged. Otherwise the slot shows either the bonus label with
     * the amount, or the call-to-action text when there is no amount or bonusHidden is 1.
     */
    private fun displayBookmaker(bookmaker: Bookmaker, adLayout: View?, adImageView: ImageView?, adTextView: TextView?, adMountTextView: TextView?) {
        adLayout?.visibility = View.VISIBLE
        if (bookmaker.imageURL != null) {
            adImageView!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(adImageView)
        } else {
            adImageView!!.visibility = View.GONE
        }
        //text
        if (bookmaker.bonusEmpty != 1) {
            if ((!Strings.isNullOrEmpty(bookmaker.bonusAmount)) && bookmaker.bonusHidden != 1) {
                adTextView!!.text = mContext!!.getString(R.string.EVENT_DETAIL_ODDS_BONUS)
                adMountTextView!!.text =
                    bookmaker.bonusAmount.toString() + if (Strings.isNullOrEmpty(bookmaker.devise)) "€" else bookmaker.devise
                adMountTextView.visibility = View.VISIBLE
            } else {
                adTextView!!.text = mContext!!.resources.getString(R.string.CTA_MATCH_BONUS)
                adMountTextView!!.visibility = View.GONE
            }
            // logoColor must be a string that Color.parseColor accepts, such as #RRGGBB. Otherwise
            // colorPrimary is used.
            val color: Int = if (Strings.isNullOrEmpty(bookmaker.logoColor)) {
                ContextCompat.getColor(mContext, R.color.colorPrimary)
            } else {
                Color.parseColor(bookmaker.logoColor)
            }
            adTextView!!.setTextColor(color)
            adMountTextView!!.setTextColor(color)
        } else {
            adTextView!!.text = ""
            adMountTextView!!.text = ""
        }
        // Opens the bookmaker's url in a browser. Any exception from parsing or from startActivity
        // is logged and recorded to Crashlytics together with the url, so the tap never crashes
        // the app.
        adLayout!!.setOnClickListener { v ->
            try {
                if (v.context != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(bookmaker.url)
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
     * Builds up to three texts in mAdTexts: the bonus amount, the bonus code, then the
     * call-to-action. It shows the first one and, unless the bonus is hidden, rotates through them
     * on the holder's handler.
     */
    private fun bindAd(holder: ViewHolder) {

        // reset
        if (holder.adRunnable != null) {
            // Holders are recycled, so a runnable from an earlier bind is stopped here. Without
            // this, two loops would take turns writing to the same TextView.
            holder.adHandler!!.removeCallbacks(holder.adRunnable!!)
            holder.adRunnable = null
        }
        holder.adText!!.clearAnimation()
        // Clearing the shared list also changes what any running runnable reads; the reset above
        // stops this holder's own loop first.
        mAdTexts.clear()

        // set
        holder.mAdWrapper!!.setBackgroundColor(
            if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) ContextCompat.getColor(
                mContext!!,
                R.color.colorPrimary
            ) else Color.parseColor(mBookmaker!!.logoColor)
        )
        if (mBookmaker!!.imageURL != null) {
            holder.mBonusImage!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(mBookmaker!!.imageURL)).into(holder.mBonusImage)
        } else {
            holder.mBonusImage!!.visibility = View.GONE
        }
        var mText = SpannableStringBuilder()
        mText.append(
            mContext!!.getString(R.string.EVENT_DETAIL_ODDS_BONUS) + " "
        )
        // Uses "null" when the amount's text is empty. A null bonusAmount also gives "null"
        // through Kotlin's toString on a nullable value. Either way the text contains "null", and
        // the check below leaves it out. Otherwise the amount is followed by devise or "€".
        val txt = if (Strings.isNullOrEmpty(mBookmaker!!.bonusAmount.toString())) "null" else mBookmaker!!.bonusAmount.toString() +if (Strings.isNullOrEmpty(mBookmaker!!.devise))"€"else mBookmaker!!.devise
        val whiteSpannable =
            SpannableString.valueOf(
                txt
            )
        // Only the amount part is coloured, using textColor when it is set and colorText
        // otherwise; the label before it keeps the view's colour.
        whiteSpannable.setSpan( ForegroundColorSpan(
                if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(
                    mContext,
                    R.color.colorText
                ) else Color.parseColor(mBookmaker!!.textColor)
            ), 0, txt.length, 0)
        mText.append(whiteSpannable)
        // Added only when the amount text does not contain "null".
        if (!txt.contains("null")){
            mAdTexts.add(mText)
        }
        var mText3 = SpannableStringBuilder()
        mText3.append(
            mContext!!.getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " "
        )
        // Falls back to "null" when there is no bonus code, so the contains check below drops the
        // code text.
        val test   = if (Strings.isNullOrEmpty(mBookmaker!!.bonusCode)) "null" else mBookmaker!!.bonusCode
        val whiteSpanna =
            SpannableString.valueOf(
                test
            )
        val wSpan =
            ForegroundColorSpan(
                if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(
                    mContext,
                    R.color.colorText
                ) else Color.parseColor(mBookmaker!!.textColor)
            )
        whiteSpanna.setSpan(
            wSpan,
            0,
            test!!.length,
            0
        )
        mText3.append(whiteSpanna)
        if (!test.contains("null")){
            mAdTexts.add(mText3)
        }
        // call-to-action text of the bookmaker, or the default one
        val text = if (Strings.isNullOrEmpty(mBookmaker!!.mobileCtaBonus)) mContext!!.getString(R.string.CTA_MATCH_BONUS) else mBookmaker!!.mobileCtaBonus
        // The call-to-action text is always added last, so mAdTexts holds between one and three
        // entries.
        mAdTexts.add(SpannableStringBuilder(text))
        val legalMessage = Parameters.Instance.legalMessage
        holder.mLegalTxt!!.text =
            if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
        holder.mLegalTxt!!.setOnClickListener {
            val legalNoticeLink = Parameters.Instance.legalLink
            if (!Strings.isNullOrEmpty(legalNoticeLink)) {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(legalNoticeLink)
                holder.itemView.context.startActivity(browserIntent)
            }
        }

        // Loaded once per bind and reused on every tick; it is reset before each restart so the
        // fade plays from the beginning.
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_up)

        // Rotates only when the bonus is not hidden; otherwise the first text stays still. For
        // example, with both an amount and a code, the list is [bonus, code, CTA] and the ticks
        // show index 1, 2, 0 and so on.
        if (mAdTexts.size > 0 && !mBookmaker!!.isBonusHidden()) {
            holder.adText!!.text = mAdTexts[0]

            // The finally block posts the task again even if the body throws. The loop therefore
            // runs until removeCallbacks is called, which happens in bindAd's reset, in the detach
            // callbacks, or in onViewDetachedFromWindow.
            holder.adRunnable = object : Runnable {
                override fun run() {
                    try {
                        // Wraps to 0 once it reaches the list size. For example, with 3 texts,
                        // index 2 becomes 3 and then 0.
                        holder.adIndex++
                        if (holder.adIndex >= mAdTexts.size) {
                            holder.adIndex = 0
                        }
						animation.reset()
						holder.adText!!.clearAnimation()
						holder.adText!!.startAnimation(animation)
						holder.adText!!.text = mAdTexts[holder.adIndex]
                    } finally {
                        holder.adHandler!!.postDelayed(this, 1000 * 5)
                    }
                }
            }
            // The first change comes after one second, and each later one after five seconds.
            holder.adHandler!!.postDelayed(holder.adRunnable!!, 1000 * 1)
        } else {
            if (mAdTexts.size > 0) {
                holder.adText!!.text = mAdTexts[0]
            }
        }
        //on cliquer sur l'ad
        holder.itemView.setOnClickListener {v ->
            val browserIntent = Intent(Intent.ACTION_VIEW)
            // mBookmaker is read at click time, so a later setBookmark changes where an already
            // bound ad row leads.
            browserIntent.data = Uri.parse(mBookmaker!!.url)
            if(v.context != null){
               v.context.startActivity(browserIntent)
            }
        }
    }
    /**
     * Stops the rotation and clears the text of a single-bookmaker ad row. Setting adRunnable to
     * null also stops the attach listener from restarting it, so rotation resumes only after the
     * row is bound again.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == TYPE_AD && holder.adHandler != null) {
            if (holder.adRunnable != null) {
                holder.adHandler!!.removeCallbacks(holder.adRunnable!!)
            }
            holder.adRunnable = null
            holder.adText!!.text = ""
            holder.adText!!.clearAnimation()
        }
    }
    /**
     * Binds a header row: the flag image, the country and competition names split from one
     * combined name, and the favourite star with its tap and long-press actions.
     */
    private fun bindCompetitionDetail(holder: ViewHolder, competitionDetail: CompetitionDetail) {
        val competition = competitionDetail.season?.competition
        val country = competition?.country
        if (country?.imageURL != null) {
            // When isCompetition is true, the image is loaded from the competition image URL for
            // the current sport; otherwise from the country image URL. A failed load shows
            // icon_country_default, and a missing imageURL shows the default flag.
            if (country.isCompetition != null && country.isCompetition!!) {
                Picasso.get().load(ImageHelper.getCompetitionImageURL(country.imageURL, ServiceConfig.sportId))
                    .error(R.drawable.icon_country_default).into(holder.competitionFlag)
            } else {
                Picasso.get().load(ImageHelper.getCountryImageURL(country.imageURL))
                    .error(R.drawable.icon_country_default).into(holder.competitionFlag)
            }
        } else {
            holder.competitionFlag!!.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.default_flag_zalvotix))
        }
        // For example, "France - Ligue 1" splits into country "France" and competition "Ligue 1",
        // both trimmed. "A - B - C" shows A and "B - C". Any parts after the third are not shown.
        val competitionNames = TextUtils.split(UIHelper.createCompetitionName(competitionDetail), "-")
        when (competitionNames.size) {
            2 -> {
                holder.mSeperator!!.text = "-"
                holder.competionCountryName!!.text = competitionNames[0].trim { it <= ' ' }
                holder.competitionCompetitionName!!.text = competitionNames[1].trim { it <= ' ' }
            }
            1 -> {
                holder.mSeperator!!.text = ""
                holder.competionCountryName!!.text = competitionNames[0].trim { it <= ' ' }
                holder.competitionCompetitionName!!.text = ""
            }
            else -> {
                holder.mSeperator!!.text = "-"
                holder.competionCountryName!!.text = competitionNames[0].trim { it <= ' ' }
                holder.competitionCompetitionName!!.text = competitionNames[1].trim { it <= ' ' } + " - " + competitionNames[2].trim { it <= ' ' }
            }
        }
        // Header rows have no click action of their own; only the favourite container reacts to
        // touch.
        holder.itemView.setOnClickListener(null)
        holder.itemView.isSelected = false

        // A long press only adds a favourite: it does nothing when the competition is already one.
        // It returns true, which consumes the press so the tap listener does not also fire.
        holder.competitionFavContainer!!.setOnLongClickListener { v ->
            if (!Favoris.Companion.isCompetitionFavoris(v.context, ServiceConfig.sportId, competitionDetail.callId)) {
                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, competitionDetail.callId, object :
                    Favoris.FavoriteListener {

                    override fun add() {
                        // On API 33 or later without notification permission, the star is not
                        // filled here and the listener is asked for the permission instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v.context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                            mListener?.askNotificationPermission()
                        }else{
                            holder.competitionFavImage!!.setImageResource(R.drawable.star_full)
                        }
                    }


                    override fun remove() {
                        holder.competitionFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        // Removing a favourite also deletes this competition's callId entry from
                        // the pref_single_f_c preferences file, then rebinds every row.
                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                            .edit()
                            .remove(competitionDetail.callId.toString())
                            .apply()
                        notifyDataSetChanged()
                    }

                    override fun error(message: String) {
                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }
                })
            }
            true
        }

        // A tap toggles the favourite both ways, with the same permission check and cleanup as the
        // long press, and rebinds every row after an add or a removal.
        holder.competitionFavContainer!!.setOnClickListener { v ->
            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, competitionDetail.callId, object :
                Favoris.FavoriteListener {
                override fun add() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v.context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                        mListener?.askNotificationPermission()
                    }else{
                        holder.competitionFavImage!!.setImageResource(R.drawable.star_full)
                        notifyDataSetChanged()
                    }
                }


                override fun remove() {
                    holder.competitionFavImage!!.setImageResource(R.drawable.star_empty_dark)
                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                        .edit()
                        .remove(competitionDetail.callId.toString())
                        .apply()
                    notifyDataSetChanged()
                }

                override fun error(message: String) {
                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                }
            })
        }
        // The star is set from the stored favourite state at bind time, so after any
        // notifyDataSetChanged it matches Favoris, whatever the callbacks above drew.
        if (Favoris.Companion.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, competitionDetail.callId)) {
            holder.competitionFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.competitionFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }
    }
    /**
     * For example, two competitions with 3 and 1 events give 6 rows, plus 1 for the ad, which
     * makes 7.
     */
    override fun getItemCount(): Int {
        return mContainerList.size + if (hasAd()) 1 else 0
    }
    /**
     * For example, with an ad and the rows [header, event, last event], position 0 is an ad type
     * and positions 1 to 3 are TOP, MIDDLE and BOTTOM.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasAd() && position == 0) {
            return if (Parameters.Instance.isMoreBookmakersInList) {
                TYPE_AD_WITH_BOOKMAKERS
            } else {
                TYPE_AD
            }
        }
        val container = mContainerList[position - if (hasAd()) 1 else 0]
        return if (container.competitionDetail != null) {
            TYPE_TOP
        } else {
            if (container.isLast) TYPE_BOTTOM else TYPE_MIDDLE
        }
    }
    /**
     * Sorts the caller's list in place by the stored competition order, then flattens it into
     * header and event rows and refreshes the whole list. A null list leaves no rows, and so does
     * a null context, because every competition then fails the check below.
     */
    fun setCompetitionDetailList(context: Context?, competitionDetailList: MutableList<CompetitionDetail>?) {
        mContainerList.clear()
        if (competitionDetailList != null) {
            // Requires both Competitions.instance and mContext to be non-null; the order comes
            // from the constructor's context, not from the parameter.
            val orderListKey = Competitions.instance!!.getOrderListCompetitions(mContext!!)
            // Competitions are ordered by their index in the saved order, and ids not found in it
            // go last. For example, with order [7, 3], the ids 3, 9, 7 become 7, 3, 9.
            Collections.sort(competitionDetailList) { lhs, rhs ->
                val iLhs = orderListKey.indexOf(lhs.id)
                val iRhs = orderListKey.indexOf(rhs.id)
                (if (iLhs == -1) Integer.MAX_VALUE else iLhs) - (if (iRhs == -1) Integer.MAX_VALUE else iRhs)
            }
            for (competitionDetail in competitionDetailList) {

                // Disabled competitions and those with a null eventList are skipped. A competition
                // with an empty eventList still gets a header, with no event rows under it.
                if (context != null && !Competitions.instance!!.isCompetitionDisabled(context, competitionDetail.id) && competitionDetail.eventList != null) {
                    mContainerList.add(Container(competitionDetail))
                    val eventListIterator = competitionDetail.eventList!!.iterator()
                    while (eventListIterator.hasNext()) {
                        // hasNext is read after next, so it is false only for the final event,
                        // which marks that event's row as the bottom of its card.
                        mContainerList.add(Container(eventListIterator.next(), !eventListIterator.hasNext()))
                    }
                }
            }
        }
        notifyDataSetChanged()
    }
}
