/*
 * Shows match results grouped by competition in a RecyclerView, with an optional bookmaker advert
 * row at position 0. calculate() turns the competition detail list into three flat row lists: all,
 * live and favourites. Each group is a header Container followed by event Containers, and the
 * group's last event is flagged isLast. getItemCount, getItemViewType and onBindViewHolder read
 * the list chosen by mFilter and shift every position down by one when hasAd() is true.
 * setBookmark() must pick a bookmaker before hasAd() can be true. The single-bookmaker advert
 * rotates its texts on a Handler, which is stopped on detach and restarted on attach.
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
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Observer

/**
 * mContext is read for strings, colours, animations and favourite lookups. While it is null,
 * calculate() finds no groups and leaves only the placeholder row in the "all" list.
 */
open class ResultEventListAdapter(private val mContext: Context?) : RecyclerView.Adapter<ResultEventListAdapter.ViewHolder>() {

    private var mListener: Listener? = null

    /**
     * Id of the event to highlight. 0 means nothing is selected, and bindEvent then leaves each
     * row's selected state as it was.
     */
    private var mSelectedEvent: Int = 0

    /**
     * Source list for calculate(). It is held by reference and sorted in place there, so the
     * caller's list is reordered too.
     */
    private var mCompetitionDetailList: MutableList<CompetitionDetail>? = ArrayList()
    /**
     * Rows for FILTER_ALL: header containers (event null), event containers and possibly one
     * trailing null entry, which renders as TYPE_EMPTY.
     */
    val mContainerAllList: MutableList<Container?> = ArrayList()
    /**
     * Rows for FILTER_LIVE. Only RUNNING events go here, grouped under their headers, with no null
     * placeholder.
     */
    private val mContainerLiveList: MutableList<Container?> = ArrayList()
    /**
     * Rows for FILTER_FAV. An event goes here when its competition, the event itself, or either
     * team is a favourite.
     */
    private val mContainerFavList: MutableList<Container?> = ArrayList()
    /**
     * Chosen by setBookmark(). hasAd() and bindAd() depend on it, and bindAd() dereferences it
     * with !!.
     */
    private var mBookmaker: Bookmaker? = null

    /**
     * Texts rotated in the single-bookmaker advert. The list is shared by every ad holder and
     * rebuilt on each bindAd(), so a running rotation always reads the latest set.
     */
    internal val mAdTexts: MutableList<SpannableStringBuilder> = ArrayList()
    /**
     * Filled by calculate() with the positions where advert slots fall in the "all" list. Each
     * entry counts the earlier slots as taking one row.
     */
    private val mAdsIndexList: MutableList<Int> = ArrayList()
    /**
     * Narrows calculate() to one competition detail id. setCountry clears it, so it never applies
     * together with mCountry.
     */
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Narrows calculate() to competitions of one country id. setCompetitionDetail clears it.
     */
    private var mCountry: Country? = null

    /**
     * Callbacks to the host. A tap on a competition name sends competitionDetail.id, a tap on an
     * event row sends the event, and the ranking button sends the competition detail.
     */
    interface Listener {
        fun onCompetitionClick(compId: Int)

        fun onEventSelected(event: Event)

        fun onCompetitionMore(competitionDetail: CompetitionDetail)

        fun onNoEvent()
    }

    /**
     * Card-styled rows wrap an inner cell inside card_cell_container. TOP gets the competition
     * header cell. MIDDLE and BOTTOM share the event cell and differ only in the card wrapper
     * drawn around it. Advert and empty types inflate their layout directly. A view type outside
     * these six leaves view null, and the final !! throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null


        when (viewType) {
            TYPE_TOP -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cellView = LayoutInflater.from(view!!.context)
                        .inflate(R.layout.result_event_list_competition_cell, container, false)
                container.addView(cellView)
            }
            TYPE_MIDDLE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cellView = LayoutInflater.from(view!!.context)
                        .inflate(R.layout.result_event_list_event_cell, container, false)
                container.addView(cellView)
            }
            TYPE_BOTTOM -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cellView = LayoutInflater.from(view!!.context)
                        .inflate(R.layout.result_event_list_event_cell, container, false)
                container.addView(cellView)
            }
            TYPE_AD -> view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell, parent, false)
            TYPE_AD_WITH_BOOKMAKERS -> view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            TYPE_EMPTY -> view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
        }

        // The holder looks up only the views for this same viewType, so getItemViewType and
        // onBindViewHolder must agree on the type of each position.
        return ViewHolder(view!!, viewType)
    }

    /**
     * With an advert, position 0 is the advert and every other position reads container position −
     * 1. For example, position 3 binds row 2 of the active list. A null container binds nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var offset = 0
        if (hasAd()) {
            if (position == 0) {
                // This flag is tested the same way in getItemViewType, so the holder created there
                // always has the views the chosen bind method expects.
                if (Parameters.instance!!.isMoreBookmakersInList) {
                    bindAdBookmakers(holder, position)
                } else {
                    bindAd(holder, position)
                }
                return
            }
            offset = -1
        }

        val container = getContainer(position + offset)

        if (container != null) {
            // A container without an event is a group header. Event rows also carry their
            // competition detail so the ranking button can report it.
            if (container.event == null) {
                bindCompetitionDetail(holder, container.competitionDetail)
            } else {
                bindEvent(holder, container.event, container.competitionDetail)
            }
        }
    }


    /**
     * Takes the first bookmaker whose bannerInList is 1, working from a copy of the parameters
     * list. When none matches or the list is empty, the previous mBookmaker stays. No notify is
     * sent, so the advert row appears on the next refresh, such as calculate() or setFilter().
     */
    fun setBookmark() {
        if (Parameters.instance!!.bookmakersList != null && !Parameters.instance!!.bookmakersList!!.isEmpty()) {
            val bookmakersList = ArrayList(Parameters.instance!!.bookmakersList!!)
            for (bookmaker in bookmakersList) {
                if (bookmaker.bannerInList != null && bookmaker.bannerInList == 1) {
                    this.mBookmaker = bookmaker
                    break
                }
            }
        }
    }

    /**
     * Fills the three-bookmaker card from a sorted copy of the list. Slot n shows only when index
     * n−1 exists and its top equals n. For example, sorted tops [1, 3] show slot 1, hide slot 2
     * because top is 3, and hide slot 3 because the size is 2. The bookmakers list must be
     * non-null here.
     */
    private fun bindAdBookmakers(holder: ViewHolder, position: Int) {

        val bookmakersList = ArrayList(Parameters.instance!!.bookmakersList!!)

        Collections.sort(bookmakersList) { bookmaker: Bookmaker, t1: Bookmaker -> bookmaker.compareTo(t1) }

        if (!bookmakersList.isEmpty() && bookmakersList[0].top == 1) {
            displayBookmaker(bookmakersList[0], holder.adLayout1, holder.adImage1, holder.adText1,
                    holder.adTextMount1)
        } else {
            holder.adLayout1!!.visibility = View.GONE
        }
        if (bookmakersList.size > 1 && bookmakersList[1].top == 2) {
            displayBookmaker(bookmakersList[1], holder.adLayout2, holder.adImage2, holder.adText2,
                    holder.adTextMount2)
        } else {
            holder.adLayout2!!.visibility = View.GONE
        }
        if (bookmakersList.size > 2 && bookmakersList[2].top == 3) {
            displayBookmaker(bookmakersList[2], holder.adLayout3, holder.adImage3, holder.adText3,
                    holder.adTextMount3)
        } else {
            holder.adLayout3!!.visibility = View.GONE
        }

        // An empty legal message blanks and hides the legal line. A tap opens legalLink in a
        // viewer only when that link is non-empty.
        val legal: String? = Parameters.instance!!.legalMessage
        holder.adLegalText!!.text = if (!Strings.isNullOrEmpty(legal)) legal else ""
        holder.adLegalText!!.setOnClickListener { view ->
            val legal_url: String? = Parameters.instance!!.legalLink
            if (!Strings.isNullOrEmpty(legal_url)) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(legal_url)
                holder.itemView.context.startActivity(i)
            }
        }
        if (Strings.isNullOrEmpty(legal)) {
            holder.adLegalText!!.visibility = View.GONE
        }
    }

    /**
     * Shows one slot: the logo through Picasso when imageURL is set, then the bonus wording. When
     * bonusEmpty is 1, both texts are emptied and keep their old colour.
     */
    private fun displayBookmaker(bookmaker: Bookmaker, adLayout: View?,
                                 adImageView: ImageView?, adTextView: TextView?,
                                 adMountTextView: TextView?) {

        adLayout?.visibility = View.VISIBLE
        if (bookmaker.imageURL != null) {
            adImageView!!.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(adImageView)
        } else {
            adImageView!!.visibility = View.GONE
        }

        // The amount shows only when it is non-empty and bonusHidden is not 1. The currency
        // defaults to €, so bonusAmount "100" with no devise shows "100€". Otherwise the plain
        // call-to-action text shows and the amount view is hidden.
        if (bookmaker.bonusEmpty != 1) {
            if (!Strings.isNullOrEmpty(bookmaker.bonusAmount) && bookmaker.bonusHidden != 1) {
                adTextView!!.text = mContext!!.getString(R.string.EVENT_DETAIL_ODDS_BONUS)
                val devise: String? = bookmaker.devise
                adMountTextView!!.text = ("${bookmaker.bonusAmount}" + if (Strings.isNullOrEmpty(devise)) "€" else devise)
                adMountTextView.visibility = View.VISIBLE
            } else {
                adTextView!!.text = mContext!!.resources.getString(R.string.CTA_MATCH_BONUS)
                adMountTextView!!.visibility = View.GONE
            }
            // Both texts take the bookmaker's logoColor, or colorPrimary when it is empty. A
            // non-empty value must be a colour string that Color.parseColor accepts, or it throws.
            val logoColor: Int = if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(
                    mContext,
                    R.color.colorPrimary
            ) else Color.parseColor(bookmaker.logoColor)
            adTextView.setTextColor(logoColor)
            adMountTextView.setTextColor(logoColor)
        } else {
            adTextView!!.text = ""
            adMountTextView!!.text = ""
        }

        // A tap opens the bookmaker url. Any exception, such as no app handling the intent, is
        // logged and sent to Crashlytics with the url, so the tap never crashes the list.
        adLayout!!.setOnClickListener { view ->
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

    /**
     * Builds the rotating single-bookmaker advert. Any rotation already scheduled on this holder
     * is cancelled first, so a rebind never leaves two runnables posting to the same view.
     */
    private fun bindAd(holder: ViewHolder, position: Int) {
        if (holder.adRunnable != null) {
            holder.adHandler!!.removeCallbacks(holder.adRunnable!!)
            holder.adRunnable = null
        }
        holder.adText!!.clearAnimation()

        // The wrapper background uses logoColor, or colorPrimary when it is empty. This needs
        // mBookmaker set, which hasAd() guarantees before this row exists.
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

        // Three candidate texts are built in order: bonus amount, bonus code, and call to action.
        // Each candidate whose value contains "null" is left out, and the call to action is always
        // kept.
        mAdTexts.clear()
        val sp1 = SpannableStringBuilder()
        val text1: String = mContext!!.getString(R.string.EVENT_DETAIL_ODDS_BONUS) + " "
        sp1.append(text1)
        // The template turns a null bonusAmount into the text "null", so the first branch is taken
        // only for an empty amount. For example, a null amount gives "null€", which is dropped
        // below, while "50" with devise "$" gives "50$".
        val bonus1: String = if (Strings.isNullOrEmpty("${mBookmaker!!.bonusAmount}")) "null"
        else mBookmaker!!.bonusAmount + if (Strings.isNullOrEmpty(mBookmaker!!.devise)) "€" else mBookmaker!!.devise
        val strG1 = SpannableString.valueOf(bonus1)
        // Only the value part is coloured, with textColor or colorText when that is empty. The
        // prefix keeps the view's own colour.
        strG1.setSpan(ForegroundColorSpan(
            if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(mContext, R.color.colorText)
            else Color.parseColor(mBookmaker!!.textColor)
        ), 0, bonus1.length, 0)
        sp1.append(strG1)
        if (!bonus1.contains("null")) {
            mAdTexts.add(sp1)
        }

        val sp3 = SpannableStringBuilder()
        val text3: String = mContext.getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " "
        sp3.append(text3)
        // An empty code becomes the text "null" so the span length is defined. That text is then
        // excluded at the contains check.
        val code3: String? = if (Strings.isNullOrEmpty(mBookmaker!!.bonusCode)) "null"
        else mBookmaker!!.bonusCode
        val strG3 = SpannableString.valueOf(code3)
        strG3.setSpan(ForegroundColorSpan(
            if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(mContext, R.color.colorText)
            else Color.parseColor(mBookmaker!!.textColor)
        ), 0, code3!!.length, 0)
        sp3.append(strG3)
        if (!code3.contains("null")) {
            mAdTexts.add(sp3)
        }

        // mobileCtaBonus, or the default call-to-action string, is always added, so mAdTexts has
        // at least one entry after every bindAd().
        mAdTexts.add(
            SpannableStringBuilder(
                if (Strings.isNullOrEmpty(mBookmaker!!.mobileCtaBonus)) mContext.getString(R.string.CTA_MATCH_BONUS)
                else mBookmaker!!.mobileCtaBonus
            )
        )

        val legal: String? = Parameters.instance!!.legalMessage
        holder.mLegalTxt!!.text = if (Strings.isNullOrEmpty(legal)) "" else legal
        holder.mLegalTxt!!.setOnClickListener { _ ->
            val legal_url: String? = Parameters.instance!!.legalLink
            if (!Strings.isNullOrEmpty(legal_url)) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(legal_url)
                holder.itemView.context.startActivity(i)
            }
        }

        // When the bonus is not hidden, the first text shows at once and the runnable starts 1000
        // ms later. Each tick then advances adIndex modulo the list size, fades the new text in
        // and reposts itself 3000 ms later. With 3 texts and adIndex 0, the cycle runs 1, 2, 0,
        // 1…. When the bonus is hidden, the first text stays and nothing is scheduled.
        val fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_up)
        if (mAdTexts.size > 0 && !mBookmaker!!.isBonusHidden()) {
            holder.adText!!.text = mAdTexts[0]
            // Cycles through the ad texts with a fade animation
            holder.adRunnable = object : Runnable {
                override fun run() {
                    // adIndex lives on the holder and survives rebinds. The modulo uses the
                    // current size of the shared list, so the index stays in range even if a
                    // rebind shortened it.
                    holder.adIndex = (holder.adIndex + 1) % mAdTexts.size
                    holder.adText!!.text = mAdTexts[holder.adIndex]
                    holder.adText!!.startAnimation(fadeIn)
                    holder.adHandler!!.postDelayed(this, 3000)
                }
            }
            holder.adHandler!!.postDelayed(holder.adRunnable!!, 1000)
        } else {
            if (mAdTexts.size > 0)
                holder.adText!!.text = mAdTexts[0]
        }
        // A tap anywhere on the advert tracks "bookmaker-text" before opening the bookmaker url.
        // Failures are logged to Crashlytics instead of thrown.
        holder.itemView.setOnClickListener {
            try {
                TrackerManager.track(holder.itemView.context, "bookmaker-text", ServiceConfig.sportId)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(mBookmaker!!.url)

                if (it.context != null) {
                    it.context.startActivity(i)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
    }

    /**
     * Stops the advert rotation while its row is off screen, so the Handler does not keep posting
     * into a detached view. Setting adRunnable to null is the marker onViewAttachedToWindow
     * checks.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == TYPE_AD) {
            if (holder.adHandler != null) {
                if (holder.adRunnable != null) {
                    holder.adHandler!!.removeCallbacks(holder.adRunnable!!)
                }
                holder.adRunnable = null
                holder.adText!!.text = ""
                holder.adText!!.clearAnimation()
            }
        }
    }

    /**
     * Counterpart of the detach hook. When the bonus is hidden, bindAd never sets adRunnable, so
     * every attach of such a cell rebinds it.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A plain ad cell reattached without a rebind gets its texts and rotation back.
        if (holder.itemViewType == TYPE_AD && holder.adRunnable == null) {
            bindAd(holder, holder.adapterPosition)
        }
    }

    /**
     * Fills a group header. When the detail has no season or competition, nothing here is bound
     * and the views keep whatever they last showed.
     */
    private fun bindCompetitionDetail(holder: ViewHolder, competitionDetail: CompetitionDetail) {

        val competition: Competition? = competitionDetail.season?.competition
        if (competition != null) {
            val country: Country? = competition.country
            // Flag choice: isCompetition true loads the competition image for the current sport.
            // isCompetition false, or unknown with a URL present, loads the country image. A
            // missing URL loads the default flag, which is also the error fallback.
            if (country?.imageURL != null && country.isCompetition != null) {
                if (country.isCompetition!!) {
                    Picasso.get()
                            .load(
                                    ImageHelper.getCompetitionImageURL(
                                            country.imageURL,
                                            ServiceConfig.sportId
                                    )
                            )
                            .error(R.drawable.default_flag_zalvotix)
                            .into(holder.competitionFlag)
                } else {
                    Picasso.get()
                            .load(ImageHelper.getCountryImageURL(country.imageURL))
                            .error(R.drawable.default_flag_zalvotix)
                            .into(holder.competitionFlag)
                }
            } else {
                if (country?.imageURL == null) {
                    Picasso.get().load(R.drawable.default_flag_zalvotix).into(holder.competitionFlag)
                } else {
                    Picasso.get()
                            .load(ImageHelper.getCountryImageURL(country.imageURL))
                            .error(R.drawable.default_flag_zalvotix)
                            .into(holder.competitionFlag)
                }
            }

            holder.competionCountryName!!.text = country?.name

            // Outside tennis, the competition name is used unless it equals the country name. A
            // different detail name then either replaces it or is appended. For example, with
            // country "France" and competition "Ligue 1", a detail "Ligue 1 - Round 3" gives "
            // Round 3", the text after the first "-" with its leading space, and a detail "Group
            // A" gives "Ligue 1 - Group A".
            var competitionName = ""
            // For tennis the title is the competition detail name, then the competition name,
            // then empty.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                competitionName =
                        if (competitionDetail.name != null) competitionDetail.name!! else if (competition.name != null) competition.name!! else ""
            } else {
                if (competition.name != null && country?.name != null && !TextUtils.equals(
                        competition.name,
                        country.name
                    )
                ) {
                    competitionName = competition.name ?: ""
                }
                if (competitionDetail.name != null && competitionDetail.name != competition.name) {
                    val name = competitionDetail.name!!
                    // When the competition name is null, contains("") is true, so the detail name
                    // takes this branch.
                    if (name.contains(competition.name ?: "")) {
                        val cdName = competitionDetail.name!!
                        if (cdName.contains("-")) {
                            competitionName = competitionDetail.name!!.substring(competitionDetail.name!!.indexOf("-") + 1)
                        } else {
                            competitionName = competitionDetail.name!!
                        }
                    } else {
                        if (competitionName.isNotEmpty()) {
                            competitionName += " - "
                        }
                        competitionName += competitionDetail.name
                    }
                }
            }
            // With no name, the separator text is emptied. The name view is then assigned the same
            // value either way.
            if (!TextUtils.isEmpty(competitionName)) {
                holder.competitionCompetitionName!!.text = competitionName
            } else {
                holder.mSeperator!!.text = ""
            }

            holder.competitionCompetitionName!!.text = competitionName


            // The header row itself takes no taps. Only the star and the competition name react.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isEnabled = false
            // The star shows the favourite state saved at bind time. Later changes arrive through
            // the toggle listeners.
            if (Favoris.isCompetitionFavoris(
                    holder.itemView.context,
                    ServiceConfig.sportId,
                    competitionDetail.callId
                )
            ) {
                holder.competitionFavoris!!.setImageResource(R.drawable.star_full)
            } else {
                holder.competitionFavoris!!.setImageResource(R.drawable.star_empty_dark)
            }
            // A long press only adds: it toggles when the competition is not yet a favourite and
            // does nothing otherwise. Returning true consumes the press, so the click listener
            // does not fire as well.
            holder.competitionFavorisContainer!!.setOnLongClickListener { view ->
                var competitionFavorisName: String? = null
                val season: Season = competitionDetail.season!!
                val cptn: Competition = season.competition!!
                val name: String? = cptn.name
                val countryName = if (country?.name != null) country.name else null
                if (!Strings.isNullOrEmpty(name) && !name.equals(countryName, true))
                    competitionFavorisName = countryName + " - " + name
                if (!Favoris.isCompetitionFavoris(
                        view.context,
                        ServiceConfig.sportId,
                        competitionDetail.callId
                    )
                ) {
                    Favoris.toggleCompetition(
                        view.context,
                        ServiceConfig.sportId,
                        competitionDetail.callId,
                        ResultEventListAdapterCompetitionFavListener1(holder, competitionDetail)
                    )
                }
                true
            }
            // A tap toggles either way; the listener sets the star when the add or remove is
            // confirmed.
            holder.competitionFavorisContainer!!.setOnClickListener { view ->
                Favoris.toggleCompetition(
                    view.context,
                    ServiceConfig.sportId,
                    competitionDetail.callId,
                    ResultEventListAdapterCompetitionFavListener2(holder, competitionDetail)
                )
            }

            // Sends the detail id, not the callId used for favourites. A listener must be set
            // first, because mListener is dereferenced with !!.
            holder.competitionCompetitionName!!.setOnClickListener { mListener!!.onCompetitionClick(competitionDetail.id) }
        }
    }

    /**
     * Binds one match row: team names with card and qualifier icons, the time or status, the video
     * or score area, the favourite star, and tap handlers. The method is open, so a subclass can
     * replace the whole row binding.
     */
    open fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        val ctx: Context = holder.itemView.context
        holder.eventHomeName!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Regular.ttf")
        holder.eventAwayName!!.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Regular.ttf")
        // ImageSpan draws a drawable at its bounds, so the card and qualifier icons get explicit
        // sizes from dimensions before use.
        val cardDrawable = ContextCompat.getDrawable(ctx, R.drawable.event_list_red_card)!!
        val w = ctx.resources.getDimensionPixelSize(R.dimen.event_list_card_width)
        val h = ctx.resources.getDimensionPixelSize(R.dimen.event_list_card_height)
        cardDrawable.setBounds(0, 0, w, h)
        val qualifMatchDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_qualif_list_match)!!
        qualifMatchDrawable.setBounds(
            0, 0,
            ctx.resources.getDimensionPixelSize(R.dimen.event_list_qualif_width),
            ctx.resources.getDimensionPixelSize(R.dimen.event_list_qualif_height)
        )

        // The name gets one placeholder space per red card, one more if there is any card, and one
        // for the qualifier, and spans then replace placeholders from the end. For "Lyon" with 2
        // cards and a qualifier, the length is 8: the qualifier sits at index 7, cards at 6 and 5,
        // and index 4 stays a plain gap. Without the qualifier, cards sit at 5 and 4 and index 6
        // trails.
        var home = StringBuilder()
        if (event!!.homeTeam != null) {
            val homeTeam: Team? = event.homeTeam
            home = StringBuilder(homeTeam!!.name)
            val count = event.nbHomeRedCards ?: 0
            for (i in 0 until count) {
                home.append(" ")
            }
            if (count > 0) {
                home.append(" ")
            }
            if (event.aggregatedWinner != null && event.homeTeam!!.id == event.aggregatedWinner) {
                home.append(" ")
            }
            val ss = SpannableString(home.toString())
            if (event.aggregatedWinner != null && event.homeTeam!!.id == event.aggregatedWinner) {
                ss.setSpan(ImageSpan(qualifMatchDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    home.length - 1, home.length, 0)
            }
            for (i in 0 until count) {
                ss.setSpan(ImageSpan(cardDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                        home.length - i - 2, home.length - i - 1, 0)
            }
            holder.eventHomeName!!.text = ss
        }

        // The away name is built the same way. The away-side strings keep their placeholder spaces
        // and are reused, without spans, in the first-score line.
        var away = StringBuilder()
        if (event.awayTeam != null) {
            val awayTeam: Team? = event.awayTeam
            away = StringBuilder(awayTeam!!.name)
            val count = event.nbAwayRedCards ?: 0
            for (i in 0 until count) {
                away.append(" ")
            }
            if (count > 0) {
                away.append(" ")
            }
            if (event.aggregatedWinner != null && event.awayTeam!!.id == event.aggregatedWinner) {
                away.append(" ")
            }
            val ss = SpannableString(away.toString())
            if (event.aggregatedWinner != null && event.awayTeam!!.id == event.aggregatedWinner) {
                ss.setSpan(ImageSpan(qualifMatchDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                        away.length - 1, away.length, 0)
            }

            for (i in 0 until count) {
                ss.setSpan(ImageSpan(cardDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                        away.length - i - 2, away.length - i - 1, 0)
            }
            holder.eventAwayName!!.text = ss
        }

        // Load first Score on Event
        if (holder.mFirstScoreContainer != null) {
            // The first-score line uses the earliest previous event's score under key 6. It reads
            // "label : <away name> <home>-<away> <home name>", with the built name strings placed
            // in that order. The container shows whenever previous events exist, even when that
            // score is missing.
            if (!event.previousEventsList.isNullOrEmpty()) {
                holder.mFirstScoreContainer!!.visibility = View.VISIBLE
                if (event.previousEventsList!![0].scores?.getScore(6) != null) {
                    val firstScoreHome = "${event.previousEventsList!![0].scores!!.getScore(6)!!.home}"
                    val firstScoreAway = "${event.previousEventsList!![0].scores!!.getScore(6)!!.away}"

                    holder.eventFirstScore!!.text =
                        (holder.eventFirstScore!!.resources.getString(R.string.EVENT_FIRST_SCORE) + " : " +
                                away + " " + firstScoreHome + "-" + firstScoreAway + " " + home)
                }
            } else {
                holder.mFirstScoreContainer!!.visibility = View.GONE
            }
        }

        //Event Status
        holder.eventTimeHolder!!.gravity = Gravity.TOP
        // The postponed icon is reset before the state switch, and each branch then sets the time,
        // colour and gravity it needs.
        holder.postponedMatch!!.visibility = View.GONE
        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.indicatorLive!!.visibility = View.GONE
                // Upcoming matches show the kickoff time as hours:minutes in the secondary colour.
                holder.eventTime!!.text = event.dateTime.toString("HH:mm")
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
            }
            Event.State.RUNNING -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.indicatorLive!!.visibility = View.VISIBLE
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_event_time_text
                    )
                )

                if (event.datePeriod != null) {
                    // Elapsed minutes = ((now ms − period start ms) / 1000 + offsetGMT) / 60, so
                    // offsetGMT is added in seconds. For example, a period that began 1,800,000 ms
                    // ago with offset 0 shows 30, and with offset 3600 shows 90. Without
                    // datePeriod, the text keeps its previous value.
                    val diffInMinute: Int = (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                    holder.eventTime!!.text = String.format(
                        ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        diffInMinute
                    )
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
            }
            // Delayed matches hide the time entirely and show only the postponed icon, centred.
            Event.State.DELAYED -> {
                holder.postponedMatch!!.visibility = View.VISIBLE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.visibility = View.GONE
            }
            Event.State.ABORT_1, Event.State.WITHDRAW_1 -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text =
                        ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.ABORT_2, Event.State.WITHDRAW_2 -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text =
                        ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.Unknown -> {
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.eventTimeHolder!!.gravity = Gravity.CENTER
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.text = "-"
            }
            else -> {
                holder.indicatorLive!!.visibility = View.GONE
                holder.eventTime!!.text = "-"
            }
        }

        //Check if this event has video
        if (event.coverage_2 != null && event.coverage_2 == 1) {
            holder.eventVideo!!.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.no_live_picto))
            if (event.state == Event.State.FINISHED || event.state == Event.State.RUNNING) {
                holder.scoreContainer!!.visibility = View.VISIBLE
                holder.eventVideo!!.visibility = View.GONE
            } else {
                holder.scoreContainer!!.visibility = View.GONE
                holder.eventVideo!!.visibility = View.VISIBLE
            }
        } else if (event.hasVideo == null || !event.hasVideo!!) {
            holder.eventVideo!!.visibility = View.GONE
            holder.scoreContainer!!.visibility = View.VISIBLE
        } else {
            holder.eventVideo!!.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.event_list_video))
            holder.eventVideo!!.visibility = View.VISIBLE
            holder.scoreContainer!!.visibility = View.VISIBLE
        }

        // The favourite star exists only for upcoming and running matches. Other states hide it
        // and remove both listeners, so a recycled row cannot toggle a finished match.
        when (event.state) {
            Event.State.INCOMMING, Event.State.RUNNING -> {
                holder.eventFavorisContainer!!.visibility = View.VISIBLE
                if (Favoris.isEventFavoris(
                        holder.itemView.context,
                        ServiceConfig.sportId,
                        event.id!!
                    )
                ) {
                    holder.eventFavoris!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.eventFavoris!!.setImageResource(R.drawable.star_empty_dark)
                }
                // As with competitions, a long press only adds a favourite and consumes the press.
                // A plain tap toggles either way through the second listener.
                holder.eventFavorisClickZone!!.setOnLongClickListener { view ->
                    if (!Favoris.isEventFavoris(
                            view.context,
                            ServiceConfig.sportId,
                            event.id!!
                        )
                    ) {
                        Favoris.toggleEvent(
                            view.context,
                            ServiceConfig.sportId,
                            event.id!!,
                            ResultEventListAdapterEventFavListener1(holder, event)
                        )
                    }
                    true
                }
                holder.eventFavorisClickZone!!.setOnClickListener { view ->
                    Favoris.toggleEvent(view.context, ServiceConfig.sportId, event.id!!, ResultEventListAdapterEventFavListener2(holder, event))
                }
                // This gravity for the time overrides the holder gravity set in the state switch
                // for these two states.
                holder.eventTime!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            else -> {
                holder.eventFavorisContainer!!.visibility = View.GONE
                holder.eventFavorisClickZone!!.setOnClickListener(null)
                holder.eventFavorisClickZone!!.setOnLongClickListener(null)
                holder.eventTime!!.gravity = Gravity.CENTER
            }
        }

        // The row tap is ignored while no listener is set, unlike the competition name tap above.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener!!.onEventSelected(event)
            }
        }

        // Once a selection exists, each bound row is selected only when its event id matches. Rows
        // bound while the id is 0 keep their old state.
        if (mSelectedEvent != 0) {
            holder.itemView.isSelected = mSelectedEvent == event.id
        }

        // The old event's observer reference is dropped before the holder takes the new event.
        if (holder.event != null && holder.eventObserver != null) {
            holder.eventObserver = null
        }

        holder.event = event

        // The ranking button exists only on layouts that contain it. A tap tracks
        // "results-ranking" and reports the group's competition detail, and is ignored when that
        // detail is null.
        if (holder.mSeeRanking != null) {
            holder.mSeeRanking!!.setOnClickListener {
                if (competitionDetail != null) {
                    TrackerManager.track(holder.itemView.context, "results-ranking", ServiceConfig.sportId)
                    mListener!!.onCompetitionMore(competitionDetail)
                }
            }
        }
    }

    /**
     * Counts the active list plus one advert row. An empty list returns 0, so the advert never
     * shows alone. For example, 12 live rows with an advert give 13. An unrecognised filter also
     * gives 0.
     */
    override fun getItemCount(): Int {
        when (mFilter) {
            // favorites
            ResultEventListFragment.FILTER_FAV -> if (mContainerFavList.size > 0) {
                return mContainerFavList.size + if (hasAd()) 1 else 0
            }
            // live
            ResultEventListFragment.FILTER_LIVE -> if (mContainerLiveList.size > 0) {
                return mContainerLiveList.size + if (hasAd()) 1 else 0
            }
            // all
            ResultEventListFragment.FILTER_ALL -> if (mContainerAllList.size > 0) {
                return mContainerAllList.size + if (hasAd()) 1 else 0
            }
        }

        return 0
    }

    /**
     * Uses the same offset rule as onBindViewHolder. A header maps to TOP, a group's last event to
     * BOTTOM, other events to MIDDLE, and the null placeholder to EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        var offset = 0
        if (hasAd()) {
            if (position == 0) {
                return if (Parameters.instance!!.isMoreBookmakersInList) {
                    TYPE_AD_WITH_BOOKMAKERS
                } else {
                    TYPE_AD
                }
            }
            offset = -1
        }
        val container: Container? = getContainer(position + offset)
        return if (container != null) {
            if (container.event == null) {
                TYPE_TOP
            } else if (container.isLast) {
                TYPE_BOTTOM
            } else {
                TYPE_MIDDLE
            }
        } else {
            TYPE_EMPTY
        }

    }

    /**
     * Reads the list for mFilter. Position −1 or an unrecognised filter returns null. A position
     * past the end of the list throws, so callers rely on getItemCount.
     */
    private fun getContainer(position: Int): Container? {
        var container: Container? = null

        if (position != -1) {
            if (mFilter == ResultEventListFragment.FILTER_ALL) {
                container = mContainerAllList[position]
            } else if (mFilter == ResultEventListFragment.FILTER_LIVE) {
                container = mContainerLiveList[position]
            } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
                container = mContainerFavList[position]
            }
        }

        return container
    }

    /**
     * Stores the list by reference and rebuilds every row list straight away.
     */
    fun setCompetitionDetailList(ctx: Context?, competitionDetailList: MutableList<CompetitionDetail>?) {
        this.mCompetitionDetailList = competitionDetailList
        calculate(ctx)
    }

    /**
     * Rebuilds the three row lists and refreshes the whole view. It always uses mContext for
     * lookups.
     */
    fun calculate(ctx: Context?) {
        val resultAll = LinkedHashMap<CompetitionDetail, MutableList<Event>>()
        val resultLive = LinkedHashMap<CompetitionDetail, MutableList<Event>>()
        val resultFav = LinkedHashMap<CompetitionDetail, MutableList<Event>>()

        if (mContext != null) {

            if (mCompetitionDetailList != null) {

                // Orders the competitions as in the saved competition order. Ids missing from that
                // order go last, and because Collections.sort is stable, those keep their incoming
                // order.
                val orderIds = Competitions.instance!!.getOrderListCompetitions(mContext)

                // Orders the competitions as in the saved competition order. Ids missing from it go
                // last, and Collections.sort is stable, so those keep their incoming order.
                Collections.sort(mCompetitionDetailList, ResultEventListAdapterCalculateComparator(orderIds))
                for (cd in mCompetitionDetailList!!) {
                    // Competitions that are disabled, or that have no event list, never produce
                    // rows in any of the three lists.
                    if (Competitions.instance!!.isCompetitionDisabled(mContext, cd.id) ||
                        cd.eventList == null
                    ) {
                        continue
                    }

                    if (mCompetitionDetail != null && cd.id != mCompetitionDetail!!.id) {
                        continue
                    }

                    // The country filter needs the full season → competition → country chain. A
                    // missing link drops the competition.
                    if (mCountry != null && (cd.season == null || cd.season!!.competition == null || cd.season!!.competition!!.country == null ||
                                cd.season!!.competition!!.country!!.id != mCountry!!.id)
                    ) {
                        continue
                    }

                    // Groups are LinkedHashMaps, so they keep the sorted competition order and
                    // each event's list order. A group appears in the live or favourite map only
                    // when one of its events qualifies.
                    for (i in 0 until cd.eventList!!.size) {
                        val e = cd.eventList!![i]
                        if (!resultAll.containsKey(cd)) {
                            resultAll[cd] = ArrayList()
                        }
                        resultAll[cd]?.add(e)
                        if (e.state == Event.State.RUNNING) {
                            if (!resultLive.containsKey(cd)) {
                                resultLive[cd] = ArrayList()
                            }
                            resultLive[cd]?.add(e)
                        }
                        // Event ids must be non-null here. A favourite check on the competition,
                        // the event, or either team is enough to add the event.
                        if (Favoris.isCompetitionFavoris(
                                mContext,
                                ServiceConfig.sportId,
                                cd.callId
                            ) || Favoris.isEventFavoris(
                                mContext,
                                ServiceConfig.sportId,
                                e.id!!
                            ) ||
                            (e.homeTeam != null && Favoris.isTeamFavoris(
                                mContext,
                                ServiceConfig.sportId,
                                e.homeTeam!!.id
                            )) ||
                            (e.awayTeam != null && Favoris.isTeamFavoris(
                                mContext,
                                ServiceConfig.sportId,
                                e.awayTeam!!.id
                            ))
                        ) {
                            if (!resultFav.containsKey(cd)) {
                                resultFav[cd] = ArrayList()
                            }
                            resultFav[cd]?.add(e)
                        }
                    }
                }
            }
        }


        // Advert slots count groups through indexC. If the first group has 10 or more events, a
        // slot is recorded at the second group. Otherwise the first slot comes at the third group.
        // After that, a slot comes every 7 groups. For example, with a 5-event first group, slots
        // fall at groups 3, 10, 17 and so on.
        mAdsIndexList.clear()
        this.mContainerAllList.clear()
        var indexC = 0
        for (cd in resultAll.keys) {
            mContainerAllList.add(Container(cd))
            val it = resultAll[cd]!!.iterator()
            if ((indexC == 1 && mContainerAllList.size - 2 >= 10) ||
                (indexC != 0 && indexC % 7 == 0)
            ) {
                // The slot position is the list size, which includes the header just added, plus
                // the slots already recorded, because each earlier slot takes one row.
                mAdsIndexList.add(mContainerAllList.size + mAdsIndexList.size)
                indexC = 7
            } else if (indexC == 1 && mContainerAllList.size - 2 < 10) {
                indexC = 6
            }
            while (it.hasNext()) {
                mContainerAllList.add(Container(cd, it.next(), !it.hasNext()))
            }
            indexC++
        }

        // indexC ends at 7 or less only when there are no groups, one group, or two groups whose
        // first has fewer than 10 events. A null row is then appended, shown as TYPE_EMPTY, and
        // its position recorded. This means the "all" list holds at least one row.
        if (indexC <= 7) {
            mContainerAllList.add(null)
            mAdsIndexList.add(mContainerAllList.size + mAdsIndexList.size)

        }

        // Live and favourite rows use the same header-then-events layout, with no slots and no
        // placeholder, so they may be empty.
        this.mContainerLiveList.clear()
        for (cd in resultLive.keys) {
            mContainerLiveList.add(Container(cd))
            val it = resultLive[cd]!!.iterator()
            while (it.hasNext()) {
                mContainerLiveList.add(Container(cd, it.next(), !it.hasNext()))
            }
        }

        this.mContainerFavList.clear()
        for (cd in resultFav.keys) {
            mContainerFavList.add(Container(cd))
            val it = resultFav[cd]!!.iterator()
            while (it.hasNext()) {
                mContainerFavList.add(Container(cd, it.next(), !it.hasNext()))
            }
        }

        // The row lists are replaced wholesale, so a full refresh is the only notify that matches.
        notifyDataSetChanged()
    }

    /**
     * Needs a full refresh because the previously selected row can be anywhere in the list.
     */
    fun setSelectedEvent(eventId: Int) {
        this.mSelectedEvent = eventId
        notifyDataSetChanged()
    }

    /**
     * Defaults to showing all events. Changing it only switches which prebuilt list is read.
     */
    private var mFilter = ResultEventListFragment.FILTER_ALL

    /**
     * No recalculation is done: the three lists are already built, so switching filters is cheap.
     */
    fun setFilter(filter: Int) {
        this.mFilter = filter
        notifyDataSetChanged()
    }

    /**
     * Country and competition narrowing exclude each other. Passing null here clears both and
     * shows everything on the recalculation.
     */
    fun setCountry(context: Context?, country: Country?) {
        this.mCountry = country
        this.mCompetitionDetail = null
        calculate(context)
    }

    fun setCompetitionDetail(context: Context?, competitionDetail: CompetitionDetail?) {
        this.mCountry = null
        this.mCompetitionDetail = competitionDetail
        calculate(context)
    }

    /**
     * Reflects only the last calculate(), not the current filter.
     */
    fun hasLive(): Boolean {
        return !mContainerLiveList.isEmpty()
    }

    /**
     * True only when setBookmark() stored a bookmaker with bannerInList 1 and the parameters allow
     * ads. Parameters.instance must already exist.
     */
    private fun hasAd(): Boolean {
        return mBookmaker != null && mBookmaker!!.bannerInList != null &&
                (mBookmaker!!.bannerInList == 1) && Parameters.instance!!.isShowAd
    }

    /**
     * For FILTER_ALL, the list can hold only the null placeholder row, which counts as not empty.
     * An unrecognised filter reports empty.
     */
    val isEmpty: Boolean
        get() {
            when (mFilter) {
                ResultEventListFragment.FILTER_ALL -> return mContainerAllList.isEmpty()
                ResultEventListFragment.FILTER_LIVE -> return mContainerLiveList.isEmpty()
                ResultEventListFragment.FILTER_FAV -> return mContainerFavList.isEmpty()
            }
            return true
        }

    /**
     * The competition name tap and the ranking button dereference the listener without a check, so
     * it must be set before those rows are tapped.
     */
    fun setListener(listener: Listener?) {
        this.mListener = listener
    }

    /**
     * Each field is filled only for the view type that uses it, and the rest stay null. The bind
     * methods use !! on these fields, so a holder must be bound only with the method for its own
     * type.
     */
    open class ViewHolder(view: View?, viewType: Int) : RecyclerView.ViewHolder(view!!) {
        var competitionFlag: ImageView? = null
        var competionCountryName: TextView? = null
        var competitionCompetitionName: TextView? = null
        var mSeperator: TextView? = null
        var competitionFavorisContainer: View? = null
        var competitionFavoris: ImageView? = null

        var indicatorLive: ImageView? = null
        var eventTime: TextView? = null
        var eventHomeName: TextView? = null
        var eventAwayName: TextView? = null
        var eventHomeLogo: ImageView? = null
        var eventAwayLogo: ImageView? = null
        var eventFavorisContainer: View? = null
        var eventFavorisClickZone: View? = null
        var eventFavoris: ImageView? = null
        var eventVideo: ImageView? = null
        var mSeeRanking: View? = null
        var eventTimeHolder: RelativeLayout? = null
        var postponedMatch: ImageView? = null
        var eventFirstScore: TextView? = null
        var mFirstScoreContainer: LinearLayout? = null
        var scoreContainer: View? = null


        var adImage1: ImageView? = null
        var adText1: TextView? = null
        var adTextMount1: TextView? = null
        var adLayout1: View? = null
        var adImage2: ImageView? = null
        var adText2: TextView? = null
        var adTextMount2: TextView? = null
        var adLayout2: View? = null
        var adImage3: ImageView? = null
        var adText3: TextView? = null
        var adTextMount3: TextView? = null
        var adLayout3: View? = null
        var adLegalText: TextView? = null

        var adText: TextView? = null
        var mAdWrapper: LinearLayout? = null
        var mLegalTxt: TextView? = null
        var mBonusImage: ImageView? = null
        /**
         * Created with the no-argument constructor in onCreateViewHolder, so it posts to the
         * looper of the thread that created the holder.
         */
        var adHandler: Handler? = null
        /**
         * Non-null while a rotation is scheduled. null means stopped, which onViewAttachedToWindow
         * uses to decide whether to rebind.
         */
        var adRunnable: Runnable? = null
        /**
         * Index into mAdTexts of the text shown now. It persists across rebinds of the same
         * holder.
         */
        var adIndex: Int = 0

        // Event
        var event: Event? = null
        /**
         * Set to null by bindEvent whenever the holder moves to a new event.
         */
        var eventObserver: Observer? = null


        init {
            when (viewType) {
                TYPE_TOP -> {
                    competitionFlag = itemView.findViewById(R.id.result_event_list_competition_cell_flag)
                    competionCountryName = itemView.findViewById(R.id.result_event_list_competition_cell_country_name)
                    competitionCompetitionName = itemView.findViewById(R.id.result_event_list_competition_cell_competition_name)
                    mSeperator = itemView.findViewById(R.id.result_event_separator)
                    competitionFavorisContainer = itemView.findViewById(R.id.result_event_list_competition_cell_favoris_container)
                    competitionFavoris = itemView.findViewById(R.id.result_event_list_competition_cell_favoris)
                }
                TYPE_MIDDLE, TYPE_BOTTOM -> {
                    indicatorLive = itemView.findViewById(R.id.event_list_event_cell_indicator)
                    eventTime = itemView.findViewById(R.id.event_list_event_cell_time)
                    eventHomeName = itemView.findViewById(R.id.event_list_event_cell_home_name)
                    eventAwayName = itemView.findViewById(R.id.event_list_event_cell_away_name)
                    eventHomeLogo = itemView.findViewById(R.id.event_list_event_cell_home_logo)
                    eventAwayLogo = itemView.findViewById(R.id.event_list_event_cell_away_logo)
                    eventFavorisContainer = itemView.findViewById(R.id.event_list_event_cell_favoris_container)
                    eventFavorisClickZone = itemView.findViewById(R.id.event_list_event_cell_favoris_click_zone)
                    eventFavoris = itemView.findViewById(R.id.event_list_event_cell_favoris)
                    eventVideo = itemView.findViewById(R.id.event_list_event_cell_video)
                    mSeeRanking = itemView.findViewById(R.id.ranking_button)
                    eventTimeHolder = itemView.findViewById(R.id.event_time_holder)
                    postponedMatch = itemView.findViewById(R.id.postponed_match_logo)
                    scoreContainer =
                        itemView.findViewById(R.id.event_list_event_cell_score_container)
                    eventFirstScore = itemView.findViewById(R.id.event_list_event_cell_tv_first_score)

                    mFirstScoreContainer =
                        itemView.findViewById(R.id.event_list_event_cell_first_score_container)

                }
                TYPE_AD -> {
                    adText = itemView.findViewById(R.id.result_event_list_ad_cell_text)
                    mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper)
                    mLegalTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt)
                    mBonusImage = itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image)
                    adHandler = Handler()
                    adIndex = 0
                }
                TYPE_AD_WITH_BOOKMAKERS -> {
                    adImage1 = itemView.findViewById(R.id.result_event_list_ad_cell_image_1)
                    adText1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_1)
                    adTextMount1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1)
                    adLayout1 = itemView.findViewById(R.id.layout_image_ad_1)

                    adImage2 = itemView.findViewById(R.id.result_event_list_ad_cell_image_2)
                    adText2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_2)
                    adTextMount2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2)
                    adLayout2 = itemView.findViewById(R.id.layout_image_ad_2)

                    adImage3 = itemView.findViewById(R.id.result_event_list_ad_cell_image_3)
                    adText3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_3)
                    adTextMount3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3)
                    adLayout3 = itemView.findViewById(R.id.layout_image_ad_3)
                    adLegalText = itemView.findViewById(R.id.result_event_list_ad_legal_text)
                }
            }
        }
    }

    /**
     * One row of a list. A null event marks a group header. isLast marks a group's final event,
     * which getItemViewType turns into the bottom card.
     */
    class Container(var competitionDetail: CompetitionDetail) {
        var event: Event? = null
        var isLast: Boolean = false

        constructor(competitionDetail: CompetitionDetail, event: Event?, isLast: Boolean) : this(competitionDetail) {
            this.event = event
            this.isLast = isLast
        }
    }

    /**
     * View type ids that RecyclerView pools holders by. Each value must stay distinct, and
     * onCreateViewHolder and the ViewHolder init must handle every one.
     */
    companion object {

        const val TYPE_TOP = 1
        const val TYPE_MIDDLE = 2
        const val TYPE_BOTTOM = 3
        const val TYPE_AD = 4
        const val TYPE_EMPTY = 5
        const val TYPE_AD_WITH_BOOKMAKERS = 7

    }

    init {
        Tracker.log("ResultEventListAdapter")
    }
}
