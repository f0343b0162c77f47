/*
 * Shows a team's squad screen: players grouped by position, plus stadium, coach, average-profile
 * figures and an optional last-composition dialog. The loader is started in onActivityCreated,
 * after onCreateView has bound every view. Its onSuccess callback runs setTeam, which fills the
 * position lists and the flat list, and then display() draws one section per position. Picking a
 * filter from the floating sheet re-sorts the shared flat list in place. displayWithFilters then
 * swaps the position sections for a single ordered list. Goal, assist and game-time filters also
 * rebuild a competition spinner, and the season chosen there is kept in competitionId for later
 * sorts.
 */
package com.velmerel.football.navigation.card.team.playerlist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.components.Fab;
import com.velmerel.football.components.ItemDecorationSpace;
import com.velmerel.football.components.RecordDialogFragment;
import com.velmerel.football.ApplicationApp;
import com.velmerel.football.navigation.card.coach.CoachFragment;
import com.velmerel.football.navigation.card.players.PlayerFragment;
import com.velmerel.football.navigation.card.players.bio.BioPlayerFragment;
import com.velmerel.football.navigation.card.players.bio.IdentityAdapter;
import com.velmerel.football.navigation.card.team.StatsConstants;
import com.velmerel.football.R;
import com.zalvotix.skorescoreandroid.utils.Tracker;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingCompetition;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatList;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamRosterLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.base.Strings;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registers itself as the roster loader's listener, so the loaded Team arrives through onSuccess.
 */
public class TeamPlayerListFragment extends Fragment implements TeamRosterLoader.Listener {
    public static final String TAG = "TeamPlayerListFragment";
    /**
     * Holds the same text as TEAM_ID_KEY. getInstance writes the team under TEAM_ID_KEY and
     * onActivityCreated reads it back under TEAM_ARG, so the two values must stay equal.
     */
    private static final String TEAM_ARG = "teamId";
    private static final String SPORT_ARG = "sportId";

    private static final String TEAM_ID_KEY = "teamId";
    /**
     * Identifier handed to TeamRosterLoader.getData; the loader passes it back as loaderId in
     * onSuccess.
     */
    private static final int TEAM_LOADER_ID = 1;
    /**
     * FIRST_POSITION and LAST_POSITION are compared with IdentityAdapter view types inside the
     * span lookup. HALF_SPAN and FULL_SPAN are column counts out of the grid's two columns.
     */
    private static final int FIRST_POSITION = 1;
    private static final int LAST_POSITION = 2;
    private static final int HALF_SPAN = 1;
    private static final int FULL_SPAN = 2;
    /**
     * For soccer, setTeam sorts players into the four position buckets by role. For every other
     * sport, all players go into mGoalKeepers. display() re-sorts each bucket by shirt number
     * before drawing it.
     */
    private final List<TeamPlayer> mGoalKeepers = new ArrayList<>();
    private final List<TeamPlayer> mDefenders = new ArrayList<>();
    private final List<TeamPlayer> mMidfielders = new ArrayList<>();
    private final List<TeamPlayer> mForwards = new ArrayList<>();
    /**
     * Every player that has a role, whatever the sport. The filter sorts reorder this list in
     * place, so its order is whatever the most recent filter left behind.
     */
    private final List<TeamPlayer> mTeamPeopleSoccers = new ArrayList<>();
    /**
     * checkData sets these three flags. When true, the matching filter label is added to the sheet
     * and the matching competition entries are added to the spinner.
     */
    private boolean haveNbAssists;
    private boolean haveNbGoals;
    private boolean haveGameTime;
    /**
     * Season id last chosen in the competition spinner, used as the key into each player's stats
     * map by the goal, assist and game-time sorts. It is 0 until a selection is made.
     */
    private int competitionId;
    /**
     * Passed to every TeamPlayerListCell. A tapped player opens in a dialog, and onError shows a
     * short toast instead.
     */
    private final PlayerClick mListener = new PlayerClick() {
        @Override
        public void onPlayerClick(int player) {
            PlayerFragment playerFragment = PlayerFragment.newInstance(player, mSportId);
            RecordDialogFragment.showFragment(getFragmentManager(), playerFragment);
        }

        @Override
        public void onError() {
            Toast.makeText(getContext(), getContext().getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show();
        }
    };
    private Team mTeam;
    @Nullable
    private ShirtColor mShirtColor;
    /**
     * Stays true until any filter row is tapped. While it is true, opening the sheet highlights
     * row 0, which is the position filter that matches the default layout.
     */
    private boolean isFirstClick = true;
    private int mSportId;
    @Nullable
    private TextView mTitleFiltersTV, mStadiumName, mStadiumCapacity, mCoachNameTV, mCoachCountryTV, mGoalKeeperTitleTV;
    /**
     * Label text of the chosen filter. Branches compare it against resource strings, so the
     * visible labels double as the filter keys.
     */
    private String filter;
    @Nullable
    private ImageView mCoachCountryFlagIV;
    /**
     * True when at least one player in the last loaded team has an image name. It is passed to
     * every cell.
     */
    private boolean havePicture;
    @Nullable
    private ShimmerFrameLayout mShimmerLayout;
    @Nullable
    private ViewGroup mGoalKeeperListVG, mFiltersListVG, mDefenderListVG, mMidfielderVG, mForwardListVG;
    @Nullable
    private View mSheetView, mFiltersContainerV, mCoachContainerV, mGoalKeeperContainerV, mDefenderContainerV,
            mMidfielderContainerV, mForwardContainerV, mOverlay, mStadiumContainer, mLegendV;
    @Nullable
    private MaterialSheetFab materialSheetFab;
    @Nullable
    private Spinner mCompetitionDropDown;
    @Nullable
    private Fab mFilterFloating;
    @Nullable
    private ListView mListViewFilters;
    @Nullable
    private RelativeLayout spinnerContainer;
    @Nullable
    private LinearLayout layoutComposition;
    @Nullable
    private RecyclerView rvInformations;
    @Nullable
    private IdentityAdapter mIdentityAdapter;
    /**
     * Spinner entries rebuilt by setCompetitionSpinner on each showSpinner call. The spinner's
     * selection listener searches this list for the chosen competition.
     */
    @Nullable
    private List<DropDownSelectedContainer> mContainer;
    /**
     * Maps a competition name shown in the spinner to its competition detail id. Only the first
     * entry per name is kept.
     */
    private Map<String, Integer> mMapNameCompId;
    @Nullable
    private List<BioPlayerFragment.BioMap> mTopData;

    public TeamPlayerListFragment() {
        Tracker.log(TAG);
    }

    /**
     * The team is stored as a Parcelable and the sport id as an int. onActivityCreated reads only
     * the team's id and the sport from these arguments.
     */
    public static TeamPlayerListFragment getInstance(Team team, int sport) {
        TeamPlayerListFragment teamPlayerListFragment = new TeamPlayerListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TEAM_ID_KEY, team);
        args.putInt(SPORT_ARG, sport);
        teamPlayerListFragment.setArguments(args);
        return teamPlayerListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on getInstance having stored a Team. Only its id is sent to the loader, and the
        // full Team used later is the one the loader returns.
        int teamId = ((Team) getArguments().getParcelable(TEAM_ARG)).getId();
        mSportId = getArguments().getInt(SPORT_ARG);
        // Requests the roster for this team and sport. The result comes back through onSuccess,
        // which builds every list and view state.
        TeamRosterLoader.getData(TEAM_LOADER_ID, teamId, mSportId, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.team_playerlist_fragment, container, false);

        mShimmerLayout = root.findViewById(R.id.shimmer_layout);
        mStadiumContainer = root.findViewById(R.id.team_playlist_fragment_stadium_container);
        mStadiumName = root.findViewById(R.id.team_playlist_fragment_stadium_name);
        mStadiumCapacity = root.findViewById(R.id.team_playlist_fragment_stadium_capacity);
        mCoachContainerV = root.findViewById(R.id.team_playlist_fragment_coach_container);
        mCoachNameTV = root.findViewById(R.id.team_playlist_fragment_coach_name);
        mCoachCountryTV = root.findViewById(R.id.team_playlist_fragment_coach_country);
        mGoalKeeperContainerV = root.findViewById(R.id.team_playlist_fragment_goalkeeper_container);
        mGoalKeeperListVG = root.findViewById(R.id.team_playlist_fragment_goalkeeper_list);
        mDefenderContainerV = root.findViewById(R.id.team_playlist_fragment_defender_container);
        mDefenderListVG = root.findViewById(R.id.team_playlist_fragment_defender_list);
        mMidfielderContainerV = root.findViewById(R.id.team_playlist_fragment_midfielder_container);
        mMidfielderVG = root.findViewById(R.id.team_playlist_fragment_midfielder_list);
        mForwardContainerV = root.findViewById(R.id.team_playlist_fragment_forward_container);
        mForwardListVG = root.findViewById(R.id.team_playlist_fragment_forward_list);
        spinnerContainer = root.findViewById(R.id.playerlist_drop_down_container);
        mCompetitionDropDown = root.findViewById(R.id.spinner_competition_team_playerlist_fragment);
        mCoachCountryFlagIV = root.findViewById(R.id.team_playlist_fragment_coach_country_flag);
        mFilterFloating = root.findViewById(R.id.team_playlist_fragment_floating);
        mSheetView = root.findViewById(R.id.fab_sheet);
        mOverlay = root.findViewById(R.id.overlay);
        mListViewFilters = root.findViewById(R.id.team_playlist_fragment_listView_filters);
        mFiltersContainerV = root.findViewById(R.id.team_playlist_fragment_filters_container);
        mTitleFiltersTV = root.findViewById(R.id.team_playlist_fragment_title_filters);
        mFiltersListVG = root.findViewById(R.id.team_playlist_fragment_filters_list);
        spinnerContainer = root.findViewById(R.id.playerlist_drop_down_container);
        layoutComposition = root.findViewById(R.id.layout_composition);
        rvInformations = root.findViewById(R.id.team_playerlist_fragment_rv_informations);
        mLegendV = root.findViewById(R.id.team_playlist_legend);
        mGoalKeeperTitleTV = root.findViewById(R.id.team_playlist_fragment_goalkeeper_title);
        //If not soccer (sportId=1) hide filters
        if (ServiceConfig.sportId != ServiceConfig.SOCCER_SPORT_ID) {
            mFilterFloating.setVisibility(View.GONE);
        } else {
            mFilterFloating.setVisibility(View.VISIBLE);
        }

        // Turns off the grid's own nested scrolling so it moves with the surrounding scroll
        // container.
        rvInformations.setNestedScrollingEnabled(false);
        // Two-column grid. The span lookup gives each identity cell half a row, except that an
        // odd-count adapter stretches its LAST_POSITION cell over the whole row. With 3 rows, the
        // first two sit side by side and the third fills its own row. With 4 rows, all are half
        // width.
        GridLayoutManager grid = new GridLayoutManager(getContext(), FULL_SPAN);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the adapter exists, or while it is empty, every position takes the full
                // width.
                if (mIdentityAdapter == null || mIdentityAdapter.getItemCount() <= 0) {
                    return FULL_SPAN;
                }
                if (mIdentityAdapter.getItemViewType(position) == FIRST_POSITION) {
                    return HALF_SPAN;
                } else if (mIdentityAdapter.getItemViewType(position) == LAST_POSITION) {
                    if (mIdentityAdapter.getItemCount() % 2 == 0) {
                        return HALF_SPAN;
                    } else {
                        return FULL_SPAN;
                    }
                }
                return HALF_SPAN;
            }
        });
        rvInformations.setLayoutManager(grid);
        // ItemDecorationSpace needs a Context, so the spacing is skipped while the fragment has
        // none.
        if (getContext() != null) {
            rvInformations.addItemDecoration(new ItemDecorationSpace(getContext()));
        }
        return root;
    }

    /**
     * Adds a row only for each average (age, height, weight) or formation the team actually has.
     * For example, a team with only average age and formation yields two rows, which the grid
     * shows side by side. The isAdded guard is needed because getResources requires an attached
     * fragment; when detached, nothing is built and mTopData keeps its earlier value.
     */
    private void makeTopData(Team team) {
        if (isAdded()) {
            mTopData = new ArrayList<>();
            if (team.getAverageAge() != null) {
                mTopData.add(new BioPlayerFragment.BioMap(getResources().getString(R.string.AVERAGE_AGE), String.valueOf(team.getAverageAge())));
            }
            if (team.getAverageHeight() != null) {
                mTopData.add(new BioPlayerFragment.BioMap(getResources().getString(R.string.AVERAGE_HEIGHT), String.valueOf(team.getAverageHeight())));
            }
            if (team.getAverageWeight() != null) {
                mTopData.add(new BioPlayerFragment.BioMap(getResources().getString(R.string.AVERAGE_WEIGHT), String.valueOf(team.getAverageWeight())));
            }
            if (team.getFormationUsed() != null) {
                mTopData.add(new BioPlayerFragment.BioMap(getResources().getString(R.string.PREFERED_TACTICAL_SYSTEM), team.getFormationUsed()));
            }
            // The composition button is shown only for teams with a last composition. The position
            // filter handler uses the same rule when it restores the default layout.
            if (team.getLastComposition() != null) {
                layoutComposition.setVisibility(View.VISIBLE);
            } else {
                layoutComposition.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opens the composition dialog for the loaded team, passing the player list when one
        // exists. Nothing happens before the team has loaded.
        layoutComposition.setOnClickListener(compoLinearLayout -> {
            if (mTeam != null) {
                CompoDialog compoDialog = CompoDialog.Companion.newInstance(mTeam.getName(), mTeam.getFormationUsed(), mSportId);
                if (mTeam.getLastComposition() != null) {
                    compoDialog.setPlayersList(mTeam.getLastComposition());
                }
                // The tag lookup stops a second dialog from being stacked when the button is
                // tapped again while one is already showing.
                if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("CompoDialog") == null) {
                    compoDialog.show(getFragmentManager(), "CompoDialog");
                }
            }
        });

    }

    /**
     * Initialise l'affichage du bouton flottant et du menu lié à celui-ci
     */
    private void floatingButtonMenu() {
        // Builds the filter labels. Position, age, shirt number and name always appear; goals,
        // assists and game time appear only when checkData found non-zero values. Because the list
        // changes from team to team, a row's position is not fixed, and the click handler matches
        // on label text instead.
        if (getContext() != null) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_POST));
            if (haveNbGoals) {
                list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS));
            }
            if (haveNbAssists) {
                list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_ASSIST));
            }
            if (haveGameTime) {
                // The game-time label is the game-time text followed by the minutes unit in
                // parentheses. The click handler, setCompetitionSpinner and the spinner listener
                // rebuild this exact concatenation to recognise it.
                list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME) + " (" + getContext().getResources().getString(R.string.NEWS_DETAIL_MINUTES) + ")");
            }
            list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_AGE));
            list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_SHIRT_NUMBER));
            list.add(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_NAME));

            if (getContext() != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter(getContext(),
                        android.R.layout.simple_list_item_1, android.R.id.text1, list);
                mListViewFilters.setAdapter(adapter);
            }
            // Sheet and button colours passed to MaterialSheetFab, which animates the button into
            // the sheet over the overlay view.
            int sheetColor = getContext().getResources().getColor(R.color.colorBackground);
            int fabColor = getContext().getResources().getColor(R.color.cardview_dark_background);
            // Create material sheet FAB
            materialSheetFab = new MaterialSheetFab<>(mFilterFloating, mSheetView,
                    mOverlay, sheetColor, fabColor);
            materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
                @Override
                public void onShowSheet() {
                    super.onShowSheet();
                    // Highlights row 0, the position filter, only until the user has tapped any
                    // filter. After that, setColorChild owns the highlight.
                    if (isFirstClick) {
                        mListViewFilters.getChildAt(0).setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimaryNoNightMode));
                        ((TextView) mListViewFilters.getChildAt(0)).setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            });

            // Each branch updates filter, the title and the highlight before sorting, and it sorts
            // before drawing, because displayWithFilters renders mTeamPeopleSoccers in its current
            // order.
            mListViewFilters.setOnItemClickListener((parent, view, position, id) -> {
                isFirstClick = false;
                filter = mListViewFilters.getItemAtPosition(position).toString();
                // Position filter: the spinner and single list are hidden and the identity grid is
                // shown again. display() then redraws the per-position sections.
                if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_POST))) {
                    spinnerContainer.setVisibility(View.GONE);
                    mFiltersContainerV.setVisibility(View.GONE);
                    setColorChild(position);
                    materialSheetFab.hideSheet();
                    rvInformations.setVisibility(View.VISIBLE);
                    layoutComposition.setVisibility(mTeam != null && mTeam.getLastComposition() != null ? View.VISIBLE : View.GONE);
                    display();
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS))) {
                    showSpinner(filter);
                    mTitleFiltersTV.setText(mListViewFilters.getItemAtPosition(position).toString());
                    setColorChild(position);
                    sortListPlayersByGoalsAndCompetition(competitionId);
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(filter, competitionId);
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_ASSIST))) {
                    showSpinner(filter);
                    mTitleFiltersTV.setText(filter);
                    setColorChild(position);
                    sortListPlayersByAssists(competitionId);
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(mListViewFilters.getItemAtPosition(position).toString(), competitionId);
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME) + " (" + getContext().getResources().getString(R.string.NEWS_DETAIL_MINUTES) + ")")) {
                    showSpinner(filter);
                    mTitleFiltersTV.setText(mListViewFilters.getItemAtPosition(position).toString());
                    setColorChild(position);
                    sortListPlayersByGameTime(competitionId);
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(mListViewFilters.getItemAtPosition(position).toString(), competitionId);
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_AGE))) {
                    spinnerContainer.setVisibility(View.GONE);
                    mTitleFiltersTV.setText(filter);
                    setColorChild(position);
                    sortListPlayersByAge();
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(mListViewFilters.getItemAtPosition(position).toString(), competitionId);
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_SHIRT_NUMBER))) {
                    spinnerContainer.setVisibility(View.GONE);
                    mTitleFiltersTV.setText("");
                    setColorChild(position);
                    sortListPlayersByNumber(mTeamPeopleSoccers);
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(mListViewFilters.getItemAtPosition(position).toString(), competitionId);
                } else if (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_NAME))) {
                    spinnerContainer.setVisibility(View.GONE);
                    mTitleFiltersTV.setText("");
                    setColorChild(position);
                    sortListPlayersByName();
                    rvInformations.setVisibility(View.GONE);
                    layoutComposition.setVisibility(View.GONE);
                    displayWithFilters(mListViewFilters.getItemAtPosition(position).toString(), competitionId);
                } else {
                    spinnerContainer.setVisibility(View.GONE);
                    setWhiteBackgroundChildListView();
                    rvInformations.setVisibility(View.VISIBLE);
                    layoutComposition.setVisibility(View.VISIBLE);
                    display();
                }
            });
        }
    }

    /**
     * Change la couleur des éléments du ListView
     */
    private void setColorChild(int position) {
        // Clears every row first, so exactly one row ends up highlighted.
        setWhiteBackgroundChildListView();
        mListViewFilters.getChildAt(position).setBackgroundColor(getResources().getColor(R.color.colorPrimaryNoNightMode));
        ((TextView) mListViewFilters.getChildAt(position)).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Loops over the row views the ListView currently holds as children and gives each the normal
     * background and text colour.
     */
    private void setWhiteBackgroundChildListView() {
        for (int i = 0; i < mListViewFilters.getChildCount(); i++) {
            mListViewFilters.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.colorBackground));
            ((TextView) mListViewFilters.getChildAt(i)).setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    /**
     * Vérifie si les données nécéssaires sont présentes afin d'éviter un spinner vide.
     */
    private void checkData(int season) {
        haveNbAssists = false;
        haveNbGoals = false;
        haveGameTime = false;
        if (mTeam != null && mTeam.getPlayerList() != null) {
            for (TeamPlayer player : mTeam.getPlayerList()) {
                List<StatCats> playerList = null;
                if (player.getPlayer().getMapStats() != null) {
                    playerList = player.getPlayer().getMapStats().get(String.valueOf(season));
                }
                // A player with no stats map, or with no entry for this season, adds nothing.
                if (playerList != null && !playerList.isEmpty()) {
                    for (StatCats statCats : playerList) {
                        if (statCats.getCode().equals("buts")) {
                            for (StatList list : statCats.getStatList()) {
                                if (list.getCode().equals("nb_buts") && Float.valueOf(list.getValue()) != 0) {
                                    haveNbGoals = true;
                                    if (haveNbAssists) {
                                        break;
                                    }
                                } else if (list.getCode().equals("nb_passes") && Float.valueOf(list.getValue()) != 0) {
                                    haveNbAssists = true;
                                    if (haveNbGoals) {
                                        break;
                                    }
                                }
                            }
                        }
                        if (statCats.getCode().equals("matchs")) {
                            for (StatList list : statCats.getStatList()) {
                                if (list.getCode().equals("temps_jeu") && Float.valueOf(list.getValue()) != 0) {
                                    haveGameTime = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Trie la liste afin de mettre les joueurs qui ont le plus de buts en premier
     */
    private void sortListPlayersByGoalsAndCompetition(int seasonId) {
        Collections.sort(mTeamPeopleSoccers, (player1, player2) -> {
            Integer nbBut1 = 0;
            Integer nbBut2 = 0;

            List<StatCats> playerList1 = null;
            if (player1.getPlayer().getMapStats() != null) {
                playerList1 = player1.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList1 != null && !playerList1.isEmpty()) {
                for (StatCats statCats : playerList1) {
                    if (statCats.getCode().equals("buts")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("nb_buts")) {
                                nbBut1 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }

            List<StatCats> playerList2 = null;
            if (player2.getPlayer().getMapStats() != null) {
                playerList2 = player2.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList2 != null && !playerList2.isEmpty()) {
                for (StatCats statCats : playerList2) {
                    if (statCats.getCode().equals("buts")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("nb_buts")) {
                                nbBut2 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }
            return nbBut2.compareTo(nbBut1);
        });
    }

    /**
     * Trie la liste afin de mettre les joueurs qui ont le plus de passes décisifs en premier
     */
    private void sortListPlayersByAssists(int seasonId) {
        Collections.sort(mTeamPeopleSoccers, (player1, player2) -> {
            Integer nbPasses1 = 0;
            Integer nbPasses2 = 0;

            List<StatCats> playerList1 = null;
            if (player1.getPlayer().getMapStats() != null) {
                playerList1 = player1.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList1 != null && !playerList1.isEmpty()) {
                for (StatCats statCats : playerList1) {
                    if (statCats.getCode().equals("buts")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("nb_passes")) {
                                nbPasses1 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }

            List<StatCats> playerList2 = null;
            if (player2.getPlayer().getMapStats() != null) {
                playerList2 = player2.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList2 != null && !playerList2.isEmpty()) {
                for (StatCats statCats : playerList2) {
                    if (statCats.getCode().equals("buts")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("nb_passes")) {
                                nbPasses2 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }

            return nbPasses2.compareTo(nbPasses1);
        });
    }

    /**
     * Trie la liste afin de mettre les joueurs avec le plus de temps de jeu en premier
     */
    private void sortListPlayersByGameTime(int seasonId) {
        Collections.sort(mTeamPeopleSoccers, (player1, player2) -> {
            Integer nbMinute1 = 0;
            Integer nbMinute2 = 0;

            List<StatCats> playerList1 = null;
            if (player1.getPlayer().getMapStats() != null) {
                playerList1 = player1.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList1 != null && !playerList1.isEmpty()) {
                for (StatCats statCats : playerList1) {
                    if (statCats.getCode().equals("matchs")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("temps_jeu")) {
                                nbMinute1 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }

            List<StatCats> playerList2 = null;
            if (player2.getPlayer().getMapStats() != null) {
                playerList2 = player2.getPlayer().getMapStats().get(String.valueOf(seasonId));
            }
            if (playerList2 != null && !playerList2.isEmpty()) {
                for (StatCats statCats : playerList2) {
                    if (statCats.getCode().equals("matchs")) {
                        for (StatList list : statCats.getStatList()) {
                            if (list.getCode().equals("temps_jeu")) {
                                nbMinute2 = (int) Math.round(Float.valueOf(list.getValue()));
                            }
                        }
                    }
                }
            }
            return nbMinute2.compareTo(nbMinute1);
        });
    }

    /**
     * Ordre alphabétique.
     */
    private void sortListPlayersByName() {
        Collections.sort(mTeamPeopleSoccers, (player1, player2) -> player1.getPlayer().getLastName().compareTo(player2.getPlayer().getLastName()));
    }

    /**
     * Trie les joueurs par âge croissant.
     */
    private void sortListPlayersByAge() {
        Collections.sort(mTeamPeopleSoccers, (player1, player2) -> player1.getPlayer().getAge().compareTo(player2.getPlayer().getAge()));
    }

    /**
     * Trie par numéro de joueur sur le terrain
     */
    private void sortListPlayersByNumber(final List<TeamPlayer> players) {
        // Sorts the given list in place. Players without a number go last, and two numberless
        // players count as equal. For example, numbers [null, 7, 1] become [1, 7, null].
        Collections.sort(players, (player1, player2) -> {
            //Un joueur sans numero est mis en derniere place
            if (player1.getNumber() == null) {
                return (player2.getNumber() == null ? 0 : 1);
            }
            if (player2.getNumber() == null) {
                return -1;
            }
            //Compare les numeros des deux joueurs
            return player1.getNumber().compareTo(player2.getNumber());
        });
    }

    /**
     * Affiche la liste des joueurs de la sélection dans l'ordre courant, pour le filtre choisi.
     */
    private void displayWithFilters(final String categorie, final int season) {
        showStadium();
        showCoach();
        if (mFiltersContainerV != null) {
            if (!mTeamPeopleSoccers.isEmpty()) {
                mFiltersContainerV.setVisibility(View.VISIBLE);
                mGoalKeeperContainerV.setVisibility(View.GONE);
                mDefenderContainerV.setVisibility(View.GONE);
                mMidfielderContainerV.setVisibility(View.GONE);
                mForwardContainerV.setVisibility(View.GONE);

                // materialSheetFab is created in floatingButtonMenu. This method is reached only
                // from the sheet or the spinner handlers, which exist only after that call.
                if (materialSheetFab.isSheetVisible()) {
                    materialSheetFab.hideSheet();
                }

                // Old cells are removed before new ones are added, so re-sorting never adds
                // duplicate rows.
                mFiltersListVG.removeAllViews();
                if (getContext() != null) {
                    for (Iterator<TeamPlayer> iterator = mTeamPeopleSoccers.iterator(); iterator.hasNext(); ) {
                        final TeamPlayer item = iterator.next();
                        mFiltersListVG.addView(new TeamPlayerListCell(getContext(), item, mShirtColor, !iterator.hasNext(), mListener, havePicture, categorie, season));
                    }
                }
            } else {
                mFiltersContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gère l'affichage de la vue en fonction des données.
     * <p>
     * Seul les joueurs étant présent dans une catégorie sont affichés
     */
    private void display() {
        if (mShimmerLayout != null) {
            if (mTeam == null) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            } else {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }
        }
        showStadium();
        showCoach();
        // The legend starts hidden and is turned on by any non-empty position section, so a team
        // with no players shows none.
        mLegendV.setVisibility(View.GONE);
        if (mGoalKeeperContainerV != null) {
            if (!mGoalKeepers.isEmpty()) {
                sortListPlayersByNumber(mGoalKeepers);
                mGoalKeeperContainerV.setVisibility(View.VISIBLE);
                mGoalKeeperListVG.removeAllViews();
                mLegendV.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    for (Iterator<TeamPlayer> iterator = mGoalKeepers.iterator(); iterator.hasNext(); ) {
                        final TeamPlayer item = iterator.next();
                        mGoalKeeperListVG.addView(new TeamPlayerListCell(getContext(), item, mShirtColor, !iterator.hasNext(), mListener, havePicture, null, 0));
                    }
                }
            } else {
                mGoalKeeperContainerV.setVisibility(View.GONE);
            }
        }

        if (mDefenderContainerV != null) {
            if (!mDefenders.isEmpty()) {
                sortListPlayersByNumber(mDefenders);
                mDefenderContainerV.setVisibility(View.VISIBLE);
                mDefenderListVG.removeAllViews();
                mLegendV.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    for (Iterator<TeamPlayer> iterator = mDefenders.iterator(); iterator.hasNext(); ) {
                        final TeamPlayer item = iterator.next();
                        mDefenderListVG.addView(new TeamPlayerListCell(getContext(), item, mShirtColor, !iterator.hasNext(), mListener, havePicture, null, 0));
                    }
                }
            } else {
                mDefenderContainerV.setVisibility(View.GONE);
            }
        }

        if (mMidfielderContainerV != null) {
            if (!mMidfielders.isEmpty()) {
                sortListPlayersByNumber(mMidfielders);
                mMidfielderContainerV.setVisibility(View.VISIBLE);
                mMidfielderVG.removeAllViews();
                mLegendV.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    for (Iterator<TeamPlayer> iterator = mMidfielders.iterator(); iterator.hasNext(); ) {
                        final TeamPlayer item = iterator.next();
                        mMidfielderVG.addView(new TeamPlayerListCell(getContext(), item, mShirtColor, !iterator.hasNext(), mListener, havePicture, null, 0));
                    }
                }
            } else {
                mMidfielderContainerV.setVisibility(View.GONE);
            }
        }

        if (mForwardContainerV != null) {
            if (!mForwards.isEmpty()) {
                sortListPlayersByNumber(mForwards);
                mForwardContainerV.setVisibility(View.VISIBLE);
                mForwardListVG.removeAllViews();
                mLegendV.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    for (Iterator<TeamPlayer> iterator = mForwards.iterator(); iterator.hasNext(); ) {
                        final TeamPlayer item = iterator.next();
                        mForwardListVG.addView(new TeamPlayerListCell(getContext(), item, mShirtColor, !iterator.hasNext(), mListener, havePicture, null, 0));
                    }
                }
            } else {
                mForwardContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts with an "all competitions" entry that has detail id 0 and season 0. For each
     * competition detail, checkData runs for that season, and an entry is added only when the
     * current filter's statistic exists there. As a side effect, the three flags are left
     * reflecting the last season scanned.
     */
    private void setCompetitionSpinner() {
        List<DropDownSelectedContainer> selectedContainerList = new ArrayList<>();
        mContainer = new ArrayList<>();
        if (getContext() != null && mTeam.getCompetitionsDetailList() != null) {
            DropDownSelectedContainer dropDownSelectedContainer = new DropDownSelectedContainer();
            dropDownSelectedContainer.competitionDetailId = 0;
            dropDownSelectedContainer.seasonId = 0;
            dropDownSelectedContainer.compDetailName = getContext().getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION);
            dropDownSelectedContainer.compName = getContext().getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION);
            if (!selectedContainerList.contains(dropDownSelectedContainer)) {
                selectedContainerList.add(dropDownSelectedContainer);
            }
            for (CompetitionDetail compDet : mTeam.getCompetitionsDetailList()) {
                int seasonId = (int) compDet.getSeason().getId();
                checkData(seasonId);

                if (filter != null && (filter.equals(getContext().getResources().getString(R.string.RANKINGS_PLAYERS_ASSIST)) && haveNbAssists)) {
                    DropDownSelectedContainer dropDownSelectedContainerTmp = new DropDownSelectedContainer();
                    dropDownSelectedContainerTmp.competitionDetailId = compDet.getId();
                    Competition comp = compDet.getSeason().getCompetition();
                    dropDownSelectedContainerTmp.seasonId = compDet.getSeason().getId();
                    dropDownSelectedContainerTmp.compDetailName = compDet.getName();
                    dropDownSelectedContainerTmp.compName = comp.getName();
                    selectedContainerList.add(dropDownSelectedContainerTmp);
                } else if (filter != null && (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS)) && haveNbGoals)) {
                    DropDownSelectedContainer dropDownSelectedContainerTmp = new DropDownSelectedContainer();
                    dropDownSelectedContainerTmp.competitionDetailId = compDet.getId();
                    Competition comp = compDet.getSeason().getCompetition();
                    dropDownSelectedContainerTmp.seasonId = compDet.getSeason().getId();
                    dropDownSelectedContainerTmp.compDetailName = compDet.getName();
                    dropDownSelectedContainerTmp.compName = comp.getName();
                    selectedContainerList.add(dropDownSelectedContainerTmp);
                } else if (filter != null && (filter.equals(getContext().getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME) + " (" + getResources().getString(R.string.NEWS_DETAIL_MINUTES) + ")") && haveGameTime)) {
                    DropDownSelectedContainer dropDownSelectedContainerTmp = new DropDownSelectedContainer();
                    dropDownSelectedContainerTmp.competitionDetailId = compDet.getId();
                    Competition comp = compDet.getSeason().getCompetition();
                    dropDownSelectedContainerTmp.seasonId = compDet.getSeason().getId();
                    dropDownSelectedContainerTmp.compDetailName = compDet.getName();
                    dropDownSelectedContainerTmp.compName = comp.getName();
                    selectedContainerList.add(dropDownSelectedContainerTmp);
                }
            }
        }
        // The TreeSet compares only seasonId, so add returns false for a second entry with an
        // already-seen season. For example, seasons [0, 10, 10] put the second 10 into list.
        List<DropDownSelectedContainer> list = new ArrayList<>();
        Set<DropDownSelectedContainer> set = new TreeSet<>(new DropDownSelectedContainer());

        for (DropDownSelectedContainer item : selectedContainerList) {
            if (!set.add(item)) { // Returns false if item exists in the treeSet
                list.add(item);
            }
        }
        //If duplicate competition group it also the detail
        if (list.size() > 0) {
            for (DropDownSelectedContainer objList : selectedContainerList) {
                DropDownSelectedContainer tmp = new DropDownSelectedContainer();
                for (DropDownSelectedContainer objDuplicate : list) {
                    if (objList.seasonId == objDuplicate.seasonId) {
                        if (!Strings.isNullOrEmpty(objList.compDetailName)) {
                            tmp.compName = objList.compName;
                        } else {
                            tmp.compName = objList.compName;
                        }
                        tmp.rankingCompetition = objList.rankingCompetition;
                        tmp.seasonId = objList.seasonId;
                        tmp.competitionDetailId = objList.competitionDetailId;
                        mContainer.add(tmp);
                    } else {
                        tmp.compName = objList.compName;
                        tmp.compDetailName = objList.compDetailName;
                        tmp.rankingCompetition = objList.rankingCompetition;
                        tmp.seasonId = objList.seasonId;
                        tmp.competitionDetailId = objList.competitionDetailId;
                        mContainer.add(tmp);
                    }
                }
            }
        } else {
            // With no repeated season, the entries are used as built.
            mContainer.addAll(selectedContainerList);
        }
    }

    /**
     * Affiche le spinner avec les différentes compétitions.
     *
     * @param filter : filtre sélectionné
     */
    private void showSpinner(final String filter) {
        List<String> stringList = new ArrayList<>();
        mMapNameCompId = new HashMap<>();
        Map<String, Long> mapNameSeasonId = new HashMap<>();
        setCompetitionSpinner();
        for (DropDownSelectedContainer item : mContainer) {
            if (!stringList.contains(item.compName)) {
                stringList.add(item.compName);
                mMapNameCompId.put(item.compName, item.competitionDetailId);
                mapNameSeasonId.put(item.compName, item.seasonId);
            }
        }
        if (filter != null) {
            spinnerContainer.setVisibility(View.VISIBLE);
        }
        if (getContext() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, stringList);
            adapter.setDropDownViewResource(R.layout.team_event_list_competition_cell);
            mCompetitionDropDown.setAdapter(adapter);
            mCompetitionDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String name = parent.getItemAtPosition(position).toString();
                    // Looks up the detail id for the chosen name, then finds the first matching
                    // entry and stores its season in competitionId, so later filter taps sort by
                    // this season. The "all competitions" entry resolves to detail id 0 and season
                    // 0.
                    int compDetId = mMapNameCompId.get(name);
                    for (DropDownSelectedContainer container : mContainer) {
                        if (container.competitionDetailId == compDetId) {
                            competitionId = (int) container.seasonId;
                            // The sort matches the active filter. Each branch returns after one
                            // redraw, so later entries with the same detail id are never visited.
                            if (filter != null && filter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS))) {
                                sortListPlayersByGoalsAndCompetition((int) container.seasonId);
                                displayWithFilters(filter, (int) container.seasonId);
                                return;
                            } else if (filter != null && filter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_ASSIST))) {
                                sortListPlayersByAssists((int) container.seasonId);
                                displayWithFilters(filter, (int) container.seasonId);
                                return;
                            } else if (filter != null && filter.equals(getResources().getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME) + " (" + getResources().getString(R.string.NEWS_DETAIL_MINUTES) + ")")) {
                                sortListPlayersByGameTime((int) container.seasonId);
                                displayWithFilters(filter, (int) container.seasonId);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The coach section is hidden when the team has no coach. The country line and flag depend on
     * the coach having a country. The flag address is built from the country's image name plus the
     * screen density suffix, and Picasso shows the default country icon if loading fails.
     */
    private void showCoach() {
        if (mCoachContainerV != null) {
            if (mTeam != null && mTeam.getCoach() != null) {
                mCoachContainerV.setVisibility(View.VISIBLE);
                mCoachNameTV.setText(mTeam.getCoach().getName());
                if (mTeam.getCoach().getCountryCoach() != null) {
                    mCoachCountryTV.setVisibility(View.VISIBLE);
                    mCoachCountryTV.setText(mTeam.getCoach().getCountryCoach().getName());
                } else {
                    mCoachCountryTV.setVisibility(View.GONE);
                }
                if (mTeam.getCoach().getCountryCoach() != null && mTeam.getCoach().getCountryCoach().getImageURL() != null) {
                    String flagDrawable = "http://www.sportsdata.example/meas/logos/pays_rectangle/" + mTeam.getCoach().getCountryCoach().getImageURL() + ApplicationApp.Companion.getDENSITY() + ".png";
                    Picasso.get().load(flagDrawable).error(R.drawable.icon_country_default).into(mCoachCountryFlagIV);
                } else {
                    mCoachCountryFlagIV.setVisibility(View.GONE);
                }
            } else {
                mCoachContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows "name - town" for the team's location. Capacity is shown only when it is known and
     * above 0, formatted through a string resource.
     */
    private void showStadium() {
        if (mStadiumContainer != null) {
            if (mTeam != null && mTeam.getLocation() != null) {
                mStadiumContainer.setVisibility(View.VISIBLE);
                mStadiumName.setText(String.format("%s - %s", mTeam.getLocation().getName(), mTeam.getLocation().getTown()));
                if (getContext() != null && mTeam.getLocation().getCapacity() != null && mTeam.getLocation().getCapacity() > 0) {
                    mStadiumCapacity.setVisibility(View.VISIBLE);
                    mStadiumCapacity.setText(String.format(getContext().getString(R.string.TEAM_PLAYERLIST_STADIUM_CAPACITY), mTeam.getLocation().getCapacity()));
                } else {
                    mStadiumCapacity.setVisibility(View.GONE);
                }
            } else {
                mStadiumContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Spinner entry that is also its own Comparator. compare looks only at seasonId, so in the
     * TreeSet two entries with the same season are treated as the same element.
     */
    private static class DropDownSelectedContainer implements Comparator<DropDownSelectedContainer> {
        RankingCompetition rankingCompetition;
        String compName;
        String compDetailName;
        int competitionDetailId;
        long seasonId;

        @Override
        public int compare(DropDownSelectedContainer o1, DropDownSelectedContainer o2) {
            return (int) o1.seasonId - (int) o2.seasonId;
        }
    }

    // region Loader functions
    private void setTeam(final Team team) {
        mTeam = team;
        havePicture = false;

        mGoalKeepers.clear();
        mDefenders.clear();
        mMidfielders.clear();
        mForwards.clear();
        mTeamPeopleSoccers.clear();

        if (mTeam != null) {
            if (mTeam.getLastComposition() == null) {
                layoutComposition.setVisibility(View.GONE);
            }
            makeTopData(team);
            mIdentityAdapter = new IdentityAdapter(mTopData);
            rvInformations.setAdapter(mIdentityAdapter);

            // Set up for every loaded team, but showCoach hides this container when there is no
            // coach, so a tap only happens while getCoach() is non-null.
            mCoachContainerV.setOnClickListener(view -> {
                if (getFragmentManager() != null && mTeam.getCoach().hasInformations()) {
                    CoachFragment coachFragment = CoachFragment.newInstance(mTeam.getCoach().getId(), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), coachFragment);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show();
                }
            });

            if (mTeam.getPlayerList() != null) {
                if (getContext() != null && mSportId != ServiceConfig.SOCCER_SPORT_ID) {//!= soccer
                    mGoalKeeperTitleTV.setText(getContext().getResources().getString(R.string.EVENT_DETAIL_COMPO_PLAYERS));
                }
                for (TeamPlayer player : mTeam.getPlayerList()) {
                    if (player != null && player.getRole() != null) {
                        if (player.getPlayer().getImageName() != null) {
                            havePicture = true;
                        }
                        mTeamPeopleSoccers.add(player);
                        if (mSportId == ServiceConfig.SOCCER_SPORT_ID) {//id soccer
                            switch (player.getRole()) {
                                case 1:
                                    mGoalKeepers.add(player);
                                    break;
                                case 2:
                                    mDefenders.add(player);
                                    break;
                                case 3:
                                    mMidfielders.add(player);
                                    break;
                                case 4:
                                    mForwards.add(player);
                                    break;
                                default:
                                    // Unknown role (error)
                            }
                        } else {//otherSport
                            mGoalKeepers.add(player);
                        }
                    }
                }
            }
            // Home shirt colour passed to every cell drawn afterwards.
            mShirtColor = mTeam.getHomeShirtColor();
        }
        display();
    }

    @Override
    public void onSuccess(final int loaderId, final Team team) {
        setTeam(team);
        checkData(StatsConstants.GLOBAL_SEASON_ID);
        floatingButtonMenu();
        showSpinner(filter);
    }
    // endregion

    public interface PlayerClick {
        void onPlayerClick(int player);

        void onError();
    }
}
