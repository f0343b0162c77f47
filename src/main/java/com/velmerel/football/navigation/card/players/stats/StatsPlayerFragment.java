/*
 * Shows one player's statistics for a season chosen from a dropdown of the competitions the player
 * appears in. newInstance stores the Player in the arguments and onCreate reads it back.
 * onCreateView builds a two-column grid whose span lookup makes headers full-width and sizes rows
 * from the adapter's per-header counts, then fills the dropdown. Each selection maps the dropdown
 * label to a season id, and refreshBasedOnSeasonId rebuilds the header and row list from that
 * season's stat categories and hands it to the adapter. Header and StatsBody are the two item
 * kinds the adapter renders.
 */
package com.velmerel.football.Navigation.Card.Players.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ItemDecorationSpace;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.StatCats;
import com.velmerel.football.Webservices.Models.StatList;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsPlayerFragment extends Fragment {
    private static final String BIO_DATA = "bio_data";
    public static final String TOP_STAT_CODE = "top_stat";

    private Player mBioData;
    private RecyclerView mRecyclerView;
    private List<Object> mStatsList;
    private PlayerStatAdapter mPlayerStatAdapter;

    //dropDown
    private Spinner mCompetitionDropDown;
    private List<DropDownSelectedContainer> mMenuCompetitions;
    /**
     * Keyed by dropdown label and valued by the season id as a string; a later season stored under
     * the same label replaces the earlier id.
     */
    private Map<String, String> mMapSeasonIdCompetitionName;

    public StatsPlayerFragment() {
        Tracker.log("StatsPlayerFragment");
    }

    public static StatsPlayerFragment newInstance(Player player) {
        StatsPlayerFragment fragment = new StatsPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(BIO_DATA, player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBioData = getArguments().getParcelable(BIO_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_stat, container, false);

        // find views
        mCompetitionDropDown = view.findViewById(R.id.spinner_competition);
        mRecyclerView = view.findViewById(R.id.rv_player_stats);

        //Building RecyclerView with custom SpanGroups
        mRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // A one-element array lets the anonymous lookup update the value; it holds the last header
        // position passed to getSpanSize, so a row gets its own section's count only when its
        // header was queried before it.
        final int[] lastHeaderPosition = new int[1];
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mPlayerStatAdapter.getItemViewType(position) == PlayerStatAdapter.TITLE) {
                    lastHeaderPosition[0] = position;
                    return 2;
                } else if (mPlayerStatAdapter.mMapPositionsValues.get(lastHeaderPosition[0]) != null
                        && mPlayerStatAdapter.mMapPositionsValues.get(lastHeaderPosition[0]) % 2 == 0) {
                    return 1;
                } else {
                    // In an odd section a row widens to both columns when the next item is a
                    // header or there is no next item; with three rows at positions 1 to 3 and a
                    // header at 4, rows 1 and 2 share a line and row 3 fills the next.
                    int lastItem = position + 1;
                    if (lastItem != mPlayerStatAdapter.getItemCount()) {
                        if (mPlayerStatAdapter.getItemViewType(lastItem) == PlayerStatAdapter.TITLE)
                            return 2;
                        else
                            return 1;
                    } else {
                        return 2;
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        ItemDecorationSpace itemDecorationSpace = new ItemDecorationSpace(getContext());
        mRecyclerView.addItemDecoration(itemDecorationSpace);
        // On first creation mStatsList is still null here, so the adapter starts with no items
        // until a dropdown selection calls replaceData.
        mPlayerStatAdapter = new PlayerStatAdapter(mStatsList);
        mRecyclerView.setAdapter(mPlayerStatAdapter);
        setupDropDownCompetition();
        return view;
    }

    private void setupDropDownCompetition() {
        mMenuCompetitions = new ArrayList<>();
        final DropDownSelectedContainer[] dropDownSelectedContainer = new DropDownSelectedContainer[1];
        List<Competition> competitions = new ArrayList<>();
        mMapSeasonIdCompetitionName = new LinkedHashMap<>();
        // Only competitions with a positive id, gathered from every country of the player, become
        // dropdown candidates.
        if (mBioData != null && mBioData.getCountryListPlayers() != null) {
            for (Country country : mBioData.getCountryListPlayers()) {
                if (country.getCompetitions() != null) {
                    for (Competition comp : country.getCompetitions()) {
                        if (comp.getId() > 0) {
                            competitions.add(comp);
                        }
                    }
                }
            }
        }
        if (competitions.size() > 0) {
            for (Competition competition : competitions) {
                // One container per competition; its label starts as the competition name once a
                // season list exists, and stays null otherwise.
                dropDownSelectedContainer[0] = new DropDownSelectedContainer();
                if (competition.getSeasonList() != null) {
                    dropDownSelectedContainer[0].setCompName(competition.getName());
                    for (Season season : competition.getSeasonList()) {
                        // seasonId is overwritten for each season, so the container ends with the
                        // last one; the selection handler reads season ids from the label map
                        // instead.
                        dropDownSelectedContainer[0].setSeasonId(season.getId());
                        if (season.getCompetitionDetailList() != null) {
                            for (CompetitionDetail compDetail : season.getCompetitionDetailList()) {
                                // The label is rebuilt from the competition name rather than
                                // appended to, so details A then B give "Cup - A" and then "Cup -
                                // B".
                                if (!Strings.isNullOrEmpty(compDetail.getName()) &&
                                        !dropDownSelectedContainer[0].getCompName().contains(compDetail.getName())) {
                                    dropDownSelectedContainer[0].setCompName(competition.getName()
                                            .concat(" - ").concat(compDetail.getName()));
                                }
                            }
                        }
                        // Runs once per season with the current label, which carries over from the
                        // previous season when this one has no qualifying details, so two seasons
                        // can be stored under the same label and the later id wins.
                        mMapSeasonIdCompetitionName.put(dropDownSelectedContainer[0].getCompName(), String.valueOf(season.getId()));
                    }
                }
                // The entry is added only when its label has been set.
                if (dropDownSelectedContainer[0].getCompName() != null) {
                    mMenuCompetitions.add(dropDownSelectedContainer[0]);
                }
            }
        }
        List<String> nameCompetitions = new ArrayList<>();
        for (DropDownSelectedContainer dropDownSelectedContainer1 : mMenuCompetitions) {
            nameCompetitions.add(dropDownSelectedContainer1.getCompName());
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, nameCompetitions);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.team_event_list_competition_cell);
        mCompetitionDropDown.setAdapter(spinnerArrayAdapter);
        mCompetitionDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The shown label is the key back into the season map; a label with no entry gives
                // a null season id.
                String newSelectedCompetition = parent.getItemAtPosition(position).toString();
                String seasonId = mMapSeasonIdCompetitionName.get(newSelectedCompetition);
                refreshBasedOnSeasonId(seasonId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void refreshBasedOnSeasonId(String seasonId) {
        mStatsList = new ArrayList<>();
        List<StatsBody> topBodies = new ArrayList<>();
        // The list is built in two passes over the same categories: first every level-1 stat from
        // all categories under a single top header, then each category's other stats under that
        // category's own header.
        boolean hasTopStat = false;
        if (mBioData.getMapStats() != null && mBioData.getMapStats().get(seasonId) != null) {
            List<StatCats> statCategoriesList = mBioData.getMapStats().get(seasonId);
            for (StatCats statCategories : statCategoriesList) {
                if (statCategories != null && statCategories.getStatList() != null && statCategories.getStatList().size() > 0) {
                    for (StatList player : statCategories.getStatList()) {
                        // Stats with a null level are skipped in both passes.
                        if (player.getStatLevel() != null && player.getStatLevel() == 1) {
                            topBodies.add(new StatsBody(player.getCode(), player.getName(), Float.valueOf(player.getValue())));
                            hasTopStat = true;
                        }
                    }
                }
            }
        }
        if (hasTopStat) {
            mStatsList.add(new Header(getString(R.string.TEAM_STATS_STATS_TITLE), TOP_STAT_CODE));
            mStatsList.addAll(topBodies);
        }
        if (mBioData.getMapStats() != null && mBioData.getMapStats().get(seasonId) != null) {
            List<StatCats> statCategoriesList = mBioData.getMapStats().get(seasonId);
            for (StatCats statCategories : statCategoriesList) {
                if (statCategories != null && statCategories.getStatList() != null && statCategories.getStatList().size() > 0) {
                    for (StatList player : statCategories.getStatList()) {
                        // The header is added only when the category has at least one stat with a
                        // non-null level other than 1, and the break keeps it to one header per
                        // category.
                        if (player.getStatLevel() != null && player.getStatLevel() != 1) {
                            mStatsList.add(new Header(statCategories.getStatName(), statCategories.getCode()));
                            break;
                        }
                    }
                    for (StatList player : statCategories.getStatList()) {
                        if (player.getStatLevel() != null && player.getStatLevel() != 1) {
                            mStatsList.add(new StatsBody(player.getCode(), player.getName(), Float.valueOf(player.getValue())));
                        }
                    }
                }
            }
        }
        // replaceData recomputes the per-header counts before notifying, and both the span lookup
        // and the last-row view types depend on them.
        mPlayerStatAdapter.replaceData(mStatsList);
    }

    /**
     * A section title whose code picks the adapter's icon, with TOP_STAT_CODE marking the top
     * section.
     */
    static class Header {
        final String name;
        final String code;

        Header(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    /**
     * One stat row; the adapter shows value without decimals when it is whole.
     */
    static class StatsBody {
        final String code;
        final String name;
        final float value;

        StatsBody(String code, String name, float value) {
            this.code = code;
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Dropdown entry pairing a label with a season id; only the label is read when filling the
     * spinner.
     */
    private class DropDownSelectedContainer {
        String compName;
        long seasonId;

        String getCompName() {
            return compName;
        }

        void setCompName(String compName) {
            this.compName = compName;
        }

        public long getSeasonId() {
            return seasonId;
        }

        void setSeasonId(long seasonId) {
            this.seasonId = seasonId;
        }
    }
}
