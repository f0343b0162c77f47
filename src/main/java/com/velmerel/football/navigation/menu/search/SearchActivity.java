/*
 * Runs a tabbed search screen whose tabs depend on ServiceConfig.sportId: four for soccer, one for
 * tennis, three for every other sport. Once the typed text reaches three characters, the full
 * query goes to each page fragment. When the first three characters change, a chain of web loaders
 * starts: teams, then players and competitions for soccer, competitions alone for other non-tennis
 * sports, and teams alone for tennis. Each loader result goes to the pages the pager adapter has
 * recorded by position, and a generation counter drops callbacks from older queries. Selecting a
 * team, event or player opens its card as a dialog fragment, and favourite notifications arrive
 * through EventBus.
 */
package com.velmerel.football.Navigation.Menu.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Bus.FavEventNotification;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.Navigation.Card.Competition.RankingDialog;
import com.velmerel.football.Navigation.Card.Competition.rankingList.event.RankingRankingEventListFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.ranking.RankingRankingRankingListFragment;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentBaseball;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentBasketball;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentFootball;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentHandball;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentHockey;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentRugby;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentTennis;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentVolley;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.Navigation.Card.Team.TeamFragment;
import com.velmerel.football.Navigation.Card.Tutorial.FavDialogLongClickFragment;
import com.velmerel.football.Navigation.Menu.Fav.FavConfigNotificationDialog;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.SearchCompetitionLoader;
import com.velmerel.football.Webservices.loaders.SearchPlayerLoader;
import com.velmerel.football.Webservices.loaders.SearchTeamLoader;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the list and card listeners so the search pages and the cards they open send
 * selections back here, where they become team, event or player cards.
 */
public class SearchActivity extends AppCompatActivity implements
        SearchTeamFragment.Listener,
        SearchPlayerFragment.Listener,
        SearchCompetitionFragment.Listener,
        RankingRankingEventListFragment.Listener,
        EventFragment.Listener,
        RankingRankingRankingListFragment.Listener,
        EventRankingFragment.Listener,
        RankingDialog.FavCompetitionClicked{

    /**
     * Loader ids given to the three search loaders; each chained request uses its own id.
     */
    private static final int SEARCH_LOADER_TEAM_ID = 0;
    private static final int SEARCH_LOADER_PLAYER_ID = 1;
    private static final int SEARCH_LOADER_COMPETITION_ID = 2;

    /**
     * Records page fragments by position; search() and every loader callback reach the pages
     * through it.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Tags that FragmentPagerAdapter gives the team page and the competition page, built in
     * onCreate so those pages can be found through the FragmentManager.
     */
    private String searchTeamTag;
    private String searchCompetitionTag;

    /**
     * Three-character prefix of the last query sent to the loaders; a new request starts only when
     * this prefix changes.
     */
    private String mScheme;
    /**
     * True while the search field holds text, so the clear button empties the field instead of
     * doing nothing.
     */
    private boolean mIsClean;
    private ImageView mSearchClearButton;
    private EditText mToolbarSearchView;

    /**
     * True from the start of a loader request until that loader's success callback runs; while
     * true, typing with an unchanged prefix does not ask the pages to display, because fresh
     * results are still on their way.
     */
    private boolean isWSCalling = false;
    /**
     * Raised once for each new prefix; callbacks are wrapped with the value current when their
     * chain started and are ignored once it has moved on.
     */
    private int mSearchGeneration = 0;


    /**
     * Passes the class name to Tracker.log each time an instance is built.
     */
    public SearchActivity() {
        Tracker.log(SearchActivity.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch, applies the stored night mode and rebuilds the activity; recreate()
        // restarts it with a saved state bundle, so the second pass skips this block and cannot
        // loop.
        if (savedInstanceState == null) {
            AppCompatDelegate.setDefaultNightMode(Parameters.getNightMode(this));
            recreate();
        }
        // Phones are held in portrait, following the sensor between its two portrait directions.
        if(getResources().getBoolean(R.bool.is_phone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_search);
        // Registration is paired with the unregister call in onDestroy; onFavEvent receives
        // nothing outside that span.
        EventBus.getDefault().register(this);


        // setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbarSearch);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when no action bar is installed, so the title and the
        // up arrow are set only when one exists.
        if (actionBar != null) {
            getSupportActionBar().setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true );

        }


        // onglet à afficher à l'ouverture
        Intent data = getIntent();
         // Tab to open first, taken from the KEY_POSITION_TAB extra; it defaults to 0 when the
         // extra is absent.
         positionTab = data.getIntExtra(KEY_POSITION_TAB, 0);


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        final ViewPager mViewPager = findViewById(R.id.containerSearch);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to three pages on each side alive; with at most four pages, every page stays
        // created once built, so every entry in registeredFragments stays valid and each page
        // receives each result.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(positionTab);

        TabLayout tabLayout =  findViewById(R.id.tabsSearch);
        // The layout's tabs are trimmed to match getCount(); for any sport other than soccer, the
        // third tab is removed.
        if (ServiceConfig.sportId != ServiceConfig.SOCCER_SPORT_ID) {
            tabLayout.removeTabAt(2);
        }
        // For tennis, the removals at index 2, then 0, then 1 of the shrinking list leave the tab
        // that was originally second in first place, and it is relabelled for tennis players.
        if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
            tabLayout.removeTabAt(0);
            tabLayout.removeTabAt(1);
            tabLayout.getTabAt(0).setText(getResources().getString(R.string.SETTINGS_FAV_TAB_TENNIS_PLAYER));
        }
        // Links the pager and the tab strip both ways, so swiping selects the tab and tapping a
        // tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Tags are built with the page position as the item id; the competition page sits at
        // position 3 for soccer and at position 2 otherwise, matching getItem().
        searchTeamTag = makeFragmentName(mViewPager.getId(), 1);
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            searchCompetitionTag = makeFragmentName(mViewPager.getId(), 3);
        } else {
            searchCompetitionTag = makeFragmentName(mViewPager.getId(), 2);
        }

        mToolbarSearchView = findViewById(R.id.search_view);
        mSearchClearButton = findViewById(R.id.search_clear);

        // Updates the clear button icon on each edit and starts a search once the text reaches
        // three characters.
        mToolbarSearchView.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Any non-empty text shows the close icon and allows clearing; empty text
                        // brings back the magnifier icon and does not call search().
                        if (s.length() > 0) {
                            mIsClean = true;
                            mSearchClearButton.setImageResource(R.drawable.record_close_button);
                            if (s.length() >= 3) {  // faut il lancer la recherche avant 3 caracteres ??
                                search(s.toString());
                            }
                        } else {
                            mSearchClearButton.setImageResource(R.drawable.ic_search);
                            mIsClean = false;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );


        // The button clears the field only when it shows the close icon; clearing triggers
        // onTextChanged with empty text, which resets the icon.
        mSearchClearButton.setOnClickListener(v -> {
            if (mIsClean) {
                mToolbarSearchView.setText("");
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused() in onPause so LiveFootball is told when this activity
        // enters and leaves the foreground.
        LiveFootball.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveFootball.activityPaused();
    }

     @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back key, so onBackPressed also resets the search
        // icon.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

     @Override
    public void onBackPressed() {
        // remet en place la loupe
        mSearchClearButton.setImageResource(R.drawable.ic_search);
        // The icon is reset before the default back handling, which may finish the activity.
        super.onBackPressed();
    }


    /**
     * Hands the full text to each page and fetches from the server only by its first three
     * characters. Example: with "bar" already in mScheme, typing "barc" gives prefix "bar" again,
     * so no request starts, and if none is in flight each page's display() is called instead. The
     * casts assume the page order that getItem() uses for the current sport.
     */
    private void search(String newText) {

        // Soccer layout: position 0 all results, 1 teams, 2 players, 3 competitions.
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {

            // Set Query to fragment
            if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).setSearch(newText);
            }

            // Each page is checked for null because a page enters registeredFragments only once
            // the pager has instantiated it.
            if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).setSearch(newText);
            }

            if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                ((SearchPlayerFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).setSearch(newText);
            }

            if (mSectionsPagerAdapter.getRegisteredFragment(3) != null ) {
                ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(3)).setSearch(newText);
            }

            // Callers pass at least three characters, so this keeps exactly the first three, for
            // example "barcelona" becomes "bar"; setSearch above already received the full text.
            if (newText.length() >= 3) newText = newText.substring(0,3);

            // A new prefix raises the generation before the team request starts, so callbacks of
            // any earlier chain are dropped from here on; the team stage then starts the next
            // loader in the chain.
            if (!newText.equals(mScheme)) {
                mScheme = newText;
                SearchTeamLoader.getData(this, SEARCH_LOADER_TEAM_ID, mScheme, teamListenerFor(++mSearchGeneration));
                isWSCalling = true;
            } else {
                // With the same prefix and no request in flight, the pages already hold results
                // for this prefix and are only asked to display again with the query set above.
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                        ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).display();
                    }
                    if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                        ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).display();
                    }
                    if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                        ((SearchPlayerFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).display();
                    }

                    if (mSectionsPagerAdapter.getRegisteredFragment(3) != null ) {
                        ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(3)).display();
                    }
                }
            }

        }else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {

            // Set Query to fragment
            if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).setSearch(newText);
            }

            // Tennis has a single page, at position 0, showing teams; only the team loader runs,
            // and its callback ends the chain.
            if (newText.length() >= 3) newText = newText.substring(0,3);
            if (!newText.equals(mScheme)) {
                mScheme = newText;
                SearchTeamLoader.getData(this, SEARCH_LOADER_TEAM_ID, mScheme, teamListenerFor(++mSearchGeneration));
                isWSCalling = true;
            } else {
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                        ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).display();
                    }
                }
            }
        }else {

            // Set Query to fragment
            if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).setSearch(newText);
            }
            if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).setSearch(newText);
            }

            if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).setSearch(newText);
            }

            // Other sports: position 0 all results, 1 teams, 2 competitions; the same prefix rule
            // applies, and the team stage goes on to competitions.
            if (newText.length() >= 3) newText = newText.substring(0,3);
            if (!newText.equals(mScheme)) {
                mScheme = newText;
                SearchTeamLoader.getData(this, SEARCH_LOADER_TEAM_ID, mScheme, teamListenerFor(++mSearchGeneration));
                isWSCalling = true;
            } else {
                if (!isWSCalling) {
                    if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                        ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).display();
                    }
                    if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                        ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).display();
                    }
                    if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                        ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).display();
                    }
                }
            }
        }
    }

    /*
     * SearchTeamFragment.Listener
     */

    @Override
    public void SearchFragment_onTeamSelected(Team team) {
        openTeam(team, ServiceConfig.sportId);
    }

    /**
     * Opens a team card only when the team has at least one tab; otherwise it shows a TEAM_NO_CARD
     * toast. The result tells the caller whether a card was shown.
     */
    public boolean openTeam(Team team, int sport_id) {
        // A null team, a null tab list and an empty tab list all take the toast branch.
        if (team != null &&
                team.getTabs() != null &&
                team.getTabs().size() != 0) {
            TeamFragment fragment = TeamFragment.getInstance(team, sport_id);
            RecordDialogFragment.showFragment(getSupportFragmentManager(), fragment);
            return true;
        } else  {
            Toast.makeText(this, R.string.TEAM_NO_CARD, Toast.LENGTH_SHORT).show();
            return false;
        }
    }



    /**
     * Chooses the event card class from the current sport; a sport not in the switch leaves
     * fragment null.
     */
    public void openEvent(Event event) {
        EventFragment fragment = null;
        switch (ServiceConfig.sportId){
            case ServiceConfig.SOCCER_SPORT_ID : // Football
                fragment = EventFragmentSoccer.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.TENNIS_SPORT_ID : // Tennis
                fragment = EventFragmentTennis.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID : // Basketball
                fragment = EventFragmentBasketball.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.RUGBY_SPORT_ID : // Rugby
                fragment = EventFragmentRugby.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID : // Football américain
                fragment = EventFragmentFootball.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.BASEBALL_SPORT_ID : // BaseBall
                fragment = EventFragmentBaseball.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.HANDBALL_SPORT_ID : // Handball
                fragment = EventFragmentHandball.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.VOLLEY_SPORT_ID : // Volley
                fragment = EventFragmentVolley.getInstance(event, ServiceConfig.sportId);
                break;
            case ServiceConfig.HOCKEY_SPORT_ID : // Hockey
                fragment = EventFragmentHockey.getInstance(event, ServiceConfig.sportId);
                break;
        }
        // Shows the card only when both a card class matched and the event is not null; otherwise
        // it shows a MATCH_NO_CARD toast.
        if (fragment != null && event != null) {
            RecordDialogFragment.showFragment(getSupportFragmentManager(), fragment);
        } else {
            Toast.makeText(this, getResources().getString(R.string.MATCH_NO_CARD), Toast.LENGTH_SHORT).show();
        }
    }


    /*
     *  EventBus
     */

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy() so the bus holds no reference to the activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, as required to show dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavEvent(FavEventNotification event) {

        SharedPreferences prefs = getSharedPreferences("pref_fav_conf", Context.MODE_PRIVATE);
        // Reads the flag from the private "pref_fav_conf" store; it defaults to false, so until it
        // reads true, favourite events show the tutorial dialog instead.
        boolean isAlreadyShown = prefs.getBoolean("tutorial_is_shown", false);
        if (!isAlreadyShown) {
            FragmentManager fm = getSupportFragmentManager();
            FavDialogLongClickFragment tutorialDialog = FavDialogLongClickFragment.newInstance();
            tutorialDialog.show(fm, "fav_tuto_dialog");

        } else {
            // Once the tutorial flag reads true, a long click opens the notification settings
            // dialog for that event with its id, team names and event type.
            if (event.getLongClick()) {
                FragmentManager fm = getSupportFragmentManager();
                FavConfigNotificationDialog dtNotifFrg = FavConfigNotificationDialog.newInstance(event.getEventId(),
                        event.getHomeName(), event.getAwayName(), event.getEventType());
                dtNotifFrg.show(fm, "fav_notif");

            } else {
                // A plain click is only logged.
                Log.i("TAG", "onFavEvent: ");
            }
        }
    }


    /*
     * EventFragment.Listener
     */

    @Override
    public void EventFragment_onTeamSelected(Team team, int sportId) {
        openTeam(team, sportId);
    }



    /*
     * SearchPlayerFragment.Listener
     */

    @Override
    public void SearchFragment_onPlayerSelected(Player player) {
        PlayerFragment playerFragment = PlayerFragment.newInstance(player.getId(), ServiceConfig.sportId);
        RecordDialogFragment.showFragment(getSupportFragmentManager(), playerFragment);
    }

    /*
     * RankingRankingRankingListFragment.Listener
     */

    @Override
    public void RankingRankingRankingListFragment_onTeamSelected(Team team) {
        openTeam(team, ServiceConfig.sportId);
    }

    /*
     * SearchCompetitionFragment.Listener
     */

    @Override
    public void SearchFragment_onCompetitionSelected(Competition candidate) {
        // A selected competition only shows its name in a toast; no card is opened.
        Toast.makeText(this, candidate.getName(), Toast.LENGTH_SHORT).show();
    }

    /*
     * RankingRankingEventListFragment.Listener
     */

    @Override
    public void RankingRankingEventListFragment_onEventSelected(Event event) {
        openEvent(event);
    }


    /*
     * RankingDialog.FavCompetitionClicked
     */

    @Override
    public void favCompetitionClicked() {
        // Finds the competition page through the tag it has as a pager page; the page must already
        // be attached, because the result is used without a null check.
        SearchCompetitionFragment listFragment = (SearchCompetitionFragment) getSupportFragmentManager().findFragmentByTag(searchCompetitionTag);
        listFragment.favChanged();
    }

    /*
     * EventRankingFragment
     */

    @Override
    public void EventRankingFragment_onTeamSelected(Team team, int sportId) {
        openTeam(team, sportId);
    }

    /*
     *  NAVIGATION TAB / FRAGMENTS
     */

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps a page position to its live fragment; entries are added in instantiateItem and
         * removed in destroyItem.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Must agree with getCount() and with the tabs left in onCreate; positions past the last
         * case fall into the default branch.
         */
        @Override
        public Fragment getItem(int position) {

            // Soccer positions 0 to 3 give all, teams, players and competitions.
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                switch (position) {
                    case 0:
                        return SearchAllFragment.getInstance();
                    case 1:
                        return SearchTeamFragment.getInstance();
                    case 2:
                        return  SearchPlayerFragment.newInstance();
                    case 3:
                    default:
                        return SearchCompetitionFragment.getInstance();
                }
            }else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                // Tennis has one page, so any position gives the team page.
                return  SearchTeamFragment.getInstance();
            }else{
                switch (position) {
                    case 0:
                        return SearchAllFragment.getInstance();
                    case 1:
                        return SearchTeamFragment.getInstance();
                    case 2:
                    default:
                        return SearchCompetitionFragment.getInstance();
                }
            }
        }

        /**
         * Page count per sport: 4 for soccer, 1 for tennis, 3 for the rest, matching the tabs kept
         * in onCreate.
         */
        @Override
        public int getCount() {
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                return 4;
            }else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                return  1;
            }
            else {
                return  3;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already attached under its pager tag, for
            // example after recreation, so recording the result here also captures pages that
            // getItem() did not build.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Recording each page here is what lets search() and the loader callbacks reach it by
            // position.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The entry is removed before the page is torn down, so no caller gets a fragment the
            // pager has released.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        //Returns the fragment for the specific position
        public Fragment getRegisteredFragment(int position) {
            // Returns null for a position that has not been instantiated yet or has been
            // destroyed.
            return registeredFragments.get(position);
        }
    }

    /*
     *  CALLBACKS
     */

    private SearchTeamLoader.Listener mSearchTeamLoaderListener = new SearchTeamLoader.Listener() {

        // First stage of every chain: hands the teams to the all-results and team pages, then
        // starts the next loader with the same prefix and generation.
        @Override
        public void onSuccess(int loader, List<Team> teams) {

            // Cleared first; the soccer and other-sport branches set it again when they start the
            // next loader, so it ends false only after the last stage.
            isWSCalling = false;

            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {

                // The instanceof checks keep a page at this position from receiving teams unless
                // it is of the expected type.
                if (mSectionsPagerAdapter.getRegisteredFragment(0) != null && mSectionsPagerAdapter.getRegisteredFragment(0) instanceof SearchAllFragment) {
                    ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessTeamLoader(teams);
                }

                if (mSectionsPagerAdapter.getRegisteredFragment(1) != null && mSectionsPagerAdapter.getRegisteredFragment(1) instanceof SearchTeamFragment) {
                    ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).onSuccessTeamLoader(teams);
                }

                // Soccer goes on to players, reusing the current generation without raising it, so
                // a newer prefix typed meanwhile also cancels this stage.
                SearchPlayerLoader.getData(SearchActivity.this, SEARCH_LOADER_PLAYER_ID, mScheme, playerListenerFor(mSearchGeneration));
                isWSCalling = true;

            } else if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {

                // For tennis the team page at position 0 gets the results and the chain stops
                // here.
                if (mSectionsPagerAdapter.getRegisteredFragment(0) != null && mSectionsPagerAdapter.getRegisteredFragment(0) instanceof SearchTeamFragment) {
                    ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessTeamLoader(teams);
                }

            }else{

                if (mSectionsPagerAdapter.getRegisteredFragment(0) != null && mSectionsPagerAdapter.getRegisteredFragment(0) instanceof SearchAllFragment) {
                    ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessTeamLoader(teams);
                }

                if (mSectionsPagerAdapter.getRegisteredFragment(1) != null && mSectionsPagerAdapter.getRegisteredFragment(1) instanceof SearchTeamFragment) {
                    ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).onSuccessTeamLoader(teams);
                }

                // Other sports skip players and go straight to competitions.
                SearchCompetitionLoader.getData(SearchActivity.this, SEARCH_LOADER_COMPETITION_ID, mScheme, competitionListenerFor(mSearchGeneration));
                isWSCalling = true;
            }
        }
    };

    /**
     * Second soccer stage, reached only through playerListenerFor from the soccer branch, so the
     * soccer page order is assumed. The team page is asked to display again.
     */
    private SearchPlayerLoader.Listener mSearchPlayerLoaderListener = new SearchPlayerLoader.Listener() {

        @Override
        public void onSuccess(int loader, List<Player> players) {

            // The flag is cleared on arrival and set again below, once the competition request
            // starts.
            isWSCalling = false;

            // The all-results page and the player page get the players.
            if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessPlayerLoader(players);
            }
            if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).display();
            }
            if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                ((SearchPlayerFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).onSuccessPlayerLoader(players);
            }

            // Players are always followed by competitions, with the same prefix and generation.
            SearchCompetitionLoader.getData(SearchActivity.this, SEARCH_LOADER_COMPETITION_ID, mScheme, competitionListenerFor(mSearchGeneration));
            isWSCalling = true;
        }
    };

    /**
     * Wraps the team callback so it runs only if no newer prefix has raised the generation; for
     * example, a search for "ars" at generation 1 followed by "man" at generation 2 drops the late
     * "ars" teams.
     */
    private SearchTeamLoader.Listener teamListenerFor(final int generation) {
        // The field is read when the callback runs, not when the wrapper is built, so the field's
        // order of declaration does not matter.
        return (loader, teams) -> { if (generation == mSearchGeneration) mSearchTeamLoaderListener.onSuccess(loader, teams); };
    }

    /**
     * Same generation gate for the player stage.
     */
    private SearchPlayerLoader.Listener playerListenerFor(final int generation) {
        return (loader, players) -> { if (generation == mSearchGeneration) mSearchPlayerLoaderListener.onSuccess(loader, players); };
    }

    /**
     * Same generation gate for the competition stage.
     */
    private SearchCompetitionLoader.Listener competitionListenerFor(final int generation) {
        return (loader, countries) -> { if (generation == mSearchGeneration) mSearchCompetitionLoaderListener.onSuccess(loader, countries); };
    }

    /**
     * Last stage for soccer and the other non-tennis sports: the all-results and competition pages
     * get the countries, and the remaining pages are asked to display again.
     */
    private SearchCompetitionLoader.Listener mSearchCompetitionLoaderListener = new SearchCompetitionLoader.Listener() {

        @Override
        public void onSuccess(int loader, List<Country> countries) {

            isWSCalling = false;

            // Soccer puts competitions at position 3, and players at position 2 are redisplayed.
            if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                    ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessCompetitionLoader(countries);
                }
                if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                    ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).display();
                }
                if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                    ((SearchPlayerFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).display();
                }
                if (mSectionsPagerAdapter.getRegisteredFragment(3) != null ) {
                    ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(3)).onSuccessCompetitionLoader(countries);
                }
            }else{
                // Other sports put competitions at position 2.
                if (mSectionsPagerAdapter.getRegisteredFragment(0) != null ) {
                    ((SearchAllFragment) mSectionsPagerAdapter.getRegisteredFragment(0)).onSuccessCompetitionLoader(countries);
                }
                if (mSectionsPagerAdapter.getRegisteredFragment(1) != null ) {
                    ((SearchTeamFragment) mSectionsPagerAdapter.getRegisteredFragment(1)).display();
                }
                if (mSectionsPagerAdapter.getRegisteredFragment(2) != null ) {
                    ((SearchCompetitionFragment) mSectionsPagerAdapter.getRegisteredFragment(2)).onSuccessCompetitionLoader(countries);
                }
            }
        }
    };


    /**
     * Intent extra holding the tab index opened first; read in onCreate.
     */
    public static final String KEY_POSITION_TAB = "positionTab";
    /**
     * Tab index read from the intent in onCreate.
     */
    private int positionTab;

    // tag donné par FragmentPagerAdapter aux fragments qu'il ajoute
    private static String makeFragmentName(int viewId, long id) {
        // Builds the same tag format FragmentPagerAdapter uses, where the id is the page position,
        // for example "android:switcher:" + pagerId + ":1" for the team page.
        return "android:switcher:" + viewId + ":" + id;
    }



}
