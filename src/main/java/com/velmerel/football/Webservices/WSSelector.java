package com.velmerel.football.Webservices;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;

/**
 * Helper to set the web service URL
 */
public abstract class WSSelector {

  /**
   * Sets the base URL of the web services
   */
  public static void set() {
    ServiceConfig.baseURL = "https://ws2.sportsfeed.example/WebServices.php?Operation=";
  }
}
