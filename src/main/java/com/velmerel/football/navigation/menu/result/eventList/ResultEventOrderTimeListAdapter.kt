/*
 * Feeds a RecyclerView with matches taken from a list of CompetitionDetail objects, shown in time
 * order under one of three filters (all, running or favourite), with an optional bookmaker banner
 * as row 0. setCompetitionDetailList, setFilter, setCountryId and setCompetitionDetailId each
 * store their input and call calculate. calculate regroups the events into three Container lists,
 * sorts them and notifies the view. getItemCount, getItemViewType and onBindViewHolder read the
 * list chosen by mFilter and shift every position by one whenever hasAd() is true, so setBookmark
 * must run before a banner can appear. Banner rows are filled either by bindAd, which rotates
 * texts from the shared mAdTexts list through AdRotationRunnable, or by bindAdBookmakers, which
 * shows up to three ranked bookmakers. Event rows go through bindEvent, and star taps go through
 * Favoris.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Observer

/**
 * The class is open, and bindEvent is open, so a subclass can change how event rows are drawn
 * while keeping the filtering, sorting and banner logic here.
 */
open class ResultEventOrderTimeListAdapter(private val mContext: Context) : RecyclerView.Adapter<ResultEventOrderTimeListAdapter.ViewHolder>() {

    private var mCompetitionDetailList: List<CompetitionDetail>? = null
    /**
     * Holds every event that passes the country and competition filters, one Container per event.
     * It is public, and calculate rebuilds it in place with clear and add rather than replacing
     * it, so outside readers always see the current contents.
     */
    val mContainerAllList = mutableListOf<Container>()
    /**
     * Holds only events whose state is RUNNING; calculate rebuilds it on every call.
     */
    private val mContainerLiveList = mutableListOf<Container>()
    /**
     * Holds events that are favourites through their competition, the event itself, or either
     * team; calculate rebuilds it on every call.
     */
    private val mContainerFavList = mutableListOf<Container>()
    /**
     * Shared by every banner holder and by AdRotationRunnable, which reads it on each tick. Each
     * bindAd call clears and refills it, so the texts a running rotation shows change after any
     * banner rebind.
     */
    internal val mAdTexts = mutableListOf<SpannableStringBuilder>()
    /**
     * Event id of the highlighted row. It starts at 0, so no row is selected until
     * setSelectedEvent is called, unless an event actually has id 0.
     */
    private var mSelectedEvent: Int = 0
    private var mFilter: Int = 0
    /**
     * A value of 0 means no country filter. setCountryId and setCompetitionDetailId each reset the
     * other field to 0, so at most one of the two filters applies at a time.
     */
    private var mCountryId: Int = 0
    private var mCompetitionDetailId: Int = 0
    private var mListener: ResultEventOrderTimeListAdapter.Listener? = null
    /**
     * Earliest upcoming events that carry odds, as returned by getEventTipsFavorite. It is
     * rewritten only when mCompetitionDetailList is non-null, so a null list leaves the previous
     * value in place.
     */
    private var listEvent: List<Event>? = null
    /**
     * Set only by setBookmark. While it stays null, hasAd() is false and no banner row exists.
     */
    private var mBookmaker: Bookmaker? = null

    /**
     * The detail list starts empty rather than null, so the first calculate call still runs its
     * grouping loop and builds empty lists.
     */
    init {
        mCompetitionDetailList = ArrayList()
        // filters: 1 = all, 2 = live, 3 = favorites
        mFilter = ResultEventListFragment.FILTER_ALL

        Tracker.log("ResultEventOrderTimeListAdapter")
    }

    /**
     * Picks the first bookmaker whose bannerInList is 1. If none matches, or the list is null or
     * empty, mBookmaker keeps its previous value. Nothing is notified here, so the banner row
     * appears only after the next calculate or data-set change.
     */
    fun setBookmark() {
        if (Parameters.getInstance().bookmakersList != null && Parameters.getInstance().bookmakersList!!.isNotEmpty()) {
            val bookmakersListTmp = mutableListOf<Bookmaker>()
            bookmakersListTmp.addAll(Parameters.getInstance().bookmakersList!!)
            // The loop walks a copy of the shared list, so the scan does not iterate over
            // Parameters' own collection while it runs.
            for (tmpBookmaker in bookmakersListTmp) {
                if (tmpBookmaker.bannerInList != null && tmpBookmaker.bannerInList == 1) {
                    mBookmaker = tmpBookmaker
                    break
                }
            }
        }
    }

    /**
     * Each of the three event row types wraps the same event cell in a different card frame (top,
     * middle or bottom). The cell is added into the frame's card_cell_container. The two banner
     * types inflate their own layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View? = when (viewType) {
            TYPE_TOP -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top_with_separator, parent, false)
                val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
                cardContainer.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cardContainer, false))
                view
            }
            TYPE_MIDDLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
                cardContainer.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cardContainer, false))
                view
            }
            TYPE_BOTTOM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val cardContainer = view.findViewById<FrameLayout>(R.id.card_cell_container)
                cardContainer.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cardContainer, false))
                view
            }
            TYPE_AD ->
                LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            TYPE_AD_WITH_BOOKMAKERS ->
                LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            else -> null
        }

        // Only the five TYPE_ constants produce a view. Any other viewType leaves view null, and
        // the non-null assertion then throws.
        return ViewHolder(view!!, viewType)
    }

    /**
     * With a banner, row 0 is the banner and every event row sits one position further down. The
     * event is looked up at position minus one, so adapter position 3 shows container index 2.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (hasAd() && position == 0) {
            // This flag is read again at bind time. It must agree with the value getItemViewType
            // read, because each banner branch uses holder fields that only the matching view type
            // fills.
            if (Parameters.getInstance().isMoreBookmakersInList) {
                bindAdBookmakers(holder, position)
            } else {
                // The tip date is the first tip event's date, turned into local midnight
                // milliseconds by getDate. Joda months run from 1 to 12 while Calendar months
                // start at 0, so monthOfYear 3 is passed as 2.
                val eventDaysTips = Parameters.getDateList(mContext)
                val listEvent = this.listEvent
                val timeInMillisEvent: Long? = if (listEvent != null && !listEvent.isEmpty()) {
                    val eventItem = listEvent[0]
                    getDate(eventItem.dateTime.year, eventItem.dateTime.monthOfYear - 1, eventItem.dateTime.dayOfMonth)
                } else {
                    null
                }
                // When a tip date exists and is missing from Parameters' date list, only the
                // wrapper visibility is set and bindAd is not called. In every other case,
                // including no tip events, the full bonus banner is bound.
                if (timeInMillisEvent != null && !eventDaysTips.contains(timeInMillisEvent)) {
                    if (!eventDaysTips.contains(timeInMillisEvent) && hasAd()) {
                        holder.adTipsLayout!!.visibility = View.VISIBLE
                    } else {
                        holder.adTipsLayout!!.visibility = View.GONE
                    }
                } else {
                    bindAd(holder, position)
                }
            }

        } else {
            // getContainer returns null for an index past the end of the active list. The row is
            // then left as it was instead of throwing.
            val container = getContainer(position - if (hasAd()) 1 else 0)
            if (container != null) {
                bindEvent(holder, container.competitionDetail, container.event)
            }
        }
    }

    /**
     * Requires bookmakersList to be non-null. A sorted copy is made, so the order of the shared
     * list does not change.
     */
    private fun bindAdBookmakers(holder: ViewHolder, position: Int) {
        val bookmakerList = ArrayList(Parameters.getInstance().bookmakersList!!)

        // The list is sorted in ascending order of top, so slot N shows the entry at index N-1
        // only if its top equals N. For example, tops [3, 1] sort to [1, 3]: slot 1 shows the
        // first entry, slot 2 is hidden because index 1 has top 3, and slot 3 is hidden because
        // the list has only two entries.
        Collections.sort(bookmakerList) { bookmaker, t1 -> bookmaker.top.compareTo(t1.top) }

        if (bookmakerList.isNotEmpty() && bookmakerList[0].top == 1) {
            displayBookmaker(bookmakerList[0], holder.adLayout1, holder.adImage1, holder.adText1, holder.adTextMount1)
        } else {
            holder.adLayout1!!.visibility = View.GONE
        }

        if (bookmakerList.size > 1 && bookmakerList[1].top == 2) {
            displayBookmaker(bookmakerList[1], holder.adLayout2, holder.adImage2, holder.adText2, holder.adTextMount2)

        } else {
            holder.adLayout2!!.visibility = View.GONE
        }

        if (bookmakerList.size > 2 && bookmakerList[2].top == 3) {
            displayBookmaker(bookmakerList[2], holder.adLayout3, holder.adImage3, holder.adText3, holder.adTextMount3)
        } else {
            holder.adLayout3!!.visibility = View.GONE
        }

        // An empty or missing legal message gives an empty text view. The tap handler reads
        // legalLink at click time, so a link that changes later is still used.
        val legalText = Parameters.getInstance().legalMessage
        holder.adLegalText!!.text = if (Strings.isNullOrEmpty(legalText)) "" else legalText
        holder.adLegalText!!.setOnClickListener {
            val legalLink = Parameters.getInstance().legalLink
            if (!Strings.isNullOrEmpty(legalLink)) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(legalLink))
                holder.itemView.context.startActivity(browserIntent)
            }
        }

    }

    /**
     * Fills one bookmaker slot. The nullable views are asserted non-null, so callers pass views
     * from a TYPE_AD_WITH_BOOKMAKERS holder.
     */
    private fun displayBookmaker(bookmaker: Bookmaker, adLayout: View?, adImageView: ImageView?, adTextView: TextView?, adMountTextView: TextView?) {
        adLayout?.visibility = View.VISIBLE
        if (bookmaker.imageURL != null) {
            adImageView!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(adImageView)

        } else {
            adImageView!!.visibility = View.GONE
        }

        // When bonusEmpty is 1, both texts are blanked and their colour is left unchanged.
        // Otherwise the slot shows either a generic call to action or a bonus label with the
        // amount.
        if (bookmaker.bonusEmpty != 1) {
            if (Strings.isNullOrEmpty(bookmaker.bonusAmount) || bookmaker.bonusHidden == 1) {

                adTextView!!.text = mContext.resources.getString(R.string.CTA_MATCH_BONUS)
                adMountTextView!!.visibility = View.GONE
            } else {
                adTextView!!.text = mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS)
                adMountTextView!!.visibility = View.VISIBLE
                // The amount is followed by the currency from devise. When devise is empty, the
                // euro sign is used: an amount of 100 with no devise shows as 100€.
                adMountTextView.text = "" + bookmaker.bonusAmount + if (Strings.isNullOrEmpty(bookmaker.devise)) "€" else bookmaker.devise

            }
            // Color.parseColor throws on a string it cannot parse. An empty logoColor falls back
            // to the app's primary colour.
            val logoCouleur = if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(mContext, R.color.colorPrimary) else Color.parseColor(bookmaker.logoColor)
            adTextView.setTextColor(logoCouleur)
            adMountTextView.setTextColor(logoCouleur)

        } else {
            adTextView!!.text = ""
            adMountTextView!!.text = ""
        }

        // Opening the bookmaker URL is wrapped in a try block. Any failure, such as no activity
        // able to handle the intent, is logged and sent to Crashlytics with the URL, so a tap
        // never crashes the list.
        adLayout!!.setOnClickListener { v ->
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
     * Requires mBookmaker to be non-null. onBindViewHolder calls this only after hasAd() confirmed
     * that, and onViewAttachedToWindow calls it for TYPE_AD holders, which exist only once a
     * banner has been shown.
     */
    private fun bindAd(holder: ViewHolder, position: Int) {

        // Cancels any rotation this holder already posted, so a rebind never leaves two runnables
        // updating the same text view.
        if (holder.adRunnable != null) {
            holder.adHandler!!.removeCallbacks(holder.adRunnable)
            holder.adRunnable = null
        }
        holder.adText!!.clearAnimation()

        // The wrapper background takes the bookmaker's logo colour, or the app's primary colour
        // when logoColor is empty.
        val logoCouleur = if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) ContextCompat.getColor(mContext, R.color.colorPrimary) else Color.parseColor(mBookmaker!!.logoColor)

        holder.mAdWrapper!!.setBackgroundColor(logoCouleur)

        if (mBookmaker!!.imageURL != null) {
            holder.mBonusImage!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(mBookmaker!!.imageURL)).into(holder.mBonusImage)
        } else {
            holder.mBonusImage!!.visibility = View.GONE
        }
        mAdTexts.clear()
        val bonusAmount = SpannableStringBuilder()
        bonusAmount.append(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS) + " ")
        // The literal "null" marks a missing value so that the contains check below can drop the
        // text. If bonusAmount is itself null, Kotlin's toString yields "null", the string becomes
        // "null" plus the currency, and it is still dropped.
        val bonusAmountStr = if (Strings.isNullOrEmpty(mBookmaker!!.bonusAmount.toString())) "null" else ("" + mBookmaker!!.bonusAmount + if (Strings.isNullOrEmpty(mBookmaker!!.devise)) "€" else mBookmaker!!.devise)
        val bonusAmountSpannString = SpannableString.valueOf(bonusAmountStr)
        val bonusAmountSpannCouleur = if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(mContext, R.color.colorText) else Color.parseColor(mBookmaker!!.textColor)
        bonusAmountSpannString.setSpan(ForegroundColorSpan(bonusAmountSpannCouleur), 0, bonusAmountStr.length, 0)
        // Only the amount part carries the textColor span. The label before it keeps the view's
        // own colour.
        bonusAmount.append(bonusAmountSpannString)
        // mAdTexts is shared by the adapter, so it is cleared above before texts are added.
        if (!bonusAmountStr.contains("null")) {
            mAdTexts.add(bonusAmount)
        }


        val bonusCode = SpannableStringBuilder()
        bonusCode.append(mContext.getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " ")
        // The same marker rule applies: an empty bonusCode becomes "null", and the code line is
        // then left out of mAdTexts.
        val bonusCodeStr = if (Strings.isNullOrEmpty(mBookmaker!!.bonusCode)) "null" else mBookmaker!!.bonusCode
        val bonusCodeSpannString = SpannableString.valueOf(bonusCodeStr)
        val bonusCodeSpannCouleur = if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(mContext, R.color.colorText) else Color.parseColor(mBookmaker!!.textColor)
        bonusCodeSpannString.setSpan(ForegroundColorSpan(bonusCodeSpannCouleur), 0, bonusCodeStr!!.length, 0)
        bonusCode.append(bonusCodeSpannString)

        if (!bonusCodeStr.contains("null")) {
            mAdTexts.add(bonusCode)
        }
        // The call-to-action text is always added, either mobileCtaBonus or the default string.
        // mAdTexts therefore holds 1 to 3 entries, and the modulo in AdRotationRunnable never
        // divides by zero.
        val serviceText = if (Strings.isNullOrEmpty(mBookmaker!!.mobileCtaBonus)) mContext.getString(R.string.CTA_MATCH_BONUS) else mBookmaker!!.mobileCtaBonus
        mAdTexts.add(SpannableStringBuilder(serviceText!!))


        val legalText = Parameters.getInstance().legalMessage
        holder.mLegatTxt!!.text = if (Strings.isNullOrEmpty(legalText)) "" else legalText
        holder.mLegatTxt!!.setOnClickListener {
            val legalLink = Parameters.getInstance().legalLink
            if (!Strings.isNullOrEmpty(legalLink)) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(legalLink))
                holder.itemView.context.startActivity(browserIntent)
            }
        }

        val fadeUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_up)
        // The first text is shown at once. The rotation runs only when the bonus is not hidden:
        // its first tick comes after 1000 ms and shows text 0 again with the fade, and after that
        // the text changes every 5000 ms.
        if (mAdTexts.size > 0 && !mBookmaker!!.isBonusHidden()) {
            holder.adText!!.text = mAdTexts[0]
            // start rotating the ad texts
            holder.adRunnable = ResultEventOrderTimeListAdapter.AdRotationRunnable(holder, this, fadeUpAnimation)
            holder.adHandler!!.postDelayed(holder.adRunnable, 1000)
        } else if(mAdTexts.size > 0 ){
            holder.adText!!.text = mAdTexts[0]
        }

        // A tap anywhere on the banner row opens the bookmaker URL. Failures are logged and
        // reported the same way as in displayBookmaker.
        holder.itemView.setOnClickListener { v ->
            try {
                if (v.context != null) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mBookmaker!!.url))
                    v.context.startActivity(browserIntent)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + mBookmaker!!.url)
                FirebaseCrashlytics.getInstance().recordException(e)

            }

        }
    }

    /**
     * Stops a plain banner's rotation when its row scrolls off screen, so the Handler no longer
     * posts updates to an off-screen view. The text is cleared, and the null adRunnable lets
     * onViewAttachedToWindow start the rotation again.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == ResultEventOrderTimeListAdapter.TYPE_AD) {
            if (holder.adHandler != null) {
                if (holder.adRunnable != null) {
                    holder.adHandler!!.removeCallbacks(holder.adRunnable)
                }
                holder.adRunnable = null
                holder.adText!!.text = ""
                holder.adText!!.clearAnimation()
            }
        }
    }

    /**
     * Works together with onViewDetachedFromWindow: a banner that was detached and then reattached
     * without onBindViewHolder is refilled here.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A plain ad cell reattached without a rebind gets its texts and rotation back.
        if (holder.itemViewType == ResultEventOrderTimeListAdapter.TYPE_AD && holder.adRunnable == null) {
            bindAd(holder, holder.adapterPosition)
        }
    }

    /**
     * Handles a null event or a null competitionDetail by skipping that half. Because holders are
     * recycled, each branch sets the visibility of every view it uses rather than relying on the
     * previous row's state.
     */
    open fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        val context = holder.itemView.context
        if (event != null) {
            // A new Typeface is loaded from the asset file on every bind.
            holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
            holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")

            // Both icon drawables get fixed bounds from dimension resources, because an ImageSpan
            // draws its drawable at its bounds.
            val carton = ContextCompat.getDrawable(context, R.drawable.event_list_red_card)!!
            val w = context.resources.getDimensionPixelSize(R.dimen.event_list_card_width)
            val h = context.resources.getDimensionPixelSize(R.dimen.event_list_card_height)
            carton.setBounds(0, 0, w, h)
            val qualif = ContextCompat.getDrawable(context, R.drawable.icon_qualif_list_match)!!
            val wQualif = context.resources.getDimensionPixelSize(R.dimen.event_list_qualif_width)
            val hQualif = context.resources.getDimensionPixelSize(R.dimen.event_list_qualif_height)
            qualif.setBounds(0, 0, wQualif, hQualif)

            // Each red card adds a space that an ImageSpan later turns into a card icon. One more
            // space follows, plus one for the qualifier icon. For a 4-letter name with 2 cards and
            // a qualifier, the string has length 8: the qualifier covers index 7, cards cover 6
            // and 5, and index 4 stays a plain gap. Without a qualifier, the length is 7, cards
            // cover 5 and 4, and index 6 stays blank.
            var homeName = StringBuilder(if (event.homeTeam == null) "" else event.homeTeam!!.name)
            val homeRedCardCount = if (event.nbHomeRedCards == null) 0 else event.nbHomeRedCards

            for (i in 0 until homeRedCardCount!!) {
                homeName.append(" ")
            }

            if (homeRedCardCount > 0) {
                homeName.append(" ")
            }

            // Reads homeTeam.id without a null check. An aggregatedWinner value therefore requires
            // a non-null homeTeam.
            if (event.aggregatedWinner != null && event.homeTeam!!.id == event.aggregatedWinner) {
                homeName.append(" ")
            }
            val spannableTeamHome = SpannableString(homeName);
            if (event.aggregatedWinner != null && event.homeTeam!!.id == event.aggregatedWinner) {
                spannableTeamHome.setSpan(ImageSpan(qualif, ImageSpan.ALIGN_BASELINE), homeName.length - 1, homeName.length, 0);
            }

            // Card spans are placed from the end backwards, with the span for card i at length - i
            // - 2. This leaves the last character either for the qualifier or as trailing padding.
            for (i in 0 until homeRedCardCount) {
                spannableTeamHome.setSpan(ImageSpan(carton, ImageSpan.ALIGN_BASELINE), homeName.length - i - 2, homeName.length - i - 1, 0);
            }
            holder.eventHomeName!!.text = spannableTeamHome

            // Builds the away name with the same space and span layout as the home name.
            var awayName = StringBuilder(if (event.awayTeam == null) "" else event.awayTeam!!.name)

            val awayRedCardCount = if (event.nbAwayRedCards == null) 0 else event.nbAwayRedCards
            for (i in 0 until awayRedCardCount!!) {
                awayName.append(" ")
            }

            if (awayRedCardCount > 0) {
                awayName.append(" ")
            }

            if (event.aggregatedWinner != null && event.awayTeam!!.id == event.aggregatedWinner) {
                awayName.append(" ")
            }
            val spannableTeamAway = SpannableString(awayName);
            if (event.aggregatedWinner != null && event.awayTeam!!.id == event.aggregatedWinner) {
                spannableTeamAway.setSpan(ImageSpan(qualif, ImageSpan.ALIGN_BASELINE), awayName.length - 1, awayName.length, 0);
            }
            for (i in 0 until awayRedCardCount) {
                spannableTeamAway.setSpan(ImageSpan(carton, ImageSpan.ALIGN_BASELINE), awayName.length - i - 2, awayName.length - i - 1, 0);
            }
            holder.eventAwayName!!.text = spannableTeamAway


            // Gravity and the postponed icon are reset before the state switch, because only some
            // branches set them and a recycled row would otherwise keep the previous row's values.
            holder.eventTimeHolder!!.gravity = Gravity.TOP
            holder.postponedMatch!!.visibility = View.GONE
            // Every terminal state shows a fixed string centred in the time area. INCOMMING shows
            // the kickoff time as HH:mm, and RUNNING shows the elapsed minute in the primary
            // colour.
            when (event.state) {

                Event.State.INCOMMING -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.text = event.dateTime.toString("HH:mm")
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                }
                Event.State.RUNNING -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.indicatorLive!!.visibility = View.VISIBLE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))

                    // The minute is computed as ((now - start of period in ms) / 1000 +
                    // Configs.getOffsetGMT()) / 60, so the offset is added as seconds. For
                    // example, 1,500,000 ms elapsed with an offset of 0 gives 1500 s, which is
                    // minute 25. When datePeriod is null, the text keeps whatever it held before.
                    if (event.datePeriod != null) {

                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.getOffsetGMT()) / 60).toInt())
                    }

                }
                Event.State.FINISHED -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }
                Event.State.ABORT -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
                }
                Event.State.INTERUPT -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
                }
                // A delayed match hides the time text and shows only the postponed icon.
                Event.State.DELAYED -> {
                    holder.postponedMatch!!.visibility = View.VISIBLE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.visibility = View.GONE
                }
                // Unknown and the else branch write "-" without setting a text colour, so the
                // colour from the previous binding stays.
                Event.State.Unknown -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.text = "-"
                }
                Event.State.ABORT_1 -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
                }
                Event.State.ABORT_2 -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
                }
                Event.State.CANCELED -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
                }
                Event.State.WITHDRAW_1 -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
                }
                Event.State.WITHDRAW_2 -> {
                    holder.eventTime!!.visibility = View.VISIBLE
                    holder.postponedMatch!!.visibility = View.GONE
                    holder.eventTimeHolder!!.gravity = Gravity.CENTER
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
                }

                else -> {
                    holder.indicatorLive!!.visibility = View.GONE
                    holder.eventTime!!.text = "-"
                }
            }

            // When coverage_2 is 1, the row shows the no-live icon in place of the score, except
            // for finished or running matches, which show the score. A video flag adds the video
            // icon next to the score.
            if (event.coverage_2 != null && event.coverage_2 == 1) {
                holder.eventIcon!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_live_picto))
                if (event.state == Event.State.FINISHED || event.state == Event.State.RUNNING) {
                    holder.scoreContainer!!.visibility = View.VISIBLE
                    holder.eventIcon!!.visibility = View.GONE
                } else {
                    holder.scoreContainer!!.visibility = View.GONE
                    holder.eventIcon!!.visibility = View.VISIBLE
                }
            } else if (event.hasVideo == true) {
                holder.eventIcon!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.event_list_video))

                holder.eventIcon!!.visibility = View.VISIBLE
                holder.scoreContainer!!.visibility = View.VISIBLE
            } else {
                holder.eventIcon!!.visibility = View.GONE
                holder.scoreContainer!!.visibility = View.VISIBLE
            }

            // The favourite star is offered only for upcoming and running matches. For other
            // states the listeners are removed as well, so a recycled row cannot toggle a
            // favourite for an event it no longer shows.
            when (event.state) {

                Event.State.INCOMMING, Event.State.RUNNING -> {
                    holder.eventFavorisContainer!!.visibility = View.VISIBLE

                    if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
                        holder.eventFavoris!!.setImageResource(R.drawable.star_full)
                    } else {
                        holder.eventFavoris!!.setImageResource(R.drawable.star_empty_dark)
                    }

                    // A long press only adds a favourite, while a tap toggles it. Both go through
                    // Favoris, whose listener redraws the star afterwards.
                    holder.eventFavorisClickZone!!.setOnLongClickListener { onEventFavorisLongClick(event, holder, it) }
                    holder.eventFavorisClickZone!!.setOnClickListener { v -> onEventFavorisClick(event, holder, v) }
                }
                else -> {
                    holder.eventFavorisContainer!!.visibility = View.GONE
                    holder.eventFavorisClickZone!!.setOnClickListener(null)
                    holder.eventFavorisClickZone!!.setOnLongClickListener(null)
                }
            }
            // The click goes to mListener only when one is set. With no listener, the click does
            // nothing.
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onEventSelected(event)
                }
            }
            // Selection is recomputed on every bind from mSelectedEvent. setSelectedEvent
            // therefore only needs a data-set change to move the highlight.
            holder.itemView.isSelected = mSelectedEvent == event.id


            holder.event = event
        }

        // The flag is loaded only when the season, competition and country chain is complete. When
        // the chain is incomplete, the flag view keeps its previous image.
        if (competitionDetail != null) {

            if (competitionDetail!!.season != null && competitionDetail!!.season!!.competition != null && competitionDetail!!.season!!.competition!!.country != null) {
                if (competitionDetail!!.season!!.competition!!.country!!.imageURL != null) {

                    // A country entry flagged as a competition takes its image from the
                    // competition image URL for the current sport id. Any other entry uses the
                    // country image URL. On a load error, Picasso shows the default country icon.
                    if (competitionDetail!!.season!!.competition!!.country!!.isCompetition != null && competitionDetail!!.season!!.competition!!.country!!.isCompetition == true) {
                        Picasso.get().load(ImageHelper.getCompetitionImageURL(competitionDetail!!.season!!.competition!!.country!!.imageURL, ServiceConfig.sportId)).error(R.drawable.icon_country_default).into(holder.countryFlag)
                    } else {
                        Picasso.get().load(ImageHelper.getCountryImageURL(competitionDetail!!.season!!.competition!!.country!!.imageURL)).error(R.drawable.icon_country_default).into(holder.countryFlag)

                    }

                } else {
                    holder.countryFlag!!.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.icon_country_default))
                }
            }
            holder.countryName!!.text = UIHelper.createCompetitionName(competitionDetail!!)
        }

    }

    /**
     * Adds the event only when it is not already a favourite. It always returns true, so the long
     * press is consumed and no normal click follows.
     */
    private fun onEventFavorisLongClick(event: Event, holder: ResultEventOrderTimeListAdapter.ViewHolder, v: View): Boolean {
        val isEventFavoris = Favoris.isEventFavoris(v.context, ServiceConfig.sportId, event.id!!)
        if (!isEventFavoris) {
            Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, FavoriteLongClickListener(holder, event))

        }
        return true
    }

    /**
     * Toggles the event's favourite state. FavoriteClickListener redraws the star once Favoris
     * reports add or remove.
     */
    private fun onEventFavorisClick(event: Event, holder: ResultEventOrderTimeListAdapter.ViewHolder, v: View) {
        Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, FavoriteClickListener(holder, event))
    }

    /**
     * The banner adds one row only when the active list is not empty, so an empty list shows
     * neither events nor a banner. An unknown filter value gives 0 rows.
     */
    override fun getItemCount(): Int {
        var count = when (mFilter) {
            ResultEventListFragment.FILTER_ALL -> if (mContainerAllList.size > 0) mContainerAllList.size else 0
            ResultEventListFragment.FILTER_LIVE -> if (mContainerLiveList.size > 0) mContainerLiveList.size else 0
            ResultEventListFragment.FILTER_FAV -> if (mContainerFavList.size > 0) mContainerFavList.size else 0
            else -> 0
        }
        if (count != 0 && hasAd()) {
            count += 1
        }

        return count
    }

    /**
     * The TOP and BOTTOM rows are found from the row count of the active filter. With no banner and 3
     * rows: 0 is TOP, 1 is MIDDLE, 2 is BOTTOM. With a banner: 0 is AD, 1 is TOP, 3 is BOTTOM. A
     * single row is TOP, because that check comes first.
     */
    override fun getItemViewType(position: Int): Int {
        // hasAd() is called on each branch, and it reads Parameters.isShowAd every time. A change
        // in Parameters between getItemCount and this call can therefore shift which row is TOP.
        if (hasAd() && position == 0) {
            return if (Parameters.getInstance().isMoreBookmakersInList) ResultEventOrderTimeListAdapter.TYPE_AD_WITH_BOOKMAKERS else ResultEventOrderTimeListAdapter.TYPE_AD
        } else if (hasAd() && position == 1 || !hasAd() && position == 0) {
            return ResultEventOrderTimeListAdapter.TYPE_TOP
        } else if (position + 1 == itemCount) {
            return ResultEventOrderTimeListAdapter.TYPE_BOTTOM
        } else {
            return ResultEventOrderTimeListAdapter.TYPE_MIDDLE
        }
    }

    /**
     * Takes a position in the active Container list, with the banner offset already removed by the
     * caller.
     */
    private fun getContainer(position: Int): Container? {
        when (mFilter) {
            ResultEventListFragment.FILTER_ALL -> return if (position < mContainerAllList.size) mContainerAllList[position] else null
            ResultEventListFragment.FILTER_LIVE -> return if (position < mContainerLiveList.size) mContainerLiveList[position] else null
            ResultEventListFragment.FILTER_FAV -> return if (position < mContainerFavList.size) mContainerFavList[position] else null
            else -> return null
        }
    }

    /**
     * Replaces the data source and rebuilds all three lists at once. A null list empties them.
     */
    fun setCompetitionDetailList(competitionDetailList: List<CompetitionDetail>?) {
        mCompetitionDetailList = competitionDetailList
        calculate()
    }

    /**
     * Groups events by competition in LinkedHashMaps, so competitions and their events keep input
     * order until the sort. Keys match on CompetitionDetail equality. An event can appear in all
     * three maps. Favoris is queried for every event on every call.
     */
    fun calculate() {
        val competitionDetailMapAll = LinkedHashMap<CompetitionDetail, MutableList<Event>>()
        val competitionDetailMapLive = LinkedHashMap<CompetitionDetail, MutableList<Event>>()
        val competitionDetailMapFav = LinkedHashMap<CompetitionDetail, MutableList<Event>>()

        // listEvent is refreshed only inside this block. getEventTipsFavorite reads
        // mCompetitionDetailList with a non-null assertion, so it must stay in this block.
        if (mCompetitionDetailList != null) {
            for (competitionDetail in mCompetitionDetailList!!) {
                if (competitionDetail.eventList == null) {
                    continue
                }

                // With a country filter set, competitions without a full season, competition and
                // country chain are skipped, just like those from another country.
                if (mCountryId != 0 && (competitionDetail.season == null || competitionDetail.season!!.competition == null || competitionDetail.season!!.competition!!.country == null || competitionDetail.season!!.competition!!.country!!.id != mCountryId)) {
                    continue
                }
                if (mCompetitionDetailId != 0 && competitionDetail.id != mCompetitionDetailId) {
                    continue
                }

                for (event in competitionDetail.eventList!!) {
                    // A competition enters a map only when it has at least one event. Competitions
                    // with an empty event list therefore never produce rows.
                    if (!competitionDetailMapAll.containsKey(competitionDetail)) {
                        competitionDetailMapAll.put(competitionDetail, ArrayList())
                    }
                    val competEventsAll = competitionDetailMapAll[competitionDetail]
                    competEventsAll!!.add(event)

                    if (event.state == Event.State.RUNNING) {
                        if (!competitionDetailMapLive.containsKey(competitionDetail)) {
                            competitionDetailMapLive.put(competitionDetail, ArrayList())
                        }
                        val competEventsLive = competitionDetailMapLive[competitionDetail]
                        competEventsLive!!.add(event)
                    }

                    // An event is a favourite when its competition callId, its own id, or either
                    // team's id is stored in Favoris for the current sport id. A missing team
                    // skips that team's check.
                    if (Favoris.isCompetitionFavoris(mContext, ServiceConfig.sportId, competitionDetail.callId) || Favoris.isEventFavoris(mContext,ServiceConfig.sportId,event.id!!) || event.homeTeam != null && Favoris.isTeamFavoris(mContext,ServiceConfig.sportId,event.homeTeam!!.id) || event.awayTeam != null && Favoris.isTeamFavoris(mContext,ServiceConfig.sportId,event.awayTeam!!.id)) {


                        if (!competitionDetailMapFav.containsKey(competitionDetail)) {
                            competitionDetailMapFav.put(competitionDetail, ArrayList())
                        }
                        val competEventsFav = competitionDetailMapFav[competitionDetail]
                        competEventsFav!!.add(event)
                    }

                }
            }
            listEvent = getEventTipsFavorite(competitionDetailMapAll)
        }

        mContainerAllList.clear()
        for (competitionDetail in competitionDetailMapAll.keys) {
            val events = competitionDetailMapAll[competitionDetail]
            val eventIterator = events!!.iterator()
            while (eventIterator.hasNext()) {
                // isLast is true for the final event of each competition in input order. It is set
                // before sortByLocalDate, so after sorting it does not necessarily mark the last
                // row of a competition block.
                mContainerAllList.add(ResultEventOrderTimeListAdapter.Container(competitionDetail, eventIterator.next(), !eventIterator.hasNext()))
            }
        }
        // After sorting, the rows run in kickoff time order across competitions, not grouped by
        // competition.
        sortByLocalDate(mContainerAllList)

        mContainerLiveList.clear()
        for (competitionDetail in competitionDetailMapLive.keys) {
            val events = competitionDetailMapLive[competitionDetail]
            val eventIterator = events!!.iterator()
            while (eventIterator.hasNext()) {
                mContainerLiveList.add(ResultEventOrderTimeListAdapter.Container(competitionDetail, eventIterator.next(), !eventIterator.hasNext()))
            }
        }
        sortByLocalDate(mContainerLiveList)

        mContainerFavList.clear()
        for (competitionDetail in competitionDetailMapFav.keys) {
            val events = competitionDetailMapFav[competitionDetail]
            val eventIterator = events!!.iterator()
            while (eventIterator.hasNext()) {
                mContainerFavList.add(ResultEventOrderTimeListAdapter.Container(competitionDetail, eventIterator.next(), !eventIterator.hasNext()))
            }
        }
        sortByLocalDate(mContainerFavList)

        Log.i("LLLOOOOOKYYT", "calculate: " + mContainerFavList.size)

        notifyDataSetChanged()
    }

    /**
     * Returns an index into the active Container list, without the banner offset. When any event
     * is running, this is the first running event. Otherwise it is the first upcoming event whose
     * coverage_2 is not 1. The live filter and lists with no match return 0.
     */
    val positionScrollNextMatch: Int get() {
        if (mFilter == ResultEventListFragment.FILTER_ALL) {
            if (hasRunningEvent()) {
                for (i in mContainerAllList.indices) {
                    if (mContainerAllList[i].event.state == Event.State.RUNNING) {
                        return i
                    }
                }
            } else {
                for (i in mContainerAllList.indices) {
                    if (mContainerAllList[i].event.state == Event.State.RUNNING) {
                        return i
                    } else if (mContainerAllList[i].event.state == Event.State.INCOMMING && (mContainerAllList[i].event.coverage_2 == null || mContainerAllList[i].event.coverage_2 != 1)) {
                        return i
                    }
                }
            }
        } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
            if (hasRunningEvent()) {
                for (i in mContainerFavList.indices) {
                    if (mContainerFavList[i].event.state == Event.State.RUNNING) {
                        return i
                    }
                }
            } else {
                for (i in mContainerFavList.indices) {
                    if (mContainerFavList[i].event.state == Event.State.RUNNING) {
                        return i
                    } else if (mContainerFavList[i].event.state == Event.State.INCOMMING && (mContainerFavList[i].event.coverage_2 == null || mContainerFavList[i].event.coverage_2 != 1)) {
                        return i
                    }
                }
            }
        }
        return 0
    }

    /**
     * Only the all and favourite filters are checked. The live filter always returns false here.
     */
    private fun hasRunningEvent(): Boolean {
        if (mFilter == ResultEventListFragment.FILTER_ALL) {
            for (i in mContainerAllList.indices) {
                if (mContainerAllList[i].event.state == Event.State.RUNNING) {
                    return true
                }
            }
        } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
            for (i in mContainerFavList.indices) {
                if (mContainerFavList[i].event.state == Event.State.RUNNING) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Orders rows by event dateTime, then by competition name, then by home team name. The
     * tie-breakers assert non-null values, so rows that share a time need those names set.
     */
    private fun sortByLocalDate(containersList: MutableList<Container>) {
        Collections.sort(containersList) { container, t1 ->
            var comparison = container.event.dateTime.compareTo(t1.event.dateTime)

            if (comparison == 0) {
                comparison = container.competitionDetail.season!!.competition!!.name!!.compareTo(t1.competitionDetail.season!!.competition!!.name!!)
            }

            if (comparison == 0) {
                comparison = container.event.homeTeam!!.name!!.compareTo(t1.event.homeTeam!!.name!!)
            }

            comparison
        }
    }

    /**
     * Triggers a full data-set change so that every bound row recomputes isSelected.
     */
    fun setSelectedEvent(eventId: Int) {
        this.mSelectedEvent = eventId
        notifyDataSetChanged()
    }

    /**
     * The filter value selects which list getItemCount, getContainer and isEmpty read. 1, 2 and 3
     * are the values named in init.
     */
    fun setFilter(filter: Int) {
        this.mFilter = filter
        calculate()
    }

    /**
     * Clears the competition filter, because both filters cannot be active together, and rebuilds
     * the lists.
     */
    fun setCountryId(id: Int) {
        this.mCountryId = id
        mCompetitionDetailId = 0
        calculate()
    }

    /**
     * Checks the favourite list whatever the current filter, unlike isEmpty.
     */
    fun isFavListEmpty(): Boolean {
        return mContainerFavList.isEmpty()
    }

    val isEventListEmpty: Boolean
        get() = mContainerAllList.isEmpty()

    /**
     * The context argument is not used. Setting a competition clears the country filter before the
     * rebuild.
     */
    fun setCompetitionDetailId(context: Context?, competitionDetailId: Int) {
        mCountryId = 0
        this.mCompetitionDetailId = competitionDetailId
        calculate()
    }

    /**
     * Reflects the last calculate call for any filter, so a caller can decide whether to offer a
     * live filter.
     */
    fun hasLive(): Boolean {
        return !mContainerLiveList.isEmpty()
    }


    /**
     * All three conditions must hold: a bookmaker was chosen by setBookmark, its bannerInList is
     * 1, and Parameters allows ads. Parameters is read on every call.
     */
    private fun hasAd(): Boolean {
        return mBookmaker != null && mBookmaker!!.bannerInList != null && mBookmaker!!.bannerInList == 1 && Parameters.getInstance().isShowAd
    }

    /**
     * An unknown filter value counts as empty, which matches getItemCount returning 0.
     */
    fun isEmpty(): Boolean {
        when (mFilter) {
            ResultEventListFragment.FILTER_ALL -> return mContainerAllList.isEmpty()
            ResultEventListFragment.FILTER_LIVE -> return mContainerLiveList.isEmpty()
            ResultEventListFragment.FILTER_FAV -> return mContainerFavList.isEmpty()
            else -> return true
        }

    }

    /**
     * Collects upcoming events that have an oddsCategory, in the order of mCompetitionDetailList,
     * and only from competitions that passed the filters. It returns every event that shares the
     * earliest kickoff, or null when there is none.
     */
    private fun getEventTipsFavorite(competitionDetailMap: LinkedHashMap<CompetitionDetail, MutableList<Event>>): MutableList<Event>? {
        val eventList = mutableListOf<Event>()
        for (competitionDetail in mCompetitionDetailList!!) {
            // competitions filtered out or without events have no entry
            val events = competitionDetailMap[competitionDetail] ?: continue

            for (event in events) {
                if (event.oddsCategory != null && event.state == Event.State.INCOMMING) {
                    eventList.add(event)
                }
            }
        }

        // Equal times are ordered by descending oddsCategory, because the comparison is negated. A
        // category of 3 therefore comes before 1 when two events start together.
        Collections.sort(eventList) { calendarEvent, arg1 ->
            var comparison = calendarEvent.dateTime.compareTo(arg1.dateTime)
            if (comparison == 0) {
                comparison = -calendarEvent.oddsCategory!!.compareTo(arg1.oddsCategory!!)
            }
            comparison
        }

        val eventListWithoutDate = ArrayList<Event>()
        for (event in eventList) {
            // Compares millis with the first, earliest entry. For example, kickoffs at 18:00,
            // 18:00 and 20:00 keep the two 18:00 events.
            if (event.dateTime.toDateTime().millis == eventList[0].dateTime.toDateTime().millis) {
                eventListWithoutDate.add(event)
            }
        }

        return if (eventList.isEmpty()) null else eventListWithoutDate
    }

    fun setListener(listener: ResultEventOrderTimeListAdapter.Listener?) {
        this.mListener = listener
    }

    /**
     * This adapter calls only onEventSelected. The other callbacks belong to the same contract for
     * its users.
     */
    interface Listener {
        fun onEventSelected(event: Event)
        fun onNoEvent()
        fun onCompetitionClick(compId: Int)
        fun onCompetitionMore(competitionDetail: CompetitionDetail)
    }

    /**
     * Holds views for one view type only: fields for the other types stay null. Binding code must
     * therefore match the holder's itemViewType.
     */
    open class ViewHolder(view: View?, viewType: Int) : RecyclerView.ViewHolder(view!!) {
        /**
         * Set to the last event bound, so code holding the holder can tell which event it shows.
         */
        var event: Event? = null

        var eventObserver: Observer? = null

        var indicatorLive: ImageView? = null
        var eventTime: TextView? = null
        var eventHomeName: TextView? = null
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null
        var eventAwayName: TextView? = null
        var eventHomeLogo: ImageView? = null
        var eventAwayLogo: ImageView? = null
        var eventFavorisContainer: View? = null
        var eventFavorisClickZone: View? = null
        var eventFavoris: ImageView? = null
        var eventIcon: ImageView? = null
        var eventTimeHolder: RelativeLayout? = null
        var postponedMatch: ImageView? = null
        var countryFlag: ImageView? = null
        var countryName: TextView? = null
        var scoreContainer: LinearLayout? = null


        /**
         * Non-null only while a rotation is posted on adHandler. bindAd and
         * onViewDetachedFromWindow cancel it and set it back to null.
         */
        var adRunnable: Runnable? = null
        var adTipsLayout: LinearLayout? = null
        var mAdTextWS: TextView? = null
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
        var adText: TextView? = null
        var mLegatTxt: TextView? = null
        var mAdWrapper: LinearLayout? = null
        var mBonusImage: ImageView? = null
        /**
         * Created only for TYPE_AD holders. The Handler uses the Looper of the thread that creates
         * the holder, so rotation ticks run on that thread.
         */
        var adHandler: Handler? = null
        /**
         * Position of the next rotating text. It is not reset on rebind, so a reused banner
         * continues from where it stopped, taken modulo the current text count.
         */
        var adIndex: Int = 0


        init {


            when (viewType) {
                TYPE_TOP, TYPE_MIDDLE, TYPE_BOTTOM -> {

                    indicatorLive = itemView.findViewById(R.id.event_list_event_cell_indicator)
                    eventTime = itemView.findViewById(R.id.event_list_event_cell_time)
                    eventHomeName = itemView.findViewById(R.id.event_list_event_cell_home_name)
                    eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score)
                    eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
                    eventAwayName = itemView.findViewById(R.id.event_list_event_cell_away_name)
                    eventHomeLogo = itemView.findViewById(R.id.event_list_event_cell_home_logo)
                    eventAwayLogo = itemView.findViewById(R.id.event_list_event_cell_away_logo)
                    eventFavorisContainer = itemView.findViewById(R.id.event_list_event_cell_favoris_container)
                    eventFavorisClickZone = itemView.findViewById(R.id.event_list_event_cell_favoris_click_zone)
                    eventFavoris = itemView.findViewById(R.id.event_list_event_cell_favoris)
                    eventIcon = itemView.findViewById(R.id.event_list_event_cell_video)
                    eventTimeHolder = itemView.findViewById(R.id.event_time_holder)
                    postponedMatch = itemView.findViewById(R.id.postponed_match_logo)
                    countryFlag = itemView.findViewById(R.id.event_list_event_cell_country_flag)
                    countryName = itemView.findViewById(R.id.event_list_event_cell_country_name)
                    scoreContainer = itemView.findViewById(R.id.score_container)
                }
                TYPE_AD -> {
                    adText = itemView.findViewById(R.id.result_event_list_ad_cell_text)
                    mLegatTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt)
                    mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper)
                    // adTipsLayout and mAdWrapper are looked up by the same id, so both point to
                    // the same view.
                    adTipsLayout = itemView.findViewById(R.id.bonus_logo_txt_wrapper)
                    mBonusImage = itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image)
                    adHandler = Handler()
                    adIndex = 0
                }
                TYPE_AD_WITH_BOOKMAKERS -> {
                    adLayout1 = itemView.findViewById(R.id.layout_image_ad_1)
                    adImage1 = itemView.findViewById(R.id.result_event_list_ad_cell_image_1)
                    adText1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_1)
                    adTextMount1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1)
                    adLayout2 = itemView.findViewById(R.id.layout_image_ad_2)
                    adImage2 = itemView.findViewById(R.id.result_event_list_ad_cell_image_2)
                    adText2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_2)
                    adTextMount2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2)
                    adLayout3 = itemView.findViewById(R.id.layout_image_ad_3)
                    adImage3 = itemView.findViewById(R.id.result_event_list_ad_cell_image_3)
                    adText3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_3)
                    adTextMount3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3)
                    adLegalText = itemView.findViewById(R.id.result_event_list_ad_legal_text)
                }
            }
        }

    }

    /**
     * Pairs one event with its competition, so rows can be sorted across competitions while each
     * row still shows its competition name and flag.
     */
    class Container(var competitionDetail: CompetitionDetail, var event: Event, var isLast: Boolean)

    /**
     * Redraws the star after Favoris reports a change. It ignores errors, so a failed toggle
     * leaves the star as it was.
     */
    private open class FavoriteClickListener(protected val mHolder: ResultEventOrderTimeListAdapter.ViewHolder, protected val mEvent: Event) : Favoris.FavoriteListener {

        override fun add() {
            notifyItemChanged()
        }

        override fun remove() {
            notifyItemChanged()
        }

        override fun error(message: String) {}

        /**
         * Re-reads the stored favourite state instead of trusting add or remove. It skips holders
         * that have no adapter position, such as rows already removed from the list.
         */
        open fun notifyItemChanged() {
            if (mHolder.adapterPosition != RecyclerView.NO_POSITION) {
                if (Favoris.isEventFavoris(mHolder.itemView.context, ServiceConfig.sportId, mEvent.id!!)) {
                    mHolder.eventFavoris?.setImageResource(R.drawable.star_full)
                } else {
                    mHolder.eventFavoris?.setImageResource(R.drawable.star_empty_dark)
                }
            }
        }
    }

    /**
     * Behaves exactly like its parent. It exists as a separate type for the long-press path.
     */
    private class FavoriteLongClickListener constructor(holder: ResultEventOrderTimeListAdapter.ViewHolder, event: Event) : ResultEventOrderTimeListAdapter.FavoriteClickListener(holder, event)

    /**
     * Rotates the banner text. Each run shows one entry of the adapter's shared mAdTexts and then
     * posts itself again, until bindAd or onViewDetachedFromWindow removes it.
     */
    internal class AdRotationRunnable(vh: ResultEventOrderTimeListAdapter.ViewHolder, adapter: ResultEventOrderTimeListAdapter, animation: Animation) : Runnable {
        private val viewHolder: ResultEventOrderTimeListAdapter.ViewHolder
        private val adapter: ResultEventOrderTimeListAdapter
        private val fadeUpAnimation: Animation

        init {
            this.viewHolder = vh
            this.adapter = adapter
            this.fadeUpAnimation = animation
        }

        override fun run() {

            // start animation
            viewHolder.adText!!.startAnimation(fadeUpAnimation)

            // The index is taken modulo the current size, because bindAd may have refilled
            // mAdTexts with fewer entries since the last tick. For example, with adIndex 2 and
            // only 2 texts, entry 0 is shown.
            viewHolder.adText!!.text = adapter.mAdTexts[viewHolder.adIndex % adapter.mAdTexts.size]
            // With 3 texts, adIndex runs 0, 1, 2, 0 over successive ticks.
            viewHolder.adIndex = (viewHolder.adIndex + 1) % adapter.mAdTexts.size

            // rerun
            viewHolder.adHandler!!.postDelayed(this, 5000)

        }
    }

    /**
     * View type ids. They only need to be distinct from each other.
     */
    companion object {
        const val TYPE_TOP = 1
        const val TYPE_MIDDLE = 2
        const val TYPE_BOTTOM = 3
        const val TYPE_AD = 4
        const val TYPE_AD_WITH_BOOKMAKERS = 7


        /**
         * Returns local midnight, in the default time zone, for the given day. month is zero-based
         * as in Calendar, and all time fields are cleared, so the result matches other values
         * built the same way for the same day.
         */
        fun getDate(year: Int, month: Int, day: Int): Long {
            val calendar = Calendar.getInstance()

            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            return calendar.time.time
        }
    }
}
