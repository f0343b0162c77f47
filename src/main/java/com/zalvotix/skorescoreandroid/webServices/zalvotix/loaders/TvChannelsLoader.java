/*
 * Fetches the full list of TV channels. The Retrofit call carries only ServiceConfig's shared
 * parameters. Gson parses the JSON array of Channel, and the listener receives it as a list with
 * the caller's id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.content.Context;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Channel;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Loads the list of TV channels.
 */
public class TvChannelsLoader extends ServiceLoader
{
    private static final String OPERATION = "TvChannels";

    public static void getData(Context context, final int id, final Listener listener)
    {
        Call<ResponseBody> call = service().getTvChannels(ServiceConfig.getParamsMap());

        loadUrl(call, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                // There is no try/catch. Malformed JSON throws here, and an empty body makes Gson
                // return null, which makes Arrays.asList throw a NullPointerException; in both
                // cases the listener is never called.
                Channel[] channels = gson.fromJson(response, Channel[].class);
                // The list is a fixed-size view backed by the parsed array, so adding or removing
                // elements throws UnsupportedOperationException.
                List<Channel> channelList = Arrays.asList(channels);
                listener.onSuccess(id, channelList);
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, List<Channel> channelList);
    }
}
