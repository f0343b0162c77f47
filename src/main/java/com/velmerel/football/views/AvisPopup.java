/*
 * Decides, each time an instance is built, whether to show a dialog asking the user to rate the
 * app, and shows it when due. The decision reads three values from the private "AVIS" preferences:
 * a never-ask flag, a reference timestamp and a usage counter. The dialog appears only if more
 * than NBRE_JOURS days have passed since that timestamp and the counter has reached
 * NBRE_UTILISATION. Each of the three buttons writes back to the same preferences, so the user's
 * choice controls whether and when the next prompt can appear.
 */
package com.velmerel.football.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;

import java.util.Calendar;
import java.util.Date;

public class AvisPopup {

	public static final String AVI_PREFERENCES = "AVIS";
	
	public static final String AVIS_DATE = "DATE";
	
	public static final String AVIS_NBRE_UTILISATION = "AVIS_NBRE_UTILISATION";
	
	private static final String AVIS_NEVER_ASK = "AVIS_NEVER_ASK";
	
	public static final int NBRE_JOURS = 3;
	
	private static final int NBRE_UTILISATION = 50;
	
	private Context context;
	
	private String appName;
	
	private SharedPreferences sharedPreferences;
	
	private SharedPreferences.Editor editor;
	
	
	/**
	 * All work happens in the constructor, so building an instance is enough to show the dialog.
	 * The context must be able to host an AlertDialog.
	 */
	public AvisPopup(Context ctx){
		this.context = ctx;
		this.sharedPreferences = context.getSharedPreferences(AVI_PREFERENCES, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
        this.appName = context.getString(R.string.app_name);
        
        // Once the flag is set by the first or third button, no date or counter check is made
        // again.
        if(!sharedPreferences.getBoolean(AVIS_NEVER_ASK, false)){
	        //Récupératin de la date du jour
	        Calendar datePremiereOuverture = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
	        Calendar dateCourante = Calendar.getInstance(Cache.getInstance(context).helper.getLocale());
	        // When no timestamp is stored, the default is the current time, so the due date lands
	        // three days ahead and the prompt cannot show.
	        datePremiereOuverture.setTime(new Date(sharedPreferences.getLong(AVIS_DATE, datePremiereOuverture.getTimeInMillis())));
	        // The stored timestamp is moved forward by NBRE_JOURS days (259,200,000 ms for 3). The
	        // prompt is due only once the current time is past that point.
	        datePremiereOuverture.setTime(new Date(datePremiereOuverture.getTimeInMillis()+getNombreJoursEnMillis(NBRE_JOURS)));
	        //On vérifie que la date courante est supérieure d'au moins NBRE_JOURS jours à la date enregistrée
	        //On vérifie que l'appli a été raffraichit au moin 50 fois
	        if (dateCourante.after(datePremiereOuverture) && sharedPreferences.getInt(AVIS_NBRE_UTILISATION, 0) >= NBRE_UTILISATION) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        	builder.setTitle(context.getString(R.string.avis_title, appName));
	        	builder.setMessage(context.getString(R.string.avis_message, appName));
	        	// Opens the app's store page for this package, then sets the never-ask flag so the
	        	// prompt is never shown again.
	        	builder.setPositiveButton(context.getString(R.string.avis_button1, appName), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			Intent intent = new Intent(Intent.ACTION_VIEW);
	        			intent.setData(Uri.parse("http://market.android.com/details?id="+ context.getPackageName()));
	        			context.startActivity(intent);
	        			
	        			editor.putBoolean(AVIS_NEVER_ASK, true);
	        			editor.commit();
	        			
	        			dialog.dismiss();
	        		}
	        	});
	        	// "Later" resets the counter to 0 and stores now as the new timestamp, so the
	        	// prompt needs another 50 uses and another three days. The date goes through a
	        	// freshly obtained Editor and its own commit.
	        	builder.setNeutralButton(context.getString(R.string.avis_button2, appName), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			editor.putInt(AVIS_NBRE_UTILISATION, 0);
	        			editor.commit();
	        			editor = sharedPreferences.edit();
	        			editor.putLong(AVIS_DATE, new Date().getTime());
	    	            editor.commit();
	        			dialog.dismiss();
	        		}
	        	});	      
	        	// Refusing sets only the never-ask flag; the counter and timestamp are left
	        	// unchanged.
	        	builder.setNegativeButton(context.getString(R.string.avis_button3, appName), new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			editor.putBoolean(AVIS_NEVER_ASK, true);
	        			editor.commit();
	        			dialog.dismiss();
	        		}
	        	});	
	        	// Any exception from showing the dialog is swallowed, so a failed display neither
	        	// crashes the caller nor changes the stored preferences.
	        	try{
	        		builder.show();
	        	}catch(Exception ex){
	        		
	        	}
	        }
        }
	}
		
	
	/**
	 * Converts whole days to milliseconds with int arithmetic, e.g. 3 days gives 24*3600*3*1000 =
	 * 259,200,000.
	 */
	public static long getNombreJoursEnMillis(int nombreJours){
		return 24*3600*nombreJours*1000;
	}
}
