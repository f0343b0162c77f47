/*
 * Remembers whether the calendar and favourites tutorials have been shown, using one private
 * SharedPreferences file with one key per tutorial; each is…Shown check tests only that the key
 * exists, and the matching …Shown method creates it.
 */
package com.velmerel.football.Navigation.Card.Tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmerel.football.Utils.Tracker;

public class Tutorial
{

   private static final String PREFS_TUTO = "tuto";
   private static final String PREFS_TUTO_CALENDAR = "calendar";
   private static final String PREFS_TUTO_FAV = "fav";


   public Tutorial ()
   {
      Tracker.log( "Tutorial" );
   }


   public static boolean isCalendarTutorialShown ( Context context )
   {
      SharedPreferences sharedPreferences = context.getSharedPreferences( PREFS_TUTO, Context.MODE_PRIVATE );
      // Only the key's presence counts, so any stored value, even false, reads as shown.
      return sharedPreferences.contains( PREFS_TUTO_CALENDAR );
   }


   public static void calendarTutorialShown ( Context context )
   {
      SharedPreferences sharedPreferences = context.getSharedPreferences( PREFS_TUTO, Context.MODE_PRIVATE );
      // apply() writes to disk in the background but updates the in-memory preferences at once, so
      // an immediate isCalendarTutorialShown call already returns true.
      sharedPreferences.edit().putBoolean( PREFS_TUTO_CALENDAR, true ).apply();
   }

   public static boolean isFavTutorialShown ( Context context )
   {
      SharedPreferences sharedPreferences = context.getSharedPreferences( PREFS_TUTO, Context.MODE_PRIVATE );
      return sharedPreferences.contains( PREFS_TUTO_FAV );
   }


   public static void favTutorialShown ( Context context )
   {
      SharedPreferences sharedPreferences = context.getSharedPreferences( PREFS_TUTO, Context.MODE_PRIVATE );
      sharedPreferences.edit().putBoolean( PREFS_TUTO_FAV, true ).apply();
   }


}
