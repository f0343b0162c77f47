/*
 * Logs a failed Volley request and, unless it timed out, tells the user whether the fault seems to
 * be the device's connection or the server. The connectivity checks run on a new thread, and the
 * resulting long toast is posted back to the main looper. isNetworkAvailable asks the system for
 * the active network. isConnectionInternetAvailable opens a TCP connection to a fixed address and
 * port to prove real reachability.
 */
package com.velmerel.football.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velmerel.football.R;
import com.zalvotix.skorescoreandroid.utils.Tracker;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkErrorManager {

    public NetworkErrorManager() {
        Tracker.log("NetworkErrorManager");
    }

    /**
     * Timeouts are only logged and show no toast; every other error starts one background check
     * and one toast per call.
     */
    public static void HandleError(Context context, VolleyError anError) {
        Log.e("ZALVOTIX", "", anError);

        if (!(anError instanceof TimeoutError)) {
            // The socket probe blocks for up to 1500 ms, and Android forbids network I/O on the
            // main thread, so the checks run on a plain new thread.
            new Thread() {
                public void run() {

                    boolean connected = isConnectionInternetAvailable();

                    String message;

                    // The device message is chosen if either check fails; the server message only
                    // when the device reports a connected network and the TCP probe succeeds.
                    if (!isNetworkAvailable(context) || !connected) {
                        message = context.getString(R.string.NETWORK_ERROR_DEVICE);
                    } else {
                        message = context.getString(R.string.NETWORK_ERROR_SERVER);
                    }

                    // A toast must be shown from a looper thread, so the message is handed to the
                    // context's main looper instead of being shown from this worker thread.
                    Handler mainHandler = new Handler(context.getMainLooper());

                    mainHandler.post(() -> {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    });

                }
            }.start();
        }
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when any exception is thrown.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            Log.e("ZALVOTIX", "", e);
        }
        return false;
    }

    /**
     * Any failure to connect within 1500 ms, including a timeout, is logged and reported as false;
     * the socket is only used to test the connection and is closed at once.
     */
    private static boolean isConnectionInternetAvailable() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
            s.close();
            return true;
        } catch (Exception anException) {
            Log.e("ZALVOTIX", "", anException);
        }
        return false;
    }
}
