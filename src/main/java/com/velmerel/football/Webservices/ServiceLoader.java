package com.velmerel.football.Webservices;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.NetworkErrorManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class ServiceLoader {

  private static final String TAG = ServiceLoader.class.getSimpleName();

  public interface Listener {
    void onSuccess(String response);
    void onError(Exception exception);
  }

  public static final String TAG_REQUEST = "parse_request";

  protected static void loadUrl(final Context context, final String url, final Listener listener) {
    Log.d("ZALVOTIX", "url : " +  url);
    FirebaseCrashlytics.getInstance().log("url : " +  url);

    StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
      Log.v(TAG, "onResponse(String)");

      listener.onSuccess(response);
    }, (VolleyError error) -> {
      if(!url.contains("sendTestPush")){
        Log.v(TAG, "onErrorResponse(VolleyError)");

        NetworkErrorManager.HandleError(context, error);
      }
      listener.onError(error);
    });

    LiveFootball.getInstance().addToRequestQueue(request);
  }
}
