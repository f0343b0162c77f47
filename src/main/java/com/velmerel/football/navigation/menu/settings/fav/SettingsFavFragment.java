/*
 * Shows the user's favourites for one sport at a time, with one sport tab per sport enabled in the
 * "sports_list" preferences and three text views that act as sub-tabs for events, teams and
 * competitions. Picking a sport tab trims its label, turns it into a sport id through
 * Sports.createSportId, stores it in the shared static ServiceConfig.sportIdInFav and asks
 * FavLoader for that sport's favourites with this fragment as listener. onSuccess keeps the
 * returned container, pushes its lists into any child fragment already shown and opens the event
 * sub-tab. selectTab swaps the child fragment in the container view, and display() switches
 * between the progress view, the empty-state view and the highlighted sub-tab.
 */
package com.velmerel.football.Navigation.Menu.Settings.fav;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Sports;
import com.velmerel.football.Navigation.Menu.Settings.fav.competition.SettingsFavCompetitionFragment;
import com.velmerel.football.Navigation.Menu.Settings.fav.event.SettingsFavEventFragment;
import com.velmerel.football.Navigation.Menu.Settings.fav.team.SettingsFavTeamFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.FavLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a MainActivity that also implements Listener and EditableTitleDelegate:
 * onAttach checks the two interfaces, while onResume, onActivityCreated and the empty-state button
 * cast the context or activity to MainActivity.
 */
public class SettingsFavFragment extends Fragment implements FavLoader.Listener {
    public static final String TAG = "SettingsFavFragment";
    private static final String SELECTED_SPORT = "selected_sport";
    /**
     * Sub-tab ids start at 1 so that the value 0 in mTab can mean that no sub-tab has been chosen
     * yet.
     */
    private static final int EVENT_TAB = 1;
    private static final int TEAM_TAB = 2;
    private static final int COMPETITION_TAB = 3;
    /**
     * Holds 0 until the first selectTab call, then one of EVENT_TAB, TEAM_TAB or COMPETITION_TAB;
     * selectTab ignores a request for the tab already held here.
     */
    private int mTab = 0;
    private TabLayout mTabLayout;

    /**
     * Stays null until the first onSuccess, and display() treats null as still loading and shows
     * the progress view.
     */
    private FavLoader.FavContainer mFavContainer;
    private View mProgressContainer, mNoFavContainer, mNoFavButton;
    private TextView mNoFavSubtitle;
    private TextView mEventTab;
    private TextView mTeamTab;
    private TextView mCompetitionTab;
    private Listener mListener;
    private EditableTitleDelegate mEditableTitleDelegate;

    /**
     * Called after MainActivity.goToResult when the empty-state button is tapped.
     */
    public interface Listener {
        void SettingsFavFragment_matchList();
    }

    public static SettingsFavFragment getInstance() {
        return new SettingsFavFragment();
    }
    public SettingsFavFragment() {
        Tracker.log(TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast is wrapped so that a host missing an interface fails at attach time with a
        // message naming that interface, not later at first use.
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SettingsFavFragment.Listener");
        }
        try {
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditableTitleDelegate");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_SPORT)) {
            savedInstanceState.getInt(SELECTED_SPORT, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again whenever this fragment comes back to the
        // front.
        mEditableTitleDelegate.setTitle(getString(R.string.SETTINGS_FAV_TITLE));
        if(getContext() != null) {
            ((MainActivity) getContext()).getChangeSportZone().setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.settings_fav_fragment, container, false);
        mTabLayout = v.findViewById(R.id.fav_tab_sport);
        mProgressContainer = v.findViewById(R.id.settings_fav_fragment_progress_container);
        mNoFavContainer = v.findViewById(R.id.settings_fav_fragment_no_fav_container);
        mNoFavButton = v.findViewById(R.id.settings_fav_fragment_no_fav_button);
        mNoFavSubtitle = v.findViewById(R.id.settings_fav_fragment_no_fav_subtitle);
        mEventTab = v.findViewById(R.id.settings_fav_fragment_event_tab);
        mTeamTab = v.findViewById(R.id.settings_fav_fragment_team_tab);
        mCompetitionTab = v.findViewById(R.id.settings_fav_fragment_competition_tab);
        // Tabs are added only after every view field is bound, because the listener that addTabs
        // registers uses mTeamTab and mProgressContainer.
        mTabLayout.setSmoothScrollingEnabled(true);

        addTabs();
        return v;
    }

    private void addTabs() {
        // Keys are "sportEnabled" followed by the number, e.g. "sportEnabled29" for the futsal
        // flag; a missing key counts as enabled because getSportStatus defaults to true.
        boolean soccerEnabled = getSportStatus("sportEnabled" + 1);
        boolean tennisEnabled = getSportStatus("sportEnabled" + 2);
        boolean basketEnabled = getSportStatus("sportEnabled" + 3);
        boolean rugbyEnabled = getSportStatus("sportEnabled" + 4);
        boolean footballEnabled = getSportStatus("sportEnabled" + 5);
        boolean baseballEnabled = getSportStatus("sportEnabled" + 6);
        boolean handballEnabled = getSportStatus("sportEnabled" + 8);
        boolean volleyEnabled = getSportStatus("sportEnabled" + 9);
        boolean hockeyEnabled = getSportStatus("sportEnabled" + 10);
        boolean futsalEnabled = getSportStatus("sportEnabled" + 29);
        boolean badmintonEnabled = getSportStatus("sportEnabled" + 31);
        boolean pingpongEnabled = getSportStatus("sportEnabled" + 30);
        List<String> sportsList = new ArrayList<>();


        // Tab order follows this chain of checks, not the key numbers: futsal (key 29) comes
        // before badminton (key 31), which comes before ping pong (key 30). The positional
        // fallback in getTabBySport relies on this order.
        if (soccerEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.SOCCER_SPORT_ID)));
        }
        if (tennisEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.TENNIS_SPORT_ID)));
        }
        if (basketEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.BASKETBALL_SPORT_ID)));
        }
        if (rugbyEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.RUGBY_SPORT_ID)));
        }
        if (footballEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.FOOTBALL_SPORT_ID)));
        }
        if (baseballEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.BASEBALL_SPORT_ID)));
        }
        if (handballEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.HANDBALL_SPORT_ID)));
        }
        if (volleyEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.VOLLEY_SPORT_ID)));
        }
        if (hockeyEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.HOCKEY_SPORT_ID)));
        }
        if (futsalEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.FUTSAL_SPORT_ID)));
        }
        if (badmintonEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.BADMINTON_SPORT_ID)));
        }
        if (pingpongEnabled){
            sportsList.add(getString(createSportName(ServiceConfig.PING_PONG_SPORT_ID)));
        }

        // TabLayout selects the first tab added to an empty layout by itself, and because the
        // listener is not registered yet, that automatic selection starts no load.
        for(int i=0; i<sportsList.size(); i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(sportsList.get(i)));

        }
        TabLayout.Tab tabsport = getTabBySport();
        if(tabsport != null) {
            // The select is posted, so it runs after addOnTabSelectedListener below has
            // registered. If the target is the already selected first tab, TabLayout reports a
            // reselection, which is why onTabReselected also loads data for position 0.
            mTabLayout.post(tabsport::select);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The guard drops tab events that arrive once the fragment has no context, since
                // the resource lookups and the FavLoader call below need one.
                if (!isDetached() && (getContext() != null)) {
                    String selectedSport = String.valueOf(tab.getText());
                    selectedSport = selectedSport.trim();
                    // The label is compared to the tennis string ignoring case so the team sub-tab
                    // can read as players for tennis and as teams for every other sport.
                    if (selectedSport.equalsIgnoreCase(getContext().getResources().getString(R.string.SPORT_TENNIS)) && mTeamTab!= null) {
                        mTeamTab.setText(getContext().getResources().getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER));
                    } else {
                        mTeamTab.setText(getContext().getResources().getString(R.string.SETTINGS_FAV_TAB_TEAM));
                    }
                    // The id goes into a static field that is also written to the saved state, so
                    // code reading ServiceConfig.sportIdInFav sees the sport shown here.
                    ServiceConfig.sportIdInFav = Sports.createSportId(getContext(), selectedSport);
                    FavLoader.getData(getContext(), 0, ServiceConfig.sportIdInFav, SettingsFavFragment.this);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Shows the progress view as soon as the user leaves a sport; onSuccess hides it
                // again when the next sport's data arrives.
                mProgressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabReselected: ");
                // Only the first tab reloads on reselection. This covers the posted initial select
                // when the current sport sits at index 0, which TabLayout reports as a
                // reselection; reselecting any other tab does nothing.
                if (getContext() != null && tab.getPosition() == 0&& !isDetached()) {
                    String selectedSport = String.valueOf(tab.getText());
                    selectedSport = selectedSport.trim();
                    if (selectedSport.equalsIgnoreCase(getContext().getString(R.string.SPORT_TENNIS)) && mTeamTab != null) {
                        mTeamTab.setText(getContext().getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER));
                    } else {
                        if (mTeamTab != null) {
                            mTeamTab.setText(getContext().getString(R.string.SETTINGS_FAV_TAB_TEAM));
                        }
                    }
                    ServiceConfig.sportIdInFav = Sports.createSportId(getContext(), selectedSport);
                    FavLoader.getData(getContext(), 0, ServiceConfig.sportIdInFav, SettingsFavFragment.this);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTeamTab != null) {
            // The first label follows ServiceConfig.sportId, the app's current sport; after that,
            // the tab listeners relabel the team sub-tab from the chosen tab's text.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                mTeamTab.setText(getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER));
            } else {
                mTeamTab.setText(getString(R.string.SETTINGS_FAV_TAB_TEAM));
            }
        }
        Drawable starEmpty = ContextCompat.getDrawable(getContext(), R.drawable.star_empty_dark);
        starEmpty.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.event_list_star_width), getContext().getResources().getDimensionPixelSize(R.dimen.event_list_star_height));
        // Two spaces are appended and the image span covers only the last character, so the star
        // replaces the second space and the first space separates it from the text.
        String noFavSubtitle = getString(R.string.EVENT_LIST_FAV_NO_FAV_SUBTITLE)+"  ";
        SpannableString spannableString = new SpannableString(noFavSubtitle);
        spannableString.setSpan(new ImageSpan(starEmpty, ImageSpan.ALIGN_BOTTOM), noFavSubtitle.length()-1, noFavSubtitle.length(), 0);
        mNoFavSubtitle.setText(spannableString);

        // The empty-state button first calls goToResult on MainActivity and then notifies the host
        // through Listener.
        mNoFavButton.setOnClickListener(v -> {
            ((MainActivity) getActivity()).goToResult();

            mListener.SettingsFavFragment_matchList();
        });

        mEventTab.setOnClickListener(v -> selectTab(EVENT_TAB));
        mTeamTab.setOnClickListener(v ->  selectTab(TEAM_TAB));
        mCompetitionTab.setOnClickListener(v -> selectTab(COMPETITION_TAB));

        // On a fresh view mFavContainer is still null, so this shows the progress view until
        // onSuccess delivers data.
        display();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getContext() != null) {
            ((MainActivity) getContext()).getArrowBackHeader().setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(int sportId, FavLoader.FavContainer favContainer) {
        // A result can come back after the fragment has left its activity; the guard drops it
        // then, since the calls below use the child fragment manager and the views.
        if(getContext() != null && isAdded()) {
            setFavContainer(favContainer);
            mProgressContainer.setVisibility(View.GONE);
            // If the event sub-tab is already showing, this is a no-op and the event child keeps
            // the list just pushed by setFavContainer; otherwise a new event child is created with
            // the new lists.
            selectTab(EVENT_TAB);
            display();
        }
    }

    /**
     * Refreshes only the child fragments already in the child fragment manager, found by the same
     * tags that selectTab uses in replace. A null container gives each of them a null list.
     */
    private void setFavContainer(FavLoader.FavContainer favContainer) {
        mFavContainer = favContainer;
        SettingsFavEventFragment settingsFavEventFragment = (SettingsFavEventFragment) getChildFragmentManager().findFragmentByTag("SettingsFavEventFragment");
        if (settingsFavEventFragment != null) {
            settingsFavEventFragment.setEventList(getActivity(), favContainer == null ? null : favContainer.eventList);
        }
        SettingsFavTeamFragment settingsFavTeamFragment = (SettingsFavTeamFragment) getChildFragmentManager().findFragmentByTag("SettingsFavTeamFragment");
        if (settingsFavTeamFragment != null) {
            settingsFavTeamFragment.setTeamList(favContainer == null ? null : favContainer.teamList);
        }
        SettingsFavCompetitionFragment settingsFavCompetitionFragment = (SettingsFavCompetitionFragment) getChildFragmentManager().findFragmentByTag("SettingsFavCompetitionFragment");
        if (settingsFavCompetitionFragment != null) {
            settingsFavCompetitionFragment.setCompetitionList(favContainer == null ? null : favContainer.competitionList);
        }
    }

    private void selectTab(int newTab) {
        if(isAdded() && mTab != newTab) {
            switch (newTab) {
                case EVENT_TAB:
                    SettingsFavEventFragment settingsFavEventFragment = SettingsFavEventFragment.getInstance();
                    // commit() only schedules the transaction, so findFragmentByTag would not find
                    // the new child yet; the list is handed to the new instance directly instead.
                    getChildFragmentManager().beginTransaction().replace(R.id.settings_fav_fragment_container, settingsFavEventFragment, "SettingsFavEventFragment").commit();
                    if (mFavContainer != null) {
                        settingsFavEventFragment.setEventList(getActivity(), mFavContainer.eventList);
                    }
                    break;
                case TEAM_TAB:
                    SettingsFavTeamFragment settingsFavTeamFragment = SettingsFavTeamFragment.getInstance();
                    getChildFragmentManager().beginTransaction().replace(R.id.settings_fav_fragment_container, settingsFavTeamFragment, "SettingsFavTeamFragment").commit();
                    if (mFavContainer != null) {
                        settingsFavTeamFragment.setTeamList(mFavContainer.teamList);
                    }
                    break;
                case COMPETITION_TAB:
                    SettingsFavCompetitionFragment settingsFavCompetitionFragment = SettingsFavCompetitionFragment.getInstance();
                    getChildFragmentManager().beginTransaction().replace(R.id.settings_fav_fragment_container, settingsFavCompetitionFragment, "SettingsFavCompetitionFragment").commit();
                    if (mFavContainer != null) {
                        settingsFavCompetitionFragment.setCompetitionList(mFavContainer.competitionList);
                    }
                    break;
            }
            // mTab is set before display() runs. display() calls selectTab(EVENT_TAB) only while
            // mTab is 0, so this order stops the two methods from calling each other again and
            // again.
            mTab = newTab;
            display();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the shared favourites sport id; onCreate looks for it under the same key.
        outState.putInt(SELECTED_SPORT, ServiceConfig.sportIdInFav);
        super.onSaveInstanceState(outState);
    }

    private void display() {
        // There are three states: no container yet (progress view), a container whose three lists
        // are all null (empty-state view), or data (sub-tab highlight).
        if(mFavContainer == null) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
            // Only null lists count as missing, so a container holding empty but non-null lists
            // still shows the sub-tabs and not the empty-state view.
            if((mFavContainer.eventList == null) && (mFavContainer.teamList == null) && (mFavContainer.competitionList == null)) {
                mNoFavContainer.setVisibility(View.VISIBLE);
            } else {
                mNoFavContainer.setVisibility(View.GONE);
                // Every sub-tab is first dimmed to alpha 0.5 and unselected, and then only the
                // current one is set back to full alpha and selected.
                mEventTab.setSelected(false);
                mEventTab.setAlpha((float) 0.5);
                mTeamTab.setSelected(false);
                mTeamTab.setAlpha((float) 0.5);
                mCompetitionTab.setSelected(false);
                mCompetitionTab.setAlpha((float) 0.5);
                // Example: first data with mTab 0 calls selectTab(1), which sets mTab to 1 and
                // calls display() again. That nested display skips this branch and highlights
                // events, and then this outer call goes on and highlights events too.
                if(mTab == 0) {
                    selectTab(EVENT_TAB);
                }
                switch (mTab) {
                    case EVENT_TAB:
                        mEventTab.setSelected(true);
                        mEventTab.setAlpha((float) 1.0);
                        break;
                    case TEAM_TAB:
                        mTeamTab.setSelected(true);
                        mTeamTab.setAlpha((float) 1.0);
                        break;
                    case COMPETITION_TAB:
                        mCompetitionTab.setSelected(true);
                        mCompetitionTab.setAlpha((float) 1.0);
                        break;
                }
            }
        }
    }
    /**
     * Needs an attached context. The preferences file is "sports_list" in private mode, and an
     * absent key returns true.
     */
    private boolean getSportStatus(String id) {
        SharedPreferences settings = getContext().getSharedPreferences("sports_list", Context.MODE_PRIVATE);
        return settings.getBoolean(id, true);
    }
    /**
     * The tab whose label matches the sport's name is used first. Otherwise positions follow the
     * order addTabs uses when every sport is enabled, e.g. sport 29 maps to
     * index 9. Any id without a case falls back to the first tab; getTabAt returns null when the
     * index is past the last tab, and the caller then selects nothing.
     */
    private  TabLayout.Tab getTabBySport(){
        int sportId = ServiceConfig.sportId;
        String sportName = getString(createSportName(sportId));
        // The label match uses exact equals with no trim, so the switch below only runs when the
        // current sport has no tab of its own. For example, with tennis disabled and tennis
        // current, getTabAt(1) returns whichever enabled sport now sits second.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && sportName.equals(String.valueOf(tab.getText()))) {
                return tab;
            }
        }
        TabLayout.Tab result;
        switch (sportId) {
            case ServiceConfig.SOCCER_SPORT_ID:
                result = mTabLayout.getTabAt(0);
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                result = mTabLayout.getTabAt(1);
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                result = mTabLayout.getTabAt(2);
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                result = mTabLayout.getTabAt(3);
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                result = mTabLayout.getTabAt(4);
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                result = mTabLayout.getTabAt(5);
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                result = mTabLayout.getTabAt(6);
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                result = mTabLayout.getTabAt(7);
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                result = mTabLayout.getTabAt(8);
                break;
            case ServiceConfig.FUTSAL_SPORT_ID:
                result = mTabLayout.getTabAt(9);
                break;
            case ServiceConfig.BADMINTON_SPORT_ID:
                result = mTabLayout.getTabAt(10);
                break;
            case ServiceConfig.PING_PONG_SPORT_ID:
                result = mTabLayout.getTabAt(11);
                break;
            default:
                result = mTabLayout.getTabAt(0);
                break;
        }
        return result;

    }
    /**
     * Both the tab labels in addTabs and the lookup in getTabBySport use this mapping, which keeps
     * labels and matching consistent. An id with no case gives R.string.EMPTY.
     */
    private int createSportName(int id) {
        int result = R.string.EMPTY;
        switch (id) {
            case ServiceConfig.SOCCER_SPORT_ID:
                result = R.string.SPORT_SOCCER;
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                result = R.string.SPORT_TENNIS;
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                result = R.string.SPORT_BASKETBALL;
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                result = R.string.SPORT_RUGBY;
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                result = R.string.SPORT_FOOTBALL;
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                result = R.string.SPORT_BASEBALL;
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                result = R.string.SPORT_HANDBALL;
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                result = R.string.SPORT_VOLLEY;
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                result = R.string.SPORT_HOCKEY;
                break;
            case ServiceConfig.FUTSAL_SPORT_ID:
                result = R.string.SPORT_FUTSAL;
                break;
            case ServiceConfig.BADMINTON_SPORT_ID:
                result = R.string.SPORT_BADMINTON;
                break;
            case ServiceConfig.PING_PONG_SPORT_ID:
                result = R.string.SPORT_PINGPONG;
                break;
        }
        return result;
    }

}
