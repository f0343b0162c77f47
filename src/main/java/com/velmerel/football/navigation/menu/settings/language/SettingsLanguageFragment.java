/*
 * Lets the user choose the app language and a whole-hour time zone from two spinners, and saves
 * both through Parameters. Picking a language stores its two-letter code, rebuilds the service
 * country code and switches the resources locale. It also fills in a country when the device
 * reports none, then refreshes this screen's texts, the activity's navigation view and an optional
 * listener. getLanguage and getLanguageCode map display names and codes in both directions. Adding
 * a language means changing both of them, the two name arrays and checkCountryCode together. The
 * host activity must be a MainActivity that also implements EditableTitleDelegate.
 */
package com.velmerel.football.Navigation.Menu.Settings.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Navigation.Menu.Settings.ChangeLanguageListener;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsLanguageFragment extends Fragment
{
    public final static String TAG = SettingsLanguageFragment.class.getSimpleName();
    /**
     * Label prefix, including its trailing space. The same constant builds the time-zone entries
     * and is stripped off again when one is chosen, so both sides must keep it identical.
     */
    private static final String TIME_ZONE_GMT = "GMT ";

    private TextView mLanguageTV;
    private TextView mTimeZoneTV;

    private Spinner mLanguageSpinner;
    private Spinner mRegionSpinner;
    private ArrayAdapter<String> mAdapterLanguage;
    /**
     * Optional. It stays null until setChangeLanguageListener is called, and it is checked before
     * use.
     */
    private ChangeLanguageListener listener;

    public SettingsLanguageFragment()
    {
        Tracker.log("SettingsLanguageFragment");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((EditableTitleDelegate)getActivity()).setTitle(getString(R.string.PARAMETERS_LANGUAGE));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.settings_language_fragment, container, false);
        mLanguageSpinner = rootView.findViewById(R.id.settings_language_fragment_language_spinner);
        mRegionSpinner   = rootView.findViewById(R.id.settings_language_fragment_region_spinner);
        mLanguageTV      = rootView.findViewById(R.id.settings_language_fragment_language);
        mTimeZoneTV      = rootView.findViewById(R.id.settings_language_fragment_time_zone);
        // Without this call the fragment's onPrepareOptionsMenu is not invoked, and the search
        // item would stay visible.
        setHasOptionsMenu(true);
        return rootView;
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The search item may be absent from the menu, hence the null check.
        MenuItem item = menu.findItem(R.id.menu_search);
        if (item!=null)
        {
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // This order fixes the spinner positions. updateText rebuilds the list in the same order,
        // so a selected position keeps pointing to the same language.
        String[] languageArray = new String[]{getString(R.string.PARAMETERS_LANGUAGE_ENGLISH), getString(R.string.PARAMETERS_LANGUAGE_FRENCH), getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH), getString(R.string.PARAMETERS_LANGUAGE_SPANISH), getString(R.string.PARAMETERS_LANGUAGE_ITALIAN),
                getString(R.string.PARAMETERS_LANGUAGE_DUTCH), getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE)};

        ArrayList<String> languages = new ArrayList<>(Arrays.asList(languageArray));

        mAdapterLanguage = new ArrayAdapter<> (getActivity(), android.R.layout.simple_spinner_dropdown_item, languages);
        mAdapterLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLanguageSpinner.setAdapter(mAdapterLanguage);

        // Goes from stored code to display name to position. An unknown code falls back to English
        // through getLanguage.
        int initialPosition = mAdapterLanguage.getPosition(getLanguage(Parameters.getLanguageCode(getActivity())));
        mLanguageSpinner.setSelection(initialPosition);
        // The listener is set after setSelection. A Spinner can still report the initial selection
        // once it is laid out, so this path may run when the screen opens.
        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String languageCode = getLanguageCode((String) parent.getItemAtPosition(position));
                Parameters.setLanguageCode(getActivity(),languageCode);
                // Built from the new language and the stored country, e.g. "fr" and "BE" give
                // "fr_BE". A country that checkCountryCode stores later in this same call is not
                // part of this string.
                ServiceConfig.countryCode  = languageCode + "_" + Parameters.getCountryCode(getActivity());

                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                // Both branches apply the new locale to this fragment's resources. Below Android N
                // they use the older locale field, and from N on they use setLocale.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                {
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    configuration.locale = new Locale(languageCode);
                    resources.updateConfiguration(configuration, displayMetrics);
                }
                else
                {
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    configuration.setLocale(new Locale(languageCode));
                    resources.updateConfiguration(configuration, displayMetrics);
                }

                Log.i(TAG, "onItemSelected: country : "+ Locale.getDefault().getCountry()+ " Lang : "+ languageCode );
                // Uses the device default locale's country, not the stored one. Only an empty
                // country leads to a stored fallback.
                checkCountryCode(Locale.getDefault().getCountry(), languageCode);
                // Runs after the locale change so that getString returns texts in the new
                // language.
                updateText();
                ((MainActivity)getActivity()).updateNavigationView();
                if (listener != null){
                    listener.updateText();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        List<String> mListGmtTime = new ArrayList<>();

        // Builds 26 labels, from GMT -11 to GMT +14. Only positive hours get a plus sign, so zero
        // is "GMT 0" and minus five is "GMT -5".
        for (int i = -11; i <= 14; i++)
        {
            if (i > 0) {
                mListGmtTime.add(TIME_ZONE_GMT + "+" + i);
            }else {
                mListGmtTime.add(TIME_ZONE_GMT + i);
            }
        }

        ArrayAdapter <String> mTimeZoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mListGmtTime);
        mTimeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRegionSpinner.setAdapter(mTimeZoneAdapter);
        int initialTimeZonePosition;
        // The stored value is in seconds, and integer division truncates toward zero: 19800 gives
        // 5 and -12600 gives -3. The label is then rebuilt in the same format as the list, and
        // getPosition gives -1 when no label matches.
        int timeZoneInt = (Parameters.getTimeZone(getActivity())) /3600 ;
        if (timeZoneInt>0) {
            initialTimeZonePosition = mTimeZoneAdapter.getPosition(TIME_ZONE_GMT + "+" + timeZoneInt);
        }else {
            initialTimeZonePosition = mTimeZoneAdapter.getPosition(TIME_ZONE_GMT + timeZoneInt);
        }

        mRegionSpinner.setSelection(initialTimeZonePosition);
        mRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String timeZoneString = (String) parent.getItemAtPosition(position);
                // Removing the plus sign and the prefix leaves a signed number that
                // Integer.valueOf parses: "GMT +3" becomes "3" and "GMT -5" becomes "-5". These
                // whole hours are what goes to setTimeZone.
                timeZoneString =  timeZoneString.replace("+","").replace(TIME_ZONE_GMT,"");
                Parameters.setTimeZone(getActivity(),Integer.valueOf(timeZoneString));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }

    /**
     * Stores a country only when the device locale reports none, choosing it from the language;
     * for example, "en" gives GB. Unlisted codes also give GB, and when a country is present
     * nothing is stored.
     */
    private void checkCountryCode(String countryCode, String languageCode)
    {

        if (Strings.isNullOrEmpty(countryCode)){
            switch (languageCode){
                case "en":
                    Parameters.setCountryCode(getContext(), "GB");
                    break;
                case "fr":
                    Parameters.setCountryCode(getContext(), "FR");
                    break;
                case "it":
                    Parameters.setCountryCode(getContext(), "IT");
                    break;
                case "pt":
                    Parameters.setCountryCode(getContext(), "PT");
                    break;
                case "de":
                    Parameters.setCountryCode(getContext(), "DE");
                    break;
                case "es":
                    Parameters.setCountryCode(getContext(), "ES");
                    break;
                case "nl":
                    Parameters.setCountryCode(getContext(), "NL");
                    break;
                default: Parameters.setCountryCode(getContext(), "GB");
                    break;
            }
        }
    }

    public void setChangeLanguageListener(ChangeLanguageListener listener){
        this.listener= listener;
    }


    /**
     * Refills the existing adapter rather than replacing it, so the spinner keeps its selection
     * while the names switch to the current locale. It also resets the title and the two labels.
     */
    private void updateText()
    {
        String[] languageArray = new String[]{getString(R.string.PARAMETERS_LANGUAGE_ENGLISH), getString(R.string.PARAMETERS_LANGUAGE_FRENCH), getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH), getString(R.string.PARAMETERS_LANGUAGE_SPANISH), getString(R.string.PARAMETERS_LANGUAGE_ITALIAN),
                getString(R.string.PARAMETERS_LANGUAGE_DUTCH), getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE)};


        // Clearing, then inserting each name at getCount, appends the names in array order.
        mAdapterLanguage.clear();
        for (String aLanguageArray : languageArray) {
            mAdapterLanguage.insert(aLanguageArray, mAdapterLanguage.getCount());
        }
        mAdapterLanguage.notifyDataSetChanged();

        ((EditableTitleDelegate)getActivity()).setTitle(getString(R.string.PARAMETERS_LANGUAGE));
        mLanguageTV.setText(getString(R.string.PARAMETERS_LANGUAGE_DETAIL));
        mTimeZoneTV.setText(getString(R.string.PARAMETERS_TIMEZONE));

    }


    /**
     * Maps a two-letter code to its display name in the current locale. Any other code, e.g. "ja",
     * gives English, and a null code would throw in the string switch.
     */
    private String getLanguage(String languageCode)
    {
        switch (languageCode){
            case "en":
                return getString(R.string.PARAMETERS_LANGUAGE_ENGLISH);

            case "fr":
                return getString(R.string.PARAMETERS_LANGUAGE_FRENCH);

            case "it":
                return getString(R.string.PARAMETERS_LANGUAGE_ITALIAN);

            case "pt":
                return getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE);

            case "de":
                return getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH);

            case "es":
                return getString(R.string.PARAMETERS_LANGUAGE_SPANISH);

            case "nl":
                return getString(R.string.PARAMETERS_LANGUAGE_DUTCH);
        }

      return getString(R.string.PARAMETERS_LANGUAGE_ENGLISH);
    }

    /**
     * Inverse of getLanguage, comparing against the names in the current locale; a name that
     * matches none returns "en". This lookup is why the adapter is refilled after each locale
     * change, so the spinner's names match these strings.
     */
    private String getLanguageCode(String language){
        if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_FRENCH))){
            return "fr";
        } else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_ENGLISH))){
            return "en";
        }
        else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_DEUTSCH))){
            return "de";
        }
        else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_SPANISH))){
            return "es";
        }
        else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_ITALIAN))){
            return "it";
        }
        else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_DUTCH))){
            return "nl";
        }
        else if (language.equals(getString(R.string.PARAMETERS_LANGUAGE_PORTUGUESE))){
           return "pt";
        }
        return "en";
    }
}
