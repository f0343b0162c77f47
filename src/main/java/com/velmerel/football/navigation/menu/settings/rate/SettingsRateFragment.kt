/*
 * Shows a three-choice rating screen. The good choice opens a store page, while the middle or bad
 * choice slides that button up to the good button's top margin, fades the other two out and then
 * expands a popup offering to send feedback mail. mSelected records which of the two was picked,
 * so further rating taps are ignored until the popup's no button collapses it, fades the hidden
 * buttons back in and slides the chosen one back to its saved margin. The margins are read once in
 * onViewCreated, after onCreateView has looked up the views. valueMail, set when the popup opens,
 * ends up in the mail subject.
 */
package com.velmerel.football.navigation.menu.settings.rate

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationListener
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import java.util.Locale

class SettingsRateFragment : Fragment() {

    /**
     * Top margin of the good button, used as the row that a picked middle or bad button slides up
     * to.
     */
    private var mNewTopMargin: Int = 0
    var mGoodButton: View? = null
    var mMiddleButton: View? = null
    var mBadButton: View? = null
    private var mButtonSend: View? = null
    private var mButtonNo: View? = null
    var mPopup: View? = null
    /**
     * Original top margins of the middle and bad buttons, kept so the no button can slide the
     * picked one back where it started.
     */
    var mMiddleTopMargin: Int = 0
    var mBadTopMargin: Int = 0
    /**
     * Holds SELECTED_NONE, SELECTED_MIDDLE or SELECTED_BAD; both rating click handlers return at
     * once unless it is SELECTED_NONE.
     */
    var mSelected: Int = 0
    /**
     * Set to 0 after the middle slide and to -1 after the bad slide, then appended after the
     * language code in emailSubject; the no button does not reset it, so it keeps the last choice.
     */
    var valueMail = 0

    init {
        Tracker.log(TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.settings_rate_fragment, container, false)

        mGoodButton = rootView.findViewById(R.id.settings_rate_fragment_good)
        mMiddleButton = rootView.findViewById(R.id.settings_rate_fragment_middle)
        mBadButton = rootView.findViewById(R.id.settings_rate_fragment_bad)
        mPopup = rootView.findViewById(R.id.settings_rate_fragment_popup)
        mButtonSend = rootView.findViewById(R.id.settings_rate_fragment_button_send)
        mButtonNo = rootView.findViewById(R.id.settings_rate_fragment_button_no)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The casts require each button to sit in a RelativeLayout; reading the margins here,
        // before any click can start a slide, captures the values from the layout file.
        mNewTopMargin = (mGoodButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin

        mMiddleTopMargin = (mMiddleButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin

        mBadTopMargin = (mBadButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin

        // This handler has no mSelected check, so it still works while the popup is open for
        // another choice; it tracks a positive event before opening the link.
        mGoodButton?.setOnClickListener {
            TrackerManager.track(context, "Avis-Positif", ServiceConfig.sportId)
            // The user clicked on the good button -> redirect to the Google Play store
            val url = "https://play.google.com/store/apps/details?id=com.velmerel.football"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        mMiddleButton?.setOnClickListener {
            // A second tap, or a tap on bad after middle, does nothing until the no button's
            // collapse finishes and resets mSelected.
            if (mSelected != SELECTED_NONE) return@setOnClickListener
            TrackerManager.track(context, "Avis-Neutral", ServiceConfig.sportId)
            // The user clicked on the middle button -> display mPopup
            val middleButtonAnimationTop =
                SimpleAnimationUtils.animateMarginTop(mMiddleButton!!, mNewTopMargin)
            // The popup only starts expanding when this 500 ms slide ends, so the two animations
            // run one after the other rather than together.
            middleButtonAnimationTop.duration = 500
            middleButtonAnimationTop.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    valueMail = 0
                    val mPopupExpandAnimation =
                        SimpleAnimationUtils.animateExpandHeight(mPopup!!, -1, -2)
                    mPopupExpandAnimation.duration = 400
                    mPopup!!.startAnimation(mPopupExpandAnimation)
                }
            })
            mMiddleButton!!.startAnimation(middleButtonAnimationTop)

            val goodFadeOutAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.fade_out_dialog
            )
            // fillAfter keeps the faded end state after the animation finishes, so the other two
            // buttons stay hidden while the popup shows.
            goodFadeOutAnimation.fillAfter = true
            mGoodButton!!.startAnimation(goodFadeOutAnimation)

            val badButtonFadeOutAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.fade_out_dialog
            )
            badButtonFadeOutAnimation.fillAfter = true
            mBadButton!!.startAnimation(badButtonFadeOutAnimation)
            // Set on click rather than at animation end, so taps during the 500 ms slide are
            // already blocked.
            mSelected = SELECTED_MIDDLE
        }

        // Mirrors the middle handler with the roles of the middle and bad buttons swapped, and
        // sets valueMail to -1 instead of 0.
        mBadButton?.setOnClickListener {
            if (mSelected != SELECTED_NONE) return@setOnClickListener
            TrackerManager.track(context, "Avis-Negatif", ServiceConfig.sportId)
            //  The user clicked on the bad button -> display mPopup
            val badButtonAnimationTop = SimpleAnimationUtils.animateMarginTop(mBadButton!!,
                mNewTopMargin)
            badButtonAnimationTop.duration = 500
            badButtonAnimationTop.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    valueMail = -1
                    val mPopupExpandAnimation = SimpleAnimationUtils.animateExpandHeight(
                        mPopup!!,
                        -1, -2
                    )
                    mPopupExpandAnimation.duration = 400
                    mPopup!!.startAnimation(mPopupExpandAnimation)
                }
            })
            mBadButton!!.startAnimation(badButtonAnimationTop)

            val goodFadeOutAnimation =
                AnimationUtils.loadAnimation(context, R.anim.fade_out_dialog)
            goodFadeOutAnimation.fillAfter = true
            mGoodButton!!.startAnimation(goodFadeOutAnimation)

            val middleButtonFadeOutAnimation = AnimationUtils.loadAnimation(
                context,
                R.anim.fade_out_dialog
            )
            middleButtonFadeOutAnimation.fillAfter = true
            mMiddleButton!!.startAnimation(middleButtonFadeOutAnimation)
            mSelected = SELECTED_BAD
        }

        mButtonSend?.setOnClickListener {
            try {
                // getString needs the fragment to be attached, so a tap while detached sends
                // nothing.
                if (context != null) {
                    // ACTION_SENDTO with a bare mailto: URI targets mail apps; the recipient,
                    // subject and body are passed as extras.
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data = Uri.parse("mailto:")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.emailSubject)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SETTINGS_RATE_EMAIL_TEXT))
                    startActivity(emailIntent)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // There is no mSelected check here; with nothing selected it still collapses the popup and
        // fades all three buttons in, without any margin slide.
        mButtonNo?.setOnClickListener {
            // Collapse the mPopup
            val popupAnimation = SimpleAnimationUtils.animateCollapseHeight(mPopup!!)
            popupAnimation.duration = 400
            popupAnimation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // Display back the 3 selection buttons
                    val goodFadeInAnimation =
                        AnimationUtils.loadAnimation(context, R.anim.fade_in_dialog)
                    goodFadeInAnimation.fillAfter = true
                    mGoodButton!!.startAnimation(goodFadeInAnimation)

                    // Only the buttons that were faded out fade back in; the picked one stayed
                    // visible and slides back to its saved margin below instead.
                    if (mSelected != SELECTED_MIDDLE) {
                        val middleFadeInAnimation =
                            AnimationUtils.loadAnimation(context, R.anim.fade_in_dialog)
                        middleFadeInAnimation.fillAfter = true
                        mMiddleButton!!.startAnimation(middleFadeInAnimation)
                    }

                    if (mSelected != SELECTED_BAD) {
                        val badFadeInAnimation =
                            AnimationUtils.loadAnimation(context, R.anim.fade_in_dialog)
                        badFadeInAnimation.fillAfter = true
                        mBadButton!!.startAnimation(badFadeInAnimation)
                    }

                    if (mSelected == SELECTED_MIDDLE) {
                        val middleButtonAnimationTop = SimpleAnimationUtils.animateMarginTop(
                            mMiddleButton!!, mMiddleTopMargin)
                        middleButtonAnimationTop.duration = 500
                        mMiddleButton!!.startAnimation(middleButtonAnimationTop)
                    }

                    if (mSelected == SELECTED_BAD) {
                        val badButtonAnimationTop = SimpleAnimationUtils.animateMarginTop(mBadButton!!, mBadTopMargin)
                        badButtonAnimationTop.duration = 500
                        mBadButton!!.startAnimation(badButtonAnimationTop)
                    }
                    // Reset only after the collapse ends, so rating taps stay blocked for the
                    // whole 400 ms collapse and the fade-in that starts with it.
                    mSelected = SELECTED_NONE
                }
            })
            mPopup!!.startAnimation(popupAnimation)
        }
    }

    /**
     * Sets the title on every resume; the cast requires the hosting activity to implement
     * EditableTitleDelegate, or it throws ClassCastException.
     */
    override fun onResume() {
        super.onResume()
        (activity as EditableTitleDelegate).setTitle(getString(R.string.SETTINGS_RATE_TITLE))
    }

    /**
     * Fills the subject format resource with four values: the Favoris token; manufacturer, model,
     * device and brand joined by spaces; the version name with the version code in parentheses;
     * and the language code followed by valueMail. For example, language "fr" after a bad choice
     * gives "fr -1" as the last value. Without a context it returns an empty string.
     */
    private val emailSubject: String
        get() {
            var emailSubject = ""
            if (context != null) {
                emailSubject = String.format(getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID),
                    Favoris.getToken(context),
                    Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND,
                    requireContext().packageManager.getPackageInfo(requireContext().packageName,0).versionName + " (" +
                            requireContext().packageManager.getPackageInfo(requireContext().packageName,0).versionCode + ")" ,
                    Locale.getDefault().language + " " + valueMail)
            }
            return emailSubject
        }

    companion object {
        const val TAG = "SettingsRateFragment"

        /**
         * Values stored in mSelected.
         */
        private const val SELECTED_NONE = 0
        private const val SELECTED_MIDDLE = 1
        private const val SELECTED_BAD = 2

        /**
         * Builds a new fragment on every read rather than returning a shared one.
         */
        val instance: SettingsRateFragment
            get() = SettingsRateFragment()
    }
}
