/*
 * Builds image URLs by joining a fixed base, a name and an extension, and maps numeric sport ids
 * to drawable resource ids for fallback icons. Country flags, player photos and channel logos each
 * use one fixed base, while team logos take their base from the sport id passed to imageURL. The
 * icon methods are plain switches over ids 1–6 and 8–10, two of them also over 29–31, and unknown
 * ids fall back to one shared default flag drawable. The no-argument defaultIconBySport reads the
 * static ServiceConfig.sportId, so its result depends on what was last stored there.
 */
package com.velmerel.football.Utils;

import com.velmerel.football.R;
import com.velmerel.football.Webservices.ServiceConfig;

public class ImageHelper {

    private static final String PLAYER_BASE_URL = "http://www.logos-host.example/meas/logos/foot/joueurs/";
    private static final String CHANNEL_BASE_URL = "http://www.logos-host.example/meas/logos/tv_channels/";
    private static final String EXTENSION_PLAYER = ".jpg";
    private static final String EXTENSION_LOGO = "@2x.png";

    /**
     * The private constructor stops instantiation from other classes; all members are static.
     */
    private ImageHelper() {
    }

    /**
     * A null country makes String.concat throw NullPointerException. For example, "fr" gives
     * COUNTRY_BASE_URL followed by "fr.png".
     */
    public static String createCountryFlag(final String country) {
        return Constants.COUNTRY_BASE_URL.concat(country).concat(Constants.COUNTRY_BASE_URL_EXTENTION);
    }

    public static String imageURL(String url, int appId) {
        String logoPrefix = "";
        // Checked before the switch, because concat(url) would throw NullPointerException on null.
        if (url == null) {
            return "";
        }
        switch (appId) {
            case 1:
                logoPrefix = Constants.SOCCER_LOGO_BASE_URL;
                break;
            case 2:
                logoPrefix = Constants.TENNIS_LOGO_BASE_URL;
                break;
            case 3:
                logoPrefix = Constants.BASKETBALL_LOGO_BASE_URL;
                break;
            case 4:
                logoPrefix = Constants.RUGBY_LOGO_BASE_URL;
                break;
            case 5:
                logoPrefix = Constants.FOOTBALL_LOGO_BASE_URL;
                break;
            case 6:
                logoPrefix = Constants.BASEBALL_LOGO_BASE_URL;
                break;
            case 8:
                logoPrefix = Constants.HANDBALL_LOGO_BASE_URL;
                break;
            case 9:
                logoPrefix = Constants.VOLLEYBALL_LOGO_BASE_URL;
                break;
            case 10:
                logoPrefix = Constants.HOCKEY_LOGO_BASE_URL;
                break;
            // Unlisted ids return at once, so logoPrefix's initial "" is never concatenated.
            default:
                return "";
        }
        return logoPrefix.concat(url).concat(EXTENSION_LOGO);
    }

    /**
     * No null handling, so a null playerImage throws from concat. "42" gives PLAYER_BASE_URL +
     * "42.jpg".
     */
    public static String createPlayerImage(final String playerImage) {
        return PLAYER_BASE_URL.concat(playerImage).concat(EXTENSION_PLAYER);
    }

    public static String createChannelImage(final String channelLogo) {
        return CHANNEL_BASE_URL.concat(channelLogo).concat(EXTENSION_LOGO);
    }

    /**
     * Maps the same ids to the same drawables as defaultIconBySport(int), so when a sport is added
     * both methods need the same case.
     */
    public static int defaultIconBySport() {
        switch (ServiceConfig.sportId) {
            case 1:
                return R.drawable.default_football_img;
            case 2:
                return R.drawable.default_tennis_img;
            case 3:
                return R.drawable.default_basket_img;
            case 4:
                return R.drawable.default_rugby_img;
            case 5:
                return R.drawable.default_footus_img;
            case 6:
                return R.drawable.default_baseball_img;
            case 8:
                return R.drawable.default_handball_img;
            case 9:
                return R.drawable.default_volleyball_img;
            case 10:
                return R.drawable.default_hockey_img;
            case 29:
                return R.drawable.default_futsal_img;
            case 30:
                return R.drawable.default_pingpong_img;
            case 31:
                return R.drawable.default_badminton_img;
            default:
                return R.drawable.default_flag_zalvotix;
        }
    }

    /**
     * White icons exist only for ids 1–6 and 8–10. Unlike defaultIconBySport, ids 29, 30 and 31
     * fall to the default drawable here.
     */
    public static int defaultIconBySportWhite(int sport) {
        switch (sport) {
            case 1:
                return R.drawable.icon_sport_soccer;
            case 2:
                return R.drawable.icon_sport_tennis;
            case 3:
                return R.drawable.icon_sport_basketball;
            case 4:
                return R.drawable.icon_sport_rugby;
            case 5:
                return R.drawable.icon_sport_americain_football;
            case 6:
                return R.drawable.icon_sport_baseball;
            case 8:
                return R.drawable.icon_sport_handball;
            case 9:
                return R.drawable.icon_sport_volleyball;
            case 10:
                return R.drawable.icon_sport_hockey;
            default:
                return R.drawable.default_flag_zalvotix;
        }
    }

    /**
     * The case order differs from the no-argument version, but each case returns at once, so order
     * has no effect.
     */
    public static int defaultIconBySport(int sport) {
        switch (sport) {
            case 1:
                return R.drawable.default_football_img;
            case 2:
                return R.drawable.default_tennis_img;
            case 3:
                return R.drawable.default_basket_img;
            case 4:
                return R.drawable.default_rugby_img;
            case 5:
                return R.drawable.default_footus_img;
            case 6:
                return R.drawable.default_baseball_img;
            case 29:
                return R.drawable.default_futsal_img;
            case 8:
                return R.drawable.default_handball_img;
            case 9:
                return R.drawable.default_volleyball_img;
            case 30:
                return R.drawable.default_pingpong_img;
            case 31:
                return R.drawable.default_badminton_img;
            case 10:
                return R.drawable.default_hockey_img;
            default:
                return R.drawable.default_flag_zalvotix;
        }
    }

}
