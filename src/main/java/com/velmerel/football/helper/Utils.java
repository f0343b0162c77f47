/*
 * Shared helpers: a stream copy used by the image downloader, string constants, label truncation,
 * and checks against the app's preference file for an interstitial grace period and a location
 * flag.
 */
package com.velmerel.football.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmerel.football.views.AvisPopup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Date;

/*
 * Utilitaire
 */

public class Utils {
	
	public static final String POINT_SUSPENSIONS = "...";
	public static final String TIRET = " - ";
	public static final String ESPACE = " ";
	public static final String PIPE = URLEncoder.encode("|");
	public static final String EXTENSION_PNG = ".png";
	public static final String EXTENSION_JPG = ".jpg";
	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently, so
	 * the caller returns normally with whatever was written.
	 */
	public static void CopyStream(InputStream is, OutputStream os){
		try{
			final int buffer_size=1024;
			byte[] bytes=new byte[buffer_size];
			for(;;){
				int count = is.read(bytes, 0, buffer_size);
				if(count == -1)break;
				os.write(bytes, 0, count);
			}
		}
		catch(Exception ex){
			
		}
	}	
	
	//Permet de savoir si le délai de carence (X jours) est expiré
	public static boolean isCarenceExpire(Context context){
		
		SharedPreferences pref = context.getSharedPreferences(
				"com.velmerel.football_preferences", Context.MODE_APPEND);
		
		// An existing "isFirst" set to false counts as expired immediately. With no "isFirst" and
		// no "carenceInterstitiel" key, the result is false.
		if(pref.contains("isFirst") && !pref.getBoolean("isFirst", false)){
			return true;
		}
		else if (pref.contains("carenceInterstitiel")){
		
			int joursDeCarence = pref.getInt("carenceInterstitiel", 3);
			
				try{
					
					Date dateCourante = DataHelper.getDateFormat().parse(DataHelper.getDateFormat().format(new Date()));
					
					// When no start date is stored, today is used, so the period counts from now.
					long valueFromPref = pref.getLong("dateCarenceInterstitiel", dateCourante.getTime());
					
					Date dateOuvertureAvecDelais = new Date(valueFromPref + AvisPopup.getNombreJoursEnMillis(joursDeCarence));
					
					//Suppression heure minute seconde
					Date dateOuvertureAvecDelaisArrondie = DataHelper.getDateFormat().parse(DataHelper.getDateFormat().format(dateOuvertureAvecDelais));
					
					boolean isExpire = false;
					
					//Si valeur à zéro, carence considérée comme expirée
					if(joursDeCarence != 0){		
						// after() is strict, so a rounded end date equal to today is not yet
						// expired.
						isExpire = dateCourante.after(dateOuvertureAvecDelaisArrondie) ? true:false;
					}
					else{
						isExpire = true;
					}
					
					return isExpire;
				}
				catch(ParseException e){
					e.printStackTrace();
				}
		}
		
		return false;
	}
	
	public static void setLocalisationAnnonceurEnvoye(Context context, boolean isEnvoyer){
		SharedPreferences pref = context.getSharedPreferences(
				"com.velmerel.football_preferences", Context.MODE_APPEND);
		
		SharedPreferences.Editor editor = pref.edit();
		
		// False removes the key rather than storing false, because isLocalisationAnnonceurEnvoye
		// tests only for the key's presence.
		if(!isEnvoyer){
			editor.remove("locationSmartAd");
			editor.commit();
		}
		else{
			editor.putBoolean("locationSmartAd", true);
			editor.commit();	
		}
	}
	
	public static boolean isLocalisationAnnonceurEnvoye(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"com.velmerel.football_preferences", Context.MODE_APPEND);
		
		return pref.contains("locationSmartAd");
	}
	
	/**
	 * Example: "Marseille" with a maximum of 5 and suffix "..." gives "Marse...". The suffix is
	 * added beyond the maximum, so the result can be longer than maxCaracteres.
	 */
	public static String getLibelle(String libelle, int maxCaracteres, String suffixe){
		String libelleFinal = libelle;
		if(libelle.length() > maxCaracteres)
		{
			libelleFinal = libelle.substring(0, maxCaracteres) + suffixe;
		}
		return libelleFinal;
	}
}
