package com.velmerel.football.Webservices;

import com.velmerel.football.Webservices.Models.Parameters;

import java.util.ArrayList;
import java.util.List;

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

  public static int sportId = 1;
  public static int sportIdInFav = 1;

  // Base URL of the web services, the operation name is appended to it
  public static String baseURL = "http://ws2.sportsfeed.example/WebServices.php?Operation=";
  public static final String deviceType = "a";
  // Identifiant of application
  public static int applicationId = 5;
  // Version of application
  public static String version = "3.0";
  // Locale code: language and country joined by _, like fr_FR
  public static String countryCode = "fr_FR";

  /**
   * Generate parameters for a simple webservice call
   * @return List of parameters for simple webservice call
   */
  public static List<String> getParams() {
    List<String> strings = new ArrayList<>();
    strings.add("CountryCode=" + countryCode);
    strings.add("DeviceType=" + deviceType);
    strings.add("ApplicationID=" + applicationId);
    strings.add("Version=" + version);
    strings.add("TimeLag=" + Parameters.TIME_ZONE);
    strings.add("VersionWS=2.0");
    return strings;
  }

  // Url to send the test notification
  public static String sendTestPushURL = "http://www.sportsfeed.example/favoris/sendTestPush.php";

  /**
   * Generate parameters for a webservice call to send a test push notification
   * @return List of parameters for webservice call to send test push
   */
  public static List<String> getSendTestPushParams() {
    List<String> strings = new ArrayList<>();
    strings.add("idApp=" + applicationId);
    strings.add("device=" + deviceType);
    strings.add("version=" + version);
    strings.add("codePays=" + countryCode);
    return strings;
  }
}
