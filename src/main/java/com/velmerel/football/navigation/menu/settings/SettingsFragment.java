/*
 * Hosts the settings screens as child fragments, in one of two layouts. In single-pane mode one
 * container holds the menu and then each detail screen. In dual mode, detected when the layout has
 * a left container, the menu sits on the left and details replace the right container. The menu
 * fragment is added only on first creation. Each show method swaps the detail screen, adds a
 * back-stack entry only in single-pane mode, highlights the matching menu item in dual mode, and
 * on phones may reveal the header back arrow borrowed from MainActivity. Back presses go first to
 * the competitions screen when it is present, and language changes are passed on to the menu
 * through updateText.
 */
package com.velmerel.football.Navigation.Menu.Settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.NetworkErrorManager;
import com.velmerel.football.Navigation.Menu.Settings.bug.SettingsBugFragment;
import com.velmerel.football.Navigation.Menu.Settings.competitions.SettingsCompetitionsFragment;
import com.velmerel.football.Navigation.Menu.Settings.directAccess.SettingsDirectAccessFragment;
import com.velmerel.football.Navigation.Menu.Settings.fav.SettingsFavFragment;
import com.velmerel.football.Navigation.Menu.Settings.frequency.SettingsFrequencyFragment;
import com.velmerel.football.Navigation.Menu.Settings.language.SettingsLanguageFragment;
import com.velmerel.football.Navigation.Menu.Settings.main.SettingsMainFragment;
import com.velmerel.football.Navigation.Menu.Settings.notif.SettingsNotifFragment;
import com.velmerel.football.Navigation.Menu.Settings.rate.SettingsRateFragment;
import com.velmerel.football.Navigation.Menu.Settings.sports.SettingsSportsFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The language screen calls updateText through ChangeLanguageListener so that the menu texts can
 * be refreshed.
 */
public class SettingsFragment extends MainFragment implements ChangeLanguageListener {


    //region CONSTANTS
    public static final String TAG = "SettingsFragment";
    //endregion

    //region FACTORY
    public static SettingsFragment getInstance(){
        return new SettingsFragment();
    }

    public SettingsFragment(){
        Tracker.log("SettingsFragment");
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is cast to MainActivity, so this fragment must be hosted by it. The language
        // update only runs on API level N and above.
        if (this.getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((MainActivity)getActivity()).updateLanguage(); //on met à jour la langue (si besoin)
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dual mode is inferred from which layout variant was inflated, and every show method
        // reads this flag to choose its back-stack and highlight behaviour.
        this.mDualMode = view.findViewById(R.id.settings_fragment_container_left) != null;

        // After a restore, the child fragment manager brings back its own fragments. Adding the
        // menu again here would replace whatever is restored in that container.
        if (savedInstanceState == null){

            if (mDualMode){
                // The tag "SettingsMainFragment" is how the show methods and updateText find the
                // menu again, so it must stay the same everywhere.
                getChildFragmentManager().beginTransaction().replace(R.id.settings_fragment_container_left, SettingsMainFragment.getInstance(), "SettingsMainFragment").commit();
            }else{
                getChildFragmentManager().beginTransaction().replace(R.id.settings_fragment_container, SettingsMainFragment.getInstance(), "SettingsMainFragment").commit();
            }

        }

    }

    @Override
    public boolean onBackPressed() {

        // The lookup uses the tag given in showCompetitions, and the result is null whenever that
        // screen is not currently added.
        SettingsCompetitionsFragment competitionsFragment = (SettingsCompetitionsFragment) getChildFragmentManager().findFragmentByTag("SettingsCompetitionsFragment");
        // On phones the arrow is hidden on every back press, whether or not the press is consumed
        // below.
        if (this.getResources().getBoolean(R.bool.is_phone)) {
            if (this.mArrowBack != null)
                this.mArrowBack.setVisibility(View.GONE);
        }

        // The competitions screen gets the first chance to handle back. The base class handling
        // runs only if that screen is absent or returns false.
        return (competitionsFragment != null && competitionsFragment.onBackPressed()) || super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getContext() != null) {
            // The header views belong to MainActivity, and the cast requires it as the host. Both
            // views are hidden as soon as settings open.
            this.mArrowBack = ((MainActivity)getContext()).getArrowBackHeader();
            this.mArrowBack.setVisibility(View.GONE);

            this.mChangeSportZone = ((MainActivity)getContext()).getChangeSportZone();
            this.mChangeSportZone.setVisibility(View.GONE);
        }

        if (getContext() != null && ((MainActivity)getContext()).getArrowBackZone() != null) {
            ((MainActivity) getContext()).getArrowBackZone().setOnClickListener(view -> {
                if (getContext() != null) {
                    this.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sport switcher is hidden again on every resume, not only in onActivityCreated.
        if (this.mChangeSportZone != null) {
            this.mChangeSportZone.setVisibility(View.GONE);
        }
    }
    //endregion

    //region DATA
    private boolean mDualMode = false;
    //endregion

    //region ANIMATION
    private View mChangeSportZone = null;
    //endregion
    //region DISPLAY

    private ImageView mArrowBack = null;

    public void showFrequency(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


        // In dual mode this container is the right pane, and the menu in the left container stays.
        // In single-pane mode the detail screen replaces the menu in the same container.
        fragmentTransaction.replace(R.id.settings_fragment_container, SettingsFrequencyFragment.getInstance(), "SettingsFrequencyFragment");

        if (!mDualMode){
            // The back-stack entry exists only in single-pane mode, so back returns from the
            // detail screen to the menu. In dual mode the detail screens are simply swapped.
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();

        if (mDualMode){
            // The menu is found by its tag, and its selected item is moved so the left pane
            // matches the detail shown.
            SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
            if (mainFragment != null){
                mainFragment.setItemSelected(SettingsMainFragment.ITEM_FREQUENCY);
            }
        }

        // The arrow is shown only on phones, and only when Parameters.isAccessDirectSport returns
        // false for the current sport.
        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);

    }

    public void showNotification(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


        fragmentTransaction.replace(R.id.settings_fragment_container, SettingsNotifFragment.getInstance(), "SettingsNotifFragment");

        if (!mDualMode){
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();

        if (mDualMode){
            SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
            if (mainFragment != null){
                mainFragment.setItemSelected(SettingsMainFragment.ITEM_NOTIFICATION);
            }
        }

        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showRate(){
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


        fragmentTransaction.replace(R.id.settings_fragment_container, SettingsRateFragment.getInstance(), "SettingsRateFragment");

        if (!mDualMode){
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();

        if (mDualMode){
            SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
            if (mainFragment != null){
                mainFragment.setItemSelected(SettingsMainFragment.ITEM_RATE);
            }
        }

        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showFav(){

        // Favourites, like competitions, open only when a network is available. Otherwise a toast
        // is shown, and isAdded guards getString and getContext, which need an attached fragment.
        if (NetworkErrorManager.isNetworkAvailable(this.getContext())) {

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


            fragmentTransaction.replace(R.id.settings_fragment_container, SettingsFavFragment.getInstance(), "SettingsFavFragment");

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();

            if (mDualMode) {
                SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
                if (mainFragment != null) {
                    mainFragment.setItemSelected(SettingsMainFragment.ITEM_FAV);
                }
            }
        }
        //Msg d'erreur si non connecté
        else {
            if(isAdded())
                Toast.makeText(getContext(), getString(R.string.NETWORK_ERROR_DEVICE), Toast.LENGTH_SHORT).show();
        }

        // This check also runs when the screen was not opened because the device is offline.
        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showSports(){
        // beginTransaction and commit may throw IllegalStateException. The exception is logged and
        // the method returns before the menu highlight and the arrow update.
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


            fragmentTransaction.replace(R.id.settings_fragment_container, SettingsSportsFragment.getInstance(), "SettingsSportsFragment");

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();
        }catch (java.lang.IllegalStateException e){
            Log.e("ZALVOTIX","",e);
            return;
        }

        if (mDualMode){
            SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
            if (mainFragment != null){
                mainFragment.setItemSelected(SettingsMainFragment.ITEM_SPORTS);
            }
        }
        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showCompetitions(){

        //Affichage si connecté
        if (NetworkErrorManager.isNetworkAvailable(this.getContext())) {

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            // This tag is the one onBackPressed looks up to give the competitions screen first
            // handling of back.
            fragmentTransaction.replace(R.id.settings_fragment_container, SettingsCompetitionsFragment.getInstance(), "SettingsCompetitionsFragment");

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();

            if (mDualMode) {
                SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
                if (mainFragment != null) {
                    mainFragment.setItemSelected(SettingsMainFragment.ITEM_COMPETITION);
                }
            }
        }
        //Msg d'erreur si non connecté
        else {
            if(isAdded())
                Toast.makeText(getContext(), getString(R.string.NETWORK_ERROR_DEVICE), Toast.LENGTH_SHORT).show();
        }

        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showLanguage() {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            // The language screen is built here rather than through a factory, so this fragment
            // can be registered as its ChangeLanguageListener before the commit.
            SettingsLanguageFragment languageFragment = new SettingsLanguageFragment();
            languageFragment.setChangeLanguageListener(this);
            fragmentTransaction.replace(R.id.settings_fragment_container, languageFragment, SettingsLanguageFragment.TAG);

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();

            if (mDualMode) {
                SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
                if (mainFragment != null) {
                    mainFragment.setItemSelected(SettingsMainFragment.ITEM_LANGUAGE);
                }
            }
        } catch (java.lang.IllegalStateException e) {
            // Unlike showSports and showDirectAccess, there is no return here, so the arrow check
            // below still runs after a failed transaction.
            Log.e("ZALVOTIX", "", e);
        }

            if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
                this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showDirectAccess(){

        try {

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();


            fragmentTransaction.replace(R.id.settings_fragment_container, SettingsDirectAccessFragment.getInstance(), "SettingsDirectAccessFragment");

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();

        }catch (java.lang.IllegalStateException e){
            // As in showSports, the early return skips both the menu highlight and the arrow.
            Log.e("ZALVOTIX","",e);
            return;
        }


        if (mDualMode){
            SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
            if (mainFragment != null){
                mainFragment.setItemSelected(SettingsMainFragment.ITEM_DIRECT_ACCESS);
            }
        }

        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    public void showBug() {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            SettingsBugFragment languageFragment = SettingsBugFragment.getInstance();
            fragmentTransaction.replace(R.id.settings_fragment_container, languageFragment, SettingsBugFragment.TAG);

            if (!mDualMode) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();

            if (mDualMode) {
                SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
                if (mainFragment != null) {
                    mainFragment.setItemSelected(SettingsMainFragment.ITEM_BUG);
                }
            }
        } catch (java.lang.IllegalStateException e){
            // Besides the log, the exception is sent to Firebase Crashlytics, and the arrow check
            // below still runs.
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("ZALVOTIX","",e);
        }

        if (this.mArrowBack != null && this.getResources().getBoolean(R.bool.is_phone) && !Parameters.isAccessDirectSport(this.getActivity(), ServiceConfig.sportId))
            this.mArrowBack.setVisibility(View.VISIBLE);
    }

    //endregion


    //region CHANGE LANGUAGE LISTENER
    @Override
    public void updateText() {
        Log.i("ZALVOTIX","updateText");
        // Only the menu is refreshed, located by the same tag used when it was added. Nothing
        // happens if it is not currently in the child fragment manager.
        SettingsMainFragment mainFragment = (SettingsMainFragment) getChildFragmentManager().findFragmentByTag("SettingsMainFragment");
        if (mainFragment != null){
            mainFragment.updateText();
        }
    }
    //endregion
}
