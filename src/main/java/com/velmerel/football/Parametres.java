/*
 * Shows the settings screen and writes its choices to the parameters_sosscores_sports preferences
 * file. onCreate builds the favourite-sport list from Cache.sportMap and titles that entry with
 * the chosen sport. It also sets every toggle from stored values, which default to on. A change of
 * sport is saved at once as an int. Pressing back runs saveParametres, which shows a progress
 * dialog and sends the settings through GCMIntentService.udpateParametres on a worker thread. It
 * then dismisses the dialog and closes the screen from the UI thread through the Handler.
 */
package com.velmerel.football;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.views.TogglePreferenceST;
import com.velmerel.football.views.ToggleSubtitlePreferenceST;
import com.flurry.android.FlurryAgent;
import com.velmerel.football.helper.Constants;

import java.util.Map;

public class Parametres extends PreferenceActivity
{
    /**
     * A separate file from com.velmerel.football_preferences, which Main uses.
     */
    private SharedPreferences preferences;
    private ListPreference    sportPrefere;
    private TogglePreferenceST vibration;
    private TogglePreferenceST finDeMatch;
    private TogglePreferenceST evolutionScore;
    private TogglePreferenceST debutMatch;
    /**
     * Static, so it can be reached without a reference to this activity. onDestroy clears it only
     * while it still points at this instance's preference.
     */
    public static TogglePreferenceST cartonRouge;
    private TogglePreferenceST scorePeriode;
    private TogglePreferenceST alertes;
    private TogglePreferenceST notification;
    private ToggleSubtitlePreferenceST video;
    
    private ProgressDialog myProgressDialog;
    /**
     * Created with the activity on the UI thread, so runnables posted to it run there.
     */
    private Handler uiThreadCallback = new Handler();
   

    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
        
        preferences = getSharedPreferences("parameters_sosscores_sports", MODE_APPEND);

        sportPrefere = (ListPreference) findPreference("sport");
        
        // Labels are string resources from each sport's data, and values are the map keys as
        // strings. Both arrays follow the map's iteration order, so each label stays paired with
        // its id.
        final String [] entries = new String[Cache.getInstance(this).sportMap.size()];
        final String [] entryValues = new String[Cache.getInstance(this).sportMap.size()];
        
        int index = 0;
        for(Map.Entry<Integer, Sport> entry : Cache.getInstance(this).sportMap.entrySet())
        {
        	entries[index] = getString(entry.getValue().getData().getName());
        	entryValues[index++] = Integer.toString(entry.getKey());
        }
        
        sportPrefere.setEntries(entries);
        sportPrefere.setEntryValues(entryValues);
        
        // Sets the title from the list's current stored value. An id with no case, such as 7,
        // leaves the title unchanged.
        switch (Integer.parseInt(sportPrefere.getValue()))
        {
	        case 1 : sportPrefere.setTitle(getString(R.string.football));  break;
	        case 2 : sportPrefere.setTitle(getString(R.string.tennis));    break;
	        case 3 : sportPrefere.setTitle(getString(R.string.basket));    break;
	        case 4 : sportPrefere.setTitle(getString(R.string.rugby));     break;
	        case 5 : sportPrefere.setTitle(getString(R.string.foot_us));   break;
	        case 6 : sportPrefere.setTitle(getString(R.string.baseball));  break;
	        case 8 : sportPrefere.setTitle(getString(R.string.handball)); break;
	        case 9 : sportPrefere.setTitle(getString(R.string.volley_ball)); break;
	        case 10 : sportPrefere.setTitle(getString(R.string.hockey)); break;
        }	  


        sportPrefere.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object newValue) 
            {
            	// newValue is one of the entryValues strings, that is, a sportMap key.
            	int id = Integer.parseInt(newValue.toString());
            	switch (id)
            	{
	    	        case Constants.SportID.FOOTBALL : sportPrefere.setTitle(getString(R.string.football));  break;
	    	        case Constants.SportID.TENNIS : sportPrefere.setTitle(getString(R.string.tennis));    break;
	    	        case Constants.SportID.BASKET_BALL : sportPrefere.setTitle(getString(R.string.basket));    break;
	    	        case Constants.SportID.RUGBY : sportPrefere.setTitle(getString(R.string.rugby));     break;
	    	        case Constants.SportID.FOOTBALL_US : sportPrefere.setTitle(getString(R.string.foot_us));   break;
	    	        case Constants.SportID.BASE_BALL : sportPrefere.setTitle(getString(R.string.baseball));  break;
	    	        case Constants.SportID.HANDBALL : sportPrefere.setTitle(getString(R.string.handball)); break;
	    	        case Constants.SportID.VOLLEYBALL : sportPrefere.setTitle(getString(R.string.volley_ball)); break;
	    	        case Constants.SportID.HOCKEY : sportPrefere.setTitle(getString(R.string.hockey)); break;
            	}	          
                
                // Also saves the id as an int in the separate parameters file. Returning true lets
                // ListPreference persist its own string value too.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(sportPrefere.getKey(), Integer.parseInt(newValue.toString()));
                editor.commit();
                return true;
            }
        });

        vibration = (TogglePreferenceST) findPreference("vibration");
        vibration.setImageView(R.drawable.vibration);
		// Each toggle reads its state from the parameters file, and a key never written shows as
		// on.
		vibration.getToggleButton().setChecked(preferences.getBoolean(vibration.getKey(), true));
		alertes = (TogglePreferenceST) findPreference("alertesSons");
        alertes.setImageView(R.drawable.son);
		alertes.getToggleButton().setChecked(preferences.getBoolean(alertes.getKey(), true));
        notification = (TogglePreferenceST) findPreference("notification");
        notification.setImageView(R.drawable.notification_push);
        notification.getToggleButton().setChecked(preferences.getBoolean(notification.getKey(), true));
        video = (ToggleSubtitlePreferenceST) findPreference("videos");
        video.setImageView(R.drawable.icone_video_pref);
        video.setSubtitle(R.string.param_videos_sous_titre);
        video.getToggleButton().setChecked(preferences.getBoolean(video.getKey(), true));
        finDeMatch = (TogglePreferenceST) findPreference("fin_de_match");
        finDeMatch.getToggleButton().setChecked(preferences.getBoolean(finDeMatch.getKey(), true));
        scorePeriode = (TogglePreferenceST) findPreference("score_periode");
        scorePeriode.getToggleButton().setChecked(preferences.getBoolean(scorePeriode.getKey(), true));
        evolutionScore = (TogglePreferenceST) findPreference("score");
        evolutionScore.getToggleButton().setChecked(preferences.getBoolean(evolutionScore.getKey(), true));
        debutMatch = (TogglePreferenceST) findPreference("debut_match");
        debutMatch.getToggleButton().setChecked(preferences.getBoolean(debutMatch.getKey(), true));
        cartonRouge = (TogglePreferenceST) findPreference("carton_rouge");
        cartonRouge.getToggleButton().setChecked(preferences.getBoolean(cartonRouge.getKey(), true));
        
        finDeMatch.setImageView(R.drawable.resultats);
        evolutionScore.setImageView(R.drawable.evo_score);
        debutMatch.setImageView(R.drawable.resultats);
        cartonRouge.setImageView(R.drawable.carton_rouge);
        scorePeriode.setImageView(R.drawable.resultats);

    }
    
    /**
     * Back is consumed here instead of closing the screen, and saveParametres finishes the
     * activity once the update is sent. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	switch (keyCode) 
    	{
			case KeyEvent.KEYCODE_BACK :						
            	saveParametres();
            	return true;
		}
    	return super.onKeyDown(keyCode, event);
	}
    
    public void saveParametres()
    {       
        // Indeterminate and not cancelable, so the user waits until the worker thread posts back.
        myProgressDialog = ProgressDialog.show(this, "", getString(R.string.chargement), true, false);
        myProgressDialog.show();

        // Posted through uiThreadCallback, so dismiss and finish run on the UI thread after the
        // update call returns.
        final Runnable runInUIThread = new Runnable()
        {
            @Override
            public void run() 
            {
                myProgressDialog.dismiss();
                finish();
            }
        };
        
        new Thread()
		{
			public void run() 
			{
				 
				 // Sends the registration ID and the preferred sport id parsed from the list's
				 // string value.
				 GCMIntentService.udpateParametres(Parametres.this, Cache.getRegistrationID(getApplicationContext()), Integer.parseInt(sportPrefere.getValue()));
				 uiThreadCallback.post(runInUIThread);
			};
			
		}.start();

    }
    
    protected void onResume()
    {
    	super.onResume();
        FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
        
    	// Same AVIS launch counter that Main.startLoading increments, so each visit to this screen
    	// counts as well.
    	SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0)+1);
		editor.commit();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy()
    {
        // Compares identity, so a newer instance's preference held in the static field is not
        // cleared by an older instance.
        if (cartonRouge == findPreference("carton_rouge"))
        {
            cartonRouge = null;
        }
        super.onDestroy();
    }
}
