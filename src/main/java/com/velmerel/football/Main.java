/*
 * Runs the splash screen that prepares the app and then opens the sport screen. On the first
 * resume it checks Google Play services once, then startBackgroundProcess drives two one-shot
 * AsyncTasks in turn. AsyncLoadDataTask loads settings and favourites and waits out the minimum
 * splash time, then either shows the alert popup or calls launchInterstitiel.
 * AsyncInterstitielTask waits for the interstitial and then calls endIntent, which starts
 * SportManager and finishes this activity. The flags isChargementParametreOK and isAlertOpened,
 * plus the status of asyncInterstitiel, decide which step startBackgroundProcess takes on each
 * resume or return.
 */
package com.velmerel.football;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.velmerel.football.ads.InterstitielAnnonceurManager;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.helper.DataHelper;
import com.flurry.android.FlurryAgent;
import com.velmerel.football.helper.Constants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.Date;

public class Main extends Activity
{

    /**
     * Minimum splash time in milliseconds, counted from just before startLoading. The wait loop
     * sleeps in one-second steps, so the delay rounds up: if data is ready at 0.4 s, the checks
     * fall near 0, 1, 2, 3 and 4 s, and the screen leaves at about 4 s.
     */
    private static final long       DELAY_SPLASHSCREEN         = 3500;
    /**
     * Request code passed to getErrorDialog. onActivityResult matches it to carry on with startup
     * after the user returns from the Play services fix.
     */
    private static final int        GOOGLE_PLAY_SERVICES_DIALOG = 100;
    /**
     * Only the presence of this key is tested. Its stored value is never read.
     */
    private static final String     GOOGLE_PLAY_SERVICES_KEY = "GooglePlayServicesCheck";

    private InterstitielAnnonceurManager   interstitielManager;

    /**
     * Becomes true in AsyncLoadDataTask.onPostExecute. From then on, startBackgroundProcess skips
     * loading and goes to the interstitial branch.
     */
    private boolean                 isChargementParametreOK;
    /**
     * Only ever set to true, by the alert's action button, just before the link opens. Because of
     * it, the interstitial is relaunched when the user comes back.
     */
    protected boolean               isAlertOpened;
    /**
     * Created once per activity instance. An AsyncTask may be executed only once, so
     * startBackgroundProcess starts it only while its status is PENDING.
     */
    private AsyncTask<Void, Void, Void> asyncLoadData;
    /**
     * Stays null until launchInterstitiel first runs. It is replaced when onPause has cancelled
     * it.
     */
    private AsyncInterstitielTask	asyncInterstitiel;
    /**
     * Kept in a field so the key listener can cancel the same dialog it belongs to.
     */
    private Dialog                  dialog;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_st);

        try
        {
            getPackageManager().getPackageInfo(this.getPackageName(), 0);

            ((TextView)findViewById(R.id.Version)).setText("");

        }
        catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

        // Set up here, before onResume can start the tasks that read Cache.getInstance.
        Cache.newInstance(this.getApplicationContext());
        
        // Bound to the root view. It is destroyed in onDestroy, and also in onPause if the
        // interstitial task is still running.
        interstitielManager = new InterstitielAnnonceurManager(this, findViewById(R.id.root));
        asyncInterstitiel = null;

        // Only built here. startBackgroundProcess executes it.
        asyncLoadData = new AsyncLoadDataTask();
        
        isChargementParametreOK = false;

    }

    @Override
    protected void onStart() 
    {
        super.onStart();
        // This Flurry session is ended in onDestroy, not in onStop.
        FlurryAgent.onStartSession(this.getApplicationContext());
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        if (interstitielManager !=  null) interstitielManager.destroy();
        FlurryAgent.onEndSession(this.getApplicationContext());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the Play services screen resumes startup; resultCode is ignored.
        switch (requestCode)
        {
            case GOOGLE_PLAY_SERVICES_DIALOG: 	startBackgroundProcess();
                break;       
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // On verifie si l'utilisateur a les google play services installé. Si l'utilisateur ne les a pas, un dialog va se lancer.
        final SharedPreferences pref = getSharedPreferences("com.velmerel.football_preferences", MODE_APPEND);
        // The availability check runs only until the key is stored. Every later resume goes
        // straight to startBackgroundProcess.
        if (!pref.contains(GOOGLE_PLAY_SERVICES_KEY))
        {
            int GooglePlayServiceCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
            switch (GooglePlayServiceCode) 
            {
                case ConnectionResult.SUCCESS: // Si tout ets bon, on demarre l'application
                    startBackgroundProcess();
                    break;

                case ConnectionResult.SERVICE_MISSING:
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                case ConnectionResult.SERVICE_DISABLED: // Si le service manque ou mis a jour ou désactivé, on invite l'utilsiateur à résoudre le probleme en affichant un dialog.
                	// Startup resumes either when the dialog is cancelled or through
                	// onActivityResult with this request code.
                	dialog = GooglePlayServicesUtil.getErrorDialog(GooglePlayServiceCode, this, GOOGLE_PLAY_SERVICES_DIALOG);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
                    {
                        public void onCancel(DialogInterface arg0) 
                        {
                            startBackgroundProcess();
                        }
                    });
 
                    // Toute touche ferme le dialog
                    dialog.setOnKeyListener(new Dialog.OnKeyListener() 
                    {
                        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) 
                        {
                            dialog.cancel(); // On ferme le dialog
                            return true;
                        }               
                    });
                		
                    dialog.show();
                // For any other code nothing starts on this resume. The key is still stored below,
                // so the next onResume takes the else branch.
                default:
                    break;
            }
            // Stored whatever the outcome, so the check is not repeated on later resumes.
            SharedPreferences.Editor edit = pref.edit(); // On enregistre que l'on a déjà effectué la verification.
            edit.putBoolean(GOOGLE_PLAY_SERVICES_KEY, true);
            edit.commit();
        }
        else 
        {
        	startBackgroundProcess();
        }
       
    }

    /**
     * Called on each resume and after the Play services dialog. Until loading has finished it can
     * only start the load task, at most once. After that it restarts or skips the interstitial
     * step.
     */
    private void startBackgroundProcess()
    {
    	
    	if (!isChargementParametreOK)
    	{
	    	if (asyncLoadData.getStatus().equals(AsyncTask.Status.PENDING)) // On lance l'async cache
	        {
	        	FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
	            // On API 11 and above, the thread pool keeps this task from queuing behind other
	            // AsyncTasks on the default serial executor.
	            if(Build.VERSION.SDK_INT >= 11)
	            	asyncLoadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
	            else asyncLoadData.execute(new Void[]{null});
	        }
    	}
    	else
    	{
	    	// Relaunch the interstitial after returning from the alert link, or when it never ran
	    	// or was cancelled in onPause. Otherwise, once it exists, it already finished, so move
	    	// straight on. While the alert popup still waits for a choice, nothing is started.
	    	if (isAlertOpened || (asyncInterstitiel != null && (asyncInterstitiel.getStatus().equals(AsyncTask.Status.PENDING) || asyncInterstitiel.isCancelled())))
	        {
	            launchInterstitiel();
	        }
	        else if (asyncInterstitiel != null) endIntent();
    	}
    }

    /**
     * Runs on the load task's background thread. It picks the GCM subscription path: a changed
     * version or a first launch forces a subscription. Otherwise it subscribes only when the
     * stored date is missing or not today, when the registration code is missing, or when the last
     * callback failed authentication. It then updates the rating counters and stores the
     * advertising ID.
     */
    private void startLoading() 
    {
		SharedPreferences pref = getSharedPreferences("com.velmerel.football_preferences", MODE_APPEND);
		String code =  pref.getString("REGISTRATION", null);
		String date =  pref.getString("date", null);
		String version =  pref.getString("version", null);
		
		PackageInfo pinfo = null;
		
		try { pinfo = getPackageManager().getPackageInfo(getPackageName(), 0); }
		catch (PackageManager.NameNotFoundException e1) { e1.printStackTrace(); } // On recupere le versionName courrant
		
		// On a first launch no version is stored, so version is null and the else branch runs.
		if (version != null && !pinfo.versionName.equals(version)) // La version a changé
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("version", pinfo.versionName);
			editor.commit();
			// The first-launch test checks only whether the isFirst key exists, so writing false
			// is enough to mark it.
			editor.putBoolean("isFirst", false);
			editor.commit();
			GCMIntentService.forceSouscrireGCM(this); // On souscrit au GCM sans test des préférences
		}
		else
		{
			if (!pref.contains("isFirst")) // Si l'application est lancé pour la premiere fois!
			{
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("version", pinfo.versionName);
				editor.commit();
				// Saves the language id currently held by Cache.
				editor.putInt("idLangue", Cache.getInstance(getApplicationContext()).idLangue);
				editor.commit();
				GCMIntentService.forceSouscrireGCM(this); // On souscrit au GCM sans test des préférences
			}
			else
			{
				if (date == null || !DataHelper.isToday(date))
				{     
					GCMIntentService.souscrireGCM(this);
				}
				else if (code == null || pref.getString("GCMCallBack", "").equals("AUTHENTICATION_FAILED"))
				{
					GCMIntentService.souscrireGCM(this);
				}
			}
		}
		
		
		// AVIS
		SharedPreferences prefAvis = getSharedPreferences("AVIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		// Launch counter in the AVIS preferences. Parametres.onResume increments the same counter.
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0)+1);
		editor.commit();
		
		// On stock la date de premier demarrage
		if (prefAvis.getLong("DATE", -1) == -1)
		{
			editor.putLong("DATE", (new Date()).getTime());
			editor.commit();
		}
		
		// Receives a fresh editor on the main preferences file.
		getIdThread(pref.edit());
    }
    
    //La méthode doit être lancé dans un thread.
    public void getIdThread(SharedPreferences.Editor editor) 
    {
    	try
    	{ 
    		AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
    		String id = adInfo.getId();
    		boolean isLAT = adInfo.isLimitAdTrackingEnabled();
    		editor.putString("GoogleAdsID", id);
    		editor.commit();
    		editor.putBoolean("GoogleAdsLAT", isLAT);
    		editor.commit();
    	}
    	catch (IOException e) {}
    	catch (IllegalStateException e) { e.printStackTrace();}
    	catch (GooglePlayServicesNotAvailableException e) {}
		catch (GooglePlayServicesRepairableException e) { e.printStackTrace(); }
    	
    }

    /**
     * Builds a new task when none exists yet or when onPause cancelled the last one. Otherwise it
     * executes the existing instance. Either way, the task ends the splash in its onPostExecute.
     */
    public void launchInterstitiel()
    {
        if (asyncInterstitiel == null || asyncInterstitiel.isCancelled())
        {
            asyncInterstitiel = new AsyncInterstitielTask();
        }
        FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_D_UNE_PAGE);
        if(Build.VERSION.SDK_INT >= 11) asyncInterstitiel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        else asyncInterstitiel.execute(new Void[]{null});
    }

    /**
     * Passes the preferred sport to SportManager. finish keeps the splash out of the back stack.
     */
    public void endIntent()
    {
        Intent manager = new Intent(this.getApplicationContext(),SportManager.class);
        manager.putExtra("sport", DataHelper.getSportPrefere(this.getApplicationContext()));
        startActivity(manager);
        finish();
    }

    /**
     * Shows the cached alert message. Continuing or cancelling launches the interstitial. The
     * action button appears only when the alert has a non-null URL.
     */
    public void showInfoPopup()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("Infos")
                    .setMessage(Cache.getInstance(this.getApplicationContext()).alerte.getMessage())
                    .setPositiveButton(getString(R.string.poursuivre), new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();
                            launchInterstitiel();
                        }

                    });

        if (Cache.getInstance(this.getApplicationContext()).alerte.getUrl() != null) builder.setNegativeButton(Cache.getInstance(this.getApplicationContext()).alerte.getAction(), new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // Set before the browser opens, so that onResume then startBackgroundProcess
                // relaunch the interstitial on return.
                isAlertOpened = true;
                dialog.dismiss();
                // An empty URL is handled like no link and moves straight on.
                if (Cache.getInstance(Main.this.getApplicationContext()).alerte.getUrl() != null && !Cache.getInstance(Main.this.getApplicationContext()).alerte.getUrl().equals(""))
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(Cache.getInstance(Main.this.getApplicationContext()).alerte.getUrl()));
                    startActivity(i);
                }
                else launchInterstitiel();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
            public void onCancel(DialogInterface dialog) 
            {
                dialog.dismiss();
                launchInterstitiel();
            }
        });

        builder.show();
    }


    public boolean isAlerteArchive(Alerte alerte)
    {
        return ((VelmeRelApplication)getApplication()).getDataCacheHelper().containsAlerte(alerte);
    }


    @Override
    protected void onPause() 
    {
        super.onPause();
        // Leaving during the interstitial wait cancels the task. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so endIntent does not fire, and launchInterstitiel
        // builds a fresh task later.
        if (asyncInterstitiel != null && asyncInterstitiel.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            asyncInterstitiel.cancel(true);
            interstitielManager.destroy();
        }
    }
    
    @Override
    protected void onRestart() 
    {
		super.onRestart();
	}
    
    /**
     * onPreExecute copies the interstitial ad and its advertiser stack from Cache on the UI
     * thread. doInBackground waits for the ad, and onPostExecute opens the next screen.
     */
    public class AsyncInterstitielTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            interstitielManager.setPublicite(Cache.getInstance(Main.this.getApplicationContext()).publiciteInterstitiel);
            interstitielManager.setPileAnnonceurs(Cache.getInstance(Main.this.getApplicationContext()).pileAnnonceurInterstitiel);
        }

        @Override
        protected Void doInBackground(Void... params) 
        {
            if (interstitielManager != null) 
            {
                interstitielManager.process(MyLifeCycleHandler.isFromBackground());
                // Spins until the manager stops being active, the task is cancelled, or the ad has
                // loaded, whichever comes first.
                while (interstitielManager.isActif() && !isCancelled() && !interstitielManager.isAdLoaded()){}
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            if (!isCancelled()) endIntent();
        }
        
        @Override
        protected void onCancelled() 
        {
        	super.onCancelled();
        }
    }
    
    /**
     * Holds the splash until the parameters are loaded and the minimum delay has passed. It then
     * picks between the alert popup and the interstitial.
     */
    public class AsyncLoadDataTask extends AsyncTask<Void, Void, Void> // Tache lancé pour n'effectuer qu'une seule fois le chargement des données
    {
		
		@Override
		protected Void doInBackground(final Void... params) 
		{
			long debut = System.currentTimeMillis();
            startLoading();

			Cache.loadSTParameters((VelmeRelApplication)getApplication(), Main.this); // Chargement des parametres de l'application
            Cache.loadAllFavorites(getApplicationContext(), (VelmeRelApplication)getApplication());

			// Both conditions must hold to leave: the Cache reports the app as loaded, and at
			// least DELAY_SPLASHSCREEN has elapsed.
			while (!Cache.isApplicationLoaded() || (System.currentTimeMillis()-debut < DELAY_SPLASHSCREEN))
			{
				try { Thread.sleep(1000);} 
                catch (InterruptedException e) 
                {
                	e.printStackTrace();
                }
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Set before the cancellation check, so later calls to startBackgroundProcess never
			// reload the data.
			isChargementParametreOK = true;
			
			if (!isCancelled())
			{
		        // An alert is shown only if it is present and not already archived. It is archived
		        // right after being shown, so each alert appears once.
		        if (Cache.getInstance(Main.this.getApplicationContext()).alerte != null && !isAlerteArchive(Cache.getInstance(Main.this.getApplicationContext()).alerte))
		        {
		            showInfoPopup();
		            ((VelmeRelApplication)getApplication()).getDataCacheHelper().insertAlerte(Cache.getInstance(Main.this.getApplicationContext()).alerte);

		        }								        
		        else
		        {									
		            launchInterstitiel();
		        }
			}
		}
	}

}
