/*
 * Integer codes for the phases of a baseball match: innings one to nine use their own number, so a
 * value from 1 to 9 reads directly as the innings.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodBaseball {

	public static final int PERIOD_INNINGS_1 = 1;
	public static final int PERIOD_INNINGS_2 = 2;
	public static final int PERIOD_INNINGS_3 = 3;
	public static final int PERIOD_INNINGS_4 = 4;
	public static final int PERIOD_INNINGS_5 = 5;
	public static final int PERIOD_INNINGS_6 = 6;
	public static final int PERIOD_INNINGS_7 = 7;
	public static final int PERIOD_INNINGS_8 = 8;
	public static final int PERIOD_INNINGS_9 = 9;
	/**
	 * Extra time (10) and the end marker (11) follow the ninth innings.
	 */
	public static final int PERIOD_EXTRA_TIME = 10;
	public static final int PERIOD_END = 11;
}
