package com.velmerel.football.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.comparator.ComparatorMatchByOrdreChamp;
import com.velmerel.football.entities.DateCalendrier;
import com.velmerel.football.entities.Match;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class DataHelper {
	
	/**
	 * One instance of each format is shared by every caller through the lazy getters below, and
	 * each is built with the default locale.
	 */
	public static SimpleDateFormat dateFormat, dateCourteFormat, heureFormat; 
	/**
	 * Passing this as idCategorie means no filtering.
	 */
	public static final long TOUS_LES_MATCHS = -1;
	private Context context;
	private Locale locale;
	private int idLocale;

	/**
	 * Constructeur qui stocke la langue donnée dans l'attribut locale
	 * Permet aussi d'initialiser le context
	 */
	public DataHelper(Context context, int idLocale, String codeLangue) {
		this.context = context;
		this.locale = new Locale(codeLangue);
		this.idLocale = idLocale;
	}

	/**
	 * Permet d'obtenir la liste triée des matchs d'une catégorie
	 * (championnat pour le tennis, pays sinon)
	 * 
	 * @param idCategorie
	 * @param matchs
	 * @param idSport
	 * @return
	 */
	public static ArrayList<Match> getListeMatchForCategorie(
			long idCategorie, ArrayList<Match> matchs, long idSport) {
		ArrayList<Match> liste = new ArrayList<Match>();
		// The method always returns a new list sorted by ComparatorMatchByOrdreChamp, so the input
		// list is never reordered. A null matchs list gives an empty list.
		if (idCategorie == TOUS_LES_MATCHS) {
			if (matchs != null) {
				for (Match match : matchs) {
					liste.add(match);
				}								
				Collections.sort(liste, new ComparatorMatchByOrdreChamp());
			}
		} else {
			if (matchs != null) {
				// Tennis groups matches by championship and other sports by country, so
				// idCategorie is compared against a different field.
				if(idSport == Constants.SportID.TENNIS){
					for (Match cat : matchs) {
						if (cat.getIdChampionnat() == idCategorie) {
							liste.add(cat);
						}
					}
				} else{
					for (Match cat : matchs) {
						if (cat.getIdPays() == idCategorie) {
							liste.add(cat);
						}
					}
				}
				Collections.sort(liste, new ComparatorMatchByOrdreChamp());
			}
		}
		return liste;
	}

	/**
	 * Permet d'obetir l'interval pour l'affichage en haut de l'écran lorsque la
	 * liste des matchs est affiché J'affiche la date selectionné, sauf si il
	 * s'agit de la date du jour
	 * 
	 * @param dateResultatCourante
	 * @return
	 */
	public static CharSequence getDateValue(final Context context, final String dateResultatCourante, final int idOnglet) {
		CharSequence signification = null;
		// The starting label depends on the tab: "today" for results and favourites, all forecasts
		// for the forecast tab, and null for any other tab unless a date is given.
		switch (idOnglet) {
		case Constants.Onglet.RESULTAT:
		case Constants.Onglet.FAVORIS:
			signification = context.getString(R.string.aujourdhui);
			break;
		case Constants.Onglet.PRONOSTIC:
			signification = context.getString(R.string.tous_les_pronos);
			break;
		}
		if (dateResultatCourante != null) {
			try {
				SimpleDateFormat format = getDateFormat();
				Date dateCourante = format.parse(dateResultatCourante);
				// A date equal to today keeps the short "today" label instead of the full form.
				if (DataHelper.isToday(dateResultatCourante)) {
					signification = context.getString(R.string.aujourdhui);
				} else {
					DateFormatSymbols symbols = new DateFormatSymbols(Cache
							.getInstance(context).helper.getLocale());
					Calendar c = Calendar.getInstance(Cache.getInstance(
							context).helper.getLocale());
					c.setTime(dateCourante);
					// DAY_OF_WEEK starts at 1 and getWeekdays() has an empty slot 0, while MONTH
					// starts at 0 like getMonths(). Both can therefore index the arrays directly.
					int day = c.get(Calendar.DAY_OF_WEEK);
					int month = c.get(Calendar.MONTH);
					int jour = c.get(Calendar.DAY_OF_MONTH);
					int annee = c.get(Calendar.YEAR);
					char[] char_table = symbols.getWeekdays()[day]
							.toCharArray();
					// Weekday names can be lowercase, so the first letter is forced to upper case.
					// The result reads weekday, day number, month name, year.
					char_table[0] = Character.toUpperCase(char_table[0]);
					signification = new String(char_table) + " " + jour + " "
							+ symbols.getMonths()[month] + " " + annee;
				}
				
			} catch (ParseException e) {
				// An unparsable date leaves the tab's default label in place.
				e.printStackTrace();
			}
		}
		return signification;
	}

	/**
	 * Permet de savoir si la date d'un match est celle du jour
	 * 	 
	 * @param dateResultatCourante
	 * @return
	 */
	public static boolean isToday(String dateResultatCourante) {
		boolean result = false;
		if (dateResultatCourante != null) {
			try {
				SimpleDateFormat format = getDateFormat();
				Date dateCourante = format.parse(dateResultatCourante);
				Date today = new Date();	
				// Day, month and year are compared in the default time zone, so the time of day is
				// ignored. Any parse failure returns false.
				if(dateCourante.getDate() == today.getDate() && 
						dateCourante.getMonth() == today.getMonth() && 
						dateCourante.getYear() == today.getYear()){
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Permet de savoir si la liste contient la date du jour
	 * 	 
	 * @param listeDates
	 * @return
	 */
	public static boolean containsToday(ArrayList<DateCalendrier> listeDates) {
		boolean result = false;
		// The loop stops at the first match. An empty list gives false.
		for(DateCalendrier date: listeDates){
			if(isToday(date.getDate())){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Permet de savoir si une date est celle du jour
	 * 	 
	 * @param date
	 * @return
	 */
	public static boolean isToday(Date date) {
		Date today = new Date();	
		return date.getDate() == today.getDate() &&
				date.getMonth() == today.getMonth() && 
				date.getYear() == today.getYear();
	}

	/**
	 * Permet d'obtenir le code pays du device
	 * @param context
	 * @return
	 */
	public static String getCodePays(Context context) {
		return Cache.getInstance(context).localeDevice != null ? Cache
				.getInstance(context).localeDevice.toString() : null;
	}

	/**
	 * @return la locale du helper
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * @return le décalage horaire du context en seconde
	 */
	public static long getOffset() {
		// The offset is taken at the current instant, so daylight saving is included. For example,
		// UTC+2 gives 7200.
		TimeZone tz = TimeZone.getDefault();
		Calendar cal = GregorianCalendar.getInstance(tz);
		int tzOffset = tz.getOffset(cal.getTimeInMillis());
		return (tzOffset) / 1000;
	}
	
	/**
	 * Permet d'obtenir le sport à mettre en favoris
	 * @param context
	 * @return le sport à activer en favoris
	 */
	public static int getSportPrefere(Context context){
		// Returns FOOTBALL when no sport has been stored.
		SharedPreferences prefsSport = context.getSharedPreferences(Constants.Preference.PARAMETRE_APP, Context.MODE_APPEND);
		return prefsSport.getInt("sport", Constants.SportID.FOOTBALL);		
	}
	
	/**
	 * Permet d'obtenir le dateFormat dans l'application
	 * @return
	 */
	public static SimpleDateFormat getDateFormat() {
		// The format is created on first use and then reused. All three getters follow this
		// pattern.
		if(dateFormat == null){
			// The date strings read by getDateValue and isToday are parsed with this pattern.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		return dateFormat;
	}
	
	/**
	 * Permet d'obtenir le dateCourteFormat dans l'application
	 * @return
	 */
	public static SimpleDateFormat getDateCourteFormat() {
		if(dateCourteFormat == null){
			dateCourteFormat =  new SimpleDateFormat("dd/MM");
		}
		return dateCourteFormat;
	}
	
	/**
	 * Permet d'obtenir l'heureFormat dans l'application
	 * @return
	 */
	public static SimpleDateFormat getHeureFormat() {
		if(heureFormat == null){
			heureFormat =  new SimpleDateFormat("HH:mm");
		}
		return heureFormat;
	}	
	
	/**
	 * The next id that generateViewId hands out. It starts at 1, so 0 is never returned.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	/**
	 * Returns true only when the first process whose name contains the package name is in the
	 * foreground. If no such process exists, it returns false.
	 */
	public static boolean isAppRunning(final Context context){
		boolean result = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        final int importanceForeground = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        PROCESS:
        for(ActivityManager.RunningAppProcessInfo procInfo: procInfos){
			if(procInfo.processName.contains(context.getPackageName())){
				result = procInfo.importance == importanceForeground;
				break PROCESS;
			}
        }
        return result;
	}
	public static int generateViewId() {
	    // The loop retries until compareAndSet succeeds, so two concurrent callers never receive
	    // the same id.
	    for (;;) {
	        final int result = sNextGeneratedId.get();
	        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
	        int newValue = result + 1;
	        // For example, the call that returns 0x00FFFFFF (16777215) sets the next value to 1.
	        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
	        if (sNextGeneratedId.compareAndSet(result, newValue)) {
	            return result;
	        }
	    }
	}
	/**
	 * Only football positions 0 to 7 have labels. Every other sport or position gives -1.
	 */
	@Deprecated
	public static int getLibelleStats(int sportID, int posStats) {
		switch(sportID){
		case Constants.SportID.FOOTBALL:
			switch(posStats){
			case 0:
				return R.string.buts;
			case 1: 
				return R.string.tirs;
			case 2:
				return R.string.tirs_cadres;
			case 3:
				return R.string.tirs_non_cadres;
			case 4:
				return R.string.corners;
			case 5:
				return R.string.hors_jeu;
			case 6:
				return R.string.cartons_jaunes;
			case 7:
				return R.string.cartons_rouges;	

			}
			break;
		}
		return -1;
	}
}
