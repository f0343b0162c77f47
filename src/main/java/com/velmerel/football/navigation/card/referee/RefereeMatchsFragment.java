/*
 * Shows a referee's matches, read from a Player passed in the arguments, filtered by a competition
 * spinner. onCreate restores the Player and sport id. onCreateView wires each list click to open
 * an EventFragmentSoccer dialog, then calls setupDropDownCompetition, which fills the spinner from
 * the Player's countries and competitions. Each selection walks country, competition, season,
 * competition detail and event, wraps every event with a competition name and country image, sorts
 * the rows newest first and installs a new RefereeMatchAdapter. The "all competitions" label is
 * both the first spinner entry and the text that selects the unfiltered walk; every other label is
 * a key into a name-to-country map built during setup.
 */
package com.velmerel.football.Navigation.Card.Referee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Season;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RefereeMatchsFragment extends Fragment {

    /**
     * Keys for the arguments bundle; newInstance writes them and onCreate reads them back.
     */
    private static final String BIO_DATA = "bio_data";
    private static final String SPORT_ID = "sport_id";
    private Player mBioData;
    private int mSportId;

    private Spinner mCompetitionDropDown;
    private List<DropDownSelectedContainer> mMenuCompetitions;
    /**
     * Maps each competition label to the country that owns it. If two countries have a competition
     * with the same name, the later country replaces the earlier one for that label.
     */
    private Map<String, Country> mMapPlayerCompetitionName;
    private ListView refereeMatchListView;
    /**
     * Rebuilt from scratch on every selection and handed to the new adapter.
     */
    private List<EventCompetitionNameAndFlag> listEvent;

    public RefereeMatchsFragment() {
        Tracker.log("RefereeMatchsFragment");
    }

    /**
     * Builds the fragment through its arguments bundle, so the Player and sport id are restored by
     * onCreate when the fragment is recreated.
     */
    public static RefereeMatchsFragment newInstance(Player bioData, int sportId) {
        Bundle args = new Bundle();
        args.putParcelable(BIO_DATA, bioData);
        args.putInt(SPORT_ID, sportId);
        RefereeMatchsFragment fragment = new RefereeMatchsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mBioData stays null and mSportId stays 0. Setup then offers only the
        // "all" entry, and selecting it yields an empty list.
        if (getArguments() != null) {
            mBioData = getArguments().getParcelable(BIO_DATA);
            mSportId = getArguments().getInt(SPORT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.referee_match_fragment, container, false);

        mCompetitionDropDown = view.findViewById(R.id.spinner_competition);
        refereeMatchListView = view.findViewById(R.id.match_referee_lv);
        // The clicked item is the EventCompetitionNameAndFlag at that position in the current
        // adapter. Its Event and the sport id go to the detail dialog, which opens only while a
        // fragment manager is available.
        refereeMatchListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (getFragmentManager() != null) {
                EventFragmentSoccer eventFragmentSoccer = EventFragmentSoccer.getInstance(((EventCompetitionNameAndFlag) refereeMatchListView.getItemAtPosition(position)).getEvent(), mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), eventFragmentSoccer);
            }
        });

        // Runs after the list view is found, because the selection callback sets that view's
        // adapter.
        setupDropDownCompetition();

        return view;
    }

    /**
     * Builds the spinner labels and the name-to-country map, then installs the listener that fills
     * the match list on each selection.
     */
    private void setupDropDownCompetition() {
        mMenuCompetitions = new ArrayList<>();
        mMapPlayerCompetitionName = new LinkedHashMap<>();

        // The "all competitions" entry is always added first, so spinner position 0 selects the
        // unfiltered list.
        DropDownSelectedContainer dropDownSelectedContainer = new DropDownSelectedContainer();
        dropDownSelectedContainer.setCompName(getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION));
        mMenuCompetitions.add(dropDownSelectedContainer);

        if (mBioData != null) {
            for (final Country country : mBioData.getCountryListPlayers()) {
                if (country.getCompetitions() != null) {
                    for (final Competition competition : country.getCompetitions()) {
                        // An entry is created only for a competition with a positive id. Only when
                        // its season list is non-null does the entry get a name, and unnamed
                        // entries are dropped by the check below.
                        if (competition.getId() > 0) {
                            DropDownSelectedContainer dropDown = new DropDownSelectedContainer();
                            if (competition.getSeasonList() != null) {
                                dropDown.setCompName(competition.getName());
                                for (Season season : competition.getSeasonList()) {

                                    // Overwritten on each season, so the entry ends with the id of
                                    // the last season in the list.
                                    dropDown.setSeasonId(season.getId());

                                    if (season.getCompetitionDetailList() != null) {
                                        for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                            // Whatever the detail names are, the label is left as
                                            // the competition's own name.
                                            if (!Strings.isNullOrEmpty(competitionDetail.getName())){
                                                if (!dropDown.getCompName().contains(competitionDetail.getName())){
                                                    dropDown.setCompName(competition.getName());
                                                }
                                            }
                                        }
                                    }
                                }
                                // For a competition named X in country C, this stores X → C, the
                                // lookup the listener uses when X is selected.
                                mMapPlayerCompetitionName.put(dropDown.getCompName(), country);
                            }
                            if (dropDown.getCompName() != null) {
                                mMenuCompetitions.add(dropDown);
                            }
                        }
                    }
                }
            }
        }

        List<String> competitionNames = new ArrayList<>();
        for (DropDownSelectedContainer dropDownSelectedContainer1 : mMenuCompetitions) {
            competitionNames.add(dropDownSelectedContainer1.getCompName());
        }
        // The spinner adapter is set only while the fragment has a context; the selection listener
        // is installed either way.
        if (getContext() != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, competitionNames);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.team_event_list_competition_cell);
            mCompetitionDropDown.setAdapter(spinnerArrayAdapter);
        }
        mCompetitionDropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listEvent = new ArrayList<>();
                // The branch is chosen by comparing label text, so any competition whose name
                // equals the "all" label would also take this path.
                if (parent.getItemAtPosition(position).toString().equals(getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION))) {
                    if (mBioData != null) {
                        // A missing nested list counts as empty, as in the setup loops.
                        for (Country country : mBioData.getCountryListPlayers()) {
                            for (Competition competition : country.getCompetitions() != null ? country.getCompetitions() : Collections.<Competition>emptyList()) {
                                for (Season season : competition.getSeasonList() != null ? competition.getSeasonList() : Collections.<Season>emptyList()) {
                                    for (CompetitionDetail competitionDetail : season.getCompetitionDetailList() != null ? season.getCompetitionDetailList() : Collections.<CompetitionDetail>emptyList()) {
                                        for (Event currentEvent : competitionDetail.getEventList() != null ? competitionDetail.getEventList() : Collections.<Event>emptyList()) {

                                            String competitionName = competition.getName();
                                            String flagUrl = country.getImageURL();
                                            listEvent.add(new EventCompetitionNameAndFlag(currentEvent, competitionName, flagUrl));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Finds the country stored for this label and keeps only those of its
                    // competitions whose name equals the label, then walks their seasons, details
                    // and events. Null nested lists count as empty.
                    for (Competition competition : mMapPlayerCompetitionName.get(parent.getItemAtPosition(position).toString()).getCompetitions()) {
                        if (competition.getName().equals(parent.getItemAtPosition(position))) {
                            for (Season season : competition.getSeasonList() != null ? competition.getSeasonList() : Collections.<Season>emptyList()) {
                                for (CompetitionDetail competitionDetail : season.getCompetitionDetailList() != null ? season.getCompetitionDetailList() : Collections.<CompetitionDetail>emptyList()) {
                                    for (Event currentEvent : competitionDetail.getEventList() != null ? competitionDetail.getEventList() : Collections.<Event>emptyList()) {

                                        String competitionName = competition.getName();
                                        // The flag value comes from the mapped country, the same
                                        // country whose competitions this loop walks.
                                        String flagUrl = mMapPlayerCompetitionName.get((parent.getItemAtPosition(position).toString())).getImageURL();
                                        listEvent.add(new EventCompetitionNameAndFlag(currentEvent, competitionName, flagUrl));
                                    }
                                }
                            }
                        }
                    }
                }

                if (listEvent != null){
                    // newest first
                    Collections.sort(listEvent, (arg0, arg1) -> {
                        if (arg0.event != null && arg0.event.getDateTime() != null && arg1.event != null && arg1.event.getDateTime() != null){
                            return arg1.event.getDateTime().compareTo(arg0.event.getDateTime());
                        } else {
                            return 0;
                        }
                    });
                }

                // Each selection replaces the previous adapter and its rows; this step is skipped
                // while the fragment has no context.
                if (getContext() != null) {
                    RefereeMatchAdapter refereeMatchAdapter = new RefereeMatchAdapter(getContext(), R.layout.referee_match_cell, listEvent);
                    refereeMatchListView.setAdapter(refereeMatchAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // on sait jamais
            }
        });
    }

    /**
     * A spinner entry holding the label that is shown and matched on, plus the season id chosen
     * during setup.
     */
    private class DropDownSelectedContainer {
        String compName;
        long seasonId;

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public long getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(long seasonId) {
            this.seasonId = seasonId;
        }
    }

    /**
     * Row model read by RefereeMatchAdapter. It pairs an event with the competition name shown in
     * the row and the country image value used to build the flag URL. Because it is a non-static
     * inner class, each instance belongs to a fragment instance.
     */
    public class EventCompetitionNameAndFlag {
        Event event;
        String competitionName;
        String imageUrlCompetition;

        public EventCompetitionNameAndFlag(Event event, String compName, String flag) {
            this.event = event;
            this.competitionName = compName;
            this.imageUrlCompetition = flag;

        }

        public Event getEvent() {
            return event;
        }

        public String getCompetitionName() {
            return competitionName;
        }

        public String getImageUrlCompetition() {
            return imageUrlCompetition;
        }
    }
}
