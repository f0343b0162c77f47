/*
 * Integer codes for basketball match phases, where half time (3) sits between the second and third
 * quarters.
 */
package com.velmerel.football.Webservices.Models.Period;

public abstract class PeriodBasketball {

	public static final int PERIOD_FIRST_QUARTER_TIME = 1;
	public static final int PERIOD_SECOND_QUARTER_TIME = 2;
	/**
	 * Because of this slot, the third and fourth quarters are coded 4 and 5, not 3 and 4.
	 */
	public static final int PERIOD_HALF_TIME = 3;
	public static final int PERIOD_THIRD_QUARTER_TIME = 4;
	public static final int PERIOD_FOURTH_QUARTER_TIME = 5;
	public static final int PERIOD_EXTRA_TIME = 6;
	public static final int PERIOD_END = 7;
}
