/*
 * Reports whether a TV channel was watched for a match. The boolean becomes a "Yes" or "No"
 * answer, which is sent with the match id and channel through a Retrofit call. When the call
 * succeeds, the listener receives only the caller's id and the response body is ignored.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.content.Context;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Sends a yes/no answer about a TV channel for a match.
 */

public class TvChannelInfoLoader extends ServiceLoader
{
    private static final String OPERATION = "TvChannelInfo";

    public static void sendData(Context context, final int id, int matchId, int channel, boolean watched, final Listener listener)
    {
        String answer;
        // true maps to "Yes" and false to "No"; no other value can be sent.
        if (watched)
        {
            answer = "Yes";
        }
        else
        {
            answer = "No";
        }


        // The match id and channel are converted to their decimal strings before being passed to
        // the service call.
        Call<ResponseBody> call = service().getTvChannelInfo(ServiceConfig.getParamsMap(), String.valueOf(matchId), String.valueOf(channel), answer);
        loadUrl(call, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                // The response content is discarded; only a successful completion is signalled.
                listener.onSuccess(id);
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id);
    }
}
