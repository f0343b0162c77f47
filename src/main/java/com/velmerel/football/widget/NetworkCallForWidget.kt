/*
 * Builds the widget web service URL by joining key=value pairs with "&" onto a fixed base address;
 * only the user token comes from the caller.
 */
package com.velmerel.football.Widget

import com.zalvotix.skorescoreandroid.utils.Configs

import java.util.Locale

class NetworkCallForWidget {
    /**
     * BASE_URL already ends in "&", so the first pair needs none, and the token goes last with no
     * trailing "&".
     */
    fun url (token: String): String {
        return BASE_URL +
                APP_ID + APP_ID_VALUE + "&" +
                COUNTRY_CODE + Locale.getDefault() + "&" +
                DEVICE_TYPE + "a" + "&" +
                VERSION + "2.4.8" + "&" +
                TIME_LAG + Configs.TIME_ZONE + "&" +
                TOKEN + token
    }

    companion object {
        val BASE_URL = "https://ws2.sportsfeed.example/WebServices.php?Operation=Widget&"

        private const val APP_ID = "ApplicationID="
        private const val APP_ID_VALUE = 10
        private const val COUNTRY_CODE = "CountryCode="
        private const val DEVICE_TYPE = "DeviceType="
        private const val VERSION = "Version="
        private const val TIME_LAG = "TimeLag="
        private const val TOKEN = "UserToken="
    }
}
