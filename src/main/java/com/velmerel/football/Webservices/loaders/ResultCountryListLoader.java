/*
 * Holds a per-country tally: the Country, counts of events and live events, and two maps from
 * integer keys to event and live-event counts, all unset by default.
 */
package com.velmerel.football.Webservices.loaders;

import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceLoader;

import java.util.Map;

public class ResultCountryListLoader extends ServiceLoader {

    public static class Container {
        public Country country = null;
        public int nbEvents = 0;
        public int nbLives = 0;
        public Map<Integer, Integer> nbCompetitionDetailEvents = null;
        public Map<Integer, Integer> nbCompetitionDetailLiveEvents = null;

    }

}
