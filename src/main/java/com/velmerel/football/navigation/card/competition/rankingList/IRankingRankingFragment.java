package com.velmerel.football.Navigation.Card.Competition.rankingList;

import com.velmerel.football.Webservices.Models.CompetitionDetail;

import java.util.ArrayList;

public interface IRankingRankingFragment {

    CompetitionDetail getCompetitionDetail();
    /**
     * A non-null list makes the tabs and pages come from every competition in it rather than only
     * the given one.
     */
    void setCompetitionDetail(CompetitionDetail competitionDetail, int leagueId, ArrayList<CompetitionDetail> competitionDetailList);


}
