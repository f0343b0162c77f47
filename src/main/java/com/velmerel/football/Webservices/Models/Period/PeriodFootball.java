/*
 * Integer codes for football match phases: four quarters coded 1 to 4, then extra time as 5.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodFootball {

	public static final int PERIOD_FIRST_QUARTER_TIME = 1;
	public static final int PERIOD_SECOND_QUARTER_TIME = 2;
	public static final int PERIOD_THIRD_QUARTER_TIME = 3;
	public static final int PERIOD_FOURTH_QUARTER_TIME = 4;
	public static final int PERIOD_EXTRA_TIME = 5;
	/**
	 * No constant here takes 6, so the end marker is two above extra time.
	 */
	public static final int PERIOD_END = 7;
}
