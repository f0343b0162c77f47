/*
 * Integer codes for the phases of a badminton match: sets one to five take their own number, and
 * the end marker follows as 6.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodBadminton {

	public static final int PERIOD_SET_1 = 1;
	public static final int PERIOD_SET_2 = 2;
	public static final int PERIOD_SET_3 = 3;
	public static final int PERIOD_SET_4 = 4;
	public static final int PERIOD_SET_5 = 5;
	public static final int PERIOD_END = 6;
}
