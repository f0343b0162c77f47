package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sends a test push to the device's push token through the favourites server
 * (baseFavURLRetrofit), which is separate from the main service URL.
 */
public class SendNotifLoader extends ServiceLoader {

    public interface Listener {
        void onSuccess(int requestCode);
        void onError();
    }

    public static void getData(final int requestCode, String token, final SendNotifLoader.Listener listener) {

        // This uses its own parameter set and lowercase names (sportId, tid), unlike the main
        // service, and goes to the favourites server.
        Call<ResponseBody> call = service(ServiceConfig.baseFavURLRetrofit).sendTestPush(ServiceConfig.getSendTestPushParams(), String.valueOf(ServiceConfig.sportId), token);

        // Logs the full request URL, including all parameters.
        Log.i("ZALVOTIX", "getUrl: " + call.request().url());

        loadUrl(call,
                new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                // The response body is ignored, and any successful load counts as success.
                listener.onSuccess(requestCode);
            }

            @Override
            public void onError(Exception e) {
                listener.onError();
            }
        });
    }

}
