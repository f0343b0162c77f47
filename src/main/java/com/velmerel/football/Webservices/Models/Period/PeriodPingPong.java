/*
 * Integer codes for table tennis match phases: sets one to seven use their own number, then the
 * end marker is 8.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodPingPong {

	public static final int PERIOD_SET_1 = 1;
	public static final int PERIOD_SET_2 = 2;
	public static final int PERIOD_SET_3 = 3;
	public static final int PERIOD_SET_4 = 4;
	public static final int PERIOD_SET_5 = 5;
	public static final int PERIOD_SET_6 = 6;
	public static final int PERIOD_SET_7 = 7;
	public static final int PERIOD_END = 8;
}
