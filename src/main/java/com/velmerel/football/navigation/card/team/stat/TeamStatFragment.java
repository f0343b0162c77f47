/*
 * Shows a team's statistics for one competition at a time: ranking table, recent form,
 * win/draw/loss circles, headline figures and best scorers and assisters. onActivityCreated starts
 * TeamStatLoader, and its result reaches onSuccess, then setTeam, which builds one dropdown entry
 * per competition detail. display then fills the spinner and maps each entry name to its ids.
 * Choosing an entry calls refreshTable, refreshTopStats and refreshPlayerList, which read the
 * lists and maps setTeam and display left in fields. So setTeam must run before any selection.
 */
package com.velmerel.football.Navigation.Card.Team.stat;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Utils.UIHelper;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.RankingCompetition;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.StatCats;
import com.velmerel.football.Webservices.Models.StatList;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.TeamStatLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Receives loader results through TeamStatLoader.Listener. Every view field is bound in
 * onCreateView, so the refresh methods assume a view exists.
 */
public class TeamStatFragment extends Fragment implements TeamStatLoader.Listener {

  /**
   * Argument keys written by newInstance and read back in onCreate and onActivityCreated.
   */
  private static final String TEAM_ID_ARG = "team_id";
  private static final String SPORT_ID = "sport_id";
  /**
   * Request id passed to TeamStatLoader; onSuccess only handles results carrying this id.
   */
  private static final int TEAM_LOADER_ID = 1;
  private static final String TEAM_ID_KEY = "team_id_key";
  /**
   * Id of the team whose form is read from the ranking and whose row marks the default table
   * window.
   */
  private int mTeamId;
  private TabLayout mTabPlayers;
  private int mSportId;
  private LinearLayout mAllTopStatsContainer;
  /* Card layout associated variable */
  private LinearLayout mFormContainer, mRankingContainer, mBestPlayerContainer;
  private TextView mTitleRanking, mGM;
  private TextView mAvrageGoalAgainstTitle, mAvrageGoalAgainstValue;
  private TextView mAvrageGoalTitle, mAvrageGoalValue;
  private TextView mBallPossTitle, mBallPossValue;
  private TextView mPassTitle, mPassValue;
  private TextView mVDN1, mVDN2, mVDN3, mVDN4, mVDN5, mVDN6;
  private TextView mLoseRatio, mDrawRatio, mWinRatio;
  private TextView mBestPlayerAssistTitle, mBestPlayerGoalTitle;
  private View mWinsCircle, mDrawCircle, mLoseCircle;
  private Spinner mCompetitionDropDown;
  private LinearLayout mTopStatContainer, mTeamGoalAVContainer, mTeamGoalAgaisntContainer;
  private LinearLayout mBallPossContainer, mPassContainer, mCircleStatContainer,
    mMatchStatsContainer, mGoalStatContainer, mBestPlayerTitle, mCircleStatTitle;
  private View mTopStatMiddleSep, mTopStatFormContainer, mTopStatButt, mTopStatRight_1,
    mTopStatMiddle_1, mTopStatLeft_1, mTopStatRight_2, mTopStatMiddle_2, mTopStatLeft_2,
    mTopStatTop;
  private RelativeLayout mFixtureMore, mStatMore;
  private NestedScrollView mNestedScrollView;
  private RecyclerView mRankingRecyclerView, mPlayerRecyclerView;

  /**
   * Full ranking for the last competition shown by refreshTable; the "more" button passes it to
   * FullTableDialogFragment.
   */
  private List<RankingTeam> mGetAllRankingTeams;
  /**
   * Team object from the loader. Its id selects the table window, and it supplies the per-season
   * stat map read in setTeam.
   */
  private Team mTeam;

  /**
   * Both adapters are built once in onCreate and reattached to their RecyclerViews on each
   * refresh.
   */
  private RankingTableStatAdapter mTableAdapter;
  private BestPlayerAdapter mPlayerAdapter;
  private ShimmerFrameLayout mShimmerLayout;

  /**
   * Player rankings per season. refreshPlayerList uses the first entry whose season id matches.
   */
  private List<RankingCompetition> mPlayers;
  /**
   * Spinner entry name to season id, and below it entry name to competition detail id. Both are
   * rebuilt by display; if two entries share a name, the later entry's ids win.
   */
  private Map<String, Long> mMapNameSeasonId;

  private Map<String, Integer> mMapNameCompId;
  /**
   * Dropdown entries in spinner order, after duplicate seasons have been merged in setTeam.
   */
  private List<DropDownSelectedContainer> mContainer;
  /**
   * Season id to that season's stat categories, filled in setTeam from the team's season stat map.
   */
  private Map<Long, List<StatCats>> mMapStats;

  /**
   * Categories shown by the "more stats" dialog. It is a LinkedHashMap, so the dialog keeps the
   * order categories arrive in.
   */
  private Map<StatCategory, List<StatList>> mAllStatics;
  /**
   * Stats with level 1, gathered across all categories; at most the first four are shown.
   */
  private List<StatList> mTopLevelStats;
  /**
   * Passed to BestPlayerAdapter. A player click opens the player screen through
   * RecordDialogFragment; onError shows a short toast saying no bio exists.
   */
  private final PlayerClick mPlayerListener = new PlayerClick() {
    @Override public void onPlayerClick(int id) {
      PlayerFragment playerFragment = PlayerFragment.newInstance(id, mSportId);
      RecordDialogFragment.showFragment(getFragmentManager(), playerFragment);
    }

    @Override public void onError() {
      Toast.makeText(getContext(), getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT)
        .show();
    }
  };

  /**
   * The framework re-creates fragments through this no-argument constructor, so state arrives only
   * through the arguments bundle. The Tracker call runs on each instantiation.
   */
  public TeamStatFragment() {
    Tracker.log(TeamStatFragment.class.getSimpleName());
    // Required empty public constructor
  }

  /**
   * Stores the team and sport ids in the arguments bundle, so they survive re-creation of the
   * fragment.
   */
  public static TeamStatFragment newInstance(int teamId, int sportId) {
    TeamStatFragment fragment = new TeamStatFragment();
    Bundle args = new Bundle();
    args.putInt(TEAM_ID_ARG, teamId);
    args.putInt(SPORT_ID, sportId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Without arguments both ids stay 0. The adapters are created here rather than in onCreateView,
   * so they outlive view re-creation.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mTeamId = getArguments().getInt(TEAM_ID_ARG);
      mSportId = getArguments().getInt(SPORT_ID);
    }
    mTableAdapter = new RankingTableStatAdapter();
    mPlayerAdapter = new BestPlayerAdapter(mPlayerListener);
  }

  /**
   * Runs after onCreateView, so mShimmerLayout is already bound. The shimmer stays visible until
   * resetSelectedTabOnBestPlayers hides it after a spinner selection.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = new Bundle();
    bundle.putInt(TEAM_ID_KEY, getArguments().getInt(TEAM_ID_ARG));
    mShimmerLayout.setVisibility(View.VISIBLE);
    mShimmerLayout.startShimmer();
    // The result is delivered asynchronously to onSuccess with TEAM_LOADER_ID.
    TeamStatLoader.getData(getContext(), TEAM_LOADER_ID, getArguments().getInt(TEAM_ID_ARG),
      mSportId, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
    Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_team_stat, container, false);
    // Only binds views and sets static listeners. Content is filled later, once the loader
    // answers.
    mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);

    mTeamGoalAVContainer = (LinearLayout) view.findViewById(R.id.team_stat_goal_avg);
    mTeamGoalAgaisntContainer = (LinearLayout) view.findViewById(R.id.team_stat_goal_against_avg);
    mBallPossContainer = (LinearLayout) view.findViewById(R.id.team_stat_ball_poss_avg);
    mPassContainer = (LinearLayout) view.findViewById(R.id.team_stat_pass_poss_avg);
    mCircleStatTitle = (LinearLayout) view.findViewById(R.id.circle_stat_title);
    mCircleStatContainer = (LinearLayout) view.findViewById(R.id.circle_stat_container);
    mBestPlayerTitle = (LinearLayout) view.findViewById(R.id.best_player_title);
    mBestPlayerContainer = (LinearLayout) view.findViewById(R.id.best_player_container);
    mMatchStatsContainer = (LinearLayout) view.findViewById(R.id.match_stat_container);
    mGoalStatContainer = (LinearLayout) view.findViewById(R.id.goal_stat_container);
    mAllTopStatsContainer = (LinearLayout) view.findViewById(R.id.all_top_stats_container);
    mShimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);

    mVDN1 = (TextView) view.findViewById(R.id.home_vdn_1);
    mVDN2 = (TextView) view.findViewById(R.id.home_vdn_2);
    mVDN3 = (TextView) view.findViewById(R.id.home_vdn_3);
    mVDN4 = (TextView) view.findViewById(R.id.home_vdn_4);
    mVDN5 = (TextView) view.findViewById(R.id.home_vdn_5);
    mVDN6 = (TextView) view.findViewById(R.id.home_vdn_6);
    mBestPlayerAssistTitle = (TextView) view.findViewById(R.id.best_player_assist_title);
    mBestPlayerGoalTitle = (TextView) view.findViewById(R.id.best_player_goal_title);
    mTitleRanking = (TextView) view.findViewById(R.id.title_ranking);
    mGM = (TextView) view.findViewById(R.id.ranking_ranking_player_list_goal_per_match_title);
    mFixtureMore = (RelativeLayout) view.findViewById(R.id.fixture_more);
    mStatMore = (RelativeLayout) view.findViewById(R.id.stat_more);
    mTopStatRight_1 = view.findViewById(R.id.goal_right_sep);
    mTopStatMiddle_1 = view.findViewById(R.id.goal_middle_sep);
    mTopStatLeft_1 = view.findViewById(R.id.goal_left_sep);

    mTopStatTop = view.findViewById(R.id.top_stat_top_sep);

    mTopStatRight_2 = view.findViewById(R.id.poss_right_sep);
    mTopStatMiddle_2 = view.findViewById(R.id.poss_middle_sep);
    mTopStatLeft_2 = view.findViewById(R.id.poss_left_sep);
    mTopStatButt = view.findViewById(R.id.top_stat_butt_sep);

    mTopStatFormContainer = view.findViewById(R.id.top_stat_form_container);
    mTopStatMiddleSep = view.findViewById(R.id.top_stat_middle_sep);

    mAvrageGoalAgainstTitle = (TextView) view.findViewById(R.id.team_stat_goal_against_avg_title);
    mAvrageGoalAgainstValue = (TextView) view.findViewById(R.id.team_stat_goal_against_avg_value);
    mAvrageGoalTitle = (TextView) view.findViewById(R.id.team_stat_goal_avg_title);
    mAvrageGoalValue = (TextView) view.findViewById(R.id.team_stat_goal_avg_value);
    mBallPossTitle = (TextView) view.findViewById(R.id.team_stat_ball_poss_avg_title);
    mBallPossValue = (TextView) view.findViewById(R.id.team_stat_ball_poss_avg_value);
    mPassTitle = (TextView) view.findViewById(R.id.team_stat_pass_poss_avg_title);
    mPassValue = (TextView) view.findViewById(R.id.team_stat_pass_poss_avg_value);

    mWinRatio = (TextView) view.findViewById(R.id.win_ratio);
    mDrawRatio = (TextView) view.findViewById(R.id.draw_ratio);
    mLoseRatio = (TextView) view.findViewById(R.id.lose_ratio);

    mWinsCircle = view.findViewById(R.id.win_circle_container);
    mDrawCircle = view.findViewById(R.id.draw_circle_container);
    mLoseCircle = view.findViewById(R.id.lose_circle_container);

    mRankingContainer = (LinearLayout) view.findViewById(R.id.ranking_container);
    mTopStatContainer = (LinearLayout) view.findViewById(R.id.top_stats_container);
    mFormContainer = (LinearLayout) view.findViewById(R.id.form_container);
    mRankingRecyclerView = (RecyclerView) view.findViewById(R.id.ranking_recycler);
    mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mPlayerRecyclerView = (RecyclerView) view.findViewById(R.id.players_recycler);
    mPlayerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Nested scrolling is turned off so both lists scroll with the outer NestedScrollView instead
    // of scrolling on their own.
    mRankingRecyclerView.setNestedScrollingEnabled(false);
    mPlayerRecyclerView.setNestedScrollingEnabled(false);

    mTabPlayers = (TabLayout) view.findViewById(R.id.tabsPlayers);
    // Also fires when refreshPlayerList adds a tab with setSelected true, so the adapter and
    // header follow each rebuild of the tabs.
    mTabPlayers.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        mPlayerAdapter.setSelectedTab(tab.getPosition());
        mPlayerAdapter.notifyDataSetChanged();
        // The tab is told apart by its label. The scorer label shows the goal column header; any
        // other label shows the assist header and the assists-per-match title.
        if (tab.getText() != null) {
          if (tab.getText()
            .toString()
            .equalsIgnoreCase(getString(R.string.RANKINGS_PLAYERS_SCORER))) {
            mBestPlayerAssistTitle.setVisibility(View.GONE);
            mBestPlayerGoalTitle.setVisibility(View.VISIBLE);
            mGM.setText(R.string.RANKINGS_PLAYERS_GOAL_PER_MATCH);
          } else {
            mBestPlayerAssistTitle.setVisibility(View.VISIBLE);
            mBestPlayerGoalTitle.setVisibility(View.GONE);
            mGM.setText(getString(R.string.TEAM_PLAYERS_ASSIST_PER_MATCH));
          }
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    mCompetitionDropDown = (Spinner) view.findViewById(R.id.spinner_competition);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Reads mAllStatics when clicked, so it shows the categories of the last refreshed season.
    mStatMore.setOnClickListener(v -> {
      AllStatsDialogFragment.newInstance().setList(mAllStatics, getFragmentManager());
    });
    mFixtureMore.setOnClickListener(v -> {
      // Opens the full table only when the last ranking shown had rows.
      if (mGetAllRankingTeams != null && mGetAllRankingTeams.size() > 0) {
        FullTableDialogFragment.newInstance(mTeamId)
          .setList(mGetAllRankingTeams, getFragmentManager());
      }
    });
  }

  /**
   * Posting to the tab view's queue delays the scroll reset and shimmer removal until the pending
   * layout pass from the refresh has run.
   */
  private void resetSelectedTabOnBestPlayers() {
    mTabPlayers.post(() -> {
      mNestedScrollView.scrollTo(0, 0);
      mShimmerLayout.stopShimmer();
      mShimmerLayout.setVisibility(View.GONE);
    });
  }

  /**
   * Turns loader data into dropdown entries. Seasons that appear under more than one competition
   * detail get combined names, so each entry stays distinct, and then display is called.
   */
  private void setTeam(TeamStatLoader.TeamStatsContainer data) {
    mContainer = new ArrayList<>();
    List<DropDownSelectedContainer> containers = new ArrayList<>();

    // Rebuilt on each load, so stats from an earlier load never leak in. A season missing from the
    // team's map is stored with a null list.
    mMapStats = new HashMap<>();

    this.mTeam = data.team;

    if (data.competitionDetailList != null) {
      for (CompetitionDetail competitionDetail : data.competitionDetailList) {
        DropDownSelectedContainer container = new DropDownSelectedContainer();
        container.competitionDetailId = competitionDetail.getId();
        // Assumes every competition detail has a season, and that season has a competition.
        Competition competition = competitionDetail.getSeason().getCompetition();
        container.seasonId = competitionDetail.getSeason().getId();
        container.compDetailName = competitionDetail.getName();
        container.compName = competition.getName();
        container.rankingCompetition = competitionDetail.getRankingCompetition();
        containers.add(container);
        mMapStats.put(competitionDetail.getSeason().getId(),
          mTeam.getMapStatsForSeason().get(String.valueOf(competitionDetail.getSeason().getId())));
      }
    }

    // Saved for refreshPlayerList, which filters it by the selected season.
    mPlayers = data.playerStats;

    List<DropDownSelectedContainer> mContainerZone = new ArrayList<>();
    // The comparator looks only at seasonId, so add returns false for a second entry of a season
    // already in the set. mContainerZone collects those repeats: with three details for season 10,
    // two of them land there.
    Set<DropDownSelectedContainer> mSet = new TreeSet<>(new DropDownSelectedContainer());
    for (DropDownSelectedContainer currentContainer : containers) {
      if (!mSet.add(currentContainer)) mContainerZone.add(currentContainer);
    }

    // When any season repeats, every entry is copied again. Entries sharing a season with a repeat
    // get a merged label such as "Ligue - Groupe A" and a null detail name. All other fields are
    // copied unchanged.
    if (mContainerZone.size() > 0) {
      // Combining duplicated seasson.
      for (DropDownSelectedContainer container : containers) {
        DropDownSelectedContainer seasson = new DropDownSelectedContainer();
        // mContainerZone is non-empty here, so this loop runs at least once and each seasson is
        // filled in either branch.
        for (DropDownSelectedContainer containerZone : mContainerZone) {
          if (container.seasonId == containerZone.seasonId) {
            if (!Strings.isNullOrEmpty(container.compDetailName)) {
              seasson.compName = container.compName.concat(" - ").concat(container.compDetailName);
            } else {
              seasson.compName = container.compName;
            }
            // Clearing the detail name makes refreshTable hide the ranking subtitle, since the
            // name is now in the dropdown label.
            seasson.compDetailName = null;
            seasson.rankingCompetition = container.rankingCompetition;
            seasson.seasonId = container.seasonId;
            seasson.competitionDetailId = container.competitionDetailId;
            break;
          } else {
            seasson.compName = container.compName;
            seasson.compDetailName = container.compDetailName;
            seasson.rankingCompetition = container.rankingCompetition;
            seasson.seasonId = container.seasonId;
            seasson.competitionDetailId = container.competitionDetailId;
          }
        }
        mContainer.add(seasson);
      }
    } else {
      // No repeats: entries keep their own names. refreshTable still decides the subtitle from
      // each detail name.
      mContainer.addAll(containers);
      mTitleRanking.setVisibility(View.VISIBLE);
    }
    display();
  }

  private void display() {
    List<String> categories = new ArrayList<>();
    mMapNameCompId = new HashMap<>();
    mMapNameSeasonId = new HashMap<>();

    // Spinner items follow the order of mContainer, the same order the loader returned.
    for (DropDownSelectedContainer container : mContainer) {
      categories.add(container.compName);
      mMapNameCompId.put(container.compName, container.competitionDetailId);
      mMapNameSeasonId.put(container.compName, container.seasonId);
    }

    // Skipped when the fragment is detached, so a late result changes no views.
    if (getContext() != null) {
      ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, categories);
      adapter.setDropDownViewResource(R.layout.team_event_list_competition_cell);
      mCompetitionDropDown.setAdapter(adapter);

      // Each selection refreshes all sections from the chosen entry's name. The table is looked up
      // by competition detail id; top stats and players are looked up by season id.
      mCompetitionDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position,
          long l) {
          refreshTable(adapterView.getItemAtPosition(position).toString());
          refreshTopStats(mMapNameSeasonId.get(adapterView.getItemAtPosition(position).toString()));
          refreshPlayerList(
            mMapNameSeasonId.get(adapterView.getItemAtPosition(position).toString()));
          // Runs last, so scrolling to the top and hiding the shimmer happen after all three
          // sections have been filled.
          resetSelectedTabOnBestPlayers();
        }

        @Override public void onNothingSelected(AdapterView<?> adapterView) {

        }
      });
    }
  }

  /**
   * Both sections start hidden and become visible only when the season has a scorer or assist
   * list.
   */
  private void refreshPlayerList(long seasonId) {
    mBestPlayerTitle.setVisibility(View.GONE);
    mBestPlayerContainer.setVisibility(View.GONE);
    if (mPlayers != null) {
      for (final RankingCompetition rankings : mPlayers) {
        // Only the first ranking for the season is used; the break below stops the search.
        if (rankings.getSeasonId() == seasonId) {
          // Old tabs are removed so a season switch never keeps tabs from the previous season.
          if (this.mTabPlayers.getTabCount() > 0) {
            this.mTabPlayers.removeAllTabs();
          }

          // The scorer tab comes first and is selected when present. The assist tab is then added
          // second, or at position 0 if there are no scorers. Adding a selected tab triggers
          // onTabSelected.
          if (rankings.getRankingList().getButeursList() != null) {
            this.mTabPlayers.addTab(
              this.mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_SCORER), 0, true);
            if (rankings.getRankingList().getPasseursList() != null) {
              this.mTabPlayers.addTab(
                this.mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_ASSIST), 1, false);
            }
          } else if (rankings.getRankingList().getPasseursList() != null) {
            this.mTabPlayers.addTab(
              this.mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_ASSIST), 0, true);
          } else {
            // The season has neither list, so both sections stay hidden and the adapter's list is
            // left as it was.
            mBestPlayerTitle.setVisibility(View.GONE);
            mBestPlayerContainer.setVisibility(View.GONE);
            break;
          }
          mBestPlayerTitle.setVisibility(View.VISIBLE);
          mBestPlayerContainer.setVisibility(View.VISIBLE);
          mPlayerAdapter.setPlayerList(rankings.getRankingList());
          break;
        }
      }
    }
    // The adapter is reattached even when nothing matched, so the list redraws with whatever list
    // it holds.
    mPlayerRecyclerView.setAdapter(mPlayerAdapter);
  }

  /**
   * Shows the headline stat cells, win/draw/loss circles and the "more stats" button for one
   * season. The whole block is hidden when the season has no stat categories.
   */
  private void refreshTopStats(long seasonId) {
    // Clears old titles and values first, so cells left unfilled for this season show no stale
    // text.
    resetAllTexts();
    mTopLevelStats = new ArrayList<>();
    // A season never put in mMapStats, or stored with a null list, takes the hidden branch.
    List<StatCats> listToSearchForTopLevelStat = mMapStats.get(seasonId);
    if (listToSearchForTopLevelStat != null && listToSearchForTopLevelStat.size() > 0) {
      mAllStatics = new LinkedHashMap<>();
      this.mTopStatContainer.setVisibility(View.VISIBLE);
      // Every category adds its level-1 stats in arrival order, so the headline cells follow the
      // loader's category order.
      for (StatCats category : listToSearchForTopLevelStat) {
        if (category.getStatList() != null) {
          for (StatList statList : category.getStatList()) {
            if (statList.getStatLevel() != null && statList.getStatLevel() == 1) {
              mTopLevelStats.add(statList);
            }
          }
        }
        // Categories with code buts, discipline, attaque or matchs go to the dialog map. Events
        // feed only the circles; any other code is ignored apart from its level-1 stats.
        if (!Strings.isNullOrEmpty(category.getCode())) {
          switch (category.getCode()) {
            case "buts":
              mAllStatics.put(
                new StatCategory(category.getCode(), category.getStatName()),
                category.getStatList());
              break;
            case "discipline":
              mAllStatics.put(
                new StatCategory(category.getCode(), category.getStatName()),
                category.getStatList());
              break;
            case "events":
              handleEventStat(category.getStatList());
              break;
            case "attaque":
              mAllStatics.put(new StatCategory(category.getCode(), category.getStatName()),
                category.getStatList());
              break;
            case "matchs":
              mAllStatics.put(new StatCategory(category.getCode(), category.getStatName()),
                category.getStatList());
              break;
            default:
              break;
          }
        }
      }

      // The button shows only when at least one category was collected and
      // UIHelper.hasAllNullValues reports that not every value is null.
      if (mAllStatics != null
        && mAllStatics.size() > 0
        && !UIHelper.hasAllNullValues(mAllStatics)) {
        mStatMore.setVisibility(View.VISIBLE);
      } else {
        mStatMore.setVisibility(View.GONE);
      }

      handleTopStat(mTopLevelStats);
    } else {
      this.mTopStatContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The stat count picks which cells show. One stat shows only the first cell. Two add the second.
   * Three add the lower row with only its first cell. Four or more show all four. Stats beyond the
   * fourth are ignored.
   */
  private void handleTopStat(List<StatList> stats) {
    if (stats != null && stats.size() > 0) {
      mAllTopStatsContainer.setVisibility(View.VISIBLE);

      switch (stats.size()) {
        case 1:
          mTeamGoalAgaisntContainer.setVisibility(View.GONE);
          mTopStatMiddle_1.setVisibility(View.GONE);
          mGoalStatContainer.setVisibility(View.GONE);

          mTopStatMiddleSep.setVisibility(View.GONE);
          break;

        case 2:
          mTeamGoalAgaisntContainer.setVisibility(View.VISIBLE);
          mTopStatMiddle_1.setVisibility(View.VISIBLE);
          mGoalStatContainer.setVisibility(View.GONE);
          mTopStatMiddleSep.setVisibility(View.GONE);
          break;

        case 3:
          mTeamGoalAgaisntContainer.setVisibility(View.VISIBLE);
          mTopStatMiddle_1.setVisibility(View.VISIBLE);
          mGoalStatContainer.setVisibility(View.VISIBLE);
          mTopStatMiddleSep.setVisibility(View.VISIBLE);
          mTopStatMiddle_2.setVisibility(View.GONE);
          mPassContainer.setVisibility(View.GONE);
          break;

        default:
          mTeamGoalAgaisntContainer.setVisibility(View.VISIBLE);
          mTopStatMiddle_1.setVisibility(View.VISIBLE);
          mGoalStatContainer.setVisibility(View.VISIBLE);
          mTopStatMiddleSep.setVisibility(View.VISIBLE);
          mTopStatMiddle_2.setVisibility(View.VISIBLE);
          mPassContainer.setVisibility(View.VISIBLE);
          break;
      }

      // Each value is parsed as a float when possible. A string that fails to parse, such as
      // "55%", throws NumberFormatException and is shown as it came.
      for (int i = 0; i < stats.size(); i++) {
        switch (i) {
          case 0:
            mAvrageGoalTitle.setText(stats.get(i).getName());

            try {
              mAvrageGoalValue.setText(
                checkFloatValue(Float.valueOf(stats.get(i).getValue()), stats.get(i).getValue()));
            } catch (NumberFormatException exception) {
              mAvrageGoalValue.setText(stats.get(i).getValue());
            }
            break;

          case 1:
            mAvrageGoalAgainstTitle.setText(stats.get(i).getName());

            try {
              mAvrageGoalAgainstValue.setText(
                checkFloatValue(Float.valueOf(stats.get(i).getValue()), stats.get(i).getValue()));
            } catch (NumberFormatException exception) {
              mAvrageGoalAgainstValue.setText(stats.get(i).getValue());
            }
            break;

          case 2:
            mBallPossTitle.setText(stats.get(i).getName());

            try {
              mBallPossValue.setText(
                checkFloatValue(Float.valueOf(stats.get(i).getValue()), stats.get(i).getValue()));
            } catch (NumberFormatException exception) {
              mBallPossValue.setText(stats.get(i).getValue());
            }
            break;

          case 3:
            mPassTitle.setText(stats.get(i).getName());

            try {
              mPassValue.setText(
                checkFloatValue(Float.valueOf(stats.get(i).getValue()), stats.get(i).getValue()));
            } catch (NumberFormatException exception) {
              mPassValue.setText(stats.get(i).getValue());
            }
            break;
        }
      }
    } else {
      mAllTopStatsContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Parsed values are shown as Float text, so "2" becomes "2.0". A NaN result shows the original
   * string instead, unless that string is null or empty.
   */
  private String checkFloatValue(Float value, String formated) {
    if (value.isNaN() && !Strings.isNullOrEmpty(formated)) {
      return formated;
    }
    return String.valueOf(value);
  }

  /**
   * Clears the title and value of the first three headline cells.
   */
  private void resetAllTexts() {
    mBallPossTitle.setText("");
    mBallPossValue.setText("");
    mAvrageGoalTitle.setText("");
    mAvrageGoalValue.setText("");
    mAvrageGoalAgainstTitle.setText("");
    mAvrageGoalAgainstValue.setText("");
  }

  /**
   * Reads codes V, N and D in any case as wins, draws and losses. A value is rounded to the
   * nearest int, and a later stat with the same code overwrites an earlier one.
   */
  private void handleEventStat(List<StatList> stats) {
    if (stats != null && stats.size() > 0) {
      int wins = 0;
      int draw = 0;
      int lose = 0;

      for (StatList statList : stats) {
        switch (statList.getCode().toUpperCase()) {
          case "V":
            if (statList.getValue() != null) {
              wins = Math.round(Float.valueOf(statList.getValue()));
            }
            break;

          case "N":
            if (statList.getValue() != null) {
              draw = Math.round(Float.valueOf(statList.getValue()));
            }
            break;

          case "D":
            if (statList.getValue() != null) {
              lose = Math.round(Float.valueOf(statList.getValue()));
            }
            break;
        }
      }

      // With 6 wins, 2 draws and 2 losses, total is 10, so the labels read 60, 20 and 20 in the
      // ratio format. Each percentage is rounded on its own, so 1/1/1 gives 33 each and the three
      // sum to 99.
      int total = wins + draw + lose;

      // A zero total hides the circles. This also avoids dividing by zero in arcShape and in the
      // percentage maths.
      if (total > 0) {
        mCircleStatContainer.setVisibility(View.VISIBLE);
        mCircleStatTitle.setVisibility(View.VISIBLE);

        arcShape(wins, total, R.color.colorLive, mWinsCircle);
        mWinRatio.setText(
          String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO),
            Math.round(wins * 100 / ((double) total))));
        arcShape(draw, total, R.color.colorDraw, mDrawCircle);
        mDrawRatio.setText(
          String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO),
            Math.round(draw * 100 / ((double) total))));
        arcShape(lose, total, R.color.colorRedDark, mLoseCircle);
        mLoseRatio.setText(
          String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO),
            Math.round(lose * 100 / ((double) total))));
      } else {
        mCircleStatContainer.setVisibility(View.GONE);
        mCircleStatTitle.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Fills the ranking card for one competition detail. It also fills the form row for mTeamId and
   * a four-row excerpt of the table around the selected team.
   */
  private void refreshTable(String competitionCode) {
    // The name must have been put into mMapNameCompId by display; the value is unboxed into an int
    // here.
    int competitionId = mMapNameCompId.get(competitionCode);
    for (DropDownSelectedContainer currentContainer : mContainer) {
      if (currentContainer.competitionDetailId == competitionId) {
        // A detail without a ranking hides the card and skips the form and the table.
        if (currentContainer.rankingCompetition == null) {
          this.mRankingContainer.setVisibility(View.GONE);
          return;
        }

        if (!Strings.isNullOrEmpty(currentContainer.compDetailName)) {
          this.mTitleRanking.setVisibility(View.VISIBLE);
          this.mTitleRanking.setText(currentContainer.compDetailName);
        } else {
          this.mTitleRanking.setVisibility(View.GONE);
        }
        this.mRankingContainer.setVisibility(View.VISIBLE);

        // getRankingList is assumed non-null; a null general list gives an empty table.
        List<RankingTeam> teamList = currentContainer.rankingCompetition.getRankingList()
          .getGeneralList();

        List<RankingTeam> list = new ArrayList<>();
        if (teamList != null) {
          list.addAll(teamList);
        }

        // A separate copy, so cutting list down to four rows below leaves the full table for the
        // "more" dialog.
        mGetAllRankingTeams = new ArrayList<>();
        mGetAllRankingTeams.addAll(list);

        // Extracting form team.

        int positionTeamForm = -1;
        for (int i = 0; i < mGetAllRankingTeams.size(); i++) {
          if (mGetAllRankingTeams.get(i).getTeam().getId() == mTeamId) {
            positionTeamForm = i;
            break;
          }
        }

        String form = null;
        // form stays null when mTeamId is not in the table, and then the form row is left
        // untouched.
        if (positionTeamForm > -1 && positionTeamForm < mGetAllRankingTeams.size()) {
          form = mGetAllRankingTeams.get(positionTeamForm).getTeam().getForm();
        }

        if (getContext() != null && form != null) {
          this.mTopStatButt.setVisibility(View.VISIBLE);
          this.mTopStatFormContainer.setVisibility(View.VISIBLE);
          List<TextView> vdnList = new ArrayList<>(6);
          vdnList.add(mVDN1);
          vdnList.add(mVDN2);
          vdnList.add(mVDN3);
          vdnList.add(mVDN4);
          vdnList.add(mVDN5);
          vdnList.add(mVDN6);

          // Each character fills one label in order: D for defeat, N for draw, V for victory, in
          // either case. Any other character gets an empty label and white text. The labels hold
          // six results.
          char[] chars = form.toCharArray();
          for (int i = 0; i < form.length(); i++) {
            String current = "" + chars[i];
            String type = "";
            switch (current) {
              case "D":
              case "d":
                type = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT);
                break;

              case "N":
              case "n":
                type = getString(R.string.EVENT_DETAIL_RANKING_DRAW);
                break;

              case "V":
              case "v":
                type = getString(R.string.EVENT_DETAIL_RANKING_VICTORY);
                break;
            }
            vdnList.get(i).setText(type);
            vdnList.get(i).setTextColor(ContextCompat.getColor(getContext(), makeColorForVDN(current)));
          }
        }

        // This window is centred on the id of the loaded team object, while the form above uses
        // mTeamId.
        int selectedTeamPosition = -1;
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).getTeam().getId() == mTeam.getId()) {
            selectedTeamPosition = i;
            break;
          }
        }

        // Keep only four rows around the selected team.
        if (list.size() > 4 && selectedTeamPosition > -1) {
          // A table of four rows or fewer, or one without the team, is shown whole. In a 20-row
          // table, position 0 or 1 shows rows 0 to 3, position 18 or 19 shows rows 16 to 19, and
          // position 7 shows rows 6 to 9, one row above the team and two below.
          List<RankingTeam> shortList = new ArrayList<>();

          if (selectedTeamPosition == 0 || selectedTeamPosition == 1) {
            for (int i = 0; i < 4; i++) {
              shortList.add(list.get(i));
            }
          } else if (selectedTeamPosition == list.size() - 1
            || selectedTeamPosition == list.size() - 2) {
            for (int i = list.size() - 4; i < list.size(); i++) {
              shortList.add(list.get(i));
            }
          } else {
            for (int i = (selectedTeamPosition - 1); i < selectedTeamPosition + 3; i++) {
              shortList.add(list.get(i));
            }
          }
          list = shortList;
        }

        // The adapter gets the excerpt and the team id it highlights. Reattaching it makes the
        // list redraw.
        this.mTableAdapter.setStatTeam(list);
        this.mTableAdapter.setSelectedTeamInTable(this.mTeam.getId());
        this.mRankingRecyclerView.setAdapter(mTableAdapter);
        break;
      }
    }
  }

  /**
   * Input is trimmed and compared without case. V, N and D map to the same colours as the outcome
   * circles; anything else maps to white.
   */
  private int makeColorForVDN(String cat) {
    if(cat.trim().equalsIgnoreCase("v")) {
      return R.color.colorLive;
    } else if (cat.trim().equalsIgnoreCase("n")) {
      return R.color.colorDraw;
    } else if (cat.trim().equalsIgnoreCase("d")) {
      return R.color.colorRedDark;
    } else {
      return android.R.color.white;
    }
  }

  // Bloc to handle UI display.

  private TextView addTextView(String text, int color) {
    ViewGroup.LayoutParams lparams =
      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView textView = new TextView(getContext());
    textView.setLayoutParams(lparams);
    textView.setText(text);
    textView.setTextColor(color);
    return textView;
  }

  /**
   * Draws a filled arc, in the given colour resource, as the view's background. The sweep is the
   * count's share of 360 degrees.
   */
  private void arcShape(int color, int total, int filledColor, View parent) {

    // Integer maths runs before the cast: 1 of 7 gives 360/7 = 51 degrees, not 51.43. A start
    // angle of 270 is the top, and the arc sweeps clockwise from there.
    ArcShape arcShape = new ArcShape(270f, (float) (360 * color / total));

    ShapeDrawable shapeDrawable = new ShapeDrawable(arcShape);

    shapeDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), filledColor));

    // Compat.setBackgroundDrawable replaces any earlier arc, so a new selection redraws each
    // circle.
    Compat.setBackgroundDrawable(parent, shapeDrawable);
  }

  /**
   * Any id other than TEAM_LOADER_ID is ignored.
   */
  @Override public void onSuccess(int i, TeamStatLoader.TeamStatsContainer data) {
    switch (i) {
      case TEAM_LOADER_ID:
        setTeam(data);
        break;
    }
  }

  /**
   * Lets BestPlayerAdapter report a player tap, or a tap it cannot resolve, back to this fragment.
   */
  interface PlayerClick {
    void onPlayerClick(int playerId);
    void onError();
  }

  /**
   * One dropdown entry. It doubles as its own comparator for the TreeSet in setTeam, which
   * compares only seasonId.
   */
  private static class DropDownSelectedContainer implements Comparator<DropDownSelectedContainer> {
    long seasonId;
    int competitionDetailId;
    String compName;
    String compDetailName;
    RankingCompetition rankingCompetition;

    @Override public int compare(DropDownSelectedContainer lhs, DropDownSelectedContainer rhs) {
      // Returns zero exactly when both entries have the same season id, which is what makes the
      // set in setTeam reject repeated seasons.
      return (int) (lhs.seasonId - rhs.seasonId);
    }
  }

  /**
   * Key type of mAllStatics, made Serializable so the map can go to the dialog. It has no equals
   * or hashCode of its own, so two keys with the same code are still distinct map entries.
   */
  static class StatCategory implements Serializable {
    final String code, name;

    StatCategory(String code, String name) {
      this.code = code;
      this.name = name;
    }
  }
}
