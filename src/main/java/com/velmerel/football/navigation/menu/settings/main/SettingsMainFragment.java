/*
 * Builds the main settings screen and passes most of its row taps to the host activity through the
 * Listener interface. The fragment handles a few rows itself: sharing, the contact e-mail, the
 * follow dialog and the night-mode switch. onCreateView binds every view into fields.
 * onViewCreated then wires the click handlers, fills in the version and update state, and calls
 * display(). display() highlights the row matching mItemSelected and fills in the premium block
 * from Parameters. mItemSelected survives recreation through the saved-state Bundle. The host can
 * change it later through setItemSelected, or refresh every label through updateText.
 */
package com.velmerel.football.Navigation.Menu.Settings.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Composants.EmptyDialogFragment;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Settings.follow.SettingsFollowFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Locale;

public class SettingsMainFragment extends Fragment {
    public static final String TAG             = "SettingsMainFragment";
    /**
     * Holds one of the ITEM_ constants below. Its default of 0 matches none of them, so no row is
     * highlighted until the host selects one.
     */
    private             int    mItemSelected   = 0;
    /**
     * Row identifiers compared against mItemSelected in display(). They are not in declaration
     * order: language is 7 and sports and competition are 5 and 6.
     */
    public static final int    ITEM_FREQUENCY  = 1;
    public static final int    ITEM_NOTIFICATION = 2;
    public static final int    ITEM_RATE   = 3;
    public static final int    ITEM_FAV   = 4;
    public static final int    ITEM_LANGUAGE   = 7;
    public static final int    ITEM_SPORTS   = 5;
    public static final int    ITEM_COMPETITION   = 6;
    public static final int    ITEM_DIRECT_ACCESS  = 8;
    public static final int    ITEM_BUG   = 9;

    /**
     * Bundle key under which onSaveInstanceState stores mItemSelected and onCreate reads it back.
     */
    private static final String ITEM_KEY       = "item";

    /**
     * Host activity captured in onAttach. Every click handler that forwards a tap calls it.
     */
    private Listener  mListener;
    private TextView mAdFreeDescription;
    private TextView mAdFreeTitle;
    private TextView mAdFreePrice;
    private TextView mFavTV;
    private TextView mLanguageTV;
    private TextView mCompetitionTV;
    private TextView mSportsTV;
    private TextView mRateTV;
    private TextView mBugTV;
    private TextView mNotificationTV;
    private TextView mFrequencyTV;
    private TextView mFollowTV;
    private View mPremiumContainer;
    private View mAdFree;
    private RelativeLayout mRestore;
    private Button mUpdate;
    private TextView mNeededUpdate;
    private TextView mConfidentialParameters;
    private TextView mVersionText;
    private TextView mContactTV;
    private TextView mCondition;
    private TextView mShareTV;
    private TextView mAboutUs;
    private TextView mRestoreTitle;
    private TextView mGeneralTitle;
    private TextView mContactTitle;
    private TextView mFollowTitle;
    private TextView mAboutTitle;
    private TextView mNightTV;
    private Switch mNightSwitch;
    private TextView mDirectAccess;

    private View mLayoutNight;

    public SettingsMainFragment() {
        // Required empty public constructor
        Tracker.log(TAG);
    }

    public static SettingsMainFragment getInstance(){
        return new SettingsMainFragment();
    }

    /**
     * Requires the host context to implement Listener. If it does not, the cast failure is
     * rethrown with a message naming SettingsMainFragment.Listener, so attaching to any other host
     * fails immediately.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement "+TAG+".Listener");
        }
    }

    /**
     * Restores the highlighted row after recreation. The containsKey check keeps the default 0
     * when no earlier state was saved.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(ITEM_KEY)) {
            mItemSelected = savedInstanceState.getInt(ITEM_KEY, 0);
        }
    }

    /**
     * Only inflates the layout and binds view references here. All listeners and content are set
     * in onViewCreated, once the whole view tree exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.settings_main_fragment, container, false);
        mAboutUs = v.findViewById(R.id.settings_about_us);
        mCondition = v.findViewById(R.id.settings_general_condition);
        mVersionText = v.findViewById(R.id.text_version);
        mNeededUpdate = v.findViewById(R.id.text_version_update);
        mUpdate = v.findViewById(R.id.update_button);
        mSportsTV = v.findViewById(R.id.settings_fragment_sports);
        mCompetitionTV = v.findViewById(R.id.settings_fragment_competitions);
        mNotificationTV = v.findViewById(R.id.settings_fragment_notification);
        mFrequencyTV = v.findViewById(R.id.settings_fragment_frequency);
        mFollowTV = v.findViewById(R.id.settings_fragment_follow);
        mShareTV = v.findViewById(R.id.settings_fragment_share);
        mBugTV = v.findViewById(R.id.settings_fragment_bug);
        mRateTV = v.findViewById(R.id.settings_fragment_rate);
        mContactTV = v.findViewById(R.id.settings_fragment_contact);
        mFavTV = v.findViewById(R.id.settings_fragment_fav);
        mLanguageTV = v.findViewById(R.id.settings_fragment_language);
        mPremiumContainer = v.findViewById(R.id.settings_fragment_premium_container);
        mAdFree = v.findViewById(R.id.settings_fragment_ad_free);
        mAdFreePrice = v.findViewById(R.id.settings_fragment_ad_free_price);
        mAdFreeTitle = v.findViewById(R.id.settings_fragment_ad_free_title);
        mRestore = v.findViewById(R.id.settings_fragment_restore_holder);
        mAdFreeDescription = v.findViewById(R.id.settings_fragment_ad_free_description);
        mRestoreTitle = v.findViewById(R.id.settings_fragment_restore_title);
        mGeneralTitle = v.findViewById(R.id.settings_fragment_general_title);
        mContactTitle = v.findViewById(R.id.settings_fragment_contact_title);
        mFollowTitle = v.findViewById(R.id.settings_fragment_follow_title);
        mAboutTitle = v.findViewById(R.id.settings_about_title);
        mNightTV = v.findViewById(R.id.settings_fragment_night);
        mNightSwitch = v.findViewById(R.id.settings_fragment_night_switch);
        mLayoutNight = v.findViewById(R.id.settings_layout_night);
        mDirectAccess = v.findViewById(R.id.settings_fragment_access_direct);
        mConfidentialParameters = v.findViewById(R.id.settings_confidential_parameters);
        return v;
    }

    /**
     * Wires each row and fills the dynamic content. The order matters: checkIfNeedUpdate and
     * display() run last, so the labels they write use views that are already bound.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The night-mode row is hidden on API 19 and below. Its switch is still wired further down
        // but is not visible there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mLayoutNight.setVisibility(View.GONE);
        }

        mSportsTV.setOnClickListener(v -> mListener.SettingsMainFragment_onSportsClicked());

        mCompetitionTV.setOnClickListener(v -> mListener.SettingsMainFragment_onCompetitionClicked());

        mFrequencyTV.setOnClickListener(v -> mListener.SettingsMainFragment_onFrequencyClicked());

        mNotificationTV.setOnClickListener(v -> mListener.SettingsMainFragment_onNotificationClicked());

        // Follow is handled in the fragment itself. It opens an EmptyDialogFragment in the child
        // fragment manager and places a SettingsFollowFragment inside it.
        mFollowTV.setOnClickListener(v -> EmptyDialogFragment.showInstance(getChildFragmentManager(), true).setFragment(SettingsFollowFragment.getInstance()));

        // Builds a plain-text ACTION_SEND whose text is the share sentence, a newline, then the
        // share link. The null check skips the tap if the fragment is no longer attached.
        mShareTV.setOnClickListener(v -> {
            if (getContext() != null) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.SETTINGS_SHARE_TEXT).concat("\n").concat(getContext().getString(R.string.SETTINGS_SHARE_LINK)));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.SETTINGS_SHARE_SUBJECT));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        mBugTV.setOnClickListener(v -> mListener.SettingsMainFragment_onBugClicked());

        mRateTV.setOnClickListener(v -> mListener.SettingsMainFragment_onRateClicked());

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to e-mail apps. The
        // resolveActivity check means nothing is started when no such app exists, rather than
        // startActivity throwing.
        mContactTV.setOnClickListener(v -> {
            if (getContext() != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject());
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
            }
        });

        mFavTV.setOnClickListener(v -> mListener.SettingsMainFragment_onFavClicked());
        mLanguageTV.setOnClickListener(v -> mListener.SettingsMainFragment_onLanguageClicked());

        mAdFree.setOnClickListener(v -> mListener.SettingsMainFragment_onAdFreeClicked());
        mRestore.setOnClickListener(v -> mListener.SettingsMainFragment_onRestoreClicked());
        mAboutUs.setOnClickListener(v -> mListener.SettingsMainFragment_onAboutClicked());
        checkIfNeedUpdate();
        mUpdate.setOnClickListener(v -> mListener.SettingsMainFragment_onUpdateClicked());
        mCondition.setOnClickListener(v -> mListener.SettingsMainFragment_onConditionClicked());
        // The switch is set from the stored mode before its listener is attached, so this first
        // setChecked does not trigger the recreate below.
        mNightSwitch.setChecked(Parameters.getNightMode(getContext()) == AppCompatDelegate.MODE_NIGHT_YES);
        // Applies the new mode app-wide, stores it in Parameters, then recreates the activity so
        // the new theme takes effect.
        mNightSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            int mode = b ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            AppCompatDelegate.setDefaultNightMode(mode);
            Parameters.setNightMode(getContext(), mode);
            getActivity().recreate();
        });
        mDirectAccess.setOnClickListener(v -> mListener.SettingsMainFragment_onDirectAccessClicked());
        mConfidentialParameters.setOnClickListener(v -> mListener.SettingsMainFragment_onConfidentialParametersClicked());
        display();
    }

    /**
     * Appends the installed versionName to whatever the version label currently holds. For
     * example, "Version" and "2.1" give "Version 2.1". It then compares the installed versionCode
     * with the minimum from Parameters. For example, installed 40 against 42 shows the update
     * button and the NEED_UPDATE text, while 42 or more hides the button.
     */
    private void checkIfNeedUpdate() {
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            int    versionCode = pInfo.versionCode;
            String version     = pInfo.versionName;
            // The label must hold only its base text before this runs, because the version is
            // appended each time. updateText resets it to the VERSION string before calling here.
            String versionText = mVersionText.getText().toString();
            mVersionText.setText(versionText.concat(" ").concat(version));
            if (versionCode < Parameters.getInstance().getVersion()) {
                mUpdate.setVisibility(View.VISIBLE);
                mNeededUpdate.setText(getContext().getResources().getString(R.string.NEED_UPDATE));
            } else {
                mUpdate.setVisibility(View.GONE);
                mNeededUpdate.setText(getContext().getResources().getString(R.string.NO_NEED_UPDATE));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mUpdate.setVisibility(View.GONE);
            mNeededUpdate.setText(getContext().getResources().getString(R.string.NO_NEED_UPDATE));
        }
    }

    /**
     * Marks exactly the row whose constant equals mItemSelected as selected and clears every other
     * row.
     */
    private void display(){
        mFrequencyTV.setSelected(mItemSelected == ITEM_FREQUENCY);
        mNotificationTV.setSelected(mItemSelected == ITEM_NOTIFICATION);
        mRateTV.setSelected(mItemSelected == ITEM_RATE);
        mFavTV.setSelected(mItemSelected == ITEM_FAV);
        mLanguageTV.setSelected(mItemSelected == ITEM_LANGUAGE);
        mSportsTV.setSelected(mItemSelected == ITEM_SPORTS);
        mCompetitionTV.setSelected(mItemSelected == ITEM_COMPETITION);
        mDirectAccess.setSelected(mItemSelected == ITEM_DIRECT_ACCESS);
        mBugTV.setSelected(mItemSelected == ITEM_BUG);
        Parameters.AdFree adfree = Parameters.getInstance().adFree;
        // A null adFree hides the whole premium block. Otherwise the price label shows the bought
        // text when the purchase is owned or ads are disabled, and the store price from skuDetails
        // when neither is true.
        if (adfree == null) {
            mPremiumContainer.setVisibility(View.GONE);
        } else {
            mPremiumContainer.setVisibility(View.VISIBLE);
            if (adfree.bought || !Parameters.getInstance().isShowAd()) {
                mAdFreePrice.setText(getString(R.string.SETTINGS_INAPP_BOUGHT));
            } else {
                mAdFreePrice.setText(adfree.skuDetails.getPrice());
            }
            mAdFreeTitle.setText(getString(R.string.SETTING_INAPP_TITLE));
            mAdFreeDescription.setText(R.string.SETTING_INAPP_SUBTITLE);
        }
    }

    /**
     * Touches the bound views through display(), so it must only be called after onCreateView has
     * run.
     */
    public void setItemSelected(int itemSelected){
        mItemSelected = itemSelected;
        display();
    }

    /**
     * Sets the activity title, which requires the host activity to also implement
     * EditableTitleDelegate. It then refreshes the premium block. Here the bought text depends
     * only on adfree.bought, unlike display(), which also checks isShowAd.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((EditableTitleDelegate) getActivity()).setTitle(getString(R.string.SETTINGS_TITLE));
        Parameters.AdFree adfree = Parameters.getInstance().adFree;
        if (adfree == null) {
            mPremiumContainer.setVisibility(View.GONE);
        } else {
            mPremiumContainer.setVisibility(View.VISIBLE);
            if (adfree.bought) {
                mAdFreePrice.setText(getString(R.string.SETTINGS_INAPP_BOUGHT));
            } else {
                mAdFreePrice.setText(adfree.skuDetails.getPrice());
            }
            mAdFreeTitle.setText(getString(R.string.SETTING_INAPP_TITLE));
            mAdFreeDescription.setText(R.string.SETTING_INAPP_SUBTITLE);
        }
    }

    /**
     * Stores the highlighted row so onCreate can restore it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(ITEM_KEY, mItemSelected);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the subject template with four values in order: the token from Favoris, a
     * manufacturer/model/device/brand string, the literal " (-1)", and the default language joined
     * to the Parameters country code by an underscore (for example "fr" and "FR" give "fr_FR"). It
     * returns an empty string when the fragment has no context.
     */
    private String getEmailSubject() {
        if (getContext() != null) {
            return String.format(getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID), Favoris.getToken(getContext()), (Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND), " (-1)", (Locale.getDefault().getLanguage() + "_" + Parameters.getCountryCode(getContext())));
        }
        return "";
    }

    /**
     * Re-reads every static label from the string resources. It finishes with checkIfNeedUpdate
     * because the version label was just reset to its base text and needs the version appended
     * again.
     */
    public void updateText() {
        mAdFreeTitle.setText(getString(R.string.SETTING_INAPP_TITLE));
        mAdFreeDescription.setText(getString(R.string.SETTING_INAPP_SUBTITLE));
        mRestoreTitle.setText(getString(R.string.SETTING_INAPP_RESTORE));
        mGeneralTitle.setText(getString(R.string.SETTINGS_GENERAL_TITLE));
        mNotificationTV.setText(getString(R.string.SETTINGS_PUSH_NOTIFICATIONS));
        mFrequencyTV.setText(getString(R.string.SETTINGS_REFRESH_FREQUENCY));
        mFavTV.setText(getString(R.string.SETTINGS_FAV));
        mLanguageTV.setText(getString(R.string.PARAMETERS_LANGUAGE));
        mContactTitle.setText(getString(R.string.SETTINGS_CONTACT_TITLE));
        mRateTV.setText(getString(R.string.SETTINGS_RATE));
        mBugTV.setText(getString(R.string.SETTINGS_BUG));
        mContactTV.setText(getString(R.string.SETTINGS_CONTACT_US));
        mFollowTitle.setText(getString(R.string.SETTINGS_FOLLOWUS_TITLE));
        mFollowTV.setText(getString(R.string.SETTINGS_FOLLOW_US));
        mShareTV.setText(getString(R.string.SETTINGS_SHARE));
        mAboutTitle.setText(getString(R.string.SETTING_ABOUT_TITLE));
        mAboutUs.setText(getString(R.string.SETTINGS_ABOUT));
        mCondition.setText(getString(R.string.SETTINGS_CGU_TITLE));
        mVersionText.setText(getString(R.string.VERSION));
        mUpdate.setText(getString(R.string.UPDATE_APPLICATION));
        mNightTV.setText(getString(R.string.SETTINGS_NIGHT_MODE));
        mDirectAccess.setText(getString(R.string.ACCESSIBILITY_DIRECT_MATCH_TITLE));
        mConfidentialParameters.setText(getString(R.string.SETTINGS_PRIVACY_SETTINGS));
        checkIfNeedUpdate();
    }

    /**
     * Callbacks the host activity implements. Each one is invoked from a single row's click
     * handler in onViewCreated.
     */
    public interface Listener {
        void SettingsMainFragment_onFrequencyClicked();
        void SettingsMainFragment_onNotificationClicked();
        void SettingsMainFragment_onRateClicked();
        void SettingsMainFragment_onFavClicked();
        void SettingsMainFragment_onLanguageClicked();
        void SettingsMainFragment_onSportsClicked();
        void SettingsMainFragment_onCompetitionClicked();
        void SettingsMainFragment_onAdFreeClicked();
        void SettingsMainFragment_onRestoreClicked();
        void SettingsMainFragment_onAboutClicked();
        void SettingsMainFragment_onUpdateClicked();
        void SettingsMainFragment_onConditionClicked();
        void SettingsMainFragment_onBugClicked();
        void SettingsMainFragment_onDirectAccessClicked();
        void SettingsMainFragment_onConfidentialParametersClicked();
    }
}
