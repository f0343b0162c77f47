/*
 * Integer codes for rugby match phases, in match order from first half (1) through half time,
 * extra time and penalties to end (6).
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodRugby {

	public static final int PERIOD_FIRST_HALF_TIME = 1;
	public static final int PERIOD_HALF_TIME = 2;
	public static final int PERIOD_SECOND_HALF_TIME = 3;
	public static final int PERIOD_EXTRA_TIME = 4;
	public static final int PERIOD_PENALTY = 5;
	public static final int PERIOD_END = 6;
}
