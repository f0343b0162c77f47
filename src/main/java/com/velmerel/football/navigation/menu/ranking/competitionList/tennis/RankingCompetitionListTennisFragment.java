/*
 * Container with a ranking tab and a calendar tab, each backed by a child fragment declared in its
 * layout. onViewCreated finds both children and wires the tabs, and display() redraws the tab
 * state from mTab and the current country. setCountry starts every new country on the ranking tab
 * and passes it to both children, while display falls back to the calendar tab for countries
 * without a ranking. A selected competition detail is passed only to the calendar child.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Navigation.Menu.Ranking.competitionList.IRankingCompetitionListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;

public class RankingCompetitionListTennisFragment extends Fragment implements IRankingCompetitionListFragment {

    public static final String TAG = "RankingCompetitionListFragment";

    private static final int TAB_RANKING = 1;
    private static final int TAB_CALENDAR = 2;

    private View mRankingTab;
    private View mCalendarTab;

    private View mRankingContainer;
    private View mCalendarContainer;

    private RankingCompetitionListTennisCalendarFragment mRankingCompetitionListTennisCalendarFragment;
    private RankingCompetitionListTennisRankingFragment mRankingCompetitionListTennisRankingFragment;

    /**
     * Starts on the ranking tab; display may switch it to the calendar tab depending on the
     * country.
     */
    private int mTab = TAB_RANKING;
    private Country mCountry;
    private CompetitionDetail mCompetitionDetailSelected;

    /********************************** Constructors **********************************/

    public RankingCompetitionListTennisFragment(){
        Tracker.log("RankingCompetitionListTennisFragment");
    }

    /********************************** Override **********************************/

    //region Fragment

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_competition_list_tennis_fragment, container, false);
        this.mCalendarContainer = view.findViewById(R.id.ranking_competition_list_tennis_fragment_calendar_container);
        this.mCalendarTab = view.findViewById(R.id.ranking_competition_list_tennis_fragment_calendar_tab);
        this.mRankingContainer = view.findViewById(R.id.ranking_competition_list_tennis_fragment_ranking_container);
        this.mRankingTab = view.findViewById(R.id.ranking_competition_list_tennis_fragment_ranking_tab);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The children are not created here but found in the child fragment manager; they are null
        // if the layout does not provide them.
        this.mRankingCompetitionListTennisCalendarFragment = (RankingCompetitionListTennisCalendarFragment) getChildFragmentManager().findFragmentById(R.id.ranking_competition_list_tennis_fragment_calendar);
        this.mRankingCompetitionListTennisRankingFragment = (RankingCompetitionListTennisRankingFragment) getChildFragmentManager().findFragmentById(R.id.ranking_competition_list_tennis_fragment_ranking);
        mRankingTab.setOnClickListener(view1 -> setTab(TAB_RANKING));
        mCalendarTab.setOnClickListener(view1 -> setTab(TAB_CALENDAR));
        // First draw, applying mTab and any country stored before the view existed.
        display();
    }

    //endregion

    /********************************** Public **********************************/

    public void display() {
        // Both tabs are first hidden, unselected and dimmed, so only the tab chosen below ends up
        // visible and at full opacity.
        mCalendarContainer.setVisibility(View.GONE);
        mCalendarTab.setSelected(false);
        mCalendarTab.setAlpha(0.5f);

        mRankingContainer.setVisibility(View.GONE);
        mRankingTab.setSelected(false);
        mRankingTab.setAlpha(0.5f);

        if (mCountry != null) {
            // only countries 82 and 83 have a ranking tab
            if (mCountry.getId() == 82 || mCountry.getId() == 83 ) {
                this.mRankingTab.setVisibility(View.VISIBLE);
            } else {
                this.mRankingTab.setVisibility(View.GONE);
                // Overrides the user's choice too: tapping ranking for such a country still ends
                // up on the calendar, and the ranking tab is hidden.
                mTab = TAB_CALENDAR;
            }
        }
        // mTab only ever holds the two constants, so exactly one container is shown.
        switch (mTab) {
            case TAB_RANKING:
                mRankingContainer.setVisibility(View.VISIBLE);
                mRankingTab.setSelected(true);
                mRankingTab.setAlpha(1);
                break;
            case TAB_CALENDAR:
                mCalendarContainer.setVisibility(View.VISIBLE);
                mCalendarTab.setSelected(true);
                mCalendarTab.setAlpha(1);
                break;
        }
    }

    private void setTab(int tab) {
        this.mTab = tab;
        this.display();
    }

    /********************************** Getters and setters **********************************/

    @Override
    public Country getCountry() {
        return mCountry;
    }

    @Override
    public void setCountry(Country country) {
        // Resetting first means each new country opens on ranking, unless display switches it to
        // the calendar.
        mTab = TAB_RANKING;
        this.mCountry = country;
        if (mRankingCompetitionListTennisCalendarFragment != null) {
            mRankingCompetitionListTennisCalendarFragment.setCountry(country);
        }
        if (mRankingCompetitionListTennisRankingFragment != null) {
            mRankingCompetitionListTennisRankingFragment.setCountry(country);
        }
        this.display();
    }

    @Override
    public void setCompetitionDetailSelected(CompetitionDetail competitionDetailSelected, int routeSocialMediaType) {
        this.mCompetitionDetailSelected = competitionDetailSelected;
        // Only the calendar child tracks the selection; the ranking child is not told about it.
        if (mRankingCompetitionListTennisCalendarFragment != null) {
            this.mRankingCompetitionListTennisCalendarFragment.setCompetitionDetailSelected(competitionDetailSelected);
        }
        this.display();
    }

}
