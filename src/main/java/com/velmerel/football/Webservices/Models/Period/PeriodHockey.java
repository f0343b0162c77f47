/*
 * Integer codes for ice hockey match phases, in match order, where each rest between thirds has
 * its own code.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodHockey {

	public static final int PERIOD_FIRST_THIRD_TIME = 1;
	public static final int PERIOD_FIRST_REST = 2;
	/**
	 * Because of the rests, the second and third thirds are coded 3 and 5, not 2 and 3.
	 */
	public static final int PERIOD_SECOND_THIRD_TIME = 3;
	public static final int PERIOD_SECOND_REST = 4;
	public static final int PERIOD_THIRD_THIRD_TIME = 5;
	public static final int PERIOD_EXTRA_TIME = 6;
	public static final int PERIOD_PENALTY = 7;
	public static final int PERIOD_END = 8;
}
