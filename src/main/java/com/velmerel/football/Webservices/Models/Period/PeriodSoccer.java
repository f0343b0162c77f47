/*
 * Integer codes for soccer match phases from first half (1) to end (6); unlike the other sport
 * classes, these names have no PERIOD_ prefix.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodSoccer {

	public static final int FIRST_HALF_TIME = 1;
	public static final int HALF_TIME = 2;
	public static final int SECOND_HALF_TIME = 3;
	public static final int EXTRA_TIME = 4;
	public static final int PENALTY = 5;
	public static final int END = 6;
}
