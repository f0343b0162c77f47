package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;

import java.util.List;

/**
 * Sends a yes/no answer about a TV channel for a match.
 */

public class TvChannelInfoLoader extends ServiceLoader
{
    private static final String OPERATION = "TvChannelInfo";

    public static void sendData(Context context, final int id, int matchId, int channel, boolean watched, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        params.add("MatchID=" + matchId);
        params.add("Channel=" + channel);

        // The answer is added as a bare "Yes" or "No" with no key. For matchId 10, channel 3 and
        // watched true, the URL ends with "&MatchID=10&Channel=3&Yes".
        if (watched)
        {
            params.add("Yes");
        }
        else
        {
            params.add("No");
        }


        String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
        loadUrl(context, url, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                // The response body is ignored; only the id is returned to the caller.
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
