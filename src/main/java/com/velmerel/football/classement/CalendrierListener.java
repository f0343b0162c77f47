/*
 * Callback contract for loading a match's calendar from a clicked view position.
 */
package com.velmerel.football.classement;

import android.view.View;

import com.velmerel.football.entities.Match;

public interface CalendrierListener {

	public void loadCalendar(View v, int position, Match match);

}
