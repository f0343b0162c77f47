/*
 * Runs a settings screen where the user picks the app language and a GMT offset from two spinners.
 * The language spinner shows localized names and starts on the stored language code, mapped
 * through getLanguage. Picking a name maps it back with getLanguageCode, stores the code, rebuilds
 * the service country code and switches the resources locale. It then refreshes this screen's
 * labels, the activity's navigation view and any registered listener. The time zone spinner offers
 * whole-hour offsets, starts on the stored offset and stores the one the user picks.
 */
package com.velmerel.football.navigation.menu.settings.language

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.settings.ChangeLanguageListener
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.util.Locale

class SettingsLanguageFragment : Fragment() {
    init {
        // Runs on every construction, including when the framework re-creates the fragment.
        Tracker.log("SettingsLanguageFragment")
    }
    private var mLanguageSpinner: Spinner? = null
    private var mRegionSpinner: Spinner? = null
    /**
     * Kept as a field so updateText can refill this same adapter after the locale changes.
     */
    private var mAdapterLanguage: ArrayAdapter<String>? = null
    private var mLanguageTV: TextView? = null
    private var mTimeZoneTV: TextView? = null
    private var listener: ChangeLanguageListener? = null

    /**
     * The title is set again on every resume. The host activity must implement
     * EditableTitleDelegate, or the cast throws.
     */
    override fun onResume() {
        super.onResume()
        (activity as EditableTitleDelegate?)!!.setTitle(getString(R.string.PARAMETERS_LANGUAGE))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_language_fragment, container, false)
        mLanguageSpinner = view.findViewById(R.id.settings_language_fragment_language_spinner)
        mRegionSpinner = view.findViewById(R.id.settings_language_fragment_region_spinner)
        mLanguageTV = view.findViewById(R.id.settings_language_fragment_language)
        mTimeZoneTV = view.findViewById(R.id.settings_language_fragment_time_zone)
        // Without this call, onPrepareOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
        return view
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // findItem returns null when the menu has no search entry, hence the safe call.
        val item = menu.findItem(R.id.menu_search)
        item?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Language spinner
        val languageArray = arrayOf(
            getString(R.string.PARAMETERS_LANGUAGE_ENGLISH),
            getString(R.string.PARAMETERS_LANGUAGE_FRENCH),
            getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH),
            getString(R.string.PARAMETERS_LANGUAGE_SPANISH),
            getString(R.string.PARAMETERS_LANGUAGE_ITALIAN),
            getString(R.string.PARAMETERS_LANGUAGE_DUTCH),
            getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE)
        )

        // The names are copied into an ArrayList so the adapter's list is mutable. An adapter
        // built straight from an array would throw on the clear and insert calls in updateText.
        this.mAdapterLanguage = ArrayAdapter(requireActivity(),
            android.R.layout.simple_spinner_dropdown_item, arrayListOf(*languageArray))
        this.mAdapterLanguage!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        mLanguageSpinner!!.adapter = this.mAdapterLanguage

        // Select element depending on language in parameters
        val position = this.mAdapterLanguage!!.getPosition(getLanguage(Parameters.getLanguageCode(requireContext())!!))
        // getPosition matches the localized name by equality. Any stored code that getLanguage
        // does not recognise lands on English, and a null stored code throws at the !! above. The
        // selection is made before the listener is attached.
        mLanguageSpinner!!.setSelection(position)

        mLanguageSpinner!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selected language
                val language = parent?.getItemAtPosition(position) as String
                // Names are compared with strings from the current resources. updateText rebuilds
                // the list after each locale switch, so the names keep matching: the French name
                // gives "fr".
                val languageCode = getLanguageCode(language)
                // The code is stored before the service string is built. For example, "fr" with a
                // stored country "FR" gives "fr_FR".
                Parameters.setLanguageCode(requireContext(), languageCode)

                // Config language and country for web services
                ServiceConfig.countryCode = languageCode + "_" + Parameters.getCountryCode(requireContext())

                // Modifying application language
                val res = resources
                val conf = res.configuration
                val dm = res.displayMetrics
                // This changes the resources configuration in place, and updateConfiguration
                // applies it. After that, getString returns the new language, which updateText and
                // later getLanguageCode calls rely on.
                conf.setLocale(Locale(languageCode))
                res.updateConfiguration(conf, dm)

                Log.i(TAG, "onItemSelected: country : " + Locale.getDefault().country + " Lang : " + languageCode)
                // A default country is stored only when the default locale reports no country.
                checkCountryCode(Locale.getDefault().country, languageCode)

                // Update text and language menu
                updateText()
                (activity as MainActivity?)!!.updateNavigationView()

                // The listener is optional and is supplied through setChangeLanguageListener.
                if (listener != null) {
                    listener!!.updateText()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Time zone spinner
        val listGMT: MutableList<String> = ArrayList()

        // The inclusive range yields 26 labels. Only positive offsets get an explicit "+", while
        // zero and negative numbers print as they are: "GMT -11", "GMT 0", "GMT +14".
        for (pos in -11..14) {
            if (pos > 0) {
                listGMT.add(TIME_ZONE_GMT + "+" + pos)
            } else {
                listGMT.add(TIME_ZONE_GMT + pos)
            }
        }

        val mAdapter = ArrayAdapter(requireActivity(),
            android.R.layout.simple_spinner_dropdown_item, listGMT
        )
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mRegionSpinner!!.adapter = mAdapter

        // The stored value is in seconds, and dividing by 3600 gives hours to match the labels,
        // e.g. 7200 becomes 2.
        var timeZone = Configs.getTimeZone(requireContext())
        timeZone /= 3600 // Transform seconds into hours

        // This uses the same sign rule as the list so the label matches: 2 looks up "GMT +2".
        // getPosition returns -1 when no label matches.
        val pos = if (timeZone > 0) {
            mAdapter.getPosition(TIME_ZONE_GMT + "+" + timeZone)
        } else {
            mAdapter.getPosition(TIME_ZONE_GMT + timeZone)
        }

        mRegionSpinner!!.setSelection(pos)

        mRegionSpinner!!.onItemSelectedListener = object : OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The "+" and the prefix are stripped, so "GMT +5" becomes "5" and "GMT -3"
                // becomes "-3". The stored value is whole hours.
                val timeZone = parent?.getItemAtPosition(position) as String?
                val gmtDiff = timeZone?.replace("+", "")?.replace(TIME_ZONE_GMT, "")
                Configs.setTimeZone(requireContext(), gmtDiff?.toInt())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * This does nothing when a country is present. Otherwise it stores the country for the
     * language, and any unlisted code falls back to "GB".
     */
    private fun checkCountryCode(countryCode: String?, languageCode: String) {
        if (Strings.isNullOrEmpty(countryCode)) {
            when (languageCode) {
                "en" -> Parameters.setCountryCode(requireContext(), "GB")
                "fr" -> Parameters.setCountryCode(requireContext(), "FR")
                "de" -> Parameters.setCountryCode(requireContext(), "DE")
                "it" -> Parameters.setCountryCode(requireContext(), "IT")
                "es" -> Parameters.setCountryCode(requireContext(), "ES")
                "pt" -> Parameters.setCountryCode(requireContext(), "PT")
                "nl" -> Parameters.setCountryCode(requireContext(), "NL")
                else -> Parameters.setCountryCode(requireContext(), "GB")
            }
        }
    }

    /**
     * Called after the locale switch, so every getString here returns the new language.
     */
    private fun updateText() {
        val languageArray = arrayOf(
            getString(R.string.PARAMETERS_LANGUAGE_ENGLISH),
            getString(R.string.PARAMETERS_LANGUAGE_FRENCH),
            getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH),
            getString(R.string.PARAMETERS_LANGUAGE_SPANISH),
            getString(R.string.PARAMETERS_LANGUAGE_ITALIAN),
            getString(R.string.PARAMETERS_LANGUAGE_DUTCH),
            getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE)
        )

        // The adapter instance is refilled rather than replaced, so the spinner keeps its adapter
        // and current position.
        mAdapterLanguage!!.clear()

        for (language in languageArray) {
            // Inserting at the current count appends, which keeps the same order as in
            // onViewCreated.
            this.mAdapterLanguage!!.insert(language, this.mAdapterLanguage!!.count)
        }

        // notifyDataSetChanged makes the spinner redraw its row with the new names.
        this.mAdapterLanguage!!.notifyDataSetChanged()
        (activity as EditableTitleDelegate?)!!.setTitle(getString(R.string.PARAMETERS_LANGUAGE))
        mLanguageTV!!.text = getString(R.string.PARAMETERS_LANGUAGE_DETAIL)
        mTimeZoneTV!!.text = getString(R.string.PARAMETERS_TIMEZONE)
    }

    /**
     * This is the inverse of getLanguageCode. Any unlisted code yields the English name.
     */
    private fun getLanguage(languageCode: String): String {
        return when (languageCode) {
            "en" -> getString(R.string.PARAMETERS_LANGUAGE_ENGLISH)
            "fr" -> getString(R.string.PARAMETERS_LANGUAGE_FRENCH)
            "de" -> getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH)
            "es" -> getString(R.string.PARAMETERS_LANGUAGE_SPANISH)
            "it" -> getString(R.string.PARAMETERS_LANGUAGE_ITALIAN)
            "nl" -> getString(R.string.PARAMETERS_LANGUAGE_DUTCH)
            "pt" -> getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE)
            else -> getString(R.string.PARAMETERS_LANGUAGE_ENGLISH)
        }
    }

    private fun getLanguageCode(language: String): String {
        // The branch values are resolved with getString each time, so they follow the current
        // locale. A name that matches none gives "en".
        return when (language) {
            getString(R.string.PARAMETERS_LANGUAGE_FRENCH) -> "fr"
            getString(R.string.PARAMETERS_LANGUAGE_ENGLISH) -> "en"
            getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH) -> "de"
            getString(R.string.PARAMETERS_LANGUAGE_SPANISH) -> "es"
            getString(R.string.PARAMETERS_LANGUAGE_ITALIAN) -> "it"
            getString(R.string.PARAMETERS_LANGUAGE_DUTCH) -> "nl"
            getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE) -> "pt"
            else -> "en"
        }
    }

    /**
     * Passing null removes the listener.
     */
    fun setChangeLanguageListener(listener: ChangeLanguageListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Used as the log tag in onItemSelected.
         */
        val TAG = "SettingsLanguageFragment"
        private const val TIME_ZONE_GMT = "GMT "
    }
}
