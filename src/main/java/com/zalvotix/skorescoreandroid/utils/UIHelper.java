/*
 * Small UI helpers: a check that a map holds only null values, dp-to-pixel conversion, and two
 * builders for competition display names. One builder trims a redundant " - " suffix from a plain
 * name. The other composes a country, competition and detail name from a CompetitionDetail,
 * null-checking every nested getter.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.google.common.base.Strings;

import java.util.Map;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.functors.NotNullPredicate;

public class UIHelper {
    public static final String DEBUG_SCORES = "DEBUG_SCORES";

    /**
     * True when every value is null, and also for an empty map, since then no value matches
     * NotNullPredicate.
     */
    public static <K, L> boolean hasAllNullValues(Map<K, L> map) {
        return !IterableUtils.matchesAny(map.values(), NotNullPredicate.INSTANCE);
    }

    /**
     * Scales by the display density and truncates toward zero: 10 dp at density 1.5 gives 15, and
     * a 1.7 px result gives 1.
     */
    public static int dpToPx(float dp, Context context) {
        return dpToPx(dp, context.getResources());
    }

    private static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Splits on " - "; with exactly two parts where the first contains the second, only the first
     * is kept. "A Cup - Cup" gives "A Cup", and "Cup - Final" is returned unchanged.
     */
    public static String createCompetitionName(String competitionName) {
        String[] name = competitionName.split(" - ");
        if (name.length == 2 && name[0].contains(name[1])) {
            return name[0];
        }

        return competitionName;
    }

    /**
     * Builds "country - competition - name". A missing part becomes "" and is skipped. With name
     * "Group A", competition "Cup", country "France" and the flag false, the result is "France -
     * Cup - Group A".
     */
    public static String createCompetitionName(CompetitionDetail competition) {
        String competitionTitle = "";
        String competitionItem = "";
        String countryName = "";

        if (!Strings.isNullOrEmpty(competition.getName())) {
            competitionTitle = competition.getName();
        }

        if (competition.getSeason() != null && competition.getSeason().getCompetition() != null && !Strings.isNullOrEmpty(competition.getSeason().getCompetition().getName())) {
            competitionItem = competition.getSeason().getCompetition().getName();
        }

        if (competition.getSeason() != null && competition.getSeason().getCompetition() != null && competition.getSeason().getCompetition().getCountry() != null && !Strings.isNullOrEmpty(competition.getSeason().getCompetition().getCountry().getName())) {
            countryName = competition.getSeason().getCompetition().getCountry().getName();
        }

        // A missing name is replaced by the competition name; otherwise the competition name is
        // prefixed unless the name already contains it. If both are empty the title stays "".
        if (Strings.isNullOrEmpty(competitionTitle) && !Strings.isNullOrEmpty(competitionItem)) {
            competitionTitle = competitionItem;
        } else if (!Strings.isNullOrEmpty(competitionItem) && !competitionTitle.contains(competitionItem)) {
            competitionTitle = competitionItem.concat(" - ").concat(competitionTitle);
        }

        boolean competitionCheck = false;
        // isCompetition() returns a Boolean, so it is null-checked before unboxing, and null
        // counts as false.
        if (competition.getSeason() != null && competition.getSeason().getCompetition() != null && competition.getSeason().getCompetition().getCountry() != null && competition.getSeason().getCompetition().getCountry().isCompetition() != null) {
            competitionCheck = competition.getSeason().getCompetition().getCountry().isCompetition();
        }

        // The country is prefixed unless the title already contains it and the flag is true.
        if (!Strings.isNullOrEmpty(countryName) && (!competitionTitle.contains(countryName) || !competitionCheck)) {
            competitionTitle = countryName.concat(" - ").concat(competitionTitle);
        }

        return competitionTitle;
    }
}
