/*
 * Integer codes for tennis match phases: sets one to five use their own number, and the end marker
 * is 6.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodTennis {

	public static final int PERIOD_SET_1 = 1;
	public static final int PERIOD_SET_2 = 2;
	public static final int PERIOD_SET_3 = 3;
	public static final int PERIOD_SET_4 = 4;
	public static final int PERIOD_SET_5 = 5;
	public static final int PERIOD_END = 6;
}
