package com.velmerel.football.services;

import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;

public class WebservicesListMatchs {
    /** The widget operation's address; a run may point it at another server. */
    public static String BASE_URL = "https://ws2.matchfeed.example/WebServices.php?Operation=Widget&";
    private static final String APP_ID = "ApplicationID=";
    private static final int APP_ID_VALUE = 10;
    private static final String COUNTRY_CODE = "CountryCode=";
    private static final String DEVICE_TYPE = "DeviceType=";
    private static final String VERRSION = "Version=";
    private static final String TIME_LAG = "TimeLag=";
    private static final int GTM_TIME_LAG_IN_SECOND = 1000;
    private static final String TOKEN = "UserToken=";

    /**
     * Builds the widget request address. UserToken goes last, exactly as passed, and must not be
     * null because String.concat throws on a null argument.
     */
    public static String url(String UserToken) {
        String url = BASE_URL;
        url = url.concat(APP_ID).concat(String.valueOf(APP_ID_VALUE));
        url = url.concat("&");
        // Sends the whole default locale string, such as en_US, not only a country.
        url = url.concat(COUNTRY_CODE).concat(Locale.getDefault().toString());
        url = url.concat("&");
        url = url.concat(DEVICE_TYPE).concat("a");
        String params = VERRSION.concat("1.0.2");
        params = params.concat("&");
        // getRawOffset is in milliseconds and ignores daylight saving, so UTC+2 gives 7200000 /
        // 1000 = 7200.
        params = params.concat(TIME_LAG).concat(String.valueOf(TimeZone.getDefault().getRawOffset() / GTM_TIME_LAG_IN_SECOND));
        params = params.concat("&");
        params = params.concat(TOKEN);
        // the user token itself is kept out of the log
        Log.i("ZALVOTIX", "url : " + url.concat("&").concat(params));
        // the returned address carries an empty parameter after the device type
        return url.concat("&").concat("&").concat(params).concat(UserToken);
    }


}
