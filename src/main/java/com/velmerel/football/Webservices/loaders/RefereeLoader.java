package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;

import java.util.List;

public class RefereeLoader extends ServiceLoader {

    private static final String OPERATION = "RefereeDetails";


    public interface Listener {
        void onSuccess(int requestCode, Player result);
    }

    /**
     * The sportId passed in is used here, not ServiceConfig.sportId.
     */
    public static void getData(final Context context, final int requestCode, int refId, int sportId, final RefereeLoader.Listener listener) {

        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + sportId);
        params.add("RefereeID=" + refId);

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params), new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                Player result = null;
                // A null response gives the listener a null player. Unlike the list loaders, a
                // Gson parse error is not caught in this callback.
                if (response != null) {
                    Gson gson = new Gson();
                    result = gson.fromJson(response, Player.class);
                }
                // The result may be null.
                listener.onSuccess(requestCode, result);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
