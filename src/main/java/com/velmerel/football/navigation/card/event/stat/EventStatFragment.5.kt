package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Objects

/**
 * Shows a match's stats together with a bookmaker bonus block, which is placed at the top or after
 * the stats depending on the flag and the number of stats.
 */
open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    /**
     * Compared with 9 in showBonus to choose between bonus blocks 2 and 3.
     */
    private var mNBStats: Int = 0
    private var mSportId: Int = 0
    /**
     * Set after the first bonus view is tracked, and never cleared here.
     */
    private var hasTrackingBonus = false
    private var mBonusContainer1: ViewGroup? = null
    private var mBonusContainer2: ViewGroup? = null
    private var mBonusContainer3: ViewGroup? = null
    /**
     * Indexes 0, 1 and 2 match bonus containers 1, 2 and 3. Each list needs three entries before a
     * bonus is shown, or indexing throws.
     */
    private val mBonusImages: ArrayList<ImageView> = ArrayList()
    private val mBonusTexts: ArrayList<TextView> = ArrayList()
    private val mBonusBanners: ArrayList<TextView> = ArrayList()
    private val mBonusCodes: ArrayList<TextView> = ArrayList()
    private var mBonusTextLogoWrapper1: LinearLayout? = null
    private var mBonusTextLogoWrapper2: LinearLayout? = null
    private var mBonusTextLogoWrapper3: LinearLayout? = null

    private var mLegalText: TextView? = null

    /**
     * Shows one of the three bookmaker bonus blocks, sets its texts, image and
     * colours, and wires the click handler that opens the bookmaker link.
     */
    private fun showBonus(bookmaker: Bookmaker?, showAlwaysOnTop: Boolean) {
        // Does nothing unless all three containers are bound and a bookmaker is given, so calling
        // it before the views exist is a no-op.
        if (mBonusContainer1 != null && mBonusContainer2 != null && mBonusContainer3 != null && bookmaker != null) {
            // The bonus view event is sent at most once per fragment instance, however many times
            // the bonus is redrawn.
            if (!hasTrackingBonus) {
                // The event name carries the country code as a suffix.
                TrackerManager.track(context, "view-cta-bonus_" + ServiceConfig.countryCode, mSportId)
                hasTrackingBonus = true
            }

            // The legal text and its link are read from Parameters on every call. The link is
            // looked up again at click time.
            val legalMessage = Parameters.getInstance().legalMessage
            if (!Strings.isNullOrEmpty(legalMessage)) {
                mLegalText!!.text = if (Strings.isNullOrEmpty(legalMessage)) "" else legalMessage
                mLegalText!!.setOnClickListener{
                    var legalLink = Parameters.getInstance().legalLink
                    // A null link is treated as empty, so the click does nothing.
                    if (legalLink == null) legalLink = ""
                    if (context != null && !Strings.isNullOrEmpty(legalLink)) {
                        val browserIntent = Intent(Intent.ACTION_VIEW)
                        browserIntent.data = Uri.parse(legalLink)
                        requireContext().startActivity(browserIntent)
                    }
                }
            } else {
                // This only hides the legal text. Nothing in this method makes it visible again.
                mLegalText!!.visibility = View.GONE
            }

            // The top block is shown even when bonusAmount is null. Blocks 2 and 3 are hidden in
            // that case.
            if (showAlwaysOnTop) {
                mBonusContainer1!!.visibility = View.VISIBLE
                mBonusContainer2!!.visibility = View.GONE
                mBonusContainer3!!.visibility = View.GONE

                if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                    // This writes the default CTA back into the bookmaker object itself, so later
                    // readers of that instance see the fallback text.
                    bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                }
                if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                    mBonusCodes[0].visibility = View.GONE
                    // Expects the wrapper to already have layout params, otherwise this throws.
                    var layoutParams = mBonusTextLogoWrapper1!!.layoutParams
                    // A block without a bonus code is 40dp tall and one with a code is 50dp, to
                    // fit the extra line. Pixels are dp × density, truncated: 40dp at density
                    // 2.625 gives 105px.
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mBonusTextLogoWrapper1!!.layoutParams = layoutParams
                } else {
                    mBonusCodes[0].visibility = View.VISIBLE
                    var layoutParams = mBonusTextLogoWrapper1!!.layoutParams
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mBonusTextLogoWrapper1!!.layoutParams = layoutParams
                    mBonusCodes[0].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                }

                mBonusContainer1!!.visibility = View.VISIBLE
                // Only null hides the logo. A non-null URL is always passed to Picasso.
                if (bookmaker.imageURL != null) {
                    mBonusImages[0].visibility = View.VISIBLE
                    Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[0])
                } else {
                    mBonusImages[0].visibility = View.GONE
                }
                // If there is no amount, a generic bookmaker CTA is shown instead. With a devise,
                // the text is amount + devise + " " + bonus label (e.g. "100" and "€" give "100€
                // <label>"). Without a devise it is only "100€", with no label.
                mBonusTexts[0].text = if (bookmaker.bonusAmount.isNullOrEmpty()) getString(R.string.CTA_MATCH_BOOKMAKER) else (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                mBonusBanners[0].text = bookmaker.mobileCtaBonus
                // Color.parseColor throws IllegalArgumentException for a malformed colour string,
                // and nothing here catches it. Empty colours fall back to theme colours.
                mBonusBanners[0].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                mBonusBanners[0].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                // Only this block catches failures when opening the link: the error is logged and
                // sent to Crashlytics along with the URL. The click handlers on blocks 2 and 3 let
                // exceptions propagate.
                mBonusContainer1!!.setOnClickListener{
                    try {
                        // context is null once the fragment is detached. Checking it first keeps
                        // requireContext() from throwing inside the click.
                        if (context != null) {
                            TrackerManager.track(requireContext(), "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            requireContext().startActivity(browserIntent)
                        }
                    } catch (e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                        FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.url)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                }
            } else {
                // At nine or more stats, block 2 is used; below that, block 3. Only one of the
                // three containers is ever left visible.
                if (mNBStats >= 9) {
                    mBonusContainer1!!.visibility = View.GONE
                    mBonusContainer2!!.visibility = View.VISIBLE
                    mBonusContainer3!!.visibility = View.GONE

                    if (bookmaker.bonusAmount == null) {
                        mBonusContainer2!!.visibility = View.GONE
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                            bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                        }
                        if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                            mBonusCodes[1].visibility = View.GONE
                            var layoutParams = mBonusTextLogoWrapper2!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper2!!.layoutParams = layoutParams
                        } else {
                            mBonusCodes[1].visibility = View.VISIBLE
                            var layoutParams = mBonusTextLogoWrapper2!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper2!!.layoutParams = layoutParams
                            mBonusCodes[1].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                        }

                        mBonusContainer2!!.visibility = View.VISIBLE
                        if (bookmaker.imageURL != null) {
                            mBonusImages[1].visibility = View.VISIBLE
                            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[1])
                        } else {
                            mBonusImages[1].visibility = View.GONE
                        }
                        // bonusAmount is known to be non-null here, so there is no generic-CTA
                        // fallback as in the top block.
                        mBonusTexts[1].text = (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                        mBonusBanners[1].text = bookmaker.mobileCtaBonus
                        mBonusBanners[1].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                        mBonusBanners[1].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                        mBonusContainer2!!.setOnClickListener{
                            // context may be null here. It is passed to the tracker as it is.
                            TrackerManager.track(context, "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            startActivity(browserIntent)
                        }
                    }
                } else {
                    mBonusContainer1!!.visibility = View.GONE
                    mBonusContainer2!!.visibility = View.GONE
                    mBonusContainer3!!.visibility = View.VISIBLE

                    if (bookmaker.bonusAmount == null) {
                        mBonusContainer3!!.visibility = View.GONE
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
                            bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
                        }
                        if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
                            mBonusCodes[2].visibility = View.GONE
                            var layoutParams = mBonusTextLogoWrapper3!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper3!!.layoutParams = layoutParams
                        } else {
                            mBonusCodes[2].visibility = View.VISIBLE
                            var layoutParams = mBonusTextLogoWrapper3!!.layoutParams
                            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            mBonusTextLogoWrapper3!!.layoutParams = layoutParams
                            mBonusCodes[2].text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
                        }

                        mBonusContainer3!!.visibility = View.VISIBLE
                        if (bookmaker.imageURL != null) {
                            mBonusImages[2].visibility = View.VISIBLE
                            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImages[2])
                        } else {
                            mBonusImages[2].visibility = View.GONE
                        }
                        mBonusTexts[2].text = (bookmaker.bonusAmount + if (!Strings.isNullOrEmpty(bookmaker.devise)) bookmaker.devise + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS) else "€")
                        mBonusBanners[2].text = bookmaker.mobileCtaBonus
                        mBonusBanners[2].setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
                        mBonusBanners[2].setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(Objects.requireNonNull<Context>(requireContext()), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

                        mBonusContainer3!!.setOnClickListener{
                            TrackerManager.track(context, "bookmaker-banner", mSportId)
                            val browserIntent = Intent(Intent.ACTION_VIEW)
                            browserIntent.data = Uri.parse(bookmaker.url)
                            startActivity(browserIntent)
                        }
                    }
                }
            }
        }
    }

}
