/*
 * createCompetitionName builds a display name. From a detail, it walks the detail, its season's
 * competition and that competition's country, and joins the country, competition and detail names
 * with " - ". From a joined string, "Cup A - Cup" loses its repeated "Cup", while "Cup A - Cup B"
 * stays whole.
 */
package com.zalvotix.skorescoreandroid.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;

import org.junit.Test;

public class UIHelperTest {

    @Test
    public void competitionNameJoinsCountryCompetitionAndDetail() {
        CompetitionDetail detail = new Gson().fromJson("{\"name\":\"Group A\",\"season\":{\"competition\":"
                + "{\"name\":\"Cup\",\"country\":{\"name\":\"France\",\"isCompetition\":false}}}}", CompetitionDetail.class);

        // The country comes first, the detail name last, even though the JSON nests them the other
        // way round.
        assertEquals("France - Cup - Group A", UIHelper.createCompetitionName(detail));
    }

    @Test
    public void repeatedCompetitionNameIsDropped() {
        assertEquals("Cup A", UIHelper.createCompetitionName("Cup A - Cup"));
        assertEquals("Cup A - Cup B", UIHelper.createCompetitionName("Cup A - Cup B"));
    }
}
