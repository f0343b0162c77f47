/*
 * Holds one ad provider's settings, filled from the JSON keys named in each @SerializedName, and
 * shows that provider's full-screen ad. showInterstitial branches on id. Id 3 shows the in-app
 * interstitial dialog at most once per interstitialDelay seconds, timed from a stamp kept under
 * "date" in the "internalAd" shared preferences. Id 10 shows an AATKit placement and clears the
 * static isAdClosedClicked flag that all instances share.
 */
package com.velmerel.football.Webservices.Models;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Navigation.Card.Interstitial.InternalInterstitialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.intentsoftware.addapptr.AATKit;

public class AdProvider implements android.os.Parcelable {

  public static final String PREF_AD = "prefs_ad";
  public static final String LAST_SHOWN_AD = "last_shown_ad";

    /**
     * Chooses the path in showInterstitial; 3 and 10 are the only values acted on.
     */
    @Expose
  @SerializedName("id")
  private int id;
  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("appKey")
  private String appKey;

  @Expose
  @SerializedName("interstitialID")
  private String interstitialID;

  @Expose
  @SerializedName("url")
  private String url;

  @Expose
  @SerializedName("displayTime")
  private int displayTime;

  /**
   * Minimum gap in seconds between internal interstitials; showInterstitial multiplies it by 1000
   * to compare it with millisecond times.
   */
  @Expose
  @SerializedName("interstitialDelay")
  private int interstitialDelay;

  private AdProvider(Parcel in) {

  }

  public static final Creator<AdProvider> CREATOR = new Creator<AdProvider>() {
    @Override
    public AdProvider createFromParcel(Parcel in) {
      return new AdProvider(in);
    }

    @Override
    public AdProvider[] newArray(int size) {
      return new AdProvider[size];
    }
  };

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getInterstitialID() {
    return interstitialID;
  }

  public String getUrl() {
    return url;
  }

  public int getDisplayTime() {
    return displayTime;
  }

  public int getInterstitialDelay() {
    return interstitialDelay;
  }

  /**
   * For ids other than 3 and 10 nothing is shown and the listener is not called.
   */
  public void showInterstitial(Context context, Listener listener) {
    // 3: internal interstitial, 10: AATKit placement
    if (id == 3) {
      Log.d("AdDebug", "AdProvider -> showInterstitial");
      Log.d("AdDebug", "System.currentTimeMillis() : " + System.currentTimeMillis());
      Log.d("AdDebug", "internalAd date : " + context.getSharedPreferences("internalAd", Context.MODE_PRIVATE).getLong("date", 0));
      Log.d("AdDebug", "interstitialDelay : " + interstitialDelay);
      // Shows only when more than interstitialDelay seconds have passed since the stored stamp.
      // For example, with a delay of 30 and a last show 20,000 ms ago, 20,000 > 30,000 is false,
      // so onError is called instead. With no stamp stored the default 0 lets the first check
      // pass.
      if (System.currentTimeMillis() - context.getSharedPreferences("internalAd", Context.MODE_PRIVATE).getLong("date", 0) > interstitialDelay * 1000) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the dialog then opens on a later pass of that loop, not inside this call.
        new Handler().post(() -> {
          try {
            // The cast needs an AppCompatActivity context; any other context throws here and lands
            // in the catch.
            InternalInterstitialDialog.newInstance().show(((AppCompatActivity)context).getSupportFragmentManager(), InternalInterstitialDialog.TAG);

            // Stamps the show time that the delay check above reads.
            context.getSharedPreferences("internalAd", Context.MODE_PRIVATE).edit().putLong("date", System.currentTimeMillis()).apply();
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("ZALVOTIX", "", e);
            listener.onError();
            // The stamp is written on failure too, so the next attempt also waits out the delay.
            context.getSharedPreferences("internalAd", Context.MODE_PRIVATE).edit().putLong("date", System.currentTimeMillis()).apply();
          }
        });
      } else {
        // Too soon since the last internal ad, so nothing is shown and the caller gets onError.
        listener.onError();
      }
    } else if (id == 10) {
      // The listener is not called on this path, and the shared isAdClosedClicked flag is cleared
      // after each placement request.
      AATKit.showPlacement(LiveFootball.getFullscreenPlacementId());
      isAdClosedClicked = false;
    }
  }

  public void showBanner(View view, Listener listener) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }

  /**
   * Static, so one flag is shared by every instance; showInterstitial clears it on the id 10 path.
   */
  public static boolean isAdClosedClicked = false;

  /**
   * Callback for showInterstitial, which calls onError on the id 3 path when the delay has not
   * passed or opening the dialog throws.
   */
  public interface Listener {
    void onShown();
    void onError();
  }
}
