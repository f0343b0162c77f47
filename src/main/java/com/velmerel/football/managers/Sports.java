/*
 * Stores the user's sport settings in the SharedPreferences file named by PREFS_LIST: an ordered
 * id list, a disabled id list and one enabled flag per sport. Lists are kept as strings of ids
 * each followed by ';'. Reading keeps only ids found in sSportAvailable. When no order or enable
 * list is stored, a default order is built with the favourite sport, read from a separate
 * preferences file, moved to the front. setOrderListSports and both setSportEnabled overloads post
 * a SportOrderEvent on the default EventBus. activeSportsWithOrder joins the order and the flags
 * into string keys.
 */
package com.velmerel.football.Managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.velmerel.football.Bus.SportOrderEvent;
import com.velmerel.football.Navigation.Menu.Settings.sports.SportData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Sports {

    private static final String PREFS_DISABLE_KEY = "sports_disable_list";
    private static final String PREFS_ENABLE_KEY = "sports_enable_list";
    private static final String PREFS_FAVORITE_SPORT_KEY = "sport";
    private static final String PREFS_ORDER_LIST_KEY = "sports_order_list";
    /**
     * Name of the preferences file that holds both the lists and the per-sport flags.
     */
    public static final String PREFS_LIST = "sports_list";
    /**
     * Prefix joined with a sport id to form each flag key, e.g. id 3 gives "sportEnabled3".
     */
    public static final String PREFS_SPORT_ENABLED = "sportEnabled";

    /**
     * Returned by createSportId when the name matches no sport.
     */
    public static final int RANDOM_ERROR_NUMBER = 888;

    private final static int ID_SOCCER = 1;
    private final static int ID_HANDBALL = 8;
    private final static int ID_BASKET = 3;
    private final static int ID_TENNIS = 2;
    private final static int ID_RUGBY = 4;
    private final static int ID_VOLLEY = 9;
    private final static int ID_FOOT_US = 5;
    private final static int ID_BASEBALL = 6;
    private final static int ID_HOCKEY = 10;
    private final static int ID_BADMINTON = 31;
    private final static int ID_PINGPONG = 33;
    private final static int ID_FUTSAL = 29;

    // Ping pong appears as 30 in the sport lists; ID_PINGPONG (33) is only matched as the favourite sport
    private static final int[] sSportAvailable = new int[]{
            ID_SOCCER,
            ID_HANDBALL,
            ID_TENNIS,
            ID_BASKET,
            ID_RUGBY,
            ID_VOLLEY,
            ID_FOOT_US,
            ID_BASEBALL,
            ID_HOCKEY,
            ID_FUTSAL,
            ID_BADMINTON,
            30
    };

    /**
     * All members are static, so an instance only records this log call.
     */
    public Sports() {
        Tracker.log("Sports");

    }

//    Enable, disable and order sports

    public static boolean listSportsEnableIsNull(Context aContext) {
        // Null only when the key was never written or was cleared with a null list. A stored empty
        // string reads back as an empty array, not null.
        return getList(aContext, PREFS_ENABLE_KEY) == null;
    }

    /**
     * A stored list, even an empty one, wins over the default order built below.
     */
    public static int[] getListSportsEnable(Context aContext) {
        int[] result = getList(aContext, PREFS_ENABLE_KEY);

        if (result != null) {
            return result;
        }

        // The favourite sport comes from a different preferences file than the lists, and is
        // soccer when unset.
        SharedPreferences prefs = aContext.getSharedPreferences("parameters_sosscores_sports", Activity.MODE_PRIVATE);

        int sport = prefs.getInt(PREFS_FAVORITE_SPORT_KEY, ID_SOCCER);

        // The favourite moves to the front and the rest mostly keep the soccer order, e.g.
        // favourite 3 gives {3, 1, 8, 2, 4, ...}. An unmatched id, e.g. 7, falls to the default
        // case and gets the soccer-first order.
        switch (sport) {
            case ID_SOCCER:
                int[] sportsSoccer = {ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsSoccer;
            case ID_TENNIS:
                int[] sportsTennis = {ID_TENNIS, ID_SOCCER, ID_HANDBALL, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsTennis;
            case ID_BASKET:
                int[] sportsBasket = {ID_BASKET, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsBasket;
            case ID_RUGBY:
                int[] sportsRugby = {ID_RUGBY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsRugby;
            case ID_VOLLEY:
                int[] sportsVolley = {ID_VOLLEY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsVolley;
            case ID_FOOT_US:
                int[] sportsFootballUS = {ID_FOOT_US, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY,  ID_VOLLEY, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsFootballUS;
            case ID_BASEBALL:
                int[] sportsBaseball = {ID_BASEBALL, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY,  ID_VOLLEY, ID_FOOT_US, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsBaseball;
            case ID_HOCKEY:
                int[] sportsHockey = {ID_HOCKEY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY,  ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsHockey;
            case ID_HANDBALL:
                int[] sportshandball = {ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY,  ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportshandball;
            case ID_FUTSAL:
                int[]sportFutsal = {ID_FUTSAL, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_BADMINTON, 30};
                return sportFutsal;
            case ID_BADMINTON:
                int[]sportBadminton = {ID_BADMINTON, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, 30};
                return sportBadminton;
            // A favourite stored as 33 yields a list led by 30, the ping pong id used in lists.
            case ID_PINGPONG:
                int[]sportPingPong = {30, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON};
                return sportPingPong;
            default:
                return new int[]{ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY,ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
        }

    }

    /**
     * Null until a disabled list has been stored.
     */
    public static int[] getListSportsDisable(Context aContext) {
        return getList(aContext, PREFS_DISABLE_KEY);
    }

    /**
     * Linear scan; an empty array gives false.
     */
    private static boolean listHasId(int[] list, int anId) {
        for (int id : list) {
            if (id == anId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads and parses a ';'-separated id list. Null means the key is absent, which callers use to
     * choose a default.
     */
    private static int[] getList(Context aContext, String prefsKey) {
        SharedPreferences prefs = aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE);

        String string = prefs.getString(prefsKey, null);

        if (string != null) {

            // The empty case is split out because "".split(";") gives one empty token that
            // parseInt would reject. The trailing ';' left by setList needs no care, as split
            // drops trailing empty strings: "3;1;" gives ["3", "1"].
            String[] array = string.isEmpty() ? new String[0] : string.split(";");

            List<Integer> integerList = new ArrayList<>();

            for (String number : array){
                // A non-numeric token throws NumberFormatException, which is not caught here.
                int anId = Integer.parseInt(number);
                // Ids not in sSportAvailable are dropped, e.g. "1;33;30;" gives {1, 30}; repeated
                // ids are kept.
                for (int id : sSportAvailable) {
                    if (anId == id) {
                        integerList.add(anId);
                        break;
                    }
                }
            }

            // Copies the filtered boxed list into a primitive array of exactly the kept size.
            int[] idList = new int[integerList.size()];

            int index = 0;

            for (int id : integerList) {
                idList[index++] = id;
            }

            return idList;

        } else {

            return null;
        }
    }

    /**
     * Unlike setOrderListSports, this posts no event.
     */
    public static void setListSportsDisable(Context aContext, int[] list) {

        setList(aContext, list, PREFS_DISABLE_KEY);
    }

    /**
     * A null context does nothing. A null list stores null, which SharedPreferences treats as
     * removing the key, so getList returns null and the defaults apply again. Each id is written
     * followed by ';', e.g. {3, 1} becomes "3;1;", and an empty array becomes "", which reads back
     * as an empty array.
     */
    private static void setList(Context aContext, int[] list, String prefsKey) {
        if (aContext != null) {
            if (list != null) {
                StringBuilder aBuilder = new StringBuilder();
                for (int number : list) {
                    aBuilder.append(number);
                    aBuilder.append(";");
                }
                aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE).edit().putString(prefsKey, aBuilder.toString()).apply();
            } else {
                aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE).edit().putString(prefsKey, null).apply();
            }
        }
    }

    /**
     * Same null rule as listSportsEnableIsNull, applied to the order key.
     */
    public static boolean listOrderSportsIsNull(Context aContext) {
        return getList(aContext, PREFS_ORDER_LIST_KEY) == null;
    }

    public static int[] getOrderListSports(Context aContext) {
        int[] result = getList(aContext, PREFS_ORDER_LIST_KEY);

        if (result != null) {
            return result;
        }

        SharedPreferences prefs = aContext.getSharedPreferences("parameters_sosscores_sports", Activity.MODE_PRIVATE);

        int sport = prefs.getInt(PREFS_FAVORITE_SPORT_KEY, ID_SOCCER);

        // These per-favourite orders match those in getListSportsEnable entry for entry; a change
        // to one switch should be mirrored in the other.
        switch (sport) {
            case ID_SOCCER:
                int[] sportsSoccer = {ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsSoccer;
            case ID_TENNIS:
                int[] sportsTennis = {ID_TENNIS, ID_SOCCER, ID_HANDBALL, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsTennis;
            case ID_BASKET:
                int[] sportsBasket = {ID_BASKET, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsBasket;
            case ID_RUGBY:
                int[] sportsRugby = {ID_RUGBY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsRugby;
            case ID_VOLLEY:
                int[] sportsVolley = {ID_VOLLEY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsVolley;
            case ID_FOOT_US:
                int[] sportsFootballUS = {ID_FOOT_US, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportsFootballUS;
            case ID_BASEBALL:
                int[] sportsBaseball = {ID_BASEBALL, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsBaseball;
            case ID_HOCKEY:
                int[] sportsHockey = {ID_HOCKEY, ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_FUTSAL, ID_BADMINTON, 30};
                return sportsHockey;
            case ID_HANDBALL:
                int[] sportshandball = {ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON, 30};
                return sportshandball;
            case ID_FUTSAL:
                int[]sportFutsal = {ID_FUTSAL, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_BADMINTON, 30};
                return sportFutsal;
            case ID_BADMINTON:
                int[]sportBadminton = {ID_BADMINTON, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, 30};
                return sportBadminton;
            case ID_PINGPONG:
                int[]sportPingPong = {30, ID_HANDBALL, ID_SOCCER, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY,ID_FUTSAL, ID_BADMINTON};
                return sportPingPong;
            default:
                return new int[]{ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL, ID_BADMINTON, 30};
        }
    }

    /**
     * The list is saved before the event is posted. apply() updates the in-memory preferences at
     * once, so subscribers that reread them see the new order. The event carries the list exactly
     * as passed in, including null.
     */
    public static void setOrderListSports(Context aContext, int[] list) {

        setList(aContext, list, PREFS_ORDER_LIST_KEY);

        SportOrderEvent anEvent = new SportOrderEvent(list);

        EventBus.getDefault().post(anEvent);
    }

    /**
     * A sport is enabled unless its flag was explicitly stored as false; this flag is separate
     * from the disabled list.
     */
    public static boolean isSportEnabled(Context aContext, int anId) {
        SharedPreferences prefs = aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE);

        return prefs.getBoolean(PREFS_SPORT_ENABLED + anId, true);
    }

    /**
     * The event carries the current order list, either stored or the favourite-based default,
     * together with the changed id and state.
     */
    public static void setSportEnabled(Context aContext, int anId, boolean anEnabled) {

        aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE).edit().putBoolean(PREFS_SPORT_ENABLED + anId, anEnabled).apply();

        SportOrderEvent anEvent = new SportOrderEvent(Sports.getOrderListSports(aContext), anId, anEnabled);

        EventBus.getDefault().post(anEvent);
    }

    /**
     * Same as the overload above, but the new state is read from the checkbox, and the sport data
     * and checkbox travel in the event.
     */
    public static void setSportEnabled(Context aContext, SportData aSportData, CheckBox aCheckBox) {

        aContext.getSharedPreferences(PREFS_LIST, Activity.MODE_PRIVATE).edit().putBoolean(PREFS_SPORT_ENABLED + aSportData.getSportId(), aCheckBox.isChecked()).apply();

        SportOrderEvent anEvent = new SportOrderEvent(Sports.getOrderListSports(aContext), aSportData, aCheckBox);

        EventBus.getDefault().post(anEvent);
    }

    /**
     * Walks the order list, keeps each id whose flag is enabled and maps it to its string key. For
     * example, with order {3, 1, 8, ...} and basketball disabled, the result starts "football",
     * "handball".
     */
    public static List<String> activeSportsWithOrder(Context context) {
        int[] sports = getOrderListSports(context);

        List<String> activeSport = new ArrayList<>();

        for (int sport : sports) {
            if (isSportEnabled(context, sport)) {
                activeSport.add(mapIdToSport(sport));
            }
        }
        return activeSport;
    }

    /**
     * Compares the name case-insensitively with localized string resources, and the first match
     * wins. Ping pong gives 30, the list id, rather than ID_PINGPONG.
     */
    public static int createSportId(Context aContext, String aSport) {
        if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_SOCCER))) {
            return ID_SOCCER;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_HANDBALL))) {
            return ID_HANDBALL;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_BASKETBALL))) {
            return ID_BASKET;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_TENNIS))) {
            return ID_TENNIS;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_RUGBY))) {
            return ID_RUGBY;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_VOLLEY))) {
            return ID_VOLLEY;
        } else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_FOOTBALL))) {
            return ID_FOOT_US;
        }else if(aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_BASEBALL))){
            return ID_BASEBALL;
        }else if(aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_HOCKEY))){
            return ID_HOCKEY;
        }
        else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_FUTSAL))){
            return ID_FUTSAL;
        }else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_BADMINTON))){
            return ID_BADMINTON;
        }else if (aSport.equalsIgnoreCase(aContext.getString(R.string.SPORT_PINGPONG))){
            return 30;
        }

        return RANDOM_ERROR_NUMBER;
    }

    /**
     * Any id without a case, including ID_PINGPONG (33), maps to an empty string.
     */
    private static String mapIdToSport(int sportId) {
        switch (sportId) {
            case ID_SOCCER:
                return "football";
            case ID_HANDBALL:
                return "handball";
            case ID_TENNIS:
                return "tennis";
            case ID_BASKET:
                return "basket";
            case ID_RUGBY:
                return "rugby";
            case ID_VOLLEY:
                return "volley";
            case ID_FOOT_US:
                return "football_us";
            case ID_BASEBALL:
                return "baseball";
            case ID_HOCKEY:
                return "hockey";
            case ID_FUTSAL:
                return "futsal";
            case ID_BADMINTON:
                return "badminton";
            case 30:
                return "ping_pong";
            default:
                return "";
        }
    }
}
