/*
 * Base for the web-service loaders. It builds the ZalvotixAPI Retrofit client and sends a call
 * asynchronously, giving the Listener the response body as plain text or passing on the failure.
 * Subclasses get a client from service() and hand the resulting call to loadUrl.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ZalvotixCallback;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class ServiceLoader {

  private static final String TAG = ServiceLoader.class.getSimpleName();

  public interface Listener {
    void onSuccess(String response);
    void onError(Exception exception);
  }

  public static final String TAG_REQUEST = "parse_request";

  /**
   * The data server's services, on a new Retrofit for each call as the other loaders do
   */
  protected static ZalvotixAPI service() {
    return service(ServiceConfig.baseURLRetrofit);
  }

  /**
   * Retrofit requires a base URL ending in '/', or baseUrl throws; no converter factory is added,
   * so response bodies come back as raw ResponseBody.
   */
  protected static ZalvotixAPI service(String baseUrl) {
    return new Retrofit.Builder().baseUrl(baseUrl).build().create(ZalvotixAPI.class);
  }

  /**
   * Sends the call; the listener gets the body as text, or the error.
   */
  protected static void loadUrl(final Call<ResponseBody> call, final Listener listener) {
    // The URL goes to logcat and into the Crashlytics log before sending, so a crash report shows
    // the requests made before it.
    String url = call.request().url().toString();
    Log.d("ZALVOTIX", "url : " +  url);
    FirebaseCrashlytics.getInstance().log("url : " +  url);

    call.enqueue(new ZalvotixCallback<ResponseBody>(new Gson()) {
      @Override
      public void onSuccess(ResponseBody body) {
        Log.v(TAG, "onResponse(String)");
        String response;
        try {
          // string() reads and consumes the whole body; a failure while reading goes to onError
          // instead of onSuccess.
          response = body.string();
        } catch (Exception e) {
          onError(e);
          return;
        }
        listener.onSuccess(response);
      }

      @Override
      public void onError(Exception error) {
        listener.onError(error);
      }
    });
  }
}
