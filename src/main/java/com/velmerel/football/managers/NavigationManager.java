/*
 * Holds the most recently selected country, competition and date for four groups named Result,
 * Prono, Ranking and Fav, as in-memory state in a lazily created singleton. Nothing is persisted.
 * After clearInstance, the next getInstance starts with every field null. Objects are stored and
 * returned by reference, exactly as given.
 */
package com.velmerel.football.Managers;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;

import org.joda.time.LocalDate;

public class NavigationManager {

    private static NavigationManager sNavigationManager;

    /**
     * All selections start null, and getters return null until the matching setter is called.
     */
    private Country mResultCountry;
    private CompetitionDetail mResultCompetitionDetail;
    private LocalDate mResultDate;

    private Country mPronoCountry;
    private LocalDate mPronoDate;

    private Country mRankingCountry;
    private CompetitionDetail mRankingCompetitionDetail;

    private Country mFavCountry;
    private LocalDate mFavDate;

    public NavigationManager() {
        Tracker.log("NavigationManager");
    }

    public static NavigationManager getInstance() {
        if (sNavigationManager == null) {
            sNavigationManager = new NavigationManager();
        }
        return sNavigationManager;
    }

    /**
     * Later getInstance calls build a fresh instance with no selections; code still holding the
     * old instance keeps reading its values.
     */
    public static void clearInstance() {
        sNavigationManager = null;
    }

    public Country getResultCountry() {
        return mResultCountry;
    }

    public void setResultCountry(Country resultCountry) {
        mResultCountry = resultCountry;
    }

    public CompetitionDetail getResultCompetitionDetail() {
        return mResultCompetitionDetail;
    }

    public void setResultCompetitionDetail(CompetitionDetail resultCompetitionDetail) {
        mResultCompetitionDetail = resultCompetitionDetail;
    }

    public LocalDate getResultDate() {
        return mResultDate;
    }

    public void setResultDate(LocalDate resultDate) {
        mResultDate = resultDate;
    }

    public Country getPronoCountry() {
        return mPronoCountry;
    }

    public void setPronoCountry(Country pronoCountry) {
        mPronoCountry = pronoCountry;
    }

    public LocalDate getPronoDate() {
        return mPronoDate;
    }

    public void setPronoDate(LocalDate pronoDate) {
        mPronoDate = pronoDate;
    }

    public Country getRankingCountry() {
        return mRankingCountry;
    }

    public void setRankingCountry(Country rankingCountry) {
        mRankingCountry = rankingCountry;
    }

    public CompetitionDetail getRankingCompetitionDetail() {
        return mRankingCompetitionDetail;
    }

    public void setRankingCompetitionDetail(CompetitionDetail rankingCompetitionDetail) {
        mRankingCompetitionDetail = rankingCompetitionDetail;
    }

    public Country getFavCountry() {
        return mFavCountry;
    }

    public void setFavCountry(Country country) {
        mFavCountry = country;
    }

    public LocalDate getFavDate() {
        return mFavDate;
    }

    public void setFavDate(LocalDate favDate) {
        mFavDate = favDate;
    }
}
