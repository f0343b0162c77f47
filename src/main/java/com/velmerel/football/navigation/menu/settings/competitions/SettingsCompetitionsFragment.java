/*
 * Hosts two child fragments, a competition list and a sort screen, in stacked layouts and shows
 * one at a time based on showListFragment. It requests the country list from
 * RankingCountryListLoader in onActivityCreated and hands each result to both children in
 * onSuccess. The list child receives mListener, which switches to the sort screen. onBackPressed
 * switches back to the list and consumes the back press, and display keeps the activity title in
 * step with the visible screen.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.loaders.RankingCountryListLoader;

import java.util.List;

public class SettingsCompetitionsFragment extends MainFragment implements RankingCountryListLoader.Listener {
    public static final String TAG = "SettingsCompetitionsFragment";

    /**
     * Starts true, so the list screen is shown first.
     */
    private boolean showListFragment = true;
    private FrameLayout mListCompetitionsLayout;
    private FrameLayout mSortCompetitionsLayout;

    private SettingsListCompetitionsFragment mSettingsListCompetitionsFragment;
    private SettingsSortCompetitionsFragment mSettingsSortCompetitionsFragment;


    /**
     * Implements Listener's single method; once called by the list child it shows the sort screen.
     */
    private final Listener mListener = () -> {
        showListFragment = false;
        display();
    };


    public static SettingsCompetitionsFragment getInstance() {
        return new SettingsCompetitionsFragment();
    }


    public SettingsCompetitionsFragment() {
        Tracker.log(TAG);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onViewCreated, so both child fragments are already looked
        // up before onSuccess can hand them data.
        RankingCountryListLoader.getData(getContext(), 0, this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_competitions_fragment, container, false);

        mListCompetitionsLayout = view.findViewById(R.id.settings_layout_list_competitions_container);
        mSortCompetitionsLayout = view.findViewById(R.id.settings_layout_sort_competitions_container);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The children are found by id in the child fragment manager, so the inflated layout has
        // to declare both fragments with these ids before the calls below can use them.
        mSettingsListCompetitionsFragment = (SettingsListCompetitionsFragment) getChildFragmentManager().findFragmentById(R.id.settings_fragment_list_competitions_container);
        mSettingsListCompetitionsFragment.setCompetitionsListener(mListener);
        mSettingsSortCompetitionsFragment = (SettingsSortCompetitionsFragment) getChildFragmentManager().findFragmentById(R.id.settings_fragment_sort_competitions_container);

        display();
    }


    /**
     * Needs the layouts from onCreateView and a host activity that implements
     * EditableTitleDelegate, so it is called only once the view exists.
     */
    private void display() {
        if (showListFragment) {
            mListCompetitionsLayout.setVisibility(View.VISIBLE);
            mSortCompetitionsLayout.setVisibility(View.GONE);
            ((EditableTitleDelegate) getActivity()).setTitle(getResources().getString(R.string.SETTINGS_COMPETITIONS_TITLE));
        } else {
            mListCompetitionsLayout.setVisibility(View.GONE);
            mSortCompetitionsLayout.setVisibility(View.VISIBLE);
            ((EditableTitleDelegate) getActivity()).setTitle(getResources().getString(R.string.SETTINGS_SORT_COMPETITIONS_TITLE));
        }
    }


    @Override
    public boolean onBackPressed() {
        // Decides from what is actually visible. Back is consumed only when leaving the sort
        // screen; from the list it returns false so the host handles it.
        if (mSortCompetitionsLayout.getVisibility() == View.VISIBLE) {
            showListFragment = true;
            display();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onSuccess(int lastModified, List<Country> list) {
        // A null result is ignored, and both children keep whatever list they had before.
        if (list != null) {
            mSettingsSortCompetitionsFragment.setCountryList(list);
            mSettingsListCompetitionsFragment.setCountryList(list);
        }
    }


    /**
     * Has a single method, which lets mListener be written as a lambda.
     */
    public interface Listener {
        void SettingsCompetitionsFragment_onSortCompetitionsClicked();
    }
}
