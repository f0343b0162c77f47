/*
 * Shows the main settings screen and sends each row's tap either to the host activity or to an
 * action handled here. The host must implement Listener. onAttach stores the host as mListener,
 * onCreate restores which row is highlighted, onCreateView looks up every view, and onViewCreated
 * wires the clicks, checks for an update and calls display. setItemSelected and updateText use the
 * views through !!, so callers must invoke them only after onCreateView has run. Tapping the
 * version area five times, counted across launches, reveals a switch that changes the
 * ServiceConfig base URLs, passes the stored registration token to Favoris again and restarts the
 * process after one second.
 */
package com.velmerel.football.navigation.menu.settings.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.velmerel.football.components.EmptyDialogFragment
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.settings.follow.SettingsFollowFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.util.Locale

class SettingsMainFragment : Fragment() {
    /**
     * Assigned in onAttach from the host activity. Most click handlers dereference it with !!, so
     * they depend on onAttach having run first.
     */
    private var mListener: Listener? = null

    /**
     * All view fields are filled in onCreateView and used with !!, so any code that touches them
     * before the view exists throws a NullPointerException.
     */
    private var mSportsTV: TextView? = null
    private var mCompetitionTV: TextView? = null
    private var mFrequencyTV: TextView? = null
    private var mNotificationTV: TextView? = null
    private var mFollowTV: TextView? = null
    private var mShareTV: TextView? = null
    private var mBugTV: TextView? = null
    private var mRateTV: TextView? = null
    private var mContactTV: TextView? = null
    private var mLanguageTV: TextView? = null
    private var mFavTV: TextView? = null
    private var mPremiumContainer: View? = null
    private var mAdFree: View? = null
    private var mAdFreePrice: TextView? = null
    private var mAdFreeTitle: TextView? = null
    private var mRestore: RelativeLayout? = null
    private var mAdFreeDescription: TextView? = null
    private var mRestoreTitle: TextView? = null
    private var mGeneralTitle: TextView? = null
    private var mContactTitle: TextView? = null
    private var mFollowTitle: TextView? = null
    private var mAboutTitle: TextView? = null
    private var mAboutUs: TextView? = null
    private var mVersionText: TextView? = null
    private var mNeededUpdate: TextView? = null
    private var mCondition: TextView? = null
    private var mUpdate: Button? = null
    private var mNightTV: TextView? = null
    private var mLayoutNight: View? = null
    private var mDirectAccess: TextView? = null
    private var mNightSwitch: SwitchCompat? = null
    /**
     * Holds one of the ITEM_ constants, and display marks only the matching row as selected.
     * ITEM_NOTHING (0) selects none of them. The value survives recreation through ITEM_KEY in the
     * saved state bundle.
     */
    private var mItemSelected = 0
    private var mConfidentialParameters: TextView? = null
    /**
     * The version area whose taps raise the persisted staging count. mWSView holds the switch and
     * is hidden until that count reaches 5.
     */
    private var mTextVersionView: View? = null
    private var mWSView: View? = null
    private var mWSSwitch: SwitchCompat? = null

    /**
     * Gets the launch intent for this package and wraps it with makeRestartActivityTask, which
     * clears the task and starts that activity as its root. exit(0) then ends the process, so all
     * in-memory values are built again on the next start. The !! throws if the package has no
     * launch intent.
     */
    private fun triggerRebirth(context: Context) {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        val componentName = intent!!.component
        val mainIntent = Intent.makeRestartActivityTask(componentName)
        context.startActivity(mainIntent)
        Runtime.getRuntime().exit(0)
    }

    /**
     * A host that does not implement Listener fails here right away, with a message naming the
     * required interface, instead of failing later at the first click.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        mListener = try {
            activity as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement SettingsMainFragment.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, or a bundle without the key, mItemSelected keeps its initial
        // ITEM_NOTHING value.
        if (savedInstanceState != null && savedInstanceState.containsKey(ITEM_KEY)) {
            mItemSelected = savedInstanceState.getInt(ITEM_KEY, ITEM_NOTHING)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.settings_main_fragment, container, false)
        mAboutUs = v.findViewById(R.id.settings_about_us)
        mCondition = v.findViewById(R.id.settings_general_condition)
        mVersionText = v.findViewById(R.id.text_version)
        mNeededUpdate = v.findViewById(R.id.text_version_update)
        mUpdate = v.findViewById(R.id.update_button)
        mSportsTV = v.findViewById(R.id.settings_fragment_sports)
        mCompetitionTV = v.findViewById(R.id.settings_fragment_competitions)
        mNotificationTV = v.findViewById(R.id.settings_fragment_notification)
        mFrequencyTV = v.findViewById(R.id.settings_fragment_frequency)
        mFollowTV = v.findViewById(R.id.settings_fragment_follow)
        mShareTV = v.findViewById(R.id.settings_fragment_share)
        mBugTV = v.findViewById(R.id.settings_fragment_bug)
        mRateTV = v.findViewById(R.id.settings_fragment_rate)
        mContactTV = v.findViewById(R.id.settings_fragment_contact)
        mFavTV = v.findViewById(R.id.settings_fragment_fav)
        mLanguageTV = v.findViewById(R.id.settings_fragment_language)
        mPremiumContainer = v.findViewById(R.id.settings_fragment_premium_container)
        mAdFree = v.findViewById(R.id.settings_fragment_ad_free)
        mAdFreePrice = v.findViewById(R.id.settings_fragment_ad_free_price)
        mAdFreeTitle = v.findViewById(R.id.settings_fragment_ad_free_title)
        mRestore = v.findViewById(R.id.settings_fragment_restore_holder)
        mAdFreeDescription = v.findViewById(R.id.settings_fragment_ad_free_description)
        mRestoreTitle = v.findViewById(R.id.settings_fragment_restore_title)
        mGeneralTitle = v.findViewById(R.id.settings_fragment_general_title)
        mContactTitle = v.findViewById(R.id.settings_fragment_contact_title)
        mFollowTitle = v.findViewById(R.id.settings_fragment_follow_title)
        mAboutTitle = v.findViewById(R.id.settings_about_title)
        mNightTV = v.findViewById(R.id.settings_fragment_night)
        mNightSwitch = v.findViewById(R.id.settings_fragment_night_switch)
        mLayoutNight = v.findViewById(R.id.settings_layout_night)
        mDirectAccess = v.findViewById(R.id.settings_fragment_access_direct)
        mConfidentialParameters = v.findViewById(R.id.settings_confidential_parameters)
        mWSView = v.findViewById(R.id.settings_ws_view)
        mWSSwitch = v.findViewById(R.id.settings_ws_switch)
        mTextVersionView = v.findViewById(R.id.text_version_view)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSportsTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnSportsClicked() }
        mCompetitionTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnCompetitionClicked() }
        mFrequencyTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnFrequencyClicked() }
        mNotificationTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnNotificationClicked() }
        // Follow is handled here rather than through the listener. It opens an EmptyDialogFragment
        // in the child fragment manager and puts SettingsFollowFragment inside it.
        mFollowTV!!.setOnClickListener {
            EmptyDialogFragment.showInstance(childFragmentManager, true)
                .setFragment(SettingsFollowFragment.getInstance())
        }
        mShareTV!!.setOnClickListener {
            if (context != null) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                // trimIndent drops the blank first and last lines of the raw string and the shared
                // indent. The extra text therefore becomes the share text, a newline, then the
                // share link.
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT, """
     ${requireContext().getString(R.string.SETTINGS_SHARE_TEXT)}
     ${requireContext().getString(R.string.SETTINGS_SHARE_LINK)}
     """.trimIndent()
                )
                sendIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    requireContext().getString(R.string.SETTINGS_SHARE_SUBJECT)
                )
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }
        }
        mBugTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnBugClicked() }
        mRateTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnRateClicked() }
        mContactTV!!.setOnClickListener {
            if (context != null) {
                val intent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a bare mailto: URI limits the apps that can handle the intent
                // to email clients. The recipient goes in as a one-element array through
                // EXTRA_EMAIL.
                intent.data =
                    Uri.parse("mailto:") // only email apps should handle this
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf<String>(getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT))
                )
                // emailSubject builds a subject line carrying the token, the device, the app
                // version and the locale.
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                try {
                    requireContext().startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No email app is available on this device; nothing to open.
                }
            }
        }
        mFavTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnFavClicked() }
        mLanguageTV!!.setOnClickListener { mListener!!.settingsMainFragmentOnLanguageClicked() }
        mAdFree!!.setOnClickListener { mListener!!.settingsMainFragmentOnAdFreeClicked() }
        mRestore!!.setOnClickListener { mListener!!.settingsMainFragmentOnRestoreClicked() }
        mAboutUs!!.setOnClickListener { mListener!!.settingsMainFragmentOnAboutClicked() }
        checkIfNeedUpdate()
        mUpdate!!.setOnClickListener { mListener!!.settingsMainFragmentOnUpdateClicked() }
        mCondition!!.setOnClickListener { mListener!!.settingsMainFragmentOnConditionClicked() }
        // The saved night mode is applied before the listener is attached. Setting isChecked
        // afterwards would fire the listener and recreate the activity.
        mNightSwitch!!.isChecked =
            Parameters.getNightMode(requireContext()) == AppCompatDelegate.MODE_NIGHT_YES
        // Applies the new mode to the whole app, saves it so later launches use it, and recreates
        // the activity so this screen redraws with the new theme.
        mNightSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val mode: Int
            mode = if (isChecked) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
            AppCompatDelegate.setDefaultNightMode(mode)
            Parameters.setNightMode(requireContext(), mode)
            requireActivity().recreate()
        }
        mDirectAccess!!.setOnClickListener { mListener!!.settingsMainFragmentOnDirectAccessClicked() }
        mConfidentialParameters!!.setOnClickListener { mListener!!.settingsMainFragmentOnConfidentialParametersClicked() }
        // The tap count is persisted. Once it has reached 5, the staging row shows on every later
        // opening of this screen.
        if (Parameters.getStagingCount(requireContext()) >= 5) {
            mWSView!!.visibility = View.VISIBLE
        } else mWSView!!.visibility = View.GONE
        // As with night mode, the stored state is set before the listener is attached so that it
        // does not trigger a restart.
        mWSSwitch!!.isChecked = Parameters.isStagingEnable(requireContext())
        // Saves the choice, points both Retrofit base URLs at the chosen environment, hands the
        // token to Favoris again and schedules a restart.
        mWSSwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            Parameters.setStagingEnable(requireContext(), isChecked)
            if (isChecked) {
                ServiceConfig.baseURLRetrofit = "https://ws2.staging.example/"
                ServiceConfig.baseFavURLRetrofit = "https://ws1.staging.example/"
            } else {
                ServiceConfig.baseURLRetrofit = "https://ws2.matchcenter.example/"
                ServiceConfig.baseFavURLRetrofit = "https://www.matchcenter.example/"
            }
            val sharedPreferences = requireContext().getSharedPreferences(
                "com.velmerel.football_preferences",
                Context.MODE_PRIVATE
            )
            // The default of "" together with isNullOrEmpty means a missing key and an empty value
            // are both skipped, so only a real stored registration is passed on.
            val registration: String? =
                sharedPreferences.getString("REGISTRATION", "")
            if (!registration.isNullOrEmpty()) {
                Favoris.isSendToken = false
                Favoris.setTokenForTheFirstTime(requireContext(), registration, true)
            }
            // restart the app so the new web service setting is picked up
            val handler = Handler()
            val runnable = Runnable { triggerRebirth(requireContext()) }
            handler.postDelayed(runnable, 1000)
        }
        mTextVersionView!!.setOnClickListener {
            // Each tap adds one to the persisted count. For example, a stored count of 3 becomes 4
            // and the row stays hidden, and the next tap makes it 5 and shows the row. This
            // listener only ever shows the row and never hides it again.
            var countOfClick = Parameters.getStagingCount(requireContext())
            Parameters.setStagingCount(requireContext(), ++countOfClick)
            if (countOfClick >= 5) {
                mWSView!!.visibility = View.VISIBLE
            }
        }
        display()
    }

    /**
     * Compares the installed versionCode with Parameters.getInstance()!!.version. For example,
     * installed 41 against 42 shows the update button and NEED_UPDATE, while 42 or higher hides
     * the button and shows NO_NEED_UPDATE. If the package lookup fails, the no-update state is
     * shown.
     */
    private fun checkIfNeedUpdate() {
        var versionCode = 0
        var versionName: String? = null
        //getting the current version number and name
        try {
            val info = requireContext().packageManager
                .getPackageInfo(requireContext().packageName, 0)
            versionCode = info.versionCode
            versionName = info.versionName
            // The version name is appended to whatever the label already says. updateText resets
            // the label to VERSION first, so that path does not repeat the version name.
            mVersionText!!.text = "%s %s".format(mVersionText!!.text.toString(), versionName)
            if (versionCode < Parameters.getInstance()!!.version) {
                mUpdate!!.visibility = View.VISIBLE
                mNeededUpdate!!.text = requireContext().resources.getString(R.string.NEED_UPDATE)
            } else {
                mUpdate!!.visibility = View.GONE
                mNeededUpdate!!.text = requireContext().resources.getString(R.string.NO_NEED_UPDATE)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            mUpdate!!.visibility = View.GONE
            mNeededUpdate!!.text = requireContext().resources.getString(R.string.NO_NEED_UPDATE)
        }
    }

    /**
     * Marks at most one row as selected, because the ITEM_ values are all distinct. Then it fills
     * the premium block from ApplicationApp's adFree, which hides the block entirely when it is
     * null.
     */
    private fun display() {
        mFrequencyTV!!.isSelected = mItemSelected == ITEM_FREQUENCY
        mNotificationTV!!.isSelected = mItemSelected == ITEM_NOTIFICATION
        mRateTV!!.isSelected = mItemSelected == ITEM_RATE
        mFavTV!!.isSelected = mItemSelected == ITEM_FAV
        mLanguageTV!!.isSelected = mItemSelected == ITEM_LANGUAGE
        mSportsTV!!.isSelected = mItemSelected == ITEM_SPORTS
        mCompetitionTV!!.isSelected = mItemSelected == ITEM_COMPETITION
        mDirectAccess!!.isSelected = mItemSelected == ITEM_DIRECT_ACCESS
        mBugTV!!.isSelected = mItemSelected == ITEM_BUG
        val adFree = ApplicationApp.getInstance()?.adFree
        if (adFree == null) {
            mPremiumContainer!!.visibility = View.GONE
        } else {
            mPremiumContainer!!.visibility = View.VISIBLE
            // The price shows only when the product is not bought and Parameters says ads are
            // shown. For example, not bought with isShowAd false shows the bought label. The price
            // comes from the first offer's first pricing phase, and any null along that chain
            // leaves the text null.
            if (!adFree.bought && Parameters.getInstance()!!.isShowAd) {
                mAdFreePrice!!.text =
                    adFree.productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                        0
                    )?.formattedPrice
            } else {
                mAdFreePrice!!.text = getString(R.string.SETTINGS_INAPP_BOUGHT)
            }
            mAdFreeTitle!!.text = getString(R.string.SETTING_INAPP_TITLE)
            mAdFreeDescription!!.setText(R.string.SETTING_INAPP_SUBTITLE)
        }
    }

    /**
     * Lets the host choose which row is highlighted. It redraws at once, so the view must already
     * exist.
     */
    fun setItemSelected(selected: Int) {
        mItemSelected = selected
        display()
    }

    /**
     * The host must also implement EditableTitleDelegate, or this cast throws. The premium block
     * is refreshed here because the purchase state can change while the screen is paused.
     */
    override fun onResume() {
        super.onResume()
        (activity as EditableTitleDelegate).setTitle(getString(R.string.SETTINGS_TITLE))
        val adFree = ApplicationApp.getInstance()?.adFree
        if (adFree == null) {
            mPremiumContainer!!.visibility = View.GONE
        } else {
            mPremiumContainer!!.visibility = View.VISIBLE
            // Unlike display, this branch checks only bought. A product that is not bought shows
            // its price even when isShowAd is false.
            if (adFree.bought) {
                mAdFreePrice!!.text = getString(R.string.SETTINGS_INAPP_BOUGHT)
            } else {
                mAdFreePrice!!.text =
                    adFree.productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                        0
                    )?.formattedPrice
            }
            mAdFreeTitle!!.text = getString(R.string.SETTING_INAPP_TITLE)
            mAdFreeDescription!!.setText(R.string.SETTING_INAPP_SUBTITLE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreate reads this value back under the same key.
        outState.putInt(ITEM_KEY, mItemSelected)
        super.onSaveInstanceState(outState)
    }

    /**
     * Formats the subject resource with four values. The first is the Favoris token. The second is
     * the device as "manufacturer model device brand". The third is the version as "name (code)",
     * such as "3.2 (41)". The fourth is the language and country code joined by an underscore,
     * such as "fr_FR". The result is empty when the fragment has no context.
     */
    private val emailSubject: String
        private get() {
            var recipient = ""
            if (context != null) {
                recipient =
                    getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID).format(
                        Favoris.getToken(context!!),
                        android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.DEVICE + " " + android.os.Build.BRAND,
                        requireContext().packageManager.getPackageInfo(
                            requireContext().packageName,
                            0
                        ).versionName + " (" + requireContext().packageManager.getPackageInfo(
                            requireContext().packageName,
                            0
                        ).versionCode + ")",
                        Locale.getDefault().language + "_" + Parameters.getCountryCode(requireContext())
                    )
            }
            return recipient
        }

    /**
     * Reads every label again from the string resources, so the labels match whatever
     * configuration the resources currently resolve against. The version label is reset before
     * checkIfNeedUpdate appends the version name and refreshes the update state.
     */
    fun updateText() {
        mAdFreeTitle!!.text = getString(R.string.SETTING_INAPP_TITLE)
        mAdFreeDescription!!.text = getString(R.string.SETTING_INAPP_SUBTITLE)
        mRestoreTitle!!.text = getString(R.string.SETTING_INAPP_RESTORE)
        mGeneralTitle!!.text = getString(R.string.SETTINGS_GENERAL_TITLE)
        mNotificationTV!!.text = getString(R.string.SETTINGS_PUSH_NOTIFICATIONS)
        mFrequencyTV!!.text = getString(R.string.SETTINGS_REFRESH_FREQUENCY)
        mFavTV!!.text = getString(R.string.SETTINGS_FAV)
        mLanguageTV!!.text = getString(R.string.PARAMETERS_LANGUAGE)
        mContactTitle!!.text = getString(R.string.SETTINGS_CONTACT_TITLE)
        mRateTV!!.text = getString(R.string.SETTINGS_RATE)
        mBugTV!!.text = getString(R.string.SETTINGS_BUG)
        mContactTV!!.text = getString(R.string.SETTINGS_CONTACT_US)
        mFollowTitle!!.text = getString(R.string.SETTINGS_FOLLOWUS_TITLE)
        mFollowTV!!.text = getString(R.string.SETTINGS_FOLLOW_US)
        mShareTV!!.text = getString(R.string.SETTINGS_SHARE)
        mAboutTitle!!.text = getString(R.string.SETTING_ABOUT_TITLE)
        mAboutUs!!.text = getString(R.string.SETTINGS_ABOUT)
        mCondition!!.text = getString(R.string.SETTINGS_CGU_TITLE)
        mVersionText!!.text = getString(R.string.VERSION)
        mUpdate!!.text = getString(R.string.UPDATE_APPLICATION)
        mNightTV!!.text = getString(R.string.SETTINGS_NIGHT_MODE)
        mDirectAccess!!.text = getString(R.string.ACCESSIBILITY_DIRECT_MATCH_TITLE)
        mConfidentialParameters!!.text = getString(R.string.SETTINGS_PRIVACY_SETTINGS)

        checkIfNeedUpdate()
    }

    /**
     * The host activity implements these. Each one is called once per tap on its row in
     * onViewCreated.
     */
    interface Listener {
        fun settingsMainFragmentOnSportsClicked()
        fun settingsMainFragmentOnCompetitionClicked()
        fun settingsMainFragmentOnFrequencyClicked()
        fun settingsMainFragmentOnNotificationClicked()
        fun settingsMainFragmentOnBugClicked()
        fun settingsMainFragmentOnRateClicked()
        fun settingsMainFragmentOnFavClicked()
        fun settingsMainFragmentOnLanguageClicked()
        fun settingsMainFragmentOnAboutClicked()
        fun settingsMainFragmentOnAdFreeClicked()
        fun settingsMainFragmentOnRestoreClicked()
        fun settingsMainFragmentOnConditionClicked()
        fun settingsMainFragmentOnUpdateClicked()
        fun settingsMainFragmentOnDirectAccessClicked()
        fun settingsMainFragmentOnConfidentialParametersClicked()
    }

    /**
     * The ITEM_ values from 1 to 9 are what setItemSelected expects, and ITEM_NOTHING stays
     * private as the default. instance builds a new fragment on every access rather than returning
     * a shared one.
     */
    companion object {
        const val ITEM_FREQUENCY = 1
        const val ITEM_NOTIFICATION = 2
        const val ITEM_RATE = 3
        const val ITEM_FAV = 4
        const val ITEM_SPORTS = 5
        const val ITEM_COMPETITION = 6
        const val ITEM_LANGUAGE = 7
        const val ITEM_DIRECT_ACCESS = 8
        const val ITEM_BUG = 9
        private const val ITEM_NOTHING = 0
        private const val ITEM_KEY = "item"
        const val TAG = "SettingsMainFragment"
        val instance: SettingsMainFragment
            get() = SettingsMainFragment()
    }

    /**
     * Runs on each construction, including each access to instance and each recreation by the
     * system, so Tracker logs TAG every time.
     */
    init {
        Tracker.log(TAG)
    }
}
