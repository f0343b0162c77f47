/*
 * Shows the countries held by the adapter in a vertical list with an A to Z side index, and
 * tapping a letter scrolls the list to that letter's row. The country data is pushed in from
 * outside through setCountryList, which fills the adapter, sets the loading view and rebuilds the
 * index. A switch reads and writes the competitions direct-access flag in Competitions, and the
 * floating button forwards to the listener to open sorting. The fragment stays registered on the
 * default EventBus from onCreate to onDestroy and has the adapter recalculate when a competition
 * is disabled.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Bus.CompetitionDisabledEvent;
import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsListCompetitionsFragment extends Fragment implements SettingsCompetitionsIndex.OnIndexListener {

    public static final String TAG = "SettingsListCompetitionsFragment";

    private LinearLayout mIndexContainer;
    private SettingsCompetitionsAdapter mSettingsCompetitionsAdapter;
    /**
     * Stays null until setCompetitionsListener is called; until then a tap on the floating button
     * does nothing.
     */
    private SettingsCompetitionsFragment.Listener mCompetitionsListener = null;
    private Switch mSwitch;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private View mLoadingContainer;
    private FloatingActionButton mFloatingButton;

    public static SettingsListCompetitionsFragment getInstance() {
        return new SettingsListCompetitionsFragment();
    }

    public SettingsListCompetitionsFragment() {
        Tracker.log(TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and layout manager are made here rather than with the view, so they outlive each
        // view and are kept when the view is rebuilt.
        mSettingsCompetitionsAdapter = new SettingsCompetitionsAdapter();
        mLinearLayoutManager = new LinearLayoutManager(getContext());

        // Registration lasts until onDestroy, so events still arrive while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_list_competitions_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.settings_competitions_fragment_recycler_view);
        mIndexContainer = (LinearLayout) view.findViewById(R.id.settings_competitions_fragment_index_container);
        mSwitch = (Switch) view.findViewById(R.id.settings_competitions_switch);
        mFloatingButton = (FloatingActionButton) view.findViewById(R.id.settings_competitions_floating_button);
        mLoadingContainer = view.findViewById(R.id.settings_list_competitions_fragment_loading_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mSettingsCompetitionsAdapter);

        // The switch starts from the stored flag, and each toggle writes the new value back at
        // once.
        Boolean _isChecked = Competitions.getCompetitionsDirectAccess(getActivity());
        mSwitch.setChecked(_isChecked);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Competitions.setCompetitionsDirectAccess(getActivity(), isChecked);
        });

        mFloatingButton.setOnClickListener(view1 -> {
            if (mCompetitionsListener != null) {
                mCompetitionsListener.SettingsCompetitionsFragment_onSortCompetitionsClicked();
            }
        });

        // Builds the index from whatever the adapter holds now; setCountryList builds it again
        // once data arrives.
        display();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setCompetitionsListener(SettingsCompetitionsFragment.Listener listener) {
        mCompetitionsListener = listener;
    }

    private void display() {
        // mIndexContainer stays null until onCreateView, so a list set before that only fills the
        // adapter, and the index is built later in onViewCreated.
        if (mIndexContainer != null) {
            mIndexContainer.removeAllViews();
            // One entry per letter, 26 in all; a letter is marked enabled only when the adapter's
            // lookup returns a position above zero.
            for (char c = 'A'; c <= 'Z'; c++) {
                mIndexContainer.addView(new SettingsCompetitionsIndex(getContext(),
                        c,
                        this,
                        mSettingsCompetitionsAdapter.getIndexOfCharacter(c, true) > 0));
            }
        }
    }

    public void setCountryList(List<Country> countryList) {
        // A null list means data is still loading, so the loading view stays visible; any non-null
        // list, even an empty one, hides it.
        if (mLoadingContainer != null) {
            mLoadingContainer.setVisibility(countryList == null ? View.VISIBLE : View.GONE);
        }
        mSettingsCompetitionsAdapter.setCountryList(getContext(), countryList);
        display();
    }

    @Subscribe
    public void onCompetitionDisabledEvent(CompetitionDisabledEvent event) {
        // Only the adapter recalculates here; the letter index is not rebuilt.
        if(mSettingsCompetitionsAdapter != null) mSettingsCompetitionsAdapter.calculate(getContext());
    }

    @Override
    public void onIndexSelected(char index) {
        // Puts the adapter's row for the letter at the top of the list, with offset 0.
        if (mSettingsCompetitionsAdapter != null && mLinearLayoutManager != null)
            mLinearLayoutManager.scrollToPositionWithOffset(mSettingsCompetitionsAdapter.getIndexOfCharacter(index), 0);


    }

}
