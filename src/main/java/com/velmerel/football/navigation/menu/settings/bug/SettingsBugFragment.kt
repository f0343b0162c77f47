/*
 * Shows a support screen with seven options, where each option's title view and subtitle view
 * share one click action. Option 1 opens DiagnosticNotifActivity, and options 2 to 7 call sendMail
 * with their own number. sendMail builds an email draft whose subject comes from getEmailSubject.
 * The option number passes unchanged from the click handler into the last field of the subject, so
 * each email shows which entry was tapped. While the fragment is shown, it sets the host's title
 * on resume and hides the search menu item.
 */
package com.velmerel.football.navigation.menu.settings.bug

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.settings.notif.DiagnosticNotifActivity
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.util.Locale

class SettingsBugFragment : Fragment() {

    /**
     * This runs at construction, so every new instance passes TAG to Tracker.log, including each
     * one made by reading instance.
     */
    init {
        Tracker.log(TAG)
    }

    override fun onResume() {
        super.onResume()
        // The host activity must implement EditableTitleDelegate, or this cast throws. The null
        // check skips the call when the fragment has no activity.
        if(activity != null)
            (activity as EditableTitleDelegate).setTitle(getString(R.string.SETTINGS_BUG))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_bug_fragment, container, false)
        // Without this call, onPrepareOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true)

        // findViewById returns null when the layout lacks the id, and the safe calls below then
        // leave that option without a listener.
        val titleSupportOption1 = view.findViewById<View>(R.id.title_support_option_1)
        val titleSupportOption2 = view.findViewById<View>(R.id.title_support_option_2)
        val titleSupportOption3 = view.findViewById<View>(R.id.title_support_option_3)
        val titleSupportOption4 = view.findViewById<View>(R.id.title_support_option_4)
        val titleSupportOption5 = view.findViewById<View>(R.id.title_support_option_5)
        val titleSupportOption6 = view.findViewById<View>(R.id.title_support_option_6)
        val titleSupportOption7 = view.findViewById<View>(R.id.title_support_option_7)

        val subtitleSupportOption1 = view.findViewById<View>(R.id.subtitle_support_option_1)
        val subtitleSupportOption2 = view.findViewById<View>(R.id.subtitle_support_option_2)
        val subtitleSupportOption3 = view.findViewById<View>(R.id.subtitle_support_option_3)
        val subtitleSupportOption4 = view.findViewById<View>(R.id.subtitle_support_option_4)
        val subtitleSupportOption5 = view.findViewById<View>(R.id.subtitle_support_option_5)
        val subtitleSupportOption6 = view.findViewById<View>(R.id.subtitle_support_option_6)
        val subtitleSupportOption7 = view.findViewById<View>(R.id.subtitle_support_option_7)


        titleSupportOption1?.setOnClickListener { startActivity(Intent(context, DiagnosticNotifActivity::class.java)) }
        titleSupportOption2?.setOnClickListener { sendMail(2) }
        titleSupportOption3?.setOnClickListener { sendMail(3) }
        titleSupportOption4?.setOnClickListener { sendMail(4) }
        titleSupportOption5?.setOnClickListener { sendMail(5) }
        titleSupportOption6?.setOnClickListener { sendMail(6) }
        titleSupportOption7?.setOnClickListener { sendMail(7) }

        // The subtitles repeat the title handlers, so tapping either line of an option does the
        // same thing.
        subtitleSupportOption1?.setOnClickListener { startActivity(Intent(context, DiagnosticNotifActivity::class.java)) }
        subtitleSupportOption2?.setOnClickListener { sendMail(2) }
        subtitleSupportOption3?.setOnClickListener { sendMail(3) }
        subtitleSupportOption4?.setOnClickListener { sendMail(4) }
        subtitleSupportOption5?.setOnClickListener { sendMail(5) }
        subtitleSupportOption6?.setOnClickListener { sendMail(6) }
        subtitleSupportOption7?.setOnClickListener { sendMail(7) }

        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This runs each time the menu is prepared, and the safe call does nothing when the menu
        // has no search item.
        menu.findItem(R.id.menu_search)?.isVisible = false //disable search
        super.onPrepareOptionsMenu(menu)
    }



    private fun sendMail(option : Int){
        // getString needs a context, so with no context the tap is ignored.
        if (context != null) {
            // ACTION_SENDTO with a bare mailto: URI matches only email apps. The recipient goes in
            // EXTRA_EMAIL as a one-element array.
            val i = Intent(Intent.ACTION_SENDTO)
            i.data = Uri.parse("mailto:")
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)))
            i.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject(option))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // No email app is available on this device; nothing to open.
            }
        }
    }



    /**
     * return Subject
     */
    private fun getEmailSubject(option : Int): String {
        // This repeats sendMail's guard, so with no context the subject is an empty string.
        return if (context != null)
            // The four format arguments are, in order: the token, a device line, the version, and
            // the locale with the option. For example, on API 33 the device line reads
            // "MANUFACTURER MODEL DEVICE BRAND SDK: 33" with the real values filled in, and the
            // version reads "versionName (versionCode)". With option 4, the last field ends with
            // "| opt: 4".
            String.format(getString(R.string.SETTINGS_BUG_EMAIL_SUBJECT_ANDROID),
                Favoris.getToken(context),
                Build.MANUFACTURER + ' '.toString() + Build.MODEL + ' '.toString() + Build.DEVICE + ' '.toString() + Build.BRAND +
                        " SDK: " + Build.VERSION.SDK_INT,
                "${requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName} (${requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionCode})",
                "${Locale.getDefault().language}_${Parameters.getCountryCode(requireContext())} | opt: $option"
            )
        else
            ""
    }


    companion object {
        val TAG = "SettingsBugFragment"
        /**
         * Each read of instance creates a new fragment, so no instance is shared.
         */
        val instance: SettingsBugFragment
            get() = SettingsBugFragment()
    }

}
