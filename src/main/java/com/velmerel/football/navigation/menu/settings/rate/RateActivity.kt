/*
 * Shows a rating screen with three opinion buttons (positive, neutral, negative) and an e-mail
 * popup. A positive choice is tracked, calls Rate.never, opens the app's Play Store page and
 * closes the screen. A neutral or negative choice slides that button up to the positive button's
 * spot and fades the other two. When the slide ends, a popup expands offering to send feedback by
 * e-mail. The subject carries device details and the rating value. "No" collapses the popup and
 * puts the buttons back, using the mSelected, valueMail and saved-margin fields that the click
 * handlers share.
 */
package com.velmerel.football.navigation.menu.settings.rate

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.rate.Rate
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationListener
import com.zalvotix.skorescoreandroid.utils.SimpleAnimationUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import java.util.Locale

/**
 * Keeps all state in its own fields, and the click handlers set up in setupUI read and write those
 * fields across several animations.
 */
class RateActivity : AppCompatActivity() {
    private var mButtonNo: View? = null
    private var mButtonSend: View? = null
    private var mPopup: View? = null
    private var mGoodButton: View? = null
    private var mMiddleButton: View? = null
    private var mBadButton: View? = null
    /**
     * Top margins read from the layout before any animation, so that "No" can slide a moved button
     * back to where it started.
     */
    private var mMiddleTopMargin: Int = 0
    private var mBadTopMargin: Int = 0
    /**
     * Margin of the positive button, used as the place a chosen neutral or negative button slides
     * up to.
     */
    private var mNewTopMargin: Int = 0

    init {
        Tracker.log("RateActivity")
    }

    /**
     * The views must be looked up before setupUI runs, because setupUI dereferences every one of
     * them with !! and reads their layout params.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_rate_fragment)

        if (supportActionBar != null) {
            supportActionBar!!.setTitle(Html.fromHtml("<small>" + getString(R.string.SETTINGS_RATE_TITLE) + "</small>"))
        }

        getSharedPreferences("rate", Context.MODE_PRIVATE)

        mGoodButton = findViewById(R.id.settings_rate_fragment_good)
        mMiddleButton = findViewById(R.id.settings_rate_fragment_middle)
        mBadButton = findViewById(R.id.settings_rate_fragment_bad)
        mPopup = findViewById(R.id.settings_rate_fragment_popup)
        mButtonSend = findViewById(R.id.settings_rate_fragment_button_send)
        mButtonNo = findViewById(R.id.settings_rate_fragment_button_no)

        setupUI()
    }

    /**
     * Reports each resume and pause to ApplicationApp, so it can tell whether an activity is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        ApplicationApp.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        ApplicationApp.activityPaused()
    }

    private fun setupUI() {

        // The casts need these buttons to sit directly inside a RelativeLayout; with any other
        // parent the cast throws.
        mNewTopMargin = (mGoodButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin
        mMiddleTopMargin = (mMiddleButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin
        mBadTopMargin = (mBadButton!!.layoutParams as RelativeLayout.LayoutParams).topMargin

        val activity = this

        mGoodButton!!.setOnClickListener {
            TrackerManager.track(activity, "Avis-Positif", ServiceConfig.sportId)

            // Calls Rate.never before acting on any of the three choices.
            Rate.never(activity)

            // The store page opens in whatever app handles the link, and the activity finishes
            // right after the launch.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football")
            activity.startActivity(i)
            activity.finish()
        }

        mMiddleButton!!.setOnClickListener {
            TrackerManager.track(activity, "Avis-Neutral", ServiceConfig.sportId)

            Rate.never(activity)

            // The neutral button slides to the positive button's top margin over 500 ms; the popup
            // only expands after this slide ends.
            val animation = SimpleAnimationUtils.animateMarginTop(mMiddleButton!!, mNewTopMargin)
            animation.duration = 500
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // Sets the rating value that getEmailSubject appends to the e-mail subject.
                    valueMail = 0

                    val animation = SimpleAnimationUtils.animateExpandHeight(mPopup!!, -1, -2)
                    animation.duration = 400
                    mPopup!!.startAnimation(animation)
                }

            })
            mMiddleButton!!.startAnimation(animation)

            // fillAfter keeps the faded buttons invisible after the animation ends. Disabling them
            // stops any further taps until "No" turns them back on.
            var anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out_dialog)
            anim.fillAfter = true
            mGoodButton!!.startAnimation(anim)
            anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out_dialog)
            anim.fillAfter = true
            mBadButton!!.startAnimation(anim)
            mGoodButton!!.isEnabled = false
            mBadButton!!.isEnabled = false

            // Records which button moved, so the "No" handler knows which one to slide back and
            // which ones to fade in.
            mSelected = SELECTED_MIDDLE
        }

        mBadButton!!.setOnClickListener {
            TrackerManager.track(activity, "Avis-Negatif", ServiceConfig.sportId)

            Rate.never(activity)

            val animation = SimpleAnimationUtils.animateMarginTop(mBadButton!!, mNewTopMargin)
            animation.duration = 500
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // With -1 here, the subject ends in the language code and then -1, for example
                    // "en -1".
                    valueMail = -1

                    val animation = SimpleAnimationUtils.animateExpandHeight(mPopup!!, -1, -2)
                    animation.duration = 400
                    mPopup!!.startAnimation(animation)
                }

            })
            mBadButton!!.startAnimation(animation)

            var anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out_dialog)
            anim.fillAfter = true
            mGoodButton!!.startAnimation(anim)
            anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out_dialog)
            anim.fillAfter = true
            mMiddleButton!!.startAnimation(anim)
            mGoodButton!!.isEnabled = false
            mMiddleButton!!.isEnabled = false

            mSelected = SELECTED_BAD
        }

        // Builds a mailto intent, so only e-mail apps can take it. The recipient, subject and body
        // come from resources and getEmailSubject.
        mButtonSend!!.setOnClickListener {

            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject())
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SETTINGS_RATE_EMAIL_TEXT))

            // If no app can handle the intent, the exception is caught and the screen stays as it
            // is.
            try {
                activity.startActivity(emailIntent)
            } catch (e: ActivityNotFoundException) {
                // No email app is installed; nothing to open.
            }

        }

        // Collapses the popup first. Restoring the buttons happens in onAnimationEnd, after the
        // popup is closed.
        mButtonNo!!.setOnClickListener {
            val animation = SimpleAnimationUtils.animateCollapseHeight(mPopup!!)
            animation.duration = 400
            animation.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    mGoodButton!!.isEnabled = true
                    mMiddleButton!!.isEnabled = true
                    mBadButton!!.isEnabled = true
                    // The positive button always fades back in, because it is never the one that
                    // moves.
                    var anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_dialog)
                    anim.fillAfter = true
                    mGoodButton!!.startAnimation(anim)
                    // The chosen button was never faded, so only the others fade in. The chosen
                    // button instead slides back to its saved original margin.
                    if (mSelected != SELECTED_MIDDLE) {
                        anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_dialog)
                        anim.fillAfter = true
                        mMiddleButton!!.startAnimation(anim)
                    }
                    if (mSelected != SELECTED_BAD) {
                        anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_dialog)
                        anim.fillAfter = true
                        mBadButton!!.startAnimation(anim)
                    }
                    if (mSelected == SELECTED_MIDDLE) {
                        val animation = SimpleAnimationUtils.animateMarginTop(mMiddleButton!!, mMiddleTopMargin)
                        animation.duration = 500
                        mMiddleButton!!.startAnimation(animation)
                    }
                    if (mSelected == SELECTED_BAD) {
                        val animation = SimpleAnimationUtils.animateMarginTop(mBadButton!!, mBadTopMargin)
                        animation.duration = 500
                        mBadButton!!.startAnimation(animation)
                    }
                }

            })
            mPopup!!.startAnimation(animation)
        }
    }

    // Rating value appended to the e-mail subject (0 neutral, -1 negative)
    private var valueMail = 0
    /**
     * Holds SELECTED_NONE, SELECTED_MIDDLE or SELECTED_BAD. Only the neutral and negative handlers
     * change it.
     */
    private var mSelected = SELECTED_NONE

    /**
     * Fills the subject template from resources with four values in order: the token from Favoris,
     * the device description, the app version and the language with the rating.
     */
    private fun getEmailSubject(): String {
        val str = getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID)

        return String.format(str,
                Favoris.getToken(this),
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND,
                packageManager.getPackageInfo(packageName, 0).versionName + " (" + packageManager.getPackageInfo(packageName, 0).versionCode + ")",
                Locale.getDefault().language + " " + valueMail)
    }

    /**
     * Constants that tell which button the user chose, stored in mSelected.
     */
    companion object {

        private val SELECTED_NONE = 0
        private val SELECTED_MIDDLE = 1
        private val SELECTED_BAD = 2
    }
}
