/*
 * Declares how the ranking competition list screen and its host work together: the host receives
 * the chosen competition detail with its title, league id and detail list, and the screen holds a
 * country and the current selection.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList;

import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;

import java.util.ArrayList;

public interface IRankingCompetitionListFragment {

    interface OnCompetitionDetailSelectedListener {
        void RankingCompetitionList_onCompetitionDetailSelected(String title, CompetitionDetail competitionDetail, int leagueId, ArrayList<CompetitionDetail> competitionDetailList);
    }

    Country getCountry();

    void setCountry(Country serializableObject);

    void setCompetitionDetailSelected(CompetitionDetail competitionDetail, int leagueId);
}
