/*
 * Dialog that inflates settings_sports_popup and closes when its single button is tapped. Creating
 * it logs the class name through Tracker.
 */
package com.velmerel.football.Navigation.Menu.Settings.sports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.velmerel.football.R;
import com.zalvotix.skorescoreandroid.utils.Tracker;

public class SettingsSportsPopup extends DialogFragment
{
	public SettingsSportsPopup ()
	{
		Tracker.log("SettingsSportsPopup");
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		return inflater.inflate(R.layout.settings_sports_popup, container, false);
    }
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    	
    	((Button) view.findViewById(R.id.settings_sports_popup_button)).setOnClickListener((buttonView) ->
    	{
    		dismiss();
    	});
    }
}
