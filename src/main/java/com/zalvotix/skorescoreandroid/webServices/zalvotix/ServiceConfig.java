package com.zalvotix.skorescoreandroid.webServices.zalvotix;

import com.zalvotix.skorescoreandroid.utils.Configs;

import java.util.HashMap;
import java.util.Map;

public class ServiceConfig {

  //SportId
  public static final int SOCCER_SPORT_ID = 1;
  public static final int TENNIS_SPORT_ID = 2;
  public static final int BASKETBALL_SPORT_ID = 3;
  public static final int RUGBY_SPORT_ID = 4;
  public static final int FOOTBALL_SPORT_ID = 5;
  public static final int BASEBALL_SPORT_ID = 6;
  public static final int HANDBALL_SPORT_ID = 8;
  public static final int VOLLEY_SPORT_ID = 9;
  public static final int HOCKEY_SPORT_ID = 10;
  public static final int FUTSAL_SPORT_ID = 29;
  public static final int PING_PONG_SPORT_ID = 30;
  public static final int BADMINTON_SPORT_ID = 31;

  public static int sportId = SOCCER_SPORT_ID;
  public static int sportIdInFav = SOCCER_SPORT_ID;

  // Base URL of the web services, the operation name is appended to it
  public static String baseURL = "http://ws2.sportsfeed.example/WebServices.php?Operation=";
  // Base URLs of the Retrofit services (ZalvotixAPI, the favourites' ZalvotixAPI calls, TurfooAPI);
  // ApplicationApp sets the first two at start, staging or not
  public static String baseURLRetrofit = "https://ws2.matchcenter.example/";
  public static String baseFavURLRetrofit = "http://www.matchcenter.example/";
  public static String baseTurfooURL = "https://api.turf.example/";
  public static final String deviceType = "a";
  // Identifiant of application
  public static int applicationId = 5;
  // Version of application
  public static String version = "3.0";
  // Locale code: language and country joined by _, like fr_FR
  public static String countryCode = "fr_FR";

  /**
   * Generate parameters for a simple webservice call
   * @return Map of parameter names to values for simple webservice call
   */
  public static Map<String, String> getParamsMap() {
    Map<String, String> params = new HashMap<>();
    params.put("CountryCode", countryCode);
    params.put("DeviceType", deviceType);
    params.put("ApplicationID", String.valueOf(applicationId));
    params.put("Version", version);
    params.put("TimeLag", String.valueOf(Configs.TIME_ZONE));
    params.put("VersionWS", "2.0");
    return params;
  }

  /**
   * Headers sent with every TurfooAPI call: the same application identity as the parameters
   * @return Map of header names to values
   */
  public static Map<String, String> getTurfooHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put("Accept", "application/json");
    headers.put("ApplicationID", String.valueOf(applicationId));
    headers.put("DeviceType", deviceType);
    headers.put("Version", version);
    return headers;
  }

  public static int getSportIdInFav() {
    return sportIdInFav;
  }

  public static String getCountryCode() {
    return countryCode;
  }

  public static void setCountryCode(String code) {
    countryCode = code;
  }

  // Url to send the test notification
  public static String sendTestPushURL = "http://www.sportsfeed.example/favoris/sendTestPush.php";

  /**
   * Generate parameters for a webservice call to send a test push notification
   * @return Map of parameters for webservice call to send test push
   */
  public static Map<String, String> getSendTestPushParams() {
    Map<String, String> params = new HashMap<>();
    params.put("idApp", String.valueOf(applicationId));
    params.put("device", deviceType);
    params.put("version", version);
    params.put("codePays", countryCode);
    return params;
  }
}
