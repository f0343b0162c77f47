/*
 * Persists, per sport, a list of disabled competition ids and a user-chosen competition order as
 * semicolon-separated strings in one SharedPreferences file, plus a direct-access switch shared by
 * all sports. The disabled list is cached in memory on first use and rewritten in full after every
 * change. Each enable or disable posts a CompetitionDisabledEvent on EventBus, with id 0 for the
 * batch methods. The cache is reloaded only when it is null or when getOrderListCompetitions runs,
 * so it reflects the sportId in effect at the last load.
 */
package com.velmerel.football.Managers;

import android.content.Context;

import com.velmerel.football.Bus.CompetitionDisabledEvent;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Competitions {

    /**
     * Name of the preferences file; the equal string below is used separately as a key prefix.
     */
    private static final String FILE_KEY = "competitionsDisabled";
    /**
     * Stored as this prefix plus ServiceConfig.sportId, giving one entry per sport.
     */
    private static final String COMPETITIONS_DISABLED_KEY = "competitionsDisabled";
    private static final String COMPETITIONS_ORDER_KEY = "competitionsOrder";
    private static final String COMPETITIONS_DIRECT_ACCESS_KEY = "competitionsDirectAccessKey";

    private static Competitions sCompetitions;
    /**
     * Null until the first load; every accessor loads it before use.
     */
    private List<Integer> mDisabledCompetitions;

    public Competitions() {
        Tracker.log("Competitions");
    }

    public static Competitions getInstance() {
        if (sCompetitions == null) {
            sCompetitions = new Competitions();
        }
        return sCompetitions;
    }

    /**
     * Adds without a duplicate check; its only caller, toggleCompetition, calls it only when the
     * id is not already disabled.
     */
    private void disableCompetition(Context context, int competitionId) {
        if (mDisabledCompetitions == null) {
            load(context);
        }

        mDisabledCompetitions.add(competitionId);

        save(context);

        // Event bus
        EventBus.getDefault().post(new CompetitionDisabledEvent(competitionId, true));
    }

    /**
     * Ids already in the list are skipped. Because the check sees entries added earlier in this
     * loop, an id repeated in the array is stored once.
     */
    public void disableCompetitions(Context context, int[] competitionIds) {
        if (mDisabledCompetitions == null) {
            load(context);
        }

        for (int competitionId : competitionIds) {
            if (!isCompetitionDisabled(context, competitionId)) {
                mDisabledCompetitions.add(competitionId);
            }
        }

        save(context);

        // Event bus
        EventBus.getDefault().post(new CompetitionDisabledEvent(0, true));
    }

    public boolean isCompetitionDisabled(Context context, int competitionId) {
        if (mDisabledCompetitions == null) {
            load(context);
        }

        for (Integer i : mDisabledCompetitions) {
            // The Integer is unboxed, so ids are compared by value, not by identity.
            if (i == competitionId) {
                return true;
            }
        }
        return false;
    }

    private void enableCompetition(Context context, int competitionId) {
        if (mDisabledCompetitions == null) {
            load(context);
        }

        Integer toRemove = null;
        for (Integer i : mDisabledCompetitions) {
            if (i == competitionId) {
                toRemove = i;
                break;
            }
        }

        if (toRemove != null) {
            // Passing an Integer selects List.remove(Object); passing an int would remove by index
            // instead.
            mDisabledCompetitions.remove(toRemove);
        }

        save(context);

        // Event bus
        EventBus.getDefault().post(new CompetitionDisabledEvent(competitionId, false));
    }

    /**
     * Matches are collected first and removed afterwards, because removing from the list while
     * iterating it would throw ConcurrentModificationException.
     */
    public void enableCompetitions(Context context, int[] competitionIds) {
        if (mDisabledCompetitions == null) {
            load(context);
        }

        List<Integer> toRemove = new ArrayList<>();
        for (int competitionId : competitionIds) {
            for (Integer i : mDisabledCompetitions) {
                if (i == competitionId) {
                    toRemove.add(i);
                }
            }
        }

        mDisabledCompetitions.removeAll(toRemove);

        save(context);

        // Event bus
        EventBus.getDefault().post(new CompetitionDisabledEvent(0, false));
    }

    /**
     * Returns true when the competition ends up enabled and false when it ends up disabled.
     */
    public boolean toggleCompetition(Context context, int competitionId) {
        if (isCompetitionDisabled(context, competitionId)) {
            enableCompetition(context, competitionId);
            return true;
        } else {
            disableCompetition(context, competitionId);
            return false;
        }
    }

    /**
     * Parses a string such as "12;45;". An empty value splits to [""], which the length check
     * skips, so the list stays empty. A non-numeric entry throws NumberFormatException.
     */
    private void load(Context context) {
        mDisabledCompetitions = new ArrayList<>();

        String raw = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).getString(COMPETITIONS_DISABLED_KEY + ServiceConfig.sportId, "");
        final String[] split = raw.split(";");
        for (String line : split) {
            if (line.length() > 0) {
                mDisabledCompetitions.add(Integer.parseInt(line));
            }
        }
    }

    private void save(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : mDisabledCompetitions) {
            sb.append(i);
            sb.append(";");
        }

        // commit writes synchronously, so the value is on disk before the event is posted.
        context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).edit().putString(COMPETITIONS_DISABLED_KEY + ServiceConfig.sportId, sb.toString()).commit();
    }

    /**
     * The leading load resets the disabled cache from storage for the current sportId. Returns ids
     * in their stored order, or an empty list when no order has been saved.
     */
    public List<Integer> getOrderListCompetitions(Context context) {
        load(context);
        List<Integer> listResult = new ArrayList<>();
        String raw = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).getString(COMPETITIONS_ORDER_KEY + ServiceConfig.sportId, "");
        final String[] split = raw.split(";");
        for (String line : split) {
            if (line.length() > 0) {
                listResult.add(Integer.parseInt(line));
            }
        }
        return listResult;
    }

    public void saveOrderListCompetitions(Context context, List<CompetitionDetail> listCompetitionDetail) {
        StringBuilder sb = new StringBuilder();
        for (CompetitionDetail item : listCompetitionDetail) {
            sb.append(item.getId());
            sb.append(";");
        }

        // Ids are stored in the order of the given list, which is the order
        // getOrderListCompetitions returns them in.
        context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).edit().putString(COMPETITIONS_ORDER_KEY + ServiceConfig.sportId, sb.toString()).commit();
    }

    public static boolean getCompetitionsDirectAccess(Context context) {
        // Not suffixed with sportId, so the switch applies to all sports; defaults to false.
        return context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).getBoolean(COMPETITIONS_DIRECT_ACCESS_KEY, false);
    }

    public static void setCompetitionsDirectAccess(Context context, Boolean switchValue) {
        context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE).edit().putBoolean(COMPETITIONS_DIRECT_ACCESS_KEY, switchValue).apply();
    }
}
