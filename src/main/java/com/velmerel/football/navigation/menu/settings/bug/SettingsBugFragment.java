/*
 * Shows a support screen with seven options, where each option opens the notification diagnostic
 * screen or starts a prefilled email. onCreateView wires the first title and subtitle pair to
 * DiagnosticNotifActivity. It wires pairs two to seven to sendMail with their option number, so
 * tapping an option's title or its subtitle does the same thing. sendMail builds an ACTION_SENDTO
 * mailto intent whose subject comes from getEmailSubject. onResume sets the host activity's title
 * through EditableTitleDelegate, and onPrepareOptionsMenu hides the search item while this
 * fragment is shown.
 */
package com.velmerel.football.Navigation.Menu.Settings.bug;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Settings.notif.DiagnosticNotifActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Locale;

public class SettingsBugFragment extends Fragment {
    public final static String TAG = "SettingsBugFragment";


    /**
     * Returns a fresh instance with no arguments; the fragment keeps no per-instance state, so
     * nothing needs to go into a Bundle.
     */
    public static SettingsBugFragment getInstance() {
        return new SettingsBugFragment();
    }


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * only logs the tag.
     */
    public SettingsBugFragment() {
        Tracker.log(TAG);
    }


    @Override
    public void onResume() {
        super.onResume();
        // getActivity() is null while the fragment is detached. The cast requires the host
        // activity to implement EditableTitleDelegate.
        if (getActivity() != null) {
            ((EditableTitleDelegate)getActivity()).setTitle(getString(R.string.SETTINGS_BUG));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_bug_fragment, container, false);

        // Without this call onPrepareOptionsMenu is not invoked for this fragment, and the search
        // item would stay visible.
        setHasOptionsMenu(true);

        View titleOption1 = view.findViewById(R.id.title_support_option_1);
        View titleOption2 = view.findViewById(R.id.title_support_option_2);
        View titleOption3 = view.findViewById(R.id.title_support_option_3);
        View titleOption4 = view.findViewById(R.id.title_support_option_4);
        View titleOption5 = view.findViewById(R.id.title_support_option_5);
        View titleOption6 = view.findViewById(R.id.title_support_option_6);
        View titleOption7 = view.findViewById(R.id.title_support_option_7);

        View subtitleOption1 = view.findViewById(R.id.subtitle_support_option_1);
        View subtitleOption2 = view.findViewById(R.id.subtitle_support_option_2);
        View subtitleOption3 = view.findViewById(R.id.subtitle_support_option_3);
        View subtitleOption4 = view.findViewById(R.id.subtitle_support_option_4);
        View subtitleOption5 = view.findViewById(R.id.subtitle_support_option_5);
        View subtitleOption6 = view.findViewById(R.id.subtitle_support_option_6);
        View subtitleOption7 = view.findViewById(R.id.subtitle_support_option_7);


        // Option 1 is the only one that does not send mail; its subtitle below gets an identical
        // listener.
        titleOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DiagnosticNotifActivity.class);
                startActivity(intent);
            }
        });

        // Options 2 to 7 pass their own number, which ends up at the end of the email subject as
        // "opt: N", so each choice can be told apart in the received mail.
        titleOption2.setOnClickListener((v) -> {sendMail(2);});
        titleOption3.setOnClickListener((v) -> {sendMail(3);});
        titleOption4.setOnClickListener((v) -> {sendMail(4);});
        titleOption5.setOnClickListener((v) -> {sendMail(5);});
        titleOption6.setOnClickListener((v) -> {sendMail(6);});
        titleOption7.setOnClickListener((v) -> {sendMail(7);});

        subtitleOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DiagnosticNotifActivity.class);
                startActivity(intent);
            }
        });
        subtitleOption2.setOnClickListener((v) -> {sendMail(2);});
        subtitleOption3.setOnClickListener((v) -> {sendMail(3);});
        subtitleOption4.setOnClickListener((v) -> {sendMail(4);});
        subtitleOption5.setOnClickListener((v) -> {sendMail(5);});
        subtitleOption6.setOnClickListener((v) -> {sendMail(6);});
        subtitleOption7.setOnClickListener((v) -> {sendMail(7);});


        return view;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the current menu has no search item, so the check lets this
        // run with any host menu.
        MenuItem item = menu.findItem(R.id.menu_search);
        if (item != null) {
            item.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }


    private void sendMail(int option) {
        // A tap that arrives after the fragment is detached has no context, and then no email is
        // started.
        if (getContext() != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            // A bare mailto: Uri with ACTION_SENDTO limits the targets to email apps. The
            // recipient goes in EXTRA_EMAIL, which takes a String array rather than a single
            // String.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject(option));

            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                // No email app is available on this device; nothing to open.
            }
        }
    }


    private String getEmailSubject(int option) {
        if (getContext() != null) {
            // Passes four arguments to the format string in this order. They are the token from
            // Favoris, a device line of manufacturer, model, device, brand and "SDK: " plus the
            // API level, the fixed literal string, and the language joined to the country code
            // plus the option. Example: language "en", country "GB" and option 4 give "en_GB |
            // opt: 4".
            return String.format(getString(R.string.SETTINGS_BUG_EMAIL_SUBJECT_ANDROID), Favoris.getToken(getContext()), Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND + " SDK: " + Build.VERSION.SDK_INT, "2.4.8 (94)", Locale.getDefault().getLanguage() + "_" + Parameters.getCountryCode(getContext()) + " | opt: " + option);
        } else {
            // Keeps getString from being called without a context; sendMail checks the context
            // before calling this, so that path never reaches here.
            return "";
        }
    }
}
