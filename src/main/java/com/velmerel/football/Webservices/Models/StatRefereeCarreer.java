/*
 * Plain holder for one competition line of a referee's career figures. It is built only through
 * its constructor and read through getters, with no Gson annotations or Parcelable support.
 */
package com.velmerel.football.Webservices.Models;

public class StatRefereeCarreer {
    private String competitionName;
    private String nbMatch;
    private String nbRouges;
    private String nbJaunes;
    private String nbJaunesRouges;

    /**
     * The parameter order is matchs, jaunes, rouges, jauneRouges, but nbRouges is declared and
     * assigned before nbJaunes. Callers must follow the parameter order. Every count is stored as
     * a String without parsing.
     */
    public StatRefereeCarreer(String competitionName, String matchs, String jaunes, String rouges, String jauneRouges) {
        this.competitionName = competitionName;
        this.nbMatch = matchs;
        this.nbRouges = rouges;
        this.nbJaunes = jaunes;
        this.nbJaunesRouges = jauneRouges;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getNbMatch() {
        return nbMatch;
    }

    public String getNbJaunes() {
        return nbJaunes;
    }

    public String getNbRouges() {
        return nbRouges;
    }

    public String getNbJaunesRouges() {
        return nbJaunesRouges;
    }
}
