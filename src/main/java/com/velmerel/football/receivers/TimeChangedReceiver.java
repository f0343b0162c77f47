/*
 * On each broadcast, reads the token stored through Favoris and passes that same value back to
 * Favoris.setToken with a null third argument, so the token setting runs again unchanged.
 */
package com.velmerel.football.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmerel.football.managers.Favoris;
import com.zalvotix.skorescoreandroid.utils.Tracker;

/**
 * TimeChangedReceiver
 * 
 * @Description : Re-sends the stored token when the broadcast is received.
 **/
public class TimeChangedReceiver extends BroadcastReceiver
{
	public TimeChangedReceiver()
    {
        // Logs the class name through Tracker whenever an instance is constructed.
        Tracker.log("TimeChangedReceiver");
    }

	// BroadcastReceiver
	@Override    
	public void onReceive(final Context context, final Intent intent) 
	{
        String token = Favoris.getToken(context);
        Favoris.setToken(context, token, null);
	}

}
